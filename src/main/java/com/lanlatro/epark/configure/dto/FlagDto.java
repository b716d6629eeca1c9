/*
 * Holds one configured feature entry. Flag, business type, display name, visibility and remark
 * come from the configuration. Tag, bundle and what are transient, runtime-only data that a
 * serializer honouring the keyword skips.
 */
package com.lanlatro.epark.configure.dto;

import android.os.Bundle;

public class FlagDto {
    private String flag;// 功能标记，见 ConfigureKeys
    private String type;// 业务类型 TYPE_*
    private String name;// 显示名称
    private boolean show;// 是否显示
    private String remark;// 备注，如链接地址

    private transient Object tag;// 运行时附带的数据，不来自配置
    private transient Bundle bundle;// 运行时附带的数据，不来自配置
    private transient int what;// 运行时的消息码，不来自配置

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * The class has no setter for what, so the value read here is the field's default of 0.
     */
    public int getWhat() {
        return what;
    }

    /**
     * Created on first use.
     */
    public Bundle getBundle() {
        // The Bundle is created lazily, so entries that never carry extras allocate none. Later
        // calls return the same instance, so values put into it stay with this entry.
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }
}
