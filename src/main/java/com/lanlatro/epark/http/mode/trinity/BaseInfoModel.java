/*
 * A response model that extends ResBase and carries account and status flags, plate binding counts
 * and lists of news, articles, cars and activities as public fields filled from the server reply.
 * Most flags are strings holding "0" or "1", and the boolean accessors compare them against "1"
 * with the literal first, so a missing (null) field reads as false. isautopay is the one int flag
 * and is compared against 1. clear() resets the parking, charging, binding and arrears flags, both
 * counts, actresult and carinfo, and leaves the news, article, activity and auto-pay fields as
 * they were.
 */
package com.lanlatro.epark.http.mode.trinity;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;

import java.util.List;

/**
 * 首页功能基本信息
 */
public class BaseInfoModel extends ResBase {

    public int maxbind;//最大可绑定车牌数
    public int bindcount;//已经绑定车牌数
    public String isroadparking;//有路泊在进,0=无,1=有
    public String isploparking;//有停车场在进,0=无,1=有
    public String isbind;//有绑定车牌,0=无,1=有
    /**
     * isCharging treats both 1 (charging) and 2 (reconnecting) as charging, so callers cannot tell
     * the two apart through it.
     */
    public String ischarging;//0=没有订单,1=充电中,2=充电连接断开重连

    public String ishasact;//activity是否有值 0=空，1=有值

    public String isarrear;//是否欠费，isarrear；0：未欠费，1：欠费

    public String ishasnews;//是否有消息是否有值 0=空，1=有值

    public List<NewsflashInfo> newsinfo;//最近一条消息

    public String ishasarticle;//是否有推送文章 0=空，1=有值
    public List<ArticleMapInfo> articleMap;//文章图标

    public List<BindCarInfo> carinfo;//车牌信息
    public int isautopay;//1 笔笔赚
    public String carnumtip;//笔笔赚车牌tips
    public List<ActInfo> actinfo;//活动
    public String openactivity;
    public String berthcode;//泊位编号


    public ResPromotionEntity actresult;

    /**
     * 清理缓存数据
     */
    public void clear() {
        this.isroadparking = "0";
        this.isploparking = "0";
        this.ischarging = "0";
        this.isbind = "0";
        this.isarrear = "0";
        this.maxbind = 0;
        this.bindcount = 0;
        this.actresult = null;
        this.carinfo = null;
    }

    /**
     * 是否达到绑定车牌的最大数
     */
    public boolean isOverBindPlates(){
        // A maxbind of 0 is never reported as full: maxbind=3 with bindcount=3 gives true, but
        // maxbind=0 with bindcount=5 gives false.
        return maxbind!=0 && bindcount>=maxbind;
    }

    public boolean isArrear() {
        return "1".equals(isarrear);
    }

    public boolean isAutopay() {
        return isautopay == 1;
    }

    public boolean isBind() {
        return "1".equals(isbind);
    }

    public boolean isCharging() {
        return "1".equals(ischarging) || "2".equals(ischarging);
    }

    public boolean hasAct() {
        return "1".equals(ishasact);
    }

    public boolean hasArticle() {
        return "1".equals(ishasarticle);
    }

    public boolean hasNews() {
        return "1".equals(ishasnews);
    }

    public boolean isParkingLot() {
        return "1".equals(isploparking);
    }

    public boolean isRoadParking() {
        return "1".equals(isroadparking);
    }

    public boolean isOpenActivity() {
        return "1".equals(openactivity);
    }

    public int getBindcount() {
        return bindcount;
    }

    public void setBindcount(int bindcount) {
        this.bindcount = bindcount;
    }

    public int getMaxbind() {
        return maxbind;
    }

    public void setMaxbind(int maxbind) {
        this.maxbind = maxbind;
    }

    public ResPromotionEntity getActresult() {
        return actresult;
    }

    public void setActresult(ResPromotionEntity actresult) {
        this.actresult = actresult;
    }
}
