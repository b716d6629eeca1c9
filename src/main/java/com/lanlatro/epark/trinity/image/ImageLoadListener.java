package com.lanlatro.epark.trinity.image;

import com.bumptech.glide.request.b.m;
import com.bumptech.glide.request.e;

/**
 * 图片加载回调
 */

public abstract class  ImageLoadListener implements e<String, com.bumptech.glide.load.resource.b.b_2>{

    /**
     * This runs before any subclass fields are initialized, so a getKey implementation must not
     * rely on its own fields.
     */
    public ImageLoadListener() {
        getKey();
    }

    @Override
    public boolean a(Exception e, String model, m<com.bumptech.glide.load.resource.b.b_2> target,boolean isFirstResource) {
        onLoadFailed(e,isFirstResource);
        return false;
    }

    @Override
    public boolean a(com.bumptech.glide.load.resource.b.b_2 resource, String model, m<com.bumptech.glide.load.resource.b.b_2> target, boolean isFromMemoryCache,boolean isFirstResource) {
        onResourceReady();
        return false;
    }

    public abstract void getKey();

    public abstract void onLoadFailed(Exception e, boolean isFirstResource);

    public abstract void onResourceReady();
}
