/*
 * Shows a paged, pull-to-refresh list of contribution records, with a tip line that appears only
 * when the last response carried data. initViews sets up a PagedListHelper through its builder and
 * an anonymous subclass that supplies the data model, adapter and divider. It also registers a
 * result callback that stores each response and updates the tip. The helper is released in
 * onDestroy.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.parking.adapter.rv.b.ContributeRecordAdapter;
import com.lanlatro.epark.parking.model.ContributeRecordModel;
import com.lanlatro.epark.parking.entity.ResContributeRecord;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.adapter.EmptyItemClickListener;
import com.lanlatro.epark.publics.helper.adapter.ResultCallbackAdapter;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.lanlatro.epark.publics.helper.mvp.presenter.ArrearsRecordPresenter;
import com.lanlatro.epark.publics.helper.mvp.view.PagedListHelper;
import android.support.v7.widget.DividerItemDecoration;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshBase;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class RecordContributionFragment extends BasisFragment<ArrearsRecordPresenter>
    implements LoadingView {

  private PagedListHelper<ResContributeRecord> listHelper;
  /**
   * The latest response seen by passResult; the tip's visibility is worked out from it alone.
   */
  private ResBaseList lastResponse;
  @BindView(R.id.ptr_rv)
  PullToRefreshRecyclerView ptrRv;
  @BindView(R.id.list_no_data)
  ListNoDataView emptyView;
  @BindView(R.id.tx_contribute_tips)
  TextView txTips;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_refresh_contribute;
  }

  @Override
  public void initData() {

  }

  @Override
  protected void initListeners() {

  }

  @Override
  public void initViews(View view) {
    setupList();

    // The tip stays hidden until a response with data arrives.
    txTips.setVisibility(View.GONE);
    // The app name comes from the app's own string resource.
    txTips.setText(
        "以下记录为车主通过"
            + getString(R.string.app_name)
            + "App自助缴费记录"
    );
  }

  private void setupList() {
    PagedListHelper.PagedListHelperBuilder builder =
        new PagedListHelper.PagedListHelperBuilder();
    // Pages hold 10 items and start at page 1. Mode.BOTH enables both pull-down and pull-up.
    builder.setLoadingView(this)
        .setActivity(activity)
        .setPullToRefreshView(ptrRv)
        .setEmptyView(emptyView)
        .setPageSize(10)
        .setStartPage(1)
        .setMode(PullToRefreshBase.Mode.BOTH);
    // The anonymous subclass supplies the parts the helper asks for: a new ContributeRecordModel,
    // an adapter over the helper's data list and a vertical divider.
    listHelper = new PagedListHelper<ResContributeRecord>(builder) {
      @Override
      public PagedDataModel createDataModel() {
        return new ContributeRecordModel();
      }

      @Override
      public MultiItemTypeAdapter<ResContributeRecord> createAdapter(
          Activity context, List<ResContributeRecord> dataSource) {
        return new ContributeRecordAdapter(context, dataSource);
      }

      @Override
      protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(
            RecordContributionFragment.this.activity,
            DividerItemDecoration.VERTICAL
        );
      }
    };
    listHelper.setItemClickListener(new EmptyItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        super.onItemClick(view, holder, position);
      }
    });
    // passResult and onFinished both recompute the tip from lastResponse, so the tip follows the
    // latest response either way.
    listHelper.setResultCallback(new ResultCallbackAdapter(true) {
      @Override
      public ResBaseList passResult(ResBaseList response) {
        lastResponse = response;
        updateTipsVisibility(true);
        return response;
      }

      @Override
      public void onFinished(ResBaseList response) {
        updateTipsVisibility(false);
      }
    });
  }

  private void updateTipsVisibility(boolean isEmpty) {
    // A null response, null data or an empty list all hide the tip; a response with 3 records
    // shows it.
    if (lastResponse == null
        || lastResponse.data == null
        || lastResponse.data.isEmpty()) {
      txTips.setVisibility(View.GONE);
    } else {
      txTips.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // listHelper is still null if initViews never ran, since setupList only runs from there.
    if (listHelper != null) {
      listHelper.release();
    }
  }
}
