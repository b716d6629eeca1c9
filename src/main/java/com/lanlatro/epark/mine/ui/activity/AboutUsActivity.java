/*
 * Builds a grid from the about configure and routes each tap by the row's flag: the protocol rows
 * go to the second presenter, the version row to the update presenter, and the phone and website
 * rows use the row's remark. The update presenter answers through the AppUpdateView methods. A
 * found update, forced or not, leads to the storage permission request. The permission answers
 * come back in onRequestPermissionsResult, which hands them to AboutUsPermissions. Both presenters
 * are made in initViews, before initData builds the list.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.About;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.http.mode.ResAppUpdate;
import com.lanlatro.epark.mine.adapter.AboutAdapter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.publics.helper.mvp.contract.AppUpdateContracts;
import com.lanlatro.epark.publics.helper.mvp.model.AppUpdateModel;
import com.lanlatro.epark.publics.helper.mvp.presenter.UpdatePresenter;
import com.lanlatro.epark.publics.helper.mvp.presenter.UserProtocolPresenter;
import com.lanlatro.epark.util.TitleBarUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import permissions.dispatcher.PermissionRequest;

/**
 * 关于我们: the rows of the "about" configure. The manual and business rows open their protocol
 * pages, version looks for an update (downloaded once storage may be written), phone dials the
 * number and website opens the address of the row's remark.
 */
public class AboutUsActivity extends BasisActivity<UpdatePresenter> implements AppUpdateContracts.AppUpdateView,
        MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Made in initData; onItemClick gets the tapped row from it with getShowItem, so taps read the
     * same rows the adapter shows.
     */
    private AboutAdapter adapter;
    private UserProtocolPresenter protocolPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews() {
        presenter = new UpdatePresenter(this, this, new AppUpdateModel());
        // Second presenter, for the protocol rows, built with a null model. The main presenter
        // field holds the update presenter, so this one has its own field and is passed to
        // addPresenter.
        protocolPresenter = new UserProtocolPresenter(this, this, null);
        addPresenter(protocolPresenter);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("关于我们", this, true, null);
        // A missing about section still gives a screen: one column, and a null list for the
        // adapter.
        About about = ConfigureManager.getConfigure().getAbout();
        RecyclerView list = findViewById(R.id.rv_about);
        // GridLayoutManager rejects a span count under one.
        list.setLayoutManager(new GridLayoutManager(this, about == null ? 1 : Math.max(about.getItemSpanCount(), 1)));
        adapter = new AboutAdapter(this, about == null ? null : about.getList());
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        ItemConfigure item = adapter.getShowItem(position);
        // Read before the switch, but only the phone and website cases use it. Both skip a null or
        // empty remark, so such a row does nothing on tap.
        String remark = item.getRemark();
        // A flag matched by no case does nothing.
        switch (item.getFlag()) {
            case "ITEM_ABOUT_MANUAL":
                protocolPresenter.showProtocol("scanpayinstruction");
                break;
            case "ITEM_ABOUT_BUSINESS":
                protocolPresenter.showProtocol("businessscope");
                break;
            case "ITEM_ABOUT_VERSION":
                // The answer comes back as showUpdate, showForceUpdate or dismissDialog.
                presenter.checkUpdate(true);
                break;
            case "ITEM_ABOUT_PHONE":
                if (!TextUtils.isEmpty(remark)) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed; the user still presses call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + remark)));
                }
                break;
            case "ITEM_ABOUT_WEBSITE":
                if (!TextUtils.isEmpty(remark)) {
                    // The remark is the address loaded, and the row's name is the page title.
                    startActivity(new Intent(this, WebViewActivity.class)
                            .putExtra(WebViewActivity.URL_KEY, remark)
                            .putExtra(WebViewActivity.TITLE_KEY, item.getName()));
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Long presses are not consumed.
        return false;
    }

    @Override
    public void showUpdate(ResAppUpdate res) {
        // The update info is not passed on here. downloadUpdate later reads it from
        // presenter.getUpdateInfo(), so the presenter must still hold the last check's result.
        AboutUsPermissions.requestStoragePermissions(this);
    }

    @Override
    public void showForceUpdate(ResAppUpdate res) {
        // A forced update takes the same path as an optional one: the same permission request,
        // then the same download.
        showUpdate(res);
    }

    @Override
    public void dismissDialog() {
        // Here it only shows the already-latest message.
        showMsg("已是最新版本");
    }

    /**
     * Storage may be written: the update found by the last check is downloaded.
     */
    void downloadUpdate() {
        TitleBarUtil.download(presenter.getUpdateInfo(), this);
    }

    /**
     * Confirming proceeds the pending PermissionRequest, and the other button cancels it.
     */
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

    void showPermissionDenied() {
        showMsg("您已拒绝存储权限，无法下载更新");
    }

    void onStoragePermissionNeverAsk() {
        showMsg("请在系统设置中允许存储权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first; then the result goes on with its request code, so AboutUsPermissions
        // can pick out its own request.
        AboutUsPermissions.handleStorageResult(this, requestCode, grantResults);
    }
}
