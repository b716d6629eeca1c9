/*
 * Gson model of one reservation, also used as its own list item type. It carries the place names,
 * berth, plate, times, prices and counts sent by the server. Three helpers turn the state and
 * vehicletype codes into a visibility flag and Chinese display labels.
 */
package com.lanlatro.epark.parking.entity;

import com.lanlatro.epark.publics.bean.ResBaseList;
import com.google.gson.annotations.SerializedName;

/**
 * 预约详情
 */
public class ResReservedDetailInfo extends ResBaseList<ResReservedDetailInfo> {
    /**
     * 预约记录id
     */
    @SerializedName("bookrecordid")
    public String bookrecordid;

    /**
     * 区域名称
     */
    @SerializedName("canname")
    public String canname;

    /**
     * 车位编号
     */
    @SerializedName("berthcode")
    public String berthcode;

    /**
     * 车牌号
     */
    @SerializedName("carnumber")
    public String carnumber;

    /**
     * 区域id
     */
    @SerializedName("canid")
    public String canid;

    /**
     * 泊场id
     */
    @SerializedName("areaid")
    public String areaid;

    /**
     * 泊场名称
     */
    @SerializedName("areaname")
    public String areaname;

    /**
     * 路段名称
     */
    @SerializedName("sectionname")
    public String sectionname;

    /**
     * 城市名称
     */
    @SerializedName("cityname")
    public String cityname;

    /**
     * 预约开始时间
     */
    @SerializedName("starttime")
    public long starttime;

    /**
     * 预约时长
     */
    @SerializedName("bookduration")
    public long bookduration;

    /**
     * 预约结束时间
     */
    @SerializedName("bookendtime")
    public String bookendtime;

    /**
     * 预约开始时间
     */
    @SerializedName("bookstarttime")
    public String bookstarttime;

    @SerializedName("bstime")
    public long bstime;

    /**
     * 剩余时间
     */
    @SerializedName("resttime")
    public long resttime;

    @SerializedName("betime")
    public String betime;

    @SerializedName("autoendtime")
    public String autoendtime;

    @SerializedName("enabletimes")
    public String enabletimes;

    @SerializedName("totaltimes")
    public String totaltimes;

    /**
     * 应付
     */
    @SerializedName("shouldprice")
    public String shouldprice;

    /**
     * 预约价格
     */
    @SerializedName("bookprice")
    public String bookprice;

    /**
     * 实际支付
     */
    @SerializedName("actualprice")
    public String actualprice;

    @SerializedName("freetime")
    public String freetime;

    @SerializedName("hint")
    public String hint;

    /**
     * <pre>
     * 车型
     *　1:小型车 2:大型车
     * </pre>
     */
    @SerializedName("vehicletype")
    public int vehicletype;

    /**
     * 状态为 2、3、4 时显示（1 为预约中）
     */
    public boolean isItemShow() {
        // True only for state 2, 3 or 4; state 1 (reserving), 0, negative values and anything from
        // 5 up all give false.
        return state > 0 && state <= 4 && state != 1;
    }


    public String getStateTips() {
        // Chained ternary maps 1 to in-progress, 2 to cancelled, 3 to completed and 4 to payment
        // due; any other state yields an empty label.
        return state == 1 ? "预约中" : state == 2 ? "取消" : state == 3 ? "已完成"
                : state == 4 ? "待补缴" : "";
    }

    public String getVehiStr() {
        // Only 2 yields the large-vehicle label; 1 and every other value, including an unset 0,
        // fall back to the small-vehicle label.
        return vehicletype == 1 ? "小型车" : vehicletype == 2 ? "大型车" : "小型车";
    }
}
