/*
 * Keeps timing records for up to 50 recent voice frames and turns them into a jitter estimate.
 * addFrame stamps each frame with local uptime and, for in-order frames, stores the absolute
 * difference between receive spacing and send spacing to the previous entry. calculateJitter trims
 * the oldest entries while more than mMaxCount hold a value, adds a penalty for index gaps and
 * returns 1.5 times the largest value.
 */
package com.lorlator.mobile.mediasdk;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.LinkedList;

public class JitterCalList
{
  private static final int MAX_DATA_SIZE = 50;
  private static final int MAX_GAP = 10;
  private LinkedList<JitterData> mJitterDataList = new LinkedList<JitterData>();
  private int mMaxCount = 0;
  private int mPacketPeriod = 0;
  private int mValidJitterData = 0;
  
  public JitterCalList(int maxCount, int packetPeriod)
  {
    this.mMaxCount = maxCount;
    this.mPacketPeriod = packetPeriod;
  }
  
  private int calculateMissPenalty(JitterData current, JitterData previous)
  {
    // Indices 5 then 8 with period 20 give (3 - 1) * 20 = 40; negative gaps or gaps above 10 give
    // 0.
    int j = 0;
    int i = j;
    if (previous != null)
    {
      int k = current.index - previous.index;
      i = j;
      // Only gaps of up to 10 missing packets are penalized
      if (k - 1 >= 0) {
        if (k - 1 <= 10) {
          i = k - 1;
        } else {
          i = 0;
        }
      }
      i *= this.mPacketPeriod;
    }
    return i;
  }
  
  public synchronized void addFrame(VoiceFrame frame, boolean inOrder)
  {
    JitterData data = new JitterData(this);
    data.sendtime = frame.timestamp;
    data.recvtime = ((int)SystemClock.uptimeMillis());
    data.index = AudioProfile.getIndex(frame.seq);
    if (this.mJitterDataList.size() >= 50)
    {
      if (this.mJitterDataList.getFirst().jitter != -1) {
        this.mValidJitterData -= 1;
      }
      this.mJitterDataList.remove();
    }
    if (inOrder)
    {
      if (!this.mJitterDataList.isEmpty())
      {
        JitterData last = this.mJitterDataList.getLast();
        // Previous send 1000 and receive 5000, this one 1020 and 5035: |35 - 20| = 15.
        data.jitter = Math.abs(data.recvtime - last.recvtime - (data.sendtime - last.sendtime));
        this.mValidJitterData += 1;
      }
      this.mJitterDataList.add(data);
      return;
    }
    // Out-of-order frame: insert it sorted by index
    Iterator<JitterData> iterator = this.mJitterDataList.iterator();
    // Stops before the first entry with a larger index, so equal indices go after; such frames
    // keep jitter -1 and are not counted as valid.
    int position = 0;
    while (iterator.hasNext() && iterator.next().index <= data.index) {
      position += 1;
    }
    this.mJitterDataList.add(position, data);
  }
  
  public synchronized int calculateJitter()
  {
    Iterator<JitterData> iterator = this.mJitterDataList.iterator();
    int maxJitter = 0;
    JitterData previous = null;
    while (iterator.hasNext())
    {
      JitterData current = iterator.next();
      if (this.mValidJitterData > this.mMaxCount)
      {
        // Drop the oldest entries while there are too many valid samples
        if (current.jitter != -1) {
          this.mValidJitterData -= 1;
        }
        iterator.remove();
      }
      else
      {
        // calculated stops later calls adding the penalty twice, and entries still at -1 never
        // lift the maximum above 0.
        if ((current.jitter != -1) && (previous != null) && (!current.calculated))
        {
          int jitter = current.jitter;
          current.jitter = calculateMissPenalty(current, previous) + jitter;
          current.calculated = true;
        }
        if (current.jitter > maxJitter) {
          maxJitter = current.jitter;
        }
      }
      // Removed entries still become previous, so the first kept entry's gap is measured from the
      // last dropped one.
      previous = current;
    }
    // Integer math: a maximum of 15 returns 22.
    return maxJitter * 3 / 2;
  }
  
  public void setPacketPeriod(int packetPeriod)
  {
    this.mPacketPeriod = packetPeriod;
  }
}
