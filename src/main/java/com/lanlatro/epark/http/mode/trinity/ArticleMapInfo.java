/*
 * Home-page news article. It is Serializable, so it can be put into an Intent.
 */
package com.lanlatro.epark.http.mode.trinity;

import java.io.Serializable;

/**
 * 首页资讯文章
 */
public class ArticleMapInfo implements Serializable {

    private String title;
    private String source;//来源
    /**
     * Despite its name, url holds the picture file name; the page to open is detailurl.
     */
    private String url;//图片文件名
    private String detailurl;//详情页地址

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public String getDetailurl() {
        return detailurl;
    }
}
