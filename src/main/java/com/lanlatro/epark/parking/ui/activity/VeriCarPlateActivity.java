/*
 * Shows the plate number from the intent's ResCarVeri and configures the frame-number and
 * engine-number inputs from its codelen and enginelen. A length of 0 hides a field, 99 asks for
 * the full number (4 to 25 characters), and any other value asks for exactly that many trailing
 * characters. The verify button's enabled state is computed after setup and again on every edit
 * through a shared text watcher, and a click sends the trimmed values to VeriCarPresenter. The
 * image buttons open a single reused CarLicenseDialog showing where each number is found.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlatro.epark.parking.contract.VeriCarContract;
import com.lanlatro.epark.parking.model.CarPlateService;
import com.lanlatro.epark.parking.presenter.VeriCarPresenter;
import com.lanlatro.epark.parking.entity.ResCarVeri;
import com.lanlatro.epark.parking.ui.dialog.CarLicenseDialog;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.view.SimpleTextWatcher;

/**
 * Expects the intent to carry a ResCarVeri under INTENT_FLAG_VER_DATA; afterInit and the
 * validators dereference it without a null check.
 */
public class VeriCarPlateActivity extends BasisActivity<VeriCarPresenter> implements VeriCarContract.IView {

    public static final String INTENT_FLAG_VER_DATA = "INTENT_FLAG_VER_DATA";
    @BindView(R.id.tx_veri_car_num)
     TextView txVeriCarNum;
    @BindView(R.id.iv_frame_num)
     ImageView ivFrameNum;
    @BindView(R.id.et_frame_num)
     EditText etFrameNum;
    @BindView(R.id.iv_engine_num)
     ImageView ivEngineNum;
    @BindView(R.id.et_engine_num)
     EditText etEngineNum;
    @BindView(R.id.btn_veri_car)
     Button btnVeriCar;
    @BindView(R.id.rl_frame_car)
     RelativeLayout rlFrameCar;
    @BindView(R.id.rl_frame_engine)
     RelativeLayout rlFrameEngine;

    public static final int REQUEST_CODE_VERIFY = 6;
    public static final int RESULT_CODE_VERIFY = 7;
    private final int frameFlag = 1;
    private final int engineFlag = 1;

    /**
     * Set in initData and read by afterInit, the watcher and verifyCar, so initData must run
     * before any of them.
     */
    private ResCarVeri carVeri;
    private CarLicenseDialog licenseDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_veri_car_num;
    }

    @Override
    public void initViews() {
        presenter = new VeriCarPresenter(this, this, new CarPlateService());
    }

    @Override
    public void initData() {
        carVeri = (ResCarVeri) getIntent().getSerializableExtra(INTENT_FLAG_VER_DATA);
    }

    @Override
    public void afterInit() {
        TitleBarUtil.initTitle("验证车牌", this, null);
        txVeriCarNum.setText(carVeri.platenum);
        if (1 == carVeri.data.iscode) {
        }
        if (0 == carVeri.data.codelen) {//  车架号不输入框
            rlFrameCar.setVisibility(View.GONE);
        } else if (99  ==  carVeri.data.codelen) {
            etFrameNum.setHint("请输入完整的车架号");
            etFrameNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
            etFrameNum.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            // For example, codelen 6 gives the hint for the last 6 characters and a 6-character
            // limit, and isInputValid then accepts only exactly 6.
            etFrameNum.setHint("请输入车架号后" + carVeri.data.codelen + "位");
            etFrameNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(carVeri.data.codelen)});
            etFrameNum.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        if (0  ==  carVeri.data.enginelen) {//  发动机号
            rlFrameEngine.setVisibility(View.GONE);
        } else if (99  ==  carVeri.data.enginelen) {
            etEngineNum.setHint("请输入完整的车发动机号");
            etEngineNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
            etEngineNum.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            etEngineNum.setHint("请输入发动机号后" + carVeri.data.enginelen + "位");
            etEngineNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(carVeri.data.enginelen)});
            etEngineNum.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // Enabled only while both fields are valid, here and again in afterTextChanged; a hidden
        // field (length 0) always counts as valid, so with both hidden the button starts enabled.
        setVerifyEnabled(isInputValid(etFrameNum, carVeri.data.codelen)
                && isInputValid(etEngineNum, carVeri.data.enginelen));
    }

    /**
     * The same watcher is attached to both fields, so an edit in either one re-checks both before
     * the button state is set.
     */
    protected void initListeners() {
        etFrameNum.addTextChangedListener(textWatcher);
        etEngineNum.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.iv_frame_num, R.id.iv_engine_num, R.id.btn_veri_car})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_frame_num:
                showLicenseDialog(R.drawable.plate_bg_vin);
                break;
            case R.id.iv_engine_num:
                showLicenseDialog(R.drawable.plate_bg_engine);
                break;
            case R.id.btn_veri_car:
                verifyCar();
                break;
            default:
                break;
        }
    }
    
    /**
     * The dialog is created once and reused; the image is set on every call, so reopening it for
     * the other field switches the picture.
     */
    private void showLicenseDialog(int source) {
        if (licenseDialog  ==  null) {
            licenseDialog = new CarLicenseDialog(activity);
        }
        if (!licenseDialog.isShowing()) {
            licenseDialog.show();
        }
        licenseDialog.setCarLicenseImage(source);
    }

    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            boolean frameValid = isInputValid(etFrameNum, carVeri.data.codelen);
            boolean engineValid = isInputValid(etEngineNum, carVeri.data.enginelen);
            setVerifyEnabled(frameValid && engineValid);
        }
    };

    /**
     * Counts trimmed characters: with length 99, "ABC" (3) is invalid and "ABCD" (4) is valid;
     * with length 6, only exactly 6 passes; with 0, the hidden field always passes.
     */
    private boolean isInputValid(EditText editText, int length) {
        boolean valid = true;
        int textLength = editText.getText().toString().trim().length();
        if (0  ==  length) {
        } else if (99  ==  length) {//  完整号码：至少 4 位
            if (textLength <= 3)
                valid = false;
        } else if (textLength != length) {
            valid = false;
        }
        return valid;
    }

    private void setVerifyEnabled(boolean enabled) {
        TitleBarUtil.setButtonEnabled(btnVeriCar, enabled);
    }

    /**
     * Sends the trimmed text of both fields, including a hidden field's, and leaves it to the
     * presenter to act on the result.
     */
    private void verifyCar() {
        String frameNo = etFrameNum.getText().toString().trim();
        String engineNo = etEngineNum.getText().toString().trim();
        presenter.verifyCarPlate(carVeri.platenum, carVeri.isEnergyCar, true, frameNo, engineNo);
    }
    
}
