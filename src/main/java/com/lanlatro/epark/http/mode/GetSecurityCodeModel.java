/*
 * Carries three string values, comid, securitycodeid and usersafecode, in a ResBase response. Each
 * sits behind a plain getter and setter with no checks or conversion.
 */
package com.lanlatro.epark.http.mode;

import com.synedex.ecarnetwork.bean.ResBase;

public class GetSecurityCodeModel extends ResBase {
    private String comid;
    private String securitycodeid;
    private String usersafecode;

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getSecuritycodeid() {
        return securitycodeid;
    }

    public void setSecuritycodeid(String securitycodeid) {
        this.securitycodeid = securitycodeid;
    }

    /**
     * Returns null if nothing ever set the value.
     */
    public String getUsersafecode() {
        return usersafecode;
    }

    public void setUsersafecode(String usersafecode) {
        this.usersafecode = usersafecode;
    }
}
