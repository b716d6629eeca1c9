/*
 * Hosts the main screen: a bottom tab bar built at run time from the configured main items, where
 * checking a tab swaps the matching fragment into the container through a lazily made
 * FragmentSwitcher. Setup is split across the base class hooks initViews, initListeners, initData
 * and afterInit, which create the presenters, register with RxBus, build the tabs, then ask for
 * location, load promotions and check for an update. Location and storage requests go through
 * MainActivityPermissions, which calls back into the annotated methods here, and a storage grant
 * starts the update download. Leaving needs a second back press within 1.5 seconds.
 */
package com.lanlatro.epark.trinity.main.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.lanlatro.epark.ParkApplication;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.configure.model.Main;
import com.lanlatro.epark.configure.resource.ResourceIds;
import com.lanlatro.epark.http.mode.ResAppUpdate;
import com.lanlatro.epark.main.ui.fragment.HomeFragmentSub;
import com.lanlatro.epark.main.ui.fragment.MineFragmentSub;
import com.lanlatro.epark.main.ui.fragment.ParkNearViewFragmentSub;
import com.lanlatro.epark.main.ui.fragment.ParkServiceFragment;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.data.DataSource;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.publics.helper.LocationHelper;
import com.lanlatro.epark.publics.helper.mvp.contract.AppUpdateContracts;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;
import com.lanlatro.epark.publics.helper.mvp.model.AppUpdateModel;
import com.lanlatro.epark.publics.helper.mvp.presenter.PromotionPresenter;
import com.lanlatro.epark.publics.helper.mvp.presenter.UpdatePresenter;
import com.lanlatro.epark.service.UpdateService;
import com.lanlatro.epark.trinity.guide.GuideWindow;
import com.lanlatro.epark.trinity.main.callbacks.RefreshContract;
import com.lanlatro.epark.trinity.main.model.HomeBannerModel;
import com.lanlatro.epark.trinity.main.presenter.NavigationPresenter;
import com.lanlatro.epark.trinity.ui.FragmentSwitcher;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.util.ToastUtil;
import com.lanlatro.epark.view.LoadingDialog;
import com.lanlatro.epark.view.dialog.PromotionShareDialog;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

@RuntimePermissions
public class MainActivity extends BasisActivity<NavigationPresenter>
        implements RadioGroup.OnCheckedChangeListener,
        AppUpdateContracts.AppUpdateView,
        RefreshContract.RefreshView {
    /**
     * Window in milliseconds within which a second back press exits the app instead of showing the
     * hint toast again.
     */
    private static final int EXIT_INTERVAL_MS = 1500;
    /**
     * Package-private so MainActivity_ViewBinding can assign it; it holds the tab buttons added in
     * initData.
     */
    @BindView(R.id.main_tab)
    RadioGroup mRadioGroup;
    public LoadingDialog dialog;
    /**
     * Main-screen state kept across a login; LoginActivity drops it after a successful login.
     */
    public static Object cache;
    /**
     * Made on first use by getFragmentSwitcher, so read it through that method rather than
     * directly.
     */
    private FragmentSwitcher fragmentSwitcher;
    /**
     * Uptime of the last press that showed the hint; it starts at 0, so the first press is
     * measured from boot.
     */
    private long lastBackPressTime;
    /**
     * Built on the first promotion and kept for reuse.
     */
    private PromotionShareDialog promotionDialog;
    private PromotionPresenter promotionPresenter;
    private UpdatePresenter updatePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.trinity_activity_main;
    }

    @Override
    public void initViews() {
        // Both extra presenters must exist before afterInit, which calls them directly.
        presenter = new NavigationPresenter(this, this, new HomeBannerModel());
        promotionPresenter = new PromotionPresenter(this, this, new DataSource());
        updatePresenter = new UpdatePresenter(this, this, new AppUpdateModel());
        addPresenter(promotionPresenter);
        addPresenter(updatePresenter);
    }

    @Override
    protected void initListeners() {
        // Registration lets the @RxBusReact methods below receive entities from the bus.
        RxBus.getDefault().register(this);
        startService(new Intent(this, UpdateService.class));
        ActivityNavigator.onMainStart(activity);
    }

    @Override
    public void initData() {
        // Set before any button is added so the checks made below already reach onCheckedChanged
        // and show the first fragment.
        mRadioGroup.setOnCheckedChangeListener(this);
        // Tabs come only from the configuration; with no Main section the bar stays empty and no
        // fragment is shown.
        Main main = ConfigureManager.getConfigure().getMain();
        if (main != null) {
            String defaultTab = main.getDefaultTab();
            List<ItemConfigure> itemConfigures = main.getList();
            RadioButton selectedButton = null;
            // A null list yields no tabs. Hidden items are skipped, and the "first" fallback is
            // the first tab shown.
            for (int i = 0; itemConfigures != null && i < itemConfigures.size(); i++) {
                ItemConfigure itemConfigure = itemConfigures.get(i);
                if (!itemConfigure.isShow()) continue;
                String flag = itemConfigure.getFlag();
                RadioButton radioButton = addTabButton(mRadioGroup, itemConfigure.getIconRes(), itemConfigure.getName(), flag);

                // Example: items HOME, NEAR (hidden), MINE with default MINE; HOME is added as the
                // only child and remembered, NEAR is skipped, MINE matches and is checked and the
                // memory cleared, so only MINE ends checked.
                if (!TextUtils.isEmpty(defaultTab) && defaultTab.equals(flag))//根据配置文件中的默认tab选中
                {
                    radioButton.setChecked(true);
                    // This clears a fallback remembered earlier. A matching tab always comes after
                    // the first shown one, so the fallback cannot replace it.
                    selectedButton = null;
                } else if (mRadioGroup.getChildCount() == 1)//默认第一个
                    selectedButton = radioButton;
            }
            // This only runs when no tab matched the configured default.
            if (selectedButton != null)
                selectedButton.setChecked(true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        UserSession userSession = UserSession.getInstance();
        if (userSession.isShowGuide()) {
            // The flag is cleared before the images are looked up, so the guide is tried at most
            // once, and a 0 id for either image skips it for good.
            userSession.setShowGuide(false);
            int front = ResourceIds.getDrawableId(this, "pic_guide_window_00");
            int behind = ResourceIds.getDrawableId(this, "pic_guide_window_01");
            if (front != 0 && behind != 0)
                new GuideWindow(MainActivity.this).show(mRadioGroup, front, behind);
        }
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Calls onLocationPermissionGranted at once if the permission is held; otherwise shows the
        // rationale or asks the system.
        MainActivityPermissions.requestLocationPermission(this);
        promotionPresenter.loadPromotions();
        // A found update reaches showUpdate, which asks for storage before downloading.
        updatePresenter.checkUpdate(false);
    }

    /**
     * Inflates one tab, puts the icon above the text and stores the flag as the tag
     * onCheckedChanged switches on; zero width with weight 1 splits the bar evenly among the shown
     * tabs.
     */
    private RadioButton addTabButton(RadioGroup parent, @DrawableRes int imageRes, String tabName, String tag) {
        RadioButton radioButton = (RadioButton) LayoutInflater.from(parent.getContext()).inflate(R.layout.trinity_tab_main, parent, false);
        radioButton.setText(tabName);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        radioButton.setTag(tag);
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.BOTTOM;
        parent.addView(radioButton, lp);
        return radioButton;
    }

    public FragmentSwitcher getFragmentSwitcher() {
        if (fragmentSwitcher == null)
            fragmentSwitcher = new FragmentSwitcher(this, R.id.main_container);
        return fragmentSwitcher;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The tag is the configured flag stored by addTabButton; a flag outside the four cases
        // leaves the current fragment in place.
        String tag = (String) group.findViewById(checkedId).getTag();
        switch (tag) {
            case "TAB_MAIN_HOME":
                getFragmentSwitcher().showFragment(HomeFragmentSub.class, tag);
                break;
            case "TAB_MAIN_NEAR":
                getFragmentSwitcher().showFragment(ParkNearViewFragmentSub.class, tag);
                break;
            case "TAB_MAIN_SERVICE":
                getFragmentSwitcher().showFragment(ParkServiceFragment.class, tag);
                break;
            case "TAB_MAIN_MINE":
                getFragmentSwitcher().showFragment(MineFragmentSub.class, tag);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so leaving goes only through handleBackPress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleBackPress() {
        // Example: presses at 10,000 and 11,200 ms differ by 1,200, within 1,500, so the second
        // exits; a press at 12,000 after one at 10,000 shows the hint again and restarts the
        // window.
        if (SystemClock.uptimeMillis() - lastBackPressTime > EXIT_INTERVAL_MS) {
            ToastUtil.show(this, "再按一次退出" + getResources().getString(R.string.app_name));
            lastBackPressTime = SystemClock.uptimeMillis();
        } else {
            ParkApplication.getInstance().exitApp(this);
        }
    }

    /**
     * Handles entities posted with this tag; the success dialog is posted one second later on the
     * tab bar's queue, and nothing happens if the bar is not bound.
     */
    @RxBusReact(clazz = ResPromotionEntity.class, tag = "RX_FLAG_REGISTER_SUCC")
    public void onRegisterSuccess(final ResPromotionEntity entity) {
        if (mRadioGroup != null)
            mRadioGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    promotionPresenter.showSuccessDialog(helper, entity);
                }
            }, 1 * 1000);
    }

    @RxBusReact(clazz = ResPromotionEntity.class, tag = "RX_MAIN_PROMO_DATA")
    public void onPromotionData(ResPromotionEntity entity) {
        // Null entities from the bus are dropped.
        if (entity != null) showPromotion(entity);
    }

    @Override
    public void showUpdate(ResAppUpdate entity) {
        // The entity is not passed on; the storage grant path reads the update info back from
        // updatePresenter.
        MainActivityPermissions.requestStoragePermission(this);
    }

    @Override
    public void showForceUpdate(ResAppUpdate entity) {
    }

    @Override
    public void dismissDialog() {
    }

    /*
     *
     *请求权限
     *
     *
     * */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    void onLocationPermissionGranted() {//获取权限
        // Reached when coarse location is already held or has just been granted.
        ToastUtil.debug("permi---getPermission");
        LocationHelper.getInstance().startLocation();
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showLocationRationale(final PermissionRequest request) {
        // The rationale step asks again right away without showing anything to the user.
        request.proceed();
        ToastUtil.debug("permi---showRationaleForCallPhone");
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    //拒绝回调
    void onLocationPermissionDenied() {
        ToastUtil.debug("permishow--showDeniedForCallPhone");
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)

    void onLocationNeverAskAgain() {
        ToastUtil.debug("permi---showNeverAskForPhoneCall");
        // Both never-ask-again paths end in onPermissionAbandoned, which does nothing in this
        // class.
        onPermissionAbandoned(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes the result to the annotated handlers by request code; unknown codes are ignored.
        MainActivityPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionGranted() {
        ToastUtil.debug("permi---getStoragePermission");
        // Uses the update info held by updatePresenter, so this is only meaningful after an update
        // check has found one.
        TitleBarUtil.download(updatePresenter.getUpdateInfo(), this);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showStorageRationale(final PermissionRequest request) {
        ToastUtil.debug("permi---showRationaleForStorage");
        // Confirm goes on to the system prompt; the other button cancels, which reports a denial.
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

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    //拒绝回调
    void onStoragePermissionDenied() {
        ToastUtil.debug("permishow--showDeniedForStorage");
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    void onStorageNeverAskAgain() {
        ToastUtil.debug("permi---showNeverAskForStorage");
        onPermissionAbandoned(this);
    }

    /**
     * 不再询问后复写此方法，提供定位/sd卡读写等权限获取或使用受限功能时引导到系统设置页的操作
     */
    public void onPermissionAbandoned(Activity activity) {
    }

    public void showPromotion(ResPromotionEntity entity) {
        // The entity is used only when the dialog is first built; later calls reshow that same
        // dialog.
        if (promotionDialog == null)
            promotionDialog = PromotionShareDialog.showDialog(activity, entity, "2");
        else promotionDialog.show();
    }
}
