/*
 * Presents a payment screen for one of nine entry modes, chosen by the integer extra under
 * FROM_FLAG_KEY, and submits the payment through PayPresenter. initListeners reads the extras for
 * the chosen mode into payMoney, address and the order, card or lot objects. initData then fills
 * the labels, builds the pay-way list from ConfigureManager, may start an order countdown, and
 * sets the balance row's selection, the list visibility and the button state. The balance row's
 * selected state drives computePayAmount, updatePayListVisibility and updatePayButton, so every
 * change to it is followed by those updates. On the pay button, startPay picks a balance-only,
 * mixed or third-party scene and routes to a presenter call by fromType; setBalance, called back
 * after afterInit's loadBalance, reruns initData when the balance changed.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.iwgang.countdownview.CountdownView;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.configure.model.Pay;
import com.lanlatro.epark.http.mode.MultiPayInfo;
import com.lanlatro.epark.http.mode.ParamPayModel;
import com.lanlatro.epark.parking.adapter.PayWayAdapter;
import com.lanlatro.epark.parking.contract.ParkingContract;
import com.lanlatro.epark.parking.entity.ResOrderInfo;
import com.lanlatro.epark.parking.model.PayModel;
import com.lanlatro.epark.parking.pay.PayPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.trinity.entity.ResParkLotPayInfo;
import com.lanlatro.epark.trinity.parking.entity.ResMonthCardAmountInfo;
import com.lanlatro.epark.util.CityNameUtils;
import com.lanlatro.epark.util.MoneyFormatter;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.util.ToastUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.math.BigDecimal;
import java.util.List;

public class PayActivity<T extends PayPresenter> extends BasisActivity<T>
        implements ParkingContract.ParkingView {
    /**
     * Intent extra key for the entry mode; the FROM_TYPE_n values decide which extras
     * initListeners reads and which presenter call dispatchPay or dispatchMixedPay makes.
     */
    public static final String FROM_FLAG_KEY = "INTENT_FROM_FLAG";
    public static final int FROM_TYPE_1 = 1;
    public static final int FROM_TYPE_2 = 2;
    public static final int FROM_TYPE_3 = 3;
    public static final int FROM_TYPE_4 = 4;
    public static final int FROM_TYPE_5 = 5;
    public static final int FROM_TYPE_6 = 6;
    public static final int FROM_TYPE_7 = 7;
    public static final int FROM_TYPE_8 = 8;
    public static final int FROM_TYPE_9 = 9;
    /**
     * Boolean extra read only for modes 4 to 6; when true it can start the countdown and sends
     * modes 4 and 5 through submitBackPay.
     */
    public static final String BACK_STATE_FLAG_KEY = "INTENT_BACK_STATE_FLAG";
    /**
     * Serializable ResOrderInfo extra read for modes 4 to 6.
     */
    public static final String ENTITY_FLAG_KEY = "INTENT_ENTITY_FLAG";
    /**
     * String extra shown in the address label for modes 4 to 6.
     */
    public static final String PAY_NAME_TIPS_FLAG_KEY = "INTENT_PAY_NAME_TIPS_FLAG";
    @BindView(R.id.pay_money_tv)
    TextView mPayMoneyTv;
    @BindView(R.id.address_tv)
    TextView mAddressTv;
    @BindView(R.id.balance_money_tv)
    TextView mBalanceMoneyTv;
    @BindView(R.id.balance_layout_rl)
    View mBalanceRl;
    @BindView(R.id.pay_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.pay_btn)
    TextView mPayBtn;
    @BindView(R.id.ll_pay_countdown)
    View llPayCountdown;
    @BindView(R.id.cv_countdownViewTest)
    CountdownView cvPay;
    private String orderId;
    private String arrearId;
    /**
     * Total amount owed, set once per mode in initListeners; every balance comparison and every
     * payAmount value is derived from it.
     */
    private BigDecimal payMoney;
    private int fromType;
    /**
     * Amount actually sent with third-party or mixed requests: payMoney, or payMoney minus balance
     * when the balance only partly covers it; set by computePayAmount and again in startPay.
     */
    private BigDecimal payAmount = new BigDecimal("0.00");
    /**
     * Wallet balance, first read from the session string and replaced in setBalance.
     */
    private BigDecimal balance;
    private String address;
    private String parkName;
    private String vehicleType;
    /**
     * Parking duration read for modes 1 and 2; it is sent multiplied by 60 and truncated to a
     * whole number.
     */
    private float timeUnit;
    private String comId;
    private String couponCode;
    private PayWayAdapter payTypeAdapter;
    private boolean backState;
    private ResOrderInfo orderInfo;
    private ResParkLotPayInfo parkLotPayInfo;
    private String monthCardId;
    private ResMonthCardAmountInfo monthCardInfo;
    /**
     * One of the MultiPayInfo scene constants, chosen in startPay and copied into each
     * MultiPayInfo before dispatch.
     */
    private int payScene;
    /**
     * Read in initData and in the balance row's click handler before the row may be selected with
     * a short balance.
     */
    private boolean balanceAllowed = true;// 余额不足时是否仍可选择余额（混合支付）
    private boolean payInProgress = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initViews() {
        // Because of type erasure the cast to T is unchecked, so presenter holds a plain
        // PayPresenter whatever T is declared as; this activity serves as both context and view.
        presenter = (T) new PayPresenter(this, this, new PayModel());
    }

    @Override
    public void initListeners() {
        // Seeds balance from the cached session value until the fresh query in afterInit answers;
        // new BigDecimal throws if the stored string is not a number.
        balance = new BigDecimal(UserSession.getInstance().getBalance());
        // A missing flag falls back to mode 3.
        fromType = getIntent().getIntExtra(FROM_FLAG_KEY, FROM_TYPE_3);
        if (FROM_TYPE_3 == fromType) {
            // The double is printed to a string before BigDecimal so the value keeps its decimal
            // form: 12.5 gives 12.5 rather than the binary expansion new BigDecimal(double) would
            // produce.
            payMoney = new BigDecimal(getIntent().getDoubleExtra("payMoney", 0) + "");
            address = getIntent().getStringExtra("arrears_address");
            orderId = getIntent().getStringExtra("arrears_order_id");
            arrearId = getIntent().getStringExtra("arrears_arrear_id");
            // Null or empty ids become "" so later requests never receive null for them.
            orderId = TextUtils.isEmpty(orderId) ? "" : orderId;
            arrearId = TextUtils.isEmpty(arrearId) ? "" : arrearId;
        } else if (FROM_TYPE_1 == fromType || FROM_TYPE_2 == fromType) {
            String money = getIntent().getStringExtra("money");
            // A null or empty money extra counts as zero.
            payMoney = new BigDecimal(TextUtils.isEmpty(money) ? "0" : money);
            address = getIntent().getStringExtra("address");
            parkName = getIntent().getStringExtra("parkstr");
            vehicleType = getIntent().getStringExtra("vehicletype");
            timeUnit = getIntent().getFloatExtra("timeunm", 0);
            comId = getIntent().getStringExtra("comid");
            couponCode = getIntent().getStringExtra("fast_coupon");
            // Modes 1 and 2 need a park name, a vehicle type and a non-zero duration; otherwise
            // the user sees a parameter error and the activity finishes.
            if (TextUtils.isEmpty(parkName) || TextUtils.isEmpty(vehicleType) || 0d == timeUnit) {
                ToastUtil.show("参数错误！");
                finish();
            }
        } else if (FROM_TYPE_4 == fromType || FROM_TYPE_5 == fromType
                || FROM_TYPE_6 == fromType) {
            // Modes 4 to 6 take the whole order entity from the intent; its fields are read at
            // once, so it must be present.
            orderInfo = (ResOrderInfo) activity.getIntent().getSerializableExtra(ENTITY_FLAG_KEY);
            // Mode 6 charges the coupon-adjusted fee field, modes 4 and 5 charge shouldpay; an
            // empty field counts as zero.
            if (FROM_TYPE_6 == fromType) {
                payMoney = new BigDecimal(TextUtils.isEmpty(orderInfo.shouldpayfee_coupon) ? "0" : orderInfo.shouldpayfee_coupon);
            } else {
                payMoney = new BigDecimal(TextUtils.isEmpty(orderInfo.shouldpay) ? "0" : orderInfo.shouldpay);
            }

            address = getIntent().getStringExtra(PAY_NAME_TIPS_FLAG_KEY);
            backState = getIntent().getBooleanExtra(BACK_STATE_FLAG_KEY, false);
            orderId = orderInfo.orderid;
            arrearId = orderInfo.arrearid;

            orderId = TextUtils.isEmpty(orderId) ? "" : orderId;
            arrearId = TextUtils.isEmpty(arrearId) ? "" : arrearId;
        } else if (FROM_TYPE_7 == fromType) {
            // Mode 7 pays by month-card id, with the amount passed as a double extra.
            payMoney = new BigDecimal(getIntent().getDoubleExtra("should_pay_money", 0) + "");
            address = getIntent().getStringExtra("order_address");
            monthCardId = getIntent().getStringExtra("month_card_id");
        } else if (FROM_TYPE_8 == fromType) {
            // Mode 8 takes the amount from the card entity's total price; the label reads renew or
            // apply depending on isRenew.
            monthCardInfo = (ResMonthCardAmountInfo) getIntent().getSerializableExtra("data");
            payMoney = new BigDecimal(monthCardInfo.getTotalprice());
            address = monthCardInfo.isRenew() ? "续费月卡" : "办理月卡";

        } else if (FROM_TYPE_9 == fromType) {//停车场缴费
            // Mode 9 takes the lot payment entity; its lot name becomes the label, or a generic
            // pay label when the name is null.
            parkLotPayInfo = (ResParkLotPayInfo) getIntent().getSerializableExtra("data");
            payMoney = new BigDecimal(parkLotPayInfo.amount);
            address = null != parkLotPayInfo.ploname ? parkLotPayInfo.ploname : "缴费";

        }
    }

    @Override
    public void initData() {
        TitleBarUtil.setupTitle("支付", this, true, null);
        // The countdown and the list start hidden and are shown below only when their conditions
        // hold.
        llPayCountdown.setVisibility(View.GONE);
        // On the first run payTypeAdapter is still null, so this call does nothing; on reruns from
        // setBalance it hides the list until updatePayListVisibility decides again.
        setPayListVisibility(View.GONE);
        Pay pay = ConfigureManager.getConfigure().getPay();
        // The adapter is built only once, so reruns of initData keep the current pay-way
        // selection.
        if (null != pay && null == payTypeAdapter) {
            List<ItemConfigure> list;
            list = pay.getList();
            payTypeAdapter = new PayWayAdapter(this, list, false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(payTypeAdapter);
            payTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Each tap selects the item's flag, which refreshes the amount label and the
                    // button state.
                    selectPayType(payTypeAdapter.getItem(position).getFlag());
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
        // Any exception while filling the views is printed and swallowed, and the remaining setup
        // steps are skipped.
        try {
            mPayMoneyTv.setText(getString(R.string.rmb, MoneyFormatter.format(String.valueOf(payMoney))));
            mBalanceMoneyTv.setText(getString(R.string.rmb_zh, MoneyFormatter.format(String.valueOf(balance))));
            mAddressTv.setText(address);

            if (FROM_TYPE_1 == fromType || FROM_TYPE_2 == fromType
                    || FROM_TYPE_3 == fromType) {
                // do nothing
            } else if ((FROM_TYPE_4 == fromType || FROM_TYPE_5 == fromType
                    || FROM_TYPE_6 == fromType) && backState && null != orderInfo && 0 < orderInfo.effectiveduration) {
                // Shown only for modes 4 to 6 with backState and a positive effectiveduration,
                // taken as minutes: 15 starts 15 × 60 × 1000 = 900000 ms.
                llPayCountdown.setVisibility(View.VISIBLE);
                // Stopping first discards any timer from an earlier run, so each rerun of initData
                // restarts the full duration.
                cvPay.stop();
                cvPay.start(orderInfo.effectiveduration * 60L * 1000L);
                cvPay.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        cvPay.stop();//计时完成停止计时
                        // Lets startPay refuse later taps for modes 4 and 5 once time is up.
                        countdownEnded = true;
                        showCancelledDialog();
                    }
                });
            }
            if ("taizhou".equals("xuzhou")) {
                balanceAllowed = false;

            }
            // With no positive balance the row is hidden and deselected, so the three update
            // methods treat the payment as third-party only.
            if (!hasBalance()) {
                mBalanceRl.setVisibility(View.GONE);// 余额为0，隐藏余额支付布局
                mBalanceRl.setSelected(false);
            } else {// 只有余额大于0才有“是否使用余额支付”这个设定。
                // With a positive balance the row starts selected, unless mixed use is disallowed
                // and the balance falls short of payMoney.
                if (!balanceAllowed && !isBalanceEnough()) {
                    mBalanceRl.setSelected(false);
                } else {
                    mBalanceRl.setSelected(true);
                }
                mBalanceRl.setVisibility(View.VISIBLE);
            }
            // 支付列表显隐
            updatePayListVisibility();
            // 绑定监听
            bindListeners();
            // 确认按钮
            updatePayButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有可用余额
     */
    private boolean hasBalance() {
        // Strictly greater than zero; a balance of 0.00 or below counts as none.
        return balance.compareTo(new BigDecimal("0.00")) == 1;// 余额大于0为有效余额
    }

    /**
     * 余额是否足够
     */
    private boolean isBalanceEnough() {
        // True when balance is at least payMoney: 10.00 against 10.00 is enough, 9.99 is not.
        return balance.compareTo(payMoney) != -1;
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // 查询余额
        presenter.loadBalance();
    }

    /**
     * 按条件计算交易金额，并设置到支付类型显示
     */
    private void updatePayAmount() {
        // Nothing to label until initData has built the adapter.
        if (null == payAmount || null == payTypeAdapter) {
            return;
        }
        computePayAmount();
        // Example: payMoney 30 with a selected balance of 12 gives payAmount 18, which the list
        // shows formatted with the currency suffix.
        String amount = MoneyFormatter.format(String.valueOf(payAmount)) + "元";
        payTypeAdapter.setAmount(amount);
        payTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 设置选定支付方式
     *
     * @param payKey
     */
    public void selectPayType(String payKey) {
        if (null == payTypeAdapter) {
            return;
        }
        // A null key lets the adapter fall back to its default way; otherwise the given flag is
        // selected.
        if (null == payKey) {
            payTypeAdapter.refreshDefaultPayWay();
        } else {
            payTypeAdapter.setSelectedFlag(payKey);
        }
        updatePayAmount();
        payTypeAdapter.notifyDataSetChanged();
        // 按钮
        updatePayButton();
    }

    /**
     * A way counts as usable only while the list is visible and has a valid selection, so hiding
     * the list leaves the button relying on the balance alone.
     */
    protected boolean hasUsablePayWay() {
        return null != payTypeAdapter && null != mRecyclerView && mRecyclerView.getVisibility() == View.VISIBLE
                && payTypeAdapter.hasValidSelection();
    }

    protected void setPayListVisibility(int visibility) {
        if (null == payTypeAdapter || null == mRecyclerView) {
            return;
        }
        // The amount label is refreshed before each visibility change so a newly shown list
        // displays the current payAmount.
        updatePayAmount();
        mRecyclerView.setVisibility(visibility);
    }

    private void bindListeners() {
        mBalanceRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 余额不足且不允许混合支付
                if (!balanceAllowed && !isBalanceEnough()) {
                    // Forcing the row off here means it never stays selected while the balance is
                    // short and mixed use is disallowed.
                    mBalanceRl.setSelected(false);// 置灰
                    showMessage("余额不足");
                    return;
                }
                // 可选
                boolean selected = !mBalanceRl.isSelected();
                mBalanceRl.setSelected(selected);
                updatePayListVisibility();
                // 绑定按钮
                updatePayButton();
            }
        });

        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPay();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == FROM_TYPE_4 || FROM_TYPE_5 == fromType ||
                FROM_TYPE_6 == fromType)) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == FROM_TYPE_6) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 动态计算交易金额
     * 余额足额支付/非足额，选择/未选择
     */
    private void computePayAmount() {
        // 是否选择余额支付
        if (mBalanceRl.isSelected()) {
            // 是否余额足够
            if (isBalanceEnough()) {
                payAmount = payMoney;// 余额支付，总价
            } else {
                // Example: payMoney 50 and balance 20 leave 30 for the third-party way.
                payAmount = payMoney.subtract(balance);// 混合支付，差价
            }
        } else {
            payAmount = payMoney;// 直接总价
        }
    }

    /**
     * 支付列表显隐更新
     */
    private void updatePayListVisibility() {
        // 是否选择余额支付
        if (mBalanceRl.isSelected()) {
            // 是否余额足够
            if (isBalanceEnough()) {
                // The balance covers everything, so the list is hidden and no third-party way is
                // needed.
                setPayListVisibility(View.GONE);// 隐藏支付List
            } else {
                setPayListVisibility(View.VISIBLE);
            }
        } else {
            setPayListVisibility(View.VISIBLE);
        }
    }

    /**
     * 确认按钮更新
     */
    private void updatePayButton() {
        // 选择了余额支付
        if (mBalanceRl.isSelected()) {
            // 是否余额足够
            if (isBalanceEnough()) {
                mPayBtn.setEnabled(true);// 激活
            } else {// 余额不足
                // A short balance also needs a visible list with a valid selection before paying
                // is allowed.
                if (hasUsablePayWay()) {
                    mPayBtn.setEnabled(true);
                } else {
                    mPayBtn.setEnabled(false);
                }
            }
        } else {
            if (hasUsablePayWay()) {
                mPayBtn.setEnabled(true);
            } else {
                mPayBtn.setEnabled(false);
            }
        }
    }

    /**
     * Set when the order countdown ends and never cleared while this activity lives.
     */
    private boolean countdownEnded;
    /**
     * 点击支付流程处理
     */
    private void startPay() {
        // Modes 4 and 5 with backState stop here after the timeout and show the cancel dialog
        // again.
        if (backState && (FROM_TYPE_4 == fromType || FROM_TYPE_5 == fromType)) {
            if (countdownEnded) {//超时
                showCancelledDialog();
                return;
            }
        }
        // 选择了余额支付
        if (mBalanceRl.isSelected()) {
            // 判断是否有余额
            if (!hasBalance()) {// 无有效余额
                showMessage("余额不足");
                return;
            }
            // 余额足够时，全款直接余额支付
            // 余额不足时，补足差价第三方支付
            if (isBalanceEnough()) {
                // 余额支付场景
                payScene = MultiPayInfo.CASE_TYPE_BALANCE;
                // 支付金额
                payAmount = payMoney;
                // 支付分发（不会出现第三方支付）
                dispatchPay();
            } else {// 混合支付
                // 混合支付场景
                payScene = MultiPayInfo.CASE_TYPE_BOTH;
                // 不足部分金额
                payAmount = payMoney.subtract(balance);
                // Mixed: the balance covers part, and the remainder in payAmount goes through the
                // selected way.
                dispatchMixedPay();
            }
        } else {
            // 纯第三方支付
            payScene = MultiPayInfo.CASE_TYPE_THIRD;
            // Not using the balance: the whole payMoney goes through the selected way.
            payAmount = payMoney;// 全款
            dispatchMixedPay();
        }
    }

    private void showCancelledDialog() {
        // Confirming closes this activity, so the user must load the order again.
        showConfirmDialog("支付已取消,请重新获取订单信息", "支付超时", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                activity.finish();
            }
        }, false);
    }

    public static String toSceneCode(int fromType) {
        // Mode 5 maps to scene code "1", every other mode to "0"; the code goes with the balance,
        // coupon and back-order requests.
        return FROM_TYPE_5 == fromType ? "1" : "0";
    }

    /**
     * 仅余额支付分发
     */
    private void dispatchPay() {
        // 支付判空
        if (payAmount.compareTo(new BigDecimal("0.00")) == -1) {
            showMessage("支付金额有误");
            return;
        }
        // 场景：全余额支付
        MultiPayInfo multiPayInfo = new MultiPayInfo("TYPE_OWN");
        multiPayInfo.paytype = "1";
        // 支付场景
        multiPayInfo.setPaySceneType(payScene);
        // Modes 3 to 5 go to the back-order request when backState is set, else to the order-id
        // balance request; modes 1, 2 and 6 make calls that do not take the MultiPayInfo built
        // above.
        if (FROM_TYPE_3 == fromType || FROM_TYPE_4 ==
                fromType || FROM_TYPE_5 == fromType) {
            if (backState) {
                submitBackPay(multiPayInfo);
            } else {
                submitBalancePay();
            }
        } else if (FROM_TYPE_1 == fromType) {//提交停车订单
            submitParkingPay();
        } else if (FROM_TYPE_2 == fromType) {
            submitParkingFree();
        } else if (FROM_TYPE_6 == fromType) {
            submitOrderWithType("1");
        } else if (FROM_TYPE_7 == fromType) {
            submitMonthCardPay(multiPayInfo);
        } else if (FROM_TYPE_8 == fromType) {
            payMonthCard(monthCardInfo, multiPayInfo);
        } else if (FROM_TYPE_9 == fromType) {/* 场景：停车场缴费 */
            payParkLot(parkLotPayInfo, multiPayInfo);

        }
    }

    /**
     * 其它支付方式分发
     */
    private void dispatchMixedPay() {
        // 支付判空
        if (payAmount.compareTo(new BigDecimal("0.00")) != 1) {
            // Unlike dispatchPay, the amount here must be strictly positive.
            showMessage("支付金额有误");
            return;
        }
        // Returns silently when no way is selected; updatePayButton keeps the button disabled in
        // that state for the mixed and third-party paths.
        if (null == payTypeAdapter || !payTypeAdapter.hasValidSelection()) {
            return;
        }
        // 场景：第三方支付
        // 获取第三方支付标识信息
        String payKey = payTypeAdapter.getSelectedFlag();
        if (null == payKey) {
            return;
        }
        MultiPayInfo multiPayInfo = new MultiPayInfo(payKey);
        // 无效支付
        if (!multiPayInfo.isUsable()) {
            return;
        }
        // 支付场景
        multiPayInfo.setPaySceneType(payScene);
        // The key is stored in the session only after it has passed the checks above.
        UserSession.getInstance().setLastPayKey(payKey);
        if (FROM_TYPE_3 == fromType || FROM_TYPE_4 ==
                fromType || FROM_TYPE_5 == fromType) {
            if (backState) {
                submitBackPay(multiPayInfo);
            } else {
                submitCouponPay(multiPayInfo);
            }
            return;
        } else if (FROM_TYPE_6 == fromType) {
            submitOrderInfoPay(multiPayInfo);
            return;
        } else if (FROM_TYPE_1 == fromType || FROM_TYPE_2 == fromType) {
            // Modes 1 and 2 share one request, told apart by type "1" or "2".
            payParkingWithType(FROM_TYPE_1 == fromType ? "1" : "2", multiPayInfo);
        } else if (FROM_TYPE_7 == fromType) {
            submitMonthCardPay(multiPayInfo);
        } else if (FROM_TYPE_8 == fromType) {
            payMonthCard(monthCardInfo, multiPayInfo);
        }
        else if (FROM_TYPE_9 == fromType) {//停车场缴费
            payParkLot(parkLotPayInfo, multiPayInfo);
        }
    }

    private void submitBalancePay() {

        // Sends only the order id and the scene code; no amount is passed.
        presenter.submitPayment(orderId, toSceneCode(fromType));
    }

    private void submitCouponPay(MultiPayInfo multiPayInfo) {
        // The amount is sent as BigDecimal's string form, together with the arrear id, the scene
        // code and the coupon code.
        ParamPayModel model = new ParamPayModel(multiPayInfo, payAmount + "", arrearId,
                toSceneCode(fromType));
        model.couponno = couponCode;
        submitPayModel(model);
    }

    private void submitPayModel(ParamPayModel model) {
        presenter.payRecharge(model);
    }

    /**
     * 提交停车订单
     */
    private void submitParkingPay() {
        // Whole minutes: a timeUnit of 2.5 becomes "150".
        String orderTime = String.valueOf((int) (timeUnit * 60));
        String amount = payAmount + "";
        presenter.payParkFee(parkName, orderTime, vehicleType, comId, amount, couponCode);
        // The vehicle type and parking flag are cached after the request is issued;
        // payParkingWithType caches them before.
        cacheParkingInfo();

    }

    /**
     * 提交停车订单
     */
    private void submitParkingFree() {
        String orderTime = String.valueOf((int) (timeUnit * 60));
        presenter.payParkingOrder(parkName, orderTime, comId);
    }

    /**
     * 提交停车订单
     */
    private void payParkingWithType(String type, MultiPayInfo multiPayInfo) {
        cacheParkingInfo();// 缓存停车信息
        String orderTime = String.valueOf((int) (timeUnit * 60));
        String amount = payAmount + "";
        presenter.payParking(parkName, orderTime, vehicleType, amount, type, comId, couponCode, multiPayInfo);
    }

    private void cacheParkingInfo() {
        UserSession.getInstance().setVehicleType(vehicleType);
        UserSession.getInstance().setParkingFlag("1");
    }

    private void submitBackPay(MultiPayInfo multiPayInfo) {
        String payType = toSceneCode(fromType);
        // Uses the order entity's own fields plus a fixed "3"; this is reached only with backState
        // set, which only modes 4 to 6 read, so orderInfo is present.
        presenter.payBackOrder(orderInfo.orderid, orderInfo.comid, orderInfo.berthcode,
                payType, orderInfo.mebid, "3", orderInfo.cartype,
                orderInfo.carplate, orderInfo.applyduration, payAmount + "", multiPayInfo);
    }

    private void submitMonthCardPay(MultiPayInfo multiPayInfo) {
        // Skipped silently when mode 7 carried no card id.
        if (null == monthCardId || null == payAmount) {
            return;
        }
        presenter.payMonthCardById(monthCardId, payAmount + "", multiPayInfo);
    }

    private void payMonthCard(ResMonthCardAmountInfo monthCardInfo, MultiPayInfo multiPayInfo) {
        // Skipped silently without a card entity or card id.
        if (null == monthCardInfo || TextUtils.isEmpty(monthCardInfo.getCardid()) || null == payAmount) {
            return;
        }
        presenter.payMonthCard(monthCardInfo, payAmount + "", multiPayInfo);
    }

    private void submitOrderWithType(String payType) {
        presenter.payOrder(payType, orderInfo);
    }

    private void submitOrderInfoPay(MultiPayInfo multiPayInfo) {
        presenter.payThirdParty(orderInfo, payAmount + "", multiPayInfo);
    }

    @Override
    public void setBalance(Double newBalance) {
        // 更新余额
        mBalanceMoneyTv.setText(MoneyFormatter.format(String.valueOf(newBalance)) + "元");
        // 余额有变化
        if (balance.compareTo(new BigDecimal(String.valueOf(newBalance))) != 0) {
            // 更新余额
            UserSession.getInstance().setBalance(CityNameUtils.formatDecimal(newBalance));
            // Re-read from the session so balance matches the formatted value stored there.
            balance = new BigDecimal(UserSession.getInstance().getBalance());
            // 更新UI
            initData();
        }
    }

    /**
     * 停车场缴费
     * @param parkLotPayInfo
     * @param multiPayInfo
     */
    private void payParkLot(ResParkLotPayInfo parkLotPayInfo, MultiPayInfo multiPayInfo) {
        // Skipped silently without a lot entity or order id.
        if (null == parkLotPayInfo || TextUtils.isEmpty(parkLotPayInfo.orderid) || null == payAmount) {
            return;
        }
        presenter.payParkLot(parkLotPayInfo, payAmount + "", multiPayInfo);
    }
}
