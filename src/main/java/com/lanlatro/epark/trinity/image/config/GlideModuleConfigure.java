package com.lanlatro.epark.trinity.image.config;

import android.content.Context;

import com.bumptech.glide.l;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.m;

/**
 * Glide图片加载配置类
 */
public class GlideModuleConfigure implements com.bumptech.glide.d.a_2 {
    @Override
    public void a(Context context, m glideBuilder) {
        // Forces ARGB_8888 decoding, which has an alpha channel and full colour depth.
        glideBuilder.a(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void a(Context context, l glide) {
    }
}
