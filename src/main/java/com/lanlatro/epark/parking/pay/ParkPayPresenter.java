/*
 * Drives the screen for buying parking time or renewing it. It loads a berth by code, decides
 * whether paying is allowed and prices the chosen duration. It then either opens the payment page,
 * pays a zero fee directly through payCallback, or submits a free park request. loadPark feeds
 * onParkLoaded, which sets canPark and may chain queryPrice. queryPrice stores feeText, which
 * checkAndPay, goToPay and the coupon helper all read. New park versus renewal comes from the
 * intent's type extra, re-read in several methods. payCallback, plateHelper and couponHelper must
 * be set before the pay and coupon paths, which call them directly.
 */
package com.lanlatro.epark.parking.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.http.mode.ResCarPlate;
import com.lanlatro.epark.http.mode.ResPark;
import com.lanlatro.epark.http.mode.ResParkPrice;
import com.lanlatro.epark.mine.entity.ResCouponEntity;
import com.lanlatro.epark.mine.presenter.AccountPresenter;
import com.lanlatro.epark.mine.ui.activity.CouponActivity;
import com.lanlatro.epark.parking.contract.ParkPayContract;
import com.lanlatro.epark.parking.entity.ResParkSec;
import com.lanlatro.epark.parking.model.ParkPayService;
import com.lanlatro.epark.parking.ui.activity.PayActivity;
import com.lanlatro.epark.parking.ui.activity.PaySubActivity;
import com.lanlatro.epark.parking.ui.activity.RechargeSubActivity;
import com.lanlatro.epark.parking.ui.dialog.BerthConfirmDialog;
import com.lanlatro.epark.parking.ui.fragment.FastBuyedFragment;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.publics.helper.LoadingHelper;
import com.lanlatro.epark.publics.helper.mvp.presenter.PromotionPresenter;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.DurationFormatter;
import com.lanlatro.epark.util.MoneyFormatter;

import java.math.BigDecimal;

import rx.Subscription;

public class ParkPayPresenter extends BasePresenter<ParkPayContract.IView,ParkPayService> {

    /**
     * Operator id from the last loaded berth, sent with price and free-park requests.
     */
    private String comId;

    /**
     * Starts as an empty ResPark, so showPayDialog has an intime to format even before any load.
     * Each loaded berth replaces it.
     */
    private ResPark parkInfo = new ResPark();
    private boolean canPark = false;// 默认是不能泊位的
    /**
     * In hours. Requests use whole minutes via (int)(hours * 60), so 1.5 gives 90 and 0.75 gives
     * 45.
     */
    private float durationHours;// 时长


    private String berthCode = "";// 泊位号
    private String sectionName = "";// 路段名
    /**
     * Formatted price from the last priced request. It is null until priced or after clearFee, and
     * the pay paths stop while it is empty.
     */
    private String feeText;// 泊位停车费
    private PayPresenter payCallback;// 泊位支付回调

    /**
     * TYPE_PARK for a new park; any other value is treated as a renewal. It is first taken from
     * view.getPageType, then overwritten from the intent's type extra in several methods.
     */
    private int parkType;// 本次操作类型

    public static final int TYPE_PARK = 0;

    public static final int TYPE_RENEW = 1;

    public static final String DEFAULT_PAY_METHOD = "1";

    public static final String KEY_PARKSTR = "parkstr";
    public static final String KEY_TIMEUNM = "timeunm";
    public static final String KEY_VEHICLETYPE = "vehicletype";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_MONEY = "money";
    public static final String KEY_PAGETYPE = "pagetype";
    public static final String KEY_COMID = "comid";
    public static final String KEY_FAST_COUPON = "fast_coupon";

    /**
     * Vehicle type sent when none was chosen; see orDefault.
     */
    private static final String DEFAULT_VALUE = "1";

    private Object placeholder;

    // 选择车牌帮助类
    private PromotionPresenter plateHelper;
    // 优惠券帮助类
    private AccountPresenter couponHelper;

    private BerthConfirmDialog parkingDialog;
    private String vehicleType;// 车辆型号类型


    /**
     * Message used by showError and by queryPrice when paying is refused. It is replaced by a
     * failed load's message or by the refusal message of a berth.
     */
    private String errorMsg = "泊位信息有误";

    /**
     * The view must already answer getPageType here, since initParkType calls it during
     * construction.
     */
    public ParkPayPresenter(Activity activity, ParkPayContract.IView view, ParkPayService dataSource) {
        super(activity, view, dataSource);
        initParkType();
    }

    private void initParkType() {
        parkType = view.getPageType();
    }

    public void setPayCallback(PayPresenter payCallback) {
        this.payCallback = payCallback;
    }

    public void setPlateHelper(PromotionPresenter plateHelper) {
        this.plateHelper = plateHelper;
    }

    public void setCouponHelper(AccountPresenter couponHelper) {
        this.couponHelper = couponHelper;
    }

    /**
     * Stores the inputs first so that onParkLoaded can reuse them for the follow-up price query.
     */
    public void loadPark(final String parkcode, final float durationHours, final String vehicleType) {
        this.vehicleType = vehicleType;
        this.berthCode = parkcode;
        this.durationHours = durationHours;
        LoadingHelper.getInstance().dismiss();
        Subscription subscription = api.getPark(parkcode)
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber(activity, view) {
                    @Override
                    protected void onSuccess(Object baseBean) {
                        handlePark((ResPark) baseBean);
                    }

                    protected void handlePark(ResPark responseBean) {
                        onParkLoaded(responseBean);
                    }

                    @Override
                    protected void onError(CommonException e) {
                        // canPark keeps its previous value on failure; only the types are cleared
                        // and the error is shown.
                        errorMsg = e.getMsg();
                        // 设置空的支付方式和车型类型
                        view.showPayAndVehicleTypes(null, null);
                        view.showParkError(errorMsg);
                    }

                });

        requestManager.add(subscription);

    }

    /**
     * Expects a non-null response: apart from sectionName, its fields are read directly.
     */
    private void onParkLoaded(ResPark responseBean) {
        parkInfo = responseBean;
        this.sectionName = responseBean == null ? "" : responseBean.sectionname;
        this.comId = responseBean.comid;
        this.parkType = activity.getIntent().getIntExtra("type", 0);
        // 小提示
        showChargeTip(responseBean);
        // 支付方式
        if(responseBean.paymethodsupport != null && responseBean.paymethodsupport.size() > 1) {
            int size = responseBean.paymethodsupport.size();
            int index = -1;
            // If more than one entry has type "2", the loop keeps the last index, so only that one
            // moves to the front.
            for (int i = 0; i < size; i++) {
                if("2".equals(responseBean.paymethodsupport.get(i).type)) {
                    index = i;
                }
            }
            // 类型为"2"的支付方式移到首位
            if(index != -1) {
                ResPark.SelectTypeInfo payMethod = responseBean.paymethodsupport.remove(index);
                responseBean.paymethodsupport.add(0, payMethod);
            }
        }
        // 支付方式和车型
        view.showPayAndVehicleTypes(responseBean.paymethodsupport, responseBean.vehicletypesupport);

        // allowPark 1 makes canPark true for a new park and false for a renewal. Any other value
        // gives false for a new park and true for a renewal, so renewal is allowed exactly when
        // new parking is not.
        if (1 == responseBean.allowPark) {// 可以泊位
            canPark = true;
            if (isRenewal()) {// 续费页面
                canPark = false;
            }
        } else{// 不能泊位
            if (isRenewal()) {// 续费页面-能续费
                canPark = true;
            } else {
                canPark = false;
            }
            // 如果不能停车,提示错误
            if (parkType == ParkPayPresenter.TYPE_PARK && !TextUtils.isEmpty(responseBean.msg)) {
                errorMsg = responseBean.msg;
                showError();
            }
        }
        // Prices right away only when a positive duration and a berth code are known. For example,
        // an allowed berth loaded with 2 hours queries 120 minutes.
        if (durationHours > 0 && !TextUtils.isEmpty(berthCode) && (canPark || parkType != ParkPayPresenter.TYPE_PARK)) {
            queryPrice(berthCode, durationHours, null, vehicleType);
        }
    }


    /**
     * 查询泊位停车费
     */
    public void queryPrice(final String parkcode, final float durationHours, final  ResCarPlate resCarPlate, final String vehicleType) {
        // When canPark is false, only errorMsg is shown and no request is made. Otherwise, the
        // intent's orderid extra (or "") is sent, and an empty vehicle type becomes DEFAULT_VALUE.
        this.vehicleType = vehicleType;
        if (!canPark) {
            view.showMsg(errorMsg);
            return;
        }
        String orderid = activity.getIntent().getStringExtra("orderid");
        final String vehicletype = orDefault(this.vehicleType);
        Subscription subscription = api.getParkPrice(parkcode, (int)(durationHours * 60), TextUtils.isEmpty(orderid) ? "" : orderid, vehicletype, comId)
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber(activity, view) {
                    @Override
                    protected void onSuccess(Object baseBean) {
                        handlePrice((ResParkPrice) baseBean);
                    }

                    protected void handlePrice(ResParkPrice responseBean) {
                        onPriceLoaded(responseBean);
                    }

                });

        requestManager.add(subscription);

    }

    private void onPriceLoaded(ResParkPrice responseBean) {
        // A response without a tip is ignored entirely, so price, button tip and discount keep
        // their old values and feeText is not updated.
        if (responseBean == null || TextUtils.isEmpty(responseBean.tip)) {
            return;
        }
        // The formatted price becomes feeText, which later feeds the coupon helper and the payment
        // amount.
        String price = MoneyFormatter.format(responseBean.price + "");
        view.showPrice(price);
        feeText = price;
        // 更新按钮提示语
        this.parkType = activity.getIntent().getIntExtra("type", 0);
        view.setButtonTip(responseBean.tip);
        // 已登录时重新设置优惠券金额
        if (UserSession.getInstance().isLoggedIn()) {
            applyFeeToCoupon();
        }
        // 停车特惠显示
        view.showDiscount(responseBean.isDiscount(), responseBean.shouldpay,
                responseBean.discountrate);
    }

    /**
     * 检测泊位信息并支付
     */
    public void checkAndPay(final String parkcode, final float durationHours, boolean isGroup, final String vehicleType) {
        // Validates in order: the code length must equal FastBuyedFragment.inputLength, the
        // duration must be non-zero, the berth must be payable or the page a renewal, and a
        // vehicle type must be chosen. A new park then also needs a known fee. parkcode must be
        // non-null because its length is read first.
        this.vehicleType = vehicleType;
        this.berthCode = parkcode;
        this.durationHours = durationHours;
        if (parkcode.length() != FastBuyedFragment.inputLength) {
            view.showMsg("请输入六位数的泊位编号");
            return;
        }
        if (durationHours == 0) {
            view.showMsg("购买时长不能为0");
            return;
        }
        if ((canPark || parkType != ParkPayPresenter.TYPE_PARK) && !TextUtils.isEmpty(parkcode)) {
            if (TextUtils.isEmpty(vehicleType)) {
                view.showMsg("请选择车型");
                return;
            }

            this.parkType = activity.getIntent().getIntExtra("type", 0);
            // A renewal skips this fee check, but goToPay still stops if feeText is empty.
            if (TextUtils.isEmpty(feeText) && parkType == ParkPayPresenter.TYPE_PARK) {
                view.showMsg("该泊位续费信息异常");
                return;
            }
            // A new park is confirmed through the dialog first, while a renewal goes straight to
            // goToPay.
            if (parkType == ParkPayPresenter.TYPE_PARK) {
                showPayDialog(true);
                return;
            }
            goToPay();
        } else {
            showError();
        }
    }

    /**
     * 检测付费
     * @param isPay 是否付钱
     */
    private void showPayDialog(final boolean isPay){
        if ("taizhou".equals("xuzhou")){
            if (isPay){
                goToPay();
            }else{
                submitFreePark();
            }
            return;
        }

        // The dialog is created once and reused. Listeners are attached only when it is not
        // already showing, and confirming runs goToPay or submitFreePark according to isPay.
        if (parkingDialog == null) {
            parkingDialog = new BerthConfirmDialog(activity);
        }
        if (!parkingDialog.isShowing()) {
            parkingDialog.show();
            parkingDialog.setClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parkingDialog.dismiss();
                    if (isPay){
                        goToPay();
                    }else{
                        submitFreePark();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parkingDialog.dismiss();
                }
            });
        }
        // Dialog data is rebuilt on every call: the entry time comes from parkInfo.intime, with
        // single spaces doubled for display.
        ResParkSec resParkSec = new ResParkSec();
        resParkSec.berthCode = berthCode;
        resParkSec.berthTimeIn = DateUtils.formatDateTime(parkInfo.intime)+ " 驶入";
        resParkSec.berthTimeIn = resParkSec.berthTimeIn.replace(" ","  ");
        // For a paid park the leave time is intime plus the duration. For example, 1.5 hours gives
        // input 90 and adds 90*60*1000 ms. The free path sets an empty length and leaves
        // berthTimeOut unset.
        if (isPay) {
            long input = (long) (durationHours * 60);
            resParkSec.berthLength = DurationFormatter.format(input);
            resParkSec.berthTimeOut = DateUtils.formatDateTime(parkInfo.intime + input*60*1000L) + " 离开";
            resParkSec.berthTimeOut = resParkSec.berthTimeOut.replace(" ","  ");
        }else{
            resParkSec.berthLength = "";
        }
        parkingDialog.bindData(resParkSec);
    }

    /**
     * Dismisses a showing dialog and drops the reference, so the dialog is not kept past the
     * presenter.
     */
    @Override
    public void destroy() {
        super.destroy();
        if(parkingDialog != null && parkingDialog.isShowing()){
            parkingDialog.dismiss();
        }
        parkingDialog = null;
    }


    /**
     * Colors only the text after the full-width colon, so for a six-character code the span covers
     * the last six characters.
     */
    private SpannableString buildBerthSpan() {
        String msg = "泊位号为：" + berthCode;
        SpannableString builder = new SpannableString(msg);
        ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources()
                .getColor(R.color.text_theme_02));
        builder.setSpan(span, msg.lastIndexOf("：") + 1, msg.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Free-parking path: it checks code length, canPark and vehicle type, then shows the dialog
     * with isPay false so that confirming calls submitFreePark. Unlike checkAndPay, it neither
     * stores durationHours nor checks feeText.
     */
    public void checkBerthAndPay(final String parkcode, final String vehicleType) {
        this.vehicleType = vehicleType;
        this.berthCode = parkcode;
        if (parkcode.length() != FastBuyedFragment.inputLength) {
            view.showMsg("请输入六位数的泊位编号");
            return;
        }
        if (!canPark) {
            showError();
            return;
        }
        if (TextUtils.isEmpty(vehicleType)) {
            view.showMsg("请选择车型");
            return;
        }
        //显示确认支付停车费弹出框
        showPayDialog(false);

    }

    /**
     * FROM_FLAG_KEY is written both into the current activity's intent and into the bundle for the
     * next page.
     */
    private void goToPay() {
        String vehicletype = orDefault(vehicleType);
        // 组装Bundle
        Bundle bundle = new Bundle();
        String address;
        if (this.parkType == ParkPayPresenter.TYPE_PARK) {
            activity.getIntent().putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_1);
            bundle.putInt(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_1);
            address = "停车费 - " + sectionName;
        } else {
            activity.getIntent().putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_2);
            bundle.putInt(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_2);
            address = "续费" + (TextUtils.isEmpty(sectionName) ? "" : " - " + sectionName);
        }
        // Amount after the coupon helper applies the selected coupon. It is computed before the
        // feeText check below.
        String money = getFormattedFee();
        // 支付页面显示内容参数
        bundle.putString(ParkPayPresenter.KEY_PARKSTR, berthCode);// 泊位号
        bundle.putString(ParkPayPresenter.KEY_VEHICLETYPE, vehicletype);// 车型类型
        bundle.putString(ParkPayPresenter.KEY_ADDRESS, address);// 地址路段
        bundle.putString(ParkPayPresenter.KEY_MONEY, money);
        bundle.putFloat(ParkPayPresenter.KEY_TIMEUNM, durationHours);// 时长
        String comIdParam = RequestParams.getComId(comId);
        // 筛选参数
        bundle.putString(ParkPayPresenter.KEY_COMID, comIdParam);// 运营商comId
        bundle.putString(ParkPayPresenter.KEY_FAST_COUPON, getCouponId());// 优惠券ID
        // Checked only after the bundle is built. Returning here skips both payment and the saved
        // preferences.
        if (TextUtils.isEmpty(feeText)) {
            view.showMsg("停车金额信息有误");
            return;
        }
        // money must be a numeric string for BigDecimal. compareTo treats "0.00" as equal to zero,
        // whereas equals would not, because equals also compares scale.
        BigDecimal oriPrice = new BigDecimal(money);
        BigDecimal zero = new BigDecimal("0");
        if (oriPrice.compareTo(zero) == 0) {
            // 如果金额为0,无需支付，直接返回成功
            if (this.parkType == ParkPayPresenter.TYPE_PARK) {
                payCallback.payParkFee(berthCode, String.valueOf((int)(60 * durationHours)), vehicletype,
                        comIdParam, money, getCouponId());
            } else {
                payCallback.payParkingOrder(berthCode, String.valueOf((int)(60 * durationHours)), comIdParam);
            }
        } else {// 金额不为0,跳转到支付页面进行支付
            ActivityNavigator.startForResult(activity, PaySubActivity.class, bundle,
                    6);
        }
        // Saved whenever a payment starts, including when the payment page is opened and has not
        // finished yet.
        UserSession.getInstance().saveVehicleType(vehicletype);
        UserSession.getInstance().savePayType(ParkPayPresenter.DEFAULT_PAY_METHOD);
    }

    /**
     * Requests a park with duration "0" and no money. Success closes recorded activities and shows
     * the server message; failure goes to onPayError.
     */
    private void submitFreePark (){
        String vehicletype = orDefault(vehicleType);
        Subscription subscription = getDataSource().reqPayParkFee(berthCode, "0", vehicletype, comId, "", getCouponId())
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber(activity, view) {
                    @Override
                    protected void onSuccess(Object baseBean) {
                        handleFreePark((ResPark) baseBean);
                    }

                    protected void handleFreePark(ResPark responseBean) {
                        ActivityNavigator.finishRecorded();
                        onSubmitted(responseBean);
                    }

                    @Override
                    protected void onError(CommonException e) {
                        onPayError(e.getMsg());
                    }

                });

        requestManager.add(subscription);
    }

    private void showError() {
        view.showDialog(errorMsg, "", null, true);
    }

    /**
     * Null or empty becomes DEFAULT_VALUE, and anything else is passed through unchanged.
     */
    private String orDefault(String vehicletype) {
        return TextUtils.isEmpty(vehicletype) ? DEFAULT_VALUE : vehicletype;
    }

    private void onSubmitted(ResBase responseBean) {
        // Saves the raw vehicleType, which can be empty, unlike the orDefault value sent with the
        // request.
        UserSession.getInstance().savePayType("2");
        UserSession.getInstance().saveVehicleType(vehicleType);
        view.showDialog(responseBean.msg, "", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                ActivityNavigator.finishRecorded();
                ActivityNavigator.openMain(activity);
                activity.finish();
            }
        }, false);
    }


    private void onPayError(String msg) {
        // Only the exact message no_money gets the recharge button that opens RechargeSubActivity;
        // any other message shows a plain dialog.
        if ("no_money".equals(msg)) {// 账户余额不足
            view.showDialog(msg, new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    // 去充值
                    ActivityNavigator.start(activity, RechargeSubActivity.class);
                }
            }, null, true, "去充值", "取消");
        } else {
            view.showDialog(msg, "", null, true);

        }
    }

    /**
     * 显示收费小提示
     */
    private void showChargeTip(ResPark bean) {
        if (!TextUtils.isEmpty(bean.chargeTip)) {
            view.showChargeTip(bean.chargeTip);
        }
    }

    public void setCanPark(boolean canPark) {
        this.canPark = canPark;
    }

    public boolean isRenewal() {
        // Side effect: re-reads the intent's type extra into parkType, replacing the value from
        // the view. A missing extra counts as TYPE_PARK.
        this.parkType = activity.getIntent().getIntExtra("type", 0);
        return this.parkType != ParkPayPresenter.TYPE_PARK;
    }


    @Nullable
    public String getPlateNumber() {
        // Delegates to plateHelper, which must have been set through setPlateHelper.
        return plateHelper.getDisplayContent();
    }

    /**
     * 把停车费填入优惠券
     */
    public void applyFeeToCoupon() {
        // Passes feeText as is, so the coupon helper can receive null before any price has loaded.
        couponHelper.setPrice(feeText);
    }

    /**
     * Supplies the price for the coupon page, which gets "0.00" before pricing or after clearFee.
     */
    public String getFeeOrZero() {
        if (TextUtils.isEmpty(feeText)) {
            return "0.00";
        } else {
            return feeText;
        }
    }

    /**
     * Afterwards, checkAndPay refuses a new park and goToPay stops until queryPrice stores a price
     * again.
     */
    public void clearFee() {
        this.feeText = null;
    }

    /**
     * 获取优惠券名称
     */
    public String getCouponName() {
        return couponHelper.getCouponName();
    }

    public boolean hasCoupon() {
        return couponHelper.isCouponAvailable();
    }

    /**
     * 获取格式化后的金额
     * @return 返回支付费用
     */
    public String getFormattedFee() {
        // Fee after any selected coupon, as couponHelper computes it from feeText.
        return couponHelper.getPayMoney(feeText);
    }

    private String getCouponId() {
        return couponHelper.getSelectedCouponId();
    }

    public void selectCoupon(ResCouponEntity coupon) {
        couponHelper.selectCoupon(coupon);
    }

    public void openCouponPage(FastBuyedFragment fragment, float durationHours) {
        // A zero duration is rejected before opening the page. The result returns to the fragment,
        // not to the activity.
        if (durationHours == 0){
            view.showMsg("请选择购买时长");
            return;
        }
        Intent intent = new Intent(fragment.getContext(), CouponActivity.class);
        intent.putExtra("price", getFeeOrZero());
        intent.putExtra("select_coupon_id", getCouponId());
        fragment.startActivityForResult(intent, 7);
    }


}
