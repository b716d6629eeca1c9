/*
 * Shows a full-screen splash, starts UpdateService, and after an optional 500 ms pause opens the
 * home screen and closes itself. The pause is skipped when UserSession reports
 * isSplashDelaySkipped, and the wait runs on a separate thread so the UI thread is not blocked.
 */
package com.lanlatro.epark.login.ui.activity;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.service.UpdateService;
import com.lanlatro.epark.util.ActivityNavigator;

public class StartActivity extends BasisActivity {
    @BindView(R.id.view_root)
    FrameLayout view_root;//欢迎界面

    @BindView(R.id.iv_start_bg)
    ImageView iv_start_bg;

    @Override
    public int getLayoutId() {
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_start;
    }

    /**
     * Empty override without a super call, so no status bar colour is applied on the splash.
     */
    @Override
    protected void setStatusBarColor() {
    }

    @Override
    public void initViews() {


    }

    @Override
    protected void initListeners() {
        startService(new Intent(this, UpdateService.class));
        Thread timer = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    UserSession userSession = UserSession.getInstance();
                    if (!userSession.isSplashDelaySkipped()) {
                        Thread.sleep(500);
                    }
                    // Called on the background thread, not the UI thread.
                    openHomeAndFinish();
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged; openHomeAndFinish is then not called and
                    // the splash stays open.
                    e.printStackTrace();
                }
            }
        });
        timer.start();
    }

    @Override
    public void initData() {

    }

    private void openHomeAndFinish() {
        ActivityNavigator.startHome(StartActivity.this);
        finish();
    }
}
