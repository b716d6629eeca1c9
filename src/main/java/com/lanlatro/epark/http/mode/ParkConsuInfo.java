/*
 * Serializable article item whose field names differ from the JSON keys they map to. For example,
 * ArticleContent is filled from "shortcontent", TopImgUrl from "url" and ReleaseDate from
 * "outtime".
 */
package com.lanlatro.epark.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParkConsuInfo implements Serializable {
    @SerializedName("title")
    public String Title;
    @SerializedName("ColumnFullName")
    public String ColumnFullName;
    @SerializedName("shortcontent")
    public String ArticleContent;
    @SerializedName("url")
    public String TopImgUrl;
    /**
     * Read as a long number, not as date text.
     */
    @SerializedName("outtime")
    public long ReleaseDate;
    @SerializedName("detailurl")
    public String AppContentUrl;
}
