/*
 * Shows the packages the server offers in a list and runs the purchase in three steps. Tapping a
 * package's buy button first asks the server for the user's plan expiry. It then opens a
 * full-screen payment dialog with a coupon list, and tapping pay posts the purchase. The fields
 * amount, amountpayable, discount, code and code_id are shared state: PaymentDialog resets most of
 * them, the coupon click handler rewrites them, and ApiBuyPackage reads them when it sends. The
 * access token and user id are read from FastSave under AppConstants keys, and each request that
 * uses the mProgressDialog field overwrites it.
 */
package com.evnerel.ui1;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.evnerel.MyPackageActivity;
import com.evnerel.R;
import com.evnerel.utils.AppConstants;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.JsonObject;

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

public class PackageFragment extends Fragment {

    ShimmerRecyclerView recycler_view;

    private ApiInterface apiService;
    ProgressDialog mProgressDialog;
    private ConnectionDetector connectionDetector;
    /**
     * Packages from the latest fetch; the adapter is handed this same list object, so clearing and
     * refilling it changes what the adapter reads.
     */
    List<Datum> packageList = new ArrayList<>();
    /**
     * Coupons for the open payment dialog; the coupon click handler looks up the chosen coupon in
     * it by position.
     */
    List<com.evnerel.Models.coupon.Datum> couponlist = new ArrayList<>();

    PackageListAdapter packageListAdapter;
    /**
     * Toggle state for the coupon list: true means the list is hidden and the next tap on the
     * promo text shows it.
     */
    Boolean ispromovisible = false;
    /**
     * These views belong to the payment dialog opened most recently, and the coupon click handler
     * writes into them.
     */
    TextView text_amount_pay, tv_coupon, tv_dis;
    /**
     * amount is the package price with commas removed, amountpayable is amount minus the applied
     * discount, and discount is the value of the last coupon applied.
     */
    Double amount, discount, amountpayable;
    /**
     * Coupon code text and id sent with the purchase; empty strings mean no coupon was applied.
     */
    String code, code_id;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_status, container, false);
        init(root);
        return root;
    }

    /**
     * Fetches the packages again on every resume, so coming back from MyPackageActivity reloads
     * the list; with no connection it only shows a toast and the list keeps its old contents.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (connectionDetector.isConnectingToInternet()) {
            ApiPackages();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs from onCreateView, which comes before onResume, so connectionDetector and apiService
     * exist by the time onResume uses them.
     */
    private void init(View root) {
        connectionDetector = new ConnectionDetector(getActivity());
        apiService = ApiClient.getClient().create(ApiInterface.class);

        recycler_view = root.findViewById(R.id.recycler_view);
    }

    private void ApiPackages() {
        // Clearing first keeps repeated resumes from appending duplicate packages to the same
        // list.
        packageList.clear();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();
        // The token is sent as "Bearer " followed by the stored value; with no stored token the
        // header is just "Bearer ".
        Call<PackageMaster> call2 = apiService.package_masters("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""));
        call2.enqueue(new Callback<PackageMaster>() {
            @Override
            public void onResponse(Call<PackageMaster> call, Response<PackageMaster> response) {
                Log.e("responsehome--", response.toString());
                if (response.body() != null) {
                    packageList.addAll(response.body().getData());
                    // A response with an empty list hides the list, the same as a missing body.
                    if (packageList.size() > 0) {
                        packageListAdapter = new PackageListAdapter(getActivity(), packageList);
                        recycler_view.setHasFixedSize(true);
                        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        recycler_view.setAdapter(packageListAdapter);
                        recycler_view.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view.setVisibility(View.GONE);
                    }
                } else {
                    recycler_view.setVisibility(View.GONE);
                }

                // Runs on every response path, including error responses whose body is null.
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<PackageMaster> call, Throwable t) {
                recycler_view.setVisibility(View.GONE);
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the user id and today's date, formatted as dd-MM-yyyy in the default locale, to the
     * plan expiry endpoint. Status "1" or "2" opens the payment dialog for this package and "0"
     * reports the plan as already active. Any other status or malformed JSON only closes the
     * progress dialog.
     */
    private void ApicallPlanCheck(Datum datum) {
        Log.e("uis", FastSave.getInstance().getString(AppConstants.USER_ID, ""));

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date_now = new Date();
        Calendar cal = Calendar.getInstance();
        String currentDate = df.format(date_now);

        // Local dialog: the coupon request started from PaymentDialog replaces the shared field
        ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();

        Call<JsonObject> call2 = apiService.plan_expiry_date(FastSave.getInstance().getString(AppConstants.USER_ID, ""), currentDate);
        call2.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("response exp--", response.toString());
                if (response.body() != null) {
                    try {
                        // The Gson body is turned back into text and parsed again with org.json so
                        // the status field can be read as a string.
                        JSONObject Jobject = new JSONObject(response.body().toString());
                        String status = Jobject.getString("status");
                        Log.e("status exp--", status);
                        if (status.equals("1") || status.equals("2")) {
                            PaymentDialog(datum);
                        } else if (status.equals("0")) {
                            Toast.makeText(getActivity(), "Your Plan is already active!", Toast.LENGTH_LONG).show();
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
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the full-screen payment dialog for one package and resets the price state from it.
     * For example, an amount of "1,200" becomes 1200.0 and is shown as "Price : ₹ 1200.0", with
     * the payable amount equal to that until a coupon is picked.
     */
    private void PaymentDialog(Datum datum) {
        Dialog dialog = new Dialog(getActivity(), R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_coupon_code);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);

        RecyclerView list = dialog.findViewById(R.id.list);
        list.setVisibility(View.GONE);
        // Set to true together with hiding the list, so the first tap on the promo text shows the
        // coupons.
        ispromovisible = true;
        TextView tv_package_name = dialog.findViewById(R.id.tv_package_name);
        TextView text_apply_promo = dialog.findViewById(R.id.text_apply_promo);
        TextView tv_package_price = dialog.findViewById(R.id.tv_package_price);
        text_amount_pay = dialog.findViewById(R.id.amount_pay);
        tv_coupon = dialog.findViewById(R.id.tv_coupon);
        tv_dis = dialog.findViewById(R.id.tv_dis);
        // Only commas are stripped, so any other non-numeric character in the amount makes
        // Double.valueOf throw NumberFormatException.
        amount = Double.valueOf(datum.getAmount().replace(",", ""));
        amountpayable = amount;
        // Clearing these means that paying without picking a coupon sends empty coupon fields.
        code = "";
        code_id = "";

        tv_package_name.setText(datum.getName());
        tv_package_price.setText("Price : ₹ " + amount);
        text_amount_pay.setText("Payable Amount ₹ " + amountpayable);

        text_apply_promo.setOnClickListener(view -> {
            if (ispromovisible) {
                list.setVisibility(View.VISIBLE);
                ispromovisible = false;
            } else {
                list.setVisibility(View.GONE);
                ispromovisible = true;
            }
        });
        // The coupon request starts before the dialog is shown, and the hidden list is filled
        // whenever the response arrives.
        ApiCallCoupon(list);

        // Each tap on pay sends a new purchase request; the dialog closes only when the server
        // reports success.
        dialog.findViewById(R.id.text_pay).setOnClickListener(view -> {
            ApiBuyPackage(datum, dialog);
        });
        dialog.show();
    }

    /**
     * The parameter shadows the recycler_view field, so the coupons go into the dialog's list and
     * not into the package list.
     */
    private void ApiCallCoupon(RecyclerView recycler_view) {
        couponlist.clear();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();
        Call<CouponsList> call2 = apiService.coupon_code_masters("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""));
        call2.enqueue(new Callback<CouponsList>() {
            @Override
            public void onResponse(Call<CouponsList> call, Response<CouponsList> response) {
                Log.e("responsehome--", response.toString());
                // Dismissed before the body is checked, so the progress dialog also closes when
                // the body is null.
                mProgressDialog.dismiss();
                if (response.body() != null) {
                    couponlist.addAll(response.body().getData());
                    if (couponlist.size() > 0) {
                        CouponListAdapter couponListAdapter = new CouponListAdapter(getActivity(), couponlist, new CouponListAdapter.OnClick() {
                            @Override
                            public void click(int pos) {
                                // Resetting to the full price first means picking a second coupon
                                // replaces the first discount instead of adding to it.
                                amountpayable = amount;
                                String type = couponlist.get(pos).getDiscountType().toString();
                                // The minimum purchase is cut to an int before the comparison, so
                                // a minimum of 499.99 is treated as 499.
                                if (amount >= couponlist.get(pos).getMinimumPurchase().intValue()) {
                                    Double dis;
                                    // For discount type "1" the candidate is the amount minus the
                                    // coupon's discount value; for any other type it is that value
                                    // taken as a percentage of the amount.
                                    if (type.equals("1")) {
                                        Double discount2 = Double.valueOf(couponlist.get(pos).getDiscount());
                                        dis = amount - discount2;
                                    } else {
                                        Double discount2 = Double.valueOf(couponlist.get(pos).getDiscount());
                                        dis = (amount * discount2) / 100;
                                    }
                                    // Worked case for a percentage coupon: amount 500 and discount
                                    // 10 give 50; a maximum of 40 caps the discount at 40, and
                                    // since 40 is below 500 the payable amount becomes 460. Only a
                                    // positive candidate is applied.
                                    if (dis > 0) {
                                        if (dis > couponlist.get(pos).getMaximumDiscount().intValue()) {
                                            discount = (double) couponlist.get(pos).getMaximumDiscount().intValue();
                                        } else {
                                            discount = dis;
                                        }
                                        // The discount must stay below the full price so the
                                        // payable amount stays above zero; otherwise the coupon is
                                        // not applied.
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
                                    Toast.makeText(getActivity(), "Coupon not valid for this amount", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        recycler_view.setHasFixedSize(true);
                        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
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
     * The due date is today plus the package duration in days, added with Calendar.add so it rolls
     * over month and year ends. Integer.parseInt throws if the duration is not a whole number.
     */
    private void ApiBuyPackage(Datum datum, Dialog dialog) {
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date_now = new Date();
        Calendar cal = Calendar.getInstance();
        String currentDate = df.format(date_now);
        cal.add(Calendar.DATE, Integer.parseInt(datum.getDuration()));
        String dueDate = df.format(cal.getTime());
        Log.e("currentDate", "" + currentDate);
        Log.e("dueDate", "" + dueDate);
        Log.e("amountpayable", "" + amountpayable);
        Log.e("iddd", "" + datum.getId());

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();
        // All the arguments are strings, so they must follow user_package_add's parameter order
        // exactly; swapping two of them would still compile.
        Call<JsonObject> call2 = apiService.user_package_add(
                "Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""), FastSave.getInstance().getString(AppConstants.USER_ID, ""),
                datum.getId() + "", datum.getName() + "", datum.getAmount() + "", datum.getDuration() + "", datum.getItemsQty() + "",
                currentDate + "", dueDate + "", "", "", "", code_id, code, discount + "",
                amountpayable + "");
        call2.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("response_package--", response.toString());
                if (response.body() != null) {
                    try {
                        JSONObject jobj = new JSONObject(response.body().toString());
                        // The success flag is read as text, so a JSON boolean true compares equal
                        // to "true"; any other value leaves the dialog open with no message.
                        String status = jobj.getString("success");
                        if (status.equals("true")) {
                            // Closing the payment dialog before opening MyPackageActivity means
                            // onResume reloads the packages when the user returns.
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), MyPackageActivity.class);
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
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * An inner, non-static class, so the buy button can call ApicallPlanCheck on the enclosing
     * fragment.
     */
    public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.ViewHolder> {

        public Context context;
        private List<Datum> listdata;

        public PackageListAdapter(Context context, List<Datum> listdata) {
            this.context = context;
            this.listdata = listdata;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tv_package_name.setText(listdata.get(position).getName());
            // The price shows the server's amount string as it came, unlike the dialog, which
            // shows the parsed double.
            holder.tv_package_price.setText("₹ " + listdata.get(position).getAmount());
            holder.package_validity.setText("Duration : " + listdata.get(position).getDuration() + " Days");
            holder.tv_package_details.setText("Item Qty : " + listdata.get(position).getItemsQty());

            // The listener picks the package using the position captured when the row was bound.
            holder.text_buy_package.setOnClickListener((view) -> {
                ApicallPlanCheck(listdata.get(position));
            });
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Looks up the row's views once per inflated item so binding does not search the layout
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_package_name, tv_package_price, tv_package_details, package_validity, text_buy_package;

            private ViewHolder(View view) {
                super(view);
                tv_package_name = view.findViewById(R.id.tv_package_name);
                tv_package_price = view.findViewById(R.id.tv_package_price);
                tv_package_details = view.findViewById(R.id.tv_package_details);
                text_buy_package = view.findViewById(R.id.text_buy_package);
                package_validity = view.findViewById(R.id.package_validity);
            }
        }
    }
}
