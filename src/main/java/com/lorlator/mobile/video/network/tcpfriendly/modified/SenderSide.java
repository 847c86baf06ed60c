/*
 * Computes a sender's allowed byte rate from acks, receiver feedback and a no-feedback timer.
 * onAck updates the smoothed round-trip time r. onFeedback turns the reported receive rate and
 * loss event rate into recv_limit and the send rate x, and x_inst scales x by the current delay.
 * notifyPacketSend starts the timer when nothing is outstanding and onAck stops it; checkExpired,
 * polled against uptime, cuts the rate through onFeedbackTimeout.
 */
package com.lorlator.mobile.video.network.tcpfriendly.modified;

import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.network.tcpfriendly.Utils;

import java.util.Iterator;
import java.util.LinkedList;

public class SenderSide {
    // send parameter
    int r = 1000;
    int old_r = 1000;
    /**
     * Loss event rate from the last feedback; zero or less switches calculateSendRate to rate
     * doubling.
     */
    int p;
    int t_rto = -1;
    int r_sqmean = -1;
    int r_sample = -1;
    int x_calc = -1;
    int x = -1;
    int x_inst = -1; // instantaneous_x

    int recv_limit = RecvSet.INIT_RECV_VALUE;   // RecvSet中最大的 x_recv * 2
    int s = -1;   // 包的大小 s
    int b = 1;
    /**
     * Time of the last loss-free doubling; -1 until the first one.
     */
    long tld = -1;
    long t_now = -1;
    int expire_nofeedback = -1;
    int t_ipi = 0;
    long t_startCheckExpire = -1;
    int t_lastSeq = 0;

    /**
     * 125 bytes per second, the floor for x_inst and for rates reset after a timeout.
     */
    private static int MIN_SEND_RATE = 1000/8;  // 1000 bit/s

    boolean firstFeedback = true;
    boolean isDataLimited = false;

    RecvSet mRecvSet = new RecvSet();
    SendWindowTcpFriendly mSendWindow;
    /**
     * Bytes sent since the no-feedback timer started; non-zero also means the timer is running.
     */
    private int sendBytes = 0;

    public SenderSide(SendWindowTcpFriendly sendWindow) {
        mSendWindow = sendWindow;
    }

    /**
     * Inputs are bits per second, stored as bytes per second, e.g. 80000 becomes 10000.
     */
    public void initParam(int ix, int ix_inst) {
        x = ix / 8;
        x_inst = ix_inst / 8;
        Log.i("yy-tcpsend", "senderside initParam x=" + x + ",x_inst=" + x_inst);
    }

    void calculateRtt(long t_recvdata, int t_delay) {
        // The receiver's holding time t_delay is taken out of the time elapsed since the echoed
        // send time.
        r_sample = (int)(t_now - t_recvdata) - t_delay;
         // firstFeedback turns false only in onFeedback, so until then each sample replaces r
         // instead of entering the 1/10-weighted average.
         if (firstFeedback) {
             r = r_sample;
             r_sqmean = (int)Math.sqrt(r_sample);
         } else {
             r = (r * 9 + r_sample) / 10;
             r_sqmean = (r_sqmean * 9 + (int)Math.sqrt(r_sample)) / 10;
         }
        // A zero RTT would make s*1000/r divide by zero.
        if (r == 0)
            r = 10;
        t_rto = 4 * r;
    }

    void oscillateSendrate() {
        // Mean sqrt RTT over current sqrt RTT lowers the rate when delay rises, e.g. x=10000,
        // r_sqmean=10, r_sample=144 gives 100000/12 = 8333.
        x_inst = r_sample > 0 ? (int)(x * r_sqmean / Math.sqrt(r_sample)) : x;
        x_inst = Math.max(x_inst, MIN_SEND_RATE);
    }

    void calculateSendRate() {
        int org_x = x;
     // x_calc取决于loss_event_rate, x取决于x_calc和recv_limit
        if (p > 0) {
            // One packet of s bytes per r*lookupFp(p) ms, then capped by the receiver-derived
            // limit.
            x_calc = (int)(s * 1000 / (r * Utils.lookupFp(p)));
            x = Math.min(x_calc, recv_limit);
            oscillateSendrate();
            Log.d("yy-tcpsend", "calculateSendRate org_x=" + org_x + ",x_calc=" + x_calc + ",x=" + x + ",x_inst=" + x_inst + ",recv_limit=" + recv_limit);
        } else if ((tld + r <= t_now) || (tld == -1)) {
            x = Math.min(x*2, recv_limit);
            // The one-packet-per-RTT floor comes after the cap, so it can exceed recv_limit:
            // x=5000, recv_limit=8000, s=1000, r=100 give 8000, then 10000.
            x = Math.max(x, s*1000/r);
            oscillateSendrate();
            tld = t_now;
            Log.d("yy-tcpsend", "calculateSendRate org_x=" + org_x + ",x_calc=" + x_calc + ",x=" + x + ",x_inst=" + x_inst + ",recv_limit=" + recv_limit);
        }        
    }

    void onAck(int linkSeq, long t_recvdata, int t_delay) {
        t_now = SystemClock.uptimeMillis();
        calculateRtt(t_recvdata, t_delay);
        Log.d("yy-tcpsend", "calculate rtt, r=" + r + ",r_sample=" + r_sample);
        // stop the no-feedback timer once the acked seq is within 1000 of the timer's start seq
        if (sendBytes > 0 && (((linkSeq - t_lastSeq + 0x10000) & 0xFFFF) < 1000)) {
            sendBytes = 0;
            Log.d("yy-tcpsend", "stop timer: expire time t_startCheckExpire=" + t_startCheckExpire + ",expire_nofeedback=" + expire_nofeedback + ",t_lastSeq="+t_lastSeq +",recvSeq=" + linkSeq);
        }
    }

    void calculateRecvLimit(int x_recvdata, int newLossEventRate) {
        if (x_recvdata == 0) {
            // An empty or all-zero RecvSet makes max() return INIT_RECV_VALUE, so the limit
            // becomes 2^30, in effect no cap.
            recv_limit = mRecvSet.max() * 2;
        } else if (isDataLimited) {
            // A rising loss rate scales the stored rates and the new one by 0.85, truncating, e.g.
            // 1000 becomes 850.
            if (newLossEventRate > p) {
                 mRecvSet.multiplyEntries(0.85f);
                 x_recvdata *= 0.85;
            }
            mRecvSet.maximize(x_recvdata);
            recv_limit = mRecvSet.max() * 2;
        } else {
            // Keeps the newest three reports, so the limit is twice the best recent receive rate.
            mRecvSet.update(x_recvdata);
             recv_limit = mRecvSet.max() * 2;
        }
        Log.d("yy-tcpsend", "isDataLimited=" + isDataLimited + ",x_recvdata=" + x_recvdata + ",recv_limit=" + recv_limit);
    }

    void onFeedback(int linkSeq, int x_recvdata, int newLossEventRate) {
        t_now = SystemClock.uptimeMillis();
        if (firstFeedback) {
            // Initial window of two to four packets near 4380 bytes; s=1000 gives 4000, and r=200
            // makes x 20000.
            int w_init = Math.min(4 * s, Math.max(2 * s, 4380));
            x = w_init * 1000 / r;
            x_inst = x;
            x_inst = Math.max(x, MIN_SEND_RATE);
            firstFeedback = false;
        } else {
            // Runs before p is overwritten because it compares the new loss rate with the previous
            // one.
            calculateRecvLimit(x_recvdata, newLossEventRate);
            p = newLossEventRate;
            calculateSendRate();
        }
    }

    void onFeedbackTimeout() {
        // Restarting the clock makes checkExpired fire at most once per expire_nofeedback; with
        // nothing outstanding nothing else happens.
        t_startCheckExpire = SystemClock.uptimeMillis();
        if (sendBytes != 0) {
            if (firstFeedback) {
                x = Math.max(x/2, MIN_SEND_RATE);
                x_inst = x;
                dumpParams();
            } else {
                // Halves the best receive rate, or uses x_calc/4 when x_calc is below twice it;
                // max 8000 with p=0 gives 4000 and recv_limit 8000.
                int newRecvData = mRecvSet.max()/2;
                if (p > 0  && (x_calc < mRecvSet.max() * 2)) {
                        newRecvData = x_calc / 4;
                }
                newRecvData = newRecvData < MIN_SEND_RATE ? MIN_SEND_RATE : newRecvData;
                recv_limit = newRecvData * 2;
                mRecvSet.clear();
                mRecvSet.update(newRecvData);
                if (p > 0)
                    x = Math.min(x_calc, recv_limit);
                else
                    x = Math.min(x, recv_limit);
                oscillateSendrate();
                dumpParams();
            }
            Log.e("yy-tcpsend", "reset expire time t_startCheckExpire=" + t_startCheckExpire + ",expire_nofeedback=" + expire_nofeedback);
            // The next notifyPacketSend then starts a fresh timer.
            sendBytes = 0;
        }
    }

     void dumpParams() {
        Log.d("yy-tcpsend", "p=" + p +
                ",fp=" + (p <= 0 ? 0.0 : Utils.lookupFp(p)) +
                ",r=" + r +
                ",r_sample=" + r_sample +
                ",r_sqmean=" + r_sqmean +
                ",s=" + s +
                ",x=" + x +
                ",x_calc=" + x_calc +
                ",x_inst=" + x_inst +
                ",recv_limit=" + recv_limit +
                ",t_ipi=" + t_ipi);
    }

     void checkExpired() {
        if (t_startCheckExpire != -1 && t_startCheckExpire + expire_nofeedback < SystemClock.uptimeMillis()) {
            Log.d("yy-tcpsend", "sender expired_nofeedback, expire_feedback=" + expire_nofeedback);
            onFeedbackTimeout();
        }
     }

    int getNoFeedbackExpireTime() {
        // s*2000/x_inst is the time to send two packets; after feedback at least 4 RTTs, e.g.
        // s=1000, x_inst=20000, r=50 give 200.
        return firstFeedback ? (s * 2000/x_inst) : Math.max(r * 4, s * 2000/x_inst);
    }

    void notifyPacketSend(int linkSeq, int packetSize) {
        // Only the first packet with nothing outstanding records the start time, timeout and the
        // sequence onAck checks.
        if (sendBytes == 0) {
            t_startCheckExpire = SystemClock.uptimeMillis();
            expire_nofeedback = getNoFeedbackExpireTime();
            t_lastSeq = linkSeq;
            Log.d("yy-tcpsend", "start timer: expire time t_startCheckExpire=" + t_startCheckExpire + ",expire_nofeedback=" + expire_nofeedback + ",t_lastSeq="+linkSeq);
        }
        sendBytes += packetSize;
    }

    class RecvSet {
        static final int INIT_RECV_VALUE = 512 * 1024 *1024;
        LinkedList<RecvSetData> recvSet = new LinkedList<RecvSetData>();

        class RecvSetData {
            long timeStamp;
            int x_recv;
        }

        void multiplyEntries(float factor) {
            Iterator iterator= recvSet.iterator();
            while (iterator.hasNext()) {
                RecvSetData elem = (RecvSetData)iterator.next();
                elem.x_recv *= factor;
            }
        }

        int max() {
            int max = 0;
            Iterator iterator = recvSet.iterator();
            while (iterator.hasNext()) {
                RecvSetData elem = (RecvSetData)iterator.next();
                if (max < elem.x_recv) {
                    max = elem.x_recv;
                }
            }
            if (max == 0)
                max =  INIT_RECV_VALUE;
            return max;
        }

        /**
         * Collapses the list to its single largest entry stamped now, so a lower report never
         * lowers the stored maximum.
         */
        void maximize(int x_recvdata) {
            RecvSetData newData = new RecvSetData();
            newData.timeStamp = SystemClock.uptimeMillis();
            newData.x_recv = x_recvdata;
            recvSet.add(newData);
            Log.d("yy-tcpsend", "maximize recv set -- x_recvdata=" + x_recvdata + ",timeStamp=" + newData.timeStamp);
            int max = 0;
            RecvSetData entry = null;
            Iterator iterator = recvSet.iterator();
            while (iterator.hasNext()) {
                RecvSetData elem = (RecvSetData)iterator.next();
                if (max < elem.x_recv) {
                    max = elem.x_recv;
                    entry = elem;
                }
            }
            recvSet.clear();
            entry.timeStamp = newData.timeStamp;
            recvSet.add(entry);
        }

        void update(int x_recvdata) {
            int size = recvSet.size();
            Iterator iterator = recvSet.iterator();
            // keep only the two newest entries before adding the new one
            for (int i = 0; i < size - 2; i ++) {
                iterator.next();
                iterator.remove();
            }
            // The list ends with at most three entries, oldest at the head.
            RecvSetData newData = new RecvSetData();
            newData.timeStamp = SystemClock.uptimeMillis();
            newData.x_recv = x_recvdata;
            recvSet.add(newData);
        }

        void clear() {
            recvSet.clear();
        }
    }

}
