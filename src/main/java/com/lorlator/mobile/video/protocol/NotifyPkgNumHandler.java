/*
 * Answers each voice packet-count notice with a loss report. It compares the server's cumulative
 * send count and the client's cumulative read count with the values from the previous notice, then
 * sends both increases back through the net sender. The two stored counters persist between calls
 * until reset clears them.
 */
package com.lorlator.mobile.video.protocol;

import com.lorlator.mobile.mediasdk.MediaProto$NotifyVoicePkgNum;
import android.os.SystemClock;

import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Env;

import java.nio.ByteBuffer;

public class NotifyPkgNumHandler implements IVProtoDataHandler {

    private int mLastServerSendCount;
    private int mLastClientRecvCount;

    public NotifyPkgNumHandler() {
        mLastServerSendCount = 0;
        mLastClientRecvCount = 0;
    }
    
    @Override
    public void onData(ByteBuffer buf, boolean isTCP) {
        MediaProto$NotifyVoicePkgNum p = new MediaProto$NotifyVoicePkgNum();
        if (!p.parse(Utils.toBytes(buf))) {
            return;
        }
        
        Log.d("yy-stat", "NotifyPkgNumHandler: sendCount(" + p.sendCount + "), uid(" + (p.uid&0xFFFFFFFFl) + ")");
        int serverDiff = 0;
        // A counter that did not grow yields 0 instead of a negative difference, and the new value
        // is stored either way. Example: previous 100 and now 130 give 30.
        if (p.sendCount > mLastServerSendCount) {
            serverDiff = p.sendCount - mLastServerSendCount;
        }
        mLastServerSendCount = p.sendCount;

        int recvCount = Env.netSender().pktsRead();
        int recvDiff = 0;
        if (recvCount > mLastClientRecvCount) {
            recvDiff = recvCount - mLastClientRecvCount;
        }
        mLastClientRecvCount = recvCount;
        
        // Uptime in milliseconds, truncated to int.
        int timestamp = (int) SystemClock.uptimeMillis();
        
        byte[] res = MediaProto.toNotifyVoicePkgLoss(serverDiff, recvDiff, timestamp, Env.videoId().uid);
        Env.netSender().write(ByteBuffer.wrap(res));
    }
    
    public void reset() {
        mLastServerSendCount = 0;
        mLastClientRecvCount = 0;
    }
}
