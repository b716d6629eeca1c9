/*
 * Arrears record whose fields map from capitalised JSON keys and are all held as strings, times
 * included. It implements Comparable so a list of records can be sorted directly. Sorting puts
 * higher order types first and, within one type, later start times first.
 */
package com.lanlatro.epark.http.mode;

import com.google.gson.annotations.SerializedName;

public class PayBackInfo implements Comparable<PayBackInfo> {
    @SerializedName(value = "ArrearsPrice")
    public String ArrearsPrice;
    @SerializedName(value = "BerthCode")
    public String BerthCode;
    @SerializedName(value = "StartParkingTime")
    public String StartParkingTime;
    @SerializedName(value = "EndParkingTime")
    public String EndParkingTime;
    @SerializedName(value = "AreaName")
    public String AreaName;
    @SerializedName(value = "SectionName")
    public String SectionName;
    @SerializedName(value = "ArrearsOrderCode")
    public String ArrearsOrderCode;
    @SerializedName(value = "OrderType")
    public String OrderType;
    @SerializedName(value = "IsDouble")
    public String IsDouble;
    @SerializedName(value = "AddTime")
    public String AddTime;
    @SerializedName(value = "ApplyDuration")
    public String ApplyDuration;
    @SerializedName(value = "ActualDuration")
    public String ActualDuration;
    @SerializedName(value = "ArrearsTips")
    public String ArrearsTips;
    @SerializedName(value = "ParkDuration")
    public String ParkDuration;


    // 按订单类型、再按开始停车时间降序排列
    @Override
    public int compareTo(PayBackInfo info) {

        // Compares the argument against this object, which reverses natural string order. Records
        // sort descending by OrderType, then descending by StartParkingTime. The time comparison
        // is textual, so it matches time order only if the strings' format sorts that way. For
        // example, OrderType "2" sorts before "1". Both fields must be non-null in both objects,
        // or the call throws.
        return info.OrderType.compareTo(OrderType) != 0 ? info.OrderType.compareTo(OrderType) :
                info.StartParkingTime.compareTo(StartParkingTime);
    }
}
