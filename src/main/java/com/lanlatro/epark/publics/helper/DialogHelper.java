package com.lanlatro.epark.publics.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.view.dialog.ProgressDialog;
import com.lanlatro.epark.util.ToastUtil;
import com.lanlatro.epark.view.MessageDialog;

/**
 * Dialogs of one screen: the loading indicator, error toasts, and the message dialogs behind the
 * LoadingView dialog methods.
 */
public class DialogHelper {

    /**
     * Reaction to a dialog button. Callers override onConfirm or onClick (the same role under two
     * names); the helper calls both.
     */
    public abstract static class DialogCallback {
        public void onConfirm() {
        }

        public void onClick() {
        }
    }

    private Activity activity;
    private ProgressDialog loading;
    private Dialog dialog;

    /**
     * The helper holds the activity until release; every dialog it creates belongs to that
     * activity.
     */
    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showLoading() {
        // release sets activity to null, so after it no loading dialog can be created.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // One ProgressDialog is made lazily and reused; each showLoading needs its own
        // dismissLoading for it to close.
        if (loading == null) {
            loading = new ProgressDialog(activity);
        }
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * Closes everything still shown; the helper is not used afterwards.
     */
    public void release() {
        // The loading dialog counts its shows, so it closes only when every show is matched.
        while (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Only a dialog registered with setDialog is closed here; those from createDialog or
        // showDialog are not kept.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        activity = null;
    }

    /**
     * A failed request: its message as a toast.
     */
    public void handleError(String msg) {
        // A null or empty message falls back to a generic network-error text.
        ToastUtil.show(activity, TextUtils.isEmpty(msg) ? "网络连接异常，请稍后重试" : msg);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Requests are made by the presenters; nothing in the app sends through the helper, so the
     * four sendRequest forms of LoadingView do nothing.
     */
    public void sendRequest(Object s, DialogCallback callback, DialogCallback errorCallBack, boolean isList, String eventId, String eventLabel) {
    }

    public void sendRequest(Object s, String method, DialogCallback callback, DialogCallback errorCallBack, boolean isList, String eventId, String eventLabel) {
    }

    public void sendRequest(Object s, String requestMethod, DialogCallback callback, boolean isList) {
    }

    public void sendRequest(Object s, String url, String requestMethod, DialogCallback callback, boolean isTrinity, boolean isList) {
    }

    /**
     * A message dialog: rightText (default "确定") confirms, leftText (default "取消") cancels;
     * each closes the dialog, then calls its callback if any. singleButton hides the cancel
     * button, html shows content as HTML, cancelOnTouchOutside lets a touch outside close it.
     */
    public MessageDialog createDialog(String content, final DialogCallback confirm, final DialogCallback cancel,
                                      boolean cancelable, String rightText, String leftText,
                                      boolean singleButton, boolean html, boolean cancelOnTouchOutside) {
        // Unlike showDialog this does not check activity, so callers must not use it after
        // release.
        final MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.setMessage(html ? Html.fromHtml(content) : content);
        messageDialog.setPositiveText(TextUtils.isEmpty(rightText) ? "确定" : rightText);
        messageDialog.setNegativeText(TextUtils.isEmpty(leftText) ? "取消" : leftText);
        messageDialog.setCancelable(cancelable);
        messageDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (singleButton) {
            // The cancel button is only hidden, so its listener below is still set but cannot be
            // pressed.
            messageDialog.findViewById(R.id.dialog_negative).setVisibility(View.GONE);
        }
        messageDialog.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed first, so the callback runs with this dialog already gone.
                messageDialog.dismiss();
                call(confirm);
            }
        });
        messageDialog.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                call(cancel);
            }
        });
        return messageDialog;
    }

    /**
     * Shows a message dialog with an optional title; without cancelText it has the confirm button
     * only.
     */
    public void showDialog(String msg, String title, DialogCallback confirm, DialogCallback cancel,
                           boolean cancelable, String okText, String cancelText) {
        if (activity == null) {
            return;
        }
        // Only a null cancelText gives one button; an empty one still shows cancel, labelled with
        // the default "取消".
        MessageDialog messageDialog = createDialog(msg, confirm, cancel, cancelable, okText, cancelText,
                cancelText == null, false, false);
        messageDialog.setTitleText(title);
        messageDialog.showDialog();
    }

    /**
     * Told after the logout, when the settings screen is already closing: a toast, since a
     * dialog could not stay on screen.
     */
    public static void showLogoutDialog(Context context) {
        ToastUtil.show(context, "您已退出登录");
    }

    /**
     * Both methods run, onConfirm first, so a callback overriding both reacts twice.
     */
    private static void call(DialogCallback callback) {
        if (callback != null) {
            callback.onConfirm();
            callback.onClick();
        }
    }
}
