/*
 * Lists selectable car types, each with a name, a checked state and an optional coupon tip, bound
 * by BaseListAdapter into item_fast_car_type. The divider under each row is hidden on the last
 * row.
 */
package com.lanlatro.epark.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanlatro.epark.activity.base.BaseListAdapter;
import com.lanlatro.epark.http.mode.ResPark;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.AdapterViewHolder;

import java.util.List;

public class FastCarTypeAdapter extends BaseListAdapter<ResPark.SelectTypeInfo> {

    public FastCarTypeAdapter(Context context, List<ResPark.SelectTypeInfo> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fast_car_type;
    }

    @Override
    public void bindView(AdapterViewHolder holder, ResPark.SelectTypeInfo entity) {
        // Hides the divider only when position equals the last index of getList().
        holder.getView(R.id.item_fast_type_line).setVisibility(position == getList().size()-1 ? View.GONE : View.VISIBLE);
        holder.setText(R.id.item_tx_car_type,entity.name);
        // The check box shows entity.checked through its selected state, not its checked state.
        holder.getView(R.id.item_cb_car_type).setSelected(entity.checked);
        // A null or empty tip is written back into the entity as "", so binding changes the model
        // object.
        if(TextUtils.isEmpty(entity.couponTip)){
            entity.couponTip="";
        }
        holder.setText(R.id.item_fast_type_tip,entity.couponTip);
    }
}
