/*
 * A response listing bound plates with the current count and the limit. The full check follows the
 * same rule as BaseInfoModel.
 */
package com.lanlatro.epark.http.mode.trinity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.util.List;

public class BindCarModel extends ResBase {
    private int bindcount;
    private int maxcount;
    private List<BindCarInfo> data;

    public int getBindcount() {
        return bindcount;
    }

    public void setBindcount(int bindcount) {
        this.bindcount = bindcount;
    }

    public int getMaxcount() {
        return maxcount;
    }

    public void setMaxcount(int maxcount) {
        this.maxcount = maxcount;
    }

    public boolean isOverBindPlates(){
        // A maxcount of 0 is never reported as full.
        return maxcount!=0 && bindcount>=maxcount;
    }

    public List<BindCarInfo> getData() {
        return data;
    }

    public void setData(List<BindCarInfo> data) {
        this.data = data;
    }
}
