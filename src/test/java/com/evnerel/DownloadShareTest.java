/*
 * Exports the finished banner from the editor with a 30-day plan bought. Download asks for storage
 * first, then writes one image at twice the frame's width into the app's folder under Pictures and
 * uses one plan item. Share wraps a content URI from the app's provider in a chooser. When the
 * folder cannot be created, an error toast is shown and no item is used. The ad-free flag path is
 * also checked to reach the success toast.
 */
package com.evnerel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.evnerel.utils.AppConstants;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DownloadShareTest extends EditorBase {

    /**
     * Waits for the business call and all six frame items, so the editor is fully loaded before
     * any menu click.
     */
    static CreateBannerCustomActivity openWithPlan() throws Exception {
        signIn();
        buyPlan(day(30));
        CreateBannerCustomActivity a = open(0);
        waitFor(() -> server.received("business_view") != null && frame(a).getChildCount() == 6);
        return a;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Reads the first plan record's remaining item count through the API, with the token and user
     * id that signIn saves.
     */
    static int itemsLeft() throws Exception {
        return api().plan_history("Bearer token-1", "1").execute().body().getData().get(0).getItemsQty();
    }

    @Test
    public void downloadAsksForStorageThenSavesTheBannerAndUsesOneItem() throws Exception {
        CreateBannerCustomActivity a = openWithPlan();
        // The folder is named after the app, inside the public Pictures directory that AppTest
        // points at the temporary storage.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), a.getString(R.string.app_name));

        shadowOf(a).clickMenuItem(R.id.menuDownload);
        // Idling, sleeping, then idling again lets background work post its result back before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the grant, the activity requests permission with its own request code and
        // nothing is saved.
        assertEquals(144, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(folder.exists());
        // Cleared so that the later null check sees only what the granted download started.
        shadowOf(a).clearNextStartedActivities();

        grantStorage();
        shadowOf(a).clickMenuItem(R.id.menuDownload);
        waitFor(() -> a.getString(R.string.download_sucess).equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        View frameMain = a.findViewById(R.id.frameMain);
        // The saved bitmap is twice the frame's on-screen width.
        assertEquals(2 * frameMain.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // Waits until the frame's measured width equals its on-screen width again after the
        // export.
        waitFor(() -> frameMain.getMeasuredWidth() == frameMain.getWidth());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The item count changes asynchronously, so it is polled; checked exceptions are wrapped
        // because a BooleanSupplier cannot throw them.
        waitFor(() -> { try { return itemsLeft() == 9; } catch (Exception e) { throw new RuntimeException(e); } });
    }

    @Test
    public void shareOpensAChooserWithTheBannersProviderUri() throws Exception {
        CreateBannerCustomActivity a = openWithPlan();
        grantStorage();
        shadowOf(a).clickMenuItem(R.id.mn_sharee);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.evnerel.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(".png"));
    }

    @Test
    public void adFreeDownloadSavesWithoutAnAd() throws Exception {
        // plan_flag is a shared static, so it is restored in finally for the tests that follow.
        AppConstants.plan_flag = "0";
        try {
            CreateBannerCustomActivity a = openWithPlan();
            grantStorage();
            shadowOf(a).clickMenuItem(R.id.menuDownload);
            waitFor(() -> a.getString(R.string.download_sucess).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppConstants.plan_flag = "1";
        }
    }

    @Test
    public void aShareThatCannotBeWrittenSaysSoAndUsesNoItem() throws Exception {
        CreateBannerCustomActivity a = openWithPlan();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file where the folder should go makes creating the folder fail, so the banner
        // cannot be written.
        assertTrue(new File(pictures, a.getString(R.string.app_name)).createNewFile()); // a file where the folder goes
        grantStorage();
        shadowOf(a).clickMenuItem(R.id.mn_sharee);
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Still 10, one more than the 9 left after a successful download, so no item was used.
        assertEquals(10, itemsLeft());
    }
}
