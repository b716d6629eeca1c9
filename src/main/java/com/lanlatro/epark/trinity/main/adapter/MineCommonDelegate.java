/*
 * Binds each non-header row of the mine list in a grid-style recycler adapter: the item's name, an
 * optional icon, a divider shown either as spacing or as a line, and a hint text on the right. The
 * adapter calls isForViewType to choose this delegate, getSpanSize to get the row's width and
 * convert to fill a recycled view. Each of these casts the item to ItemConfigure and forwards to a
 * public helper. The hint is chosen in two steps: the item's flag maps to a local event code, and
 * that code maps to text read from the shared UserSession at bind time.
 */
package com.lanlatro.epark.trinity.main.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MineCommonDelegate extends ItemViewGridDelegate {



    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_mine_common;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast assumes every item in the adapter's list is an ItemConfigure; any other type
        // throws ClassCastException here and in the other overrides.
        ItemConfigure configure=(ItemConfigure)item;
        return isNotHeader(configure,position);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        ItemConfigure configure=(ItemConfigure)item;
        bind(holder,configure,position);
    }

    @Override
    public int getSpanSize(int maxSpanCount, Object item, int position, int defaultSpanSize) {
        ItemConfigure configure=(ItemConfigure)item;
        return spanSizeOf(maxSpanCount, configure, position, defaultSpanSize);
    }




    /**
     * This is the exact complement of the flag test in MineHeadDelegate.isHeader, so every item
     * matches exactly one of these two delegates; position is not used.
     */
    public boolean isNotHeader(ItemConfigure configure,int position){
        return !"ITEM_MINE_HEAD".equals(configure.getFlag());
    }


    public void bind(ViewHolder viewHolder,ItemConfigure configure,int position){

        //文本
        viewHolder.setText(R.id.item_mine_text,configure.getName()!=null?configure.getName():"");

        //图标
        int iconRes=configure.getIconRes();
        // A zero resource id means the item has no icon; INVISIBLE rather than GONE keeps the
        // icon's space in the layout, so rows with and without icons keep the same shape.
        if (iconRes!=0){
            viewHolder.setImageResource(R.id.item_mine_icon, iconRes);
            viewHolder.setVisible(R.id.item_mine_icon, View.VISIBLE);
        }else {
            viewHolder.setVisible(R.id.item_mine_icon, View.INVISIBLE);
        }

        //分割空间
        viewHolder.setVisible(R.id.item_divider_space,configure.isSeparateDown()? View.VISIBLE: View.GONE);
        //分割线
        viewHolder.setVisible(R.id.item_mine_divider,!configure.isSeparateDown()? View.VISIBLE: View.GONE);
        //方向提示
        bindDirection(viewHolder,configure,position);
    }

    /**
     * For example, a configured span of 2 gives 2 columns, while 0 or -1 both give
     * defaultSpanSize.
     */
    public int spanSizeOf(int maxSpanCount, ItemConfigure configure, int position, int defaultSpanSize) {
        // A non-positive configured span falls back to the default span size, a full row.
        return configure.getSpanSize()>0?configure.getSpanSize():defaultSpanSize;
    }

    /**
     * 绑定方向提示文本
     *
     */
    private void bindDirection(ViewHolder viewHolder, ItemConfigure configure, int position) {

        // These local codes link the first switch (flag to code) to the second (code to text);
        // VE_NULL reaches the empty default and leaves the reset hint blank.
        final int VE_NULL=-1;
        final int VE_WALLET=0;
        final int VE_COUPON=1;
        final int VE_DISCOUNT=2;
        final int VE_INTEGRAL=3;
        final int VE_BIND_PLATES=4;

        int valueEvent;
        String flag=configure.getFlag();
        TextView tvDirection=viewHolder.getView(R.id.item_mine_direction);
        //初始化字体
        tvDirection.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.getContext().getResources().getDimension(R.dimen.text_12));
        // Size, colour and empty text are reset on every bind because views are recycled: the
        // wallet case changes size and colour, and a row reused after a wallet row would otherwise
        // keep the 14sp money style.
        tvDirection.setTextColor(viewHolder.getContext().getResources().getColor(R.color.text_04));
        //默认设置文本为空
        tvDirection.setText("");

        // A null flag, which isNotHeader lets through, gets no hint like any other unknown flag.
        switch (flag != null ? flag : ""){
            case "ITEM_MINE_WALLET":
                //钱包
                valueEvent=VE_WALLET;
                break;
            case "ITEM_MINE_COUPON":
                //优惠券
                valueEvent=VE_COUPON;
                break;
            case "ITEM_MINE_DISCOUNT":
                //折扣券
                valueEvent=VE_DISCOUNT;
                break;

            case "ITEM_MINE_INTEGRAL":
                //积分
                valueEvent=VE_INTEGRAL;
                break;
            case "ITEM_MINE_BIND_PLATES":
                valueEvent=VE_BIND_PLATES;
                break;
            default:
                //其它,空
                valueEvent=VE_NULL;
                break;
        }

        String text="";
        switch (valueEvent){
            case VE_WALLET:
                // Only the wallet hint uses 14sp and the money colour; every other case keeps the
                // text_12 size and text_04 colour set by the reset above.
                tvDirection.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvDirection.setTextColor(viewHolder.getContext().getResources().getColor(R.color.text_money));
                //账号余额

                text=UserSession.getInstance().getBalance();
                // When logged in, a balance of "12.5" shows as "12.5" and an empty balance shows
                // as "0.00"; when logged out, nothing shows, even if a balance is stored.
                final boolean IS_LOGIN=UserSession.getInstance().isLogin();
                if (IS_LOGIN){
                    //登录后若金额为空，切换为“0.00”
                    if (TextUtils.isEmpty(text)){
                        text="0.00";
                    }
                }else {
                    //未登录->显示空
                    text="";
                }
                tvDirection.setText(text);
                break;
            case VE_COUPON:
                //优惠券
                text=UserSession.getInstance().getCouponCount();
                // An empty count or "0" leaves the blank text from the reset, while a count such
                // as "3" is shown as it is; the discount and integral cases follow the same rule.
                if (!TextUtils.isEmpty(text)&&!text.equals("0")){
                    tvDirection.setText(text);
                }
                break;

            case VE_DISCOUNT:
                //折扣券
                text=UserSession.getInstance().getDiscountCount();
                if (!TextUtils.isEmpty(text)&&!text.equals("0")){
                    tvDirection.setText(text);
                }
                break;
            case VE_INTEGRAL:
                //积分
                text=UserSession.getInstance().getIntegral();
                if (!TextUtils.isEmpty(text)&&!text.equals("0")){
                    tvDirection.setText(text);
                }
                break;
            case VE_BIND_PLATES:
                // This is fixed text that does not depend on login state.
                tvDirection.setText("可查看实时停车情况及订单信息");
                break;
            default:
                break;
        }
    }
}
