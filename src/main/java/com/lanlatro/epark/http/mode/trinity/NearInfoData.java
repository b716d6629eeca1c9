/*
 * Response listing nearby parking lots in its JSON data array.
 */
package com.lanlatro.epark.http.mode.trinity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.util.List;

/**
 * 附近停车场列表
 */
public class NearInfoData extends ResBase {

    public List<NearInfo> data;
}
