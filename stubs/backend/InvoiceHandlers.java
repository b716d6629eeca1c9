// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (InvoiceHandlers).
package backend;

import static backend.BackendServer.fields;

import backend.BackendServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * E-invoices in the backend stand-in (see {@link BackendServer}): the user's paid payments an
 * invoice can be had for (road parking, parking lots, month cards), by month or by region (the
 * district of the place's address).
 */
final class InvoiceHandlers {

    private InvoiceHandlers() {
    }

    static void register(BackendServer server) {
        server.register("queryInvoices", InvoiceHandlers::queryInvoices);
        server.register("queryInvoiceAreas", InvoiceHandlers::queryInvoiceAreas);
    }

    /**
     * ResElectronicInvoiceList: the payments, newest first, each month led by a group row
     * (groupflag 1, monthdesc); "cantonname" keeps those of one region.
     */
    static Map<String, Object> queryInvoices(Request r) {
        String canton = r.get("cantonname");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : rows(r)) {
            Object rowCanton = row.remove("canton");
            if (canton.isEmpty() || canton.equals(rowCanton)) {
                rows.add(row);
            }
        }
        return fields("data", byMonth(rows, "monthdesc"));
    }

    /**
     * The rows, newest first, each month led by a group row (groupflag 1, the month under key); the
     * rows' "time" is taken out.
     */
    static List<Map<String, Object>> byMonth(List<Map<String, Object>> rows, String key) {
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        List<Map<String, Object>> list = new ArrayList<>();
        String month = null;
        for (Map<String, Object> row : rows) {
            String rowMonth = monthFormat.format(new Date((Long) row.remove("time")));
            if (!rowMonth.equals(month)) {
                month = rowMonth;
                list.add(fields("groupflag", 1, key, month));
            }
            list.add(row);
        }
        return list;
    }

    /** ResElectronicInvoiceList of regions: cantonname and the number of payments (size). */
    static Map<String, Object> queryInvoiceAreas(Request r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> row : rows(r)) {
            String canton = (String) row.get("canton");
            counts.put(canton, counts.containsKey(canton) ? counts.get(canton) + 1 : 1);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            list.add(fields("cantonname", entry.getKey(), "size", String.valueOf(entry.getValue())));
        }
        return fields("data", list);
    }

    /**
     * One row per paid payment of the user not yet in an invoice, newest first, with its id, region
     * ("canton") and "time".
     */
    static List<Map<String, Object>> rows(Request r) {
        State.User user = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Payment p : r.state.payments) {
            Map<String, Object> row = p.userId.equals(user.id) && p.paid && !InvoiceRecordHandlers.invoiced(r.state, p)
                    ? row(r, p) : null;
            if (row != null) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare((Long) b.get("time"), (Long) a.get("time"));
            }
        });
        return rows;
    }

    /** The row of a payment (ResElectronicInvoiceEntity), or null when it is not one an invoice is had for. */
    static Map<String, Object> row(Request r, State.Payment p) {
        State s = r.state;
        Map<String, Object> row = null;
        if ("park".equals(p.kind) || "order".equals(p.kind) || "arrear".equals(p.kind)) {
            State.Order order = ParkingHandlers.order(r, p.targetId);
            row = fields("sectionname", order.berth.section.name, "berthcode", order.berth.code,
                    "carnumber", order.plate, "parktype", "路内停车", "canton", canton(order.berth.section.address));
        } else if ("lot".equals(p.kind)) {
            for (State.LotOrder order : s.lotOrders) {
                if (order.id.equals(p.targetId)) {
                    row = fields("sectionname", order.lot.name, "carnumber", order.plate, "parktype", "停车场",
                            "canton", canton(order.lot.address));
                }
            }
        } else if ("card".equals(p.kind)) {
            for (State.MonthCard card : s.cards) {
                if (card.id.equals(p.targetId)) {
                    row = fields("sectionname", card.section.name, "carnumber", card.plate, "parktype", "月卡",
                            "iscard", "1", "canton", canton(card.section.address));
                }
            }
        }
        if (row != null) {
            row.put("id", p.id);
            row.put("paytime", State.time(p.time));
            row.put("actualpay", State.money(p.amount));
            row.put("groupflag", 0);
            row.put("time", p.time);
        }
        return row;
    }

    /** The district of an address such as "徐州市鼓楼区淮海东路": "鼓楼区". */
    static String canton(String address) {
        int city = address.indexOf('市');
        int district = address.indexOf('区', city + 1);
        return district > city ? address.substring(city + 1, district + 1) : address;
    }
}
