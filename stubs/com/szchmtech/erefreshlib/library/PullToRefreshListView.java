// Stand-in for PullToRefreshListView of the erefreshlib pull-to-refresh library
// (com.szchmtech.erefreshlib), which no package registry serves. Written from the app's callers.
package com.szchmtech.erefreshlib.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. As in the library, the list carries a header row (where the
 * pull indicator sits), so the rows' item positions start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // This header frame is empty here, while in the library it holds the pull indicator.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
