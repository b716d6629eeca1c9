/*
 * Holds the string fields sharUrl, sourcetype, sharetype and refid on top of ResBase.
 */
package com.lanlatro.epark.publics.helper.mvp.bean;

import com.synedex.ecarnetwork.bean.ResBase;

public class PromoParams extends ResBase {

    private static final long serialVersionUID = 1L;
    public String sharUrl, sourcetype, sharetype, refid;
}
