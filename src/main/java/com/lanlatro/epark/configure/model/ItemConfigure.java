/*
 * Maps a configured item's flag string to a drawable or mipmap resource for its icon. It also
 * looks up an item by flag within a list. Tabs, home shortcuts, mine-page entries and payment
 * methods all share this one flag namespace, and several flags resolve to the same icon.
 */
package com.lanlatro.epark.configure.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanlatro.epark.configure.dto.ItemDto;
import com.lanlatro.epark.pub.xuzhou.R;

import java.util.List;


public class ItemConfigure extends ItemDto {

    @DrawableRes
    public int getIconRes() {
        // Stays 0 for a null flag or any flag not listed below. Android never assigns 0 as a
        // resource id, so callers can test for it.
        int iconRes = 0;

        String flag = getFlag();

        if (flag != null) {
            switch (flag) {

                case "TAB_MAIN_HOME":
                    iconRes = R.drawable.home_label_home_selector;
                    break;

                // Both flags share one selector icon.
                case "TAB_MAIN_NEAR":
                case "TAB_MAIN_SERVICE":
                    iconRes = R.drawable.home_label_near_selector;
                    break;

                case "TAB_MAIN_MINE":
                    iconRes = R.drawable.home_label_mine_selector;
                    break;


                case "ITEM_HOME_QUICK_RECHARGE":
                    iconRes = R.mipmap.home_recharge_ic;
                    break;

                case "ITEM_HOME_PARK_RECORD":
                    iconRes = R.mipmap.home_order_ic;
                    break;

                case "ITEM_HOME_PAYMENT_ARREARS":
                    iconRes = R.mipmap.home_payback_ic;
                    break;

                case "ITEM_HOME_PAYMENT_OTHERS":
                    iconRes = R.mipmap.home_topay_ic;
                    break;

                case "ITEM_HOME_PAYMENT_RECORD":
                    iconRes = R.mipmap.home_paymentrecord_ic;
                    break;

                case "ITEM_HOME_ARREARS_RECORD":
                    iconRes = R.mipmap.home_bujiao_ic;
                    break;

                // Uses the same icon as ITEM_HOME_PAYMENT_OTHERS.
                case "ITEM_HOME_PARK_RESERVED":
                    iconRes = R.mipmap.home_topay_ic;
                    break;

                case "ITEM_HOME_MONTH_CARD":
                    iconRes = R.mipmap.home_banliyuka_ic;
                    break;

                case "ITEM_HOME_MORROW_RESERVED":
                    iconRes = R.mipmap.home_yuyue_ic;
                    break;

                case "ITEM_HOME_MERCHANT_SERVICES":
                    iconRes = R.mipmap.home_merchants_ic;
                    break;

                case "ITEM_MINE_WALLET":
                    iconRes = R.mipmap.mine_wallet_icon;
                    break;

                case "ITEM_MINE_MONTH_CARD":
                    iconRes = R.mipmap.mine_yk_icon;
                    break;

                case "ITEM_MINE_COUPON":
                    iconRes = R.mipmap.mine_coupon_icon;
                    break;

                case "ITEM_MINE_DISCOUNT":
                    iconRes = R.mipmap.mine_discount_icon;
                    break;

                case "ITEM_MINE_INTEGRAL":
                    iconRes = R.mipmap.mine_integral_icon;
                    break;

                case "ITEM_MINE_BIND_PLATES":
                    iconRes = R.mipmap.mine_bind_icon;
                    break;

                case "ITEM_MINE_INVOICE":
                    iconRes = R.mipmap.mine_invoice_icon;
                    break;

                case "ITEM_MINE_INVOICE_APPLY":
                    iconRes = R.mipmap.mine_fpsl_icon;
                    break;

                case "ITEM_MINE_PARK_RECORD":
                    iconRes = R.mipmap.mine_parkingrecords_icon;
                    break;

                // Uses the same icon as ITEM_MINE_PARK_RECORD.
                case "ITEM_MINE_RESERVED_RECORD":
                    iconRes = R.mipmap.mine_parkingrecords_icon;
                    break;

                case "ITEM_MINE_OFFLINE_MAP":
                    iconRes = R.mipmap.mine_offlinemap_icon;
                    break;

                case "ITEM_MINE_FEEDBACK":
                    iconRes = R.mipmap.mine_opinion_icon;
                    break;

                case "ITEM_MINE_ABOUT_US":
                    iconRes = R.mipmap.mine_about_icon;
                    break;

                case "ITEM_MINE_SETTING":
                    iconRes = R.mipmap.mine_setup_icon;
                    break;


                case "ITEM_PAY_ALIPAY":
                    iconRes = R.mipmap.public_pay_zhifubao_ic;
                    break;

                case "ITEM_PAY_WECHAT":
                    iconRes = R.mipmap.public_pay_wechat_icon;
                    break;

                case "ITEM_PAY_CCB":
                    iconRes = com.lanlatro.epark.pub.xuzhou.R.drawable.icon_pay_ccb;
                    break;

                case "ITEM_PAY_ICBC":
                    iconRes = R.mipmap.public_pay_gongshang_ic;
                    break;

                case "ITEM_PAY_XACBANK":
                    // This entry, like CCB and the tab entries, points to a drawable rather than a
                    // mipmap.
                    iconRes = R.drawable.public_pay_xianyinhang_ic;
                    break;

                case "ITEM_PAY_CMB":
                    iconRes = R.mipmap.pub_payment_ic_zhaohang;
                    break;

            }
        }

        return iconRes;
    }


    /**
     * Returns the first item whose flag equals the given flag, so with duplicates the earliest
     * wins. It returns null for a null or empty list, a null or empty flag, or no match. Items
     * with a null flag never match, because flag.equals(null) is false.
     */
    @Nullable
    public static ItemConfigure findByFlag(List<ItemConfigure> itemConfigures, String flag) {
        ItemConfigure itemConfigure = null;

        if (itemConfigures != null && !itemConfigures.isEmpty() && !TextUtils.isEmpty(flag)) {

            for (int i = 0; i < itemConfigures.size(); i++) {
                ItemConfigure candidate = itemConfigures.get(i);
                String candidateFlag = candidate.getFlag();
                if (flag.equals(candidateFlag)) {
                    itemConfigure = candidate;
                    break;
                }
            }
        }

        return itemConfigure;
    }
}
