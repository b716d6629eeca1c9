/*
 * Adapter over ItemConfigure items that registers only the MineHeadDelegate and
 * MineCommonDelegate, in that order. It wires up no listeners.
 */
package com.lanlatro.epark.trinity.main.adapter;

import android.content.Context;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.trinity.adapter.VisibleItemAdapter;

import java.util.List;

public class HomeDelegateGroup extends VisibleItemAdapter {
    public HomeDelegateGroup(Context context, List<ItemConfigure> mDatas) {
        super(context,mDatas);
        addItemViewDelegate(new MineHeadDelegate());
        addItemViewDelegate(new MineCommonDelegate());
    }
}
