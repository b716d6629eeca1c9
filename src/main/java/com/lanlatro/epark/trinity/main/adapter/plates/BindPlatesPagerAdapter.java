/*
 * Pager adapter that turns a car list into one page per car plus, unless hideAddCard is set, a
 * trailing page for binding a new plate. That trailing page is inflated once in the constructor
 * and reused. Car pages are inflated once per position, cached with a CardHolder tag, and rebound
 * to the current car whenever the pager instantiates that position again. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged from setCars or setState makes the pager drop and
 * rebuild every page. Taps on a card or on the add button reach the listener together with the
 * whole car list.
 */
package com.lanlatro.epark.trinity.main.adapter.plates;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlatro.epark.http.mode.trinity.BindCarInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class BindPlatesPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private ViewPager pager;

    /**
     * Indexed by page position, with null for slots not built yet; it never shrinks, so views for
     * positions past the current car count stay cached.
     */
    private List<View> cachedViews = new ArrayList<>();
    private List<BindCarInfo> carList = new ArrayList<>();
    private View unbindCard;
    private boolean hideAddCard;
    private HomeAdapter.BindCarListener listener;

    public BindPlatesPagerAdapter(ViewPager pager) {
        this.pager = pager;
        // Inflated against the pager for layout params but not attached; instantiateItem adds it
        // to the container.
        unbindCard = LayoutInflater.from(getContext()).inflate(R.layout.trinity_page_unbind_plates, getPager(), false);
        unbindCard.findViewById(R.id.page_bind_plates_btn).setOnClickListener(this);
    }

    private ViewPager getPager() {
        return pager;
    }

    public Context getContext() {
        return pager.getContext();
    }

    public void setTips(String tips) {
        TextView tipsText = unbindCard.findViewById(R.id.page_bind_plates_tips);
        // A null or empty tips string falls back to the default string resource.
        tipsText.setText(TextUtils.isEmpty(tips) ? tipsText.getResources().getString(R.string.tips_home_unbind_plates) : tips);
    }

    public void setCars(List<BindCarInfo> list) {
        carList.clear();
        // The elements are copied into the adapter's own list, and a null list leaves it empty.
        if (list != null) carList.addAll(list);
        notifyDataSetChanged();
    }

    // Forces every page to be rebuilt on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // For example, 3 cars with the add card shown gives 4 pages; no cars with hideAddCard set
        // gives 0.
        int count = (carList != null && !carList.isEmpty()) ? carList.size() : 0;
        if (!hideAddCard) count = count + 1;
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // The position just past the last car is the add-car page: with 2 cars, positions 0 and 1
        // are cards and 2 is the add card. When hideAddCard is set, the count equals the car
        // count, so this branch is never taken.
        if (carList.size() == position && !hideAddCard) {
            view = unbindCard;
        }
        else if (position < cachedViews.size() && cachedViews.get(position) != null) {
            view = cachedViews.get(position);
            CardHolder cardHolder = (CardHolder) view.getTag();
            bindCard(getContext(), cardHolder, carList.get(position), position);
        }
        else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.trinity_page_bind_plates, getPager(), false);

            CardHolder cardHolder = new CardHolder(view, position);
            view.setTag(cardHolder);

            bindCard(getContext(), cardHolder, carList.get(position), position);

            // Pages may be built out of order (the current page first), so the slot is the position.
            while (cachedViews.size() <= position) cachedViews.add(null);
            cachedViews.set(position, view);
        }
        container.addView(view);
        return view;
    }

    private void bindCard(Context context, CardHolder holder, BindCarInfo car, int pos) {
        // A car without a formatted number shows "--".
        String plates = car.getCarnumberFormat();
        holder.numberText.setText(plates != null ? plates : "--");
        holder.verifiedIcon.setVisibility(car.isVerified() ? View.VISIBLE : View.GONE);
        holder.energyIcon.setVisibility(car.isEnergyCar() ? View.VISIBLE : View.GONE);
        // Energy cars get their own background and icon; all other cars use the normal background.
        holder.layout.setBackgroundResource(car.isEnergyCar()
                ? R.drawable.bg_bind_plates_energy : R.drawable.bg_bind_plates_normal);
    }

    @Override
    public void onClick(View v) {
        // The flag is true only for the add button, and card taps report false. The listener
        // receives the adapter's own list.
        if (listener != null) listener.onBindCarChanged(carList, v.getId() == R.id.page_bind_plates_btn);
    }

    public void setState(boolean hideAddCard, int maxBind, int bindCount) {
        // Only hideAddCard affects the page count, so only a change in it triggers a rebuild.
        if (this.hideAddCard != hideAddCard) {
            this.hideAddCard = hideAddCard;
            notifyDataSetChanged();
        }
    }

    public void setListener(HomeAdapter.BindCarListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up a car page's views once and is stored as that page's tag, so cached pages can be
     * rebound without searching for their views again.
     */
    private class CardHolder {

        int position;
        View itemView;
        View layout;
        View verifiedIcon;
        TextView numberText;
        View energyIcon;

        public CardHolder(View itemView, int pos) {
            position = pos;
            this.itemView = itemView;
            layout = itemView.findViewById(R.id.page_bind_plates_layout);
            verifiedIcon = itemView.findViewById(R.id.page_bind_plates_verified);
            numberText = itemView.findViewById(R.id.page_bind_plates_number);
            energyIcon = itemView.findViewById(R.id.page_bind_plates_energy);

            // Card taps are routed to the adapter's onClick.
            layout.setOnClickListener(BindPlatesPagerAdapter.this);
        }
    }
}
