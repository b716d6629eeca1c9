/*
 * Binds one article per list row: it loads the article image from a URL built by RequestParams,
 * with a drawable as placeholder, and shows the title and source. For a null item it shows the
 * placeholder image and empty text instead. convert is the hook the base adapter calls for each
 * row, and it casts the element to ArticleMapInfo before delegating, so every element must be an
 * ArticleMapInfo whatever T is.
 */
package com.lanlatro.epark.trinity.main.adapter.information;

import android.content.Context;
import android.widget.ImageView;

import com.lanlatro.epark.http.mode.trinity.ArticleMapInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.trinity.image.ImageLoader;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeInformationAdapter<T> extends CommonAdapter<T>{

    public HomeInformationAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.trinity_item_home_information_content;
    }


    protected void bindItem(ViewHolder holder, ArticleMapInfo item, int position) {
        if (item != null) {
            ImageView imageView = holder.getView(R.id.item_home_information_image);
            String url = RequestParams.buildConsultImageUrl(item.getUrl());
            ImageLoader.load(imageView, url, R.drawable.parking_home_ninformation_image);

            String title = item.getTitle();
            String source = item.getSource();
            // A null title or source is shown as empty text, so a recycled row never keeps the
            // previous article's text.
            holder.setText(R.id.item_home_information_title, title != null ? title : "");
            holder.setText(R.id.item_home_information_direction, source != null ? source : "");
        } else {
            // A null item resets the image explicitly, because a recycled row would otherwise
            // still show the last article's picture.
            holder.setImageResource(R.id.item_home_information_image, R.drawable.parking_home_ninformation_image);
            holder.setText(R.id.item_home_information_title, "");
            holder.setText(R.id.item_home_information_direction, "");
        }
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindItem(holder, (ArticleMapInfo) item, position);
    }
}
