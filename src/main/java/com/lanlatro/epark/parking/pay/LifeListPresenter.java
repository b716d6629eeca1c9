/*
 * Fetches the list with a progress indicator and forwards the whole response to the view
 * unchanged. Nothing is cached, failures are shown through view.showError, and the subscription is
 * added to requestManager.
 */
package com.lanlatro.epark.parking.pay;

import android.app.Activity;

import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.parking.contract.LifeListContract;
import com.lanlatro.epark.parking.entity.ResCarLifeListInfo;
import com.lanlatro.epark.parking.model.LifeListService;
import com.lanlatro.epark.publics.base.BasePresenter;

import rx.Subscription;

public class LifeListPresenter extends BasePresenter<LifeListContract.IView,LifeListService> {

    public LifeListPresenter(Activity activity, LifeListContract.IView view, LifeListService lifeListService) {
        super(activity, view, lifeListService);
    }

    /**
     * Each call starts a new request and this method cancels none of the earlier ones, so repeated
     * calls can each deliver a response to showLifeList.
     */
    public void loadLifeList() {
        Subscription subscription = api.getLifeList()
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber(activity, view) {

                    @Override
                    protected void onSuccess(Object baseBean) {
                        handleList((ResCarLifeListInfo) baseBean);
                    }

                    protected void handleList(ResCarLifeListInfo responseBean) {
                        view.showLifeList(responseBean);
                    }

                    @Override
                    protected void onError(CommonException e) {
                        view.showError(e.getMsg());
                    }

                });

        requestManager.add(subscription);
    }
}
