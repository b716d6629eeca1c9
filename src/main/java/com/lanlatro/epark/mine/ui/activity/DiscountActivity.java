/*
 * PagedListActivity drives the paging and the list. This subclass gives the title, the
 * DiscountModel that fetches the pages, and the four texts of each row, shown through the base's
 * text adapter.
 */
package com.lanlatro.epark.mine.ui.activity;

import com.lanlatro.epark.mine.entity.ResDiscount;
import com.lanlatro.epark.mine.model.DiscountModel;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.lanlatro.epark.trinity.ui.PagedListActivity;
import com.lanlatro.epark.util.DateUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 停车减免: the parking discounts of the user, each with what it takes off and until when.
 */
public class DiscountActivity extends PagedListActivity<ResDiscount> {

    @Override
    protected String getTitleText() {
        return "停车减免";
    }

    @Override
    protected PagedDataModel createModel() {
        return new DiscountModel();
    }

    @Override
    protected MultiItemTypeAdapter<ResDiscount> createAdapter(List<ResDiscount> rows) {
        return textAdapter(rows);
    }

    @Override
    protected String[] rowTexts(ResDiscount discount) {
        // Four texts in a fixed order, with an empty second slot. The last one puts 有效期至 before
        // the formatted end time.
        return new String[]{discount.title, "", discount.content, "有效期至" + DateUtils.formatDate(discount.endtime)};
    }
}
