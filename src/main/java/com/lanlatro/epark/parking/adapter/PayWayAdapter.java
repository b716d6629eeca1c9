/*
 * Lists the configured payment methods that are visible in pay mode or recharge mode and marks one
 * of them as selected by its flag. In pay mode the selected row also shows the amount.
 * refreshDefaultPayWay picks the starting selection. It starts from the flag saved in the user
 * session and, when the Pay configuration forces a default or the saved flag is not valid, falls
 * back to the configured default and then to item 0 from getShowItem.
 */
package com.lanlatro.epark.parking.adapter;

import android.content.Context;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.configure.model.Pay;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.adapter.VisibleItemAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PayWayAdapter extends VisibleItemAdapter {

    /**
     * Fixed at construction; it decides visibility, which default applies, and whether the amount
     * view shows.
     */
    private final boolean recharge;

    private String amount;
    private String selectedFlag;

    public PayWayAdapter(Context context, List<ItemConfigure> list, boolean recharge) {
        super(context, list);

        this.recharge = recharge;
        // recharge is assigned before this call because refreshDefaultPayWay checks visibility,
        // which reads recharge.
        addItemViewDelegate(new PayWayItemDelegate());
        refreshDefaultPayWay();
    }

    public void refreshDefaultPayWay() {
        selectedFlag = UserSession.getInstance().getPayWayFlag();
        com.lanlatro.epark.configure.Configure configure = ConfigureManager.getConfigure();

        Pay payConfig = configure.getPay();
        // With no Pay configuration the saved flag is kept, even when it matches no visible item.
        if (payConfig != null) {
            if ((recharge ? payConfig.isForceDefaultRecharge() : payConfig.isForceDefaultPay())
                    || !hasValidSelection()) {
                selectedFlag = recharge ? payConfig.getDefaultRecharge() : payConfig.getDefaultPay();
                // Example: the saved flag "x" is not in the list and the configured default "y" is
                // hidden, so the selection becomes the flag of item 0 from getShowItem. With an
                // empty list the invalid flag stays.
                if (!hasValidSelection() && getListCount() > 0)
                    selectedFlag = getShowItem(0).getFlag();
            }
        }
    }

    @Override
    protected boolean isItemVisible(ItemConfigure model) {
        return model.isShow() && (recharge ? model.isShowRecharge() : model.isShowPay());
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Only stores the flag; rows are not redrawn here.
     */
    public void setSelectedFlag(String flag) {
        this.selectedFlag = flag;
    }

    public String getSelectedFlag() {
        return selectedFlag;
    }

    public boolean hasValidSelection() {
        // The flag is looked up in the full list, and then the item must also be visible, so a
        // matching but hidden method is not a valid selection.
        ItemConfigure payWay = ItemConfigure.findByFlag(getList(), getSelectedFlag());
        return payWay != null && isItemVisible(payWay);
    }

    private class PayWayItemDelegate implements ItemViewDelegate {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.trinity_item_pay_way;
        }

        private boolean isItemForViewType(ItemConfigure item, int position) {
            // Returns true for every item, so this one delegate draws every row.
            return true;
        }

        private void bindItem(ViewHolder holder, ItemConfigure item, int position) {
            holder.setText(R.id.item_pay_way_name, item.getName());
            holder.setImageResource(R.id.item_pay_way_icon, item.getIconRes());
            // 充值使用时不显示金额
            holder.setVisible(R.id.item_pay_way_amount, !recharge);
            if (getSelectedFlag() != null && getSelectedFlag().equals(item.getFlag())) {
                // Only the selected row shows the amount, and a null amount is shown as empty
                // text.
                holder.setText(R.id.item_pay_way_amount, amount != null ? amount : "");
                holder.setSelected(R.id.item_pay_way_image, true);
            } else {
                holder.setText(R.id.item_pay_way_amount, "");
                holder.setSelected(R.id.item_pay_way_image, false);
            }
        }

        @Override
        public void convert(ViewHolder holder, Object o, int position) {
            bindItem(holder, (ItemConfigure) o, position);
        }

        @Override
        public boolean isForViewType(Object o, int position) {
            return isItemForViewType((ItemConfigure) o, position);
        }
    }
}
