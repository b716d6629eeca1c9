/*
 * Keeps one client TCP link on a background worker thread and reports its life through Callback.
 * connect() records host and port, tears down any running worker and starts a new one. That worker
 * resolves the host, connects, takes the socket streams and fires onConnected, then reads until
 * failure or end of stream. write() sends on the caller's thread through the current worker's
 * output stream. Connect, stream and read failures on the worker end in disconnectAndCallback,
 * which reports only if that worker still owns the connection; tcpConnectState is written from
 * both the caller's and the worker's thread.
 */
package com.synedex.pushlib.pushcore;

import android.util.Log;


import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Description : Tcp连接
 */
public class TcpConnection {
    /**
     * onConnected, onReceiveData and onDisconnected run on the worker thread; onWriteSuccess and
     * onWriteFailed run on whichever thread called write().
     */
    public interface Callback {
        void onConnected(TcpConnection connection);

        /**
         * Reason codes: 0 connect failed, 1 connect timed out, 2 streams could not be obtained, 3
         * read failed or the server closed the link.
         */
        void onDisconnected(TcpConnection connection, int reason);

        void onWriteSuccess(TcpConnection connection);

        void onWriteFailed(TcpConnection connection);

        void onReceiveData(TcpConnection connection, byte[] data);
    }

    /**
     * Host and port are read by the worker's run(), so connect() stores them before starting it.
     */
    private String mTcpHost;
    private int mTcpPort;
    private WorkThread mWorkThread;
    private Callback mCallback;

    public TcpConnection(Callback callback) {
        Log.d("qob", "TcpConnection Create");
        tcpConnectState = TCPDisConnect;
        mCallback = callback;
    }

    public static final int TCPDisConnect = 1;
    public static final int TCPConnected = 2;
    public static final int TCPConnecting = 3;
    /**
     * Written by connect and disconnect under the lock and by the worker outside it; a successful
     * connect moves it from DisConnect through Connecting to Connected.
     */
    public int tcpConnectState =TCPDisConnect;

    /**
     * Fails fast with onWriteFailed and false when there is no worker or its streams are not yet
     * obtained, e.g. before onConnected or after disconnect(). The worker is captured under the
     * lock so a concurrent disconnect() cannot null it between the check and the call, while the
     * blocking socket write runs outside the lock.
     */
    public boolean write(byte[] bytes) {
        WorkThread workThread;
        synchronized (this) {
            if (mWorkThread == null || mWorkThread.mOutStream == null){
                tcpConnectState = TCPDisConnect;
                mCallback.onWriteFailed(this);
                return false;
            }

            workThread = mWorkThread;
        }
        return workThread.write(bytes);
    }

    /**
     * A null host or port 0 returns false and leaves any current worker running, though the new
     * values are still stored. Otherwise the old worker is cancelled and its later report is
     * suppressed because it no longer owns the connection; true only means an attempt has started,
     * and the outcome arrives through Callback.
     */
    public synchronized boolean connect(String host, int port) {
        mTcpHost = host;
        mTcpPort = port;
        Log.e("qob", "开始连接 Host：" + mTcpHost + " Port " + mTcpPort);
        if (mTcpHost == null || mTcpPort == 0) {
            return false;
        } else {
            disconnect();
            mWorkThread = new WorkThread();
            mWorkThread.start();
            return true;//连接已开启
        }
    }

    /**
     * Reports nothing itself, and clearing the output stream makes later write() calls fail fast.
     * If the worker was blocked in read, closing its socket makes the read throw;
     * disconnectAndCallback then finds mWorkThread null and still reports reason 3.
     */
    public synchronized void disconnect() {
        tcpConnectState = TCPDisConnect;
        if (mWorkThread != null) {
            mWorkThread.cancel();
            mWorkThread.mOutStream = null;
            mWorkThread = null;
        }
    }

    /**
     * Called on a worker thread. A worker that connect() has already replaced neither tears down
     * its replacement nor reports.
     */
    private void disconnectAndCallback(int reason) {
        // A null mWorkThread means disconnect() already ran, so the teardown below is a no-op and
        // the report still goes out; only a different, newer worker suppresses it.
        synchronized (this) {
            if (mWorkThread != null && mWorkThread != Thread.currentThread()) {
                return;
            }
            disconnect();
        }
        // Called outside the lock so the listener does not run while holding this connection's
        // monitor.
        mCallback.onDisconnected(this, reason);
    }

    private class WorkThread extends Thread {
        private Socket mSocket;
        private InputStream mInStream;
        private OutputStream mOutStream;
        private boolean needdisconnect = false;

        public WorkThread() {
            super(WorkThread.class.getSimpleName());
        }

        public void run() {
            try {
                if(needdisconnect){
                    cancel();
                    return ;
                }
                tcpConnectState = TCPConnecting;
                InetAddress serAddr = InetAddress.getByName(mTcpHost);
                mSocket = new Socket();
                // 20 second timeout; a timeout surfaces as SocketTimeoutException and is reported
                // as reason 1.
                mSocket.connect(new InetSocketAddress(serAddr, mTcpPort),20*1000);
                Log.e("qob", "连接完成");
                // cancel() may have run while connect blocked; this check keeps a replaced worker
                // from going on to open streams.
                if(needdisconnect){
                    Log.e("qob", "连接成功后，需要断开");
                    cancel();
                    return ;
                }
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                tcpConnectState = TCPDisConnect;
                Log.e("qob", "Socket连接异常:"+e.toString()+e.getClass().getName());
                // Exact class match, so a subclass of SocketTimeoutException would be reported as
                // reason 0.
                if(e.getClass() == SocketTimeoutException.class) {
                    disconnectAndCallback(1); // 连接超时
                }else{
                    disconnectAndCallback(0); // 连接失败
                }
                return;
            }
            try {
                mInStream = mSocket.getInputStream();
                mOutStream = mSocket.getOutputStream();
                Log.e("qob", "流获取成功");
            } catch (IOException e) {
                Log.e("qob", "流获取失败");
                tcpConnectState = TCPDisConnect;
                e.printStackTrace();
                disconnectAndCallback(2); // 获取流失败
                return;
            }
            tcpConnectState = TCPConnected;
            mCallback.onConnected(TcpConnection.this);

            // Each successful read delivers a fresh array of just the bytes read, e.g. a 100-byte
            // read gives a 100-byte array; TCP keeps no message boundaries, so one array may hold
            // part of a message or several.
            byte[] buffer = new byte[1024 * 4];
            while (true) {
                try {
                    int bytes = mInStream.read(buffer);
                    // End of stream: the server closed the link, reported like a failed read.
                    if (bytes < 0) { // 流已结束，断开连接后结束线程
                        disconnectAndCallback(3);
                        break;
                    }
                    byte[] data = new byte[bytes];
                    System.arraycopy(buffer, 0, data, 0, bytes);
                    mCallback.onReceiveData(TcpConnection.this, data);
                } catch (IOException e) {
                    e.printStackTrace();
                    tcpConnectState = TCPDisConnect;
                    disconnectAndCallback(3); // 读失败
                    break; // 断开连接后，线程结束。
                }
            }
        }

        public boolean write(byte[] bytes) {
            try {
                OutputStream out = mOutStream; // disconnect() may clear the field between the write and the flush
                out.write(bytes);
                out.flush();
                mCallback.onWriteSuccess(TcpConnection.this);
                return true;
            } catch (IOException | NullPointerException e) { // disconnect() may clear mOutStream meanwhile
                e.printStackTrace();
                tcpConnectState = TCPDisConnect;
                mCallback.onWriteFailed(TcpConnection.this);
                return false;
            }
        }

        /**
         * Interrupting does not unblock classic socket I/O; closing the socket is what makes a
         * pending connect or read throw and end the loop. Close errors are only printed.
         */
        public void cancel() {
            tcpConnectState = TCPDisConnect;
            needdisconnect = true;
            this.interrupt();
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
                if (mOutStream != null) {
                    mOutStream.close();
                    mOutStream = null;
                }
                if (mInStream != null) {
                    mInStream.close();
                    mInStream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
