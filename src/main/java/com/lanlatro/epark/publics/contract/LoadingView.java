package com.lanlatro.epark.publics.contract;

import com.synedex.ecarnetwork.interfaces.view.BaseView;
import com.lanlatro.epark.publics.helper.DialogHelper;

public interface LoadingView extends BaseView {

    void sendRequest(Object s, String requestMethod,DialogHelper.DialogCallback callback,boolean isList);

    void sendRequest(Object s,String requestMethod,String method,DialogHelper.DialogCallback callback,boolean isTrinity,boolean isList);

    void sendRequest(Object s, DialogHelper.DialogCallback callback, DialogHelper.DialogCallback errorCallBack, boolean isList, String eventId, String eventLabel);

    void sendRequest(Object s, String method, DialogHelper.DialogCallback icallback, DialogHelper.DialogCallback icallback2,
                     boolean isList, String eventId, String eventLabel);

}
