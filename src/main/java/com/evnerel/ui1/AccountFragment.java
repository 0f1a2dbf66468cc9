/*
 * Builds the account menu screen, whose rows open other screens, share or rate the app, open
 * support chat, or log out. onCreateView inflates the layout, then findViews looks up each row,
 * sets logout visibility from the stored user id, and registers this fragment as every row's click
 * listener. onClick finds the tapped row by comparing it with the stored row fields, so findViews
 * must run before any tap can be handled. The business list and privacy policy rows check
 * connectivity first and show a toast instead of navigating when offline.
 */
package com.evnerel.ui1;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.FeedbackActivity;
import com.evnerel.LoginActivity;
import com.evnerel.Models.ConnectionDetector;
import com.evnerel.Models.cmpprofilelist.ProfileDatum;
import com.evnerel.MyBusinesslistActivity;
import com.evnerel.MyPackageActivity;
import com.evnerel.MyProfileActivity;
import com.evnerel.PrivacyPolicyActivity;
import com.evnerel.R;
import com.evnerel.utils.AppConstants;
import com.evnerel.utils.CommanUtilsApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for all of its rows in one method instead of one listener per row.
 */
public class AccountFragment extends Fragment implements View.OnClickListener {
    private LinearLayout lv_business_list;
    private LinearLayout lv_my_Profile;
    private LinearLayout lv_package_list;
    private LinearLayout lv_my_post;
    private LinearLayout lv_share;
    private LinearLayout lv_rate_us;
    private LinearLayout lv_privacy_policy;
    private LinearLayout lv_check_update;
    private LinearLayout lv_help_support;
    private LinearLayout lv_logout;
    Dialog dialog;
    ProgressDialog mProgressDialog;
    int selectedCompanyProfile = 0;
    private ConnectionDetector connectionDetector;
    private ApiInterface apiService;
    List<ProfileDatum> profilelistData=new ArrayList<>();
    File image;


    String name="";
    String mobile_no="";
    String email="";
    String website="";
    String address="";
    ImageView img_cmp,img_cmp_update;
    String update_flag = "1", otp = "",mobileNumber="";
    File imageupdate;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Helper and API service are created before findViews, so both exist by the time any click
        // can arrive.
        connectionDetector = new ConnectionDetector(getActivity());
        apiService = ApiClient.getClient().create(ApiInterface.class);
        findViews(view);
        return view;
    }

    /**
     * Each lookup must match an id in fragment_account, or the later setOnClickListener call on
     * that field throws a NullPointerException.
     */
    private void findViews(View view) {
        lv_my_Profile = view.findViewById(R.id.lv_my_Profile);
        lv_package_list = view.findViewById(R.id.lv_package_list);
        lv_business_list = view.findViewById(R.id.lv_business_list);
        lv_my_post = view.findViewById(R.id.lv_my_post);
        lv_share = view.findViewById(R.id.lv_share);
        lv_rate_us = view.findViewById(R.id.lv_rate_us);
        lv_privacy_policy = view.findViewById(R.id.lv_privacy_policy);
        lv_check_update = view.findViewById(R.id.lv_check_update);
        lv_help_support = view.findViewById(R.id.lv_help_support);
        lv_logout = view.findViewById(R.id.lv_logout);
        // Logout is only shown to a signed-in user
        if (FastSave.getInstance().getString(AppConstants.USER_ID, "").length()>0){
                       lv_logout.setVisibility(View.VISIBLE);
        }
        else {
            // GONE also removes the row's space from the layout, so the menu closes up when no
            // user id is stored.
            lv_logout.setVisibility(View.GONE);
        }

        lv_business_list.setOnClickListener(this);
        lv_my_Profile.setOnClickListener(this);
        lv_package_list.setOnClickListener(this);
        lv_my_post.setOnClickListener(this);
        lv_share.setOnClickListener(this);
        lv_rate_us.setOnClickListener(this);
        lv_privacy_policy.setOnClickListener(this);
        lv_check_update.setOnClickListener(this);
        lv_help_support.setOnClickListener(this);
        // The logout row is registered even when hidden, but a GONE view gets no touch events, so
        // its branch runs only for a signed-in user.
        lv_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Identity comparison works because each field holds the exact view instance that was
        // registered above.
        if (v == lv_logout) {
            // The session is cleared first; finishAffinity then closes this activity and the ones
            // below it in the task, so Back cannot return to signed-in screens once the login
            // screen starts.
            FastSave.getInstance().clearSession();
            getActivity().finishAffinity();
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }


        else if (v == lv_my_Profile) {
            startActivity(new Intent(getActivity(), MyProfileActivity.class));
        }
        else if (v == lv_my_post) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else if (v == lv_package_list) {
            startActivity(new Intent(getActivity(), MyPackageActivity.class));
        } else if (v == lv_share) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                String shareMessage = "\nLet me recommend you this application\n\n";
                // Gives a text of the recommendation line, a blank line, then the store link for
                // the package id followed by two newlines.
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.evnerel" + "\n\n";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // The chooser wrapper lets the user pick a sharing app on every tap instead of
                // reusing a default.
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            } catch (Exception e) {
                e.toString();
            }
        } else if (v == lv_rate_us || v == lv_check_update) {

            // Open the store app, falling back to the web page when it is missing
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evnerel")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.evnerel")));
            }
        } else if (v == lv_business_list) {
            // A new detector is built per tap, so the check reflects the network state at click
            // time.
            if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
                startActivity(new Intent(getActivity(), MyBusinesslistActivity.class));
            } else {
                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
            }
        } else if (v == lv_privacy_policy) {
            if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
                startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
            } else {
                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
            }
        } else if (v == lv_help_support) {
            // Support chat opens only when a number is configured; with an empty number the tap
            // does nothing.
            if(AppConstants.support_no.length()>0) {
                CommanUtilsApp.openWhatsapp(getActivity(),AppConstants.support_no);
            }
        }

    }





}
