/*
 * Drives the berth payment screen for both a new park and a renewal. queryPark fetches a berth;
 * applyParkInfo then stores its section, company id and whether it may be used, and requests a
 * price when a duration and berth are already known. showPrice keeps the formatted price in
 * priceText and hands it to the coupon manager. submitPayment and payWithVehicle check input
 * against that stored state before showing a confirm dialog, paying directly, opening
 * PaySubActivity or posting a renewal. The mode comes from the launching intent's "type" extra and
 * is re-read at several points, and the injected pay, coupon and promotion presenters must be set
 * before the methods that use them.
 */
package com.lanlatro.epark.trinity.home.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.http.mode.ResCarPlate;
import com.lanlatro.epark.http.mode.ResPark;
import com.lanlatro.epark.http.mode.ResParkPrice;
import com.lanlatro.epark.mine.entity.ResCouponEntity;
import com.lanlatro.epark.mine.presenter.AccountPresenter;
import com.lanlatro.epark.mine.ui.activity.CouponActivity;
import com.lanlatro.epark.parking.entity.ResParkSec;
import com.lanlatro.epark.parking.model.ParkPayService;
import com.lanlatro.epark.parking.pay.PayPresenter;
import com.lanlatro.epark.parking.ui.activity.PayActivity;
import com.lanlatro.epark.parking.ui.activity.PaySubActivity;
import com.lanlatro.epark.parking.ui.activity.RechargeSubActivity;
import com.lanlatro.epark.parking.ui.dialog.BerthConfirmDialog;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.publics.helper.LoadingHelper;
import com.lanlatro.epark.publics.helper.mvp.presenter.PromotionPresenter;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.home.contract.parkpay.ParkPayView;
import com.lanlatro.epark.trinity.home.ui.fragment.FastRoadFragment;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.DurationFormatter;
import com.lanlatro.epark.util.MoneyFormatter;

import java.math.BigDecimal;

import rx.Subscription;

public class ParkPayPresenter extends BasePresenter<ParkPayView, ParkPayService> {
    /**
     * These mirror the "type" intent extra read into parkType, but the code compares against the
     * literal 0, so any non-zero type behaves as renewal.
     */
    public static final int TYPE_PARK = 0;
    public static final int TYPE_RENEW = 1;
    public static final String VALUE_ONE = "1";
    /**
     * These keys name the entries of the bundle built in startPayment for PaySubActivity; changing
     * a string value changes the bundle contents.
     */
    public static final String KEY_PARK_STR = "parkstr";
    public static final String KEY_TIME_NUM = "timeunm";
    public static final String KEY_VEHICLE_TYPE = "vehicletype";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_MONEY = "money";
    public static final String KEY_PAGE_TYPE = "pagetype";
    public static final String KEY_COM_ID = "comid";
    public static final String KEY_FAST_COUPON = "fast_coupon";

    /**
     * Serves both as the fallback vehicle type in resolveVehicleType and as the pay type saved
     * after startPayment.
     */
    private static final String DEFAULT_PAY_TYPE = "1";

    private BerthConfirmDialog berthDialog;

    private float duration;         //续费时长 单位小时
    private String sectionName = ""; //泊位区段名
    private String berthNo = "";     //泊位号
    private String priceText;
    /**
     * Replaced by a failed query's message or a blocked berth's msg, and shown by showErrorMessage
     * and by requestPrice's toast.
     */
    private String errorMessage = "泊位信息有误";
    /**
     * Stays false until a berth query allows it; it gates requestPrice, payWithVehicle and, in
     * park mode, submitPayment.
     */
    private boolean canPark = false;
    /**
     * Starts as an empty object so the confirm dialog can read intime before any query has
     * returned.
     */
    private ResPark parkInfo = new ResPark();
    private String comId;
    //停车类型： 0停车、1续费
    private int parkType;

    private PromotionPresenter promotionPresenter;
    private AccountPresenter couponManager;
    private PayPresenter payNavigator;

    public ParkPayPresenter(Activity activity, ParkPayView view, ParkPayService dataSource) {
        super(activity, view, dataSource);
        // A missing extra defaults to 0, meaning park mode.
        parkType = activity.getIntent().getIntExtra("type", 0);
    }

    public void setPayNavigator(PayPresenter payNavigator){
        this.payNavigator = payNavigator;
    }

    public void setPromotionPresenter(PromotionPresenter manager) {
        this.promotionPresenter = manager;
    }

    public void setCouponManager(AccountPresenter manager){
        this.couponManager = manager;
    }

    /**
     * 根据泊位号 查询其信息
     */
    public void queryPark(String berthNo, float duration) {
        // Stored before the request so that applyParkInfo's automatic price request and the
        // confirm dialog use this berth and duration.
        this.berthNo = berthNo;
        this.duration = duration;
        LoadingHelper.getInstance().reset();
        Subscription subscription = api.getPark(berthNo)
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber<ResPark>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResPark resPark) {
                        handlePark(resPark);
                    }

                    protected void handlePark(ResPark resPark) {
                        applyParkInfo(resPark);
                    }

                    @Override
                    protected void onUserError(CommonException e) {
                        // A failed query disables the apply button, clears both selection lists
                        // and keeps the server message, so later actions report it.
                        view.setApplyEnabled(false);
                        errorMessage = e.getMsg();
                        view.setSelectTypes(null, null);
                        view.showTips(errorMessage);
                    }
                });
        requestManager.add(subscription);
    }

    private void applyParkInfo(ResPark resPark) {
        // Assigned before the null check, so a null response also clears the previously stored
        // berth info, and with it the earlier berth's permission to park.
        parkInfo = resPark;
        if (resPark == null) {
            canPark = false;
            return;
        }
        sectionName = resPark.sectionname;
        comId = resPark.comid;
        parkType = activity.getIntent().getIntExtra("type", 0);

        showChargeTip(resPark);
        // Reordering happens only when there are at least two methods, and the loop keeps the last
        // index of type "2": [1,2,3] becomes [2,1,3], and [2,3,2] becomes [2,2,3].
        if (resPark.paymethodsupport != null && resPark.paymethodsupport.size() > 1) {
            int index = -1;
            int size = resPark.paymethodsupport.size();
            for (int i = 0; i < size; i++) {
                if ("2".equals(resPark.paymethodsupport.get(i).type)) index = i;
            }
            //类型为2的支付方式移到首位
            if (index != -1) {
                ResPark.SelectTypeInfo selectType = resPark.paymethodsupport.remove(index);
                resPark.paymethodsupport.add(0, selectType);
            }
        }
        view.setSelectTypes(resPark.paymethodsupport, resPark.vehicletypesupport);
        // Park mode may proceed only when allowPark is 1, and renewal only when it is not; in park
        // mode a blocked berth also shows its msg if one is present.
        if (1 == resPark.allowPark) {//可停
            canPark = true;
            if (isRenewMode()) canPark = false;
        } else {//不可停
            if (isRenewMode()) canPark = true;
            else canPark = false;
            if (parkType == 0 && !TextUtils.isEmpty(resPark.msg)) {
                errorMessage = resPark.msg;
                showErrorMessage();
            }
        }
        // The price is fetched automatically only when both duration and berth are set. In park
        // mode a blocked berth returns here before the apply button state is set.
        if (duration > 0 && !TextUtils.isEmpty(berthNo)) {
            if (!canPark && parkType == 0) return;
            requestPrice(berthNo, duration, null, null);
        }
        view.setApplyEnabled(canPark);
    }

    /**
     * 请求停车费
     */
    public void requestPrice(String berthNo, float duration, ResCarPlate carPlate, String carType) {
        // Without a permitted berth no request is sent and only the stored error text is shown.
        if (!canPark) {
            view.showToast(errorMessage);
            return;
        }
        // The order id is optional, and an empty string is sent when the extra is absent.
        String ordid = activity.getIntent().getStringExtra("orderid");
        carType = resolveVehicleType(carType);
        Subscription subscription = api
                .getParkPrice(berthNo, (int)(duration * 60), TextUtils.isEmpty(ordid) ? "" : ordid, carType, comId)
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber<ResParkPrice>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResParkPrice resParkPrice) {
                        handlePrice(resParkPrice);
                    }

                    protected void handlePrice(ResParkPrice resParkPrice) {
                        showPrice(resParkPrice);
                    }
                });
        requestManager.add(subscription);
    }

    /**
     * 如果用户选择的有车牌信息，则优先使用用户选择的车牌类型
     * 其次判断传参类型是否有值，
     * 再次，全部没有状况下，默认使用"1"
     */
    private String resolveVehicleType(String vehicleType) {
        // A vehicle chosen in the view wins; the argument is used only when the view has none, and
        // "1" is used when both are empty.
        String selectedVehicle = view.getCarType();
        if (!TextUtils.isEmpty(selectedVehicle)) {
            vehicleType = selectedVehicle;
        } else if (TextUtils.isEmpty(vehicleType)) {
            vehicleType = DEFAULT_PAY_TYPE;
        }
        return vehicleType;
    }

    private void showPrice(ResParkPrice resParkPrice) {
        // A response without a tip is ignored completely, so the previous priceText and display
        // stay in place.
        if (resParkPrice == null || TextUtils.isEmpty(resParkPrice.tip)) return;
        String price = MoneyFormatter.format("" + resParkPrice.price);
        view.showShouldPay(price);
        priceText = price;
        parkType = activity.getIntent().getIntExtra("type", 0);
        view.showBerthTime(resParkPrice.tip);
        // The coupon manager receives the price only when coupons are enabled for the session.
        if (UserSession.getInstance().isCouponEnabled()) {
            savePrice();
        }
        view.showDiscount(resParkPrice.isDiscount(), resParkPrice.shouldpay, priceText,
                resParkPrice.discountprice, resParkPrice.discountrate);
    }

    /**
     * 提交支付
     */
    public void submitPayment(String berthNo, float duration, boolean isPark, String carType) {
        // Stored before validation, so even a rejected submission replaces the berth and duration.
        this.berthNo = berthNo;
        this.duration = duration;
        // The berth code must have exactly FastRoadFragment.berthCodeLength characters. The toast text
        // states six.
        if (berthNo.length() != FastRoadFragment.berthCodeLength) {
            view.showToast("请输入六位数的泊位编号");
            return;
        }
        // This is an exact float comparison, so only a duration of exactly zero is rejected here.
        if (duration == 0) {
            view.showToast("购买时长不能为0");
            return;
        }

        // The canPark check applies only in park mode; renewal passes it with any canPark value.
        if ((!canPark && parkType == 0) || TextUtils.isEmpty(berthNo)) {
            showErrorMessage();
            return;
        }

        if (TextUtils.isEmpty(carType)) {
            view.showToast("请选择车型");
            return;
        }
        parkType = activity.getIntent().getIntExtra("type", 0);
        // Park mode needs a fetched price; renewal continues without one.
        if (TextUtils.isEmpty(priceText) && parkType == 0) {
            view.showToast("该泊位续费信息异常");
            return;
        }
        // Park mode goes through the confirm dialog, while renewal starts payment without it.
        if (parkType == 0) {
            showBerthDialog(true, carType);
        } else {
            startPayment(carType);
        }
    }

    private void showBerthDialog(final boolean payNow, final String carType) {
        if ("taizhou".equals("xuzhou")) {
            if (payNow) startPayment(carType);
            else payRenew(carType);
        } else {
            // One dialog is reused across calls, and its listeners are attached only when it is
            // not already showing. The content below is rebound on every call.
            if (berthDialog == null) berthDialog = new BerthConfirmDialog(activity);
            if (!berthDialog.isShowing()) {
                berthDialog.show();
                berthDialog.setClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        berthDialog.dismiss();
                        if (payNow) startPayment(carType);
                        else payRenew(carType);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        berthDialog.dismiss();
                    }
                });
            }

            ResParkSec resParkSec = new ResParkSec();
            resParkSec.berthCode = berthNo;
            resParkSec.berthTimeIn = DateUtils.formatDateTime(parkInfo.intime) + " 驶入";
            // Spaces are doubled so that the date, time and label are spaced more widely in the
            // dialog.
            resParkSec.berthTimeIn = resParkSec.berthTimeIn.replace(" ", "  ");
            if (payNow) {
                // Hours become minutes here and then milliseconds, which are added to intime: a
                // duration of 2 gives 120 minutes, so the exit time is intime plus 7,200,000 ms.
                long time = (long)(60 * duration);
                resParkSec.berthLength = DurationFormatter.format(time);
                resParkSec.berthTimeOut = DateUtils.formatDateTime(time * 60 * 1000 + parkInfo.intime) + " 离开";
                resParkSec.berthTimeOut = resParkSec.berthTimeOut.replace(" ", "  ");
            } else {
                resParkSec.berthLength = "";
            }
            berthDialog.bindData(resParkSec);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // A dialog still showing when its activity goes away leaks its window, so it is dismissed
        // and the reference is dropped.
        if (berthDialog != null && berthDialog.isShowing()) berthDialog.dismiss();
        berthDialog = null;
    }

    private SpannableString buildBerthTitle() {
        String numberStr = "泊位号为：" + berthNo;
        SpannableString ss = new SpannableString(numberStr);
        ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_theme_02)),
                numberStr.lastIndexOf("：") + 1, numberStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 校验泊位后弹出确认框，确认后申请续费
     */
    public void payWithVehicle(String berthNo, String carType) {
        this.berthNo = berthNo;
        // Unlike submitPayment, this checks neither duration nor price, and it requires canPark in
        // both modes.
        if (berthNo.length() != FastRoadFragment.berthCodeLength) {
            view.showToast("请输入六位数的泊位编号");
            return;
        }
        if (!canPark) {
            showErrorMessage();
            return;
        }

        if (TextUtils.isEmpty(carType)) {
            view.showToast("请选择车型");
            return;
        }

        // payNow is false, so confirming the dialog leads to payRenew rather than startPayment.
        showBerthDialog(false, carType);
    }

    private void startPayment(String carType) {
        carType = resolveVehicleType(carType);
        Bundle bundle = new Bundle();
        String address;
        if (parkType == 0) {
            // The origin flag is written to both the current intent and the outgoing bundle.
            activity.getIntent().putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_1);
            bundle.putInt(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_1);
            address = "停车费 - " + sectionName;
        } else {
            activity.getIntent().putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_2);
            bundle.putInt(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_2);
            address = "续费" + (TextUtils.isEmpty(sectionName) ? "" : " - " + sectionName);
        }
        // This is the amount after the selected coupon, computed by the coupon manager from
        // priceText.
        String money = getPayMoney();
        bundle.putString(KEY_PARK_STR, berthNo);
        bundle.putString(KEY_VEHICLE_TYPE, carType);
        bundle.putString(KEY_ADDRESS, address);
        bundle.putString(KEY_MONEY, money);
        bundle.putFloat(KEY_TIME_NUM, duration);
        String requestComId = RequestParams.getComId(comId);
        bundle.putString(KEY_COM_ID, requestComId);
        bundle.putString(KEY_FAST_COUPON, getSelectedCouponId());

        // The bundle is already built, but this return comes before any payment call or
        // navigation.
        if (TextUtils.isEmpty(priceText)) {
            view.showToast("停车金额信息有误");
            return;
        }
        // compareTo ignores scale, so "0.00" also counts as zero, while equals would not. The
        // money value must be a numeric string, because the BigDecimal constructor throws on null
        // or malformed text.
        if (new BigDecimal(money).compareTo(new BigDecimal("0")) == 0) {
            if (parkType == 0)
                payNavigator.payParkFee(berthNo, String.valueOf((int)(duration * 60)), carType, requestComId, money, getSelectedCouponId());
            else payNavigator.payParkingOrder(berthNo, String.valueOf((int)(duration * 60)), requestComId);
        } else {
            // Opens PaySubActivity for a result with request code 6.
            ActivityNavigator.startForResult(activity, PaySubActivity.class, bundle, 1 + 5);
        }
        // The vehicle type and pay type "1" are saved on both paths, right after payment starts.
        UserSession.getInstance().saveVehicleType(carType);
        UserSession.getInstance().savePayType(DEFAULT_PAY_TYPE);
    }

    /**
     * 续费申请
     */
    private void payRenew(final String carType) {
        final String vehicleType = resolveVehicleType(carType);
        Subscription subscription = getDataSource().reqPayParkFee(berthNo, "0", vehicleType, comId, "", getSelectedCouponId())
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber<ResPark>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResPark park) {
                        handlePark(park);
                    }

                    protected void handlePark(ResPark park) {
                        // Open activities are finished before the result dialog, and confirming
                        // that dialog finishes them again and opens the main screen.
                        ActivityNavigator.finishActivities();
                        showRenewResult(park, vehicleType);
                    }

                    @Override
                    protected void onUserError(CommonException e) {
                        showPayError(e.getMsg());
                    }
                });
        requestManager.add(subscription);
    }

    private void showErrorMessage() {
        view.showAlertDialog(errorMessage, "", null, true);
    }

    private void showRenewResult(ResBase resBase, String currentVehicleType) {
        // Renewal saves pay type "2", whereas startPayment saves DEFAULT_PAY_TYPE.
        UserSession.getInstance().savePayType("2");//续费成功
        UserSession.getInstance().saveVehicleType(currentVehicleType);
        view.showAlertDialog(resBase.msg, "", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                ActivityNavigator.finishActivities();
                ActivityNavigator.openMain(activity);
                activity.finish();
            }
        }, false);
    }

    private void showPayError(String errMsg) {
        // Only the exact text "no_money" offers the recharge dialog; any other message is shown as
        // a plain alert.
        if ("no_money".equals(errMsg)) {
            view.showConfirmDialog(errMsg,
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            //余额不足，跳转充值页面
                            ActivityNavigator.start(activity, RechargeSubActivity.class);
                        }
                    }, null, true, "去充值", "取消");
        } else {
            view.showAlertDialog(errMsg, "", null, true);
        }
    }

    /**
     * 展示服务费 事项提醒
     */
    private void showChargeTip(ResPark resPark) {
        if (!TextUtils.isEmpty(resPark.chargeTip)) {
            view.showBerthTips(resPark.chargeTip);
        }
    }

    /**
     * 设置是否可停车
     */
    public void setCanPark(boolean canPark) {
        this.canPark = canPark;
    }

    /**
     * 通过传参 判断 是否为续费模式
     */
    public boolean isRenewMode() {
        // Besides answering the question, this re-reads the extra into parkType.
        parkType = activity.getIntent().getIntExtra("type", 0);
        return parkType != 0;
    }

    @Nullable
    public String getPromotionContent() {
        // This throws if setPromotionPresenter was never called.
        return promotionPresenter.getDisplayContent();
    }

    /*选择优惠券相关*/

    public void savePrice() {
        couponManager.setPrice(priceText);
    }

    public String getPrice() {
        // "0.00" stands in when no price has been fetched, so CouponActivity always receives a
        // value.
        return TextUtils.isEmpty(priceText) ? "0.00" : priceText;
    }

    public void clearPrice(){
        // After clearing, the park-mode submitPayment and startPayment reject payment until
        // showPrice stores a new price.
        priceText = null;
    }

    public String getCouponName() {
        return couponManager.getCouponName();
    }

    public boolean isCouponAvailable() {
        return couponManager.isCouponAvailable();
    }

    public String getPayMoney() {
        return couponManager.getPayMoney(priceText);
    }

    private String getSelectedCouponId() {
        return couponManager.getSelectedCouponId();
    }

    public void selectCoupon(ResCouponEntity coupon){
        couponManager.selectCoupon(coupon);
    }

    public void openCouponPage(Fragment fragment, float time){
        // An exact zero duration blocks opening the coupon page.
        if (time == 0) {
            view.showToast("请选择购买时长");
        } else {
            Intent couponIntent = new Intent(fragment.getContext(), CouponActivity.class);
            couponIntent.putExtra("price", getPrice());
            couponIntent.putExtra("select_coupon_id", getSelectedCouponId());
            // The result returns to the fragment with request code 7.
            fragment.startActivityForResult(couponIntent, 7);
        }
    }
}
