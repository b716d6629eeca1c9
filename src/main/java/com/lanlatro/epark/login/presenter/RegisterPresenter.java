/*
 * Serves the registration screen and, in ForgetPwdActivity, just the SMS code. Each request runs
 * with a progress transformer on the view and is added to requestManager. A sent code starts the
 * countdown attached through setCountdown. A registration stores the session and login info, binds
 * the push alias when push is on, posts two RxBus events, and closes the screen. The agreement
 * request opens the returned address in WebViewActivity.
 */
package com.lanlatro.epark.login.presenter;

import android.app.Activity;
import android.content.Intent;

import com.lanlatro.epark.http.entity.RegiestEntity;
import com.lanlatro.epark.http.entity.UserProtocolEntity;
import com.lanlatro.epark.http.mode.GetSecurityCodeModel;
import com.lanlatro.epark.login.contract.RegisterContract;
import com.lanlatro.epark.login.model.RegisterModel;
import com.lanlatro.epark.login.ui.activity.RegisterActivity;
import com.lanlatro.epark.mine.ui.activity.WebViewActivity;
import com.lanlatro.epark.prefs.AppPrefs;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;
import com.lanlatro.epark.publics.helper.mvp.presenter.CountdownPresenter;
import com.lanlatro.epark.push.PushNotificationHandler;
import com.lanlatro.epark.util.MoneyFormatter;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.synedex.ecarnetwork.storage.UserInfoStore;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/**
 * SMS code, registration and the user agreement. A registration also logs the user in.
 */
public class RegisterPresenter extends BasePresenter<RegisterContract.RegisterView, RegisterModel> {

    /**
     * Protocol type of the user agreement page.
     */
    private static final String AGREEMENT_TYPE = "useragreement";

    /**
     * This field is optional and stays null until setCountdown is called; while it is null,
     * sendCode sends the code without starting any countdown.
     */
    private CountdownPresenter countdown;

    public RegisterPresenter(Activity activity, RegisterContract.RegisterView view, RegisterModel model) {
        super(activity, view, model);
    }

    /**
     * The countdown on the code button starts once a code has been sent.
     */
    public void setCountdown(CountdownPresenter countdown) {
        // Call this before sendCode for the countdown to start. ForgetPwdActivity calls it right
        // after creating this presenter.
        this.countdown = countdown;
    }

    public void sendCode(String phone) {
        requestManager.add(api.sendCode(phone)
                .compose(ProgressTransformer.<GetSecurityCodeModel>create(true, view))
                .subscribe(new ApiSubscriber<GetSecurityCodeModel>(activity, view) {
                    @Override
                    protected void onUserSuccess(GetSecurityCodeModel data) {
                        // The countdown starts only after the server accepts the request. A failed
                        // send therefore leaves the button free for another try.
                        if (countdown != null) {
                            countdown.setCounting(true);
                        }
                    }
                }));
    }

    /**
     * On success the session is stored as after a login, the registration promotion (or an empty
     * one, shown as a plain "registered" note) goes to the main screen, and the screen closes with
     * RESULT_OK.
     */
    public void register(final String phone, final String pwd, String code) {
        // The plain password is passed on, and RegisterModel encodes it. The final block keeps the
        // plain pwd so it can encode it again when saving the login info.
        requestManager.add(api.register(phone, pwd, code)
                .compose(ProgressTransformer.<RegiestEntity>create(true, view))
                .subscribe(new ApiSubscriber<RegiestEntity>(activity, view) {
                    @Override
                    protected void onUserSuccess(RegiestEntity data) {
                        // The user id and token are stored the same way LoginPresenter stores them
                        // after a login, so a new account's session matches a logged-in one.
                        UserInfoStore store = UserInfoStore.getInstance(activity);
                        store.setUserId(data.getMebid());
                        store.setToken(data.getToken());
                        UserSession session = UserSession.getInstance();
                        // Saves the phone and encoded password, the form ModifyPwdPresenter
                        // compares and replaces, so a later prefilled login can use them. The
                        // third argument is left empty.
                        session.saveLoginInfo(phone, MoneyFormatter.encodePassword(pwd), "");
                        // The push alias is bound only when the push setting is enabled for this
                        // app.
                        if (AppPrefs.isPushEnabled(activity)) {
                            PushNotificationHandler.bindAlias(activity, session.getPushAlias());
                        }
                        // Posts TRUE under the LOGIN_EXIT_FLAG tag for any screen that listens for
                        // it.
                        RxBus.getDefault().post(Boolean.TRUE, "LOGIN_EXIT_FLAG");
                        // Never posts null. Without a promotion an empty ResPromotionEntity is
                        // sent, which the receiver shows as a plain "registered" note.
                        RxBus.getDefault().post(data.actresult != null ? data.actresult : new ResPromotionEntity(),
                                RegisterActivity.registerSuccFlag);
                        // The result is set before finish(), so a caller that started this screen
                        // for a result receives RESULT_OK.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }));
    }

    /**
     * Opens the user agreement, whose address the server gives.
     */
    public void openAgreement() {
        // The request goes through getDataSource() rather than the RegisterModel held in api.
        requestManager.add(getDataSource().getUserProtocol(AGREEMENT_TYPE)
                .compose(ProgressTransformer.<UserProtocolEntity>create(true, view))
                .subscribe(new ApiSubscriber<UserProtocolEntity>(activity, view) {
                    @Override
                    protected void onUserSuccess(UserProtocolEntity entity) {
                        // The page address comes from data.paravalue; the screen title is a fixed
                        // text.
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra(WebViewActivity.URL_KEY, entity.getData().getParavalue());
                        intent.putExtra(WebViewActivity.TITLE_KEY, "用户协议");
                        activity.startActivity(intent);
                    }
                }));
    }
}
