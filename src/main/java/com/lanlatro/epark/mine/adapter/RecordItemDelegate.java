/*
 * Renders one invoice record row, chosen where isGroupItem is false. It shows creation time,
 * amount in yuan, order type with a monthly-card icon for month users, and the invoice state.
 */
package com.lanlatro.epark.mine.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lanlatro.epark.mine.entity.ResEleInvoiceRecordEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.MoneyFormatter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class RecordItemDelegate implements ItemViewDelegate<ResEleInvoiceRecordEntity> {
    @Override
    public void convert(ViewHolder holder, ResEleInvoiceRecordEntity resEleInvoiceRecordEntity, int position) {
        bindRecord(holder, resEleInvoiceRecordEntity, position);
    }

    @Override
    public boolean isForViewType(ResEleInvoiceRecordEntity resEleInvoiceRecordEntity, int position) {
        return isRecordItem(resEleInvoiceRecordEntity, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_electronic_invoice_record_child;
    }

    public boolean isRecordItem(ResEleInvoiceRecordEntity resEleInvoiceRecordEntity, int position) {
        return !resEleInvoiceRecordEntity.isGroupItem();
    }

    public void bindRecord(ViewHolder holder, ResEleInvoiceRecordEntity entity, int position) {
        holder.setText(R.id.tx_invoice_record_time,entity.createtime);
        // MoneyFormatter formats the amount, and the yuan character is appended to the result.
        holder.setText(R.id.tx_invoice_record_price,MoneyFormatter.formatMoney(entity.amount).concat("元"));
        TextView tvParkType = holder.getView(R.id.tx_invoice_record_park_type);//停车类型
        tvParkType.setText(entity.ordertypename);
        Drawable leftDrawable = null;
        if (entity.isMonthUser()) {
            // Bounds are set to the minimum size because setCompoundDrawables needs them to draw.
            Drawable drawable = tvParkType.getResources().getDrawable(R.drawable.pub_monthcard);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftDrawable = drawable;
        }
        // A null left drawable for non-month users clears any icon a recycled holder still shows.
        tvParkType.setCompoundDrawables(leftDrawable, null, null, null);
        TextView tvApplyState = holder.getView(R.id.tx_invoice_record_apply_state);//发票状态
        // The label is enabled exactly when isInvoiced is false, and its text comes from
        // invoicestatename.
        tvApplyState.setEnabled(!entity.isInvoiced());
        tvApplyState.setText(entity.invoicestatename);

    }

}
