/*
 * Shows the signed-in user's purchased packages in a list and lets them cancel a package that has
 * not yet ended. On create, the screen asks the server for the package history, but only if a
 * connection is detected. The reply fills packageList, which the inner adapter reads through the
 * same list object. Each row offers a cancel button while the package's end date is today or
 * later. Cancelling sends the package id and today's date, and on a status of "1" returns the user
 * to the main drawer screen as a fresh task.
 */
package com.evnerel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.Models.ConnectionDetector;
import com.evnerel.Models.packages.Datum;
import com.evnerel.Models.packages.PackageMaster;
import com.evnerel.utils.AppConstants;
import com.evnerel.utils.CommanUtilsApp;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPackageActivity  extends AppCompatActivity {

    /**
     * Dialog for the package-list request only; the cancel request uses its own local dialog.
     */
    ProgressDialog mProgressDialog;


    RecyclerView recycler_view;


    /**
     * Filled by ApiPlanHistory and handed to the adapter by reference, so the adapter reads the
     * same list.
     */
    List<Datum> packageList = new ArrayList<Datum>();

    MyPackageAdapter packageAdapter;


    TextView text_Select;

    private ApiInterface apiService;
    private ConnectionDetector connectionDetector;

    ExtendedFloatingActionButton btn_add_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_company_profile);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("My Packages");

        btn_add_profile = findViewById(R.id.btn_add_profile);
        // The layout is shared with a profile-selection screen, so the button text and the select
        // label below are changed here to fit this screen.
        btn_add_profile.setText("Purchase Package");

        btn_add_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PlanActivity.class);
                startActivity(intent);
            }
        });

        text_Select = findViewById(R.id.text_Select);
        text_Select.setVisibility(View.GONE);

        recycler_view = findViewById(R.id.list);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        apiService = ApiClient.getClient().create(ApiInterface.class);

        // With no connection the list is never requested, and the screen stays empty apart from
        // the toast.
        if (connectionDetector.isConnectingToInternet()) {
            ApiPlanHistory();
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    protected void onDestroy() {
        // A list request still running when the screen closes finds its dialog already gone.
        if (mProgressDialog != null) mProgressDialog.dismiss();
        super.onDestroy();
    }


    /**
     * Clears the list, shows a blocking dialog, and then requests the history asynchronously; the
     * callbacks run on the main thread and dismiss the dialog on every path.
     */
    private void ApiPlanHistory() {
        packageList.clear();

        mProgressDialog = new ProgressDialog(MyPackageActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();

        // Both values default to an empty string when nothing is stored, so the request is still
        // sent, with an empty token or user id.
        Call<PackageMaster> call = apiService.plan_history("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""),
                FastSave.getInstance().getString(AppConstants.USER_ID, ""));

        call.enqueue(new Callback<PackageMaster>() {
            @Override
            public void onResponse(Call<PackageMaster> call, Response<PackageMaster> response) {
                Log.e("responsehome--", response.toString());
                if (response.body() != null) {

                        // The adapter is built and attached only when this reply holds at least
                        // one package.
                        packageList.addAll(response.body().getData());

                            if (packageList.size() > 0) {

                                packageAdapter = new MyPackageAdapter(getApplicationContext(), packageList);

                                recycler_view.setHasFixedSize(true);
                                recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                                recycler_view.setAdapter(packageAdapter);
                            } else {
                                // An empty reply and a null body both hide the list rather than
                                // showing an empty one.
                                recycler_view.setVisibility(View.GONE);
                            }

                } else {
                    recycler_view.setVisibility(View.GONE);

                }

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
     * Binds each Datum to an item_mypackage row and starts the cancel request from a row's button.
     */
    public class MyPackageAdapter extends RecyclerView.Adapter<MyPackageAdapter.ViewHolder> {


        private List<Datum> listdata;
        /**
         * The adapter has its own Retrofit service, used only by ApiCancelPlan.
         */
        private ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        public Context context;

        public MyPackageAdapter(Context context, List<Datum> listdata) {
            this.context = context;
            this.listdata = listdata;
        }

        @Override
        public MyPackageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.item_mypackage, parent, false);
            return new MyPackageAdapter.ViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(final MyPackageAdapter.ViewHolder holder, final int position) {

            // A row with a cancel date shows it, and the end-date check below is skipped.
            if(CommanUtilsApp.isNotEmpty(listdata.get(position).getCancel_date()))
            {
                    holder.tv_cancel_date.setVisibility(View.VISIBLE);
                    holder.tv_cancel_date.setText("Plan Cancel Date: " + listdata.get(position).getCancel_date());
                    holder.text_cancel_plan.setVisibility(View.GONE);
            }
            else
            {
                holder.tv_cancel_date.setVisibility(View.GONE);


                // Formatting today as dd-MM-yyyy and parsing it back drops the time of day. The
                // end date is parsed with the same pattern, so a plan ending today parses to the
                // same midnight and counts as equal.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                Date ssdate = new Date();
                Log.e("ssdate", ""+ssdate);

                Date startDate, endDate;
                try {
                    startDate = sdf.parse(sdf1.format(ssdate));
                    // If the end date does not match dd-MM-yyyy, the exception is only logged. The
                    // cancel button then keeps whatever visibility this recycled row had before.
                    endDate = sdf.parse(listdata.get(position).getEnd_date());

                    // The plan can be cancelled until (and including) its end date
                    if ((startDate.before(endDate)) ||  (startDate.equals(endDate))) {


                        holder.text_cancel_plan.setVisibility(View.VISIBLE);
                        holder.text_cancel_plan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The id is taken from the position captured when this row was
                                // bound.
                                ApiCancelPlan(listdata.get(position).getId()+"");
                            }
                        });
                    } else {

                        holder.text_cancel_plan.setVisibility(View.GONE);
                    }




                } catch (ParseException e1) {
                    e1.printStackTrace();
                }


            }


            // The transaction id view is visible only when there is one, but its text is set
            // either way.
            if(CommanUtilsApp.isNotEmpty(listdata.get(position).getTransaction_id()))
            {
                 holder.tv_tran_id.setVisibility(View.VISIBLE);
            }
            else
            {
                 holder.tv_tran_id.setVisibility(View.GONE);
            }

            holder.tv_tran_id.setText(listdata.get(position).getTransaction_id());

            holder.tv_package_name.setText(listdata.get(position).getName());

            // The start view holds the whole range as "purchase to end", and the end date is also
            // shown on its own in the end view.
            holder.tv_start_date.setText(listdata.get(position).getPurchase_date() +" to "+ listdata.get(position).getEnd_date());
            holder.tv_end_date.setText(listdata.get(position).getEnd_date());
            holder.tv_package_price.setText("Price ₹ "+ listdata.get(position).getAmount());
            holder.package_validity.setText("Duration : "+ listdata.get(position).getDuration()+" Days");
            holder.tv_package_details.setText("Item Qty : "+ listdata.get(position).getItemsQty()+"");


            // Discount and payable amount are shown only when there is a coupon amount, and hidden
            // otherwise.
            if(CommanUtilsApp.isNotEmpty(listdata.get(position).getCoupan_amount()))
            {
                holder.tv_dis.setVisibility(View.VISIBLE);
                holder.tv_payable_price.setVisibility(View.VISIBLE);

                holder.tv_dis.setText("Discount ₹ "+listdata.get(position).getCoupan_amount());
                holder.tv_payable_price.setText("Amount Pay ₹ "+listdata.get(position).getPayable_amount());
            }
            else
            {
                holder.tv_dis.setVisibility(View.GONE);
                holder.tv_payable_price.setVisibility(View.GONE);
            }



        }

        /**
         * Sends the package id, the stored user id and today's date as dd-MM-yyyy. Unlike the list
         * request, no bearer token is passed here.
         */
        private void ApiCancelPlan(String id) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date date = new Date();
            String currentDate = sdf.format(date);


            // A local dialog, separate from the activity's mProgressDialog field, so onDestroy
            // does not dismiss it.
            ProgressDialog  mProgressDialog = new ProgressDialog(MyPackageActivity.this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.show();


            Call<JsonObject> call = apiService.cancel_package(id+"",
                    FastSave.getInstance().getString(AppConstants.USER_ID, ""), currentDate);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                    if (response.body() != null) {

                        JSONObject jsonRootObject = null;
                        try {
                            // The Gson body is re-read as org.json so that the "status" and
                            // "message" strings can be fetched. If either key is missing,
                            // getString throws and the catch only logs it.
                            jsonRootObject = new JSONObject(response.body().toString());

                            if (jsonRootObject.getString("status").equals("1")) {


                                // On success the whole task is closed and the main drawer screen
                                // is started. The message toast below is shown whether or not the
                                // status was "1".
                                finishAffinity();
                                Intent intent = new Intent(getApplicationContext(), DrawerMain1Activity.class);
                                startActivity(intent);

                            }

                            Toast.makeText(MyPackageActivity.this, jsonRootObject.getString("message"), Toast.LENGTH_LONG).show();



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure dismisses the dialog but shows no message.
                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                }

            });
        }


        @Override
        public int getItemCount() {
            // Counts the shared packageList, so its size is whatever ApiPlanHistory last added.
            return listdata.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_tran_id,tv_package_name,tv_start_date,tv_end_date,tv_package_price,package_validity,tv_package_details,tv_payable_price,tv_dis,tv_cancel_date;
            Button text_cancel_plan;


            private ViewHolder(View itemView) {
                super(itemView);


                tv_tran_id = itemView.findViewById(R.id.tv_tran_id);
                tv_package_name = itemView.findViewById(R.id.tv_package_name);
                tv_package_price = itemView.findViewById(R.id.tv_package_price);
                tv_package_details = itemView.findViewById(R.id.tv_package_details);
                package_validity = itemView.findViewById(R.id.package_validity);
                tv_start_date = itemView.findViewById(R.id.tv_start_date);
                tv_end_date = itemView.findViewById(R.id.tv_end_date);
                tv_payable_price = itemView.findViewById(R.id.tv_payable_price);
                tv_dis = itemView.findViewById(R.id.tv_dis);

                text_cancel_plan = itemView.findViewById(R.id.text_cancel_plan);
                tv_cancel_date = itemView.findViewById(R.id.tv_cancel_date);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar up arrow closes this screen; the event is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);

    }


}
