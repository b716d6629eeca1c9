/*
 * Shows ParkConsuInfo articles in a RecyclerView through a single delegate, ParkConsuDelegate.
 * Every entry gets the item_park_list layout.
 */
package com.lanlatro.epark.parking.adapter.rv.c;

import android.content.Context;

import com.lanlatro.epark.http.mode.ParkConsuInfo;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class ParkConsuAdapter extends MultiItemTypeAdapter<ParkConsuInfo> {
    public ParkConsuAdapter(Context context, List<ParkConsuInfo> datas) {
        super(context, datas);
        addItemViewDelegate(new ParkConsuDelegate());
    }

}
