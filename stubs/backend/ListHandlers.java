// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (ListHandlers).
package backend;

import static backend.BackendServer.CODE_REFUSED;
import static backend.BackendServer.fields;
import static backend.HomeHandlers.page;

import backend.BackendServer.Refusal;
import backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Lists of the backend stand-in (see {@link BackendServer}): the user's discounts (停车减免), the
 * wallet's recharges (充值明细), the news and articles (资讯), and deleting a finished record from
 * the user's record lists (the record itself stays, e.g. for the payments made on it).
 */
public final class ListHandlers {

    private ListHandlers() {
    }

    static void register(BackendServer server) {
        server.register("queryUserDiscounts", ListHandlers::queryUserDiscounts);
        server.register("queryRechargeRecords", ListHandlers::queryRechargeRecords);
        server.register("queryNews", ListHandlers::queryNews);
        server.register("deleteRecord", ListHandlers::deleteRecord);
    }

    /** Grants the user a discount until expires. */
    public static State.Discount grant(State s, State.User user, String title, String content, long expires) {
        State.Discount discount = new State.Discount();
        discount.id = s.nextId("J");
        discount.userId = user.id;
        discount.title = title;
        discount.content = content;
        discount.expires = expires;
        s.discounts.add(discount);
        return discount;
    }

    /** The user's discounts that have not expired, the ones the mine tab counts. */
    static List<State.Discount> discounts(State s, String userId, long now) {
        List<State.Discount> list = new ArrayList<>();
        for (State.Discount discount : s.discounts) {
            if (discount.userId.equals(userId) && discount.expires > now) {
                list.add(discount);
            }
        }
        return list;
    }

    /** ResDiscount: the user's discounts. */
    static Map<String, Object> queryUserDiscounts(Request r) {
        State.User user = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Discount d : discounts(r.state, user.id, System.currentTimeMillis())) {
            list.add(fields("id", d.id, "title", d.title, "content", d.content, "endtime", d.expires));
        }
        return fields("data", page(list, r));
    }

    /** ResRechargeRecord: the user's wallet top-ups, paid or not, newest first. */
    static Map<String, Object> queryRechargeRecords(Request r) {
        State.User user = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Payment p : r.state.payments) {
            if (p.userId.equals(user.id) && "recharge".equals(p.kind)) {
                list.add(0, fields("rechargecode", p.id, "amount", State.money(p.amount),
                        "paytypename", channel(p.payType), "rechargetime", p.time, "paystate", p.paid ? "1" : "0"));
            }
        }
        return fields("data", page(list, r));
    }

    /** ResBaseList of ParkConsuInfo: the news and the articles, newest first. */
    static Map<String, Object> queryNews(Request r) {
        List<State.Article> all = new ArrayList<>(r.state.news);
        all.addAll(r.state.articles);
        Collections.sort(all, new Comparator<State.Article>() {
            @Override
            public int compare(State.Article a, State.Article b) {
                return Long.compare(b.time, a.time);
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Article a : all) {
            list.add(fields("title", a.title, "ColumnFullName", r.state.news.contains(a) ? "快讯" : "停车资讯",
                    "shortcontent", a.text, "url", a.image, "outtime", a.time, "detailurl", page(r, a.id)));
        }
        return fields("data", page(list, r));
    }

    /** Takes one of the user's finished records (road stay, lot stay or charge) off the record lists. */
    static Map<String, Object> deleteRecord(Request r) {
        State.User user = r.user();
        String id = r.need("orderid");
        List<String> own = new ArrayList<>();
        for (State.Order o : r.state.orders) {
            own.add(o.userId.equals(user.id) && !"OPEN".equals(o.status) ? o.id : "");
        }
        for (State.LotOrder o : r.state.lotOrders) {
            own.add(o.userId.equals(user.id) && !"OPEN".equals(o.status) ? o.id : "");
        }
        for (State.ChargeRecord c : r.state.chargeRecords) {
            own.add(c.userId.equals(user.id) ? c.id : "");
        }
        if (!own.contains(id) || !r.state.deletedRecords.add(id)) {
            throw new Refusal(CODE_REFUSED, "记录不存在");
        }
        return fields("msg", "删除成功");
    }

    private static String channel(String payType) {
        List<String> codes = Arrays.asList("1", "3", "4", "8");
        String[] names = {"钱包", "微信支付", "支付宝", "银行卡"};
        int i = codes.indexOf(payType);
        return i < 0 ? "其他" : names[i];
    }
}
