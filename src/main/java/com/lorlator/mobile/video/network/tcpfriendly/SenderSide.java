package com.lorlator.mobile.video.network.tcpfriendly;

import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Env;

/**
 * Sender half of a TCP-friendly rate control; rates are kept in bytes per second, times in ms from
 * SystemClock.uptimeMillis().
 */
public class SenderSide {
    /* 1000bps */
    private static int MIN_SEND_RATE = 125;
    
    SendWindowTcpFriendly mSendWindow;
    
    int p;
    int r = 1000;
    int t_rto = -1; /* t_rto is the TCP Retransmission Timeout value */
    int r_sqmean = -1; /* r_sqmean is an exponential weighted moving average of the R sample values */
    int r_sample = -1; /* r_sample is an RTT sample */
    int x_calc = -1;  /* x_calc: Calculated send rate. */
    int x = -1;  /* x: Current send rate.*/
    int x_inst = -1; /* x_inst is the current send rate computed so that it can be used for non-feedback timer expirations. */
    int s = -1;  /* in bytes */
    int b = 1;  /* Number of packets acknowledged by a single TCP acknowledgement. */
    long tld = -1; /* tld is the time at which the allowed sending rate X was last raised. */
    long t_now = -1; /* in ms */
    
    int expire_nofeedback = -1; /* in ms */
    int t_ipi = 0; /* The inter packet interval between sending data packet*/
    
    long t_startCheckExpire = -1; /* The time start check feedback expire time */
    int t_lastSeq = 0;  /* save last sendSeq to t_lastSeq */
    
    
    boolean firstFeedback = true;
    
    private int sendBytes = 0; /* The number of bytes sent since last feedback */
    
    public SenderSide(SendWindowTcpFriendly sendWindow) {
        mSendWindow = sendWindow;
    }
    
    public void initParam(int ix, int ix_inst) {
        // Callers pass bits per second; dividing by 8 stores bytes per second, e.g. 80000 becomes
        // 10000.
        x = ix / 8;
        x_inst = ix_inst / 8;
        Log.i("yy-tcpsend", "senderside initParam x=" + x + ",x_inst=" + x_inst);
    }
    
    void calculateRtt(long t_recvdata, int t_delay) {
        // RTT sample is the time since the echoed timestamp minus the receiver's hold delay
        // t_delay.
        r_sample = (int)(t_now - t_recvdata) - t_delay;
        if (r_sqmean < 0) {
            r = r_sample;
            r_sqmean = (int)Math.sqrt(r_sample);
            firstFeedback = false;
        } else {
            // Weighted average keeping 9/10 of the old value, e.g. r=100 and a sample of 200 give
            // 110.
            r = (9 * r + r_sample) / 10;
            r_sqmean = (9 * r_sqmean + (int)Math.sqrt(r_sample)) / 10;
        }
        // A zero r would divide by zero in calculateSendRate and getNoFeedbackExpireTime, so it is
        // forced to 10 ms.
        if (r == 0) {
            r = 10;
        }
        t_rto = 4 * r;
    }
    
    /**
     * x scaled by r_sqmean / sqrt(r_sample), or x itself while r_sample is not positive.
     */
    private int rttScaledRate() {
        return r_sample > 0 ? (int)(x * r_sqmean / Math.sqrt(r_sample)) : x;
    }
    
    void calculateSendRate() {
        if (p > 0) {
            // Rate is s bytes per r ms scaled by f(p); with s=1000, r=100 and f(p)=0.05 this is
            // 200000 bytes per second.
            x_calc = (int) ((s * 1000) / (r * Utils.lookupFp(p)));
            x = Math.max(x_calc, MIN_SEND_RATE);
            
            int setCodeRate = Env.videoControl().getSendRate();
            // The configured send rate is cut to a quarter before capping the instantaneous rate.
            setCodeRate /= 4;
            // Scales x by the ratio of the averaged to the current square-root RTT, so a sample
            // above average lowers x_inst.
            x_inst = rttScaledRate();
            x_inst = Math.min(x_inst, setCodeRate);
            x_inst = Math.max(x_inst, MIN_SEND_RATE);
        } else {
            // No loss: raise the rate at most once per RTT, capped by the configured send rate
            if ((tld + r <= t_now) || (tld == -1)) {
                int org_x = x;
                int setCodeRate = Env.videoControl().getSendRate();
                int ack_per_sec = 4;
                // With 4 acks per second the cap is 3/16 of the configured rate, e.g. 160000 gives
                // 30000.
                setCodeRate = (setCodeRate * (ack_per_sec - 1)) / (ack_per_sec * ack_per_sec);
                // Grows by at least 1500 bytes per second, or to one packet per RTT if that is
                // larger.
                x = Math.max(x + 1500, (s * 1000) / r);
                x = Math.min(x, setCodeRate);
                x_inst = Math.max(x, MIN_SEND_RATE);
                tld = t_now;
                Log.d("yy-tcpsend", "calculateSendRate org_x=" + org_x + ",x=" + x + ",x_inst=" + x_inst + ",setCodeRate=" + setCodeRate);
            }
        }
    }
    
    /*
        Sender receives ack from receiver, calculate RTT.
    */
    void onAck(long t_recvdata, int t_delay) {
        t_now = SystemClock.uptimeMillis();
        
        calculateRtt(t_recvdata, t_delay);
        Log.d("yy-tcpsend", "calculate rtt, r=" + r + ",r_sample=" + r_sample + ",r_sqmean=" + r_sqmean);
    }
    
    /*
     When the sender receives feedback from the receiver, the sender
     updates the loss event rate p and recalculates the sending rate.
     If the feedback covers the sequence that started the no-feedback
     timer, the timer is stopped.
     */
    void onFeedback(final int linkSeq, int x_recvdata, int lossEventRate) {
        t_now = SystemClock.uptimeMillis();
        if (firstFeedback) {
            firstFeedback = false;
        }
        
        p = lossEventRate;
        
        calculateSendRate();
        
        
        // The 16-bit sequence difference is below 1000 only when the feedback is at or after
        // t_lastSeq, so only then is the timer stopped.
        if (sendBytes > 0 && (((linkSeq - t_lastSeq + 65536) & 0xffff) < 1000)) {
            sendBytes = 0;
            
            Log.d("yy-tcpsend", "stop timer: expire time t_startCheckExpire=" + t_startCheckExpire 
                    + ",expire_nofeedback=" + expire_nofeedback
                    + ",t_lastSeq=" + t_lastSeq
                    + ",recvSeq=" + linkSeq);
        }
    }
    
    /**
     * Halves the rate when no feedback arrived within expire_nofeedback; the timer restarts on
     * every call.
     */
    void onFeedbackTimeout() {
        // reset expire timer
        t_startCheckExpire = SystemClock.uptimeMillis();
        
        // sendBytes is zero, means no data has been sent since the last feedback
        if (sendBytes == 0) {
            return;
        }
        
        /*
        When the no-feedback timer expires, the sender halves the
        sending rate, keeping it above the minimum send rate.
        */
        if (firstFeedback) {
            x = Math.max(x / 2, MIN_SEND_RATE);
            x_inst = x;
        } else {
            if (p > 0) {
                // x_calc is halved in place so a later timeout halves it again from the reduced
                // value.
                x_calc /= 2;
                x = Math.max(x_calc, MIN_SEND_RATE);
            } else {
                // Halving stops at one packet per RTT.
                x = Math.max(x / 2, (s * 1000) / r);
            }
            
            x_inst = Math.max(rttScaledRate(), MIN_SEND_RATE);
            dumpParams();
        }
        
        Log.e("yy-tcpsend", "reset expire time t_startCheckExpire=" + t_startCheckExpire +
                ",expire_nofeedback=" + expire_nofeedback);
        
        sendBytes = 0;
    }
    
    void dumpParams() {
        Log.d("yy-tcpsend", "p=" + p
                + ",fp=" + (p > 0 ? Utils.lookupFp(p) : 0.0)
                + ",r=" + r
                + ",r_sample=" + r_sample
                + ",r_sqmean=" + r_sqmean
                + ",s=" + s
                + ",x=" + x
                + ",x_calc=" + x_calc
                + ",x_inst=" + x_inst
                + ",t_ipi=" + t_ipi);
    }
    
    void checkExpired() {
        // t_startCheckExpire stays -1 until the first packet is sent, so nothing expires before
        // then.
        if (t_startCheckExpire != -1 && t_startCheckExpire + expire_nofeedback < SystemClock.uptimeMillis()) {
            Log.d("yy-tcpsend", "sender expired_nofeedback, expire_feedback=" + expire_nofeedback);
            onFeedbackTimeout();
        }
    }
    
    int getNoFeedbackExpireTime() {
        int expiry = 0;
        
        if (firstFeedback) {
            // Before any feedback the timeout is two packet intervals at x_inst; x_inst must be
            // nonzero.
            expiry = 2 * s * 1000 / x_inst;
        } else {
            // In congestion mode 1 the timeout is always two RTTs regardless of loss.
            if (Env.sCongestionMode == 1) {
                return r * 2;
            }
            
            if (p == 0) {
                expiry = 2 * r;
            } else {
                expiry = Math.max(4 * r, 2 * s * 1000 / x_inst);
            }
        }
        
        return expiry;
    }
    
    void notifyPacketSend(int linkSeq, int packetSize) {
        // The timer starts only with the first packet after feedback or timeout, since both reset
        // sendBytes to 0.
        if (sendBytes == 0) {
            // reset timer
            t_startCheckExpire = SystemClock.uptimeMillis();
            expire_nofeedback = getNoFeedbackExpireTime();
            t_lastSeq = linkSeq;
            Log.d("yy-tcpsend", "start timer: expire time t_startCheckExpire=" + t_startCheckExpire 
                    + ",expire_nofeedback=" + expire_nofeedback
                    + ",t_lastSeq=" + linkSeq);
        }
        sendBytes += packetSize;
    }
}
