/*
 * A do-nothing item click listener for MultiItemTypeAdapter: taps are ignored, and long presses
 * return false, so they are reported as not handled.
 */
package com.lanlatro.epark.publics.helper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

public class EmptyItemClickListener implements MultiItemTypeAdapter.OnItemClickListener {

	@Override
	public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
		return false;
	}
}
