/*
 * Tests the festival part of DrawerMain1Activity: the category list from the server, the slider
 * pager, the screen without a connection, and the FestivalCategoryAdapter rebinding a row. texts
 * and withText walk a view tree depth first to read or find text, so the checks don't rely on row
 * layouts. The qualifier fixes the screen at 400 by 1000 dp so the layout is the same on each run.
 */
package com.evnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evnerel.Adapter.FestivalCategoryAdapter;
import com.evnerel.Models.homepage.Datum;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@Config(qualifiers = "w400dp-h1000dp")
public class FestivalsTest extends AppTest {

    private static DrawerMain1Activity home() {
        signIn();
        return Robolectric.buildActivity(DrawerMain1Activity.class).setup().get();
    }

    /** The visible texts under a view, depth first, each followed by "|". */
    static String texts(View v) {
        // Subtrees that are not visible add nothing, so hidden rows and labels never reach the
        // result.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        // The loop condition also tests instanceof, so a view that is neither a TextView nor a
        // group yields an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static View withText(View v, String text) {
        // contentEquals compares against the CharSequence, which may be styled; the first match
        // depth first wins and null means none.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The image of the pager's current page, once laid out (a page's left edge is its position times the width). */
    private static View shownPage(ViewPager pager) {
        // Before layout the width is 0 and null comes back, so waitFor keeps polling; with a width
        // of 1000 px and current item 2 the shown page is the child whose left edge is 2000.
        for (int i = 0; pager.getWidth() > 0 && i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i).findViewById(R.id.img_page);
        return null;
    }

    @Test
    public void festivalsListComingSubCategoriesAndOpenTheirTemplates() {
        DrawerMain1Activity activity = home();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list is read only once its last category has arrived.
        waitFor(() -> texts(list).contains("Independence Day"));
        // Simple categories only; Holi and Teachers Day started in 2020 and are dropped.
        assertEquals("Festivals|Diwali|New Year|Special Days|Independence Day|", texts(list));

        ((View) withText(list, "New Year").getParent()).performClick();
        // Clicking the row that holds the text starts AllImageListActivity for sub-category 13
        // with flag "1".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllImageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13", next.getStringExtra("category_id"));
        assertEquals("New Year", next.getStringExtra("category_name"));
        assertEquals("1", next.getStringExtra("flag"));
    }

    @Test
    public void sliderPagesWrapsToTheFirstAndOpensWhatsApp() {
        DrawerMain1Activity activity = home();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && shownPage(pager) != null);
        // Three slides.
        assertEquals(3, pager.getAdapter().getCount());

        shownPage(pager).performClick();
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        // The first slide's number opens a WhatsApp send link with ACTION_VIEW.
        assertEquals("https://api.whatsapp.com/send?phone=919999999999", whatsapp.getDataString());

        // The timer runs on real time: a page every 3 s, then back to the first.
        waitFor(() -> pager.getCurrentItem() == 1);
        waitFor(() -> pager.getCurrentItem() == 2 && shownPage(pager) != null);
        shownPage(pager).performClick(); // the third slide has no number
        // No activity is started for the slide without a number.
        assertNull(shadowOf(activity).getNextStartedActivity());
        waitFor(() -> pager.getCurrentItem() == 0);
    }

    @Test
    public void withoutConnectionNothingIsAsked() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        DrawerMain1Activity activity = home();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // No adapter was set, so nothing from the server was bound.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void aRecycledCategoryRowWithoutSubCategoriesShowsNoneOfTheLastOnes() {
        Gson gson = new Gson();
        // The first row has one sub-category and the second has none in its JSON.
        List<Datum> rows = Arrays.asList(
                gson.fromJson("{cat_data: {name: Festivals}, sub_cat_data: [{id: 11, name: Diwali, start_date: 12-11-2099}]}", Datum.class),
                gson.fromJson("{cat_data: {name: 'Special Days'}}", Datum.class));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FestivalCategoryAdapter adapter = new FestivalCategoryAdapter(activity, rows, "1");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FestivalCategoryAdapter.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // Binding row 0 and then row 1 to the same holder must leave the inner list without row
        // 0's adapter.
        assertNull(((RecyclerView) holder.itemView.findViewById(R.id.recycler_view)).getAdapter());
    }
}
