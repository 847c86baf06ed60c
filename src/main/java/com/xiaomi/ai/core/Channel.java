/*
 * One authenticated WebSocket connection to the speech service, used to send event text and binary
 * audio and to receive messages through the ChannelListener handed to WsClient. start connects
 * with an Authorization header from the shared AuthManager, and if the server answered HTTP 401 it
 * retries once with a refreshed token. mWsClient is the shared state: each connect attempt
 * replaces it, and the public methods synchronize on the channel so connecting, sending and
 * closing cannot interleave. Only the ranged postData reconnects on its own; the other send
 * methods fail when the socket is not open.
 */
package com.xiaomi.ai.core;

import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.auth.AuthManager;
import com.xiaomi.ai.log.Logger;
import com.xiaomi.ai.transport.WsClient;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.exceptions.WebsocketNotConnectedException;

/**
 * Channel
 *
 * <p>Channel是一个AIVS协议通道
 *
 */

public final class Channel {
    private static final String TAG = "Channel";

    private static final String ENV_PRODUCTION_URL = "wss://speech.vendor.example/speech/v1.0/longaccess";
    private static final String ENV_PREVIEW_URL = "wss://speech-preview.vendor.example/speech/v1.0/longaccess";
    private static final String ENV_STAGING_URL = "ws://speech-staging.vendor.example/speech/v1.0/longaccess";

    private AivsConfig mAivsConfig;
    private AuthManager mAuthManager;
    private ChannelListener mChannelListener;
    /**
     * Replaced on every connect attempt and set to null when an attempt throws.
     */
    private WsClient mWsClient;

    public Channel(AivsConfig config, AuthManager authManager, ChannelListener listener) {
        mAivsConfig = config;
        mAuthManager = authManager;
        mChannelListener = listener;
    }

    /**
     * 启动Channel
     *
     * @return true-正常启动；false-异常
     */
    public boolean start() {
        Logger.i(TAG, "start");
        synchronized (this) {
            // The first attempt uses the cached token; the lock is held across both attempts.
            if (startConnect(false)) {
                return true;
            } else {
                // Null means the last attempt threw or no client was ever built, so there is no
                // HTTP status to inspect.
                if (null == mWsClient) {
                    return false;
                }
                final int httpCode = mWsClient.getHttpCode();
                // 401 means the token was rejected, so a single retry asks for a refreshed one;
                // any other status fails without a retry.
                if (401 == httpCode) {
                    return startConnect(true);
                }
                return false;
            }
        }
    }

    /**
     * 发送一个Event
     *
     * @param event Event对象
     * @return true-Event发送成功；false-发送异常
     */
    public boolean postEvent(Event event) {
        synchronized (this) {
            if (null == mWsClient || !mWsClient.isOpen()) {
                Logger.e(TAG, "postEvent: channel not connected");
                return false;
            }

            try {
                // The event's string form goes out as a text frame.
                mWsClient.send(event.toString());
            } catch (WebsocketNotConnectedException e) {
                Logger.e(TAG, "postEvent:WebsocketNotConnectedException");
                return false;
            }

            return true;
        }
    }

    /**
     * 发送二进制数据
     *
     * @param message 二进制数据
     * @return true-发送成功；false-发送异常
     */
    public boolean postData(byte[] message) {
        synchronized (this) {
            if (null == mWsClient || !mWsClient.isOpen()) {
                Logger.e(TAG, "postData: channel not connected");
                return false;
            }
            try {
                mWsClient.send(message);
            } catch (WebsocketNotConnectedException e) {
                Logger.e(TAG, "postData:WebsocketNotConnectedException");
                return false;
            }
            return true;
        }
    }

    /**
     * 发送二进制数据
     *
     * @param message 二进制数据数组
     * @param offset  起始位置
     * @param count   长度
     * @return true-发送成功；false-发送异常
     */
    public boolean postData(byte[] message, int offset, int count) {
        synchronized (this) {
            // Reconnects when no client exists or the socket is closed; start re-enters this lock,
            // which works because Java monitors are reentrant. A socket still opening is neither
            // open nor closed, so it skips the reconnect and fails the next check.
            if (mWsClient == null || mWsClient.isClosed()) {
                start();
                Logger.e(TAG, "postData:reconnect websocket");
            }
            if (null == mWsClient || !mWsClient.isOpen()) {
                Logger.e(TAG, "postData: channel not connected");
                return false;
            }

            // send() takes a whole array, so copy out the requested slice
            final byte[] tmpBuf = new byte[count];
            // offset + count must lie within message or arraycopy throws, which is not caught
            // here; for example, a 640-byte buffer with offset 320 and count 320 sends bytes 320
            // to 639.
            System.arraycopy(message, offset, tmpBuf, 0, count);
            try {
                mWsClient.send(tmpBuf);
            } catch (WebsocketNotConnectedException e) {
                Logger.e(TAG, "postData:WebsocketNotConnectedException");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取Channel是否正常连接
     *
     * @return true-已连接；false-未连接
     */
    public boolean isConnected() {
        synchronized (this) {
            return null != mWsClient && mWsClient.isOpen();
        }
    }

    /**
     * 关闭Channel连接
     */
    public void stop() {
        Logger.i(TAG, "stop");
        synchronized (this) {
            if (null != mWsClient) {
                // The close is non-blocking; the client object is kept, so once it closes,
                // isConnected reports false and the next ranged postData reconnects.
                mWsClient.close();
            }
        }
    }

    private boolean startConnect(boolean needRefreshToken) {
        try {
            final int timeout = mAivsConfig.getInt(AivsConfig.KEY_CONNECT_TIMEOUT, 5);
            final Map<String, String> headers = getHeaders(needRefreshToken);
            // Without a token, the existing client is left untouched and no connection is made.
            if (headers == null) {
                return false;
            }
            if (mWsClient != null) {
                // Waits for the old socket to close before it is replaced, so two connections are
                // never open at once.
                mWsClient.closeBlocking();
            }
            // The timeout config is in seconds and is converted to milliseconds here.
            mWsClient = new WsClient(mAivsConfig, mChannelListener, new URI(getUrl()), headers, timeout * 1000);
            // Uses getInt without a default, so the 10-second constructor value applies unless the
            // caller changed it.
            mWsClient.setConnectionLostTimeout(mAivsConfig.getInt(AivsConfig.KEY_CONNECT_PING_INTERVAL));
            // Blocks until the handshake succeeds or fails; on failure the client is kept so start
            // can read its HTTP status.
            if (!mWsClient.connectBlocking()) {
                Logger.e(TAG, "start: connection failed");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mWsClient = null;
            return false;
        }
        return true;
    }

    private String getUrl() {
        // A missing or unknown env value, including 0, selects the production endpoint.
        final int env = mAivsConfig.getInt(AivsConfig.KEY_ENV, AivsConfig.VAL_ENV_PRODUCTION);
        return env == AivsConfig.VAL_ENV_PREVIEW
                ? ENV_PREVIEW_URL
                : env == AivsConfig.VAL_ENV_STAGING
                ? ENV_STAGING_URL + "?app_id=YOUR_APP_ID&token=YOUR_TOKEN"
                : ENV_PRODUCTION_URL;
    }

    private Map<String, String> getHeaders(boolean needRefreshToken) {
        final Map<String, String> map = new HashMap<>();
        // Passes the refresh flag through; a null result means no usable token, and start then
        // reports failure.
        final String token = mAuthManager.getAuthHeader(needRefreshToken);
        if (token == null) {
            Logger.e(TAG, "getHeaders: failed to getAuthHeader");
            return null;
        }
        Logger.i(TAG, "getHeaders");
        map.put("Authorization", token);
        return map;
    }
}
