/*
 * One search hit: a parking lot name, its address and distance.
 */
package com.lanlatro.epark.http.mode;

/**
 * 搜索结果：停车场名称、地址和距离（米）
 */
public class SearchResultEntity {

    public String ploname;
    public String address;
    public double distance;
}
