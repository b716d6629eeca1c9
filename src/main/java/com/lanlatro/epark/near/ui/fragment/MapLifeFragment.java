/*
 * Shows three lists of nearby parks, one per ViewPager page, filled by three parallel queries
 * around the stored location. The location permission is checked once the views are built. A grant
 * starts the location helper, and its result, arriving on an RxBus tag, triggers the load. A
 * refusal loads at once around whatever location is stored. Each page's list and adapter are
 * created in initData and kept for the fragment's life, so a response only refills the list and
 * notifies its adapter.
 */
package com.lanlatro.epark.near.ui.fragment;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.synedex.ecarnetwork.rx.manager.RequestManager;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.baidu.mapapi.model.LatLng;
import com.lanlatro.epark.activity.adapter.NearParkAdapter;
import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.http.mode.trinity.NearInfoData;
import com.lanlatro.epark.near.ui.activity.ParkBerthDetailActivitySub;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.publics.helper.LocationHelper;
import com.lanlatro.epark.trinity.home.model.ParkLotModel;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

/**
 * The parks nearest to the user, one page per kind (road, lot, charging). The lists are loaded
 * around the user's location once it is known (or the default place when location is refused);
 * a parking lot opens its detail.
 */
public class MapLifeFragment extends BasisFragment {
    /**
     * The indexes line up across TYPES, TITLES, pages and adapters, so page i shows kind TYPES[i]
     * under TITLES[i].
     */
    private static final int[] TYPES = {NearInfo.ROAD_PARK, NearInfo.PARKING_LOT, NearInfo.CHARGE_PARK};
    private static final String[] TITLES = {"路边停车", "停车场", "充电桩"};
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.frag_viewpager)
    ViewPager mViewPager;

    /**
     * Each inner list is handed to its adapter in initData and afterwards only cleared and
     * refilled, never replaced.
     */
    private final List<List<NearInfo>> pages = new ArrayList<>();
    private final List<NearParkAdapter> adapters = new ArrayList<>();
    /**
     * Holds the current round of subscriptions so that a reload or onDestroy can clear them
     * together.
     */
    private final RequestManager requests = new RequestManager();
    private ParkLotModel model;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_map_life;
    }

    @Override
    public void initData() {
        model = new ParkLotModel();
        for (int i = 0; i < TYPES.length; i++) {
            List<NearInfo> list = new ArrayList<>();
            pages.add(list);
            adapters.add(new NearParkAdapter(getActivity(), list));
        }
    }

    @Override
    protected void initListeners() {
        // Registers this fragment so that onLocationResult receives posts on the location tag.
        RxBus.getDefault().register(this);
    }

    @Override
    public void initViews(View view) {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page is a plain ListView built on demand and removed again in destroyItem.
                // Its adapter and list are kept in the fragment's fields.
                ListView list = new ListView(container.getContext());
                list.setAdapter(adapters.get(position));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                        // Here position is the page, and row is the index within that page's list.
                        openDetail(pages.get(position).get(row));
                    }
                });
                container.addView(list);
                return list;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Page 1 is the parking-lot entry in TYPES.
        if (getActivity().getIntent().getBooleanExtra("park_lot", false)) {
            mViewPager.setCurrentItem(1);
        }
        // Nothing is loaded until this check leads either to a location result or to a refusal.
        MapLifeFragmentPermissions.checkLocationPermission(this);
    }

    /**
     * Only parking lots (systype 2) have a detail page.
     */
    private void openDetail(NearInfo info) {
        if (info.getSystype() == NearInfo.PARKING_LOT) {
            startActivity(new Intent(getActivity(), ParkBerthDetailActivitySub.class).putExtra("data", info));
        }
    }

    void requestLocation() {
        LocationHelper.getInstance().startLocation();
    }

    void showLocationRationale(PermissionRequest request) {
        // No rationale is shown, and the system request goes ahead at once.
        request.proceed();
    }

    void onLocationPermissionDenied() {
        showMsg("您已拒绝定位权限");
        // Loads anyway, using whatever location NearInfo already holds.
        loadNearParks();
    }

    void onLocationNeverAskAgain() {
        // A permanent refusal is handled the same way as a single denial.
        onLocationPermissionDenied();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the permission helper can match the request code and call back
        // into this fragment.
        MapLifeFragmentPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @RxBusReact(clazz = String.class, tag = "Helper_REQ_LOC")
    public void onLocationResult(String value) {
        // The posted string is ignored, because it only signals that a new location is available.
        loadNearParks();
    }

    private void loadNearParks() {
        // Clears the previous round's subscriptions before starting three new ones.
        requests.clear();
        LatLng location = NearInfo.getLocationData();
        for (int i = 0; i < TYPES.length; i++) {
            // Copied to a final local so each callback refills its own page. For example, the
            // answer to the second query lands in pages.get(1).
            final int page = i;
            requests.add(model.queryNearParks(TYPES[i], "", String.valueOf(location.latitude),
                    String.valueOf(location.longitude), 1, PAGE_SIZE)
                    .compose(ProgressTransformer.<NearInfoData>create(false, this))
                    .subscribe(new ApiSubscriber<NearInfoData>(getContext(), this) {
                        @Override
                        protected void onUserSuccess(NearInfoData data) {
                            // The page is cleared even when the answer has no data, which leaves
                            // it empty.
                            pages.get(page).clear();
                            if (data.data != null) {
                                pages.get(page).addAll(data.data);
                            }
                            adapters.get(page).notifyDataSetChanged();
                        }
                    }));
        }
    }

    @Override
    public void onDestroy() {
        // Clears the pending subscriptions before the fragment is torn down.
        requests.clear();
        super.onDestroy();
    }
}
