/*
 * Response of the parking lot detail request. The data entity carries berth counts, time-slot
 * prices, the picture's server and file name, and the charging texts. Every value except the price
 * list arrives as a string, exactly as the server sends it.
 */
package com.lanlatro.epark.http.entity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.util.List;

/**
 * 停车场详情：车位、收费时段、图片和收费详情
 */
public class ParkInfoModel extends ResBase {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Filled by the JSON parser through its fields. Only plosourcetype is public; the private
     * fields have getters and no setters.
     */
    public static class DataEntity {

        /**
         * 停车场来源类型；"4" 时只显示收费规则
         */
        public String plosourcetype;

        private String chargerule;//收费规则
        /**
         * The free and total berth counts are decimal strings, not numbers, so a caller must parse
         * them before comparing or computing with them.
         */
        private String rest;//空闲车位数
        private String total;//总车位数
        private String address;
        private List<TimepriceEntity> timeprice;//分时段价格
        private String domainname;//图片服务地址，空时用默认地址
        private String imgurl;//图片文件名
        private String costdetail;//收费详情

        public String getChargerule() {
            return chargerule;
        }

        public String getRest() {
            return rest;
        }

        public String getTotal() {
            return total;
        }

        public String getAddress() {
            return address;
        }

        public List<TimepriceEntity> getTimeprice() {
            return timeprice;
        }

        public String getDomainname() {
            return domainname;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getCostdetail() {
            return costdetail;
        }

        /**
         * One row of the time-slot price list: a time text and its price text, both kept as the
         * server sends them.
         */
        public static class TimepriceEntity {

            private String time;
            private String price;

            public String getTime() {
                return time;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
