// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (ScanHandlers).
package backend;

import static backend.BackendServer.fields;

import backend.BackendServer.Request;

import java.util.Map;

/**
 * The order a scanned code or the pay-for-another list names, in the backend stand-in (see
 * {@link BackendServer}): any road stay by its id, with what it still owes.
 */
final class ScanHandlers {

    private ScanHandlers() {
    }

    static void register(BackendServer server) {
        server.register("queryScanOrder", ScanHandlers::queryScanOrder);
    }

    /**
     * ScanDetailEntity: the stay in "data" (ResOrderInfo fields); billstate 3 for an arrear, 1 for
     * a stay in progress; shouldpay is 0.00 once paid. An unknown id is refused.
     */
    static Map<String, Object> queryScanOrder(Request r) {
        State s = r.state;
        State.Order o = ParkingHandlers.order(r, r.need("orderid"));
        boolean arrear = "ARREAR".equals(o.status);
        long now = System.currentTimeMillis();
        long due = arrear ? o.due : "OPEN".equals(o.status) && o.payTime == 0 ? s.dueNow(o, now) : 0;
        State.User user = r.userOrNull();
        Map<String, Object> order = ParkingHandlers.arrearItem(o, s.users.get(o.userId), due,
                o.outTime > 0 ? o.outTime : now);
        order.putAll(fields("billstate", arrear ? 3 : 1, "arrearid", arrear ? o.id : "",
                "isbind", user != null && o.userId.equals(user.id) ? 1 : 2));
        return fields("data", order);
    }
}
