/*
 * Opens the template grid for a sub-category with the extras the app passes. It waits for the stub
 * server's answer and checks the title, the paid badges, the intent to the editor and the empty
 * state.
 */
package com.evnerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.Models.Product.Datum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class AllImageListActivityTest extends AppTest {

    private static AllImageListActivity open(String subCategoryId) {
        signIn();
        // category_name becomes the action bar title, and flag picks which of the sub-category's
        // templates are listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllImageListActivity.class)
                .putExtra("category_id", subCategoryId).putExtra("category_name", "Diwali").putExtra("flag", "1");
        return Robolectric.buildActivity(AllImageListActivity.class, intent).setup().get();
    }

    @Test
    public void templatesOfASubCategoryOpenTheEditor() {
        AllImageListActivity activity = open("11");
        RecyclerView grid = activity.findViewById(R.id.rv_cat);
        // Network answers arrive on the main looper, which waitFor runs until the grid has
        // children.
        waitFor(() -> grid.getChildCount() > 0);
        assertEquals("Diwali", activity.getSupportActionBar().getTitle());
        // Diwali's flag-1 templates: 101 free (no badge), 102 paid (badge); 103 is flag 2.
        assertEquals(2, grid.getChildCount());
        // A free template hides the badge and a paid one shows it.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.text_paid_free).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.text_paid_free).getVisibility());

        // Clicking position 1 sends the editor that position, an empty path and the whole listed
        // set, along with the name and flag it was opened with.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateBannerCustomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("path"));
        assertEquals(1, next.getIntExtra("pos", -1));
        @SuppressWarnings("unchecked")
        List<Datum> list = (List<Datum>) next.getSerializableExtra("LIST");
        // The list keeps the grid's order, so index 1 is template 102.
        assertEquals(102, list.get(1).getId().intValue());
        assertEquals(2, list.size());
        assertEquals("Diwali", next.getStringExtra("category_name"));
        assertEquals("1", next.getStringExtra("flag"));
    }

    @Test
    public void noTemplatesShowsTheEmptyView() {
        // The stub server has no templates for 99, so the activity hides the grid and shows the
        // empty view.
        AllImageListActivity activity = open("99");
        View empty = activity.findViewById(R.id.linear_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_cat).getVisibility());
    }
}
