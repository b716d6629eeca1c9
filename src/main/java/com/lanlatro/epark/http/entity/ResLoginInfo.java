/*
 * Holds the reply to a login request, on top of ResBase. It stores balance, member id, nickname
 * and phone as strings, and coupon, monthly-card and unread-message counts as ints. It also holds
 * a car-number array and a session token. Each field except token has a plain getter and setter
 * with no checks; token has only a getter.
 */
package com.lanlatro.epark.http.entity;

import com.synedex.ecarnetwork.bean.ResBase;

public class ResLoginInfo extends ResBase {

        private String balance;
        private int couponAmount;
        private String mebId;
        private int monCardAmount;
        private int msgcount;
        private String nickname;
        private String userPhoneNum;
        /**
         * Starts as an empty array, so getCarNum returns a non-null array until it is replaced;
         * setCarNum stores whatever it is given, null included.
         */
        private String[] carNum= new String[]{};

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(int couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getMebId() {
            return mebId;
        }

        public void setMebId(String mebId) {
            this.mebId = mebId;
        }

        public int getMonCardAmount() {
            return monCardAmount;
        }

        public void setMonCardAmount(int monCardAmount) {
            this.monCardAmount = monCardAmount;
        }

        public int getMsgcount() {
            return msgcount;
        }

        public void setMsgcount(int msgcount) {
            this.msgcount = msgcount;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserPhoneNum() {
            return userPhoneNum;
        }

        public void setUserPhoneNum(String userPhoneNum) {
            this.userPhoneNum = userPhoneNum;
        }

    /**
     * Returns the stored array itself, so writing into its slots changes this object.
     */
    public String[] getCarNum() {
        return carNum;
    }

    public void setCarNum(String[] carNum) {
        this.carNum = carNum;
    }

    /**
     * Session token of the new login, sent with later requests.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
