/*
 * Two flows share one model. sendFeedback posts the text, and on success shows the server's
 * message, tells the view, and then calls loadFeedbackList. loadFeedbackList fetches the full list
 * and hands it to the view. Each request is added to requestManager and only reaches the view on
 * success.
 */
package com.lanlatro.epark.mine.presenter;

import android.app.Activity;

import com.lanlatro.epark.mine.contract.FeedbackContract.FeedbackView;
import com.lanlatro.epark.mine.entity.ResFeedbackInfo;
import com.lanlatro.epark.mine.model.FeedbackModel;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

import java.util.ArrayList;

/**
 * Sends a feedback and lists the user's feedback; a sent one is listed at once.
 */
public class FeedbackPresenter extends BasePresenter<FeedbackView, FeedbackModel> {

    public FeedbackPresenter(Activity activity, FeedbackView view, FeedbackModel model) {
        super(activity, view, model);
    }

    public void sendFeedback(String content) {
        requestManager.add(api.sendFeedback(content)
                .compose(ProgressTransformer.<ResBase>create(true, view))
                .subscribe(new ApiSubscriber<ResBase>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResBase res) {
                        // The message comes from the server's answer rather than a fixed string.
                        view.showMsg(res.msg);
                        view.onFeedbackSent();
                        // The list is fetched again after the send succeeds, so the new entry
                        // comes from the server with its id and time.
                        loadFeedbackList();
                    }
                }));
    }

    public void loadFeedbackList() {
        requestManager.add(api.queryFeedbackList()
                .compose(ProgressTransformer.<ResBaseList<ResFeedbackInfo>>create(false, view))
                .subscribe(new ApiSubscriber<ResBaseList<ResFeedbackInfo>>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResBaseList<ResFeedbackInfo> res) {
                        // A null data becomes an empty list, so showFeedbackList always gets a
                        // non-null list and can clear the rows.
                        view.showFeedbackList(res.data != null ? res.data : new ArrayList<ResFeedbackInfo>());
                    }
                }));
    }
}
