/*
 * Builds a branded banner: an image from the passed list is shown in a square frame, frame
 * elements fetched from the server are laid over it as text and logo views filled from the chosen
 * company profile, and the composed frame can be saved as a PNG, shared, and reported to the
 * server. Control runs from onCreate through setUpImageList, which loads the item at pos either at
 * once (type "2") or after a plan-expiry check, then SetMainImage, which starts getFrameData,
 * whose response starts getProfileListData. Company name, phone, email, address, website and logo
 * live in FastSave; setSavedData writes them from a profile, while addText, addImage and
 * openTextEditDialog read or update them. Text edits go to selectedSticker when it is set,
 * otherwise to clickedTextView, through the bottom text editor and the font and color adapters.
 * Image pickers for overlays and for the profile dialogs share one onActivityResult, which routes
 * each result by update_flag, clickedImage and img_cmp.
 */
package com.evnerel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Layout;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Adapter.FrameDataListAdapter;
import com.evnerel.Adapter.FrameSelectedDataViewAdapter;
import com.evnerel.Adapter.ProfileListAdapter;
import com.evnerel.Adapter.TopImageListAdapter;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.Models.Category.CatData;
import com.evnerel.Models.ConnectionDetector;
import com.evnerel.Models.Product.Datum;
import com.evnerel.Models.cmpprofilelist.CompanyProfileList;
import com.evnerel.Models.cmpprofilelist.ProfileDatum;
import com.evnerel.Models.framee.Frame;
import com.evnerel.Models.framee.FrameDat;
import com.evnerel.databinding.ActivityCreateBannerBinding;
import com.evnerel.multiTouch.MultiTouchListener;
import com.evnerel.multiTouch.OnSingleAndDoubleTapListener;
import com.evnerel.textSticker.Font;
import com.evnerel.textSticker.TextStickerView;
import com.evnerel.utils.AppConstants;
import com.evnerel.utils.CommanUtilsApp;
import com.evnerel.utils.Permission;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateBannerCustomActivity extends AppCompatActivity {

    ActivityCreateBannerBinding binding;
    /**
     * Row adapter for the elements of the current frame group; SetFrameData rebuilds it, and
     * picking a profile in changeCompanyProfile calls notifyDataSetChanged on it so its rows show
     * the new profile data.
     */
    FrameSelectedDataViewAdapter adapter;
    /**
     * Items from the "LIST" extra; pos indexes into this list and is changed by taps in the top
     * image strip.
     */
    List<Datum> imgelist = new ArrayList<>();
    List<ProfileDatum> profilelistData = new ArrayList<>();
    /**
     * Frame groups returned by GetFrameData, each holding its own list of Frame elements; the
     * frame list adapter and SetFrameData index into it by group position.
     */
    List<com.evnerel.Models.framee.Datum> listframee = new ArrayList<>();
    /**
     * Elements of the group currently drawn; addElements walks it in order, so the i-th entry
     * becomes the i-th view in viewList.
     */
    List<Frame> framedata = new ArrayList<>();
    /**
     * Views made by addImage and addText, in the same order as framedata, so an element index from
     * the row adapter picks its view here; SetFrameData clears it together with frameElement so
     * both restart at index 0.
     */
    List<View> viewList = new ArrayList<>();
    /**
     * flag "2" makes getFrameData ask for "custom" frames and stops getProfileListData from
     * redrawing group 0 and applying profile 0; path is a local image file shown in the centered
     * overlay picture.
     */
    String path, category_name,flag;
    int pos;
    ProgressDialog mProgressDialog;
    private ApiInterface apiService;
    /**
     * Measured once in the layout listener of setUpFrame; frameWidth scales every element position
     * and size, and both values place new text stickers.
     */
    int frameHeight, frameWidth;
    /**
     * clickedTextView, clickedFrameData and clickedPos describe the last tapped frame text
     * element; the font and color lists and the edit button act on it whenever selectedSticker is
     * null.
     */
    TextView clickedTextView;
    private InterstitialAd interstitial;
    Frame clickedFrameData;
    int clickedPos;
    boolean isEarned = false;
    String name = "", mobile_no = "", email = "", address = "",website="";
    /**
     * Logo files picked in the create (image) and update (imageupdate) profile dialogs; the create
     * request is refused while image is null, and a null imageupdate selects the keep-logo update
     * call.
     */
    File image, imageupdate;
    /**
     * img_cmp and img_cmp_update are the logo previews of the two profile dialogs; clickedImage is
     * an overlay picture waiting for a picker result, cleared once that result is applied.
     */
    ImageView img_cmp, img_cmp_update, clickedImage;
    /**
     * "0" only while the update dialog's logo picker is open, so onActivityResult sends the result
     * there; it resets to "1" once the result arrives.
     */
    String update_flag = "1";
    /**
     * Scratch values that addElements fills for each element before handing them to addImage or
     * addText.
     */
    int w, h, y, x, size;
    int count = 1;
    Bitmap bitmap;
    int width, height;
    List<com.evnerel.Models.Category.Datum> categoryList = new ArrayList<>();
    /**
     * Business category id sent with profile create and update requests; the spinner listeners set
     * it, and UpdateCompanyProfileDialog first seeds it from the edited profile.
     */
    int bcat_id = 0;
    /**
     * "1" when the export was started from the share item, so onPostExecute opens a share chooser
     * after saving; "0" for a plain download.
     */
    String flagshare = "0";
    /**
     * textSticker is the sticker most recently made by createTextStickView; selectedSticker is the
     * one chosen for editing, and while it is non-null the font, color and edit actions go to it
     * instead of clickedTextView.
     */
    TextStickerView textSticker,selectedSticker;
     /**
      * Index into profilelistData that the profile chooser marks as current; a tap in the chooser
      * updates it.
      */
     int selectedCompanyProfile=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before setUpImageList runs, because it indexes imgelist with pos
        // at once; the cast assumes "LIST" holds a serializable list of Datum.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_banner);
        path = getIntent().getStringExtra("path");
        pos = getIntent().getIntExtra("pos", 0);
        imgelist = (List<Datum>) getIntent().getSerializableExtra("LIST");
        category_name = getIntent().getStringExtra("category_name");
        flag = getIntent().getStringExtra("flag");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("" + category_name);

        // apiService must exist before setUpImageList, which may start the plan check request
        // straight away.
        apiService = ApiClient.getClient().create(ApiInterface.class);

        setUpImageList();
        setUpFrame();
        setUpTextEditor();
        SetAdMob();
    }

    /**
     * plan_flag "0" hides the banner and loads no interstitial; any other value loads the banner
     * and an interstitial with flag "0", which only shows the ad and starts no export.
     */
    private void SetAdMob() {
        AdView adView = findViewById(R.id.adView);
        if (AppConstants.plan_flag.equals("0")) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            loadAd("0");//Admob
        }
    }

    /**
     * Ads and export are chained: the interstitial is shown from onAdLoaded. With flag "1",
     * showing it also starts DownloadImage, as does an interstitial that fails to load.
     */
    private void loadAd(String flag) {
        // Each call builds a new InterstitialAd and replaces the field, so showInterstitial always
        // checks the most recent one; the listener keeps the flag it was created with.
        MobileAds.initialize(this, getString(R.string.app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.inst_id));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial(flag);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (flag.equals("1")) {
                    new DownloadImage().execute();
                }
            }
        });
    }

    /**
     * Called from onAdLoaded, so isLoaded is normally true here; show() does not wait for the ad
     * to close, so with flag "1" the export starts while the ad is on screen.
     */
    private void showInterstitial(String flag) {
        if (interstitial.isLoaded()) {
            interstitial.show();
            if (flag.equals("1")) {
                new DownloadImage().execute();
            }
        }
    }

    /**
     * Clears both overlay containers, then adds the single movable picture only when the item at
     * pos has image type "Custom"; the zero arguments are not read by addSelectedImage, which
     * sizes itself from frameMain.
     */
    private void setImageData(Datum datum) {
        binding.frameSelectedData.removeAllViews();
        binding.frameSelectedData.requestLayout();
        binding.frameSelectedImages.removeAllViews();
        binding.frameSelectedImages.requestLayout();

        if (CommanUtilsApp.isNotEmpty(imgelist.get(pos).getImage_type()) && imgelist.get(pos).getImage_type().equals("Custom")) {
            addSelectedImage(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The download icon is scaled so its longer side is at most 52 pixels; the item at menu
        // index 1 gets it, which depends on the item order in menu_main.
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.download);
        Bitmap resizedBitmap = resizeBitmapImageFn(originalBitmap, 52);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), resizedBitmap);
        menu.getItem(1).setIcon(drawable);

        return true;
    }

    /**
     * Scales down only along the longer side and keeps the aspect ratio; a square source takes the
     * height branch. Example with 52: a 200x100 bitmap gives rate 0.26, so it becomes 52x26; a
     * 40x30 bitmap keeps its size, though createScaledBitmap still runs.
     */
    private Bitmap resizeBitmapImageFn(Bitmap bmpSource, int maxResolution) {
        int iWidth = bmpSource.getWidth();
        int iHeight = bmpSource.getHeight();
        int newWidth = iWidth;
        int newHeight = iHeight;
        float rate = 0.0f;

        if (iWidth > iHeight) {
            if (maxResolution < iWidth) {
                rate = maxResolution / (float) iWidth;
                newHeight = (int) (iHeight * rate);
                newWidth = maxResolution;
            }
        } else {
            if (maxResolution < iHeight) {
                rate = maxResolution / (float) iHeight;
                newWidth = (int) (iWidth * rate);
                newHeight = maxResolution;
            }
        }

        return Bitmap.createScaledBitmap(bmpSource, newWidth, newHeight, true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Download and share take the same path and differ only in flagshare, which onPostExecute
        // reads; on a paid plan (plan_flag not "0") the export starts from the interstitial
        // callbacks instead of here.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.menuDownload:
                if (Permission.checkPermission(CreateBannerCustomActivity.this)) {
                    flagshare = "0";
                    if (!AppConstants.plan_flag.equals("0")) {
                        loadAd("1");//Admob
                    } else {
                        new DownloadImage().execute();
                    }
                }
                return true;

            case R.id.mn_sharee:
                if (Permission.checkPermission(CreateBannerCustomActivity.this)) {
                    flagshare = "1";
                    if (!AppConstants.plan_flag.equals("0")) {
                        loadAd("1");//Admob
                    } else {
                        new DownloadImage().execute();
                    }
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The listener runs once, after the first layout, and removes itself; frameWidth and
     * frameHeight are taken before the height is changed, so frameHeight holds the height from
     * before the frame became square.
     */
    private void setUpFrame() {
        ViewTreeObserver viewTreeObserver = binding.frameMain.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                frameWidth = binding.frameMain.getMeasuredWidth();
                frameHeight = binding.frameMain.getMeasuredHeight();

                // Make the frame square
                binding.frameMain.getLayoutParams().height = binding.frameMain.getMeasuredWidth();
                binding.frameMain.requestLayout();

                // Before JELLY_BEAN the removal method had the older removeGlobalOnLayoutListener
                // name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    binding.frameMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    binding.frameMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // The overlay containers are reset only now, when frameMain has a measured size,
                // because addSelectedImage sizes its picture from that size.
                setImageData(imgelist.get(pos));
            }
        });
    }

    private void setUpImageList() {
        // With an empty list no image is loaded and the strip gets no adapter; type "2" items load
        // at once, others only after the plan check reports status "0".
        binding.lvCustom.setVisibility(View.GONE);

        if (imgelist.size() > 0) {
            if(imgelist.get(pos).getType().toString().equals("2")){
                SetMainImage();
            }else {
                ApicallPlanCheck();
            }

            binding.listImages.setAdapter(new TopImageListAdapter(CreateBannerCustomActivity.this, imgelist, new TopImageListAdapter.OnClick() {
                @Override
                public void click(int pos) {
                    // The click parameter shadows the field, so the qualified this is needed to
                    // move the activity's pos to the tapped item.
                    CreateBannerCustomActivity.this.pos = pos;

                    if(imgelist.get(CreateBannerCustomActivity.this.pos).getType().toString().equals("2")){
                        SetMainImage();
                    }else {
                        ApicallPlanCheck();
                    }
                }
            }));

        }
    }

    /**
     * Sends the user id and today's date in the dd-MM-yyyy format; status "1" or "2" opens
     * PlanActivity with flag "1" and leaves the image unloaded, status "0" loads it, and any other
     * status only closes the dialog.
     */
    private void ApicallPlanCheck() {
        Log.e("uis", FastSave.getInstance().getString(AppConstants.USER_ID, ""));
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date resultdate = new Date();
        Calendar.getInstance();
        String ss = sdf.format(resultdate);

        // A local dialog, separate from the mProgressDialog field, so later requests that replace
        // the field cannot close this one early.
        ProgressDialog mProgressDialog = new ProgressDialog(CreateBannerCustomActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();

        apiService.plan_expiry_date(FastSave.getInstance().getString(AppConstants.USER_ID, ""),
                ss).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e(" exp--", response.toString());
                if (response.body() != null) {
                    try {
                        // A body without "status" throws JSONException, which is only logged; the
                        // dialog is still dismissed after the try block.
                        JSONObject jmain = new JSONObject(response.body().toString());
                        String status = jmain.getString("status");
                        Log.e("status exp--", status);
                        if (status.equals("1") || status.equals("2")) {
                            Toast.makeText(getApplicationContext(), "Purchase Plan to continue", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), PlanActivity.class);
                            intent.putExtra("flag", "1");
                            startActivity(intent);

                        } else if (status.equals("0")) {
                            SetMainImage();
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
     * Runs after each saved export; the reply is parsed only to log a parse failure and changes no
     * state.
     */
    private void Apicallupdatecount() {
        ProgressDialog mProgressDialog = new ProgressDialog(CreateBannerCustomActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();

        apiService.user_package_itemqty_update(FastSave.getInstance().getString(AppConstants.USER_ID, "")).
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Log.e(" exp--", response.toString());
                        if (response.body() != null) {
                            try {
                                new JSONObject(response.body().toString());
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
     * Shows the main image from IMAGE_URL plus the item's image name, resets the overlay layers,
     * and then fetches the frame groups for the same item.
     */
    private void SetMainImage(){
        Picasso.get().load(ApiClient.IMAGE_URL + imgelist.get(pos).getMainImage()).placeholder(R.mipmap.ic_launcher).into(binding.imgMain);

        setImageData(imgelist.get(pos));

        getFrameData();
    }

    /**
     * listframee is cleared before the request so a second image does not keep the groups of the
     * first; the field dialog is replaced here and again by getProfileListData when frames arrive.
     */
    private void getFrameData() {
        listframee.clear();
        mProgressDialog = new ProgressDialog(CreateBannerCustomActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();
        String flagapicat = "normal";
        if (flag.equals("2")) {
            flagapicat = "custom";
        } else {
            flagapicat = "normal";
        }

        apiService.GetFrameData(flagapicat, "" + imgelist.get(pos).getId()).enqueue(new Callback<FrameDat>() {
            @Override
            public void onResponse(Call<FrameDat> call, Response<FrameDat> response) {
                mProgressDialog.dismiss();
                // A null body only closes the dialog and leaves the previous element views on
                // screen; an empty list, or a first group with no frames, clears the element layer
                // instead.
                if (response.body() != null) {
                    listframee.addAll(response.body().getData());
                    if (listframee.size() > 0) {
                        framedata.clear();
                        // Only group 0 decides whether anything is drawn; if it has no frames, the
                        // other groups are never offered in the list.
                        framedata.addAll(listframee.get(0).getFrames());
                        if (framedata.size() > 0) {
                            Log.e("ggg","999");

                            // On the first load profilelistData is usually still empty, so
                            // SetFrameData draws the elements without the row adapter;
                            // getProfileListData calls it again for group 0 once profiles arrive,
                            // unless flag is "2".
                            SetFrameData(0);

                            binding.listFrame.setAdapter(new FrameDataListAdapter(CreateBannerCustomActivity.this, listframee, "2", new FrameDataListAdapter.OnClick() {
                                @Override
                                public void click(int pos) {
                                    SetFrameData(pos);
                                }
                            }));
                            getProfileListData();

                        } else {
                            Log.e("ggg1","999");
                            viewList.clear();
                            binding.frameElement.removeAllViews();
                            binding.frameElement.requestLayout();
                        }
                    } else {
                        Log.e("ggg2","999");
                        viewList.clear();
                        binding.frameElement.removeAllViews();
                        binding.frameElement.requestLayout();
                    }
                }
            }

            @Override
            public void onFailure(Call<FrameDat> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * pos here is a group index into listframee. The row adapter is built only when profiles are
     * loaded; a row tap pos1 takes the element and its view at the same index pos1, relying on
     * viewList being in framedata order.
     */
    private void SetFrameData(int pos){
        if(profilelistData.size() > 0) {
            binding.listFrameDataView.setVisibility(View.VISIBLE);

            adapter = new FrameSelectedDataViewAdapter(CreateBannerCustomActivity.this, listframee.get(pos).getFrames(), new FrameSelectedDataViewAdapter.OnClick() {
                @Override
                public void click(int pos1) {
                    clickedFrameData = listframee.get(pos).getFrames().get(pos1);
                    clickedTextView = (TextView) viewList.get(pos1);
                    clickedPos = pos;

                    selectedSticker = null;
                    changeItemSelection(binding.imgFont);
                    toggleTextEditor(true);
                }
            });
            binding.listFrameDataView.setAdapter(adapter);
        }
        // viewList and frameElement are emptied before addElements so the new views start again at
        // index 0 and line up with framedata.
        viewList.clear();
        binding.frameElement.removeAllViews();
        binding.frameElement.requestLayout();
        framedata.clear();
        framedata.addAll(listframee.get(pos).getFrames());
        addElements();
    }

    /**
     * The clear empties the old list object, but a successful reply replaces profilelistData with
     * the server's list rather than filling it.
     */
    private void getProfileListData() {
        profilelistData.clear();
        mProgressDialog = new ProgressDialog(CreateBannerCustomActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();

        apiService.get_profile_data("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""),
                FastSave.getInstance().getString(AppConstants.USER_ID, "")).enqueue(new Callback<CompanyProfileList>() {
            @Override
            public void onResponse(Call<CompanyProfileList> call, Response<CompanyProfileList> response) {
                Log.e("res", response.toString());
                if (response.body() != null) {
                    profilelistData = response.body().getData();

                    if (profilelistData.size() > 0) {
                        binding.listFrameDataView.setVisibility(View.VISIBLE);
                        // SetFrameData has to come before setSavedData: the rebuilt text views are
                        // first filled from the old FastSave values, and setSavedData then
                        // overwrites both the stored values and those views with profile 0. This
                        // also runs after every successful create or update, so the first profile
                        // is applied again each time.
                        if (!flag.equals("2")) {
                            SetFrameData(0);
                            setSavedData(0); //For Just Set Default Data
                        }
                    }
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
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Positions and sizes use frameWidth on both axes, since the frame is square, and integer
     * division truncates. Example: with frameWidth 720 and positionx 640, x = 720 * 640 / 1280 =
     * 360; an image weight of 320 gives w = 180. Element types other than image and text are
     * skipped and get no view.
     */
    private void addElements() {
        for (int i = 0; i < framedata.size(); i++) {
            // Frame element positions and sizes are scaled from a 1280-wide layout
            x = (frameWidth * framedata.get(i).getPositionx().intValue()) / 1280;
            y = (frameWidth * framedata.get(i).getPositiony().intValue()) / 1280;

            if (framedata.get(i).getType().equalsIgnoreCase("image")) {
                w = (frameWidth * framedata.get(i).getImageWeight().intValue()) / 1280;
                h = (frameWidth * framedata.get(i).getImageHeight().intValue()) / 1280;

                addImage(framedata.get(i), i, x, y, w, h);
            } else if (framedata.get(i).getType().equalsIgnoreCase("text")) {
                // Text elements get a fixed size of 12, which TextView.setTextSize(float) treats
                // as scaled pixels, whatever the frame width.
                size = 12;

                addText(framedata.get(i), x, y, size, i);
            }
        }
    }

    /**
     * The picture is centered and sized to a quarter of frameMain on each side, for example
     * 270x270 in a 1080x1080 frame; a single tap remembers it in clickedImage and opens the
     * picker, whose result onActivityResult puts into it.
     */
    private void addSelectedImage(int x1, int y1, int w, int h) {
        final ImageView imageView = new ImageView(CreateBannerCustomActivity.this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(Params);
        imageView.getLayoutParams().height = binding.frameMain.getMeasuredHeight() / 4;
        imageView.getLayoutParams().width = binding.frameMain.getMeasuredWidth() / 4;
        imageView.requestLayout();

        imageView.setOnTouchListener(new MultiTouchListener(CreateBannerCustomActivity.this, binding.scrollView, new OnSingleAndDoubleTapListener() {
            @Override
            public void onSingleTap(int pos, int pos2, TextView view) {
                clickedImage = imageView;
                selectImage();
            }
        }, null));
        // path must not be null here; an empty path leaves the picture blank until the user picks
        // one.
        if (path.length() > 0) {
            Picasso.get().load(new File(path)).into(imageView);
        }
        binding.frameSelectedImages.addView(imageView);
    }

    /**
     * Starts the picker with default settings; the result arrives in onActivityResult, where
     * clickedImage decides that it replaces this overlay.
     */
    void selectImage() {
        ImagePicker.Companion.with(CreateBannerCustomActivity.this).start();
    }

    /**
     * Placed by absolute setX/setY inside frameElement, with the scaled size. A custom_image
     * element loads its own server image; any other data type loads the company logo saved in
     * FastSave, so a new profile's logo shows only when the elements are rebuilt.
     */
    private void addImage(Frame framedatum, int pos, int X, int Y, int Wid, int Hei) {
        final ImageView imageView = new ImageView(CreateBannerCustomActivity.this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setX(X);
        imageView.setY(Y);
        imageView.getLayoutParams().height = Hei;
        imageView.getLayoutParams().width = Wid;
        imageView.requestLayout();

        // The single-tap callback is empty, so tapping a logo selects nothing for editing.
        imageView.setOnTouchListener(new MultiTouchListener(CreateBannerCustomActivity.this, binding.scrollView, new OnSingleAndDoubleTapListener() {
            @Override
            public void onSingleTap(int pos, int pos2, TextView view) {
            }
        }, null));
        if (framedatum.getDataType().equalsIgnoreCase("custom_image")) {
            if (framedatum.getCustom_image().length() > 0) {
                Picasso.get().load(ApiClient.IMAGE_URL + framedatum.getCustom_image()).placeholder(R.mipmap.ic_launcher).into(imageView);
            }
        } else {
            if (FastSave.getInstance().getString(AppConstants.COMPANY_IMAGE, "").length() > 0) {
                Picasso.get().load(ApiClient.IMAGE_URL + FastSave.getInstance().getString(AppConstants.COMPANY_IMAGE, "")).placeholder(R.mipmap.ic_launcher).into(imageView);
            }
        }
        // Added to viewList even though it is not text, to keep each view at the same index as its
        // element in framedata.
        viewList.add(imageView);
        binding.frameElement.addView(imageView);
    }

    private void addText(Frame framedatum, int X, int Y, int textSize, int pos) {
        final TextView textView = new TextView(CreateBannerCustomActivity.this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setX(X);
        textView.setY(Y);
        textView.requestLayout();
        // The data type is kept as the tag so openTextEditDialog and setSavedData can find this
        // view again by type.
        textView.setTag(framedatum.getDataType());

            // Company fields come from FastSave; custom_text uses the element's own text or the
            // "Add Your Data" placeholder; any other type shows an empty string.
            textView.setText(framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_NAME) ? FastSave.getInstance().getString(AppConstants.COMPANY_NAME, "") :
                    framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_PHONE) ? FastSave.getInstance().getString(AppConstants.COMPANY_PHONE, "") :
                            framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_EMAIL) ? FastSave.getInstance().getString(AppConstants.COMPANY_EMAIL, "") :
                                    framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_ADDRESS) ? FastSave.getInstance().getString(AppConstants.COMPANY_ADDRESS, "") :
                                            framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_WEBSITE) ? FastSave.getInstance().getString(AppConstants.COMPANY_WEBSITE, "") :
                                              framedatum.getDataType().equalsIgnoreCase("custom_text")  ? (CommanUtilsApp.isNotEmpty(framedatum.getCustom_text()) ? framedatum.getCustom_text() : "Add Your Data") : "");

        // fontcolor must be in a form Color.parseColor accepts, such as "#RRGGBB".
        if (CommanUtilsApp.isNotEmpty(framedatum.getFontcolor())) {
            textView.setTextColor(Color.parseColor(framedatum.getFontcolor()));
        }

        // Without a font name the text keeps the default typeface.
        if (CommanUtilsApp.isNotEmpty(framedatum.getFontName())) {
            ArrayList<String> temp_fonts = CommanUtilsApp.getFontList(CreateBannerCustomActivity.this);
            for (int i = 0; i < temp_fonts.size(); i++) {
                // Matches when the lower-cased font name contains an asset file name without
                // ".ttf"; the loop does not stop at the first hit, so when several files match,
                // for example "Roboto.ttf" and "Roboto-Bold.ttf" for "Roboto-Bold", the one later
                // in the list wins.
                if ((framedatum.getFontName().toLowerCase()).contains(temp_fonts.get(i).toLowerCase().replace(".ttf", ""))) {
                    textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + temp_fonts.get(i)));
                }
            }
        }

        textView.setTextSize(textSize);

        // The text view is also passed as the last argument and comes back as view, so a tap
        // records this view, its element and its index as the edit target before opening the
        // editor.
        textView.setOnTouchListener(new MultiTouchListener(CreateBannerCustomActivity.this, binding.scrollView, new OnSingleAndDoubleTapListener() {
            @Override
            public void onSingleTap(int tapX, int tapY, TextView view) {
                clickedFrameData = framedatum;
                clickedTextView = view;
                clickedPos = pos;

                changeItemSelection(binding.imgFont);
                toggleTextEditor(true);
            }
        }, textView));

        viewList.add(textView);
        binding.frameElement.addView(textView);
    }

    /**
     * Fills the field with the FastSave value stored under the element's data type. On confirm
     * only the first child whose tag equals that type is changed, because of the break; company
     * fields are also saved in FastSave, so they reach later rebuilds, while custom text is
     * written back onto the Frame object.
     */
    public void openTextEditDialog(final Frame framedatum, final int pos) {
        final Dialog dialog = new Dialog(CreateBannerCustomActivity.this, R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_edit__dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(true);

        final EditText edtText = dialog.findViewById(R.id.edtText);

        edtText.setText(FastSave.getInstance().getString(framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_NAME) ? AppConstants.COMPANY_NAME :
                framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_PHONE) ? AppConstants.COMPANY_PHONE :
                        framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_EMAIL) ? AppConstants.COMPANY_EMAIL :
                                framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_ADDRESS) ? AppConstants.COMPANY_ADDRESS :
                                        framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_WEBSITE) ? AppConstants.COMPANY_WEBSITE :
                                                framedatum.getDataType().equalsIgnoreCase("custom_text") ? framedatum.getCustom_text() : "", ""));

        (dialog.findViewById(R.id.imgBlur)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.txtLogin).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                for (int i = 0; i < binding.frameElement.getChildCount(); i++) {
                    Log.e("Data1===","" + framedatum.getDataType());
                    if(binding.frameElement.getChildAt(i).getTag() != null) {
                        Log.e("Data===", "" + binding.frameElement.getChildAt(i).getTag().toString());
                        if (binding.frameElement.getChildAt(i).getTag().toString().equalsIgnoreCase("" + framedatum.getDataType())) {
                            ((TextView) binding.frameElement.getChildAt(i)).setText(edtText.getText().toString());
                            binding.frameElement.getChildAt(i).requestLayout();

                            if(framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_NAME)){
                                FastSave.getInstance().saveString(AppConstants.COMPANY_NAME, edtText.getText().toString());
                            }else if(framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_PHONE)){
                                FastSave.getInstance().saveString(AppConstants.COMPANY_PHONE, edtText.getText().toString());
                            }else if(framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_EMAIL)){
                                FastSave.getInstance().saveString(AppConstants.COMPANY_EMAIL, edtText.getText().toString());
                            }else if(framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_ADDRESS)){
                                FastSave.getInstance().saveString(AppConstants.COMPANY_ADDRESS, edtText.getText().toString());
                            }else if(framedatum.getDataType().equalsIgnoreCase(AppConstants.COMPANY_WEBSITE)){
                                FastSave.getInstance().saveString(AppConstants.COMPANY_WEBSITE, edtText.getText().toString());
                            }else if(framedatum.getDataType().equalsIgnoreCase("custom_text")){
                                framedatum.setCustom_text(edtText.getText().toString());
                            }

                            break;
                        }
                    }
                }
            }
        });

        dialog.show();

    }

    /**
     * Routes taps by view id. The three editor icons only switch the visible panel; imgEdit opens
     * the sticker dialog when a sticker is selected, otherwise the frame text dialog, and hides
     * the editor.
     */
    public void onclick(View view){
        switch (view.getId()){
            case R.id.cardCompanyProfile:
                changeCompanyProfile();
                break;

            case R.id.imgColor:
                changeItemSelection(binding.imgColor);
                break;

            case R.id.imgFont:
                changeItemSelection(binding.imgFont);
                break;

            case R.id.imgCaps:
                changeItemSelection(binding.imgCaps);
                break;

            case R.id.rlFull:
                toggleTextEditor(false);
                break;

            case R.id.imgEdit:
                if(selectedSticker != null){
                    editSticker(selectedSticker.getText());
                }else {
                    openTextEditDialog(clickedFrameData, clickedPos);
                    toggleTextEditor(false);
                }
                break;
        }
    }

    /**
     * Uses the same dialog layout as openTextEditDialog; confirming writes into whatever
     * selectedSticker is when the button is pressed.
     */
    public void editSticker(String Text){
        final Dialog dialog = new Dialog(CreateBannerCustomActivity.this, R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_edit__dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(true);

        final EditText edtText = dialog.findViewById(R.id.edtText);

        edtText.setText(Text);

        (dialog.findViewById(R.id.imgBlur)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.txtLogin).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

                selectedSticker.setText(edtText.getText().toString());
            }
        });

        dialog.show();

    }

    /**
     * The sticker starts centered at half the frame's width and height, unrotated, at scale 1 and
     * full opacity, and is added to frameMain, the view the export draws. Its edit callback makes
     * it the selected sticker and opens the text editor; delete removes it from frameMain.
     */
    private void createTextStickView(int id, Font font) {
        textSticker = new TextStickerView(this, frameWidth, frameHeight);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textSticker.setLayoutParams(params);

        textSticker.setText("Enter Text");
        textSticker.setLayoutX(frameWidth / 2);
        textSticker.setLayoutY(frameHeight / 2);
        textSticker.setRotateAngle(0);
        textSticker.setScale(1);
        textSticker.setPaddingLeft(0);
        textSticker.setPaddingRight(0);
        textSticker.setFont(font);
        textSticker.setAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.setOpacity(255);
        textSticker.setUnderLine(false);
        textSticker.setStrikethrough(false);
        textSticker.setLetterSpacing(0);
        textSticker.setLineSpacing(10);
        textSticker.setTag(id);
        textSticker.setOperationListener(new TextStickerView.OperationListener() {
            @Override
            public void onDelete(TextStickerView document) {
                binding.frameMain.removeView(document);
                binding.frameMain.requestLayout();
            }

            @Override
            public void onEdit(TextStickerView document) {
                 selectedSticker = document;
                 changeItemSelection(binding.imgFont);
                 toggleTextEditor(true);
            }

            @Override
            public void onSelect(TextStickerView document) {
                textSticker.setInEdit(true);
                textSticker.setShowHelpBox(true);
            }

            @Override
            public void onTouch(TextStickerView document) {
            }

            @Override
            public void onUnselect(TextStickerView document) {
            }
        });

        binding.frameMain.addView(textSticker);
        binding.frameMain.requestLayout();
    }

    /**
     * This opens only after categories load, because Apicallcat calls it only when
     * categoryList is non-empty. The logo comes from the picker with update_flag at "1", so
     * onActivityResult fills img_cmp and image.
     */
    public  void openCompanyProfileDialog() {
        final Dialog dialog = new Dialog(CreateBannerCustomActivity.this, R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.company_profile_dialog);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(true);

        img_cmp = dialog.findViewById(R.id.img_cmp);
        final EditText edt_name = dialog.findViewById(R.id.edt_name);
        final EditText edt_mno = dialog.findViewById(R.id.edt_mno);
        final EditText edt_email = dialog.findViewById(R.id.edt_email);
        final EditText edt_web = dialog.findViewById(R.id.edt_web);
        final EditText edt_address = dialog.findViewById(R.id.edt_address);
        final EditText edt_city = dialog.findViewById(R.id.edt_city);

        // The spinner lists categories in categoryList order, so a selected position maps straight
        // to the category id at that index; bcat_id keeps its earlier value until a selection
        // callback arrives.
        final Spinner spinner_bcat = dialog.findViewById(R.id.spinner_bscat);

        if (categoryList.size() > 0) {
            List<String> categories = new ArrayList<String>();
            for (int i = 0; i <categoryList.size(); i++) {
                categories.add(categoryList.get(i).getCategoryName());
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CreateBannerCustomActivity.this,
                    android.R.layout.simple_spinner_item, categories);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_bcat.setAdapter(dataAdapter);

            spinner_bcat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    bcat_id = categoryList.get(position).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }


        img_cmp.setOnClickListener(view -> {
            ImagePicker.Companion.with(CreateBannerCustomActivity.this).start();
        });

        dialog.findViewById(R.id.text_create_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = edt_name.getText().toString();
                mobile_no = edt_mno.getText().toString();
                email = edt_email.getText().toString();
                website = edt_web.getText().toString();
                address = edt_address.getText().toString();

                // Checks run in this order and the first failure shows its toast and stops; city
                // and website are optional, the logo is required.
                if (!new ConnectionDetector(CreateBannerCustomActivity.this).isConnectingToInternet()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                } else if (name.isEmpty()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Enter Name", Toast.LENGTH_LONG).show();
                } else if (mobile_no.isEmpty()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Enter Mobile number", Toast.LENGTH_LONG).show();
                } else if (!Patterns.PHONE.matcher(mobile_no).matches()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Enter Valid Mobile number", Toast.LENGTH_LONG).show();
                } else if (email.isEmpty()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Enter Email", Toast.LENGTH_LONG).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Enter Valid Email", Toast.LENGTH_LONG).show();
                } else if (address.isEmpty()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Enter Address", Toast.LENGTH_LONG).show();
                } else if (image == null) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Select Profile Image", Toast.LENGTH_LONG).show();
                } else {
                    mProgressDialog = new ProgressDialog(CreateBannerCustomActivity.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Please Wait...");
                    mProgressDialog.show();

                    MultipartBody.Part body = null;
                    if (image != null) {
                        // The logo goes as a multipart part named "logo" with the file's own name;
                        // every other field is sent as a text/plain part.
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), image);
                        body = MultipartBody.Part.createFormData("logo", image.getName(), requestFile);
                    }
                    apiService.add_company_profile("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""),
                            RequestBody.create(MediaType.parse("text/plain"), FastSave.getInstance().getString(AppConstants.USER_ID, "")),
                            RequestBody.create(MediaType.parse("text/plain"), "" + bcat_id),
                            body,
                            RequestBody.create(MediaType.parse("text/plain"), name),
                            RequestBody.create(MediaType.parse("text/plain"), address),
                            RequestBody.create(MediaType.parse("text/plain"), email),
                            RequestBody.create(MediaType.parse("text/plain"), mobile_no),
                            RequestBody.create(MediaType.parse("text/plain"), edt_city.getText().toString()),
                            RequestBody.create(MediaType.parse("text/plain"), website)
                    ).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                            Log.e("response-people_add--", response.toString());
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            if (response.body() != null) {
                                try {
                                    JSONObject jb = new JSONObject(response.body().toString());
                                    // On success the dialog closes and profiles are reloaded,
                                    // which applies profile 0 again; the server's message is shown
                                    // whether or not it succeeded.
                                    if (jb.getBoolean("success")) {
                                        dialog.dismiss();
                                        getProfileListData();
                                    }
                                    Toast.makeText(CreateBannerCustomActivity.this, jb.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            Toast.makeText(CreateBannerCustomActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        });
        dialog.show();
    }

    /**
     * Captures frameMain, including its stickers and overlays, into a PNG file. After success it
     * optionally shares the file, and it reports each saved export to the server.
     */
    public class DownloadImage extends AsyncTask<String, Boolean, File> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(CreateBannerCustomActivity.this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("Downloading...");
            mProgressDialog.show();
            // Views are measured and drawn on the UI thread only.
            loadBitmapFromView(binding.frameMain);
        }

        @Override
        protected File doInBackground(String... strings) {
            File file = null;
            try {
                file = getNewFile();
                if (file != null) {
                    // Writes the bitmap that onPreExecute captured into the shared field; PNG is
                    // lossless, so the quality value of 100 has no effect on the output.
                    FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    // The media scan broadcast lets galleries see the new file without a rescan of
                    // the whole storage.
                    scanDownloadedFile(CreateBannerCustomActivity.this, file);
                }

            } catch (Exception e) {
                e.printStackTrace();
                mProgressDialog.dismiss();
                file = null;
            }

            return file;
        }

        @Override
        protected void onPostExecute(File f) {
            // Nothing was saved, so nothing is shared or counted.
            if (f == null) {
                mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                return;
            }
            if (flagshare.equals("1")) {
                if (f.length() > 0) {
                    // StrictMode is relaxed for the UI thread only when the saved file is not
                    // empty.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }
                }
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The authority is the package name plus ".provider", which has to match the
                // FileProvider declared for the app; the read grant flag lets the chosen app open
                // the content Uri.
                android.net.Uri uri = FileProvider.getUriForFile(
                        CreateBannerCustomActivity.this.getApplicationContext(),
                        CreateBannerCustomActivity.this.getApplicationContext().getPackageName() + ".provider", f);
                share.putExtra(Intent.EXTRA_STREAM, uri);

                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setType("image/png");
                startActivity(Intent.createChooser(share, getResources().getText(R.string.app_name)));
            }

            // Shares and plain downloads both end here, so each saved export shows the success
            // toast and is reported through Apicallupdatecount.
            mProgressDialog.dismiss();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_sucess), Toast.LENGTH_LONG).show();
            Apicallupdatecount();
        }
    }

    /**
     * Renders at twice the view's size: a 540x540 frame becomes a 1080x1080 bitmap, and the canvas
     * is scaled by 2 so the normal drawing fills it. The CLEAR mode leaves the background
     * transparent where nothing is drawn. The result is also stored in the bitmap field, which
     * doInBackground reads.
     */
    public Bitmap loadBitmapFromView(View v) {
        height = v.getHeight() * 2;
        width = v.getWidth() * 2;
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.translate(-0, 0);
            c.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            c.scale(2f, 2f);
            v.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The next layout pass measures the view at its own size again.
        v.requestLayout();
        return bitmap;
    }

    /**
     * Files go into a folder named after the app under the public Pictures folder, where
     * PhotosFragment lists them, named by timestamp to the
     * second. Two exports in the same second share a name, and the later one overwrites the first.
     */
    public File getNewFile() {
        String strFolderName;
        strFolderName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getResources().getString(R.string.app_name);

        String strFileName;
        // The name follows the pattern yyyyMMdd_HHmmss with a ".png" suffix, built in Locale.US so
        // the digits do not depend on the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        Date date = new Date();
        strFileName = format.format(date);

        final File sdCard = new File(strFolderName);

        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }
        String result = sdCard + File.separator + strFileName + ".png";

        if (TextUtils.isEmpty(result)) {
            return null;
        }
        return new File(result);
    }

    public static void scanDownloadedFile(Context ctx, File filetemp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(filetemp);
            mediaScanIntent.setData(contentUri);
            ctx.sendBroadcast(mediaScanIntent);
        } else {
            ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(filetemp)));
        }
    }

    /**
     * requestCode is not checked, so every OK result is routed by state. When update_flag is "0",
     * the result goes to the update-profile dialog and the flag resets to "1". Otherwise it goes
     * to a tapped overlay image if one is pending, and to the create-profile dialog if not. The
     * order of these checks decides where a picked image lands; with none of them open (the
     * screen was recreated while the picker was open) it is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (update_flag.equals("0")) {
                // Assumes the picker returns a file Uri whose path is a real file path, since that
                // path becomes the upload file.
                img_cmp_update.setImageURI(data.getData());
                imageupdate = new File(data.getData().getPath());
                update_flag = "1";
            } else {
                if (clickedImage != null) {
                    Log.e("clickedImage111", "clickedImage111");
                    clickedImage.setImageURI(data.getData());
                    clickedImage = null;
                } else if (img_cmp != null) {
                    img_cmp.setImageURI(data.getData());
                    image = new File(data.getData().getPath());
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Lists every profile with the current one marked. A row tap applies that profile and
     * refreshes the row adapter; the edit action and the add button first load business
     * categories, then open the update or the create dialog.
     */
    private void changeCompanyProfile(){
        final Dialog dialog = new Dialog(CreateBannerCustomActivity.this, R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_company_profile);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(true);

        RecyclerView recyclerView = dialog.findViewById(R.id.list);
        ExtendedFloatingActionButton btn_add_profile = dialog.findViewById(R.id.btn_add_profile);

        ProfileListAdapter adapter = new ProfileListAdapter(CreateBannerCustomActivity.this, profilelistData, new ProfileListAdapter.OnClick() {
            @Override
            public void click(int pos) {
                selectedCompanyProfile = pos;
                // setSavedData updates the text views only; logo views read COMPANY_IMAGE when
                // they are built, so the new logo appears after the elements are next rebuilt.
                setSavedData(pos);
                if(CreateBannerCustomActivity.this.adapter != null){
                    CreateBannerCustomActivity.this.adapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        },  new ProfileListAdapter.OnEditClick() {
            @Override
            public void click(int pos) {
                dialog.dismiss();
                Apicallcat("2",pos);
            }
        }, selectedCompanyProfile);
        recyclerView.setAdapter(adapter);

        dialog.findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_add_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Apicallcat("1",0);

            }
        });

        dialog.show();
    }

    /**
     * flagprofile "1" opens the create dialog, any other value opens the update dialog for
     * posprofile; categoryList is cleared first so repeated calls do not pile up entries, and an
     * empty category list opens no dialog at all.
     */
    private void Apicallcat(String flagprofile, int posprofile) {
        categoryList.clear();
        mProgressDialog = new ProgressDialog(CreateBannerCustomActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();

        apiService.business_categories("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""))
                .enqueue(new Callback<CatData>() {
                    @Override
                    public void onResponse(Call<CatData> call, Response<CatData> response) {
                        Log.e("responsehome--", response.toString());
                        mProgressDialog.dismiss();
                        if (response.body() != null) {
                            categoryList.addAll(response.body().getData());
                            if (categoryList.size() > 0) {
                                if(flagprofile.equalsIgnoreCase("1")) {
                                    openCompanyProfileDialog();
                                }else {
                                    UpdateCompanyProfileDialog(posprofile);
                                }
                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<CatData> call, Throwable t) {
                        mProgressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Copies each field of profile pos into FastSave, storing "" for null or empty values, then
     * rewrites every tagged text view whose tag is one of the five company types; pos must be a
     * valid index into profilelistData.
     */
    private void setSavedData(int pos){
        FastSave.getInstance().saveString(AppConstants.COMPANY_NAME,
                profilelistData.get(pos).getCompanyName() !=null && profilelistData.get(pos).getCompanyName().length() > 0 ? profilelistData.get(pos).getCompanyName() : "");
        FastSave.getInstance().saveString(AppConstants.COMPANY_IMAGE,
                profilelistData.get(pos).getCompanyImage() !=null && profilelistData.get(pos).getCompanyImage().length() > 0 ? profilelistData.get(pos).getCompanyImage() : "");
        FastSave.getInstance().saveString(AppConstants.COMPANY_ADDRESS,
                profilelistData.get(pos).getCompanyAddress() !=null && profilelistData.get(pos).getCompanyAddress().length() > 0 ? profilelistData.get(pos).getCompanyAddress() : "");
        FastSave.getInstance().saveString(AppConstants.COMPANY_EMAIL,
                profilelistData.get(pos).getCompanyEmail() !=null && profilelistData.get(pos).getCompanyEmail().length() > 0 ? profilelistData.get(pos).getCompanyEmail() : "");
        FastSave.getInstance().saveString(AppConstants.COMPANY_PHONE,
                profilelistData.get(pos).getCompanyPhone() !=null && profilelistData.get(pos).getCompanyPhone().length() > 0 ? profilelistData.get(pos).getCompanyPhone() : "");
        FastSave.getInstance().saveString(AppConstants.COMPANY_WEBSITE,
                profilelistData.get(pos).getCompanyWebsite() !=null && profilelistData.get(pos).getCompanyWebsite().length() > 0 ? profilelistData.get(pos).getCompanyWebsite() : "");

        String text = "";
        for (int i = 0; i < binding.frameElement.getChildCount(); i++) {
            if(binding.frameElement.getChildAt(i).getTag() != null) {
                String datatype = binding.frameElement.getChildAt(i).getTag().toString();

                if (datatype.equalsIgnoreCase(AppConstants.COMPANY_NAME)) {
                    text = FastSave.getInstance().getString(AppConstants.COMPANY_NAME, "");
                } else if (datatype.equalsIgnoreCase(AppConstants.COMPANY_PHONE)) {
                    text = FastSave.getInstance().getString(AppConstants.COMPANY_PHONE, "");
                }else if (datatype.equalsIgnoreCase(AppConstants.COMPANY_EMAIL)) {
                    text = FastSave.getInstance().getString(AppConstants.COMPANY_EMAIL, "");
                } else if (datatype.equalsIgnoreCase(AppConstants.COMPANY_ADDRESS)) {
                    text = FastSave.getInstance().getString(AppConstants.COMPANY_ADDRESS, "");
                } else if (datatype.equalsIgnoreCase(AppConstants.COMPANY_WEBSITE)) {
                    text = FastSave.getInstance().getString(AppConstants.COMPANY_WEBSITE, "");
                }else {
                    // Leave custom text elements untouched
                    continue;
                }
                ((TextView) binding.frameElement.getChildAt(i)).setText(text);
                binding.frameElement.getChildAt(i).requestLayout();
            }
        }
    }

    public void UpdateCompanyProfileDialog(final int posprofile) {
        // Cleared so a logo picked in an earlier update dialog is not uploaded for this profile.
        imageupdate = null;
        final Dialog dialog = new Dialog(CreateBannerCustomActivity.this, R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.company_profile_dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(true);

        img_cmp_update = dialog.findViewById(R.id.img_cmp);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView text_create_profile = dialog.findViewById(R.id.text_create_profile);


        final EditText edt_name = dialog.findViewById(R.id.edt_name);
        final EditText edt_mno = dialog.findViewById(R.id.edt_mno);
        final EditText edt_email = dialog.findViewById(R.id.edt_email);
        final EditText edt_web = dialog.findViewById(R.id.edt_web);
        final EditText edt_address = dialog.findViewById(R.id.edt_address);
        final EditText edt_city = dialog.findViewById(R.id.edt_city);

        final Spinner spinner_bcat = dialog.findViewById(R.id.spinner_bscat);

        // business_category_id must be a numeric string, since Integer.parseInt throws otherwise.
        bcat_id = Integer.parseInt(profilelistData.get(posprofile).getBusiness_category_id());
        if (categoryList.size() > 0) {
            List<String> categories = new ArrayList<String>();
            for (int i = 0; i < categoryList.size(); i++) {
                categories.add(categoryList.get(i).getCategoryName());
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CreateBannerCustomActivity.this,
                    android.R.layout.simple_spinner_item, categories);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_bcat.setAdapter(dataAdapter);
            // Preselects the category whose id equals the profile's stored id; if none matches,
            // the spinner keeps its first entry while bcat_id keeps the stored id.
            for (int i = 0; i < categoryList.size(); i++) {
                if(categoryList.get(i).getId().toString().equals(bcat_id + "")) {
                    spinner_bcat.setSelection(i);
                    break;
                }
            }

            spinner_bcat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    bcat_id = categoryList.get(position).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }


        img_cmp_update.setOnClickListener(view -> {
            // Set before the picker opens so onActivityResult sends the picked logo to this dialog
            // instead of an overlay or the create dialog.
            update_flag = "0";
            ImagePicker.Companion.with(CreateBannerCustomActivity.this).start();
        });

        if (profilelistData.get(posprofile).getCompanyImage() != null) {
            Picasso.get().load(ApiClient.IMAGE_URL + profilelistData.get(posprofile).getCompanyImage()).placeholder(R.mipmap.ic_launcher).into(img_cmp_update);
        }

        txtTitle.setText("Update Your Business Profile");
        text_create_profile.setText("Update Profile");
        edt_name.setText(profilelistData.get(posprofile).getCompanyName());
        edt_mno.setText(profilelistData.get(posprofile).getCompanyPhone());
        edt_email.setText(profilelistData.get(posprofile).getCompanyEmail());
        edt_web.setText(profilelistData.get(posprofile).getCompanyWebsite());
        edt_address.setText(profilelistData.get(posprofile).getCompanyAddress());
        edt_city.setText(profilelistData.get(posprofile).getCity());

        dialog.findViewById(R.id.text_create_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = edt_name.getText().toString();
                mobile_no = edt_mno.getText().toString();
                email = edt_email.getText().toString();
                website = edt_web.getText().toString();
                address = edt_address.getText().toString();

                // Same checks and order as the create dialog, except that no logo is required,
                // because the existing one can be kept.
                if (!new ConnectionDetector(CreateBannerCustomActivity.this.getApplicationContext()).isConnectingToInternet()) {
                    Toast.makeText(CreateBannerCustomActivity.this.getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else if (name.isEmpty()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Enter Name", Toast.LENGTH_LONG).show();
                } else if (mobile_no.isEmpty()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Enter Mobile number", Toast.LENGTH_LONG).show();
                } else if (!Patterns.PHONE.matcher(mobile_no).matches()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Enter Valid Mobile number", Toast.LENGTH_LONG).show();
                } else if (email.isEmpty()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Enter Email", Toast.LENGTH_LONG).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Enter Valid Email", Toast.LENGTH_LONG).show();
                } else if (address.isEmpty()) {
                    Toast.makeText(CreateBannerCustomActivity.this, "Enter Address", Toast.LENGTH_LONG).show();
                } else {

                    mProgressDialog = new ProgressDialog(CreateBannerCustomActivity.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Please Wait...");
                    mProgressDialog.show();

                    Call<JsonObject> call;
                    // A new logo goes as a multipart file through update_profile_data. Otherwise
                    // update_profile_data_keep_logo is used.
                    if (imageupdate != null) {
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageupdate);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("logo", imageupdate.getName(), requestFile);
                        call = apiService.update_profile_data("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""),
                                RequestBody.create(MediaType.parse("text/plain"), bcat_id + ""),
                                profilelistData.get(posprofile).getId() + "",
                                RequestBody.create(MediaType.parse("text/plain"), FastSave.getInstance().getString(AppConstants.USER_ID, "")),
                                body,
                                RequestBody.create(MediaType.parse("text/plain"), name),
                                RequestBody.create(MediaType.parse("text/plain"), address),
                                RequestBody.create(MediaType.parse("text/plain"), email),
                                RequestBody.create(MediaType.parse("text/plain"), mobile_no),
                                RequestBody.create(MediaType.parse("text/plain"), edt_city.getText().toString()),
                                RequestBody.create(MediaType.parse("text/plain"), website)
                        );

                    } else {
                        // Without a new logo the existing image name is sent back
                        String img1 = "";
                        if ((profilelistData.get(posprofile).getCompanyImage() != null) && (profilelistData.get(posprofile).getCompanyImage().length() > 0)) {
                            img1 = profilelistData.get(posprofile).getCompanyImage();
                        }
                        call = apiService.update_profile_data_keep_logo("Bearer " + FastSave.getInstance().getString(AppConstants.access_token, ""),
                                RequestBody.create(MediaType.parse("text/plain"), bcat_id + ""),
                                profilelistData.get(posprofile).getId() + "",
                                RequestBody.create(MediaType.parse("text/plain"), FastSave.getInstance().getString(AppConstants.USER_ID, "")),
                                RequestBody.create(MediaType.parse("text/plain"), img1),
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
                            Log.e("=====-----", " response-people_add :- " + response.toString());
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            if (response.body() != null) {
                                try {
                                    JSONObject jb = new JSONObject(response.body().toString());
                                    // On success the dialog closes and profiles are reloaded,
                                    // which applies profile 0 again; the server's message is shown
                                    // either way.
                                    if (jb.getBoolean("success")) {
                                        dialog.dismiss();
                                        getProfileListData();
                                    }
                                    Toast.makeText(CreateBannerCustomActivity.this, jb.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            Toast.makeText(CreateBannerCustomActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        }


                    });
                }
            }
        });

        dialog.show();
    }

    /**
     * The editor slides in or out from the bottom over 500 ms; rlFull is shown alongside it, and a
     * tap on rlFull calls this with false to close the editor.
     */
    private void toggleTextEditor(boolean isEnable){
        View mainLayout = findViewById(R.id.llTextEditor);
        ViewGroup transitionsContainer = findViewById(R.id.rlMainView);
        Transition transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(500);
        transition.addTarget(R.id.llTextEditor);
        TransitionManager.beginDelayedTransition(transitionsContainer,transition);
        mainLayout.setVisibility(isEnable ? View.VISIBLE : View.GONE);

        binding.rlFull.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    private void setUpTextEditor(){

        // Font entries are asset file names under "fonts/"; every entry of colors_list must be a
        // string Color.parseColor accepts.
        ArrayList<String> fontList = CommanUtilsApp.getFontList(CreateBannerCustomActivity.this);
        String[] colorsList = getResources().getStringArray(R.array.colors_list);

        FontListAdapter fontListAdapter = new FontListAdapter(CreateBannerCustomActivity.this,fontList);
        binding.listFont.setAdapter(fontListAdapter);
        ColorListAdapter colorListAdapter = new ColorListAdapter(CreateBannerCustomActivity.this,colorsList);
        binding.listColor.setAdapter(colorListAdapter);
    }

    /**
     * The chosen icon is tinted black and the other two gray; the three panels share one place,
     * and bringToFront puts the matching one on top.
     */
    private void changeItemSelection(ImageView img){
        binding.imgFont.setColorFilter(img == binding.imgFont ? Color.BLACK : getResources().getColor(R.color.gray));
        binding.imgColor.setColorFilter(img == binding.imgColor ? Color.BLACK : getResources().getColor(R.color.gray));
        binding.imgCaps.setColorFilter(img == binding.imgCaps ? Color.BLACK : getResources().getColor(R.color.gray));

        if(img == binding.imgFont){
            binding.llFonts.bringToFront();
        }else if(img == binding.imgColor){
            binding.llColors.bringToFront();
        }else if(img == binding.imgCaps){
            binding.llCaps.bringToFront();
        }
    }

    /**
     * Each row is previewed in its own font; a tap applies that typeface to the selected sticker
     * if there is one, otherwise to the last tapped frame text, and otherwise does nothing.
     */
    public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {

        Activity activity;
        List<String> fonts;

        public FontListAdapter(Activity activity, List<String> fonts) {
            this.activity = activity;
            this.fonts = fonts;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_font_list_item, parent, false);
            return new FontListAdapter.ViewHolder(view);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            final Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts.get(position));
            holder.txt.setTypeface(tf);

            holder.txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectedSticker != null) {
                        selectedSticker.changeFont(tf);
                        selectedSticker.requestLayout();
                    }else if(clickedTextView != null){
                        clickedTextView.setTypeface(tf);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt;

            public ViewHolder(View itemView) {
                super(itemView);
                txt = itemView.findViewById(R.id.txt);
            }
        }
    }

    /**
     * Each card shows one color from the array; a tap applies it to the selected sticker if there
     * is one, otherwise to the last tapped frame text.
     */
    public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ViewHolder> {

        Activity activity;
        String[] colors;
        int selectedPos;

        public ColorListAdapter(Activity activity, String[] colors) {
            this.activity = activity;
            this.colors = colors;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_text_editor_color_list_item, parent, false);
            return new ColorListAdapter.ViewHolder(view);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            holder.card.setCardBackgroundColor(Color.parseColor(colors[position]));

            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectedSticker != null) {
                        selectedSticker.changeColor(Color.parseColor(colors[position]));
                        selectedSticker.requestLayout();
                    }else if(clickedTextView != null){
                        clickedTextView.setTextColor(Color.parseColor(colors[position]));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        /**
         * Stores the position and rebinds every row.
         */
        public void setPosition(int position){
            selectedPos = position;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CardView card;

            public ViewHolder(View itemView) {
                super(itemView);
                card = itemView.findViewById(R.id.card);
            }
        }
    }
}
