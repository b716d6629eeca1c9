/*
 * Pager adapter for the bottom cards of parking-lot orders, with one page per ParkingLotOrderInfo
 * in the given list. instantiateItem inflates a fresh page each time and fills in the plate,
 * amount and address. It also sets the lock and auto-pay switches and tags them and the pay button
 * with the page position. Taps and switch changes come back to this adapter, which looks the order
 * up again by that tag and forwards it to the listener set through setClickListener or
 * setSwitchListener. Both listeners are optional, and events are dropped while none is set.
 */
package com.lanlatro.epark.trinity.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.http.mode.trinity.ParkingLotOrderInfo;
import com.lanlatro.epark.prefs.AppPrefs;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.widget.SwitchView;
import com.lanlatro.epark.util.MoneyFormatter;

import java.util.List;

public class FastParkLotBottomPagerAdapter extends PagerAdapter implements View.OnClickListener, SwitchView.OnSwitchStateChangeListener {

    private List<ParkingLotOrderInfo> parkingLots;

    public FastParkLotBottomPagerAdapter( List<ParkingLotOrderInfo> parkingLots) {
        this.parkingLots = parkingLots;
    }

    public ParkingLotOrderInfo getParkingLot(int position) {
        // Returns null past the end of the list or when the list is null, so callers must check
        // the result.
        return parkingLots != null && parkingLots.size() > position ? parkingLots.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // new list data always reaches the views.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return parkingLots == null || parkingLots.isEmpty() ? 0 : parkingLots.size();
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        Context context = container.getContext();
        View pageItem = LayoutInflater.from(context).inflate(R.layout.trinity_page_home_park_list_bottom, container, false);
        container.addView(pageItem);
        TextView btnFastPayPark = pageItem.findViewById(R.id.fast_park_lot_btn);
        btnFastPayPark.setTag(position);
        btnFastPayPark.setOnClickListener(this);
        // Hidden by default and shown below only when the configuration asks for payment.
        btnFastPayPark.setVisibility(View.GONE);
        TextView tvParkCarPlate = pageItem.findViewById(R.id.park_list_car_plate);
        TextView tvParkAmount = pageItem.findViewById(R.id.park_list_park_amount);
        TextView tvParkAddress = pageItem.findViewById(R.id.park_list_address);
        SwitchView swLockPark = pageItem.findViewById(R.id.park_list_lock_switch);
        SwitchView swAutoPay = pageItem.findViewById(R.id.park_list_pay_switch);

        ParkingLotOrderInfo parkingLot = getParkingLot(position);
        if (parkingLot != null) {
            tvParkCarPlate.setText(parkingLot.carnumber == null ? "" : parkingLot.carnumber);
            // Card orders show a fixed monthly-pass label instead of the formatted pay price.
            tvParkAmount.setText(parkingLot.isCard() ? "月卡畅行" : context.getString(R.string.rmb_zh, MoneyFormatter.formatPrice(parkingLot.payprice)));
            tvParkAddress.setText(parkingLot.ploname == null ? "" : parkingLot.ploname);
            swLockPark.setOn("1".equals(parkingLot.orderlock));
            // The auto-pay state comes from app preferences, not from the order, so every page
            // shows the same value.
            swAutoPay.setOn(1 == AppPrefs.getAutoPayState(context));
            swLockPark.setTag(position);
            swAutoPay.setTag(position);
            swLockPark.setOnSwitchStateChangeListener(this);
            swAutoPay.setOnSwitchStateChangeListener(this);
        } else {
            tvParkCarPlate.setVisibility(View.INVISIBLE);
            tvParkAmount.setVisibility(View.INVISIBLE);
            tvParkAddress.setVisibility(View.INVISIBLE);
            swLockPark.setVisibility(View.INVISIBLE);
            swAutoPay.setVisibility(View.INVISIBLE);
            swLockPark.setOnSwitchStateChangeListener(null);
            swAutoPay.setOnSwitchStateChangeListener(null);
        }

        String version = "xuzhou";
        // version holds the same literal it is compared with, so the button shows exactly when
        // isNeedContribute() is true.
        if (ConfigureManager.getSupport().isNeedContribute() && "xuzhou".equals(version)) {
            btnFastPayPark.setText("去缴费");
            btnFastPayPark.setVisibility(View.VISIBLE);
        }

        return pageItem;
    }

    @Override
    public void destroyItem( ViewGroup container, int position,  Object object) {
        container.removeView((View) object);
    }

    private OnBottomPageChangeListener switchListener;

    public void setSwitchListener( OnBottomPageChangeListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onClick( View v) {
        if (clickListener != null) {
            Object position = v.getTag();
            // The tag is the page position set in instantiateItem. The order is read again so the
            // listener gets the current list entry.
            if (position != null && position instanceof Integer && (int) position >= 0) {
                ParkingLotOrderInfo parkingLot = getParkingLot((int) position);
                if (parkingLot != null) {
                    switch (v.getId()) {
                        case R.id.fast_park_lot_btn:
                            clickListener.onItemClick(parkingLot);
                            break;
                    }
                }
            }
        }
    }

    private  OnBottomItemClickListener clickListener;

    public void setClickListener( OnBottomItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnBottomItemClickListener {
        void onItemClick(@NonNull ParkingLotOrderInfo lotOrderInfo);
    }

    @Override
    public void onSwitchStateChanged( SwitchView switchView,  boolean isOn) {
        if (switchListener!=null){
            // The tag is set to the position before this listener is attached, so the cast finds
            // an Integer.
            switchListener.onSwitchChanged(switchView,isOn, (int) switchView.getTag());
        }
    }

    public interface OnBottomPageChangeListener {
        void onSwitchChanged( SwitchView switchView,  boolean isOn, int position);
    }

}
