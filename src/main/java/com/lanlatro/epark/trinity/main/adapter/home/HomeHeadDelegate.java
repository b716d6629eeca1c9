/*
 * Binds the home-screen header, which shows up to three entry buttons (road parking, parking lot
 * and charging) and reports taps on them as type strings to a HomeAdapter.FlagClickListener. Each
 * button's visibility comes from the ConfigureManager support flags, while a separate icon inside
 * each button shows only when HomePresenter reports that service as available. The delegate keeps
 * the three icon views from the last bind in fields. onAnimationUpdate rotates them whenever this
 * delegate is registered as a ValueAnimator listener, and bind uses the icons' visibility to
 * choose between startSpin and stopSpin.
 */
package com.lanlatro.epark.trinity.main.adapter.home;

import android.animation.ValueAnimator;
import android.view.View;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.adapter.HomeAdapter;
import com.lanlatro.epark.trinity.main.presenter.HomePresenter;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**显示默认图标的首页头视图*/
public class HomeHeadDelegate extends ItemViewGridDelegate
        implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener {


    /**
     * Icon views from the most recent bind; they are null before the first bind, which is why
     * onAnimationUpdate checks for null.
     */
    private View fastParkIcon;
    private View parkLotIcon;
    private View fastChargeIcon;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_home_head;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        ItemConfigure configure=(ItemConfigure)item;
        return isHomeHead(configure,position);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        ItemConfigure configure=(ItemConfigure)item;
        bind(holder,configure,position);
    }

    @Override
    public int getSpanSize(int maxSpanCount, Object item, int position, int defaultSpanSize) {
        ItemConfigure configure=(ItemConfigure)item;
        return spanSizeOf(maxSpanCount, configure, position, defaultSpanSize);
    }

    public boolean isHomeHead(ItemConfigure configure,int position){
        // Matches only head items whose type is TYPE_NONE; a head item with TYPE_PARK_ROAD goes to
        // HomeHeadRoadDelegate instead.
        return "ITEM_HOME_HEAD".equals(configure.getFlag())
                &&"TYPE_NONE".equals(configure.getType());
    }

    public void bind(ViewHolder viewHolder,ItemConfigure configure,int position){
        //分割空间
        viewHolder.setVisible(R.id.item_divider_space,configure.isSeparateDown()? View.VISIBLE: View.GONE);

        //是否支持停车
        viewHolder.setVisible(R.id.item_home_head_fast_park,
                ConfigureManager.getSupport().isSupportRoadParking()? View.VISIBLE: View.GONE);
        //是否支持路外停车
        viewHolder.setVisible(R.id.item_home_head_park_lot,
                ConfigureManager.getSupport().isSupportParkingLot()? View.VISIBLE: View.GONE);
        //是否支持应急充电
        viewHolder.setVisible(R.id.item_home_head_fast_charge,
                ConfigureManager.getSupport().isSupportCharging()? View.VISIBLE: View.GONE);

        //快速停车
        viewHolder.setOnClickListener(R.id.item_home_head_fast_park,this);
        //应急充电
        viewHolder.setOnClickListener(R.id.item_home_head_fast_charge,this);
        //寻找车位
        viewHolder.setOnClickListener(R.id.item_home_head_park_lot,this);


        fastParkIcon=viewHolder.getView(R.id.item_home_head_fast_park_iv);
        parkLotIcon=viewHolder.getView(R.id.item_home_head_park_lot_iv);
        fastChargeIcon=viewHolder.getView(R.id.item_home_head_fast_charge_iv);

        // All three icons are hidden first and then shown one by one, so a recycled view never
        // keeps an icon from an earlier bind after that service becomes unavailable.
        fastParkIcon.setVisibility(View.GONE);
        parkLotIcon.setVisibility(View.GONE);
        fastChargeIcon.setVisibility(View.GONE);

        if (HomePresenter.isRoadParkingAvailable()){
            fastParkIcon.setVisibility(View.VISIBLE);
        }
        if (HomePresenter.isParkingLotAvailable()){
            parkLotIcon.setVisibility(View.VISIBLE);
        }
        if (HomePresenter.isChargingAvailable()){
            fastChargeIcon.setVisibility(View.VISIBLE);
        }
        //如果三个按钮都不可见，则停止动画
        final boolean fastParkHidden=fastParkIcon.getVisibility()!=View.VISIBLE;
        final boolean parkLotHidden=parkLotIcon.getVisibility()!=View.VISIBLE;
        final boolean fastChargeHidden=fastChargeIcon.getVisibility()!=View.VISIBLE;
        // Spinning stops only when none of the three icons is visible; for example, with only
        // charging available, fastChargeIcon is VISIBLE and startSpin runs. Only the icon's own
        // visibility is checked, not its button's.
        if (fastParkHidden&&parkLotHidden&&fastChargeHidden){
            stopSpin();
        }else{
            startSpin();
        }
    }

    public int spanSizeOf(int maxSpanCount, ItemConfigure configure, int position, int defaultSpanSize) {
        // A non-positive configured span falls back to the default span size.
        return configure.getSpanSize()>0?configure.getSpanSize():defaultSpanSize;
    }

    /**
     * Until a listener is set, taps on the buttons do nothing, because onClick checks for null.
     */
    public void setListener(HomeAdapter.FlagClickListener listener) {
        this.listener = listener;
    }

    private HomeAdapter.FlagClickListener listener;

    @Override
    public void onClick(View v) {
        // bind registers this delegate on all three buttons, so one listener receives every tap;
        // the clicked view's id selects the type string that is passed on.
        if (listener!=null){
            switch (v.getId()){
                case R.id.item_home_head_fast_park:
                    //快速停车
                    listener.onFlagClick(v,"TYPE_PARK_ROAD");
                    break;
                case R.id.item_home_head_fast_charge:
                    listener.onFlagClick(v,"TYPE_PARK_CHARGE");
                    break;
                case R.id.item_home_head_park_lot:
                    listener.onFlagClick(v,"TYPE_PARKING_LOT");
                    break;
                default:
                    break;
            }
        }
    }

    public void startSpin(){
    }

    public void stopSpin(){
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // Each frame adds 5 degrees to every visible icon and wraps above 360: for example, 358
        // becomes 363 and is set to 3. Hidden icons keep their current rotation.
        if (fastParkIcon!=null&&fastParkIcon.getVisibility()==View.VISIBLE){
            final float DEGREES_RANGE = 5;
            float val=fastParkIcon.getRotation()+DEGREES_RANGE;
            fastParkIcon.setRotation(val>360?val-360:val);
        }
        if (parkLotIcon!=null&&parkLotIcon.getVisibility()==View.VISIBLE){
            final float DEGREES_RANGE = 5;
            float val=parkLotIcon.getRotation()+DEGREES_RANGE;
            parkLotIcon.setRotation(val>360?val-360:val);
        }

        if (fastChargeIcon!=null&&fastChargeIcon.getVisibility()==View.VISIBLE){
            final float DEGREES_RANGE = 5;
            float val=fastChargeIcon.getRotation()+DEGREES_RANGE;
            fastChargeIcon.setRotation(val>360?val-360:val);
        }
    }



}
