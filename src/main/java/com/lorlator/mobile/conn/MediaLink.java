/*
 * Abstract base for one TCP or UDP link to a media server. The constructor builds a TCPSecureLink
 * or UDPLink channel on the NetworkLooper, and this class takes that channel's callbacks. Incoming
 * data resets the ping counter, updates byte and packet counters, and resolves the uri, including
 * compact headers. The packet then goes to a per-uri handler registered by a subclass, or else to
 * the external handler. Errors reach IConnectListener on the network thread. Subclasses supply
 * login, RTT reporting, connect and close handling, and connection checks.
 */
package com.lorlator.mobile.conn;

import android.util.SparseArray;

import com.lorlator.mobile.audio.net.ILastRttListener;
import com.lorlator.mobile.audio.statistics.outlet.P2pPing3Stat;
import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.network.AbstractChannel;
import com.lorlator.mobile.video.network.ILinkHandler;
import com.lorlator.mobile.video.network.NetworkLooper;
import com.lorlator.mobile.video.network.TCPSecureLink;
import com.lorlator.mobile.video.network.TimerTask;
import com.lorlator.mobile.video.network.UDPLink;
import com.lorlator.mobile.video.protocol.IProtoHelper;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MediaLink implements ILinkHandler {
    protected static final String TAG = "yy-audio";
    /**
     * No-op listener, for use where an IPeerResponseListener is required but replies can be
     * ignored.
     */
    public static final IPeerResponseListener kDummyResponseListener = new IPeerResponseListener() {
        public void onResponse(int peerUid) {
        }
    };
    /**
     * Added to every payload length so the byte counters include IP plus TCP headers (20 + 20) or
     * IP plus UDP headers (20 + 8).
     */
    public static final int TCP_IP_HEADER_LENGTH = 40;
    public static final int UDP_IP_HEADER_LENGTH = 28;

    /**
     * Endpoint identity, fixed at construction; addrKey packs kIP and kPort into one key.
     */
    public final int kPort;
	public final int kIP;
    public final boolean kIsTcp;
    public final int kGroupCode;
    public final String kInfo;
    protected IConnectListener mConnListener;
    protected ILastRttListener mLastRttListener;
    private AbstractChannel mChannel;
    protected NetworkLooper mLooper;
    private long mBytesRead = 0;
    private long mBytesWrite = 0;
    private int mPktsRecv = 0;
    private AtomicInteger mPktsSend = new AtomicInteger(0);
    /**
     * Set back to 0 by each received packet in onData.
     */
    protected AtomicInteger mPingCount;
    
    protected ILinkDataHandler mExtDataHandler;
    /**
     * A handler registered for a uri takes precedence over mExtDataHandler for that uri.
     */
    protected SparseArray<ILinkDataHandler> mPreDataHandlers;    

    public MediaLink(NetworkLooper nwLooper, int groupCode, int ip, int port, boolean isTcp, IConnectListener connListener) {
        mLooper = nwLooper;
        kIsTcp = isTcp;
        kIP = ip;
        kPort = port;
        kGroupCode = groupCode;

        // The int ip is turned into a dotted string for the socket address.
        InetSocketAddress kSockAddr = new InetSocketAddress(Utils.getIpString(ip), port);
        if (isTcp) {
            mChannel = new TCPSecureLink(mLooper, kSockAddr, this);
            // kInfo labels this link in log lines.
            kInfo = "[TCP]" + kSockAddr;
        } else {
            mChannel = new UDPLink(mLooper, kSockAddr, this);
            kInfo = "[UDP]" + kSockAddr;
        }
        mConnListener = connListener;
        mPingCount = new AtomicInteger(0);
        mPreDataHandlers = new SparseArray<ILinkDataHandler>();
    }
    
    public boolean connect() {
        return mChannel.connect();
    }
    
    public void close() {
        // The channel closes first, then the subclass's close handling runs.
        mChannel.close();
        handleCloseEvent();        
    }
    
    public abstract boolean isLogined();
    
    public abstract void login();
    public abstract void logout(boolean clearCache);
    
    public long addrKey() {
        // Puts the port in the high 32 bits and the unsigned ip in the low 32. The mask stops a
        // negative ip from sign-extending over the port bits. For example, port 0x1F90 with ip
        // 0x0A000001 gives 0x00001F900A000001.
        return (long)kPort << 32 | ((long)kIP &0xFFFFFFFFL) ;
    }

    public abstract int getRttMS();
    public abstract int getRTTRS();

    public abstract int getLatestRttMS();
    public abstract void getP2pRttStat(P2pPing3Stat.P2pRttResult result); 
    
    public boolean isTcp() {
        return kIsTcp;
    }
    
    public long bytesRead() {
        return mBytesRead;
    }

    public long bytesWrite() {
        return mBytesWrite;
    }

    public int pktsRecv() {
        return mPktsRecv;
    }
    
    public int pktsSend() {
        return mPktsSend.get();
    }

    public abstract void startSlave();    

    @Override
    public void onConnected() {
        handleConnectedEvent();
    }

    @Override
    public void onError() {
        // Posted as a zero-delay task so the listener runs on the network thread.
        mLooper.addTask(new TimerTask(0) {   // call on network thread.
            @Override
            public void onTimeout() {
                Log.e(TAG, "[medialink]on error!!!, notify disconnect:" + kInfo);
                mConnListener.onDisconnected(MediaLink.this);
            }
        });
    }

    @Override
    public void onData(ByteBuffer b) {
        mPingCount.set(0);
        if (kIsTcp) {
            // A 100-byte TCP payload adds 140 to the counter. A 100-byte UDP payload adds 128 and
            // also counts one packet; packets are counted only for UDP.
            mBytesRead += b.limit() + TCP_IP_HEADER_LENGTH;
        } else {
            mBytesRead += b.limit() + UDP_IP_HEADER_LENGTH;
            mPktsRecv++;
        }

        int uri = IProtoHelper.peekUri(b);
        boolean iscompact = IProtoHelper.peekCompactHeader(b);
        if (iscompact) {
            // A compact header replaces the uri from peekUri; a result of -1 drops the packet.
            uri = handleCompactUri(b);
            if (uri == -1) {
                Log.e(TAG,"[medialink]drop compact header packet with unknown uri=" + IProtoHelper.peekCompactUri(b));
                return;
            }
        }
        
        // 调用预先注册的handler数组
        ILinkDataHandler preHandler = mPreDataHandlers.get(uri);
        // With neither a pre-handler nor an external handler set, the packet is dropped without
        // any log.
        if (preHandler != null) {
            preHandler.onLinkData(uri, b, this);
        } else {
            // 调用后边的handler
            if (mExtDataHandler != null) {
                mExtDataHandler.onLinkData(uri, b, this);
            }
        }
        
    }
    
    @Override
    public void onRelayedData(int uri, ByteBuffer b) {
        // Relayed data skips the pre-handlers and is not counted in the byte or packet statistics.
        if (mExtDataHandler != null) {
            mExtDataHandler.onLinkData(uri, b, this);
        }
    }
    
    // maps a compact header uri to its handler uri, -1 if unsupported
    private int handleCompactUri(ByteBuffer bb) {    	
        // Compact uri 4 is kept only when the ChatQ voice ex-header zip config is on; uri 2 is
        // always kept; any other value gives -1.
        return IProtoHelper.peekCompactUri(bb) == 4 ? 
        (SdkConfig.instance().isChatQVoiceExHeaderZip() ? 4 : -1) :
        (IProtoHelper.peekCompactUri(bb) == 2 ? 2 : -1);
    }
    
    public abstract void handleConnectedEvent();
    public abstract void handleCloseEvent();
    
    protected void regUriHandler(int uri, ILinkDataHandler h) {
        // Registering a second handler for the same uri replaces the first.
        mPreDataHandlers.put(uri, h);
    }
    
    public void setExtraDataHandler(ILinkDataHandler h) {
        mExtDataHandler = h;
    }
    
    public void setLastRttListener(ILastRttListener listener) {
        mLastRttListener = listener;
    }
    
    public boolean send(ByteBuffer b) {
        // The counters grow even when sendData returns false. For example, a 100-byte TCP send
        // adds 140, and a UDP send also adds one packet.
        boolean ret = mChannel.sendData(b);
        if (kIsTcp) {
            mBytesWrite += b.limit() + TCP_IP_HEADER_LENGTH;
        } else {
            mBytesWrite += b.limit() + UDP_IP_HEADER_LENGTH;
            mPktsSend.incrementAndGet();
        }
        
        return ret;
    }
    
    public abstract void checkConnection();
    
    private boolean dropLink = false;
    private long lastCheckTs = 0;    
}
