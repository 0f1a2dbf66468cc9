/*
 * Tests the editor's company-profile card on the free template: the dialog of profiles it opens,
 * choosing a profile to fill the banner frame, and adding or editing a profile through the form
 * dialog. Each test signs in, opens the editor and waits for business_view and the frame name
 * "Demo Traders" before tapping the card. companyCard opens the list dialog, formAfterCategories
 * waits for the form that follows an add or edit click, and results are checked by reading the
 * profiles back from the server.
 */
package com.evnerel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Api.ApiClient;
import com.evnerel.Models.cmpprofilelist.ProfileDatum;
import com.evnerel.utils.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditorCompanyProfileTest extends EditorBase {

    /**
     * Wraps a string as a text/plain multipart part, the form add_company_profile takes for each
     * field; the first test passes null for the image part.
     */
    static RequestBody part(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /**
     * Reads user 1's profiles from the server with the same token open uses; in these tests index
     * 0 is "Demo Traders" and index 1 the profile a test adds.
     */
    static List<ProfileDatum> profiles() throws Exception {
        return api().get_profile_data("Bearer token-1", "1").execute().body().getData();
    }

    static String nameOnFrame(CreateBannerCustomActivity a) {
        return text(a, "name").getText().toString();
    }

    /** Taps the company card and returns the profile list of the dialog it opens. */
    static RecyclerView companyCard(CreateBannerCustomActivity a) {
        a.findViewById(R.id.cardCompanyProfile).performClick();
        // Runs the queued main-thread work so the dialog the click opens is showing before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.list);
    }

    /**
     * The argument is the latest dialog right after the click, so the form is the first different
     * dialog that shows after it; reading getLatestDialog at once could return the earlier one.
     */
    static Dialog formAfterCategories(Dialog before) {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void companyCardListsTheProfilesAndTheChosenOneFillsTheFrame() throws Exception {
        signIn();
        // Adds a second profile through the API before the editor opens, so the card lists two
        // rows.
        api().add_company_profile("Bearer token-1", part("1"), part("3"), null, part("Blue Bakery"), part("5 Lake View"),
                part("hello@bluebakery.example"), part("9876543210"), part("Surat"), part("bluebakery.example")).execute();
        CreateBannerCustomActivity a = open(0);
        waitFor(() -> server.received("business_view") != null && "Demo Traders".equals(nameOnFrame(a)));

        RecyclerView list = companyCard(a);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Blue Bakery", ((TextView) list.getChildAt(1).findViewById(R.id.text_cmp_name)).getText().toString());
        // Choosing a row closes the dialog, copies its name and address into the frame texts and
        // saves its email in FastSave.
        list.getChildAt(1).performClick();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Blue Bakery", nameOnFrame(a));
        assertEquals("5 Lake View", text(a, "address").getText().toString());
        assertEquals("hello@bluebakery.example", FastSave.getInstance().getString(AppConstants.COMPANY_EMAIL, ""));
    }

    @Test
    public void aRecycledFrameDataRowShowsOnlyItsOwnElement() throws Exception {
        signIn();
        CreateBannerCustomActivity a = open(0);
        RecyclerView elements = a.findViewById(R.id.listFrameDataView);
        waitFor(() -> elements.getAdapter() != null);
        RecyclerView.Adapter adapter = elements.getAdapter();
        // One holder of view type 0 bound to position 1 and then 0 imitates RecyclerView reusing a
        // row: the logo row must hide the text view and drop the click listener left by the name
        // row, and rebinding position 1 must hide the image again.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(elements, 0);
        adapter.bindViewHolder(holder, 1); // the name text
        adapter.bindViewHolder(holder, 0); // the logo
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.txt).getVisibility());
        assertFalse(holder.itemView.hasOnClickListeners());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.img).getVisibility());
    }

    @Test
    public void addWithALogoAndEditFromTheCardReachTheServer() throws Exception {
        signIn();
        CreateBannerCustomActivity a = open(0);
        waitFor(() -> server.received("business_view") != null && "Demo Traders".equals(nameOnFrame(a)));

        companyCard(a);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_profile).performClick();
        Dialog form = formAfterCategories(ShadowDialog.getLatestDialog());
        ((EditText) form.findViewById(R.id.edt_name)).setText("Blue Bakery");
        ((EditText) form.findViewById(R.id.edt_mno)).setText("9876543210");
        ((EditText) form.findViewById(R.id.edt_email)).setText("hello@bluebakery.example");
        ((EditText) form.findViewById(R.id.edt_address)).setText("5 Lake View");
        ((EditText) form.findViewById(R.id.edt_city)).setText("Surat");
        form.findViewById(R.id.text_create_profile).performClick();
        // Submitting without a logo is refused with a toast before any request is made.
        assertEquals("Select Profile Image", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.img_cmp).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File logo = new File("stubs/server/data/uploads/logo_demo.png").getAbsoluteFile();
        // The picker's answer is fed back as a file Uri of the sample logo.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        form.findViewById(R.id.text_create_profile).performClick();
        waitFor(() -> "Business profile added successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isShowing());
        ProfileDatum added = profiles().get(1);
        assertEquals("Blue Bakery", added.getCompanyName());
        assertEquals("Surat", added.getCity());
        // The bytes served at IMAGE_URL plus the stored name must equal the local file, so the
        // upload carried the picked file itself.
        try (InputStream in = new URL(ApiClient.IMAGE_URL + added.getCompanyImage()).openStream()) {
            assertArrayEquals(Files.readAllBytes(logo.toPath()), in.readAllBytes());
        }

        // After an add the dialog closes while the profiles reload; the card is tapped again only
        // after that.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the profiles reload
        RecyclerView list = companyCard(a);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.card_edit_profile).performClick();
        form = formAfterCategories(ShadowDialog.getLatestDialog());
        EditText name = form.findViewById(R.id.edt_name);
        assertEquals("Demo Traders", name.getText().toString());
        name.setText("Demo Traders Ltd");
        form.findViewById(R.id.text_create_profile).performClick();
        waitFor(() -> "Business profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Demo Traders Ltd", profiles().get(0).getCompanyName());
        // Editing without picking a new logo keeps the stored image name.
        assertEquals("logo_demo.png", profiles().get(0).getCompanyImage());
        waitFor(() -> "Demo Traders Ltd".equals(nameOnFrame(a)));
    }
}
