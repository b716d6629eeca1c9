/*
 * Drives the payment screens: each public pay method sends one request through the inherited
 * model, shows progress on the view and adds its subscription to the inherited RequestManager.
 * Depending on the method and the chosen payment type, a successful response either goes straight
 * to handlePayResult or hands the server's prepay data to Alipay or WeChat through
 * startPaymentByType. WxConfig reports payment outcomes to WxPayCallback, which is registered when
 * the presenter is built, unregistered in destroy, and also ends in handlePayResult.
 * handlePayResult reads the FROM_FLAG_KEY extra of the hosting activity's intent to choose a
 * result page, a countdown page, or a dialog followed by finishing or navigation. payOrder and
 * payThirdParty cache the order and the response in fields that the countdown page reads later.
 */
package com.lanlatro.epark.parking.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.http.mode.MultiPayInfo;
import com.lanlatro.epark.http.mode.ParamPayModel;
import com.lanlatro.epark.http.mode.ResPark;
import com.lanlatro.epark.http.mode.UserModel;
import com.lanlatro.epark.parking.contract.ParkingContract;
import com.lanlatro.epark.parking.entity.PayResultInfo;
import com.lanlatro.epark.parking.entity.ResOrderInfo;
import com.lanlatro.epark.parking.entity.ResRechargeSubMoney;
import com.lanlatro.epark.parking.model.PayModel;
import com.lanlatro.epark.parking.ui.activity.PayActivity;
import com.lanlatro.epark.parking.ui.activity.PayResultActivity;
import com.lanlatro.epark.parking.ui.activity.PayResultCountDownActivity;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.base.BaseSubscriber;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.trinity.entity.ResParkLotPayInfo;
import com.lanlatro.epark.trinity.mine.ui.activity.MonthCardActivity;
import com.lanlatro.epark.trinity.parking.entity.ResMonthCardAmountInfo;
import com.lanlatro.epark.trinity.parking.ui.activity.MonthCardListActivity;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.ToastUtil;
import com.lanlatro.epark.wxapi.WxConfig;
import com.lanlatro.epark.wxapi.WxPayHelper;
import com.tencent.mm.sdk.modelpay.PayReq;

import rx.Subscription;

/**
 * DESC: 支付中心处理类
 */

public class PayPresenter extends BasePresenter<ParkingContract.ParkingView, PayModel> {
    /**
     * Response cached by payOrder and payThirdParty; showCountdownPage reads its message and
     * countdown after a success. The other pay methods leave it unchanged, so it keeps whatever
     * those two stored last.
     */
    private ResRechargeSubMoney rechargeMoney;
    /* 微信定义 */
    private WxConfig wxApi;
    /**
     * Created on the first getWxPayHelper call and bound to the hosting activity.
     */
    private WxPayHelper wxPayHelper;

    /**
     * Set by payOrder and payThirdParty; getOrderId turns it into the refid passed to the
     * countdown page.
     */
    private ResOrderInfo orderInfo;

    /**
     * Registering the callback here lets payment outcomes reach handlePayResult before any pay
     * method has run.
     */
    public PayPresenter(Activity activity, ParkingContract.ParkingView view, PayModel payModel) {
        super(activity, view, payModel);
        getWxApi();
    }

    /* 初始化微信回调 */
    public WxConfig getWxApi() {
        // Creates and registers only on the first call; later calls return the same instance
        // without registering again.
        if (null == wxApi) {
            wxApi = new WxConfig();
            wxApi.setDebug(false)
                    .register(activity, new WxPayCallback());
        }
        return wxApi;
    }

    public WxPayHelper getWxPayHelper() {
        if (null == wxPayHelper) {
            wxPayHelper = new WxPayHelper(activity);
        }
        // Ensures the callback is registered before a WeChat request goes out through the helper.
        getWxApi();
        return wxPayHelper;
    }

    /*******
     * 支付回调处理
     *********/
    private class WxPayCallback implements WxConfig.PayCallback {
        @Override
        public void onSuccess() {
            // RESULT_OK is set before any flag-specific handling, so the caller sees success even
            // when handlePayResult opens a result or countdown page; a failure leaves the result
            // code untouched.
            activity.setResult(Activity.RESULT_OK);
            handlePayResult("支付成功", true);
        }

        @Override
        public void onFailed() {
            handlePayResult("支付失败", false);
        }
    }

    /**
     * Unregister errors are caught and only logged, so super.destroy still runs.
     */
    @Override
    public void destroy() {
        /* 取消广播监听 */
        try {
            if (wxApi != null) {
                wxApi.unregister(activity);
            }
        } catch (Exception e) {
            ToastUtil.log("unregister zhifu receiver");
        }

        super.destroy();
    }

    /**
     * 支付成功或失败的处理，按页面来源标记INTENT_FROM_FLAG区分显示内容和跳转
     */
    public void handlePayResult(String result, boolean success) {
        // A missing flag counts as FROM_TYPE_3. Example: flag 4 or 5 opens PayResultActivity, 6
        // opens the countdown page, and every other value falls through to a message or a dialog.
        final int fromFlag = activity.getIntent().getIntExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_3);
        if (PayActivity.FROM_TYPE_4 == fromFlag
                || PayActivity.FROM_TYPE_5 == fromFlag) {
            showPayResultPage(result, success);
        } else if (PayActivity.FROM_TYPE_6 == fromFlag) {
            showCountdownPage(result, success);
        } else {
            // For these flags a failure shows only a message and keeps the payment screen open.
            if (!success) {
                view.showMsg(result);
            } else {
                String title = "";
                // The dialog has an empty title; onConfirm acts on the flag captured above, and a
                // flag matching none of its branches does nothing more.
                view.showMsgDialog(result, title, new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        if (PayActivity.FROM_TYPE_3 == fromFlag) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else if (PayActivity.FROM_TYPE_1 == fromFlag
                                || PayActivity.FROM_TYPE_2 == fromFlag) {
                            // For flags 1 and 2 the stack is cleared and the main screen started
                            // before this activity finishes with RESULT_OK.
                            ActivityNavigator.clearActivityStack();
                            ActivityNavigator.startMain(activity);
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else if (PayActivity.FROM_TYPE_7 == fromFlag) {
                            // Flags 7 and 8 return to main first and then open the month-card page
                            // or list on top; this branch does not call finish.
                            ActivityNavigator.backToMain(activity);
                            Intent intent = new Intent(activity, MonthCardActivity.class);
                            activity.startActivity(intent);
                        } else if (PayActivity.FROM_TYPE_8 == fromFlag) {
                            ActivityNavigator.backToMain(activity);
                            Intent intent = new Intent(activity, MonthCardListActivity.class);
                            activity.startActivity(intent);
                        } else if (PayActivity.FROM_TYPE_9 == fromFlag) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                }, false);
            }
        }
    }

    /****
     * 缴费提交
     *****/
    public void submitPayment(String orderId, String scene) {
        // Unlike the other pay methods, a check failure here also goes through handlePayResult, so
        // flags 4, 5 and 6 show a failure page instead of a plain message.
        Subscription subscription = api.reqSubmitPayment(orderId, scene)
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResBase>(activity, view) {
                    @Override
                    protected void onCheckFailed(CommonException e) {
                        handlePayResult(e.getMsg(),
                                false);
                    }

                    @Override
                    protected void onSuccess(ResBase rs) {
                        handlePayResult(rs.msg,
                                true);
                    }
                });
        requestManager.add(subscription);
    }

    /***
     * 支付充值
     **/
    public void payRecharge(final ParamPayModel payParam) {
        // Returns without sending a request when no payment method is attached.
        if (payParam.multiPayInfo == null) return;
        Subscription subscription = api.reqRecharge(payParam, "1")
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResRechargeSubMoney>(activity, view) {
                    @Override
                    protected void onCheckFailed(CommonException e) {
                        view.showMsg(e.getMsg());

                    }

                    @Override
                    protected void onSuccess(ResRechargeSubMoney resRechargeSubMoney) {
                        // Always hands off to startPaymentByType; there is no TYPE_OWN branch
                        // here, and a select_type other than Alipay or WeChat starts nothing.
                        startPaymentByType(payParam.multiPayInfo, resRechargeSubMoney);
                    }
                });
        requestManager.add(subscription);
    }

    /****
     * 微信支付处理
     ****/
    private void launchWxPay(ResRechargeSubMoney money) {
        // WxConfig.appId is static, so each response's appid replaces it before the request is
        // sent.
        if (null != money) {
            WxConfig.appId = money.appid;
            PayReq req = buildPayReq(money);
            getWxPayHelper().sendPayReq(req);
        } else {
            ToastUtil.toast("支付失败！");
        }
    }

    /**
     * Copies the server's prepay fields one to one; only packageValue is a fixed constant rather
     * than a response field.
     */
    private PayReq buildPayReq(ResRechargeSubMoney payInfo) {
        PayReq req = new PayReq();
        req.appId = payInfo.appid;
        req.partnerId = payInfo.partnerid;
        req.nonceStr = payInfo.noncestr;
        req.prepayId = payInfo.prepayid;
        req.packageValue = "Sign=WXPay";
        req.sign = payInfo.wx_sign;
        req.timeStamp = payInfo.timestamp;
        return req;
    }

    /**
     * 支付停车费
     */
    public void payParkFee(String berthCode, String minutes, String vehicleType,
                           String comId, String amount, String couponId) {
        // Finishes on the server alone: success goes straight to handlePayResult with the server
        // message, and no third-party payment starts.
        Subscription rx = getDataSource().reqPayParkFee(berthCode, minutes, vehicleType,
                comId, amount, couponId)
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResPark>(activity, view) {

                    @Override
                    protected void onCheckFailed(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                    @Override
                    protected void onSuccess(ResPark resPark) {
                        handlePayResult(resPark.msg, true);
                    }
                });
        requestManager.add(rx);
    }

    /**
     * 执行支付停车费
     */
    public void payParkingOrder(String berthCode, String minutes, String comId) {
        Subscription subscribe = api.reqPayParkingOrder(berthCode, minutes, comId)
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResPark>(activity, view) {

                    @Override
                    protected void onCheckFailed(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                    @Override
                    protected void onSuccess(ResPark resPark) {
                        handlePayResult(resPark.msg, true);
                    }
                });
        requestManager.add(subscribe);
    }

    /****
     * 优惠后支付
     ****/
    public void payParking(String berthCode, String minutes, String vehicleType, String amount,
                           String type, String comId, String couponId, final MultiPayInfo payInfo) {
        // An unusable payInfo stops the call before any request; payInfo must not be null.
        if (!payInfo.isUsable()) return;
        Subscription subscription = api.reqPayParking(berthCode, minutes, vehicleType,
                amount, type, comId, couponId, payInfo)
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResRechargeSubMoney>(activity, view) {
                    @Override
                    protected void onCheckFailed(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                    @Override
                    protected void onSuccess(ResRechargeSubMoney money) {
                        dispatchPayment(payInfo, money);
                    }
                });
        requestManager.add(subscription);
    }

    /****
     * 优惠后支付（带明细参数）
     ****/
    public void payBackOrder(String orderId, String comId, String berthCode, String scene,
                             String mebId, String payScene, String carType, String carPlate, String applyDuration,
                             String amount, MultiPayInfo payInfo) {
        if (!payInfo.isUsable()) return;
        Subscription subscription = api.reqPayBackOrder(orderId, comId, berthCode, scene,
                mebId, payScene, carType, carPlate, applyDuration, amount, payInfo)
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResRechargeSubMoney>(activity, view) {
                    @Override
                    protected void onCheckFailed(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                    @Override
                    protected void onSuccess(ResRechargeSubMoney money) {
                        dispatchPayment(payInfo, money);
                    }
                });
        requestManager.add(subscription);
    }

    /****
     * 订单支付，成功后显示倒计时结果界面
     ****/
    public void payOrder(final String payType,
                         ResOrderInfo orderInfo) {
        // Stored before the request so the countdown page can pass this order's ID as refid.
        this.orderInfo = orderInfo;
        Subscription subscription = api.reqPayOrder(orderInfo)
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResRechargeSubMoney>(activity, view) {
                    @Override
                    protected void onCheckFailed(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                    @Override
                    protected void onSuccess(ResRechargeSubMoney money) {
                        // Cached before showing the countdown so showCountdownPage uses its
                        // free-pay message and countdown; this path starts no Alipay or WeChat
                        // flow.
                        rechargeMoney = money;
                        showCountdownResult(payType, money.freepaymessage, true);
                    }
                });
        requestManager.add(subscription);
    }

    /****
     * 第三方支付停车缴费
     * ****/

    public void payThirdParty(ResOrderInfo orderInfo, String amount, final MultiPayInfo payInfo) {
        // Only third-party payment types go on; any other selection returns without a request.
        if (!payInfo.isThirdPay()) return;
        this.orderInfo = orderInfo;
        Subscription subscription = api.reqPayThirdParty(orderInfo, amount, payInfo)
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResRechargeSubMoney>(activity, view) {
                    @Override
                    protected void onCheckFailed(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                    @Override
                    protected void onSuccess(ResRechargeSubMoney money) {
                        // The response is cached so the countdown page after a successful
                        // payment shows the server message and countdown.
                        rechargeMoney = money;
                        startPaymentByType(payInfo, money);
                    }
                });
        requestManager.add(subscription);
    }

    /****
     * 停车场缴费
     ****/
    public void payParkLot(ResParkLotPayInfo orderInfo, String amount, final MultiPayInfo payInfo) {
        if (!payInfo.isUsable()) return;
        Subscription subscription = api.reqPayParkLot(orderInfo, amount, payInfo)
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResRechargeSubMoney>(activity, view) {
                    @Override
                    protected void onCheckFailed(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                    @Override
                    protected void onSuccess(ResRechargeSubMoney money) {
                        dispatchPayment(payInfo, money);
                    }
                });
        requestManager.add(subscription);
    }

    /****
     * 按所选支付方式缴费
     ****/
    public void payMonthCardById(final String monthCardId, String amount, MultiPayInfo payInfo) {
        if (!payInfo.isUsable()) return;
        // Same flow as payParkLot, but the order is identified by the month-card ID.
        Subscription subscription = api.reqPayMonthCardById(monthCardId, amount, payInfo)
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResRechargeSubMoney>(activity, view) {
                    @Override
                    protected void onCheckFailed(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                    @Override
                    protected void onSuccess(ResRechargeSubMoney money) {
                        dispatchPayment(payInfo, money);
                    }
                });
        requestManager.add(subscription);
    }

    /****
     * 月卡缴费
     ****/

    public void payMonthCard(ResMonthCardAmountInfo orderInfo, String amount, final MultiPayInfo payInfo) {
        if (!payInfo.isUsable()) return;
        Subscription subscription = api.reqPayMonthCard(orderInfo, amount, payInfo)
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new ApiSubscriber<ResRechargeSubMoney>(activity, view) {
                    @Override
                    protected void onCheckFailed(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                    @Override
                    protected void onSuccess(ResRechargeSubMoney money) {
                        dispatchPayment(payInfo, money);
                    }
                });
        requestManager.add(subscription);
    }

    /***
     * 支付分发
     ***/
    private void dispatchPayment(final MultiPayInfo payInfo, ResRechargeSubMoney money) {
        // TYPE_OWN starts no external payment and treats the response message as the final
        // successful result; any other type goes to startPaymentByType.
        if ("TYPE_OWN".equals(payInfo.select_type)) {
            handlePayResult(money.msg, true);
        } else {
            startPaymentByType(payInfo, money);
        }
    }

    /**
     * 启动相应的支付流程</br>
     * 支付宝支付
     * 微信支付
     */
    protected void startPaymentByType(MultiPayInfo payInfo, ResRechargeSubMoney money) {
        // Alipay is started through the WxConfig instance and WeChat through launchWxPay; any
        // other select_type starts nothing and produces no result callback.
        if ("ITEM_PAY_ALIPAY".equals(payInfo.select_type)) {
            getWxApi().payByAlipay(activity, money);
        } else if ("ITEM_PAY_WECHAT".equals(payInfo.select_type)) {
            launchWxPay(money);
        }
    }

    /**
     * 查询余额
     */
    public void loadBalance() {
        // Uses BaseSubscriber rather than ApiSubscriber, so no check-failure handling is
        // overridden here.
        Subscription rx = this.getDataSource().queryUserInfo()
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new BaseSubscriber<UserModel>(activity, view) {

                    @Override
                    protected void onSuccess(UserModel o) {
                        showBalance(o);
                    }
                });
        requestManager.add(rx);
    }

    private void showBalance(UserModel userModel) {
        // The balance is converted with Double.valueOf before it reaches the view.
        view.setBalance(Double.valueOf(userModel.getBalance()));
    }

    /**
     * 显示倒计时结果界面
     *
     * @param resultContent 结果内容
     * @param success       是否支付成功
     */
    private void showCountdownResult(String payType, String resultContent, boolean success) {
        // The payType argument is not used. The refid comes from orderInfo instead.
        showCountdownPage(resultContent, success);
    }

    /**
     * 显示支付结果界面
     *
     * @param resultContent 支付结果内容
     * @param success       是否支付成功
     */
    private void showPayResultPage(String resultContent, boolean success) {
        // Only reached for flags 4 and 5, so the FROM_TYPE_4 default does not apply on that path;
        // the flag also serves as the request code, which keeps the two cases apart in the result.
        int fromFlag = activity.getIntent().getIntExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_4);
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("PayResultInfo", new PayResultInfo(resultContent,
                success));
        intent.putExtra(PayActivity.FROM_FLAG_KEY, fromFlag);
        activity.startActivityForResult(intent, fromFlag);
    }

    /**
     * 显示倒计时页面
     */
    private void showCountdownPage(String title, boolean success) {
        Intent countdownResult = new Intent(activity, PayResultCountDownActivity.class);
        // After a success the cached server response takes priority over the given title; a
        // failure shows the title it was given, without the cached message and countdown.
        PayResultInfo info = new PayResultInfo(success && rechargeMoney != null ? rechargeMoney.freepaymessage : title, success);
        // Example: a success with a cached response whose countdown is null shows its free-pay
        // message with no countdown set.
        if (success && rechargeMoney != null && rechargeMoney.countdown != null) {
            info.setCountdown(rechargeMoney.countdown);
        }
        countdownResult.putExtra("PayResultInfo", info);
        // refid is the stored order's ID, or empty if neither payOrder nor payThirdParty stored an
        // order with an ID.
        countdownResult.putExtra("fromPay", true);
        countdownResult.putExtra("refid", getOrderId());
        // FROM_TYPE_6 is the request code whatever the incoming flag was, for example when
        // payOrder reaches here while the flag is 3.
        activity.startActivityForResult(countdownResult, PayActivity.FROM_TYPE_6);
    }

    private String getOrderId() {
        // Returns "" when no order is stored or its orderid is empty.
        return this.orderInfo != null && !TextUtils.isEmpty(orderInfo.orderid) ? this.orderInfo.orderid : "";
    }
}
