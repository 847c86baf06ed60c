/*
 * Runs a blocking login on one NetSender. login() stores the video id and sender, then doLogin
 * takes the TCP or UDP path by the sender's type. Each path writes a login packet built from uid,
 * sid, cookies and login stamp, then reads replies until it parses a login response, a read fails,
 * or 2 s pass. On failure the sender is closed and null is returned. Results go into a single
 * reused LoginResult, so each call returns the same instance and the next login overwrites it.
 */
package com.lorlator.mobile.conn;

import com.lorlator.mobile.mediasdk.MediaProto$LoginMediaProxyRes;
import android.os.SystemClock;

import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.mediasdk.protocol.MediaDataUtils;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.VideoId;
import com.lorlator.mobile.video.network.NetSender;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public class LoginHelper {
    /**
     * Milliseconds, compared against SystemClock.uptimeMillis differences.
     */
    private static final int LOGIN_TIMEOUT = 2000;

    private VideoId mVid;
    private NetSender mSender;
    private LoginResult mResult = new LoginResult();
    
    /**
     * retUid and retSid come from the parsed reply; time, isUdp and remoteAddr are filled after
     * every attempt, whether it succeeded or failed.
     */
    public static class LoginResult {
        int retUid;
        int retSid;
        long time;
        boolean isUdp;
        InetSocketAddress remoteAddr;
    }

    /**
     * @return null if login fail. else sid & uid
     */
    public LoginResult login(VideoId id, NetSender s) {
        mVid = id;
        mSender = s;
        
        return doLogin() ? mResult: null;
    }
    
    private boolean tcpLogin() {
        // The masks print uid and sid as unsigned 32-bit values.
        Log.i("yy-connect", "tcpLogin uid=" + (mVid.uid & 0xFFFFFFFFL) + ", sid=" + (mVid.sid & 0xFFFFFFFFL));
        byte[] pkt = MediaProto.toLoginMediaProxy2(mVid.uid, mVid.sid, mVid.cookies, mVid.loginStamp, 1);
        if (pkt != null) {
            mSender.write(ByteBuffer.wrap(pkt));

            long t0 = SystemClock.uptimeMillis();
            // A null read fails at once, and any other packet is skipped. The deadline is checked
            // only after a read returns.
            do {
                ByteBuffer b = mSender.read();
                if (b == null) {
                    Log.w("yy-connect", "tcpLogin read fail");
                    return false;
                }
                byte[] body = Utils.toBytes(b);
                int uri = MediaDataUtils.pickUri(body);
                // TCP accepts only this one reply uri; a packet with it that fails to parse is
                // skipped like any other.
                if (uri == 205826) {
                    MediaProto$LoginMediaProxyRes res = new MediaProto$LoginMediaProxyRes();
                    if (res.parse(body)) {
                        Log.i("yy-connect", "Login Succeed " + mSender.address());
                        mResult.retSid = res.sid;
                        mResult.retUid = res.uid;
                        return true;
                    }
                }
                Log.w("yy-connect", "tcpLogin non login res uri=" + uri);
            } while (SystemClock.uptimeMillis() - t0 < LOGIN_TIMEOUT);
            Log.w("yy-connect", "tcpLogin timeout");
        } else {
            Log.e("yy-connect", "MediaProto.toLoginMediaProxy2 return null");
        }
        return false;
    }

    private boolean udpLogin() {
        // Same request packet as the TCP path; only the accepted reply uris differ.
        Log.i("yy-connect", "udpLogin uid=" + (mVid.uid & 0xFFFFFFFFL) + ", sid=" + (mVid.sid & 0xFFFFFFFFL));
        byte[] pkt = MediaProto.toLoginMediaProxy2(mVid.uid, mVid.sid, mVid.cookies, mVid.loginStamp, 1);
        if (pkt != null) {
            mSender.write(ByteBuffer.wrap(pkt));

            // read response
            long t0 = SystemClock.uptimeMillis();
            do {
                ByteBuffer b = mSender.read();
                if (b == null) {
                    Log.w("yy-connect", "udpLogin read fail");
                    return false;
                }
                byte[] body = Utils.toBytes(b);
                int uri = MediaDataUtils.pickUri(body);
                // UDP accepts any of these four uris, and each is parsed as a LoginMediaProxyRes.
                if (uri == 205826 ||
                    uri == 46082 ||
                    uri == 9218 ||
                    uri == 9730) {
                    MediaProto$LoginMediaProxyRes res = new MediaProto$LoginMediaProxyRes();
                    if (res.parse(body)) {
                        Log.i("yy-connect", "Login to UDP " + mSender.address() + " Succeed");
                        mResult.retSid = res.sid;
                        mResult.retUid = res.uid;
                        return true;
                    }
                }
                Log.w("yy-connect", "udpLogin non login res uri=" + uri);
            } while (SystemClock.uptimeMillis() - t0 < LOGIN_TIMEOUT);
            Log.w("yy-connect", "udpLogin timeout");
        } else {
            Log.e("yy-connect", "MediaProto.toLoginUdp2Packet return null");
        }
        return false;
    }

    /**
     * 登录，失败时关闭连接
     */
    private boolean doLogin() {
        // Holds the start timestamp for now; it is replaced by the elapsed time below. For
        // example, a start at 1000 and an end at 1350 give 350 ms.
        mResult.time = SystemClock.uptimeMillis();

        boolean ret;
        if (mSender.isTcp()) {
            ret = tcpLogin();
        } else {
            ret = udpLogin();
        }
        if (!ret) {
            // On failure the caller gets back a closed sender alongside the null result.
            mSender.close();
        }
        
        mResult.time = SystemClock.uptimeMillis() - mResult.time;
        mResult.isUdp = !mSender.isTcp();
        mResult.remoteAddr = mSender.address();
        return ret;
    }
}
