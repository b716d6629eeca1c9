package com.lanlatro.epark.login.model;

import com.lanlatro.epark.http.entity.RegiestEntity;
import com.lanlatro.epark.http.mode.GetSecurityCodeModel;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.util.MoneyFormatter;

import java.util.TreeMap;

import rx.Observable;

/**
 * Registration requests: the SMS code and the account itself.
 */
public class RegisterModel extends BaseService {

    /**
     * Asks for an SMS code for the phone number.
     */
    public Observable<GetSecurityCodeModel> sendCode(String phone) {
        // Same order as the login: standard params, the method name, the fields, then signParams
        // last.
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "sendSmsCode");
        params.put("tel", phone);
        return apiService.fetchSecurityCode(RequestParams.signParams(params));
    }

    /**
     * Registers and logs in. The password is given in plain text and sent encoded the way the login
     * sends it, so the same password logs in later.
     */
    public Observable<RegiestEntity> register(String phone, String pwd, String code) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "register");
        params.put("tel", phone);
        // Encoded here with the same function ModifyPwdPresenter uses for the saved copy. Passing
        // an already encoded password would encode it twice, and that password would not log in.
        params.put("pwd", MoneyFormatter.encodePassword(pwd));
        params.put("code", code);
        // The answer carries the new user id and token, which RegisterPresenter stores as a login
        // session.
        return apiService.fetchRegistrationAlt(RequestParams.signParams(params));
    }
}
