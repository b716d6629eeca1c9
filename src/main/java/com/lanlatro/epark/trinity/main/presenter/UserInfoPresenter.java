/*
 * Loads the logged-in user's profile and sends it to the view and UserSession. loadUserInfo issues
 * no request when logged out. Otherwise it queries user info, shows it, and copies the phone,
 * nickname, balance, points and coupon counts into the session. It then calls showUpdatedUserInfo
 * and tracks the request in the inherited requestManager.
 */
package com.lanlatro.epark.trinity.main.presenter;

import android.app.Activity;

import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.http.mode.UserModel;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.base.BaseSubscriber;
import com.lanlatro.epark.trinity.main.callbacks.UserContract;
import com.lanlatro.epark.trinity.main.model.UserInfoModel;

import rx.Subscription;

public class UserInfoPresenter extends BasePresenter<UserContract.UserView,UserInfoModel> {
    public UserInfoPresenter(Activity activity, UserContract.UserView view, UserInfoModel userInfoModel) {
        super(activity, view, userInfoModel);
    }

    private boolean isLoggedIn() {
        return UserSession.getInstance().isLogin();
    }

    public void loadUserInfo() {
        if (isLoggedIn()) {
            Subscription subscription = getDataSource().queryUserInfo().compose(ProgressTransformer.create(false, view))
                    .subscribe(new BaseSubscriber(activity, view) {
                        @Override
                        protected void onSuccess(Object data) {
                            handleUserModel((UserModel)data);
                        }

                        protected void handleUserModel(UserModel data) {
                            view.showUserInfo(data);
                            // The session is written after showUserInfo and before
                            // showUpdatedUserInfo, so anything read from UserSession during the
                            // second call is already current.
                            UserSession.getInstance().setTel(data.getTel());
                            UserSession.getInstance().setNickname(data.getNickname());
                            UserSession.getInstance().setBalance(String.valueOf(data.getBalance()));//余额
                            // A null integral or couponCount is stored as "0". Balance and
                            // discountNum are turned into strings with String.valueOf.
                            UserSession.getInstance().setIntegral(data.integral != null ? data.integral : "0");//积分
                            UserSession.getInstance().setCouponCount(data.couponCount != null ? data.couponCount : "0");//可用劵数
                            UserSession.getInstance().setDiscountNum(String.valueOf(data.discountNum));//卡劵数
                            view.showUpdatedUserInfo(data);
                        }
                    });
            requestManager.add(subscription);
        }
    }
}
