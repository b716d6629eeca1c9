package com.lanlatro.epark.main.entity;

/**
 * Types of the main-screen items a screen can be opened for (see ActivityNavigator).
 */
public class MainItemInfo {

    /** 补缴欠费 */
    public static final int MAIN_ITEM_TYPE_BACK = 1;
    /** 充值（从被拒绝的请求跳转） */
    public static final int MAIN_ITEM_TYPE_TO_RECHARGE = 2;
    /** 快捷充值 */
    public static final int MAIN_ITEM_TYPE_RECHARGE = 3;
    /** 停车记录 */
    public static final int MAIN_ITEM_TYPE_STOP_RECORD = 4;
    /** 缴费记录 */
    public static final int MAIN_ITEM_TYPE_CONTRIBUTION_RECORD = 5;
    /** 代缴费 */
    public static final int MAIN_ITEM_TYPE_PAY_OTHER = 6;
    /** 预约停车 */
    public static final int MAIN_ITEM_TYPE_RESERVED_STOP = 7;
    /** 车生活服务 */
    public static final int MAIN_ITEM_TYPE_CAR_LIFE_SERVICE = 8;
    /** 停车资讯 */
    public static final int MAIN_ITEM_TYPE_NEWS = 9;
}
