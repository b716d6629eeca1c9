/*
 * Glide module that makes decoding prefer ARGB_8888, so images keep alpha and full colour depth.
 * It registers no extra components.
 */
package com.lanlatro.epark.trinity.image.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.GlideBuilder;

/**
 * Glide图片加载配置类
 */
public class GlideModuleConfigure implements com.bumptech.glide.module.GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        glideBuilder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
