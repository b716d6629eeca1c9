package com.lanlatro.epark.login.model;

import com.lanlatro.epark.http.entity.ResLoginInfo;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

/**
 * Login request. The answer carries the account summary and the new session (user id and token).
 */
public class LoginModel extends BaseService {

    /**
     * The password arrives already encoded by the login screen and is sent as it is.
     */
    public Observable<ResLoginInfo> login(String phone, String encodedPwd) {
        // Keys stay sorted in the TreeMap. Every field is added before the map is handed to
        // signParams.
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "login");
        params.put("tel", phone);
        params.put("pwd", encodedPwd);
        return apiService.fetchLoginInfo(RequestParams.signParams(params));
    }
}
