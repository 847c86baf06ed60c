/*
 * Asks the media server, once per timer tick, to relay this side's local address and port to the
 * peer, until any TryPunch arrives. After 20 unanswered requests, the next tick fails the punch.
 */
package com.lorlator.mobile.conn.p2p;

import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.NetworkUtil;
import com.lorlator.mobile.video.p2p.PP2pPunchReq;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public class RequestPunchCmd extends IPunchCommand {
    private static final int REQUEST_PUNCH_TIMES = 20;

    private int mRemainedCount = REQUEST_PUNCH_TIMES;
    private ByteBuffer mSendBuf;

    public RequestPunchCmd() {
        mSendBuf = ByteBuffer.allocate(28);
    }

    @Override
    public void execute(P2pPuncher puncher) {
        // A received TryPunch ends this command on its next run.
        if (! puncher.isTryPunchRecv()) {
            // Example: ticks 1 to 20 send and bring the count down to 0, so tick 21 fails.
            if (mRemainedCount <= 0) {
                Log.e("yy-p2p", "[p2p]punch failed due to no TryPunch recv.");
                puncher.punchFail();
                return;
            } else {
                mRemainedCount--;

                PP2pPunchReq request = new PP2pPunchReq();
                request.from_id = puncher.uid();
                request.sid = puncher.sid();
                request.to_id = -1;
                request.local_ip =  NetworkUtil.getLocalIp();
                request.local_port = puncher.localPort();
                mSendBuf.clear();
                request.marshal(mSendBuf);
                SocketAddress targetAddr = puncher.mediaSvrAddr();
                // A failed send stops the requests without failing the punch; the log below still
                // runs.
                if (! puncher.sendData(mSendBuf, targetAddr)) {
                    Log.e("yy-p2p", "[p2p]send request punch failed.");
                    mIsValid = false;
                }
                Log.i("yy-p2p", "[p2p]send request punch, local addr=" + Utils.getIpString(request.local_ip) + ":" + (request.local_port & 0xffff) + ", target addr=" + targetAddr);
            }
        } else {
            mIsValid = false;
        }
    }
}
