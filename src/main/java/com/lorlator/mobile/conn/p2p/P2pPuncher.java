/*
 * Runs UDP hole punching towards one peer over its own raw UDP link and, once a hole is found,
 * keeps that link as the direct path. startPunch opens the link and starts a repeating timer that
 * executes every valid command in mTimerCommands: requests sent through the media server, TryPunch
 * probes to candidate addresses, and heartbeats. Incoming datagrams arrive in onRecv, which drives
 * the state flags, while onData handles the server-forwarded punch request. The first TryPunchAck
 * fixes the peer address and starts the heartbeat, whose verdict ends in punchSucceed or
 * punchFail; stopPunch invalidates the commands and resets the flags so that startPunch can run
 * again.
 */
package com.lorlator.mobile.conn.p2p;

import android.text.TextUtils;

import com.lorlator.mobile.audio.net.IRttProvider;
import com.lorlator.mobile.conn.ILinkDataHandler;
import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.network.NetworkLooper;
import com.lorlator.mobile.video.network.RawUDPLink;
import com.lorlator.mobile.video.network.TimerTask;
import com.lorlator.mobile.video.p2p.PP2pPunchReqForward;
import com.lorlator.mobile.video.p2p.PTryPunch;
import com.lorlator.mobile.video.p2p.PTryPunchAck;
import com.lorlator.mobile.video.protocol.IProtoHelper;
import com.lorlator.mobile.video.protocol.ProtoHeaders;
import com.lorlator.mobile.video.protocol.UriDataHandler;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Iterator;

public class P2pPuncher implements RawUDPLink.IRawLinkHandler, UriDataHandler {
    public static final boolean ENABLE_ONLY_IN_INTRANET = true;
    private static final String TAG = "yy-p2p";

    /**
     * A 20-byte IPv4 header plus an 8-byte UDP header, added to each datagram's payload in the
     * byte counters.
     */
    private static final int UDP_IP_HEADER_LENGTH = 28;
    private static final int PUNCH_TIMER_INTERV = 1000;

    /** Data recv, send counters */
    private int mPktsRecv = 0;
    private int mPktsSend = 0;
    private long mBytesRead = 0;
    private long mBytesWrite = 0;

    private ILinkDataHandler mExtDataHandler;
    private RawUDPLink mPunchLink;
    private SocketAddress mMediaAddr; // media server socket address
    private SocketAddress mPeerAddr; // hole to peer
    private NetworkLooper mLooper;
    private IPunchListener mPunchListener;
    private ByteBuffer mSendBuf;
    private int mUid;
    private int mSid;
    /**
     * Stored as a short, so ports above 32767 read as negative, e.g. 50000 as -15536.
     */
    private short mLocalUdpPort;
    private volatile boolean mIsStarted;

    private boolean mIsPunchStarted = false;
    private boolean mIsTryPunchRecv = false;
    private boolean mIsTryPunchAckRecv = false;
    private boolean mIsP2pModeStarted = false;

    /**
     * Holds the commands run on each timer tick; only the timer's iterator removes invalid ones.
     */
    private HashSet<IPunchCommand> mTimerCommands;
    private TimerTask mTimerTask;
    private IRttProvider mRttMsProvider;

    /**
     * The request, the local and public probes, the punch-back probe started by an incoming
     * TryPunch, and the heartbeat; stopPunch invalidates each one that is set.
     */
    private IPunchCommand mRequestPunchCmd;
    private IPunchCommand mPunchLocalCmd;
    private IPunchCommand mPunchPublicCmd;
    private IPunchCommand mPunchBackCmd;
    private HeartBeatCmd mHeartbeatCmd;

    public P2pPuncher(NetworkLooper looper, int uid, int sessionId, IPunchListener punchListener) {
        mLooper = looper;
        mUid = uid;
        mSid = sessionId;
        mPunchListener = punchListener;
        mIsStarted = false;
        mSendBuf = ByteBuffer.allocate(10250);
        mTimerCommands = new HashSet<IPunchCommand>();
    }

    public boolean isTryPunchRecv() {
        return mIsTryPunchRecv;
    }

    public boolean isTryPunchAckRecv() {
        return mIsTryPunchAckRecv;
    }

    public boolean isP2pModeStarted() {
        return mIsP2pModeStarted;
    }

    public int uid() {
        return mUid;
    }

    public int sid() {
        return mSid;
    }

    public short localPort() {
        return mLocalUdpPort;
    }

    public SocketAddress mediaSvrAddr() {
        return mMediaAddr;
    }

    public SocketAddress peerAddr() {
        return mPeerAddr;
    }

    public void startPunch(SocketAddress msAddr, boolean isCaller) {
        // A second call while started is ignored; stopPunch must run first.
        if (mIsStarted) {
            Log.w(TAG, "[p2p]puncher already started.");
            return;
        }
        mMediaAddr = msAddr;
        mPunchLink = new RawUDPLink(mLooper,  this);
        mPunchLink.open();
        mLocalUdpPort = (short)mPunchLink.localAddress().getPort();
        mIsStarted = true;
        // Drops commands left from an earlier session before the new timer starts.
        mTimerCommands.clear();
        scheduleTimerTasks();
        // request local/public
        mRequestPunchCmd = new RequestPunchCmd();
        // The caller asks the server at once; the other side waits for the forwarded request in
        // onData before it requests too.
        if (isCaller) {
            requestPunch();
        }
        mPunchListener.onPunchStarted(this);
    }

    public void stopPunch() {
        // Commands are only marked invalid, not removed, so this can run from inside a command's
        // execute while the timer is iterating; the rest of that tick removes them.
        mIsStarted = false;
        if (mRequestPunchCmd != null) {
            mRequestPunchCmd.setValid(false);
        }
        if (mPunchPublicCmd != null) {
            mPunchPublicCmd.setValid(false);
        }
        if (mPunchLocalCmd != null) {
            mPunchLocalCmd.setValid(false);
        }
        if (mPunchBackCmd != null) {
            mPunchBackCmd.setValid(false);
            // Cleared so that onTryPunch in a later session can create a new punch-back command.
            mPunchBackCmd = null;
        }
        if (mHeartbeatCmd != null) {
            mHeartbeatCmd.setValid(false);
        }
        if (mPunchLink != null) {
            mPunchLink.close();
            mPunchLink = null;
            mMediaAddr = null;
        }
        if (mTimerTask != null) {
            // Together with mIsStarted being false, which blocks rearming in onTimeout, this ends
            // the timer chain.
            mLooper.removeTask(mTimerTask);
        }
        mIsPunchStarted = false;
        mIsTryPunchRecv = false;
        mIsTryPunchAckRecv = false;
        mIsP2pModeStarted = false;
        mPeerAddr = null;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    @Override
    public void onRecv(ByteBuffer data, SocketAddress source) {
        mPktsRecv++;
        // The count includes the 28-byte header, e.g. a 40-byte payload adds 68.
        mBytesRead += (data.limit() + UDP_IP_HEADER_LENGTH);
        // Full-header packets carry the punch and keepalive messages and are dispatched by URI;
        // compact-header packets go to the external handler when one is set.
        if (! ProtoHeaders.peekCompactHeader(data)) {
            int uri = ProtoHeaders.peekUri(data);
            switch (uri) {
                case 5377026:
                    Log.i(TAG, "[HolePuncher]##TryPunch received:" + source);
                    onTryPunch(data, source);
                    break;
                case 5377282:
                    Log.i(TAG, "[HolePuncher]##TryPunchAck received:" + source);
                    onTryPunchAck(data, source);
                    break;
                case 5377538:
                    // Keepalives that arrive before the first TryPunchAck are dropped, because no
                    // heartbeat exists yet.
                    if (mHeartbeatCmd != null) {
                        mHeartbeatCmd.onHeartBeat(this, data, source);
                    }
                    break;
                case 5377794:
                    if (mHeartbeatCmd != null) {
                        mHeartbeatCmd.onHeartBeatAck(this, data, source);
                    }
                    break;
                default:
                    if (mExtDataHandler != null) {
                        mExtDataHandler.onLinkData(uri, data, null);
                    }
                    else {
                        Log.e(TAG, "[HolePuncher]unknown p2p msg, uri=" + uri);
                    }
                    break;
            }
        } else {
            int uri = IProtoHelper.peekCompactUri(data);
            // process other data
            if (mExtDataHandler != null) {
                mExtDataHandler.onLinkData(uri, data, null);
            } else {
                Log.e(TAG, "[HolePuncher]unknown compact p2p msg, uri=" + uri);
            }
        }
    }

    @Override
    public void onError() {
        Log.e("yy-audio", "[p2p-puncher]raw UDP link error, stop punch.");
        // A link error ends the session the same way as a failed punch.
        stopPunch();
        mPunchListener.onPunchFailed(this);
    }

    public void punchFail() {
        Log.e(TAG, "[p2p]#### punch failed.");
        // Stopping before notifying lets the listener see a stopped puncher and start it again.
        stopPunch();
        mPunchListener.onPunchFailed(this);
    }

    public void punchSucceed() {
        Log.e(TAG, "[p2p]#### punch succeed, peer addr:" + mPeerAddr);
        // Set before notifying, so the listener sees p2p mode and the heartbeat does not report
        // success twice.
        mIsP2pModeStarted = true;
        // connect the link to the chosen peer
        mPunchLink.connect(mPeerAddr);
        mPunchListener.onPunchSucceed(this);
    }

    /**
     * Used during punching, while the link is not connected; returns false once the puncher has
     * stopped.
     */
    public boolean sendData(ByteBuffer data, SocketAddress targetAddr) {
        if (mPunchLink != null) {
            mPktsSend++;
            mBytesWrite += (data.limit() + UDP_IP_HEADER_LENGTH);
            return mPunchLink.sendData(data, targetAddr);
        }
        return false;
    }

    /**
     * Sends only after punchSucceed has connected the link.
     */
    public boolean sendData(ByteBuffer data) {
        if (mPunchLink != null && mPunchLink.isConnected()) {
            mPktsSend++;
            mBytesWrite += (data.limit() + UDP_IP_HEADER_LENGTH);
            return mPunchLink.sendData(data);
        }
        return false;
    }

    private void scheduleTimerTasks() {
        // Each timeout schedules a new task rather than reusing this one.
        mTimerTask = new TimerTask(PUNCH_TIMER_INTERV) {
            @Override
            public void onTimeout() {
                Iterator<IPunchCommand> it = mTimerCommands.iterator();
                while (it.hasNext()) {
                    IPunchCommand cmd = it.next();
                    // Executing one command can invalidate others, e.g. punchFail calls stopPunch;
                    // the loop removes them as it reaches them.
                    if (cmd.isValid()) {
                        cmd.execute(P2pPuncher.this);
                    } else {
                        it.remove();
                    }
                }
                // rearm timer
                if (mIsStarted && mTimerTask == this) {
                    scheduleTimerTasks();
                }
            }
        };
        mLooper.addTask(mTimerTask);
    }

    private boolean isSameInetAddress(SocketAddress lhs, SocketAddress rhs) {
        if (lhs instanceof InetSocketAddress && rhs instanceof InetSocketAddress) {
            InetSocketAddress addrLhs =  (InetSocketAddress)lhs;
            InetSocketAddress addrRhs =  (InetSocketAddress)rhs;
            // Compares host strings and ports; an argument that is not an InetSocketAddress gives
            // false.
            if (TextUtils.equals(addrLhs.getAddress().getHostAddress(), addrRhs.getAddress().getHostAddress())
                    && addrLhs.getPort() == addrRhs.getPort()) {
                return true;
            }
        }
        return false;
    }

    private void onTryPunch(ByteBuffer data, SocketAddress srcAddr) {
        PTryPunch punch = PTryPunch.unmarshal(data);
        // Set before the source check; once this is true, RequestPunchCmd stops requesting on its
        // next tick.
        mIsTryPunchRecv = true;
        // as peer addr is already decided, we ignore invalid pkts
        if (mPeerAddr != null && ! isSameInetAddress(srcAddr, mPeerAddr)) {
            Log.e(TAG, "[p2p]ignore TryPunch msg from second hole:" + srcAddr + ",cur peer=" + mPeerAddr);
            return;
        }

        PTryPunchAck ack = new PTryPunchAck();
        ack.peerUid = mUid;
        ack.uid = punch.uid;
        ack.seq = punch.seq;
        mSendBuf.clear();
        ack.marshal(mSendBuf);
        sendData(mSendBuf, srcAddr);
        // Punches back to the first source at most once per session, and not after an ack has
        // already arrived.
        if (! mIsTryPunchAckRecv && mPunchBackCmd == null) {
            // keep punching back to the source addr
            mPunchBackCmd = new TryPunchCmd(srcAddr);
            mTimerCommands.add(mPunchBackCmd);
        }
    }

    private void onTryPunchAck(ByteBuffer data, SocketAddress srcAddr) {
        // we should ignore addr different from peer addr
        if (mPeerAddr == null) {
            Log.i(TAG, "[p2p]on punch connected, connected peer:" + srcAddr);
            mPeerAddr = srcAddr;
            mIsTryPunchAckRecv = true;
            // start keep-alive
            mHeartbeatCmd = new HeartBeatCmd(srcAddr, mRttMsProvider);
            mTimerCommands.add(mHeartbeatCmd);
        } else if (! srcAddr.equals(mPeerAddr)){
            Log.w(TAG, "[p2p]on punch connected, ignore other peer:" + srcAddr);
        }
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean header) {
        // Only the first forwarded request in a session is handled; later ones are ignored until
        // stopPunch resets mIsPunchStarted.
        if (uri == 5376770) {
            PP2pPunchReqForward msg = PP2pPunchReqForward.unmarshal(data);
            if (! mIsPunchStarted) {
                // The & 0xffff keeps the low 16 bits as an unsigned port, e.g. -15536 becomes
                // 50000.
                InetSocketAddress localAddr = new InetSocketAddress(Utils.getIpString(msg.local_ip), msg.local_port & 0xffff);
                InetSocketAddress publicAddr = new InetSocketAddress(Utils.getIpString(msg.public_ip), msg.public_port & 0xffff);
                Log.i(TAG, "[p2p]recv punch request forward:" + localAddr + "," + publicAddr);
                mPunchLocalCmd = new TryPunchCmd(localAddr);
                mPunchPublicCmd = new TryPunchCmd(publicAddr);
                mTimerCommands.add(mPunchLocalCmd);
                requestPunch();
                mIsPunchStarted = true;
            }
        }
    }

    private void requestPunch() {
        mTimerCommands.add(mRequestPunchCmd);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Get/set fields

    public void setExtraDataHandler(ILinkDataHandler h) {
        mExtDataHandler = h;
    }

    public void setRttProvider(IRttProvider provider) {
        mRttMsProvider = provider;
    }

    public int pktsRecv() {
        return mPktsRecv;
    }

    public int pktsSend() {
        return mPktsSend;
    }

    public long bytesRead() {
        return mBytesRead;
    }

    public long bytesWrite() {
        return mBytesWrite;
    }

    public int latestRTT() {
        // Returns 0 until punchSucceed, even while the heartbeat is already collecting samples.
        if (mIsP2pModeStarted && mHeartbeatCmd != null) {
            return mHeartbeatCmd.latestRTT();
        }
        return 0;
    }
}
