/*
 * Shows ResContributeRecord history in a RecyclerView through two delegates.
 * ContributeEmptyDelegate never matches, so every record is drawn by ContributeRecordDelegate.
 */
package com.lanlatro.epark.parking.adapter.rv.b;

import android.content.Context;

import com.lanlatro.epark.parking.entity.ResContributeRecord;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class ContributeRecordAdapter extends MultiItemTypeAdapter<ResContributeRecord> {

    public ContributeRecordAdapter(Context context, List<ResContributeRecord> data) {
        super(context, data);

        addItemViewDelegate(new ContributeRecordDelegate());
        addItemViewDelegate(new ContributeEmptyDelegate());
    }
}
