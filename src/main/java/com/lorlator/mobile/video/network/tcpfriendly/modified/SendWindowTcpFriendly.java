/*
 * Paces outgoing video packets at a rate driven by TCP-friendly feedback, and retransmits or drops
 * them by loss and frame dependency. addNewSend queues packets on a waiting list, getSend releases
 * at most one packet per call once the gap waitToSend has elapsed, and retrieveSend picks that
 * packet, preferring retransmissions from the sent list over new packets. handleAck and the
 * feedback notifier update SenderSide and ReceiverSide, which set the rate x_inst and so the next
 * gap. The sent list and its link-sequence map share the mSentList lock; the waiting list, its
 * byte count and the GOP state share the mWaitingList lock. mFrameCount tells the encoder when the
 * queue has drained enough for the next frame.
 */
package com.lorlator.mobile.video.network.tcpfriendly.modified;

import android.os.SystemClock;
import android.util.SparseArray;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.VideoSoundControl;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.network.ISendWindow;
import com.lorlator.mobile.video.network.SendWindow;
import com.lorlator.mobile.video.protocol.PPackVideoStreamData;
import com.lorlator.mobile.video.protocol.PPackVideoStreamDataAck;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class SendWindowTcpFriendly implements ISendWindow {
    private static final String TAG = "yy-tcpfriendly";

    private static final int UL_SEND_LIMIT = 3;
    /**
     * A packet first queued more than 5000 ms ago is given up in retrieveSend, and its GOP is
     * marked lost.
     */
    private static final int MAX_WAIT_SEND_TIME = 5000;
    /**
     * When the bytes still queued would take under 100 ms to send at x_inst, the encoder is told
     * that the pending frame is sent.
     */
    private static final int MIN_LEFT_SEND_TIME = 100;


    private SenderSide mSender = null;
    private ReceiverSide mReceiver = null;
    /**
     * Running totals since the last feedback; their ratio is the average packet size mSender.s.
     */
    private int sendBytes = 0;
    private int sendPackets = 0;

    /**
     * Link sequence of the previous feedback, or -1 before the first; together with the new one it
     * bounds the range checked for full-speed sending.
     */
    private int lastCheckLinkSeq = -1;

    private ReceiverSide.IReceiverNotifier mReceiverNotifier = new ReceiverSide.IReceiverNotifier() {
        @Override
        public void notifyFeedback(int linkSeq, int event_rate, int x_recv) {
            if (lastCheckLinkSeq != -1) {
            	// The sender is data-limited when the ring buffer reports that the packets between
            	// the two feedbacks were not sent at full speed.
            	mSender.isDataLimited = !mSentPacketBuffer.isSendInFullSpeed(lastCheckLinkSeq, linkSeq);
            } 

            lastCheckLinkSeq = linkSeq;

            mSender.onFeedback(linkSeq, x_recv, event_rate);

            // Gap for the last packet size at the new rate, e.g. 1028 * 1000 / 51400 = 20.
            mSender.t_ipi = lastPacketSize * 1000 / mSender.x_inst;
            
            calculateWaitToSend();

            mSender.dumpParams();
            Env.videoControl().updateBandwidth(mSender.x_inst);

            // Restart the averaging window so mSender.s covers only packets sent after this
            // feedback.
            sendPackets = 0;
            sendBytes = 0;
            
            mReceiver.new_r = mSender.r;
            mSender.old_r = mReceiver.new_r;
        }

        @Override
        public void notifyPacketLossDetected(int seq) {
            synchronized (mSentList) {
                LinkSendInfo lsinfo = mLinkSeq2LinkSendInfo.get(seq);
                if (lsinfo == null) {
                    Log.e(TAG, "notifyPacketLossDetected, can't find entry for seq=" + seq);
                } else {
                    // Only a packet's first transmission that is not yet acked or dropped is
                    // flagged; retrieveSend then resends it as if its RTO had expired.
                    if (lsinfo.videoSendInfo.sendCount == 0 && lsinfo.videoSendInfo.isAcked == false) {
                        Log.d(TAG, "notifyPacketLossDetected, detec a packet loss, linkseq=" + seq + ",seq=" + (lsinfo.videoSendInfo.videoData.seq & 0xFFFF));
                        lsinfo.lossDetected = true;
                    }
                }
            }
        }
    };

    private SendWindow.RTOProvider mRtoProvider = null;
    /**
     * Sent transmissions awaiting ack, in send order; a resend appends a new entry.
     */
    private LinkedList<LinkSendInfo> mSentList = new LinkedList<LinkSendInfo>();
    /**
     * Packets queued by addNewSend and not yet sent.
     */
    private LinkedList<VideoSendInfo> mWaitingList = new LinkedList<VideoSendInfo>();
    /**
     * Maps a link sequence (0..65535) to its sent-list entry; guarded by the mSentList lock.
     */
    private SparseArray<LinkSendInfo> mLinkSeq2LinkSendInfo = new SparseArray<LinkSendInfo>();

    /**
     * GOP of the latest I-frame head; every packet queued after it shares this object, so a loss
     * marked on one affects the rest of the GOP.
     */
    private GOPInfo lastGOPInfo = null;
    /**
     * Sum of pktSize over mWaitingList, used to estimate the drain time.
     */
    private int bytesInWaitingList = 0;
    /**
     * Whether the encoder has been asked for an I-frame; set only while a request is pending, so
     * the encoder is called once per request.
     */
    private boolean forceSendIFrame = false;
    
    /**
     * Pacing clock in orgTime units; -1 until the first getSend.
     */
    private long t_lastSendTime = -1;
    private int lastPacketSize = 0;
    
    
	/**
	 * One transmission of a video packet on the link; each resend creates a new entry with a new
	 * link sequence that shares the same VideoSendInfo.
	 */
	class LinkSendInfo {
        VideoSendInfo videoSendInfo = null;
        long sendTime = -1;
        short sendSeq = -1;
        /**
         * Set once this transmission has caused a resend, so it cannot trigger another.
         */
        boolean markedAsLoss = false;
        boolean lossDetected = false;
        int packetSize = 0;
        boolean received = false;
        
        /**
         * Pacing gap in force after this transmission; the ring-buffer tail is updated when the
         * next packet goes out.
         */
        int waitToSend = 0;
        
    }

    /**
     * Counts packets dropped without delivery; only logged.
     */
    private int mNotSendCount;

    /**
     * One video packet across all its transmissions; isAcked is also set when the packet is
     * dropped, which lets the sent list prune its entries.
     */
    class VideoSendInfo {
        PPackVideoStreamData videoData = null;
        boolean isAcked = false;
        long lastSendTime = -1;
        /**
         * Set in addNewSend; drives the 5000 ms limit and is reported as captureTime.
         */
        long putInQueueTime = -1;
        /**
         * Number of resends scheduled; 0 on the first transmission.
         */
        int sendCount = 0;
        int pktSize = 0;
        GOPInfo gopInfo = null;
    }

    /**
     * Loss state of one GOP, with P-frames split into two chains by the parity of frameSeq -
     * iframeSeq: odd gaps belong to chain 1 and even gaps to chain 2.
     */
    class GOPInfo {
        int iframeSeq = -1;
        boolean isInterleave1Loss = false;
        boolean isInterleave2Loss = false;
    }



    /**
     * Shared by all instances; holds the last link sequence issued.
     */
    public static short linkSendSeq = 0;
    
    private LinkPacketRingBuffer mSentPacketBuffer = new LinkPacketRingBuffer();
 
    public static short nextLinkSendSeq() {
        // Adding 65536 before masking keeps the result in 0..65535, so 65535 wraps to 0; the short
        // cast then shows 32768..65535 as negatives, which is why users mask with 0xFFFF.
        linkSendSeq = (short)((linkSendSeq + 1 + 65536) & 0xFFFF); // to avoid wrap-error

        return linkSendSeq;
    }

	/**
	 * Packets given up after the age limit or three resends; reported by noAckCount and reset by
	 * clear.
	 */
	private int mPopCount;
    /**
     * 1 while a complete frame is queued and not yet drained, else 0; emptyFrameSize reports 1
     * minus this value.
     */
    private AtomicInteger mFrameCount = new AtomicInteger();

    @Override
    public void addNewSend(PPackVideoStreamData data) {
        VideoSendInfo info = new VideoSendInfo();
        info.videoData = data;
        // Adds 28 bytes of per-packet overhead to the payload length.
        info.pktSize = data.data.limit() + 8 + 20;
        info.putInQueueTime = SystemClock.uptimeMillis();
        
        synchronized (mWaitingList) {
            // A frame-type-1 head starts a new GOP; type 1 is treated as an I-frame by the loss
            // checks.
            if (data.getFrameType() == 1 && data.isFrameHead == true) {
                lastGOPInfo = new GOPInfo();
                lastGOPInfo.iframeSeq = data.frameSeq;

                // The arriving I-frame answers a pending request, so the request is cleared.
                if (forceSendIFrame != false) {
                    forceSendIFrame = false;
                    Env.videoEncoder().forceSendIFrame(forceSendIFrame);
                    Log.i(TAG, "addNewSend forceSendIFrame=" + forceSendIFrame);
                }
            }

            // With no I-frame seen yet, later frames cannot be decoded, so the packet is not
            // queued and an I-frame is requested.
            if (lastGOPInfo == null) {
                forceSendIFrame = true;
                Env.videoEncoder().forceSendIFrame(forceSendIFrame);
                Log.e(TAG, "send PFrame without IFrame, force IFrame frameseq=" + data.frameSeq + ",frametype=" + data.getFrameType());
                return;
            }

            info.gopInfo = lastGOPInfo;

            mWaitingList.add(info);
            bytesInWaitingList += info.pktSize;
        }

        // A finished frame makes emptyFrameSize return 0 until retrieveSend finds the queue
        // drained.
        if (data.isFrameEnd == true) {
            mFrameCount.set(1);
            Log.d(TAG, "addNewFrame frameseq=" + data.frameSeq + ",frametype=" + data.getFrameType() + " to sendWindowTcpFriendly count=" + mFrameCount.intValue());
        }
    }



    /**
     * An I-frame loss marks both chains. A type-2 loss marks only its chain, e.g. with iframeSeq
     * 10, frameSeq 13 gives gap 3 (chain 1) and 14 gives gap 4 (chain 2). Other types change
     * nothing.
     */
    private void markGOPLoss(VideoSendInfo vsinfo) {
        PPackVideoStreamData data = vsinfo.videoData;

        GOPInfo gopInfo = vsinfo.gopInfo;
        switch (data.getFrameType()) {
        case 1:
            gopInfo.isInterleave1Loss = true;
            gopInfo.isInterleave2Loss = true;
            Log.i(TAG, "markGOPLoss iframe videoseq=" + (data.seq & 0xFFFF) + ",frameseq=" + data.frameSeq + ",index=" + data.getSegmentIndex());
            break;

        case 2:
            int gap = data.frameSeq - gopInfo.iframeSeq;
            if ((gap % 2) == 0) {
                gopInfo.isInterleave2Loss = true;
                Log.i(TAG, "markGOPLoss second sequence videoseq=" + (data.seq & 0xFFFF) + ",frameseq=" + data.frameSeq + ",index=" + data.getSegmentIndex());
            } else {
                gopInfo.isInterleave1Loss = true;
                Log.i(TAG, "markGOPLoss first sequence videoseq=" + (data.seq & 0xFFFF) + ",frameseq=" + data.frameSeq + ",index=" + data.getSegmentIndex());
            }
            break;
        }
    }

    /**
     * True when the packet can no longer be decoded. An I-frame is dropped only when both chains
     * are lost. A non-interleaved P-frame is dropped when either chain is lost; an interleaved one
     * only when its own chain is lost. Type 0 never is.
     */
    private boolean checkIfGOPLoss(VideoSendInfo vsinfo) {
        PPackVideoStreamData data = vsinfo.videoData;

        GOPInfo gopInfo = vsinfo.gopInfo;
        switch (data.getFrameType()) {
        case 1:
            if (gopInfo.isInterleave1Loss == true && 
                gopInfo.isInterleave2Loss == true) {
                return true;
            }
            break;

        case 2:
            if (data.getInterleaveMode() == false) {
                if (gopInfo.isInterleave1Loss == true || 
                    gopInfo.isInterleave2Loss == true) {
                    return true;
                }
            } else {
                int gap = data.frameSeq - gopInfo.iframeSeq;
                if ((gap % 2) == 0 && gopInfo.isInterleave2Loss == true) {
                    return true;
                } else if ((gap % 2) == 1 && gopInfo.isInterleave1Loss == true) {
                    return true;
                }
            }

            break;
        }

        return false;
    }

    /**
     * Requests an I-frame when either chain of the latest GOP is lost; the request stays set until
     * the next I-frame head reaches addNewSend.
     */
    private void checkForceSendIFrame() {
        boolean t_force = false;
        synchronized (mWaitingList) {
            if (lastGOPInfo != null) {
                if (lastGOPInfo.isInterleave1Loss == true || 
                    lastGOPInfo.isInterleave2Loss == true) {
                    t_force = true;
                }
            } 

            if (t_force == true && forceSendIFrame != true) {
                forceSendIFrame = t_force;
                Env.videoEncoder().forceSendIFrame(forceSendIFrame);
                Log.i(TAG, "checkForceSendIFrame forceSendIFrame=" + forceSendIFrame);
            }
        }
    }
    
    @Override
    public int emptyFrameSize() {
    	int size = 0;
    	// Returns 1 when encoding is on and no frame is pending, else 0.
    	if (VideoSoundControl.enableEncode) {
    		size = 1 - mFrameCount.intValue();
		} else {
    		Log.d("yy-biz","[SendWindowTcpFriendly.java]:p2p not ready!");
    	}
        
        return size;
    }

    private VideoSendInfo retrieveSend(long now) {
        // Transmissions older than this RTO count as lost.
        int curRto = mRtoProvider.rto();

        VideoSendInfo vsinfo = null;
        synchronized (mSentList) {
            // Walks the sent list oldest first, pruning finished entries, and returns the first
            // packet due for a resend.
            for (Iterator<LinkSendInfo> iterator = mSentList.iterator(); iterator.hasNext();) {
                LinkSendInfo lsinfo = iterator.next();

                if (lsinfo.videoSendInfo.isAcked == true) {
                	iterator.remove();
                    mLinkSeq2LinkSendInfo.remove(lsinfo.sendSeq & 0xFFFF);
                    continue;
                }

                // Packets whose GOP chain is already lost are dropped instead of resent.
                if (checkIfGOPLoss(lsinfo.videoSendInfo) == true) {
                    Log.i(TAG, "stop resending frame videoseq=" + (lsinfo.videoSendInfo.videoData.seq & 0xFFFF) + ",frameseq=" + lsinfo.videoSendInfo.videoData.frameSeq + ",index=" + lsinfo.videoSendInfo.videoData.getSegmentIndex());
                    mNotSendCount++;
                    removeVideoPacket(lsinfo.videoSendInfo);
                	iterator.remove();
                    mLinkSeq2LinkSendInfo.remove(lsinfo.sendSeq & 0xFFFF);
                    continue;
                }

                if (lsinfo.videoSendInfo.putInQueueTime + MAX_WAIT_SEND_TIME < now) {
                    markGOPLoss(lsinfo.videoSendInfo);
                
                    mPopCount++;
                    mNotSendCount++;
                    removeVideoPacket(lsinfo.videoSendInfo);
                	iterator.remove();
                    mLinkSeq2LinkSendInfo.remove(lsinfo.sendSeq & 0xFFFF);
                    continue;
                }
                
                
                // A transmission is lost when its RTO has passed or the receiver reported a gap;
                // markedAsLoss keeps this entry from firing twice.
                if (lsinfo.markedAsLoss == false && 
                	(lsinfo.sendTime + curRto < now || lsinfo.lossDetected == true)) {
                    // sendCount reaches 3 after three resends, so a packet goes out at most four
                    // times before it is given up.
                    if (lsinfo.videoSendInfo.sendCount >= 3) {
                        markGOPLoss(lsinfo.videoSendInfo);
                    
                        mPopCount++;
                        mNotSendCount++;
                        removeVideoPacket(lsinfo.videoSendInfo);
                    	iterator.remove();
                        mLinkSeq2LinkSendInfo.remove(lsinfo.sendSeq & 0xFFFF);
                        continue;
                    }

                    lsinfo.lossDetected = false;
                    lsinfo.markedAsLoss = true;
                    lsinfo.videoSendInfo.sendCount++;

                    // Type-0 packets are counted as lost but not resent; their entry remains until
                    // acked, aged out or dropped with its GOP.
                    if (lsinfo.videoSendInfo.videoData.getFrameType() == 0) {
                    	continue;
                    } else {
                    	Log.d(TAG, "resend seq " + (lsinfo.videoSendInfo.videoData.seq & 0xFFFFL) + " frame type " + lsinfo.videoSendInfo.videoData.getFrameType() + " lossDetected " + lsinfo.lossDetected);
                        vsinfo = lsinfo.videoSendInfo;

                        return vsinfo;
                    }
                }
            }
        }
        

        // With nothing to resend, take the oldest queued packet, discarding any whose GOP chain is
        // lost.
        synchronized (mWaitingList) {
            while ((vsinfo = mWaitingList.poll()) != null) {
                bytesInWaitingList -= vsinfo.pktSize;
                if (checkIfGOPLoss(vsinfo) == true) {
                    mNotSendCount++;
                    Log.i(TAG, "stop sending frame videoseq=" + (vsinfo.videoData.seq & 0xFFFF) + ",frameseq=" + vsinfo.videoData.frameSeq + ",index=" + vsinfo.videoData.getSegmentIndex());
                    removeVideoPacket(vsinfo);
                    continue;
                }

                // Drain time of what remains, e.g. 5000 bytes at x_inst 100000 gives 50, under the
                // limit, so the encoder is notified; 20000 bytes gives 200 and the frame stays
                // pending.
                int leftSendTime = bytesInWaitingList * 1000 / mSender.x_inst;
                if (leftSendTime < MIN_LEFT_SEND_TIME) {
                    // The encoder is notified only once per pending frame.
                    if (mFrameCount.intValue() == 1) {
                        mFrameCount.set(0);
                        Log.v(TAG, "notifySendDone emptyframe=" + mFrameCount.intValue());
                        Env.videoEncoder().notifySendDone();
                    }
                } else {
                    mFrameCount.set(1);
                    Log.v(TAG, "notifySendDone emptyframe=" + mFrameCount.intValue());
                }

                return vsinfo;
            }
        }
        
        // An empty queue also counts as drained.
        if (mFrameCount.intValue() == 1) {
            mFrameCount.set(0);
            Log.v(TAG, "notifySendDone emptyframe=" + mFrameCount.intValue());
            Env.videoEncoder().notifySendDone();
        }
        
        return null;
    }
    
    /**
     * Gap used until the first packet or feedback sets it.
     */
    private int waitToSend = 5;
    
    private void calculateWaitToSend() {
    	// e.g. 1028 * 1000 / 1028000 = 1, raised to the floor of 2.
    	waitToSend = lastPacketSize * 1000 / mSender.x_inst;
    	if (waitToSend < 2) {
    		waitToSend = 2;
    	}
    }

    public SendWindowTcpFriendly(SendWindow.RTOProvider rtoProvider) {
        mReceiver = new ReceiverSide(mReceiverNotifier);
        mSender = new SenderSide(this);


        // Both initial rate parameters come from the initial code rate, which is then reported as
        // the bandwidth.
        mSender.initParam(Env.videoControl().getInitCodeRate(), Env.videoControl().getInitCodeRate());
        Env.videoControl().updateBandwidth(mSender.x_inst);


        mRtoProvider = rtoProvider;

        mFrameCount.set(0);
    }
    

    @Override
    public void onInterval() {
        // Delegates the periodic expiry check to SenderSide.
        mSender.checkExpired();
    }
    
    @Override
    public SendInfo getSend(long orgTime) {
        boolean canSend = false;
        long now = SystemClock.uptimeMillis();
        
        SendInfo returnVal = null;

        // The first call always sends and starts the pacing clock at orgTime.
        if (t_lastSendTime == -1) {
            canSend = true;
            t_lastSendTime = orgTime;
        } else  if (t_lastSendTime + waitToSend <= orgTime) {
            canSend = true;

            // Limits catch-up credit to r: with t_lastSendTime 1000, waitToSend 5, r 50 and
            // orgTime 1200, the clock moves to 1150 and about ten packets may follow back to back.
            if (waitToSend < mSender.r && t_lastSendTime + mSender.r < orgTime) {
                t_lastSendTime = orgTime - mSender.r;
            }
        }

        // Runs on every call, even when pacing withholds a packet.
        checkForceSendIFrame();

        if (canSend) {
            VideoSendInfo vsinfo = retrieveSend(now); 
            
            if (vsinfo == null) {
                returnVal = null;
            } else {
                // The previous transmission records the gap actually used after it.
                LinkSendInfo lastlsinfo = mSentPacketBuffer.getTail();
                if (lastlsinfo != null) {
                	lastlsinfo.waitToSend = waitToSend;
                }
                
                // Advancing by the gap instead of jumping to orgTime lets missed slots be caught
                // up, within the bound above.
                t_lastSendTime += waitToSend;
                
                lastPacketSize = vsinfo.pktSize;
                calculateWaitToSend();

                sendBytes += lastPacketSize; 
                sendPackets++;
                mSender.s = sendBytes / sendPackets;

                LinkSendInfo lsinfo = new LinkSendInfo();
                lsinfo.videoSendInfo = vsinfo;
                lsinfo.sendTime = now;
                // Every transmission, including a resend, takes a new link sequence.
                lsinfo.sendSeq = nextLinkSendSeq();
                lsinfo.packetSize = vsinfo.pktSize;
                lsinfo.waitToSend = waitToSend;
                
                // The ring buffer resolves link sequences when acks arrive.
                mSentPacketBuffer.put(lsinfo);
                
                synchronized (mSentList) {
                    mSentList.add(lsinfo);
                    mLinkSeq2LinkSendInfo.put(lsinfo.sendSeq & 0xFFFF, lsinfo);
                }

                // sender
                mSender.notifyPacketSend(lsinfo.sendSeq, lastPacketSize);

                SendInfo info = new ISendWindow.SendInfo();
                info.data = vsinfo.videoData;
                info.isAck = false;
                info.lastsendTime = vsinfo.lastSendTime;
                info.sendCount = vsinfo.sendCount;
                info.captureTime = vsinfo.putInQueueTime;
                // Packs r into the high 16 bits and the link sequence into the low 16, e.g. r 40
                // and sequence 7 give 40 * 65536 + 7 = 2621447.
                info.cursendTime = ((mSender.r << 16) & (~ 0xffff)) | (lsinfo.sendSeq & 0xFFFF);
                info.linkSeq = lsinfo.sendSeq;

                // Updated after info copies it, so info carries the previous send time.
                vsinfo.lastSendTime = now;

                Log.d(TAG, "getSend seq=" + (lsinfo.sendSeq & 0xFFFF) + ", videoseq=" + (vsinfo.videoData.seq & 0xFFFF) + 
                      ", orgtime=" + orgTime + ", now=" +now + ", waitInSendQueue=" + (vsinfo.sendCount == 0 ? now - vsinfo.putInQueueTime : -1) + 
                      ", frameseq=" + vsinfo.videoData.frameSeq + ", frametype=" + vsinfo.videoData.getFrameType() + ", sendwindow=" + size() +
                      ",t_lastSendTime=" + t_lastSendTime + ",waitToSend=" + waitToSend +
                      ", sendcount=" + vsinfo.sendCount + ",notsendcount=" + mNotSendCount);

                returnVal = info;
            }
        }
        
        return returnVal;
    }

    @Override
    public void updataSend(SendInfo info, long sendTime) {
    }

    /**
     * Marking the packet acked lets the sent list prune its remaining entries; videoData is nulled
     * after its buffer goes back to the allocator, so later lookups skip it.
     */
    private void removeVideoPacket(VideoSendInfo vsinfo) {
        vsinfo.isAcked = true;

        Env.netSender().sendBufAllocator().recycle(vsinfo.videoData.data);
        vsinfo.videoData = null;
    }

    /**
     * Fallback for acks without a valid timestamp: finds the first transmission, in send order, of
     * the packet with this video sequence whose data is still held, or returns -1.
     */
    private int findLinkSeqByVideoSeq(PPackVideoStreamDataAck ackData) {
        synchronized(mSentList) {
            for (LinkSendInfo lsinfo : mSentList) {
                if (lsinfo.videoSendInfo.videoData != null && lsinfo.videoSendInfo.videoData.seq == ackData.seq) {
                    Log.i(TAG, "recv restored packet ack, videoseq=" + (ackData.seq & 0xFFFF));
                    return lsinfo.sendSeq & 0xFFFF;
                }
            }
        }

        return -1;
    }
    
    @Override
    public int handleAck(PPackVideoStreamDataAck ackData) {
    	int seq;
        int unArriveTime = 0;
        
        if (ackData.isValidTimeStamp() == true) {
            // stampc's low 16 bits echo the link sequence of the acked transmission.
            seq = (short)ackData.stampc;

            // each set bit in recvStatus acknowledges one of the 8 preceding link sequences
            int mask = 0x80;
            // recvStatus bit 0x80 acknowledges seq - 8 down to bit 0x01 for seq - 1, e.g. seq 100
            // with 0x81 acks 92 and 99.
            for (short i = 8; i >= 1; i--) {
                if ((ackData.recvStatus & mask) != 0) {
                    // Adding 65536 keeps the value non-negative across wrap, e.g. seq 3 and i = 8
                    // give 65531.
                    int ackedSeq = 0xFFFF & (65536 + seq - i * 1);
                    handleAck(null, ackedSeq);
                }
                
                mask = mask >> 1;
            }
            
            // The echoed transmission itself is handled last and with ackData, so only it yields a
            // round-trip sample and the return value.
            unArriveTime = handleAck(ackData, 0xFFFF & seq);
        } else {
            seq = findLinkSeqByVideoSeq(ackData);

            if (seq != -1) {
                unArriveTime = handleAck(null, 0xFFFF & seq);
            }
        }
        
        
        return unArriveTime;
    }

    /**
     * Returns 0 and invalidates the ack's timestamp when the ring buffer has no entry for seq.
     */
    private int handleAck(PPackVideoStreamDataAck ackData, int seq) {
        int unArriveTime = 0;
        
        LinkSendInfo lsinfo = mSentPacketBuffer.get(seq);
        if (lsinfo == null) {
            if (ackData != null) {
                ackData.setInvalidTimeStamp();
            }
            
            return unArriveTime;
        }
        
        // Only the first ack of a transmission updates the estimators; duplicates still release
        // the packet below.
        if (lsinfo.received == false) {
            lsinfo.received = true;
            if (ackData == null) {
                mReceiver.onPacketArrive(0xFFFF & seq, 0, lsinfo.packetSize, true);
            } else {
                mSender.onAck(0xFFFF & seq, lsinfo.sendTime, 0);
                mReceiver.new_r = mSender.r;
                // When onPacketArrive returns false, the rate, gap and reported bandwidth are
                // recomputed at once, as on feedback.
                if (mReceiver.onPacketArrive(0xFFFF & seq, 0, lsinfo.packetSize, false) != true) {
                    mSender.calculateSendRate();
                	mSender.t_ipi = lastPacketSize * 1000 / mSender.x_inst;
                    
                    calculateWaitToSend();
                    
                    mSender.dumpParams();
                    Env.videoControl().updateBandwidth(mSender.x_inst);
                }
                
                
            }
        }
        
        if (ackData != null) {
            // If the packet was sent again after this transmission, returns the time since the
            // latest send: sent at 1000, resent at 1300, acked at 1350 gives 50.
            if (lsinfo.sendTime > 0 && lsinfo.videoSendInfo.lastSendTime - lsinfo.sendTime > 0) {
                unArriveTime = (int) (SystemClock.uptimeMillis() - lsinfo.videoSendInfo.lastSendTime);
            } else {
                unArriveTime = 0;
            }
            // Gives the caller this transmission's send time in place of the echoed value.
            ackData.stampc = (int)lsinfo.sendTime;
        }

        synchronized (mSentList) {
            mLinkSeq2LinkSendInfo.remove(seq);

            // Prevents recycling the buffer twice; retrieveSend later prunes the sent-list entry
            // because isAcked is now set.
            if (lsinfo.videoSendInfo.isAcked == false) {
                removeVideoPacket(lsinfo.videoSendInfo);
            }
        }
        
            
        return unArriveTime;
    }

    @Override
    public void clear() {
        synchronized (mSentList) {
            mSentList.clear();
            mLinkSeq2LinkSendInfo.clear();
        }

        synchronized (mWaitingList) {
            for (VideoSendInfo vsinfo : mWaitingList) {
                removeVideoPacket(vsinfo);
            }
            mWaitingList.clear();
            bytesInWaitingList = 0;
        }

        mFrameCount.set(0);
        mPopCount = 0;
    }

    @Override
    public int size() {
        int size = 0;
        synchronized (mSentList) {
            size += mSentList.size();
        }

        synchronized (mWaitingList) {
            size += mWaitingList.size();
        }
        return size;
    }

    @Override
    public void setFrameCountLimit(int limit) {
    }

    @Override
    public int noAckCount() {
        return mPopCount;
    }
}
