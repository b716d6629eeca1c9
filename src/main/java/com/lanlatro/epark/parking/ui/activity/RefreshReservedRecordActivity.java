/*
 * Adds a pager of running reservations above the paged list. Each list delivered to the data
 * callback goes to showRunning, which rebuilds running and pages together, so index i in each
 * matches pager position i. The place text and the cancel button both look up running by the
 * pager's current item. A countdown ending and a successful cancel both call
 * listHelper.loadData(null, 2), and loaded lists reach showRunning through the callback.
 * Countdowns are stopped before pages are discarded and again in onDestroy.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlatro.epark.parking.adapter.ReservedRecordAdapter;
import com.lanlatro.epark.parking.contract.ReservedContract;
import com.lanlatro.epark.parking.entity.ResReservedCancelInfo;
import com.lanlatro.epark.parking.entity.ResReservedDetailInfo;
import com.lanlatro.epark.parking.model.ReservedModel;
import com.lanlatro.epark.parking.presenter.ReservedRecordPresenter;
import com.lanlatro.epark.parking.ui.dialog.ReservedDetailView;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.lanlatro.epark.publics.helper.mvp.view.ListViewHelper;
import com.lanlatro.epark.trinity.ui.PagedListActivity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.iwgang.countdownview.CountdownView;

/**
 * The user's berth reservations, opened from the mine tab: each running one is a page
 * (ReservedDetailView) counting down its remaining time, with its berth and a cancel button; the
 * ended ones are listed below. The list reloads when a countdown ends or a reservation is
 * cancelled.
 */
public class RefreshReservedRecordActivity extends PagedListActivity<ResReservedDetailInfo> implements ReservedContract.IRecordView {

    /**
     * Separate from the paged list's own model; this presenter sends the cancel request, whose
     * answer comes back in onCancelled.
     */
    private ReservedRecordPresenter recordPresenter;
    private View runningLayout;
    private ViewPager pager;
    private TextView placeText;
    /**
     * Running reservations in page order; every index used on pages, running or the pager refers
     * to the same reservation.
     */
    private final List<ResReservedDetailInfo> running = new ArrayList<>();
    private final List<ReservedDetailView> pages = new ArrayList<>();

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Pages own their views; the adapter only attaches and detaches them, and the attached
        // view is also the key that isViewFromObject compares.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position).getView();
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page, which
            // is needed because showRunning replaces all page objects.
            return POSITION_NONE;
        }
    };

    @Override
    protected String getTitleText() {
        return "预约记录";
    }

    @Override
    protected PagedDataModel createModel() {
        return new ReservedModel();
    }

    @Override
    protected MultiItemTypeAdapter<ResReservedDetailInfo> createAdapter(List<ResReservedDetailInfo> rows) {
        return new ReservedRecordAdapter(this, rows);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reserved_record;
    }

    @Override
    public void initViews() {
        runningLayout = findViewById(R.id.ll_reserved_running);
        pager = findViewById(R.id.vp_reserved_detail);
        placeText = findViewById(R.id.tv_reserved_place);
        pager.setAdapter(pagerAdapter);
        recordPresenter = new ReservedRecordPresenter(this, this, new ReservedModel());
        addPresenter(recordPresenter);
        super.initViews();
        // Every loaded list is passed to showRunning, so the running pages follow each reload.
        listHelper.setDataCallback(new ListViewHelper.ListDataCallback<ResReservedDetailInfo>() {
            @Override
            public void onListLoaded(List<ResReservedDetailInfo> list) {
                showRunning(list);
            }
        });
    }

    @Override
    protected void initListeners() {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPlace(position);
            }
        });
        findViewById(R.id.btn_reserved_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current pager item indexes running, which is in page order. info is final,
                // so the dialog cancels the reservation shown when the button was tapped, even if
                // the pager moves.
                final ResReservedDetailInfo info = running.get(pager.getCurrentItem());
                showConfirmDialog("确定取消" + info.sectionname + info.berthcode + "泊位的预约吗？", new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // bookrecordid identifies the reservation in the cancel request; the reply
                        // arrives in onCancelled.
                        recordPresenter.cancel(info.bookrecordid);
                    }
                }, null, true, "取消预约", "暂不取消");
            }
        });
    }

    /**
     * A page with its countdown for each running reservation (state 1) among the loaded ones.
     */
    private void showRunning(List<ResReservedDetailInfo> records) {
        // Old countdowns are stopped before their pages are dropped, so no discarded page keeps
        // counting.
        stopCountdowns();
        running.clear();
        pages.clear();
        for (ResReservedDetailInfo record : records) {
            // Only state 1 counts as running; records in any other state get no page.
            if (record.state == 1) {
                running.add(record);
                pages.add(new ReservedDetailView(record, null, new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        // When a reservation's time runs out, the list reloads with the same
                        // arguments used after a cancel.
                        listHelper.loadData(null, 2);
                    }
                }));
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // For example, three loaded rows with states 1, 2 and 1 give two pages and a visible
        // running area; none in state 1 hides it.
        runningLayout.setVisibility(running.isEmpty() ? View.GONE : View.VISIBLE);
        // The place text is set here for whatever item the pager is on after the rebuild.
        showPlace(pager.getCurrentItem());
    }

    private void showPlace(int position) {
        // Guards against an index past the end, for example position 0 with no running
        // reservations; the previous text then stays.
        if (position < running.size()) {
            ResReservedDetailInfo info = running.get(position);
            placeText.setText(info.sectionname + " " + info.berthcode + "  至" + info.bookendtime);
        }
    }

    @Override
    public void onCancelled(ResReservedCancelInfo info) {
        // The server's hint is shown, then the list reloads so the cancelled reservation's page is
        // rebuilt from fresh data.
        showMsg(info.cancelhint);
        listHelper.loadData(null, 2);
    }

    private void stopCountdowns() {
        for (ReservedDetailView page : pages) {
            page.stopCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        stopCountdowns();
        super.onDestroy();
    }
}
