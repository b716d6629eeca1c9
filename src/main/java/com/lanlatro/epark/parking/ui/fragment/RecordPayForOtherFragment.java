/*
 * Lets the user look up orders by a typed plate and opens a detail screen to pay one of them. The
 * typed text controls the clear button and whether pull-to-refresh is on. Pressing Enter checks
 * the length and runs searchByPlate, which fills paramInfo and asks ListViewHelper to load through
 * ArrearsRecordPresenter and PayOtherModel. Loaded rows come back through the data callback,
 * replace orderList in place and refresh the adapter. Later resumes reload the last plate after a
 * short delay, and tapping a row starts ScanParkDetailActivity with that order's id.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.parking.adapter.rv.order.OrderRecordAdapter;
import com.lanlatro.epark.parking.model.PayOtherModel;
import com.lanlatro.epark.parking.entity.ResOrderInfo;
import com.lanlatro.epark.parking.ui.activity.PayActivity;
import com.lanlatro.epark.parking.ui.activity.ScanParkDetailActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.adapter.EmptyItemClickListener;
import com.lanlatro.epark.publics.helper.mvp.presenter.ArrearsRecordPresenter;
import com.lanlatro.epark.publics.helper.mvp.view.ListViewHelper;
import com.lanlatro.epark.trinity.ui.GridSpacingItemDecoration;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.view.ListNoDataView;
import com.lanlatro.epark.view.SimpleTextWatcher;
import com.szchmtech.erefreshlib.library.PullToRefreshBase;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecordPayForOtherFragment extends BasisFragment<ArrearsRecordPresenter> implements LoadingView {


    @BindView(R.id.pay_other_ptr_listview)
    PullToRefreshRecyclerView ptrListViewPayOther;

    @BindView(R.id.pay_other_no_data)
    ListNoDataView emptyView;

    @BindView(R.id.et_pay_other_plate_search)
    EditText etPlate;

    @BindView(R.id.btn_clear_search_text)
    View btnClear;

    @BindView(R.id.tx_pay_other_search_tips)
    TextView txSearchTips;


    /**
     * Query parameters shared by the search and the resume reload; carPlate keeps the last
     * searched plate in upper case.
     */
    private PtrParamInfo paramInfo;
    /**
     * Backing list handed to the adapter; it is cleared and refilled, never replaced, so the
     * adapter keeps working on the same instance.
     */
    private List<ResOrderInfo> orderList;
    private MultiItemTypeAdapter adapter;

    private String plateNumber;
    private ListViewHelper listHelper;

    private Bundle arguments;
    private PayOtherModel model;

    /**
     * Makes the first resume skip the reload, because no search has been made at that point.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payother_record;
    }

    @Override
    public void initData() {
        // The list and the empty view both stay hidden until the first search makes the list
        // visible.
        emptyView.setVisibility(View.GONE);
        ptrListViewPayOther.setVisibility(View.GONE);

        // listHelper and presenter are wired to each other here, and initViews uses listHelper, so
        // this method must run before initViews.
        listHelper = new ListViewHelper<>(ptrListViewPayOther, this, emptyView);
        model =new PayOtherModel();
        presenter = new ArrearsRecordPresenter<>(getActivity(), listHelper, model);
        listHelper.setPresenter(presenter);
    }

    @Override
    protected void initListeners() {

        // Creates orderList and the adapter that the data callback set in initViews writes into,
        // so this must run before any load completes.
        paramInfo = new PtrParamInfo();
        orderList = new ArrayList<>();
        adapter = new OrderRecordAdapter(getActivity(), orderList);
        RecyclerView currRecyclerView = ptrListViewPayOther.getRefreshableView();
        LinearLayoutManager layoutManger = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        currRecyclerView.setLayoutManager(layoutManger);
        currRecyclerView.setItemAnimator(new DefaultItemAnimator());
        currRecyclerView.addItemDecoration(new GridSpacingItemDecoration(9, 2));
        initItemClickListener();
        currRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews(View v) {
        btnClear.setVisibility(View.INVISIBLE);
        ptrListViewPayOther.setMode(PullToRefreshBase.Mode.DISABLED);

        listHelper.setDataCallback(new ListViewHelper.ListDataCallback<ResOrderInfo>() {
            @Override
            public void onDataLoaded(List<ResOrderInfo> infos) {
                orderList.clear();
                orderList.addAll(infos);
                adapter.notifyDataSetChanged();
            }
        });

        etPlate.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                btnClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Pull-to-refresh is turned on only once the field holds at least seven
                // characters. For example, "AB12345" switches to PULL_FROM_START, and deleting one
                // character disables it again.
                if (etPlate.getText().toString().length() < 7) {
                    ptrListViewPayOther.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    ptrListViewPayOther.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });

        etPlate.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts once per key press, on ACTION_DOWN only, and returns true to consume Enter;
                // any other key returns false and reaches the EditText as usual.
                if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (etPlate.getText().toString().length() < 7) {
                        showToast("请输入正确的车牌号");
                    } else {
                        TitleBarUtil.hideKeyboard(activity);
                        searchByPlate();
                    }
                    return true;
                }
                return false;
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPlate.setText("");
            }
        });
    }

    /**
     * Trims the input before its own check, so text that passed the seven-character Enter test can
     * still fail here. For example, "  ab1  " is seven characters but trims to "ab1" (three) and
     * is rejected, while "  ab123  " passes and is stored as "AB123".
     */
    private void searchByPlate() {
        plateNumber = etPlate.getText().toString().trim();
        if (TextUtils.isEmpty(plateNumber) || plateNumber.length() < 4) {
            showToast("请输入正确的车牌号");
            return;
        }
        paramInfo.carPlate = plateNumber.toUpperCase();

        listHelper.loadData(paramInfo, 1);
        // The tips text is hidden and the list shown as soon as the load is requested, without
        // waiting for results.
        txSearchTips.setVisibility(View.GONE);
        ptrListViewPayOther.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // The reload waits 500 ms, so it checks the activity again before running. It only
            // runs when the stored plate is longer than six characters, so a trimmed search stored
            // as "AB123" is not reloaded.
            ptrListViewPayOther.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(paramInfo.carPlate) && paramInfo.carPlate.length() > 6) {
                        listHelper.loadData(paramInfo, 2);
                    }
                }
            }, 500);
        }
    }

    private void initItemClickListener() {
        adapter.setOnItemClickListener(new EmptyItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                super.onItemClick(v, holder, position);
                // Ignores taps while orderList is empty, such as during a reload that has just
                // cleared it.
                if (orderList == null || orderList.isEmpty())
                    return;

                Bundle bundle = new Bundle();
                bundle.putString("orderid", orderList.get(position).orderid);
                bundle.putInt(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_5);
                bundle.putString("INTENT_TITLE", "代人缴费");
                ActivityNavigator.start(activity, ScanParkDetailActivity.class, bundle);
            }
        });
    }

}
