/*
 * Turns a list of integer amounts into selectable rows labelled through the rmb_zh string. It
 * tracks a single selected position, with -1 meaning nothing is selected, and redraws only when
 * that position actually changes. Amounts can be replaced in bulk or selected by value.
 */
package com.lanlatro.epark.parking.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class RechargeAmountListAdapter extends CommonAdapter {
    private int selectedPosition;

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {
        bindAmount(holder, (Integer) o, position);
    }

    public RechargeAmountListAdapter(Context context) {
        super(context, new ArrayList<>());
        selectedPosition = -1;
    }

    /**
     * The varargs are copied into the list in order; the selected index is left as it was.
     */
    public void setAmounts(Integer... amounts) {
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
        // Boxing makes indexOf compare by value. With 20, 50 and 100 loaded, selectAmount(50)
        // selects position 1, and an amount that is absent changes nothing.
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
