/*
 * Tests buying from the plan screen, which reuses the package list and coupon dialog checked in
 * PackageFragmentTest. The first test applies a percentage coupon, then pays: the checkout fails
 * and stores nothing, until onPaymentSuccess is called by hand. That call stores the plan with the
 * transaction id and coupon amounts, finishes the screen and opens the home screen. The second
 * test seeds an active plan and checks that buying is refused.
 */
package com.evnerel;

import static com.evnerel.PackageFragmentTest.addPlan;
import static com.evnerel.PackageFragmentTest.applyCoupon;
import static com.evnerel.PackageFragmentTest.couponDialog;
import static com.evnerel.PackageFragmentTest.plan;
import static com.evnerel.PackageFragmentTest.row;
import static com.evnerel.PackageFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlanActivityTest extends AppTest {

    @Test
    public void unpaidCheckoutFailsAndAPaidOneAddsThePlan() throws Exception {
        signIn();
        PlanActivity activity = Robolectric.buildActivity(PlanActivity.class).setup().get();
        // Row 1 is the Standard package.
        row(activity.findViewById(R.id.recycler_view), 1).findViewById(R.id.text_buy_package).performClick();
        Dialog d = couponDialog();
        assertEquals("Standard", text(d, R.id.tv_package_name));
        // 10% of 499 is 49.9, below the cap of 100, so 499 - 49.9 = 449.1.
        applyCoupon(d, 1); // 10% of 499, under the cap
        assertEquals("Payable Amount ₹ 449.1", text(d, R.id.amount_pay));

        d.findViewById(R.id.text_pay).performClick();
        // The failure toast reads "0 Payment cancelled", and the empty plan history shows that
        // nothing is stored on a failed payment.
        waitFor(() -> "Payment failed: 0 Payment cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, PackageFragmentTest.api("plan_history", "user_id", "1").getAsJsonArray("data").size());

        // Calling the success callback directly stands for a completed checkout and stores the
        // plan with this payment id.
        activity.onPaymentSuccess("pay_test_1", new PaymentData());
        waitFor(activity::isFinishing);
        assertEquals(DrawerMain1Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject p = plan(0);
        assertEquals("Standard", p.get("name").getAsString());
        assertEquals("pay_test_1", p.get("transaction_id").getAsString());
        // The discount and payable amount are compared as numbers within 0.001.
        assertEquals(49.9, p.get("coupan_amount").getAsDouble(), 0.001);
        assertEquals(449.1, p.get("payable_amount").getAsDouble(), 0.001);
    }

    @Test
    public void activePlanIsNotBoughtAgain() throws Exception {
        // A plan running to 2099 is active, so buying is refused with a toast and the coupon
        // dialog never opens.
        addPlan("31-12-2099");
        signIn();
        PlanActivity activity = Robolectric.buildActivity(PlanActivity.class).setup().get();
        RecyclerView packages = activity.findViewById(R.id.recycler_view);
        row(packages, 0).findViewById(R.id.text_buy_package).performClick();
        waitFor(() -> "Your Plan is already active!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.text_pay));
    }
}
