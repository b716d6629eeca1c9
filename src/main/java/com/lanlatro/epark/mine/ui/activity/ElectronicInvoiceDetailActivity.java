package com.lanlatro.epark.mine.ui.activity;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.util.TitleBarUtil;

import permissions.dispatcher.PermissionRequest;

/**
 * An electronic invoice. Saving it needs the storage permission, asked through
 * ElectronicInvoicePermissions.
 */
public class ElectronicInvoiceDetailActivity extends BasisActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_only;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("发票详情", this, true, null);
    }

    /**
     * The invoice may be saved now; the detail carries no file yet, so there is nothing to save.
     */
    void onStoragePermissionGranted() {
    }

    void showRationale(final PermissionRequest request) {
        showConfirmDialog("需要您授权SD卡权限", "", new DialogHelper.DialogCallback() {
            @Override
            public void onClick() {
                request.proceed();
            }
        }, new DialogHelper.DialogCallback() {
            @Override
            public void onClick() {
                request.cancel();
            }
        }, true, "", "");
    }

    void showStoragePermissionDenied() {
        showMsg("您已拒绝存储权限");
    }

    void onStoragePermissionNeverAsk() {
        showMsg("请在系统设置中允许存储权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ElectronicInvoicePermissions.handleStorageResult(this, requestCode, grantResults);
    }
}
