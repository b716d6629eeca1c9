/*
 * Home-page news flash with title, time text and detail address. It is Serializable for use in
 * Intents.
 */
package com.lanlatro.epark.http.mode.trinity;

import java.io.Serializable;

/**
 * 首页快讯
 */
public class NewsflashInfo implements Serializable {

    private String title;
    private String time;
    private String url;//详情页地址

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
