/*
 * Lists charge records in a pull-to-refresh list, opens a detail screen on tap and, when the
 * configuration allows, deletes a record on long press. initData creates a ListViewHelper and an
 * ArrearsRecordPresenter over a ChargeRecordModel. initListeners fills the shared items list from
 * each load, binds the helper to the presenter and starts the first load. Later reloads come from
 * the static needReload flag in onResume or from refreshList.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.lanlatro.epark.activity.adapter.ChargeRecordAdapter;
import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.http.mode.ChargeRecodeInfoNew;
import com.lanlatro.epark.parking.model.ChargeRecordModel;
import com.lanlatro.epark.parking.pay.StopRecordContract;
import com.lanlatro.epark.parking.ui.activity.RecordChargeDetailActivity;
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

public class RecordChargeFragment extends BasisFragment<ArrearsRecordPresenter>
    implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
    StopRecordContract.Refreshable, LoadingView {

  /**
   * Static, so it is shared by all instances and outlives any one fragment; onResume consumes it
   * and resets it.
   */
  public static boolean needReload = false;
  @BindView(R.id.stop_ptr_listview)
  PullToRefreshListView ptrListviewStop;
  @BindView(R.id.stopDetail_linear)
  ListNoDataView emptyView;
  private ListViewHelper refreshHelper;
  private ChargeRecordAdapter adapter;
  private List<ChargeRecodeInfoNew> items;
  private PopupView popupView;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_stoprecording_road;
  }

  @Override
  public void initViews(View view) {

  }

  @Override
  public void initData() {
    refreshHelper = new ListViewHelper<>(ptrListviewStop, this, emptyView);

    ChargeRecordModel dataModel = new ChargeRecordModel();
    presenter = new ArrearsRecordPresenter<>(getActivity(), refreshHelper, dataModel);
  }

  @Override
  protected void initListeners() {
    items = new ArrayList<>();
    adapter = new ChargeRecordAdapter(getActivity(), items);
    ListView listView = ptrListviewStop.getRefreshableView();
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    // The configuration is checked here and again in onItemLongClick, so a long press deletes
    // nothing if the setting is off when the press happens.
    if (ConfigureManager.getSupport().isDeleteStopRecord()) {
      listView.setOnItemLongClickListener(this);
    }
    refreshHelper.setDataCallback(new ListViewHelper.ListDataCallback<ChargeRecodeInfoNew>() {
      @Override
      public void onListLoaded(List<ChargeRecodeInfoNew> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
      }
    });
    refreshHelper.bindPresenter(presenter);
    // The first load starts here, after the callback and presenter are bound, rather than in
    // onResume.
    refreshHelper.loadPage(null, 1);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The flag is reset before loading, so each time it is set yields exactly one reload.
    if (needReload) {
      needReload = false;
      refreshHelper.loadPage(null, 2);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // the list's first row is the pull-to-refresh header
    ChargeRecodeInfoNew item = items.get(position - 1);
    Intent intent = new Intent(getActivity(), RecordChargeDetailActivity.class);
    // The whole record goes in as an extra, which requires ChargeRecodeInfoNew to be Serializable
    // or Parcelable.
    intent.putExtra("stopOneBean", item);
    startActivity(intent);
  }

  private void deleteRecord(final String orderId) {
    refreshHelper.deleteRecord(orderId);
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Offset by one for the header row, as in onItemClick.
    ChargeRecodeInfoNew item = items.get(position - 1);
    if (ConfigureManager.getSupport().isDeleteStopRecord()) {
      deleteRecord(item.orderid);
    }
    // Returning true consumes the long press, so no normal click follows it, even when deletion is
    // turned off.
    return true;
  }

  @Override
  public void refreshList() {
    // refreshList can be called before initData has built the helper; the null check makes that
    // call do nothing.
    if (refreshHelper != null) {
      refreshHelper.loadPage(null, 1);
    }
  }
}
