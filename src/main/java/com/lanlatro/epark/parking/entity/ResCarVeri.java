package com.lanlatro.epark.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.io.Serializable;

/**
 * 车牌认证信息
 */
public class ResCarVeri extends ResBase {

    /**
     * 1 = 已认证（进入认证详情页），其他 = 未认证
     */
    public int isveri;

    /**
     * The input rules of the verification form. Gson leaves it null if the answer has no data.
     */
    public VeriData data;

    /**
     * Set by the app before the verification screen opens; not sent by the server.
     */
    public String platenum;
    public boolean isEnergyCar;

    public static class VeriData implements Serializable {
        /**
         * 1 = 需要验证码
         */
        public int iscode;
        /**
         * 车架号位数：0 不需输入，99 全部
         */
        public int codelen;
        /**
         * 发动机号位数：0 不需输入，99 全部
         */
        public int enginelen;
    }
}
