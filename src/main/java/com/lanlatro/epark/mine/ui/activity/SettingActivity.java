/*
 * Settings screen that links to password change, alarm settings, personal info and logout, and
 * holds two switches. The auto-pay switch asks AutoPayPresenter for the opposite state and changes
 * only when onAutoPayResult reports back, which also saves the state in AppPrefs and closes the
 * tracked activities. The push switch is flipped locally in AppPrefs and then binds or unregisters
 * the push alias. Logout goes through a reused confirm popup whose first item clears the session
 * and opens LoginActivity.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanlatro.epark.prefs.AppPrefs;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.Push;
import com.lanlatro.epark.login.ui.activity.LoginActivity;
import com.lanlatro.epark.login.ui.activity.ModifyLoginPwdActivity;
import com.lanlatro.epark.mine.contract.AutoPayContract.AutoPayView;
import com.lanlatro.epark.mine.model.AutoPayModel;
import com.lanlatro.epark.mine.presenter.AutoPayPresenter;
import com.lanlatro.epark.mine.entity.ResAutoPay;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.publics.helper.mvp.popup.PopupView;
import com.lanlatro.epark.publics.helper.mvp.popup.impl.PopupViewImpl;
import com.lanlatro.epark.push.PushNotificationHandler;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.TitleBarUtil;

import java.util.ArrayList;
import java.util.List;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

public class SettingActivity extends BasisActivity<AutoPayPresenter> implements View.OnClickListener, AutoPayView {
    @BindView(R.id.img_auto_pay)
    ImageView ivAutoPay;
    @BindView(R.id.rl_auto_pay)
    RelativeLayout rlAutoPay;
    @BindView(R.id.rl_bell)
    RelativeLayout rlBell;
    @BindView(R.id.iv_push_message)
    View mIvPushMessage;
    @BindView(R.id.layout_push_message)
    View mLayoutPushMessage;
    /**
     * Read from the set_auto_pay intent extra, false by default. When true, each auto-pay result
     * also posts false under the IS_MONEY_ENOUGH tag.
     */
    private boolean autoPayExtra;
    private PopupView confirmDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_info;
    }

    @Override
    public void initViews() {
        presenter = new AutoPayPresenter(this, this, new AutoPayModel());
    }

    @Override
    protected void initListeners() {
        autoPayExtra = getIntent().getBooleanExtra("set_auto_pay", false);
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("设置", this, true, null);

        findViewById(R.id.update_login_pwd).setOnClickListener(this);
        rlBell.setOnClickListener(this);
        findViewById(R.id.quit_item).setOnClickListener(this);
        findViewById(R.id.set_person_item).setOnClickListener(this);

        initAutoPaySwitch();
        if("taizhou".equals("xuzhou")){
            rlAutoPay.setVisibility(View.GONE);
            rlBell.setVisibility(View.GONE);
        }

        // The push switch mirrors the stored preference. The whole push row is shown only when the
        // configuration has a Push entry that is enabled; a null entry hides it.
        mIvPushMessage.setSelected(AppPrefs.isPushOn(this));
        mIvPushMessage.setOnClickListener(this);
        Push push = ConfigureManager.getConfigure().getPush();
        mLayoutPushMessage.setVisibility(push != null && push.isEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterInit() {
        super.afterInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends false to the presenter's push setting, whatever the local switch
        // shows.
        updatePushState(false);
    }

    /**
     * 初始化自动支付开关状态
     */
    private void initAutoPaySwitch() {
        // Selected only for a stored state of exactly 1; any other value shows it off.
        ivAutoPay.setSelected(AppPrefs.getAutoPayState(this) == 1);
        ivAutoPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_login_pwd://修改登录密码
                startActivity(new Intent(this, ModifyLoginPwdActivity.class));
                break;
            case R.id.quit_item://退出当前账号
                showQuitDialog();
                break;
            case R.id.rl_bell://闹钟设置
                startActivity(new Intent(this, AlarmSetActivity.class));
                break;
            case R.id.set_person_item://个人信息
                startActivity(new Intent(this, PersonalInfoActivity.class));
                break;
            case R.id.img_auto_pay://自动支付设置
                // Requests the opposite state: stored 1 sends 2, and any other value, 0 included,
                // sends 1. The switch is not touched here; it waits for onAutoPayResult.
                changeAutoPayState(AppPrefs.getAutoPayState(this) == 1 ? 2 : 1);
                break;
            case R.id.iv_push_message://推送
                // The preference is flipped first and then read back, so switching from off to on
                // binds the session's push alias, and switching from on to off unregisters.
                boolean pushMessageOn = AppPrefs.isPushOn(this);
                AppPrefs.setPushOn(this, !pushMessageOn);
                mIvPushMessage.setSelected(!pushMessageOn);
                if(AppPrefs.isPushOn(this)){
                    PushNotificationHandler.bindAlias(this, UserSession.getInstance().getPushAlias());
                }else {
                    PushNotificationHandler.unregister(this);
                }
                break;
        }
    }

    /**
     * 弹出退出对话框
     */
    private void showQuitDialog() {
        // The popup and its listener are built once and reused on later taps; items are added in
        // order, so index 0 is the first entry.
        if (confirmDialog == null) {
            List<String> items = new ArrayList<>();
            items.add("确定");
            items.add("取消");
            confirmDialog = new PopupViewImpl(SettingActivity.this, items);
            confirmDialog.setOnItemSelectedListener(new PopupView.OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(int index) {
                    handleQuitChoice(index);
                }
            });
        }
        confirmDialog.show();
        confirmDialog.showNote("亲，您确定退出么?");
    }

    /**
     * 处理退出选择事件
     */
    private void handleQuitChoice(int index) {
        // Index 0 unregisters push, marks the session as exited, posts false under
        // LOGIN_EXIT_FLAG, opens LoginActivity, shows the logout dialog and finishes this screen.
        // Index 1 only dismisses the popup, and any other index does nothing.
        if (index == 0) {
            PushNotificationHandler.unregister(this);
            UserSession.getInstance().setExitFlag(true);
            RxBus.getDefault().post(false, "LOGIN_EXIT_FLAG");
            Intent toLogin = new Intent(SettingActivity.this, LoginActivity.class);
            startActivity(toLogin);
            DialogHelper.showLogoutDialog(SettingActivity.this);
            finish();
        } else if (index == 1) {
            confirmDialog.dismiss();
        }
    }

    public void updatePushState(boolean enabled) {
        presenter.setPushEnabled(enabled);
    }

    public void changeAutoPayState(int autoPayState) {
        presenter.changeAutoPay(autoPayState);
    }

    @Override
    public void onAutoPayResult(ResAutoPay resAutoPay) {
        // The returned isautopay value, not the requested one, sets both the switch and the stored
        // state. For example, requesting 2 and getting back 1 leaves the switch on.
        ivAutoPay.setSelected(resAutoPay.isautopay == 1);
        AppPrefs.setAutoPayState(this, resAutoPay.isautopay);

        if (autoPayExtra) {
            RxBus.getDefault().post(false, "IS_MONEY_ENOUGH");
        }

        // Closes every activity tracked by ActivityNavigator but the main screen, this one too.
        ActivityNavigator.finishAll();
    }
}
