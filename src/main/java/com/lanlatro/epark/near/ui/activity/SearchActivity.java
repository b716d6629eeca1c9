/*
 * Searches parks by keyword around the user's stored location and splits the answer into two
 * lists. The editor's search action trims the text and, if it is non-empty, requests the first
 * page of matches of every kind. showResult then rebuilds the park rows and the road-section rows
 * from scratch. Park rows and their source records are kept in two parallel lists, so a tapped row
 * position finds its record.
 */
package com.lanlatro.epark.near.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.lanlatro.epark.activity.adapter.BerthSearchAdapter;
import com.lanlatro.epark.activity.adapter.SearchResultAdapter;
import com.lanlatro.epark.http.mode.RoadInfo;
import com.lanlatro.epark.http.mode.SearchResultEntity;
import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.http.mode.trinity.NearInfoData;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.trinity.home.model.ParkLotModel;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.util.ToastUtil;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Search of parks by name or address (opened from the near tab's title bar): the parks that match,
 * nearest first, and the road sections that match with free berths. A park opens its detail as the
 * near rows do.
 */
public class SearchActivity extends BasisActivity {

    /**
     * Only page 1 of this size is requested, and no further pages are loaded.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The text searched for, highlighted in the result rows.
     */
    public static String keyword;

    private EditText searchEdit;
    /**
     * Has the same order and length as parkRows: index i here is the record behind row i there.
     */
    private final List<NearInfo> parks = new ArrayList<>();
    private final List<SearchResultEntity> parkRows = new ArrayList<>();
    /**
     * Backs sectionAdapter and holds only road sections that have at least one free berth.
     */
    private final List<RoadInfo> sections = new ArrayList<>();
    private SearchResultAdapter parkAdapter;
    private BerthSearchAdapter sectionAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
        searchEdit = findViewById(R.id.et_search);
        ListView parkList = findViewById(R.id.lv_search_park);
        parkAdapter = new SearchResultAdapter(this, parkRows);
        parkList.setAdapter(parkAdapter);
        parkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into parks because showResult fills parks and
                // parkRows together.
                NearInfo info = parks.get(position);
                // Rows that are not parking lots do nothing when tapped.
                if (info.getSystype() == NearInfo.PARKING_LOT) {
                    startActivity(new Intent(activity, ParkBerthDetailActivitySub.class).putExtra("data", info));
                }
            }
        });
        sectionAdapter = new BerthSearchAdapter(this, sections);
        ((ListView) findViewById(R.id.lv_search_berth)).setAdapter(sectionAdapter);
    }

    @Override
    protected void initListeners() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Surrounding spaces are trimmed, so text made only of spaces counts as empty
                    // and shows the prompt toast instead.
                    String key = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtil.showToast(activity, "请输入关键词");
                    } else {
                        search(key);
                    }
                }
                // Every action id is reported as handled, not only the search action.
                return true;
            }
        });
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("搜索", this, true, null);
    }

    /**
     * Parks of every kind matching the key, near the user; road sections (systype 1) are listed
     * apart when they have free berths.
     */
    private void search(String key) {
        // Set before the request, so the rows drawn from this answer highlight this key.
        keyword = key;
        // Uses the location NearInfo holds now, and sends its latitude and longitude as strings.
        LatLng location = NearInfo.getLocationData();
        new ParkLotModel().queryNearParks(NearInfo.ALL, key, String.valueOf(location.latitude),
                String.valueOf(location.longitude), 1, PAGE_SIZE)
                .compose(ProgressTransformer.<NearInfoData>create(true, this))
                .subscribe(new ApiSubscriber<NearInfoData>(this, this) {
                    @Override
                    protected void onUserSuccess(NearInfoData data) {
                        // A null list is treated as no matches, which clears both lists and shows
                        // the empty message.
                        showResult(data.data == null ? new ArrayList<NearInfo>() : data.data);
                    }
                });
    }

    /**
     * All three lists are cleared first, so each search replaces the previous results instead of
     * adding to them.
     */
    private void showResult(List<NearInfo> found) {
        parks.clear();
        parkRows.clear();
        sections.clear();
        for (NearInfo info : found) {
            // Every kind other than road parking becomes a park row, with its name, address and
            // distance copied into a SearchResultEntity.
            if (info.getSystype() != NearInfo.ROAD_PARK) {
                SearchResultEntity row = new SearchResultEntity();
                row.ploname = info.getName();
                row.address = info.getAddress();
                row.distance = info.getDistance();
                parks.add(info);
                parkRows.add(row);
            } else if (!TextUtils.isEmpty(info.getRest()) && Integer.parseInt(info.getRest()) > 0) {
                RoadInfo section = new RoadInfo();
                section.SectionName = info.getName();
                section.BerthVacant = info.getRest();
                sections.add(section);
            }
        }
        parkAdapter.notifyDataSetChanged();
        sectionAdapter.notifyDataSetChanged();
        // The check uses the raw answer, so road sections without free berths still count as
        // results and suppress this message even when both lists end up empty.
        if (found.isEmpty()) {
            showMessage("没有搜索到更多的结果哦~");
        }
    }
}
