package com.lanlatro.epark.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanlatro.epark.configure.ConfigureManager;
import com.synedex.ecarnetwork.http.client.ApiClient;
import com.synedex.ecarnetwork.storage.UserInfoStore;

/**
 * The signed-in user's data and the app's session values, kept in SharedPreferences. Logged in
 * means UserInfoStore holds a user id. Values the code reads under more than one name are stored
 * under one key.
 */
public class UserSession {

    private static final String PREFS_NAME = "user_session";

    private static final String KEY_PHONE = "phone";
    private static final String KEY_ENCODED_PASSWORD = "encoded_password";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_INTEGRAL = "integral";
    private static final String KEY_COUPON_COUNT = "coupon_count";
    private static final String KEY_DISCOUNT_COUNT = "discount_count";
    private static final String KEY_BERTH_CODE = "berth_code";
    private static final String KEY_OPEN_ACTIVITY = "open_activity";
    private static final String KEY_AVATAR_VERSION = "avatar_version";
    private static final String KEY_PAY_WAY_FLAG = "pay_way_flag";
    private static final String KEY_PAY_TYPE = "pay_type";
    private static final String KEY_VEHICLE_TYPE = "vehicle_type";
    private static final String KEY_PARKING_FLAG = "parking_flag";
    private static final String KEY_SHOW_GUIDE = "show_guide";
    private static final String KEY_SPLASH_DELAY_SKIPPED = "splash_delay_skipped";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    /** The user's own values, dropped at logout; the saved phone and password stay for the login form. */
    private static final String[] USER_KEYS = {KEY_NICKNAME, KEY_BALANCE, KEY_INTEGRAL, KEY_COUPON_COUNT,
            KEY_DISCOUNT_COUNT, KEY_BERTH_CODE, KEY_OPEN_ACTIVITY, KEY_AVATAR_VERSION};

    /** Balance of a user whose balance is not loaded yet. */
    private static final String NO_BALANCE = "0.00";

    /** Coordinate stored while there is no location fix. */
    private static final String NO_LOCATION = String.valueOf(Double.MIN_VALUE);

    private static UserSession instance;

    private final Context context;
    private final SharedPreferences prefs;

    private UserSession(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create one instance. ApiClient must already hold
     * its context before the first call.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession(ApiClient.getInstance().context);
        }
        return instance;
    }

    private String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    private void put(String key, String value) {
        // apply() writes to disk later; reads through prefs see the value at once.
        prefs.edit().putString(key, value).apply();
    }

    /*________________________ login ___________________________*/

    public boolean isLogin() {
        // Login state comes only from UserInfoStore. A saved phone or password here does not count
        // as logged in.
        return UserInfoStore.getInstance(context).getUserId() != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * Logging out (true) forgets the credentials and the user's values.
     */
    public void setLoggedOut(boolean loggedOut) {
        // setLoggedOut(false) does nothing; it never logs a user in.
        if (loggedOut) {
            UserInfoStore.getInstance(context).clear();
            SharedPreferences.Editor editor = prefs.edit();
            // Only USER_KEYS are removed. The phone, password, account, pay choices, location and
            // guide flag survive logout.
            for (String key : USER_KEYS) {
                editor.remove(key);
            }
            editor.apply();
        }
    }

    public void setExitFlag(boolean exit) {
        setLoggedOut(exit);
    }

    /**
     * Keeps what the login form fills in next time.
     *
     * @param account the account name when it is not the phone; empty for a phone login
     */
    public void saveLoginInfo(String phone, String encodedPassword, String account) {
        // One editor, so the three login values are written together.
        prefs.edit()
                .putString(KEY_PHONE, phone)
                .putString(KEY_ENCODED_PASSWORD, encodedPassword)
                .putString(KEY_ACCOUNT, account)
                .apply();
    }

    /**
     * Never null; "" when no phone is saved.
     */
    public String getPhone() {
        return get(KEY_PHONE, "");
    }

    public String getUserPhone() {
        return getPhone();
    }

    public void setUserPhoneNum(String phone) {
        put(KEY_PHONE, phone);
    }

    public void setTel(String phone) {
        setUserPhoneNum(phone);
    }

    /**
     * The phone with its middle digits hidden, e.g. 138****5678; shorter values are returned as
     * they are.
     */
    public String getMaskedPhone() {
        String phone = getPhone();
        // Values shorter than 11 characters are returned unmasked.
        if (phone.length() < 11) {
            return phone;
        }
        // 13812345678 becomes 138****5678. A longer value keeps only its first 3 and last 4
        // characters, so "+8613812345678" becomes "+86****5678".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Never null; "" when no password is saved.
     */
    public String getEncodedPassword() {
        return get(KEY_ENCODED_PASSWORD, "");
    }

    /**
     * The saved account name, or the phone when there is none.
     */
    public String getAccount() {
        String account = get(KEY_ACCOUNT, null);
        // An empty account counts as none, so a phone login, saved with "", returns the phone.
        return TextUtils.isEmpty(account) ? getPhone() : account;
    }

    /**
     * The alias push messages are bound to: the user's phone.
     */
    public String getPushAlias() {
        return getPhone();
    }

    /*________________________ user ___________________________*/

    public String getNickname() {
        return get(KEY_NICKNAME, null);
    }

    public String getUserName() {
        return getNickname();
    }

    public void setNickname(String nickname) {
        put(KEY_NICKNAME, nickname);
    }

    /**
     * A decimal number, "0.00" until the balance is loaded.
     */
    public String getBalance() {
        // Gives "0.00", never null, until a balance is saved.
        return get(KEY_BALANCE, NO_BALANCE);
    }

    public void setBalance(String balance) {
        put(KEY_BALANCE, balance);
    }

    public String getIntegral() {
        return get(KEY_INTEGRAL, null);
    }

    public void setIntegral(String integral) {
        put(KEY_INTEGRAL, integral);
    }

    public String getCouponCount() {
        return get(KEY_COUPON_COUNT, null);
    }

    public void setCouponCount(String couponCount) {
        put(KEY_COUPON_COUNT, couponCount);
    }

    public String getDiscountCount() {
        return get(KEY_DISCOUNT_COUNT, null);
    }

    public void setDiscountNum(String discountNum) {
        put(KEY_DISCOUNT_COUNT, discountNum);
    }

    public void setBerthCode(String berthCode) {
        put(KEY_BERTH_CODE, berthCode);
    }

    public void setOpenActivity(String openActivity) {
        put(KEY_OPEN_ACTIVITY, openActivity);
    }

    /**
     * Changes when the user's avatar changes; added to the avatar URL so a new one is loaded.
     */
    public String getAvatarVersion() {
        return get(KEY_AVATAR_VERSION, "");
    }

    /**
     * Another name for the avatar version; setNowTime writes the same key.
     */
    public String getNowTime() {
        return getAvatarVersion();
    }

    public void setNowTime(String nowTime) {
        put(KEY_AVATAR_VERSION, nowTime);
    }

    /**
     * Coupons are on when the mine configuration shows the coupon entry.
     */
    public boolean isCouponEnabled() {
        // Not stored here; read each time from the configuration.
        return ConfigureManager.getSupport().isCouponShown();
    }

    /*________________________ payment ___________________________*/

    /**
     * The flag of the pay channel chosen last (ITEM_PAY_*), null before the first choice.
     */
    public String getPayWayFlag() {
        return get(KEY_PAY_WAY_FLAG, null);
    }

    public void setLastPayKey(String payKey) {
        put(KEY_PAY_WAY_FLAG, payKey);
    }

    public void savePayType(String payType) {
        put(KEY_PAY_TYPE, payType);
    }

    public void saveVehicleType(String vehicleType) {
        put(KEY_VEHICLE_TYPE, vehicleType);
    }

    public void setVehicleType(String vehicleType) {
        saveVehicleType(vehicleType);
    }

    public void setParkingFlag(String parkingFlag) {
        put(KEY_PARKING_FLAG, parkingFlag);
    }

    /*________________________ app ___________________________*/

    /**
     * True until the guide has been shown once.
     */
    public boolean isShowGuide() {
        // Defaults to true, so the guide shows until setShowGuide(false) is saved.
        return prefs.getBoolean(KEY_SHOW_GUIDE, true);
    }

    public void setShowGuide(boolean showGuide) {
        prefs.edit().putBoolean(KEY_SHOW_GUIDE, showGuide).apply();
    }

    public boolean isSplashDelaySkipped() {
        return prefs.getBoolean(KEY_SPLASH_DELAY_SKIPPED, false);
    }

    /**
     * {latitude, longitude} of the last location fix; both are Double.MIN_VALUE without one.
     */
    public String[] getLocation() {
        // Double.MIN_VALUE is the smallest positive double, so "no fix" reads as the string
        // "4.9E-324", not as zero or a negative number.
        return new String[]{get(KEY_LATITUDE, NO_LOCATION), get(KEY_LONGITUDE, NO_LOCATION)};
    }

    public void setLocation(double latitude, double longitude) {
        // Both coordinates are stored as strings through String.valueOf, in one write.
        prefs.edit()
                .putString(KEY_LATITUDE, String.valueOf(latitude))
                .putString(KEY_LONGITUDE, String.valueOf(longitude))
                .apply();
    }
}
