/*
 * Lets the user type a message and send it to the server's feedback endpoint. The send button
 * checks, in order, that the text is not blank and that a network is present; then ApiCall posts
 * the text with the stored bearer token and user id. The server's message is shown as a toast, and
 * the screen closes only when status reads "1". Otherwise the user stays on the screen and can
 * send again.
 */
package com.evnerel;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.Models.ConnectionDetector;
import com.evnerel.utils.AppConstants;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a message through feedback and shows the server's message; closes when status is "1".
 */
public class FeedbackActivity extends AppCompatActivity {

    private EditText edt_message;
    private ConnectionDetector connectionDetector;
    /**
     * Created once in onCreate and reused for every send.
     */
    private ApiInterface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Feedback");

        connectionDetector = new ConnectionDetector(getApplicationContext());
        apiService = ApiClient.getClient().create(ApiInterface.class);

        edt_message = findViewById(R.id.edt_message);
        Button btn_send = findViewById(R.id.btn_send);
        // Blank means empty after trimming, so a message of only spaces is rejected, but an
        // accepted message is sent untrimmed.
        btn_send.setOnClickListener(v -> {
            if (edt_message.getText().toString().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Enter Your Feedback", Toast.LENGTH_LONG).show();
            } else if (connectionDetector.isConnectingToInternet()) {
                ApiCall();
            } else {
                Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ApiCall() {
        ProgressDialog mProgressDialog = new ProgressDialog(FeedbackActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();

        // The text is read at send time, so an edit made before tapping is included.
        apiService.feedback("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""),
                FastSave.getInstance().getString(AppConstants.USER_ID, ""),
                edt_message.getText().toString()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                JsonObject body = response.body();
                // A body without a message field shows nothing and skips the status check, so the
                // screen stays open.
                if (body != null && body.has("message")) {
                    Toast.makeText(getApplicationContext(), body.get("message").getAsString(), Toast.LENGTH_LONG).show();
                    // getAsString turns a numeric 1 into "1" as well, so either the string or the
                    // number closes the screen.
                    if (body.has("status") && body.get("status").getAsString().equals("1")) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or parsing failure keeps the typed text, so the user can send it
                // again.
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen without sending anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
