// Stand-in for the app's real server: every ApiInterface call under /api/, images under /uploads/, seed data in stubs/server/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final List<String> GETS = Arrays.asList("categories", "privacy_policy", "package_masters", "coupon_code_masters", "business_categories");
    private static final List<String> POSTS = Arrays.asList("get_home_slider", "up_coming_cat_subcat", "cat_subcat", "product_images",
            "sub_categoriesByid", "business_view", "business_add", "business_edit", "feedback", "framedata", "plan_history",
            "plan_expiry_date", "user_package_add", "cancel_package", "user_package_itemqty_update", "profile_update", "login");
    private static final String[] SUB = {"id", "name", "sub_cat_image", "start_date"};
    private static final String[] PROFILE = {"id", "business_category_id", "company_name", "company_image", "company_address",
            "company_email", "company_phone", "company_website", "city"};
    private static final String[] PLAN = {"id", "name", "amount", "duration", "items_qty", "purchase_date", "end_date", "cancel_date",
            "transaction_id", "coupan_amount", "payable_amount"};

    private final File data = new File(System.getProperty("stubserver.data", "stubs/server/data"));
    private final File uploads;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private int saved;
    private JsonObject catalog, state;
    private final Map<String, Map<String, String>> received = new HashMap<>();

    private StubServer() throws IOException {
        uploads = Files.createTempDirectory("stubserver-uploads").toFile();
        reset();
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(1); // a call in progress gets its answer
        reset();
        uploads.delete();
    }

    /** Reloads the seed data and forgets what was sent, uploaded logos included. */
    public synchronized void reset() {
        catalog = read("catalog.json");
        state = read("users.json");
        received.clear();
        File[] old = uploads.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    /** The form fields of the latest call of that name, or null: lets a test check what the app sent. */
    public synchronized Map<String, String> received(String name) {
        return received.get(name);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server on http://127.0.0.1:" + s.port() + "/ (demo login 9999999999 / demo123)");
    }

    private JsonObject read(String name) {
        try (Reader r = Files.newBufferedReader(new File(data, name).toPath(), UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed data not found in " + data.getAbsolutePath(), e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/uploads/") && !path.contains("..")) {
                String p = path.substring(9);
                File f = p.startsWith("logos/") ? new File(uploads, p.substring(6)) : new File(data, "uploads/" + p);
                if (f.isFile()) {
                    byte[] b = Files.readAllBytes(f.toPath());
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                    ex.sendResponseHeaders(200, b.length);
                    ex.getResponseBody().write(b);
                    ex.close();
                    return;
                }
            }
            String[] parts = path.startsWith("/api/") ? path.substring(5).split("/", 2) : new String[]{""};
            String name = parts[0];
            boolean get = GETS.contains(name);
            if (!get && !POSTS.contains(name) || name.equals("business_edit") != (parts.length == 2)) {
                send(ex, 404, res(false, "Not found: " + path));
            } else if (!ex.getRequestMethod().equals(get ? "GET" : "POST")) {
                send(ex, 405, res(false, name + " takes " + (get ? "GET" : "POST")));
            } else {
                Map<String, String> f = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), f);
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), f, files);
                else form(new String(body, UTF_8), f);
                String host = ex.getRequestHeaders().getFirst("Host");
                JsonObject out;
                synchronized (this) {
                    received.put(name, f);
                    out = answer(name, parts.length > 1 ? parts[1] : "", f, files, host != null ? host : "127.0.0.1:" + port());
                }
                send(ex, 200, out);
            }
        } catch (Exception e) {
            send(ex, 500, res(false, "Server error: " + e));
        }
    }

    private JsonObject answer(String name, String id, Map<String, String> f, Map<String, byte[]> files, String host) throws IOException {
        String uid = v(f, "user_id");
        switch (name) {
            case "login": {
                for (JsonElement e : state.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (s(u, "mobile_no").equals(v(f, "mobile_no")) && s(u, "password").equals(v(f, "password")) && !v(f, "password").isEmpty()) {
                        JsonObject o = res(true, "Login successfully");
                        o.add("data", pick(u, "id", "name", "email", "mobile_no", "gender", "dob", "city", "access_token"));
                        return o;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("status", "0");
                o.addProperty("message", "Invalid mobile number or password");
                return o;
            }
            case "profile_update": {
                JsonObject u = find(state.getAsJsonArray("users"), "id", uid);
                if (u == null) return res(false, "User not found");
                for (String k : new String[]{"name", "email", "gender", "dob", "city"}) u.addProperty(k, v(f, k));
                return res(true, "Profile updated successfully");
            }
            case "business_view": return list("data", mine("businesses", uid), PROFILE);
            case "business_add":
            case "business_edit": {
                boolean add = name.equals("business_add");
                JsonObject b = add ? new JsonObject() : find(state.getAsJsonArray("businesses"), "id", id);
                if (b == null || !s(b, "user_id").isEmpty() && !s(b, "user_id").equals(uid)) return res(false, "Business profile not found");
                if (find(state.getAsJsonArray("users"), "id", uid) == null) return res(false, "User not found");
                if (v(f, "name").trim().isEmpty()) return res(false, "Enter Name");
                if (add) {
                    b.addProperty("id", nextId(state.getAsJsonArray("businesses")));
                    b.addProperty("user_id", uid);
                    state.getAsJsonArray("businesses").add(b);
                }
                String[][] keys = {{"business_category_id", "business_category_id"}, {"name", "company_name"}, {"address", "company_address"},
                        {"email", "company_email"}, {"mobile_no", "company_phone"}, {"city", "city"}, {"website", "company_website"}};
                for (String[] k : keys) b.addProperty(k[1], v(f, k[0]));
                if (files.containsKey("logo")) {
                    String file = ++saved + "_" + v(f, "logo").replaceAll("[^A-Za-z0-9._-]", "_");
                    Files.write(new File(uploads, file).toPath(), files.get("logo"));
                    b.addProperty("company_image", "logos/" + file);
                } else if (f.containsKey("company_image") || add) {
                    b.addProperty("company_image", v(f, "company_image"));
                }
                JsonObject o = res(true, add ? "Business profile added successfully" : "Business profile updated successfully");
                o.add("data", pick(b, PROFILE));
                return o;
            }
            case "feedback": {
                if (v(f, "message").trim().isEmpty()) return res(false, "Please enter your feedback");
                JsonObject fb = new JsonObject();
                fb.addProperty("user_id", uid);
                fb.addProperty("message", v(f, "message"));
                fb.addProperty("date", fmt(new Date()));
                state.getAsJsonArray("feedback").add(fb);
                return res(true, "Thank you for your feedback");
            }
            case "user_package_add": {
                JsonObject p = new JsonObject();
                p.addProperty("id", nextId(state.getAsJsonArray("user_packages")));
                boolean coupon = !v(f, "coupon_id").isEmpty();
                String[] keys = {"user_id", "pakage_id", "name", "amount", "duration", "purchase_date", "end_date", "cancel_date", "cancel_reason",
                        "transaction_id", "coupon_id", "coupon_name", "coupan_amount", "payable_amount"};
                for (String k : keys) p.addProperty(k, v(f, k).equals("null") || !coupon && k.startsWith("coupan") ? "" : v(f, k));
                p.addProperty("items_qty", v(f, "itemqty").matches("\\d+") ? Integer.parseInt(v(f, "itemqty")) : 0);
                state.getAsJsonArray("user_packages").add(p);
                JsonObject o = res(true, "Package added successfully");
                o.add("data", pick(p, PLAN));
                return o;
            }
            case "plan_history": {
                JsonArray a = mine("user_packages", uid), r = new JsonArray();
                for (int i = a.size() - 1; i >= 0; i--) r.add(a.get(i));
                return list("data", r, PLAN);
            }
            case "cancel_package": {
                JsonObject p = find(mine("user_packages", uid), "id", v(f, "plan_id"));
                if (p == null) return res(false, "Package not found");
                if (!s(p, "cancel_date").isEmpty()) return res(false, "Package already cancelled");
                p.addProperty("cancel_date", v(f, "cancel_date").isEmpty() ? fmt(new Date()) : v(f, "cancel_date"));
                return res(true, "Package cancelled successfully");
            }
            case "plan_expiry_date": {
                Date day = date(v(f, "current_date"));
                JsonArray a = mine("user_packages", uid);
                JsonObject p = running(a, day != null ? day : date(fmt(new Date())));
                JsonObject o = new JsonObject();
                o.addProperty("status", p != null ? "0" : a.size() == 0 ? "1" : "2");
                o.addProperty("message", p != null ? "Plan active till " + s(p, "end_date") : a.size() == 0 ? "No plan purchased" : "Plan expired, used up or cancelled");
                return o;
            }
            case "user_package_itemqty_update": {
                JsonObject p = running(mine("user_packages", uid), date(fmt(new Date())));
                if (p == null) return res(false, "No active plan");
                p.addProperty("items_qty", p.get("items_qty").getAsInt() - 1);
                return res(true, "Item used, " + p.get("items_qty").getAsInt() + " left");
            }
            case "categories":
            case "business_categories": {
                JsonArray r = new JsonArray();
                for (JsonElement e : catalog.getAsJsonArray("categories"))
                    if (s(e.getAsJsonObject(), "type").equals(name.equals("categories") ? "simple" : "business")) r.add(e);
                return list("data", r, "id", "category_name");
            }
            case "cat_subcat": {
                JsonArray r = new JsonArray();
                for (JsonElement e : catalog.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!v(f, "type").isEmpty() && !s(c, "type").equals(v(f, "type"))) continue;
                    JsonObject d = new JsonObject(), cd = new JsonObject();
                    cd.addProperty("name", s(c, "category_name"));
                    d.add("cat_data", cd);
                    d.add("sub_cat_data", list("x", where("sub_categories", "category_id", s(c, "id")), SUB).get("x"));
                    r.add(d);
                }
                return list("data", r);
            }
            case "sub_categoriesByid": return list("data", where("sub_categories", "category_id", v(f, "category_id")), SUB);
            case "up_coming_cat_subcat": {
                Date from = date(v(f, "up_date"));
                JsonArray r = new JsonArray();
                for (JsonElement e : catalog.getAsJsonArray("sub_categories")) {
                    Date start = date(s(e.getAsJsonObject(), "start_date"));
                    if (start != null && !start.before(from != null ? from : date(fmt(new Date())))) r.add(e);
                }
                return list("data", r, SUB);
            }
            case "product_images": {
                JsonArray r = new JsonArray();
                for (JsonElement e : where("products", "sub_category_id", v(f, "sub_category_id[]")))
                    if (v(f, "flag").isEmpty() || s(e.getAsJsonObject(), "flag").equals(v(f, "flag"))) r.add(e);
                return list("data", r, "id", "main_image", "type", "image_type");
            }
            case "framedata": {
                JsonArray r = new JsonArray();
                for (JsonElement e : where("frames", "f_type", v(f, "f_type"))) {
                    String pid = s(e.getAsJsonObject(), "product_id");
                    if (pid.equals("0") || pid.equals(v(f, "product_id"))) r.add(e);
                }
                return list("data", r, "framedata", "frames");
            }
            case "get_home_slider": {
                JsonArray r = new JsonArray();
                for (JsonElement e : catalog.getAsJsonArray("sliderdata")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("image", "http://" + host + "/uploads/" + s(o, "image"));
                    r.add(o);
                }
                return list("sliderdata", r);
            }
            case "privacy_policy": return list("privacy_policy", catalog.getAsJsonArray("privacy_policy"));
            case "package_masters": return list("data", catalog.getAsJsonArray("packages"));
            default: return list("data", catalog.getAsJsonArray("coupons")); // coupon_code_masters
        }
    }

    /** The first plan that is not cancelled, ends on or after the day, and has items left. */
    private JsonObject running(JsonArray plans, Date day) {
        for (JsonElement e : plans) {
            JsonObject p = e.getAsJsonObject();
            Date end = date(s(p, "end_date"));
            if (s(p, "cancel_date").isEmpty() && end != null && !end.before(day) && p.get("items_qty").getAsInt() > 0) return p;
        }
        return null;
    }

    private JsonArray mine(String key, String uid) {
        return where(key, "user_id", uid);
    }

    private JsonArray where(String key, String field, String value) {
        JsonArray r = new JsonArray();
        for (JsonElement e : (catalog.has(key) ? catalog : state).getAsJsonArray(key))
            if (s(e.getAsJsonObject(), field).equals(value)) r.add(e);
        return r;
    }

    private static JsonObject find(JsonArray a, String field, String value) {
        for (JsonElement e : a) if (s(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static int nextId(JsonArray a) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static JsonObject list(String key, JsonArray a, String... keys) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) r.add(keys.length == 0 ? e : pick(e.getAsJsonObject(), keys));
        JsonObject o = new JsonObject();
        o.add(key, r);
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    private static JsonObject res(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok ? "1" : "0");
        o.addProperty("success", ok ? "true" : "false");
        o.addProperty("message", message);
        return o;
    }

    private static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String v(Map<String, String> f, String k) {
        return f.getOrDefault(k, "");
    }

    private static String fmt(Date d) {
        return new SimpleDateFormat("dd-MM-yyyy").format(d);
    }

    private static Date date(String s) {
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        df.setLenient(false);
        try {
            return df.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private void send(HttpExchange ex, int code, JsonObject o) throws IOException {
        byte[] b = gson.toJson(o).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static void form(String body, Map<String, String> f) {
        if (body == null || body.isEmpty()) return;
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            f.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
    }

    /** Parts of a multipart/form-data body: text parts into f, file parts as their file name into f and their bytes into files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> f, Map<String, byte[]> files) {
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(UTF_8);
        int at = indexOf(b, delim, 0);
        while (at >= 0 && at + delim.length + 2 <= b.length && b[at + delim.length] != '-') {
            int start = at + delim.length + 2, next = indexOf(b, delim, start), head = indexOf(b, "\r\n\r\n".getBytes(UTF_8), start);
            if (next < 0 || head < 0 || head > next) break;
            String h = new String(b, start, head - start, UTF_8);
            byte[] value = Arrays.copyOfRange(b, head + 4, next);
            String name = attr(h, "name"), file = attr(h, "filename");
            if (file != null) files.put(name, value);
            f.put(name, file != null ? file : new String(value, UTF_8));
            at = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = from; i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }
}
