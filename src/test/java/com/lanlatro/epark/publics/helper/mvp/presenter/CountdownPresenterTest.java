/*
 * Drives the register screen against the test backend. Setup enters a phone number, taps the code
 * button and waits until the button is disabled. The tests then move the main looper's clock
 * forward and read the button's text and enabled state. One test follows the 60-second count to
 * its end. The other checks that editing the phone number keeps the button off until the countdown
 * has finished, and that afterwards the button follows whether the entered number is valid.
 */
package com.lanlatro.epark.publics.helper.mvp.presenter;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.login.ui.activity.RegisterActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.synedex.ecarnetwork.http.client.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resend countdown on the register screen's code button, started by the sent SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownPresenterTest {

    private RegisterActivity activity;
    private TextView codeButton;

    /**
     * The backend is started and the ApiClient initialised before the activity is built, so the
     * activity's requests reach the backend.
     */
    @Before
    public void codeRequested() throws Exception {
        TestBackend.start();
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        codeButton = activity.findViewById(R.id.code_btn);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13712340101");
        codeButton.performClick();
        // The code request is answered off the main thread, so this polls up to 100 times every 50
        // ms (about 5 s), idling the main looper so the answer's callback can run. It stops once
        // the button is disabled, meaning the countdown has begun. If the countdown never begins,
        // the tests' first assertion fails.
        for (int i = 0; i < 100 && codeButton.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sentCodeCountsDownSixtySecondsThenOffersAnother() {
        assertFalse(codeButton.isEnabled());
        assertEquals("还剩60秒", codeButton.getText().toString());

        // Moves the looper's clock 45 s forward, so 60 − 45 = 15 seconds remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals("还剩15秒", codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());

        // The last 15 s bring the count to zero, where the text changes and the button is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("重新获取", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());
    }

    @Test
    public void editingThePhoneDuringTheCountdownKeepsTheButtonOff() {
        EditText phone = activity.findViewById(R.id.et_phone);
        phone.setText("13712340102");
        assertFalse(codeButton.isEnabled());

        // After the full 60 s the countdown is over, so the button depends only on the number:
        // seven digits keep it off, eleven turn it on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        phone.setText("1371234");
        assertFalse("not a phone number", codeButton.isEnabled());
        phone.setText("13712340102");
        assertTrue(codeButton.isEnabled());
    }
}
