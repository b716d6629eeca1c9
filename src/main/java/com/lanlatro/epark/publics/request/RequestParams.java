/*
 * Builds the common request parameters and image URLs for the app's APIs. Each build method
 * returns a new TreeMap with client type, module, service name and, depending on the variant, user
 * id, token, version and timestamp from one UserInfoStore, and ends in addComId. Callers add their
 * own fields and pass the map to signParams, which adds the appId and hands the map to SignUtils.
 * The image URL builders share a single StringBuilder made on first use.
 */
package com.lanlatro.epark.publics.request;

import android.text.TextUtils;

import com.lanlatro.epark.publics.config.UrlConfig;
import com.lanlatro.epark.util.CityNameUtils;

import java.util.TreeMap;

/**
 * 接口请求的公共参数
 */

public class RequestParams {
    public static final String METHOD_KEY = "method";
    public static final String SERVICE_KEY = "service";
    public static final int REQUEST_CODE_FIRST = 0x100001;
    public static final int REQUEST_CODE_SECOND = 0x100011;

    private static final String CLIENT_TYPE_KEY = "ClientType";
    private static final String MODULE_KEY = "module";
    private static final String COMID_KEY = "comid";

    private static final String CLIENT_TYPE_ANDROID = "android";

    private static com.synedex.ecarnetwork.storage.UserInfoStore userInfo;
    public static String urlPrefix = "";

    private static StringBuilder urlBuilder;

    static {
        // The store is fetched once, when the class is first loaded, from ApiClient's context;
        // every build method reads that same instance.
        userInfo = com.synedex.ecarnetwork.storage.UserInfoStore.getInstance(com.synedex.ecarnetwork.http.client.ApiClient.getInstance().context);
    }

    /**
     * std接口的header
     */
    public static TreeMap<String, String> buildStdParams() {
        // TreeMap keeps its keys sorted, so the entries iterate in the same order whatever order
        // the puts happen in.
        TreeMap<String, String> headParams = new TreeMap<>();

        headParams.put(CLIENT_TYPE_KEY, CLIENT_TYPE_ANDROID);
        // User fields are added only when there is a user id; with none the map holds just
        // ClientType, comid, module and service.
        if (userInfo.getUserId() != null) {
            headParams.put("u", userInfo.getUserId());
            headParams.put("t", userInfo.getToken());
            headParams.put("ts", userInfo.getTimestamp());
        }
        headParams.put(MODULE_KEY, "app");
        headParams.put(SERVICE_KEY, "Std");

        return addComId(headParams);
    }

    public static TreeMap<String, String> buildStdParamsWithVersion() {
        TreeMap<String, String> headParams = new TreeMap<>();

        headParams.put(CLIENT_TYPE_KEY, CLIENT_TYPE_ANDROID);
        // Put without a null check, so u, v and ts may be stored with null values; TreeMap accepts
        // null values.
        headParams.put("u", userInfo.getUserId());
        headParams.put("v", userInfo.getVersion());
        headParams.put("ts", userInfo.getTimestamp());
        headParams.put(MODULE_KEY, "app");
        headParams.put(SERVICE_KEY, "Std");

        return addComId(headParams);
    }

    public static TreeMap<String, String> buildStdParamsWithTs() {
        TreeMap<String, String> headParams = new TreeMap<>();

        headParams.put(MODULE_KEY, "app");
        headParams.put(SERVICE_KEY, "Std");
        headParams.put(CLIENT_TYPE_KEY, CLIENT_TYPE_ANDROID);
        headParams.put("u", userInfo.getUserId());
        headParams.put("v", userInfo.getVersion());
        headParams.put("ts", userInfo.getTimestamp());
        if (!TextUtils.isEmpty(userInfo.getTimestamp())) {
            headParams.put("ts", userInfo.getTimestamp());
        }

        return addComId(headParams);
    }

    /**
     * trinity接口对应的header
     */
    public static TreeMap<String, String> buildTrinityParams() {
        TreeMap<String, String> headParams = new TreeMap<>();

        headParams.put(CLIENT_TYPE_KEY, CLIENT_TYPE_ANDROID);
        if (userInfo.getUserId() != null) {
            headParams.put("u", userInfo.getUserId());
            headParams.put("t", userInfo.getToken());
            headParams.put("ts", userInfo.getTimestamp());
        }
        headParams.put(MODULE_KEY, "app");
        headParams.put(SERVICE_KEY, "Trinity");

        return addComId(headParams);
    }

    public static TreeMap<String, String> buildTrinityParamsWithVersion() {
        TreeMap<String, String> headParams = new TreeMap<>();

        headParams.put(CLIENT_TYPE_KEY, CLIENT_TYPE_ANDROID);
        headParams.put("u", userInfo.getUserId());
        headParams.put("v", userInfo.getVersion());
        headParams.put("ts", userInfo.getTimestamp());
        headParams.put(MODULE_KEY, "app");
        headParams.put(SERVICE_KEY, "Trinity");

        return addComId(headParams);
    }

    public static TreeMap<String, String> buildTrinityParamsWithTs() {
        TreeMap<String, String> headParams = new TreeMap<>();

        headParams.put(MODULE_KEY, "app");
        headParams.put(SERVICE_KEY, "Trinity");
        headParams.put(CLIENT_TYPE_KEY, CLIENT_TYPE_ANDROID);
        // Only the timestamp is conditional here; this variant carries no user id, token or
        // version.
        if (!TextUtils.isEmpty(userInfo.getTimestamp())) {
            headParams.put("ts", userInfo.getTimestamp());
        }

        return addComId(headParams);
    }

    /**
     * Writes into the same map and returns it, replacing any comid already there.
     */
    public static TreeMap<String, String> addComId(TreeMap<String, String> headParams) {
        headParams.put(COMID_KEY, "200000030");
        return headParams;
    }

    /**
     * note :此处是自定义处理字段null的异常情况
     */
    public static String nullToEmpty(String str) {
        // Both null and "" give ""; any other string comes back as is.
        if(TextUtils.isEmpty(str)){
            return "";
        }
        return str;
    }

    public static TreeMap<String, String> addComId(TreeMap<String, String> headParams, String comid) {
        headParams.put(COMID_KEY, getComId(comid));
        return headParams;
    }

    /**
     * 获取对应的comid
     */
    public static String getComId(String comid) {
        return "200000030";
    }

    /**
     * Adds appId to the caller's map, decoded from the coded string by the codec, then returns
     * what SignUtils.sign produces from the whole map, so every field must be in place before this
     * call.
     */
    public static TreeMap<String, String> signParams(TreeMap<String, String> headParams) {
        String appId = "110100 110011 110010 110100 110100 110101 110101 110100 110101";
        headParams.put("appId", com.synedex.codec.CodecManager.getInstance(false).getCodec().decode(appId));
        return com.synedex.ecarnetwork.util.sign.SignUtils.sign(headParams);
    }

    /**
     * Same appId step; isUpload is passed through to SignUtils.sign alongside fixed true flags.
     */
    public static TreeMap<String, String> signParams(TreeMap<String, String> headParams, boolean isUpload) {
        String appId = "110100 110011 110010 110100 110100 110101 110101 110100 110101";
        headParams.put("appId", com.synedex.codec.CodecManager.getInstance(false).getCodec().decode(appId));
        return com.synedex.ecarnetwork.util.sign.SignUtils.sign(headParams, true, isUpload, true);
    }

    /**
     * Created on first use and then shared by all three URL builders.
     */
    private static StringBuilder getUrlBuilder() {
        if (urlBuilder == null) {
            synchronized (RequestParams.class) {
                urlBuilder = new StringBuilder();
            }
        }
        return urlBuilder;
    }

    public static String buildParkingLotImageUrl(String url, String file, String w, String h) {
        if (TextUtils.isEmpty(url))
            url = UrlConfig.imageUrl;
        else
            url += "?";
        return CityNameUtils.join(getUrlBuilder(), url,
                MODULE_KEY, "=sys",
                "&",
                SERVICE_KEY, "=File",
                "&",
                METHOD_KEY, "=view",
                "&",
                "type", "=ParkingLot",
                "&",
                "fileName=", file,
                "&w=", w,
                "&h=", h);
    }

    public static String buildConsultImageUrl(String file) {

        if (file.toLowerCase().contains("http://")
                || file.toLowerCase().contains("https://")) {
            return file;
        } else {
            return CityNameUtils.join(getUrlBuilder(), UrlConfig.imageUrl,
                    MODULE_KEY, "=sys",
                    "&",
                    SERVICE_KEY, "=File",
                    "&",
                    METHOD_KEY, "=view",
                    "&",
                    "type", "=ConsultImg",
                    "&",
                    "fileName=", file);
        }
    }

    /**
     * The file name is the current user id plus ".png", and the same id is sent again as u.
     */
    public static String buildPngAppUrl() {
        return CityNameUtils.join(getUrlBuilder(), UrlConfig.imageUrl,
                MODULE_KEY, "=sys",
                "&",
                SERVICE_KEY, "=File",
                "&",
                METHOD_KEY, "=view",
                "&",
                "type", "=png_app",
                "&",
                "fileName=", userInfo.getUserId() + ".png", "&", "u=", userInfo.getUserId());
    }

}
