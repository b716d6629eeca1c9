// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (ReservedHandlers).
package backend;

import static backend.BackendServer.CODE_REFUSED;
import static backend.BackendServer.fields;
import static backend.HomeHandlers.page;

import backend.BackendServer.Refusal;
import backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Berth reservations of the backend stand-in (see {@link BackendServer}): the sections by district
 * with the berths free to reserve, the terms, the reservation itself (paid from the wallet, holding
 * a berth for {@link State#RESERVE_MINUTES} minutes on the server's clock), its outcome, the
 * user's reservations and their cancelling. A refused reservation tells why by its code: 2 unpaid
 * arrears, 3 balance too low, 4 the plate already holds a berth, 5 no plate bound.
 */
final class ReservedHandlers {

    private ReservedHandlers() {
    }

    static void register(BackendServer server) {
        server.register("queryReservedSections", ReservedHandlers::queryReservedSections);
        server.register("checkReserved", ReservedHandlers::checkReserved);
        server.register("applyReserved", ReservedHandlers::applyReserved);
        server.register("queryReservedResult", ReservedHandlers::queryReservedResult);
        server.register("queryReservedRecords", ReservedHandlers::queryReservedRecords);
        server.register("cancelReserved", ReservedHandlers::cancelReserved);
    }

    /** ResReservedStopInfo: the districts (from the sections' addresses), each with its sections. */
    static Map<String, Object> queryReservedSections(Request r) {
        Map<String, List<Map<String, Object>>> districts = new LinkedHashMap<>();
        for (State.Section section : r.state.sections) {
            String district = InvoiceHandlers.canton(section.address);
            if (!districts.containsKey(district)) {
                districts.put(district, new ArrayList<>());
            }
            districts.get(district).add(fields("cantonid", district, "canname", district, "sectionid", section.id,
                    "sectionname", section.name, "groupflag", 0, "booknum", free(r.state, section).size()));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> district : districts.entrySet()) {
            list.add(fields("cantonid", district.getKey(), "canname", district.getKey(), "groupflag", 1,
                    "sectionlist", district.getValue()));
        }
        return fields("data", list);
    }

    /** ResReservedCheckInfo: the terms of reserving on a section that has a berth free. */
    static Map<String, Object> checkReserved(Request r) {
        r.user();
        State.Section section = reservable(r);
        return fields("sectionname", section.name, "bookduration", State.RESERVE_MINUTES,
                "bookprice", State.money(section.halfHour),
                "hint", "预约" + section.name + "泊位需支付" + State.money(section.halfHour) + "元，泊位为您保留"
                        + State.RESERVE_MINUTES + "分钟，超时自动结束");
    }

    /** ResReservedApplyInfo: reserves the first free berth of the section for the plate, paid from the wallet. */
    static Map<String, Object> applyReserved(Request r) {
        State s = r.state;
        State.User user = r.user();
        State.Section section = reservable(r);
        if (user.plates.isEmpty()) {
            throw new Refusal("5", "您还没有绑定车牌，请先绑定车牌");
        }
        int arrears = s.ordersOf(user.id, "ARREAR").size();
        if (arrears > 0) {
            throw new Refusal("2", "您有" + arrears + "笔欠费订单未缴，请先补缴");
        }
        String plate = r.need("carnumber");
        if (s.ownerOf(plate) != user) {
            throw new Refusal(CODE_REFUSED, "请选择您绑定的车牌");
        }
        if (s.runningReservation(null, plate) != null) {
            throw new Refusal("4", "车牌" + plate + "已有进行中的预约");
        }
        if (user.balance < section.halfHour) {
            throw new Refusal("3", "余额不足，预约需支付" + State.money(section.halfHour) + "元，请先充值");
        }
        long now = System.currentTimeMillis();
        State.Reservation reservation = new State.Reservation();
        reservation.id = s.nextId("Y");
        reservation.userId = user.id;
        reservation.plate = plate;
        reservation.berth = free(s, section).get(0);
        reservation.start = now;
        reservation.end = now + State.RESERVE_MINUTES * State.MINUTE;
        reservation.price = section.halfHour;
        WalletHandlers.charge(s, user, reservation.price, "reserve", reservation.id, "预约停车 - " + section.name, "余额不足");
        s.reservations.add(reservation);
        return fields("bookrecordid", reservation.id);
    }

    /** ResReservedApplyResultInfo: where and until when the reservation holds a berth. */
    static Map<String, Object> queryReservedResult(Request r) {
        State.Reservation reservation = own(r);
        return fields("bookrecordid", reservation.id, "sectionname", reservation.berth.section.name,
                "berthcode", reservation.berth.code, "bookendtime", State.time(reservation.end),
                "msg", reservation.state == 1 ? "预约成功" : "预约已结束");
    }

    /** ResReservedDetailInfo: a page of the user's reservations, newest first. */
    static Map<String, Object> queryReservedRecords(Request r) {
        State.User user = r.user();
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Reservation y : r.state.reservations) {
            if (!y.userId.equals(user.id)) {
                continue;
            }
            State.Section section = y.berth.section;
            String district = InvoiceHandlers.canton(section.address);
            list.add(0, fields("bookrecordid", y.id, "state", y.state, "cityname", "徐州市",
                    "canid", district, "canname", district, "areaid", section.id,
                    "areaname", section.name, "sectionname", section.name, "berthcode", y.berth.code,
                    "carnumber", y.plate, "vehicletype", 1, "starttime", y.start,
                    "bookduration", (y.end - y.start) / State.MINUTE, "bookstarttime", State.time(y.start),
                    "bookendtime", State.time(y.end), "resttime", y.state == 1 ? y.end - now : 0,
                    "bookprice", State.money(y.price), "shouldprice", State.money(y.price),
                    "actualprice", State.money(y.price)));
        }
        return fields("data", page(list, r));
    }

    /** ResReservedCancelInfo: ends a running reservation of the user; the fee is not returned. */
    static Map<String, Object> cancelReserved(Request r) {
        State.Reservation reservation = own(r);
        if (reservation.state != 1) {
            throw new Refusal(CODE_REFUSED, "该预约已结束");
        }
        reservation.state = 2;
        reservation.end = System.currentTimeMillis();
        List<Map<String, Object>> running = new ArrayList<>();
        for (State.Reservation y : r.state.reservations) {
            if (y.userId.equals(reservation.userId) && y.state == 1) {
                running.add(fields("bookrecordid", y.id));
            }
        }
        return fields("bookrecordid", reservation.id, "booklist", running,
                "cancelhint", "已取消" + reservation.berth.section.name + reservation.berth.code + "泊位的预约，预约费不予退还");
    }

    /** The berths of a section with no stay and no running reservation on them. */
    private static List<State.Berth> free(State s, State.Section section) {
        List<State.Berth> free = new ArrayList<>();
        for (State.Berth berth : s.berths.values()) {
            if (berth.section == section && s.openOrderOn(berth) == null && s.runningReservation(berth, "") == null) {
                free.add(berth);
            }
        }
        return free;
    }

    /** The section named by "sectionid"; refused when it has no berth to reserve. */
    private static State.Section reservable(Request r) {
        State.Section section = r.state.section(r.need("sectionid"));
        if (section == null || free(r.state, section).isEmpty()) {
            throw new Refusal(CODE_REFUSED, "该路段暂无可预约泊位");
        }
        return section;
    }

    /** The user's reservation named by "bookrecordid". */
    private static State.Reservation own(Request r) {
        State.User user = r.user();
        String id = r.need("bookrecordid");
        for (State.Reservation reservation : r.state.reservations) {
            if (reservation.id.equals(id) && reservation.userId.equals(user.id)) {
                return reservation;
            }
        }
        throw new Refusal(CODE_REFUSED, "预约记录不存在");
    }

    /** Whether a plate holds a berth now (ResCarPlate.isbooking). */
    static boolean booking(State s, String plate) {
        return s.runningReservation(null, plate) != null;
    }
}
