/*
 * Shows a quick-recharge screen where the user picks or types an amount and picks a payment
 * channel, then hands both to a RechargePresenter. initData creates the presenter. initViews
 * builds a two-column grid of preset amounts, a channel list taken from the app's pay
 * configuration, and edit-box callbacks that keep the preset highlight and the recharge button in
 * step with the text. A click submits only when a channel with a usable MultiPayInfo is selected.
 * The presenter calls back through the RechargeView methods to show tips, pause the button or show
 * a share dialog.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.configure.model.Pay;
import com.lanlatro.epark.http.mode.MultiPayInfo;
import com.lanlatro.epark.parking.adapter.PayWayAdapter;
import com.lanlatro.epark.parking.adapter.RechargeAmountAdapter;
import com.lanlatro.epark.parking.contract.RechargeContract;
import com.lanlatro.epark.parking.model.PayModel;
import com.lanlatro.epark.parking.pay.RechargePresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;
import com.lanlatro.epark.trinity.ui.GridSpacingItemDecoration;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.util.ToastUtil;
import com.lanlatro.epark.view.ClearEditTextForWallet;
import com.lanlatro.epark.view.dialog.PromotionShareDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class RechargeFragment<T extends RechargePresenter> extends BasisFragment<T> implements View.OnClickListener, RechargeContract.RechargeView {

    @BindView(R.id.recharge_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.recharge_amount_input)
    ClearEditTextForWallet mAmountEdit;
    /**
     * 提示语字段
     */
    @BindView(R.id.recharge_tips_layout)
    View mTipsLayout;
    @BindView(R.id.recharge_tips_close)
    View mTipsClose;
    @BindView(R.id.recharge_amount_close)
    View mAmountClose;
    @BindView(R.id.recharge_tips)
    TextView mTipsTv;
    @BindView(R.id.recharge_btn)
    Button mRechargeBtn;
    /**
     * 充值金额
     */
    @BindView(R.id.amount_recycler_view)
    RecyclerView mAmountRecyclerView;
    /**
     * Preset amounts shown in the grid; its highlight is cleared whenever the box is cleared or
     * edited by hand.
     */
    private RechargeAmountAdapter amountAdapter;
    /**
     * 充值方式选择
     */
    private PayWayAdapter payChannelAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_new;
    }

    @Override
    public void initData() {
        // The cast is unchecked. initViews ends with loadPayInfo, which dereferences presenter, so
        // this must have run before initViews.
        presenter = (T) new RechargePresenter(activity, this, new PayModel());
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initViews(View mView) {
        TitleBarUtil.setTitle("快速充值", getActivity(), null);

        mTipsLayout.setVisibility(View.GONE);
        mAmountClose.setVisibility(View.INVISIBLE);
        // Two columns, so the four presets fill two rows.
        mAmountRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        amountAdapter = new RechargeAmountAdapter(getContext());
        mAmountRecyclerView.addItemDecoration(new GridSpacingItemDecoration((int) getResources().getDimension(R.dimen.layout_16)));
        mAmountRecyclerView.setAdapter(amountAdapter);
        // Position 0 holds 500, so a click on position 2 yields 100.
        amountAdapter.setAmounts(500, 200, 100, 50);
        amountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // While onManualEdit holds this flag, item clicks are ignored so the box is not
                // rewritten with a preset.
                if (mAmountEdit.ignoreChange) return;
                Integer item = (Integer) amountAdapter.getListItem(position);
                // Only a number-with-decimal input type is filled: position 2 becomes the text
                // "100.00" with the cursor at the end, and the grid highlights that position. With
                // any other input type the click changes nothing, not even the highlight.
                if (mAmountEdit.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
                    mAmountEdit.setText(String.valueOf(item).concat(".00"));
                    mAmountEdit.setSelection(mAmountEdit.length());
                    amountAdapter.setSelectedPosition(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Without a pay configuration no channel adapter is created, so payChannelAdapter stays
        // null and a recharge click never submits.
        Pay pay = ConfigureManager.getConfigure().getPay();
        if (pay != null) {
            List<ItemConfigure> list = pay.getList();
            payChannelAdapter = new PayWayAdapter(getContext(), list, true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(payChannelAdapter);
            payChannelAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Channels are selected by their flag string rather than by position.
                    selectPayChannel(payChannelAdapter.getItem(position).getFlag());
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }

        mRechargeBtn.setOnClickListener(this);
        mTipsClose.setOnClickListener(this);
        mAmountClose.setOnClickListener(this);
        mAmountEdit.setClearListener(new ClearEditTextForWallet.ClearListener() {
            @Override
            public void onCleared(int keyCode) {
                // Clearing the box drops the preset highlight and disables the button again.
                amountAdapter.clearSelection();
                setRechargeButtonDisabled(true);
            }

            @Override
            public void onInputChanged() {
                // Any change enables the button and shows the clear icon. An amount that fails
                // isValidAmount, such as "12.345" or "012", is left as typed; only the cursor is
                // moved to the end.
                setRechargeButtonDisabled(false);
                mAmountClose.setVisibility(View.VISIBLE);
                String amount = mAmountEdit.getText().toString();
                if (!isValidAmount(amount)) {
                    mAmountEdit.setSelection(mAmountEdit.length());
                }
            }

            @Override
            public void onManualEdit() {
                // The flag brackets clearSelection so that the item-click listener returns early
                // while the highlight is removed.
                mAmountEdit.ignoreChange = true;
                amountAdapter.clearSelection();
                mAmountEdit.ignoreChange = false;
            }
        });
        // The button starts disabled; only the edit-box input callback or the end of a hold
        // enables it again.
        setRechargeButtonDisabled(true);
        loadPayInfo();

    }

    /**
     * 控制充值按钮是否可以点击
     *
     * @param disabled 为 true 时按钮不可点击
     */
    private void setRechargeButtonDisabled(boolean disabled) {
        if (disabled) {
            mRechargeBtn.setEnabled(false);
            mRechargeBtn.setClickable(false);
        } else {
            mRechargeBtn.setEnabled(true);
            mRechargeBtn.setClickable(true);
        }
    }

    /**
     * 选中支付渠道
     */
    public void selectPayChannel(String flag) {
        // Does nothing when the flag is null or no channel list was built. Otherwise the whole
        // list is redrawn, so both the old and the new selection update.
        if (flag == null || payChannelAdapter == null) return;
        payChannelAdapter.setSelectedFlag(flag);
        payChannelAdapter.notifyDataSetChanged();
    }

    public boolean isValidAmount(String s) {
        // The whole string must match one of these forms. The first is a positive integer with no
        // leading zero and up to two decimals ("50", "50.", "50.5", "50.55"). The second is a zero
        // with a point and up to two decimals ("0.", "0.05"). The last is a bare "0". An empty
        // string fails.
        String regex = "^([1-9]\\d*\\.?\\d{0,2})|(0\\.\\d{0,2})|([1-9]\\d*)|0$";
        return s.matches(regex);
    }

    @Override
    public void holdRechargeButton() {
        // Disables the button at once and re-enables it after delayMillis (3000 ms), unless by
        // then the host activity is null or finishing.
        setRechargeButtonDisabled(true);
        mRechargeBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) setRechargeButtonDisabled(false);
            }
        }, delayMillis);
    }

    //重复支付
    public final long delayMillis = 3000L;
    /**
     * Counts accepted recharge clicks for the debug toast; it is never reset.
     */
    int clickCount;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_btn:
                // When intercept returns true the click is dropped before it is counted.
                if (ActivityNavigator.intercept(activity, 10)) return;
                clickCount++;
                ToastUtil.showDebug("点击了" + clickCount + "次");
                String flag;
                // Submits only if a channel list exists with a valid selection and a non-null
                // flag, and that flag yields a usable MultiPayInfo. Otherwise nothing follows the
                // debug toast. The amount sent is the box text as typed.
                if (payChannelAdapter != null && payChannelAdapter.hasValidSelection() &&
                        (flag = payChannelAdapter.getSelectedFlag()) != null) {
                    MultiPayInfo info = new MultiPayInfo(flag);
                    if (info.isUsable()) {
                        submitRecharge(info, mAmountEdit.getText().toString());
                    }
                }
                break;
            case R.id.recharge_tips_close:
                mTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.recharge_amount_close:
                mAmountEdit.setText("");
                // Hides the clear icon again; onInputChanged shows it on the next change.
                mAmountClose.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void loadPayInfo() {
        presenter.requestRechargeInfo();
    }

    protected void submitRecharge(MultiPayInfo info, String amount) {
        presenter.recharge(info, amount);
    }

    @Override
    public void showTips(String tips) {
        // The tips stay visible until the close icon hides them.
        mTipsTv.setText(tips);
        mTipsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshBalance() {

    }

    @Override
    public void showShareDialog(ResPromotionEntity entity) {
        // The dialog is built only once, with fixed result and share texts and the presenter's
        // reference id. Later calls show the stored dialog and ignore the entity passed in.
        if (helper.getDialog() == null) {
            entity.localPromoresult = "充值成功";
            entity.localPromoShareTitle = "分享给好友";
            entity.refid = presenter.getRefId();
            PromotionShareDialog dialog = PromotionShareDialog.create(activity, entity, "1");
            helper.setDialog(dialog);
        } else helper.getDialog().show();

    }
}
