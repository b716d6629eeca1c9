// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (State).
package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory data of the backend stand-in (part of the stand-in for the ePark backend, which can't
 * be had), seeded with a small demo city: road sections with berths, parking lots, a demo user
 * 13800000000 (password 123456, stored in the encoded form the app sends), another user, some
 * past stays, an arrear, a lot order, a month card, coupons, articles and news. Money is kept in
 * cents. Every answer of the handlers is computed from this data and the request.
 */
public class State {

    /** Encoded form of the demo password "123456" as the app's login sends it. */
    public static final String DEMO_PASSWORD = com.lanlatro.epark.util.MoneyFormatter.encodePassword("123456");

    public static final long MINUTE = 60000L;
    public static final long DAY = 24 * 60 * MINUTE;
    /** Time a driver has to leave after paying. */
    public static final long FREE_LEAVE = 15 * MINUTE;

    public static class User {
        public String id;
        public String tel;
        public String pwd;
        public String nickname;
        public long balance;
        public int integral;
        /** 1 on, 2 off. */
        public int autoPay = 2;
        public final List<Plate> plates = new ArrayList<>();
    }

    public static class Plate {
        public String number;
        /** 0 ordinary, 1 new-energy. */
        public int type;
        public long bindTime;
        public boolean verified;
    }

    /** A road section with its berths. */
    public static class Section {
        public String id;
        public String name;
        public String comid = "200000030";
        public String address;
        public double lat;
        public double lng;
        /** Price of half an hour for a small car; a big car pays double. */
        public long halfHour;
        public final List<String> discounts = new ArrayList<>();
    }

    public static class Berth {
        public String code;
        public Section section;
    }

    public static class Lot {
        public String id;
        public String name;
        public String address;
        public double lat;
        public double lng;
        public int total;
        public long halfHour;
        public String image;
        /** "4": the lot publishes only a text rule. */
        public String sourceType = "1";
        public String rule;
    }

    /** A road-parking stay: OPEN while parked, then DONE when paid or ARREAR when left unpaid. */
    public static class Order {
        public String id;
        public String userId;
        public Berth berth;
        public String plate;
        public String vehicleType = "1";
        public long inTime;
        public long outTime;
        /** End of the prepaid time; 0 for a stay paid on leaving. */
        public long paidUntil;
        public long paid;
        public long due;
        public String status = "OPEN";
        public long payTime;
        /** Who registered the stay: "1" the app, "6" an attendant's handheld (PDA). */
        public String applyWay = "1";
    }

    public static class LotOrder {
        public String id;
        public String userId;
        public Lot lot;
        public String plate;
        public long inTime;
        public long outTime;
        /** "1" locked. */
        public String lock = "0";
        public long paid;
        public long paidAt;
        public String status = "OPEN";
    }

    public static class MonthCard {
        public String id;
        public String userId;
        public String plate;
        public Section section;
        public long start;
        public long end;
        public long price;
    }

    /** A payment; wallet payments are paid at once, third-party ones stay unpaid here. */
    public static class Payment {
        public String id;
        public String userId;
        public String kind;
        public String targetId;
        public String title;
        public long amount;
        public String payType;
        public long time;
        public boolean paid;
    }

    public static class Coupon {
        public String no;
        public String userId;
        public String title;
        public long amount;
        /** Least fee the coupon can be used on. */
        public long minFee;
        public long expires;
        public boolean used;
    }

    public static class ChargeRecord {
        public String id;
        public String userId;
        public String station;
        public String address;
        public String pile;
        public long start;
        public long end;
        public long amount;
        public String power;
    }

    public static class Article {
        public String id;
        public String title;
        public String source;
        public String image;
        public long time;
        public String text;
    }

    public static class Promotion {
        public String id;
        public String title;
        public String content;
        public String button;
        /** "main" for the main-screen dialog, "prepay" after a payment. */
        public String kind;
        public final Set<String> reportedBy = new HashSet<>();
    }

    public static class LifeCategory {
        public int value;
        public String name;
        /** 1 open. */
        public int state = 1;
        public final List<Shop> shops = new ArrayList<>();
    }

    public static class Shop {
        public String id;
        public String name;
        public String address;
        public String tel;
        public double lat;
        public double lng;
        public String openTime;
    }

    /** A feedback a user sent, with the reply the service wrote to it. */
    public static class Feedback {
        public String id;
        public String userId;
        public String content;
        public long time;
        public String reply;
        public long replyTime;
    }

    public final List<Feedback> feedbacks = new ArrayList<>();

    /** An e-invoice a user applied for: made out to a title for the sum of its paid payments. */
    public static class Invoice {
        public String id;
        public String userId;
        public String title;
        public long amount;
        public long time;
        public final List<String> paymentIds = new ArrayList<>();
    }

    public final List<Invoice> invoices = new ArrayList<>();

    /* Push messages (PushServer): what a change of the state tells its user, kept until the app's receipt. */

    /** A message to a user's app: type 2 a notice, 3 the reply to a feedback; about: the id of what it tells of. */
    public static class Message {
        public String id;
        public String userId;
        public int type;
        public String about;
        public String title;
        public String content;
    }

    public final List<Message> messages = new ArrayList<>();

    /** Keeps a message for the user, for the push stand-in to send to the user's app. */
    public void tell(String userId, int type, String about, String title, String content) {
        Message message = new Message();
        message.id = nextId("N");
        message.userId = userId;
        message.type = type;
        message.about = about;
        message.title = title;
        message.content = content;
        messages.add(message);
    }

    /* Emergency charging: the piles and the charges on them (ChargeHandlers). */

    /** A charging pile, with the car plugged into it if any. */
    public static class Pile {
        public String id;
        public String code;
        public String station;
        public String address;
        /** Direct current (fast) or alternating current (slow). */
        public boolean direct;
        /** kW. */
        public double power;
        /** Cents per kWh of electricity and of service. */
        public long price;
        public long serviceFee;
        /** Whether a car is plugged in, its battery level (%) and its battery size (kWh). */
        public boolean plugged;
        public int carSoc;
        public double carBattery;
    }

    /** A charge: RUNNING until the battery is full, the wallet is spent or the user stops it, then DONE. */
    public static class Charge {
        public String id;
        public String userId;
        public Pile pile;
        public long start;
        public long end;
        public int startSoc;
        public String status = "RUNNING";
        /** 1 full, 2 stopped by the user, 3 wallet spent. */
        public int endType;
        /** kWh and cents when DONE. */
        public double energy;
        public long money;
    }

    public final List<Pile> piles = new ArrayList<>();
    public final List<Charge> charges = new ArrayList<>();

    private Pile addPile(String code, Section section, boolean direct, double power, long price, long serviceFee,
                         boolean plugged, int carSoc, double carBattery) {
        Pile pile = new Pile();
        pile.id = nextId("H");
        pile.code = code;
        pile.station = section.name + "充电站";
        pile.address = section.address;
        pile.direct = direct;
        pile.power = power;
        pile.price = price;
        pile.serviceFee = serviceFee;
        pile.plugged = plugged;
        pile.carSoc = carSoc;
        pile.carBattery = carBattery;
        piles.add(pile);
        return pile;
    }

    /*________________________ reservations (ReservedHandlers) ___________________________*/

    /** Minutes a reservation holds its berth. */
    public static final long RESERVE_MINUTES = 30;

    /** A berth held for a plate: state 1 running, 2 cancelled, 3 done (its time ran out). */
    public static class Reservation {
        public String id;
        public String userId;
        public String plate;
        public Berth berth;
        public long start;
        public long end;
        public long price;
        public int state = 1;
    }

    public final List<Reservation> reservations = new ArrayList<>();

    /** The running reservation on a berth or of a plate, or null. */
    public Reservation runningReservation(Berth berth, String plate) {
        for (Reservation reservation : reservations) {
            if (reservation.state == 1 && (reservation.berth == berth || reservation.plate.equals(plate))) {
                return reservation;
            }
        }
        return null;
    }

    /*________________________ discounts, deleted records (ListHandlers) ___________________________*/

    /** A reduction of the user's parking fees, granted until it expires. */
    public static class Discount {
        public String id;
        public String userId;
        public String title;
        public String content;
        public long expires;
    }

    public final List<Discount> discounts = new ArrayList<>();
    /** Ids of the records (stays, lot stays, charges) their users deleted from their record lists. */
    public final Set<String> deletedRecords = new HashSet<>();

    public final Map<String, User> users = new LinkedHashMap<>();
    /** Login token to user id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Last SMS code sent to a phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<Section> sections = new ArrayList<>();
    public final Map<String, Berth> berths = new LinkedHashMap<>();
    public final List<Lot> lots = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<LotOrder> lotOrders = new ArrayList<>();
    public final List<MonthCard> cards = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<ChargeRecord> chargeRecords = new ArrayList<>();
    public final List<Article> articles = new ArrayList<>();
    public final List<Article> news = new ArrayList<>();
    public final List<Article> acts = new ArrayList<>();
    public final List<Promotion> promotions = new ArrayList<>();
    public final List<LifeCategory> lifeCategories = new ArrayList<>();
    /** Uploaded avatar pictures by user id. */
    public final Map<String, byte[]> avatars = new HashMap<>();
    /** Registered vehicles: plate to {frame number, engine number}, used to prove ownership. */
    public final Map<String, String[]> vehicles = new HashMap<>();
    /** Texts of the protocol pages by type. */
    public final Map<String, String> protocols = new LinkedHashMap<>();
    /** Newest app version and where to get it. */
    public String appVersion = System.getProperty("epark.update.version", "1.0.1");
    public int maxPlates = 3;

    private long seq = 1000;

    public State() {
        seed(System.currentTimeMillis());
    }

    public String nextId(String prefix) {
        return prefix + (++seq);
    }

    public User userByTel(String tel) {
        for (User user : users.values()) {
            if (user.tel.equals(tel)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Ends the stays whose time to leave after a payment has run out (the car is taken to have left),
     * turns the prepaid stays not renewed within that time after their end into arrears for the time
     * past it, telling each user; ends the charges whose end has come and the reservations whose time
     * has run out.
     */
    public void tick(long now) {
        for (Order order : orders) {
            String where = "您的车辆" + order.plate + "在" + order.berth.section.name;
            if ("OPEN".equals(order.status) && order.payTime > 0 && now > order.payTime + FREE_LEAVE) {
                order.status = "DONE";
                order.outTime = order.payTime + FREE_LEAVE;
                tell(order.userId, 2, order.id, "停车结束", where + "的停车已结束，共缴费" + money(order.paid) + "元。");
            } else if ("OPEN".equals(order.status) && order.paidUntil > 0 && now > order.paidUntil + FREE_LEAVE) {
                // Prepaid time run out and not renewed: the car is taken to have stayed, and the time past it is owed.
                order.outTime = order.paidUntil + FREE_LEAVE;
                order.due = dueNow(order, order.outTime);
                order.status = order.due > 0 ? "ARREAR" : "DONE";
                tell(order.userId, 2, order.id, order.due > 0 ? "停车欠费" : "停车结束", order.due > 0
                        ? where + "的预付时长已用完，超时停车欠费" + money(order.due) + "元，请及时补缴。"
                        : where + "的停车已结束，共缴费" + money(order.paid) + "元。");
            }
        }
        for (LotOrder order : lotOrders) {
            if ("OPEN".equals(order.status) && order.paidAt > 0 && now > order.paidAt + FREE_LEAVE) {
                order.status = "DONE";
                order.outTime = order.paidAt + FREE_LEAVE;
            }
        }
        ChargeHandlers.settle(this, now);
        for (Reservation reservation : reservations) {
            reservation.state = reservation.state == 1 && now >= reservation.end ? 3 : reservation.state;
        }
    }

    /** The user's road stays with the status (OPEN, DONE, ARREAR), newest first. */
    public List<Order> ordersOf(String userId, String status) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.userId.equals(userId) && order.status.equals(status)) {
                list.add(0, order);
            }
        }
        return list;
    }

    /** The user's coupons that are neither used nor expired. */
    public List<Coupon> usableCoupons(String userId, long now) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon.userId.equals(userId) && !coupon.used && coupon.expires > now) {
                list.add(coupon);
            }
        }
        return list;
    }

    /** The user's month cards still running. */
    public int activeCards(String userId, long now) {
        int n = 0;
        for (MonthCard card : cards) {
            n += card.userId.equals(userId) && card.end > now ? 1 : 0;
        }
        return n;
    }

    /** The user who has bound a plate, or null. */
    public User ownerOf(String plate) {
        for (User user : users.values()) {
            for (Plate p : user.plates) {
                if (p.number.equals(plate)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** The open stay on a berth, or null. */
    public Order openOrderOn(Berth berth) {
        for (Order order : orders) {
            if (order.berth == berth && "OPEN".equals(order.status)) {
                return order;
            }
        }
        return null;
    }

    public Lot lot(String id) {
        for (Lot lot : lots) {
            if (lot.id.equals(id)) {
                return lot;
            }
        }
        return null;
    }

    public Section section(String id) {
        for (Section section : sections) {
            if (section.id.equals(id)) {
                return section;
            }
        }
        return null;
    }

    public int occupied(Lot lot) {
        int n = 0;
        for (LotOrder order : lotOrders) {
            n += order.lot == lot && "OPEN".equals(order.status) ? 1 : 0;
        }
        return n;
    }

    public int freeBerths(Section section) {
        int free = 0;
        for (Berth berth : berths.values()) {
            free += berth.section == section && openOrderOn(berth) == null ? 1 : 0;
        }
        return free;
    }

    public int berthCount(Section section) {
        int n = 0;
        for (Berth berth : berths.values()) {
            n += berth.section == section ? 1 : 0;
        }
        return n;
    }

    /** A month card of the plate valid on the section at the given time, or null. */
    public MonthCard cardFor(String plate, Section section, long time) {
        for (MonthCard card : cards) {
            if (card.plate.equals(plate) && card.section == section && card.start <= time && time < card.end) {
                return card;
            }
        }
        return null;
    }

    /** Price of a road stay: every started half hour costs the section's rate, double for a big car. */
    public static long roadPrice(Section section, String vehicleType, long minutes) {
        long halves = (minutes + 29) / 30;
        return halves * section.halfHour * ("2".equals(vehicleType) ? 2 : 1);
    }

    /** What an open stay owes now beyond what was prepaid (stays under a month card cost nothing). */
    public long dueNow(Order order, long now) {
        if (cardFor(order.plate, order.berth.section, order.inTime) != null) {
            return 0;
        }
        long minutes = Math.max(1, (now - order.inTime) / MINUTE);
        return Math.max(0, roadPrice(order.berth.section, order.vehicleType, minutes) - order.paid);
    }

    /** Fee of a lot stay: the first 15 minutes are free, then every started half hour. */
    public static long lotPrice(LotOrder order, long now) {
        long minutes = (now - order.inTime) / MINUTE;
        return minutes <= 15 ? 0 : (minutes + 29) / 30 * order.lot.halfHour;
    }

    public static String money(long cents) {
        return new BigDecimal(cents).movePointLeft(2).setScale(2).toPlainString();
    }

    /** Cents of a yuan amount such as "3.5"; -1 when it is not an amount. */
    public static long cents(String amount) {
        try {
            return new BigDecimal(amount.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** "1小时20分钟" for 80 minutes. */
    public static String duration(long minutes) {
        return minutes >= 60 ? (minutes / 60) + "小时" + (minutes % 60) + "分钟" : minutes + "分钟";
    }

    /** Distance in metres between two points. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** The HTML of a page the answers link to (protocols and articles), or null. */
    public String page(String name) {
        String text = protocols.get(name);
        for (List<Article> list : java.util.Arrays.asList(articles, news, acts)) {
            for (Article article : list) {
                if (article.id.equals(name)) {
                    text = "<h3>" + article.title + "</h3><p>" + article.text + "</p>";
                }
            }
        }
        return text == null ? null : "<html><head><meta charset=\"utf-8\"></head><body>" + text + "</body></html>";
    }

    private User addUser(String tel, String pwd, String nickname, long balance) {
        User user = new User();
        user.id = nextId("");
        user.tel = tel;
        user.pwd = pwd;
        user.nickname = nickname;
        user.balance = balance;
        users.put(user.id, user);
        return user;
    }

    private Plate addPlate(User user, String number, int type, long time) {
        Plate plate = new Plate();
        plate.number = number;
        plate.type = type;
        plate.bindTime = time;
        plate.verified = true;
        user.plates.add(plate);
        return plate;
    }

    private Section addSection(String name, String address, double lat, double lng, long halfHour, String firstCode) {
        Section section = new Section();
        section.id = nextId("S");
        section.name = name;
        section.address = address;
        section.lat = lat;
        section.lng = lng;
        section.halfHour = halfHour;
        sections.add(section);
        int code = Integer.parseInt(firstCode);
        for (int i = 0; i < 10; i++) {
            Berth berth = new Berth();
            berth.code = String.valueOf(code + i);
            berth.section = section;
            berths.put(berth.code, berth);
        }
        return section;
    }

    private Lot addLot(String name, String address, double lat, double lng, int total, long halfHour) {
        Lot lot = new Lot();
        lot.id = nextId("L");
        lot.name = name;
        lot.address = address;
        lot.lat = lat;
        lot.lng = lng;
        lot.total = total;
        lot.halfHour = halfHour;
        lot.image = lot.id + ".png";
        lot.rule = "首15分钟免费，之后每30分钟" + money(halfHour) + "元";
        lots.add(lot);
        return lot;
    }

    private Order addOrder(User user, Berth berth, String plate, long in, long out, long paid, String status) {
        Order order = new Order();
        order.id = nextId("R");
        order.userId = user.id;
        order.berth = berth;
        order.plate = plate;
        order.inTime = in;
        order.outTime = out;
        order.paid = paid;
        order.status = status;
        if (out > 0) {
            long fee = roadPrice(berth.section, "1", (out - in) / MINUTE);
            order.due = Math.max(0, fee - paid);
            order.payTime = "DONE".equals(status) ? out : 0;
        }
        orders.add(order);
        return order;
    }

    private Article addArticle(List<Article> list, String title, String source, String text, long time) {
        Article article = new Article();
        article.id = nextId("A");
        article.title = title;
        article.source = source;
        article.image = article.id + ".png";
        article.text = text;
        article.time = time;
        list.add(article);
        return article;
    }

    private void seed(long now) {
        User demo = addUser("13800000000", DEMO_PASSWORD, "演示用户", 5000);
        demo.integral = 120;
        addPlate(demo, "苏C12345", 0, now - 30 * DAY);
        User other = addUser("13900000000", DEMO_PASSWORD, "车主", 2000);
        addPlate(other, "苏C88888", 1, now - 60 * DAY);
        vehicles.put("苏C12345", new String[]{"LSVAM4187C2184847", "EA3126"});
        vehicles.put("苏C88888", new String[]{"LFV2A21K6D3051234", "CK8871"});

        Section huaihai = addSection("淮海东路", "徐州市鼓楼区淮海东路", 34.2650, 117.1920, 100, "320101");
        huaihai.discounts.add("新能源车首小时免费");
        Section pengcheng = addSection("彭城路", "徐州市鼓楼区彭城路", 34.2620, 117.1870, 150, "320201");
        pengcheng.discounts.add("晚间20点后半价");
        addLot("彭城广场停车场", "徐州市鼓楼区彭城广场地下一层", 34.2640, 117.1880, 200, 200);
        addLot("金鹰停车场", "徐州市泉山区中山北路金鹰国际", 34.2600, 117.1900, 150, 250);
        Lot lot = addLot("云龙湖停车场", "徐州市泉山区湖东路", 34.2420, 117.1770, 80, 100);
        lot.sourceType = "4";

        addOrder(demo, berths.get("320103"), "苏C12345", now - 3 * DAY - 100 * MINUTE, now - 3 * DAY, 0, "ARREAR");
        addOrder(demo, berths.get("320202"), "苏C12345", now - 10 * DAY - 60 * MINUTE, now - 10 * DAY, 400, "DONE");
        // registered by an attendant's handheld, to be paid on leaving
        addOrder(other, berths.get("320105"), "苏C88888", now - 40 * MINUTE, 0, 0, "OPEN").applyWay = "6";
        Payment past = new Payment();
        past.id = nextId("P");
        past.userId = demo.id;
        past.kind = "order";
        past.targetId = orders.get(1).id;
        past.title = "停车缴费";
        past.amount = 400;
        past.payType = "1";
        past.time = now - 10 * DAY;
        past.paid = true;
        payments.add(past);

        LotOrder parked = new LotOrder();
        parked.id = nextId("G");
        parked.userId = demo.id;
        parked.lot = lots.get(0);
        parked.plate = "苏C12345";
        parked.inTime = now - 75 * MINUTE;
        lotOrders.add(parked);

        MonthCard card = new MonthCard();
        card.id = nextId("M");
        card.userId = demo.id;
        card.plate = "苏C12345";
        card.section = pengcheng;
        card.start = now - 10 * DAY;
        card.end = now + 20 * DAY;
        card.price = 15000;
        cards.add(card);

        Coupon coupon = new Coupon();
        coupon.no = nextId("C");
        coupon.userId = demo.id;
        coupon.title = "停车抵用券";
        coupon.amount = 200;
        coupon.minFee = 300;
        coupon.expires = now + 30 * DAY;
        coupons.add(coupon);
        ListHandlers.grant(this, demo, "新能源车停车减免", "路内停车首小时免费", now + 30 * DAY);

        ChargeRecord charge = new ChargeRecord();
        charge.id = nextId("E");
        charge.userId = demo.id;
        charge.station = "淮海东路充电站";
        charge.address = huaihai.address;
        charge.pile = "CD0001";
        charge.start = now - 5 * DAY - 90 * MINUTE;
        charge.end = now - 5 * DAY;
        charge.amount = 2350;
        charge.power = "18.6";
        chargeRecords.add(charge);

        addPile("CD0001", huaihai, true, 60, 100, 80, true, 30, 60);
        addPile("CD0002", huaihai, false, 7, 80, 40, true, 50, 50);
        addPile("CD0003", pengcheng, true, 60, 100, 80, false, 0, 0);

        addArticle(articles, "文明停车，从我做起", "徐州停车", "请按泊位线停放车辆，离场前及时缴费。", now - 2 * DAY);
        addArticle(articles, "新能源车停车优惠说明", "徐州停车", "新能源车在淮海东路首小时免费。", now - 5 * DAY);
        addArticle(news, "彭城路泊位施工期间暂停使用3个泊位", "徐州停车", "施工预计持续一周。", now - DAY);
        addArticle(news, "春节期间路内停车免费", "徐州停车", "除夕至初三路内停车免费。", now - 20 * DAY);
        addArticle(acts, "充值满100送10元", "徐州停车", "活动期间钱包充值满100元赠送10元。", now - 3 * DAY);

        Promotion welcome = new Promotion();
        welcome.id = nextId("D");
        welcome.title = "新用户礼包";
        welcome.content = "绑定车牌即可领取停车抵用券";
        welcome.button = "去绑定";
        welcome.kind = "main";
        promotions.add(welcome);
        Promotion share = new Promotion();
        share.id = nextId("D");
        share.title = "分享有礼";
        share.content = "分享给好友，双方各得停车券";
        share.button = "去分享";
        share.kind = "prepay";
        promotions.add(share);

        String[] life = {"洗车", "保养", "加油", "保险", "租车", "充电站", "车位出租", "车检"}; // the app's icons for paravalue 1-8
        for (int i = 0; i < life.length; i++) {
            LifeCategory category = new LifeCategory();
            category.value = i + 1;
            category.name = life[i];
            category.state = i < 6 ? 1 : 2;
            for (int j = 1; j <= 2; j++) {
                Shop shop = new Shop();
                shop.id = nextId("B");
                shop.name = life[i] + "服务点" + j;
                shop.address = (j == 1 ? huaihai : pengcheng).address + j + "号";
                shop.tel = "0516-8" + (1000000 + i * 10 + j);
                shop.lat = 34.26 + 0.002 * i;
                shop.lng = 117.19 - 0.002 * j;
                shop.openTime = "08:00-20:00";
                category.shops.add(shop);
            }
            lifeCategories.add(category);
        }

        protocols.put("scanpayinstruction", "<h3>扫码支付使用说明</h3><p>扫描车位或停车场出口的二维码，确认订单后选择支付方式完成缴费。</p>");
        protocols.put("businessscope", "<h3>业务合作</h3><p>停车场接入、广告与商户合作请联系客服。</p>");
        protocols.put("download", "<h3>下载最新版本</h3><p>请到应用商店更新到 " + appVersion + "。</p>");
        protocols.put("useragreement", "<h3>用户协议</h3><p>使用本应用即表示同意按泊位规则停车并按时缴纳停车费。</p>");
    }
}
