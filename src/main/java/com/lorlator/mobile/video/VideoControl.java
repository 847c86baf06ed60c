/*
 * Adapts the local video sender's encoder settings (code rate, frame rate, I-frame interval,
 * frame-rate limit), its FEC configuration and its send window to measured network and playback
 * conditions. statSelf samples local counters into a P2PStat, pushes it into mMyStat and posts it
 * to the peer through sendStat. receiveStat pushes the peer's report into mRecvStat and runs
 * onStatChange, which derives new settings from both averages and applies them to the encoder, the
 * FEC generator and the video client. Connection events and initVideoParams restart the settings
 * from mInitCodeRate, and encoder size changes rescale the code-rate table through
 * mCodeRateRecalParam. mCodeRate, mSendRate, mFrameRate, mIFrameVal and fecConfig carry state from
 * one adjustment to the next.
 */
package com.lorlator.mobile.video;

import com.lorlator.mobile.video.network.tcpfriendly.CalcBandwidth;
import com.lorlator.mobile.video.stat.Average;
import com.lorlator.mobile.video.protocol.p2p.P2PStat;
import com.lorlator.mobile.video.protocol.p2p.PayloadP2PCmd;
import com.lorlator.mobile.video.protocol.PMediaTransmissionData;
import com.lorlator.mobile.video.codec.IVideoEncoder;
import com.lorlator.mobile.conn.ConnMgr;
import com.lorlator.mobile.video.env.Daemon;
import android.os.Handler;
import android.os.SystemClock;

import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.fec.FecConfig;
import com.lorlator.mobile.video.stat.PlayStat;

/**
 * The adjust methods read the encoder's actual values through Env.videoEncoder() and compute
 * targets into fields, which onStatChange then pushes back out.
 */
public class VideoControl {
    /**
     * Bounds for the window that adjustSendWindowSize derives from rto and frame rate; the default
     * is what each local report carries until the first derivation.
     */
    private static final int MIN_SEND_WINDOW_SIZE = 1;
    private static final int MAX_SEND_WINDOW_SIZE = 50;
    /**
     * RTO bands for adjustFecRedudancy: up to 100 turns FEC off, up to 150 picks light FEC by link
     * loss, 200 and above picks stronger FEC, and values strictly between 150 and 200 keep the
     * generator's current config.
     */
    private static final int RTO_LIMIT_HIGH = 200;
    private static final int RTO_LIMIT_LOW = 150;
    private static final int RTO_LIMIT_LOWER = 100;
    private static final int BASE_SEND_WINDOW_SIZE = 1;
    private static final int DEF_SEND_WINDOW_SIZE = 12;
    /**
     * Link loss bands of 1% and 5%, used with the RTO bands to pick the FEC type and redundancy.
     */
    private static final float LINK_LOSS_LIMIT_HIGH = 0.05f;
    private static final float LINK_LOSS_LIMIT_LOW = 0.01f;
    /**
     * Peer playback packet loss of 10% or more cuts the code rate; 1% or less lets it grow by
     * INC_CODE_RATE_STEP.
     */
    private static final float PLAY_PKT_LOSS_LIMIT_H = 0.1f;
    private static final float PLAY_PKT_LOSS_LIMIT_L = 0.01f;
    /**
     * Frame loss thresholds shared by adjustIFrameVal and the frame-loss step of adjustCodeRate3.
     */
    private static final float PLAY_FRAME_LOSS_LIMIT_H = 0.1f;
    private static final float PLAY_FRAME_LOSS_LIMIT_L = 0.01f;
    /**
     * Limits on the ratio of actually encoded frame rate to achievable capture rate in
     * adjustCodeRate3: below 0.4 the code rate drops, below 0.6 it may not rise.
     */
    private static final float SEND_RATE_LIMIT_H = 0.6f;
    private static final float SEND_RATE_LIMIT_L = 0.4f;
    /**
     * Pixel count of 320x240; an encode size of this area gives mCodeRateRecalParam exactly 1.
     */
    public static final int NORMAL_CAPTURE_SIZE = 76800;
    private static final int CODE_RATE_RANGE = 40000;
    /**
     * adjustIFrameVal lengthens the I-frame interval only while interval*1000/frameRate stays
     * below this, that is while the interval is shorter than frameRate frames; the
     * congestion-control path divides it by the peer's average decode time to cap the frame rate.
     */
    private static final int MAX_IFRAME_VAR_TIME = 1000;
    private static final int MIN_IFRAME_VAR = 1;
    private static final int NORMAL_CODE_RATE_PER_FRAME = 10000;
    private static final int DEC_CODE_RATE_STEP = 10000;
    private static final int INC_CODE_RATE_STEP = 10000;
    /**
     * Code rate at which the per-frame formulas switch from a linear ramp to a fixed value.
     */
    private static final int PER_FRAME_CHANGE_POINT = 100000;
    public static final int MIN_CAPTURE_RATE = 2;
    public static final int MAX_CAPTURE_RATE = 15;
    /**
     * Defaults for mMinCodeRate and mMaxCodeRate until setCodeRateRange replaces them.
     */
    private static final int MIN_CODE_RATE = 1000;
    private static final int MAX_CODE_RATE = 2000000;
    /**
     * Parallel to FRAME_RATE: entry i is the code rate, before scaling by mCodeRateRecalParam,
     * needed for frame rate FRAME_RATE[i]. Both arrays have 16 entries and must stay the same
     * length and ascending for the lookups below.
     */
    private static final int[] CODE_RATE = new int[]
            {10000, 20000, 30000, 40000, 50000, 100000, 120000, 140000, 160000, 180000, 200000, 240000, 280000, 320000, 360000, 400000};
    /**
     * Frame rate 5 appears twice, so code rates 50000 and 100000 both map to 5 fps, while
     * getMaxCodeRateFromFrameRate returns the higher 100000 for 5 fps.
     */
    private static final int[] FRAME_RATE = new int[]
            { 1,  2,  3,  4,  5,  5,  6,  7,  8,  9,  10, 11, 12, 13, 14, 15};
    /**
     * Amount adjustCodeRate3 subtracts per 10-point band of frame loss above 10%; the last entry
     * also covers all heavier loss.
     */
    private static final int[] DEC_CODE_RATE_ARRAY = new int[] {40000, 60000, 100000};
    /**
     * canEnableInterleaveMode needs at least this code rate while enhancement needs at most
     * ENHANCE_CODE_RATE_LIMIT, so for one mCodeRate the two cannot both be allowed.
     */
    private static final int INTERLEAVE_CODE_RATE_LIMIT = 200000;
    // never enable interleave and enhancement at same time!!!
    private static final int ENHANCE_CODE_RATE_LIMIT = 70000;
    /**
     * Compared with the value from Utils.getMaxCpuFreq, or the 800*1000 default, to allow
     * enhancement on single-core devices.
     */
    private static final int ENHANCE_CPU_FREQ_LIMIT = 1000 * 1000;
    
    /**
     * Targets computed by the adjust methods and passed to the encoder by onStatChange and
     * resetVideoParams; these starting values hold only until one of them runs.
     */
    int mFrameRate = 5;
    private int mFrameRateLimit = 5; //send frame limit by decode ability&&net status
    int mCodeRate = 1000;
    /**
     * Code rate plus FEC overhead, code*(1+redundancy); the congestion-control path grows it per
     * report and caps it at the bandwidth estimate.
     */
    private int mSendRate = 1000;
    int mIFrameVal = 5;
    int mInitCodeRate = 1000;
    /**
     * Running counters bumped by the inc methods; statSelf turns their growth between calls into
     * frame rates.
     */
    private int mCameraCapCount;
    private int mEncodeCount;
    private int mPlayCount;
    /**
     * Measured camera capture rate from statSelf; adjustCodeRate3 skips its capture-rate check
     * while this is 0 or less.
     */
    private float mCameraCapRate = 5.0f;
    /**
     * sendStat runs its work on the Daemon looper's thread through this handler.
     */
    private Handler mHandler = new Handler(Daemon.looper());

    /**
     * Result of getCodeRateStat: per field, the larger of the local and peer averages, or either
     * one alone when the other is absent.
     */
    static class CodeRateStat {
        public float playFrameRate;
        public float upResendRate;
        public float downResendRate;
        public float playPktLossRate;
        public float audioResendRate;
    }

    /**
     * Scale applied to the CODE_RATE thresholds; set by the encode-size listener and 1 for the
     * normal 76800-pixel size.
     */
    float mCodeRateRecalParam = 1;
    private IVideoEncoder.IOnVideoEncodeChangeListener mEncodeChangeListener = new IVideoEncoder.IOnVideoEncodeChangeListener() {
        @Override
        public void onEncodeSizeChange(int encodeWidth, int encodeHeight) {
            // Grows linearly with half the relative area change: 153600 pixels gives
            // 1+0.5*(2-1)=1.5, and 19200 pixels gives 1+0.5*(0.25-1)=0.625.
            mCodeRateRecalParam = 1 + 0.5f * ((encodeWidth * encodeHeight * 1.0f) / NORMAL_CAPTURE_SIZE - 1);     // 0.5, 1.5, 2.0
            Logger.i("yy-control", "onEncodeSizeChange encodeWidth " + encodeWidth
                            + ", encodeHeight " + encodeHeight + ", new param " + mCodeRateRecalParam);
        }
    };

    /**
     * Server changes and VS connect or disconnect each restore the settings derived from
     * mInitCodeRate and drop both stat histories, so measurements from the old connection do not
     * steer the next adjustment; reconnecting only logs.
     */
    private ConnMgr.OnConnChangeListener mConnChangeListener = new ConnMgr.OnConnChangeListener() {
        @Override
        public void onServerChange() {
            resetVideoParams(mInitCodeRate);
            resetStat();
            Logger.e("yy-control", "onServerChange, reset video param, " +
                    "coderate=" + mCodeRate + ",framerate=" + mFrameRate + ",iframeval=" + mIFrameVal);
        }

        @Override
        public void onVSDisconnected() {
            resetVideoParams(mInitCodeRate);
            resetStat();
            Logger.e(
                    "yy-control",
                    "onVSDisconnected, reset video param, " + "coderate="
                            + mCodeRate + ",framerate=" + mFrameRate
                            + ",iframeval=" + mIFrameVal);
        }

        @Override
        public void onVSConnected() {
            resetVideoParams(mInitCodeRate);
            resetStat();
            Logger.e(
                    "yy-control",
                    "onVSConnected, reset video param, " + "coderate="
                            + mCodeRate + ",framerate=" + mFrameRate
                            + ",iframeval=" + mIFrameVal);
        }

        @Override
        public void onRequestRegetVS() {
        }

        @Override
        public void onVSReconnecting() {
            Logger.i("yy-control", "onVSReconnecting");
        }
    };
    
    /**
     * Kept when Utils.getMaxCpuFreq returns -1 or less; the constructor overwrites it with any
     * larger value.
     */
    private int mMaxCpuFreq = 800*1000;
    private boolean mIsSingleCpu = Utils.isSingleCpu();
    private int mMinCodeRate = MIN_CODE_RATE;
    private int mMaxCodeRate = MAX_CODE_RATE;
    /**
     * Shared FEC settings: adjustFecRedudancy fills it, the code-rate methods divide by
     * 1+fecRedundancy, and onStatChange writes it back to the generator.
     */
    private FecConfig fecConfig = new FecConfig();
    /**
     * Carried in each local report and recomputed by adjustSendWindowSize.
     */
    private int mSendWindowSize = DEF_SEND_WINDOW_SIZE;
    /**
     * Fed by updateBandwidth; its estimate, times 8, caps the send rate in congestion-control mode
     * and is returned by getBandwidth.
     */
    private CalcBandwidth mCalBandwidth = new CalcBandwidth();
    /**
     * Below 100000 the per-frame budget falls linearly from 40000: 50000 gives 40000-15000=25000.
     * From 100000 up, and for negative rates, it is fixed at 10000; the loss argument does not
     * change the result.
     */
    private int getCodeRatePerFrame(int codeRate, float playPktLossRate)
    {
        if(codeRate < PER_FRAME_CHANGE_POINT && codeRate >= 0)
            return (int)(CODE_RATE_RANGE - 0.3f * codeRate);
        else 
            return NORMAL_CODE_RATE_PER_FRAME;
    }
    
    /**
     * Below 100000 the rate maps as 16*codeRate/100000-6 with integer division: 50000 gives 8-6=2
     * and 90000 gives 14-6=8. A rate of 0 or less yields 15, and 100000 or more yields
     * MAX_CAPTURE_RATE.
     */
    private int getFrameRateFromCodeRate(int codeRate)
    {
        if(codeRate <= 0)
            return 15;
        if(codeRate < PER_FRAME_CHANGE_POINT)
            return 16 * codeRate / PER_FRAME_CHANGE_POINT - 6;
        else
            return MAX_CAPTURE_RATE;
    }
    
    /**
     * Returns the frame rate of the highest row whose scaled threshold the rate reaches. With
     * mCodeRateRecalParam 1, 130000 reaches 120000 and gives 6 fps; with 2 it only reaches 50000*2
     * and gives 5 fps. Rates under the lowest threshold get FRAME_RATE[0], which is 1.
     */
    private int getFrameRateFromCodeRate2(int codeRate) {
        for (int i = CODE_RATE.length-1; i >= 0; i--) {
            if (codeRate >= CODE_RATE[i] * mCodeRateRecalParam) {
                return FRAME_RATE[i];
            }
        }
        return FRAME_RATE[0];
    }
    
    /**
     * Inverse lookup: takes the highest row whose frame rate does not exceed frameRate and returns
     * its scaled code rate. With param 1, 7 fps gives 140000, 5 fps gives 100000, and anything
     * under 1 fps falls back to 10000.
     */
    private int getMaxCodeRateFromFrameRate(int frameRate) {
        int codeRate = CODE_RATE[0];
        for (int i = FRAME_RATE.length-1; i >= 0; i--) {
            if (frameRate >= FRAME_RATE[i]) {
                codeRate = CODE_RATE[i];
                break;
            }
        }
        return (int)(codeRate * mCodeRateRecalParam);
    }
    
    /**
     * Recent local reports pushed by statSelf; average() may be null, and the readers return early
     * or fall back when it is.
     */
    Average<P2PStat> mMyStat = new Average<P2PStat>(3, new P2PStat(), new P2PStat());
    /**
     * Decode-time baseline and last average from statSelf; the last average is reused for an
     * interval that plays no frames.
     */
    private long mLastDecodeFrameTime = 0;
    private int mLastAvgDecodeFrameTime = 0;

    /**
     * Baselines from the previous statSelf call, used to turn cumulative counters into
     * per-interval deltas.
     */
    private long mLastBytesRecvVideoNoDup = 0;
    private int mLastExpectCount = 0;
    private int mLastRealLossCount = 0;
    private int mLastLinkRealRecvCount = 0;
    private long mLastBytesRead = 0;

    /**
     * Chooses FEC type and redundancy from the local RTO and the peer's averaged link loss. FEC is
     * zeroed when it or P2P packets are disabled; while either average is null, fecConfig keeps
     * its previous values.
     */
    private void adjustFecRedudancy()
    {
        if ((Env.videoClient().isFecEnabled() == false) || (Env.videoClient().isEnableP2pPacket() == false))
        {
            fecConfig.fecCalType = 0;
            fecConfig.fecRedundancy = 0;
            return;
        }

        P2PStat recvAverage = mRecvStat.average();
        P2PStat mySendAverage = mMyStat.average();
        if ((recvAverage == null) || (mySendAverage == null))
        {
            return;
        }
        
        // rto change
        int rto = mySendAverage.rto;
        if (!Env.videoClient().isEnableP2pPacket())
        {
            rto += recvAverage.rto;
        }
        Logger.v("yy-control", "linklossrate = " + recvAverage.linkRecvLossRate + " peer2peer rto = " + rto);
        // Loads the generator's current config first, so when rto lies strictly between 150 and
        // 200 none of the branches below assign and that config is kept.
        Env.videoClient().getFecGenerator().getConfig(fecConfig);
        // Example: rto 120 with 3% link loss falls in the middle band and selects type 34 with
        // redundancy 0.2; rto 250 with 0.5% loss selects type 2 with 0.2.
        if (rto <= RTO_LIMIT_LOWER)
        {
            fecConfig.fecCalType = 0;
            fecConfig.fecRedundancy = 0;
        }
        else if (rto <= RTO_LIMIT_LOW)
        {
            if (recvAverage.linkRecvLossRate <= LINK_LOSS_LIMIT_LOW)
            {
                fecConfig.fecCalType = 0;
                fecConfig.fecRedundancy = 0;
            }
            else if (recvAverage.linkRecvLossRate <= LINK_LOSS_LIMIT_HIGH)
            {
                fecConfig.fecCalType = 34;
                fecConfig.fecRedundancy = 0.2f;
            }
            else
            {
                fecConfig.fecCalType = 33;
                fecConfig.fecRedundancy = 0.5f;
            }
        }
        else if (rto >= RTO_LIMIT_HIGH)
        {
            if (recvAverage.linkRecvLossRate <= LINK_LOSS_LIMIT_LOW)
            {
                fecConfig.fecCalType = 2;
                fecConfig.fecRedundancy = 0.2f;
            }
            else if (recvAverage.linkRecvLossRate <= LINK_LOSS_LIMIT_HIGH)
            {
                fecConfig.fecCalType = 17;
                fecConfig.fecRedundancy = 1;
            }
            else
            {
                fecConfig.fecCalType = 17;
                fecConfig.fecRedundancy = 1;
            }
        }
        // The low four bits are logged as the I-frame type and the rest as the P-frame type: 34
        // splits into 2 and 32, 17 into 1 and 16.
        Logger.v("yy-control", "fec IFrame caltype = " + (fecConfig.fecCalType&0x0F) +
                ", PFrame caltype = " +  (fecConfig.fecCalType&0xFFFFFFF0) + ", redundancy = " + fecConfig.fecRedundancy);
    }

    /**
     * Loss-driven code-rate step without the frame-loss and capture-rate caps of adjustCodeRate3;
     * it sets mCodeRate, mSendRate, mFrameRate and mIFrameVal.
     */
    private void adjustCodeRate2()
    {
        P2PStat recvAverage = mRecvStat.average();
        P2PStat mySendAverage = mMyStat.average();
        if ((recvAverage == null) || (mySendAverage == null)) {
            return;
        }

        Logger.v("yy-control", "playpacketloss = " + recvAverage.playPktLossRate
                + ", playcoderate = " + recvAverage.playPktCodeRate
                + ", sendcoderate = " + mySendAverage.sendPktCodeRate
                + ", recvcoderate = " + recvAverage.recvPktCodeRate);
        // A play loss of exactly 100%, or a non-positive play or send rate, marks the averaged
        // report unusable and nothing changes.
        if ((recvAverage.playPktLossRate == 1.0f)
                || (recvAverage.playPktCodeRate <= 0)
                || (mySendAverage.sendPktCodeRate <= 0)) {
            Logger.e("yy-control", "invalid stat report");
            return;
        }

        int vlcIFrameVal = Env.videoEncoder().getIFrameIVal();
        int vlcFrameRate = Env.videoEncoder().getFrameRate();
        int vlcCodeRate = Env.videoEncoder().getCodeRate();
        Logger.v("yy-control", "before adust: current mCodeRate=" + vlcCodeRate + ", mCapRate=" + vlcFrameRate + ", mIFrameVal=" + vlcIFrameVal + ", mSendrate=" + mSendRate);

        // At 10% loss or more the code rate drops to what the peer managed to play and the send
        // rate to what it read; between 1% and 10% both keep their previous values.
        if (recvAverage.playPktLossRate >= PLAY_PKT_LOSS_LIMIT_H) { // packet
            // loss
            Logger.v("yy-control", "decrease code rate");
            mCodeRate = recvAverage.playPktCodeRate;
            mSendRate = recvAverage.recvPktCodeRate;
        } else if (recvAverage.playPktLossRate <= PLAY_PKT_LOSS_LIMIT_L) {
            Logger.v("yy-control", "increase code rate");
            if (mySendAverage.sendPktCodeRate < mMaxCodeRate) {
                // Growth is based on the rate the encoder reports, not on the previous target.
                mCodeRate = vlcCodeRate + INC_CODE_RATE_STEP;
                mSendRate = (int)(mCodeRate * (fecConfig.fecRedundancy+1.0));
            }
        }

        // Keeps the code rate within what the send rate carries after FEC: a send rate of 120000
        // at redundancy 0.2 allows 100000.
        int fecCodeRate = (int)(mSendRate / (fecConfig.fecRedundancy+1.0)); 
        if (mCodeRate > fecCodeRate) {
            // too much fec may increase the RTT, cause rate degrades
            mCodeRate = fecCodeRate;
        }

        if (mCodeRate > mMaxCodeRate) {
            mCodeRate = mMaxCodeRate;
        } else if(mCodeRate < mMinCodeRate) {
        	mCodeRate = mMinCodeRate;
        }
        
        mFrameRate = getFrameRateFromCodeRate2(mCodeRate);
        if (vlcFrameRate > 0) {
            // Scales the I-frame interval with the frame rate so the time between I-frames stays
            // about the same: interval 10 at 10 fps becomes 5 at 5 fps. Integer division can reach
            // 0, which the next check lifts to 1.
            mIFrameVal = mFrameRate * vlcIFrameVal / vlcFrameRate;
        }

        if (mIFrameVal <= 0) {
            mIFrameVal = 1;
        }

        Logger.v("yy-control", "end adust: mCodeRate=" + mCodeRate + ", mCapRate=" + mFrameRate + ", mIFrameVal=" + mIFrameVal + ", mSendRate=" + mSendRate);
    }

    /**
     * Same loss-driven step as adjustCodeRate2, followed by two further caps that can only lower
     * mCodeRate: one for heavy frame loss at the peer and one for a local encoder that falls short
     * of its configured frame rate.
     */
    private void adjustCodeRate3()
    {
        P2PStat recvAverage = mRecvStat.average();
        P2PStat mySendAverage = mMyStat.average();
        if ((recvAverage == null) || (mySendAverage == null)) 
        {
            return;
        }

        Logger.v("yy-control", "playpacketloss = " + recvAverage.playPktLossRate
                + ", playcoderate = " + recvAverage.playPktCodeRate
                + ", sendcoderate = " + mySendAverage.sendPktCodeRate
                + ", recvcoderate = " + recvAverage.recvPktCodeRate);
        if ((recvAverage.playPktLossRate == 1.0f)
                || (recvAverage.playPktCodeRate <= 0)
                || (mySendAverage.sendPktCodeRate <= 0)) 
        {
            Logger.e("yy-control", "invalid stat report");
            return;
        }
        
        // the correct current params of the encoder
        int vlcIFrameVal = Env.videoEncoder().getIFrameIVal();
        int vlcFrameRate = Env.videoEncoder().getFrameRate();
        int vlcCodeRate = Env.videoEncoder().getCodeRate();
        Logger.v("yy-control", "before adust: current mCodeRate=" + vlcCodeRate + ", mCapRate=" + vlcFrameRate + ", mIFrameVal=" + vlcIFrameVal + ", mSendrate=" + mSendRate);

        // ================================================================================
        // Packet Loss
        // ================================================================================
        
        if (recvAverage.playPktLossRate >= PLAY_PKT_LOSS_LIMIT_H) 
        { // packet
            // loss
            Logger.v("yy-control", "playPktLoss: decrease code rate to " + recvAverage.playPktCodeRate);
            mCodeRate = recvAverage.playPktCodeRate;
            mSendRate = recvAverage.recvPktCodeRate;
        } 
        else if (recvAverage.playPktLossRate <= PLAY_PKT_LOSS_LIMIT_L) 
        {
            Logger.v("yy-control", "increase code rate");
            if (mySendAverage.sendPktCodeRate < mMaxCodeRate) {
                mCodeRate = vlcCodeRate + INC_CODE_RATE_STEP;
                mSendRate = (int)(mCodeRate * (fecConfig.fecRedundancy+1.0));
            }
        }

        int fecCodeRate = (int)(mSendRate / (fecConfig.fecRedundancy+1.0)); 
        if (mCodeRate > fecCodeRate) 
        {
            // too much fec may increase the RTT, cause rate degrades
            Logger.v("yy-control", "fecRedundance: decrease code rate to " + fecCodeRate);
            mCodeRate = fecCodeRate;
        }

        if (recvAverage.playFrameLossRate >= PLAY_FRAME_LOSS_LIMIT_H) {
            // Bands of 10 points above 10% loss: 15% gives index 0 (minus 40000), 25% index 1
            // (minus 60000), 35% and above index 2 (minus 100000).
            int index = (int)((recvAverage.playFrameLossRate - PLAY_FRAME_LOSS_LIMIT_H)*10);
            if(index > 2)
            	index = 2;
            // Measured from the encoder's current rate and applied only when lower than the target
            // so far.
            fecCodeRate = vlcCodeRate - DEC_CODE_RATE_ARRAY[index];    // decrease less
            if (mCodeRate > fecCodeRate) {
                Logger.v("yy-control", "frameLoss: decrease code rate by " + DEC_CODE_RATE_ARRAY[index] + " to " + fecCodeRate);
                mCodeRate = fecCodeRate;
            }
        }

        // ================================================================================
        // Cap Rate too low
        // ================================================================================
        if (mCameraCapRate > 0) {
            // Takes the smaller of the configured and measured capture rates as achievable: at 10
            // fps configured, 8 captured and 3 encoded, 3/8=0.375 is under 0.4 and the target
            // falls to the encoder rate minus 10000; with 4 encoded, 0.5 only blocks growth.
            float maxRate = (vlcFrameRate <= mCameraCapRate) ? vlcFrameRate : mCameraCapRate;
            float fl = (mySendAverage.encodeFrameRate * 1.0f) / maxRate;    // get mySendAverage.encodeFrameRate(actual frame rate for this config)
            if (fl < SEND_RATE_LIMIT_L) {
                fecCodeRate = vlcCodeRate - DEC_CODE_RATE_STEP;
                if (mCodeRate > fecCodeRate) {
                    Logger.v("yy-control", "reduce code rate, the frame rate too low.");
                    mCodeRate = fecCodeRate;
                }
            } else if (fl < SEND_RATE_LIMIT_H) {
                if (mCodeRate > vlcCodeRate) {
                    Logger.v("yy-control", "keep code rate unchanged, the frame rate is not high enough.");
                    mCodeRate = vlcCodeRate;
                }
            }
        }

        if (mCodeRate > mMaxCodeRate) {
            mCodeRate = mMaxCodeRate;
        } else if(mCodeRate < mMinCodeRate) {
        	mCodeRate = mMinCodeRate;
        }
        
        mFrameRate = getFrameRateFromCodeRate2(mCodeRate);
        if (vlcFrameRate > 0) {
            mIFrameVal = mFrameRate * vlcIFrameVal / vlcFrameRate;
        }
        if (mIFrameVal <= 0) {
            mIFrameVal = 1;
        }

        Logger.v("yy-control", "end adust: mCodeRate=" + mCodeRate + ", mCapRate=" + mFrameRate + ", mIFrameVal=" + mIFrameVal + ", mSendRate=" + mSendRate);
    }
    
    /**
     * Congestion-control variant: ignores loss, raises the send rate by one 10000 step plus its
     * FEC share on each report, and caps it at the bandwidth estimate. The code rate is what that
     * send rate carries after FEC, and the frame rate may be cut to what the peer can decode.
     */
    private void adjustCodeRate3ForCongestionControl() 
    //add congestion control
    {
        P2PStat recvAverage = mRecvStat.average();
        P2PStat mySendAverage = mMyStat.average();

        if ((recvAverage == null) || (mySendAverage == null)) 
        {
            return;
        }
        Logger.v("yy-control",
                "playcoderate = " + recvAverage.playPktCodeRate
                + ", sendcoderate = " + mySendAverage.sendPktCodeRate
                + ", recvcoderate = " + recvAverage.recvPktCodeRate
                + ", avgDecodeTime = " + recvAverage.avgDecodeTime);
        // Here a zero receive rate also invalidates the report, while play loss is not checked.
        if ((recvAverage.playPktCodeRate <= 0)
                || (recvAverage.recvPktCodeRate <= 0)
                || (mySendAverage.sendPktCodeRate <= 0)) 
        {
            Logger.e("yy-control", "invalid stat report");
            return;
        }
        
        // the correct current params of the encoder
        int vlcIFrameVal = Env.videoEncoder().getIFrameIVal();
        int vlcFrameRate = Env.videoEncoder().getFrameRate();
        int vlcCodeRate = Env.videoEncoder().getCodeRate();
        int curSendRate = mSendRate;
        Logger.v("yy-control", "before adust: current mCodeRate=" + vlcCodeRate + ", mCapRate=" + vlcFrameRate + ", mIFrameVal=" + vlcIFrameVal + ", mSendrate=" + curSendRate);

        // ================================================================================
        // Packet Loss
        // ================================================================================
        double dtFecCode = INC_CODE_RATE_STEP * (fecConfig.fecRedundancy+1.0);
        // Example: a send rate of 200000 at redundancy 0.2 becomes 212000, unless the bandwidth
        // estimate times 8 is lower.
        mSendRate = curSendRate + (int)dtFecCode;
        int bandwidth = mCalBandwidth.getBandwidth() * 8;
        if (mSendRate > bandwidth) 
        {
        	Logger.v("yy-control", "decrease send rate to bandwidth=" + bandwidth);
            mSendRate = bandwidth;
        }
       
        // The code rate follows from the send rate instead of being stepped directly: 212000/1.2
        // gives 176666.
        int fecCodeRate = (int)(mSendRate / (fecConfig.fecRedundancy+1.0)); 
        mCodeRate = fecCodeRate;

        //doesn't need to limit code rate according to capture rate

        if (mCodeRate > mMaxCodeRate) {
            mCodeRate = mMaxCodeRate;
        } else if(mCodeRate < mMinCodeRate) {
        	mCodeRate = mMinCodeRate;
        }
        
        mFrameRate = getFrameRateFromCodeRate2(mCodeRate);
        // limit frame rate by the peer's decode ability
        if(recvAverage.avgDecodeTime > 0)
        {
        	// 1000 divided by the peer's average decode time gives a frame cap: 125 gives 8, so a
        	// table frame rate above 8 drops to 8 and the code rate to the top table rate for 8
        	// fps, 160000 at param 1. The cap also becomes mFrameRateLimit for the encoder.
        	int frameRateByDecode = MAX_IFRAME_VAR_TIME / recvAverage.avgDecodeTime;
        	if(frameRateByDecode < MIN_IFRAME_VAR)
        		frameRateByDecode = MIN_IFRAME_VAR;
        	
        	mFrameRateLimit = frameRateByDecode;
        	if(frameRateByDecode < mFrameRate)
        	{
        		mFrameRate = frameRateByDecode;
        		mCodeRate = getMaxCodeRateFromFrameRate(mFrameRate);
        		Logger.v("yy-control", "decode ability is restricted "+ "mCodeRate=" + mCodeRate + ",mFrameRate=" + mFrameRate);
        	}
        }
        // Rebuilt from the final code rate so the send rate matches any decode-based reduction.
        mSendRate = (int)(mCodeRate * (fecConfig.fecRedundancy+1.0));
        
        if (vlcFrameRate > 0) {
            // The interval equals the frame rate, or 1 at 3 fps or less, and is set only while the
            // encoder reports a positive frame rate.
            mIFrameVal = (mFrameRate <= 3) ? MIN_IFRAME_VAR : mFrameRate;
        }
        if (mIFrameVal <= 0) {
            mIFrameVal = 1;
        }

        Logger.v("yy-control", "end adust: mCodeRate=" + mCodeRate + ", mCapRate=" + mFrameRate + ", mIFrameVal=" + mIFrameVal + ", mSendRate=" + mSendRate);
    }

    /**
     * Nudges mIFrameVal by one from the peer's averaged frame loss: over 10% shortens it down to
     * 1, under 1% lengthens it while interval*1000/frameRate is under 1000, so at 5 fps from 4 to
     * 5 but no further. Skips when the encoder or peer reports no frame rate.
     */
    private void adjustIFrameVal()
    {
        if (mRecvStat.average() == null) {
            return;
        }
        int vlcFrameRate = Env.videoEncoder().getFrameRate();
        if (vlcFrameRate <= 0 || mRecvStat.average().playFrameRate <= 0) {
            return;
        }

        float frameLossRate = mRecvStat.average().playFrameLossRate;
        if (frameLossRate > PLAY_FRAME_LOSS_LIMIT_H) { // frame loss
            Logger.v("yy-control", "play frameloss rate high limit " + frameLossRate);
            if (mIFrameVal > MIN_IFRAME_VAR) {
                mIFrameVal--;
            } else {
                Logger.v("yy-control", "iframe val low limit");
            }
        } else if (frameLossRate < PLAY_FRAME_LOSS_LIMIT_L) { // frame loss
            Logger.v("yy-control", "play frameloss rate low limit " + frameLossRate);
            if (mIFrameVal*MAX_IFRAME_VAR_TIME/vlcFrameRate < MAX_IFRAME_VAR_TIME) {
                mIFrameVal++;
            } else {
                Logger.v("yy-control", "iframe val high limit ");
            }
        } else {
            Logger.v("yy-control", "iframe val balanced state");
        }
    }

    /**
     * True on multi-core devices, or single-core ones at or above the CPU limit, and only while
     * the target code rate is at most 70000.
     */
    private boolean canEnbleLowCodeRateEnhancement() {
        return (!mIsSingleCpu || mMaxCpuFreq >= ENHANCE_CPU_FREQ_LIMIT) && (mCodeRate <= ENHANCE_CODE_RATE_LIMIT);
    }

    /**
     * Peer RTO from the latest received report, set after that report's adjustment has run.
     */
    public int getRemoteRto()
    {
    	return mRemoteRto;
    }
    
    /**
     * Same scaled estimate the congestion-control path uses as its send-rate cap.
     */
    public int getBandwidth(){
    	return mCalBandwidth.getBandwidth() * 8;
    }
    
    /**
     * Requires both a target code rate of 200000 or more and the global Env switch.
     */
    public boolean canEnableInterleaveMode() {
        if (mCodeRate < INTERLEAVE_CODE_RATE_LIMIT) {
            return false;
        }
        return Env.sEnableVideoInterleave;
    }
    
    /**
     * Sizes the window as the frames produced in four RTOs plus one, clamped to 1..50: rto 250 at
     * 10 fps gives 4*250*10/1000+1=11. With no local average or a non-positive rto, the previous
     * size stays and the client is not updated.
     */
    private void adjustSendWindowSize()
    {
        if (mMyStat.average() == null) {
            return;
        }
        float sendFrameRate = mMyStat.average().encodeFrameRate;
        
        int rto = Env.videoClient().rto();
        if (rto > 0) 
        {
            mSendWindowSize = 4 * rto * mFrameRate / 1000;
            mSendWindowSize++;
            
            if (mSendWindowSize > MAX_SEND_WINDOW_SIZE) {
                mSendWindowSize = MAX_SEND_WINDOW_SIZE;
            }
            if (mSendWindowSize < MIN_SEND_WINDOW_SIZE) {
                mSendWindowSize = MIN_SEND_WINDOW_SIZE;
            }
            
            Env.videoClient().setSendWindowSizeInFrame(mSendWindowSize);
            Logger.d("yy-control", "setSendWindowSizeInFrame to " + mSendWindowSize + ", rto=" + rto + ", sendFrameRate=" + sendFrameRate + ", mFrameRate=" + mFrameRate);
       }
    }

    /**
     * FEC is chosen first because the code-rate step divides by 1+fecRedundancy, and the send
     * window comes last because it uses the new mFrameRate.
     */
    private void onStatChange() {
        adjustFecRedudancy();
        if (Env.sEnableCongestionControl) {
            adjustCodeRate3ForCongestionControl();
        } else {
            adjustCodeRate3();
            // Runs after adjustCodeRate3 so it nudges the interval that method just rescaled;
            // outside congestion control the frame-rate limit simply equals the target frame rate.
            adjustIFrameVal();
            mFrameRateLimit = mFrameRate;
        }
        // The FEC config goes to the generator even when adjustFecRedudancy returned early without
        // changes.
        Env.videoClient().getFecGenerator().setConfig(fecConfig);
        boolean enableLowCodeRateEnhancement = canEnbleLowCodeRateEnhancement();
        Env.videoEncoder().resetparams(mFrameRate, mCodeRate, mIFrameVal, enableLowCodeRateEnhancement, mFrameRateLimit);
        adjustSendWindowSize();
        Logger.d("yy-control", "resetparams: frameRate=" + mFrameRate + ", codeRate=" + mCodeRate 
                + ", IframeVal=" + mIFrameVal + ", enableLowCodeRateEnhancement=" + enableLowCodeRateEnhancement);
    }

    /**
     * Posts to the daemon handler, so the average is read when the task runs rather than when it
     * is queued, and nothing is sent while it is null. The report goes as P2P command 1 to dstUid,
     * which statSelf passes as -1.
     */
    private void sendStat(final int dstUid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                P2PStat report = mMyStat.average();
                if (report != null) {
                    Logger.v("yy-control", "sendStat capture=" + report.encodeFrameRate
                            + ", play=" + report.playFrameRate
                            + ", codeRate=" + report.codeRate
                            + ", iFrameVal=" + report.iFrameVal
                            + ", playPktLoss=" + report.playPktLossRate
                            + ", playFrameLoss=" + report.playFrameLossRate
                            + ", linkPktLoss=" + report.linkRecvLossRate
                            + ", upResend=" + report.upResendRate
                            + ", downResend=" + report.downResendRate
                            + ", audioResend=" + report.audioResendRate
                            + ", rto=" + report.rto
                            + ", playPktCodeRate=" + report.playPktCodeRate
                            + ", sendPktCodeRate=" + report.sendPktCodeRate
                            + ", recvPktCodeRate=" + report.recvPktCodeRate
                            + ", sendWindowSize=" + report.sendWindowSize
                            + ", avgDecodeTime=" + report.avgDecodeTime);
                    PayloadP2PCmd<P2PStat> cmd = new PayloadP2PCmd<P2PStat>();
                    cmd.cmd = 1;
                    cmd.payload = report;
                    Env.protoAsmer().asmP2PCmd(cmd, dstUid);
                }
            }
        });
    }

    /**
     * Peer reports pushed by receiveStat; their average drives the loss, frame-loss, link-loss and
     * decode-time decisions.
     */
    private Average<P2PStat> mRecvStat = new Average<P2PStat>(3, new P2PStat(), new P2PStat());
    private int mRemoteRto = 0;

    /**
     * Registers with the video client's connection manager here, so Env.videoClient() must be
     * ready before construction.
     */
    public VideoControl() {
        int freq = Utils.getMaxCpuFreq();
        if (freq > -1) {
            mMaxCpuFreq = freq;
        }
        Env.videoClient().connMgr().addListener(mConnChangeListener);
        Logger.i("yy-video", "CPU info: max freq = " + mMaxCpuFreq + ", isSingle = " + mIsSingleCpu);
    }

    /**
     * Encode size changes then update mCodeRateRecalParam, which rescales later table lookups.
     */
    public void registerListener(IVideoEncoder notifier) {
        notifier.addEncodeChangeListener(mEncodeChangeListener);
    }

    public void incEncodeCount() {
        mEncodeCount++;
    }

    public void incCameraCapCount() {
        mCameraCapCount++;
    }
    
    public void incPlayCount() {
        mPlayCount++;
    }

    /**
     * Adjusts immediately on each peer report; mRemoteRto is updated only after onStatChange has
     * run.
     */
    public void receiveStat(PMediaTransmissionData session, P2PStat report) {
        mRecvStat.push(report);
        onStatChange();
        mRemoteRto = report.rto;

        Logger.v("yy-control", "receiveStat capture=" + report.encodeFrameRate
                + ", play=" + report.playFrameRate
                + ", codeRate=" + report.codeRate
                + ", iFrameVal=" + report.iFrameVal
                + ", playPktLoss=" + report.playPktLossRate
                + ", playFrameLoss=" + report.playFrameLossRate
                + ", linkPktLoss=" + report.linkRecvLossRate
                + ", upResend=" + report.upResendRate
                + ", downResend=" + report.downResendRate
                + ", audioResend=" + report.audioResendRate
                + ", rto=" + report.rto
                + ", playPktCodeRate=" + report.playPktCodeRate
                + ", sendPktCodeRate=" + report.sendPktCodeRate
                + ", recvPktCodeRate=" + report.recvPktCodeRate
                + ", sendWindowSize=" + report.sendWindowSize
                + ", avgDecodeTime=" + report.avgDecodeTime);
    }

    /**
     * Returns null when neither side has an average. Otherwise each field is the larger of the two
     * averages: local play loss 0.02 and peer 0.05 give 0.05.
     */
    private CodeRateStat getCodeRateStat() {
        if (mRecvStat.average() == null && mMyStat.average() == null) {
            return null;
        }

        CodeRateStat avg = new CodeRateStat();

        if (mRecvStat.average() == null) {
            avg.playFrameRate = mMyStat.average().playFrameRate;
            avg.upResendRate = mMyStat.average().upResendRate;
            avg.downResendRate = mMyStat.average().downResendRate;
            avg.playPktLossRate = mMyStat.average().playPktLossRate;
            avg.audioResendRate = mMyStat.average().audioResendRate;
        } else if (mMyStat.average() == null) {
            avg.playFrameRate = mRecvStat.average().playFrameRate;
            avg.upResendRate = mRecvStat.average().upResendRate;
            avg.downResendRate = mRecvStat.average().downResendRate;
            avg.playPktLossRate = mRecvStat.average().playPktLossRate;
            avg.audioResendRate = mRecvStat.average().audioResendRate;
        } else {
            avg.playFrameRate = (mRecvStat.average().playFrameRate > mMyStat.average().playFrameRate)
                    ? mRecvStat.average().playFrameRate
                    : mMyStat.average().playFrameRate;
            avg.upResendRate = (mRecvStat.average().upResendRate > mMyStat.average().upResendRate)
                    ? mRecvStat.average().upResendRate
                    : mMyStat.average().upResendRate;
            avg.downResendRate = (mRecvStat.average().downResendRate > mMyStat.average().downResendRate)
                    ? mRecvStat.average().downResendRate
                    : mMyStat.average().downResendRate;
            avg.playPktLossRate = (mRecvStat.average().playPktLossRate > mMyStat.average().playPktLossRate)
                    ? mRecvStat.average().playPktLossRate
                    : mMyStat.average().playPktLossRate;
            avg.audioResendRate = (mRecvStat.average().audioResendRate > mMyStat.average().audioResendRate)
                    ? mRecvStat.average().audioResendRate
                    : mMyStat.average().audioResendRate;
        }

        return avg;
    }
    
	/**
	 * Feeds a length into the bandwidth estimator used by the congestion-control path and
	 * getBandwidth.
	 */
	public void updateBandwidth(int len){
		mCalBandwidth.push(len);
	}
	
    /*
     * 下面计算发送码率和编码帧率、显示帧率
     */
    private long mLastStatTime;
    private int mLastEncodeCount;
    private int mLastCameraCapCount;
    private int mLastPlayCount;

    private long mLastPktSendVideoBytesNoDup;

    private int mLastFramePlayed;
    private int mLastFrameLost;
    private int mLastFrameDiscard;

    /**
     * Last value from statAudioResendRate, copied into each local report.
     */
    private float mAudioResendRate;
    
    public void statAudioResendRate(float resendRate) {
        mAudioResendRate = resendRate;
    }

    /**
     * The first call only records baselines, so that report's rates stay at their P2PStat
     * defaults. Later calls turn the counter deltas into per-second rates. For example, 60000
     * bytes over 1000 ms gives 480000 bits per second.
     */
    public void statSelf(float upResendRate, float downResendRate) {
        long stepTime;
        int stepEncodeFrames, stepCameraCapCount;
        long stepBytesSentNoDup;
        long stepBytesRecvNoDup;
        int sendRate, playRate;
        long bytesRead;
        int stepFramePlayed, stepFrameLost, stepFrameDiscard;
        float pktLossRate, frameLossRate;

        long curTime = SystemClock.uptimeMillis();
        long curBytesSentNoDup = Env.CONN_STAT_ADAPTER.pktsVideoWriteBytesNoDup();
        long curBytesRecvNoDup = Env.DUMMY_USER.getValidVideoBytes();
        PlayStat curPlayerStat = Env.DUMMY_USER.getPlayStat();
        long curBytesRead = Env.CONN_STAT_ADAPTER.bytesRead();
        P2PStat report = new P2PStat();

        // calc send and recv rate
        if (mLastStatTime == 0) {
        } else {
            // Elapsed milliseconds from SystemClock.uptimeMillis; the rates below scale deltas by
            // 1000/stepTime, so 12 encoded frames over 2000 ms give 6 fps.
            stepTime = (int) (curTime - mLastStatTime);
            stepEncodeFrames = mEncodeCount - mLastEncodeCount;
            stepCameraCapCount = mCameraCapCount - mLastCameraCapCount;
            
            // send Rate = (valid bytes without duplicate) - (last sent bytes without duplicate)
            stepBytesSentNoDup = curBytesSentNoDup - mLastPktSendVideoBytesNoDup;
            // recv Rate = (valid bytes without duplicate) - (last recv bytes without duplicate)
            stepBytesRecvNoDup = curBytesRecvNoDup - mLastBytesRecvVideoNoDup;
            
            int stepPlayCount = mPlayCount - mLastPlayCount;
            
            report.playFrameRate = 1000f * stepPlayCount / stepTime;
            report.encodeFrameRate = 1000f * stepEncodeFrames / stepTime;
            mCameraCapRate = 1000f * stepCameraCapCount / stepTime;
            sendRate = (int)(8 * stepBytesSentNoDup * 1000 / stepTime);
            playRate = (int)(8 * stepBytesRecvNoDup * 1000 / stepTime);
            bytesRead = curBytesRead - mLastBytesRead;

            report.playPktCodeRate = playRate;
            report.sendPktCodeRate = sendRate;
            // This counts all bytes read on the connection, while playPktCodeRate counts only
            // valid video bytes without duplicates.
            report.recvPktCodeRate = (int)(8 * bytesRead * 1000 / stepTime);

            Logger.d("yy-control", "send bytes = " + curBytesSentNoDup + ", last send bytes = " + mLastPktSendVideoBytesNoDup
                    + ", send rate = " + sendRate + ", recv bytes = " + curBytesRecvNoDup 
                    + ", last recv bytes = " + mLastBytesRecvVideoNoDup + ", play pkt rate = " + playRate);
        }
        
        // update last-time recorder
        mLastStatTime = curTime;
        mLastEncodeCount = mEncodeCount;
        mLastCameraCapCount = mCameraCapCount;
        mLastPlayCount = mPlayCount;
        mLastPktSendVideoBytesNoDup = curBytesSentNoDup;
        mLastBytesRecvVideoNoDup = curBytesRecvNoDup;
        mLastBytesRead = curBytesRead;

        report.codeRate = mCodeRate;
        report.iFrameVal = mIFrameVal;

        // calc packet loss rate
        int stepExpect = Env.DUMMY_USER.getExpectPackets() - mLastExpectCount;
        // Packet counters use their own baselines outside the first-call check, so the first
        // report measures from zero. Example: 200 expected, 4 lost to playback and 190 received on
        // the link give play loss 0.02 and link loss 10/200=0.05.
        int stepRealLoss = Env.DUMMY_USER.getPlayLossPackets() - mLastRealLossCount;
        int stepLinkRealRecv = stepExpect - (Env.DUMMY_USER.getLinkRecvPackets() - mLastLinkRealRecvCount);

        // No expected packets in the interval reports both loss rates as 0 instead of dividing by
        // zero.
        if (stepExpect == 0) {
            pktLossRate = 0;
            report.playPktLossRate = 0;
            report.linkRecvLossRate = 0;
        } else {
            pktLossRate = stepRealLoss * 1f / stepExpect;
            report.playPktLossRate = pktLossRate;
            report.linkRecvLossRate = stepLinkRealRecv * 1f / stepExpect;
        }

        // update last-time recorder
        mLastExpectCount = Env.DUMMY_USER.getExpectPackets();
        mLastRealLossCount = Env.DUMMY_USER.getPlayLossPackets();
        mLastLinkRealRecvCount = Env.DUMMY_USER.getLinkRecvPackets();

        // calc frame loss rate from player
        if (curPlayerStat != null) {
            stepFrameDiscard = curPlayerStat.frameDiscard - mLastFrameDiscard;
            stepFrameLost = curPlayerStat.frameLost - mLastFrameLost;
            stepFramePlayed = curPlayerStat.framePlayed - mLastFramePlayed;
            // Discarded frames count as lost: 3 lost, 2 discarded and 45 played give 5/50=0.1.
            stepFrameLost += stepFrameDiscard;
            if (stepFrameLost <= 0) {
                frameLossRate = 0;
                report.playFrameLossRate = 0;
            } else {
                frameLossRate = stepFrameLost * 1f / (stepFrameLost + stepFramePlayed);
                report.playFrameLossRate = frameLossRate;
            }

            // update last-time recorder
            mLastFrameDiscard = curPlayerStat.frameDiscard;
            mLastFrameLost = curPlayerStat.frameLost;
            mLastFramePlayed = curPlayerStat.framePlayed;

            int stepDecodeTime = (int)(curPlayerStat.decodeTime - mLastDecodeFrameTime);
            if (stepDecodeTime > 0 && stepFramePlayed > 0) {
                // The +1 keeps the average at 1 or more, so the decode-based frame cap can divide
                // by it: 900 over 30 frames gives 31. Without new frames or decode time the
                // previous average is reused.
                report.avgDecodeTime = stepDecodeTime / stepFramePlayed + 1;
                mLastAvgDecodeFrameTime = report.avgDecodeTime;
            } else {
                report.avgDecodeTime = mLastAvgDecodeFrameTime;
            }
            Logger.d("yy-control", "stepDecodeTime=" + stepDecodeTime + ",stepFramePlayed" + stepFramePlayed + ",avgDecodeTime=" + report.avgDecodeTime);
            mLastDecodeFrameTime = curPlayerStat.decodeTime;
        }
        
        // calc resend info
        if (upResendRate >= 0) {
            // A negative upload resend rate or a non-positive download resend rate leaves the
            // P2PStat default in place.
            report.upResendRate = upResendRate;
        }
        if (downResendRate > 0) {
            report.downResendRate = downResendRate;
        }

        // append audio resend rate
        report.audioResendRate = mAudioResendRate;
        // Local RTO and the current send window complete the report before it is averaged and sent
        // to the peer.
        report.rto = Env.netSender().rto();
        report.sendWindowSize = mSendWindowSize;
        mMyStat.push(report);
        sendStat(-1);
    }

    /**
     * Bounds for the clamps and the increase check in the code-rate methods; resetVideoParams does
     * not clamp to them.
     */
    public void setCodeRateRange(int min, int max) {
    	mMinCodeRate = min;
    	mMaxCodeRate = max;
    }
    
    public int getSendRate() {
        return mSendRate;
    }

    /**
     * Also becomes the value that connection events reset to.
     */
    public void initVideoParams(int codeRate) {
    	mInitCodeRate = codeRate;
    	resetVideoParams(codeRate);
    }
    
    /**
     * Restarts adaptation from codeRate: the send rate equals the code rate, and frame rate,
     * I-frame interval and frame limit come from the table, so 100000 at param 1 gives 5 fps with
     * interval 5; the encoder receives them at once.
     */
    public void resetVideoParams(int codeRate) {
        mCodeRate = codeRate;
        mSendRate = mCodeRate;
        mFrameRate = getFrameRateFromCodeRate2(codeRate);
        mIFrameVal = mFrameRate;
        mFrameRateLimit = mFrameRate;
        Env.videoEncoder().resetparams(mFrameRate, mCodeRate, mIFrameVal, canEnbleLowCodeRateEnhancement(), mFrameRateLimit);
    }

    /**
     * Drops both stat histories and zeros two byte baselines; the other statSelf baselines keep
     * their values.
     */
    public void resetStat() {
        mMyStat.reset();
        mRecvStat.reset();
        mLastPktSendVideoBytesNoDup = 0;
        mLastBytesRead = 0;
    }
    
    public int getCodeRate() {
        return mCodeRate;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public int getIFrameVal() {
        return mIFrameVal;
    }

    public int getInitCodeRate() {
        return mInitCodeRate;
    }

    public int playCount() {
        return mPlayCount;
    }

    public int getEncodeCount()  {
        return mEncodeCount;
    }

    public int getCameraCapCount() {
        return mCameraCapCount;
    }

}
