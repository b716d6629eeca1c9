/*
 * Dialog asking the user to confirm a berth. It shows the berth code and entry time from a
 * ResParkSec, and the caller supplies the submit and close actions. The layout is set in onCreate
 * and the views are looked up in onStart. So bindData and setClickListeners must run after show();
 * before that, the view fields are still null.
 */
package com.lanlatro.epark.parking.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlatro.epark.parking.entity.ResParkSec;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.TitleBarUtil;

public class BerthConfirmDialog extends Dialog {

    Context context;
    private Button submitButton;
    private View closeView;

    private View rootView;

    /**
     * 车位号
     */
    private TextView berthView;
    /**
     * 泊入时间
     */
    private TextView berthInView;

    public BerthConfirmDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public BerthConfirmDialog(Context context, int theme) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_second_confirm);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds the view fields on each start.
        initViews();
    }


    private void initViews() {
        rootView = findViewById(R.id.root_sec_confirm_layout);
        // Applies width ratio 0.78 through TitleBarUtil to the dialog root.
        TitleBarUtil.setWidthRatio(context, 0.78, rootView);
        submitButton = findViewById(R.id.btn_sec_sub);
        closeView = findViewById(R.id.park_sec_iv_close);
        berthView = findViewById(R.id.tx_sec_berth);
        berthInView = findViewById(R.id.tx_sec_berth_in);
        estimateLayout = findViewById(R.id.ll_estimate);
        estimateLengthView = findViewById(R.id.tx_sec_estimate_length);
        estimateBerthOutView = findViewById(R.id.tx_sec_estimate_berth_out);
    }

    /**
     * Besides filling the two texts, makes the dialog cancellable by back press and by touching
     * outside.
     */
    public void bindData(ResParkSec parkSec) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        berthView.setText(parkSec.berthCode);
        berthInView.setText(parkSec.berthTimeIn);
    }

    /**
     * A null callback leaves that view without a listener; unlike AddCarDialog, there is no
     * default dismiss for the close icon.
     */
    public void setClickListeners(View.OnClickListener submitCallback, View.OnClickListener closeCallback) {
        if (submitCallback != null) {
            submitButton.setOnClickListener(submitCallback);
        }
        if (closeCallback != null) {
            closeView.setOnClickListener(closeCallback);
        }
    }

    public void releaseContext() {
        // Clears the stored Context after use.
        context = null;
    }

    private View estimateLayout;
    /**
     * 预估停泊时长
     */
    private TextView estimateLengthView;
    /**
     * 预估泊出时间
     */
    private TextView estimateBerthOutView;
}
