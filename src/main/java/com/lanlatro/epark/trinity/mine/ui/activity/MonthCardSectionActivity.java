/*
 * The user picks an area, then one of its sections, then a plate, using three lists whose adapters
 * keep their own selection. Sections and cars load at the same time, and either may arrive first.
 * Picking an area reloads the section adapter from that area's sectionlist. Every change rewrites
 * the summary line, which tolerates any part being unpicked. Apply checks the section and the
 * plate, then hands both to MonthCardActivity, which does the applying.
 */
package com.lanlatro.epark.trinity.mine.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlatro.epark.http.mode.trinity.BindCarInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.trinity.mine.adapter.MonthCardAreaAdapter;
import com.lanlatro.epark.trinity.mine.adapter.MonthCardPlateAdapter;
import com.lanlatro.epark.trinity.mine.adapter.MonthCardSectionAdapter;
import com.lanlatro.epark.trinity.mine.contract.CardSectionContract;
import com.lanlatro.epark.trinity.mine.entity.ReCardSectionInfo;
import com.lanlatro.epark.trinity.mine.entity.ReCardSectionList;
import com.lanlatro.epark.trinity.mine.entity.ResCardSectionModel;
import com.lanlatro.epark.trinity.mine.model.MonthCardModel;
import com.lanlatro.epark.trinity.mine.presenter.CardSectionPresenter;
import com.lanlatro.epark.util.TitleBarUtil;

import java.util.List;

/**
 * Month card application, opened from the home month card shortcut: the user picks an area, one
 * of its sections and a plate; 我的月卡 then applies for the card and asks for its payment.
 */
public class MonthCardSectionActivity extends BasisActivity<CardSectionPresenter>
        implements CardSectionContract.CardSectionView {

    /**
     * Created with the activity, so they exist before initViews attaches them and before any load
     * returns.
     */
    private final MonthCardAreaAdapter areaAdapter = new MonthCardAreaAdapter();
    private final MonthCardSectionAdapter sectionAdapter = new MonthCardSectionAdapter();
    private final MonthCardPlateAdapter plateAdapter = new MonthCardPlateAdapter();
    private TextView choiceView;

    @Override
    public int getLayoutId() {
        return R.layout.trinity_activity_month_card_section;
    }

    @Override
    public void initViews() {
        presenter = new CardSectionPresenter(this, this, new MonthCardModel());
        choiceView = findViewById(R.id.card_choice);
        ((ListView) findViewById(R.id.card_area_list)).setAdapter(areaAdapter);
        ((ListView) findViewById(R.id.card_section_list)).setAdapter(sectionAdapter);
        ((ListView) findViewById(R.id.card_plate_list)).setAdapter(plateAdapter);
    }

    @Override
    protected void initListeners() {
        ((ListView) findViewById(R.id.card_area_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The section list is replaced with the picked area's sections, so sections only
                // ever come from a chosen area.
                areaAdapter.selectItem(position);
                sectionAdapter.setSections(areaAdapter.getSelectedItem().sectionlist);
                showChoice();
            }
        });
        ((ListView) findViewById(R.id.card_section_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sectionAdapter.selectItem(position);
                showChoice();
            }
        });
        ((ListView) findViewById(R.id.card_plate_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                plateAdapter.selectItem(position);
                showChoice();
            }
        });
        // Only apply leaves this screen; picking items only updates the summary.
        findViewById(R.id.card_apply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("月卡办理", this, null);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Both requests start together, and their results update the screen independently.
        presenter.loadSections();
        presenter.loadCars();
    }

    /**
     * 显示购卡范围
     */
    @Override
    public void showSection(ResCardSectionModel resCardSectionModel) {
        areaAdapter.setSections(resCardSectionModel.data);
        // New area data empties the section list until an area is picked.
        sectionAdapter.setSections(null);
        showChoice();
    }

    @Override
    public void showCars(List<BindCarInfo> cars) {
        // Any plate chosen so far shows up in the summary right away.
        plateAdapter.setPlates(cars);
        showChoice();
    }

    private void showChoice() {
        ReCardSectionList area = areaAdapter.getSelectedItem();
        ReCardSectionInfo section = sectionAdapter.getSelectedItem();
        BindCarInfo car = plateAdapter.getSelectedItem();
        // Each unpicked part becomes "", but its separating space stays. For example, an area and
        // a plate with no section give "已选：<area>  <plate>" with two spaces between them.
        choiceView.setText("已选：" + (area != null ? area.canname : "") + " " + (section != null ? section.sectionname : "")
                + " " + (car != null ? car.getCarnumber() : ""));
    }

    /**
     * The area is not checked on its own: a section can only be picked after an area has filled
     * the list.
     */
    private void apply() {
        ReCardSectionInfo section = sectionAdapter.getSelectedItem();
        BindCarInfo car = plateAdapter.getSelectedItem();
        if (section == null) {
            showMsg("请选择路段");
            return;
        }
        if (car == null) {
            showMsg("请选择车牌");
            return;
        }
        // Only the ids are passed; MonthCardActivity sends the application and handles payment.
        Intent intent = new Intent(this, MonthCardActivity.class);
        intent.putExtra("sectionid", section.sectionid);
        intent.putExtra("carnumber", car.getCarnumber());
        startActivity(intent);
    }
}
