/*
 * Contract for the video send window that ChannelBase drives: it queues packets, hands out one due
 * packet at a time, records each send and takes acks. SendInfo carries one packet's timing, ack
 * state and send count from getSend to updataSend.
 */
package com.lorlator.mobile.video.network;

import com.lorlator.mobile.video.protocol.PPackVideoStreamData;
import com.lorlator.mobile.video.protocol.PPackVideoStreamDataAck;

public interface ISendWindow {
    void addNewSend(PPackVideoStreamData packet);
    void updataSend(SendInfo sendInfo, long time);
    SendInfo getSend(long currentMillis);
    int handleAck(PPackVideoStreamDataAck ack);
    void clear();
    void onInterval();
    int size();
    int emptyFrameSize();
    int noAckCount();
    void setFrameCountLimit(int frameCount);

    public static class SendInfo {
        public PPackVideoStreamData data;
        public long captureTime;

        public long lastsendTime;
        public long cursendTime;
        public boolean isAck;
        public int sendCount;

        public short linkSeq;
    }
}
