/*
 * Static front door of the push library. init and startPush launch the push service, and the
 * binding, sending and read-state calls are forwarded to the single shared client, which packs
 * them into frames on its connection. The action and extra constants name the broadcasts through
 * which the client reports received messages and status codes back to the app.
 */
package com.synedex.pushlib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.synedex.pushlib.pushcore.ClientConfig;
import com.synedex.pushlib.pushcore.EcarPushClient;
import com.synedex.pushlib.pushcore.EcarPushService;

/**
 * push 库的功能接口
 */

public class EcarPushInterface {

    /**
     * These extra keys and actions are what the app's receivers read. The cmdtype extra carries
     * either the server's command number or a local status code such as 153 or 156.
     */
    public static final String EXTRA_PUSH_MESSAGE_CMDTYPE = "push_message_cmdtype";
    public static final String EXTRA_PUSH_MESSAGE_CONTENT = "push_message_content";
    public static final String ACTION_MESSAGE_RECEIVED = "com.ecarpush.MESSAGE_RECEIVED";
    public static final String ACTION_MESSAGE_ACK = "com.ecarpush.MESSAGE_ACK";

    /**
     * 初始化库，配置信息为空时，不启动服务
     */
    public static void init(Context appContext) {
        Log.e("qob", "EcarPushInterface init");
        if (appContext != null) {
            ClientConfig clientConfig = ClientConfig.build(appContext);
            if (clientConfig != null) {
                String host = clientConfig.getServerHost();
                String user = clientConfig.getUserName();
                // Both the host and the user name must already be stored. With either one empty
                // the service is not started, for example after stopPush has cleared the user
                // name.
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(user)) {
                    startPush(appContext);
                }
            }
        }
    }

    public static void startPush(Context appContext) {
        // The service is started even when no host or user is stored; only init performs that
        // check.
        appContext.startService(new Intent(appContext, EcarPushService.class));
    }

    /**
     * 停止推送
     */
    public static void stopPush(Context appContext) {
        EcarPushClient.I().stop();
    }

    /**
     * 告诉服务端订阅分组内容,用逗号分出
     *
     * @param uids 用户
     * @param gids 主题
     */
    public static void bindPushGids(String uids, String gids) {
        EcarPushClient.I().bindPushGids(uids, gids);
    }

    public static void unbindPushGids(String uids, String gids) {
        EcarPushClient.I().unbindPushGids(uids, gids);
    }


    /**
     * @param toUser     string
     * @param toGroup    string
     * @param sendTime   发送时间
     * @param expireTime 过期时间
     * @param title      string
     * @param content    string
     * @param extra      json格式
     */
    public static void sendPushMsg(String toUser, String toGroup, long sendTime,
                                   long expireTime, String title, String content, String extra) {
        EcarPushClient.I().sendPushMsg(toUser, toGroup, sendTime, expireTime, title, content, extra);
    }

    /**
     * @param msgId 消息的id
     */
    public static void sendMsgReadedState(String msgId) {
        EcarPushClient.I().sendMsgReadedState(msgId);
    }


}
