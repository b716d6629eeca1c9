/*
 * Fetches the user protocol entry of the given type and opens its paravalue URL in WebViewActivity
 * with a fixed title. Only the types "scanpayinstruction" and "businessscope" lead to a page. The
 * request runs through ProgressTransformer with the view, and a user error is shown as a message
 * on that view.
 */
package com.lanlatro.epark.publics.helper.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.synedex.ecarnetwork.http.exception.CommonException;
import com.lanlatro.epark.http.entity.UserProtocolEntity;
import com.lanlatro.epark.mine.ui.activity.WebViewActivity;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.contract.LoadingView;

import rx.Subscription;

public class UserProtocolPresenter extends BasePresenter<LoadingView, BaseService> {

    public UserProtocolPresenter(Activity activity, LoadingView view, BaseService ds) {
        super(activity, view, ds);

    }

    public void showProtocol(final String type) {
        // requestManager is cleared before the new subscription is added, so only this request is
        // tracked from here on.
        requestManager.clear();
        Subscription subscription = getDataSource().getUserProtocol(type)
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber(activity, view) {

                    @Override
                    protected void onUserSuccess(Object entity) {
                        openProtocolPage((UserProtocolEntity) entity);

                    }

                    protected void openProtocolPage(UserProtocolEntity entity) {
                        Intent intent = new Intent(UserProtocolPresenter.this.activity, WebViewActivity.class);
                        // Only these two types start WebViewActivity, titled "扫码支付使用说明"
                        // (scan-to-pay instructions) and "业务合作" (business cooperation). A success
                        // for any other type opens nothing.
                        if ("scanpayinstruction".equals(type)) {
                            intent.putExtra("url", entity.getData().getParavalue());
                            intent.putExtra("title", "扫码支付使用说明");
                            UserProtocolPresenter.this.activity.startActivity(intent);
                        } else if ("businessscope".equals(type)) {
                            intent.putExtra("url", entity.getData().getParavalue());
                            intent.putExtra("title", "业务合作");
                            UserProtocolPresenter.this.activity.startActivity(intent);
                        }


                    }

                    @Override
                    protected void onUserError(CommonException res) {
                        // The server's message is shown on the view; no page is opened.
                        UserProtocolPresenter.this.view.showMsg(res.getMsg());

                    }
                });

        requestManager.add(subscription);
    }


}
