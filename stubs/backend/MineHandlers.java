// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (MineHandlers).
package backend;

import static backend.BackendServer.CODE_REFUSED;
import static backend.BackendServer.fields;

import backend.BackendServer.Refusal;
import backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The user's plates in the backend stand-in (see {@link BackendServer}): list, bind (with proof of
 * ownership when another user has the plate), unbind, and whether proof is needed; and the user's
 * coupons.
 */
final class MineHandlers {

    /** Digits of the frame number (its end) and of the engine number asked as proof. */
    private static final int FRAME_DIGITS = 6;
    private static final int ENGINE_DIGITS = 6;

    private MineHandlers() {
    }

    static void register(BackendServer server) {
        server.register("queryPlates", MineHandlers::queryPlates);
        server.register("bindPlate", MineHandlers::bindPlate);
        server.register("unbindPlate", MineHandlers::unbindPlate);
        server.register("checkPlate", MineHandlers::checkPlate);
        server.register("queryCoupons", MineHandlers::queryCoupons);
    }

    /** ResCarPlateList. */
    static Map<String, Object> queryPlates(Request r) {
        State.User user = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Plate plate : user.plates) {
            String[] vehicle = r.state.vehicles.get(plate.number);
            list.add(fields("carnumber", plate.number, "carnumtype", String.valueOf(plate.type),
                    "bindtime", State.time(plate.bindTime), "isbooking", ReservedHandlers.booking(r.state, plate.number) ? 1 : 0,
                    "Vin", plate.verified && vehicle != null ? vehicle[0] : ""));
        }
        return fields("data", list, "maxcount", r.state.maxPlates);
    }

    /**
     * Binds a plate. A plate another user has can only be bound with its frame and engine numbers
     * (verify 1); it then moves to this user.
     */
    static Map<String, Object> bindPlate(Request r) {
        State s = r.state;
        State.User user = r.user();
        final String number = r.need("carnumber").toUpperCase();
        if (!number.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            throw new Refusal(CODE_REFUSED, "车牌号格式不正确");
        }
        State.User owner = s.ownerOf(number);
        if (owner == user) {
            throw new Refusal(CODE_REFUSED, "该车牌已绑定");
        }
        if (user.plates.size() >= s.maxPlates) {
            throw new Refusal(CODE_REFUSED, "最多可绑定" + s.maxPlates + "个车牌");
        }
        boolean verified = false;
        if ("1".equals(r.get("verify"))) {
            String[] vehicle = s.vehicles.get(number);
            String frame = r.get("frameno").toUpperCase();
            String engine = r.get("engineno").toUpperCase();
            if (vehicle == null || frame.length() != FRAME_DIGITS || !vehicle[0].endsWith(frame)
                    || !vehicle[1].equals(engine)) {
                throw new Refusal(CODE_REFUSED, "车辆信息验证失败");
            }
            verified = true;
        } else if (owner != null) {
            throw new Refusal(CODE_REFUSED, "该车牌已被其他用户绑定，请验证车辆信息");
        }
        if (owner != null) {
            removePlate(owner, number);
        }
        State.Plate plate = new State.Plate();
        plate.number = number;
        plate.type = "1".equals(r.get("carnumtype")) ? 1 : 0;
        plate.bindTime = System.currentTimeMillis();
        plate.verified = verified;
        user.plates.add(plate);
        return fields("msg", "绑定成功");
    }

    static Map<String, Object> unbindPlate(Request r) {
        State.User user = r.user();
        String number = r.need("carnumber").toUpperCase();
        for (State.Order order : r.state.ordersOf(user.id, "OPEN")) {
            if (order.plate.equals(number)) {
                throw new Refusal(CODE_REFUSED, "该车辆正在停车，暂不能解绑");
            }
        }
        if (!removePlate(user, number)) {
            throw new Refusal(CODE_REFUSED, "未绑定该车牌");
        }
        return fields("msg", "解绑成功");
    }

    /** ResCarVeri: isveri 1 when another user has the plate, so ownership must be proved. */
    static Map<String, Object> checkPlate(Request r) {
        State.User user = r.user();
        State.User owner = r.state.ownerOf(r.need("carnumber").toUpperCase());
        return fields("isveri", owner != null && owner != user ? 1 : 0,
                "data", fields("iscode", 1, "codelen", FRAME_DIGITS, "enginelen", ENGINE_DIGITS));
    }

    /**
     * ResCouponList: the user's unused coupons. couponstatus 1 usable, 2 expired, 3 the fee in
     * "price" is under the coupon's least fee (no price: only expiry counts).
     */
    static Map<String, Object> queryCoupons(Request r) {
        State.User user = r.user();
        long now = System.currentTimeMillis();
        long fee = r.get("price").isEmpty() ? -1 : State.cents(r.get("price"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Coupon coupon : r.state.coupons) {
            if (!coupon.userId.equals(user.id) || coupon.used) {
                continue;
            }
            int status = coupon.expires <= now ? 2 : fee >= 0 && fee < coupon.minFee ? 3 : 1;
            list.add(fields("couponno", coupon.no, "amount", State.money(coupon.amount), "title", coupon.title,
                    "consumelimit", "满" + State.money(coupon.minFee) + "元可用", "channellimit", "限停车缴费使用",
                    "timelimit", "有效期至" + State.time(coupon.expires).substring(0, 10),
                    "couponstatus", status, "usable", status == 1));
        }
        return fields("data", list);
    }

    private static boolean removePlate(State.User user, String number) {
        for (Iterator<State.Plate> it = user.plates.iterator(); it.hasNext(); ) {
            if (it.next().number.equals(number)) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
