/*
 * Lists the user's month cards in a ListView and hands a tapped card's id to the presenter to
 * start payment. initViews builds the presenter and a string adapter, and afterInit asks the
 * presenter to load the cards. The presenter answers through showMonthCards, which refills the
 * card list and the adapter's texts in the same order. A click picks its card from that list by
 * row position, so the two must stay in step.
 */
package com.lanlatro.epark.trinity.parking.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.trinity.mine.contract.MonthCardListContract;
import com.lanlatro.epark.trinity.mine.entity.ResMonthCardInfo;
import com.lanlatro.epark.trinity.mine.model.MonthCardModel;
import com.lanlatro.epark.trinity.mine.presenter.MonthCardListPresenter;
import com.lanlatro.epark.util.TitleBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Month card products: the user's cards, an unpaid one to buy and the others to renew. A tap asks
 * the amount and opens the payment; a paid card comes back here.
 */
public class MonthCardListActivity extends BasisActivity<MonthCardListPresenter>
        implements MonthCardListContract.MonthCardListView {

    /**
     * Holds the cards in the same order as the adapter's rows, so a click position indexes
     * straight into it.
     */
    private final List<ResMonthCardInfo> cards = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.trinity_activity_month_card_list;
    }

    @Override
    public void initViews() {
        presenter = new MonthCardListPresenter(this, this, new MonthCardModel());
        adapter = new ArrayAdapter<>(this, R.layout.trinity_item_card_section_common, R.id.item_card_section_text);
        ((ListView) findViewById(R.id.month_card_list)).setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        ((ListView) findViewById(R.id.month_card_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid here because showMonthCards adds exactly one row per entry
                // of cards.
                presenter.payMonthCard(cards.get(position).cardid);
            }
        });
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("包月产品", this, null);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        presenter.loadMonthCards();
    }

    /**
     * 显示包月产品列表
     */
    @Override
    public void showMonthCards(List<ResMonthCardInfo> list) {
        // Both lists are emptied first, so a reload replaces the rows instead of appending to
        // them. A null list leaves the screen empty.
        cards.clear();
        adapter.clear();
        if (list != null) {
            cards.addAll(list);
        }
        for (ResMonthCardInfo card : cards) {
            // A card with no end time is shown as waiting for payment, and one with an end time as
            // renewable until that date. For example, section "A区", plate "苏C12345" and no end
            // time gives "A区 苏C12345  待支付，点击办理".
            adapter.add(card.sectionname + " " + card.carnumber + (TextUtils.isEmpty(card.endtime)
                    ? "  待支付，点击办理" : "  有效期至" + card.endtime + "，点击续费"));
        }
    }
}
