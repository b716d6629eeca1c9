/*
 * Builds, once, the page view for one reservation. It shows the formatted plate and runs a
 * countdown from the record's remaining time. The countdown end goes to the caller's end listener,
 * and taps on the page go to the caller's click listener.
 */
package com.lanlatro.epark.parking.ui.dialog;

import android.view.View;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.lanlatro.epark.ParkApplication;
import com.lanlatro.epark.parking.entity.ResReservedDetailInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.ActivityNavigator;

/**
 * 预约详情的View对象
 */
public class ReservedDetailView {
    private CountdownView countdownView;
    private View view;
    private TextView plateView;

    /**
     * 预约倒计时结束回调
     */
    CountdownView.OnCountdownEndListener endListener;
    private ResReservedDetailInfo info;
    View.OnClickListener clickListener;

    public ReservedDetailView(ResReservedDetailInfo info, View.OnClickListener clickListener,
                              CountdownView.OnCountdownEndListener endListener) {
        this.endListener = endListener;
        this.info = info;
        this.clickListener = clickListener;
    }

    /**
     * 显示view
     */
    public View getView() {
        // Inflates only on the first call; later calls return the same view, so the countdown is
        // not restarted.
        if (view == null) {
            view = View.inflate(ParkApplication.getContext(), R.layout.view_reserved_detail_pager, null);

            plateView = view.findViewById(R.id.tv_car_plate);
            countdownView = view.findViewById(R.id.cv_reserved_count_pager);
            // The end listener is attached before start, so it is in place while the timer runs.
            countdownView.setOnCountdownEndListener(endListener);

            plateView.setText(ActivityNavigator.formatCarNumber(info.carnumber).trim());

            // Stops any running timer before starting again from resttime.
            countdownView.stop();
            countdownView.start(info.resttime);
            view.setOnClickListener(clickListener);
        }
        refreshLayout();
        return view;
    }

    public void refreshLayout() {
        view.post(() -> {

        });
    }

    /**
     * 停止计时
     */
    public void stopCountdown() {
        // countdownView is null until getView has run, so this does nothing before the first
        // getView.
        if (countdownView != null) {
            countdownView.stop();
        }
    }
}
