/*
 * Gson model of one car-life place, carrying its name, address, phone, opening hours, coordinates,
 * distance and photos. The same type serves as its own list item type and as the element type of
 * photolist. Coordinates and distance arrive as strings, and the three methods at the end convert
 * them to and from numbers.
 */
package com.lanlatro.epark.parking.entity;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 车生活详情信息
 */
public class ResCarLifeDetailtInfo extends ResBaseList<ResCarLifeDetailtInfo> {
    /**
     * 创建者id
     */
    @SerializedName("creator")
    public String creator;

    /**
     * 创建者名称
     */
    @SerializedName("creatorname")
    public String creatorname;

    @SerializedName("id")
    public String id;

    /**
     * 图片url
     */
    @SerializedName("picurl")
    public String picurl;

    /**
     * 关联id
     */
    @SerializedName("refid")
    public String refid;

    /**
     * 类型名称
     */
    @SerializedName("typename")
    public String typename;

    @SerializedName("comid")
    public String comid;

    /**
     * 地址
     */
    @SerializedName("address")
    public String address;

    /**
     * 添加时间
     */
    @SerializedName("addtime")
    public String addtime;

    /**
     * 简介
     */
    @SerializedName("introduce")
    public String introduce;

    /**
     * 纬度
     */
    @SerializedName("latitude")
    public String latitude;

    /**
     * 经度
     */
    @SerializedName("longitude")
    public String longitude;

    /**
     * 营业时间
     */
    @SerializedName("opentime")
    public String opentime;

    /**
     * 图片列表
     */
    @SerializedName("photolist")
    public List<ResCarLifeDetailtInfo> photolist;

    /**
     * 图片文件名
     */
    @SerializedName("photoname")
    public String photoname;

    /**
     * 图片路径
     */
    @SerializedName("photopath")
    public String photopath;

    /**
     * 图片类型
     */
    @SerializedName("phototype")
    public String phototype;

    /**
     * 电话
     */
    @SerializedName("tel")
    public String tel;

    /**
     * 名称
     */
    @SerializedName("name")
    public String name;

    /**
     * 距离
     */
    @SerializedName("distance")
    public String distance;

    /**
     * Parses both coordinate strings into a LatLng. A null latitude or longitude throws
     * NullPointerException and a non-numeric one throws NumberFormatException, so call this only
     * for records that carry both values.
     */
    public LatLng getLocation() {
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    public double getDistance() {
        // A null or empty distance yields 0 instead of throwing. Otherwise the text is parsed, so
        // "350.5" gives 350.5, and a non-numeric value still throws NumberFormatException.
        return TextUtils.isEmpty(distance) ? 0 : Double.parseDouble(distance);
    }

    public void setDistance(double distance) {
        // Stores the number back as text, so 1200 becomes "1200.0", which getDistance parses back
        // to the same value.
        this.distance = String.valueOf(distance);
    }
}
