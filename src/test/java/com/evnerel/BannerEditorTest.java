/*
 * Tests the banner editor against the stub server. A free template loads without a plan check, and
 * its frame items are placed by scaling 1280-unit template coordinates to the frame's width. A
 * paid template is refused, and sends the user to the plans screen, until a running plan exists.
 * The main image's top-left pixel tells which template is showing.
 */
package com.evnerel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BannerEditorTest extends EditorBase {

    /**
     * Each template image is one solid colour, so a single pixel identifies it.
     */
    static final int FREE = 0xff3cb44b, PAID = 0xffc81e32; // colours of tpl_free.png and tpl_paid.png

    static int mainImageColor(CreateBannerCustomActivity a) {
        ImageView img = a.findViewById(R.id.imgMain);
        // Returns 0 until a bitmap is set, and 0 matches neither colour.
        return img.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void freeTemplateLoadsAtOnceWithItsFramesScaledAndFilledFromFastSave() throws Exception {
        CreateBannerCustomActivity a = openWithoutProfiles();
        waitFor(() -> mainImageColor(a) == FREE);
        // A null record means the plan-expiry endpoint was never called.
        assertNull(server.received("plan_expiry_date"));
        assertEquals("101", server.received("framedata").get("product_id"));

        int frameWidth = a.findViewById(R.id.frameMain).getWidth();
        // Integer scaling by frameWidth / 1280. Example: a 1080 px frame gives 200 * 1080 / 1280 =
        // 168.
        assertEquals(frameWidth * 200 / 1280, frame(a).getChildAt(0).getLayoutParams().width); // logo: 200 x 200 at (40, 40)
        TextView name = text(a, "name");                                                        // name: at (40, 1000)
        assertEquals(frameWidth * 40 / 1280, (int) name.getX());
        // 1000 * 1080 / 1280 is 843.75, truncated to 843 both here and by the (int) cast.
        assertEquals(frameWidth * 1000 / 1280, (int) name.getY());
        assertEquals("Acme Sweets", name.getText().toString());
        assertEquals(Color.WHITE, name.getCurrentTextColor());

        RecyclerView frames = a.findViewById(R.id.listFrame);
        assertEquals(2, frames.getAdapter().getItemCount());
        // Choosing the second frame replaces the items: four children, including the custom text
        // near the bottom.
        frames.getChildAt(1).performClick();
        assertEquals(4, frame(a).getChildCount());
        assertEquals("Best wishes from us", text(a, "custom_text").getText().toString());
        assertEquals(frameWidth * 1180 / 1280, (int) text(a, "custom_text").getY());
    }

    @Test
    public void paidTemplateNeedsARunningPlan() throws Exception {
        signIn();
        // never bought, then expired yesterday: refused
        for (String end : new String[]{null, day(-1)}) {
            // The first pass has no plan at all; the second buys one that ended yesterday.
            if (end != null) buyPlan(end);
            // Cleared so that waitFor sees only this pass's toast.
            ShadowToast.reset();
            CreateBannerCustomActivity a = open(1);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Purchase Plan to continue", ShadowToast.getTextOfLatestToast());
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(PlanActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("flag"));
            // When refused, nothing is placed in the frame.
            assertEquals(0, frame(a).getChildCount());
            // The check sends today's date for the server to compare with the plan's end.
            assertEquals(day(0), server.received("plan_expiry_date").get("current_date"));
        }

        // a running plan: the top list switches from the free template to the paid one, which loads
        buyPlan(day(30));
        // With a plan running, the free template at position 0 still loads first.
        CreateBannerCustomActivity a = open(0);
        // Waits for both the image and the business call, so that the click does not race the
        // first load.
        waitFor(() -> mainImageColor(a) == FREE && server.received("business_view") != null);
        ((RecyclerView) a.findViewById(R.id.listImages)).getChildAt(1).performClick();
        // Waits for the paid image and for a frame request for product 102.
        waitFor(() -> mainImageColor(a) == PAID && "102".equals(server.received("framedata").get("product_id")));
        waitFor(() -> frame(a).getChildCount() == 6);
        // No plans screen is opened while the plan is running.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
