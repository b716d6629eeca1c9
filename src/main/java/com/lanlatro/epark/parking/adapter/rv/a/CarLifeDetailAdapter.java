/*
 * Backs a RecyclerView list of ResCarLifeDetailtInfo entries with two delegates.
 * DetailEmptyDelegate never matches, so every entry is drawn by DetailItemDelegate.
 */
package com.lanlatro.epark.parking.adapter.rv.a;

import android.content.Context;

import com.lanlatro.epark.parking.entity.ResCarLifeDetailtInfo;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class CarLifeDetailAdapter extends MultiItemTypeAdapter<ResCarLifeDetailtInfo> {

    public CarLifeDetailAdapter(Context context, List<ResCarLifeDetailtInfo> data) {
        super(context, data);

        addItemViewDelegate(new DetailItemDelegate());
        addItemViewDelegate(new DetailEmptyDelegate());
    }
}
