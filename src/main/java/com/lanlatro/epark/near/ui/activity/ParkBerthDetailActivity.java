/*
 * Shows the detail page for one parking lot, passed in as a NearInfo under the "data" extra. Name,
 * address, distance and berth counts are shown at once from that object. BerthDetailPresenter then
 * fetches fuller park info and calls back through the BerthDetailView methods to fill in prices,
 * discounts, the picture and the fee detail. The map and navigation buttons set navigateMode, pass
 * a coarse-location permission check and start LocationHelper; they act only when an RxBus
 * "Helper_REQ_LOC" event arrives, reading the stored location from UserSession. The fee link opens
 * a dimmed dialog that hosts a CostPopupWindow, and dismissing the popup closes the dialog too.
 */
package com.lanlatro.epark.near.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.model.LatLng;
import com.synedex.map.navi.NaviLauncher;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.http.entity.ParkInfoModel;
import com.lanlatro.epark.http.entity.RoadDataModel;
import com.lanlatro.epark.http.mode.GpointInfo;
import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.near.contract.BerthDetailContract;
import com.lanlatro.epark.near.model.BerthModel;
import com.lanlatro.epark.near.presenter.BerthDetailPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.LocationHelper;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.trinity.widget.IndicatorView;
import com.lanlatro.epark.util.CityNameUtils;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.util.ToastUtil;
import com.lanlatro.epark.view.BenthFlowLayout;
import com.lanlatro.epark.view.CostPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

/**
 * The annotation has PermissionsDispatcher route ACCESS_COARSE_LOCATION requests through the four
 * annotated methods below. Requests start via NavigationLauncherPermissionsDispatcher, and results
 * must be forwarded from onRequestPermissionsResult for those methods to run.
 */
@RuntimePermissions
public class ParkBerthDetailActivity extends BasisActivity<BerthDetailPresenter> implements View.OnClickListener,
        BerthDetailContract.BerthDetailView, IndicatorView.ItemSelectListener {

    @BindView(R.id.tv_berth_address)
    TextView tv_berth_deaddress;
    @BindView(R.id.tv_berth_name)
    TextView tv_berth_name;
    @BindView(R.id.iv_berth_pic)
    ImageView iv_berth_pic;
    @BindView(R.id.ll_berth_delookmap)
    LinearLayout ll_berth_delookmap;
    @BindView(R.id.ll_berth_destartnavegation)
    LinearLayout ll_berth_destartnavegation;
    @BindView(R.id.tv_berth_vacantnum)
    TextView tv_berth_vacantnum;
    @BindView(R.id.tv_berth_totalnum)
    TextView tv_berth_totalnum;
    @BindView(R.id.tv_berth_cost)
    TextView tv_berth_cost;
    @BindView(R.id.tv_detail_distance)
    TextView mTvDistance;

    @BindView(R.id.line_discount)
    View viewLine;

    @BindView(R.id.berth_flow_layout)
    BenthFlowLayout viewBenthFlow;

    @BindView(R.id.rl_head_image)
    RelativeLayout rl_head_image;

    /**
     * Turns the view a full circle around its centre every 1000 ms at constant speed and repeats
     * without end; it is built in initImageAndAnimation.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Picture path and domain from the last loadBerthPicture call, handed to ParkShowBenthActivity
     * when the picture is tapped; both stay null until the presenter supplies them.
     */
    private String berthImgUrl;
    private String imgDomainName;
    private boolean pendingFlag;

    @BindView(R.id.view_berth_cost_indicator)
    IndicatorView mIndicatorView;
    @BindView(R.id.layout_berth_cost_price)
    View mLayoutCostPrice;
    @BindView(R.id.tv_berth_cost_price)
    TextView mTvCostPrice;
    @BindView(R.id.tv_pay_rule_tips)
    TextView mTvPayRuleTips;
    /**
     * popup
     */
    private CostPopupWindow costPopup;
    /**
     * Rebuilt on every createCostPopup call; tvPopCostDetail is looked up inside it so
     * showNoCostDetail can write there, and the null checks cover the time before any popup
     * exists.
     */
    View popupView;
    TextView tvPopCostDetail;
    TextView tvCostDetail;

    /**
     * Lot passed in by the caller; its id drives the park-info request and its latitude and
     * longitude are the map and navigation target.
     */
    private NearInfo nearInfo;
    private  boolean navigateMode;//是否是驾车导航的标识
    /**
     * Holds only the timeprice entries that got an indicator item, in the same order, so an
     * indicator position indexes straight into this list; replaced on each showParkInfo.
     */
    private List<ParkInfoModel.DataEntity.TimepriceEntity> timePrices;

    public final static String TYPE_ONE = "1";
    public final static String TYPE_TWO = "2";
    public final static String TYPE_THREE = "3";


    @Override
    public int getLayoutId() {
        return R.layout.activity_berthdetail_new;
    }

    @Override
    public void initViews() {
        // presenter is assigned only here, and initListeners calls it at once, so initViews must
        // run before initListeners.
        presenter=new BerthDetailPresenter(this,this,new BerthModel());
    }

    /**
     * 恢复默认车位图片
     */
    private void resetBerthPicture() {
        // Stops any running animation first, so the default image does not keep spinning.
        iv_berth_pic.clearAnimation();
        iv_berth_pic.setImageResource(R.drawable.home_parking_lot_details_image);
    }
    private void initImageAndAnimation(){
        // ImageLoader must be initialized before loadBerthPicture calls displayImage; the default
        // configuration is built from this context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
    }

    @Override
    public void initListeners() {
        initImageAndAnimation();
        // The caller must put a NearInfo under "data"; the lines below read from it without a null
        // check.
        nearInfo= (NearInfo) getIntent().getSerializableExtra("data");
        // The fuller request goes out first; the rest, total and address set below from the intent
        // stay until showParkInfo replaces them.
        presenter.requestParkInfo(nearInfo.getId());
        tv_berth_name.setText(nearInfo.getName());
        showBerthAddress();
        tv_berth_vacantnum.setText(nearInfo.getRest());//空闲车位余量
        tv_berth_totalnum.setText(nearInfo.getTotal());//车位总数
        // Reformstatus "2" takes the unreformed path, which hides the fee link; any other value,
        // null included, counts as reformed.
        if (!"2".equals(nearInfo.getReformstatus())){
            showReformedState();
        }else {
            showUnreformedState();
        }

        bindClickListeners();
        // Re-enables the picture after bindClickListeners turned it off, so its final state is
        // clickable.
        iv_berth_pic.setClickable(true);

    }

    /**
     * Routes the two map buttons, the picture and the fee link to onClick below.
     */
    private void bindClickListeners() {
        ll_berth_delookmap.setOnClickListener(this);
        ll_berth_destartnavegation.setOnClickListener(this);
        iv_berth_pic.setOnClickListener(this);
        // setOnClickListener has just made the view clickable; this turns it off again until
        // initListeners turns it back on.
        iv_berth_pic.setClickable(false);
        tv_berth_cost.setOnClickListener(this);
    }

    /**
     * Empty hook, run when the lot is unreformed, before the fee link is hidden; subclasses may
     * override it.
     */
    protected void onUnreformedPark() {
    }

    private void showUnreformedState() {
        onUnreformedPark();
        // INVISIBLE keeps the fee link's layout space, so neighbouring views do not shift.
        tv_berth_cost.setVisibility(View.INVISIBLE);
    }

    private void showReformedState() {
    }

    /**
     * 显示车位详情地址和距离
     */
    private void showBerthAddress() {
        tv_berth_deaddress.setText(nearInfo.getAddress());
        String distanceString = nearInfo.getDistanceString();
        String distanceForTime = nearInfo.getDistanceForTime();
        // The distance text and the time text fill the placeholders of R.string.distance_time in
        // that order.
        mTvDistance.setText(getString(R.string.distance_time, distanceString, distanceForTime));
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("",this, true,this);
        // Registration lets onLocationReceived receive the "Helper_REQ_LOC" event that ends the
        // navigation flow.
        RxBus.getDefault().register(this, true);

        // All price widgets start hidden; showParkInfo decides which of them to show.
        mTvPayRuleTips.setVisibility(View.GONE);
        mIndicatorView.setVisibility(View.INVISIBLE);
        mLayoutCostPrice.setVisibility(View.INVISIBLE);

        //价格选中监听
        mIndicatorView.setOnItemSelectListener(this);
    }

    /**
     * 收费详情
     */
    private void showCostPopup() {
        // The translucent dialog only supplies the dimmed backdrop at 0.5 and cancel on outside
        // touch; the visible content is the popup shown on top of it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_empty, null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        final RelativeLayout popupRoot= viewDialog.findViewById(R.id.rlay_poup);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(viewDialog);
        dialog.setCanceledOnTouchOutside(true);
        costPopup = createCostPopup(dialog.getWindow());
        // popupRoot lives in the dialog's content, so the popup is anchored to it only once the
        // dialog is showing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                popupRoot.removeAllViews();
                // Placed at the bottom, raised 40 px from the edge.
                costPopup.showAtLocation(popupRoot, Gravity.BOTTOM, 0, 40);
            }
        });
        // Closing the popup also closes the dialog, so the dimmed backdrop never stays on its own.
        costPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    /**
     * Inflates a fresh pop_berth_cost layout each time and refreshes popupView and tvPopCostDetail
     * to point into it.
     */
    private CostPopupWindow createCostPopup(Window window) {
        popupView = View.inflate(this, R.layout.pop_berth_cost, null);
        // Example: with screenWidth 1080 and dip2px returning 30 for 10 dp, 1080 − 30 × 2 = 1020,
        // leaving an equal margin on each side.
        int popWidth = screenWidth-CityNameUtils.dip2px(this, 10.0f) * 2;
        CostPopupWindow  costPopup = new CostPopupWindow(window,popupView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvPopCostDetail = popupView.findViewById(R.id.tv_pop_costdetail);
        // Takes the presenter's text at the moment of building; showNoCostDetail may later
        // overwrite it through tvPopCostDetail.
        tvPopCostDetail.setText(presenter.getCostDetail());
        costPopup.setFocusable(true);
        costPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Fully transparent, so only the layout's own background shows.
        costPopup.getPopupWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return costPopup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.iv_berth_pic:// 显示停车场图片
                Intent intent = new Intent(this, ParkShowBenthActivity.class);
                // Either extra may be null if the presenter has not yet called loadBerthPicture.
                intent.putExtra("benthimg", berthImgUrl);
                intent.putExtra("BENTH_IMG_DOMAIN_NAME", imgDomainName);
                startActivity(intent);
                break;

            case R.id.ll_berth_delookmap:// 查看地图
                // The flag must be set before the permission check, because openNavigation reads
                // it later, when the location event arrives.
                navigateMode=false;
                NavigationLauncherPermissionsDispatcher.requestLocationWithCheck(this);
                break;

            case R.id.ll_berth_destartnavegation:// 开始导航
                navigateMode=true;
                NavigationLauncherPermissionsDispatcher.requestLocationWithCheck(this);
                break;

            case R.id.tv_berth_cost://收费详情
                showCostPopup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismissing the popup here also closes its dialog through the dismiss listener set in
        // showCostPopup.
        if (costPopup != null && costPopup.isShowing()) {
            costPopup.dismiss();
        }
        finish();
    }

    @Override
    public void loadBerthPicture(String domainName, String imgUrl) {
        this.berthImgUrl = imgUrl;
        this.imgDomainName = domainName;
        // Requests full screen width at a 640:361 ratio; for example, width 1080 gives 1080 × 361
        // / 640 = 609 after integer division.
        String imageUrl = RequestParams.buildParkingLotImageUrl(domainName, imgUrl, String.valueOf(screenWidth), String.valueOf(screenWidth*361/640));
        // Loading and empty-URI cases show the refresh drawable, and failures fall back to the
        // default lot picture; results are cached in memory and on disk.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnLoading(R.drawable.public_loading_yj_refresh)
                .showImageForEmptyUri(R.drawable.public_loading_yj_refresh)
                .showImageOnFail(R.drawable.home_parking_lot_details_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

        ImageLoader.getInstance()
                .displayImage(imageUrl, iv_berth_pic, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                          View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                // Success, failure and cancel all switch to FIT_XY, so the picture
                                // or placeholder fills the view.
                                setPictureFitXY( );
                            }// 加载成功

                            @Override
                            public void onLoadingFailed(String imageUri,
                                          View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                setPictureFitXY( );
                            }// 加载失败
                            @Override
                            public void onLoadingCancelled(String imageUri, View arg1) {
                                super.onLoadingCancelled(imageUri, arg1);
                                setPictureFitXY( );
                            }
                        }
                );
    }

    // 图片使用FitXY
    private void setPictureFitXY( ) {
        // unbind sets this field to null, so a load callback arriving after that would otherwise
        // throw.
        if (iv_berth_pic != null) {
            iv_berth_pic.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public void showCostDetail(String costdetail) {
        // Writes only once tvCostDetail refers to a view.
        if(tvCostDetail != null){
            tvCostDetail.setText(costdetail);
        }
    }

    @Override
    public void showNoCostDetail() {
        if(tvPopCostDetail != null){
            tvPopCostDetail.setText("暂无收费详情");
        }
        if(tvCostDetail != null){
            tvCostDetail.setText("暂无收费详情");
        }

        // With no fee detail, the picture also goes back to the default image.
        resetBerthPicture();
    }

    @Override
    public void showDiscounts(List<RoadDataModel.DataEntity.DiscountInfo> datalist) {
        // Only the first entry's discountdesc is checked; a blank first entry hides the whole row
        // even if later entries have text.
        if (datalist != null && !datalist.isEmpty()&& !TextUtils.isEmpty(datalist.get(0).discountdesc)) {
            viewBenthFlow.setVisibility(View.VISIBLE);
            viewBenthFlow.setDiscounts(this, datalist);
            viewLine.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.GONE);
            viewBenthFlow.setVisibility(View.GONE);
        }

    }

    @Override
    public void showParkInfo(ParkInfoModel.DataEntity data) {
        // Source type "4" shows the charge rule instead of prices and returns early, so rest,
        // total and address stay as taken from the intent.
        if (!TextUtils.isEmpty(data.plosourcetype)&&"4".equals(data.plosourcetype)) {
            mTvPayRuleTips.setVisibility(View.VISIBLE);
            mTvPayRuleTips.setText(data.getChargerule());

            mIndicatorView.setVisibility(View.INVISIBLE);
            mLayoutCostPrice.setVisibility(View.INVISIBLE);
            return;
        }

        tv_berth_vacantnum.setText(data.getRest());//空闲车位余量
        tv_berth_totalnum.setText(data.getTotal());//车位总数
        String benthAddress = data.getAddress();
        tv_berth_deaddress.setText(benthAddress);

        List<ParkInfoModel.DataEntity.TimepriceEntity> timeprice = data.getTimeprice();
        // A new list and a cleared indicator on each call keep position i pointing to the same
        // entry in both.
        timePrices = new ArrayList<>();

        mIndicatorView.clearItems();
        if (timeprice != null) {
            for (ParkInfoModel.DataEntity.TimepriceEntity timeEntity : timeprice) {
                String time = timeEntity.getTime();
                // Entries without a time are skipped in both lists, so the indices stay aligned.
                if (time == null)
                    continue;
                timePrices.add(timeEntity);
                // The label is the first number found in the time text, for example "2.50/h"
                // becomes "2.5"; text without digits is shown whole, with null as the second
                // value.
                String price = extractPrice(time);
                if (price != null) {
                    mIndicatorView.addItems(new IndicatorView.IndicatorItem(price, ""));
                } else {
                    mIndicatorView.addItems(new IndicatorView.IndicatorItem(time, null));
                }
            }
        }
        mTvPayRuleTips.setVisibility(View.GONE);
        // The price widgets show only if at least one entry had a time.
        if (!mIndicatorView.isEmpty()) {
            mIndicatorView.setVisibility(View.VISIBLE);
            mLayoutCostPrice.setVisibility(View.VISIBLE);
        } else {
            mIndicatorView.setVisibility(View.INVISIBLE);
            mLayoutCostPrice.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemSelected(int position, IndicatorView.IndicatorItem item) {
        // position indexes timePrices, which holds the same entries as the indicator; the shown
        // price is the first number in getPrice, or the raw text if it has none.
        String priceStr = timePrices.get(position).getPrice();
        String extractPrice = extractPrice(priceStr);
        mTvCostPrice.setText(extractPrice == null ? priceStr : extractPrice);
    }

    private String extractPrice(String priceStr) {
        // Matches the first run of digits with an optional decimal part; a minus sign or a leading
        // dot is not part of the match.
        String pattern = "\\d+(\\.\\d+)?";
        String extractPrice = null;
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(priceStr);
        if (m.find()) {
            // Example: "3.456/hr" matches "3.456" and formats as "3.46", "5.00" gives "5", and a
            // string with no digits returns null.
            double price = Double.parseDouble(m.group());
            DecimalFormat format = new DecimalFormat("#.##");
            extractPrice = format.format(price);
        }
        return extractPrice;
    }



    /**
     * 处理定位权限
     */
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION})
    void requestLocation() {
        // Runs only once the permission is held; from here the flow continues in
        // onLocationReceived.
        ToastUtil.show("citysgetPermission");
        startLocating();
    }

    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationRationale(final PermissionRequest permissionRequest) {
        // Proceeds at once with no rationale screen, so the system prompt is shown again.
        permissionRequest.proceed();
        ToastUtil.show("citysshowRationaleForCallPhone");
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationPermissionDenied() {
        ToastUtil.show("citysshowDeniedForCallPhone");

        showMessage("您已拒绝定位权限");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain() {
        // The permission is now permanently denied, so the user is sent to settings through
        // PermissionSettings.
        PermissionSettings.openSettings(this);
        ToastUtil.show("citysshowNeverAskForPhoneCall");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        NavigationLauncherPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void startLocating() {
        showMessage("开始定位您的位置");
        // Nothing is returned; the activity continues when the "Helper_REQ_LOC" RxBus event
        // reaches onLocationReceived.
        LocationHelper.getInstance().startLocation();
    }

    @RxBusReact(clazz = String.class, tag = "Helper_REQ_LOC")
    public void onLocationReceived(String result) {
        openNavigation();
    }

    //开始导航
    public void openNavigation() {
        // getLocation must hold latitude then longitude as numeric strings, and the lot's
        // coordinates must parse too; parseDouble throws NumberFormatException otherwise.
        if(navigateMode){//驾车导航
            String[] locationlatlng= UserSession.getInstance().getLocation();
            LatLng startPoint=new LatLng(Double.parseDouble(locationlatlng[0]),Double.parseDouble(locationlatlng[1]));
            LatLng endPoint=new LatLng(Double.parseDouble(nearInfo.getLatitude()),Double.parseDouble(nearInfo.getLongitude()));
            // Empty strings are passed as the names of both endpoints.
            NaviLauncher.startNavigation(startPoint,endPoint,"","",this);
        }else{
            // Map mode passes both points as the GpointInfo extras "start" and "end" to
            // MapViewActivity instead of starting navigation.
            Intent intent = new Intent(this, MapViewActivity.class);
            GpointInfo start = new GpointInfo();
            String[] locationlatlng= UserSession.getInstance().getLocation();
            start.mLat = Double.parseDouble(locationlatlng[0]);
            start.mLon = Double.parseDouble(locationlatlng[1]);
            intent.putExtra("start", start);
            GpointInfo end = new GpointInfo();
            end.mLat = Double.parseDouble(nearInfo.getLatitude());
            end.mLon = Double.parseDouble(nearInfo.getLongitude());
            intent.putExtra("end", end);
            startActivity(intent);
        }
    }
}
