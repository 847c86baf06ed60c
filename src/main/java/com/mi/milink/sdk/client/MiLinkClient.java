package com.mi.milink.sdk.client;

import android.text.TextUtils;
import android.util.Log;

import com.mi.milink.sdk.account.MiAccountManager;
import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.base.Global;
import com.mi.milink.sdk.base.os.Device;
import com.mi.milink.sdk.client.ipc.SendPacketListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The long connection to the app's server. Each packet goes out on one TCP socket as a frame:
 * length, kind (request, response, push), sequence number, link code, business code, command and
 * body. A request's answer comes back with the same sequence number; pushes go to the packet
 * listener. The session logs in with the account MiAccountManager keeps. The server's address
 * comes from Global (setting "milink.server"), or from the manual mode set by
 * setIpAndPortInManualMode.
 */
public class MiLinkClient {

    private static final String TAG = "MiLinkClient";

    public static final byte KIND_REQUEST = 0;
    public static final byte KIND_RESPONSE = 1;
    public static final byte KIND_PUSH = 2;

    /** Link commands of the connection itself. */
    public static final String CMD_LOGIN = "milink.login";
    public static final String CMD_LOGOFF = "milink.logoff";
    public static final String CMD_KICK = "milink.kick";

    /** Link code of an answer that never came. */
    public static final int ERR_TIMEOUT = 515;
    /** Link code when there is no connection to send on. */
    public static final int ERR_NO_CONNECTION = 516;

    private static final int DEFAULT_TIMEOUT = 15000;
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int RECONNECT_DELAY = 5000;

    private final AtomicInteger mSeq = new AtomicInteger(1);
    private final Map<Integer, LinkedBlockingQueue<PacketData>> mPending = new ConcurrentHashMap<>();
    /** The link's threads are daemons, so they never keep the process alive by themselves. */
    private static final ThreadFactory DAEMON_THREADS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MiLinkClient");
            thread.setDaemon(true);
            return thread;
        }
    };

    private final ExecutorService mSendExecutor = Executors.newCachedThreadPool(DAEMON_THREADS);
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(DAEMON_THREADS);
    private final Object mConnectLock = new Object();
    private final Object mWriteLock = new Object();
    private final Object mLoginLock = new Object();

    private volatile Socket mSocket;
    private volatile DataOutputStream mOut;
    private volatile int mServerState = 0;
    private volatile int mLoginState = 0;
    private volatile boolean mReconnectScheduled = false;

    private volatile MiLinkObserver mObserver;
    private volatile IPacketListener mPacketListener;
    private volatile IEventListener mEventListener;

    private volatile String mSuid = "";

    private volatile boolean mManualMode = false;
    private volatile String mManualIp;
    private volatile int mManualPort;
    private volatile float mTimeoutMultiply = 1f;

    public MiLinkClient() {
    }

    public void setMilinkStateObserver(MiLinkObserver observer) {
        mObserver = observer;
    }

    public void setPacketListener(IPacketListener listener) {
        mPacketListener = listener;
    }

    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    /**
     * The account the link logs in with, kept by MiAccountManager; null before Global has a
     * context.
     */
    private static MiAccountManager account() {
        return Global.getContext() == null ? null : MiAccountManager.getInstance();
    }

    private static boolean hasServiceToken() {
        MiAccountManager account = account();
        return account != null && account.appHasLogined();
    }

    /**
     * Hands the account to MiAccountManager, which starts the session's login through
     * SessionManager. loginNow logs in again even when the account already has a session token.
     */
    public void login(String userId, String serviceToken, String sSecurity, byte[] fastLoginExtra,
                      boolean loginNow) {
        if (TextUtils.isEmpty(serviceToken)) {
            IEventListener listener = mEventListener;
            if (listener != null) {
                listener.onEventGetServiceToken();
            }
            return;
        }
        MiAccountManager account = account();
        if (account == null) {
            Log.w(TAG, "login before Global.init, ignored");
            return;
        }
        account.login(userId, serviceToken, sSecurity, fastLoginExtra, loginNow, 1);
    }

    /**
     * Logs the session in on a background thread, connecting first (SessionManager.login).
     */
    public void loginSession() {
        mSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (ensureConnected() && mLoginState != 2) {
                    doLogin();
                }
            }
        });
    }

    /**
     * Connects on a background thread and, with an account and no session yet, logs in.
     */
    public void connectAsync() {
        mSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (ensureConnected() && hasServiceToken() && mLoginState == 0) {
                    doLogin();
                }
            }
        });
    }

    public void fastLogin(String userId, String serviceToken, String sSecurity, byte[] fastLoginExtra) {
        login(userId, serviceToken, sSecurity, fastLoginExtra, true);
    }

    /**
     * Forgets the account and closes the connection.
     */
    public void logoff() {
        if (mLoginState == 2) {
            PacketData data = new PacketData(CMD_LOGOFF, new byte[0]);
            sendSync(data, 2000);
        }
        MiAccountManager account = account();
        if (account != null) {
            account.logoff();
        }
        mSuid = "";
        close();
        setLoginState(0);
    }

    public void forceReconnet() {
        close();
        mSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (ensureConnected() && hasServiceToken()) {
                    doLogin();
                }
            }
        });
    }

    public int getMiLinkConnectState() {
        return mServerState;
    }

    public int getMiLinkLoginState() {
        return mLoginState;
    }

    public boolean isMiLinkLogined() {
        return mLoginState == 2;
    }

    public String getSuid() {
        return mSuid;
    }

    public String getUserId() {
        MiAccountManager account = account();
        return account == null ? null : account.getUserId();
    }

    public void setTimeoutMultiply(float multiply) {
        if (multiply > 0) {
            mTimeoutMultiply = multiply;
        }
    }

    public void enableConnectModeManual(boolean manual) {
        mManualMode = manual;
    }

    public void setIpAndPortInManualMode(String ip, int port) {
        mManualIp = ip;
        mManualPort = port;
        if (mManualMode) {
            forceReconnet();
        }
    }

    /**
     * Sends the packet and waits for its answer. Returns null when no connection could be made or
     * no answer came within the timeout (0 or less means the default).
     */
    public PacketData sendSync(PacketData packet, int timeout) {
        if (packet == null) {
            return null;
        }
        if (!ensureConnected()) {
            return null;
        }
        int wait = (int) ((timeout > 0 ? timeout : DEFAULT_TIMEOUT) * mTimeoutMultiply);
        int seq = mSeq.getAndIncrement();
        packet.setSeqNo(seq);
        LinkedBlockingQueue<PacketData> answer = new LinkedBlockingQueue<>(1);
        mPending.put(seq, answer);
        try {
            writeFrame(KIND_REQUEST, packet);
            PacketData response = answer.poll(wait, TimeUnit.MILLISECONDS);
            if (response == null || response.getMnsCode() == ERR_NO_CONNECTION) {
                Log.w(TAG, "no answer for " + packet.getCommand() + " seq=" + seq);
                return null;
            }
            return response;
        } catch (IOException e) {
            Log.w(TAG, "send " + packet.getCommand() + " failed: " + e);
            close();
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            mPending.remove(seq);
        }
    }

    public void sendAsync(PacketData packet) {
        sendAsync(packet, DEFAULT_TIMEOUT, null);
    }

    public void sendAsync(PacketData packet, int timeout) {
        sendAsync(packet, timeout, null);
    }

    /**
     * Sends on a background thread; the listener, when given, gets the answer or the failure.
     */
    public void sendAsync(final PacketData packet, final int timeout, final SendPacketListener listener) {
        mSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PacketData response = sendSync(packet, timeout);
                if (listener == null) {
                    return;
                }
                if (response != null) {
                    listener.onResponse(response);
                } else {
                    listener.onFailed(mServerState == 2 ? ERR_TIMEOUT : ERR_NO_CONNECTION,
                            "no response for " + (packet == null ? null : packet.getCommand()));
                }
            }
        });
    }

    private String host() {
        return mManualMode && !TextUtils.isEmpty(mManualIp) ? mManualIp : Global.getServerHost();
    }

    private int port() {
        return mManualMode && mManualPort > 0 ? mManualPort : Global.getServerPort();
    }

    /**
     * Connects when not connected; true when the link is up. On the main thread the connect runs
     * on a worker thread and is waited for.
     */
    public boolean connect() {
        if (mServerState == 2 && mSocket != null) {
            return true;
        }
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            return ensureConnected();
        }
        java.util.concurrent.Future<Boolean> result = mSendExecutor.submit(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ensureConnected();
            }
        });
        try {
            return result.get(CONNECT_TIMEOUT + 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean ensureConnected() {
        if (mServerState == 2 && mSocket != null) {
            return true;
        }
        synchronized (mConnectLock) {
            if (mServerState == 2 && mSocket != null) {
                return true;
            }
            // Like the server list, which offers no server without a network, no connection is
            // tried while the device reports none.
            if (Global.getContext() != null && !Device.Network.isAvailable()) {
                Log.w(TAG, "network is not available");
                MiLinkObserver observer = mObserver;
                if (observer != null) {
                    observer.onInternalError(ERR_NO_CONNECTION, "network is not available");
                }
                scheduleReconnect();
                return false;
            }
            setServerState(1);
            Socket socket = new Socket();
            try {
                socket.setTcpNoDelay(true);
                socket.connect(new InetSocketAddress(host(), port()), CONNECT_TIMEOUT);
                final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                mOut = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                mSocket = socket;
                final Socket reading = socket;
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readLoop(reading, in);
                    }
                }, "MiLinkReader");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                Log.w(TAG, "connect to " + host() + ":" + port() + " failed: " + e);
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                setServerState(0);
                MiLinkObserver observer = mObserver;
                if (observer != null) {
                    observer.onInternalError(ERR_NO_CONNECTION, String.valueOf(e.getMessage()));
                }
                scheduleReconnect();
                return false;
            }
            setServerState(2);
            MiLinkObserver observer = mObserver;
            if (observer != null) {
                observer.onServiceConnected(System.currentTimeMillis());
            }
        }
        if (hasServiceToken() && mLoginState == 0) {
            mSendExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    doLogin();
                }
            });
        }
        return true;
    }

    /**
     * Sends the account's user id and service token; the answer carries the session's token,
     * its security and the session id, which MiAccountManager keeps.
     */
    private void doLogin() {
        MiAccountManager account = account();
        if (account == null || !account.appHasLogined()) {
            return;
        }
        synchronized (mLoginLock) {
            if (mLoginState == 1) {
                return;
            }
            setLoginState(1);
        }
        account.setIsLogining(true);
        String userId = account.getUserId();
        String token = new String(account.getServiceToken(), StandardCharsets.UTF_8);
        byte[] body = ((userId == null ? "" : userId) + "\n" + token).getBytes(StandardCharsets.UTF_8);
        PacketData response = sendSync(new PacketData(CMD_LOGIN, body), DEFAULT_TIMEOUT);
        account.setIsLogining(false);
        if (response != null && response.getMnsCode() == 0) {
            String[] parts = new String(response.getData() == null ? new byte[0] : response.getData(),
                    StandardCharsets.UTF_8).split("\n", -1);
            if (parts.length >= 3) {
                account.loginMiLink(parts[0].getBytes(StandardCharsets.UTF_8), parts[1].getBytes(StandardCharsets.UTF_8));
                mSuid = parts[2];
            }
            setLoginState(2);
        } else {
            setLoginState(0);
            if (response != null) {
                account.logoffMiLink();
                IEventListener listener = mEventListener;
                if (listener != null) {
                    listener.onEventServiceTokenExpired();
                }
            }
        }
    }

    private void scheduleReconnect() {
        if (mReconnectScheduled || !hasServiceToken()) {
            return;
        }
        mReconnectScheduled = true;
        mTimer.schedule(new Runnable() {
            @Override
            public void run() {
                mReconnectScheduled = false;
                if (hasServiceToken() && mServerState != 2) {
                    ensureConnected();
                }
            }
        }, RECONNECT_DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * Closes the connection; waiting requests get no answer.
     */
    public void close() {
        Socket socket = mSocket;
        mSocket = null;
        mOut = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        failPending();
        if (mServerState != 0) {
            setServerState(0);
        }
        // the session ends with its connection
        if (mLoginState != 0) {
            setLoginState(0);
        }
    }

    private void failPending() {
        for (LinkedBlockingQueue<PacketData> waiter : mPending.values()) {
            PacketData failed = new PacketData();
            failed.setMnsCode(ERR_NO_CONNECTION);
            waiter.offer(failed);
        }
    }

    private void readLoop(Socket socket, DataInputStream in) {
        try {
            while (true) {
                int length = in.readInt();
                byte kind = in.readByte();
                PacketData packet = new PacketData();
                packet.setSeqNo(in.readInt());
                packet.setMnsCode(in.readInt());
                packet.setBusiCode(in.readInt());
                packet.setCommand(in.readUTF());
                int size = in.readInt();
                if (size >= 0) {
                    byte[] data = new byte[size];
                    in.readFully(data);
                    packet.setData(data);
                }
                if (length <= 0) {
                    continue;
                }
                if (kind == KIND_RESPONSE) {
                    LinkedBlockingQueue<PacketData> waiter = mPending.get(packet.getSeqNo());
                    if (waiter != null) {
                        waiter.offer(packet);
                    }
                } else if (kind == KIND_PUSH) {
                    packet.setIsPushPacket(true);
                    onPush(packet);
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "connection closed: " + e);
        }
        if (socket == mSocket) {
            close();
            scheduleReconnect();
        }
    }

    private void onPush(PacketData packet) {
        if (CMD_KICK.equals(packet.getCommand())) {
            byte[] data = packet.getData();
            MiAccountManager account = account();
            if (account != null) {
                account.logoff();
            }
            close();
            setLoginState(0);
            IEventListener listener = mEventListener;
            if (listener != null) {
                listener.onEventKickedByServer(packet.getBusiCode(), System.currentTimeMillis(),
                        data == null ? "" : new String(data, StandardCharsets.UTF_8));
            }
            return;
        }
        IPacketListener listener = mPacketListener;
        if (listener != null) {
            ArrayList<PacketData> list = new ArrayList<>(1);
            list.add(packet);
            listener.onReceive(list);
        }
    }

    private void writeFrame(byte kind, PacketData packet) throws IOException {
        byte[] data = packet.getData();
        String command = packet.getCommand() == null ? "" : packet.getCommand();
        byte[] commandBytes = command.getBytes(StandardCharsets.UTF_8);
        int length = 1 + 4 + 4 + 4 + 2 + commandBytes.length + 4 + (data == null ? 0 : data.length);
        synchronized (mWriteLock) {
            DataOutputStream out = mOut;
            if (out == null) {
                throw new IOException("not connected");
            }
            out.writeInt(length);
            out.writeByte(kind);
            out.writeInt(packet.getSeqNo());
            out.writeInt(packet.getMnsCode());
            out.writeInt(packet.getBusiCode());
            out.writeUTF(command);
            out.writeInt(data == null ? -1 : data.length);
            if (data != null) {
                out.write(data);
            }
            out.flush();
        }
    }

    private void setServerState(int state) {
        int old = mServerState;
        mServerState = state;
        MiLinkObserver observer = mObserver;
        if (observer != null && old != state) {
            observer.onServerStateUpdate(old, state);
        }
    }

    private void setLoginState(int state) {
        int old = mLoginState;
        mLoginState = state;
        MiLinkObserver observer = mObserver;
        if (observer != null && old != state) {
            observer.onLoginStateUpdate(state);
        }
    }
}
