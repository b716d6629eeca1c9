/*
 * Serves the month card list screen. loadMonthCards hands the user's cards to the view.
 * payMonthCard first asks for the amount of one card, then opens the pay screen with that answer.
 * Both requests are added to requestManager and wrapped in ProgressTransformer's progress with the
 * flag true.
 */
package com.lanlatro.epark.trinity.mine.presenter;

import android.app.Activity;
import android.content.Intent;

import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.parking.ui.activity.PayActivity;
import com.lanlatro.epark.parking.ui.activity.PaySubActivity;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.trinity.mine.contract.MonthCardListContract;
import com.lanlatro.epark.trinity.mine.entity.ResMonthCardList;
import com.lanlatro.epark.trinity.mine.model.MonthCardModel;
import com.lanlatro.epark.trinity.parking.entity.ResMonthCardAmountInfo;

/**
 * 包月产品：用户的月卡，办理（待支付）或续费
 */
public class MonthCardListPresenter extends BasePresenter<MonthCardListContract.MonthCardListView, MonthCardModel> {

    public MonthCardListPresenter(Activity activity, MonthCardListContract.MonthCardListView view, MonthCardModel model) {
        super(activity, view, model);
    }

    public void loadMonthCards() {
        requestManager.add(api.queryMonthCards()
                .compose(ProgressTransformer.<ResMonthCardList>applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResMonthCardList>(activity, view) {
                    @Override
                    protected void onSuccess(ResMonthCardList list) {
                        // list.data goes to the view unchanged.
                        view.showMonthCards(list.data);
                    }
                }));
    }

    /**
     * 查询金额后进入支付页
     */
    public void payMonthCard(String cardId) {
        requestManager.add(api.queryAmount(cardId)
                .compose(ProgressTransformer.<ResMonthCardAmountInfo>applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResMonthCardAmountInfo>(activity, view) {
                    @Override
                    protected void onSuccess(ResMonthCardAmountInfo info) {
                        Intent intent = new Intent(activity, PaySubActivity.class);
                        // FROM_TYPE_8, with the whole amount object under "data", marks this
                        // payment, whereas a new application in MonthCardActivity uses FROM_TYPE_7
                        // with separate extras.
                        intent.putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_8);
                        intent.putExtra("data", info);
                        activity.startActivity(intent);
                    }
                }));
    }
}
