/*
 * Turns a response into a dialog chosen by res.code, but only when the tag equals
 * reservedApplyType. Codes "2" and "3" offer a button that opens a main item: arrears payment or
 * recharge. Code "4" shows a titled notice. Code "5" opens the plate-binding screen. Any other
 * code shows a plain tip. Every dialog goes through the LoadingView passed in, and each navigation
 * uses the passed Activity.
 */
package com.lanlatro.epark.publics.helper.mvp.handler;

import android.app.Activity;
import android.content.Intent;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.main.entity.MainItemInfo;
import com.lanlatro.epark.parking.ui.activity.BindCarPlateActivityNew;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.util.ActivityNavigator;

public class ReservedApplyHandler {

    public String reservedApplyType = "RESERVED_APPLY_TYPE";

    /**
     * Returns false on every path, whether or not the tag matched. When the tag matches, res is
     * read at once, so it must be non-null there.
     */
    public boolean handleResponse(final Activity activity, LoadingView view, ResBase res, String tag) {
        if (reservedApplyType.equals(tag)) {
            if ("2".equals(res.code)) {
                // 去补缴
                view.showConfirmDialog(res.msg, new DialogHelper.DialogCallback() {

                    @Override
                    public void onConfirm() {
                        // Only the "立即补缴" (pay now) button navigates; the cancel button gets a
                        // null callback.
                        ActivityNavigator.toMainItem(activity, MainItemInfo.MAIN_ITEM_TYPE_BACK);
                    }
                }, null, true, "立即补缴", "取消");
            } else if ("3".equals(res.code)) {
                // 去充值
                view.showConfirmDialog(res.msg, new DialogHelper.DialogCallback() {

                    @Override
                    public void onConfirm() {
                        ActivityNavigator.toMainItem(activity, MainItemInfo.MAIN_ITEM_TYPE_TO_RECHARGE);
                    }
                }, null, true, "立即充值", "取消");
            } else if ("4".equals(res.code)) {
                // Code "4" gets a dialog titled with R.string.warm_prompt, and its confirm
                // callback is empty.
                view.showTitleDialog(res.msg, activity.getString(R.string.warm_prompt), new DialogHelper.DialogCallback() {

                    @Override
                    public void onConfirm() {
                    }
                }, true);
            } else if ("5".equals(res.code)) {
                // 去绑车牌
                view.showConfirmDialog(res.msg, new DialogHelper.DialogCallback() {

                    @Override
                    public void onConfirm() {
                        // Opens the binding screen with a plain Intent instead of through
                        // ActivityNavigator.
                        activity.startActivity(new Intent(activity, BindCarPlateActivityNew.class));
                    }
                }, null, true, "去绑车牌", "取消");
            } else {
                // Any other code, including a null code, shows res.msg with a "确认" (confirm)
                // button and an empty callback.
                view.showTipDialog(res.msg, "",
                        "确认", new DialogHelper.DialogCallback() {

                            @Override
                            public void onConfirm() {
                            }
                        }, true, false);
            }
            return false;
        }
        return false;
    }
}
