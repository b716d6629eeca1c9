/*
 * Adapts Glide's RequestListener to three simpler abstract callbacks. Both Glide callbacks return
 * false, so Glide still sets the error drawable or the loaded image on the target itself.
 */
package com.lanlatro.epark.trinity.image;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

/**
 * 图片加载回调
 */

public abstract class  ImageLoadListener implements RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>{

    /**
     * getKey runs during construction, before any field initialisers of the subclass have run.
     */
    public ImageLoadListener() {
        getKey();
    }

    @Override
    public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,boolean isFirstResource) {
        onLoadFailed(e,isFirstResource);
        return false;
    }

    @Override
    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache,boolean isFirstResource) {
        onResourceReady();
        return false;
    }

    public abstract void getKey();

    public abstract void onLoadFailed(Exception e, boolean isFirstResource);

    public abstract void onResourceReady();
}
