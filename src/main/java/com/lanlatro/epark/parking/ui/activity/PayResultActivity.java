/*
 * Shows the outcome of a payment, read from a serialized PayResultInfo extra, as a success or
 * failure page with a single acknowledge button. initListeners loads the result before initData
 * uses it, and the from-flag extra, defaulting to mode 4, picks the title and the record list that
 * the success text points to. The back key, the title back button and the page button all end in
 * presenter.close().
 */
package com.lanlatro.epark.parking.ui.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlatro.epark.parking.contract.PayResultContract;
import com.lanlatro.epark.parking.entity.PayResultInfo;
import com.lanlatro.epark.parking.pay.PayResultPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.view.ListNoDataView;

public class PayResultActivity extends BasisActivity<PayResultPresenter> implements PayResultContract.ResultView, View.OnClickListener {

    @BindView(R.id.pay_state_data)
    ListNoDataView payView;
    private PayResultInfo resultInfo;//支付结果信息

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initViews() {
        // The presenter gets this activity as context and view, and a null model.
        presenter = new PayResultPresenter(this, this, null);
    }

    @Override
    protected void initListeners() {
        resultInfo = (PayResultInfo) getIntent().getSerializableExtra("PayResultInfo");
    }

    @Override
    public void initData() {
        // Mode 6 gets a parking-fee title; every other mode gets a generic result title.
        int fromFlag = activity.getIntent().getIntExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_4);
        if (fromFlag == PayActivity.FROM_TYPE_6) {
            TitleBarUtil.setupTitleWithListener("停车缴费", activity, this);
        } else {
            TitleBarUtil.setupTitleWithListener("支付结果", activity, this);
        }

        // Only mode 4 points to the parking records; every other mode names the proxy-payment
        // records.
        String title = fromFlag == PayActivity.FROM_TYPE_4 ? "停车记录" : "代缴记录";
        // resultInfo must be present in the intent, since its flag is read without a check.
        if (resultInfo.payState/*支付成功*/) {
            payView.setContent("支付成功");
            payView.setContentDesc("您可以到" + title + "中查看停车数据");
            payView.setImg(R.drawable.scan_pay_status_ic_pay_succeed);
        } else {
            payView.setContent("支付失败");
            payView.setContentDesc("您可以重新尝试，如仍然支付失败请拨打客服电话");
            payView.setImg(R.drawable.scan_pay_status_ic_pay_failure);
        }
        // Passes this activity as the listener, so the button's tap reaches onClick.
        payView.setSubmitButton(getString(R.string.warm_prompt_i_know), this/*点击事件*/);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @OnClick(R.id.back_btn)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button and the page's submit button both close through the presenter.
            case R.id.back_btn:
            case R.id.btn_empty_submit: {
                goBack();
                break;
            }
        }
    }

    private void goBack() {
        presenter.close();
    }

    @Override
    public void onPromotionLoaded(ResPromotionEntity entity) {

    }
}
