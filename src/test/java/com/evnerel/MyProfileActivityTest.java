/*
 * Tests the profile screen end to end: fields are filled from what sign-in and FastSave hold, a
 * blank name is refused, the date comes from a picker, and a valid save updates both the server
 * and the local store. signIn supplies the name and mobile number; the test adds email, gender,
 * birth date and city to FastSave before the activity is built, because the form reads them when
 * it starts. After saving, the activity finishes and opens the home screen. The server copy is
 * read back with a login call using the demo credentials.
 */
package com.evnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.utils.AppConstants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyProfileActivityTest extends AppTest {

    @Test
    public void profileIsPrefilledUpdatedOnTheServerAndKeptLocally() throws Exception {
        signIn();
        FastSave f = FastSave.getInstance();
        f.saveString(AppConstants.USER_EMAIL, "demo@example.com");
        // The stored value "male" selects radioButton, as the first isChecked assertion shows.
        f.saveString(AppConstants.USER_GENDER, "male");
        f.saveString(AppConstants.USER_DOB, "01-01-1990");
        f.saveString(AppConstants.USER_CITY, "Ahmedabad");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.edt_name);
        TextView dob = activity.findViewById(R.id.edt_dob);
        assertEquals("Demo User", name.getText().toString());
        assertEquals("9999999999", ((TextView) activity.findViewById(R.id.edt_mno)).getText().toString());
        assertEquals("demo@example.com", ((TextView) activity.findViewById(R.id.edt_email)).getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton)).isChecked());
        assertEquals("01-01-1990", dob.getText().toString());
        assertEquals("Ahmedabad", ((TextView) activity.findViewById(R.id.edt_address)).getText().toString());

        // A name of only spaces counts as empty: the save shows a toast and opens no dialog, so no
        // request is sent.
        name.setText("  ");
        activity.findViewById(R.id.text_create_profile).performClick();
        assertEquals("Enter Your Name", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        name.setText("Asha Patel");
        ((RadioButton) activity.findViewById(R.id.radioButton2)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edt_address)).setText("Surat");
        // Tapping the date field opens a DatePickerDialog, which the latest-dialog shadow hands
        // back.
        dob.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so month 2 is March and the field must read "05-03-1990".
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's date callback runs through the main looper, so it is idled before
        // the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-03-1990", dob.getText().toString());
        activity.findViewById(R.id.text_create_profile).performClick();
        // Saving finishes the activity after the server answers; the checks that follow rely on
        // that.
        waitFor(activity::isFinishing);

        assertEquals(DrawerMain1Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Asha Patel", f.getString(AppConstants.USER_NAME, ""));
        // radioButton2 is stored as "Female", with a capital letter, both locally and on the
        // server.
        assertEquals("Female", f.getString(AppConstants.USER_GENDER, ""));
        assertEquals("05-03-1990", f.getString(AppConstants.USER_DOB, ""));
        assertEquals("Surat", f.getString(AppConstants.USER_CITY, ""));
        // The updated profile is read back through the app's own Retrofit client by logging in
        // again as the demo user.
        JsonObject user = ApiClient.getClient().create(ApiInterface.class)
                .login("9999999999", "demo123").execute().body().getAsJsonObject("data");
        assertEquals("Asha Patel", user.get("name").getAsString());
        assertEquals("Female", user.get("gender").getAsString());
        assertEquals("05-03-1990", user.get("dob").getAsString());
        assertEquals("Surat", user.get("city").getAsString());
    }
}
