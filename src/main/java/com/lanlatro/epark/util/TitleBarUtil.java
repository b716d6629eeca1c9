package com.lanlatro.epark.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanlatro.epark.http.mode.ResAppUpdate;
import com.lanlatro.epark.pub.xuzhou.R;

/**
 * Screen chrome helpers: the common title bar (head_title, back_btn), dialog widths, keyboard,
 * web view settings and the update download.
 */
public class TitleBarUtil {

    /**
     * Sets the title text and shows back_btn (or hides it when showBack is false); a tap on it goes
     * to listener, or finishes the activity when listener is null.
     */
    public static void initTitleBar(String title, final Activity activity, boolean showBack, View.OnClickListener listener) {
        // Each view is looked up and skipped when absent, so screens without the common bar can
        // call this.
        TextView titleView = activity.findViewById(R.id.head_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        View back = activity.findViewById(R.id.back_btn);
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            // The listener is attached even when back_btn is hidden, so showing the button later
            // keeps its action.
            back.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * This and the variants below are the same call with the back button shown, except setupTitle,
     * which passes showBack through.
     */
    public static void initTitleBar(String title, Activity activity, View.OnClickListener listener) {
        initTitleBar(title, activity, true, listener);
    }

    public static void initTitle(String title, Activity activity, View.OnClickListener listener) {
        initTitleBar(title, activity, true, listener);
    }

    public static void setupTitle(String title, Activity activity, boolean showBack, View.OnClickListener listener) {
        initTitleBar(title, activity, showBack, listener);
    }

    public static void setupTitleWithListener(String title, Activity activity, View.OnClickListener listener) {
        initTitleBar(title, activity, true, listener);
    }

    public static void setTitle(String title, Activity activity, View.OnClickListener listener) {
        initTitleBar(title, activity, true, listener);
    }

    public static void setButtonEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Makes root (a dialog's content) ratio of the screen width wide.
     */
    public static void setWidthRatio(Context context, double ratio, View root) {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // ratio is a fraction of the screen width. 0.8 on a screen 1080 pixels wide gives 864, and
        // the cast truncates.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
        // A view not yet attached has no params. The new ones use WRAP_CONTENT height, and
        // existing params keep their height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        root.setLayoutParams(params);
    }

    /**
     * Enables JavaScript and DOM storage, loads url (http:// is added when it has no scheme) and
     * returns the settings for further changes.
     */
    public static WebSettings setupWebView(WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(url.contains("://") ? url : "http://" + url);
        return settings;
    }

    public static void setViewDrawable(Activity activity, View view, int drawableId, Resources.Theme theme) {
        view.setBackgroundDrawable(ResourcesCompat.getDrawable(activity.getResources(), drawableId, theme));
    }

    /**
     * Hands the update package to the system download manager, which shows the progress in a
     * notification; nothing happens when the update has no address.
     */
    public static void download(ResAppUpdate update, Activity activity) {
        if (update == null || update.data == null || TextUtils.isEmpty(update.data.url)) {
            return;
        }
        Uri uri = Uri.parse(update.data.url);
        // The notification stays after the download completes. The id enqueue returns is dropped,
        // so nothing here follows the download or opens the file.
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "epark_update.apk");
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
