/*
 * Splits one encoded frame into compact data packets sized by the encoder's current bit rate,
 * passes them through the client's FEC generator and sends what the generator yields. For each
 * frame the order is: set the FEC environment, clear its cache, send any packets it still holds,
 * ask it for the packet count, build and add each packet, generate, then send its output. Packets
 * go to the video client queue, or in loopback straight to the dummy user. mPackSeq and the copy
 * buffer mByteCache persist across frames.
 */
package com.lorlator.mobile.video.protocol;

import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.VideoFrame;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.env.PlaybackTime;
import com.lorlator.mobile.video.fec.FecGenerator;

public class VideoFrameSplitter {
    public static final int MAX_FRAME_SIZE = 1024;

    /**
     * Last sequence number used; it advances by 2 per packet and carries over from frame to frame.
     */
    private int mPackSeq = 0;
    /**
     * Counts only packets queued to the video client, not loopback deliveries.
     */
    private int mPacketSendNum = 0;
    /**
     * Reused scratch copy for every segment, so no segment may exceed MAX_FRAME_SIZE bytes.
     */
    private byte[] mByteCache = null;

    public VideoFrameSplitter() {
        mByteCache = new byte[MAX_FRAME_SIZE];
    }


    //packet Num = psize / maxPackLen + ((psize % maxPackLen != 0) ? 1 : 0);
    private int getPacketSize(int bps) {
        // Steps on the encoder rate. Example: 30000 gives 256, and anything above 100000 keeps
        // 1024.
        int psize = MAX_FRAME_SIZE;
        if (bps <= 5000) {
            psize = 64;
        } else if (bps <= 10000) {
            psize = 128;
        } else if (bps <= 50000) {
            psize = 256;
        } else if (bps <= 100000) {
            psize = 512;
        }

        return psize;
    }

    private void sendData(final PPackVideoStreamData ppk) {
        if (Env.isLoopback()) {
            PlaybackTime.DUMMY_TABLE.record(Env.DUMMY_USER.uid(), 0, 20);
            Env.DUMMY_USER.pushVideo(ppk.data);
        } else {
            Env.videoClient().queueVideo(ppk);
            mPacketSendNum += 1;
        }
    }

    final public void splitVideoAndSend(byte ssrc, VideoFrame frame) {
        // Example: 996 payload bytes at 30000 bps give totalSize 1000, packSize 256 and packMaxNum
        // 3 + 1 = 4.
        int totalSize = frame.payload.limit() + 4;//4 is timestamp len
        int packSize = getPacketSize(Env.videoEncoder().getCodeRate());    //使用最大包长

        int packMaxNum = totalSize / packSize + ((totalSize % packSize != 0) ? 1 : 0);
        // At most 40 packets per frame, the size of the FEC generator's packet ring. Example: 50000
        // bytes would give 1250 each, above mByteCache and the 1024-byte segment limit, so such a
        // frame is dropped here instead of throwing while it is copied.
        if (packMaxNum > 40) {
            packMaxNum = 40;
            packSize = (totalSize + packMaxNum - 1) / packMaxNum;  //分块
            if (packSize > MAX_FRAME_SIZE) {
                Log.e("yy-videoencoder", "frame too large, dropped: frameseq=" + frame.frameSeq + ",size=" + totalSize);
                return;
            }
        }

        // Interleave is flagged for codec 0 frames whose payload begins with bytes 00 00 00 01 21.
        // Reading indexes 0 to 4 needs at least five payload bytes.
        frame.frameIsRefInterleave = false;
        if (frame.codecType == 0)    // h264 option
        {
            if (frame.payload.get(0) == 0x00 && frame.payload.get(1) == 0x00 &&
                    frame.payload.get(2) == 0x00 && frame.payload.get(3) == 0x01 && frame.payload.get(4) == 0x21) {
                frame.frameIsRefInterleave = true;
            }
        }

        FecGenerator fecGen = Env.videoClient().getFecGenerator();
        if (fecGen == null) {
            Log.w("yy-videoencoder", "video sdk already stopped, ignore encoded frame.");
            return;
        }
        fecGen.setFecEnv(ssrc, frame);
        // Packets the generator still holds after clearCached are sent before this frame's
        // packets.
        fecGen.clearCached();   //fec send array need the first

        if (fecGen.getSendArraySize() > 0) {
            for (int i = 0; i < fecGen.getSendArraySize(); ++i) {
                sendData(fecGen.mSendPackets[i]);
            }
        }

        // The generator decides the final count. packLen spreads totalSize over it, adding 1 while
        // it stays below packSize. Example: 1000 bytes in 4 packets gives 250, raised to 251. The
        // first packet then carries 247 payload bytes plus the 4-byte timestamp, the two middle
        // packets 251 each, and the last the remaining 247.
        int packetsNum = fecGen.getPacketNumber(packMaxNum);
        int packLen = totalSize / packetsNum;
        if (packetsNum > 1 && packLen < packSize) {
            packLen++;
        }
        byte nofSegment = 0;

        byte[] payload = mByteCache;
        for (int subFrameIndex = 0; subFrameIndex < packetsNum; ++subFrameIndex) {
            mPackSeq = nextPackSeq(mPackSeq);

            PPackVideoStreamData ppk = new PPackVideoStreamData();
            ppk.ssrc = ssrc;
            ppk.setFrameType(frame.frameType);

            if (Env.videoClient().isEnableP2pPacket()) {
                ppk.setFromUid(Env.videoId().uid);
            }

            ppk.seq = (short) mPackSeq;
            ppk.frameSeq = frame.frameSeq;
            ppk.codecType = frame.codecType;

            if (frame.frameIsRefInterleave)
                ppk.setInterleaveMode();

            // Segment indices run from 0 to packetsNum - 1, and only the last packet gets the
            // segment-end bit; a single-packet frame gets neither.
            if (packetsNum > 1) {
                ppk.setSegmentIndex(nofSegment);
                nofSegment += 1;
                if (nofSegment == packetsNum) {
                    ppk.setSegmentEnd();
                }
            }

            if (Env.videoClient().isEnableP2pPacket()) {
                ppk.setP2PPacket();
            }

            if (Env.sEnableCongestionControl) {
                ppk.setCongestionControl();
            }

            // Uptime in milliseconds, cut to an int. preSend can overwrite it at send time, and
            // under congestion control getLinkSeq reads back its low 16 bits.
            ppk.setTimestamp((int) SystemClock.uptimeMillis());

            if (subFrameIndex == 0) {
                final int RealPL = packLen - 4; //first sub frame carries the 4 byte frame timestamp
                frame.payload.get(payload, 0, RealPL);
                ppk.data = ppk.marshal(payload, RealPL, true, frame.timestamp);
                ppk.isFrameHead = true;
            } else if (subFrameIndex == packetsNum - 1) {
                // Relative gets have advanced frame.payload, so the last segment takes whatever is
                // left, which absorbs the rounding in packLen.
                final int LPL = frame.payload.remaining();
                frame.payload.get(payload, 0, LPL);
                ppk.data = ppk.marshal(payload, LPL, false, frame.timestamp);
                ppk.isFrameEnd = true;
            } else {
                frame.payload.get(payload, 0, packLen);
                ppk.data = ppk.marshal(payload, packLen, false, frame.timestamp);
            }

            if (packetsNum == 1) {//Only one data segment
                ppk.isFrameHead = true;
                ppk.isFrameEnd = true;
            }

            fecGen.addPacket(ppk);
        }
        fecGen.genResult();

        for (int i = 0; i < fecGen.getSendArraySize(); ++i) {
            sendData(fecGen.mSendPackets[i]);
        }
    }

    private static int nextPackSeq(int seq) {
        // Values stay even, from 2 up to 65534, then wrap to 0. Example: 65534 + 2 = 65536 exceeds
        // 0xFFFF, so the next value is 0.
        if (seq + 2 > 0xFFFF) {   // wrap around to 0
            return 0;
        }

        return seq + 2;
    }

    public int getPacketSendNum() {
        return mPacketSendNum;
    }
}
