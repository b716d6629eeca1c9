/*
 * Binds each ParkConsuInfo article to an item_park_list row with its title, body text, a remotely
 * loaded image and a release date. One delegate instance serves every row, so its image options
 * are built lazily on the first bind and then reused. The image is loaded through Universal Image
 * Loader from a URL that RequestParams builds out of the item's image field. A zero release date
 * leaves the date blank.
 */
package com.lanlatro.epark.parking.adapter.rv.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanlatro.epark.ParkApplication;
import com.lanlatro.epark.http.mode.ParkConsuInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ParkConsuDelegate implements ItemViewDelegate<ParkConsuInfo> {

    private boolean flipped;
    private DisplayImageOptions displayOptions;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_park_list;
    }

    @Override
    public boolean isForViewType(ParkConsuInfo item, int position) {
        return isMatch(item, position);
    }

    public boolean isMatch(ParkConsuInfo item, int position) {
        // Always true; this is ParkConsuAdapter's only delegate, so it has to accept every item.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ParkConsuInfo parkingInfo, int position) {
        bindItem(holder, parkingInfo, position);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param listInfo
     * @param position
     */
    public void bindItem(ViewHolder holder, ParkConsuInfo listInfo, int position) {
        initDisplayOptions(); //初始化对象
        holder.setText(R.id.consu_title, listInfo.Title);
        holder.setText(R.id.consu_context,listInfo.ArticleContent);
        flipped = !flipped;
        ImageView consu_img = holder.getView(R.id.consu_img);
        String url = RequestParams.buildConsultImageUrl(listInfo.TopImgUrl);
        // displayImage loads asynchronously and shows the placeholder until the bitmap arrives.
        // Under these options the result is cached in memory and on disk, so scrolling back to a
        // row reuses it.
        ImageLoader.getInstance().displayImage(url, consu_img, displayOptions);

        // A ReleaseDate of 0 is treated as no date. The else branch writes an empty string so that
        // a recycled row does not keep the previous item's date.
        long time = listInfo.ReleaseDate;
        if (time != 0) {
            holder.setText(R.id.consu_time, DateUtils.formatDate(time));
        } else {
            holder.setText(R.id.consu_time, "");
        }
    }

    private void initDisplayOptions() {
        // The null check makes this one-time setup per delegate instance; every later bind skips
        // straight past it.
        if (displayOptions == null) {
            // ActivityNavigator.init runs only here, on the first bind, before the image options
            // are built.
            ActivityNavigator.init(ParkApplication.getInstance());
            // The same placeholder drawable is set for loading, an empty uri and failure, so rows
            // show one default image in all three cases.
            displayOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageOnLoading(R.drawable.parking_home_ic_information_default)
                    .showImageForEmptyUri(R.drawable.parking_home_ic_information_default)
                    .showImageOnFail(R.drawable.parking_home_ic_information_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
        }
    }

}
