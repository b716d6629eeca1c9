/*
 * One road-parking arrears row with every field held as a string. It is also its own ResBaseList
 * element type.
 */
package com.lanlatro.epark.trinity.entity;

import com.lanlatro.epark.publics.bean.ResBaseList;

/**
 * 路边停车欠费记录（分页列表）
 */
public class ResArrearsRecord extends ResBaseList<ResArrearsRecord> {
    public String secname;
    public String berthcode;
    public String carplate;
    public String arrearstime;
    public String shouldpay;
}
