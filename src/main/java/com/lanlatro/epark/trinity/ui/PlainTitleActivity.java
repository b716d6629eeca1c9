package com.lanlatro.epark.trinity.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * Screen with a title bar whose back button closes it. Subclasses give the title; one that shows a
 * fragment under the bar uses the container layout and creates the fragment.
 */
public abstract class PlainTitleActivity extends BasisActivity implements View.OnClickListener {

    protected abstract String getTitleText();

    /**
     * The fragment for R.id.fragment_container, or null when there is none.
     */
    protected Fragment createFragment() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.trinity_activity_plain;
    }

    @Override
    public void initViews() {
        // After a re-creation the manager restores the fragment itself.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                // commit() is asynchronous: the fragment is attached after initViews returns, not
                // during it.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
            }
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        // Passing this as the click listener routes the back button to onClick.
        TitleBarUtil.initTitle(getTitleText(), this, this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here.
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
