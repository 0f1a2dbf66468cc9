/*
 * Tests the screen that lists the signed-in user's plans, using the shared helpers from
 * PackageFragmentTest to seed plans on the stub server and read them back. Each test seeds plans
 * with addPlan (and sometimes a direct cancel_package call), then signs in, then builds
 * MyPackageActivity, so the list loads what was seeded. Rows come newest first, which is why the
 * last plan added sits at position 0. The tests check which controls each row shows for running,
 * cancelled and expired plans, and that cancelling writes the date on the server.
 */
package com.evnerel;

import static com.evnerel.PackageFragmentTest.addPlan;
import static com.evnerel.PackageFragmentTest.api;
import static com.evnerel.PackageFragmentTest.plan;
import static com.evnerel.PackageFragmentTest.row;
import static com.evnerel.PackageFragmentTest.today;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyPackageActivityTest extends AppTest {

    /**
     * Wraps the shared row helper, which waits for the adapter and lays the list out, so a row can
     * be read right after the activity is built.
     */
    private static View rowOf(MyPackageActivity activity, int pos) {
        return row(activity.findViewById(R.id.list), pos);
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if the row has
     * no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cancelThePlanRunningTillTodayThenItShowsItsCancelDate() throws Exception {
        // A plan whose end date is today still counts as running, so its row offers the cancel
        // button.
        addPlan(today());
        signIn();
        MyPackageActivity activity = Robolectric.buildActivity(MyPackageActivity.class).setup().get();
        // This button opens PlanActivity; the next started activity is read at once, before the
        // cancel flow starts another.
        activity.findViewById(R.id.btn_add_profile).performClick();
        assertEquals(PlanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View running = rowOf(activity, 0);
        assertEquals("Starter", text(running, R.id.tv_package_name));
        assertEquals(View.GONE, running.findViewById(R.id.tv_cancel_date).getVisibility());
        running.findViewById(R.id.text_cancel_plan).performClick();
        // Cancelling finishes the activity once the server answers, so the toast and the next
        // started activity are only checked after that.
        waitFor(activity::isFinishing);
        assertEquals("Package cancelled successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(DrawerMain1Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(today(), plan(0).get("cancel_date").getAsString());

        // A fresh activity is built because the finished one never reloads; the server's
        // cancel_date now drives the row.
        View cancelled = rowOf(Robolectric.buildActivity(MyPackageActivity.class).setup().get(), 0);
        assertEquals("Plan Cancel Date: " + today(), text(cancelled, R.id.tv_cancel_date));
        assertEquals(View.GONE, cancelled.findViewById(R.id.text_cancel_plan).getVisibility());
    }

    @Test
    public void onlyARunningPlanGetsTheCancelButton() throws Exception {
        // Three plans: expired in 2020, a coupon plan running to 2099, and a plain plan running to
        // 2099. Newest first, they become rows 2, 1 and 0.
        addPlan("01-01-2020");
        addPlan("31-12-2099", "coupon_id", "1", "coupon_name", "FLAT50", "coupan_amount", "50.0", "payable_amount", "149.0");
        addPlan("31-12-2099");
        // The assertions show that plan_id 2 is the coupon plan, the second one added, so row 1 is
        // the cancelled plan.
        api("cancel_package", "plan_id", "2", "user_id", "1", "cancel_date", "05-05-2021");
        signIn();
        MyPackageActivity activity = Robolectric.buildActivity(MyPackageActivity.class).setup().get();

        // Only row 0, running and not cancelled, shows the cancel button.
        assertEquals(View.VISIBLE, rowOf(activity, 0).findViewById(R.id.text_cancel_plan).getVisibility());
        View cancelled = rowOf(activity, 1);
        assertEquals(View.GONE, cancelled.findViewById(R.id.text_cancel_plan).getVisibility());
        assertEquals("Plan Cancel Date: 05-05-2021", text(cancelled, R.id.tv_cancel_date));
        // Coupon fields turn on the discount and payable lines; row 2 has none, so its discount
        // line stays hidden.
        assertEquals("Discount ₹ 50.0", text(cancelled, R.id.tv_dis));
        assertEquals("Amount Pay ₹ 149.0", text(cancelled, R.id.tv_payable_price));
        View expired = rowOf(activity, 2);
        assertEquals(View.GONE, expired.findViewById(R.id.text_cancel_plan).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.tv_cancel_date).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.tv_dis).getVisibility());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnPlan() throws Exception {
        addPlan("31-12-2099", "transaction_id", "pay_1");
        addPlan("31-12-2099", "cancel_date", "05-05-2021");
        signIn();
        RecyclerView list = Robolectric.buildActivity(MyPackageActivity.class).setup().get().findViewById(R.id.list);
        // The adapter is set only after the plan list loads, so the test waits before creating
        // holders by hand.
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A single holder is bound to different positions in turn, as a recycled row would be.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 1); // running, paid
        // Binding the cancelled plan after the paid running one must hide the cancel button and
        // transaction id that the first bind showed.
        adapter.bindViewHolder(holder, 0); // cancelled, no transaction id
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.text_cancel_plan).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_tran_id).getVisibility());
        // Binding back to the running plan must hide the cancel date that the previous bind set.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_cancel_date).getVisibility());
    }
}
