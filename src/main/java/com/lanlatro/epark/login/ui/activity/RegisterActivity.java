/*
 * Runs the sign-up screen: phone, SMS code, password, agreement checkbox and, when the
 * configuration requires it, a picture verification code. One watcher, inputWatcher, re-evaluates
 * both the send-code and commit buttons after any change, and the checkbox and picture code view
 * feed the same watcher. Sending the code and registering go through RegisterPresenter, which also
 * receives the CountdownPresenter attached to the send-code button.
 */
package com.lanlatro.epark.login.ui.activity;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.login.contract.RegisterContract;
import com.lanlatro.epark.login.model.RegisterModel;
import com.lanlatro.epark.login.presenter.RegisterPresenter;
import com.lanlatro.epark.login.view.EImgVeriCodeView;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.mvp.presenter.CountdownPresenter;
import com.lanlatro.epark.util.DurationFormatter;
import com.lanlatro.epark.view.SimpleTextWatcher;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Description:注册界面
 */
public class RegisterActivity extends BasisActivity<RegisterPresenter> implements View.OnClickListener, RegisterContract.RegisterView {
    public static final String registerSuccFlag = "RX_FLAG_REGISTER_SUCC";
    @BindView(R.id.iv_register_close)
    View backBtn;
    @BindView(R.id.iv_register_head)
    View ivHead;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.code_tx)
    EditText etSecurityCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.code_btn)
    TextView btnSecurityCode;
    @BindView(R.id.evc_view)
    EImgVeriCodeView evcView;
    @BindView(R.id.save_check)
    CheckBox cbSave;
    @BindView(R.id.tx_register_url)
    TextView txRegisterUrl;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    private ValueAnimator animator;
    private CountdownPresenter countDownTimer;
    /**
     * Read once from the configuration in initGraphicVeriCode and passed to evcView each time a
     * button state is decided.
     */
    private boolean graphicCodeNeeded;

    private TextWatcher inputWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All four conditions must hold before evcView, given graphicCodeNeeded, decides the
            // commit button; any failure disables it directly. The password is trimmed before the
            // six-character check.
            if (DurationFormatter.isPhoneNumber(etPhone.getText().toString()) && cbSave.isChecked() && !TextUtils.isEmpty(etSecurityCode.getText().toString().trim()) && isPwdValid(etPwd.getText().toString().trim())) {
                evcView.setTargetEnabled(graphicCodeNeeded, btnCommit);
            } else {
                btnCommit.setEnabled(false);
            }

            // With a valid phone the send-code button is touched only when no countdown is
            // running, so an active countdown keeps control of it; an invalid phone disables it
            // even mid-countdown.
            if (DurationFormatter.isPhoneNumber(etPhone.getText().toString())) {
                if (countDownTimer == null || !countDownTimer.isCounting()) {
                    evcView.setTargetEnabled(graphicCodeNeeded, btnSecurityCode);
                }
            } else {
                btnSecurityCode.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        // The countdown is created before the presenter so it can be handed over in setCountdown;
        // it receives btnSecurityCode and is also registered through addPresenter.
        countDownTimer = new CountdownPresenter(this, null, null, btnSecurityCode);
        addPresenter(countDownTimer);
        presenter = new RegisterPresenter(this, this, new RegisterModel());
        presenter.setCountdown(countDownTimer);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        setStatusBarTransparent();
        btnCommit.setOnClickListener(this);
        btnCommit.setEnabled(false);
        btnSecurityCode.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        txRegisterUrl.setOnClickListener(this);
        etPhone.addTextChangedListener(inputWatcher);
        etSecurityCode.addTextChangedListener(inputWatcher);
        etPwd.addTextChangedListener(inputWatcher);
        // Checking or unchecking the agreement re-runs the same enable checks as the fields.
        cbSave.setOnCheckedChangeListener((buttonView, isChecked) -> inputWatcher.onTextChanged(null, 0, 0, 0));
        btnCommit.setEnabled(false);
        initGraphicVeriCode();
    }

    private void initGraphicVeriCode() {
        graphicCodeNeeded = ConfigureManager.getSupport().isNeedGraphicVeriCode();
        evcView.setVisibility(graphicCodeNeeded ? View.VISIBLE : View.GONE);
        if (graphicCodeNeeded) {
            // Only when the picture code is shown does its text also re-run the button checks.
            evcView.setTextWatcher(inputWatcher);
        }
    }

    public boolean isPwdValid(String newPwd) {
        // Accepts six or more characters; callers pass trimmed text, so surrounding spaces do not
        // count.
        return !TextUtils.isEmpty(newPwd) && newPwd.length() >= 6;
    }

    /**
     * 点击事件<br/>
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit://注册确定
                String phone = etPhone.getText().toString();
                String pwd = etPwd.getText().toString().trim();
                String securityCode = etSecurityCode.getText().toString().trim();
                // The commit button is enabled only after the watcher's checks passed, so no
                // validation is repeated here; the password and code are trimmed and the phone
                // passes through trimPhone.
                presenter.register(DurationFormatter.trimPhone(phone),  pwd, securityCode);
                break;
            case R.id.code_btn://验证码获取
                String phoneNum = etPhone.getText().toString();
                // Empty and malformed numbers get different messages; either way onClick returns
                // before sendCode.
                if (TextUtils.isEmpty(phoneNum)) {
                    showMessage("请输入手机号码");
                    return;
                } else if (!DurationFormatter.isPhoneNumber(phoneNum)) {
                    showMessage("请输入正确的手机号码");
                    return;
                }
                presenter.sendCode(DurationFormatter.trimPhone(etPhone.getText().toString()));
                break;
            case R.id.iv_register_close://取消注册
                finish();
                break;
            case R.id.tx_register_url://协议
                presenter.openAgreement();
                break;
        }
    }

}
