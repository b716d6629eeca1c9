/*
 * Binds each ResFeedbackInfo to an item_feedback row: the text, the creation time, and a state
 * label.
 */
package com.lanlatro.epark.mine.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lanlatro.epark.mine.entity.ResFeedbackInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Rows of the user's earlier feedback: text, time and whether it was answered.
 */
public class FeedbackAdapter extends CommonAdapter<ResFeedbackInfo> {

    public FeedbackAdapter(Context context, List<ResFeedbackInfo> list) {
        super(context, list);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.item_feedback;
    }

    @Override
    protected void convert(ViewHolder holder, ResFeedbackInfo info, int position) {
        holder.setText(R.id.item_feedback_content, info.content);
        holder.setText(R.id.item_feedback_time, info.createtime);
        // TextUtils.isEmpty counts both null and "" as empty, so a feedback with no reply field
        // shows 待回复.
        holder.setText(R.id.item_feedback_state, TextUtils.isEmpty(info.reply) ? "待回复" : "已回复");
    }
}
