/*
 * Shows a car life service list in a fragment. initViews pads the title bar, hides the back button
 * and sets a tinted map icon in the header, then builds a PagedListHelper that loads
 * ResCarLifeListInfo items through CarLifeListModel into a CarLifeListAdapter. The result callback
 * stores the server hint and the loaded list in fields. The item click listener later reads those
 * fields to open a service screen, show the hint or open the detail list. Both header controls
 * open the map for the car life service type.
 */
package com.lanlatro.epark.main.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlatro.epark.main.adapter.recycler.decoration.DrawableItemDecoration;
import com.lanlatro.epark.parking.adapter.rv.a.CarLifeListAdapter;
import com.lanlatro.epark.main.entity.MainItemInfo;
import com.lanlatro.epark.main.model.CarLifeListModel;
import com.lanlatro.epark.parking.entity.ResCarLifeListInfo;
import com.lanlatro.epark.parking.ui.activity.zz.RefreshCarLifeOneListActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.helper.adapter.EmptyItemClickListener;
import com.lanlatro.epark.publics.helper.adapter.ResultCallbackAdapter;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.lanlatro.epark.publics.helper.mvp.view.PagedListHelper;
import com.lanlatro.epark.publics.helper.mvp.presenter.ArrearsRecordPresenter;
import com.lanlatro.epark.serve.ui.activity.CarIllegalActivity;
import com.lanlatro.epark.serve.ui.activity.CarInsuranceActivity;
import com.lanlatro.epark.serve.ui.activity.CarWashActivity;
import com.lanlatro.epark.trinity.ui.ImmersiveUtils;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshBase;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 车生活
 */
public class ParkServiceFragment extends BasisFragment<ArrearsRecordPresenter> implements View.OnClickListener {
    @BindView(R.id.head_parknear_search)
    View headSearch;
    @BindView(R.id.head_right_tv)
    TextView txHeadRight;
    @BindView(R.id.ptr_mcoupon)
    PullToRefreshRecyclerView ptrCoupon;
    @BindView(R.id.coupon_no_data)
    ListNoDataView emptyView;

    /**
     * Hint text copied from the latest response in passResult; it stays null until the first
     * result arrives.
     */
    private String hint;
    //分页加载工具类
    private PagedListHelper<ResCarLifeListInfo> pageLoader;
    /**
     * Holds the list last handed to onListLoaded; item clicks read entries from it by adapter
     * position.
     */
    private List<ResCarLifeListInfo> dataList;

    @Override
    public void initViews(View view) {
        ImmersiveUtils.applyStatusBarPadding(getActivity(), new View[]{view.findViewById(R.id.ll_title)});
        View backBtn = view.findViewById(R.id.back_btn);
        backBtn.setVisibility(View.GONE);
        TextView textView = view.findViewById(R.id.head_title);
        textView.setText("");
        initHeadRight();
        initHelper();
    }

    private void initHeadRight() {
        // mutate gives this drawable its own state, so the multiply filter tints only this icon
        // and not other users of the same resource. Bounds are set by hand because
        // setCompoundDrawables draws nothing without them.
        Drawable drawable = getResources().getDrawable(R.drawable.service_ic_map);
        drawable.mutate().setColorFilter(getResources().getColor(R.color.text_02), PorterDuff.Mode.MULTIPLY);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txHeadRight.setCompoundDrawables(drawable, null, null, null);
        txHeadRight.setText("");
        txHeadRight.setVisibility(View.VISIBLE);
    }

    private void initHelper() {
        PagedListHelper.PagedListHelperBuilder builder = new PagedListHelper.PagedListHelperBuilder();
        PtrParamInfo param = new PtrParamInfo();
        // Page size and page count are both 2, and the DISABLED mode turns off pulling to refresh
        // or to load more.
        builder.setFragment(this)
                .setActivity(activity)
                .setRefreshView(ptrCoupon)
                .setEmptyView(emptyView)
                .setPageSize(2)
                .setPageCount(2)
                .setMode(PullToRefreshBase.Mode.DISABLED);

        // The anonymous subclass supplies the model that fetches pages, the adapter that renders
        // items and a drawable divider between rows.
        pageLoader = new PagedListHelper<ResCarLifeListInfo>(builder, param) {
            @Override
            public PagedDataModel createDataModel() {
                return new CarLifeListModel();
            }

            @Override
            public MultiItemTypeAdapter<ResCarLifeListInfo> createAdapter(Activity activity, List<ResCarLifeListInfo> list) {
                return new CarLifeListAdapter(activity, list);
            }

            @Override
            protected RecyclerView.ItemDecoration createItemDecoration() {
                Drawable drawable = ParkServiceFragment.this.activity.getResources().getDrawable(R.drawable.rv_item_bg_2);
                return new DrawableItemDecoration(drawable);
            }
        };
        pageLoader.setOnItemClickListener(new EmptyItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                super.onItemClick(itemView, holder, position);
                // While the list is missing or empty, or the tap is not on position 1, positions
                // 0, 2 and 3 open CarWashActivity, CarIllegalActivity and CarInsuranceActivity,
                // and any other position does nothing. Only a tap on position 1 with a loaded list
                // goes on, e.g. it reads dataList.get(1).
                if (dataList == null || dataList.isEmpty() || position != 1) {
                    if (position == 0) {
                        startActivity(new Intent(getActivity(), CarWashActivity.class));
                    } else if (position == 2) {
                        startActivity(new Intent(getActivity(), CarIllegalActivity.class));
                    } else if (position == 3) {
                        startActivity(new Intent(getActivity(), CarInsuranceActivity.class));
                    }
                    return;
                }
                ResCarLifeListInfo carLifeInfo = dataList.get(position);
                // An entry whose parastate is 0 shows the stored hint instead of navigating.
                if (carLifeInfo.parastate == 0) {
                    showMessage(hint);
                    return;
                }
                // Otherwise the whole entry is passed as a Serializable under the key entity to
                // RefreshCarLifeOneListActivity.
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", carLifeInfo);
                ActivityNavigator.startActivity(ParkServiceFragment.this.activity, RefreshCarLifeOneListActivity.class, bundle);
            }
        });
        // passResult assumes the whole response is a ResCarLifeListInfo, so any other ResBaseList
        // subtype would throw ClassCastException here.
        pageLoader.setResultCallback(new ResultCallbackAdapter(true) {
            @Override
            public ResBaseList passResult(ResBaseList baseRes) {
                hint = ((ResCarLifeListInfo) baseRes).hint;
                return super.passResult(baseRes);
            }

            // The parent handler runs first, then the list reference is saved so later clicks can
            // index into it.
            @Override
            public void onListLoaded(List list) {
                super.onListLoaded(list);
                dataList = list;
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The generated binding attaches this handler to both the search icon and the right-hand text,
     * and either one opens the map with the car life service type.
     */
    @OnClick({R.id.head_right_search, R.id.head_right_tv})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_search:
                ActivityNavigator.openMap(getActivity(), MainItemInfo.MAIN_ITEM_TYPE_CAR_LIFE_SERVICE);
                break;
            case R.id.head_right_tv:
                ActivityNavigator.openMap(getActivity(), MainItemInfo.MAIN_ITEM_TYPE_CAR_LIFE_SERVICE);
                break;
            default:
                break;
        }
    }
}
