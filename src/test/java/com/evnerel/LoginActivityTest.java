/*
 * Tests LoginActivity started with the app's launcher intent: valid credentials store the user id
 * and open DrawerMain1Activity; a refusal shows the server's message and stores nothing; empty
 * fields are refused before any request; an already signed-in user is sent home at once.
 */
package com.evnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    private LoginActivity launch() {
        // Uses the same launch intent Android gives the app's launcher entry.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evnerel");
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void signInKeepsTheUserAndOpensHome() {
        LoginActivity activity = launch();
        ((EditText) activity.findViewById(R.id.edt_mobile)).setText("9999999999");
        ((EditText) activity.findViewById(R.id.edt_password)).setText("demo123");
        activity.findViewById(R.id.btn_login).performClick();
        // Login finishes asynchronously, after the server answers.
        waitFor(activity::isFinishing);
        // The server gives user id "1" for these credentials.
        assertEquals("1", FastSave.getInstance().getString(AppConstants.USER_ID, ""));
        assertEquals(DrawerMain1Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndKeepsNothing() {
        LoginActivity activity = launch();
        ((EditText) activity.findViewById(R.id.edt_mobile)).setText("9999999999");
        ((EditText) activity.findViewById(R.id.edt_password)).setText("wrong");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        // Neither the user id nor the access token is stored on a refusal.
        assertEquals("", FastSave.getInstance().getString(AppConstants.USER_ID, ""));
        assertEquals("", FastSave.getInstance().getString(AppConstants.access_token, ""));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        LoginActivity activity = launch();
        activity.findViewById(R.id.btn_login).performClick();
        // The mobile number is checked before the password.
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_mobile)).setText("9999999999");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        // No dialog and no started activity show no request was begun.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSignedInUserGoesStraightHome() {
        signIn();
        LoginActivity activity = launch();
        // With signIn done first, the screen finishes during setup and opens home.
        assertTrue(activity.isFinishing());
        assertEquals(DrawerMain1Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
