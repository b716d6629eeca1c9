// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (ChargeHandlers).
package backend;

import static backend.BackendServer.CODE_REFUSED;
import static backend.BackendServer.fields;

import backend.BackendServer.Refusal;
import backend.BackendServer.Request;

import java.util.Locale;
import java.util.Map;

/**
 * Emergency charging of the backend stand-in (see {@link BackendServer}): a pile by its number,
 * starting and stopping a charge, and the charge itself, whose energy, time and money grow with the
 * clock at the pile's power until the car's battery is full, the wallet would be spent or the user
 * stops it. The money is then taken from the wallet and the charge joins the charge records.
 */
final class ChargeHandlers {

    private static final double HOUR = 60 * State.MINUTE;

    private ChargeHandlers() {
    }

    static void register(BackendServer server) {
        server.register("queryChargePile", ChargeHandlers::queryChargePile);
        server.register("startCharge", ChargeHandlers::startCharge);
        server.register("queryChargingOrder", ChargeHandlers::queryChargingOrder);
        server.register("stopCharge", ChargeHandlers::stopCharge);
    }

    /** ResChargePileInfo in "data": the pile numbered "chacode"; isconnect "1" when a charge can start on it. */
    static Map<String, Object> queryChargePile(Request r) {
        r.user();
        String code = r.need("chacode");
        for (State.Pile pile : r.state.piles) {
            if (pile.code.equalsIgnoreCase(code)) {
                String refusal = refusal(r.state, pile);
                return fields("data", fields("chargeid", pile.id, "chacode", pile.code,
                        "typename", pile.direct ? "直流快充" : "交流慢充", "directtype", pile.direct ? "1" : "2",
                        "chapower", String.format(Locale.US, "%.0f", pile.power),
                        "price", State.money(pile.price), "servicefee", State.money(pile.serviceFee),
                        "rulename", (pile.direct ? "快充" : "慢充") + "按充电量计费",
                        "warmtips", "充电费用在结束时从钱包余额扣除，余额不足时自动停止充电",
                        "isconnect", HomeHandlers.flag(refusal == null),
                        "connmsg", refusal == null ? "充电枪已连接" : refusal));
            }
        }
        throw new Refusal(CODE_REFUSED, "充电桩" + code + "不存在");
    }

    /** ChargingOrderInfo of the charge started on the pile "chargeid". */
    static Map<String, Object> startCharge(Request r) {
        State.User user = r.user();
        String id = r.need("chargeid");
        State.Pile pile = null;
        for (State.Pile p : r.state.piles) {
            if (p.id.equals(id)) {
                pile = p;
            }
        }
        if (pile == null) {
            throw new Refusal(CODE_REFUSED, "充电桩不存在");
        }
        if (running(r.state, user) != null) {
            throw new Refusal(CODE_REFUSED, "您有正在进行的充电订单");
        }
        String refusal = refusal(r.state, pile);
        if (refusal != null) {
            throw new Refusal(CODE_REFUSED, refusal);
        }
        if (user.balance < pile.price + pile.serviceFee) {
            throw new Refusal(CODE_REFUSED, "钱包余额不足，请先充值");
        }
        State.Charge charge = new State.Charge();
        charge.id = r.state.nextId("E");
        charge.userId = user.id;
        charge.pile = pile;
        charge.start = System.currentTimeMillis();
        charge.startSoc = pile.carSoc;
        r.state.charges.add(charge);
        return order(r.state, charge, charge.start);
    }

    /**
     * ChargingOrderInfo of the charge "orderid", or of the user's running charge without one;
     * status 1 when there is none.
     */
    static Map<String, Object> queryChargingOrder(Request r) {
        State.User user = r.user();
        State.Charge charge = r.get("orderid").isEmpty() ? running(r.state, user) : charge(r, user);
        if (charge == null) {
            return fields("status", 1, "msg", "当前没有进行中的充电");
        }
        return order(r.state, charge, System.currentTimeMillis());
    }

    /** ChargingOrderInfo of the charge "orderid", ended by the user. */
    static Map<String, Object> stopCharge(Request r) {
        State.Charge charge = charge(r, r.user());
        if (!"RUNNING".equals(charge.status)) {
            throw new Refusal(CODE_REFUSED, "充电已结束");
        }
        long now = System.currentTimeMillis();
        finish(r.state, charge, now, 2);
        return order(r.state, charge, now);
    }

    /** Ends the running charges whose end has come (State.tick). */
    static void settle(State s, long now) {
        for (State.Charge charge : s.charges) {
            if ("RUNNING".equals(charge.status)) {
                long end = charge.start + (long) (limit(s, charge) / charge.pile.power * HOUR);
                if (now >= end) {
                    finish(s, charge, end, limit(s, charge) < needed(charge) ? 3 : 1);
                }
            }
        }
    }

    /** The user's running charge, or null. */
    static State.Charge running(State s, State.User user) {
        for (State.Charge charge : s.charges) {
            if (charge.userId.equals(user.id) && "RUNNING".equals(charge.status)) {
                return charge;
            }
        }
        return null;
    }

    private static State.Charge charge(Request r, State.User user) {
        String id = r.need("orderid");
        for (State.Charge charge : r.state.charges) {
            if (charge.id.equals(id) && charge.userId.equals(user.id)) {
                return charge;
            }
        }
        throw new Refusal(CODE_REFUSED, "充电订单不存在");
    }

    /** Why no charge can start on the pile now, or null. */
    private static String refusal(State s, State.Pile pile) {
        for (State.Charge charge : s.charges) {
            if (charge.pile == pile && "RUNNING".equals(charge.status)) {
                return "该充电桩正在充电中";
            }
        }
        if (!pile.plugged) {
            return "充电枪未连接，请将充电枪插入车辆";
        }
        return pile.carSoc >= 100 ? "车辆电池已充满" : null;
    }

    /** kWh the car's battery takes until full. */
    private static double needed(State.Charge charge) {
        return (100 - charge.startSoc) / 100.0 * charge.pile.carBattery;
    }

    /** kWh the charge can give: what the battery takes, at most what the wallet pays for. */
    private static double limit(State s, State.Charge charge) {
        long rate = charge.pile.price + charge.pile.serviceFee;
        return Math.min(needed(charge), (double) s.users.get(charge.userId).balance / rate);
    }

    private static double energy(State s, State.Charge charge, long at) {
        if (!"RUNNING".equals(charge.status)) {
            return charge.energy;
        }
        return Math.min(limit(s, charge), charge.pile.power * Math.max(0, at - charge.start) / HOUR);
    }

    private static long money(State.Charge charge, double energy) {
        return Math.round(energy * (charge.pile.price + charge.pile.serviceFee));
    }

    /** Ends the charge at the time: the wallet pays, the car keeps its new level, the record is kept. */
    private static void finish(State s, State.Charge charge, long at, int endType) {
        State.User user = s.users.get(charge.userId);
        charge.energy = energy(s, charge, at);
        charge.money = Math.min(user.balance, money(charge, charge.energy));
        charge.end = at;
        charge.endType = endType;
        charge.status = "DONE";
        charge.pile.carSoc = soc(charge, charge.energy);
        WalletHandlers.charge(s, user, charge.money, "charge", charge.id, "充电费 - " + charge.pile.station, "余额不足");
        State.ChargeRecord record = new State.ChargeRecord();
        record.id = charge.id;
        record.userId = user.id;
        record.station = charge.pile.station;
        record.address = charge.pile.address;
        record.pile = charge.pile.code;
        record.start = charge.start;
        record.end = at;
        record.amount = charge.money;
        record.power = String.format(Locale.US, "%.1f", charge.energy);
        s.chargeRecords.add(record);
    }

    private static int soc(State.Charge charge, double energy) {
        return Math.min(100, charge.startSoc + (int) Math.round(energy / charge.pile.carBattery * 100));
    }

    /** ChargingOrderInfo of the charge as it stands at the time. */
    private static Map<String, Object> order(State s, State.Charge charge, long at) {
        boolean running = "RUNNING".equals(charge.status);
        double energy = energy(s, charge, at);
        return fields("status", 0, "orderid", charge.id, "chaid", charge.pile.id, "chargercode", charge.pile.code,
                "cargertype", charge.pile.direct ? "直流快充" : "交流慢充", "address", charge.pile.station + " " + charge.pile.address,
                "chargeelectric", String.format(Locale.US, "%.2f", energy),
                "chargetime", (int) (((running ? at : charge.end) - charge.start) / 1000),
                "soc", String.valueOf(soc(charge, energy)), "money", State.money(running ? money(charge, energy) : charge.money),
                "isendcharge", running ? 0 : 1, "endtype", charge.endType, "paytype", 1, "iseffective", 1,
                "faulttype", 0, "faultmsg", "");
    }
}
