package com.lanlatro.epark.parking.ui.activity;

import com.lanlatro.epark.parking.entity.ResRechargeRecord;
import com.lanlatro.epark.parking.model.RechargeRecordModel;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.lanlatro.epark.trinity.ui.PagedListActivity;
import com.lanlatro.epark.util.DateUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * Recharge details, opened from the wallet and recharge screens' "明细": each recharge with its
 * channel, amount, whether it was paid and its time; pulled down to refresh.
 */
public class RefreshRechargeActivity extends PagedListActivity<ResRechargeRecord> {

    @Override
    protected String getTitleText() {
        return "充值明细";
    }

    @Override
    protected PagedDataModel createModel() {
        // The model supplies the pages of records that the list loads and refreshes.
        return new RechargeRecordModel();
    }

    @Override
    protected MultiItemTypeAdapter<ResRechargeRecord> createAdapter(List<ResRechargeRecord> rows) {
        return textAdapter(rows);
    }

    @Override
    protected String[] rowTexts(ResRechargeRecord record) {
        // Only paystate "1" reads as paid. Any other value, null included, shows as unpaid. The
        // amount goes into rmb_zh as it arrives.
        return new String[]{record.paytypename + "充值", getString(R.string.rmb_zh, record.amount),
                "1".equals(record.paystate) ? "充值成功" : "未支付", DateUtils.formatTime(record.rechargetime)};
    }
}
