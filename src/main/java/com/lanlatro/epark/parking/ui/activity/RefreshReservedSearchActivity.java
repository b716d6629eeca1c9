/*
 * Loads the districts once after init and, for a logged-in user, the plates on every resume.
 * showStops flattens the districts into one list of rows, and the adapter reads the static
 * searchKeyword, which the search box updates. Tapping a group row toggles it, and tapping an
 * enabled section stores it as the adapter's selection and enables apply. Apply goes through the
 * login check to presenter.check. The answer arrives in showCheck, whose confirm calls apply with
 * the checked plate. showApplyResult then offers to open the records screen.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlatro.epark.http.mode.ResCarPlate;
import com.lanlatro.epark.parking.adapter.ReservedStopAdapter;
import com.lanlatro.epark.parking.contract.ReservedContract;
import com.lanlatro.epark.parking.entity.ResReservedApplyResultInfo;
import com.lanlatro.epark.parking.entity.ResReservedCheckInfo;
import com.lanlatro.epark.parking.entity.ResReservedStopInfo;
import com.lanlatro.epark.parking.model.ReservedModel;
import com.lanlatro.epark.parking.presenter.ReservedSearchPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.view.SimpleTextWatcher;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Berth reservation by section (main item "预约停车"): the districts with their sections, narrowed
 * by the typed keyword; a section with berths free and a plate chosen, the reservation is checked,
 * confirmed on its terms and applied for, and once made its record screen opens.
 */
public class RefreshReservedSearchActivity extends BasisActivity<ReservedSearchPresenter> implements ReservedContract.ISearchView {

    /**
     * Section name typed in the search; the reservable sections shown are those containing it.
     */
    public static String searchKeyword = "";

    private EditText searchEdit;
    private RadioGroup plateGroup;
    private Button applyButton;
    /**
     * Flat rows for the adapter: each district's header row followed by its sections.
     */
    private final List<ResReservedStopInfo> rows = new ArrayList<>();
    private ReservedStopAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reserved_search;
    }

    @Override
    public void initViews() {
        // The keyword is static, so it is reset here to keep an earlier visit's search from
        // filtering this one.
        searchKeyword = "";
        searchEdit = findViewById(R.id.et_reserved_search);
        plateGroup = findViewById(R.id.rg_reserved_plate);
        applyButton = findViewById(R.id.btn_reserved_apply);
        RecyclerView stopList = findViewById(R.id.rv_reserved_stop);
        stopList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReservedStopAdapter(this, rows);
        stopList.setAdapter(adapter);
        // Assigned here so that afterInit and onResume can call it.
        presenter = new ReservedSearchPresenter(this, this, new ReservedModel());
    }

    @Override
    protected void initListeners() {
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The adapter reads the static keyword while binding; notifyDataSetChanged
                // re-binds the rows, so the filter takes effect at once.
                searchKeyword = s.toString().trim();
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ResReservedStopInfo row = adapter.getItem(position);
                // Group rows expand or collapse; only enabled sections become the selection, and
                // disabled ones ignore the tap.
                if (row.isGroup()) {
                    adapter.toggle(row);
                } else if (row.isEnable()) {
                    // The selection is kept on the adapter; the apply click and showCheck read its
                    // sectionid from there.
                    adapter.selected = row;
                    applyButton.setEnabled(true);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is requested only when needLogin returns false; otherwise this click
                // does nothing more.
                if (!ActivityNavigator.needLogin(activity, 10)) {
                    // In this code the apply button is enabled only right after a section is
                    // selected and is disabled again in showStops along with clearing the
                    // selection.
                    presenter.check(adapter.selected.sectionid);
                }
            }
        });
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("预约停车", this, null);
    }

    @Override
    public void afterInit() {
        presenter.loadStops();
    }

    /**
     * The plates again each time the screen shows: after logging in or binding one, and with
     * their reservations.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Plates are requested only for a logged-in user; otherwise the plate group keeps whatever
        // it held.
        if (UserSession.getInstance().isLogin()) {
            presenter.loadPlates();
        }
    }

    /**
     * One district row, built here, before the district's sections, which the keyword filters.
     */
    @Override
    public void showStops(List<ResReservedStopInfo> areas) {
        rows.clear();
        // A null list is treated as empty, which leaves the rows cleared.
        for (ResReservedStopInfo area : areas == null ? new ArrayList<ResReservedStopInfo>() : areas) {
            rows.add(new ResReservedStopInfo(area.areaname, 1, 0));
            if (area.sectionlist != null) {
                for (ResReservedStopInfo section : area.sectionlist) {
                    // Sections are marked as child rows and set searchable; the header rows built
                    // above are not set searchable here.
                    section.setItemToChild();
                    section.searchable = true;
                    rows.add(section);
                }
            }
        }
        // A reload drops the selection and disables apply until a new section is picked.
        adapter.selected = null;
        applyButton.setEnabled(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * A choice per plate; those holding a reservation cannot be chosen, the first other one is.
     */
    @Override
    public void showPlates(List<ResCarPlate> plates) {
        // Clearing the check first means getCheckedRadioButtonId starts from -1 for the new
        // buttons, which lets the first-free test below work.
        plateGroup.clearCheck();
        plateGroup.removeAllViews();
        for (ResCarPlate plate : plates == null ? new ArrayList<ResCarPlate>() : plates) {
            RadioButton button = new RadioButton(this);
            // A generated id makes each button findable by check() and by findViewById in
            // showCheck.
            button.setId(View.generateViewId());
            // The tag holds the raw plate number; the visible text is formatted and may carry the
            // 已预约 suffix.
            button.setTag(plate.carnumber);
            button.setText(ActivityNavigator.formatCarNumber(plate.carnumber) + (plate.isReserved() ? "（已预约）" : ""));
            button.setEnabled(!plate.isReserved());
            plateGroup.addView(button);
            // The first free plate gets checked; for example, plates A (reserved), B and C leave A
            // disabled and B checked.
            if (!plate.isReserved() && plateGroup.getCheckedRadioButtonId() == -1) {
                plateGroup.check(button.getId());
            }
        }
    }

    @Override
    public void showCheck(ResReservedCheckInfo info) {
        // With no plate checked the id is -1, findViewById returns null, and the plate sent is an
        // empty string.
        View checked = plateGroup.findViewById(plateGroup.getCheckedRadioButtonId());
        final String plate = checked == null ? "" : (String) checked.getTag();
        // Plate and section are captured when the dialog opens, so confirming applies with those
        // values even if the screen's selection changes meanwhile.
        final String sectionId = adapter.selected.sectionid;
        showConfirmDialog(info.hint, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                presenter.apply(sectionId, plate);
            }
        }, null, true, "确认预约", "取消");
    }

    @Override
    public void showApplyResult(ResReservedApplyResultInfo info) {
        showTipDialog(info.sectionname + info.berthcode + "泊位为您保留至" + info.bookendtime, "预约成功", "查看预约",
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Opens the records screen and closes this one, so going back does not
                        // return to the search.
                        startActivity(new Intent(activity, RefreshReservedRecordActivity.class));
                        finish();
                    }
                }, false, false);
    }
}
