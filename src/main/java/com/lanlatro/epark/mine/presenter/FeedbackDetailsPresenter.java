/*
 * Fetches one feedback by id and hands it to the view. The request goes into requestManager and is
 * shown with a progress indicator, and only a successful answer reaches showFeedback.
 */
package com.lanlatro.epark.mine.presenter;

import android.app.Activity;

import com.lanlatro.epark.mine.contract.FeedbackContract.FeedbackDetailsView;
import com.lanlatro.epark.mine.entity.ResFeedbackInfo;
import com.lanlatro.epark.mine.model.FeedbackModel;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

/**
 * Loads one feedback with its reply.
 */
public class FeedbackDetailsPresenter extends BasePresenter<FeedbackDetailsView, FeedbackModel> {

    public FeedbackDetailsPresenter(Activity activity, FeedbackDetailsView view, FeedbackModel model) {
        super(activity, view, model);
    }

    /**
     * id comes from the caller, for example a tapped list row or a reply push. The model puts it
     * in the "id" parameter unchanged.
     */
    public void loadFeedback(String id) {
        requestManager.add(api.queryFeedback(id)
                .compose(ProgressTransformer.<ResFeedbackInfo>create(true, view))
                .subscribe(new ApiSubscriber<ResFeedbackInfo>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResFeedbackInfo info) {
                        view.showFeedback(info);
                    }
                }));
    }
}
