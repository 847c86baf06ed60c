/*
 * Keeps the outgoing packets of a video stream in send order, picks what to send or resend next,
 * and retires packets once they are acknowledged or dropped. addNewSend queues a packet; getSend
 * returns the first never-sent packet, or an earlier unacknowledged one whose retransmit timeout
 * has passed, and the caller then records the send with updataSend. handleAck marks packets
 * acknowledged by sequence number, and clearAckHead retires the acknowledged prefix of the queue
 * and reports each packet to the listener. Packets of frame type 0 are never acknowledged: they
 * leave the queue on their first send and are reported done at the next cleanup. A count of
 * frame-end packets in the window limits how many new frames may be added.
 */
package com.lorlator.mobile.video.network;

import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.VideoSoundControl;
import com.lorlator.mobile.video.protocol.PPackVideoStreamData;
import com.lorlator.mobile.video.protocol.PPackVideoStreamDataAck;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class SendWindow implements ISendWindow {

    /**
     * Default number of frames, counted by their frame-end packets, that may be in the window at
     * once.
     */
    private static final int DEF_FRAME_COUNT_LIMIT = 12;
    /**
     * Maximum number of sends per packet; the call after that drops the packet and its neighbours
     * through removeUntilIFrame.
     */
    private static final int UL_SEND_LIMIT = 3;

    /**
     * Maps sequence number to entry so that acks can find their packets; only packets with a
     * non-zero frame type are mapped. Where both locks are needed, this one is taken inside the
     * mSentInfos lock.
     */
    private HashMap<Short, SendInfo> mSentMap;
    /**
     * All queued packets in send order; the head leaves only once it is acknowledged or dropped.
     */
    private LinkedList<SendInfo> mSentInfos;
    private LinkedList<SendInfo> mNonVideoFrame; //已发出的非视频包, 在下次清理已确认头部时回调发送完成

    private int mFrameCountLimit = DEF_FRAME_COUNT_LIMIT;
    /**
     * Incremented when a frame-end packet is added and decremented when one is reported done; it
     * is atomic because these updates happen outside the list locks.
     */
    private AtomicInteger mFrameCount;

    private RTOProvider mRTOProvider;
    /**
     * Counts packets that reached the send limit; clear() does not reset it.
     */
    private int mPopCount;

    private OnPacketSendDoneListener mOnPacketSendDoneListener;

    public interface RTOProvider {
        int rto();
    }

    public SendWindow(RTOProvider rto, OnPacketSendDoneListener l) {
        mSentMap = new HashMap<Short, SendInfo>();
        mSentInfos = new LinkedList<SendInfo>();
        mNonVideoFrame = new LinkedList<SendInfo>();
        mRTOProvider = rto;
        this.mFrameCount = new AtomicInteger();
        mOnPacketSendDoneListener = l;
    }


    /**
     * 定时服务
     */
    @Override
    public void onInterval(){

    }

    /* (non-Javadoc)
     * @see com.lorlator.mobile.video.network.ISendWindow#setFrameCountLimit(int)
     */
    @Override
    public void setFrameCountLimit(int limit) {
        mFrameCountLimit = limit;
        Log.d("yy-send", "setFrameCountLimit =" + limit);
    }

    @Override
    public int emptyFrameSize() {
        int result = 0;
        if (VideoSoundControl.enableEncode)
        {
            // Free frame slots: a limit of 12 with 5 frames in flight gives 7. The result goes
            // negative if the limit is lowered below the current count, and it is 0 whenever
            // encoding is disabled.
            result = mFrameCountLimit - mFrameCount.intValue();
        }
        else
        {
            Log.d("yy-biz","[SendWindow.java]:p2p not ready");
        }

        return result;
    }

    public static interface OnPacketSendDoneListener {
        void onPacketSendDone(PPackVideoStreamData data);
    }

    /* (non-Javadoc)
     * @see com.lorlator.mobile.video.network.ISendWindow#size()
     */
    @Override
    public int size(){
        synchronized (mSentMap) {
            // Counts only packets with a non-zero frame type, because type 0 packets are never
            // mapped.
            return mSentMap.size();
        }
    }

    /* (non-Javadoc)
     * @see com.lorlator.mobile.video.network.ISendWindow#handleAck(com.lorlator.mobile.video.protocol.PPackVideoStreamDataAck)
     */
    @Override
    public int handleAck(PPackVideoStreamDataAck ack) {
        // Only the directly acknowledged seq can yield a timing sample; the bitmask acks below
        // pass -1, so they never do.
        int delay = removeSend(ack.seq, ack.stampc);
        for (short i = 1; i <= 8; i++) {
            // Bit i-1 of recvStatus also acknowledges seq - 2*i: for example, seq 10 with
            // recvStatus 0b101 also acks 8 (bit 0) and 4 (bit 2).
            if ((ack.recvStatus & (1 << (i - 1))) != 0) {
                short tmp = (short) (ack.seq - i * 2);
                // Wraps at 16 bits: seq 1 with i = 1 gives -1, which is the short form of 0xFFFF,
                // the form in which that seq is stored as a key.
                tmp = (short) ((0x10000 + tmp) & 0xffff);
                removeSend(tmp, -1);
            }
        }
        return delay;
    }

    private int removeSend(Short key, int targetsendTime) {
        int delay = 0;

        if (key == null) {
            return -1;
        }

        synchronized (mSentMap) {
            SendInfo info = mSentMap.get(key);
            if (info != null) {
                if (targetsendTime > 0) {
                    // A delay is measured only when the entry's last send, truncated to int, is
                    // later than the ack's stamp; it is the time since that last send, e.g. 80 if
                    // the packet was last sent at 5000 and now is 5080. An unknown seq, or no
                    // sample, returns 0.
                    int diff = ((int)info.lastsendTime - targetsendTime);
                    if (diff > 0) {   //need caclculate delay
                        long now = SystemClock.uptimeMillis();
                        delay = (int)(now - info.lastsendTime);
                    }
                }
                // Only marks the entry; it stays queued until it reaches the head in clearAckHead.
                info.isAck = true;
            }
        }

        clearAckHead();

        return delay;
    }

    private void clearAckHead() {
        // Retires entries strictly from the head, so an acknowledged packet behind an
        // unacknowledged one waits; the listener is called after the list lock is released.
        while (true) {
            SendInfo tmp;
            synchronized (mSentInfos) {
                if (mSentInfos.isEmpty()) {
                    break;
                }
                tmp = mSentInfos.peek();
                int videoframetype = tmp.data.getFrameType();
                // Type 0 entries are never in mSentMap, and getSend moves one out on its first
                // send, so one still here is unsent and stops the pass.
                if (videoframetype == 0 || !tmp.isAck) { //0: 非视频包
                    break;
                }
                synchronized (mSentMap) {
                    mSentMap.remove(tmp.data.seq);
                }
                mSentInfos.removeFirst();
            }
            postRemove(tmp);
        }

        // Sent non-video packets are reported done on every cleanup, after the acknowledged
        // prefix.
        clearNonVideoFrame();
    }


    private void clearNonVideoFrame() {
        // Taken out under the lock; completion is reported outside it.
        LinkedList<SendInfo> done;
        synchronized (mNonVideoFrame) {
            done = new LinkedList<SendInfo>(mNonVideoFrame);
            mNonVideoFrame.clear();
        }
        Iterator<SendInfo> itor = done.iterator();
        while (itor.hasNext()) {
            SendInfo i = itor.next();
            postRemove(i);
        }
    }

    private void postRemove(SendInfo info) {
        if (info != null) {
            // A frame-end packet frees one frame slot before the listener is told.
            if (info.data.isFrameEnd){
                mFrameCount.decrementAndGet();
                Log.d("yy-send", "frame senddone count=" + mFrameCount.intValue());
            }

            if (mOnPacketSendDoneListener != null) {
                mOnPacketSendDoneListener.onPacketSendDone(info.data);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.lorlator.mobile.video.network.ISendWindow#getSend(long)
     */
    @Override
    public SendInfo getSend(long now) {
        // Retiring the acknowledged head first shortens the scan below.
        clearAckHead();
        SendInfo result = null;
        // The argument is overwritten with the current uptime, so the value passed in has no
        // effect.
        now = SystemClock.uptimeMillis();

        synchronized (mSentInfos) {
            Iterator<SendInfo> itor = mSentInfos.iterator();
            while (itor.hasNext()) {
                SendInfo s = itor.next();
                // The first never-sent entry ends the scan, so resends are considered only for
                // entries ahead of it, and the earliest one that is due wins.
                if (s.sendCount == 0) {
                    result = s;
                    if (result.data.getFrameType() == 0) {
                        // The loop breaks right after this removal, so the iterator is not used
                        // again. The type 0 packet moves to mNonVideoFrame and is reported done at
                        // the next cleanup without any ack.
                        mSentInfos.remove(result);
                        synchronized (mNonVideoFrame) {
                            mNonVideoFrame.add(result);
                        }
                    }
                    // sendCount and lastsendTime change only in updataSend, so an entry stays
                    // eligible here until the caller records the send.
                    result.cursendTime = now;
                    break;
                } else {
                    if (s.isAck) {
                        continue;
                    }

                    int addDelay = 0;
                    // The first retransmission also waits fecDelay: last sent at 1000, with RTO
                    // 200 and fecDelay 50, it is due after 1250 at sendCount 1, but after 1200 at
                    // sendCount 2.
                    if (s.sendCount == 1) {
                        addDelay = s.data.fecDelay;
                    }

                    if (s.lastsendTime + mRTOProvider.rto() + addDelay < now) {
                        result = s;
                        Log.d("yy-send", "resend seq " + (result.data.seq & 0xffffL) + " addDelay delay " + addDelay + " frame type "+ (int) result.data.getFrameType());
                        result.cursendTime = now;
                        break;
                    }

                    result = null;
                }
            }
        }

        return result;
    }

    @Override
    public int noAckCount() {
        return mPopCount;
    }

    /* (non-Javadoc)
     * @see com.lorlator.mobile.video.network.ISendWindow#addNewSend(com.lorlator.mobile.video.protocol.PPackVideoStreamData)
     */
    @Override
    public void addNewSend(PPackVideoStreamData data) {
        SendInfo info = new SendInfo();
        info.data = data;
        info.captureTime =  SystemClock.uptimeMillis();

        int videoFrameType = data.getFrameType();
        if (videoFrameType != 0) {
            synchronized (mSentMap) {
                mSentMap.put(data.seq, info);
            }
        }

        synchronized (mSentInfos) {
            mSentInfos.add(info);
        }

        // Only the frame-end packet is counted, so a frame takes one slot however many packets it
        // spans.
        if (data.isFrameEnd){
            mFrameCount.incrementAndGet();
            Log.d("yy-send", "addNewFrame to sendWindow count=" + mFrameCount.intValue());
        }
    }

    @Override
    public void clear() {
        // Drops everything without notifying the listener.
        synchronized (mSentInfos) {
            mSentInfos.clear();
        }

        synchronized (mSentMap) {
            mSentMap.clear();
        }

        synchronized (mNonVideoFrame) {
            mNonVideoFrame.clear();
        }

        mFrameCount.set(0);
    }

    /* (non-Javadoc)
     * @see com.lorlator.mobile.video.network.ISendWindow#updataSend(com.lorlator.mobile.video.network.ISendWindow.SendInfo, long)
     */
    @Override
    public void updataSend(SendInfo info, long time) {
        // sendCount runs from 0 to 3; a call when it is already 3 drops the packet instead.
        if(info.sendCount < UL_SEND_LIMIT) {
            info.sendCount++;
            info.lastsendTime = time;
        } else {
            Log.d("yy-send", "saveResend: exceed send limit: seq=" + (info.data.seq & 0xffffL));
            mPopCount++;
            removeUntilIFrame(info.data.seq);
        }
    }

    /**
     * Drops the run of queued packets that lies between the last frame-type-1 frame-end packet
     * before seq and the first frame-type-1 frame-head packet after it. Example: an end at index
     * 2, seq at 5 and a head at 8 remove indices 3 to 7, five entries. With no such end the run
     * starts at index 0; with no such head it runs to the end of the queue.
     */
    private void removeUntilIFrame(short seq) {
        String msg;
        int removeSeqCount = 0;
        synchronized (mSentInfos) {
            int removeSeqBegin = -1;

            int frameEndIndex = -1;
            int lastframeHeadIndex = mSentInfos.size();

            for(int i = 0; i < mSentInfos.size(); i++) {
                SendInfo info = mSentInfos.get(i);
                if (info.data.seq == seq) {
                    removeSeqBegin = i;
                    break;
                }

                if (info.data.getFrameType() == 1 && info.data.isFrameEnd) {
                    if (frameEndIndex < i) {
                        frameEndIndex = i;
                    }
                }
            }

            if (removeSeqBegin < 0) {
                msg = "removeUntilIFrame not found: seq=" + (seq & 0xffffL);
                Log .d("yy-send", msg);
                return;
            }

            for (int i = mSentInfos.size() - 1; i > removeSeqBegin; i--) {
                SendInfo info = mSentInfos.get(i);
                if(info.data.getFrameType() == 1
                        && info.data.isFrameHead) {
                    if (lastframeHeadIndex > i) {
                        lastframeHeadIndex = i;
                    }
                }
            }

            int removeBegin = frameEndIndex + 1;  //從該幀之後
            int maxRemoveSeqCount = (lastframeHeadIndex - frameEndIndex - 1); //刪到下一個I幀開始之前

            while(mSentInfos.size() > removeBegin && removeSeqCount < maxRemoveSeqCount) {
                // Removing at a fixed index works because later entries shift down. Each removed
                // packet also leaves the map and is reported done, here while the list lock is
                // still held.
                SendInfo info = mSentInfos.remove(removeBegin);

                removeSeqCount++;
                if (info.data.getFrameType() != 0) {
                    synchronized (mSentMap) {
                        mSentMap.remove(info.data.seq);
                    }
                }
                postRemove(info);
            }


        }
        // The removal may leave an acknowledged entry at the head, so the cleanup runs again.
        clearAckHead();
        msg = "removeUntilIFrame : seq=" + (seq & 0xffffL) + ", removeCount=" + removeSeqCount;
        Log.d("yy-send", msg);
    }
}
