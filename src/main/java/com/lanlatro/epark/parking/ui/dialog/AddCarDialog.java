/*
 * Dialog prompting the user to add a car, with a submit button and a close icon, sized by
 * TitleBarUtil at ratio 0.75. Its views are looked up in onStart, so setClickListeners works only
 * after the dialog has been shown.
 */
package com.lanlatro.epark.parking.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.TitleBarUtil;

public class AddCarDialog extends Dialog {

    Context context;
    private Button submitButton;
    private View closeView;

    private View rootView;

    public AddCarDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public AddCarDialog(Context context, int theme) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_to_add_car);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so the view fields are refreshed each time; before the first show
        // they are null.
        initViews();
    }


    private void initViews() {
        rootView = findViewById(R.id.root_dialog_to_add_car);
        TitleBarUtil.setWidthRatio(context, 0.75, rootView);
        submitButton = findViewById(R.id.btn_sec_sub);
        closeView = findViewById(R.id.park_sec_iv_close);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

    }

    public void setClickListeners(View.OnClickListener submitCallback, View.OnClickListener closeCallback) {
        if (submitCallback != null) {
            submitButton.setOnClickListener(submitCallback);
        }

        if (closeCallback != null) {
            closeView.setOnClickListener(closeCallback);
        } else {
            // Without a close callback, the icon just dismisses the dialog.
            closeView.setOnClickListener(v -> dismiss());
        }
    }

    public void releaseContext() {
        // Clears the held Context reference once the caller is done with the dialog.
        context = null;
    }
}
