/*
 * Builds the picture's URL from the two intent extras and the screen's pixel width and height,
 * then hands it to the shared image loader for display.
 */
package com.lanlatro.epark.near.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.util.TitleBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A parking lot's picture over the whole screen: extra "benthimg" is its file name and
 * "BENTH_IMG_DOMAIN_NAME" its image host (empty for the default one). A tap closes it.
 */
public class ParkShowBenthActivity extends BasisActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.rl_photo_show).setOnClickListener(this);
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("停车场图片", this, true, null);
        // The screen width and height are passed to the URL builder as strings, along with the
        // host and the file name.
        String url = RequestParams.buildParkingLotImageUrl(getIntent().getStringExtra("BENTH_IMG_DOMAIN_NAME"),
                getIntent().getStringExtra("benthimg"), String.valueOf(screenWidth), String.valueOf(screenHeight));
        // A failed load falls back to the default parking-lot image, and loaded images are cached
        // on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.home_parking_lot_details_image)
                .cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, (ImageView) findViewById(R.id.iv_photo_show), options);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
