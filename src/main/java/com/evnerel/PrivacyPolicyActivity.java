/*
 * Shows the privacy policy as a list. On creation, after a connectivity check, it fetches the
 * policy entries and hands them to PrivacyListAdapter. It swaps in an empty-state view when there
 * is nothing to show or the request fails. The back arrow in the action bar closes the screen.
 */
package com.evnerel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evnerel.Adapter.PrivacyListAdapter;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.Models.ConnectionDetector;
import com.evnerel.Models.privacy.Privacy;
import com.evnerel.Models.privacy.PrivacyPolicy;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private ApiInterface apiService;
    PrivacyListAdapter privacyListAdapter;
    private ConnectionDetector connectionDetector;
    /**
     * Captured at construction and passed to the adapter as its context.
     */
    private final Activity mActivity = this;
    private ShimmerRecyclerView rv_cat;
    private LinearLayout linear_empty;

    /**
     * Cleared before each fetch and filled from the response body.
     */
    List<PrivacyPolicy> privacyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imagelist);



        init();
    }

    private void init() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Privacy Policy");

        connectionDetector = new ConnectionDetector(getApplicationContext());
        apiService = ApiClient.getClient().create(ApiInterface.class);

        rv_cat = findViewById(R.id.rv_cat);
        linear_empty = findViewById(R.id.linear_empty);

        // The fetch runs only from onCreate, so users who are offline see just a toast and must
        // reopen the screen to retry.
        if (connectionDetector.isConnectingToInternet()) {
            ApiPrivacyPolicy();
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses a local progress dialog and dismisses it only if it is still showing, on both success
     * and failure.
     */
    private void ApiPrivacyPolicy() {
        privacyList.clear();
        ProgressDialog mProgressDialog = new ProgressDialog(PrivacyPolicyActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();
        apiService.privacy_policy().enqueue(new Callback<Privacy>() {
            @Override
            public void onResponse(Call<Privacy> call, Response<Privacy> response) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                if (response.body() != null) {
                    privacyList.addAll(response.body().getPrivacyPolicy());
                    // Entries are shown only when the response holds at least one. An empty list
                    // and a null body both hide the list and reveal linear_empty.
                    if (privacyList.size() > 0) {
                        privacyListAdapter = new PrivacyListAdapter(mActivity, privacyList);
                        rv_cat.setHasFixedSize(true);
                        rv_cat.setLayoutManager(new LinearLayoutManager(PrivacyPolicyActivity.this, LinearLayoutManager.VERTICAL, false));
                        rv_cat.setAdapter(privacyListAdapter);
                    } else {
                        rv_cat.setVisibility(View.GONE);
                        linear_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    rv_cat.setVisibility(View.GONE);
                    linear_empty.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<Privacy> call, Throwable t) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                // On a failed request the empty-state view replaces the list, and a toast reports
                // the error.
                rv_cat.setVisibility(View.GONE);
                linear_empty.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity; the call still falls through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


}
