/*
 * Keeps one long-lived TCP session to the push server. It connects with the stored host and port,
 * logs in on connect, sends requests as JSON bodies wrapped into binary frames, and turns replies
 * into broadcasts for the app. Requests from the public methods pass through sendData, which
 * stamps each one with the system name, user id and the token from the login reply, and arms a 10
 * second reply timeout. Each handled reply clears that timeout and schedules the next heartbeat
 * alarm four minutes ahead. Disconnects lead to a growing series of reconnect attempts unless stop
 * has set a flag, which the disconnect handler, the reply timeout and the network receiver check
 * before reconnecting.
 */
package com.synedex.pushlib.pushcore;

import static com.synedex.pushlib.EcarPushInterface.ACTION_MESSAGE_ACK;
import static com.synedex.pushlib.EcarPushInterface.ACTION_MESSAGE_RECEIVED;
import static com.synedex.pushlib.EcarPushInterface.EXTRA_PUSH_MESSAGE_CMDTYPE;
import static com.synedex.pushlib.EcarPushInterface.EXTRA_PUSH_MESSAGE_CONTENT;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.synedex.pushlib.EcarPush;
import com.synedex.pushlib.util.ParamsConst;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 长连接
 */

public class EcarPushClient implements TcpConnection.Callback {

    //5  unbindpush
    //4  bindpush
    //6 发消息
    //1.登录,2.心跳
    //18,//心跳返回
    //17,//登录认证返回
    //19 当前用户在其它地方登录, 被挤掉
    //20,21 消息ACK
    //22 通知服务端消息状态
    protected static EcarPushClient I = null;
    private TcpConnection tcpConnection;
    private Context mAppContext;
    /**
     * Milliseconds to wait for any reply after a send before SendTimeoutRunnable fires: 10 000 ms,
     * against the 240 000 ms heartbeat alarm.
     */
    private int hbTimeoutTimes = 10 * 1000;//hbtimeout需要比心跳时间短
    /**
     * Empty until the login reply (command 17) supplies _cid. Every frame carries this token and
     * its byte length, so frames sent before login carry an empty token.
     */
    private String mTokenId = "";//登录返回的_cid,发送数据时携带
    private int reconnectCount = 0;//重连次数,超过11次后通知给普通广播,由上层处理
    private String curLoginUserId = "";//登录时使用的用户

    private boolean mClientNeedDisConnect = false;//主动断开，不主动连接

    /**
     * Timeout callbacks run on the main thread, whichever thread called sendData.
     */
    private Handler sendTimeOuthandler = new Handler(Looper.getMainLooper());
    /**
     * Bound to the looper of the thread that first calls I(), so that thread must have a Looper.
     * Reconnect delays run on that thread.
     */
    private Handler reconnectHandler = new Handler();

    private SendTimeoutRunnable timeoutRunnable = new SendTimeoutRunnable();
    private ReconnectTimeOutRunnable reconnectTimeOutRunnable = new ReconnectTimeOutRunnable();


    EcarPushClient() {
        Log.e("qob", "EcarPushClient create");
        mClientNeedDisConnect = false;
        tcpConnection = new TcpConnection(this);
    }


    /**
     * Lazily creates the single client. The second null check inside the class lock stops a thread
     * that waited on the lock from making another one.
     */
    public static EcarPushClient I() {
        if (I == null) {
            synchronized (EcarPushClient.class) {
                if (I == null) {
                    I = new EcarPushClient();
                }
            }
        }
        return I;
    }


    /**
     * 1.userName是必须存在的，否则不连接
     * 2.已连接且当前用户与登录用户不一致时，断开连接
     */
    public void start(Context appContext) {
        Log.e("qob", "EcarPushClient start");
        // Clearing the stop flag here re-enables reconnects after an earlier stop.
        mClientNeedDisConnect = false;
        this.mAppContext = appContext;
        // No connection is made without a stored user name. When not connected, it connects to the
        // stored host and port, and login follows in onConnected. When already connected, it
        // compares the stored user with curLoginUserId. For example, after logging in as a and
        // then calling setUserName(b), the retry count is reset and the connection is dropped
        // rather than logging in over it.
        String curUId = ClientConfig.build(mAppContext).getUserName();
        if (!TextUtils.isEmpty(curUId)) {
            if (tcpConnection.tcpConnectState != TcpConnection.TCPConnected){//已连接
                tcpConnection.connect(ClientConfig.build(mAppContext).getServerHost(), ClientConfig.build(mAppContext).getServerPort());
            }else {
                Log.e("qob", ClientConfig.build(mAppContext).getUserName()+" "+curLoginUserId);
                if (!TextUtils.isEmpty(curUId)&&!curUId.equals(curLoginUserId)) {//已登录的用户和当前用户不一致
                    Log.e("qob", "已连接，账号不一致, 重新登录");
                    reconnectCount=0;
                    internalStop();
                } else {
                    Log.e("qob", "已连接，账号一致, 不登录");
                }
            }
        } else {
            Log.e("qob", "userName is null,not to start push");
        }
    }

    /**
     * 保证任何时候停止均安全执行
     */
    private void internalStop() {
        // Drops the socket and both pending timers, but leaves the stop flag and the heartbeat
        // alarm untouched. Unlike stop, it does not block later reconnects.
        tcpConnection.disconnect();
        sendTimeOuthandler.removeCallbacks(timeoutRunnable);
        reconnectHandler.removeCallbacks(reconnectTimeOutRunnable);
    }

    /**
     * 停止推送并清除保存的用户信息
     */
    public void stop() {
        try {
            // Acts only once start has supplied a context and a login name is stored; otherwise
            // the call does nothing.
            if (mAppContext != null) {
                if (!TextUtils.isEmpty(ClientConfig.build(mAppContext).getUserLoginName())) {
                    reconnectCount=0;
                    Log.e("qob", "EcarPushClient stop " + reconnectCount);
                    // The flag is set first so the disconnect callback that may follow takes the
                    // no-reconnect branch and reports code 157.
                    mClientNeedDisConnect = true;//需主动断开,stop为断开不重连
                    tcpConnection.disconnect();
                    sendTimeOuthandler.removeCallbacks(timeoutRunnable);
                    reconnectHandler.removeCallbacks(reconnectTimeOutRunnable);
                    // Cancels the heartbeat alarm so no further heartbeats are sent.
                    EcarPushReceiver.cancelAlarm(mAppContext);
                    //手动重置用户信息
                    ClientConfig.build(mAppContext).setUserLoginName("").setUserName("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True after stop until the next start. The network receiver reads it to decide whether to
     * restart the service.
     */
    public boolean isDiyStop() {
        return mClientNeedDisConnect;
    }


    /**
     * 打包并发送数据
     */
    private void sendData(HashMap dicDataSrc, int header) {
        //注入系统名和用户id
        dicDataSrc.put("_sys", ClientConfig.build(mAppContext).getSysName());
        // This changes the caller's map: these two keys overwrite any keys of the same name
        // already in it.
        dicDataSrc.put("_uid", ClientConfig.build(mAppContext).getUserName());
        Log.e("qob", "_uid: " + ClientConfig.build(mAppContext).getUserName());
        // getBytes().length counts bytes, so non-ASCII text such as Chinese titles gives a length
        // larger than the character count.
        final byte[] result = EcarPush.WrapPackage((byte) header, System.currentTimeMillis(), mTokenId, mTokenId.getBytes().length, new Gson().toJson(dicDataSrc), new Gson().toJson(dicDataSrc).getBytes().length);
        // Each write runs on a new thread, so the caller returns without waiting for socket I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tcpConnection.write(result);
            }
        }).start();
        //超时未收到回复时重新连接
        sendTimeOuthandler.removeCallbacks(timeoutRunnable);
        // Re-arms the single reply timeout, so only the latest send is timed. For example, with
        // sends at 0 s and 3 s and no reply, the timeout fires at 13 s.
        sendTimeOuthandler.postDelayed(timeoutRunnable, hbTimeoutTimes);
    }

    /**
     * 发送登录认证
     */
    private void userLoginCheck() {
        HashMap paraDic = new HashMap();
        paraDic.put("_user", ClientConfig.build(mAppContext).getUserLoginName());
        paraDic.put("_pwd", ClientConfig.build(mAppContext).getUserPassword());
        paraDic.put("_deviceType", "android");
        paraDic.put("_applicationId", mAppContext.getApplicationInfo().packageName);
        // Records which user is logging in so start can detect a later change of user name.
        curLoginUserId = ClientConfig.build(mAppContext).getUserName();
        // Login is command 1; its reply is command 17.
        sendData(paraDic, 1);
    }

    /**
     * 发送心跳
     */
    protected void healthCheck() {
        HashMap paraDic = new HashMap();
        paraDic.put("_time", System.currentTimeMillis() + "");
        // Heartbeat is command 2. Its reply, 18, only clears the timeout and re-arms the alarm.
        sendData(paraDic, 2);
    }


    // - 消息推送部分

    /**
     * @param uids a,b 可发消息的用户
     * @param gids 8,9 可订阅主题
     */
    public void bindPushGids(String uids, String gids) {
        HashMap paraDic = new HashMap();
        paraDic.put("_uids", uids);
        paraDic.put("_gids", gids);
        // Command 4 binds and command 5 unbinds. Both take comma-separated ids such as "a,b" and
        // "8,9".
        sendData(paraDic, 4);
    }

    public void unbindPushGids(String uids, String gids) {
        HashMap paraDic = new HashMap();
        paraDic.put("_uids", uids);
        paraDic.put("_gids", gids);
        sendData(paraDic, 5);
    }

    /**
     * @param toUser          目标用户
     * @param toGroup         目标用户组
     * @param sendTime        发送时间
     * @param expireTime      过期时间
     * @param title           消息标题
     * @param content         消息正文
     * @param extra           附加内容
     */
    public void sendPushMsg(String toUser, String toGroup, long sendTime, long expireTime, String title, String content, String extra) {
        HashMap paraDic = new HashMap();
        paraDic.put("_from", ClientConfig.build(mAppContext).getUserName());
        paraDic.put("_tou", toUser);
        paraDic.put("_tog", toGroup);
        paraDic.put("_mode", "1");
        paraDic.put("_content", content);
        paraDic.put("_id", "0");
        // The two times are put in as longs, so Gson writes them as JSON numbers while the other
        // fields are strings.
        paraDic.put("_sendTime", sendTime);
        paraDic.put("_expireTime", expireTime);
        paraDic.put("_title", title);
        paraDic.put("_extra", extra);
        Log.d("qob", "sendPushMsg jsonString " + new Gson().toJson(paraDic));
        sendData(paraDic, 6);
    }


    /**
     * @param msgId 已读消息的id
     */
    public void sendMsgReadedState(String msgId) {
        HashMap paraDic = new HashMap();
        paraDic.put("_id", msgId);
        paraDic.put("_state", "3");
        // Command 22 with state 3 marks a message read. The same command with state 1 is used as
        // the receipt ack in jniUnwrapPackageFinsih.
        sendData(paraDic, 22);
    }


    /**
     * call by tcpconnection
     */
    @Override
    public void onDisconnected(TcpConnection tcpConnection, int reason) {
        // Retry schedule after a disconnect that stop did not request: attempt 1 reconnects at
        // once, and attempts 2 to 11 wait (count - 1) × 4000 ms, so attempt 3 waits 8000 ms and
        // attempt 11 waits 40 000 ms. Attempt 12 reports code 156 and gives up. The count returns
        // to 0 on connect or when any body is received.
        Log.e("qob", "onDisconnected " + reason);
        sendTimeOuthandler.removeCallbacks(timeoutRunnable);
        reconnectHandler.removeCallbacks(reconnectTimeOutRunnable);
        if (!mClientNeedDisConnect) {
            reconnectCount++;
            Log.e("qob", "EcarPushClient onDisconnected hasNetWork: " + EcarPushReceiver.hasNetwork(mAppContext) + " reconnectCount: " + reconnectCount);

            if (reconnectCount > 11) {
                //全局推送启动失败
                mAppContext.sendBroadcast(new Intent(ACTION_MESSAGE_ACK).setPackage(mAppContext.getPackageName()).addCategory(mAppContext.getApplicationInfo().packageName).putExtra(EXTRA_PUSH_MESSAGE_CONTENT, "连接失败次数大于10").putExtra(EXTRA_PUSH_MESSAGE_CMDTYPE, 156));
                internalStop();
            } else if (reconnectCount == 1) {
                start(mAppContext);
            } else {
                reconnectHandler.postDelayed(reconnectTimeOutRunnable, (reconnectCount - 1) * 4000);
            }
        } else {
            // After stop, the app is told with code 157 and no reconnect is scheduled.
            Log.e("qob", "EcarPushClient onDisconnected hasNetWork: " + EcarPushReceiver.hasNetwork(mAppContext));
            mAppContext.sendBroadcast(new Intent(ACTION_MESSAGE_ACK).setPackage(mAppContext.getPackageName()).addCategory(mAppContext.getApplicationInfo().packageName).putExtra(EXTRA_PUSH_MESSAGE_CONTENT, "无网络情况或手动停止").putExtra(EXTRA_PUSH_MESSAGE_CMDTYPE, 157));
            //全局推送停止
            internalStop();
        }
    }

    @Override
    public void onConnected(TcpConnection tcpConnection) {
        Log.e("qob", "EcarPushClient onConnected");
        //reconnect reset
        reconnectCount = 0;
        // Login is sent on every connect, so each reconnect also logs in again and gets a fresh
        // token.
        reconnectHandler.removeCallbacks(reconnectTimeOutRunnable);
        userLoginCheck();
    }

    /**
     * Handles one decoded frame: cmdType selects the branch, and text ends up holding the UTF-8
     * JSON body from data. Bodies shorter than two characters are dropped before any timer is
     * touched, so an empty body returns while "{}" is parsed. Gson reads JSON numbers in a plain
     * HashMap as Double, which is why numeric fields are cast to double. Whatever happens after
     * the length check, including an exception, the next heartbeat alarm is set 240 000 ms ahead.
     */
    public void jniUnwrapPackageFinsih(byte cmdType, byte[] recid, int headerSize, byte[] data, int bodySize, boolean fresh) {
        try {
            String text = "";
            try {
                text = new String(recid, "utf-8");
                text = new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                text = "";
            }
            if (text.length() < 2) {
                return;
            }
            //收到数据, 重置重连次数
            reconnectCount = 0;
            //取消超时和心跳定时器,处理完后重新启动心跳
            sendTimeOuthandler.removeCallbacks(timeoutRunnable);
            EcarPushReceiver.cancelAlarm(mAppContext);

            HashMap dic = new Gson().fromJson(text, HashMap.class);

            Log.e("qob", "recv Json data : " + dic);
            switch (cmdType) {
                case 6://收到服务端的消息,1.回发接收ack, 2.广播给应用

                        /*反馈收到的推送信息到服务端*/
                    HashMap paraDic = new HashMap();
                    paraDic.put("_sys", ClientConfig.build(mAppContext).getSysName());
                    paraDic.put("_uid", ClientConfig.build(mAppContext).getUserName());
                    paraDic.put("_id", (String) dic.get("_id"));
                    paraDic.put("_state", "1");
                    // The receipt is written directly on this thread instead of through sendData,
                    // so no reply timeout is armed for it.
                    byte[] result = EcarPush.WrapPackage((byte) 22, System.currentTimeMillis(), mTokenId, mTokenId.getBytes().length, new Gson().toJson(paraDic), new Gson().toJson(paraDic).getBytes().length);
                    tcpConnection.write(result);

                    // Repeats are still acknowledged above, but only fresh messages are broadcast.
                    if (fresh) {//去重
                        String extra = (String) dic.get("_extra");
                        if (extra != null && extra.length() > 1) {
                            // _extra arrives as a JSON string and is parsed into a map, so the
                            // broadcast JSON nests it as an object. A value of one character or
                            // none becomes "".
                            dic.put("_extra", new Gson().fromJson(extra, HashMap.class));
                        } else {
                            dic.put("_extra", "");
                        }
                        mAppContext.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(mAppContext.getPackageName()).addCategory(mAppContext.getPackageName()).putExtra(EXTRA_PUSH_MESSAGE_CONTENT, new Gson().toJson(dic)).putExtra(EXTRA_PUSH_MESSAGE_CMDTYPE, (int) cmdType));
                    } else {
                        Log.e("qob", "收到重复消息, 过滤: " + fresh);
                    }

                    break;
                case 18://心跳返回
                    // Only logged. A missing _serverTime fails the unboxing and ends in the catch
                    // below.
                    double heartbeatTime = (double) dic.get("_serverTime");
                    Log.e("qob", "Heart ACK _time: " + heartbeatTime + " time class " + String.valueOf(dic.get("_serverTime").getClass()));
                    break;
                case 17://登录返回

                    double loginTime = (double) dic.get("_serverTime");
                    mTokenId = (String) dic.get("_cid");
                    Log.e("qob", "login _time: " + loginTime + " _token " + mTokenId);

                    mAppContext.sendBroadcast(new Intent(ACTION_MESSAGE_ACK).setPackage(mAppContext.getPackageName()).addCategory(mAppContext.getApplicationInfo().packageName).putExtra(EXTRA_PUSH_MESSAGE_CONTENT, text).putExtra(EXTRA_PUSH_MESSAGE_CMDTYPE, (int) cmdType));

                    break;
                case 19:
                    // stop clears the stored user and sets the stop flag, so neither the
                    // disconnect handler nor the network receiver reconnects this client.
                    stop();
                    Log.e("qob", "当前用户在其它地方登录, 被挤掉");
                    //应用停止,通知界面,更新UI
                    mAppContext.sendBroadcast(new Intent(ACTION_MESSAGE_ACK).setPackage(mAppContext.getPackageName()).addCategory(mAppContext.getApplicationInfo().packageName).putExtra(EXTRA_PUSH_MESSAGE_CONTENT, text).putExtra(EXTRA_PUSH_MESSAGE_CMDTYPE, (int) cmdType));
                    break;
                case 20:
                case 21:
                    // Acks 20 and 21, and the status reply 22 below, are forwarded as raw text
                    // together with their command number.
                    double ackState = (double) dic.get("_state");
                    Log.e("qob", "ACK _state " + ackState);
                    mAppContext.sendBroadcast(new Intent(ACTION_MESSAGE_ACK).setPackage(mAppContext.getPackageName()).addCategory(mAppContext.getApplicationInfo().packageName).putExtra(EXTRA_PUSH_MESSAGE_CONTENT, text).putExtra(EXTRA_PUSH_MESSAGE_CMDTYPE, (int) cmdType));
                    break;
                case 22:
                    double msgState = (double) dic.get("_state");
                    String msgId = (String) dic.get("_id");
                    Log.e("qob", "发送消息ACK _state " + msgState + " _id " + msgId);
                    mAppContext.sendBroadcast(new Intent(ACTION_MESSAGE_ACK).setPackage(mAppContext.getPackageName()).addCategory(mAppContext.getApplicationInfo().packageName).putExtra(EXTRA_PUSH_MESSAGE_CONTENT, text).putExtra(EXTRA_PUSH_MESSAGE_CMDTYPE, (int) cmdType));
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        EcarPushReceiver.startAlarm(mAppContext, 240 * 1000);
    }

    @Override
    public void onReceiveData(TcpConnection tcpConnection, byte[] data) {
        // Each frame is hex-dumped to the log and then unwrapped with this client passed along;
        // the return value is only logged.
        Log.e("qob", "data len: " + data.length + " EcarPushClient onReceiveData: " + ParamsConst.byte2hex(data));
        Log.e("qob", "UnwrapPackageAll " + EcarPush.UnwrapPackageAll(data, this, "AndroidLocalPort"));
    }


    @Override
    public void onWriteFailed(TcpConnection tcpConnection) {
        //app通过错误码来处理
        Log.e("qob", "EcarPushClient onWriteFailed");
        // A failed write drops the connection and reports code 153. The following start call also
        // clears the stop flag.
        internalStop();
        //发出去的时候失败,消息应用内通知
        mAppContext.sendBroadcast(new Intent(ACTION_MESSAGE_ACK).setPackage(mAppContext.getPackageName()).addCategory(mAppContext.getApplicationInfo().packageName).putExtra(EXTRA_PUSH_MESSAGE_CONTENT, "写失败").putExtra(EXTRA_PUSH_MESSAGE_CMDTYPE, 153));
        start(mAppContext);
    }

    @Override
    public void onWriteSuccess(TcpConnection tcpConnection) {
        Log.e("qob", "EcarPushClient onWriteSuccess");
    }

    /**
     * Runs when no frame was handled within hbTimeoutTimes of the last send, and always reports
     * code 154. With a network and no stop, it drops the silent connection so that start
     * reconnects and logs in; otherwise it only drops the connection.
     */
    class SendTimeoutRunnable implements Runnable {
        /**
         * 1. 没网络不处理。
         * 2. 连接没有心跳了，怀疑连接不上。
         * 3. 重连,可.
         */
        @Override
        public void run() {
            Log.e("qob", "SendTimeoutRunnable 重新登录认证");

            //发送时错误
            mAppContext.sendBroadcast(new Intent(ACTION_MESSAGE_ACK).setPackage(mAppContext.getPackageName()).addCategory(mAppContext.getApplicationInfo().packageName).putExtra(EXTRA_PUSH_MESSAGE_CONTENT, "发送超时").putExtra(EXTRA_PUSH_MESSAGE_CMDTYPE, 154));
            //有网情况下才能重试
            if (EcarPushReceiver.hasNetwork(mAppContext) && !mClientNeedDisConnect) {
                internalStop();//无回复的连接先断开, start才会重新连接并登录
                start(mAppContext);
            } else {
                internalStop();
            }
        }
    }

    /**
     * Fired by the delayed retries in onDisconnected. start then connects if the connection is not
     * up.
     */
    class ReconnectTimeOutRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("qob", "ReconnectTimeOutRunnable 重新连接超时");
            start(mAppContext);
        }
    }
}
