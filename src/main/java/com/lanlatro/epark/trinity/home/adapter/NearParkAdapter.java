package com.lanlatro.epark.trinity.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Nearby parks list: name, address with distance and free spaces; the icon follows the kind of
 * park (road, lot, charging).
 */
public class NearParkAdapter extends CommonAdapter<NearInfo> {

    public NearParkAdapter(Context context, List<NearInfo> nearParks) {
        super(context, nearParks);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.item_near_park;
    }

    @Override
    protected void convert(ViewHolder holder, NearInfo info, int position) {
        holder.setText(R.id.tv_near_park_name, info.getName() != null ? info.getName() : "");
        String address = info.getAddress();
        holder.setText(R.id.tv_near_park_address, TextUtils.isEmpty(address)
                ? info.getDistanceString() : address + "    " + info.getDistanceString());
        holder.setText(R.id.tv_near_park_empty, info.getRest());
        switch (info.getSystype()) {
            case 1:
                holder.setImageResource(R.id.iv_near_park_image, R.mipmap.nearby_list_lubian_ic);
                break;
            case 3:
                holder.setImageResource(R.id.iv_near_park_image, R.mipmap.nearby_list_chongdianzhuang_ic);
                break;
            default:
                holder.setImageResource(R.id.iv_near_park_image, R.mipmap.nearby_list_tingchechang_ic);
                break;
        }
    }
}
