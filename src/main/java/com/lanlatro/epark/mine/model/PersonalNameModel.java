/*
 * Sends the new nickname as "nickname" in signed standard parameters and returns the unsubscribed
 * request.
 */
package com.lanlatro.epark.mine.model;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

/**
 * Nickname change.
 */
public class PersonalNameModel extends BaseService {

    public Observable<ResBase> modifyName(String nickname) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "modifyNickname");
        params.put("nickname", nickname);
        return apiService.fetchBase(RequestParams.signParams(params));
    }
}
