/*
 * Lists news as a paged list: PagedListActivity pages through NewsModel and shows the rows in a
 * ParkConsuAdapter. A tapped row opens WebViewActivity with that row's content URL and a fixed
 * title.
 */
package com.lanlatro.epark.trinity.home.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlatro.epark.http.mode.ParkConsuInfo;
import com.lanlatro.epark.mine.ui.activity.WebViewActivity;
import com.lanlatro.epark.parking.adapter.rv.c.ParkConsuAdapter;
import com.lanlatro.epark.publics.helper.adapter.EmptyItemClickListener;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.lanlatro.epark.trinity.home.model.NewsModel;
import com.lanlatro.epark.trinity.ui.PagedListActivity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * The news list, opened from "more" in the home articles; a tapped item opens its page as the
 * home articles do.
 */
public class NewsActivity extends PagedListActivity<ParkConsuInfo> {

    /**
     * The list handed to createAdapter; item clicks index it by adapter position.
     */
    private List<ParkConsuInfo> news;

    @Override
    protected String getTitleText() {
        return "资讯";
    }

    @Override
    protected PagedDataModel createModel() {
        return new NewsModel();
    }

    @Override
    protected MultiItemTypeAdapter<ParkConsuInfo> createAdapter(List<ParkConsuInfo> rows) {
        news = rows;
        return new ParkConsuAdapter(this, rows);
    }

    @Override
    protected void initListeners() {
        listHelper.setOnItemClickListener(new EmptyItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(NewsActivity.this, WebViewActivity.class);
                // Relies on the position indexing this list in the same order the adapter shows
                // its rows.
                intent.putExtra("url", news.get(position).AppContentUrl);
                // Every item opens under the same page title, whatever its content.
                intent.putExtra("title", "停车资讯");
                startActivity(intent);
            }
        });
    }
}
