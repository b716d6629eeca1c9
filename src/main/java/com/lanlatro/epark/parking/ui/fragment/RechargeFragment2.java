/*
 * Shows a recharge screen with the user's balance, four preset-amount radio buttons, an amount
 * edit box and a payment-way radio group, and submits the chosen amount and pay type to the
 * presenter. One OnCheckedChangeListener serves both radio groups: amount buttons write their
 * value into the box, and other ids switch the stored pay type. The edit-box callbacks uncheck the
 * presets while the ignoreChange flag is set, so unchecking does not write a value back. initViews
 * must keep its order, because the listener has to exist before initMoneyOptions installs it.
 * presenter must already be set, because loadPayInfo uses it.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.http.mode.MultiPayInfo;
import com.lanlatro.epark.parking.contract.RechargeContract;
import com.lanlatro.epark.parking.pay.RechargePresenter;
import com.lanlatro.epark.parking.ui.activity.RefreshRechargeActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.ToastUtil;
import com.lanlatro.epark.view.ClearEditTextForWallet;
import com.lanlatro.epark.view.dialog.PromotionShareDialog;
import com.lanlatro.epark.wxapi.WxPayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值页面
 */
public class RechargeFragment2<T extends RechargePresenter> extends BasisFragment<T> implements View.OnClickListener, RechargeContract.RechargeView {

    /**
     * Default pay type until a pay-way button is checked; only onPayWayChecked and setPayType
     * change it.
     */
    private String selectedPayType = "ITEM_PAY_ALIPAY";
    //金额
    @BindView(R.id.money_tv)
    TextView moneyUserTv;
    @BindView(R.id.raido_recharge_money)
    RadioGroup moneyGroup;
    @BindView(R.id.getmoney_50)
    RadioButton radioButton_50;
    @BindView(R.id.getmoney_100)
    RadioButton radioButton_100;
    @BindView(R.id.getmoney_200)
    RadioButton radioButton_200;
    @BindView(R.id.getmoney_500)
    RadioButton radioButton_500;
    @BindView(R.id.money_rechargeEdit)
    ClearEditTextForWallet moneyEdit;
    //支付方式
    @BindView(R.id.raido_recharge_way)
    RadioGroup wayGroup;
    @BindView(R.id.recharge_btn)
    Button money_btn;
    @BindView(R.id.back_btn)
    View backButton;
    @BindView(R.id.head_right_tv)
    TextView txHeadRight;
    @BindView(R.id.tx_limit_tips)
    TextView txLimitTips;
    @BindView(R.id.head_title)
    TextView txTitle;

    //重复支付
    public final long delayMillis = 3000L;
    /**
     * Counts accepted recharge clicks for the debug toast; it is never reset.
     */
    int clickCount;
    /**
     * The edit-box callbacks iterate this to uncheck every preset.
     */
    private RadioButton[] amountButtons;
    /**
     * Shared by the amount group and the pay-way group.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener;

    private Bundle arguments;
    private List<RadioButton> radioButtonList;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Read once here; initHeader uses it to decide whether the back button shows.
        arguments = getArguments();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_view;
    }

    @Override
    public void initViews(View mView) {
        initHeader(mView);
        money_btn.setOnClickListener(this);
        moneyEdit.setClearListener(new ClearEditTextForWallet.ClearListener() {
            @Override
            public void onCleared(int code) {
                // amountButtons is only filled in initMoneyOptions, so the clear listener must not
                // fire before initViews has finished. As in onManualEdit, the flag keeps unchecking
                // from writing the preset amount back.
                moneyEdit.ignoreChange = true;
                for (RadioButton button : amountButtons) {
                    button.setChecked(false);
                }
                moneyEdit.ignoreChange = false;
                setRechargeButtonDisabled(true);
            }

            @Override
            public void onInputChanged() {
                // Any change enables the button. An amount that fails isValidAmount, such as
                // "7.125", is left as typed; only the cursor moves to the end.
                setRechargeButtonDisabled(false);
                String amount = moneyEdit.getText().toString();
                if (!isValidAmount(amount))
                    moneyEdit.setSelection(moneyEdit.getText().toString().length());
            }

            @Override
            public void onManualEdit() {
                // While the flag is set, the group listener's amount branch returns at once, so
                // unchecking the presets leaves the typed text alone.
                moneyEdit.ignoreChange = true;
                for (RadioButton button : amountButtons) {
                    button.setChecked(false);
                }
                moneyEdit.ignoreChange = false;
            }
        });

        // Order matters: the listener is created first because initMoneyOptions installs it on
        // both groups, and creating it later would leave both groups with null.
        createCheckedListener(mView);
        initMoneyOptions();
        initListeners2();
        loadPayInfo();
        // The button starts enabled, before any text is entered.
        setRechargeButtonDisabled(false);
    }

    private void initHeader(View view) {
        //标题
        txTitle.setText("充值");
        backButton.setOnClickListener(this);
        // getBoolean yields false when "showback" is absent, so the back button shows only when
        // the caller passed true; with no arguments at all it is hidden.
        if (arguments != null) {
            boolean showBack = arguments.getBoolean("showback");
            backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        // Header entry at the right; its compound drawables are cleared so only the text shows,
        // and a click opens RefreshRechargeActivity.
        txHeadRight.setText("明细");
        txHeadRight.setCompoundDrawables(null, null, null, null);
        txHeadRight.setVisibility(View.VISIBLE);
        txHeadRight.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Lets the host override the visibility that initHeader chose from the arguments.
     */
    public void setBackVisible(boolean visible){
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initListeners2() {
    }

    private void setRechargeButtonDisabled(boolean disabled) {
        if (disabled) {
            money_btn.setEnabled(false);
            money_btn.setClickable(false);
        } else {
            money_btn.setEnabled(true);
            money_btn.setClickable(true);
        }
    }

    protected void initMoneyOptions() {
        // The balance is shown exactly as UserSession returns it.
        String balance = UserSession.getInstance().getBalance();
        moneyUserTv.setText(balance);
        wayGroup.setOnCheckedChangeListener(checkedListener);
        moneyGroup.setOnCheckedChangeListener(checkedListener);
        radioButtonList = new ArrayList<>();
        amountButtons = new RadioButton[]{radioButton_500, radioButton_200, radioButton_100, radioButton_50};
    }

    private void createCheckedListener(final View root) {
        checkedListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looked up in the root view by the group's checked id; only the amount branch
                // uses it.
                RadioButton radioButton = root.findViewById(group.getCheckedRadioButtonId());
                if (checkedId == R.id.getmoney_50 || checkedId == R.id.getmoney_100 || checkedId == R.id.getmoney_200 || checkedId == R.id.getmoney_500) {
                    // Returns before touching the box while an edit-box callback is unchecking
                    // presets.
                    if (moneyEdit.ignoreChange) return;
                    String amount = radioButton.getText().toString();
                    // Drops the label's last character: a label of "100" plus one trailing
                    // character gives "100". With a number-with-decimal input type this becomes
                    // "100.00"; with any other input type the bare number is used.
                    amount = amount.substring(0, amount.length() - 1);
                    if (moneyEdit.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
                        amount = amount.concat(".00");
                    }
                    moneyEdit.setText(amount);
                    moneyEdit.setSelection(moneyEdit.getText().toString().length());
                    // Re-checks the button, then takes focus off the box once it holds the preset.
                    radioButton.setChecked(true);
                    moneyEdit.clearFocus();
                } else {
                    //支付方式选中监听
                    onPayWayChecked(checkedId);
                }
            }
        };
    }

    protected void onPayWayChecked(int checkedId) {
        // Ids other than these two leave the current pay type unchanged.
        if (checkedId == R.id.alipay_view) {
            setPayType("ITEM_PAY_ALIPAY");
        } else if (checkedId == R.id.way_weixin) {
            setPayType("ITEM_PAY_WECHAT");
        }
    }

    public void setPayType(String type) {
        this.selectedPayType = type;
    }

    public boolean isValidAmount(String s) {
        String regex = "^([1-9]\\d*\\.?\\d{0,2})|(0\\.\\d{0,2})|([1-9]\\d*)|0$";
        return s.matches(regex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_btn:
                // Finishes the host activity as a whole.
                getActivity().finish();
                break;
            case R.id.head_right_tv:
                // When intercept returns true the click is dropped; the same check guards the
                // recharge button.
                if (ActivityNavigator.intercept(activity, 10)) return;
                startActivity(new Intent(activity, RefreshRechargeActivity.class));
                break;
            case R.id.recharge_btn:
                if (ActivityNavigator.intercept(activity, 10)) return;
                clickCount++;
                ToastUtil.showDebug("点击了" + clickCount + "次");
                String text = moneyEdit.getText().toString();
                // Any non-null type is tried, and the submit happens only when its MultiPayInfo is
                // usable. The amount sent is the box text as typed.
                if (selectedPayType != null) {
                    MultiPayInfo info = new MultiPayInfo(selectedPayType);
                    if (info.isUsable()) {
                        submitRecharge(info, text);
                    }
                }
                break;

        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void holdRechargeButton() {
        // Disables the button at once and re-enables it after delayMillis (3000 ms), provided the
        // host activity still exists and is not finishing.
        setRechargeButtonDisabled(true);
        money_btn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) setRechargeButtonDisabled(false);
            }
        }, delayMillis);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadPayInfo() {
        presenter.requestRechargeInfo();
    }

    protected void submitRecharge(MultiPayInfo info, String amount) {
        presenter.recharge(info, amount);
    }

    @Override
    public void showTips(String tips) {
        txLimitTips.setText(tips);
        txLimitTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshBalance() {
        // Rereads the stored balance into the label.
        String balance = UserSession.getInstance().getBalance();
        moneyUserTv.setText(balance);
    }

    @Override
    public void showShareDialog(ResPromotionEntity entity) {
        // Built only once, with fixed result and share texts and the presenter's reference id.
        // Later calls reshow the stored dialog and ignore the new entity.
        if (helper.getDialog() == null) {
            entity.localPromoresult = "充值成功";
            entity.localPromoShareTitle = "分享给好友";
            entity.refid = presenter.getRefId();
            PromotionShareDialog dialog = PromotionShareDialog.create(activity, entity, "1");
            helper.setDialog(dialog);
        } else helper.getDialog().show();

    }

    /**
     * Receives WxPayHelper results: success is passed on to the presenter, and failure only shows
     * a "payment failed" toast.
     */
    private class PayResultCallback implements WxPayHelper.PayResultListener {

        @Override
        public void onPaySuccess() {
            presenter.onRechargeSuccess();
        }

        @Override
        public void onPayFailed() {
            ToastUtil.show("支付失败");
        }
    }

}
