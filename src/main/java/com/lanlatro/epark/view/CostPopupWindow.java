package com.lanlatro.epark.view;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow over window that can dim it while shown; the dimming ends when the popup closes
 * (unless a caller replaces the popup's dismiss listener).
 */
public class CostPopupWindow {

    private final Window window;
    private final PopupWindow popupWindow;

    public CostPopupWindow(Window window, View contentView, int width, int height) {
        this.window = window;
        // This constructor makes a popup that is not focusable, so back and outside taps do not
        // close it until setFocusable(true).
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * On a popup already showing, the change applies only from the next show or an update().
     */
    public void setFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
    }

    public void setOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
    }

    public void setAnimationStyle(int style) {
        popupWindow.setAnimationStyle(style);
    }

    /**
     * A parent not yet in a window (e.g. a view of the popup's own content) cannot place the
     * popup; the window's decor view does then.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent.getWindowToken() != null ? parent : window.getDecorView(), gravity, x, y);
    }

    /**
     * Shows the popup with the window behind it at alpha dim (1 = not dimmed).
     */
    public void showAtLocation(View parent, int gravity, int x, int y, float dim) {
        // Dimming is applied before the popup appears. The other showAtLocation leaves the alpha
        // as it is.
        setWindowAlpha(dim);
        showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        // Changes to these attributes take effect only through setAttributes.
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
