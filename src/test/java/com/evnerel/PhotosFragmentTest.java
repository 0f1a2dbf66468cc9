/*
 * Tests the photos tab, which lists saved banners from the app's picture folder and lets the user
 * share or delete each one. Two small images are written where the editor saves them, then the tab
 * is opened, so its grid shows exactly those two. The share check unwraps the chooser intent to
 * its SEND intent and checks the file URI and read grant. Two deletes then empty both the grid and
 * the folder, and the empty-state view appears.
 */
package com.evnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotosFragmentTest extends AppTest {
    /**
     * Writes an 8 by 8 PNG, whatever extension the name carries.
     */
    private static void png(File dir, String name) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void savedBannersAreListedSharedAndDeleted() throws IOException {
        signIn();
        DrawerMain1Activity activity = openHome();
        // Where the editor's DownloadImage saves them.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        // The folder may not exist yet in a fresh test environment.
        dir.mkdirs();
        png(dir, "20250101_100000.jpg");
        png(dir, "20250101_100001.jpg");

        activity.findViewById(R.id.nav_photos).performClick();
        // The fragment loads its list later, so the test waits until the grid exists with both
        // files.
        waitFor(() -> activity.findViewById(R.id.rv_cat) != null && ((RecyclerView) activity.findViewById(R.id.rv_cat)).getChildCount() == 2);
        RecyclerView grid = activity.findViewById(R.id.rv_cat);
        assertEquals(View.GONE, activity.findViewById(R.id.noDataFound).getVisibility());

        grid.getChildAt(0).findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out through the com.evnerel.provider content URI, not a raw path, and its
        // last segment is the file's name in that folder.
        assertEquals("com.evnerel.provider", stream.getAuthority());
        assertTrue(new File(dir, stream.getLastPathSegment()).isFile());
        // The read grant lets the receiving app open that URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();
        waitFor(() -> grid.getChildCount() == 1);
        // Each delete removes the file as well as the row.
        assertEquals(1, dir.listFiles().length);
        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();
        waitFor(() -> activity.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);
        assertFalse(dir.listFiles().length > 0);
    }
}
