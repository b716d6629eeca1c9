/*
 * Home-page activity item with title, picture file name and page address. It is Serializable, so
 * it can be put into an Intent or Bundle.
 */
package com.lanlatro.epark.http.mode.trinity;

import java.io.Serializable;

/**
 * 首页活动：标题、图片和活动页地址
 */
public class ActInfo implements Serializable {

    private String showtitle;
    private String showpic;//图片文件名
    private String showurl;//活动页地址

    public String getShowtitle() {
        return showtitle;
    }

    public String getShowpic() {
        return showpic;
    }

    public String getShowurl() {
        return showurl;
    }
}
