/*
 * initData asks the presenter for the feedback with the id extra. The presenter hands the result
 * to showFeedback, which fills the four text views.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.lanlatro.epark.mine.contract.FeedbackContract.FeedbackDetailsView;
import com.lanlatro.epark.mine.entity.ResFeedbackInfo;
import com.lanlatro.epark.mine.model.FeedbackModel;
import com.lanlatro.epark.mine.presenter.FeedbackDetailsPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * A feedback and its answer, opened from the feedback list or a push message with extra "id".
 */
public class FeedbackDetailsActivity extends BasisActivity<FeedbackDetailsPresenter> implements FeedbackDetailsView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_details;
    }

    @Override
    public void initViews() {
        // Made in initViews so that it exists before initData calls it.
        presenter = new FeedbackDetailsPresenter(this, this, new FeedbackModel());
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("反馈详情", this, true, null);
        presenter.loadFeedback(getIntent().getStringExtra("id"));
    }

    @Override
    public void showFeedback(ResFeedbackInfo info) {
        ((TextView) findViewById(R.id.tv_feedback_content)).setText(info.content);
        ((TextView) findViewById(R.id.tv_feedback_time)).setText(info.createtime);
        // A reply counts only when it is neither null nor empty. Otherwise the reply view gets a
        // waiting message and the reply time is set blank, so no old time shows.
        boolean replied = !TextUtils.isEmpty(info.reply);
        ((TextView) findViewById(R.id.tv_feedback_reply)).setText(replied ? info.reply : "暂无回复，请耐心等待");
        ((TextView) findViewById(R.id.tv_feedback_reply_time)).setText(replied ? info.replytime : "");
    }
}
