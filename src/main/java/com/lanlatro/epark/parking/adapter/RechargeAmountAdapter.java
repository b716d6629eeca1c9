/*
 * Shows integer amounts as currency labels from the rmb_zh string, with at most one position
 * marked selected; -1 means none. setAmounts replaces the list. setSelectedPosition and
 * clearSelection redraw only when the value changes. selectAmount selects by value.
 */
package com.lanlatro.epark.parking.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class RechargeAmountAdapter extends CommonAdapter {
    private int selectedPosition;

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {
        bindAmount(holder, (Integer) o, position);
    }

    public RechargeAmountAdapter(Context context) {
        super(context, new ArrayList<>());
        selectedPosition = -1;
    }

    public void setAmounts(Integer... amounts) {
        // selectedPosition is not reset here, so after new amounts arrive it marks whatever amount
        // sits at the old index.
        getList().clear();
        Collections.addAll(getList(), amounts);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        if (selectedPosition != -1) {
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void selectAmount(int amount) {
        // The int is boxed and the first equal Integer is found. For example, with amounts 50, 100
        // and 200, selectAmount(100) selects index 1, while selectAmount(30) finds -1 and keeps
        // the current selection.
        int index = getList().indexOf(amount);
        if (index != -1)
            setSelectedPosition(index);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.item_recharge_amount_layout;
    }

    protected void bindAmount(ViewHolder holder, Integer model, int position) {
        TextView rechargeText = holder.getView(R.id.item_recharge_amount);
        rechargeText.setText(mContext.getString(R.string.rmb_zh, String.valueOf(model)));
        rechargeText.setSelected(selectedPosition == position);
    }
}
