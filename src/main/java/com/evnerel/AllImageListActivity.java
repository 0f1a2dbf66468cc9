/*
 * Loads one sub-category's templates from the server and shows them in a two-column grid, and a
 * tap opens CreateBannerCustomActivity on that template. onCreate reads category_id, category_name
 * and flag from the launching Intent, then calls ApiCall only when ConnectionDetector reports a
 * network; otherwise it just shows a toast. ApiCall sends product_images with the bearer token and
 * user id stored in FastSave. Its callback fills arraylisy, the list that the adapter and the tap
 * handler share. An empty answer or a failed request hides the grid and shows the empty view
 * instead.
 */
package com.evnerel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Adapter.AllImageListAdapter;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.Models.ConnectionDetector;
import com.evnerel.Models.Product.Datum;
import com.evnerel.Models.Product.ProductData;
import com.evnerel.utils.AppConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The templates of one sub-category in a grid; a tap opens the banner editor on that template.
 */
public class AllImageListActivity extends AppCompatActivity {

    private RecyclerView rv_cat;
    private LinearLayout linear_empty;
    private String category_id, category_name, flag;
    /**
     * Starts empty and is filled only by the callback below. The same list backs the adapter and
     * goes whole into the editor Intent, where it is serialized, so Datum has to stay
     * Serializable.
     */
    private final ArrayList<Datum> arraylisy = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagelist);

        // category_id and flag go unchanged into the request and the editor Intent; category_name
        // is used only as the title and is forwarded to the editor.
        category_id = getIntent().getStringExtra("category_id");
        category_name = getIntent().getStringExtra("category_name");
        flag = getIntent().getStringExtra("flag");

        // Needs a theme that supplies an action bar, because getSupportActionBar returns null
        // otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(category_name);

        rv_cat = findViewById(R.id.rv_cat);
        linear_empty = findViewById(R.id.linear_empty);

        // With no network no request is made, so the grid and the empty view keep the visibility
        // the layout gives them.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            ApiCall();
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void ApiCall() {
        ProgressDialog mProgressDialog = new ProgressDialog(AllImageListActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Both the token and the user id are read from FastSave, where LoginActivity stores them,
        // and each defaults to an empty string when absent.
        apiService.product_images("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""),
                FastSave.getInstance().getString(AppConstants.USER_ID, ""), flag, category_id).enqueue(new Callback<ProductData>() {
            @Override
            public void onResponse(Call<ProductData> call, Response<ProductData> response) {
                // The dialog is dismissed first in both callbacks, and the isShowing check skips a
                // dialog that is already closed.
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                // Retrofit gives a null body for a non-2xx answer, so that case and a missing data
                // field both leave the list empty and lead to the empty branch.
                if (response.body() != null && response.body().getData() != null) {
                    arraylisy.addAll(response.body().getData());
                }
                // With, say, 6 templates the grid shows 3 rows of 2; with 0 the grid is hidden.
                if (arraylisy.size() > 0) {
                    rv_cat.setLayoutManager(new GridLayoutManager(AllImageListActivity.this, 2));
                    // The listener gets the tapped adapter position, for example 3 for the fourth
                    // template. The editor receives it as pos together with the whole list as
                    // LIST.
                    rv_cat.setAdapter(new AllImageListAdapter(AllImageListActivity.this, arraylisy, position -> {
                        Intent intent = new Intent(AllImageListActivity.this, CreateBannerCustomActivity.class);
                        // On this route path is always sent empty.
                        intent.putExtra("path", "");
                        intent.putExtra("pos", position);
                        intent.putExtra("LIST", arraylisy);
                        intent.putExtra("category_name", category_name);
                        intent.putExtra("flag", flag);
                        startActivity(intent);
                    }));
                } else {
                    rv_cat.setVisibility(View.GONE);
                    linear_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ProductData> call, Throwable t) {
                // A transport or parsing failure shows the same empty view as an empty answer,
                // plus a toast.
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                rv_cat.setVisibility(View.GONE);
                linear_empty.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen; every item still goes on to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
