/*
 * Runs the month card requests for MonthCardActivity. Each call adds its subscription to
 * requestManager, wraps it in ProgressTransformer's progress with the flag true, and forwards a
 * successful answer to the view. After an application the view itself reloads the card by the
 * returned id, which ties the two calls into one sequence.
 */
package com.lanlatro.epark.trinity.mine.presenter;

import android.app.Activity;

import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.trinity.mine.contract.CardApplyContract;
import com.lanlatro.epark.trinity.mine.entity.ResCardApplyResult;
import com.lanlatro.epark.trinity.mine.entity.ResMonthCardInfo;
import com.lanlatro.epark.trinity.mine.model.MonthCardModel;

/**
 * 我的月卡：月卡信息与月卡申请
 */
public class CardApplyPresenter extends BasePresenter<CardApplyContract.CardApplyView, MonthCardModel> {

    public CardApplyPresenter(Activity activity, CardApplyContract.CardApplyView view, MonthCardModel model) {
        super(activity, view, model);
    }

    /**
     * 月卡信息，cardId 为空时为最新的月卡
     */
    public void loadMonthCard(String cardId) {
        // The answer goes to showMonthCard even when its cardid is empty; the view treats that
        // case as having no card.
        requestManager.add(api.queryMonthCard(cardId)
                .compose(ProgressTransformer.<ResMonthCardInfo>applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResMonthCardInfo>(activity, view) {
                    @Override
                    protected void onSuccess(ResMonthCardInfo info) {
                        view.showMonthCard(info);
                    }
                }));
    }

    /**
     * 申请月卡；被拒绝时提示后关闭页面，回到选择
     */
    public void applyCard(String sectionId, String carNumber) {
        requestManager.add(api.applyCard(sectionId, carNumber)
                .compose(ProgressTransformer.<ResCardApplyResult>applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResCardApplyResult>(activity, view) {
                    @Override
                    protected void onCheckFailed(CommonException e) {
                        view.showMsgDialog(e.getMsg(), "", new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                activity.finish();
                            }
                        }, false);
                    }

                    @Override
                    protected void onSuccess(ResCardApplyResult result) {
                        // The view decides from needpay whether to open the pay screen.
                        view.showApplyResult(result);
                    }
                }));
    }
}
