// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (MonthCardHandlers).
package backend;

import static backend.BackendServer.CODE_REFUSED;
import static backend.BackendServer.fields;

import backend.BackendServer.Refusal;
import backend.BackendServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Month cards of the backend stand-in (see {@link BackendServer}). A card covers one plate on one
 * road section for a month and costs a hundred half hours of the section. Applying makes an unpaid
 * card (end 0); paying it (payMonthCard, WalletHandlers) starts it, paying again extends it.
 */
final class MonthCardHandlers {

    private MonthCardHandlers() {
    }

    static void register(BackendServer server) {
        server.register("queryCardSections", MonthCardHandlers::queryCardSections);
        server.register("applyMonthCard", MonthCardHandlers::applyMonthCard);
        server.register("queryMonthCard", MonthCardHandlers::queryMonthCard);
        server.register("queryMonthCards", MonthCardHandlers::queryMonthCards);
        server.register("queryMonthCardAmount", MonthCardHandlers::queryMonthCardAmount);
    }

    /** ResCardSectionModel: the sections a card can be had for, by district. */
    static Map<String, Object> queryCardSections(Request r) {
        r.user();
        Map<String, List<Map<String, Object>>> areas = new LinkedHashMap<>();
        for (State.Section section : r.state.sections) {
            String canton = InvoiceHandlers.canton(section.address);
            if (!areas.containsKey(canton)) {
                areas.put(canton, new ArrayList<Map<String, Object>>());
            }
            areas.get(canton).add(fields("sectionid", section.id, "sectionname", section.name));
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> area : areas.entrySet()) {
            data.add(fields("canname", area.getKey(), "sectionlist", area.getValue()));
        }
        return fields("data", data);
    }

    /**
     * ResCardApplyResult: a card for one of the user's plates on a section, to be paid. An unpaid
     * card of the same plate and section is asked for again; a running one refuses.
     */
    static Map<String, Object> applyMonthCard(Request r) {
        State.User user = r.user();
        State.Section section = r.state.section(r.need("sectionid"));
        String plate = r.need("carnumber");
        if (section == null) {
            throw new Refusal(CODE_REFUSED, "该路段不能办理月卡");
        }
        boolean own = false;
        for (State.Plate p : user.plates) {
            own |= p.number.equals(plate);
        }
        if (!own) {
            throw new Refusal(CODE_REFUSED, "请先绑定该车牌");
        }
        long now = System.currentTimeMillis();
        State.MonthCard card = null;
        for (State.MonthCard c : r.state.cards) {
            if (c.plate.equals(plate) && c.section == section && (c.end == 0 || c.end > now)) {
                card = c;
            }
        }
        if (card != null && card.end > now) {
            throw new Refusal(CODE_REFUSED, "该车牌在此路段的月卡有效期至" + day(card.end) + "，请在我的月卡中续费");
        }
        if (card == null) {
            card = new State.MonthCard();
            card.id = r.state.nextId("M");
            card.userId = user.id;
            card.plate = plate;
            card.section = section;
            card.price = section.halfHour * 100;
            r.state.cards.add(card);
        }
        return fields("cardid", card.id, "shouldpay", State.money(card.price), "needpay", card.price > 0 ? "1" : "0",
                "address", "月卡 - " + section.name + " " + plate, "msg", "申请成功，请支付");
    }

    /** ResMonthCardInfo: the user's card named by "cardid", or the newest one (no cardid when none). */
    static Map<String, Object> queryMonthCard(Request r) {
        State.User user = r.user();
        String id = r.get("cardid");
        State.MonthCard card = null;
        for (State.MonthCard c : r.state.cards) {
            if (c.userId.equals(user.id) && (id.isEmpty() || c.id.equals(id))) {
                card = c;
            }
        }
        return card == null ? fields("msg", "暂无月卡") : card(card);
    }

    /** ResMonthCardList: the user's cards, newest first. */
    static Map<String, Object> queryMonthCards(Request r) {
        State.User user = r.user();
        List<Map<String, Object>> data = new ArrayList<>();
        for (State.MonthCard c : r.state.cards) {
            if (c.userId.equals(user.id)) {
                data.add(0, card(c));
            }
        }
        return fields("data", data);
    }

    /** ResMonthCardAmountInfo: what a month of the card costs; a card paid before is renewed. */
    static Map<String, Object> queryMonthCardAmount(Request r) {
        State.User user = r.user();
        String id = r.need("cardid");
        for (State.MonthCard c : r.state.cards) {
            if (c.id.equals(id) && c.userId.equals(user.id)) {
                return fields("cardid", c.id, "totalprice", State.money(c.price), "isrenew", c.end > 0 ? "1" : "0");
            }
        }
        throw new Refusal(CODE_REFUSED, "月卡不存在");
    }

    private static Map<String, Object> card(State.MonthCard c) {
        long now = System.currentTimeMillis();
        return fields("cardid", c.id, "carnumber", c.plate, "sectionname", c.section.name,
                "canname", InvoiceHandlers.canton(c.section.address),
                "starttime", c.end == 0 ? "" : day(c.start), "endtime", c.end == 0 ? "" : day(c.end),
                "statename", c.end == 0 ? "待支付" : c.end > now ? "有效" : "已过期");
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
