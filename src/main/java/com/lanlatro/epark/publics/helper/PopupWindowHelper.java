package com.lanlatro.epark.publics.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lanlatro.epark.view.CostPopupWindow;

/**
 * A full-screen popup over an activity, whose content is given when it is shown.
 */
public class PopupWindowHelper extends CostPopupWindow {

    public PopupWindowHelper(Activity activity) {
        // Made with no content and full-screen size; show sets the content each time before
        // showing.
        super(activity.getWindow(), null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setTouchOptions(boolean focusable, boolean outsideTouchable) {
        setFocusable(focusable);
        setOutsideTouchable(outsideTouchable);
    }

    public void setBackgroundDrawable(Drawable background) {
        getPopupWindow().setBackgroundDrawable(background);
    }

    /**
     * Shows content over the window of anchor, the window dimmed to alpha.
     */
    public void show(View content, View anchor, float alpha) {
        getPopupWindow().setContentView(content);
        // Centred on the anchor's window with no offset; alpha goes to showAtLocation for the
        // dimming.
        showAtLocation(anchor, Gravity.CENTER, 0, 0, alpha);
    }
}
