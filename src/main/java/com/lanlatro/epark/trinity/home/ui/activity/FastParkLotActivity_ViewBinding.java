/*
 * Looks up the views of FastParkLotActivity in a source view, writes them into its fields and sets
 * debouncing click listeners that forward to onClickEvent. Five clickable views are also kept
 * here. The bottom back button and the two pager arrows are stored on the activity too, while
 * back_btn and the location button are only wired. unbind reverses all of it: it clears the
 * activity's fields, removes the five listeners and drops its own references. It leaves target
 * null, so a second call throws.
 */
package com.lanlatro.epark.trinity.home.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.widget.FollowViewPager;
import com.lanlatro.epark.trinity.widget.NestedScrollLayout;
import com.lanlatro.epark.trinity.widget.ViewPagerIndicator;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;

/**
 * Butter Knife binding for FastParkLotActivity: fills the view fields and sends the back, location
 * and arrow clicks to onClickEvent. unbind may be called only once.
 */
public class FastParkLotActivity_ViewBinding implements Unbinder {
  private FastParkLotActivity target;

  /**
   * The five view fields exist only so that unbind can remove the listeners set on them.
   */
  private View viewBackBtn;

  private View viewBackBtnBottom;

  private View viewParkLotLocation;

  private View viewParkLotPagerUpArrow;

  private View viewParkLotPagerDownArraw;

  @UiThread
  public FastParkLotActivity_ViewBinding(FastParkLotActivity target) {
    // Searches the whole window, so the activity's content view must already be set for the
    // required views to be found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can reach it; source is the view searched for every
   * id.
   */
  @UiThread
  public FastParkLotActivity_ViewBinding(final FastParkLotActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is missing, naming the field or method in its
    // message; the AsType variants also throw when the view has the wrong type.
    target.mLayoutTop = Utils.findRequiredView(source, R.id.park_lot_head_layout, "field 'mLayoutTop'");
    target.mTopPager = Utils.findRequiredViewAsType(source, R.id.park_list_pager_top, "field 'mTopPager'", FollowViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.park_list_pager_indicator_top, "field 'mViewPagerIndicator'", ViewPagerIndicator.class);
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.park_lot_bottom_layout, "field 'mLayoutBottom'");
    // One lookup serves both the field and the listener, and the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.back_btn_bottom, "field 'mBackBtnBottom' and method 'onClickEvent'");
    target.mBackBtnBottom = view;
    viewBackBtnBottom = view;
    // Debouncing ignores further clicks until the main thread re-enables them, so a double tap
    // reaches onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.park_lot_pager_up_arrow, "field 'mBtnUpArrow' and method 'onClickEvent'");
    target.mBtnUpArrow = view;
    viewParkLotPagerUpArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.park_lot_pager_down_arraw, "field 'mBtnDownArrow' and method 'onClickEvent'");
    target.mBtnDownArrow = view;
    viewParkLotPagerDownArraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // The bottom pager and the remaining fields are only looked up and stored; they get no
    // listener here.
    target.mBottomPager = Utils.findRequiredViewAsType(source, R.id.park_list_pager_bottom, "field 'mBottomPager'", FollowViewPager.class);
    target.mRootView = Utils.findRequiredView(source, R.id.park_lot_root_view, "field 'mRootView'");
    target.mTitle = Utils.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.park_lot_search, "field 'mSearchEt'", EditText.class);
    target.mSearchPb = Utils.findRequiredViewAsType(source, R.id.park_lot_search_loading, "field 'mSearchPb'", ProgressBar.class);
    target.mSearchClose = Utils.findRequiredView(source, R.id.park_lot_search_close, "field 'mSearchClose'");
    target.mNoneData = Utils.findRequiredViewAsType(source, R.id.park_lot_none_data, "field 'mNoneData'", ListNoDataView.class);
    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.park_list_recycler_view, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mBalanceEnoughLayout = Utils.findRequiredView(source, R.id.parking_balance_enough_layout, "field 'mBalanceEnoughLayout'");
    target.mBalanceEnoughIv = Utils.findRequiredView(source, R.id.parking_balance_enough_iv, "field 'mBalanceEnoughIv'");
    target.mBalanceEnoughTv = Utils.findRequiredViewAsType(source, R.id.parking_balance_enough_tv, "field 'mBalanceEnoughTv'", TextView.class);
    target.mNestedScrollLayout = Utils.findRequiredViewAsType(source, R.id.park_lot_nested_layout, "field 'mNestedScrollLayout'", NestedScrollLayout.class);
    // Only the listener is set here; the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClickEvent'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.park_lot_location, "method 'onClickEvent'");
    viewParkLotLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local so the activity's fields can still be cleared after this.target is
    // nulled.
    FastParkLotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer holds the activity.
    this.target = null;

    // Nulling the fields leaves the activity holding no bound views after unbind.
    target.mLayoutTop = null;
    target.mTopPager = null;
    target.mViewPagerIndicator = null;
    target.mLayoutBottom = null;
    target.mBackBtnBottom = null;
    target.mBtnUpArrow = null;
    target.mBtnDownArrow = null;
    target.mBottomPager = null;
    target.mRootView = null;
    target.mTitle = null;
    target.mSearchEt = null;
    target.mSearchPb = null;
    target.mSearchClose = null;
    target.mNoneData = null;
    target.mPullToRefreshRecyclerView = null;
    target.mBalanceEnoughLayout = null;
    target.mBalanceEnoughIv = null;
    target.mBalanceEnoughTv = null;
    target.mNestedScrollLayout = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewBackBtnBottom.setOnClickListener(null);
    viewBackBtnBottom = null;
    viewParkLotLocation.setOnClickListener(null);
    viewParkLotLocation = null;
    viewParkLotPagerUpArrow.setOnClickListener(null);
    viewParkLotPagerUpArrow = null;
    viewParkLotPagerDownArraw.setOnClickListener(null);
    viewParkLotPagerDownArraw = null;
  }
}
