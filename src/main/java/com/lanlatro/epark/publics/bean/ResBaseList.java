package com.lanlatro.epark.publics.bean;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response whose "data" is a list, e.g. one page of a paged list. Subclasses add the fields sent
 * beside the list.
 */
public class ResBaseList<T> extends ResBase {

    /**
     * Null when the response has no "data".
     */
    @SerializedName("data")
    public List<T> data;
}
