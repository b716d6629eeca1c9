package com.lanlatro.epark.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

/**
 * The message dialog with a title line, shown only when the title is not empty.
 */
public class MessageDialog extends LoadingDialog {

    private final Activity activity;

    public MessageDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        // Null or empty hides the title line, so an earlier title can be cleared.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the dialog unless its activity is already closing.
     */
    public void showDialog() {
        // A finishing activity's window may already be gone, so show() is skipped then.
        if (!activity.isFinishing()) {
            show();
        }
    }
}
