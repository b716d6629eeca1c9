/*
 * Binds a list of strings into bottom pop-up rows, using BaseListAdapter for the context, the list
 * and the current position. Every row but the last is drawn in the theme color, and the last is
 * drawn in gray.
 */
package com.lanlatro.epark.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanlatro.epark.activity.base.BaseListAdapter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.AdapterViewHolder;

import java.util.List;

/**
 * 底部弹出对话框Adapter
 *
 */
public class BottomPopAdapter extends BaseListAdapter<String> {

    public BottomPopAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bottom_pop_view;
    }

    @Override
    public void bindView(AdapterViewHolder holder, String entity) {
        TextView itemView = holder.getView(R.id.item_bottom_pop_tx);
        //保留一个灰色
        if (list.size() - 1 == position) {

            itemView.setTextColor(context.getResources().getColor(R.color.gray3));

        } else {
            itemView.setTextColor(context.getResources().getColor(R.color.theme_01));
        }
        holder.setText(R.id.item_bottom_pop_tx, entity);
    }
}
