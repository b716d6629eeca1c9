/*
 * Shows road sections with their vacant berth counts in a list. getView inflates a fresh row for
 * every position, fills in the section name, and shows the count after formatBerthCount zero-pads
 * it. The list is kept as given, so changes to it show once the owner notifies the adapter.
 */
package com.lanlatro.epark.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlatro.epark.http.mode.RoadInfo;
import com.lanlatro.epark.pub.xuzhou.R;

import java.util.List;

public class BerthSearchAdapter extends BaseAdapter {
	
	Context context = null;
	/**
	 * Must be non-null, because getCount calls size() on it without a check.
	 */
	List<RoadInfo> berths = null;

	public BerthSearchAdapter(Context context, List<RoadInfo> berths) {
		this.context = context;
		this.berths = berths;
	}

	@Override
	public int getCount() {
		return berths.size();
	}

	@Override
	public Object getItem(int position) {
		return berths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so convertView is never reused and the holder set
		// as the tag is never read back here.
		BerthViewHolder holder = new BerthViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_benthsearch, null);
		holder.nameView = convertView.findViewById(R.id.benth_text);
		holder.countView = (TextView) convertView
				.findViewById(R.id.benth_counts);
		convertView.setTag(holder);
		holder.nameView.setText(berths.get(position).SectionName);
		if (formatBerthCount(berths.get(position).BerthVacant).length() == 1) {
			holder.countView.setTextColor(Color.parseColor(""));
		}
		holder.countView.setText(formatBerthCount(berths
				.get(position).BerthVacant));

		return convertView;
	}

	/**
	 * 格式化剩余泊位数目 ：数目小于10,前面加零处理
	 */
	public static String formatBerthCount(String vacant) {
		// Null or empty input gives "0". Otherwise the text is parsed, and values 1 to 9 get a
		// leading zero, e.g. "7" or "007" becomes "07". "0", "12" and negatives come back
		// unchanged, and non-numeric text throws NumberFormatException.
		int nCount = 0;
		if (vacant == null || vacant.equals("")) {
			vacant = "0";
		} else {
			nCount = Integer.parseInt(vacant);
			if (10 > nCount && nCount > 0) {
				vacant = "0" + nCount;
			}
		}
		return vacant;
	}

	/**
	 * Holds the row's two text views and is stored as the row tag.
	 */
	static class BerthViewHolder {
		TextView nameView;
		TextView countView;
	}
}
