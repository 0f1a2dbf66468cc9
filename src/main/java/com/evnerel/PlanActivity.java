/*
 * Lists purchasable packages and walks the user through buying one. onResume fetches packages into
 * the inner adapter. A buy tap checks the user's plan expiry, and status "1" or "2" opens a
 * full-screen payment dialog that also loads coupons. Coupon taps rewrite the shared amount fields
 * that startPayment turns into a Razorpay checkout. Razorpay's success callback then posts the
 * purchase, using the package and dialog stored on the pay tap. These fields are shared across the
 * steps, so the dialog must be built before payment starts.
 */
package com.evnerel;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Adapter.CouponListAdapter;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.Models.ConnectionDetector;
import com.evnerel.Models.coupon.CouponsList;
import com.evnerel.Models.packages.Datum;
import com.evnerel.Models.packages.PackageMaster;
import com.evnerel.utils.AppConstants;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlanActivity extends AppCompatActivity implements PaymentResultWithDataListener {
    /**
     * Filled from the package response and handed to PackageListAdapter by reference. It is
     * cleared before every fetch so repeated onResume calls don't stack duplicates.
     */
    List<Datum> packageList = new ArrayList<>();
    /**
     * Coupons for the open payment dialog; coupon taps index into this list by the adapter
     * position.
     */
    List<com.evnerel.Models.coupon.Datum> couponlist = new ArrayList<>();
    private ApiInterface apiService;
    PackageListAdapter packageListAdapter;
    private ConnectionDetector connectionDetector;
    /**
     * Shared by ApiPackages, ApiCallCoupon and ApiBuyPackage, each of which replaces it with a new
     * dialog. ApicallPlanCheck uses its own local dialog instead.
     */
    ProgressDialog mProgressDialog;
    ShimmerRecyclerView recycler_view;
    /**
     * True while the coupon list is hidden; each tap on the promo text shows or hides the list and
     * flips this flag.
     */
    Boolean ispromovisible = false;
    /**
     * The package and dialog are captured on the pay tap, so onPaymentSuccess, which receives only
     * the payment ID, can post the purchase and dismiss the dialog.
     */
    Datum data;
    Dialog dg;
    /**
     * amount is the parsed package price and amountpayable is what checkout charges; PaymentDialog
     * resets amountpayable to amount. discount is the last applied coupon reduction.
     */
    Double amount, amountpayable, discount;
    /**
     * Code and ID of the applied coupon, reset to empty strings for each dialog and sent with the
     * purchase.
     */
    String code, code_id;
    /**
     * Views of the current payment dialog, kept as fields so the coupon callback can update them.
     */
    TextView tv_coupon, tv_dis, text_amount_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_status);
        // The up arrow enabled here is handled by onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Purchase Package");

        // Only sets up fields; loading is left to onResume, so the list refreshes whenever the
        // screen returns to the foreground.
        init();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home closes the screen; the call still falls through to super.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no connection only a toast is shown, and the list keeps whatever it last displayed.
        if (connectionDetector.isConnectingToInternet())
            ApiPackages();
        else
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();

    }

    private void init() {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        apiService = ApiClient.getClient().create(ApiInterface.class);

        recycler_view = findViewById(R.id.recycler_view);

    }

    /**
     * Fetches packages with the stored access token and builds a new adapter on each call. An
     * empty or missing body, or a failed request, hides the list.
     */
    private void ApiPackages() {
        packageList.clear();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();
        apiService.package_masters("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, "")).enqueue(new Callback<PackageMaster>() {
            @Override
            public void onResponse(Call<PackageMaster> call, Response<PackageMaster> response) {
                Log.e("responsehome--", response.toString());
                if (response.body() != null) {
                    packageList.addAll(response.body().getData());
                    if (packageList.size() > 0) {
                        packageListAdapter = new PackageListAdapter(getApplicationContext(), packageList);
                        recycler_view.setHasFixedSize(true);
                        recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                        recycler_view.setAdapter(packageListAdapter);
                        recycler_view.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view.setVisibility(View.GONE);

                    }
                } else {
                    recycler_view.setVisibility(View.GONE);

                }
                // Dismissed on every response path, after the views are updated.
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<PackageMaster> call, Throwable t) {
                recycler_view.setVisibility(View.GONE);
                mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the server about the user's plan for today's date before allowing a purchase. Status
     * "1" or "2" opens the payment dialog and "0" shows that a plan is already active. Any other
     * status, a null body or a JSON error only closes the progress dialog.
     */
    private void ApicallPlanCheck(Datum data) {
        Log.e("uis", FastSave.getInstance().getString(AppConstants.USER_ID, ""));

        // Today's date is sent as day-month-year with dashes, the same format ApiBuyPackage uses
        // for start and due dates.
        String pattern = "dd-MM-yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        String todayDate = dateFormat.format(new Date());
        Calendar.getInstance();
        ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();
        apiService.plan_expiry_date(FastSave.getInstance().getString(AppConstants.USER_ID,""),todayDate).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.e("response exp--", response.toString());
                if (response.body()!=null){
                    try {
                        // The Gson body is reserialized and parsed with org.json. A missing
                        // "status" key throws JSONException, which is printed, and the dialog is
                        // still dismissed below.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String status = jsonObject.getString("status");
                        Log.e("status exp--", status);
                        if (status.equals("1")||status.equals("2")){
                            PaymentDialog(data);
                        }else  if (status.equals("0")){
                            Toast.makeText(getApplicationContext(),"Your Plan is already active!",Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Builds a full-screen dialog for one package and resets the price, payable amount, coupon
     * code and coupon ID, so an earlier dialog's coupon doesn't carry over. It then starts loading
     * coupons into the hidden list.
     */
    private void PaymentDialog(Datum data) {

        Dialog dialog = new Dialog(PlanActivity.this,
                R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_coupon_code);

        // The window attributes are read and written back around setLayout, which makes the dialog
        // fill the screen.
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(true);

        RecyclerView list = dialog.findViewById(R.id.list);
        list.setVisibility(View.GONE);
        // The list starts hidden, so the flag starts true and the first promo tap shows it.
        ispromovisible = true;

        TextView tv_package_name = dialog.findViewById(R.id.tv_package_name);
        TextView text_apply_promo = dialog.findViewById(R.id.text_apply_promo);
        TextView tv_package_price = dialog.findViewById(R.id.tv_package_price);
        text_amount_pay = dialog.findViewById(R.id.amount_pay);

        tv_coupon = dialog.findViewById(R.id.tv_coupon);
        tv_dis = dialog.findViewById(R.id.tv_dis);

        // Thousands separators are stripped before parsing, so "1,499" becomes 1499.0. A
        // non-numeric amount throws here, before the dialog is shown.
        amount = Double.valueOf(data.getAmount().replace(",", ""));
        amountpayable = amount;
        code = "";
        code_id = "";
        tv_package_name.setText(data.getName());
        tv_package_price.setText("Price : ₹ " + amount);
        // Payable equals the full price until a coupon is applied.
        text_amount_pay.setText("Payable Amount ₹ " + amountpayable);
        text_apply_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ispromovisible) {
                    list.setVisibility(View.VISIBLE);
                    ispromovisible = false;
                } else {
                    list.setVisibility(View.GONE);
                    ispromovisible = true;
                }
            }
        });


        // Coupons load while the dialog opens; their adapter writes back into the fields set
        // above.
        ApiCallCoupon(list);


        dialog.findViewById(R.id.text_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in fields because the Razorpay result arrives through the activity's
                // listener methods, not through this click.
                PlanActivity.this.data = data;
                dg = dialog;
                startPayment();
            }
        });

        dialog.show();

    }

    /**
     * Opens Razorpay checkout for amountpayable, prefilled with the user's saved name, email and
     * phone. The result comes back through onPaymentSuccess or onPaymentError on this activity.
     */
    public void startPayment() {
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        /**
         * Reference to current activity
         */
        final Activity activity = this;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();

            options.put("name", FastSave.getInstance().getString(AppConstants.USER_NAME, ""));
            options.put("description", "Brand Ad");
            options.put("currency", "INR");
            // Razorpay takes the amount in the smallest currency unit, so rupees are multiplied by
            // 100 and rounded. For example, 460.0 becomes "46000", and rounding absorbs
            // floating-point error such as 199.99*100 giving 19998.999….
            options.put("amount", Math.round(amountpayable*100) + "");

            JSONObject preFill = new JSONObject();
            preFill.put("email", FastSave.getInstance().getString(AppConstants.USER_EMAIL, ""));
            preFill.put("contact", FastSave.getInstance().getString(AppConstants.USER_MNo, ""));

            options.put("prefill", preFill);

            checkout.open(activity, options);
        } catch (Exception e) {
            // Any exception from building the options or opening checkout is shown as a toast, and
            // no payment starts.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        try {
            // The Razorpay payment ID is passed on as the order ID. Exceptions thrown before the
            // request is queued, such as a non-numeric duration, are caught and only logged.
            ApiBuyPackage(data, dg, s);
        } catch (Exception e) {
            Log.e("TAG", "Exception in onPaymentSuccess", e);
        }


    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        try {
            // A failed payment only shows the code and message; the payment dialog is left open.
            Log.e("onPaymentError", "Payment failed: " + code + " " + response);
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("TAG", "Exception in onPaymentError", e);
        }
    }

    /**
     * Loads coupons into the dialog's list; the parameter shadows the activity's package list
     * field. A null or empty body leaves the list without an adapter.
     */
    private void ApiCallCoupon(RecyclerView recycler_view) {
        couponlist.clear();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();
        apiService.coupon_code_masters("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, "")).enqueue(new Callback<CouponsList>() {
            @Override
            public void onResponse(Call<CouponsList> call, Response<CouponsList> response) {
                Log.e("responsehome--", response.toString());
                // Dismissed first so it closes even when the body is null.
                mProgressDialog.dismiss();
                if (response.body() != null) {
                    couponlist.addAll(response.body().getData());
                    if (couponlist.size() > 0) {

                        CouponListAdapter couponListAdapter = new CouponListAdapter(getApplicationContext(), couponlist, new CouponListAdapter.OnClick() {
                            @Override
                            public void click(int pos) {
                                // Each tap starts again from the full price, so choosing another
                                // coupon replaces the previous discount rather than adding to it.
                                amountpayable = amount;
                                String discountType = couponlist.get(pos).getDiscountType().toString();
                                // The minimum purchase is truncated to a whole number before
                                // comparing. Below it, the coupon is rejected with a toast and the
                                // price stays unchanged.
                                if (amount >= couponlist.get(pos).getMinimumPurchase().intValue()) {
                                    Double discount_amount = 0.0;
                                    // Type "1" computes the price minus the coupon's value. Any
                                    // other type treats the value as a percentage: 10 on 500.0
                                    // gives 50.0.
                                    if (discountType.equals("1")) {
                                        Double discount_value = Double.valueOf(couponlist.get(pos).getDiscount());
                                        discount_amount = amount - discount_value;
                                    } else {
                                        Double discount_value = Double.valueOf(couponlist.get(pos).getDiscount());
                                        discount_amount = (amount * discount_value) / 100;
                                    }
                                    // A zero or negative result applies nothing. Otherwise it is
                                    // capped at the whole-number maximum discount, e.g. 50.0
                                    // capped at 40 becomes 40.0.
                                    if (discount_amount > 0) {
                                        if (discount_amount > couponlist.get(pos).getMaximumDiscount().intValue()) {
                                            discount = (double) couponlist.get(pos).getMaximumDiscount().intValue();
                                        } else {
                                            discount = discount_amount;
                                        }
                                        // Applied only while the discount stays below the full
                                        // price, so the payable amount stays above zero: 500.0
                                        // minus 40.0 shows 460.0.
                                        if (discount < amountpayable) {
                                            code = couponlist.get(pos).getCode();
                                            code_id = couponlist.get(pos).getId() + "";
                                            tv_coupon.setVisibility(View.VISIBLE);
                                            tv_coupon.setText("Code : " + code);
                                            tv_dis.setVisibility(View.VISIBLE);
                                            tv_dis.setText("Discount : ₹ " + discount);
                                            amountpayable = amount - discount;
                                            text_amount_pay.setText("Payable Amount ₹ " + amountpayable);
                                        }
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Coupon not valid for this amount", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        recycler_view.setHasFixedSize(true);
                        recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                        recycler_view.setAdapter(couponListAdapter);
                    }
                }

            }

            @Override
            public void onFailure(Call<CouponsList> call, Throwable t) {
            }
        });
    }

    /**
     * Records the purchase after payment. The start date is today and the due date is today plus
     * the package's duration in days, both as dd-MM-yyyy; duration "30" gives a due date thirty
     * days ahead. Coupon fields and amountpayable come from the activity's state.
     */
    private void ApiBuyPackage(Datum data, Dialog dialog, String order_id) {
        String pattern = "dd-MM-yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        String todayDate = dateFormat.format(new Date());
        Calendar c = Calendar.getInstance();
        // parseInt throws on a non-numeric duration; onPaymentSuccess catches it, so the request
        // is never sent.
        c.add(Calendar.DATE, Integer.parseInt(data.getDuration()));
        String dueDate = dateFormat.format(c.getTime());
        Log.e("currentDate", todayDate + "");
        Log.e("dueDate", dueDate + "");
        Log.e("amountpayable", amountpayable + "");
        Log.e("iddd", data.getId() + "");
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();
        apiService.user_package_add("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""), FastSave.getInstance().getString(AppConstants.USER_ID, ""),
                data.getId() + "",
                data.getName() + "",
                data.getAmount() + "",
                data.getDuration() + "",
                data.getItemsQty() + "",
                todayDate + "",
                dueDate + "",
                "",
                "",
                order_id + "",
                code_id,
                code,
                discount + "",
                amountpayable + "").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("response_package--", response.toString());
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String status = jsonObject.getString("success");
                        // Only a "success" value of "true" closes the dialog, finishes the
                        // activities in this task and opens DrawerMain1Activity. Other values
                        // leave the screen as it is.
                        if (status.equals("true")) {
                            dialog.dismiss();
                            // finishAffinity finishes this activity and those below it in the
                            // task, so Back won't return to the purchase flow.
                            finishAffinity();
                            Intent intent = new Intent(getApplicationContext(), DrawerMain1Activity.class);
                            startActivity(intent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Binds each package to a row showing its name, price, duration in days and item quantity. The
     * buy button starts the plan check for that row's package.
     */
    public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.ViewHolder> {
        public Context context;
        private List<Datum> listdata;

        public PackageListAdapter(Context context, List<Datum> listdata) {
            this.context = context;
            // Holds the activity's list object itself, so clearing and refilling packageList
            // changes what this adapter reads.
            this.listdata = listdata;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_package_name.setText(listdata.get(position).getName());
            holder.tv_package_price.setText("₹ " + listdata.get(position).getAmount());
            holder.package_validity.setText("Duration : " + listdata.get(position).getDuration() + " Days");
            holder.tv_package_details.setText("Item Qty : " + listdata.get(position).getItemsQty());
            holder.text_buy_package.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time; each fetch builds a new adapter
                    // rather than editing the list in place.
                    ApicallPlanCheck(listdata.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_package_name, tv_package_price, tv_package_details, text_buy_package, package_validity;

            private ViewHolder(View itemView) {
                super(itemView);
                tv_package_name = itemView.findViewById(R.id.tv_package_name);
                tv_package_price = itemView.findViewById(R.id.tv_package_price);
                tv_package_details = itemView.findViewById(R.id.tv_package_details);
                text_buy_package = itemView.findViewById(R.id.text_buy_package);
                package_validity = itemView.findViewById(R.id.package_validity);
            }
        }
    }


}
