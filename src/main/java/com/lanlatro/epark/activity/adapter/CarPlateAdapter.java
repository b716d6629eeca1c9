/*
 * Shows each bound car plate as text on a plate-shaped background, with BaseListAdapter inflating
 * item_car_plate_new and calling bindView for each item. The background drawable depends on
 * carnumtype.
 */
package com.lanlatro.epark.activity.adapter;

import android.content.Context;

import com.lanlatro.epark.activity.base.BaseListAdapter;
import com.lanlatro.epark.http.mode.ResCarPlate;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.AdapterViewHolder;

import java.util.List;

/**
 * 车牌元素展示适配器
 *      
 */

public class CarPlateAdapter extends BaseListAdapter<ResCarPlate> {

    public CarPlateAdapter(Context context, List<ResCarPlate> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
         return R.layout.item_car_plate_new;
    }

    @Override
    public void bindView(AdapterViewHolder holder, ResCarPlate entity) {
        String carnumber=entity.carnumber ;
        // carnumber must be non-null, since length() is called on it directly.
        int len=carnumber.length();
        String cartag="";
        // Copies the plate into cartag one character at a time, so an empty plate gives an empty
        // label.
        for (int i = 0; i <len ; i++) {
            String tag=carnumber.substring(i,i+1);
            cartag=cartag.concat(tag).concat("");
        }
        holder.setText(R.id.tv_car_plate,cartag);
        // Only the exact string "1" selects the plate_8 background; any other value, including
        // null, gets plate_7.
        if ("1".equals(entity.carnumtype))
            holder.getView(R.id.tv_car_plate).setBackgroundResource(R.drawable.bangdingchepai_box_bg_plate_8);
        else
            holder.getView(R.id.tv_car_plate).setBackgroundResource(R.drawable.bangdingchepai_box_bg_plate_7);
    }
}
