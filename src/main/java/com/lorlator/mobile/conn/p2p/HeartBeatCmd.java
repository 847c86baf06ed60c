/*
 * Keeps a punched peer link alive and judges whether it is worth using. Each even timer tick sends
 * a keepalive to the peer. onHeartBeat answers the peer's keepalives with an ack that echoes their
 * timestamp and adds this side's server RTT. onHeartBeatAck turns those acks into direct-path RTT
 * samples and combined server-path RTT samples. execute fails the punch when either direction goes
 * five keepalives without an answer, and after enough traffic each way it compares the two RTT
 * averages to report success or failure to the puncher.
 */
package com.lorlator.mobile.conn.p2p;

import android.os.SystemClock;

import com.lorlator.mobile.audio.net.IRttProvider;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.p2p.PPeerKeepAlive;
import com.lorlator.mobile.video.p2p.PPeerKeepAliveAck;
import com.lorlator.mobile.video.stat.IntAverage;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public class HeartBeatCmd extends IPunchCommand {
    private static final int P2P_RTT_THRESHOLD = 80;
    private static final int KEEP_ALIVE_LOSS_COUNT = 5;
    /**
     * Ten acks and ten received keepalives must arrive before the two RTT averages are compared.
     */
    private static final int KEEP_ALIVE_WINDOW_SIZE = KEEP_ALIVE_LOSS_COUNT * 2;

    private SocketAddress mTargetAddr;
    private ByteBuffer mSendBuf;
    private IRttProvider mRttMsProvider;
    private IntAverage mP2pRtt;
    private IntAverage mTotalMSRtt;

    private int mTimerCount = 0;

    /**
     * Counts keepalives sent since the last ack (send) and since the last keepalive from the peer
     * (recv); each handler resets its own counter to zero.
     */
    private int mSendBalance = 0;
    private int mRecvBalance = 0;
    private int mAckCount = 0; // p2p received ack count
    private int mRecvCount = 0; // p2p received keepalive count

    public HeartBeatCmd(SocketAddress targetAddr, IRttProvider rttProvider) {
        mTargetAddr = targetAddr;
        mSendBuf = ByteBuffer.allocate(40);
        mP2pRtt = new IntAverage(6);
        mTotalMSRtt = new IntAverage(6);
        mRttMsProvider = rttProvider;
    }

    @Override
    public void execute(P2pPuncher puncher) {
        // send keep alive on every other timer tick
        if (++mTimerCount % 2 == 0) {
            // This check runs before sending. With no ack, sends on ticks 2, 4, 6, 8 and 10 bring
            // the balance to 5, so tick 12 fails.
            if (mSendBalance >= KEEP_ALIVE_LOSS_COUNT || mRecvBalance >= KEEP_ALIVE_LOSS_COUNT) {
                // p2p channel broken, punch failed.
                puncher.punchFail();
                Log.e("yy-p2p", "[p2p]punch failed due to beartbeat not balance.");
                return;
            }

            if (mAckCount >= KEEP_ALIVE_WINDOW_SIZE
                    && mRecvCount >= KEEP_ALIVE_WINDOW_SIZE) {
                int p2pRttAvg = mP2pRtt.avg();
                int normalRtt = mTotalMSRtt.avg();
                Log.i("yy-p2p", "[p2p]punch comparing two link's RTT, p2p:" + p2pRttAvg + " <=> svr:" + normalRtt);
                // brute force to compare rtt avg on two links
                if (p2pRttAvg > P2P_RTT_THRESHOLD || p2pRttAvg >= normalRtt) {
                    Log.e("yy-p2p", "[p2p]punch failed due to channel quality not good.");
                    puncher.punchFail();
                    return;
                }
                // Success is reported only once; later windows keep checking and can still fail
                // p2p mode after it has started.
                if (! puncher.isP2pModeStarted()) {
                    puncher.punchSucceed();
                }
                mAckCount = 0;
                mRecvCount = 0;
            }

            PPeerKeepAlive hb = new PPeerKeepAlive();
            hb.peerUid = puncher.uid();
            // The peer echoes this truncated uptime back, and the int subtraction in
            // onHeartBeatAck still yields the elapsed time across a wrap.
            hb.timestamp = (int)SystemClock.uptimeMillis();
            mSendBuf.clear();
            hb.marshal(mSendBuf);
            puncher.sendData(mSendBuf, mTargetAddr);
            Log.i("yy-p2p", "[p2p]send keepalive, to " + mTargetAddr);
            mSendBalance++;
            mRecvBalance++;
        }
    }

    public void onHeartBeat(P2pPuncher puncher, ByteBuffer data, SocketAddress srcAddr) {
        PPeerKeepAlive hbMsg = PPeerKeepAlive.unmarshal(data);
        mRecvCount++;
        mRecvBalance = 0;
        Log.v("yy-p2p", "[p2p]recv keepalive, from:" + srcAddr);
        PPeerKeepAliveAck ack = new PPeerKeepAliveAck();
        ack.peerUid = hbMsg.peerUid;
        ack.timestamp = hbMsg.timestamp;
        ack.peerRtt = mRttMsProvider.getLatestRttMS();
        mSendBuf.clear();
        ack.marshal(mSendBuf);
        puncher.sendData(mSendBuf, srcAddr);
    }

    public void onHeartBeatAck(P2pPuncher puncher, ByteBuffer data, SocketAddress srcAddr) {
        PPeerKeepAliveAck ack = PPeerKeepAliveAck.unmarshal(data);
        mSendBalance = 0;
        mAckCount++;
        int now = (int)SystemClock.uptimeMillis();
        int p2pRtt = now - ack.timestamp;
        mP2pRtt.push(p2pRtt);
        // now we got ack from p2p
        int myMSRtt = mRttMsProvider.getLatestRttMS();
        int hisMSRtt = ack.peerRtt;
        Log.v("yy-p2p", "[p2p]recv keepalive ack,from:"+srcAddr+",hisRtt:"+hisMSRtt+",myRtt:"+myMSRtt+",p2pRtt:"+p2pRtt);
        if (myMSRtt > 0 && hisMSRtt > 0) {
            mTotalMSRtt.push(myMSRtt + hisMSRtt);
        }
    }

    public int latestRTT() {
        return mP2pRtt.last();
    }
}
