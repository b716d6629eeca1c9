/*
 * Pager adapter for the bottom cards of parking orders, with one page per ParkingOrderInfo.
 * instantiateItem inflates a new page each time and shows the paid or payable amount, entry time,
 * berth and vehicle type. It hides the plate and section rows when those values are empty. It then
 * picks the action button's text from the order's payment mode and the configuration, and tags the
 * button with the page position. A tap looks the order up again by that tag and passes it to the
 * OnPayClickListener, if one is set.
 */
package com.lanlatro.epark.trinity.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.MoneyFormatter;

import java.util.List;

public class ParkingBottomPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private List<ParkingOrderInfo> orders;

    public ParkingBottomPagerAdapter( List<ParkingOrderInfo> orderInfos) {
        this.orders = orderInfos;
    }

    public ParkingOrderInfo getOrder(int position) {
        return orders != null && orders.size() > position ? orders.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so pages
        // always reflect the current list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return orders == null || orders.isEmpty() ? 0 : orders.size();
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        View pageItem = LayoutInflater.from(context).inflate(R.layout.trinity_page_home_parking_bottom, container, false);
        container.addView(pageItem);
        TextView btnFastPay = pageItem.findViewById(R.id.fast_park_btn);
        btnFastPay.setTag(position);
        btnFastPay.setOnClickListener(this);
        // Stays gone unless one of the branches below shows it.
        btnFastPay.setVisibility(View.GONE);

        TextView tvPayPriceLabel = pageItem.findViewById(R.id.fast_park_amount_label);
        TextView tvPayPrice = pageItem.findViewById(R.id.fast_park_amount);
        TextView tvStartTime = pageItem.findViewById(R.id.fast_park_start_time);
        TextView tvBerthNo = pageItem.findViewById(R.id.fast_park_berth_no);
        TextView tvCarType = pageItem.findViewById(R.id.fast_park_car_type);
        View layoutCarPlate = pageItem.findViewById(R.id.fast_park_car_plate_layout);
        View viewCarPlate = pageItem.findViewById(R.id.fast_park_car_plate_divider);
        TextView tvCarNo = pageItem.findViewById(R.id.fast_park_car_plate);
        View layoutAddr = pageItem.findViewById(R.id.fast_park_address_layout);
        View viewAddr = pageItem.findViewById(R.id.fast_park_address_divider);
        TextView tvAddr = pageItem.findViewById(R.id.fast_park_address);

        ParkingOrderInfo parkingOrder = getOrder(position);
        // Prepaid orders show the amount already paid, from actualpay. Other orders show the
        // amount due, from payprice.
        if (parkingOrder.isPrePaid()){
            tvPayPriceLabel.setText("已付金额");
            tvPayPrice.setText(tvPayPrice.getContext().getString(R.string.rmb_zh, MoneyFormatter.formatPayAmount(parkingOrder.actualpay)));
        }else {
            tvPayPriceLabel.setText("应付金额");
            tvPayPrice.setText(tvPayPrice.getContext().getString(R.string.rmb_zh,MoneyFormatter.formatPayAmount(parkingOrder.payprice)));
        }

        String version = "xuzhou";
        // version equals the literal, so this branch is taken for every PDA-applied order. Such
        // orders get a pay button only when contributions are enabled and the order allows one.
        if ("xuzhou".equals(version)&&parkingOrder.isApplyWayForPDA()){
            if (ConfigureManager.getSupport().isNeedContribute()&& parkingOrder.isCanContribute()){
                btnFastPay.setText("去缴费");
                btnFastPay.setVisibility(View.VISIBLE);
            }
        }else {
            // For other orders, prepaid ones get a renew button and postpaid ones awaiting
            // supervisor confirmation get a status label.
            if (parkingOrder.isPrePaid()) {
                btnFastPay.setText("续费");
                btnFastPay.setVisibility(View.VISIBLE);
            } else if (parkingOrder.isPostPaid()) {
                if (parkingOrder.isVerSupervisor()){
                    // The listener is removed so that tapping this status text does nothing.
                    btnFastPay.setOnClickListener(null);
                    btnFastPay.setText("等待监管员确认");
                    btnFastPay.setVisibility(View.VISIBLE);
                }else if (ConfigureManager.getSupport().isNeedContribute()&&parkingOrder.isCanContribute()&&!"xuzhou".equals(version)){
                    btnFastPay.setText("去缴费");
                    btnFastPay.setVisibility(View.VISIBLE);
                }
            }
        }


        tvStartTime.setText(DateUtils.formatDateTime(parkingOrder.intime));
        tvBerthNo.setText(parkingOrder.berthcode==null?"":parkingOrder.berthcode);
        // Any vehicletype other than "1", including null, is shown as a large vehicle.
        tvCarType.setText("1".equals(parkingOrder.vehicletype) ? "小型车" : "大型车");

        // The plate row and its divider are hidden together so no stray divider remains.
        if (!TextUtils.isEmpty(parkingOrder.carnumber)) {
            tvCarNo.setText(parkingOrder.carnumber);
            layoutCarPlate.setVisibility(View.VISIBLE);
            viewCarPlate.setVisibility(View.VISIBLE);
        } else {
            layoutCarPlate.setVisibility(View.GONE);
            viewCarPlate.setVisibility(View.GONE);
        }

        // The section row follows the same rule as the plate row.
        if (!TextUtils.isEmpty(parkingOrder.sectionname)) {
            tvAddr.setText(parkingOrder.sectionname);
            layoutAddr.setVisibility(View.VISIBLE);
            viewAddr.setVisibility(View.VISIBLE);
        } else {
            layoutAddr.setVisibility(View.GONE);
            viewAddr.setVisibility(View.GONE);
        }

        return pageItem;
    }

    @Override
    public void destroyItem( ViewGroup container, int position,  Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick( View v) {
        if (listener != null) {
            Object position = v.getTag();
            // The tag is the position set in instantiateItem. The order is read again so the
            // listener gets the current entry, and a missing entry is ignored.
            if (position != null && position instanceof Integer && (int) position >= 0) {
                ParkingOrderInfo order = getOrder((int) position);
                if (order != null) {
                    switch (v.getId()) {
                        case R.id.fast_park_btn:
                            listener.onPayClick(order);
                            break;
                    }
                }
            }
        }
    }

    private OnPayClickListener listener;

    public void setOnPayClickListener( OnPayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the order whose action button was tapped. onClick checks the order first, so it is
     * never null.
     */
    public interface OnPayClickListener {
        void onPayClick(@NonNull ParkingOrderInfo parkingOrderInfo);
    }
}
