/*
 * Robolectric tests of the home screen's account tab. Each test signs in, opens the tab, clicks
 * one row and reads the intent the home activity started. The tests cover the explicit screens,
 * the share chooser, the store and support links, rows that start nothing while offline, and
 * logout, which clears the saved user id and token, opens login and finishes home.
 */
package com.evnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.utils.AppConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountFragmentTest extends AppTest {

    private DrawerMain1Activity home;

    /**
     * signIn must run before the home screen opens so the screen sees a session; this also sets
     * the home field that tap reads.
     */
    private View accountTab() {
        signIn();
        home = openHome();
        home.findViewById(R.id.nav_account).performClick();
        // Runs the pending fragment transaction so the container holds the account fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each tap reads only its own; it
     * returns null when the click started nothing.
     */
    private Intent tap(View tab, int row) {
        tab.findViewById(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreenOrIntent() {
        View tab = accountTab();
        assertEquals(MyProfileActivity.class.getName(), tap(tab, R.id.lv_my_Profile).getComponent().getClassName());
        assertEquals(MyPackageActivity.class.getName(), tap(tab, R.id.lv_package_list).getComponent().getClassName());
        assertEquals(MyBusinesslistActivity.class.getName(), tap(tab, R.id.lv_business_list).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), tap(tab, R.id.lv_my_post).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), tap(tab, R.id.lv_privacy_policy).getComponent().getClassName());

        Intent share = tap(tab, R.id.lv_share);
        // Sharing is wrapped in a chooser, and the send intent itself is its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.evnerel"));

        // Rate us and check update open the same store page.
        assertEquals("market://details?id=com.evnerel", tap(tab, R.id.lv_rate_us).getDataString());
        assertEquals("market://details?id=com.evnerel", tap(tab, R.id.lv_check_update).getDataString());
        assertEquals("https://api.whatsapp.com/send?phone=" + AppConstants.support_no, tap(tab, R.id.lv_help_support).getDataString());
    }

    @Test
    public void offlineTheBusinessListAndPrivacyRowsOpenNothing() {
        View tab = accountTab();
        // The network is cut after the tab is open, so connectivity must be checked at click time.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int row : new int[]{R.id.lv_business_list, R.id.lv_privacy_policy}) {
            assertNull(tap(tab, row));
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        View tab = accountTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.lv_logout).getVisibility());
        Intent login = tap(tab, R.id.lv_logout);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A default of "" makes a removed key and an emptied key both read as "".
        assertEquals("", FastSave.getInstance().getString(AppConstants.USER_ID, ""));
        assertEquals("", FastSave.getInstance().getString(AppConstants.access_token, ""));
        // isFinishing shows that the home activity called finish.
        assertTrue(home.isFinishing());
    }
}
