/*
 * Builds the about-screen list adapter on VisibleItemAdapter, registering one delegate for the
 * item flagged as the head and one for every other item.
 */
package com.lanlatro.epark.mine.adapter;

import android.content.Context;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.trinity.adapter.VisibleItemAdapter;

import java.util.List;

public class AboutAdapter extends VisibleItemAdapter {

    public AboutAdapter(Context context, List<ItemConfigure> datas) {
        super(context, datas);
        addItemViewDelegate(new AboutHeadDelegate());
        addItemViewDelegate(new AboutItemDelegate());
    }
}
