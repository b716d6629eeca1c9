/*
 * Shows a pull-to-refresh list of arrears records, with a summary line giving their count and
 * total, and opens a payment detail screen for the tapped record. initData builds a ListViewHelper
 * and an ArrearsRecordPresenter over a BackRecordModel, and registers a result callback that sends
 * each response to bindRecord. initListeners uses that helper and presenter, so it depends on
 * initData having run: it wires the adapter, copies loaded lists into the shared items list and
 * binds the helper to the presenter. onResume loads immediately on the first visit and reloads
 * after a one-second delay on later ones.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.http.mode.ResBackDetail;
import com.lanlatro.epark.parking.adapter.ArrearsDetailAdapter;
import com.lanlatro.epark.parking.model.BackRecordModel;
import com.lanlatro.epark.parking.entity.ResBackRecord;
import com.lanlatro.epark.parking.ui.activity.BackPayDetailsActivityNew;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.adapter.ResultCallbackAdapter;
import com.lanlatro.epark.publics.helper.mvp.presenter.ArrearsRecordPresenter;
import com.lanlatro.epark.publics.helper.mvp.view.ListViewHelper;
import com.lanlatro.epark.util.MoneyFormatter;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshBase;
import com.szchmtech.erefreshlib.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RecordBackRoadFragment extends BasisFragment<ArrearsRecordPresenter>
    implements AdapterView.OnItemClickListener, LoadingView {

  /**
   * Created in initData; every load in this fragment goes through it.
   */
  private ListViewHelper refreshHelper;
  private ArrearsDetailAdapter listAdapter;
  @BindView(R.id.stop_ptr_listview)
  PullToRefreshListView ptrListviewStop;
  @BindView(R.id.stopDetail_linear)
  ListNoDataView emptyView;
  @BindView(R.id.tx_back_total)
  TextView txBackTotal;

  /**
   * Backing list shared with listAdapter. It is cleared and refilled in place so that the adapter
   * keeps the same reference.
   */
  private List<ResBackDetail> items;
  /**
   * Passed to BackRecordModel as its query argument and never changed here.
   */
  private String queryParam = "1";
  /**
   * Separates the first onResume, which loads at once, from later returns to the fragment.
   */
  private boolean firstLoad = true;
  private Bundle arguments;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    arguments = this.getArguments();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_back_record;
  }

  @Override
  public void initData() {
    refreshHelper = new ListViewHelper<>(ptrListviewStop, this, emptyView);

    BackRecordModel dataModel = new BackRecordModel(queryParam);
    presenter = new ArrearsRecordPresenter<>(getActivity(), refreshHelper, dataModel);
    // passResult returns the response as received; its only side effect is updating the total line
    // through bindRecord.
    presenter.setResultCallback(new ResultCallbackAdapter(false) {
      @Override
      public ResBaseList passResult(ResBaseList response) {
        bindRecord(response);
        return response;
      }
    });
  }

  @Override
  protected void initListeners() {
    items = new ArrayList<>();
    listAdapter = new ArrearsDetailAdapter(getActivity(), items);

    // PULL_FROM_START allows only pull-down refresh on this list.
    ptrListviewStop.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    ListView view = ptrListviewStop.getRefreshableView();
    view.setAdapter(listAdapter);
    view.setOnItemClickListener(this);
    refreshHelper.setDataCallback(new ListViewHelper.ListDataCallback<ResBackDetail>() {
      @Override
      public void onListLoaded(List<ResBackDetail> list) {
        items.clear();
        items.addAll(list);
        listAdapter.notifyDataSetChanged();
      }
    });
    refreshHelper.bindPresenter(presenter);
  }

  @Override
  public void initViews(View view) {
    txBackTotal.setVisibility(View.GONE);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (firstLoad) {
      refreshHelper.loadPage(null, 1);
      firstLoad = false;
    } else {
      // later visits refresh the list after a short delay
      ptrListviewStop.postDelayed(new Runnable() {
        @Override
        public void run() {
          // Drops the reload if the screen was closed or is closing during the one-second delay.
          if (activity == null || activity.isFinishing()) {
            return;
          }
          // Same call as the first load, but with 2 as the second argument instead of 1.
          refreshHelper.loadPage(null, 2);
        }
      }, 1000);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // the list's first row is the pull-to-refresh header
    ResBackDetail item = items.get(position - 1);
    Intent intent = new Intent(getActivity(), BackPayDetailsActivityNew.class);
    // shouldpay is a string parsed to a double, for example "12.50" becomes 12.5. A non-numeric
    // value makes parseDouble throw NumberFormatException.
    intent.putExtra("payMoney", Double.parseDouble(item.shouldpay));
    intent.putExtra("arrears_order_id", item.orderid);
    intent.putExtra("arrears_address", item.secname);
    intent.putExtra("arrears_bookrecord_id", item.bookrecordid);
    intent.putExtra("arrears_arrear_id", item.arrearid);
    startActivityForResult(intent, 3);
  }

  public void bindRecord(ResBaseList response) {
    // The cast expects the presenter to deliver a ResBackRecord; any other ResBaseList subtype
    // throws ClassCastException.
    ResBackRecord result = (ResBackRecord) response;
    // A count of zero or less hides the summary instead of showing a zero line. For example,
    // totalcount 3 gives a line with 3 and the MoneyFormatter amount after the ￥ sign.
    if (result.totalcount > 0) {
      StringBuilder sb = new StringBuilder();
      sb.append("共").append(result.totalcount).append("笔欠费单，合计欠费金额：").append("￥").append(MoneyFormatter.format(result.totalpay));
      showTotalText(sb.toString());

      txBackTotal.setVisibility(View.VISIBLE);
    } else {
      txBackTotal.setVisibility(View.GONE);
    }
  }

  /**
   * Colours the count (from index 1 up to "笔") and the amount (after the last "：" to the end).
   * Text without "笔" gives an end index of -1, and setSpan throws.
   */
  public void showTotalText(String text) {
    SpannableString styled = new SpannableString(text);
    // With count 3 the text begins "共3笔", so this span runs from index 1 to indexOf("笔") = 2 and
    // colours only the digit 3.
    styled.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_theme_02)), 1,
        text.indexOf("笔"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // This span starts just after the full-width colon, so it covers the ￥ sign and the formatted
    // amount.
    styled.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_theme_02)),
        text.lastIndexOf("：") + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    txBackTotal.setText(styled);
  }
}
