/*
 * Screen contract on top of BaseView that BasisActivity and BasisFragment implement. It has four
 * sendRequest overloads for issuing requests with callbacks, plus the dialog and toast calls
 * below. Both bases forward every method to a DialogHelper.
 */
package com.lanlatro.epark.publics.contract;

import com.synedex.ecarnetwork.interfaces.view.BaseView;
import com.lanlatro.epark.publics.helper.DialogHelper;

public interface LoadingView extends BaseView {

    void sendRequest(Object s, String requestMethod,DialogHelper.DialogCallback callback,boolean isList);

    /**
     * Both bases name these two strings url and requestMethod when they pass them on, so the one
     * called requestMethod here fills the URL slot.
     */
    void sendRequest(Object s,String requestMethod,String method,DialogHelper.DialogCallback callback,boolean isTrinity,boolean isList);

    void sendRequest(Object s, DialogHelper.DialogCallback callback, DialogHelper.DialogCallback errorCallBack, boolean isList, String eventId, String eventLabel);

    /**
     * The string after s is named method in BasisActivity and url in BasisFragment; both forward
     * it unchanged.
     */
    void sendRequest(Object s, String method, DialogHelper.DialogCallback callback, DialogHelper.DialogCallback errorCallBack,
                     boolean isList, String eventId, String eventLabel);

    /*
     * Message dialogs and toasts, shown through the screen's DialogHelper. Without a cancel text a
     * dialog has its confirm button only; empty button texts mean "确定" / "取消".
     */

    void showConfirmDialog(String msg, DialogHelper.DialogCallback confirm, DialogHelper.DialogCallback cancel,
                           boolean cancelable, String confirmText, String cancelText);

    void showConfirmDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable);

    void showConfirmDialog(String msg, String title, DialogHelper.DialogCallback confirm, DialogHelper.DialogCallback cancel,
                           boolean cancelable, String confirmText, String cancelText);

    void showTitleDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable);

    /**
     * showCancel decides whether the bases pass an empty or a null cancel text.
     */
    void showTipDialog(String msg, String title, String buttonText, DialogHelper.DialogCallback confirm,
                       boolean cancelable, boolean showCancel);

    void showAlertDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable);

    void showDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable);

    void showDialog(String msg, DialogHelper.DialogCallback confirm, DialogHelper.DialogCallback cancel,
                    boolean cancelable, String confirmText, String cancelText);

    void showMsgDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable);

    /**
     * In each base, both toast calls end in the same showMsg.
     */
    void showToast(String msg);

    void showMessage(String msg);
}
