/*
 * Fills a grid from LoadingHelper's cities list, and a tap stores the tapped entry as the selected
 * city, returns RESULT_OK and closes the screen. initData sets the title and starts the location
 * permission request through SelectCityPermissions. onRequestPermissionsResult hands the answer
 * back to that helper. The package-private outcome methods either start LocationHelper's locating
 * or show a toast.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanlatro.epark.parking.adapter.CitySelectAdapter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.LoadingHelper;
import com.lanlatro.epark.publics.helper.LocationHelper;
import com.lanlatro.epark.util.TitleBarUtil;

import permissions.dispatcher.PermissionRequest;

/**
 * Picks the city from the loaded city list; with the location permission it also locates the
 * user, so the located city can be offered.
 */
public class SelectCityActivity extends BasisActivity implements AdapterView.OnItemClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initViews() {
        GridView grid = findViewById(R.id.gv_city);
        // The adapter and onItemClick read the same LoadingHelper cities list, so a grid position
        // is an index into that list.
        grid.setAdapter(new CitySelectAdapter(this, LoadingHelper.getInstance().cities));
        grid.setOnItemClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("选择城市", this, null);
        SelectCityPermissions.requestPermission(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LoadingHelper.getInstance().setSelectCity(LoadingHelper.getInstance().cities.get(position));
        // The city is not put into a result Intent; it is only stored in LoadingHelper before
        // RESULT_OK is set.
        setResult(RESULT_OK);
        finish();
    }

    void onLocationPermissionGranted() {
        LocationHelper.getInstance().startLocation();
    }

    void showLocationRationale(PermissionRequest request) {
        // The request continues at once, with no explanation shown to the user first.
        request.proceed();
    }

    void onLocationPermissionDenied() {
        showToast("您已拒绝定位权限，无法定位当前城市");
    }

    void onLocationPermissionNeverAskAgain() {
        showToast("请在系统设置中开启定位权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, then requestCode and grantResults go to SelectCityPermissions together
        // with this activity.
        SelectCityPermissions.handlePermissionResult(this, requestCode, grantResults);
    }
}
