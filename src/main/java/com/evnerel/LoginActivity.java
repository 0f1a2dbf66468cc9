/*
 * Decides at start whether login is needed: if FastSave already holds a user id, it opens
 * DrawerMain1Activity without showing a layout; otherwise it shows a form for mobile number and
 * password. The login button checks both fields and the network, and then ApiCall posts them to
 * login. On status "1" with a data object, each AppConstants key is copied from data into FastSave
 * and the home screen opens. Any other answer shows the server's message as a toast.
 */
package com.evnerel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.Models.ConnectionDetector;
import com.evnerel.utils.AppConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. A stored user goes straight to DrawerMain1Activity; otherwise login by mobile
 * number and password, and the answer's data fields are kept under the AppConstants keys.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText edt_mobile, edt_password;
    private ConnectionDetector connectionDetector;
    private ApiInterface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any non-empty stored user id counts as logged in. Returning here skips setContentView
        // and all field setup, so nothing below may run on this path.
        if (FastSave.getInstance().getString(AppConstants.USER_ID, "").length() > 0) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        apiService = ApiClient.getClient().create(ApiInterface.class);

        edt_mobile = findViewById(R.id.edt_mobile);
        edt_password = findViewById(R.id.edt_password);
        Button btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(v -> {
            // The mobile number is trimmed for both the check and the request; the password is
            // not, so spaces in it are kept.
            if (edt_mobile.getText().toString().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_LONG).show();
            } else if (edt_password.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_LONG).show();
            } else if (connectionDetector.isConnectingToInternet()) {
                ApiCall();
            } else {
                Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ApiCall() {
        ProgressDialog mProgressDialog = new ProgressDialog(LoginActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();

        apiService.login(edt_mobile.getText().toString().trim(), edt_password.getText().toString())
                .enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                JsonObject body = response.body();
                if (body == null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                } else if (text(body, "status").equals("1") && body.has("data")) {
                    // Expects data to be a JSON object; Gson's getAsJsonObject throws if it is an
                    // array or a primitive.
                    JsonObject data = body.getAsJsonObject("data");
                    // The AppConstants keys are the answer's field names.
                    for (String key : new String[]{AppConstants.USER_ID, AppConstants.USER_NAME, AppConstants.USER_EMAIL,
                            AppConstants.USER_MNo, AppConstants.USER_GENDER, AppConstants.USER_DOB,
                            AppConstants.USER_CITY, AppConstants.access_token}) {
                        // A key missing from data is saved as an empty string and overwrites the
                        // earlier value. For example, an answer with no USER_ID field leaves the
                        // stored id empty, so the next launch shows this form again.
                        FastSave.getInstance().saveString(key, text(data, key));
                    }
                    openHome();
                } else {
                    // If the answer has no message field, the toast is empty.
                    Toast.makeText(getApplicationContext(), text(body, "message"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads key as a string, mapping both an absent key and JSON null to "". Numbers come back as
     * text, so 42 becomes "42".
     */
    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * finish removes the login screen, so Back from the home screen does not return here.
     */
    private void openHome() {
        startActivity(new Intent(LoginActivity.this, DrawerMain1Activity.class));
        finish();
    }
}
