/*
 * Pager adapter for the top cards of parking-lot orders, showing the parking duration, plate and
 * amount. It keeps each inflated page in itemViews by position, with a PageHolder as the view's
 * tag, and instantiateItem rebinds a cached page instead of inflating a new one. setShowDuration
 * and refreshParkTimes change those cached pages in place, without going through the pager. One
 * switches between the duration view and the plate-and-amount view, the other rewrites the
 * duration text. bindHolder also applies the showDuration flag, so pages built later match it.
 */
package com.lanlatro.epark.trinity.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlatro.epark.http.mode.trinity.ParkingLotOrderInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

public class FastParkLotTopPagerAdapter extends PagerAdapter {

    private List<ParkingLotOrderInfo> orders;
    /**
     * Page views cached by position. Entries are only ever added, so a position keeps its view
     * across destroy and re-instantiate.
     */
    private List<View>  itemViews=new ArrayList<>();
    private boolean showDuration;//是否展示时长（该状态下车牌号将隐藏）

    public FastParkLotTopPagerAdapter( List<ParkingLotOrderInfo> orders) {
        this.orders = orders;
    }

    public ParkingLotOrderInfo getParkingLot(int position) {
        return orders != null && orders.size() > position ? orders.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild all pages on notifyDataSetChanged. The rebuilt
        // pages come from the cache and are rebound to the current list.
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
    public void destroyItem( ViewGroup container, int position,  Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        View itemView;
        Context context = container.getContext();
        // A cached page is rebound to the current order at this position and added back to the
        // container that destroyItem removed it from.
        if (position<itemViews.size()){
            itemView=itemViews.get(position);
            PageHolder holder= (PageHolder) itemView.getTag();
            bindHolder(context,holder,getParkingLot(position),position);
        }else {
            itemView= LayoutInflater.from(context).inflate(R.layout.trinity_page_home_park_list_top, container, false);
            PageHolder holder=new PageHolder(itemView,position);
            itemView.setTag(holder);
            bindHolder(context,holder,getParkingLot(position),position);
            itemViews.add(itemView);
        }
        container.addView(itemView);

        return itemView;
    }

    private void bindHolder(Context context,PageHolder pageHolder,ParkingLotOrderInfo lotOrderInfo,int  position){

        // Set again on every bind. The label is shown with the duration and the plate and amount
        // are hidden, or the other way round.
        pageHolder.parkTimeLabel.setVisibility(showDuration?View.VISIBLE:View.INVISIBLE);
        pageHolder.carPlate.setVisibility(showDuration?View.INVISIBLE:View.VISIBLE);
        pageHolder.amount.setVisibility(showDuration?View.INVISIBLE:View.VISIBLE);

        if (lotOrderInfo!=null){
            // parktime is formatted through MoneyFormatter.formatDuration on each bind, and
            // refreshParkTimes repeats only this line.
            pageHolder.parkTime.setText(MoneyFormatter.formatDuration(lotOrderInfo.parktime));//转换停车时长
            pageHolder.carPlate.setText(lotOrderInfo.carnumber==null?"":lotOrderInfo.carnumber);
            // Orders counting down to leave get their own label and, below, a leave-in-time
            // message instead of an amount. This check comes before isCard, so it also wins for
            // card orders.
            pageHolder.parkTimeLabel.setText(lotOrderInfo.isDrivingToLeave()?"驶离倒计时":"已停时长");
            if (lotOrderInfo.isDrivingToLeave()){
                pageHolder.amount.setText("请在规定时间内驶离当前车位");
            }else if (lotOrderInfo.isCard()){
                pageHolder.amount.setText("月卡畅行");
            }else {
                pageHolder.amount.setText(context.getString(R.string.rmb_zh,MoneyFormatter.formatPrice(lotOrderInfo.payprice)));
            }
        }else {
            pageHolder.parkTimeLabel.setVisibility(View.INVISIBLE);
            pageHolder.carPlate.setVisibility(View.INVISIBLE);
            pageHolder.amount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置是否显示停车时长。车牌号、金额显示与停车时长标签显示互斥
     */
    public void setShowDuration(boolean showDuration) {
        this.showDuration = showDuration;
        // Only pages that are both cached and still within the list are updated. Other pages pick
        // up the flag when bindHolder next runs.
        for (int index = 0; index < Math.min(getCount(), itemViews.size()); index++) {
            View itemView = itemViews.get(index);
            ParkingLotOrderInfo lotOrderInfo = getParkingLot(index);
            // Pages whose position has no order stay hidden, as bindHolder left them.
            if (itemView!=null&&lotOrderInfo!=null){
                PageHolder itemHolder= (PageHolder) itemView.getTag();
                if (itemHolder!=null){
                    itemHolder.parkTimeLabel.setVisibility(this.showDuration?View.VISIBLE:View.INVISIBLE);
                    itemHolder.carPlate.setVisibility(this.showDuration?View.INVISIBLE:View.VISIBLE);
                    itemHolder.amount.setVisibility(this.showDuration?View.INVISIBLE:View.VISIBLE);
                }
            }
        }
    }

    /**
     * Rewrites only the duration text of cached pages from each order's parktime, leaving
     * visibility and amount unchanged.
     */
    public void refreshParkTimes() {
        for (int index = 0; index < Math.min(getCount(), itemViews.size()); index++) {
            View itemView = itemViews.get(index);
            ParkingLotOrderInfo lotOrderInfo = getParkingLot(index);
            if (itemView!=null&&lotOrderInfo!=null){
                PageHolder itemHolder= (PageHolder) itemView.getTag();
                if (itemHolder!=null){
                    itemHolder.parkTime.setText(MoneyFormatter.formatDuration(lotOrderInfo.parktime));//转换停车时长
                }
            }
        }
    }

    private class PageHolder{
        int position;
        View itemView;
        TextView parkTimeLabel;//停车时长或驶离倒计时标签
        TextView parkTime;//时长显示
        TextView carPlate;//车牌号
        TextView amount;//停车费或月卡

        public PageHolder(View itemView,int position) {
            this.position=position;
            this.itemView=itemView;
            parkTimeLabel= itemView.findViewById(R.id.park_list_park_time_label);
            parkTime= itemView.findViewById(R.id.park_list_park_time);
            carPlate= itemView.findViewById(R.id.park_list_car_plate);
            amount= itemView.findViewById(R.id.park_list_park_amount);
        }
    }
}
