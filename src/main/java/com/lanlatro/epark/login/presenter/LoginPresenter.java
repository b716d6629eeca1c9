/*
 * Runs the login request through the LoginModel while the view shows progress, and adds the
 * subscription to the base presenter's requestManager. On success it stores the member id and
 * token in UserInfoStore, then notifies the view. Failures and server refusals are handled by
 * ApiSubscriber, which reports them on the view.
 */
package com.lanlatro.epark.login.presenter;

import android.app.Activity;

import com.lanlatro.epark.http.entity.ResLoginInfo;
import com.lanlatro.epark.login.contract.LoginContract;
import com.lanlatro.epark.login.model.LoginModel;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.synedex.ecarnetwork.storage.UserInfoStore;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;

/**
 * Logs in and keeps the new session: the member id becomes the request user id, with its token.
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginView, LoginModel> {

    public LoginPresenter(Activity activity, LoginContract.LoginView view, LoginModel model) {
        super(activity, view, model);
    }

    /**
     * A refusal shows the server message on the view.
     */
    public void login(String phone, String encodedPwd) {
        // api is the LoginModel passed to the constructor. The encoded password goes on unchanged,
        // so the caller must encode it first.
        requestManager.add(api.login(phone, encodedPwd)
                .compose(ProgressTransformer.<ResLoginInfo>create(true, view))
                .subscribe(new ApiSubscriber<ResLoginInfo>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResLoginInfo data) {
                        // The session is stored before onLoginSuccess runs, as the view contract
                        // states. The view's code can therefore rely on the new user id and token
                        // already being saved.
                        UserInfoStore store = UserInfoStore.getInstance(activity);
                        store.setUserId(data.getMebId());
                        store.setToken(data.getToken());
                        view.onLoginSuccess(data);
                    }
                }));
    }
}
