/*
 * Reads the category passed as the Serializable "entity" extra, titles the screen with its
 * paraname and asks LifeDetailPresenter for that category's shops. The presenter answers through
 * showLifeDetail or showError. The shops list is owned here and shared by reference with
 * CarLifeDetailAdapter, so results are written into it in place and the adapter is then notified.
 * initData relies on presenter having been set by initViews.
 */
package com.lanlatro.epark.parking.ui.activity.zz;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanlatro.epark.parking.adapter.rv.a.CarLifeDetailAdapter;
import com.lanlatro.epark.parking.contract.LifeDetailContract;
import com.lanlatro.epark.parking.entity.ResCarLifeDetailtInfo;
import com.lanlatro.epark.parking.entity.ResCarLifeListInfo;
import com.lanlatro.epark.parking.model.LifeDetailService;
import com.lanlatro.epark.parking.pay.LifeDetailPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The shops of one car-life category ("entity", a ResCarLifeListInfo from the service tab).
 */
public class RefreshCarLifeOneListActivity extends BasisActivity<LifeDetailPresenter> implements LifeDetailContract.IView {

    /**
     * Handed to the adapter by reference and never reassigned, only cleared and refilled.
     */
    private final List<ResCarLifeDetailtInfo> shops = new ArrayList<>();
    private CarLifeDetailAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_life_list;
    }

    @Override
    public void initViews() {
        // The activity serves as both the context and the view of the presenter.
        presenter = new LifeDetailPresenter(this, this, new LifeDetailService());
        RecyclerView list = findViewById(R.id.rv_car_life);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CarLifeDetailAdapter(this, shops);
        list.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        // Precondition: the starter must put a ResCarLifeListInfo under "entity", because the cast
        // and the paraname read depend on it.
        ResCarLifeListInfo category = (ResCarLifeListInfo) getIntent().getSerializableExtra("entity");
        TitleBarUtil.initTitle(category.paraname, this, null);
        // The category's value is its id on the server.
        presenter.loadLifeDetail(String.valueOf(category.paravalue));
    }

    @Override
    public void showLifeDetail(ResCarLifeDetailtInfo info) {
        // Results replace the old ones rather than being appended; a null data field leaves the
        // list empty.
        shops.clear();
        if (info.data != null) {
            shops.addAll(info.data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        showMsg(msg);
    }
}
