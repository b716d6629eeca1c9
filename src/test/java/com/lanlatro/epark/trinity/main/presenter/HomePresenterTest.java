/*
 * Checks under Robolectric that a newly logged-in user with no plates gets an add-car dialog on
 * the main screen, and that the dialog's button closes it and starts the plate-binding screen. The
 * dialog is found by scanning the dialogs Robolectric has recorded as shown. The @After step wipes
 * the stored user so this login does not carry into later tests.
 */
package com.lanlatro.epark.trinity.main.presenter;

import android.app.Dialog;
import android.content.Intent;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.parking.ui.activity.BindCarPlateActivityNew;
import com.lanlatro.epark.parking.ui.dialog.AddCarDialog;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logInNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    @After
    public void logOut() {
        // JUnit runs @After even when the test fails, so the stored user is cleared in every case.
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** A logged-in user without plates is asked to add one; the prompt opens the plates. */
    @Test
    public void userWithoutPlatesIsAskedToAddOne() throws Exception {
        logInNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array, because a local variable captured by the lambda must be effectively
        // final and so cannot be reassigned inside it.
        AddCarDialog[] prompt = new AddCarDialog[1];
        AppStart.waitFor(() -> {
            // getShownDialogs also lists dialogs that were shown and later dismissed, so isShowing
            // picks out the open one. If several are open, the last one found is kept.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AddCarDialog && dialog.isShowing()) {
                    prompt[0] = (AddCarDialog) dialog;
                }
            }
            return prompt[0] != null;
        });
        prompt[0].findViewById(R.id.btn_sec_sub).performClick();
        assertFalse(prompt[0].isShowing());
        // This is null when nothing was started, and the getComponent call then fails the test.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BindCarPlateActivityNew.class.getName(), opened.getComponent().getClassName());
    }
}
