// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (WalletHandlers).
package backend;

import static backend.BackendServer.CODE_REFUSED;
import static backend.BackendServer.fields;
import static backend.HomeHandlers.page;

import backend.BackendServer.Refusal;
import backend.BackendServer.Request;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Wallet and payments of the backend stand-in (see {@link BackendServer}). A wallet payment
 * (paytype 1, or none) is settled at once from the balance. Any other channel (WeChat, Alipay,
 * banks) gets the prepay fields its SDK needs and stays unpaid: no payment service stands behind
 * this stand-in, so nothing ever confirms it.
 */
final class WalletHandlers {

    private WalletHandlers() {
    }

    static void register(BackendServer server) {
        server.register("queryRechargeInfo", WalletHandlers::queryRechargeInfo);
        server.register("recharge", WalletHandlers::recharge);
        server.register("payByBalance", WalletHandlers::payByBalance);
        server.register("applyParkPay", WalletHandlers::applyParkPay);
        server.register("payBackOrder", WalletHandlers::payBackOrder);
        server.register("payOrder", WalletHandlers::payOrder);
        server.register("payParkLot", WalletHandlers::payParkLot);
        server.register("payMonthCard", WalletHandlers::payMonthCard);
        server.register("queryChargeRecords", WalletHandlers::queryChargeRecords);
        server.register("queryContributeRecords", WalletHandlers::queryContributeRecords);
    }

    private static final long MIN_RECHARGE = 100;
    private static final long MAX_RECHARGE = 500000;

    /** ResLimitRecharge: the limits, told in msg. */
    static Map<String, Object> queryRechargeInfo(Request r) {
        r.user();
        return fields("minamount", State.money(MIN_RECHARGE), "maxamount", State.money(MAX_RECHARGE),
                "msg", "单笔充值" + State.money(MIN_RECHARGE) + "-" + State.money(MAX_RECHARGE) + "元");
    }

    /** ResRechargeSubMoney: a wallet top-up, or with "arrearid" the payment of that arrear. */
    static Map<String, Object> recharge(Request r) {
        State.User user = r.user();
        if (!r.get("arrearid").isEmpty()) {
            return payArrear(r, user, r.get("arrearid"));
        }
        long amount = State.cents(r.get("amount"));
        if (amount < MIN_RECHARGE || amount > MAX_RECHARGE) {
            throw new Refusal(CODE_REFUSED, "充值金额需在" + State.money(MIN_RECHARGE) + "-" + State.money(MAX_RECHARGE) + "元之间");
        }
        if (isWallet(r)) {
            throw new Refusal(CODE_REFUSED, "请选择充值方式");
        }
        return prepay(r, user, amount, "recharge", user.id, "钱包充值");
    }

    /** Pays an order or arrear (anyone's, e.g. paid for another) from the wallet. */
    static Map<String, Object> payByBalance(Request r) {
        State.User user = r.user();
        State.Order order = ParkingHandlers.order(r, r.need("orderid"));
        long due = owed(r.state, order);
        charge(r.state, user, due, "order", order.id, "停车缴费 - " + order.berth.section.name, "余额不足");
        settle(order, due);
        return fields("msg", "支付成功");
    }

    /** Parks ("1") or renews ("2") through a channel; from the wallet it is applyPark. */
    static Map<String, Object> applyParkPay(Request r) {
        if (isWallet(r)) {
            return ParkingHandlers.applyPark(r);
        }
        State.User user = r.user();
        Map<String, Object> price = ParkingHandlers.queryPrice(r);
        State.Berth berth = r.state.berths.get(r.get("berthcode"));
        State.Order open = r.state.openOrderOn(berth);
        if (open != null && !open.userId.equals(user.id)) {
            throw new Refusal(CODE_REFUSED, "该泊位已有车辆停放");
        }
        if (open == null && user.plates.isEmpty()) {
            throw new Refusal(CODE_REFUSED, "请先绑定车牌");
        }
        long cost = State.cents((String) price.get("shouldpay"));
        State.Coupon coupon = coupon(r, user, cost, System.currentTimeMillis());
        long pay = cost - (coupon == null ? 0 : Math.min(coupon.amount, cost));
        return prepay(r, user, pay, "park", berth.code, ("2".equals(r.get("type")) ? "续费 - " : "停车费 - ") + berth.section.name);
    }

    /** Pays an arrear with its details. */
    static Map<String, Object> payBackOrder(Request r) {
        return payArrear(r, r.user(), r.need("orderid"));
    }

    /** Pays a stay in progress (then the driver has 15 minutes to leave) or an arrear. */
    static Map<String, Object> payOrder(Request r) {
        State.User user = r.user();
        State.Order order = ParkingHandlers.order(r, r.need("orderid"));
        long now = System.currentTimeMillis();
        long due = owed(r.state, order);
        State.Coupon coupon = coupon(r, user, due, now);
        long pay = due - (coupon == null ? 0 : Math.min(coupon.amount, due));
        if (!isWallet(r)) {
            return prepay(r, user, pay, "order", order.id, "停车缴费 - " + order.berth.section.name);
        }
        charge(r.state, user, pay, "order", order.id, "停车缴费 - " + order.berth.section.name, "余额不足");
        if (coupon != null) {
            coupon.used = true;
        }
        boolean leaving = "OPEN".equals(order.status);
        settle(order, due);
        Map<String, Object> f = fields("msg", "支付成功");
        if (leaving) {
            f.put("freepaymessage", "支付成功，请在15分钟内离场");
            f.put("countdown", State.FREE_LEAVE / 1000);
        }
        return f;
    }

    /** Pays a lot stay; the driver then has 15 minutes to leave. */
    static Map<String, Object> payParkLot(Request r) {
        State.User user = r.user();
        State.LotOrder order = ParkingHandlers.lotOrder(r);
        long now = System.currentTimeMillis();
        long due = State.lotPrice(order, now) - order.paid;
        if (due <= 0) {
            throw new Refusal(CODE_REFUSED, "当前无需缴费");
        }
        if (!isWallet(r)) {
            return prepay(r, user, due, "lot", order.id, "停车场缴费 - " + order.lot.name);
        }
        charge(r.state, user, due, "lot", order.id, "停车场缴费 - " + order.lot.name, "余额不足");
        order.paid += due;
        order.paidAt = now;
        return fields("msg", "缴费成功，请在15分钟内离场", "freepaymessage", "缴费成功，请在15分钟内离场",
                "countdown", State.FREE_LEAVE / 1000);
    }

    /** Starts one of the user's month cards just applied for, or renews it, by a month. */
    static Map<String, Object> payMonthCard(Request r) {
        State.User user = r.user();
        String id = r.need("cardid");
        State.MonthCard card = null;
        for (State.MonthCard c : r.state.cards) {
            if (c.id.equals(id) && c.userId.equals(user.id)) {
                card = c;
            }
        }
        if (card == null) {
            throw new Refusal(CODE_REFUSED, "月卡不存在");
        }
        String title = "月卡 - " + card.section.name + " " + card.plate;
        if (!isWallet(r)) {
            return prepay(r, user, card.price, "card", card.id, title);
        }
        charge(r.state, user, card.price, "card", card.id, title, "余额不足");
        boolean renew = card.end > 0;
        if (!renew) {
            card.start = System.currentTimeMillis();
        }
        card.end = Math.max(card.end, System.currentTimeMillis()) + 30 * State.DAY;
        return fields("msg", (renew ? "月卡续费成功" : "月卡办理成功") + "，有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(card.end)));
    }

    /** ResBaseList of ChargeRecodeInfoNew: the user's charging sessions. */
    static Map<String, Object> queryChargeRecords(Request r) {
        State.User user = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.ChargeRecord c : r.state.chargeRecords) {
            if (c.userId.equals(user.id) && !r.state.deletedRecords.contains(c.id)) {
                list.add(0, fields("orderid", c.id, "ordercode", c.id, "staname", c.station, "address", c.address,
                        "chacode", c.pile, "starttime", c.start, "endtime", c.end,
                        "duration", State.duration((c.end - c.start) / State.MINUTE), "power", c.power,
                        "orderamount", State.money(c.amount), "orderstatus", "2", "paystatus", "1",
                        "ordertype", "1", "wallettype", "1", "tel", user.tel));
            }
        }
        return fields("data", page(list, r));
    }

    /** ResContributeRecord: the stays the user paid in the app, newest first. */
    static Map<String, Object> queryContributeRecords(Request r) {
        State.User user = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Payment p : r.state.payments) {
            if (p.userId.equals(user.id) && p.paid && ("order".equals(p.kind) || "arrear".equals(p.kind))) {
                State.Order order = ParkingHandlers.order(r, p.targetId);
                list.add(0, fields("sectionname", order.berth.section.name, "berthcode", order.berth.code,
                        "applytime", State.time(p.time), "price", State.money(p.amount)));
            }
        }
        return fields("data", page(list, r));
    }

    /** Takes the amount from the user's wallet and records the payment; refused with the message when short. */
    static void charge(State s, State.User user, long cents, String kind, String targetId, String title, String shortMsg) {
        if (cents > user.balance) {
            throw new Refusal(CODE_REFUSED, shortMsg);
        }
        if (cents > 0) {
            user.balance -= cents;
            record(s, user, cents, kind, targetId, title, "1", true);
        }
    }

    /** The user's usable coupon named by "couponno" for a fee, or null when none is named. */
    static State.Coupon coupon(Request r, State.User user, long fee, long now) {
        String no = r.get("couponno");
        if (no.isEmpty()) {
            return null;
        }
        for (State.Coupon coupon : r.state.usableCoupons(user.id, now)) {
            if (coupon.no.equals(no)) {
                if (fee < coupon.minFee) {
                    throw new Refusal(CODE_REFUSED, "未达到优惠券使用条件");
                }
                return coupon;
            }
        }
        throw new Refusal(CODE_REFUSED, "优惠券不可用");
    }

    private static boolean isWallet(Request r) {
        return r.get("paytype").isEmpty() || "1".equals(r.get("paytype"));
    }

    private static Map<String, Object> payArrear(Request r, State.User user, String id) {
        State.Order order = ParkingHandlers.order(r, id);
        if (!"ARREAR".equals(order.status)) {
            throw new Refusal(CODE_REFUSED, "该欠费已缴清");
        }
        String title = "欠费补缴 - " + order.berth.section.name;
        if (!isWallet(r)) {
            return prepay(r, user, order.due, "arrear", order.id, title);
        }
        long due = order.due;
        charge(r.state, user, due, "arrear", order.id, title, "余额不足");
        settle(order, due);
        return fields("msg", "补缴成功");
    }

    /** What a stay still owes: its arrear, or the fee so far of a stay in progress. */
    private static long owed(State s, State.Order order) {
        long due = "ARREAR".equals(order.status) ? order.due
                : "OPEN".equals(order.status) && order.payTime == 0 ? s.dueNow(order, System.currentTimeMillis()) : 0;
        if (due <= 0) {
            throw new Refusal(CODE_REFUSED, "该订单无需支付");
        }
        return due;
    }

    /** Marks a stay paid: an arrear is closed, a stay in progress gets its time to leave. */
    private static void settle(State.Order order, long amount) {
        long now = System.currentTimeMillis();
        order.paid += amount;
        order.payTime = now;
        if ("ARREAR".equals(order.status)) {
            order.due = 0;
            order.status = "DONE";
        }
    }

    private static State.Payment record(State s, State.User user, long cents, String kind, String targetId,
                                        String title, String payType, boolean paid) {
        State.Payment payment = new State.Payment();
        payment.id = s.nextId("P");
        payment.userId = user.id;
        payment.kind = kind;
        payment.targetId = targetId;
        payment.title = title;
        payment.amount = cents;
        payment.payType = payType;
        payment.time = System.currentTimeMillis();
        payment.paid = paid;
        s.payments.add(payment);
        return payment;
    }

    /** ResRechargeSubMoney for a channel payment: WeChat prepay fields and the Alipay order string. */
    private static Map<String, Object> prepay(Request r, State.User user, long cents, String kind, String targetId,
                                              String title) {
        if ("3".equals(r.get("casetype"))) {
            // balance and channel together: the wallet pays what it holds, the channel the rest
            cents -= Math.min(user.balance, cents);
        }
        if (cents <= 0) {
            throw new Refusal(CODE_REFUSED, "支付金额有误");
        }
        State.Payment payment = record(r.state, user, cents, kind, targetId, title, r.get("paytype"), false);
        String nonce = md5(payment.id + payment.time).substring(0, 16);
        String timestamp = String.valueOf(payment.time / 1000);
        String prepayId = "wx" + payment.id;
        return fields("appid", "wxepark", "partnerid", "1900000109", "prepayid", prepayId,
                "packagestr", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp,
                "sign", md5("appid=wxepark&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                        + prepayId + "&timestamp=" + timestamp).toUpperCase(),
                "payparams", "out_trade_no=" + payment.id + "&subject=" + title + "&total_amount=" + State.money(cents),
                "rechargecode", payment.id, "payno", payment.id, "msg", "请完成支付");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
