/*
 * Gson model of a reservation-cancel response: a hint text plus two lists of reservation ids, with
 * helpers that flatten those lists to strings.
 */
package com.lanlatro.epark.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 预约取消信息
 *
 * @see ResBase
 */
public class ResReservedCancelInfo extends ResBase {

    /**
     * 取消提示
     */
    @SerializedName("cancelhint")
    public String cancelhint;

    /**
     * 可取消的预约列表
     */
    @SerializedName("poscancellist")
    public List<ReservedId> poscancellist;

    /**
     * 预约列表
     */
    @SerializedName("booklist")
    public List<ReservedId> booklist;

    @SerializedName("bookrecordid")
    public String bookrecordid;


    /**
     * 预约列表的字符串形式
     */
    public String getBookListStr() {
        // Null or empty gives ""; otherwise List.toString over ReservedId, so ids 11 and 12 give
        // "[11, 12]".
        return booklist == null || booklist.isEmpty() ? "" : booklist.toString();
    }

    /**
     * 可取消列表的字符串形式
     */
    public String getCancelListStr() {
        return poscancellist == null || poscancellist.isEmpty() ? "" : poscancellist.toString();
    }

    /**
     * 存在预约时返回"count"
     */
    public String getBookingState() {
        // Returns the marker "count" whenever booklist has an entry, else "".
        return booklist == null || booklist.isEmpty() ? "" : "count";
    }

    public static class ReservedId {

        /**
         * Gson fills this from either the bookrecordid or the id key.
         */
        @SerializedName(value = "bookrecordid", alternate = "id")
        public String bookrecordid;

        @Override
        public String toString() {
            // Returns the bare id, so the list strings above contain only ids.
            return bookrecordid;
        }
    }
}
