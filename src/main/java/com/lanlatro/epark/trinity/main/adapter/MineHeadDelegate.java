/*
 * Binds the single header row of the mine list: status-bar padding, plus the user's display name
 * and avatar when the session is logged in, or a placeholder name and a default image otherwise.
 * It is chosen by the flag test that complements MineCommonDelegate, and it reads all its data
 * from UserSession at bind time. Two fields last across binds of one delegate instance:
 * image-loader options built on first use, and the last avatar version key, which decides when the
 * image cache is cleared before the avatar reloads.
 */
package com.lanlatro.epark.trinity.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.lanlatro.epark.ParkApplication;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.trinity.ui.ImmersiveUtils;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MineHeadDelegate extends ItemViewGridDelegate {

    ///记录用户头像缓存键值，比较，避免多次刷新更新头像
    private String lastAvatarKey;


    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_mine_head;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        ItemConfigure configure=(ItemConfigure)item;
        return isHeader(configure,position);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        ItemConfigure configure=(ItemConfigure)item;
        bind(holder,configure,position);
    }

    @Override
    public int getSpanSize(int maxSpanCount, Object item, int position, int defaultSpanSize) {
        ItemConfigure configure=(ItemConfigure)item;
        return spanSizeOf(maxSpanCount, configure, position, defaultSpanSize);
    }



    public boolean isHeader(ItemConfigure configure,int position){
        return "ITEM_MINE_HEAD".equals(configure.getFlag());
    }


    public void bind(ViewHolder viewHolder,ItemConfigure configure,int position){
        final Context context=viewHolder.getContext();

        if (context instanceof Activity){
            // Only an Activity context gets the status-bar padding on the item's root view; with
            // any other context this step is skipped.
            ImmersiveUtils.applyStatusBarPadding((Activity)context, true, new View[]{viewHolder.getConvertView()});
        }

        CircleImageView civHead=viewHolder.getView(R.id.item_mine_head_image);
        //登录状态:已登录，显示昵称和头像
        if (UserSession.getInstance().isLogin()){
            String userName=UserSession.getInstance().getNickname();
            // An empty nickname falls back to the account name; if both give null, the name shows
            // as empty text.
            if (TextUtils.isEmpty(userName)){
                userName=UserSession.getInstance().getAccount();
            }
            //昵称
            viewHolder.setText(R.id.item_mine_head_name,userName!=null?userName:"");

            //头像
            DisplayImageOptions options=avatarOptions;
            if (options==null){
                // The options are built on the first logged-in bind and reused after that. Memory
                // and disk caching are off, so every display fetches the image again, and the
                // default portrait is shown for an empty URI or a failed load.
                options= avatarOptions=new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.login_ic_head_portrait).showImageOnFail(R.drawable.login_ic_head_portrait)
                        .cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.ARGB_8888).build();
            }
            String avatarKey=UserSession.getInstance().getAvatarVersion();
            //如果键值为空，或者与上次不一致，即更新图片
            if (lastAvatarKey==null||!lastAvatarKey.equals(avatarKey)){
                lastAvatarKey=avatarKey;
                ActivityNavigator.clearImageCache(ParkApplication.getInstance());
            }
            // The version key is appended as a query parameter, so a new avatar version produces a
            // new URL.
            String path=RequestParams.buildPngAppUrl()+"&nowtime="+avatarKey;
            ImageLoader.getInstance().displayImage(path,civHead, avatarOptions);
            civHead.setLogin(true);
        }
        else {
            //未登录
            //用户名
            viewHolder.setText(R.id.item_mine_head_name,"未登录");
            //置为默认头像
            civHead.setImageResource(R.drawable.mine_home_ic_car);
            civHead.setLogin(false);
        }

    }

    public int spanSizeOf(int maxSpanCount, ItemConfigure configure, int position, int defaultSpanSize) {
        return configure.getSpanSize()>0?configure.getSpanSize():defaultSpanSize;
    }



    /**
     * Shared by all binds of this delegate; it stays null until the first logged-in bind.
     */
    private DisplayImageOptions avatarOptions;
}
