package com.lanlatro.epark.mine.contract;

import com.lanlatro.epark.mine.entity.ResFeedbackInfo;
import com.lanlatro.epark.publics.contract.LoadingView;

import java.util.List;

public interface FeedbackContract {

    /**
     * The feedback screen: a text to send and the feedback sent before.
     */
    interface FeedbackView extends LoadingView {
        /**
         * Called only after a successful send, before the list is loaded again.
         */
        void onFeedbackSent();

        /**
         * Never gets null. A missing list arrives as an empty one.
         */
        void showFeedbackList(List<ResFeedbackInfo> list);
    }

    /**
     * One feedback with its reply.
     */
    interface FeedbackDetailsView extends LoadingView {
        void showFeedback(ResFeedbackInfo info);
    }
}
