/*
 * Lets the user pick one image from the device's media store and returns its file path to the
 * caller. The adapter is given the photos list itself, and initData appends the query results to
 * that same list. A tap comes back through the adapter's listener to onPhotoSelected, which ends
 * the screen with the path.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.GridView;

import com.lanlatro.epark.parking.adapter.LocalPhotoAdapter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.util.image.PhotoSelectorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photos on the device, newest first; a tapped photo's path is returned as "path"
 * with RESULT_OK.
 */
public class LocalPhotoSelectorActivity extends BasisActivity implements LocalPhotoAdapter.OnPhotoClickListener {

    /**
     * Shared with the adapter: the query results are added to this same list instance.
     */
    private final List<PhotoSelectorHelper.PhotoItem> photos = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_photo;
    }

    @Override
    public void initViews() {
        LocalPhotoAdapter adapter = new LocalPhotoAdapter(this, photos);
        adapter.setOnPhotoClickListener(this);
        ((GridView) findViewById(R.id.gv_photo)).setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("选择照片", this, null);
        // Only the DATA column, the file path, is requested, so index 0 of each row is the path;
        // the DATE_MODIFIED DESC sort puts the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // query may return null; then no photos are added and the grid stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(new PhotoSelectorHelper.PhotoItem(cursor.getString(0)));
            }
            // The cursor is closed once every row has been copied into PhotoItem objects, so
            // nothing reads it later.
            cursor.close();
        }
    }

    @Override
    public void onPhotoSelected(String path) {
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }
}
