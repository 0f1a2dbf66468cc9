/*
 * Shows the signed-in user's business profiles, lets the user pick one as the active company, and
 * offers dialogs to create or edit a profile. onCreate loads the profile list when a user id is
 * stored. The add button and each row's edit action both go through Apicallcat, which fetches
 * business categories before it opens the create or update dialog. Both dialogs use the same
 * layout and the same field checks, and send multipart requests with the bearer token from
 * FastSave. The shared fields update_flag, image, imageupdate, bcat_id and mProgressDialog carry
 * state between the dialogs, the image picker result and the network callbacks.
 */
package com.evnerel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Adapter.ProfileListAdapter;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.Models.Category.CatData;
import com.evnerel.Models.Category.Datum;
import com.evnerel.Models.ConnectionDetector;
import com.evnerel.Models.cmpprofilelist.CompanyProfileList;
import com.evnerel.Models.cmpprofilelist.ProfileDatum;
import com.evnerel.utils.AppConstants;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBusinesslistActivity extends AppCompatActivity{
    /**
     * Profile rows; changeCompanyProfile gives it a new adapter each time the list arrives with at
     * least one entry.
     */
    RecyclerView list;
    private ConnectionDetector connectionDetector;
    /**
     * Shared by every request on this screen: each request replaces it with a new dialog, and each
     * callback dismisses whichever dialog the field holds when the callback runs.
     */
    ProgressDialog mProgressDialog;
    private ApiInterface apiService;
    /**
     * Logo views of the most recently opened create and update dialogs; onActivityResult writes
     * the picked image into one of them.
     */
    ImageView img_cmp,img_cmp_update;
    /**
     * image is the logo picked in a create dialog and must be non-null before a create request is
     * sent; it is not cleared when another create dialog opens. imageupdate is reset to null each
     * time an update dialog opens, and a non-null value makes the update upload a new logo.
     */
    File image,imageupdate;
    /**
     * Row index handed to the adapter on each rebuild; a row tap sets it just before the screen
     * closes.
     */
    int selectedCompanyProfile = 0;
    ExtendedFloatingActionButton btn_add_profile;
    /**
     * Replaced by the list from the server in getProfileListData; positions from the adapter's
     * select and edit callbacks index into it.
     */
    List<ProfileDatum> profilelistData = new ArrayList<ProfileDatum>();
    /**
     * update_flag decides where a picked image goes in onActivityResult: "0" means the update
     * dialog (img_cmp_update, imageupdate) and "1" means the create dialog (img_cmp, image).
     */
    String name = "", mobile_no = "", email = "",website = "", address = "",update_flag = "1",otp = "", mobileNumber = "";
    String LOADFLAG = "1";
    /**
     * Cleared and refilled by Apicallcat; spinner positions in both dialogs index into this list.
     */
    List<Datum> categoryList = new ArrayList<>();
    /**
     * Category id sent with create and update requests. Both dialogs share it, so the value it
     * holds when the submit button is pressed is what the server receives.
     */
    int bcat_id = 0;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_company_profile);
        // The Up arrow enabled here is handled in onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Business Profile");
        list=findViewById(R.id.list);
        btn_add_profile=findViewById(R.id.btn_add_profile);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        apiService = ApiClient.getClient().create(ApiInterface.class);
        if (FastSave.getInstance().getString(AppConstants.USER_ID, "").length() > 0) {getProfileListData();}

        btn_add_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" selects the create dialog; the position argument is not used on that path.
                Apicallcat("1",0);
            }
        });
    }

    /**
     * Loads business categories, then opens the create dialog when flagapi is "1" or the update
     * dialog for the given position for any other value. Both dialogs fill their spinner from
     * categoryList, so they are opened only after at least one category has arrived.
     */
    private void Apicallcat(String flagapi,int position) {
        // Clearing first keeps repeated taps from appending a second copy of the categories, which
        // would duplicate the spinner items.
        categoryList.clear();
        mProgressDialog = new ProgressDialog(MyBusinesslistActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();
        // The token is read from FastSave at call time, so a token stored after onCreate is still
        // used.
        Call<CatData> call = apiService.business_categories("Bearer " + FastSave.getInstance().getString(
                AppConstants.access_token, ""));
        call.enqueue(new Callback<CatData>() {
            @Override
            public void onResponse(Call<CatData> call, Response<CatData> response) {
                Log.e("responsehome--", response.toString());
                // Dismissed before a dialog is opened so the progress spinner does not stay above
                // the form.
                mProgressDialog.dismiss();
                if (response.body() != null) {
                    categoryList.addAll(response.body().getData());
                    // An empty category list opens no dialog and shows no message; the user only
                    // sees the progress dialog close.
                    if(categoryList.size()>0){
                        if(flagapi.equalsIgnoreCase("1")){
                            openCompanyProfileDialog();

                        }
                        else{
                            UpdateCompanyProfileDialog(position);
                        }

                    }
                }
            }
            @Override
            public void onFailure(Call<CatData> call, Throwable t) {
                // On a network failure no dialog opens and no message is shown.
                mProgressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is handled here; every item, including Up, is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the user's profiles, stores the first one's details as the default active company,
     * and builds the list adapter. It runs from onCreate and again after a successful update.
     */
    private void getProfileListData() {
        profilelistData.clear();
        // The list is emptied and any existing adapter refreshed before the request, so stale rows
        // are not shown while it runs.
        if (list.getAdapter() != null) list.getAdapter().notifyDataSetChanged();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();
        Call<CompanyProfileList> call = apiService.get_profile_data("Bearer " + FastSave.getInstance()
                        .getString(AppConstants.access_token, ""),
                FastSave.getInstance().getString(AppConstants.USER_ID, ""));

        call.enqueue(new Callback<CompanyProfileList>() {
            @Override
            public void onResponse(Call<CompanyProfileList> call, Response<CompanyProfileList> response) {
                // A response without a body, such as an HTTP error, only closes the progress
                // dialog; no message is shown and the list stays empty.
                if (response.body() == null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    return;
                }
                 // The field now points at the server's list object, which is the list the new
                 // adapter in changeCompanyProfile receives.
                 profilelistData = response.body().getData();
                if (profilelistData.size()>0){
                    // Copies the first profile's fields into FastSave as the active company. A
                    // null or empty value is stored as "", for example a null website gives
                    // COMPANY_WEBSITE = "". Tapping a row later overwrites these keys.
                    FastSave.getInstance().saveString(AppConstants.COMPANY_NAME, profilelistData.get(0).
                            getCompanyName() != null && profilelistData.get(0).getCompanyName().length() > 0 ?
                            profilelistData.get(0).getCompanyName() : "");
                    FastSave.getInstance().saveString(AppConstants.COMPANY_IMAGE, profilelistData.get(0).
                            getCompanyImage() != null && profilelistData.get(0).getCompanyImage().length() > 0 ?
                            profilelistData.get(0).getCompanyImage() : "");
                    FastSave.getInstance().saveString(AppConstants.COMPANY_ADDRESS, profilelistData.get(0).
                            getCompanyAddress() != null && profilelistData.get(0).getCompanyAddress().length() > 0 ?
                            profilelistData.get(0).getCompanyAddress() : "");
                    FastSave.getInstance().saveString(AppConstants.COMPANY_EMAIL, profilelistData.get(0).
                            getCompanyEmail() != null && profilelistData.get(0).getCompanyEmail().length() > 0 ?
                            profilelistData.get(0).getCompanyEmail() : "");
                    FastSave.getInstance().saveString(AppConstants.COMPANY_PHONE, profilelistData.get(0).
                            getCompanyPhone() != null && profilelistData.get(0).getCompanyPhone().length() > 0 ?
                            profilelistData.get(0).getCompanyPhone() : "");
                    FastSave.getInstance().saveString(AppConstants.COMPANY_WEBSITE, profilelistData.get(0).
                            getCompanyWebsite() != null && profilelistData.get(0).getCompanyWebsite().length() > 0 ?
                            profilelistData.get(0).getCompanyWebsite() : "");
                }
                // With zero profiles no adapter is built, so the view keeps the empty state from
                // the start of this method.
                if (profilelistData.size()>0){
                    changeCompanyProfile();
                }

                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<CompanyProfileList> call, Throwable t) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Only a transport failure shows this message; a null body is handled silently
                // above.
                Toast.makeText(MyBusinesslistActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void changeCompanyProfile() {
        // The adapter gets the current list, a select callback, an edit callback and the index of
        // the row to show as selected.
        ProfileListAdapter profileListAdapter =  new ProfileListAdapter(this, profilelistData,
                new ProfileListAdapter.OnClick() {
            @Override
            public void click(int position) {
                // Row tap: that profile's fields replace the stored active company values under
                // the same keys and rules as in getProfileListData, then the screen closes.
                selectedCompanyProfile = position;
                FastSave.getInstance().saveString(AppConstants.COMPANY_NAME, profilelistData.get(position).
                        getCompanyName() != null && profilelistData.get(position).getCompanyName().length() > 0 ?
                        profilelistData.get(position).getCompanyName() : "");
                FastSave.getInstance().saveString(AppConstants.COMPANY_IMAGE, profilelistData.get(position).
                        getCompanyImage() != null && profilelistData.get(position).getCompanyImage().length() > 0 ?
                        profilelistData.get(position).getCompanyImage() : "");
                FastSave.getInstance().saveString(AppConstants.COMPANY_ADDRESS, profilelistData.get(position).
                        getCompanyAddress() != null && profilelistData.get(position).getCompanyAddress().length() > 0 ?
                        profilelistData.get(position).getCompanyAddress() : "");
                FastSave.getInstance().saveString(AppConstants.COMPANY_EMAIL, profilelistData.get(position).
                        getCompanyEmail() != null && profilelistData.get(position).getCompanyEmail().length() > 0 ?
                        profilelistData.get(position).getCompanyEmail() : "");
                FastSave.getInstance().saveString(AppConstants.COMPANY_PHONE, profilelistData.get(position).
                        getCompanyPhone() != null && profilelistData.get(position).getCompanyPhone().length() > 0 ?
                        profilelistData.get(position).getCompanyPhone() : "");
                FastSave.getInstance().saveString(AppConstants.COMPANY_WEBSITE, profilelistData.get(position).
                        getCompanyWebsite() != null && profilelistData.get(position).getCompanyWebsite().length() > 0 ?
                        profilelistData.get(position).getCompanyWebsite() : "");
                finish();
            }
        }, new ProfileListAdapter.OnEditClick() {
            @Override
            public void click(int position) {
                // "2" is any value other than "1", so Apicallcat opens the update dialog for this
                // row once categories arrive.
                Apicallcat("2",position);
            }
        }, selectedCompanyProfile);
        list.setAdapter(profileListAdapter);
    }

    /**
     * Every RESULT_OK result is treated as an image pick. update_flag, set just before the picker
     * starts, decides which dialog's image view and file receive it. The File is built from the
     * URI's path. A screen recreated while the picker was open has no dialog, so the image is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // update_flag "0" means the image was picked from the update dialog
            if (update_flag.equals("0")){
                img_cmp_update.setImageURI(data.getData());
                imageupdate = new File(data.getData().getPath());
            }else if (img_cmp != null){
                img_cmp.setImageURI(data.getData());
                image = new File(data.getData().getPath());
            }


        }
    }

    /**
     * Builds the full-screen create dialog. img_cmp is pointed at this dialog's logo view so
     * onActivityResult can show the picked image in it. Submitting validates the form and sends
     * add_company_profile.
     */
    public void openCompanyProfileDialog() {
        final Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.company_profile_dialog);
        // The window is stretched to fill the screen in both directions; the attributes read
        // before setLayout are set back afterwards.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        img_cmp = dialog.findViewById(R.id.img_cmp);
        EditText edt_name = dialog.findViewById(R.id.edt_name);
        EditText edt_mno = dialog.findViewById(R.id.edt_mno);
        EditText edt_email = dialog.findViewById(R.id.edt_email);
        EditText edt_web = dialog.findViewById(R.id.edt_web);
        EditText edt_address = dialog.findViewById(R.id.edt_address);
        EditText edt_city = dialog.findViewById(R.id.edt_city);
        Spinner spinner_bscat = dialog.findViewById(R.id.spinner_bscat);

        // Apicallcat opens this dialog only when categories exist, so the spinner is normally
        // filled; with an empty list it would stay blank and bcat_id would keep its old value.
        if (categoryList.size() > 0) {
            List<String> spinnerItems = new ArrayList<>();
            for (int i = 0; i < categoryList.size(); i++) {
                spinnerItems.add(categoryList.get(i).getCategoryName());
            }
            // Spinner items are built in the same order as categoryList, so a spinner
            // position indexes that list directly.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(MyBusinesslistActivity.this,
                    android.R.layout.simple_spinner_item, spinnerItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_bscat.setAdapter(adapter);
            spinner_bscat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                     // The spinner position picks the category at the same index, for example
                     // position 2 sends categoryList.get(2).getId().
                     bcat_id = categoryList.get(position).getId();
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });
        }
        img_cmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "1" before the picker starts routes its result to img_cmp and image.
                update_flag = "1";
                ImagePicker.Companion.with(MyBusinesslistActivity.this)
                        .start();
            }
        });
        dialog.findViewById(R.id.text_create_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text fields are read at press time into the shared fields; the city is read
                // later, when the request is built.
                name = edt_name.getText().toString();
                mobile_no = edt_mno.getText().toString();
                email = edt_email.getText().toString();
                website = edt_web.getText().toString();
                address = edt_address.getText().toString();
                // The checks run in order and the first failing one shows its toast and stops the
                // submit; website and city are not checked and are sent exactly as typed, even
                // when empty.
                if (!new ConnectionDetector(MyBusinesslistActivity.this).isConnectingToInternet()) {
                    Toast.makeText(MyBusinesslistActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                } else if (name.isEmpty()) {
                    Toast.makeText(MyBusinesslistActivity.this, "Enter Name", Toast.LENGTH_LONG).show();
                } else if (mobile_no.isEmpty()) {
                    Toast.makeText(MyBusinesslistActivity.this, "Enter Mobile number", Toast.LENGTH_LONG).show();
                } else if (!android.util.Patterns.PHONE.matcher(mobile_no).matches()) {
                    Toast.makeText(MyBusinesslistActivity.this, "Enter Valid Mobile number", Toast.LENGTH_LONG).show();
                } else if (email.isEmpty()) {
                    Toast.makeText(MyBusinesslistActivity.this, "Enter Email", Toast.LENGTH_LONG).show();
                }else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(MyBusinesslistActivity.this, "Enter Valid Email", Toast.LENGTH_LONG).show();
                } else if (address.isEmpty()) {
                    Toast.makeText(MyBusinesslistActivity.this, "Enter Address", Toast.LENGTH_LONG).show();
                } else if (image == null) {
                    Toast.makeText(MyBusinesslistActivity.this, "Select Business Logo", Toast.LENGTH_LONG).show();
                } else {
                    mProgressDialog = new ProgressDialog(MyBusinesslistActivity.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Please Wait...");
                    mProgressDialog.show();

                    MultipartBody.Part imageup = null;
                    if (image != null) {
                        // The picked file is sent as a form part named "logo" with the file's own
                        // name.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), image);
                        imageup = MultipartBody.Part.createFormData("logo", image.getName(), requestBody);
                    }

                    // The arguments must follow the order of ApiInterface.add_company_profile:
                    // token, user id, category, logo, name, address, email, phone, city, website.
                    // Text values go as text/plain parts.
                    Call<JsonObject> call = apiService.add_company_profile("Bearer " + FastSave.getInstance().getString(
                                    AppConstants.access_token, ""),
                            RequestBody.create(MediaType.parse("text/plain"), FastSave.getInstance().getString(AppConstants.USER_ID, "")),

                            RequestBody.create(MediaType.parse("text/plain"), bcat_id+""),
                            imageup,
                            RequestBody.create(MediaType.parse("text/plain"), name),
                            RequestBody.create(MediaType.parse("text/plain"), address),
                            RequestBody.create(MediaType.parse("text/plain"), email),
                            RequestBody.create(MediaType.parse("text/plain"), mobile_no),
                            RequestBody.create(MediaType.parse("text/plain"), edt_city.getText().toString()),
                            RequestBody.create(MediaType.parse("text/plain"), website));



                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.e("response-people_add--", response.toString());
                            if (mProgressDialog.isShowing()) {mProgressDialog.dismiss();}
                            if (response.body() != null) {
                                JSONObject object = null;
                                try {
                                    // The Gson body is turned back into text and parsed with
                                    // org.json; a missing "success" or "message" key throws
                                    // JSONException, which is only logged, so no toast appears.
                                    object = new JSONObject(response.body().toString());
                                    if (object.getBoolean("success")) {
                                        // On success the app restarts at DrawerMain1Activity, and
                                        // finishAffinity closes this screen and the activities
                                        // beneath it in the task.
                                        dialog.dismiss();
                                        Intent intent=new Intent(MyBusinesslistActivity.this,DrawerMain1Activity.class);
                                        startActivity(intent);
                                        finishAffinity();
                                    }
                                    // The server's message is shown on both success and failure
                                    // responses.
                                    Toast.makeText(MyBusinesslistActivity.this, object.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (mProgressDialog.isShowing()) {mProgressDialog.dismiss();}
                            // A transport failure leaves the dialog open with its input, so the
                            // user can press submit again.
                            Toast.makeText(MyBusinesslistActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

        dialog.show();
    }

    /**
     * Builds the update dialog from the profile at this position in profilelistData, pre-filling
     * the form, category and logo. Submitting sends update_profile_data with a newly picked logo,
     * or update_profile_data_keep_logo otherwise, then reloads the list on success.
     */
    public void UpdateCompanyProfileDialog(int position) {
        // Cleared so a logo picked for a different profile is not uploaded with this one.
        imageupdate = null;
        final Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.company_profile_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        // Same layout as the create dialog; its logo view is kept in img_cmp_update, where
        // onActivityResult writes when update_flag is "0".
        img_cmp_update = dialog.findViewById(R.id.img_cmp);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView text_create_profile = dialog.findViewById(R.id.text_create_profile);
        EditText edt_name = dialog.findViewById(R.id.edt_name);
        EditText edt_mno = dialog.findViewById(R.id.edt_mno);
        EditText edt_email = dialog.findViewById(R.id.edt_email);
        EditText edt_web = dialog.findViewById(R.id.edt_web);
        EditText edt_address = dialog.findViewById(R.id.edt_address);
        EditText edt_city = dialog.findViewById(R.id.edt_city);

        Spinner spinner_bscat = dialog.findViewById(R.id.spinner_bscat);
         // The stored category id must be decimal text, for example "7" gives 7; Integer.parseInt
         // throws NumberFormatException for anything else.
         bcat_id = Integer.parseInt(profilelistData.get(position).getBusiness_category_id());
        Log.e("bcat_id",""+bcat_id);
        if (categoryList.size() > 0) {
            List<String> spinnerItems = new ArrayList<>();
            for (int i = 0; i < categoryList.size(); i++) {
                spinnerItems.add(categoryList.get(i).getCategoryName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(MyBusinesslistActivity.this,
                    android.R.layout.simple_spinner_item, spinnerItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_bscat.setAdapter(adapter);
            // Preselects the category whose id text equals bcat_id, for example bcat_id 7 with ids
            // [3, 7, 9] selects position 1. If none matches, the spinner keeps its first item.
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).getId().toString().equals(bcat_id+"")) {
                    spinner_bscat.setSelection(i);
                    break;
                }
            }

            // Choosing a category later overwrites the stored id with that of the chosen item.
            spinner_bscat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    bcat_id = categoryList.get(position).getId();
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }


        img_cmp_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the picker result to img_cmp_update and imageupdate.
                update_flag = "0";
                ImagePicker.Companion.with(MyBusinesslistActivity.this)
                        .start();

            }
        });


        // The logo is loaded from ApiClient.IMAGE_URL plus the stored image value, with the
        // launcher icon as placeholder; a null value leaves the layout's default image.
        if (profilelistData.get(position).getCompanyImage() != null){
            Picasso.get()
                    .load(ApiClient.IMAGE_URL + profilelistData.get(position).getCompanyImage())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(img_cmp_update);
        }
        // The create layout is reused, so only the title and button text change.
        txtTitle.setText("Update Your Business Profile");
        text_create_profile.setText("Update Profile");
        edt_name.setText(profilelistData.get(position).getCompanyName());
        edt_mno.setText(profilelistData.get(position).getCompanyPhone());
        edt_email.setText(profilelistData.get(position).getCompanyEmail());
        edt_web.setText(profilelistData.get(position).getCompanyWebsite());
        edt_address.setText(profilelistData.get(position).getCompanyAddress());
        // City is pre-filled here, though the submit checks do not require it.
        edt_city.setText(profilelistData.get(position).getCity());

        dialog.findViewById(R.id.text_create_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ordered checks as the create dialog, minus the logo check, since an update
                // can keep the current logo.
                name = edt_name.getText().toString();
                mobile_no = edt_mno.getText().toString();
                email = edt_email.getText().toString();
                website = edt_web.getText().toString();
                address = edt_address.getText().toString();
                if (!new ConnectionDetector(MyBusinesslistActivity.this).isConnectingToInternet()) {
                    Toast.makeText(MyBusinesslistActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                } else if (name.isEmpty()) {
                    Toast.makeText(MyBusinesslistActivity.this, "Enter Name", Toast.LENGTH_LONG).show();
                } else if (mobile_no.isEmpty()) {
                    Toast.makeText(MyBusinesslistActivity.this, "Enter Mobile number", Toast.LENGTH_LONG).show();
                } else if (!android.util.Patterns.PHONE.matcher(mobile_no).matches()) {
                    Toast.makeText(MyBusinesslistActivity.this, "Enter Valid Mobile number", Toast.LENGTH_LONG).show();
                } else if (email.isEmpty()) {
                    Toast.makeText(MyBusinesslistActivity.this, "Enter Email", Toast.LENGTH_LONG).show();
                }else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(MyBusinesslistActivity.this, "Enter Valid Email", Toast.LENGTH_LONG).show();
                } else if (address.isEmpty()) {
                    Toast.makeText(MyBusinesslistActivity.this, "Enter Address", Toast.LENGTH_LONG).show();
                }  else {
                    mProgressDialog = new ProgressDialog(MyBusinesslistActivity.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Please Wait...");
                    mProgressDialog.show();
                    Call<JsonObject> call = null;
                    // A newly picked logo goes to update_profile_data as the "logo" file part.
                    // Otherwise update_profile_data_keep_logo sends the existing image value as
                    // text, or "" when there is none.
                    if (imageupdate != null){
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageupdate);
                        MultipartBody.Part  imageup = MultipartBody.Part.createFormData("logo",
                                imageupdate.getName(), requestBody);

                        // The profile id is passed as a plain String, not a RequestBody, unlike
                        // the other fields; the order must match ApiInterface.update_profile_data.
                        call = apiService.update_profile_data("Bearer " + FastSave.getInstance().getString(
                                        AppConstants.access_token, ""),
                                RequestBody.create(MediaType.parse("text/plain"), bcat_id+""),
                                profilelistData.get(position).getId()+"",
                                RequestBody.create(MediaType.parse("text/plain"),
                                        FastSave.getInstance().getString(AppConstants.USER_ID, "")),
                                imageup,
                                RequestBody.create(MediaType.parse("text/plain"), name),
                                RequestBody.create(MediaType.parse("text/plain"), address),
                                RequestBody.create(MediaType.parse("text/plain"), email),
                                RequestBody.create(MediaType.parse("text/plain"), mobile_no),
                                RequestBody.create(MediaType.parse("text/plain"), edt_city.getText().toString()),
                                RequestBody.create(MediaType.parse("text/plain"), website));

                    }else {
                        // This local string hides the field image, so the create dialog's picked
                        // file is not used here.
                        String image = "";
                        if (profilelistData.get(position).getCompanyImage() != null &&
                                profilelistData.get(position).getCompanyImage().length()>0){
                            image = profilelistData.get(position).getCompanyImage();
                        }
                        // Same field order as the upload path, with the existing image value sent
                        // as text in place of the file part.
                        call = apiService.update_profile_data_keep_logo("Bearer " + FastSave.getInstance().getString(
                                        AppConstants.access_token, ""),
                                RequestBody.create(MediaType.parse("text/plain"), bcat_id+""),
                                profilelistData.get(position).getId()+"",
                                RequestBody.create(MediaType.parse("text/plain"),
                                        FastSave.getInstance().getString(AppConstants.USER_ID, "")),

                                RequestBody.create(MediaType.parse("text/plain"), image),

                                RequestBody.create(MediaType.parse("text/plain"), name),
                                RequestBody.create(MediaType.parse("text/plain"), address),
                                RequestBody.create(MediaType.parse("text/plain"), email),
                                RequestBody.create(MediaType.parse("text/plain"), mobile_no),
                                RequestBody.create(MediaType.parse("text/plain"), edt_city.getText().toString()),
                                RequestBody.create(MediaType.parse("text/plain"), website));
                    }





                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.e("response-people_add--", response.toString());
                            if (mProgressDialog.isShowing()) {mProgressDialog.dismiss();}
                            if (response.body() != null) {
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(response.body().toString());
                                    if (object.getBoolean("success")) {
                                        // On success the dialog closes and the list reloads, so
                                        // the edited row appears with its new values while the
                                        // screen stays open.
                                        dialog.dismiss();
                                        getProfileListData();
                                    }
                                    Toast.makeText(MyBusinesslistActivity.this, object.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (mProgressDialog.isShowing()) {mProgressDialog.dismiss();}
                            // A transport failure keeps the dialog and its input, so the update
                            // can be sent again.
                            Toast.makeText(MyBusinesslistActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

        dialog.show();
    }

}
