/*
 * Probes one candidate peer address with TryPunch on each timer tick, with seq counting up from 0,
 * until any TryPunchAck arrives; twenty probes without one lead to punchFail.
 */
package com.lorlator.mobile.conn.p2p;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.p2p.PTryPunch;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public class TryPunchCmd extends IPunchCommand {
    private static final int TRY_PUNCH_TIMES = 20;

    private SocketAddress mTargetAddr;
    private int mCurSeq = 0;
    private int mRemainedCount = TRY_PUNCH_TIMES;
    private ByteBuffer mSendBuf;

    public TryPunchCmd(SocketAddress targetAddr) {
        mTargetAddr = targetAddr;
        mSendBuf = ByteBuffer.allocate(18);
    }

    @Override
    public void execute(P2pPuncher puncher) {
        // The ack flag is shared across the puncher, so an ack from any address stops every probe
        // command.
        if (! puncher.isTryPunchAckRecv()) {
            // After 20 sends the count is 0, and the next tick fails.
            if (mRemainedCount <= 0) {
                Log.e("yy-p2p", "[p2p]punch failed due to no TryPunchAck recv.");
                puncher.punchFail();
                return;
            } else {
                mRemainedCount--;

                PTryPunch punch = new PTryPunch();
                punch.seq = mCurSeq++;
                punch.uid = puncher.uid();
                mSendBuf.clear();
                punch.marshal(mSendBuf);
                puncher.sendData(mSendBuf, mTargetAddr);
            }
        } else {
            mIsValid = false;
        }
    }
}
