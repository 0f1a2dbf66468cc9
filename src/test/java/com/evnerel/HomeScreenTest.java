/*
 * Tests the home screen's bottom navigation: it starts on UpcomingFragment, and after each item
 * tap the container must hold exactly one fragment, the one for that item, resumed and shown.
 */
package com.evnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evnerel.ui1.AccountFragment;
import com.evnerel.ui1.PackageFragment;
import com.evnerel.ui1.PhotosFragment;
import com.evnerel.ui1.UpcomingFragment;

import org.junit.Test;

public class HomeScreenTest extends AppTest {

    @Test
    public void bottomNavigationShowsOneFragmentAtATime() {
        signIn();
        DrawerMain1Activity activity = openHome();
        assertShown(activity, UpcomingFragment.class);
        // The order ends on nav_upcoming to check the return to the first item.
        int[] items = {R.id.nav_package, R.id.nav_photos, R.id.nav_account, R.id.nav_upcoming};
        Class<?>[] shown = {PackageFragment.class, PhotosFragment.class, AccountFragment.class, UpcomingFragment.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            assertShown(activity, shown[i]);
        }
    }

    private static void assertShown(DrawerMain1Activity activity, Class<?> type) {
        // Idling lets the fragment transaction the click started finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(type, f.getClass());
        assertTrue(f.isResumed());
        // A single fragment means each tap replaced the last one rather than stacking it.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(f.getView().isShown());
    }
}
