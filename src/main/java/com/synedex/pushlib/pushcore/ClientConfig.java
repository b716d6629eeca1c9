/*
 * Keeps the push client's server address and login data in memory and in a private preferences
 * file. One shared instance is built from the first context passed to build. Each setter updates
 * its field and persists it at once, and each getter reloads from the preferences whenever its
 * field is still empty or zero, so values saved in an earlier process are picked up on first read.
 * The setters return the instance so calls can be chained.
 */
package com.synedex.pushlib.pushcore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消息推送客户端配置,保存在本地SharedPreferences中
 */


public class ClientConfig {

    /**
     * Shared instance; once it is set, build ignores the context argument.
     */
    private static ClientConfig instance = null;

    private Context mAppContext;

    private static final String spEcarPushHost = "spEcarPushHost";
    private static final String spEcarPushPort = "spEcarPushPort";
    private static final String spEcarPushUserName = "spEcarPushUserName";
    private static final String spEcarPushUserPwd = "spEcarPushUserPwd";
    private static final String spEcarPushSysName = "spEcarPushSysName";
    private static final String spEcarPushLoginName = "spEcarPushLoginName";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private  String serverHost;
    private  int serverPort;
    private  String clientVersion = "v1.0";
    private  String userName;
    private  String userPassword;
    private  String sysName;
    private  String userLoginName;

    /**
     * Kept in memory only, like clientVersion; neither value is written to the preferences.
     */
    private  Boolean enableDebug = false;



    public ClientConfig(Context appContext) {
        this.mAppContext=appContext;
        sp = appContext.getSharedPreferences("ecarpushsp", Context.MODE_PRIVATE);
        editor = sp.edit();
    }


    /**
     * The check is repeated inside the class lock so a thread that waited on the lock reuses the
     * instance built by the thread before it.
     */
    public static ClientConfig build(Context appContext) {
        if (instance == null) {
            synchronized (ClientConfig.class) {
                if (instance == null) {
                    instance = new ClientConfig(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * 设置保存本地数据
     */
    private void saveSp(String k, Object v) {
        // Only Integer, String, Boolean and Long are stored. Any other type, and a null value,
        // matches no branch, so nothing is written for that key and the getter later reloads the
        // earlier saved value.
        if (v instanceof Integer) {
            editor.putInt(k, ((Integer) v).intValue()).commit();
        } else if (v instanceof String) {
            editor.putString(k, (String) v).commit();
        } else if (v instanceof Boolean) {
            editor.putBoolean(k, (Boolean) v).commit();
        } else if (v instanceof Long) {
            editor.putLong(k, (Long) v).commit();
        }
        editor.commit();
    }


    public String getServerHost() {
        // A null or empty field falls back to the stored string, which is also empty when nothing
        // was ever saved.
        if (serverHost==null||serverHost.length()<1){
            serverHost=sp.getString(spEcarPushHost, "");
        }
        return serverHost;
    }

    public ClientConfig setServerHost(String serverHost) {
        // The field is set before saving, so the next get returns it without a preferences read
        // unless it is empty.
        this.serverHost = serverHost;
        saveSp(spEcarPushHost, serverHost);
        return this;
    }

    public int getServerPort() {
        // Zero counts as unset, so the stored port is read instead. 7000 is returned only when no
        // port was ever saved; a saved 0 comes back as 0.
        if (serverPort==0){
            serverPort = sp.getInt(spEcarPushPort, 7000);
        }
        return serverPort;
    }

    public ClientConfig setServerPort(int serverPort) {
        this.serverPort = serverPort;
        saveSp(spEcarPushPort, serverPort);
        return this;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getUserName() {
        if (userName==null||userName.length()<1){
            userName = sp.getString(spEcarPushUserName, "");
        }
        return userName;
    }

    public ClientConfig setUserName(String userName) {
        this.userName = userName;
        saveSp(spEcarPushUserName, userName);
        return this;
    }

    public String getUserPassword() {
        // Follows the same lazy-load rule as the other string getters, defaulting to an empty
        // password.
        if (userPassword==null||userPassword.length()<1){
            userPassword= sp.getString(spEcarPushUserPwd, "");
        }
        return userPassword;
    }

    public ClientConfig setUserPassword(String userPassword) {
        this.userPassword = userPassword;
        saveSp(spEcarPushUserPwd, userPassword);
        return this;
    }

    public Boolean getEnableDebug() {
        return enableDebug;
    }

    public ClientConfig setEnableDebug(Boolean enableDebug) {
        this.enableDebug = enableDebug;
        return this;
    }

    public String getSysName() {
        if (sysName==null||sysName.length()<1){
            sysName= sp.getString(spEcarPushSysName, "");
        }
        return sysName;
    }

    public ClientConfig setSysName(String sysName) {
        this.sysName = sysName;
        saveSp(spEcarPushSysName, sysName);
        return this;
    }

    public String getUserLoginName() {
        if (userLoginName==null||userLoginName.length()<1){
            userLoginName=sp.getString(spEcarPushLoginName, "");
        }
        return userLoginName;
    }

    public ClientConfig setUserLoginName(String loginName) {
        this.userLoginName = loginName;
        saveSp(spEcarPushLoginName, loginName);
        return this;
    }
}
