/*
 * Multi-type RecyclerView adapter for the home screen. The constructor registers one delegate per
 * home item kind, each claiming items by their ItemConfigure flag, with EmptyDelegate added last.
 * The setters pass listeners and plate state to the delegates that use them. The nested interfaces
 * are the callbacks the host implements to receive clicks and plate changes.
 */
package com.lanlatro.epark.trinity.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.http.mode.trinity.ActInfo;
import com.lanlatro.epark.http.mode.trinity.ArticleMapInfo;
import com.lanlatro.epark.http.mode.trinity.BindCarInfo;
import com.lanlatro.epark.http.mode.trinity.NewsflashInfo;
import com.lanlatro.epark.trinity.adapter.VisibleItemAdapter;
import com.lanlatro.epark.trinity.main.adapter.home.HomeHeadDelegate;
import com.lanlatro.epark.trinity.main.adapter.home.HomeHeadRoadDelegate;
import com.lanlatro.epark.trinity.main.adapter.information.HomeInformationDelegate;
import com.lanlatro.epark.trinity.main.adapter.plates.BindPlatesDelegate;
import com.lanlatro.epark.trinity.main.adapter.shortcut.ShortcutMenuDelegate;

import java.util.List;

public class HomeAdapter extends VisibleItemAdapter{
    /**
     * Kept as fields only so the setters below can reach the delegates after construction.
     */
    private AdvertisingDelegate advertisingDelegate;
    private HomeHeadDelegate headDelegate;
    private HomeHeadRoadDelegate headRoadDelegate;
    private NewsflashDelegate newsflashDelegate;
    private BindPlatesDelegate plateDelegate;
    private ShortcutMenuDelegate shortcutMenuDelegate;

    private HomeInformationDelegate informationDelegate;

    public HomeAdapter(Context context, List<ItemConfigure> mDatas) {
        super(context,mDatas);

        addItemViewDelegate(headDelegate=new HomeHeadDelegate());
        addItemViewDelegate(headRoadDelegate=new HomeHeadRoadDelegate());
        addItemViewDelegate(newsflashDelegate=new NewsflashDelegate());//头条,信息
        addItemViewDelegate(plateDelegate=new BindPlatesDelegate());//车牌
        addItemViewDelegate(shortcutMenuDelegate=new ShortcutMenuDelegate());
        addItemViewDelegate(advertisingDelegate=new AdvertisingDelegate());//广告
        addItemViewDelegate(informationDelegate = new HomeInformationDelegate());
        // Not kept in a field because no setter configures it.
        addItemViewDelegate(new EmptyDelegate());
    }

    /**
     * Affects only the switch layout the newsflash delegate bound last; before any bind it does
     * nothing.
     */
    public void setNewsflashAutoSwitch(boolean autoSwitch){
        if(newsflashDelegate!=null) newsflashDelegate.setAutoSwitch(autoSwitch);
    }

    /**
     * Both head delegates report to the same listener.
     */
    public void setFlagClickListener(FlagClickListener listener){
        if(headDelegate!=null)headDelegate.setListener(listener);
        if(headRoadDelegate!=null)headRoadDelegate.setListener(listener);
    }
    public void setBindCarListener(BindCarListener listener){
        if(plateDelegate!=null) plateDelegate.setListener(listener);
    }
    /**
     * Forwards whether the add card is hidden, the most plates that may be bound and the number
     * bound to the plate delegate.
     */
    public void setPlatesState(boolean hideAddCard,int maxBind,int bindCount){
        // Only stores state in the plate delegate; whether bound rows refresh depends on that
        // delegate.
        if(plateDelegate!=null) plateDelegate.setState(hideAddCard,maxBind,bindCount);
    }
    public void setArticleClickListener(ArticleClickListener listener){
        if(informationDelegate!=null) informationDelegate.setListener(listener);
    }
    public void setNewsflashClickListener(NewsflashClickListener listener){
        if(newsflashDelegate!=null) newsflashDelegate.setNewsflashClickListener(listener);
    }
    public void setActivityClickListener(ActivityClickListener listener){
        if(advertisingDelegate!=null) advertisingDelegate.setActivityClickListener(listener);
    }
    public void setItemClickListener(ItemClickListener listener){
        if(shortcutMenuDelegate!=null) shortcutMenuDelegate.setListener(listener);
    }

    public interface ActivityClickListener{
        void onActivityClick(View v, ActInfo data);
    }
    public interface ArticleClickListener{
        void onArticleClick(View v, ArticleMapInfo data, boolean isLeft);
    }
    public interface FlagClickListener{
        void onFlagClick(View v,  @NonNull String flag);
    }
    public interface NewsflashClickListener{
        void onNewsflashClick(View v, NewsflashInfo data);
    }
    public interface BindCarListener{
        void onBindCarChanged(List<BindCarInfo> bindCars,boolean bindWorkOrder);
    }
    public interface ItemClickListener{
        /**
         * Receives the adapter and position along with the holder, so the handler can look up the
         * clicked item.
         */
        void onItemClick(View v, RecyclerView.ViewHolder holder, VisibleItemAdapter adapter, int position);
    }
}
