/*
 * Shows the wallet balance and links to the detail and recharge screens. The presenter is built in
 * initViews, and onResume asks it to reload the balance each time the screen returns to the front.
 * showBalance then reads the value from UserSession, not from a parameter. Both the header "明细"
 * text and the wallet button use this activity as their click listener.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.parking.contract.WalletContract;
import com.lanlatro.epark.parking.model.WalletService;
import com.lanlatro.epark.parking.presenter.WalletPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.TitleBarUtil;

public class WalletActivity extends BasisActivity<WalletPresenter>
        implements View.OnClickListener, WalletContract.IView {

    @BindView(R.id.head_right_tv)
    TextView txHeadRight;
    @BindView(R.id.wallet_balance)
    TextView mBalance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initViews() {
        presenter = new WalletPresenter(this, this, new WalletService());
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("钱包", this, null);
        txHeadRight.setText("明细");
        // Clears the header view's drawables so it shows only the "明细" text.
        txHeadRight.setCompoundDrawables(null, null, null, null);
        txHeadRight.setVisibility(View.VISIBLE);
        txHeadRight.setOnClickListener(this);
        findViewById(R.id.wallet_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers onResume running before initViews has created the presenter.
        if (presenter != null) {
            presenter.loadBalance();
        }
    }

    @Override
    public void onClick(View v) {
        // When the navigator's check passes, the activity finishes and the click is not acted on.
        if (ActivityNavigator.shouldFinish(this, 10)) {
            finish();
            return;
        }
        switch (v.getId()) {
            case R.id.head_right_tv:
                startActivity(new Intent(activity, RefreshRechargeActivity.class));
                break;
            case R.id.wallet_btn:
                this.startActivity(new Intent(this, RechargeSubActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showBalance() {
        // Displays whatever balance the session holds at call time, so the session must be updated
        // before this is called.
        mBalance.setText(UserSession.getInstance().getBalance());
    }
}
