/*
 * Response bean that Gson fills from JSON. Each String field takes the value of the key in its
 * @SerializedName, which matches the field name, alongside whatever ResBase carries.
 */
package com.lanlatro.epark.trinity.entity;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

public class ResChargePileInfo extends ResBase{

    @SerializedName("directtype")
    public String directtype;

    @SerializedName("isconnect")
    public String isconnect;

    @SerializedName("connmsg")
    public String connmsg;

    @SerializedName("typename")
    public String typename;

    @SerializedName("chacode")
    public String chacode;

    @SerializedName("chapower")
    public String chapower;

    @SerializedName("price")
    public String price;

    @SerializedName("servicefee")
    public String servicefee;

    @SerializedName("warmtips")
    public String warmtips;

    @SerializedName("rulename")
    public String rulename;

    @SerializedName("chargeid")
    public String chargeid;

    /**
     * The same type nested under the data key, so the pile details may sit one level down.
     */
    @SerializedName("data")
    public ResChargePileInfo data;


}
