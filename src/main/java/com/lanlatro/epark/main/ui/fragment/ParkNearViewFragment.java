/*
 * Shows a ViewPager of three pages, one per NearInfo type, each a ListView over its own list and
 * adapter built in initData. initViews wires the pager and fires the first load. loadNearParks
 * then sends one query per type, and each answer refills that type's list in place. Location fixes
 * arrive over RxBus, are kept in the static myLocation that getMyLocation returns, and start a new
 * load. initData has to fill pages and adapters before initViews runs, because the pager and the
 * load both index into them.
 */
package com.lanlatro.epark.main.ui.fragment;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.baidu.mapapi.model.LatLng;
import com.synedex.ecarnetwork.rx.manager.RequestManager;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.http.mode.trinity.NearInfoData;
import com.lanlatro.epark.near.ui.activity.ParkBerthDetailActivitySub;
import com.lanlatro.epark.near.ui.activity.SearchActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.activity.adapter.NearParkAdapter;
import com.lanlatro.epark.trinity.home.model.ParkLotModel;
import com.lanlatro.epark.trinity.ui.ImmersiveUtils;

import java.util.ArrayList;
import java.util.List;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

/**
 * 附近: one page per kind of park (road, lot, charging), each listing the parks nearest to the
 * user. Tapping a parking lot opens its detail, a row's 导航 the navigation to it; the title bar
 * opens the search.
 */
public class ParkNearViewFragment extends BasisFragment {
    /**
     * TYPES and TITLES are parallel arrays. Index i is at once the pager position and the slot in
     * pages and adapters, so both arrays must keep the same length and order.
     */
    private static final int[] TYPES = {NearInfo.ROAD_PARK, NearInfo.PARKING_LOT, NearInfo.CHARGE_PARK};
    private static final String[] TITLES = {"路边停车", "停车场", "充电桩"};
    /**
     * Each query asks for page 1 with this size, so only the first PAGE_SIZE results of a type are
     * requested.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Last location fix this tab received; null until one arrives.
     */
    private static LatLng myLocation;

    @BindView(R.id.frag_viewpager)
    ViewPager mViewPager;

    /**
     * Each inner list is shared by reference with its adapter and its click listener, so it is
     * cleared and refilled in place, never replaced.
     */
    private final List<List<NearInfo>> pages = new ArrayList<>();
    private final List<NearParkAdapter> adapters = new ArrayList<>();
    private final RequestManager requests = new RequestManager();
    private ParkLotModel model;

    /**
     * The field is static, so the value can be read without a fragment instance.
     */
    public static LatLng getMyLocation() {
        return myLocation;
    }

    @Override
    public int getLayoutId() {
        return R.layout.trinity_fragment_park_near;
    }

    @Override
    public void initData() {
        model = new ParkLotModel();
        // One empty list with its adapter per type. The lists stay empty until the queries answer.
        for (int i = 0; i < TYPES.length; i++) {
            List<NearInfo> list = new ArrayList<>();
            pages.add(list);
            adapters.add(new NearParkAdapter(getActivity(), list));
        }
    }

    @Override
    protected void initListeners() {
        // Subclasses are what the tab creates, so the reactions declared here need the superclass
        // scan. The fixes come from the location the main screen starts.
        RxBus.getDefault().register(this, true);
    }

    @Override
    public void initViews(View view) {
        ImmersiveUtils.applyStatusBarPadding(getActivity(), view.findViewById(R.id.title));
        view.findViewById(R.id.head_parknear_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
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
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh ListView is built on each instantiation but reuses the page's adapter,
                // so the rows come back when a page is recreated.
                ListView list = new ListView(container.getContext());
                list.setAdapter(adapters.get(position));
                list.setOnItemClickListener(new OnParkClickListener(pages.get(position)));
                container.addView(list);
                // The view itself serves as the page's key object, which is why isViewFromObject
                // compares with ==.
                return list;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The first load, sent before any fix has arrived through RxBus.
        loadNearParks();
    }

    /**
     * A new fix ("latitude,longitude") is kept for the distances and the lists are loaded again
     * around it.
     */
    @RxBusReact(clazz = String.class, tag = "Helper_REQ_LOC")
    public void onLocationResult(String value) {
        // Expects "latitude,longitude". A value without a comma, or with non-numeric parts, throws
        // here.
        String[] latLng = value.split(",");
        myLocation = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        loadNearParks();
    }

    private void loadNearParks() {
        // Clears requests before adding this round's three queries. A new fix can call this while
        // the last round is still running.
        requests.clear();
        // The query coordinates come from NearInfo.getLocationData(), not from myLocation.
        LatLng location = NearInfo.getLocationData();
        for (int i = 0; i < TYPES.length; i++) {
            // A final copy of i, so the anonymous subscriber can capture the page index.
            final int page = i;
            requests.add(model.queryNearParks(TYPES[i], "", String.valueOf(location.latitude),
                    String.valueOf(location.longitude), 1, PAGE_SIZE)
                    .compose(ProgressTransformer.<NearInfoData>create(false, this))
                    .subscribe(new ApiSubscriber<NearInfoData>(getContext(), this) {
                        @Override
                        protected void onUserSuccess(NearInfoData data) {
                            // Clearing and refilling keeps the list object the adapter and
                            // listener share. Null data leaves the page empty.
                            pages.get(page).clear();
                            if (data.data != null) pages.get(page).addAll(data.data);
                            adapters.get(page).notifyDataSetChanged();
                        }
                    }));
        }
    }

    @Override
    public void onDestroy() {
        requests.clear();
        super.onDestroy();
    }

    /**
     * Only parking lots (systype 2) have a detail page.
     */
    private class OnParkClickListener implements AdapterView.OnItemClickListener {
        private final List<NearInfo> list;

        OnParkClickListener(List<NearInfo> list) {
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the same list the adapter shows, so it matches the tapped row.
            // Parks of other types are ignored.
            NearInfo info = list.get(position);
            if (info.getSystype() == NearInfo.PARKING_LOT) {
                startActivity(new Intent(getActivity(), ParkBerthDetailActivitySub.class).putExtra("data", info));
            }
        }
    }
}
