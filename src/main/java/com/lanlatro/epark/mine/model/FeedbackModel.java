/*
 * Three feedback requests: each builds signed standard parameters with its own method name and
 * returns the service's Observable unsubscribed, so nothing is sent until a presenter subscribes.
 */
package com.lanlatro.epark.mine.model;

import com.lanlatro.epark.mine.entity.ResFeedbackInfo;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.request.RequestParams;
import com.synedex.ecarnetwork.bean.ResBase;

import java.util.TreeMap;

import rx.Observable;

/**
 * Feedback: send one, the user's list, one with its reply.
 */
public class FeedbackModel extends BaseService {

    /**
     * Sends the text as "content". The answer is a plain ResBase, whose msg the presenter shows.
     */
    public Observable<ResBase> sendFeedback(String content) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "addFeedback");
        params.put("content", content);
        return apiService.fetchBase(RequestParams.signParams(params));
    }

    /**
     * Takes no paging or id parameter, so the whole list comes back in one answer.
     */
    public Observable<ResBaseList<ResFeedbackInfo>> queryFeedbackList() {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "queryFeedbackList");
        return apiService.fetchFeedbackList(RequestParams.signParams(params));
    }

    /**
     * id is the feedback's id, as found on a list row or in a push message about its reply.
     */
    public Observable<ResFeedbackInfo> queryFeedback(String id) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "queryFeedback");
        params.put("id", id);
        return apiService.fetchFeedback(RequestParams.signParams(params));
    }
}
