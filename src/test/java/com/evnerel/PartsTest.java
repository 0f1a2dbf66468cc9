/*
 * Calls app parts directly, outside any screen: Retrofit endpoints with the dropdown and
 * upcoming-list adapters, the image sticker's touch drag and pinch scale, the festival sticker's
 * position callback, and the Permission helpers. Each test builds a bare AppCompatActivity as host
 * and feeds these parts the same data and events a screen would. The sticker tests share the touch
 * helper, which sends multi-pointer events to the view and returns whether it took them. Server
 * data come from the stub server through the app's own ApiClient.
 */
package com.evnerel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.Adapter.ClientAdapter;
import com.evnerel.Adapter.UpSubCategoryAdapter;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.Models.Category.Datum;
import com.evnerel.Models.SubCategory.SubCatData;
import com.evnerel.Models.Upcoming.UpList;
import com.evnerel.textSticker.ImageStickerViewNew;
import com.evnerel.utils.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

/** The parts no screen uses yet, called as a screen would. */
public class PartsTest extends AppTest {

    /**
     * Passed as the authorization value on each endpoint call in these tests.
     */
    private static final String TOKEN = "Bearer token-1";

    private static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    private static AppCompatActivity host() {
        // A plain AppCompatActivity, set up fully, gives the adapters and views a real context and
        // window.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void categoriesAndSubCategoriesFillTheDropdown() throws IOException {
        List<Datum> categories = api().categories(TOKEN).execute().body().getData();
        AppCompatActivity activity = host();
        ClientAdapter adapter = new ClientAdapter(activity, R.layout.dropdown_menu_popup_item, categories);
        FrameLayout parent = new FrameLayout(activity);
        // The stub server returns two categories.
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, parent);
        assertEquals("Festivals", ((TextView) row.findViewById(R.id.tv_country_name)).getText().toString());
        // Passing the old row as convertView must return the same view, rebound to item 1.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("Special Days", ((TextView) row.findViewById(R.id.tv_country_name)).getText().toString());
        assertSame(categories.get(1), adapter.getItem(1));

        // The id is turned into a String for the request; only success and a non-null body are
        // checked here.
        Response<SubCatData> subs = api().sub_categories(TOKEN, "" + categories.get(0).getId()).execute();
        assertTrue(subs.isSuccessful());
        assertNotNull(subs.body());
    }

    @Test
    public void upcomingSubCategoriesShowTheirDateAndOpenTheirTemplates() throws IOException {
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        UpList up = api().up_coming_cat_subcat(TOKEN, today).execute().body();
        AppCompatActivity activity = host();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The final "1" is handed on to the next screen as the flag extra.
        list.setAdapter(new UpSubCategoryAdapter(activity, up.getData(), "1"));
        activity.setContentView(list);
        // Rows appear only after the list is laid out inside the activity.
        waitFor(() -> list.getChildCount() > 0);
        // Only the sub-categories from today on: Diwali, New Year, Independence Day.
        assertEquals("Diwali|12-11-2099|New Year|01-01-2099|Independence Day|15-08-2099|", FestivalsTest.texts(list));

        // Child 2 is Independence Day, whose category id is 21.
        list.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllImageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("category_id"));
        assertEquals("Independence Day", next.getStringExtra("category_name"));
        assertEquals("1", next.getStringExtra("flag"));
    }

    /**
     * Builds one MotionEvent from x,y pairs, giving pointer i the id i; with an odd count the last
     * value is dropped by the integer division. Returns whether the view consumed the event.
     */
    private static boolean touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are zero and precision is 1; the event is dispatched straight to
        // the view, without a parent.
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void imageStickerDragsAndScalesByTouch() {
        ImageStickerViewNew sticker = new ImageStickerViewNew(host(), "", 100, 100, 1f, 0f, 1, false);
        // A 200 by 100 bitmap sets the size that the hit area below is worked out from.
        sticker.setBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), false);
        // Centred on (100, 100): x 0..200, y 50..150.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 250, 100));
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 100, 100));
        touch(sticker, MotionEvent.ACTION_MOVE, 200, 100);
        touch(sticker, MotionEvent.ACTION_UP, 200, 100);
        // Dragged 100 to the right: x 100..300.
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 250, 100));
        touch(sticker, MotionEvent.ACTION_UP, 250, 100);
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 50, 100));

        // Two fingers spread from 100 to 200 apart: one step of 1 + (2 - 1) * 0.09.
        touch(sticker, MotionEvent.ACTION_DOWN, 150, 100);
        // The pointer index 1 goes into the action bits, so this marks the second finger landing.
        touch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 100, 250, 100);
        // Fingers spread from 150 and 250 (100 apart) to 100 and 300 (200 apart).
        touch(sticker, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        touch(sticker, MotionEvent.ACTION_UP, 100, 100);
        // The scale is read only after calculate runs.
        sticker.calculate();
        assertEquals(1.09f, sticker.getScale(), 0.001f);
    }

    @Test
    public void festivalStickerReportsWhereItWasDraggedWhenEditEnds() {
        AppCompatActivity activity = host();
        ImageStickerViewNew sticker = new ImageStickerViewNew(activity, "", 100, 100, 1f, 0f, 1, true, new ScrollView(activity));
        sticker.setBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), false);
        sticker.isFestivalLogo(true);
        sticker.setGif(true); // no movie decoded: the bitmap is drawn
        float[] reported = new float[2];
        // The callback copies the reported x and y into the array, which the final assertion
        // reads.
        sticker.setListner((x, y, bitmap, layer) -> { reported[0] = x; reported[1] = y; }, "logo");
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sticker, MotionEvent.ACTION_MOVE, 200, 100);
        touch(sticker, MotionEvent.ACTION_UP, 200, 100);
        // Drawn once while editing and again after editing ends; the position is checked after the
        // second draw.
        sticker.draw(canvas);
        sticker.setInEdit(false);
        sticker.draw(canvas);
        // Dragged 100 to the right: centred on (200, 100).
        assertArrayEquals(new float[]{200, 100}, reported, 1f);
    }

    @Test
    public void permissionHelpersAskForWhatIsMissing() {
        AppCompatActivity activity = host();
        // Write access alone is not enough: onlyCheckPermision returns false without asking, while
        // checkPermission asks for read access with request code 144.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(Permission.onlyCheckPermision(activity));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(Permission.checkPermission(activity));
        assertEquals(144, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(Permission.checkPermission(activity));
        assertTrue(Permission.onlyCheckPermision(activity));

        // The contact helper asks for read and write access together.
        assertFalse(Permission.checkContactPermission(activity));
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Cleared so the next started activity can only come from the dialog's positive button.
        shadowOf(activity).clearNextStartedActivities();
        Permission.ShowPermissionDialog(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the click runs on the main looper, so it is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens for this app's own package.
        assertEquals("package:com.evnerel", settings.getDataString());
    }
}
