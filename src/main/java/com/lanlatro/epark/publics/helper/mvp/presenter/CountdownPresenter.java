/*
 * Runs a 60-second countdown on a TextView passed in as a button. The single timer is built in the
 * constructor. While it ticks, the button is disabled and selected and shows the seconds left.
 * When the timer finishes or is cancelled, resetButton re-enables the button and clears the
 * counting flag. setCounting starts or cancels the countdown and keeps the flag in step.
 */
package com.lanlatro.epark.publics.helper.mvp.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.contract.ApiContract;
import com.lanlatro.epark.publics.helper.mvp.contract.CountdownContracts;

public class CountdownPresenter extends BasePresenter<CountdownContracts.CountdownView2, ApiContract> {

    /**
     * Fixed at 60; the timer is built from it once, in createTimer.
     */
    private int countdownSeconds = 60;
    private CountDownTimer timer;
    private boolean counting;
    private TextView codeButton;

    public CountdownPresenter(Activity activity,
                              CountdownContracts.CountdownView2 view,
                              ApiContract dataSource,
                              TextView button) {
        super(activity, view, dataSource);
        codeButton = button;
        createTimer();
    }

    private void createTimer() {
        timer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are whole, by integer division: 42,300 ms left shows "还剩42秒" (42 seconds
                // left).
                codeButton.setText("还剩" + (millisUntilFinished / 1000) + "秒");
                codeButton.setEnabled(false);
                codeButton.setSelected(true);
            }

            @Override
            public void onFinish() {
                resetButton();
            }
        };
    }

    public boolean isCounting() {
        return counting;
    }

    /**
     * true restarts the same timer from the full 60 seconds; false cancels it and resets the
     * button at once.
     */
    public void setCounting(boolean counting) {
        if (counting) {
            this.counting = true;
            timer.start();
        } else {
            this.counting = false;
            cancelCountdown();
        }
    }

    public void cancelCountdown() {
        timer.cancel();
        resetButton();
    }

    /**
     * Also clears counting, so isCounting is false after onFinish without any call to setCounting.
     */
    private void resetButton() {
        counting = false;
        codeButton.setEnabled(true);
        codeButton.setSelected(false);
        codeButton.setText("重新获取");
    }

    @Override
    public void destroy() {
        super.destroy();

        // The null check lets destroy run more than once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
