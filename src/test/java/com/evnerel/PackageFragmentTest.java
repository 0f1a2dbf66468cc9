/*
 * Tests the packages tab of the home screen and provides the stub-server and UI helpers that the
 * other plan tests import. api posts a form to the stub server, and addPlan, plan and today build
 * on it to seed and read a user's plan history. row and couponDialog wait for asynchronously
 * loaded lists and dialogs and lay lists out by hand; applyCoupon drives the coupon list inside
 * the purchase dialog. The tests cover buying with a coupon, the coupon rules, the block on buying
 * while a plan is active, and recovery after a failed load.
 */
package com.evnerel;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ui1.PackageFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PackageFragmentTest extends AppTest {

    /** Posts a form to the stub server's API, as the app would, and returns its answer. */
    static JsonObject api(String name, String... kv) throws Exception {
        // kv alternates keys and values. Only the values are URL-encoded, and an odd count throws
        // ArrayIndexOutOfBoundsException at kv[i + 1].
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        // The base URL comes from the evnerel.server system property and must end with a slash,
        // since "api/" is appended directly.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("evnerel.server") + "api/" + name).openConnection();
        // Turning on output makes HttpURLConnection send a POST carrying the form body.
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes(UTF_8));
        // An error status makes getInputStream throw, so a failed call fails the test instead of
        // returning a body.
        try (Reader r = new InputStreamReader(c.getInputStream(), UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** The demo user's plans from plan_history, newest first. */
    static JsonObject plan(int i) throws Exception {
        // Throws IndexOutOfBoundsException when the user has i or fewer plans, for example plan(0)
        // with no plans at all.
        return api("plan_history", "user_id", "1").getAsJsonArray("data").get(i).getAsJsonObject();
    }

    /**
     * Seeds a 30-day Starter purchase for user 1, bought on 01-01-2020. The extra pairs in more
     * are sent after the defaults, for example coupon fields or a cancel_date.
     */
    static void addPlan(String endDate, String... more) throws Exception {
        String[] kv = {"user_id", "1", "pakage_id", "1", "name", "Starter", "amount", "199", "duration", "30",
                "itemqty", "10", "purchase_date", "01-01-2020", "end_date", endDate};
        String[] all = new String[kv.length + more.length];
        System.arraycopy(kv, 0, all, 0, kv.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        api("user_package_add", all);
    }

    static String today() {
        // Same dd-MM-yyyy form the server dates use, for example 05-05-2021.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    /** The row at pos, once the list has it (laid out by hand: dialogs are not laid out by the host). */
    static View row(RecyclerView rv, int pos) {
        // Waits until the adapter holds more than pos items, so position pos exists.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        // Measuring and laying out at 1080 by 1920 creates the view holders. A row lying outside
        // that area would have no holder, and the call below would throw NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The coupon dialog, once it shows. */
    static Dialog couponDialog() {
        // Waiting for text_pay tells the coupon dialog apart from any other dialog shown first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_pay) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Opens the coupon list (one tap on Apply Promo Code) and taps Apply on the coupon at pos. */
    static void applyCoupon(Dialog d, int pos) {
        RecyclerView list = d.findViewById(R.id.list);
        // The promo button toggles the list, so it is tapped only when the list is hidden; tapping
        // again would close a list that is already open.
        if (list.getVisibility() != View.VISIBLE) d.findViewById(R.id.text_apply_promo).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        row(list, pos).findViewById(R.id.text_apply).performClick();
    }

    private RecyclerView packagesTab(DrawerMain1Activity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_package);
        // The fragment transaction runs later, so the test waits for PackageFragment to be in the
        // container before reading its list.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PackageFragment);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void buyWithFlatCouponStoresThePlanThenThePlanIsActive() throws Exception {
        signIn();
        DrawerMain1Activity activity = Robolectric.buildActivity(DrawerMain1Activity.class).setup().get();
        RecyclerView packages = packagesTab(activity);
        View starter = row(packages, 0);
        assertEquals("Starter", ((TextView) starter.findViewById(R.id.tv_package_name)).getText().toString());
        // The stub server offers three packages; Starter is first.
        assertEquals(3, packages.getAdapter().getItemCount());

        starter.findViewById(R.id.text_buy_package).performClick();
        Dialog d = couponDialog();
        assertEquals("Payable Amount ₹ 199.0", text(d, R.id.amount_pay));
        applyCoupon(d, 0);
        // FLAT50 takes a flat 50 off: 199.0 - 50 = 149.0.
        assertEquals("Code : FLAT50", text(d, R.id.tv_coupon));
        assertEquals("Payable Amount ₹ 149.0", text(d, R.id.amount_pay));

        d.findViewById(R.id.text_pay).performClick();
        waitFor(() -> !d.isShowing());
        // After payment the dialog closes and MyPackageActivity opens; the stored plan keeps the
        // coupon amount and the payable amount.
        assertEquals(MyPackageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject p = plan(0);
        assertEquals("Starter", p.get("name").getAsString());
        assertEquals("50.0", p.get("coupan_amount").getAsString());
        assertEquals("149.0", p.get("payable_amount").getAsString());

        // Resetting the shadow means the latest dialog after the next tap is a new one.
        ShadowDialog.reset();
        row(packages, 1).findViewById(R.id.text_buy_package).performClick();
        waitFor(() -> "Your Plan is already active!".equals(ShadowToast.getTextOfLatestToast()));
        // With the Starter plan now active, buying another package shows the toast, and the latest
        // dialog is not the coupon dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.text_pay));
    }

    @Test
    public void expiredPlanOpensTheCouponDialogWhoseRulesHold() throws Exception {
        // A plan that ended in 2020 does not block a purchase, so the coupon dialog opens.
        addPlan("01-01-2020");
        signIn();
        DrawerMain1Activity activity = Robolectric.buildActivity(DrawerMain1Activity.class).setup().get();
        RecyclerView packages = packagesTab(activity);

        row(packages, 0).findViewById(R.id.text_buy_package).performClick();
        Dialog starter = couponDialog();
        applyCoupon(starter, 1); // SAVE10 needs 400
        assertEquals("Coupon not valid for this amount", ShadowToast.getTextOfLatestToast());
        // A rejected coupon leaves the code line hidden.
        assertEquals(View.GONE, starter.findViewById(R.id.tv_coupon).getVisibility());
        starter.dismiss();

        row(packages, 2).findViewById(R.id.text_buy_package).performClick();
        Dialog premium = couponDialog();
        applyCoupon(premium, 2); // FREE100 would take the whole price: not applied
        assertEquals(View.GONE, premium.findViewById(R.id.tv_coupon).getVisibility());
        assertEquals("Payable Amount ₹ 1499.0", text(premium, R.id.amount_pay));
        // 10% of 1499 is 149.9, capped at 100, so 1499 - 100 = 1399.
        applyCoupon(premium, 1); // 10% of 1499 is capped at 100
        assertEquals("Discount : ₹ 100.0", text(premium, R.id.tv_dis));
        assertEquals("Payable Amount ₹ 1399.0", text(premium, R.id.amount_pay));
    }

    @Test
    public void packagesHiddenByAFailedLoadShowOnTheNextResume() throws Exception {
        signIn();
        // With the server down, home shows two failure toasts on start; they are counted and
        // cleared so the tab's own toast can be awaited.
        stopServer();
        ActivityController<DrawerMain1Activity> home = Robolectric.buildActivity(DrawerMain1Activity.class).setup();
        waitFor(() -> ShadowToast.shownToastCount() == 2); // festivals and slider
        ShadowToast.reset();
        RecyclerView packages = packagesTab(home.get());
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // A failed load hides the list, not just empty it.
        assertEquals(View.GONE, packages.getVisibility());

        startServer();
        // Pausing and resuming reloads the packages now that the server is back, and the list
        // shows again.
        home.pause().resume();
        assertEquals("Starter", ((TextView) row(packages, 0).findViewById(R.id.tv_package_name)).getText().toString());
        assertEquals(View.VISIBLE, packages.getVisibility());
    }
}
