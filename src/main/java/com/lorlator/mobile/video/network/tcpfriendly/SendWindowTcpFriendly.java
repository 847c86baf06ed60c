/*
 * Paces outgoing video packets at the rate SenderSide reports as x_inst, and resends
 * unacknowledged ones after an RTO or a reported loss. addNewSend queues packets on mWaitingList
 * under the latest I-frame's GOPInfo. getSend calls retrieveSend, which first scans mSentList for
 * resends and drops, then takes the next waiting packet; each transmission is recorded in
 * mSentList and mLinkSeq2LinkSendInfo under a fresh link sequence. handleAck clears entries and
 * feeds rate data back to SenderSide. A lost packet marks half or all of its GOP, so the encoder
 * is asked for an I-frame and dependent packets are dropped.
 */
package com.lorlator.mobile.video.network.tcpfriendly;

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

  /**
   * A sent, unacknowledged packet is dropped once 5000 ms have passed since it was queued
   * (putInQueueTime), not since it was sent.
   */
  private static final int MAX_WAIT_SEND_TIME = 5 * 1000;
  /**
   * When the bytes still waiting would take under 100 ms at x_inst, the encoder is told the send
   * is done.
   */
  private static final int MIN_LEFT_SEND_TIME = 100;
  /**
   * sendCount starts at 0 and rises on each resend, so a packet is resent at most 3 times; a
   * further loss drops it.
   */
  private static final int UL_SEND_LIMIT = 3;

  private SenderSide mSender = null;
  private ReceiverSide mReceiver = null;
  /**
   * Bytes and packets sent since the last feedback; getSend divides them to set mSender.s to the
   * average packet size.
   */
  private int sendBytes = 0;
  private int sendPackets = 0;
  /**
   * Called from the private handleAck with each timestamped ack; notifyFeedback updates the
   * sender, recomputes t_ipi as the last packet's send time in ms, and reports x_inst as the
   * bandwidth.
   */
  private ReceiverSide.IReceiverNotifier mReceiverNotifier = new ReceiverSide.IReceiverNotifier() {
    @Override
    public void notifyFeedback(int linkSendSeq, int p, int x_recv) {

      mSender.onFeedback(linkSendSeq, x_recv, p);
      mSender.t_ipi = (lastPacketSize * 1000) / mSender.x_inst;

      mSender.dumpParams();

      Env.videoControl().updateBandwidth(mSender.x_inst);

      // reset sendbytes/sendpackets on feedback
      sendPackets = 0;
      sendBytes = 0;
    }

    @Override
    public void notifyPacketLossDetected(int linkSendSeq) {
      // Locks mSentList because getSend, retrieveSend and handleAck also change the map. Only a
      // first transmission that is still unacked is flagged, and retrieveSend then resends it
      // before its RTO.
      synchronized (mSentList) {
        LinkSendInfo lsinfo = mLinkSeq2LinkSendInfo.get(linkSendSeq);
        if (lsinfo == null) {
          Log.e("yy-tcpfriendly", "notifyPacketLossDetected, can't find entry for seq=" + linkSendSeq);
        } else {
          if (lsinfo.videoSendInfo.sendCount == 0 && !lsinfo.videoSendInfo.isAcked) {
            Log.d("yy-tcpfriendly", "notifyPacketLossDetected, detec a packet loss, linkseq=" + linkSendSeq + ",seq=" + (lsinfo.videoSendInfo.videoData.seq & 0xffff));
            lsinfo.lossDetected = true;
          }
        }
      }
    }
  };
  private SendWindow.RTOProvider mRtoProvider = null;

  /**
   * One entry per transmission. A resend adds a new entry and leaves the old one, marked
   * markedAsLoss, until its packet is acked or dropped.
   */
  private LinkedList<LinkSendInfo> mSentList = new LinkedList<LinkSendInfo>();
  private LinkedList<VideoSendInfo> mWaitingList = new LinkedList<VideoSendInfo>();
  /**
   * Keys are link sequences taken as unsigned 0..65535.
   */
  private SparseArray<LinkSendInfo> mLinkSeq2LinkSendInfo = new SparseArray<LinkSendInfo>();
  /**
   * GOP of the newest I-frame head. Guarded by mWaitingList, like forceSendIFrame and
   * bytesInWaitingList.
   */
  private GOPInfo lastGOPInfo = null;
  /**
   * Sum of pktSize over mWaitingList.
   */
  private int bytesInWaitingList = 0;
  private boolean forceSendIFrame = false;
  /**
   * Pacing clock; -1 until the first getSend.
   */
  private long t_lastSendTime = -1;
  private int lastPacketSize = 0;
  /**
   * 1 while a finished frame or a large backlog is pending, 0 once the encoder was told the send
   * is done; emptyFrameSize returns 1 minus this.
   */
  private AtomicInteger mFrameCount = new AtomicInteger();
  private int mNotSendCount;
  /**
   * Drops caused by timeout or the resend limit; returned by noAckCount and reset by clear.
   */
  private int mPopCount;
  /**
   * Gap in ms before the next send, computed from the last packet size and x_inst.
   */
  private int waitToSend = 5;

  /**
   * Interleave1 covers P-frames an odd distance from the I-frame and interleave2 those an even
   * distance; I-frame loss sets both.
   */
  class GOPInfo {
    int iframeSeq = -1;
    boolean isInterleave1Loss = false;
    boolean isInterleave2Loss = false;
  }

  /**
   * isAcked is also set when a packet is dropped, so retrieveSend prunes its sent-list entries.
   */
  class VideoSendInfo {
    PPackVideoStreamData videoData = null;
    boolean isAcked = false;
    long lastSendTime = -1;
    long putInQueueTime = -1;
    int sendCount = 0;
    int pktSize = 0;
    GOPInfo gopInfo = null;
  }

  class LinkSendInfo {
    VideoSendInfo videoSendInfo = null;
    long sendTime = -1;
    short sendSeq = -1;
    boolean markedAsLoss = false;
    boolean lossDetected = false;
  }

  /**
   * Both rates start at the configured initial code rate, and the starting x_inst is reported as
   * bandwidth at once.
   */
  public SendWindowTcpFriendly(SendWindow.RTOProvider rtoProvider) {
    mSender = new SenderSide(this);
    mSender.initParam(Env.videoControl().getInitCodeRate(), Env.videoControl().getInitCodeRate());
    Env.videoControl().updateBandwidth(mSender.x_inst);

    mRtoProvider = rtoProvider;
    mFrameCount.set(0);
  }

  @Override
  public void onInterval() {
    mSender.checkExpired();
  }

  @Override
  public void setFrameCountLimit(int limit) {
  }

  /**
   * A frame-type-1 packet with isFrameHead opens a new GOP. Until one arrives, packets are not
   * queued and an I-frame is requested; for example, a first P-frame is discarded, and the next
   * I-frame head clears the request.
   */
  @Override
  public void addNewSend(PPackVideoStreamData data) {
    VideoSendInfo info = new VideoSendInfo();
    info.videoData = data;
    info.pktSize = data.data.limit() + 8 + 20;// pkt hdr + ip + udp
    info.putInQueueTime = android.os.SystemClock.uptimeMillis();

    synchronized (mWaitingList) {
      if (data.getFrameType() == 1
          && data.isFrameHead) {
        lastGOPInfo = new GOPInfo();
        lastGOPInfo.iframeSeq = data.frameSeq;

        if (forceSendIFrame) {
          forceSendIFrame = false;
          Env.videoEncoder().forceSendIFrame(forceSendIFrame);
          Log.i("yy-tcpfriendly", "addNewSend forceSendIFrame=" + forceSendIFrame);
        }
      }

      if (lastGOPInfo == null) {
        forceSendIFrame = true;
        Env.videoEncoder().forceSendIFrame(forceSendIFrame);
        Log.e("yy-tcpfriendly", "send PFrame without IFrame, force IFrame frameseq=" + data.frameSeq + ",frametype=" + data.getFrameType());
        return;
      }

      info.gopInfo = lastGOPInfo;
      mWaitingList.add(info);
      bytesInWaitingList += info.pktSize;
    }

    // Setting 1 makes emptyFrameSize return 0, holding back the encoder until retrieveSend drains
    // the backlog.
    if (data.isFrameEnd) {
      mFrameCount.set(1);
      Log.d("yy-tcpfriendly", "addNewFrame frameseq=" + data.frameSeq + ",frametype=" + data.getFrameType() + " to sendWindowTcpFriendly count=" + mFrameCount.intValue());
    }
  }

  /**
   * Static, so every instance shares one link sequence counter.
   */
  public static short linkSendSeq = 0;

  static public short nextLinkSendSeq() {
    // Wraps through 16 bits, for example 0xffff to 0 and 32767 to -32768 as a short; callers mask
    // with 0xffff for map keys.
    linkSendSeq = (short) ((linkSendSeq + 1 + 65536) & 0xffff);
    return linkSendSeq;
  }

  /**
   * Only frame types 1 and 2 mark loss. Example: iframeSeq 10 and frameSeq 13 give gap 3 (odd), so
   * interleave1 is marked.
   */
  private void markGOPLoss(VideoSendInfo vsinfo) {
    PPackVideoStreamData data = vsinfo.videoData;
    GOPInfo gopInfo = vsinfo.gopInfo;
    switch (data.getFrameType()) {
      case 1:
        gopInfo.isInterleave1Loss = true;
        gopInfo.isInterleave2Loss = true;
        Log.i("yy-tcpfriendly", "markGOPLoss iframe videoseq=" + (data.seq & 0xffff) + ",frameseq=" + data.frameSeq + ",index=" + data.getSegmentIndex());
        break;

      case 2:
        int gap = data.frameSeq - gopInfo.iframeSeq;
        if (gap % 2 == 0) {
          gopInfo.isInterleave2Loss = true;
          Log.i("yy-tcpfriendly", "markGOPLoss second sequence videoseq=" + (data.seq & 0xffff) + ",frameseq=" + data.frameSeq + ",index=" + data.getSegmentIndex());
        } else {
          gopInfo.isInterleave1Loss = true;
          Log.i("yy-tcpfriendly", "markGOPLoss first sequence videoseq=" + (data.seq & 0xffff) + ",frameseq=" + data.frameSeq + ",index=" + data.getSegmentIndex());
        }
        break;
    }
  }

  /**
   * An I-frame packet is dropped only when both halves are lost. An interleaved P-frame is dropped
   * when its own parity half is lost, and a non-interleaved one when either half is.
   */
  private boolean checkIfGOPLoss(VideoSendInfo vsinfo) {
    PPackVideoStreamData data = vsinfo.videoData;
    GOPInfo gopInfo = vsinfo.gopInfo;
    boolean res = false;

    switch (data.getFrameType()) {

      case 1:
        if (gopInfo.isInterleave1Loss && gopInfo.isInterleave2Loss)
          res = true;
        break;

      case 2:
        if (data.getInterleaveMode()) {
          int gap = data.frameSeq - gopInfo.iframeSeq;
          if ((gap % 2 == 0 && gopInfo.isInterleave2Loss) ||
              (gap % 2 == 1 && gopInfo.isInterleave1Loss))
            res = true;
        } else {
          if (gopInfo.isInterleave1Loss || gopInfo.isInterleave2Loss)
            res = true;
        }
        break;
    }

    return res;
  }

  /**
   * Runs on every getSend. It requests an I-frame once the current GOP has any loss, and
   * addNewSend clears the request when the next I-frame head arrives.
   */
  private void checkForceSendIFrame() {
    synchronized (mWaitingList) {
      GOPInfo gopInfo = lastGOPInfo;
      if (gopInfo == null) {
        return;
      }

      if ((gopInfo.isInterleave1Loss || gopInfo.isInterleave2Loss) && !forceSendIFrame) {
        forceSendIFrame = true;
        Env.videoEncoder().forceSendIFrame(forceSendIFrame);
        Log.i("yy-tcpfriendly", "checkForceSendIFrame forceSendIFrame=" + forceSendIFrame);
      }
    }
  }

  @Override
  public int emptyFrameSize() {
    if (VideoSoundControl.enableEncode) {
      return 1 - mFrameCount.intValue();
    } else {
      Log.d("yy-biz","[SendWindowTcpFriendly.java]:p2p not ready!");
      return 0;
    }
  }

  /**
   * Returns at most one packet per call, preferring resends from mSentList over new packets, or
   * null when nothing can go.
   */
  private VideoSendInfo retrieveSend(long now) {

    int curRto = mRtoProvider.rto();
    synchronized (mSentList) {
      Iterator<LinkSendInfo> sentListIter = mSentList.iterator();

      while (sentListIter.hasNext()) {
        LinkSendInfo lsinfo = sentListIter.next();
        if (lsinfo.videoSendInfo.isAcked) {
          sentListIter.remove();
          mLinkSeq2LinkSendInfo.remove(lsinfo.sendSeq & 0xffff);
        } else {
          if (checkIfGOPLoss(lsinfo.videoSendInfo)) {
            Log.i("yy-tcpfriendly", "stop resending frame videoseq=" + (lsinfo.videoSendInfo.videoData.seq & 0xffff) + ",frameseq=" + lsinfo.videoSendInfo.videoData.frameSeq + ",index=" + lsinfo.videoSendInfo.videoData.getSegmentIndex());
            mNotSendCount++;
            removeVideoPacket(lsinfo.videoSendInfo);
            sentListIter.remove();
            mLinkSeq2LinkSendInfo.remove(lsinfo.sendSeq & 0xffff);
          } else if (lsinfo.videoSendInfo.putInQueueTime + MAX_WAIT_SEND_TIME < now) {
            markGOPLoss(lsinfo.videoSendInfo);

            mPopCount++;
            mNotSendCount++;
            removeVideoPacket(lsinfo.videoSendInfo);
            sentListIter.remove();
            mLinkSeq2LinkSendInfo.remove(lsinfo.sendSeq & 0xffff);

          } else if (!lsinfo.markedAsLoss && (lsinfo.sendTime + curRto < now || lsinfo.lossDetected)) {
            if (lsinfo.videoSendInfo.sendCount >= UL_SEND_LIMIT) {
              markGOPLoss(lsinfo.videoSendInfo);

              mPopCount++;
              mNotSendCount++;
              removeVideoPacket(lsinfo.videoSendInfo);
              sentListIter.remove();
              mLinkSeq2LinkSendInfo.remove(lsinfo.sendSeq & 0xffff);
            } else {
              // resend it
              lsinfo.lossDetected = false;
              lsinfo.markedAsLoss = true;
              lsinfo.videoSendInfo.sendCount++;

              // Frame-type-0 packets are only marked, never returned, so they stay until acked or
              // timed out.
              if (lsinfo.videoSendInfo.videoData.getFrameType() != 0) {
                Log.d("yy-tcpfriendly", "resend seq " + (lsinfo.videoSendInfo.videoData.seq & 0xffffL) + " frame type "
                        + lsinfo.videoSendInfo.videoData.getFrameType()
                        + " lossDetected "
                        + lsinfo.lossDetected);

                return lsinfo.videoSendInfo;
              }
            }
          }
        }
      }
    }

    synchronized (mWaitingList) {
      VideoSendInfo vsinfo;

      while ((vsinfo = mWaitingList.poll()) != null) {
        bytesInWaitingList -= vsinfo.pktSize;

        if (checkIfGOPLoss(vsinfo)) {
          mNotSendCount++;
          Log.i("yy-tcpfriendly", "stop sending frame videoseq=" + (vsinfo.videoData.seq & 0xffff) + ",frameseq=" + vsinfo.videoData.frameSeq + ",index=" + vsinfo.videoData.getSegmentIndex());
          removeVideoPacket(vsinfo);
        } else {
          // Example: 5000 bytes left at x_inst 100000 gives 50 ms, under 100, so the encoder is
          // notified once. A larger backlog keeps mFrameCount at 1.
          if ((bytesInWaitingList * 1000) / mSender.x_inst < MIN_LEFT_SEND_TIME) {
            if (mFrameCount.intValue() == 1) {
              mFrameCount.set(0);
              Log.v("yy-tcpfriendly", "notifySendDone emptyframe=" + mFrameCount.intValue());
              Env.videoEncoder().notifySendDone();
            }
          } else {
            mFrameCount.set(1);
            Log.v("yy-tcpfriendly", "notifySendDone emptyframe=" + mFrameCount.intValue());
          }

          return vsinfo;
        }
      }
    }

    // Nothing left to send, so any pending send-done notice is delivered.
    if (mFrameCount.intValue() == 1) {
      mFrameCount.set(0);
      Log.v("yy-tcpfriendly", "notifySendDone emptyframe=" + mFrameCount.intValue());
      Env.videoEncoder().notifySendDone();
    }
    return null;
  }

  @Override
  public ISendWindow.SendInfo getSend(long orgTime) {

    long now = android.os.SystemClock.uptimeMillis();
    boolean canSend = false;

    if (t_lastSendTime == -1) {
      canSend = true;
      t_lastSendTime = now;
    } else {
      if (t_lastSendTime + waitToSend + 5 <= now) {
        canSend = true;
      }
    }

    // Runs even when pacing blocks the send.
    checkForceSendIFrame();

    if (canSend) {
      VideoSendInfo vsinfo = retrieveSend(now);
      if (vsinfo != null) {

        t_lastSendTime += waitToSend;

        short cursendTime;

        lastPacketSize = vsinfo.pktSize;
        waitToSend =  (lastPacketSize * 1000) / mSender.x_inst;
        sendBytes += lastPacketSize;
        sendPackets ++;
        mSender.s = sendBytes / sendPackets;

        // put into sendList
        LinkSendInfo lsinfo = new LinkSendInfo();
        lsinfo.videoSendInfo = vsinfo;
        lsinfo.sendTime = now;
        // Every transmission, resends included, gets a new link sequence, which the receiver
        // echoes back in acks.
        lsinfo.sendSeq = nextLinkSendSeq();
        synchronized (mSentList) {
          mSentList.add(lsinfo);
          mLinkSeq2LinkSendInfo.put(lsinfo.sendSeq & 0xffff, lsinfo);
        }

        mSender.notifyPacketSend(lsinfo.sendSeq, lastPacketSize);

        // construct a ISendWindow.SendInfo to notify client
        SendInfo sendInfo = new SendInfo();
        sendInfo.data = vsinfo.videoData;
        sendInfo.isAck = false;
        sendInfo.lastsendTime = vsinfo.lastSendTime;
        sendInfo.sendCount = vsinfo.sendCount;
        sendInfo.captureTime = vsinfo.putInQueueTime;
        // upper 16 bits carry r, lower 16 bits carry the link seq
        cursendTime = (short) mSender.r;
        // Example: r 300 (0x012C) and sequence 5 give 0x012C0005.
        sendInfo.cursendTime = ((cursendTime << 16) & 0xffff0000) | (lsinfo.sendSeq & 0xffff);
        sendInfo.linkSeq = lsinfo.sendSeq;

        // Updated after filling sendInfo, so the client sees the previous send time, which is -1
        // on the first send.
        vsinfo.lastSendTime = now;

        Log.d("yy-tcpfriendly", "getSend seq=" + (lsinfo.sendSeq & 0xffff) + ", videoseq=" + (vsinfo.videoData.seq & 0xffff) +
                ", waitInSendQueue=" + (vsinfo.sendCount == 0 ? now - vsinfo.putInQueueTime : -1) +
                ", frameseq=" + vsinfo.videoData.frameSeq + ", frametype=" + vsinfo.videoData.getFrameType() + ", sendwindow=" + size() +
                ",t_lastSendTime=" + t_lastSendTime + ",waitToSend" + waitToSend +
                ", sendcount=" + vsinfo.sendCount + ",notsendcount=" + mNotSendCount);

        return sendInfo;
      }
    }

    return null;
  }

  @Override
  public void updataSend(SendInfo info, long sendTime) {
    // nothing to do
  }

  /**
   * Returns the buffer to the allocator. The null videoData makes findLinkSeqByVideoSeq skip this
   * packet.
   */
  private void removeVideoPacket(VideoSendInfo vsinfo) {
    vsinfo.isAcked = true;
    Env.netSender().sendBufAllocator().recycle(vsinfo.videoData.data);
    vsinfo.videoData = null;
  }

  /**
   * Returns the first match in send order, which may be an older transmission of the same packet.
   */
  private int findLinkSeqByVideoSeq(PPackVideoStreamDataAck ackData) {
    synchronized (mSentList) {
      for (LinkSendInfo lsinfo : mSentList) {
        if (lsinfo.videoSendInfo.videoData != null &&
            lsinfo.videoSendInfo.videoData.seq == ackData.seq) {
          Log.i("yy-tcpfriendly", "recv restored packet ack, videoseq=" + (ackData.seq & 0xffff));
          return lsinfo.sendSeq & 0xffff;
        }
      }
    }

    return -1;
  }

  @Override
  public int handleAck(PPackVideoStreamDataAck ackData) {
    int linkSendSeq;
    int rtt = 0;
    if (ackData.isValidTimeStamp()) {
      linkSendSeq = ackData.stampc & 0xffff;
      rtt = handleAck(ackData, linkSendSeq);

      for (short i = 1; i <= 8; i++) {
        if ((ackData.recvStatus & (1 << (i - 1))) != 0) {
          int ackedSeq = (65536 + linkSendSeq - (i * 1)) & 0xffff;
          handleAck(null, ackedSeq);
        }
      }

    } else {
      // no valid timestamp, the packet was restored;
      // find the link seq by its video seq
      linkSendSeq = findLinkSeqByVideoSeq(ackData);
      if (linkSendSeq != -1) {
        rtt = handleAck(null, linkSendSeq);
      }
    }

    return rtt;
  }

  /**
   * An unknown sequence returns 0 and invalidates the ack's timestamp. Only acks that carry data
   * give an RTT or feedback.
   */
  private int handleAck(PPackVideoStreamDataAck ackData, int linkSendSeq) {
    LinkSendInfo lsinfo;

    synchronized (mSentList) {
      if (mLinkSeq2LinkSendInfo.indexOfKey(linkSendSeq) < 0) {
        if (ackData != null) {
          ackData.setInvalidTimeStamp();
        }
        return 0;
      }
      lsinfo = mLinkSeq2LinkSendInfo.get(linkSendSeq);
    }

    int rtt = 0;
    if (ackData != null) {
      // An RTT is given only if the packet was sent again after this transmission, and is measured
      // from that latest send.
      if (lsinfo.sendTime > 0 && (lsinfo.videoSendInfo.lastSendTime - lsinfo.sendTime) > 0) {
        rtt = (int) (android.os.SystemClock.uptimeMillis() - lsinfo.videoSendInfo.lastSendTime);
      }
      mSender.onAck(lsinfo.sendTime, 0);

      // The upper 16 bits of stampc carry p for the feedback.
      int p = (ackData.stampc >> 16) & 0xffff;
      mReceiverNotifier.notifyFeedback(linkSendSeq, p, 0);
      // The caller gets back this transmission's send time, truncated to int.
      ackData.stampc = (int) lsinfo.sendTime;
    }

    synchronized (mSentList) {
      // Only the map entry goes here; retrieveSend removes the list entry later because isAcked is
      // set.
      mLinkSeq2LinkSendInfo.remove(linkSendSeq);
      if (!lsinfo.videoSendInfo.isAcked) {
        removeVideoPacket(lsinfo.videoSendInfo);
      }
    }

    return rtt;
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
  public int noAckCount() {
    return mPopCount;
  }


}
