/*
 * Robolectric tests of the coupon list screen, driven by coupons added straight into the shared
 * test backend state. Each test logs in a new user and adds coupons with an amount, a least fee
 * and an expiry in days. It then builds the screen either from the mine tab or from an intent
 * carrying a price and a selected coupon number. The checks cover the row texts, the use, cancel
 * and disabled states, the result sent back to the caller, and the single placeholder row shown
 * when there are no coupons.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.mine.entity.ResCouponEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logInNewUser;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.app.Activity.RESULT_OK;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CouponActivityTest {

    /** The login of a test stays in the session otherwise. */
    @After
    public void logOut() {
        // Clearing the stored user gives each test a fresh login.
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** The mine coupon item lists the user's coupons with their limits. */
    @Test
    public void mineCouponItemListsTheUsersCoupons() throws Exception {
        State.User user = logInNewUser();
        // The least fee is in cents, so 500 is shown as 满5.00元可用.
        coupon(user, "停车抵用券", 300, 500, 10);
        MainActivity main = AppStart.startMain();
        AppStart.clickTab(main, 3);
        // The screen is built from the intent the mine item started, so it gets the same extras
        // the mine tab passes.
        Intent opened = AppStart.open(main, "停车券");
        assertEquals(CouponActivity.class.getName(), opened.getComponent().getClassName());
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, opened).setup().get();
        RecyclerView list = AppStart.rows(coupons.findViewById(R.id.rv_coupon), 1);
        View row = list.getChildAt(0);
        assertEquals("停车抵用券", text(row, R.id.tx_coupon_money));
        assertEquals("满5.00元可用", text(row, R.id.tx_coupon_money_limit));
        assertEquals("立即使用", text(row, R.id.tx_use_coupon));
    }

    /** From a pay page, "use" returns the coupon to it. */
    @Test
    public void usedCouponIsReturnedToThePayPage() throws Exception {
        State.User user = logInNewUser();
        State.Coupon coupon = coupon(user, "停车抵用券", 200, 300, 10);
        // A price of 5.00 is 500 cents, which is at least the coupon's 300-cent least fee, so its
        // button can be used.
        CouponActivity coupons = open("5.00", null);
        RecyclerView list = AppStart.rows(coupons.findViewById(R.id.rv_coupon), 1);
        list.getChildAt(0).findViewById(R.id.tx_use_coupon).performClick();
        // Lets the click's queued work run before the result is read.
        AppStart.idle();
        ShadowActivity shadow = shadowOf(coupons);
        assertTrue(coupons.isFinishing());
        assertEquals(RESULT_OK, shadow.getResultCode());
        // The result carries the chosen coupon, matched by its number.
        assertEquals(coupon.no, ((ResCouponEntity) shadow.getResultIntent().getSerializableExtra("coupon")).couponno);
    }

    /**
     * The coupon already chosen reads "取消使用" and gives none back; one under its least fee cannot
     * be used, an expired one has no button.
     */
    @Test
    public void chosenCouponIsCancelledAndUnusableOnesCannotBeUsed() throws Exception {
        State.User user = logInNewUser();
        State.Coupon chosen = coupon(user, "已选券", 100, 100, 10);
        // This coupon needs 1000 cents, above the 500-cent price, so its use button must be
        // disabled.
        coupon(user, "满减券", 300, 1000, 10);
        // Days of -1 put this coupon's expiry one day before now.
        coupon(user, "过期券", 100, 100, -1);
        CouponActivity coupons = open("5.00", chosen.no);
        // Rows are read by position, so the checks rely on the screen's order: the chosen coupon,
        // then the limited one, then the expired one.
        RecyclerView list = AppStart.rows(coupons.findViewById(R.id.rv_coupon), 3);
        View selected = list.getChildAt(0);
        View limited = list.getChildAt(1);
        View expired = list.getChildAt(2);
        assertEquals("过期券", text(expired, R.id.tx_coupon_money));
        assertEquals(View.GONE, expired.findViewById(R.id.tx_use_coupon).getVisibility());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.iv_overdue).getVisibility());
        assertEquals("满减券", text(limited, R.id.tx_coupon_money));
        assertFalse(limited.findViewById(R.id.tx_use_coupon).isEnabled());
        assertEquals("取消使用", text(selected, R.id.tx_use_coupon));

        selected.findViewById(R.id.tx_use_coupon).performClick();
        AppStart.idle();
        assertEquals(RESULT_OK, shadowOf(coupons).getResultCode());
        // Cancelling still returns RESULT_OK, but the result has no coupon extra.
        assertNull(shadowOf(coupons).getResultIntent().getSerializableExtra("coupon"));
    }

    /** Without coupons one placeholder row is shown. */
    @Test
    public void noCouponsShowThePlaceholderRow() throws Exception {
        logInNewUser();
        // Null extras mean no price and no selected coupon.
        CouponActivity coupons = open(null, null);
        RecyclerView list = AppStart.rows(coupons.findViewById(R.id.rv_coupon), 1);
        // The placeholder row has no use button, which tells it apart from a coupon row.
        assertNull(list.getChildAt(0).findViewById(R.id.tx_use_coupon));
    }

    /**
     * Builds the screen as a pay page would, with the price in yuan as a string and the selected
     * coupon number. Either may be null, which leaves that extra empty.
     */
    private static CouponActivity open(String price, String selected) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class)
                .putExtra("price", price).putExtra("select_coupon_id", selected);
        return Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
    }

    /** A coupon of the user, expiring in days (negative: expired). */
    private static State.Coupon coupon(State.User user, String title, long amount, long minFee, int days) {
        State state = TestBackend.start().getState();
        State.Coupon coupon = new State.Coupon();
        coupon.no = state.nextId("Q");
        coupon.userId = user.id;
        coupon.title = title;
        coupon.amount = amount;
        coupon.minFee = minFee;
        // The expiry is now plus days times State.DAY, so a negative count gives a time in the
        // past.
        coupon.expires = System.currentTimeMillis() + days * State.DAY;
        state.coupons.add(coupon);
        return coupon;
    }
}
