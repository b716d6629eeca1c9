/*
 * Renders invoice rows (items whose isMonthGroup is false) with pay time, location, park type,
 * price and selection state. Monthly-card users get a card icon beside the park type and only the
 * section name. Other users get the section name joined with a berth code or a car number.
 */
package com.lanlatro.epark.mine.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.mine.entity.ResElectronicInvoiceEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.MoneyFormatter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InvoiceItemDelegate implements ItemViewDelegate<ResElectronicInvoiceEntity> {
    @Override
    public void convert(ViewHolder holder, ResElectronicInvoiceEntity resElectronicInvoiceEntity, int position) {
        bindInvoice(holder, resElectronicInvoiceEntity, position);
    }

    @Override
    public boolean isForViewType(ResElectronicInvoiceEntity resElectronicInvoiceEntity, int position) {
        return isInvoiceItem(resElectronicInvoiceEntity, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_electronic_invoice_area_child;
    }

    public boolean isInvoiceItem(ResElectronicInvoiceEntity resElectronicInvoiceEntity, int position) {
        return !resElectronicInvoiceEntity.isMonthGroup();
    }

    public void bindInvoice(ViewHolder holder, ResElectronicInvoiceEntity entity, int position) {
        holder.setText(R.id.tx_invoice_time, entity.paytime);
        TextView tvParkAddressOrCar = holder.getView(R.id.tx_invoice_address);
        TextView tvParkType = holder.getView(R.id.tx_invoice_park_type);
        Drawable leftDrawable = null;
        if (entity.isMonthUser()) {
            // Monthly users show only the section name, and the line is hidden entirely when that
            // name is empty or null.
            if (TextUtils.isEmpty(entity.sectionname)) {
                tvParkAddressOrCar.setVisibility(View.GONE);
            } else {
                tvParkAddressOrCar.setVisibility(View.VISIBLE);
                tvParkAddressOrCar.setText(entity.sectionname);
            }
            Drawable drawable = tvParkType.getResources().getDrawable(R.drawable.pub_monthcard);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftDrawable = drawable;
        } else {
            tvParkAddressOrCar.setVisibility(View.VISIBLE);
            // Berth code takes precedence over car number, joined with two spaces. Section A with
            // berth 012 gives "A  012". An empty section with only plate P gives "  P", keeping
            // the leading spaces.
            String address = TextUtils.isEmpty(entity.sectionname) ? "" : entity.sectionname;
            if (!TextUtils.isEmpty(entity.berthcode)) {
                address = address + "  " + entity.berthcode;
            } else if (!TextUtils.isEmpty(entity.carnumber)) {
                address = address + "  " + entity.carnumber;
            }
            tvParkAddressOrCar.setText(address);
        }
        // leftDrawable stays null for other users, which clears an icon left on a recycled holder.
        tvParkType.setCompoundDrawables(leftDrawable, null, null, null);
        tvParkType.setText(entity.parktype);
        holder.setText(R.id.tx_invoice_park_price, MoneyFormatter.formatMoney(entity.actualpay).concat("元"));
        // The checkbox look comes from the view's selected state, which mirrors the entity's
        // isSelect flag.
        holder.getView(R.id.cb_invoice_area_child).setSelected(entity.isSelect());
        holder.getView(R.id.rl_invoice_item_cb);
    }

    public String formatTime(long timestamp) {
        Date date = new Date(timestamp);
        // The pattern gives year.month.day, the full weekday name in the default locale, then
        // 24-hour hours and minutes separated by a dot, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd EEEE HH.mm");
        return sdf.format(date);
    }

    public static String getWeekdayName(Date date) {
        String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int index = dayOfWeek - 1; // Calendar.DAY_OF_WEEK 返回 1-7（周日为1）
        // DAY_OF_WEEK 1–7 gives index 0–6, so Monday (2) maps to index 1. The fallback to 0
        // applies only to a negative index.
        return weekdays[index >= 0 ? index : 0];
    }

}
