package com.lanlatro.epark.login.presenter;

import android.app.Activity;

import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.contract.ApiContract;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.util.MoneyFormatter;
import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;

import rx.Observable;

/**
 * Changes the login password (with the old one) or resets it (with an SMS code). On success the
 * screen shows a note and closes.
 */
public class ModifyPwdPresenter extends BasePresenter<LoadingView, ApiContract> {

    /**
     * api may be null, as ForgetPwdActivity passes it; requests are built from getDataSource(),
     * not from api.
     */
    public ModifyPwdPresenter(Activity activity, LoadingView view, ApiContract api) {
        super(activity, view, api);
    }

    public void modifyPwd(String phone, String oldPwd, String newPwd) {
        // newPwd is passed in plain text. submit encodes it only for the saved login copy.
        submit(getDataSource().modifyPwd(phone, oldPwd, newPwd), phone, newPwd, "密码修改成功");
    }

    public void resetPwd(String phone, String code, String newPwd) {
        submit(getDataSource().resetPwd(phone, code, newPwd), phone, newPwd, "密码重置成功");
    }

    /**
     * A password the login screen keeps for this phone is replaced by the new one, so the next
     * prefilled login still works.
     */
    private void submit(Observable<ResBase> request, final String phone, final String newPwd, final String doneMsg) {
        requestManager.add(request
                .compose(ProgressTransformer.<ResBase>create(true, view))
                .subscribe(new ApiSubscriber<ResBase>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResBase res) {
                        UserSession session = UserSession.getInstance();
                        // Only when this phone is the saved one and a password was saved. An empty
                        // saved password stays empty, and another phone's saved login is left
                        // alone.
                        if (phone.equals(session.getPhone()) && !session.getEncodedPassword().isEmpty()) {
                            session.saveLoginInfo(phone, MoneyFormatter.encodePassword(newPwd), "");
                        }
                        view.showMsg(doneMsg);
                        activity.finish();
                    }
                }));
    }
}
