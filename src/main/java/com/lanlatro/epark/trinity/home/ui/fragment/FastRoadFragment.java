/*
 * Road parking form that starts from a berth code typed cell by cell and ends in a payment or a
 * registered stay. Once the berth is complete, ParkPayPresenter looks it up and calls back through
 * the ParkPayView methods here to fill the pay-way and vehicle lists, tips, prices, discount and
 * coupon rows, and to enable the apply button. The lists payTypes and carTypes mirror the rows of
 * the two single-choice lists, so a checked position indexes them directly. A change of pay way,
 * vehicle or hours asks for a new price only while berthNo holds a full code and the pay way is
 * pay-first. The light box drives the camera torch behind a runtime camera permission.
 */
package com.lanlatro.epark.trinity.home.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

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

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * Road parking by berth number: the user types the berth, picks vehicle type, pay way and hours,
 * then pays first (pay way "1") or registers the stay to pay on leaving (pay way "2"). The host
 * activity's intent carries "type" (0 park, else renew) and "orderid" for the presenter. A stay
 * that costs nothing is settled here through PayPresenter; any other opens the payment screen.
 */
public class FastRoadFragment extends BasisFragment<ParkPayPresenter> implements ParkPayView,
        ParkingContract.ParkingView, GroupEditTextViewNew.OnInputFinishListener, NumberPicker.OnValueChangeListener {

    /**
     * Number of characters of a berth code.
     */
    public static int berthCodeLength = 6;
    /**
     * Top of the hours picker, whose range is 1 to MAX_HOURS; it is also the length of the label
     * array, so the labels and the range stay matched.
     */
    private static final int MAX_HOURS = 12;
    /**
     * onActivityResult reads a coupon only from a result that carries this request code.
     */
    private static final int REQUEST_COUPON = 7;

    @BindView(R.id.fast_road_scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.checkbox_light)
    CheckBox mCbLight;
    @BindView(R.id.view_edit_group)
    GroupEditTextViewNew mGroupEdit;
    @BindView(R.id.tx_berth_tips)
    TextView mTextBerthTips;
    @BindView(R.id.layout_car_type)
    View mLayoutCarType;
    @BindView(R.id.checkbox_car_type)
    CheckBox mCbCarType;
    @BindView(R.id.list_view_car_type)
    ListPayTypeView mLvCarType;
    @BindView(R.id.layout_pay_way)
    View mLayoutPayWay;
    @BindView(R.id.checkbox_pay_type)
    CheckBox mCbPayWay;
    @BindView(R.id.list_view_pay_way)
    ListPayTypeView mLvPayWay;
    @BindView(R.id.layout_picker)
    View mLayoutPicker;
    @BindView(R.id.view_time_picker)
    NumberPickerView mTimePicker;
    @BindView(R.id.tx_berth_time)
    TextView mTextBerthTime;
    @BindView(R.id.layout_discount)
    View mLayoutDiscount;
    @BindView(R.id.tx_discount_rate)
    TextView mTextDiscountRate;
    @BindView(R.id.tx_discount_price)
    TextView mTextDiscountPrice;
    @BindView(R.id.layout_divider)
    View mLayoutDivider;
    @BindView(R.id.layout_coupon)
    View mLayoutCoupon;
    @BindView(R.id.tx_coupon_count)
    TextView mTextCouponCount;
    @BindView(R.id.tx_coupon_price)
    TextView mTextCouponPrice;
    @BindView(R.id.layout_should_pay)
    View mLayoutShouldPay;
    @BindView(R.id.tx_should_pay)
    TextView mTextShouldPay;
    @BindView(R.id.layout_actual_pay)
    View mLayoutActualPay;
    @BindView(R.id.tx_actual_pay)
    TextView mTextActualPay;
    @BindView(R.id.apply_btn)
    Button mBtnApply;

    /**
     * Refilled by fillChoices in the same order as the rows of mLvPayWay, so
     * getCheckedItemPosition indexes straight into it.
     */
    private final List<ResPark.SelectTypeInfo> payTypes = new ArrayList<>();
    private final List<ResPark.SelectTypeInfo> carTypes = new ArrayList<>();
    /**
     * Starts empty, so price requests and apply wait until a full code has been typed.
     */
    private String berthNo = "";
    /**
     * Kept between toggles; switchTorch takes the current camera and returns the one to keep for
     * the next call.
     */
    private Camera camera;

    @Override
    public int getLayoutId() {
        return R.layout.trinity_fragment_fast_road;
    }

    @Override
    public void initData() {
        // The pay presenter is registered with the base fragment and also handed to
        // ParkPayPresenter as its navigator. Both presenters use this fragment as their view.
        presenter = new ParkPayPresenter(getActivity(), this, new ParkPayService());
        presenter.setCouponManager(new AccountPresenter());
        PayPresenter payPresenter = new PayPresenter(getActivity(), this, new PayModel());
        addPresenter(payPresenter);
        presenter.setPayNavigator(payPresenter);
    }

    @Override
    protected void initListeners() {
        // The cell count is berthCodeLength, so the input offers exactly as many cells as the
        // length checks in onInputFinished and requestPrice expect.
        mGroupEdit.setCellCount(berthCodeLength).setOnInputFinishListener(this);
        mTimePicker.setOnValueChangedListener(this);
        mCbLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the light on first goes through the camera permission request. Turning
                // it off needs no permission, so the torch is switched straight away.
                if (isChecked) CameraPermissionHelper2.requestCamera(FastRoadFragment.this);
                else toggleTorch();
            }
        });
        // The two boxes fold their choice lists in and out.
        CompoundButton.OnCheckedChangeListener folder = new CompoundButton.OnCheckedChangeListener() {
            // Only the two boxes share this listener, so any box other than mCbCarType folds the
            // pay-way list.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                (buttonView == mCbCarType ? mLvCarType : mLvPayWay).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        };
        mCbCarType.setOnCheckedChangeListener(folder);
        mCbPayWay.setOnCheckedChangeListener(folder);
        AdapterView.OnItemClickListener chooser = new AdapterView.OnItemClickListener() {
            // In single-choice mode the ListView updates its checked row before it calls this
            // listener. The picker visibility and the price therefore already see the new choice.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updatePickerVisibility();
                requestPrice();
            }
        };
        mLvCarType.setOnItemClickListener(chooser);
        mLvPayWay.setOnItemClickListener(chooser);
    }

    @Override
    public void initViews(View parent) {
        // Labels run from "1小时" to "12小时". Value v is shown as hours[v - 1] because the minimum is
        // 1; for example, value 3 shows "3小时".
        String[] hours = new String[MAX_HOURS];
        for (int i = 0; i < MAX_HOURS; i++) hours[i] = (i + 1) + "小时";
        mTimePicker.setMinValue(1);
        mTimePicker.setMaxValue(MAX_HOURS);
        mTimePicker.setDisplayedValues(hours);
        // Without wrapping, scrolling past 12 stops there instead of jumping back to 1.
        mTimePicker.setWrapSelectorWheel(false);
        // Single choice gives at most one checked row, which getSelected reads.
        mLvCarType.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mLvPayWay.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Passing null for both lists empties them and hides both layouts until the presenter
        // sends choices. With no pay way checked, isPayFirst is true, so the picker shows.
        setSelectTypes(null, null);
        // Stays disabled until the presenter calls setApplyEnabled.
        mBtnApply.setEnabled(false);
    }

    /**
     * Whole hours from 1 to 12, passed as a float to every presenter call that needs a duration.
     */
    private float getHours() {
        return mTimePicker.getValue();
    }

    @Override
    public void onInputFinished(String text) {
        berthNo = text;
        // told on every typed cell; only a whole berth code is looked up
        if (berthNo.length() == berthCodeLength) presenter.queryPark(berthNo, getHours());
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        requestPrice();
    }

    private void requestPrice() {
        // A pay-on-leave stay has no hours to price, so only a pay-first stay with a complete
        // berth is priced. The coupon argument is null here.
        if (berthNo.length() == berthCodeLength && isPayFirst()) {
            presenter.requestPrice(berthNo, getHours(), null, getCarType());
        }
    }

    /**
     * Pay way "2" registers the stay and is paid on leaving; anything else is paid now for the
     * picked hours.
     */
    private boolean isPayFirst() {
        // With no checked row, or an empty list, getSelected returns "", which counts as
        // pay-first.
        return !"2".equals(getSelected(mLvPayWay, payTypes));
    }

    private void updatePickerVisibility() {
        mLayoutPicker.setVisibility(isPayFirst() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the type code of the checked row. It returns "" when nothing is checked (position
     * -1) or when the position lies past the mirror list.
     */
    private static String getSelected(ListView list, List<ResPark.SelectTypeInfo> types) {
        int position = list.getCheckedItemPosition();
        return position >= 0 && position < types.size() ? types.get(position).type : "";
    }

    /**
     * Apply follows the current pay way: pay-first submits the berth, the hours, true and the
     * vehicle type, while pay-on-leave sends only the berth and the vehicle type. The coupon row
     * passes the hours to the coupon page.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_btn:
                if (isPayFirst()) presenter.submitPayment(berthNo, getHours(), true, getCarType());
                else presenter.payWithVehicle(berthNo, getCarType());
                break;
            case R.id.layout_coupon:
                presenter.openCouponPage(this, getHours());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the current coupon in place. An accepted one is
        // handed to the presenter, and the amount is then redrawn from it.
        if (requestCode == REQUEST_COUPON && resultCode == Activity.RESULT_OK && data != null) {
            presenter.selectCoupon((ResCouponEntity) data.getSerializableExtra("coupon"));
            showCoupon();
        }
    }

    @Override
    public void setApplyEnabled(boolean enabled) {
        mBtnApply.setEnabled(enabled);
    }

    @Override
    public void setSelectTypes(List<ResPark.SelectTypeInfo> payTypes, List<ResPark.SelectTypeInfo> vehicleTypes) {
        fillChoices(mLvPayWay, this.payTypes, payTypes);
        fillChoices(mLvCarType, this.carTypes, vehicleTypes);
        // Visibility is decided from the refilled mirrors, so a null or empty list hides its whole
        // section.
        mLayoutPayWay.setVisibility(this.payTypes.isEmpty() ? View.GONE : View.VISIBLE);
        mLayoutCarType.setVisibility(this.carTypes.isEmpty() ? View.GONE : View.VISIBLE);
        // Filling checks the first pay way, which may be pay-on-leave, so the picker has to be
        // shown or hidden again.
        updatePickerVisibility();
    }

    /**
     * Shows the names and checks the first choice.
     */
    private void fillChoices(ListView list, List<ResPark.SelectTypeInfo> shown, List<ResPark.SelectTypeInfo> types) {
        // Cleared before adding so the mirror and the adapter rows always line up; null leaves the
        // list empty.
        shown.clear();
        if (types != null) shown.addAll(types);
        List<String> names = new ArrayList<>();
        for (ResPark.SelectTypeInfo type : shown) names.add(type.name);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        // Checking row 0 means a non-empty list always has a choice. getCarType and isPayFirst
        // then read a real type instead of "".
        if (!shown.isEmpty()) list.setItemChecked(0, true);
    }

    @Override
    public void showTips(String tips) {
        // General tips go to the same line as berth tips.
        showBerthTips(tips);
    }

    @Override
    public void showBerthTips(String tips) {
        mTextBerthTips.setText(tips);
        mTextBerthTips.setVisibility(View.VISIBLE);
    }

    @Override
    public String getCarType() {
        return getSelected(mLvCarType, carTypes);
    }

    @Override
    public void showShouldPay(String price) {
        mLayoutShouldPay.setVisibility(View.VISIBLE);
        // The amount is placed into the rmb_zh string resource before it is shown.
        mTextShouldPay.setText(getString(R.string.rmb_zh, price));
    }

    @Override
    public void showBerthTime(String tip) {
        mTextBerthTime.setText(tip);
    }

    @Override
    public void showDiscount(boolean isDiscount, String shouldPay, String price, String discountPrice, String discountRate) {
        // The discount row and its divider show and hide together. Their texts are set even while
        // hidden.
        mLayoutDiscount.setVisibility(isDiscount ? View.VISIBLE : View.GONE);
        mLayoutDivider.setVisibility(isDiscount ? View.VISIBLE : View.GONE);
        mTextDiscountRate.setText(discountRate);
        mTextDiscountPrice.setText(getString(R.string.rmb_zh, discountPrice));
        // Ends by refreshing the coupon row, so the actual amount matches the newly priced stay.
        showCoupon();
    }

    /**
     * The coupon row shows while one can be used; the actual amount follows the chosen coupon.
     */
    private void showCoupon() {
        // After any call, the actual-pay row is visible and shows presenter.getPayMoney, which
        // depends on the selected coupon.
        mLayoutCoupon.setVisibility(presenter.isCouponAvailable() ? View.VISIBLE : View.GONE);
        mTextCouponCount.setText(presenter.getCouponName());
        mLayoutActualPay.setVisibility(View.VISIBLE);
        mTextActualPay.setText(getString(R.string.rmb_zh, presenter.getPayMoney()));
    }

    /**
     * This screen does not show the wallet balance.
     */
    @Override
    public void setBalance(Double balance) {
    }

    void toggleTorch() {
        // Passes the box state as the wanted torch state and keeps the camera that comes back.
        camera = FastChargeFragment.switchTorch(camera, mCbLight.isChecked());
    }

    /**
     * Continues straight to the system request without showing an explanation first.
     */
    void showCameraRationale(PermissionRequest request) {
        request.proceed();
    }

    void onCameraPermissionDenied() {
        // Unchecking fires the light listener with false, so the box and the torch state go back
        // in step.
        mCbLight.setChecked(false);
        showToast("您已拒绝相机权限，无法打开照明");
    }

    void onCameraNeverAskAgain() {
        mCbLight.setChecked(false);
        showToast("请在系统设置中开启相机权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the helper, which picks among the permission callbacks above.
        CameraPermissionHelper2.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unchecking on pause runs the light listener, which switches the torch off. The null
        // check covers a pause before the views are bound.
        if (mCbLight != null) mCbLight.setChecked(false);
    }
}
