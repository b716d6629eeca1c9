/*
 * Runs a camera code-scanning screen and acts on the decoded text. Text arrives from the live
 * camera through onResult, or from a picked album image decoded into onDecoded, which forwards to
 * onResult. fromType, read from the host Intent, decides what happens: manual mode passes every
 * non-empty text to the presenter, while order mode only handles text carrying an orderid query
 * parameter. Anything unhandled is shown in a copyable dialog. After each result the scanner is
 * restarted through resetScanner, either at once or when the dialog closes.
 */
package com.lanlatro.epark.trinity.home.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;
import butterknife.OnClick;

import com.synedex.zxing.ScanController;
import com.synedex.zxing.decode.ImageScanHelper;
import com.synedex.zxing.utils.ScanHandler;
import com.lanlatro.epark.parking.contract.ScanHandlerContract;
import com.lanlatro.epark.parking.pay.ScanPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.trinity.home.ui.activity.FastChargeActivity;
import com.lanlatro.epark.trinity.ui.ImagePicker;
import com.lanlatro.epark.trinity.ui.PermissionHelper;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.DurationFormatter;
import com.lanlatro.epark.util.TitleBarUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 二维码扫描Fragment
 */
public class ScanFragment extends BasisFragment<ScanPresenter> implements
        ImageScanHelper.DecodeCallback, ScanController.ResultListener,
        ScanHandler.DecodeListener, ScanHandlerContract.IView {

    public static final String KEY_SCAN_FROM_TYPE = "SCAN_FROM_TYPE";
    public static final String KEY_ORDER_ID = "orderid";
    /**
     * Request code for FastChargeActivity, opened from the manual button. A RESULT_OK reply under
     * this code finishes the host activity.
     */
    public static final int REQUEST_CODE_CHARGE = 3;

    /**
     * Used when the host Intent carries no KEY_SCAN_FROM_TYPE.
     */
    public static final int TYPE_ORDER = 1;
    public static final int TYPE_MANUAL = 3;
    @BindView(R.id.surface_view)
    SurfaceView mSurfaceView;
    @BindView(R.id.scan_crop_layout)
    View mScanCropLayout;
    @BindView(R.id.scan_line_view)
    View mScanLineView;
    @BindView(R.id.scan_tips_layout)
    View mScanTipsLayout;
    @BindView(R.id.scan_manual_layout)
    View mScanManualLayout;

    private ScanController scanController;
    /**
     * updateManualLayout and handleScanResult read this, so it must be set in initListeners before
     * initViews runs for the manual layout to be right.
     */
    private int fromType;
    private ImagePicker imagePicker;
    private PermissionHelper permissionHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_barcode_scan;
    }

    @Override
    public void initData() {
        presenter = new ScanPresenter(getActivity(), this, null);
    }

    @Override
    protected void initListeners() {
        fromType = getActivity().getIntent().getIntExtra(KEY_SCAN_FROM_TYPE, TYPE_ORDER);
    }

    @Override
    public void initViews(View view) {
        // 设置常亮
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TitleBarUtil.setViewDrawable(getActivity(), mScanCropLayout, R.drawable.parking_scan_ic_frame, getActivity().getTheme());

        // X moves by a fixed 0.9 px, so the motion is in effect vertical. Y runs from -0.9 to 0.9
        // of the parent's height. For a parent 1000 px tall, the line moves from -900 px to +900
        // px every 1500 ms, repeating forever at constant speed.
        TranslateAnimation mAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, -0.9f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, -0.9f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(1500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mScanLineView.setAnimation(mAnimation);

        updateManualLayout();
        // The camera permission result comes back through onRequestPermissionsResult, which passes
        // it to this same helper.
        getPermissionHelper().requestPermissions(this, new String[]{Manifest.permission.CAMERA});

        scanController = new ScanController(getActivity(), mSurfaceView, mScanCropLayout, this);
        // The fragment is both the result listener and the decode listener, which receives state
        // and progress callbacks.
        scanController.setDecodeListener(this);
    }

    private void updateManualLayout() {
        // The manual-entry area appears only for TYPE_MANUAL, matching the check on
        // scan_manual_btn in onClick.
        if (fromType == TYPE_MANUAL)
            mScanManualLayout.setVisibility(View.VISIBLE);
        else
            mScanManualLayout.setVisibility(View.GONE);
    }

    private void setTipsVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the tips' space, so the layout does not shift as scan
        // states change.
        mScanTipsLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // scanController is null until initViews has run, so each lifecycle callback checks it.
        if (scanController != null) {
            scanController.onResume();
        }
    }

    @Override
    public void onPause() {
        if (scanController != null) {
            scanController.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (scanController != null) {
            scanController.onDestroy();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_album, R.id.iv_lamp, R.id.scan_manual_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_lamp://开关灯
                if (scanController != null) {
                    // Flips the torch from its current state, and each direction reports its own
                    // analytics event.
                    if (scanController.isTorchOn()) {
                        scanController.setTorch(false);
                        MobclickAgent.onEvent(getActivity(), "turnOffLight");
                    } else {
                        scanController.setTorch(true);
                        MobclickAgent.onEvent(getActivity(), "turnOnLight");
                    }
                }
                break;
            case R.id.iv_album://相册照片
                // The picker opens only when checkPermissions returns true for both storage
                // permissions. Otherwise this tap does nothing further here.
                if (getPermissionHelper().checkPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    MobclickAgent.onEvent(getActivity(), "tabIdeAlbumCode");
                    getImagePicker().pickImage(ScanFragment.this);
                }
                break;
            case R.id.scan_manual_btn:
                if (fromType == TYPE_MANUAL)
                    ActivityNavigator.startForResult(this, FastChargeActivity.class, REQUEST_CODE_CHARGE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to the image picker first, whatever its request code.
        getImagePicker().onActivityResult(getContext(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // A successful return from FastChargeActivity closes the whole scanning activity.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHARGE) {
            getActivity().finish();
        }
    }

    private void resetScanner() {
        if (scanController != null)
            scanController.scheduleRestart();
    }

    @Override
    public void onStateChanged(ScanHandler.State state) {
        switch (state) {
            case PREVIEW:
                setTipsVisible(true);
                break;
            default:
                setTipsVisible(false);
                break;
        }
    }

    @Override
    public void onProgress() {
        setTipsVisible(true);
    }

    @Override
    public void onDecoded(String result) {
        setTipsVisible(false);
        MobclickAgent.onEvent(getActivity(), "finishIdeAlbumCode");
        onResult(this.scanController, result);
    }

    @Override
    public void onResult(ScanController scanController, final String result) {
        // Covers null as well as empty text. The user is told to scan again and scanning restarts.
        if (TextUtils.isEmpty(result)) {
            showToast("扫描失败，请重新扫描！");
            resetScanner();
            return;
        }

        // If nothing handled the text, the raw result is shown in a dialog so it can be copied;
        // the scanner restarts when the dialog closes, after a copy as after cancelling.
        boolean isHandled = handleScanResult(scanController, result);
        if (isHandled) {
            MobclickAgent.onEvent(getActivity(), "finishScanning");
            resetScanner();
        } else {
            //显示结果至Dialog，已供复制查看
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("扫描结果");
            builder.setMessage(result);
            builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reaches the clipboard through the field scanController, not the method
                    // parameter.
                    ScanFragment.this.scanController.getClipboardManager().setPrimaryClip(ClipData.newPlainText("text", result));
                    showToast("复制成功");
                    resetScanner();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetScanner();
                }
            });
            // Covers a back press or outside tap, which hit neither button, so every way of
            // closing the dialog restarts the scanner.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    resetScanner();
                }
            });
            builder.show();
        }
    }

    /**
     * Returns false for any fromType other than TYPE_MANUAL and TYPE_ORDER. In order mode, text
     * whose query holds orderid=123 leads to queryOrder("123") and true. Text without that
     * parameter gives false, so onResult shows the dialog.
     */
    private boolean handleScanResult(ScanController scanController, final String result) {
        boolean isHandled = false;
        if (fromType == TYPE_MANUAL) {
            presenter.handleManualResult(result);
            isHandled = true;
        } else if (fromType == TYPE_ORDER) {
            // 尝试获取订单号
            String orderId = DurationFormatter.getQueryParameter(result, KEY_ORDER_ID);
            if (!TextUtils.isEmpty(orderId)) {
                presenter.queryOrder(orderId);
                isHandled = true;
            }
        }
        return isHandled;
    }

    @Override
    public void continueScan() {
        // 继续
        resetScanner();
    }

    /**
     * Created lazily and kept so onActivityResult always has the same picker. The picked file is
     * decoded asynchronously with this fragment as the callback.
     */
    public ImagePicker getImagePicker() {
        if (imagePicker == null) {
            imagePicker = new ImagePicker();
            imagePicker.setOnImagePickedListener(new ImagePicker.OnImagePickedListener() {
                @Override
                public void onImagePicked(Uri uri, String path) {
                    //扫码解析
                    ImageScanHelper.decodeFileAsync(path, ScanFragment.this);
                }
            });
        }
        return imagePicker;
    }

    /**
     * Created lazily with the host activity. onRequestPermissionsResult forwards results only once
     * it exists.
     */
    public PermissionHelper getPermissionHelper() {
        if (permissionHelper == null)
            permissionHelper = new PermissionHelper(getActivity());
        return permissionHelper;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 校验权限申请
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
