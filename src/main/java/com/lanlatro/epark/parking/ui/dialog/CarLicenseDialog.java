/*
 * Dialog that shows a single car-licence image, sized by TitleBarUtil at ratio 0.78. It closes on
 * back press or on a touch outside.
 */
package com.lanlatro.epark.parking.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.TitleBarUtil;

public class CarLicenseDialog extends Dialog{
    Context context;

    private View rootView;

    private ImageView carLicenseImage;

    public CarLicenseDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public CarLicenseDialog(Context context, int theme) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_license);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are found here, not in onCreate, so carLicenseImage exists only once the dialog
        // has been shown.
        initViews();
    }


    private void initViews() {
        rootView = findViewById(R.id.root_dialog_car_license);
        carLicenseImage = findViewById(R.id.iv_car_license);
        TitleBarUtil.setWidthRatio(context, 0.78, rootView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void releaseContext() {
        context = null;
    }

    /**
     * Takes a drawable resource id; call it after show(), because before onStart the image view is
     * null.
     */
    public void setCarLicenseImage(int id){
        carLicenseImage.setImageResource(id);
    }

}
