// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (ParkingHandlers).
package backend;

import static backend.BackendServer.CODE_REFUSED;
import static backend.BackendServer.fields;
import static backend.HomeHandlers.flag;
import static backend.HomeHandlers.page;

import backend.BackendServer.Refusal;
import backend.BackendServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Road berths, parking lots and stays of the backend stand-in (see {@link BackendServer}): berth
 * lookup, price, parking and renewal, open orders, records, arrears, nearby parks, lot detail,
 * lot orders and their lock.
 */
final class ParkingHandlers {

    private ParkingHandlers() {
    }

    static void register(BackendServer server) {
        server.register("queryBerth", ParkingHandlers::queryBerth);
        server.register("queryPrice", ParkingHandlers::queryPrice);
        server.register("applyPark", ParkingHandlers::applyPark);
        server.register("queryParkingOrders", ParkingHandlers::queryParkingOrders);
        server.register("queryStopRecords", ParkingHandlers::queryStopRecords);
        server.register("queryArrears", ParkingHandlers::queryArrears);
        server.register("queryOrdersByPlate", ParkingHandlers::queryOrdersByPlate);
        server.register("queryNearParks", ParkingHandlers::queryNearParks);
        server.register("queryParkInfo", ParkingHandlers::queryParkInfo);
        server.register("queryDiscounts", ParkingHandlers::queryDiscounts);
        server.register("queryParkLotOrders", ParkingHandlers::queryParkLotOrders);
        server.register("lockOrder", ParkingHandlers::lockOrder);
        server.register("queryParkLotPay", ParkingHandlers::queryParkLotPay);
    }

    /** ResPark: the berth, and whether it is free to park on (the user renews an own stay on it instead). */
    static Map<String, Object> queryBerth(Request r) {
        State.Berth berth = berth(r);
        State.User user = r.userOrNull();
        State.Order open = r.state.openOrderOn(berth);
        boolean mine = open != null && user != null && open.userId.equals(user.id);
        Map<String, Object> f = fields("sectionname", berth.section.name, "comid", berth.section.comid,
                "berthtypename", "路内泊位", "chargerule", rule(berth.section), "chargeTip", rule(berth.section),
                "allowPark", open == null ? 1 : 0,
                "paymethodsupport", Arrays.asList(fields("type", "1", "name", "先付后停"),
                        fields("type", "2", "name", "先停后付")),
                "vehicletypesupport", Arrays.asList(fields("type", "1", "name", "小型车"),
                        fields("type", "2", "name", "大型车")));
        if (mine) {
            f.put("orderid", open.id);
            f.put("intime", open.inTime);
            f.put("endtime", open.paidUntil > 0 ? State.time(open.paidUntil) : "");
            f.put("times", State.duration((System.currentTimeMillis() - open.inTime) / State.MINUTE));
            // an occupied berth is renewed on the renewal form (the app's renew mode), not parked on again
            f.put("msg", "您的车辆正停在该泊位，请在停车订单中续费");
        } else if (open != null) {
            f.put("msg", "该泊位已有车辆停放");
        } else {
            // a stay on a free berth would start now (the app shows it as the drive-in time)
            f.put("intime", System.currentTimeMillis());
        }
        return f;
    }

    /** ResParkPrice of parking (or renewing) for the given minutes. */
    static Map<String, Object> queryPrice(Request r) {
        State.Berth berth = berth(r);
        int minutes = r.getInt("minutes", 0);
        if (minutes <= 0) {
            throw new Refusal(CODE_REFUSED, "请选择停车时长");
        }
        State.User user = r.userOrNull();
        long now = System.currentTimeMillis();
        long start = now;
        String plate = user != null && !user.plates.isEmpty() ? user.plates.get(0).number : "";
        State.Order order = r.get("orderid").isEmpty() ? null : order(r, r.get("orderid"));
        if (order != null) {
            plate = order.plate;
            start = Math.max(now, order.paidUntil);
        }
        String type = order != null ? order.vehicleType : r.get("vehicletype");
        boolean card = r.state.cardFor(plate, berth.section, now) != null;
        long price = card ? 0 : State.roadPrice(berth.section, type, minutes);
        return fields("price", price / 100.0, "shouldpay", State.money(price), "discountprice", State.money(price),
                "isdiscount", "0", "discountrate", "10", "isbuy", flag(card),
                "chargeTip", card ? "月卡车辆在本路段免费停车" : rule(berth.section),
                "parktime", new SimpleDateFormat("HH:mm").format(new Date(start + minutes * State.MINUTE)));
    }

    /**
     * ResPark. Parks on a free berth or renews the user's own stay on it, paid from the wallet
     * (refused with "no_money" when short); minutes 0 parks (or continues) paying on leaving.
     */
    static Map<String, Object> applyPark(Request r) {
        State s = r.state;
        State.User user = r.user();
        State.Berth berth = berth(r);
        int minutes = r.getInt("minutes", -1);
        if (minutes < 0) {
            throw new Refusal(CODE_REFUSED, "请选择停车时长");
        }
        long now = System.currentTimeMillis();
        State.Order order = s.openOrderOn(berth);
        if (order != null && !order.userId.equals(user.id)) {
            throw new Refusal(CODE_REFUSED, "该泊位已有车辆停放");
        }
        if (order == null && user.plates.isEmpty()) {
            throw new Refusal(CODE_REFUSED, "请先绑定车牌");
        }
        boolean renew = order != null;
        String plate = renew ? order.plate : user.plates.get(0).number;
        String type = renew ? order.vehicleType : (r.get("vehicletype").isEmpty() ? "1" : r.get("vehicletype"));
        boolean card = s.cardFor(plate, berth.section, now) != null;
        if (minutes == 0 && !card && user.balance < State.roadPrice(berth.section, type, 1)) {
            // paying on leaving takes the fee from the wallet then: it must hold the first half hour
            throw new Refusal(CODE_REFUSED, "no_money");
        }
        long cost = card ? 0 : State.roadPrice(berth.section, type, minutes);
        State.Coupon coupon = WalletHandlers.coupon(r, user, cost, now);
        long pay = cost - (coupon == null ? 0 : Math.min(coupon.amount, cost));
        if (!renew) {
            order = new State.Order();
            order.id = s.nextId("R");
            order.userId = user.id;
            order.berth = berth;
            order.plate = plate;
            order.vehicleType = type;
            order.inTime = now;
        }
        WalletHandlers.charge(s, user, pay, "park", order.id, (renew ? "续费 - " : "停车费 - ") + berth.section.name, "no_money");
        if (coupon != null) {
            coupon.used = true;
        }
        if (!renew) {
            s.orders.add(order);
        }
        order.paid += cost;
        order.paidUntil = minutes > 0 ? Math.max(now, order.paidUntil) + minutes * State.MINUTE : 0;
        String until = new SimpleDateFormat("HH:mm").format(new Date(order.paidUntil));
        String msg = minutes == 0 ? (renew ? "已改为离场时按时长缴费" : "停车成功，离场时按时长缴费")
                : (renew ? "续费成功" : "停车成功") + "，可停至" + until;
        return fields("orderid", order.id, "ordercode", order.id, "sectionname", berth.section.name,
                "comid", berth.section.comid, "intime", order.inTime, "price", State.money(pay),
                "endtime", order.paidUntil > 0 ? State.time(order.paidUntil) : "", "chargeTip", rule(berth.section),
                "msg", msg);
    }

    /** ParkingOrderInfoModel: the user's stays in progress. */
    static Map<String, Object> queryParkingOrders(Request r) {
        State s = r.state;
        State.User user = r.user();
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Order o : s.ordersOf(user.id, "OPEN")) {
            long due = o.payTime > 0 ? 0 : s.dueNow(o, now);
            boolean prepaid = o.paidUntil > 0;
            Map<String, Object> item = fields("orderid", o.id, "berthcode", o.berth.code,
                    "sectionname", o.berth.section.name, "comid", o.berth.section.comid, "carnumber", o.plate,
                    "vehicletype", o.vehicleType, "intime", o.inTime,
                    "parktime", ((prepaid ? o.paidUntil : now) - o.inTime) / 1000,
                    "payprice", State.money(due), "actualpay", State.money(o.paid),
                    "totalpayamount", State.money(o.paid + due), "paymethod", prepaid ? "1" : "2",
                    "applyway", o.applyWay, "parkingstatus", "0", "parktype", "1", "canfreepay", flag(!prepaid && due > 0),
                    "isPayEnough", flag(user.balance >= due),
                    "iscard", flag(s.cardFor(o.plate, o.berth.section, now) != null), "isfreeze", "1");
            if (o.payTime > 0) {
                // Paid on leaving: the app counts down the time left to drive off.
                item.put("isforward", "2");
                item.put("forwardtype", "2");
                item.put("freepaymessage", "已缴费，请在15分钟内离场");
                item.put("countdown", Math.max(0, (o.payTime + State.FREE_LEAVE - now) / 1000));
            } else if (prepaid) {
                item.put("countdown", Math.max(0, (o.paidUntil - now) / 1000));
            } else if (due > 0) {
                // To pay on leaving: the app opens the page that pays it.
                item.put("isforward", "2");
                item.put("forwardtype", "1");
            }
            list.add(item);
        }
        return fields("parkdata", list);
    }

    /** ResBaseList of StopRecodeInfoNew: finished road stays (systype 1) or lot stays (systype 2). */
    static Map<String, Object> queryStopRecords(Request r) {
        State s = r.state;
        State.User user = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        if ("2".equals(r.get("systype"))) {
            for (State.LotOrder o : s.lotOrders) {
                if (o.userId.equals(user.id) && !"OPEN".equals(o.status) && !s.deletedRecords.contains(o.id)) {
                    list.add(0, fields("orderid", o.id, "ordercode", o.id, "carplate", o.plate, "cartype", "0",
                            "parkingarea", o.lot.name, "ploid", o.lot.id, "intime", o.inTime, "outtime", o.outTime,
                            "duration", State.duration((o.outTime - o.inTime) / State.MINUTE),
                            "shouldpay", State.money(o.paid), "actualpay", State.money(o.paid), "state", "1",
                            "paymentwayname", "钱包支付", "systype", "2", "comid", "200000030", "isdiscount", "0"));
                }
            }
        } else {
            List<State.Order> done = s.ordersOf(user.id, "DONE");
            done.addAll(s.ordersOf(user.id, "ARREAR"));
            done.removeIf(o -> s.deletedRecords.contains(o.id));
            Collections.sort(done, new Comparator<State.Order>() {
                @Override
                public int compare(State.Order a, State.Order b) {
                    return Long.compare(b.outTime, a.outTime);
                }
            });
            for (State.Order o : done) {
                boolean paid = "DONE".equals(o.status);
                list.add(fields("orderid", o.id, "ordercode", o.id, "carplate", o.plate, "cartype", "0",
                        "berthcode", o.berth.code, "parkingarea", o.berth.section.name, "sectionid", o.berth.section.id,
                        "intime", o.inTime, "billstart", o.inTime, "outtime", o.outTime,
                        "duration", State.duration((o.outTime - o.inTime) / State.MINUTE),
                        "shouldpay", State.money(o.paid + o.due), "actualpay", State.money(o.paid),
                        "state", paid ? "1" : "0", "paymentwayname", paid ? "钱包支付" : "未支付", "systype", "1",
                        "applyway", "1", "comid", o.berth.section.comid, "isdiscount", "0"));
            }
        }
        return fields("data", page(list, r));
    }

    /** ResBackRecord (also read as ResArrearsRecord): the user's arrears and their total. */
    static Map<String, Object> queryArrears(Request r) {
        State s = r.state;
        State.User user = r.user();
        List<State.Order> arrears = s.ordersOf(user.id, "ARREAR");
        long total = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Order o : arrears) {
            total += o.due;
            list.add(arrearItem(o, user, o.due, o.outTime));
        }
        List<Map<String, Object>> page = page(list, r);
        return fields("totalcount", list.size(), "count", page.size(), "arrcount", list.size(),
                "totalpay", State.money(total), "ifhasarr", list.isEmpty() ? 0 : 1,
                "ifpark", s.ordersOf(user.id, "OPEN").isEmpty() ? 0 : 1, "data", page);
    }

    /** ResBaseList of ResOrderInfo: unpaid stays of a plate, whoever parked it, so anyone can pay. */
    static Map<String, Object> queryOrdersByPlate(Request r) {
        State s = r.state;
        State.User user = r.user();
        String plate = r.need("carnumber").toUpperCase();
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Order o : s.orders) {
            boolean arrear = "ARREAR".equals(o.status);
            long due = arrear ? o.due : ("OPEN".equals(o.status) && o.payTime == 0 ? s.dueNow(o, now) : 0);
            if (!o.plate.equals(plate) || due <= 0) {
                continue;
            }
            State.User owner = s.users.get(o.userId);
            Map<String, Object> item = arrearItem(o, owner, due, arrear ? o.outTime : now);
            item.putAll(fields("billstate", arrear ? 3 : 1, "isbind", o.userId.equals(user.id) ? 1 : 2,
                    "shouldpayfee", State.money(due), "shouldpayfee_coupon", State.money(due), "effectiveduration", 15,
                    "username", owner.tel.substring(0, 3) + "****" + owner.tel.substring(7), "isfreepay", "0",
                    "arrearid", arrear ? o.id : ""));
            list.add(item);
        }
        return fields("data", page(list, r));
    }

    /** NearInfoData: road sections and lots, nearest first, filtered by kind and keyword. */
    static Map<String, Object> queryNearParks(Request r) {
        final State s = r.state;
        int type = r.getInt("systype", 0);
        String keyword = r.get("keyword");
        final double[] here = position(r);
        List<Map<String, Object>> list = new ArrayList<>();
        if (type == 0 || type == 1) {
            for (State.Section section : s.sections) {
                if (matches(keyword, section.name, section.address)) {
                    Map<String, Object> item = nearItem(section.id, section.name, section.address, section.lat,
                            section.lng, 1, s.freeBerths(section), s.berthCount(section), section.halfHour, here);
                    item.put("secid", section.id);
                    item.put("comid", section.comid);
                    list.add(item);
                }
            }
        }
        if (type == 0 || type == 2) {
            for (State.Lot lot : s.lots) {
                if (matches(keyword, lot.name, lot.address)) {
                    Map<String, Object> item = nearItem(lot.id, lot.name, lot.address, lot.lat, lot.lng, 2,
                            lot.total - s.occupied(lot), lot.total, lot.halfHour, here);
                    item.put("plosoucetype", Integer.parseInt(lot.sourceType));
                    item.put("comid", lot.id);
                    list.add(item);
                }
            }
        }
        if (here != null) {
            Collections.sort(list, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return Double.compare((Double) a.get("metres"), (Double) b.get("metres"));
                }
            });
        }
        for (Map<String, Object> item : list) {
            item.remove("metres");
        }
        return fields("data", page(list, r));
    }

    /** ParkInfoModel: spaces, prices and picture of a lot or a road section. */
    static Map<String, Object> queryParkInfo(Request r) {
        State s = r.state;
        String id = r.need("id");
        State.Lot lot = s.lot(id);
        State.Section section = s.section(id);
        if (lot == null && section == null) {
            throw new Refusal(CODE_REFUSED, "停车场不存在");
        }
        long halfHour = lot != null ? lot.halfHour : section.halfHour;
        String rule = lot != null ? lot.rule : rule(section);
        // The price of parking 0.5, 1, 2 and 4 hours (the screen's duration scale).
        List<Map<String, Object>> prices = new ArrayList<>();
        for (String hours : new String[]{"0.5", "1", "2", "4"}) {
            long halves = Math.round(Double.parseDouble(hours) * 2);
            prices.add(fields("time", hours + "小时", "price", State.money(halfHour * halves) + "元"));
        }
        return fields("data", fields("plosourcetype", lot != null ? lot.sourceType : "1", "chargerule", rule,
                "rest", String.valueOf(lot != null ? lot.total - s.occupied(lot) : s.freeBerths(section)),
                "total", String.valueOf(lot != null ? lot.total : s.berthCount(section)),
                "address", lot != null ? lot.address : section.address, "timeprice", prices,
                "domainname", "", "imgurl", lot != null ? lot.image : section.id + ".png",
                "costdetail", rule));
    }

    /** RoadDataModel: the discounts offered on a section (lots offer none). */
    static Map<String, Object> queryDiscounts(Request r) {
        State.Section section = r.state.section(r.need("id"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (section != null) {
            for (String text : section.discounts) {
                list.add(fields("discountdesc", text));
            }
        }
        return fields("data", fields("discount", list));
    }

    /** ParkingLotOrderInfoModel: the user's stays in lots. */
    static Map<String, Object> queryParkLotOrders(Request r) {
        State s = r.state;
        State.User user = r.user();
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.LotOrder o : s.lotOrders) {
            if (o.userId.equals(user.id) && "OPEN".equals(o.status)) {
                long due = Math.max(0, State.lotPrice(o, now) - o.paid);
                list.add(fields("orderid", o.id, "ploname", o.lot.name, "parkinglotid", o.lot.id,
                        "orderstatus", "1", "carnumber", o.plate, "isPayEnough", flag(user.balance >= due),
                        "payprice", State.money(due), "parktime", (now - o.inTime) / 1000, "intime", o.inTime,
                        "orderlock", o.lock, "iscard", "0", "parktype", 2, "manualOrder", 0,
                        "discounttip", o.paidAt > 0 ? "已缴费，请在15分钟内离场" : ""));
            }
        }
        return fields("parkdata", list);
    }

    /** Locks ("1") or unlocks ("2") the car of a lot stay, so it cannot be driven out meanwhile. */
    static Map<String, Object> lockOrder(Request r) {
        State.LotOrder order = lotOrder(r);
        String lock = r.need("lock");
        if (!"1".equals(lock) && !"2".equals(lock)) {
            throw new Refusal(CODE_REFUSED, "参数错误");
        }
        order.lock = "1".equals(lock) ? "1" : "0";
        return fields("msg", "1".equals(lock) ? "锁车成功" : "已解锁");
    }

    /** ResParkLotPayInfo: what a lot stay costs now. */
    static Map<String, Object> queryParkLotPay(Request r) {
        State.LotOrder order = lotOrder(r);
        long due = Math.max(0, State.lotPrice(order, System.currentTimeMillis()) - order.paid);
        return fields("amount", State.money(due), "freeleavetime", "15", "intime", State.time(order.inTime),
                "cid", order.lot.id, "orderid", order.id, "carnumber", order.plate, "ploname", order.lot.name);
    }

    /** The user's lot stay in progress named by "orderid". */
    static State.LotOrder lotOrder(Request r) {
        State.User user = r.user();
        String id = r.need("orderid");
        for (State.LotOrder order : r.state.lotOrders) {
            if (order.id.equals(id) && order.userId.equals(user.id) && "OPEN".equals(order.status)) {
                return order;
            }
        }
        throw new Refusal(CODE_REFUSED, "订单不存在或已结束");
    }

    /** The road stay with the id. */
    static State.Order order(Request r, String id) {
        for (State.Order order : r.state.orders) {
            if (order.id.equals(id)) {
                return order;
            }
        }
        throw new Refusal(CODE_REFUSED, "订单不存在");
    }

    private static State.Berth berth(Request r) {
        State.Berth berth = r.state.berths.get(r.need("berthcode"));
        if (berth == null) {
            throw new Refusal(CODE_REFUSED, "泊位不存在，请核对泊位编号");
        }
        return berth;
    }

    private static String rule(State.Section section) {
        return "每30分钟" + State.money(section.halfHour) + "元，大型车加倍";
    }

    /** A stay owing money (an arrear, or a stay in progress up to now). */
    static Map<String, Object> arrearItem(State.Order o, State.User owner, long due, long end) {
        long minutes = (end - o.inTime) / State.MINUTE;
        return fields("arrearid", o.id, "orderid", o.id, "ordercode", o.id, "berthcode", o.berth.code,
                "secname", o.berth.section.name, "sectionid", o.berth.section.id, "comid", o.berth.section.comid,
                "intime", o.inTime, "outtime", o.outTime, "billstarttime", 0, "billduration", State.duration(minutes),
                "duration", State.duration(minutes), "applyduration", String.valueOf(minutes),
                "shouldpay", State.money(due), "price", due / 100.0, "orderprice", due / 100.0, "isdiscount", "0",
                "discountprice", State.money(due), "arrearstime", o.outTime > 0 ? State.time(o.outTime) : "",
                "carplate", o.plate, "cartype", "0", "mebid", owner == null ? "" : owner.id);
    }

    private static double[] position(Request r) {
        try {
            return new double[]{Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lng"))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean matches(String keyword, String name, String address) {
        return keyword.isEmpty() || name.contains(keyword) || address.contains(keyword);
    }

    private static Map<String, Object> nearItem(String id, String name, String address, double lat, double lng,
                                                int systype, int rest, int total, long halfHour, double[] here) {
        double metres = here == null ? 0 : State.distance(here[0], here[1], lat, lng);
        return fields("id", id, "ploname", name, "address", address, "latitude", String.valueOf(lat),
                "longitude", String.valueOf(lng), "systype", systype, "rest", String.valueOf(rest),
                "total", String.valueOf(total), "reformstatus", "1", "firstprice", State.money(halfHour),
                "distance", here == null ? "" : metres < 1000 ? Math.round(metres) + "m"
                        : String.format(Locale.US, "%.1fkm", metres / 1000), "metres", metres);
    }
}
