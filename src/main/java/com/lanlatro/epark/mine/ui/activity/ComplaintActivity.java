/*
 * The presenter does the sending and the loading, and it answers through two methods.
 * onFeedbackSent clears the text box; showFeedbackList replaces the contents of the shared
 * feedbacks list the adapter was built on. Item taps read that same list by position, so the list,
 * the adapter and the positions stay in step because each update goes through showFeedbackList.
 * The presenter is created in initViews, before initListeners and initData use it.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanlatro.epark.mine.adapter.FeedbackAdapter;
import com.lanlatro.epark.mine.contract.FeedbackContract.FeedbackView;
import com.lanlatro.epark.mine.entity.ResFeedbackInfo;
import com.lanlatro.epark.mine.model.FeedbackModel;
import com.lanlatro.epark.mine.presenter.FeedbackPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.util.ToastUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback and complaints; extra "title" is the title. The user writes a text and sends it (an
 * empty text is refused here); below, the feedback sent before, each opening its details.
 */
public class ComplaintActivity extends BasisActivity<FeedbackPresenter> implements FeedbackView {

    /**
     * Made once and handed to the adapter. It is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing it.
     */
    private final List<ResFeedbackInfo> feedbacks = new ArrayList<>();
    private EditText text;
    private FeedbackAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complaint;
    }

    @Override
    public void initViews() {
        text = findViewById(R.id.et_feedback);
        RecyclerView list = findViewById(R.id.rv_feedback);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedbackAdapter(this, feedbacks);
        list.setAdapter(adapter);
        presenter = new FeedbackPresenter(this, this, new FeedbackModel());
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text of only spaces counts as empty and leading or trailing blanks
                // are not sent.
                String content = text.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort("请输入反馈内容");
                } else {
                    presenter.sendFeedback(content);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The detail screen gets only the id and loads the feedback itself.
                startActivity(new Intent(ComplaintActivity.this, FeedbackDetailsActivity.class)
                        .putExtra("id", feedbacks.get(position).id));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar(getIntent().getStringExtra("title"), this, true, null);
        presenter.loadFeedbackList();
    }

    @Override
    public void onFeedbackSent() {
        // Emptying the box after a send means a second press meets the empty-text check instead of
        // sending the same text again.
        text.setText("");
    }

    @Override
    public void showFeedbackList(List<ResFeedbackInfo> list) {
        // Rows are replaced, not appended, and notifyDataSetChanged redraws all of them.
        feedbacks.clear();
        feedbacks.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
