/*
 * Lists nearby parking places, each with a type icon, a name, an address-plus-distance line, a
 * space count, and a button that starts navigation from the user's stored location to the place.
 * getView reuses rows through a NearParkViewHolder kept as the view tag, and rebinds the fields on
 * each call so a reused row shows the current item. A null list is treated as empty.
 */
package com.lanlatro.epark.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.synedex.map.navi.NaviLauncher;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.pub.xuzhou.R;

import java.util.List;

/**
 * 附近泊车adapter
 *      
 */
public class NearParkAdapter extends BaseAdapter {

	private Context context; // 上下文
	private List<NearInfo> nearParks;// 附近停车场地集合

	public NearParkAdapter(Context context, List<NearInfo> nearParks) {
		this.context = context;
		this.nearParks = nearParks;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return nearParks == null ? 0 : nearParks.size();
	}

	@Override
	public Object getItem(int position) {
		return nearParks == null ? null : nearParks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A holder is created only when a new row is inflated; a recycled view already carries one
		// as its tag.
		NearParkViewHolder viewHolder;
	
		 if (view == null) {
			viewHolder = new NearParkViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_near_park, null);
			viewHolder.icon = ((ImageView) view
					.findViewById(R.id.iv_near_park_image));
			viewHolder.nameView = ((TextView) view
					.findViewById(R.id.tv_near_park_name));
			viewHolder.addressView = ((TextView) view
					.findViewById(R.id.tv_near_park_address));
			viewHolder.restView = ((TextView) view
					.findViewById(R.id.tv_near_park_empty));
			viewHolder.stateView = ((TextView) view
					.findViewById(R.id.tv_near_park_empty_state));
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (NearParkViewHolder) view.getTag();
		}
		
		final NearInfo info = nearParks.get(position);
		
		viewHolder.nameView.setText(info.getName()!=null ? info.getName()
				: "");

		String address;// 地址
		if (info.getAddress() != null) {
			address = info.getAddress();
		} else {
			address = "";
		}
		String distance = info.getDistanceString();
		// Joins the address and distance with four spaces; when the address is missing, only the
		// distance is shown.
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(address))
			sb.append(address).append("    ");
		sb.append(distance);
		viewHolder.addressView.setText(sb.toString());
		
		// Chooses the icon by systype. Any other systype leaves the icon and state text unchanged,
		// which on a recycled row means the previous item's values.
		if (info.getSystype() == NearInfo.PARKING_LOT) {
			viewHolder.stateView.setText("");
			viewHolder.icon.setImageResource(R.mipmap.nearby_list_tingchechang_ic);
			if ("".equals("")) {
				viewHolder.stateView.setText("");
			}
		} else if( info.getSystype() == NearInfo.ROAD_PARK) {
			viewHolder.stateView.setText("");
			viewHolder.icon.setImageResource(R.mipmap.nearby_list_lubian_ic);
			if ("".equals("")) {
				viewHolder.stateView.setText("");
			}
		}else if( info.getSystype() == NearInfo.CHARGE_PARK) {
			viewHolder.stateView.setText("");
			viewHolder.icon.setImageResource(R.mipmap.nearby_list_chongdianzhuang_ic);
			if ("".equals("")) {
				viewHolder.stateView.setText("");
			}
		}
		
		viewHolder.restView.setText(info.getRest());
		if ("".equals("")) {
			viewHolder.restView.setText(info.getTotal());
		}
		// The listener is replaced on every bind, so the captured info always belongs to the row's
		// current position.
		view.findViewById(R.id.layout_gps).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Navigation needs an Activity, so with any other context the click does
						// nothing.
						if (context instanceof Activity) {
							// Index 0 of the stored location is used as latitude and index 1 as
							// longitude. Text that does not parse as a double, here or in the
							// place's coordinates, throws.
							String coord[] = UserSession.getInstance().getLocation();
							NaviLauncher.startNavigation(
									new LatLng(Double.parseDouble(coord[0]),
											Double.parseDouble(coord[1])),
									new LatLng(Double
											.parseDouble(info.getLatitude()),
											Double.parseDouble(info
													.getLongitude())), "", "",
									(Activity) context);
						}
					}

				});
		return view;
	}

	/**
	 * Caches the row's views so a recycled row skips findViewById.
	 */
	class NearParkViewHolder {
		public ImageView icon;
		public TextView nameView;
		public TextView addressView;
		public TextView restView;
		public TextView stateView;
	}
}
