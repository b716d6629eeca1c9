/*
 * Mirrors touch gestures and page changes from one pager onto a linked pager so the two scroll
 * together. Each forwarding method raises the partner's suppressLinked flag around the forwarded
 * call. When two pagers are linked to each other, this stops the partner from sending the event
 * back and recursing. The link runs one way unless setFollowViewPager is called on both pagers.
 */
package com.lanlatro.epark.trinity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FollowViewPager extends ViewPager{
    /**
     * Pager that receives copies of touch events and item changes; null turns forwarding off.
     */
    FollowViewPager linkedPager;
    /**
     * True only while the partner is driving this pager; cleared right after each forwarded call.
     */
    private boolean suppressLinked;
    public FollowViewPager(Context context) {
        super(context);
    }

    public FollowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    float touchDownX, touchDownY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        float x=ev.getX();
        float y=ev.getY();
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownX=x;
                touchDownY=y;
                break;

            case MotionEvent.ACTION_MOVE:
                // A move that is more vertical than horizontal, e.g. dx 5 and dy 20 from the down
                // point, is declined before forwarding, so this pager does not intercept it and
                // the linked pager never sees it.
                if (Math.abs(x-touchDownX)<Math.abs(y-touchDownY))
                    return false;
                    break;
        }
        if(!suppressLinked&&linkedPager!=null) {
            linkedPager.setSuppressLinked(true);
            linkedPager.onInterceptTouchEvent(ev);
            linkedPager.setSuppressLinked(false);
        }
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev){
        if(!suppressLinked&&linkedPager!=null) {
            linkedPager.setSuppressLinked(true);
            linkedPager.onTouchEvent(ev);
            linkedPager.setSuppressLinked(false);
        }
        return super.onTouchEvent(ev);
    }
    public void setFollowViewPager(FollowViewPager followViewPager){
        this.linkedPager=followViewPager;
    }
    public void setSuppressLinked(boolean on){
        this.suppressLinked=on;
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if(!suppressLinked&&linkedPager!=null) {
            linkedPager.setSuppressLinked(true);
            linkedPager.setCurrentItem(item,smoothScroll);
            linkedPager.setSuppressLinked(false);
        }
        super.setCurrentItem(item, smoothScroll);
    }
    @Override
    public void setCurrentItem(int item) {
        if(!suppressLinked&&linkedPager!=null) {
            linkedPager.setSuppressLinked(true);
            linkedPager.setCurrentItem(item);
            linkedPager.setSuppressLinked(false);
        }
        super.setCurrentItem(item);

    }
}
