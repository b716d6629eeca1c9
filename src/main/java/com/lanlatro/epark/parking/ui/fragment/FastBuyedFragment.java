/*
 * A berth code typed cell by cell into groupEdit goes to ParkPayPresenter.queryPark once all
 * inputLength cells are filled. The presenter then fills the pay-way and vehicle choices, tips,
 * prices, discount and apply button through the view callbacks. Each change of pay way, vehicle
 * type or hours asks for the price again, but only for a full code and a pay-first way. The apply
 * button submits payment for the picked hours, or calls payWithVehicle for pay way "2". cbLight
 * drives the back camera torch after a camera permission check, and onPause turns it off.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.activity.adapter.FastCarTypeAdapter;
import com.lanlatro.epark.http.mode.ResPark;
import com.lanlatro.epark.mine.entity.ResCouponEntity;
import com.lanlatro.epark.mine.presenter.AccountPresenter;
import com.lanlatro.epark.parking.contract.ParkingContract;
import com.lanlatro.epark.parking.model.ParkPayService;
import com.lanlatro.epark.parking.model.PayModel;
import com.lanlatro.epark.parking.pay.PayPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.trinity.home.contract.parkpay.ParkPayView;
import com.lanlatro.epark.trinity.home.payment.ParkPayPresenter;
import com.lanlatro.epark.trinity.widget.GroupEditTextViewNew;
import com.lanlatro.epark.view.ListPayTypeView;
import com.lanlatro.epark.view.numberpicker.NumberPickerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * Road parking by berth number, on the host activity's "type" (0 park, else renew) and "orderid":
 * the user types the berth, picks vehicle type, pay way and hours, then pays first or (pay way
 * "2") registers the stay to pay on leaving. A stay that costs nothing is settled here through
 * PayPresenter; any other opens the payment screen.
 */
public class FastBuyedFragment extends BasisFragment<ParkPayPresenter> implements ParkPayView,
        ParkingContract.ParkingView, GroupEditTextViewNew.OnInputFinishListener, NumberPicker.OnValueChangeListener {

    /**
     * Number of characters of a berth code.
     */
    public static int inputLength = 6;
    /**
     * The hour picker runs from 1 to MAX_HOURS, and the label array built in initViews has the
     * same 12 entries.
     */
    private static final int MAX_HOURS = 12;
    /**
     * Only a result with this request code and RESULT_OK is taken as a coupon choice.
     */
    private static final int REQUEST_COUPON = 7;

    @BindView(R.id.sc_fast_park)
    ScrollView scrollView;
    @BindView(R.id.group_edit_text)
    GroupEditTextViewNew groupEdit;
    @BindView(R.id.tx_time_allow)
    TextView txTimeAllow;
    @BindView(R.id.rlay_cars)
    RelativeLayout rlay_cars;
    @BindView(R.id.cb_car)
    CheckBox cbCar;
    @BindView(R.id.linear_car_gray_piece)
    View llCarPiece;
    @BindView(R.id.list_view_car)
    ListPayTypeView listViewCar;
    @BindView(R.id.rlay_payoption)
    RelativeLayout rlay_payoption;
    @BindView(R.id.cb_pay_type)
    CheckBox cbPayType;
    @BindView(R.id.linear_pay_gray_piece)
    View llPayPiece;
    @BindView(R.id.list_view_pay_type)
    ListPayTypeView listViewPayType;
    @BindView(R.id.hourTime)
    NumberPickerView viewTimerBuyed;
    @BindView(R.id.view_parent_numberpicker)
    LinearLayout viewParentNumPicker;
    @BindView(R.id.tx_time_period_buy_tips)
    TextView txTimePeriodTips;
    @BindView(R.id.tx_money_need_pay)
    TextView txMoneyNeedPay;
    @BindView(R.id.tx_parent_money)
    TextView txParentMoney;
    @BindView(R.id.tx_parent_money_actual)
    TextView txParentMoneyActual;
    @BindView(R.id.view_parent_money)
    LinearLayout viewParentMoney;
    @BindView(R.id.parking_apply_park_btn)
    Button btnParkApply;
    @BindView(R.id.cb_light)
    CheckBox cbLight;
    @BindView(R.id.ll_coupon_root)
    View llCouponRoot;
    @BindView(R.id.tx_coupon_count)
    TextView txCouponCount;
    @BindView(R.id.tx_coupon_money)
    TextView txCouponMoney;
    @BindView(R.id.tx_money_actual_pay)
    TextView txMoneyActualPay;
    @BindView(R.id.layout_discount_panel)
    View layoutDiscountPanel;
    @BindView(R.id.tx_discount_before_price)
    TextView txDiscountBeforePrice;
    @BindView(R.id.tx_discount_rate)
    TextView txDiscountRate;

    /**
     * Both lists back FastCarTypeAdapters and are filled in place; each entry's checked flag marks
     * the single current choice.
     */
    private final List<ResPark.SelectTypeInfo> payTypes = new ArrayList<>();
    private final List<ResPark.SelectTypeInfo> carTypes = new ArrayList<>();
    /**
     * Starts empty so every length check fails until a full code is typed.
     */
    private String berthNo = "";
    /**
     * The last price from showShouldPay, null until the first one arrives; showCoupon then uses
     * payMoney in its place, which gives no saving.
     */
    private String shouldPay;
    /**
     * Held open while the torch is on and null otherwise.
     */
    private Camera camera;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fast_buyed;
    }

    @Override
    public void initData() {
        // The main presenter uses ParkPayService as its model and an AccountPresenter for coupons.
        presenter = new ParkPayPresenter(getActivity(), this, new ParkPayService());
        presenter.setCouponManager(new AccountPresenter());
        // PayPresenter shares this fragment as its view. It is registered through addPresenter and
        // handed to ParkPayPresenter as its pay navigator.
        PayPresenter payPresenter = new PayPresenter(getActivity(), this, new PayModel());
        addPresenter(payPresenter);
        presenter.setPayNavigator(payPresenter);
    }

    @Override
    protected void initListeners() {
        // setCellCount returns the widget, so the listener is set on the same groupEdit.
        groupEdit.setCellCount(inputLength).setOnInputFinishListener(this);
        viewTimerBuyed.setOnValueChangedListener(this);
        cbLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking goes through the camera permission check first. Unchecking calls
                // enableFlashlight directly, which sees the box off and releases any open camera.
                if (isChecked) CameraPermissionHelper.requestCameraWithCheck(FastBuyedFragment.this);
                else enableFlashlight();
            }
        });
        // The two boxes fold their choice lists in and out.
        CompoundButton.OnCheckedChangeListener folder = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                (buttonView == cbCar ? listViewCar : listViewPayType).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        };
        cbCar.setOnCheckedChangeListener(folder);
        cbPayType.setOnCheckedChangeListener(folder);
        AdapterView.OnItemClickListener chooser = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One listener serves both lists, and parent decides which backing list changes.
                List<ResPark.SelectTypeInfo> types = parent == listViewCar ? carTypes : payTypes;
                // Single choice: only the tapped position stays checked, so tapping index 1 of
                // three entries leaves false, true, false.
                for (int i = 0; i < types.size(); i++) types.get(i).checked = i == position;
                ((FastCarTypeAdapter) parent.getAdapter()).notifyDataSetChanged();
                // A new pay way can switch between paying first and paying on leaving, so the
                // picker is shown or hidden before the price is asked again.
                updatePickerVisibility();
                requestPrice();
            }
        };
        listViewCar.setOnItemClickListener(chooser);
        listViewPayType.setOnItemClickListener(chooser);
    }

    @Override
    public void initViews(View parent) {
        // Labels are indexed from 0 while picker values start at 1, so value 3 shows hours[2],
        // "3小时".
        String[] hours = new String[MAX_HOURS];
        for (int i = 0; i < MAX_HOURS; i++) hours[i] = (i + 1) + "小时";
        viewTimerBuyed.setMinValue(1);
        viewTimerBuyed.setMaxValue(MAX_HOURS);
        viewTimerBuyed.setDisplayedValues(hours);
        // Without wrapping, scrolling past 12 does not jump back to 1.
        viewTimerBuyed.setWrapSelectorWheel(false);
        listViewCar.setAdapter(new FastCarTypeAdapter(getContext(), carTypes));
        listViewPayType.setAdapter(new FastCarTypeAdapter(getContext(), payTypes));
        // Both choice lists start empty, so both rows hide; getChecked then yields "", isPayFirst
        // is true and the picker shows.
        setSelectTypes(null, null);
        // Stays disabled until the presenter calls setApplyEnabled.
        btnParkApply.setEnabled(false);
    }

    private float getHours() {
        // The picker value, 1 to 12, passed as a float to the presenter calls.
        return viewTimerBuyed.getValue();
    }

    @Override
    public void onInputFinished(String text) {
        // The current text is stored on every call, so requestPrice and onClick always see the
        // latest code.
        berthNo = text;
        // told on every typed cell; only a whole berth code is looked up
        if (berthNo.length() == inputLength) presenter.queryPark(berthNo, getHours());
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        requestPrice();
    }

    private void requestPrice() {
        // Both conditions are needed: a partial code has nothing to price, and pay way "2" buys no
        // hours.
        if (berthNo.length() == inputLength && isPayFirst()) {
            presenter.requestPrice(berthNo, getHours(), null, getCarType());
        }
    }

    /**
     * Pay way "2" registers the stay and is paid on leaving; anything else is paid now for the
     * picked hours.
     */
    private boolean isPayFirst() {
        // Compares the checked pay way's type; with no pay ways loaded getChecked gives "", which
        // counts as pay-first.
        return !"2".equals(getChecked(payTypes));
    }

    private void updatePickerVisibility() {
        viewParentNumPicker.setVisibility(isPayFirst() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the first checked entry's type, or "" when none is checked or the list is empty.
     */
    private static String getChecked(List<ResPark.SelectTypeInfo> types) {
        for (ResPark.SelectTypeInfo type : types) {
            if (type.checked) return type.type;
        }
        return "";
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parking_apply_park_btn:
                // Paying first sends code, hours and vehicle type; paying on leaving sends only
                // code and vehicle type, since no hours are bought.
                if (isPayFirst()) presenter.submitPayment(berthNo, getHours(), true, getCarType());
                else presenter.payWithVehicle(berthNo, getCarType());
                break;
            case R.id.item_coupon_operate:
                // The coupon page gets the current hours.
                presenter.openCouponPage(this, getHours());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled page or missing data leaves the current coupon unchanged.
        if (requestCode == REQUEST_COUPON && resultCode == Activity.RESULT_OK && data != null) {
            // The cast assumes the "coupon" extra holds a ResCouponEntity.
            presenter.selectCoupon((ResCouponEntity) data.getSerializableExtra("coupon"));
            // Redraws the coupon row and actual amount after the presenter has taken the choice.
            showCoupon();
        }
    }

    @Override
    public void setApplyEnabled(boolean enabled) {
        btnParkApply.setEnabled(enabled);
    }

    /**
     * Shows the choices with the first one checked.
     */
    @Override
    public void setSelectTypes(List<ResPark.SelectTypeInfo> payTypes, List<ResPark.SelectTypeInfo> vehicleTypes) {
        // The passed lists are copied into the fragment's own lists, so the adapters keep their
        // backing lists, and a null argument becomes an empty list.
        fillChoices(listViewPayType, this.payTypes, payTypes);
        fillChoices(listViewCar, this.carTypes, vehicleTypes);
        // A row with no choices is hidden.
        rlay_payoption.setVisibility(this.payTypes.isEmpty() ? View.GONE : View.VISIBLE);
        rlay_cars.setVisibility(this.carTypes.isEmpty() ? View.GONE : View.VISIBLE);
        // The default first pay way may be "2", so picker visibility is worked out again.
        updatePickerVisibility();
    }

    private static void fillChoices(ListPayTypeView list, List<ResPark.SelectTypeInfo> shown, List<ResPark.SelectTypeInfo> types) {
        shown.clear();
        if (types != null) shown.addAll(types);
        // Three entries, for example, come out as true, false, false.
        for (int i = 0; i < shown.size(); i++) shown.get(i).checked = i == 0;
        ((FastCarTypeAdapter) list.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void showTips(String tips) {
        // Both tip callbacks write into the same text view.
        showBerthTips(tips);
    }

    @Override
    public void showBerthTips(String tips) {
        txTimeAllow.setText(tips);
        txTimeAllow.setVisibility(View.VISIBLE);
    }

    @Override
    public String getCarType() {
        // Returns "" while no vehicle types are loaded.
        return getChecked(carTypes);
    }

    @Override
    public void showShouldPay(String price) {
        // Kept so that showCoupon can work out the saving.
        shouldPay = price;
        viewParentMoney.setVisibility(View.VISIBLE);
        txMoneyNeedPay.setText(getString(R.string.rmb_zh, price));
    }

    @Override
    public void showBerthTime(String tip) {
        txTimePeriodTips.setText(tip);
    }

    @Override
    public void showDiscount(boolean isDiscount, String shouldPay, String price, String discountPrice, String discountRate) {
        // Only the panel's visibility follows isDiscount; the rate and the before price are set
        // either way.
        layoutDiscountPanel.setVisibility(isDiscount ? View.VISIBLE : View.GONE);
        txDiscountRate.setText(getString(R.string.discount_rare, discountRate));
        txDiscountBeforePrice.setText(getString(R.string.rmb_zh, price));
        // The coupon row is worked out again against the new prices.
        showCoupon();
    }

    /**
     * The coupon row shows while one can be used; the actual amount follows the chosen coupon.
     */
    private void showCoupon() {
        // Row visibility, coupon name and pay amount all come from the presenter.
        llCouponRoot.setVisibility(presenter.isCouponAvailable() ? View.VISIBLE : View.GONE);
        txCouponCount.setText(presenter.getCouponName());
        String payMoney = presenter.getPayMoney();
        // The coupon's saving, e.g. "-￥2.00"; nothing while no coupon lowers the price.
        BigDecimal saving = new BigDecimal(shouldPay == null ? payMoney : shouldPay).subtract(new BigDecimal(payMoney));
        // signum() > 0 leaves the text empty for a zero or negative difference; for example, 5.00
        // against 5.00 gives 0 and no saving shown.
        txCouponMoney.setText(saving.signum() > 0 ? "-" + getString(R.string.rmb, saving.toPlainString()) : "");
        txMoneyActualPay.setText(getString(R.string.rmb_zh, payMoney));
    }

    /**
     * This screen does not show the wallet balance.
     */
    @Override
    public void setBalance(Double balance) {
    }

    /**
     * Turns the back camera's torch to the light box's state.
     */
    void enableFlashlight() {
        try {
            // Opens only when the box is checked and no camera is held; calling again in the same
            // state does nothing.
            if (cbLight.isChecked() && camera == null) {
                // Camera.open() with no argument opens the first back-facing camera.
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                // The torch flash mode is applied along with a running preview.
                camera.startPreview();
            } else if (!cbLight.isChecked() && camera != null) {
                // Releasing the camera ends the torch and frees it for other apps.
                camera.release();
                camera = null;
            }
        } catch (RuntimeException e) {
            // no camera, or it is in use elsewhere
            camera = null;
            // Unchecking fires the box listener again, and enableFlashlight then finds the box off
            // and camera null, so nothing more runs.
            cbLight.setChecked(false);
        }
    }

    void showCameraRationale(PermissionRequest request) {
        // The request continues at once, with no explanation shown first.
        request.proceed();
    }

    void onCameraPermissionDenied() {
        // Puts the box back off to match the torch; the listener's enableFlashlight call finds no
        // camera and does nothing.
        cbLight.setChecked(false);
        showToast("您已拒绝相机权限，无法打开照明");
    }

    void onCameraNeverAskAgain() {
        cbLight.setChecked(false);
        showToast("请在系统设置中开启相机权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result and this fragment to CameraPermissionHelper.
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unchecking fires the listener, which releases an open camera, so the torch goes off when
        // the fragment pauses. The null check covers a cbLight that is not bound yet.
        if (cbLight != null) cbLight.setChecked(false);
    }
}
