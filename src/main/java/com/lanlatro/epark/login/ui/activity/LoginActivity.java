/*
 * Drives the login screen: it pre-fills the phone and password fields from UserSession, keeps the
 * login button enabled only while the input looks complete, and hands the phone and encoded
 * password to LoginPresenter. A saved phone is shown masked in savedPhone, and getPhone swaps it
 * back for the full stored number. A stored password is represented in the field by sentinel_pwd,
 * which doLogin replaces with the stored encoded password. doLogin records enCodedPhone and
 * enCodedPassword, and onLoginSuccess persists exactly those values, so a success callback must
 * follow a doLogin call.
 */
package com.lanlatro.epark.login.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.http.entity.ResLoginInfo;
import com.lanlatro.epark.login.contract.LoginContract;
import com.lanlatro.epark.login.model.LoginModel;
import com.lanlatro.epark.login.presenter.LoginPresenter;
import com.lanlatro.epark.main.state.MainStateHolder;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.lanlatro.epark.prefs.AppPrefs;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.push.PushNotificationHandler;
import com.lanlatro.epark.util.DurationFormatter;
import com.lanlatro.epark.util.MoneyFormatter;
import com.lanlatro.epark.util.NetworkUtil;
import com.lanlatro.epark.util.ToastUtil;
import com.lanlatro.epark.view.SimpleTextWatcher;
import com.nineoldandroids.animation.ValueAnimator;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/**
 * Description:登录界面
 */
public class LoginActivity extends BasisActivity<LoginPresenter> implements View.OnClickListener, View.OnFocusChangeListener, LoginContract.LoginView {

    @BindView(R.id.iv_login_close)
    View ivClose;
    @BindView(R.id.iv_login_head)
    View ivHead;
    @BindView(R.id.login_name)
    EditText etName;
    @BindView(R.id.login_pw)
    EditText etPwd;
    @BindView(R.id.tx_forget)
    TextView tx_forget;
    @BindView(R.id.tx_register_tips)
    TextView tx_register;
    @BindView(R.id.login_btn)
    Button btnLogin;

    private UserSession userSession;

    private ValueAnimator animator;
    /**
     * Masked form of the stored phone as shown in etName; empty when nothing was pre-filled. Text
     * containing '*' counts as the saved number only while it equals this value exactly.
     */
    private String savedPhone = "";
    /**
     * Set by doLogin and read by onLoginSuccess, which saves it to the session; it holds the last
     * value sent to the presenter.
     */
    private String enCodedPassword = "";
    private String enCodedPhone = "";

    public static boolean loginExitFlag = false;
    /**
     * Placeholder put into the password field when a password is stored; doLogin checks for it by
     * exact match instead of encoding the field text.
     */
    private String sentinel_pwd = "&&%%$$&&&&";//代替保存用户名且用户名问填写的标识
    private TextWatcher loginTextWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String username = etName.getText().toString();
            if (username.contains("*")
                    && (TextUtils.isEmpty(savedPhone) || !username.equals(savedPhone))) {
                etName.setText(null);
            }

            // The length test uses getPhone's result, so an untouched masked number is measured by
            // the stored full number, not by its masked text.
            if (getPassword().length() >= 6 && getPhone().length() == 11) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        presenter = new LoginPresenter(this, this, new LoginModel());
    }

    @Override
    protected void initListeners() {
        registerRxBus();
    }

    @Override
    public void initData() {
        setStatusBarTransparent();
        userSession = UserSession.getInstance();
        ivClose.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnLogin.setEnabled(false);
        //登录界面的注册点击事件
        tx_register.setOnClickListener(this);
        tx_forget.setOnClickListener(this);

        // STATUS 1 means the caller supplied a phone number: it is shown unmasked and focus moves
        // to the empty password field. Otherwise a stored phone with a stored password fills in
        // the sentinel, and a stored phone alone leaves the password empty.
        if (getIntent().getIntExtra("STATUS", 0) == 1) {
            etName.setText(getIntent().getStringExtra("phonenumber"));
            etPwd.setText("");
            etPwd.requestFocus();
        } else if (!userSession.getPhone().equals("") && !userSession.getEncodedPassword().equals("")) {
            savedPhone = userSession.getMaskedPhone();
            etName.setText(savedPhone);
            etPwd.setText(sentinel_pwd);
        } else if (!userSession.getPhone().equals("")) {
            savedPhone = userSession.getMaskedPhone();
            etName.setText(savedPhone);
            etPwd.setText("");
            etPwd.requestFocus();
        }

        // The fields were filled before the watcher was attached, so the button state is set here
        // once; with the sentinel in place the password is longer than six characters and the
        // button starts enabled, while the phone length is not checked on this path.
        if (getPassword().length() > 6) {
            btnLogin.setEnabled(true);

        }

        // Attached only after pre-filling, so the initial setText calls do not run the masking
        // check.
        etName.addTextChangedListener(loginTextWatcher);
        etPwd.addTextChangedListener(loginTextWatcher);

        etName.setOnFocusChangeListener(this);
        etPwd.setOnFocusChangeListener(this);
        // Push registration is dropped whenever this screen opens; onLoginSuccess binds the alias
        // again only when push is enabled in AppPrefs.
        PushNotificationHandler.unregister(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn://登录
                // Without a connection only a toast is shown and no login request is made.
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show(this, "无法连接网络");
                    break;
                }
                doLogin(getPhone(), getPassword());
                break;
            case R.id.iv_login_close://取消登录
                finish();
                break;
            case R.id.tx_register_tips://注册
                Intent intent = new Intent(this, RegisterActivity.class);
                // Request code 1 is shared with the forgot-password screen; onActivityResult
                // closes this screen when either returns RESULT_OK.
                startActivityForResult(intent, 1);
                break;
            case R.id.tx_forget://忘记密码
                Intent forgetIntent = new Intent(this, ForgetPwdActivity.class);
                forgetIntent.putExtra("phoneNum", getPhone());
                startActivityForResult(forgetIntent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Description: 登录<br/>
     *
     * @param phone
     * @param psw
     */
    private void doLogin(String phone, String psw) {
        // The sentinel matches only while the field still holds the untouched placeholder; any
        // edit makes the text differ, and the typed text is encoded instead.
        if (psw.equals(sentinel_pwd)) {
            enCodedPassword = userSession.getEncodedPassword();
        } else {
            enCodedPassword = MoneyFormatter.encodePassword(psw);
        }
        enCodedPhone = phone;
        presenter.login(phone, enCodedPassword);
    }

    @Override
    public String getPhone() {
        String s = etName.getText().toString();
        // 显示的是保存的脱敏手机号时，取保存的完整号码
        if (s.contains("*") && !TextUtils.isEmpty(savedPhone) && s.equals(savedPhone)) {
            s = userSession.getPhone();
        }
        return DurationFormatter.trimPhone(s);
    }

    @Override
    public String getPassword() {
        return etPwd.getText().toString();
    }

    @Override
    public void onLoginSuccess(ResLoginInfo data) {
        // Posts true under the LOGIN_EXIT_FLAG tag to RxBus subscribers before the session is
        // updated.
        RxBus.getDefault().post(Boolean.valueOf(true), "LOGIN_EXIT_FLAG");
        // The main-screen cache and its refresh flag are reset only when a cache exists.
        if (MainActivity.cache != null) {
            MainActivity.cache = null;
            MainStateHolder.refreshFlag = false;
        }
        // Saves the values recorded by the preceding doLogin, so this encoded password is what a
        // later sentinel login reuses.
        userSession.saveLoginInfo(enCodedPhone, enCodedPassword, "");
        saveUserInfo(data);

        // The result is set before finish so a caller that started this screen for a result
        // receives RESULT_OK.
        setResult(RESULT_OK);
        if (AppPrefs.isPushEnabled(this)) {
            // Runs after saveLoginInfo, so getPushAlias reads the session as just updated.
            PushNotificationHandler.bindAlias(this, userSession.getPushAlias());
        }
        finish();
    }

    private void saveUserInfo(ResLoginInfo data) {
        userSession.setUserPhoneNum(data.getUserPhoneNum());
        userSession.setNickname(data.getNickname());
    }
}
