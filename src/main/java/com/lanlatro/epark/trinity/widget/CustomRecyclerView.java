/*
 * Reports the summed measured heights and vertical margins of the attached children after each
 * layout. onLayout first lets RecyclerView lay out its children, then dispatchChildHeights asks
 * the listener whether each child counts and passes the totals to onHeightsComputed. With a
 * LinearLayoutManager it reports only when position 0 is the first visible item, so the sums start
 * from the top of the list.
 */
package com.lanlatro.epark.trinity.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可通过{@link CustomRecyclerView.OnChildHeightListener}获取到子Item占用高度的{@link RecyclerView}<br/>
 * 实现的方式是重写{@link RecyclerView#onLayout(boolean, int, int, int, int)}逐个计算子Item的Height。
 */

public class CustomRecyclerView extends RecyclerView {

    /**
     * Optional; when it is null, each layout skips the height pass entirely.
     */
    private CustomRecyclerView.OnChildHeightListener listener;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        /** 在次方法内部, recyclerView已完成计算并布局child完毕了。*/
        super.onLayout(changed, l, t, r, b);
        // 计算合法的ItemView
        dispatchChildHeights();
    }

    /**
     * Reads children that super.onLayout has already measured and positioned, so it must run after
     * that call.
     */
    private void dispatchChildHeights() {
        if (listener == null) return;
        // 只有在相对onLayout已经布局子view完毕，才去计算请求并回调高度
        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
        // LinearLayoutManager时，仅当findFirstVisibleItemPosition()返回0才计算
        if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() != 0) {
            // findFirstVisibleItemPosition returns -1 when nothing is attached, so an empty list
            // under a LinearLayoutManager gets no callback. Any other layout manager, or none, is
            // reported on every layout.
            return;
        }
        // 累加子view的高度，以及加上去他们的topMargin和BottomMargin
        int itemsTotalHeight = 0, itemsTotalMargin = 0;
        // Only attached children are summed, that is, the ones the layout manager placed in this
        // pass, not every adapter item. Example: three counted children 48 high with 8 top and 8
        // bottom margin give sums of 144 and 48.
        for (int i = 0; i < this.getChildCount(); i++) {
            View childView = this.getChildAt(i);
            int margin = 0;
            ViewGroup.LayoutParams lp = childView.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                margin = ((MarginLayoutParams) lp).topMargin + ((MarginLayoutParams) lp).bottomMargin;
            }
            // The measured height is used, so item decoration insets are not part of the sum.
            int childHeight = childView.getMeasuredHeight();
            if (listener.isChildCounted(this, i, childHeight, margin)) {
                itemsTotalHeight += childHeight;
                itemsTotalMargin += margin;
            }
        }
        // Fires on every layout that passes the check, even when the sums have not changed.
        listener.onHeightsComputed(this, itemsTotalHeight, itemsTotalMargin);
    }

    /**
     * Passing null stops reporting from the next layout on.
     */
    public void setOnChildHeightListener(OnChildHeightListener callback) {
        this.listener = callback;
    }

    public interface OnChildHeightListener {
        /**
         * 如果返回true，子类ItemHeight将用来累加ItemHeightSum
         *
         * @param parent  {@link CustomRecyclerView}
         * @param index   和parent.getChildAt(index)一致
         * @param height  和parent.getChildAt(index).getMeasuredHeight()一致
         * @param margin  和上面的getChildAt(index)子的LayoutParams()里的top-bottomMargin和一致
         */
        boolean isChildCounted(RecyclerView parent, int index, int height, int margin);

        /**
         * CustomRecyclerView布局完毕，通知获取到的子控件高度（也就是所有child加起来，并不是自身高度）
         *
         * @param parent          {@link CustomRecyclerView}
         * @param childHeightSum  被计入的子控件高度之和
         * @param childMarginSum  和上面的child的LayoutParams()里的top-bottomMargin和一致
         */
        void onHeightsComputed(RecyclerView parent, int childHeightSum, int childMarginSum);
    }
}
