package com.lanlatro.epark.trinity.ui;

import android.app.Activity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.lanlatro.epark.publics.helper.mvp.view.PagedListHelper;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshBase;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * A titled screen listing rows page by page through a PagedListHelper: it loads the first page at
 * once, a pull down reloads it, a pull up adds the next one, and the no-data view stands in for an
 * empty list. Subclasses give the title, the model and the adapter, which may be textAdapter with
 * the texts of each row; one with more on the screen gives its own layout holding ptr_rv and
 * list_no_data.
 */
public abstract class PagedListActivity<T> extends PlainTitleActivity {

    /**
     * Built in initViews and released in onDestroy.
     */
    protected PagedListHelper<T> listHelper;

    protected abstract PagedDataModel createModel();

    /**
     * The adapter over rows, the list the helper fills.
     */
    protected abstract MultiItemTypeAdapter<T> createAdapter(List<T> rows);

    /**
     * The texts of a row of textAdapter: title, amount, description and time.
     */
    protected String[] rowTexts(T row) {
        // Four null slots by default. Any override must return at least four entries, because
        // convert indexes texts[0..3].
        return new String[4];
    }

    /**
     * An adapter showing each row's rowTexts on item_list_text.
     */
    protected MultiItemTypeAdapter<T> textAdapter(List<T> rows) {
        return new CommonAdapter<T>(this, rows) {
            @Override
            protected int getItemViewLayoutId() {
                return R.layout.item_list_text;
            }

            @Override
            protected void convert(ViewHolder holder, T row, int position) {
                String[] texts = rowTexts(row);
                // Same order as rowTexts: title, amount, description, time.
                int[] ids = {R.id.item_title, R.id.item_amount, R.id.item_desc, R.id.item_time};
                for (int i = 0; i < ids.length; i++) {
                    holder.setText(ids[i], texts[i]);
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    public void initViews() {
        // The helper drives both the refresh view and the no-data view. Mode BOTH enables pull
        // down to reload and pull up for the next page.
        PagedListHelper.PagedListHelperBuilder builder = new PagedListHelper.PagedListHelperBuilder()
                .setView(this).setActivity(this)
                .setRefreshView((PullToRefreshRecyclerView) findViewById(R.id.ptr_rv))
                .setEmptyView((ListNoDataView) findViewById(R.id.list_no_data))
                .setMode(PullToRefreshBase.Mode.BOTH);
        // The helper asks this activity for its model and adapter, so subclasses supply them only
        // through the abstract methods.
        listHelper = new PagedListHelper<T>(builder) {
            @Override
            public PagedDataModel createModel() {
                return PagedListActivity.this.createModel();
            }

            @Override
            public MultiItemTypeAdapter<T> createAdapter(Activity activity, List<T> list) {
                return PagedListActivity.this.createAdapter(list);
            }

            @Override
            protected RecyclerView.ItemDecoration createItemDecoration() {
                return new DividerItemDecoration(PagedListActivity.this, DividerItemDecoration.VERTICAL);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still whole.
        listHelper.release();
        super.onDestroy();
    }
}
