/*
 * Response carrying a parking lot's discounts, each entry holding only a description text.
 */
package com.lanlatro.epark.http.entity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.util.List;

/**
 * 停车场的优惠信息
 */
public class RoadDataModel extends ResBase {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<DiscountInfo> discount;

        public List<DiscountInfo> getDiscount() {
            return discount;
        }

        /**
         * Has a single public field with no accessor, which the parser fills directly.
         */
        public static class DiscountInfo {
            /**
             * 优惠描述
             */
            public String discountdesc;
        }
    }
}
