/*
 * A vertical carousel built on ViewSwitcher that reuses two views inflated from one layout and
 * rotates them over a data count. Setting the layout makes the switcher its own factory and binds
 * child 0 to item 0. setCount starts or stops a Handler loop that calls showNext every
 * switchInterval ms while more than one item exists. Each showNext advances the index and hands
 * the incoming view and its position to the SwitchViewListener before the animation runs, so data
 * is bound ahead of display.
 */
package com.lanlatro.epark.trinity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

import com.lanlatro.epark.AppResources;
import com.lanlatro.epark.pub.xuzhou.R;

public class SwitchLayout extends ViewSwitcher implements View.OnClickListener, ViewSwitcher.ViewFactory {
    private @LayoutRes
    int layoutRes = -1;
    /**
     * Set to 0 when a layout is applied (child 0 shows item 0), so the first showNext() brings it
     * to 1; the data index is index % count.
     */
    private int index;              //当前显示的View的计数索引(index 0:刚开始显示childAt[0]; 1:刚开始显示child[1]...)
    private int count;
    private boolean autoSwitching;  //标志是否自动切换
    /**
     * Delay in ms between automatic switches.
     */
    private long switchInterval = 3000;
    private ItemClickListener itemClickListener;
    private SwitchViewListener switchViewListener;

    public SwitchLayout(Context context) {
        this(context,null);
    }
    public SwitchLayout(Context context, AttributeSet attr){
        super(context,attr);
        TypedArray ta = context.obtainStyledAttributes(attr, AppResources.Styleable.SwitchLayout);
        //获取子项布局
        setViewLayoutRes(ta.getResourceId(R.styleable.SwitchLayout_switchItemLayout, -1));
        ta.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Slide distance equals the view height, so the animations are rebuilt on every size
        // change with a 500 ms duration.
        configureAnimations(500, h);
    }

    @Override
    public View makeView() {
        // Not attached here because ViewSwitcher adds the returned view itself when setFactory
        // builds its two children.
        View view  = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void showNext() {
        if(isSwitchable()) {
            // Incremented before binding so getPosition names the incoming item; with count 3 and
            // index 2, index becomes 3 and position 0.
            index ++;
            View nextView = getNextView();
            notifySwitchView(nextView, getPosition());
            super.showNext();
        }
    }

    public boolean isSwitchable(){
        // Needs a layout and at least two items, otherwise showNext and auto switching do nothing.
        return layoutRes != -1 && getCount() > 1;
    }

    /**
     * 获取索引
     * @return 当前索引
     */
    public int getPosition(){
        if(getCount() > 0)
            return index % getCount();
        else
            return 0;
    }

    public int getViewPosition(View view){
        int pos = indexOfChild(view);
        if(pos < 0)
            pos = getCount() > 0 ? index % getCount() : 0;
        return pos;
    }

    public int getCount(){
        return count;
    }

    public void setCount(int count){
        // An unchanged count returns early so a running timer is not restarted.
        if(this.count == count)return;
        this.count = count;
        if(count > 1)
            startAutoSwitch();
        else {
            stopAutoSwitch();
        }
    }

    /**
     * 设置轮播的View的layout ID
     * @param layoutID 子项布局 ID
     */
    public void setViewLayoutRes(@LayoutRes int layoutID ){
        // -1 is the default when the attribute is absent; the same layout is also ignored.
        if(layoutRes == layoutID || layoutID == -1)
            return;
        removeAllViews();
        index = 0;
        layoutRes = layoutID;
        setFactory(this);
        //通知第一次 adapter,设置数据
        notifySwitchView(getChildAt(0), 0);
    }

    /**
     * 设置切换动画时间
     * @param time 以 ms 为单位
     */
    public void setAnimTime(long time){
        // Before layout the height is 0, so the time value is used as the slide distance, e.g. 300
        // ms slides 300 px.
        configureAnimations(time, getHeight() > 0 ? getHeight() : (int) time);
    }

    /**
     * 动态配置ViewSwitcher的切换动画
     * @param animTime 动画时间
     * @param height 根据ViewSwitcher的高度来动态计算。进入和滑出的滑动高度
     */
    private void configureAnimations(long animTime, final int height) {
        // Non-positive durations keep the current animations.
        if(animTime > 0) {
            Animation translate;
            // The incoming view starts one height below and moves up; the outgoing view moves one
            // height up and out.
            translate = new TranslateAnimation(0.0f, 0.0f, height, 0.0f);
            translate.setDuration(animTime);
            translate.setInterpolator(new AccelerateInterpolator());

            Animation outtranslate = new TranslateAnimation(0.0f, 0.0f, 0.0f, -1f * height);
            outtranslate.setDuration(animTime);
            outtranslate.setInterpolator(new AccelerateInterpolator());

            setInAnimation(translate);
            setOutAnimation(outtranslate);
        }
    }

    /**
     * 开始自动播放轮播图
     */
    public void startAutoSwitch(){
        // Clears any pending message first so repeated calls never stack timers.
        stopAutoSwitch();
        if(isSwitchable()){
            autoSwitching = true;
            handler.sendEmptyMessageDelayed(0, switchInterval);
        }
    }

    /**
     * 停止自动播放轮播图
     */
    public void stopAutoSwitch(){
        autoSwitching = false;
        handler.removeMessages(0);
    }

    /**
     * 销毁,释放资源
     */
    public void release(){
        stopAutoSwitch();
        // Must be the last call, since start and stop use the handler.
        handler = null;
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each message shows one item and schedules the next, giving one switch per interval.
            if(autoSwitching) {
                showNext();
                startAutoSwitch();//继续下一轮播放
            }else{
                stopAutoSwitch();
            }
            return true;
        }
    });

    @Override
    public void onClick(View v) {
        if(itemClickListener != null)
            itemClickListener.onItemClick(v, getPosition());
    }

    private void notifySwitchView(View view, int pos) {
        if(switchViewListener != null)
            switchViewListener.onSwitchView(view,pos);
    }

    public void setOnItemClickListener(ItemClickListener listener){
        itemClickListener = listener;
    }


    public void setOnSwitchViewListener(SwitchViewListener listener){
        switchViewListener = listener;
        //通知第一次 adapter,设置数据
        if(getChildCount() > 0)
            notifySwitchView(getChildAt(0), 0);
    }

    public interface ItemClickListener{
        void onItemClick(View v, int pos);
    }

    public interface SwitchViewListener {
        void onSwitchView(View v, int pos);
    }
}
