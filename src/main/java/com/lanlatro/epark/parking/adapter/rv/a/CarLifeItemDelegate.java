/*
 * Draws each car-life service entry as an icon plus a label. Its match test always returns true,
 * so it claims every ResCarLifeListInfo row in CarLifeListAdapter. The bind picks an icon from the
 * service code, then dims both the label and the icon when the entry's state is not 1.
 */
package com.lanlatro.epark.parking.adapter.rv.a;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatro.epark.parking.entity.ResCarLifeListInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CarLifeItemDelegate implements ItemViewDelegate<ResCarLifeListInfo> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_car_life;
    }

    @Override
    public boolean isForViewType(ResCarLifeListInfo item, int position) {
        return isMatch(item, position);
    }

    public boolean isMatch(ResCarLifeListInfo item, int position) {
        // Always true, so every item is drawn with item_car_life whatever its content or position.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ResCarLifeListInfo resCarLifeListInfo, int position) {
        bindItem(holder, resCarLifeListInfo, position);
    }


    public void bindItem(ViewHolder holder, ResCarLifeListInfo info, int position) {

        // Codes 1 through 8 each map to their own icon. Any other code, such as 0 or 9, falls back
        // to the car-wash icon that code 1 also uses.
        int drawableId = info.paravalue == 1 ? R.drawable.home_carlifeservice_ic_carwash :
                info.paravalue == 2 ? R.drawable.home_carlifeservice_ic_service :
                        info.paravalue == 3 ? R.drawable.home_carlifeservice_ic_oil :
                                info.paravalue == 4 ? R.drawable.home_carlifeservice_ic_insurance :
                                        info.paravalue == 5 ? R.drawable.home_carlifeservice_ic_carrental :
                                                info.paravalue == 6 ? R.drawable.home_carlifeservice_ic_chargingstation :
                                                        info.paravalue == 7 ? R.drawable.home_carlifeservice_ic_rent :
                                                                info.paravalue == 8 ? R.drawable.home_carlifeservice_ic_chejian :
                                                                        R.drawable.home_carlifeservice_ic_carwash;
        // Only a state of exactly 1 counts as enabled. A state of 0, 2 or any other value disables
        // the label and tints the icon.
        boolean enable = info.parastate == 1;
        TextView textView = holder.getView(R.id.tx_car_life_content);
        textView.setText(info.paraname);
        textView.setEnabled(enable);
        ImageView imageView = holder.getView(R.id.img_car_life_item);
        // getDrawable can hand back a drawable that shares state with other uses of the same
        // resource, so the alpha and filter below must not run on it unmutated.
        Drawable d = imageView.getResources().getDrawable(drawableId);
        int color = imageView.getResources().getColor(R.color.small_title);
        // DST keeps the drawable's own pixels, so an enabled icon keeps its colours. SRC_IN paints
        // the small_title colour wherever the icon is opaque, which turns a disabled icon into a
        // flat shape of that colour.
        PorterDuff.Mode mode = enable ? PorterDuff.Mode.DST : PorterDuff.Mode.SRC_IN;
        d.mutate();
        // Disabled icons are also drawn at 200 of 255 alpha, about 78 percent opacity, on top of
        // the tint.
        d.setAlpha(enable ? 255 : 200);
        d.setColorFilter(color, mode);
        imageView.setImageDrawable(d);


    }

}
