/*
 * Logs in a user and opens the main screen. It then checks that the new-user promotion dialog
 * shows the backend's title and message, and that the backend's state records this user as having
 * reported the promotion.
 */
package com.lanlatro.epark.publics.helper.mvp.presenter;

import android.app.Dialog;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.lanlatro.epark.view.dialog.PromotionShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PromotionPresenterTest {

    /** The main screen shows the stand-in's dialog promotion and reports it, so it is shown once. */
    @Test
    public void mainScreenShowsThePromotionAndReportsIt() throws Exception {
        State.User user = logIn(0);
        Robolectric.buildActivity(MainActivity.class).setup();
        // A one-element array lets the lambda hand out the dialog it finds, since captured locals
        // must be effectively final.
        final Dialog[] shown = new Dialog[1];
        // The promotion comes from a network answer, so this polls the dialogs Robolectric has
        // seen until a PromotionShareDialog is showing.
        AppStart.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof PromotionShareDialog && dialog.isShowing()) {
                    shown[0] = dialog;
                }
            }
            return shown[0] != null;
        });
        assertEquals("新用户礼包", ((TextView) shown[0].findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("绑定车牌即可领取停车抵用券", ((TextView) shown[0].findViewById(R.id.dialog_message)).getText().toString());
        // Only promotions with the shown title are checked. If the state held none with that
        // title, this loop would assert nothing.
        for (State.Promotion promotion : TestBackend.start().getState().promotions) {
            if ("新用户礼包".equals(promotion.title)) {
                assertTrue(promotion.reportedBy.contains(user.id));
            }
        }
    }
}
