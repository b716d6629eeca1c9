package com.lanlatro.epark.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.lanlatro.epark.login.ui.activity.LoginActivity;
import com.lanlatro.epark.main.entity.MainItemInfo;
import com.lanlatro.epark.mine.ui.activity.WebViewActivity;
import com.lanlatro.epark.near.ui.activity.ParkingNearActivity;
import com.lanlatro.epark.parking.ui.activity.RechargeSubActivity;
import com.lanlatro.epark.parking.ui.activity.RecordActivity;
import com.lanlatro.epark.parking.ui.activity.RefreshReservedSearchActivity;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;
import com.lanlatro.epark.trinity.home.ui.activity.NewsActivity;
import com.lanlatro.epark.trinity.home.ui.activity.RoadParkingActivity;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's screens and keeps the list of open ones (from init on), so that flows can close
 * the screens between the main screen and the current one. Also the image-loader setup and a few
 * display helpers.
 */
public class ActivityNavigator {

    /**
     * Extra of the screens opened for a main item (MainItemInfo.MAIN_ITEM_TYPE_*).
     */
    public static final String EXTRA_TYPE = "type";

    /**
     * Every activity created since init, in creation order, so the newest is last. Entries leave
     * on destroy; screens created before init are never listed.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Set by onMainStart and cleared when that activity is destroyed. The finishing helpers spare
     * it.
     */
    private static Activity main;
    /**
     * The application whose callbacks are registered. It prevents a second tracker from recording
     * each screen twice.
     */
    private static Application tracked;

    /**
     * Callback of {@link #showDialog}; its call() runs on the button's tap.
     */
    public abstract static class DialogCallback extends DialogHelper.DialogCallback {
        /**
         * onConfirm forwards to call(), so a subclass implements only call().
         */
        public abstract void call();

        @Override
        public void onConfirm() {
            call();
        }
    }

    /**
     * Sets up the image loader and starts keeping the list of open screens; later calls for the same
     * application do nothing more.
     */
    public static void init(Application app) {
        // The image loader is initialised once per process, and a second init is skipped.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        // Compared by identity, so repeated calls with the same application register nothing more.
        if (tracked != app) {
            tracked = app;
            app.registerActivityLifecycleCallbacks(new Tracker());
        }
    }

    /*________________________ main screen and the stack ___________________________*/

    public static void startHome(Activity activity) {
        // Unlike openMain, no flags are set, so a new main screen goes on top of the stack.
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * Called by the main screen when it starts; the screen-closing helpers keep it.
     */
    public static void onMainStart(Activity activity) {
        // Only a reference; the tracker drops it when this activity is destroyed.
        main = activity;
    }

    /**
     * Brings the main screen back to the front, closing the screens above it (or starts it).
     */
    public static void openMain(Activity activity) {
        // CLEAR_TOP finishes the screens above an existing main screen. SINGLE_TOP delivers the
        // intent to it through onNewIntent instead of re-creating it.
        activity.startActivity(new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * Same as openMain.
     */
    public static void startMain(Activity activity) {
        openMain(activity);
    }

    /**
     * Same as openMain.
     */
    public static void backToMain(Activity activity) {
        openMain(activity);
    }

    /**
     * Closes every open screen but the main one.
     */
    public static void finishAll() {
        // Iterates over a copy, so the tracker removing entries cannot disturb the loop. When main
        // is null, every listed screen is closed.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != main) {
                activity.finish();
            }
        }
    }

    /**
     * Closes the screens between the main screen and the current (top) one.
     */
    public static void finishRecorded() {
        List<Activity> open = new ArrayList<>(activities);
        // Spares the last created entry. For example, [main, A, B, C] closes A and B. Math.max
        // keeps an empty list from giving a negative end index.
        for (Activity activity : open.subList(0, Math.max(0, open.size() - 1))) {
            if (activity != main) {
                activity.finish();
            }
        }
    }

    /**
     * Same as finishRecorded.
     */
    public static void finishActivities() {
        finishRecorded();
    }

    /**
     * Same as finishRecorded.
     */
    public static void clearActivityStack() {
        finishRecorded();
    }

    /**
     * Same as finishRecorded.
     */
    public static void resetState() {
        finishRecorded();
    }

    /*________________________ login gate ___________________________*/

    /**
     * True when nobody is logged in; the login screen is then opened for requestCode.
     */
    public static boolean needLogin(Activity activity, int requestCode) {
        // A logged-in user passes straight through, and nothing is started.
        if (UserSession.getInstance().isLogin()) {
            return false;
        }
        // The caller gets the login outcome in onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
        return true;
    }

    /**
     * Same as needLogin.
     */
    public static boolean toLoginIfNeeded(Activity activity, int requestCode) {
        return needLogin(activity, requestCode);
    }

    /**
     * Same as needLogin.
     */
    public static boolean intercept(Activity activity, int requestCode) {
        return needLogin(activity, requestCode);
    }

    /**
     * Same as needLogin.
     */
    public static boolean shouldFinish(Activity activity, int requestCode) {
        return needLogin(activity, requestCode);
    }

    /*________________________ screens ___________________________*/

    /**
     * Opens the screen of a main item: recharge, reservation, the car-life map, news, or (for the
     * record items) the records screen with the item in {@link #EXTRA_TYPE}.
     */
    public static void openMainItem(Activity activity, int type) {
        Class<?> target;
        // Both recharge items open one screen. Every type not listed, the record items among them,
        // falls to the records screen.
        switch (type) {
            case MainItemInfo.MAIN_ITEM_TYPE_RECHARGE:
            case MainItemInfo.MAIN_ITEM_TYPE_TO_RECHARGE:
                target = RechargeSubActivity.class;
                break;
            case MainItemInfo.MAIN_ITEM_TYPE_RESERVED_STOP:
                target = RefreshReservedSearchActivity.class;
                break;
            case MainItemInfo.MAIN_ITEM_TYPE_CAR_LIFE_SERVICE:
                target = ParkingNearActivity.class;
                break;
            case MainItemInfo.MAIN_ITEM_TYPE_NEWS:
                target = NewsActivity.class;
                break;
            default:
                target = RecordActivity.class;
                break;
        }
        // The type is put on every target, so one screen can serve several items.
        activity.startActivity(new Intent(activity, target).putExtra(EXTRA_TYPE, type));
    }

    public static void startMainItem(Activity activity, int type) {
        openMainItem(activity, type);
    }

    public static void toMainItem(Activity activity, int type) {
        openMainItem(activity, type);
    }

    /**
     * The map of places of the given main item (e.g. car-life services).
     */
    public static void openMap(Activity activity, int type) {
        // Same as openMainItem; for car-life services that opens the nearby map.
        openMainItem(activity, type);
    }

    /**
     * Road parking: buying or renewing time on a berth.
     */
    public static void openRoadParking(Context context) {
        context.startActivity(new Intent(context, RoadParkingActivity.class));
    }

    /**
     * Same as openRoadParking.
     */
    public static void toParkingOrders(Activity activity) {
        openRoadParking(activity);
    }

    /**
     * The promotion's page in the web view.
     */
    public static void toPromotion(Activity activity, ResPromotionEntity entity) {
        // entity must not be null; its url and title go straight into the extras.
        activity.startActivity(new Intent(activity, WebViewActivity.class)
                .putExtra(WebViewActivity.URL_KEY, entity.url)
                .putExtra(WebViewActivity.TITLE_KEY, entity.title));
    }

    public static void start(Activity activity, Class<?> target) {
        start(activity, target, null);
    }

    public static void start(Activity activity, Class<?> target, Bundle extras) {
        activity.startActivity(intent(activity, target, extras));
    }

    public static void launch(Activity activity, Class<?> target, Bundle extras) {
        start(activity, target, extras);
    }

    public static void startActivity(Activity activity, Class<?> target, Bundle extras) {
        start(activity, target, extras);
    }

    public static void startActivity(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        // With a request code this starts for a result.
        startForResult(activity, target, extras, requestCode);
    }

    public static void startForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        activity.startActivityForResult(intent(activity, target, extras), requestCode);
    }

    public static void startForResult(Fragment fragment, Class<?> target, int requestCode) {
        // The result comes back to the fragment. getActivity() supplies the intent's context, so
        // the fragment must be attached.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), target), requestCode);
    }

    private static Intent intent(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        // Null extras give a bare intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * A message dialog over activity; an empty button text means "确定" / "取消".
     */
    public static void showDialog(Activity activity, String msg, DialogCallback confirm, DialogCallback cancel,
                                  boolean cancelable, String confirmText, String cancelText) {
        // The title is always empty.
        new DialogHelper(activity).showDialog(msg, "", confirm, cancel, cancelable, confirmText, cancelText);
    }

    /*________________________ display ___________________________*/

    /**
     * A plate with a space after its region letters, e.g. "苏C12345" → "苏C 12345".
     */
    public static String formatCarNumber(String plate) {
        // Null gives "". Two characters or fewer come back unchanged, e.g. "苏C" stays "苏C".
        if (plate == null || plate.length() <= 2) {
            return plate == null ? "" : plate;
        }
        return plate.substring(0, 2) + " " + plate.substring(2);
    }

    /**
     * Shows the image file at path in view.
     */
    public static void loadImage(Activity activity, ImageView view, String path) {
        ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, view);
    }

    /**
     * Empties both the memory and the disk cache; context is not used.
     */
    public static void clearImageCache(Context context) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    private static class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Added on creation rather than start, so paused and stopped screens stay listed until
            // destroyed.
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            // Clearing main here keeps the finishing helpers from comparing against a destroyed
            // screen.
            if (activity == main) {
                main = null;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
