// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (UserHandlers).
package backend;

import static backend.BackendServer.CODE_REFUSED;
import static backend.BackendServer.fields;

import backend.BackendServer.Refusal;
import backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Accounts and sessions of the backend stand-in (see {@link BackendServer}): login, SMS code,
 * registration, password change and reset, user info, nickname, auto-pay and avatar.
 */
final class UserHandlers {

    private static final Random RANDOM = new Random();

    private UserHandlers() {
    }

    static void register(BackendServer server) {
        server.register("login", UserHandlers::login);
        server.register("sendSmsCode", UserHandlers::sendSmsCode);
        server.register("register", UserHandlers::registerUser);
        server.register("modifyPassword", UserHandlers::modifyPassword);
        server.register("resetPassword", UserHandlers::resetPassword);
        server.register("queryUserInfo", UserHandlers::queryUserInfo);
        server.register("modifyNickname", UserHandlers::modifyNickname);
        server.register("setAutoPay", UserHandlers::setAutoPay);
        server.register("uploadAvatar", UserHandlers::uploadAvatar);
    }

    /** ResLoginInfo: account summary, member id and the new token. */
    static Map<String, Object> login(Request r) {
        State.User user = r.state.userByTel(r.need("tel"));
        if (user == null) {
            throw new Refusal(CODE_REFUSED, "该手机号尚未注册");
        }
        if (!user.pwd.equals(r.need("pwd"))) {
            throw new Refusal(CODE_REFUSED, "密码错误");
        }
        Map<String, Object> f = summary(r.state, user);
        f.put("mebId", user.id);
        f.put("token", newSession(r.state, user));
        f.put("msg", "登录成功");
        return f;
    }

    /** GetSecurityCodeModel; the code itself goes by "SMS" (printed by the stand-in). */
    static Map<String, Object> sendSmsCode(Request r) {
        String tel = phone(r);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.state.smsCodes.put(tel, code);
        System.out.println("[backend] SMS code for " + tel + ": " + code);
        return fields("comid", "200000030", "securitycodeid", r.state.nextId("V"), "msg", "验证码已发送");
    }

    /** RegiestEntity: the new account, logged in. */
    static Map<String, Object> registerUser(Request r) {
        String tel = phone(r);
        if (r.state.userByTel(tel) != null) {
            throw new Refusal(CODE_REFUSED, "该手机号已注册");
        }
        checkCode(r, tel);
        State.User user = new State.User();
        user.id = r.state.nextId("");
        user.tel = tel;
        user.pwd = r.need("pwd");
        user.nickname = "用户" + tel.substring(7);
        r.state.users.put(user.id, user);
        Map<String, Object> f = summary(r.state, user);
        f.remove("mebId");
        f.put("mebid", user.id);
        f.put("giftcash", "0.00");
        f.put("giftcoupons", "0");
        f.put("token", newSession(r.state, user));
        f.put("msg", "注册成功");
        return f;
    }

    static Map<String, Object> modifyPassword(Request r) {
        State.User user = r.user();
        if (!user.tel.equals(r.need("tel"))) {
            throw new Refusal(CODE_REFUSED, "手机号与登录账号不一致");
        }
        if (!user.pwd.equals(r.need("oldpwd"))) {
            throw new Refusal(CODE_REFUSED, "原密码错误");
        }
        user.pwd = r.need("newpwd");
        return fields("msg", "密码修改成功");
    }

    static Map<String, Object> resetPassword(Request r) {
        String tel = phone(r);
        State.User user = r.state.userByTel(tel);
        if (user == null) {
            throw new Refusal(CODE_REFUSED, "该手机号尚未注册");
        }
        checkCode(r, tel);
        user.pwd = r.need("newpwd");
        return fields("msg", "密码重置成功");
    }

    /** UserModel. */
    static Map<String, Object> queryUserInfo(Request r) {
        State.User user = r.user();
        State s = r.state;
        long now = System.currentTimeMillis();
        List<State.Order> open = s.ordersOf(user.id, "OPEN");
        List<State.Order> arrears = s.ordersOf(user.id, "ARREAR");
        List<State.Coupon> coupons = s.usableCoupons(user.id, now);
        long owed = 0;
        for (State.Order order : arrears) {
            owed += order.due;
        }
        long couponSum = 0;
        for (State.Coupon coupon : coupons) {
            couponSum += coupon.amount;
        }
        return fields("isautopay", user.autoPay,
                "isbind", user.plates.isEmpty() ? 0 : 1,
                "berthcode", open.isEmpty() ? "" : open.get(0).berth.code,
                "nickname", user.nickname,
                "tel", user.tel,
                "monCardAmount", s.activeCards(user.id, now),
                "bindcount", user.plates.size(),
                "msgcount", 0,
                "ifpark", open.isEmpty() ? 0 : 1,
                "totalcount", s.ordersOf(user.id, "DONE").size() + arrears.size(),
                "count", open.size(),
                "mebid", user.id,
                "discountNum", ListHandlers.discounts(s, user.id, now).size(),
                "comid", "200000030",
                "ifhasarr", arrears.isEmpty() ? 0 : 1,
                "balance", user.balance / 100.0,
                "carNum", plateNumbers(user),
                "couponAmount", State.money(couponSum),
                "integral", String.valueOf(user.integral),
                "giftamount", "0.00",
                "openactivity", "0",
                "couponCount", String.valueOf(coupons.size()),
                "totalpay", State.money(owed));
    }

    static Map<String, Object> modifyNickname(Request r) {
        State.User user = r.user();
        String nickname = r.need("nickname");
        if (nickname.length() > 16) {
            throw new Refusal(CODE_REFUSED, "昵称不能超过16个字");
        }
        user.nickname = nickname;
        return fields("msg", "昵称修改成功");
    }

    /** ResAutoPay: isautopay 1 on, 2 off. */
    static Map<String, Object> setAutoPay(Request r) {
        State.User user = r.user();
        int state = r.getInt("isautopay", 0);
        if (state != 1 && state != 2) {
            throw new Refusal(CODE_REFUSED, "参数错误");
        }
        user.autoPay = state;
        return fields("isautopay", state, "msg", state == 1 ? "已开启自动支付" : "已关闭自动支付");
    }

    /** Keeps the uploaded picture as the user's png_app image. */
    static Map<String, Object> uploadAvatar(Request r) {
        State.User user = r.user();
        if (r.upload == null || r.upload.length == 0) {
            throw new Refusal(CODE_REFUSED, "未收到图片");
        }
        r.state.avatars.put(user.id, r.upload);
        return fields("msg", "上传成功");
    }

    private static Map<String, Object> summary(State s, State.User user) {
        long now = System.currentTimeMillis();
        return fields("balance", State.money(user.balance),
                "couponAmount", s.usableCoupons(user.id, now).size(),
                "mebId", user.id,
                "monCardAmount", s.activeCards(user.id, now),
                "msgcount", 0,
                "nickname", user.nickname,
                "userPhoneNum", user.tel,
                "carNum", plateNumbers(user));
    }

    static List<String> plateNumbers(State.User user) {
        List<String> numbers = new ArrayList<>();
        for (State.Plate plate : user.plates) {
            numbers.add(plate.number);
        }
        return numbers;
    }

    private static String newSession(State s, State.User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, user.id);
        return token;
    }

    private static String phone(Request r) {
        String tel = r.need("tel");
        if (!tel.matches("1\\d{10}")) {
            throw new Refusal(CODE_REFUSED, "请输入正确的手机号码");
        }
        return tel;
    }

    private static void checkCode(Request r, String tel) {
        String code = r.state.smsCodes.get(tel);
        if (code == null || !code.equals(r.need("code"))) {
            throw new Refusal(CODE_REFUSED, "验证码错误");
        }
        r.state.smsCodes.remove(tel);
    }
}
