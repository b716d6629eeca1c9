/*
 * A parking site or station entry from the server, with coordinates, distance and space counts.
 * Distance comes from two sources: a numeric distanceValue set by the setDistance(double…)
 * overloads, and the server's distance string, which may carry a "km" or "m" suffix. getDistance
 * prefers the numeric value, getDistanceString prefers the string, and getDistanceForTime turns
 * the metre distance into a travel time at a fixed 60 km/h. The static getLocationData picks the
 * current position from a live fix, then the stored session, then fixed default coordinates.
 */
package com.lanlatro.epark.http.mode.trinity;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.main.ui.fragment.ParkNearViewFragment;
import com.lanlatro.epark.util.MoneyFormatter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 停车信息
 */
public class NearInfo extends ResBase implements Serializable {

    private String comid; // 停车场id

    /**
     * Gson reads the JSON key "ploname" first and accepts "name" as an alternate when
     * deserializing. Serializing writes "ploname".
     */
    @SerializedName(alternate="name",value="ploname")

    private String name;//兼容之前版本

    private String sysname;

    private String latitude;
    private String longitude;
    /**
     * Neither distance accessor reads this field, so it must be read through getCaldistance.
     */
    private double caldistance; //客户端计算的距离值
    private String distance; //服务器返回的距离，尽量使用getDistance结果
    private String areaid;//区域ID
    private String cantonid;//街道ID
    private String stationtype;//服务站类型
    private String reformstatus;
    private String secid;//段ID
    private String id;


    private String address;
    private String firstprice;
    private int virtualdistance;
    private int systype;
    private int plosoucetype;
    /**
     * Any positive value here overrides the server string in getDistance.
     */
    private double distanceValue;

    public String getAddress() {
        return address!=null?address:"";
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getCaldistance() {
        return caldistance;
    }

    public void setCaldistance(double caldistance) {
        this.caldistance = caldistance;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    /**
     * 距离，单位：m
     */
    public double getDistance() {
        // Order: positive distanceValue, then the server string parsed by suffix. For example
        // "1.5km" gives 1500, "800m" gives 800 and "800" gives 800. Any parse failure falls
        // through to 0.
        if (distanceValue > 0) {
            return distanceValue;
        } else if (!TextUtils.isEmpty(distance)){
            // "km" must be tested before "m" because "km" also contains "m".
            if (distance.contains("km")){
                String temp = distance.replace("km","");
                try{
                    return Double.parseDouble(temp) * 1000;
                }catch (Exception e) {}
            } else if (distance.contains("m")) {
                String temp = distance.replace("m","");
                try{
                    return Double.parseDouble(temp);
                }catch (Exception e){}
            } else {
                try {
                    return Double.parseDouble(distance);
                }catch (Exception e){}
            }

        }
        return 0;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistance(double distance){
        distanceValue = distance;
    }

    public void setDistance(double Mylongitude,double Mylatitude){
        // longitude and latitude must be parseable strings. Note the argument order: longitude
        // first, for both the stored and the given point.
        distanceValue = MoneyFormatter.calcDistance(Double.parseDouble(longitude),Double.parseDouble(latitude),Mylongitude,Mylatitude);
    }

    /**
     * The priority here is the reverse of getDistance. A string with a unit is returned as is, and
     * a bare number is formatted: "1500" gives 1500.0, which goes to the private overload.
     */
    public String getDistanceString(){
        String result = "0m";
        if (!TextUtils.isEmpty(distance)){
            if (distance.contains("m") || distance.contains("km")){
                result = distance;
            }else {
                try {
                    double mDistance = Double.parseDouble(distance);
                    result = getDistanceString(mDistance);
                }catch (Exception e){}
            }
        }else if (distanceValue > 0){
            result = getDistanceString(distanceValue);
        }
        return result;
    }

    private String getDistanceString(double distance){
        String result = "0m";
        // The cutoff is strictly above 1000, so exactly 1000 shows "1000m". Below it the value is
        // truncated, so 999.9 gives "999m".
        if (distance > 1000){
            result = MoneyFormatter.formatKm(String.valueOf(distance/1000))+"km";
        }else {
            result = String.valueOf((int)distance)+"m";
        }
        return result;
    }

    public static final double SPEED_KM_H = 60;
    /**
     * 60 km/h is 60000 m / 3600 s, about 16.67 m/s.
     */
    public static final double SPEED_M_S = (SPEED_KM_H*1000)/(60*60);

    public String getDistanceForTime(){
        // Metres divided by m/s gives seconds, truncated by the cast. For example, 1500 m / 16.67
        // gives 90.
        return MoneyFormatter.formatDuration((long)(getDistance()/SPEED_M_S));
    }


    public String getFirstprice() {
        return firstprice;
    }

    public void setFirstprice(String firstprice) {
        this.firstprice = firstprice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name!=null?name:"";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRest() {
        return rest;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public String getSysname() {
        return sysname;
    }

    public void setSysname(String sysname) {
        this.sysname = sysname;
    }

    public int getSystype() {
        return systype;
    }

    public void setSystype(int systype) {
        this.systype = systype;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getVirtualdistance() {
        return virtualdistance;
    }

    public void setVirtualdistance(int virtualdistance) {
        this.virtualdistance = virtualdistance;
    }

    public int getPlosoucetype() {
        return plosoucetype;
    }

    public void setPlosoucetype(int plosoucetype) {
        this.plosoucetype = plosoucetype;
    }

    public String getReformstatus() {
        return reformstatus;
    }

    public void setReformstatus(String reformstatus) {
        this.reformstatus = reformstatus;
    }

    public String getSecid() {
        return secid;
    }

    public void setSecid(String secid) {
        this.secid = secid;
    }

    public String getAreaid() { return areaid; }

    public void setAreaid(String areaid) { this.areaid = areaid; }

    public String getCantonid() { return cantonid; }

    public void setCantonid(String cantonid) { this.cantonid = cantonid; }

    public String getStationtype() { return stationtype; }

    public void setStationtype(String stationtype) { this.stationtype = stationtype; }

    public LatLng getLocation(){
        // Both coordinate strings must be parseable. A null or non-numeric value throws.
        return new LatLng(Double.parseDouble(latitude),Double.parseDouble(longitude));
    }

    public boolean isParkType(){
        // systype is compared with PARKING_LOT, which is 2.
        return systype == PARKING_LOT;
    }


    /** 停车场查询 */
    public static final int ALL = 0;
    /** 停车场查询 */
    public static final int ROAD_PARK = 1;
    /** 停车场查询 */
    public static final int PARKING_LOT = 2;
    /** 停车场查询 */
    public static final int CHARGE_PARK = 3;

    /**
     * 当前定位，无定位时使用默认坐标
     */
    public static LatLng getLocationData(){
        // Index 0 is read as latitude and index 1 as longitude. A live fix from
        // ParkNearViewFragment takes precedence when it is non-null.
        String[] latLngString = UserSession.getInstance().getLocation();

        double latitude = ParkNearViewFragment.getMyLocation() == null ?
                Double.parseDouble(latLngString[0]) : ParkNearViewFragment.getMyLocation().latitude;

        double longitude = ParkNearViewFragment.getMyLocation() == null ?
                Double.parseDouble(latLngString[1]) : ParkNearViewFragment.getMyLocation().longitude;
        // Double.MIN_VALUE marks "no location". In that case both coordinates are replaced by the
        // fixed defaults.
        if (Double.MIN_VALUE == latitude) {
            latitude = Double.parseDouble("34.21235");
            longitude = Double.parseDouble("117.290797");
        }
        return new LatLng(latitude, longitude);
    }

    /**
     * Both counts start as the string "0" rather than null.
     */
    private String rest = "0";//剩余车位数
    private String total = "0";//总车位数
}
