/*
 * Lists the user's roadside stop records with pull-to-refresh and opens RecordRoadDetailActivity
 * for a tapped record. initData creates ListViewHelper and an ArrearsRecordPresenter backed by
 * StopRoadModel. initListeners attaches RoadRecordAdapter, connects the helper to the presenter
 * and makes the first load, whose rows replace recordList through the data callback. Long-press
 * deletion is registered only when ConfigureManager allows it. The list reloads on resume when
 * needRefresh is set, and whenever refreshList is called.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.lanlatro.epark.activity.adapter.RoadRecordAdapter;
import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.http.mode.StopRecodeInfoNew;
import com.lanlatro.epark.parking.model.StopRoadModel;
import com.lanlatro.epark.parking.pay.StopRecordContract;
import com.lanlatro.epark.parking.ui.activity.RecordRoadDetailActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.mvp.popup.PopupView;
import com.lanlatro.epark.publics.helper.mvp.presenter.ArrearsRecordPresenter;
import com.lanlatro.epark.publics.helper.mvp.view.ListViewHelper;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车记录
 */
public class RecordStopRoadFragment extends BasisFragment<ArrearsRecordPresenter> implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, StopRecordContract.Refreshable, LoadingView {
    private RoadRecordAdapter adapter;
    private List<StopRecodeInfoNew> recordList;
    /**
     * Static and public, so it is shared by every instance and can be set from outside; onResume
     * resets it before reloading, so one flag triggers one reload.
     */
    public static boolean needRefresh = false;
    private PopupView pageHelper;

    @BindView(R.id.stop_ptr_listview)
    PullToRefreshListView ptrListviewStop;
    @BindView(R.id.stopDetail_linear)
    ListNoDataView emptyView;
    private ListViewHelper listHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stoprecording_road;
    }

    @Override
    public void initData() {
        listHelper = new ListViewHelper<>(ptrListviewStop, this, emptyView);
        StopRoadModel model =new StopRoadModel();
        presenter = new ArrearsRecordPresenter<>(getActivity(), listHelper, model);
    }

    @Override
    protected void initListeners() {
        // Needs listHelper and presenter from initData, both of which are used further down.
        recordList = new ArrayList<>();
        adapter = new RoadRecordAdapter(getActivity(), recordList);
        ListView lvStop = ptrListviewStop.getRefreshableView();
        lvStop.setAdapter(adapter);
        lvStop.setOnItemClickListener(this);
        if (ConfigureManager.getSupport().isDeleteStopRecord()) {
            lvStop.setOnItemLongClickListener(this);
        }

        listHelper.setDataCallback(new ListViewHelper.ListDataCallback<StopRecodeInfoNew>() {
            @Override
            public void onDataLoaded(List<StopRecodeInfoNew> infos) {
                recordList.clear();
                recordList.addAll(infos);
                adapter.notifyDataSetChanged();
            }
        });

        listHelper.setPresenter(presenter);

        // The initial load sends null parameters with 1, while the resume reload sends 2.
        listHelper.loadData(null, 1);
    }

    @Override
    public void initViews(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            listHelper.loadData(null, 2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position is one higher than the recordList index, so the first record sits
        // at position 1.
        StopRecodeInfoNew stopBean = recordList.get(position - 1);
        Intent intent = new Intent(getActivity(), RecordRoadDetailActivity.class);
        intent.putExtra("stopOneBean", stopBean);
        startActivity(intent);
    }

    private void deleteRecord(String orderId) {
        listHelper.deleteRecord(orderId);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Consumes the long press by returning true. The deletion setting is checked again here,
        // although the listener is only set when deletion is enabled.
        StopRecodeInfoNew recordInfo = recordList.get(position - 1);
        if (ConfigureManager.getSupport().isDeleteStopRecord()){
            deleteRecord(recordInfo.orderid);
        }

        return true;
    }

    @Override
    public void refreshList() {
        // The null check covers calls that arrive before initData has created listHelper.
        if (listHelper != null) {
            listHelper.loadData(null, 1);
        }
    }

}
