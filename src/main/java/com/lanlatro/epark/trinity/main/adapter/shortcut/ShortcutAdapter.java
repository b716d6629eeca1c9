/*
 * Multi-type adapter over shortcut configuration items: ShortcutDelegate takes every item whose
 * flag is not "ITEM_HOME_EMPTY", and EmptyDelegate is registered alongside it.
 */
package com.lanlatro.epark.trinity.main.adapter.shortcut;

import android.content.Context;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.trinity.adapter.VisibleItemAdapter;
import com.lanlatro.epark.trinity.main.adapter.EmptyDelegate;

import java.util.List;

public class ShortcutAdapter extends VisibleItemAdapter {

    public ShortcutAdapter(Context context, List<ItemConfigure> datas) {
        super(context, datas);
        addItemViewDelegate(new ShortcutDelegate());
        addItemViewDelegate(new EmptyDelegate());
    }
}
