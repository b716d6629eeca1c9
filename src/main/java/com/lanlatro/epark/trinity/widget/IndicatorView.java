/*
 * Draws a row of evenly spaced labelled items above a floor band, with a round marker sitting on a
 * cosine-shaped bump that the user drags sideways to pick an item. addItems lays out the slots and
 * resets the selection to the first item. Each onDraw stores every item's centre x in its position
 * field, and the drag code reads those positions to clamp the marker and derive the nearest item
 * and a 0 to 1 progress value. On release a reused ValueAnimator slides the marker onto the chosen
 * item while progress returns to 1, and the listener hears of each settled index that differs from
 * the last one reported. The view also stops its parent from intercepting mostly horizontal drags.
 */
package com.lanlatro.epark.trinity.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A custom UI element to indicate items in a floor.
 */

public class IndicatorView extends View {

    private  List<IndicatorItem> items = new ArrayList<>();
    /**
     * Diameter of the marker circle in pixels, and the base of every other size in onDraw; it is
     * set to half a slot whenever it is unset or larger than that.
     */
    private int unitSize=0;
    private float indicatorX;
    private float indicatorY;
    private float itemWidth;
    private int selectedIndex;
    private int indicatorColor =-1;
    private int indicatorDotColor =0xffff801a;
    private int floorColor=-1;
    private float textSize =0;
    private int textColorHint=0xb3ffffff;
    //默认颜色
    private int textColor =0xFFFFFFFF;

    private ValueAnimator animator;
    private MotionEvent touchDownEvent;
    private ItemSelectListener listener;
    private Paint paint;
    private float downX;
    private float downY;
    /**
     * How settled the selection is: 1 when the marker rests exactly on an item, falling to 0
     * halfway between two items; it lifts and enlarges the selected label and fades in its unit.
     */
    private float progress = 1f;
    /**
     * Reused for the wave shape and reset on every draw.
     */
    private Path path=new Path();
    /**
     * Index last passed to the listener, so the same selection is not reported twice; it is -1
     * until the first report.
     */
    private int lastNotifiedIndex = -1;

    public IndicatorView(Context context) {
        this(context,null);
    }

    public IndicatorView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IndicatorView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A software layer makes setShadowLayer work on the marker circle, since
        // hardware-accelerated canvases ignore shadow layers on shapes before API 28.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Sample items appear only in the layout editor preview.
        if(isInEditMode()){
            addItems(new IndicatorItem("0.5", "小时"),
                    new IndicatorItem("5", "小时"),
                    new IndicatorItem("8", "小时"),
                    new IndicatorItem("10","小时"),
                    new IndicatorItem("封顶", null));


        }
    }


    /**
     * 添加指标项
     * @param indicatorItems
     */
    public void addItems(@NonNull IndicatorItem ... indicatorItems){
        Collections.addAll(items, indicatorItems);
        //一定要放在onSizeChanged申明前
        selectedIndex = 0;
        // Reports the reset to index 0 unless 0 was already the last index reported.
        if (listener != null && lastNotifiedIndex != selectedIndex && !isEmpty()) {
            lastNotifiedIndex = selectedIndex;
            listener.onItemSelected(selectedIndex, items.get(selectedIndex));
        }
        // The size has not changed, so onSizeChanged is called directly to recompute slot width,
        // marker size and marker position for the new item count and index 0; before the first
        // layout the width is 0, and the framework's own call later brings the real size.
        onSizeChanged(getWidth(),getHeight(),getWidth(),getHeight());
        invalidate();
    }



    /**
     * 恢复初始状态
     */
    public void clearItems(){
        // Only the list is emptied; selection, progress and lastNotifiedIndex keep their values,
        // and drawing stops because onDraw skips an empty list.
        items.clear();
        invalidate();
    }

    /**
     * 判断指标项是否为空
     */
    public boolean isEmpty(){
        return items==null || items.isEmpty();
    }

    /**
     * 中间圆点颜色
     * @return
     */
    public int getIndicatorColor() {
        return indicatorColor;
    }

    /**
     * 中间点点颜色
     * @return
     */
    public int getIndicatorDotColor() {
        return indicatorDotColor;
    }
    /**
     * 底部背景颜色
     * @return
     */
    public int getFloorColor() {
        return floorColor;
    }

    /**
     * 未设置字体尺寸时按大圆尺寸比例计算
     * @return
     */
    public float getTextSize() {
        if(textSize <= 0) {//有值径用值，无值才用比例
            // Computed once and cached: unitSize 100 gives 35, which is kept afterwards; while
            // unitSize is still 0 the result is 0 and is computed again on the next call.
            textSize = unitSize * 0.35f;
        }
        return textSize;
    }

    public int getTextColorHint() {
        return textColorHint;
    }

    public int getTextColor() {
        return textColor;
    }

    public Paint getPaint() {
        // Created lazily and reset at the start of every onDraw; drawWave reads the field directly
        // and relies on this.
        if(paint == null) {
            paint = new Paint();
        }
        return paint;
    }

    /**
     *布置尺寸
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(!isEmpty()){
            int size = items.size();
            //每项宽度
            itemWidth = (getWidth() -getPaddingLeft() - getPaddingRight()) / size;
            float halfSlot = itemWidth / 2f;
            // unitSize can only shrink: the first layout sets it to half a slot (100 for a 200
            // slot), and a later, wider layout keeps the old value.
            if(unitSize <=0 || unitSize >halfSlot) {
                unitSize = (int) halfSlot;
            }
            // The marker centre is the middle of the selected slot, half a unitSize above the
            // bottom padding; with slot 200 and index 2, x = paddingLeft + 500.
            indicatorX = getPaddingLeft() + itemWidth / 2f + itemWidth * selectedIndex;
            indicatorY = getHeight() - getPaddingBottom() - unitSize / 2f;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!isEmpty()){
            // Resetting clears the alpha, size, alignment and shadow left over from the previous
            // frame.
            getPaint().reset();
            //文字抗锯齒
            getPaint().setAntiAlias(true);
            getPaint().setStyle(Paint.Style.FILL);
            getPaint().setTextAlign(Paint.Align.CENTER);
            //尺寸1dp
            getPaint().setStrokeWidth(dpToPx(1));
            for (int index = 0; index < items.size(); index++) {
                IndicatorItem item = items.get(index);

                float centerX = getPaddingLeft() + itemWidth / 2f;
                float drawX = centerX + itemWidth * index;
                float drawY = getHeight() - getPaddingBottom() - unitSize * 5f / 6f;
                // Each item's centre x is recorded here, so the drag clamping and the snap target
                // hold only after at least one draw.
                item.position = drawX;

                if(selectedIndex == index){
                    // The selected label rises by up to half a unitSize and grows up to 1.5 times
                    // its size as progress goes to 1.
                    drawY -= unitSize / 2f * progress;
                    getPaint().setColor(getTextColor());
                    getPaint().setTextSize(getTextSize() * (1 + 0.5f * progress));
                } else {
                    getPaint().setTextSize(getTextSize());
                    getPaint().setColor(getTextColorHint());
                }

                //画线
                canvas.drawLine(drawX, drawY, drawX, drawY - getTextSize() * 0.7F, getPaint());
                String label = item.getLabel();
                //画字体
                canvas.drawText(label, drawX, drawY - getTextSize() * 1.3f, getPaint());

                //如果后缀存在且当前选中项，则按进度改变后缀透明度达到渐变的效果
                String unit = item.getUnit();
                if(selectedIndex == index && unit != null) {
                    //当前标签文字的宽度
                    int labelWidth = measureTextWidth(label, getPaint());
                    //重置画笔残留尺寸
                    getPaint().setTextSize(getTextSize());
                    // setAlpha changes only the alpha of the current colour; the next item's
                    // setColor restores full opacity.
                    getPaint().setAlpha((int) (255F * progress));
                    //向左侧置位
                    getPaint().setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(unit, drawX + labelWidth /2F + 2f, drawY - getTextSize() * 1.3f, getPaint());
                    //还原居中对齐
                    getPaint().setTextAlign(Paint.Align.CENTER);
                }

            }

            //画波浪背景
            drawWave(canvas);

            //还原颜色，定义浮框颜色
            getPaint().setColor(getFloorColor());
            // The band's top sits 0.53 unitSize above the bottom padding, slightly above the
            // marker centre at 0.5, and the band spans the full width including padding.
            canvas.drawRect(0, getHeight() - getPaddingBottom() - (int)(unitSize*0.53f),
                    getWidth(), getHeight(), getPaint());
            //设置中间圆点颜色

            getPaint().setColor(getIndicatorColor());
            //添加阴影效果
            getPaint().setShadowLayer(8f, 0f, 10f, 0xffcccccc);
            //设置中间圆点尺寸
            canvas.drawCircle(indicatorX, indicatorY, unitSize/2, getPaint());
            //重置中点阴影，默认值
            getPaint().setShadowLayer(0, 0, 0, 0);
            // The inner dot radius is a fifth of unitSize, cut to an int: 100 gives 20.
            getPaint().setColor(getIndicatorDotColor());
            canvas.drawCircle(indicatorX, indicatorY, unitSize/5, getPaint());
        }
    }
    /**
     * 画中心圆点下方的余弦波浪背景
     * @param canvas
     */
    private void  drawWave(Canvas canvas)
    {
        // Uses the paint field directly; it is called only from onDraw, after getPaint has created
        // and configured that paint.
        paint.setColor(getFloorColor());
        path.reset();

        // The bump spans 1.2 unitSize on either side of the marker centre and one unitSize in
        // height, centred on the marker.
        int startX = (int) (indicatorX - unitSize * 1.2f);
        int startY = (int) (indicatorY - unitSize/2);
        int endX = (int) (indicatorX + unitSize * 1.2f);
        int endY = (int) (indicatorY + unitSize/2);

        int waveW = endX - startX;
        int middleH = endY - startY;
        //默认起点
        path.moveTo(endX, endY);
        //底部两个点
        path.lineTo(startX, endY);
        //沿宽度逐点连接波浪线
        for(int i=0; i<=waveW; i++){
            // With middleH 100, both ends sit 48 below the top (cosine near 1) and the middle sits
            // about 8 above it (cosine near −1), so the curve peaks just above the marker.
            float offsetY = (float) (middleH * 0.2f + middleH * 0.28f * Math.cos(i * 2.02f * Math.PI / waveW));
            path.lineTo(startX + i, offsetY + startY);
        }
        // Filling closes the path back to the bottom-right start, so the area between the bottom
        // edge and the curve is painted in the floor colour.
        canvas.drawPath(path, paint);
    }
    /**
     * 分析该事件是否垂直滑动，更新父容器内容滑动方法
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before this view's own handler and decides whether the parent may take the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录手指按下时的横纵坐标
                downX = ev.getX();
                downY = ev.getY();
                //申明当前父容器不截获事件，由浮标绘制处理
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //获取当前移动增量
                float moveX = ev.getX();
                float moveY = ev.getY();
                // Deltas are measured from the press point, not from the previous move, so a
                // gesture that drifts vertically can later hand control to the parent.
                float xDifference=moveX-downX;
                float yDifference=moveY-downY;
                // X轴移动增量大于Y轴移动增量，表示对视图操作
                if(Math.abs(xDifference) > Math.abs(yDifference))
                {getParent().requestDisallowInterceptTouchEvent(true);

                }
                else
                {
                        // 否则申明父容器接收该事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(true);

                break;
            default:
                break;
        }
        // The event always goes on to onTouchEvent, whatever the intercept decision.
        return super.dispatchTouchEvent(ev);
    }
    //触摸拖动中心圆点
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isIntercept=false;
        //如果是滑动动画中，交给系统处理事件
        if(animator != null && (animator.isRunning() || animator. isStarted()))
        {

             //继承系統事件
             isIntercept= super.onTouchEvent(event);
        }
        else
        {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //判断是否按在中心圆点上
                    if(isTouchOnIndicator(event)){
                        // Only the event reference is kept, as a flag that the press began on the
                        // marker; its coordinates are never read again.
                        touchDownEvent = event;
                        // Syncing here means a drag that ends on the item it started from triggers
                        // no callback.
                        lastNotifiedIndex = selectedIndex;
                    }
                    // True is returned even off the marker, so this view keeps receiving the rest
                    // of the gesture.
                    isIntercept=true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //松手后贴近最近的选项，选项改变时通知回调
                    snapToItem();
                    if(listener != null ) {
                        if (lastNotifiedIndex != selectedIndex)
                        {
                            lastNotifiedIndex = selectedIndex;
                            listener.onItemSelected(selectedIndex, items.get(selectedIndex));
                        }

                    }
                    //置空选择标记
                    touchDownEvent = null;
                    isIntercept=super.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The marker follows the finger only when the press began on it.
                    if(touchDownEvent != null){
                        moveIndicator(event);
                    }
                    isIntercept=true;
                    break;
                default:
                    //置空选择标记
                    touchDownEvent = null;
                    isIntercept=super.onTouchEvent(event);
                    break;
            }
        }



        return  isIntercept;
    }
    /**
     * 随手指移动中心圆点
     * @param event
     */

    private void moveIndicator(MotionEvent event){
        // With a single item there is no range to drag over.
        if(items != null && items.size() > 1) {


            float indicatorX = event.getX();

            float minX = items.get(0).position;
            float maxX = items.get(items.size() - 1).position;
            //中心点已在端点且手指继续向外滑动时，不处理移动事件
            if((this.indicatorX == minX && indicatorX <= minX)
                    || (this.indicatorX == maxX && indicatorX >= maxX)){
                // Returning here also avoids a redraw while the finger moves further past an end.
                return;
            }
            this.indicatorX = indicatorX;
            //中心点只能在最小最大间浮动
            if(this.indicatorX < minX) this.indicatorX = minX;
            else if(this.indicatorX > maxX) this.indicatorX = maxX;


            float distance = this.indicatorX - minX;

            // Distance in half-slots. Example: 1.5 slots from the first item gives halfSlots = 3, which
            // rounds to index 2.
            float halfSlots = (distance / (itemWidth /2f));

            // Rounds half up: with 200-pixel slots, a distance of 250 gives halfSlots 2.5 and
            // index round(1.25) = 1, and a distance of 350 gives 3.5 and index 2.
            selectedIndex = Math.round(halfSlots / 2f);
            //放大标记的计算

            int wholeHalfSlots = (int) halfSlots;

            // On an even whole count (the first half of the gap after an item) the fraction is
            // inverted, so progress falls from 1 at an item to 0 at the midpoint and rises to 1 at
            // the next item; distances 250 and 350 both give 0.5, and 400 gives 1.
            progress = halfSlots - wholeHalfSlots;

            if (wholeHalfSlots % 2 == 0) {

                progress = 1f - progress;

            }



            invalidate();

        }

    }




    /**
     * 判断是否触摸中点
     * @param event
     * @return
     */
    private boolean isTouchOnIndicator(MotionEvent event){
        float x = event.getX();
        float y = event.getY();
        // The hit area is a square of side unitSize around the marker centre, halved on ints:
        // unitSize 101 gives 50.
        float halfSize = unitSize / 2;
        return  (Math.abs(x - indicatorX) < halfSize && Math.abs(y - indicatorY) < halfSize);
    }



    /**
     * 在松手后，贴近中心点
     */
    private void snapToItem(){
        // A release during a running snap is ignored, and a marker already on an item (progress 1)
        // needs no snap.
        if(animator != null && (animator.isRunning() || animator. isStarted())){
            return;
        }
        if(progress >= 1){return;}
       //默认变化时长
        if(animator==null)
        {
            // Created once and reused; its listener reads the current selectedIndex and indicatorX
            // on each run.
            animator=new ValueAnimator();
            animator.setDuration(300L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                //获取当前位置偏差关系
                private float differencePositionX;//二者差值
                private float startPositionX;//开始位置

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();

                    // The start point and distance are captured on the update that reports
                    // fraction 0, so each run moves from wherever the drag left the marker to the
                    // selected item's recorded position.
                    if(fraction == 0f){
                        //到目标选项的距离
                        differencePositionX = items.get(selectedIndex).position - indicatorX;

                        startPositionX =indicatorX;
                    }
                    //按动画进度移动到目标位置

                    indicatorX = startPositionX + fraction * differencePositionX;

                    //浮标在后置大与正常尺寸效果
                    progress = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
        }
        //从当前进度过渡到1

       animator.setFloatValues(progress, 1f);
       animator.start();

    }
    /**
     * 将dp值转换为像素
     * @param dp dp值
     * @return 像素值
     */
    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: density 2.625 and 1 dp give 3.125, which becomes 3.
        return  (int)(getResources().getDisplayMetrics().density*dp+0.5f);
    }
    /**
     * 字符串实际宽度计算
     * @param text
     * @param paint
     * @return
     */
    private int measureTextWidth(String text, Paint paint){
        // Adds each character's width rounded up, so the result can be a little wider than
        // measureText; null or empty text gives 0.
        int width = 0;
        if(text != null && text.length() > 0){
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for(int j=0; j<len; j++){
                width += (int) Math.ceil(widths[j]);
            }
        }return width;
    }
 // 设置选中回调

       public void setOnItemSelectListener(ItemSelectListener listener)
       {this.listener=listener;

      }








    public static class  IndicatorItem
    {
        /**
         * Centre x of the item; onDraw writes it on every frame, and the drag and snap code read
         * it.
         */
        public float position;
        private String label;
        private  String unit;

        public IndicatorItem(@NonNull String label, @Nullable String unit) {
            this.label = label;
            this.unit = unit;
        }
        public String getLabel() {
            return label;
        }
        public void setLabel(String label) {
            this.label = label;
        }
        public String getUnit() {
            return unit;
        }
        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
    public interface ItemSelectListener
    {
        /**
         * Called on release when the settled index has changed, and from addItems when the index
         * resets to 0.
         */
        void onItemSelected(int position, IndicatorItem item);
    }

}
