/*
 * Drives a wallet recharge in three steps. requestRechargeInfo shows the server's limit tips.
 * recharge orders the amount and passes the returned signed order to the Alipay or WeChat SDK. The
 * WxConfig callback registered in the constructor then answers with onRechargeSuccess or a failure
 * message. onRechargeSuccess reloads the user info, writes the formatted balance into UserSession
 * and may show a promotion dialog. refId holds the latest recharge id. destroy unregisters the
 * callback before the base teardown.
 */
package com.lanlatro.epark.parking.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.lanlatro.epark.http.mode.MultiPayInfo;
import com.lanlatro.epark.http.mode.ParamPayModel;
import com.lanlatro.epark.http.mode.ResLimitRecharge;
import com.lanlatro.epark.http.mode.UserModel;
import com.lanlatro.epark.parking.contract.RechargeContract;
import com.lanlatro.epark.parking.entity.ResRechargeSubMoney;
import com.lanlatro.epark.parking.model.PayModel;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.base.BaseSubscriber;
import com.lanlatro.epark.util.CityNameUtils;
import com.lanlatro.epark.wxapi.WxConfig;
import com.lanlatro.epark.wxapi.WxPayHelper;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.tencent.mm.sdk.modelpay.PayReq;

import rx.Subscription;

/**
 * Wallet recharge through a third-party channel (WeChat or Alipay). The channel's answer comes back
 * through WxConfig; a paid recharge reloads the balance and shows the promotion it earned.
 */
public class RechargePresenter extends BasePresenter<RechargeContract.RechargeView, PayModel> {

    private final WxConfig wxConfig;
    /**
     * Id of the last recharge order, the promotion's reference.
     */
    private String refId;

    public RechargePresenter(Activity activity, RechargeContract.RechargeView view, PayModel model) {
        super(activity, view, model);
        wxConfig = new WxConfig().setDebug(false);
        // The callback is tied to this activity, so it must be unregistered with the same activity
        // in destroy.
        wxConfig.register(activity, new WxConfig.PayCallback() {
            @Override
            public void onSuccess() {
                onRechargeSuccess();
            }

            @Override
            public void onFailed() {
                RechargePresenter.this.view.showMsg("支付失败");
            }
        });
    }

    /**
     * Shows the recharge limits the server tells.
     */
    public void requestRechargeInfo() {
        Subscription subscription = api.reqRechargeInfo()
                .compose(ProgressTransformer.create(false, view))
                .subscribe(new BaseSubscriber<ResLimitRecharge>(activity, view) {
                    @Override
                    protected void onSuccess(ResLimitRecharge res) {
                        // Only a non-empty message is shown; a null or empty msg leaves the tips
                        // as they were.
                        if (!TextUtils.isEmpty(res.msg)) view.showTips(res.msg);
                    }
                });
        // The subscription is kept in requestManager, the base presenter's record of live
        // requests.
        requestManager.add(subscription);
    }

    /**
     * Orders a recharge of amount and hands it to the channel's SDK.
     */
    public void recharge(final MultiPayInfo payInfo, String amount) {
        // The button is held before the request, so a second tap cannot order a second recharge
        // while this one is in flight.
        view.holdRechargeButton();
        // This sets the scene on the caller's own MultiPayInfo object, so the change stays visible
        // to the caller after this returns.
        payInfo.setPaySceneType(MultiPayInfo.CASE_TYPE_THIRD);
        Subscription subscription = api.reqRecharge(new ParamPayModel(payInfo, amount, "", ""), "1")
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber<ResRechargeSubMoney>(activity, view) {
                    @Override
                    protected void onSuccess(ResRechargeSubMoney money) {
                        // The id is stored before the SDK starts, so getRefId already names this
                        // order when the channel's success comes back.
                        refId = money.rechargeid;
                        // The select type picks the channel. A type that matches neither constant
                        // still orders the recharge but opens no SDK.
                        if (MultiPayInfo.TYPE_ZFB.equals(payInfo.select_type)) {
                            wxConfig.payByAlipay(activity, money);
                        } else if (MultiPayInfo.TYPE_WX.equals(payInfo.select_type)) {
                            // The static WxConfig.appId is replaced with this order's app id for
                            // any code that reads it later.
                            WxConfig.appId = money.appid;
                            PayReq req = new PayReq();
                            req.appId = money.appid;
                            req.partnerId = money.partnerid;
                            req.nonceStr = money.noncestr;
                            req.prepayId = money.prepayid;
                            // "Sign=WXPay" is the fixed package value of WeChat app pay; the other
                            // fields are copied unchanged from the server-signed order.
                            req.packageValue = "Sign=WXPay";
                            req.sign = money.wx_sign;
                            req.timeStamp = money.timestamp;
                            new WxPayHelper(activity).sendPayReq(req);
                        }
                    }
                });
        requestManager.add(subscription);
    }

    public String getRefId() {
        return refId;
    }

    /**
     * Reloads the balance into the session; a promotion result the user info carries is shown.
     */
    public void onRechargeSuccess() {
        Subscription subscription = getDataSource().queryUserInfo()
                .compose(ProgressTransformer.create(false, view))
                .subscribe(new BaseSubscriber<UserModel>(activity, view) {
                    @Override
                    protected void onSuccess(UserModel user) {
                        // The session keeps the balance as a formatted string, so other screens
                        // can read it without another request.
                        UserSession.getInstance().setBalance(CityNameUtils.formatDecimal(user.getBalance()));
                        view.refreshBalance();
                        view.showMsg("充值成功");
                        // The dialog shows only when actresult exists and asks to be shown; a null
                        // actresult is skipped.
                        if (user.actresult != null && user.actresult.isShowResultDialog()) {
                            view.showShareDialog(user.actresult);
                        }
                    }
                });
        requestManager.add(subscription);
    }

    @Override
    public void destroy() {
        // Unregistering before super.destroy stops the pay callback from reaching this presenter
        // after the activity is gone.
        wxConfig.unregister(activity);
        super.destroy();
    }
}
