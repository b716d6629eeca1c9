/*
 * Item decoration that spaces RecyclerView items evenly using one spacing value, converted to
 * pixels according to the chosen unit. Grid layouts get equal gaps between columns and rows plus
 * an outer margin. Linear layouts get a gap after each item and extra space before the first one.
 * Other layout managers fall back to the default offsets.
 */
package com.lanlatro.epark.trinity.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public static final int UNIT_PX = 1;
    public static final int UNIT_DP = 2;
    /**
     * Default unit for the one-argument constructor. Any other unrecognised unit value also falls
     * back to it.
     */
    private static final int UNIT_RAW = 0;

    private int         spacing;//items间隔尺寸

    /**
     * 设置间隔尺寸单位
     * UNIT_RAW:代表原始单位，不做转换
     * UNIT_PX:代表像素单位，将px转换成dp做适配
     * UNIT_DP:代表dp单位，将dp转换成px以兼容rv
     * */
    private  int spacingUnit;

    public GridSpacingItemDecoration( int spacing) {
        this(spacing,UNIT_RAW);
    }

    public GridSpacingItemDecoration( int spacing, int spacingUnit) {
        this.spacing = spacing;
        this.spacingUnit = spacingUnit;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // get linear spacing.
        if (layoutManager instanceof GridLayoutManager) {
            final int offset = getSpacingPx(parent.getContext());
            int pos = parent.getChildAdapterPosition(view);
            GridLayoutManager gm= (GridLayoutManager) layoutManager;
            int totalSpanSize=gm.getSpanCount();
            int spanIndex =gm.getSpanSizeLookup().getSpanIndex(pos,totalSpanSize);//pos的列
            int spanGroupIndex=gm.getSpanSizeLookup().getSpanGroupIndex(pos,totalSpanSize);//pos的行
            int spanSize=gm.getSpanSizeLookup().getSpanSize(pos);//pos项所占尺寸

            // With 3 columns and offset 30, column 0 gets left 30 and right 10, column 1 gets 20
            // and 20, and column 2 gets 10 and 30. Each inner gap and each edge is therefore 30.
            outRect.left = offset - spanIndex * offset / totalSpanSize ;
            outRect.right = (spanIndex + spanSize) * offset / totalSpanSize;

            // Only the first row gets a top offset. Later rows rely on the bottom offset of the
            // row above.
            if (spanGroupIndex==0) {
                outRect.top = offset;
            }
            outRect.bottom = offset;
        } else if (layoutManager instanceof LinearLayoutManager) {
            final int offset = getSpacingPx(parent.getContext());
            int pos = parent.getChildAdapterPosition(view);
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            if (lm.getOrientation() == OrientationHelper.VERTICAL) {
                if (pos == 0) {
                    outRect.set(0, offset, 0, offset);
                } else {
                    outRect.set(0, 0, 0, offset);
                }
            } else {
                // In horizontal lists only the first item also gets a left offset, and every item
                // gets top, right and bottom offsets.
                if (pos == 0) {
                    outRect.set(offset, offset, offset, offset);
                } else {
                    outRect.set(0, offset, offset, offset);
                }
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    private int getSpacingPx(Context context) {
        if (UNIT_PX==spacingUnit){
            // UNIT_PX divides by density, so spacing 8 at density 2 gives (int)(4 + 0.5) = 4.
            return pxToDp(context,spacing);
        }else if (UNIT_DP==spacingUnit){
            // UNIT_DP multiplies by density, so spacing 8 at density 2 gives (int)(16 + 0.5) = 16.
            return dpToPx(context,spacing);
        }
        return spacing;
    }

    private int pxToDp(Context context,int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    private int dpToPx(Context context,int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
