/*
 * Shows the user's avatar full size. It loads the same URL that PersonalInfoActivity uses, built
 * from RequestParams plus the session's nowTime, and shows a progress bar while loading. On
 * failure it shows the default portrait, and on success it shows a drawable converted from the
 * loaded bitmap. Tapping the container closes the screen.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.util.image.PhotoSelectorHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class PhotoActivity extends BasisActivity implements View.OnClickListener {

    @BindView(R.id.iv_photo_show)
    ImageView mIvPhotoShow;
    @BindView(R.id.pb_photo_show)
    ProgressBar mPbPhoto;

    @BindView(R.id.rl_photo_show)
    View mRlPhoto;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("", this, true, null);
        mRlPhoto.setOnClickListener(this);
        String nowTime = UserSession.getInstance().getNowTime();
        String url = RequestParams.buildPngAppUrl() + "&nowtime=" + nowTime;
        // loadImage delivers a bitmap through callbacks instead of binding it to a view, so each
        // callback sets the progress bar and image itself.
        ImageLoader.getInstance().loadImage(url, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The fields are checked because the callbacks arrive asynchronously and the views
                // may already have been cleared.
                if (mPbPhoto != null) {
                    mPbPhoto.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (mPbPhoto != null) {
                    mPbPhoto.setVisibility(View.GONE);
                }
                if (mIvPhotoShow != null) {
                    mIvPhotoShow.setImageResource(R.drawable.login_ic_head_portrait);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (mPbPhoto != null) {
                    mPbPhoto.setVisibility(View.GONE);
                }
                if (mIvPhotoShow != null) {
                    // toDrawable may return null, in which case the image view keeps whatever it
                    // showed before.
                    BitmapDrawable loadDrawable = PhotoSelectorHelper.toDrawable(loadedImage,PhotoActivity.this);
                    if (loadDrawable != null) {
                        mIvPhotoShow.setImageDrawable(loadDrawable);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only mRlPhoto has this listener registered, so a tap on it closes the screen.
        finish();
    }
}
