package com.lanlatro.epark.trinity.home.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlatro.epark.http.mode.trinity.ChargingOrderInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.trinity.entity.ResChargePileInfo;
import com.lanlatro.epark.trinity.home.model.ChargeModel;
import com.lanlatro.epark.trinity.home.ui.activity.ChargingActivity;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

import permissions.dispatcher.PermissionRequest;

/**
 * Charging by pile number, typed or handed on by the scan screen (extra KEY_PILE_CODE), with a
 * light for reading the number in the dark. The light needs the camera permission, asked through
 * CameraPermissionHelper. The pile's details are shown, and once its gun is connected the charge
 * starts and its order opens; the host then returns RESULT_OK.
 */
public class FastChargeFragment extends BasisFragment implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, TextView.OnEditorActionListener {

    public static final String KEY_PILE_CODE = "chacode";

    private CheckBox mCbLight;
    private Camera camera;
    private EditText mEtCode;
    private View mInfoLayout;
    private TextView mTvType;
    private TextView mTvPower;
    private TextView mTvPrice;
    private TextView mTvRule;
    private TextView mTvConnect;
    private TextView mTvTips;
    private View mBtnStart;
    private final ChargeModel model = new ChargeModel();
    private ResChargePileInfo pile;

    @Override
    public int getLayoutId() {
        return R.layout.trinity_fragment_fast_charge;
    }

    @Override
    public void initData() {
    }

    /**
     * A number handed on by the scan screen is looked up at once.
     */
    @Override
    public void onViewReady() {
        // An empty or missing number leaves the field for the user to type into.
        String code = getActivity().getIntent().getStringExtra(KEY_PILE_CODE);
        if (!TextUtils.isEmpty(code)) {
            mEtCode.setText(code);
            queryPile();
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initViews(View parent) {
        mCbLight = parent.findViewById(R.id.checkbox_light);
        mCbLight.setOnCheckedChangeListener(this);
        mEtCode = parent.findViewById(R.id.fast_charge_code);
        mEtCode.setOnEditorActionListener(this);
        mInfoLayout = parent.findViewById(R.id.fast_charge_info);
        mTvType = parent.findViewById(R.id.fast_charge_type);
        mTvPower = parent.findViewById(R.id.fast_charge_power);
        mTvPrice = parent.findViewById(R.id.fast_charge_price);
        mTvRule = parent.findViewById(R.id.fast_charge_rule);
        mTvConnect = parent.findViewById(R.id.fast_charge_connect);
        mTvTips = parent.findViewById(R.id.fast_charge_tips);
        mBtnStart = parent.findViewById(R.id.fast_charge_start);
        mBtnStart.setOnClickListener(this);
        parent.findViewById(R.id.fast_charge_query).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fast_charge_query) {
            queryPile();
        } else if (v.getId() == R.id.fast_charge_start) {
            startCharge();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            queryPile();
            return true;
        }
        return false;
    }

    /**
     * The details of the pile whose number is in the field; those of an earlier pile are hidden
     * first, so that no charge starts on it.
     */
    private void queryPile() {
        String code = mEtCode.getText().toString().trim();
        // A blank entry, including one of spaces only, is rejected before any request is made.
        if (code.isEmpty()) {
            showToast("请输入充电桩编号");
            return;
        }
        // If the lookup fails, the details stay hidden, so the earlier pile cannot be started from
        // this screen.
        mInfoLayout.setVisibility(View.GONE);
        model.queryChargePile(code).compose(ProgressTransformer.<ResChargePileInfo>create(true, this))
                .subscribe(new ApiSubscriber<ResChargePileInfo>(getActivity(), this) {
                    @Override
                    protected void onUserSuccess(ResChargePileInfo info) {
                        // The pile's details may arrive wrapped in data or at the top level of the
                        // reply, and both are accepted.
                        showPile(info.data != null ? info.data : info);
                    }
                });
    }

    private void showPile(ResChargePileInfo info) {
        pile = info;
        mInfoLayout.setVisibility(View.VISIBLE);
        mTvType.setText("充电桩：" + info.chacode + " " + info.typename);
        mTvPower.setText("功率：" + info.chapower + "kW");
        mTvPrice.setText("电费：" + info.price + "元/度  服务费：" + info.servicefee + "元/度");
        mTvRule.setText("计费规则：" + info.rulename);
        mTvConnect.setText(info.connmsg);
        mTvTips.setText(info.warmtips);
        // Start is enabled only when isconnect is "1". Any other value, or null, keeps it
        // disabled.
        mBtnStart.setEnabled("1".equals(info.isconnect));
    }

    private void startCharge() {
        // This uses the chargeid of the pile shown last.
        model.startCharge(pile.chargeid).compose(ProgressTransformer.<ChargingOrderInfo>create(true, this))
                .subscribe(new ApiSubscriber<ChargingOrderInfo>(getActivity(), this) {
                    @Override
                    protected void onUserSuccess(ChargingOrderInfo order) {
                        Activity host = getActivity();
                        // The order screen opens before the host closes. RESULT_OK tells whoever
                        // opened the host that a charge began.
                        startActivity(new Intent(host, ChargingActivity.class).putExtra(ChargingActivity.KEY_ORDER_ID, order.orderid));
                        host.setResult(Activity.RESULT_OK);
                        host.finish();
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Turning the light on goes through the permission check, and openCamera lights it
            // once the permission is granted.
            CameraPermissionHelper.requestCameraWithCheck(this);
        } else {
            camera = switchTorch(camera, false);
        }
    }

    void openCamera() {
        // The box's current state is read, so a box unticked while the permission was being asked
        // does not light the torch.
        camera = switchTorch(camera, mCbLight.isChecked());
    }

    void showRationaleForCamera(PermissionRequest request) {
        // No explanation is shown, and the request goes straight on.
        request.proceed();
    }

    void onCameraDenied() {
        // Unticking runs onCheckedChanged with false, which releases any camera that is held.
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
        // The result is routed to openCamera or to one of the denial handlers.
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is shared with other apps, so the light never outlives the visible screen.
        if (mCbLight != null) mCbLight.setChecked(false);
    }

    /**
     * Turns the back camera's torch on or off. Returns the camera to keep while the torch is on, or
     * null when it is off or the camera cannot be had.
     */
    static Camera switchTorch(Camera camera, boolean on) {
        try {
            // The camera is opened only when none is held, so a repeated tick never opens it
            // twice.
            if (on && camera == null) {
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            } else if (!on && camera != null) {
                camera.stopPreview();
                // Releasing frees the camera for other apps, and null tells the caller that
                // nothing is held.
                camera.release();
                camera = null;
            }
        } catch (RuntimeException e) {
            // No back camera, or another app holds it.
            if (camera != null) camera.release();
            // A failure leaves nothing held, so a later tick tries a fresh open.
            camera = null;
        }
        return camera;
    }
}
