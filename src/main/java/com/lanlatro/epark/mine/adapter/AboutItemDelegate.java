/*
 * Renders every about-screen row whose flag is not ITEM_ABOUT_HEAD, the exact complement of the
 * head delegate's match. bindItem resets the dividers, arrow and name on each bind, then
 * bindDirection restyles the trailing text and adjusts the row for its flag. Holders are recycled,
 * so each bind first restores the default look and then applies the flag-specific changes.
 */
package com.lanlatro.epark.mine.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AboutItemDelegate extends ItemViewGridDelegate<ItemConfigure> {
    @Override
    public void convert(ViewHolder holder, ItemConfigure itemConfigure, int position) {
        bindItem(holder, itemConfigure, position);
    }

    @Override
    public int getSpanSize(int maxSpanCount, ItemConfigure itemConfigure, int position, int spanCount) {
        return resolveSpanSize(maxSpanCount, itemConfigure, position, spanCount);
    }

    @Override
    public boolean isForViewType(ItemConfigure itemConfigure, int position) {
        return isNotAboutHead(itemConfigure, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_about_common;
    }

    public boolean isNotAboutHead(ItemConfigure itemConfigure, int position) {
        return !"ITEM_ABOUT_HEAD".equals(itemConfigure.getFlag());
    }

    public void bindItem(ViewHolder holder, ItemConfigure itemConfigure, int position) {
        // The two dividers are mutually exclusive: separateDown true shows the space, and false
        // shows the line.
        holder.setVisible(R.id.item_divider_space, itemConfigure.isSeparateDown() ? View.VISIBLE : View.GONE);
        holder.setVisible(R.id.item_divider_line, !itemConfigure.isSeparateDown() ? View.VISIBLE : View.GONE);
        // Shown on every bind, so a holder whose arrow was hidden for a phone or website row gets
        // it back.
        holder.setVisible(R.id.item_about_arrow, View.VISIBLE);
        // A null name becomes an empty string. The application row overwrites this text later in
        // bindDirection.
        holder.setText(R.id.item_about_name, itemConfigure.getName() != null ? itemConfigure.getName() : "");
        bindDirection(holder, itemConfigure, position);
    }

    public int resolveSpanSize(int maxSpanCount, ItemConfigure itemConfigure, int position, int spanCount) {
        return itemConfigure.getSpanSize() > 0 ? itemConfigure.getSpanSize() : spanCount;
    }

    private void bindDirection(ViewHolder holder, ItemConfigure itemConfigure, int position) {
        String flag = itemConfigure.getFlag();
        TextView tvDirection = holder.getView(R.id.item_about_direction);
        // Size, color and text are reset first, so a recycled holder doesn't keep the theme color
        // or remark of an earlier phone or website row.
        tvDirection.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.getContext().getResources().getDimension(R.dimen.text_14));
        tvDirection.setTextColor(holder.getContext().getResources().getColor(R.color.text_04));
        tvDirection.setText("");
        // The flag must be non-null here, because switching on a null String throws
        // NullPointerException. Flags with no case, or with an empty case, keep the defaults set
        // above.
        switch (flag) {
            case "ITEM_ABOUT_MANUAL":
            case "ITEM_ABOUT_VERSION":
                break;
            case "ITEM_ABOUT_APPLICATION":
                // Replaces the name with the about_application string formatted with the app name.
                holder.setText(R.id.item_about_name, holder.getContext().getString(R.string.about_application, holder.getContext().getString(R.string.app_name)));
                break;
            case "ITEM_ABOUT_BUSINESS":
                break;
            case "ITEM_ABOUT_PHONE":
                // An empty or null remark leaves the arrow and blank trailing text. Otherwise the
                // arrow is hidden and the remark is shown in the theme color. The website case
                // below does the same.
                if (!TextUtils.isEmpty(itemConfigure.getRemark())) {
                    holder.setVisible(R.id.item_about_arrow, View.GONE);
                    tvDirection.setTextColor(holder.getContext().getResources().getColor(R.color.text_theme_01));
                    tvDirection.setText(itemConfigure.getRemark());
                }
                break;
            case "ITEM_ABOUT_WEBSITE":
                if (!TextUtils.isEmpty(itemConfigure.getRemark())) {
                    holder.setVisible(R.id.item_about_arrow, View.GONE);
                    tvDirection.setTextColor(holder.getContext().getResources().getColor(R.color.text_theme_01));
                    tvDirection.setText(itemConfigure.getRemark());
                }
                break;
            case "ITEM_ABOUT_WECHAT":
                break;
        }
    }
}
