/*
 * initData loads a scaled copy of the picture, cuts the square and keeps it in cropped. The done
 * button then saves that bitmap and returns its path. If the picture cannot be read, the screen
 * ends at once with no result.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.util.image.PhotoSelectorHelper;

/**
 * Crops the picture at extra "path" to its centred square, the avatar's shape. "确定" returns the
 * cropped file as extra "path" with RESULT_OK; back returns nothing.
 */
public class ImageFilterCropActivity extends BasisActivity implements View.OnClickListener {

    /**
     * Null until initData has cropped; onClick checks it.
     */
    private Bitmap cropped;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.head_right_tv).setOnClickListener(this);
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("裁剪", this, true, null);
        TextView done = findViewById(R.id.head_right_tv);
        done.setText("确定");
        done.setVisibility(View.VISIBLE);
        // Scaled down first, so a camera picture fits in memory.
        String path = PhotoSelectorHelper.compressImage(getIntent().getStringExtra("path"), 480, 800, false);
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            showMsg("图片读取失败");
            finish();
            return;
        }
        // The square's side is the shorter edge, and the offsets centre it. For example, 480x800
        // gives size 480, left offset 0 and top offset (800-480)/2 = 160.
        int size = Math.min(source.getWidth(), source.getHeight());
        cropped = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        ((ImageView) findViewById(R.id.iv_crop_image)).setImageBitmap(cropped);
    }

    @Override
    public void onClick(View v) {
        if (cropped != null) {
            // The returned path is whatever saveBitmap gives back.
            setResult(RESULT_OK, new Intent().putExtra("path", PhotoSelectorHelper.saveBitmap(cropped)));
        }
        // Finishes in either case; without a bitmap the result stays unset.
        finish();
    }
}
