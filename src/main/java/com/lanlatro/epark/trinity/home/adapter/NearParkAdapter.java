/*
 * Binds each NearInfo to an item_near_park row and makes the row's layout_gps area start
 * navigation. Texts come from NearInfo's getters, and the icon is chosen by getSystype. Both ends
 * of the route are read only when the area is clicked: the user's saved location from UserSession
 * and the park's coordinates from the bound NearInfo.
 */
package com.lanlatro.epark.trinity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.pub.xuzhou.R;
import com.synedex.map.navi.NaviLauncher;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Nearby parks list: name, address with distance and free spaces; the icon follows the kind of
 * park (road, lot, charging); 导航 asks for the way from the user's location to the park.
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
    protected void convert(ViewHolder holder, final NearInfo info, int position) {
        // A null name shows as empty text.
        holder.setText(R.id.tv_near_park_name, info.getName() != null ? info.getName() : "");
        String address = info.getAddress();
        // With no address, only the distance shows; otherwise the address and the distance are
        // separated by four spaces.
        holder.setText(R.id.tv_near_park_address, TextUtils.isEmpty(address)
                ? info.getDistanceString() : address + "    " + info.getDistanceString());
        holder.setText(R.id.tv_near_park_empty, info.getRest());
        // Road and charging parks have their own icons, and every other systype value gets the
        // parking-lot icon.
        switch (info.getSystype()) {
            case NearInfo.ROAD_PARK:
                holder.setImageResource(R.id.iv_near_park_image, R.mipmap.nearby_list_lubian_ic);
                break;
            case NearInfo.CHARGE_PARK:
                holder.setImageResource(R.id.iv_near_park_image, R.mipmap.nearby_list_chongdianzhuang_ic);
                break;
            default:
                holder.setImageResource(R.id.iv_near_park_image, R.mipmap.nearby_list_tingchechang_ic);
                break;
        }
        holder.setOnClickListener(R.id.layout_gps, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coord holds latitude at index 0 and longitude at index 1, matching the LatLng
                // argument order. parseDouble throws NumberFormatException on non-numeric text and
                // NullPointerException on null, for both the saved location and the park's
                // coordinates.
                String[] coord = UserSession.getInstance().getLocation();
                // The cast needs the adapter to have been built with an Activity as its context;
                // any other Context throws ClassCastException on click.
                NaviLauncher.startNavigation(new LatLng(Double.parseDouble(coord[0]), Double.parseDouble(coord[1])),
                        new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())),
                        "", "", (Activity) mContext);
            }
        });
    }
}
