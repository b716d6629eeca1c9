package com.lanlatro.epark.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.pub.xuzhou.R;

/**
 * Message dialog with a negative and a positive button (layout dialog_message). A button without
 * its own listener just closes the dialog. The views exist from construction, so the texts may be
 * set before or after show().
 */
public class LoadingDialog extends Dialog {

    protected final TextView titleView;
    protected final TextView messageView;
    protected final TextView negativeView;
    protected final TextView positiveView;

    public LoadingDialog(Activity activity) {
        super(activity, R.style.CustomProgressDialog);
        setContentView(R.layout.dialog_message);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        negativeView = findViewById(R.id.dialog_negative);
        positiveView = findViewById(R.id.dialog_positive);
        // The title starts hidden; only MessageDialog.setTitleText shows it again, and only for a
        // non-empty title.
        titleView.setVisibility(View.GONE);
        // Default for both buttons, so a button given no listener still closes the dialog.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        negativeView.setOnClickListener(close);
        positiveView.setOnClickListener(close);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setNegativeText(String text) {
        negativeView.setText(text);
    }

    public void setPositiveText(String text) {
        positiveView.setText(text);
    }

    /**
     * Replaces the closing default: a listener that should also close the dialog must call
     * dismiss() itself.
     */
    public void setOnNegativeClickListener(View.OnClickListener listener) {
        negativeView.setOnClickListener(listener);
    }

    /**
     * Same as the negative button: the given listener replaces dismissing.
     */
    public void setOnPositiveClickListener(View.OnClickListener listener) {
        positiveView.setOnClickListener(listener);
    }
}
