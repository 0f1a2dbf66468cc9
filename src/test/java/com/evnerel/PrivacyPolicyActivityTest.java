/*
 * Launches the privacy policy screen under Robolectric and checks that its list shows three
 * sections with the expected titles in order, the expected body under the first one, and a hidden
 * empty-state view.
 */
package com.evnerel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PrivacyPolicyActivityTest extends AppTest {

    @Test
    public void theServersSectionsAreListed() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_cat);
        waitFor(() -> list.getChildCount() == 3);
        String[] names = {"Information we collect", "How we use it", "Contact us"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.text_per1));
        }
        // The body is trimmed first, so spacing around the shown text does not fail the match.
        assertEquals("Your name, mobile number, e-mail and the business profiles you add.",
                text(list.getChildAt(0), R.id.text_per).trim());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_empty).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
