/*
 * Shows a list of local photos. It reuses row views through a tag-held holder and loads each image
 * by its path through ActivityNavigator.loadImage. A tap on a picture reports that photo's path to
 * the registered OnPhotoClickListener. getItem returns null and getItemId returns 0 for every
 * position, so callers must read the photos list, not the adapter.
 */
package com.lanlatro.epark.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanlatro.epark.parking.ui.activity.LocalPhotoSelectorActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.image.PhotoSelectorHelper.PhotoItem;

import java.util.List;

public class LocalPhotoAdapter extends BaseAdapter {
    private final LocalPhotoSelectorActivity activity;
    private final LayoutInflater inflater;
    private final List<PhotoItem> photos;

    private static class PhotoViewHolder {
        public ImageView imageView;
    }

    public interface OnPhotoClickListener {
        public void onPhotoSelected(final String path);
    }

    /**
     * May be null; taps are then ignored.
     */
    private OnPhotoClickListener listener;

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public LocalPhotoAdapter(final LocalPhotoSelectorActivity activity, final List<PhotoItem> photos) {
        super();
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return this.photos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PhotoViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            convertView = this.inflater.inflate(R.layout.item_photo_selector, null);
            holder = new PhotoViewHolder();
            holder.imageView = convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        // Clears the old drawable first, so a recycled view does not show the previous photo while
        // the new one loads.
        holder.imageView.setImageDrawable(null);
        // The current position is stored on the view itself. The click handler reads it back from
        // the tag, so a recycled view always reports the photo it shows now.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int index = (Integer) v.getTag();
                if (listener != null) {
                    listener.onPhotoSelected(photos.get(index).getPath());
                }
            }
        });

        ActivityNavigator.loadImage(activity, holder.imageView, photos.get(position).getPath());
        return convertView;
    }
}
