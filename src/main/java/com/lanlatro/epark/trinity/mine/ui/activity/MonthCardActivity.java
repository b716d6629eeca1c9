/*
 * Works in two modes, chosen once in afterInit from the "sectionid" extra. Without it, the latest
 * card is loaded and shown. With it, the application is sent first; showApplyResult may open
 * PaySubActivity and then reloads the page by the returned card id. showMonthCard switches between
 * the card layout and the empty layout. The two buttons lead to the section picker and to the
 * renewal list.
 */
package com.lanlatro.epark.trinity.mine.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.parking.ui.activity.PayActivity;
import com.lanlatro.epark.parking.ui.activity.PaySubActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.trinity.mine.contract.CardApplyContract;
import com.lanlatro.epark.trinity.mine.entity.ResCardApplyResult;
import com.lanlatro.epark.trinity.mine.entity.ResMonthCardInfo;
import com.lanlatro.epark.trinity.mine.model.MonthCardModel;
import com.lanlatro.epark.trinity.mine.presenter.CardApplyPresenter;
import com.lanlatro.epark.trinity.parking.ui.activity.MonthCardListActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * The user's month card, opened from the mine month card entry and after a card is paid. Opened
 * by MonthCardSectionActivity with "sectionid" and "carnumber" it first applies for that card and
 * opens the payment the answer asks for.
 */
public class MonthCardActivity extends BasisActivity<CardApplyPresenter>
        implements CardApplyContract.CardApplyView, View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.trinity_activity_month_card;
    }

    @Override
    public void initViews() {
        // Created in initViews so it exists before afterInit uses it.
        presenter = new CardApplyPresenter(this, this, new MonthCardModel());
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.month_card_apply).setOnClickListener(this);
        findViewById(R.id.month_card_renew).setOnClickListener(this);
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("我的月卡", this, null);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        String sectionId = getIntent().getStringExtra("sectionid");
        // TextUtils.isEmpty also covers a missing extra, which reads as null.
        if (TextUtils.isEmpty(sectionId)) {
            presenter.loadMonthCard(null);
        } else {
            // The plate is passed as received, together with the section id.
            presenter.applyCard(sectionId, getIntent().getStringExtra("carnumber"));
        }
    }

    @Override
    public void showMonthCard(ResMonthCardInfo monthCardInfo) {
        // A null or empty cardid shows the empty layout and hides the renew button, and nothing
        // else is filled in.
        boolean hasCard = !TextUtils.isEmpty(monthCardInfo.cardid);
        findViewById(R.id.month_card_layout).setVisibility(hasCard ? View.VISIBLE : View.GONE);
        findViewById(R.id.month_card_renew).setVisibility(hasCard ? View.VISIBLE : View.GONE);
        findViewById(R.id.month_card_empty).setVisibility(hasCard ? View.GONE : View.VISIBLE);
        if (!hasCard) {
            return;
        }
        ((TextView) findViewById(R.id.month_card_plate)).setText(monthCardInfo.carnumber);
        ((TextView) findViewById(R.id.month_card_range)).setText("适用范围：" + monthCardInfo.canname + " " + monthCardInfo.sectionname);
        ((TextView) findViewById(R.id.month_card_validity)).setText(TextUtils.isEmpty(monthCardInfo.endtime) ? "有效期：支付后生效"
                : "有效期：" + monthCardInfo.starttime + " 至 " + monthCardInfo.endtime);
        ((TextView) findViewById(R.id.month_card_state)).setText(monthCardInfo.statename);
    }

    /**
     * 申请结果：需要支付时进入支付页，页面显示所申请的月卡
     */
    @Override
    public void showApplyResult(ResCardApplyResult result) {
        if (result.isNeedPay()) {
            Intent intent = new Intent(this, PaySubActivity.class);
            intent.putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_7);
            // shouldpay is parsed with Double.parseDouble, so it has to hold a number. The pay
            // screen receives it as a double.
            intent.putExtra("should_pay_money", Double.parseDouble(result.shouldpay));
            intent.putExtra("order_address", result.address);
            intent.putExtra("month_card_id", result.cardid);
            startActivity(intent);
        } else {
            // With no payment needed, the answer's own message is shown instead.
            showMsg(result.msg);
        }
        // Runs whether or not payment opened, so this page shows the card just applied for, by its
        // id.
        presenter.loadMonthCard(result.cardid);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.month_card_apply) {
            // The picker starts this activity again with sectionid and carnumber, which switches
            // it into apply mode.
            startActivity(new Intent(this, MonthCardSectionActivity.class));
        } else if (v.getId() == R.id.month_card_renew) {
            startActivity(new Intent(this, MonthCardListActivity.class));
        }
    }
}
