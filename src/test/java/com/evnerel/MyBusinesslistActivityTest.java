/*
 * Tests MyBusinesslistActivity, the list of business profiles: adding with a picked logo, editing,
 * a failed reload after an edit, a picker result arriving after the screen was recreated, and the
 * order of the add form's checks. form waits for the profile form, fill types four fields, submit
 * returns the toast a click produces, and profiles reads user 1's profiles back from the server
 * through PackageFragmentTest.api.
 */
package com.evnerel;

import static com.evnerel.PackageFragmentTest.api;
import static com.evnerel.PackageFragmentTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.utils.AppConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MyBusinesslistActivityTest extends AppTest {

    private static MyBusinesslistActivity launch() {
        signIn();
        return Robolectric.buildActivity(MyBusinesslistActivity.class).setup().get();
    }

    private static Dialog form() {
        // Requiring text_create_profile tells the form apart from any other dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_create_profile) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void fill(Dialog d, String name, String mobile, String email, String address) {
        ((EditText) d.findViewById(R.id.edt_name)).setText(name);
        ((EditText) d.findViewById(R.id.edt_mno)).setText(mobile);
        ((EditText) d.findViewById(R.id.edt_email)).setText(email);
        ((EditText) d.findViewById(R.id.edt_address)).setText(address);
    }

    private static String submit(Dialog d) {
        // Clearing old toasts keeps an earlier one from passing as the answer.
        ShadowToast.reset();
        d.findViewById(R.id.text_create_profile).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static JsonArray profiles() throws Exception {
        return api("business_view", "user_id", "1").getAsJsonArray("data");
    }

    @Test
    public void addWithAPickedLogoThenChooseIt() throws Exception {
        MyBusinesslistActivity activity = launch();
        activity.findViewById(R.id.btn_add_profile).performClick();
        Dialog d = form();
        d.findViewById(R.id.img_cmp).performClick();
        // Here the picker is started for a result, so it is read with
        // getNextStartedActivityForResult.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A temp copy is picked, so the bytes compared below are those uploaded, not the file
        // already in the uploads folder.
        File png = File.createTempFile("logo", ".png");
        Files.copy(new File("stubs/server/data/uploads/logo_demo.png").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        fill(d, "New Shop", "8888888888", "shop@example.com", "1 New Street");
        assertEquals("Business profile added successfully", submit(d));
        // A successful add finishes the screen.
        waitFor(activity::isFinishing);
        JsonObject added = profiles().get(1).getAsJsonObject();
        assertEquals("New Shop", added.get("company_name").getAsString());
        assertEquals("1 New Street", added.get("company_address").getAsString());
        // The form sends business category "3" though the test chooses none.
        assertEquals("3", added.get("business_category_id").getAsString());
        // The evnerel.server property is the server's base URL; the stored image must be served
        // with the picked bytes.
        try (InputStream in = new URL(System.getProperty("evnerel.server") + "uploads/" + added.get("company_image").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }

        // A fresh screen lists the new profile at row 1; tapping its card finishes the screen and
        // stores the profile in FastSave.
        MyBusinesslistActivity list = launch();
        row(list.findViewById(R.id.list), 1).findViewById(R.id.cardMain).performClick();
        assertTrue(list.isFinishing());
        assertEquals("New Shop", FastSave.getInstance().getString(AppConstants.COMPANY_NAME, ""));
        assertEquals("8888888888", FastSave.getInstance().getString(AppConstants.COMPANY_PHONE, ""));
        // Only the first six characters are compared, so the stored image must start with
        // "logos/".
        assertEquals("logos/", FastSave.getInstance().getString(AppConstants.COMPANY_IMAGE, "").substring(0, 6));
    }

    @Test
    public void editKeepsTheLogoAndReloadsTheList() throws Exception {
        MyBusinesslistActivity activity = launch();
        row(activity.findViewById(R.id.list), 0).findViewById(R.id.card_edit_profile).performClick();
        Dialog d = form();
        assertEquals("Demo Traders", ((EditText) d.findViewById(R.id.edt_name)).getText().toString());
        ((EditText) d.findViewById(R.id.edt_name)).setText("Demo Traders Ltd");
        assertEquals("Business profile updated successfully", submit(d));
        JsonObject edited = profiles().get(0).getAsJsonObject();
        assertEquals("Demo Traders Ltd", edited.get("company_name").getAsString());
        // The edit keeps the stored image name.
        assertEquals("logo_demo.png", edited.get("company_image").getAsString());
        // FastSave's company name takes the edited name only after the update answer, hence the
        // wait.
        waitFor(() -> "Demo Traders Ltd".equals(FastSave.getInstance().getString(AppConstants.COMPANY_NAME, "")));
    }

    @Test
    public void editWhoseListReloadFailsLeavesNoStaleRows() throws Exception {
        MyBusinesslistActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.list);
        row(list, 0).findViewById(R.id.card_edit_profile).performClick();
        form().findViewById(R.id.text_create_profile).performClick();
        while (server.received("business_edit") == null) Thread.sleep(20);
        stopServer(); // after the edit's answer, before the reload that it starts
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The failed reload shows the general error and empties the list rather than keeping the
        // old rows.
        waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void logoPickedWhileTheScreenWasRecreatedIsDropped() {
        signIn();
        ActivityController<MyBusinesslistActivity> screen = Robolectric.buildActivity(MyBusinesslistActivity.class).setup();
        screen.get().findViewById(R.id.btn_add_profile).performClick();
        form().findViewById(R.id.img_cmp).performClick();
        // Recreating destroys the instance whose form asked for the logo.
        screen.recreate();
        // The result goes straight to the new instance; its list must still show the first profile
        // unchanged.
        screen.get().onActivityResult(2404, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///logo.png")));
        assertEquals("Demo Traders", ((TextView) row(screen.get().findViewById(R.id.list), 0).findViewById(R.id.text_cmp_name)).getText().toString());
    }

    @Test
    public void addFormChecksRunInOrder() throws Exception {
        MyBusinesslistActivity activity = launch();
        activity.findViewById(R.id.btn_add_profile).performClick();
        Dialog d = form();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no connection the form is refused first, even with every field empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("No internet connection", submit(d));
        shadowOf(cm).setActiveNetworkInfo(network);

        // Each step fills one more field and expects the check that fails next: "abc" fails the
        // mobile check, "shop@" the email check, and the last step lacks only the logo.
        String[][] steps = {
                {"", "", "", "", "Enter Name"},
                {"Shop", "", "", "", "Enter Mobile number"},
                {"Shop", "abc", "", "", "Enter Valid Mobile number"},
                {"Shop", "8888888888", "", "", "Enter Email"},
                {"Shop", "8888888888", "shop@", "", "Enter Valid Email"},
                {"Shop", "8888888888", "shop@example.com", "", "Enter Address"},
                {"Shop", "8888888888", "shop@example.com", "1 New Street", "Select Business Logo"}};
        for (String[] s : steps) {
            fill(d, s[0], s[1], s[2], s[3]);
            assertEquals(s[4], submit(d));
        }
        // None of the refused submits added a profile.
        assertEquals(1, profiles().size());
    }
}
