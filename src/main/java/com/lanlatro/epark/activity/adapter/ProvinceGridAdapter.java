/*
 * Builds a key grid for choosing a plate element: the key texts first, then eight invisible spacer
 * cells, then one delete cell. Each call inflates a fresh cell, and clicks on key and delete cells
 * go to the OnKeyClickListener set through setOnKeyClickListener. With the 31 entries in keys,
 * positions 0 to 30 are keys, 31 to 38 are spacers and 39 is the delete cell.
 */
package com.lanlatro.epark.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlatro.epark.pub.xuzhou.R;

/**
 * 车牌元素选择适配
 *
 */

public class ProvinceGridAdapter extends BaseAdapter implements View.OnClickListener {

	private OnKeyClickListener listener;
	private String carPrefix = "";
	/**
	 * The array length decides where the spacers and the delete cell start, so changing it shifts
	 * both.
	 */
	private String[] keys = new String[] { "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "" };
	private Context context;

	public ProvinceGridAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// key cells, then blank spacer cells, then the delete cell
		return keys.length + 9;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView textView = null;

		// The three ranges must add up to getCount: keys.length keys, then 8 spacers, then 1
		// delete cell.
		if(position <= keys.length-1){
			textView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.item_bind_carnum_ctiy_belong_check_text, null);
			textView.setText(keys[position]);
			textView.setGravity(Gravity.CENTER);
			textView.setClickable(true);
			textView.setOnClickListener(this);

		}else if(position > keys.length-1 && position < keys.length + 8){
			textView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.item_bind_carnum_ctiy_belong_check_text, null);
			// Spacers are invisible and get no click listener, so they only pad the grid.
			textView.setBackgroundResource(R.color.transparent);
			textView.setVisibility(View.INVISIBLE);

		}else {
			textView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.item_bind_carnum_ctiy_belong_check_text, null);
			textView.setBackgroundResource(R.drawable.parking_bind_delete);
			textView.setClickable(true);
			textView.setOnClickListener(this);
		}
		return textView;
	}

	public void setOnKeyClickListener(OnKeyClickListener listener) {
		this.listener = listener;
	}

	public interface OnKeyClickListener {
		void onKeyClick(View view);
	}

	/**
	 * Does nothing until a listener is set. The listener receives the clicked cell itself and must
	 * tell a key from the delete cell using that view.
	 */
	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onKeyClick(view);

		}
	}
}
