/*
 * Lists the user's bound plates and lets the user add or remove one through CarPlatePresenter. The
 * plates list backs the adapter, so showPlates refills it in place and notifies. A tap checks the
 * typed plate and asks the presenter to verify it, and a long press asks for confirmation before
 * unbinding. When the verification screen returns RESULT_CODE_VERIFY under REQUEST_VERIFY, the
 * list reloads and the inputs clear.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlatro.epark.activity.adapter.CarPlateAdapter;
import com.lanlatro.epark.http.mode.ResCarPlate;
import com.lanlatro.epark.parking.contract.CarPlateContract;
import com.lanlatro.epark.parking.model.CarPlateService;
import com.lanlatro.epark.parking.pay.CarPlatePresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.util.TitleBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bound plates: binds a typed plate (through verification when the server asks for it)
 * and unbinds one on a long press.
 */
public class BindCarPlateActivityNew extends BasisActivity<CarPlatePresenter> implements CarPlateContract.IView,
        View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Request code of the verification screen, opened by the presenter.
     */
    private static final int REQUEST_VERIFY = 7;

    /**
     * The adapter keeps this same list, so it is only cleared and refilled, never replaced.
     */
    private final List<ResCarPlate> plates = new ArrayList<>();
    private CarPlateAdapter adapter;
    private ListView listView;
    private EditText etPlate;
    private CheckBox cbEnergy;
    private TextView btnAdd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_car_plate;
    }

    @Override
    public void initViews() {
        // The presenter is created here, before initData calls loadPlates on it.
        presenter = new CarPlatePresenter(this, this, new CarPlateService());
        listView = findViewById(R.id.lv_car_plates);
        etPlate = findViewById(R.id.et_car_plate);
        cbEnergy = findViewById(R.id.cb_energy_car);
        btnAdd = findViewById(R.id.btn_add_plate);
        adapter = new CarPlateAdapter(this, plates);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        btnAdd.setOnClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("绑定车牌", this, null);
        presenter.loadPlates();
    }

    @Override
    public void onClick(View v) {
        // The input is trimmed and upper-cased, so " ab12345 " is checked as "AB12345".
        String plate = etPlate.getText().toString().trim().toUpperCase();
        // Only the length is checked here: seven characters pass, and six are refused with a
        // toast.
        if (plate.length() < 7) {
            showToast("请输入正确的车牌号");
            return;
        }
        presenter.verifyPlate(plate, cbEnergy.isChecked());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The plate is read now and kept final for the dialog callback, which runs later.
        final String plate = plates.get(position).carnumber;
        showConfirmDialog("确定解绑车牌" + plate + "？", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                presenter.deletePlate(plate);
            }
        }, null, true, "解绑", "取消");
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VERIFY && resultCode == VeriCarPlateActivity.RESULT_CODE_VERIFY) {
            presenter.loadPlates();
            // Clears the inputs, because the plate typed earlier is now bound.
            onPlateAdded();
        }
    }

    @Override
    public void setHasData(boolean hasData) {
        // With no plates the list is hidden (GONE), not only emptied.
        listView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPlates(List<ResCarPlate> list) {
        // The old entries are dropped before the new ones are added, and then the adapter redraws.
        plates.clear();
        plates.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * No more plates can be added once the limit is reached.
     */
    @Override
    public void setMaxCount(int maxCount, boolean reached) {
        // reached disables the add button, and only a later call with reached false enables it
        // again.
        btnAdd.setEnabled(!reached);
        // A maxCount of zero or less leaves the count text as it was.
        if (maxCount > 0) {
            ((TextView) findViewById(R.id.tx_plate_count)).setText("最多可绑定" + maxCount + "个车牌");
        }
    }

    @Override
    public void onPlateAdded() {
        etPlate.setText("");
        cbEnergy.setChecked(false);
    }
}
