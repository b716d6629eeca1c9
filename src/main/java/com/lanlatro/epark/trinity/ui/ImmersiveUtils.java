/*
 * Static helpers for immersive layouts. They toggle the translucent status and navigation window
 * flags on KitKat and newer, measure the status and navigation bar heights, and push those heights
 * into views as margins or padding so content clears the system bars. Each apply method funnels
 * into applyMargins or applyPaddings, which choose top, bottom or both, and whether to replace or
 * add to the current values. Dark status-bar icons are switched by reflection on two
 * vendor-specific window flags, trying one vendor's API and then the other's.
 */
package com.lanlatro.epark.trinity.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static android.os.Build.VERSION_CODES.KITKAT;

public class ImmersiveUtils {

    /**
     * 设置透明状态栏(沉浸式状态)
     */
    public static void setTranslucentStatus(Activity activity) {
        setTranslucentStatusFlag(activity, true);
    }

    /**
     * 清除透明状态栏
     */
    public static void clearTranslucentStatus(Activity activity) {
        setTranslucentStatusFlag(activity, false);
    }

    /**
     * Below KitKat nothing happens. Turning on also turns on translucent navigation, and turning
     * off clears both, so here the pair always moves together, unlike in the single-flag helpers
     * below.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatusFlag(Activity activity, boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = activity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            if (on) {
                // The status bit is set on the attribute object as well as through addFlags, so
                // the bit is present in what setAttributes writes back.
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                winParams.flags &= (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            win.setAttributes(winParams);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void addTranslucentStatusFlag(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = activity.getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void addTranslucentNavigationFlag(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = activity.getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void clearTranslucentStatusFlag(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = activity.getWindow();
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void clearTranslucentNavigationFlag(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = activity.getWindow();
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    /**
     * Only acts when the view has margin-style layout params; a null view or plain LayoutParams is
     * ignored silently. With replace, the four values become the new margins; otherwise they are
     * added to the existing ones, so calling twice in append mode adds the offset twice: a top
     * margin of 10 plus 60 gives 70, then 130.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom, boolean replace) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (replace) {
                margin.setMargins(left, top, right, bottom);
            } else {
                margin.setMargins(margin.leftMargin + left, margin.topMargin + top, margin.rightMargin + right, margin.bottomMargin + bottom);
            }
            // Margin changes on the params object take effect only after a new layout pass, hence
            // requestLayout.
            view.requestLayout();
        }
    }

    /**
     * Same replace-or-add rule as setMargins, applied to padding.
     */
    public static void setPaddings(View view, int left, int top, int right, int bottom, boolean replace) {
        if (view != null) {
            if (replace) {
                view.setPadding(left, top, right, bottom);
            } else {
                view.setPadding(view.getPaddingLeft() + left, view.getPaddingTop() + top, view.getPaddingRight() + right, view.getPaddingBottom() + bottom);
            }
        }
    }

    @TargetApi(KITKAT)
    private static void applyMargins(Activity activity, boolean isNeedTop, boolean isNeedBottom, boolean replace, View... views) {
        // Empty or null varargs return at once; null entries inside the array are skipped one by
        // one.
        if (views == null || views.length < 1) {
            return;
        }
        if (Build.VERSION.SDK_INT >= KITKAT) {
            for (View v : views) {
                if (v != null) {
                    // Bar heights are looked up again for every view here, whereas applyPaddings
                    // measures them once before its loop. Left and right margins always get 0,
                    // which in replace mode clears them.
                    setMargins(v, 0, isNeedTop ? getStatusBarHeight(activity) : 0, 0, isNeedBottom ? getNavigationBarHeight(activity) : 0, replace);
                }
            }
        }
    }

    /**
     * 为指定的View设置顶部距离(状态栏的高度)和底部距离(NavigationBarHeight的高度)
     */
    @TargetApi(KITKAT)
    public static void applyStatusAndNavigationMargins(Activity activity, View... views) {
        // Append mode: the margins grow by the bar heights each time this is called.
        applyMargins(activity, true, true, false, views);
    }

    @TargetApi(KITKAT)
    public static void applyStatusAndNavigationMargins(Activity activity, boolean reallyUseReplaceInsteadOfAppend, View... views) {
        applyMargins(activity, true, true, reallyUseReplaceInsteadOfAppend, views);
    }

    /**
     * 为指定的View设置顶部距离(状态栏的高度)
     */
    @TargetApi(KITKAT)
    public static void applyStatusBarMargin(Activity activity, View... views) {
        applyMargins(activity, true, false, false, views);
    }

    @TargetApi(KITKAT)
    public static void applyStatusBarMargin(Activity activity, boolean reallyUseReplaceInsteadOfAppend, View... views) {
        applyMargins(activity, true, false, reallyUseReplaceInsteadOfAppend, views);
    }

    /**
     * 为指定的View设置底部距离(NavigationBarHeight的高度)
     */
    @TargetApi(KITKAT)
    public static void applyNavigationMargin(Activity activity, View... views) {
        applyMargins(activity, false, true, false, views);
    }

    @TargetApi(KITKAT)
    public static void applyNavigationMargin(Activity activity, boolean reallyUseReplaceInsteadOfAppend, View... views) {
        applyMargins(activity, false, true, reallyUseReplaceInsteadOfAppend, views);
    }

    @TargetApi(KITKAT)
    private static void applyPaddings(Activity activity, boolean isNeedTop, boolean isNeedBottom, boolean reallyUseReplaceInsteadOfAppend, View... views) {
        if (views == null || views.length < 1) {
            return;
        }
        if (Build.VERSION.SDK_INT >= KITKAT) {
            int topPadding = isNeedTop ? getStatusBarHeight(activity) : 0;
            int bottomPadding = isNeedBottom ? getNavigationBarHeight(activity) : 0;
            for (View v : views) {
                if (v != null) {
                    setPaddings(v, 0, topPadding, 0, bottomPadding, reallyUseReplaceInsteadOfAppend);
                }
            }
        }
    }

    @TargetApi(KITKAT)
    public static void applyStatusAndNavigationPaddings(Activity activity, View... views) {
        applyPaddings(activity, true, true, false, views);
    }

    @TargetApi(KITKAT)
    public static void applyStatusAndNavigationPaddings(Activity activity, boolean reallyUseReplaceInsteadOfAppend, View... views) {
        applyPaddings(activity, true, true, reallyUseReplaceInsteadOfAppend, views);
    }

    /**
     * 为指定的View设置顶部距离(状态栏的高度)
     */
    @TargetApi(KITKAT)
    public static void applyStatusBarPadding(Activity activity, View... views) {
        applyPaddings(activity, true, false, false, views);
    }

    @TargetApi(KITKAT)
    public static void applyStatusBarPadding(Activity activity, boolean reallyUseReplaceInsteadOfAppend, View... views) {
        applyPaddings(activity, true, false, reallyUseReplaceInsteadOfAppend, views);
    }

    /**
     * 为指定的View设置底部距离(NavigationBarHeight的高度)
     */
    @TargetApi(KITKAT)
    public static void applyNavigationPadding(Activity activity, View... views) {
        applyPaddings(activity, false, true, false, views);
    }

    @TargetApi(KITKAT)
    public static void applyNavigationPadding(Activity activity, boolean reallyUseReplaceInsteadOfAppend, View... views) {
        applyPaddings(activity, false, true, reallyUseReplaceInsteadOfAppend, views);
    }

    /**
     * Below KitKat this returns 0. Otherwise it takes the top of the window's visible display
     * frame as the status bar height. Only when that is 0 does it fall back to reading the
     * framework's internal status_bar_height resource by reflection.
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= KITKAT) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusHeight = rect.top;
            if (0 == statusHeight) {
                try {
                    // The nested class holds resource id constants, so the field value is an id
                    // that getDimensionPixelSize turns into pixels; any failure is printed and the
                    // height stays 0.
                    Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                    Object dimens = dimenClass.newInstance();
                    int height = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimens).toString());
                    statusHeight = activity.getResources().getDimensionPixelSize(height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return statusHeight;
    }

    /**
     * 返回底部虚拟键盘NavigationBar的高度
     *
     * @param activity activity
     * @return int
     */
    private static int getNavigationBarHeight(Activity activity) {
        final Resources resources = activity.getResources();
        // The framework boolean config_showNavigationBar gives the default answer; if the resource
        // is absent, the id is 0 and the bar is assumed missing.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            //有虚拟按键
            hasNav = resources.getBoolean(id);
        }
        String sNavBarOverride = null;
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys system property, read through the hidden SystemProperties.get,
            // overrides that default: "1" turns the bar off, "0" turns it on, and any other value
            // or a reflection error keeps the resource answer.
            sNavBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The height is the framework navigation_bar_height dimension in pixels. It is 0 whenever
        // no bar is detected or the dimension is missing, and this method has no SDK check of its
        // own.
        if (hasNav) {
            int navigationBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (navigationBarHeightId > 0) {
                return resources.getDimensionPixelSize(navigationBarHeightId);
            }
        }
        return 0;
    }

    /**
     * 状态栏黑色模式 for MIUI and Meizu.
     *
     * @return The result if change is successful.
     */
    public static boolean setStatusBarDarkMode(Activity activity) {
        // Short-circuit: the second vendor path runs only when the first throws, and false means
        // neither API was found.
        return setMiuiDarkStatusBar(activity, true) || setMeizuDarkStatusBar(activity, true);
    }

    /**
     * 清除 MIUI 和 Flyme 设置深色模式结果
     */
    public static boolean clearStatusBarDarkMode(Activity activity) {
        // Clearing follows the same order, so a device that answers the first path never reaches
        // the second.
        return setMiuiDarkStatusBar(activity, false) || setMeizuDarkStatusBar(activity, false);
    }

    /**
     * 设置 MIUI 和 Flyme 的深色模式结果
     */
    private static boolean applyDarkStatusBar(Activity activity, boolean dark) {
        return setMiuiDarkStatusBar(activity, dark) || setMeizuDarkStatusBar(activity, dark);
    }

    /**
     * 状态栏黑色模式  for MIUI.
     *
     * @return The result if change is successful.
     * <p>
     * true:成功
     * false:失败。不支持
     */
    private static boolean setMiuiDarkStatusBar(Activity activity, boolean dark) {
        // Starts true and turns false on any reflection failure, so true means the vendor flag and
        // setExtraFlags both exist and the call went through.
        boolean result = true;
        Class<? extends Window> window = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method method = window.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask; passing the flag as the mask changes only
            // that bit, setting it for dark and clearing it with 0 otherwise.
            method.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 状态栏黑色模式 for Flyme.
     *
     * @return The result if change is successful.
     * <p>
     * true: 设置成功
     * false: 设置失败
     */
    private static boolean setMeizuDarkStatusBar(Activity activity, boolean dark) {
        // A null activity returns false before any reflection.
        if (activity == null) {
            return false;
        }

        boolean result = false;
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag constant is static, hence getInt(null), while meizuFlags is read from this
            // window's own params. Only the one bit is set or cleared, so other vendor flags
            // survive.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(params);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(params, value);
            // Editing the params field alone does not reach the window; setAttributes applies it,
            // and result becomes true only after that succeeds.
            activity.getWindow().setAttributes(params);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
