/*
 * Provides a facade over a media service that runs in the same process and is reached through an
 * Android bound-service connection. The constructor loads the native library and records the
 * context; bind() starts binding, and when the connection arrives the service is stored, the
 * statistics handler is registered with it and the API listener is told. Most setters log, call
 * checkService and forward to the service, while connect() and prepare() skip the call when
 * nothing is bound. Per-period statistics pushed into mStatisticHandler update the round-trip
 * times, byte counters and a ring of samples, which the per-second rate getters read under
 * mStatLock. Callers are expected to bind, wait for onMediaServiceBound, then prepare and connect,
 * and finally release to unbind.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.audio.audioloop.AudioLoopUnit.IAudioLoopListener;
import com.lorlator.mobile.audio.statistics.outlet.ConnMediaStat;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.yy.mobile.util.CPUFeatures;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.env.Env;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class YYMedia {

    /** Receives the audio client's connection statistics of each statistics period. */
    public interface IMediaStatisticListener {
        void onNewStat(ConnMediaStat stat);
    }

    private static final String TAG = "yy-media";
    /**
     * Public static sets of device model strings, filled once by the static initializer when the
     * class loads and shared by every instance.
     */
    public static final HashSet<String> MODELS_VOICE_COMMUNICATION = new HashSet<String>();
    public static final HashSet<String> MODELS_AECM_ON_EARPHONE = new HashSet<String>();
    public static final HashSet<String> MODELS_STEREO_ONLY = new HashSet<String>();

    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_UNKNOWN = 5;
    public static int netType;

    public static final int MEDIA_SERVER_CONNECTED = 901;
    public static final int MEDIA_SERVER_CONNECTED_TCP = 902;
    public static final int MEDIA_SERVER_CONNECTING = 903;
    public static final int MEDIA_SERVER_CONNECT_FAIL = 904;
    public static final int MEDIA_P2P_CONNECTED = 905;
    public static final int MEDIA_P2P_DISCONNECTED = 906;
    public static final int MEDIA_PEER_CONNECTED = 909;
    public static final int MEDIA_PEER_NOT_ALIVE = 910;
    public static final int MEDIA_PEER_BECOME_ALIVE = 911;
    public static final int MEDIA_RECORDER_DEVICE_ERROR = 912;
    public static final int MEDIA_REGET_MS_LIST = 920;

    public static final int OP_ADD_SERVER_LIST = 301;
    public static final int OP_ADD_SERVER = 302;
    public static final int OP_REMOVE_SERVER = 303;
    public static final int OP_REMOVE_SERVER_LIST = 304;
    public static final int OP_RESET_SERVER_LIST = 305;

    static {
        MODELS_VOICE_COMMUNICATION.add("MI-ONE Plus");
        MODELS_VOICE_COMMUNICATION.add("Galaxy Nexus");

        MODELS_AECM_ON_EARPHONE.add("MI 2");

        MODELS_STEREO_ONLY.add("MI 2");
        MODELS_STEREO_ONLY.add("MI-ONE Plus");
        MODELS_STEREO_ONLY.add("MI 1S");
    }

    /**
     * Static, so enableDebug changes how checkService reacts for every instance at once.
     */
    private static boolean sIsDebug = false;

    public static final int EARPIECE = 0;
    public static final int LOUDSPEAKER = 1;

    /**
     * Length of the ring of per-period samples, so the rate getters average over at most the last
     * three reports.
     */
    private static final int DEFAULT_STAT_INTERVAL = 3;

    public static void enableDebug(boolean enable) {
        sIsDebug = enable;
    }

    public static String getVersion() {
        return "1.0.1";
    }

    public static int getVersionCode() {
        return 65537;
    }

    public static String getVersionTag() {
        return "dev";
    }

    /**
     * An UnsatisfiedLinkError from either native setup call is logged and swallowed, so
     * construction still completes and mContext and the files directory are set even when the
     * library did not load.
     */
    public YYMedia(Context context) {
        try {
            CPUFeatures.init2();
            initModule();
        } catch (UnsatisfiedLinkError ex) {
            Logger.e(TAG, "### load library failed in YYVideo()!!!", ex);
        }

        mContext = context;
        // This global is set before any service is bound, so code that reads SdkEnvironment.appFilesDir
        // can rely on it once an instance exists.
        SdkEnvironment.appFilesDir = context.getFilesDir().getPath();
        Logger.i(TAG, "[YYMediaAPI]create instance @" + SystemClock.uptimeMillis());
        Logger.i(TAG, "[YYMediaAPI]SDK Version:" + getVersion());
        Logger.i(TAG, "[YYMediaAPI]SDK Version Code:" + getVersionCode());
        Logger.i(TAG, "[YYMediaAPI]SDK Version Tag:" + getVersionTag());
    }

    /**
     * One statistics period; the rate getters multiply bytes by 1000 before dividing by summed
     * timespan, so timespan is treated as milliseconds.
     */
    static class MediaStat {
        public long timespan = 0;
        public int bytesRead = 0;
        public int bytesWrite = 0;
    }

    private Context mContext = null;
    /**
     * Cumulative bytes since the last connect(), written only under mStatLock together with the
     * ring.
     */
    long totalBytesRead = 0;
    long totalBytesWrite = 0;
    /**
     * Ring buffer of samples; statIndex is the next slot to write and, once every slot has been
     * filled, also the oldest sample.
     */
    MediaStat[] stats = new MediaStat[DEFAULT_STAT_INTERVAL];
    int statIndex = 0;
    private final Object mStatLock = new Object();
    /**
     * Ring length; connect() reallocates stats with this size, so the modulo arithmetic in the
     * handler and getters always matches the array.
     */
    int statInterval = DEFAULT_STAT_INTERVAL;

    /**
     * Stored locally and read by mStatisticHandler, so it can be set before the service is bound.
     */
    VoiceResentListener mOnPeriodNotifyVoiceResentListener;

    /**
     * A positive delay reported by the echo detector switches AEC on; because enableAEC(true)
     * stops detection and does not restart it, one report ends the detection cycle.
     */
    private EchoReportListener mEchoResultListener = new EchoReportListener() {
        @Override
        public void reportEcho(int delay) {
            if (delay > 0) {
                Logger.e(TAG, "enable AEC");
                enableAEC(true);
            }
        }
    };

    /**
     * Records that this instance changed the audio mode, so leaving call mode restores MODE_NORMAL
     * only after this instance changed it, and getAndSet makes that restore happen once.
     */
    private AtomicBoolean mIsCallModeSet = new AtomicBoolean(false);

    public static void initModule() {
        System.loadLibrary("yycommonlib");
        Logger.i(TAG, "#### yycodec and yyjni loaded");
    }

    /**
     * With debug enabled an unbound service raises IllegalStateException; otherwise it only logs
     * and the caller continues to its service call.
     */
    private void checkService() {
        if (!mIsBound || mServiceImpl == null) {
            Logger.e(TAG, "[yymedia-svc]service haven't been bound!");
            if (sIsDebug) {
                throw new IllegalStateException("YYMediaService haven't been bound!");
            }
        }
    }

    public Context context() {
        return mContext;
    }

    /**
     * Resets the ring and totals under the lock so the statistics handler never writes into a
     * half-reset ring; unlike most methods it skips the service call silently when unbound instead
     * of calling checkService.
     */
    public void connect() {
        Logger.d(TAG, "[YYMediaAPI]connect");

        // A fresh array sized by statInterval replaces the old one, so statIndex 0 is valid and
        // every slot starts null.
        synchronized (mStatLock) {
            stats = new MediaStat[statInterval];
            statIndex = 0;
            totalBytesRead = 0;
            totalBytesWrite = 0;
        }
        // -1 marks no report yet, which makes getRTT return -1 until the first period arrives.
        rttMS = -1;
        rttRS = -1;
        bytesRead = 0;
        bytesWrite = 0;

        if (mIsBound && mServiceImpl != null) {
            mServiceImpl.connect();
        }
    }

    public void disconnect() {
        Logger.d(TAG, "[YYMediaAPI]disconnect");

        checkService();
        // Echo detection is stopped before the service disconnects, so detection is not left
        // running after the call ends.
        AudioEchoDetector.getInstance().stopDetectProcess();
        mServiceImpl.disconnect();
    }

    /**
     * Clearing the listener first means a connection that completes after release no longer
     * reaches onMediaServiceBound, because serviceBound checks for null.
     */
    public void release() {
        Logger.i(TAG, "[YYMediaAPI]release yymedia service.");
        mListener = null;
        doUnBindService();
    }

    public void enableMixer(boolean enabled) {
        Logger.d(TAG, "[YYMediaAPI]enableMixer(software):" + enabled);

        checkService();
        mServiceImpl.enableMixer(enabled);
    }

    public void setJBMinDelay(int sec) {
        Logger.d(TAG, "[YYMediaAPI]setJBMinDelay=" + sec);

        checkService();
        mServiceImpl.setJBMinDelay(sec);
    }

    public void setJBMaxDelay(int sec) {
        Logger.d(TAG, "[YYMediaAPI]setJBMaxDelay=" + sec);

        checkService();
        mServiceImpl.setJBMaxDelay(sec);
    }

    public void setJBDiscardFrameThreshold(int th) {
        Logger.d(TAG, "[YYMediaAPI]setJBDiscardFrameThreshold=" + th);

        checkService();
        mServiceImpl.setJBDiscardFrameThreshold(th);
    }

    public void setPlayerMaxCount(int count) {
        Logger.d(TAG, "[YYMediaAPI]setPlayerMaxCount=" + count);

        checkService();
        mServiceImpl.setPlayerMaxCount(count);
    }

    public void setVadConfig(int interval, int enterCount) {
        Logger.d(TAG, "[YYMediaAPI]setVadConfig:" + interval + "," + enterCount);

        checkService();
        mServiceImpl.setVadConfig(interval, enterCount);
    }

    public void enableAGC(boolean enabled, int gain) {
        Logger.d(TAG, "[YYMediaAPI]enableAGC:" + enabled + ",val=" + gain);

        checkService();
        mServiceImpl.enableAGC(enabled, gain);
    }

    /**
     * Detection is always stopped first and restarted only when AEC is being disabled with the
     * speakerphone off; a later positive echo delay then turns AEC back on through
     * mEchoResultListener. The AudioManager work happens before checkService.
     */
    public void enableAEC(boolean enabled) {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        AudioEchoDetector.getInstance().stopDetectProcess();

        if (!am.isSpeakerphoneOn() && !enabled) {
            AudioEchoDetector.getInstance().startDetectProcess(mEchoResultListener);
        }

        Logger.d(TAG, "[YYMediaAPI]enableAEC:" + enabled);

        checkService();
        mServiceImpl.enableAEC(enabled);
    }

    public void muteMe(boolean mute) {
        Logger.d(TAG, "[YYMediaAPI]mute me:" + mute);

        checkService();
        mServiceImpl.muteMe(mute);
    }

    public void mutePlayer(boolean mute) {
        Logger.d(TAG, "[YYMediaAPI]mute player:" + mute);

        checkService();
        mServiceImpl.mutePlayer(mute);
    }

    public int getRTTMS() {
        return rttMS;
    }

    public int getRTTRS() {
        return rttRS;
    }

    /**
     * Sums both legs only when both are positive, e.g. 40 and 25 give 65, while either still at -1
     * after connect() gives -1.
     */
    public int getRTT() {
        int ms = getRTTMS();
        int rs = getRTTRS();
        if (ms > 0 && rs > 0) {
            return ms + rs;
        } else {
            return -1;
        }
    }

    /**
     * Int sum of per-period bytes since connect(), updated outside mStatLock, unlike the long
     * totals.
     */
    public int getBytesRead() {
        return bytesRead;
    }

    public long getTotalBytesRead() {
        return totalBytesRead;
    }

    public int getBytesWrite() {
        return bytesWrite;
    }

    public long getTotalBytesWrite() {
        return totalBytesWrite;
    }

    public int getMissingRate() {
        Logger.d(TAG, "[YYMediaAPI]getMissingRate");

        checkService();
        return mServiceImpl.getPlayLossRate();
    }

    /**
     * Written by mStatisticHandler on each report and reset by connect().
     */
    int rttMS = -1;
    int rttRS = -1;
    String iplist = "";
    int bytesRead = 0;
    int bytesWrite = 0;
    /**
     * Registered with the service in onServiceConnected and called once per statistics period.
     */
    IMediaStatisticListener mStatisticHandler = new IMediaStatisticListener() {
        @Override
        public void onNewStat(ConnMediaStat stat) {
            rttMS = stat.rttMS;
            rttRS = stat.rttRS;

            int sendCount = stat.voicePeriodSendCount;
            int resendCount = stat.voicePeriodResendCount;
            float resentRate = 0;
            // Resend rate is resends over first sends, guarded against a zero or negative
            // denominator; e.g. 110 sent with 10 resent gives 10/100 = 0.1, so the listener gets
            // 10. When the guard fails the rate stays 0, video control is not told, and the
            // listener still receives 0.
            if (sendCount - resendCount > 0) {
                resentRate = resendCount * 1.0f / (sendCount - resendCount);
                Env.videoControl().statAudioResendRate(resentRate);
            }

            if (mOnPeriodNotifyVoiceResentListener != null) {
                mOnPeriodNotifyVoiceResentListener.onPeriodNotifyVoiceResent((int) (resentRate * 100));
            }

            bytesRead += stat.bytesRead;
            bytesWrite += stat.bytesWrite;

            iplist = stat.ipList;

            // The slot is allocated on first use, then statIndex advances modulo statInterval, so
            // with three slots writes go 0, 1, 2 and then overwrite 0, the oldest.
            synchronized (mStatLock) {
                if (stats[statIndex] == null)
                    stats[statIndex] = new MediaStat();
                stats[statIndex].timespan = stat.timespan;
                stats[statIndex].bytesRead = stat.bytesRead;
                stats[statIndex].bytesWrite = stat.bytesWrite;

                totalBytesRead += stats[statIndex].bytesRead;
                totalBytesWrite += stats[statIndex].bytesWrite;
                statIndex = (statIndex + 1) % statInterval;
            }
        }
    };

    /**
     * Averages over the ring from oldest to newest: end is the newest slot and a null end means no
     * report yet, giving 0. Null slots from start are skipped, which terminates because end is
     * filled. E.g. with three slots and two reports {1000 ms, 3000 B} in slot 0 and {1000 ms, 5000
     * B} in slot 1, start skips slot 2 and gives (3000+5000)*1000/2000 = 4000.
     */
    public int getBytesReadPerSecond() {
        int ret = 0;
        synchronized (mStatLock) {
            int start = statIndex;
            int end = (statIndex - 1 + statInterval) % statInterval;

            if (stats[end] != null) {
                while (stats[start] == null) {
                    start++;
                    start = start % statInterval;
                }
                int sum = 0;
                double span = 0;
                // The newest slot is added after the loop because the loop stops on reaching it;
                // with one report start lands on end and only that sample counts.
                while (start != end) {
                    sum += stats[start].bytesRead;
                    span += stats[start].timespan;

                    start++;
                    start = start % statInterval;
                }
                // Division is in double, so an all-zero timespan yields infinity, which the int
                // cast turns into Integer.MAX_VALUE, or NaN and 0 when the bytes are also zero.
                ret = (int) ((sum + stats[end].bytesRead) * 1000 / (span + stats[end].timespan));
            }
        }
        return ret;
    }

    /**
     * Same walk as getBytesReadPerSecond, summing bytesWrite instead of bytesRead.
     */
    public int getBytesWritePerSecond() {
        int ret = 0;
        synchronized (mStatLock) {
            int start = statIndex;
            int end = (statIndex - 1 + statInterval) % statInterval;

            if (stats[end] != null) {
                while (stats[start] == null) {
                    start++;
                    start = start % statInterval;
                }
                int sum = 0;
                double span = 0;
                while (start != end) {
                    sum += stats[start].bytesWrite;
                    span += stats[start].timespan;

                    start++;
                    start = start % statInterval;
                }
                ret = (int) ((sum + stats[end].bytesWrite) * 1000 / (span + stats[end].timespan));
            }
        }
        return ret;
    }

    public void startAudioLoop(IAudioLoopListener profile) {
        Logger.d(TAG, "[YYMediaAPI]startAudioLoop");
        checkService();
        mServiceImpl.startAudioLoop(profile);
    }

    public void startRecord() {
        Logger.d(TAG, "[YYMediaAPI]startRecord");

        checkService();
        mServiceImpl.startRecord();
    }

    public void stopRecord() {
        Logger.d(TAG, "[YYMediaAPI]stopRecord");

        checkService();
        mServiceImpl.stopRecord();
    }

    public void stopStatistics() {
        Logger.d(TAG, "[YYMediaAPI]stopStatistics");

        checkService();
        mServiceImpl.stopStatistics();
    }

    public String getIPList() {
        return iplist;
    }

    public void changeSystemVol(int vol) {
        checkService();
        mServiceImpl.changeSystemVol(vol);
    }

    public void setPeerAliveThreshold(int thr) {
        checkService();
        mServiceImpl.setPeerAliveThreshold(thr);
    }

    public void enablePeerAliveCheck(boolean check) {
        Logger.d(TAG, "[YYMediaAPI]enable PeerAliveCheck:" + check);

        checkService();
        mServiceImpl.enablePeerAliveCheck(check);
    }

    public void setMicType(int type) {
        Logger.d(TAG, "[YYMediaAPI]setMicType:" + type);

        checkService();
        mServiceImpl.setMicType(type);
    }

    public void enableP2p(boolean enabled, boolean localDetectPeer) {
        checkService();
        mServiceImpl.enableP2p(enabled, localDetectPeer);
    }

    public void setAecMParam(double param) {
        Logger.d(TAG, "[YYMediaAPI]setAecMParam:" + param);

        checkService();
        mServiceImpl.setAecMParam(param);
    }

    /**
     * The shorter overloads fill in defaults: version 2 for a caller and 4 otherwise, and
     * highQuality true.
     */
    public boolean setEncoderType(int etype, int kbps, boolean isCaller) {
        return setEncoderType(etype, kbps, isCaller, isCaller ? 2 : 4, true);
    }

    public boolean setEncoderType(int etype, int kbps, boolean isCaller,
                                  boolean highQuality) {
        return setEncoderType(etype, kbps, isCaller, isCaller ? 2 : 4, highQuality);
    }

    public boolean setEncoderType(int etype, int kbps, boolean isCaller, int version) {
        return setEncoderType(etype, kbps, isCaller, version, true);
    }

    public boolean setEncoderType(int etype, int kbps, boolean isCaller, int version,
                                  boolean highQuality) {
        Logger.i(TAG, "[YYMediaAPI]setEncoderType:" + "codec=" + etype + ",srate=" + kbps +
                ",split=" + isCaller + ",frames=" + version + ",highQ=" + highQuality);

        // Only these codec values reach the service; any other value returns false without calling
        // checkService.
        if (etype == 0 || etype == 23
                || etype == 21
                || etype == 2
                || etype == 97
                || etype == 5
                || etype == 7
                ) {
            checkService();
            mServiceImpl.setEncoderType(etype, kbps, isCaller, version, highQuality);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only when the configuration enables an in-call audio mode, choosing
     * MODE_IN_COMMUNICATION on Honeycomb and later and MODE_IN_CALL before it; no service is
     * needed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void switchToCallMode(boolean incall) {
        if (incall) {
            if (SdkEnvironment.CONFIG.audioUseModeInCall) {
                AudioManager am = (AudioManager) mContext
                        .getSystemService(Context.AUDIO_SERVICE);
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
                    am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    am.setMode(AudioManager.MODE_IN_CALL);
                }
                mIsCallModeSet.set(true);
            }

        } else {
            if (mIsCallModeSet.getAndSet(false)) {
                AudioManager am = (AudioManager) mContext
                        .getSystemService(Context.AUDIO_SERVICE);
                am.setMode(AudioManager.MODE_NORMAL);
            }

        }
    }

    /**
     * Like connect(), quietly does nothing when the service is not bound.
     */
    public void prepare(int role, int version, int etype, byte[] token, int cid, int ssrc) {
        Logger.d(TAG, "[YYMediaAPI]prepare:" + role + "," + version);

        if (mIsBound && mServiceImpl != null) {
            mServiceImpl.prepare(role, version, etype, token, cid, ssrc);
        }
    }

    /**
     * Passes the current speakerphone state to AudioParams as 1 or 0; a return of 1 turns AEC on,
     * and when AudioParams.inst() gives null nothing changes.
     */
    public void changeSpeakerType() {
        checkService();
        AudioManager am = (AudioManager) (mContext
                .getSystemService(Context.AUDIO_SERVICE));
        boolean isUseSpeaker = am.isSpeakerphoneOn();
        int isUseSpeakerFlag = isUseSpeaker ? 1 : 0;
        AudioParams ap = AudioParams.inst();
        if (ap != null) {
            if (1 == ap.changeSpeakerType(isUseSpeakerFlag)) {
                enableAEC(true);
            }
        }
    }

    public void setRecoverCountThreshold(int thr) {
        Logger.d(TAG, "[YYMediaAPI]setRecoverCountThreshold:" + thr);

        checkService();
        mServiceImpl.setRecoverCountThreshold(thr);
    }

    public void setMediaReadyListener(MediaReadyListener listener) {
        Logger.i(TAG, "[YYMediaAPI]setMediaReadyListener:" + listener);
        checkService();
        mServiceImpl.setMediaReadyListener(listener);
    }

    public void setOnPeriodNotifyVoiceResentListener(VoiceResentListener listener) {
        Logger.i(TAG, "[YYMediaAPI]setOnPeriodNotifyVoiceResentListener:" + listener);

        mOnPeriodNotifyVoiceResentListener = listener;
    }

    public void setOnSpeakerChangeListener(OnSpeakerChangeListener l) {
        Logger.i(TAG, "[YYMediaAPI]setOnSpeakerChangeListener:" + l);
        checkService();
        mServiceImpl.setOnSpeakerChangeListener(l);
    }

    public void setStereoPlayer(boolean stereo) {
        Logger.d(TAG, "[YYMediaAPI]setStereoPlayer for device not support mono mix:" + stereo);

        checkService();
        mServiceImpl.setStereoPlayer(stereo);
    }

    public void setIsGroupCall(boolean isGroupCall) {
        Logger.d(TAG, "[YYMediaAPI]:setIsGroupCall = " + isGroupCall);

        checkService();
        mServiceImpl.setIsGroupCall(isGroupCall);
    }

    public void setIsCaller(boolean isCaller) {
        Logger.d(TAG, "[YYMediaAPI]:setIsCaller = " + isCaller);

        checkService();
        mServiceImpl.setIsCaller(isCaller);
    }

    public void setVolLevel(int level) {
        Logger.d(TAG, "[YYMediaAPI]setVolLevel:" + level);

        checkService();
        mServiceImpl.setVolLevel(level);
    }

    public void resumeMedia() {
        Logger.d(TAG, "[YYMediaAPI]resumeMedia, start sending voice to me.");

        checkService();
        mServiceImpl.resumeMedia();
    }

    public void pauseMedia() {
        Logger.d(TAG, "[YYMediaAPI]pauseMedia, stop sending voice to me.");

        checkService();
        mServiceImpl.pauseMedia();
    }

    public int getVoiceBrokenCount() {
        checkService();
        return mServiceImpl.getVoiceBrokenCount();
    }

    public int getVoiceBrokenTime() {
        checkService();
        return mServiceImpl.getVoiceBrokenTime();
    }

    public void setSoundTouchEffect(boolean enabled, float p) {
        Logger.d(TAG, "[YYMediaAPI]setSoundTouchEffect:" + enabled + ",val=" + p);

        checkService();
        mServiceImpl.setSoundTouchEffect(enabled, p);
    }

    public void setBufferSize(int minLimit, int maxLimit) {
        Logger.d(TAG, "[YYMediaAPI]setBufferSize:" + minLimit + "/" + maxLimit);

        checkService();
        mServiceImpl.setBufferSize(minLimit, maxLimit);
    }

    /**
     * Accepts only 0 to 2; values outside return false without touching the service.
     */
    public boolean setConnectionNumber(int number) {
        Logger.d(TAG, "[YYMediaAPI]setConnectionNumber:" + number);

        if (number > 2 || number < 0) {
            return false;
        } else {
            checkService();
            mServiceImpl.setConnectionNumber(number);
            return true;
        }
    }

    public void enableRecordToFile(boolean enabled) {
        Logger.d(TAG, "[YYMediaAPI]enableRecordToFile:" + enabled);

        checkService();
        mServiceImpl.enableRecordToFile(enabled);
    }

    public void enableCompactVoiceHeader(boolean enabled) {
        Logger.d(TAG, "[YYMediaAPI]enable CompactVoiceHeader:" + enabled);

        checkService();
        mServiceImpl.enableCompactVoiceHeader(enabled);
    }

    public void enableCompactVoiceFEC(boolean enabled) {
        Logger.d(TAG, "[YYMediaAPI]enable CompactVoiceFEC:" + enabled);

        checkService();
        mServiceImpl.enableCompactVoiceFEC(enabled);
    }

    public void enableSendDoubleVoice(boolean enabled) {
        Logger.d(TAG, "[YYMediaAPI]enableSendDoubleVoice:" + enabled);

        checkService();
        mServiceImpl.enableSendDoubleVoice(enabled);
    }

    public void enableGroupChat(boolean enabled) {
        Logger.d(TAG, "[YYMediaAPI]enableGroupChat:" + enabled);

        checkService();
        mServiceImpl.enableGroupChat(enabled);
    }

    public void networkOP(int opType, List<IPInfo> msList) {
        // msList.size() is evaluated in the log line, so a null list throws NullPointerException
        // before checkService runs.
        Logger.d(TAG, "[YYMediaAPI]networkOP:" + opType + ",msList:" + msList.size());

        checkService();
        mServiceImpl.networkOP(opType, msList);
    }

    public void setAecMRoutingMode(int mode) {
        Logger.d(TAG, "[YYMediaAPI]setAecMRoutingMode:" + mode);

        checkService();
        mServiceImpl.setAecMRoutingMode(mode);
    }

    public void updatePeersNetworkType(int uid, int networkType) {
        checkService();
        // Checked again after checkService so that, outside debug mode, an unbound service logs a
        // warning instead of being called.
        if (mServiceImpl != null) {
            mServiceImpl.updatePeersNetworkType(uid, networkType);
        } else {
            Logger.w(TAG, "[YYMedia]updatePeersNetworkType while service is not bound.");
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger.i(TAG, "[YYMedia]connected with yymedia service.");

            // The service runs in this process, so its binder can be cast directly.
            mServiceImpl = ((YYMediaService$LocalBinder) service).getService();
            mIsBound = true;
            mServiceImpl.setMediaStatisticListener(mStatisticHandler);
            serviceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger.i(TAG, "[YYMedia]disconnected with yymedia service.");
            // Clearing both makes IsServiceOK false and checkService complain; mBindRequested
            // stays true, so release() still unbinds the connection.
            mIsBound = false;
            mServiceImpl = null;
        }
    };
    YYMediaService mServiceImpl;
    boolean mIsBound;
    private boolean mBindRequested;

    final void serviceBound() {
        if (mListener != null) {
            mListener.onMediaServiceBound();
            Logger.d(TAG, "MediaSDK service connected");
        } else {
            Logger.d(TAG,
                    "MediaSDK service connected but no listener to handle it");
        }
    }

    private void doBindService() {
        Logger.d(TAG, "[YYMedia]start bind yymedia service.");

        Intent inte = new Intent(mContext, YYMediaService.class);
        // Set before bindService so a release() issued before the connection arrives still
        // unbinds; BIND_AUTO_CREATE creates the service if it is not running.
        mBindRequested = true;
        mContext.bindService(inte, mConnection, Context.BIND_AUTO_CREATE);
    }

    private void doUnBindService() {
        Logger.d(TAG, "[YYMedia]start unbind yymedia service.");

        // Unbinding is done only while a bind is pending or active, so a second release does not
        // unbind an unregistered connection.
        if (mBindRequested) {
            mBindRequested = false;
            mContext.unbindService(mConnection);
            // mServiceImpl is kept, but with mIsBound false IsServiceOK and checkService report
            // the service as unbound after release.
            mIsBound = false;
        }
    }

    /**
     * The listener is stored before binding so that serviceBound finds it when the connection
     * completes.
     */
    public void bind(YYMediaAPIListener l) {
        mListener = l;
        doBindService();
    }

    /**
     * Applies the same test as checkService, without logging or throwing.
     */
    public boolean IsServiceOK() {
        return mIsBound && mServiceImpl != null;
    }

    private YYMediaAPIListener mListener;
}
