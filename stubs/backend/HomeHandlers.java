// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (HomeHandlers).
package backend;

import static backend.BackendServer.CODE_REFUSED;
import static backend.BackendServer.fields;

import backend.BackendServer.Refusal;
import backend.BackendServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Home screen and public content of the backend stand-in (see {@link BackendServer}): base info,
 * promotions, protocol pages, app update, car-life services.
 */
final class HomeHandlers {

    private HomeHandlers() {
    }

    static void register(BackendServer server) {
        server.register("queryBaseInfo", HomeHandlers::queryBaseInfo);
        server.register("queryPromotions", HomeHandlers::queryPromotions);
        server.register("reportPromotion", HomeHandlers::reportPromotion);
        server.register("queryProtocol", HomeHandlers::queryProtocol);
        server.register("checkForUpdate", HomeHandlers::checkForUpdate);
        server.register("queryCarLifeList", HomeHandlers::queryCarLifeList);
        server.register("queryCarLifeDetail", HomeHandlers::queryCarLifeDetail);
    }

    /** BaseInfoModel; the user part is empty when nobody is logged in. */
    static Map<String, Object> queryBaseInfo(Request r) {
        State s = r.state;
        State.User user = r.userOrNull();
        List<State.Order> open = user == null ? new ArrayList<State.Order>() : s.ordersOf(user.id, "OPEN");
        boolean lotParking = false;
        for (State.LotOrder order : s.lotOrders) {
            lotParking |= user != null && order.userId.equals(user.id) && "OPEN".equals(order.status);
        }
        boolean arrear = user != null && !s.ordersOf(user.id, "ARREAR").isEmpty();
        List<Map<String, Object>> cars = new ArrayList<>();
        if (user != null) {
            for (State.Plate plate : user.plates) {
                cars.add(fields("carnumber", plate.number, "bindtime", State.time(plate.bindTime),
                        "carnumtype", plate.type, "verifyflag", plate.verified ? "1" : "0",
                        "isverified", plate.verified ? "1" : "0"));
            }
        }
        List<Map<String, Object>> news = new ArrayList<>();
        if (!s.news.isEmpty()) {
            State.Article latest = s.news.get(0);
            news.add(fields("title", latest.title, "time", day(latest.time), "url", page(r, latest.id)));
        }
        List<Map<String, Object>> articles = new ArrayList<>();
        for (State.Article article : s.articles) {
            articles.add(fields("title", article.title, "source", article.source, "url", article.image,
                    "detailurl", page(r, article.id)));
        }
        List<Map<String, Object>> acts = new ArrayList<>();
        for (State.Article act : s.acts) {
            acts.add(fields("showtitle", act.title, "showpic", act.image, "showurl", page(r, act.id)));
        }
        return fields("maxbind", s.maxPlates,
                "bindcount", cars.size(),
                "isroadparking", flag(!open.isEmpty()),
                "isploparking", flag(lotParking),
                "isbind", flag(!cars.isEmpty()),
                "ischarging", flag(user != null && ChargeHandlers.running(s, user) != null),
                "ishasact", flag(!acts.isEmpty()),
                "actinfo", acts,
                "isarrear", flag(arrear),
                "ishasnews", flag(!news.isEmpty()),
                "newsinfo", news,
                "ishasarticle", flag(!articles.isEmpty()),
                "articleMap", articles,
                "carinfo", cars,
                "isautopay", user == null ? 2 : user.autoPay,
                "carnumtip", cars.isEmpty() ? "绑定车牌，停车缴费更便捷" : "已绑定" + cars.size() + "辆车",
                "openactivity", "0",
                "berthcode", open.isEmpty() ? "" : open.get(0).berth.code);
    }

    /**
     * ResPromotionMultiEntity: "main" promotions show as a dialog until the user has been shown
     * them (reportPromotion), then as a page entry; "prepay" ones follow a payment.
     */
    static Map<String, Object> queryPromotions(Request r) {
        String viewer = viewer(r);
        List<Map<String, Object>> main = new ArrayList<>();
        List<Map<String, Object>> prepay = new ArrayList<>();
        for (State.Promotion p : r.state.promotions) {
            boolean shown = p.reportedBy.contains(viewer);
            Map<String, Object> item = fields("id", p.id, "title", p.title, "content", p.content,
                    "displaycontent", p.content, "buttonvalue", p.button, "refid", p.id,
                    "displaytype", "main".equals(p.kind) && !shown ? "1" : "2", "isshowresult", "0");
            ("main".equals(p.kind) ? main : prepay).add(item);
        }
        return fields("data", fields("main", main, "prepay", prepay));
    }

    static Map<String, Object> reportPromotion(Request r) {
        String id = r.need("id");
        for (State.Promotion p : r.state.promotions) {
            if (p.id.equals(id)) {
                p.reportedBy.add(viewer(r));
                return fields("msg", "已记录");
            }
        }
        throw new Refusal(CODE_REFUSED, "活动不存在");
    }

    /** UserProtocolEntity: data.paravalue is the page address. */
    static Map<String, Object> queryProtocol(Request r) {
        String type = r.need("type");
        if (!r.state.protocols.containsKey(type)) {
            throw new Refusal(CODE_REFUSED, "未找到该说明");
        }
        return fields("data", fields("paravalue", page(r, type)));
    }

    /** ResAppUpdate: an update when the app's versionCode is below the newest version. */
    static Map<String, Object> checkForUpdate(Request r) {
        boolean newer = compareVersions(r.state.appVersion, r.get("versionCode")) > 0;
        return fields("data", fields("isupdate", flag(newer), "isforce", "0",
                "url", newer ? r.origin + UPDATE_PATH : ""));
    }

    /** Where the update package is served. */
    static final String UPDATE_PATH = "/download/epark_update.apk";

    /**
     * The update package: a zip file, as an apk is, holding only the newest version's number (no
     * installable app can be had here).
     */
    static byte[] updatePackage(State state) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(state.appVersion.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** ResCarLifeListInfo: the service categories, paged when a page size is given. */
    static Map<String, Object> queryCarLifeList(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (State.LifeCategory category : r.state.lifeCategories) {
            items.add(fields("paravalue", category.value, "parastate", category.state, "paraname", category.name));
        }
        return fields("data", page(items, r), "hint", "更多服务，敬请期待");
    }

    /** ResCarLifeDetailtInfo: the shops of a category, with the distance from lat/lng if given. */
    static Map<String, Object> queryCarLifeDetail(Request r) {
        int value = r.getInt("entid", -1);
        for (State.LifeCategory category : r.state.lifeCategories) {
            if (category.value == value) {
                List<Map<String, Object>> shops = new ArrayList<>();
                for (State.Shop shop : category.shops) {
                    Map<String, Object> item = fields("id", shop.id, "name", shop.name, "typename", category.name,
                            "address", shop.address, "tel", shop.tel, "opentime", shop.openTime,
                            "latitude", String.valueOf(shop.lat), "longitude", String.valueOf(shop.lng));
                    try {
                        double metres = State.distance(Double.parseDouble(r.get("lat")),
                                Double.parseDouble(r.get("lng")), shop.lat, shop.lng);
                        item.put("distance", String.valueOf(Math.round(metres)));
                    } catch (NumberFormatException e) {
                        item.put("distance", "");
                    }
                    shops.add(item);
                }
                return fields("data", shops);
            }
        }
        throw new Refusal(CODE_REFUSED, "服务不存在");
    }

    /** The items of the asked page (page from 1, "pagesize"); all of them without a page size. */
    static <T> List<T> page(List<T> items, Request r) {
        int size = r.getInt("pagesize", 0);
        if (size <= 0) {
            return items;
        }
        int from = Math.max(0, (r.getInt("page", 1) - 1) * size);
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    static String flag(boolean on) {
        return on ? "1" : "0";
    }

    static String page(Request r, String name) {
        return r.origin + "/pages/" + name + ".html";
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** Who saw a promotion: the user id, or "" for a visitor. */
    private static String viewer(Request r) {
        State.User user = r.userOrNull();
        return user == null ? "" : user.id;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
