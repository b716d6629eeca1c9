/*
 * Loads the two inputs of the month card choice screen: the card range and the user's bound
 * vehicles. MonthCardSectionActivity starts both loads at once, and each result reaches the view
 * on its own, in either order. The section load passes true to applyProgress, while the car load
 * passes false.
 */
package com.lanlatro.epark.trinity.mine.presenter;

import android.app.Activity;

import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.http.mode.trinity.BindCarModel;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.trinity.mine.contract.CardSectionContract;
import com.lanlatro.epark.trinity.mine.entity.ResCardSectionModel;
import com.lanlatro.epark.trinity.mine.model.MonthCardModel;

/**
 * 月卡办理：购卡范围与用户的车辆
 */
public class CardSectionPresenter extends BasePresenter<CardSectionContract.CardSectionView, MonthCardModel> {

    public CardSectionPresenter(Activity activity, CardSectionContract.CardSectionView view, MonthCardModel model) {
        super(activity, view, model);
    }

    /**
     * The whole area and section tree arrives in one answer and is handed to showSection.
     */
    public void loadSections() {
        requestManager.add(api.queryCardSections()
                .compose(ProgressTransformer.<ResCardSectionModel>applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResCardSectionModel>(activity, view) {
                    @Override
                    protected void onSuccess(ResCardSectionModel model) {
                        view.showSection(model);
                    }
                }));
    }

    public void loadCars() {
        requestManager.add(api.queryCars()
                .compose(ProgressTransformer.<BindCarModel>applyProgress(false, view))
                .subscribe(new ApiSubscriber<BindCarModel>(activity, view) {
                    @Override
                    protected void onSuccess(BindCarModel model) {
                        // Only the vehicle list inside the answer is passed on, through getData.
                        view.showCars(model.getData());
                    }
                }));
    }
}
