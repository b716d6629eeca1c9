/*
 * Loads the user info while a progress indicator shows, stores its balance in UserSession as a
 * formatted decimal string, and then tells the view to show it.
 */
package com.lanlatro.epark.parking.presenter;

import android.app.Activity;

import com.lanlatro.epark.http.mode.UserModel;
import com.lanlatro.epark.parking.contract.WalletContract;
import com.lanlatro.epark.parking.model.WalletService;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.base.BaseSubscriber;
import com.lanlatro.epark.util.CityNameUtils;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

import rx.Subscription;

/**
 * Wallet screen: reloads the balance from the user info.
 */
public class WalletPresenter extends BasePresenter<WalletContract.IView, WalletService> {

    public WalletPresenter(Activity activity, WalletContract.IView view, WalletService service) {
        super(activity, view, service);
    }

    /**
     * Stores the balance in the session, then has the view show it.
     */
    public void loadBalance() {
        Subscription subscription = getDataSource().queryUserInfo()
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new BaseSubscriber<UserModel>(activity, view) {
                    @Override
                    protected void onSuccess(UserModel user) {
                        // The session must be written before showBalance, because the view
                        // receives no value and reads the stored one.
                        UserSession.getInstance().setBalance(CityNameUtils.formatDecimal(user.getBalance()));
                        view.showBalance();
                    }
                });
        requestManager.add(subscription);
    }
}
