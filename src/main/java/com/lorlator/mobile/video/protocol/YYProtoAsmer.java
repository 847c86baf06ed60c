/*
 * Turns encoder output and control data into outgoing packets. Video frames are wrapped in a
 * VideoFrame with ssrc 1 and handed to the splitter. P2P commands, stat notices and rate-control
 * statistics are marshalled into newly allocated direct buffers and written through
 * Env.netSender().
 */
package com.lorlator.mobile.video.protocol;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.VideoFrame;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.stat.StatToMS;

import java.nio.ByteBuffer;

public class YYProtoAsmer {
    private VideoFrameSplitter mSplitter = new VideoFrameSplitter();

    public void asmVideo(int codec, int frameSeq, int frameType, int timestampMS, ByteBuffer frame) {
        byte ssrc = 1;
        VideoFrame vf = new VideoFrame(frameSeq, (byte)frameType);
        vf.timestamp = timestampMS;
        vf.payload = frame;
        vf.codecType = (byte)codec;
        mSplitter.splitVideoAndSend(ssrc, vf);

        // Only in loopback does this method send the encoder its send-done notice.
        if (Env.isLoopback()) {
            // loopback mode, tell encoder that data has send out
            Env.videoEncoder().notifySendDone();
        }
    }

    public int getPacketSendNum() {
        return mSplitter.getPacketSendNum();
    }

    public void asmP2PCmd(Marshallable cmd, int dstUid) {
        if (cmd == null) {
            Log.w("yy-biz", "asmP2PCmd: null Marshallable");
            return;
        }

        // 知道会有多大
        ByteBuffer out = ByteBuffer.allocateDirect(cmd.size() + 22);
        // The buffer above is sized as the command plus 22 bytes, which must cover whatever
        // PMediaTransmissionData.marshall writes around it.
        PMediaTransmissionData packet = new PMediaTransmissionData();
        packet.sid = Env.videoId().sid;
        packet.src = Env.videoId().uid;
        packet.dst = dstUid;
        Env.netSender().write(packet.marshall(out, cmd));
    }

    public void asmStatToMS(StatToMS stat) {
        if (stat == null) {
            Log.w("yy-biz", "asmStatToMS: null Marshallable");
            return;
        }

        PNotifyVideoPkgNum<StatToMS> packet = new PNotifyVideoPkgNum<StatToMS>();
        packet.stats = stat;
        packet.uid = Env.videoId().uid;
        ByteBuffer buffer = ByteBuffer.allocateDirect(packet.size());
        Env.netSender().write(packet.marshall(buffer));
    }

    public void asmStatisticsToMS(StatToMS stat) {
        if (stat == null) {
            Log.w("yy-biz", "asmStatisticsToMS: null Marshallable");
            return;
        }

        RateControlStatic<StatToMS> packet = new RateControlStatic<StatToMS>();
        packet.stats = stat;
        // The buffer is sized to exactly packet.size(), so the capacity check in
        // RateControlStatic.marshall passes and it does not return null here.
        ByteBuffer buffer = ByteBuffer.allocateDirect(packet.size());
        Env.netSender().write(packet.marshall(buffer));
    }
}
