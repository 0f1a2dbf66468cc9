/*
 * Lets the signed-in user edit their profile: name, gender, date of birth and address, with email
 * shown from stored values. Fields are prefilled from values kept in FastSave, and date of birth
 * is picked through a date dialog. Save is handled in onClick, which requires a connection and a
 * non-blank name before ApiCall sends the profile with the stored bearer token and user id. On any
 * non-null reply the entered values are written back to FastSave, and the main drawer screen is
 * started as a new task.
 */
package com.evnerel;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.Models.ConnectionDetector;
import com.evnerel.utils.AppConstants;
import com.evnerel.utils.CommanUtilsApp;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private EditText edt_name,edt_email,edt_gender, edt_address;
    private TextView txtTitle;

    private ImageView imgBlur;
    private RadioButton radioButton,radioButton2;

    private RadioGroup radioSexGroup;
    private RadioButton radioSexButton;

    private TextView text_create_profile,edt_mno,edt_dob;


    private ConnectionDetector connectionDetector;
    private ApiInterface apiService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);


        radioSexGroup = findViewById(R.id.radioGroup);
        radioButton = findViewById(R.id.radioButton);
        radioButton2 = findViewById(R.id.radioButton2);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("My Profile");

        connectionDetector = new ConnectionDetector(getApplicationContext());
        apiService = ApiClient.getClient().create(ApiInterface.class);



        findViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);

    }


    private void findViews() {
        imgBlur = findViewById(R.id.imgBlur);
        txtTitle = findViewById(R.id.txtTitle);
        edt_name = findViewById(R.id.edt_name);
        edt_mno = findViewById(R.id.edt_mno);
        edt_email = findViewById(R.id.edt_email);
        edt_gender = findViewById(R.id.edt_gender);
        edt_dob = findViewById(R.id.edt_dob);

        // The dialog opens on today's date each time. It writes the pick as zero-padded
        // dd-MM-yyyy; DatePicker months are 0-based, so for day 7, month index 0, the text starts
        // "07-01-".
        edt_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(MyProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        edt_dob.setText(String.format("%02d", dayOfMonth) + "-" + String.format("%02d", monthOfYear + 1) + "-" + year);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        edt_address = findViewById(R.id.edt_address);

        text_create_profile = findViewById(R.id.text_create_profile);

        // Each field is prefilled only when its stored value has text.
        if (CommanUtilsApp.isNotEmpty(FastSave.getInstance().getString(AppConstants.USER_NAME, ""))) {
            edt_name.setText(FastSave.getInstance().getString(AppConstants.USER_NAME, ""));
        }
        if (CommanUtilsApp.isNotEmpty(FastSave.getInstance().getString(AppConstants.USER_MNo, ""))) {
            edt_mno.setText(FastSave.getInstance().getString(AppConstants.USER_MNo, ""));
        }
        if (CommanUtilsApp.isNotEmpty(FastSave.getInstance().getString(AppConstants.USER_EMAIL, ""))) {
            edt_email.setText(FastSave.getInstance().getString(AppConstants.USER_EMAIL, ""));
        }
        // Gender is matched case-insensitively against "male", which checks the first button; any
        // other non-empty value checks the second. ApiCall saves the checked button's label, so
        // the next prefill depends on that label text.
        if (CommanUtilsApp.isNotEmpty(FastSave.getInstance().getString(AppConstants.USER_GENDER, ""))) {

            if(FastSave.getInstance().getString(AppConstants.USER_GENDER, "").toLowerCase().equals("male"))
            {
                radioButton.setChecked(true);
            }
            else
            {
                radioButton2.setChecked(true);
            }
        }
        if (CommanUtilsApp.isNotEmpty(FastSave.getInstance().getString(AppConstants.USER_DOB, ""))) {
            edt_dob.setText(FastSave.getInstance().getString(AppConstants.USER_DOB, ""));
        }
        if (CommanUtilsApp.isNotEmpty(FastSave.getInstance().getString(AppConstants.USER_CITY, ""))) {
            edt_address.setText(FastSave.getInstance().getString(AppConstants.USER_CITY, ""));
        }


        text_create_profile.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == text_create_profile) {

            // Without a connection, tapping save does nothing and shows no message.
            if (connectionDetector.isConnectingToInternet()) {

                // Only the name is required, after trimming; the other fields may be empty.
                if (edt_name.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter Your Name", Toast.LENGTH_LONG).show();
                } else {
                    ApiCall();
                }

            }

        }
    }

    private void ApiCall() {
        // Gender is read from whichever radio button is checked at the moment of saving.
        radioSexButton = findViewById(radioSexGroup.getCheckedRadioButtonId());

        ProgressDialog mProgressDialog = new ProgressDialog(MyProfileActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();

        // Values are sent as typed, without trimming. The date of birth is whatever text the dob
        // field holds.
        Call<JsonObject> call = apiService.profile_update("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""),
                FastSave.getInstance().getString(AppConstants.USER_ID, ""), edt_name.getText().toString(),
                edt_email.getText().toString(),radioSexButton.getText().toString(),
                edt_dob.getText().toString(),edt_address.getText().toString());
       call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                // Any non-null body counts as success; its content is not read before the values
                // are stored.
                if (response.body() != null) {

                    try {
                        // The stored values become the source for the next prefill in findViews.
                        FastSave.getInstance().saveString(AppConstants.USER_NAME, edt_name.getText().toString());
                        FastSave.getInstance().saveString(AppConstants.USER_EMAIL, edt_email.getText().toString());
                        FastSave.getInstance().saveString(AppConstants.USER_GENDER, radioSexButton.getText().toString());
                        FastSave.getInstance().saveString(AppConstants.USER_DOB, edt_dob.getText().toString());
                        FastSave.getInstance().saveString(AppConstants.USER_CITY, edt_address.getText().toString());

                        Intent intent = new Intent(MyProfileActivity.this, DrawerMain1Activity.class);
                        startActivity(intent);
                        finishAffinity();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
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
     * mYear, mMonth and mDay hold the date the dob dialog opens on, and are reset to today on each
     * tap.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Writes the chosen date using the locale's full date style. This differs from the dd-MM-yyyy
     * text written by the dialog in findViews.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, dayOfMonth);

        String currentDateString = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());

        edt_dob.setText(currentDateString);

    }
}
