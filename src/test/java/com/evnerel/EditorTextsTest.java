/*
 * Tests text editing in the banner editor for a user without business profiles. tapText sends a
 * touch to one frame text, which brings up the text editor panel; the edit dialog, the font list
 * and the colour list then restyle or rewrite only that tapped view, and tapping the full-screen
 * overlay closes the panel.
 */
package com.evnerel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.utils.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EditorTextsTest extends EditorBase {

    static TextView tapText(CreateBannerCustomActivity a, String dataType) {
        TextView v = text(a, dataType);
        // Both events use the current uptime; the up comes 50 ms after the down at (5, 5), inside
        // the view, so it reads as a tap, and idle runs the work the tap posts.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    @Test
    public void tappedTextOpensTheEditorWhoseDialogSavesTheCompanyField() throws Exception {
        CreateBannerCustomActivity a = openWithoutProfiles();
        TextView name = tapText(a, "name");
        assertEquals(View.VISIBLE, a.findViewById(R.id.llTextEditor).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlFull).getVisibility());

        a.findViewById(R.id.imgEdit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edtText);
        // The dialog starts from the company name openWithoutProfiles saved in FastSave.
        assertEquals("Acme Sweets", edit.getText().toString());
        edit.setText("Zen Foods");
        dialog.findViewById(R.id.txtLogin).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.llTextEditor).getVisibility());
        assertEquals("Zen Foods", name.getText().toString());
        // Saving writes the new name back to FastSave's COMPANY_NAME and leaves COMPANY_EMAIL
        // empty.
        assertEquals("Zen Foods", FastSave.getInstance().getString(AppConstants.COMPANY_NAME, ""));
        assertEquals("", FastSave.getInstance().getString(AppConstants.COMPANY_EMAIL, ""));
    }

    @Test
    public void fontAndColourListsRestyleTheTappedText() throws Exception {
        CreateBannerCustomActivity a = openWithoutProfiles();
        assertEquals(new TextView(a).getTypeface(), text(a, "address").getTypeface()); // sent without a font name
        TextView email = tapText(a, "email");

        RecyclerView fonts = a.findViewById(R.id.listFont);
        // One font entry per file in the assets' fonts folder.
        assertEquals(a.getAssets().list("fonts").length, fonts.getAdapter().getItemCount());
        TextView font = (TextView) fonts.getChildAt(0);
        font.performClick();
        // assertSame: the tapped text gets the very Typeface object the font row shows.
        assertSame(font.getTypeface(), email.getTypeface());

        a.findViewById(R.id.imgColor).performClick();
        String[] colors = a.getResources().getStringArray(R.array.colors_list);
        RecyclerView colorList = a.findViewById(R.id.listColor);
        assertEquals(colors.length, colorList.getAdapter().getItemCount());
        colorList.getChildAt(2).performClick();
        assertEquals(Color.parseColor(colors[2]), email.getCurrentTextColor());
        // Only the tapped text takes the colour; the name keeps its own.
        assertNotEquals(Color.parseColor(colors[2]), text(a, "name").getCurrentTextColor());

        a.findViewById(R.id.rlFull).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.llTextEditor).getVisibility());
    }
}
