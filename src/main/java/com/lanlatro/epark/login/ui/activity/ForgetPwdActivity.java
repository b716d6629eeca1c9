/*
 * Resets a forgotten password. The three fields share one text watcher that enables the code and
 * submit buttons. The code button sends an SMS code through a RegisterPresenter tied to a
 * CountdownPresenter. Submit checks password complexity before ModifyPwdPresenter resets it. The
 * countdown and code presenters are registered through addPresenter, and the reset presenter is
 * the screen's main presenter.
 */
package com.lanlatro.epark.login.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlatro.epark.login.contract.RegisterContract;
import com.lanlatro.epark.login.model.RegisterModel;
import com.lanlatro.epark.login.presenter.ModifyPwdPresenter;
import com.lanlatro.epark.login.presenter.RegisterPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.mvp.presenter.CountdownPresenter;
import com.lanlatro.epark.util.DurationFormatter;
import com.lanlatro.epark.util.MoneyFormatter;
import com.lanlatro.epark.view.SimpleTextWatcher;

/**
 * Forgotten password: an SMS code sent to the phone (extra "phoneNum" prefills it) allows setting
 * a new password. After the reset the screen closes and the user logs in with the new password.
 */
public class ForgetPwdActivity extends BasisActivity<ModifyPwdPresenter> implements View.OnClickListener, RegisterContract.RegisterView {

    private EditText etPhone;
    private EditText etCode;
    private EditText etPwd;
    private TextView btnCode;
    private Button btnCommit;
    private CountdownPresenter countdown;
    private RegisterPresenter codePresenter;

    /**
     * Runs on every change to any of the three fields. Submit needs a valid phone, a non-blank
     * code and a trimmed password of at least 6 characters. For example, "abc12" has 5 characters,
     * so submit stays disabled.
     */
    private final SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean phoneValid = DurationFormatter.isPhoneNumber(etPhone.getText().toString());
            btnCommit.setEnabled(phoneValid && !TextUtils.isEmpty(etCode.getText().toString().trim())
                    && etPwd.getText().toString().trim().length() >= 6);
            // The countdown owns the code button while it runs.
            if (!countdown.isCounting()) {
                btnCode.setEnabled(phoneValid);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initViews() {
        etPhone = findViewById(R.id.et_forget_phone);
        etCode = findViewById(R.id.et_forget_code);
        etPwd = findViewById(R.id.et_forget_pwd);
        btnCode = findViewById(R.id.tv_forget_code);
        btnCommit = findViewById(R.id.btn_forget_commit);
        // The countdown is created first because codePresenter.setCountdown needs it. The
        // countdown then drives btnCode.
        countdown = new CountdownPresenter(this, null, null, btnCode);
        addPresenter(countdown);
        codePresenter = new RegisterPresenter(this, this, new RegisterModel());
        codePresenter.setCountdown(countdown);
        addPresenter(codePresenter);
        // The api argument is null, which works because ModifyPwdPresenter's own methods build
        // their requests from getDataSource() and never read api.
        presenter = new ModifyPwdPresenter(this, this, null);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_forget_close).setOnClickListener(this);
        btnCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        etPhone.addTextChangedListener(inputWatcher);
        etCode.addTextChangedListener(inputWatcher);
        etPwd.addTextChangedListener(inputWatcher);
    }

    @Override
    public void initData() {
        setStatusBarTransparent();
        // Both buttons start disabled, and the watcher enables them once the input is valid.
        btnCommit.setEnabled(false);
        btnCode.setEnabled(false);
        String phone = getIntent().getStringExtra("phoneNum");
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        // The phone is read and trimmed once for every case; the close button ignores it.
        String phone = DurationFormatter.trimPhone(etPhone.getText().toString());
        switch (v.getId()) {
            case R.id.tv_forget_code:
                // The phone is not checked here because the button is enabled only while the
                // number is valid.
                codePresenter.sendCode(phone);
                break;
            case R.id.btn_forget_commit:
                String pwd = etPwd.getText().toString().trim();
                // The watcher already enforces the length rule, and this adds the rule on mixing
                // character types. Clearing a rejected password fires the watcher, which disables
                // submit again.
                if (!MoneyFormatter.isComplexPassword(pwd)) {
                    etPwd.setText("");
                    showMessage("密码至少包含字母、数字或符号中的两种字符");
                } else {
                    // On success ModifyPwdPresenter also replaces the login password saved for
                    // this phone, then closes the screen.
                    presenter.resetPwd(phone, etCode.getText().toString().trim(), pwd);
                }
                break;
            case R.id.iv_forget_close:
                finish();
                break;
        }
    }
}
