package com.lanlatro.epark.http.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * A user protocol (or instruction) page; data.paravalue is its URL.
 */
public class UserProtocolEntity extends ResBase {

    /**
     * Null when the response has no "data" field.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String paravalue;

        public String getParavalue() {
            return paravalue;
        }
    }
}
