/*
 * Feeds ResCarLifeListInfo entries to a RecyclerView through two delegates. CarLifeEmptyDelegate
 * never matches, so every entry is drawn by CarLifeItemDelegate as an icon-and-label row.
 */
package com.lanlatro.epark.parking.adapter.rv.a;

import android.content.Context;

import com.lanlatro.epark.parking.entity.ResCarLifeListInfo;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class CarLifeListAdapter extends MultiItemTypeAdapter<ResCarLifeListInfo> {

    public CarLifeListAdapter(Context context, List<ResCarLifeListInfo> data) {
        super(context, data);

        addItemViewDelegate(new CarLifeItemDelegate());
        addItemViewDelegate(new CarLifeEmptyDelegate());
    }
}
