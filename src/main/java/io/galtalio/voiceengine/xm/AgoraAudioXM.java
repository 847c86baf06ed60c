/*
 * Extends the base audio engine with per-session statistics that it collects, averages and hands
 * to an IAudioEventHandlerXM. joinChannel creates a fresh SessionStats and a per-uid map of
 * TempMediaStats. onEvent unmarshalls native events and feeds quality, frame-rate and resolution
 * samples into that map, with uid 0 meaning the local side. After the first join success, a Timer
 * calls onTimer every 5 seconds; onTimer averages and clears each uid's samples and appends the
 * results to the session lists. Methods that touch the map are synchronized on this, so the timer
 * thread and the event thread never change it at the same time; leaveChannel stops the timer and
 * drops the map but keeps the session stats.
 */
package io.galtalio.voiceengine.xm;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Debug;

import io.galtalio.media.video.AgoraCameraAccessException;
import io.galtalio.voiceengine.AgoraAudio;
import io.galtalio.voiceengine.IAudioEventHandler;
import io.galtalio.voiceengine.MediaNativeReq;
import io.galtalio.voiceengine.xm.IAudioEventHandlerXM.LocalMediaStats;
import io.galtalio.voiceengine.xm.IAudioEventHandlerXM.RemoteMediaStats;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * AgoraAudioXM is used for audio implementation
 */
public final class AgoraAudioXM extends AgoraAudio {
    /**
     * Constructor of the XM audio implementation
     * 
     * @param context
     *            the context
     * @param handler
     *            callback handler for audio stats events
     * @param videoEnabled
     *            whether video is enabled
     */
    public AgoraAudioXM(Context context, IAudioEventHandlerXM handler, boolean videoEnabled) {
        super(context, handler, videoEnabled);
        // Stored separately from the base class so that the extra XM callbacks can be reached;
        // onEvent ignores every event while this is null.
        mHandler = handler;
        // Default for first call to built in mic
        setPreferHeadset(false);

        // setting MEDIA QoS configuration through setProfile. mediaSdk
        setProfile("{\"mediaSdk\":{\"reportAudioQuality\":false, \"reportTransportQuality\":true},\"audioEngine\":{\"miapp\":true, \"maxBitRateSupported\":1200000}}", true);

        // Called from the constructor, so these settings are in place before any channel is
        // joined.
        enableSpeakersReport(400, 3);
    }

    /**
     * Lazily creates the sample bucket for a uid on first use. It returns null once the map has
     * been dropped by leaveChannel or clearStatsObjects, so every add method becomes a no-op until
     * the next joinChannel.
     */
    private TempMediaStats getTempMediaStats(int uid) {
        if (mMediaStatsMap == null) {
            return null;
        } else {
            TempMediaStats stats = mMediaStatsMap.get(uid);
            if (stats == null) {
                stats = new TempMediaStats();
                mMediaStatsMap.put(uid, stats);
            }
            return stats;
        }
    }

    private ArrayList<LocalMediaStats> getLocalMediaStats() {
        if (mVoipStats == null) {
            return null;
        } else {
            // The list is a public field that a handler could set to null, so it is recreated
            // instead of being assumed.
            if (mVoipStats.localMediaStats == null) {
                mVoipStats.localMediaStats = new ArrayList<LocalMediaStats>();
            }
            return mVoipStats.localMediaStats;
        }
    }

    private ArrayList<RemoteMediaStats> getRemoteMediaStats(int uid) {
        if (mVoipStats == null) {
            return null;
        } else {
            // Each remote uid gets its own list, which grows by one entry per timer run for as
            // long as that uid has a bucket.
            ArrayList<RemoteMediaStats> arr = mVoipStats.remoteMediaStats.get(uid);
            if (arr == null) {
                arr = new ArrayList<RemoteMediaStats>();
                mVoipStats.remoteMediaStats.put(uid, arr);
            }
            return arr;
        }
    }

    /**
     * clear stats objects
     *
     */
    public void clearStatsObjects() {
        // Drops both objects, so getVoipStatsXM returns null and later samples are discarded until
        // joinChannel runs again.
        mVoipStats = null;
        mMediaStatsMap = null;
    }

    // event handler/rpc and stats related codes
    private void createStatsObjects() {
        // Replaces any previous session's objects, so stats never carry over from one call to the
        // next.
        mVoipStats = new IAudioEventHandlerXM.SessionStats();
        mMediaStatsMap = new HashMap<Integer, TempMediaStats>();
    }

    private int getAudioRouting() {
        return getAudioRouting(getAudioManager());
    }

    /**
     * Checks go in a fixed order, so Bluetooth SCO wins over a wired headset and both win over the
     * speakerphone; when none of these is on, the result is 1.
     */
    private int getAudioRouting(AudioManager am) {
        if (am == null) {
            am = getAudioManager();
        }
        return am.isBluetoothScoOn() ? 5
                                     : am.isWiredHeadsetOn() ? 0
                                     : am.isSpeakerphoneOn() ? 3
                                     : 1;
    }

    private void updateAudioDeviceState() {
        final AudioManager am = getAudioManager();
        final int vol = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        final int max = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // Volume becomes a percentage of the stream maximum, for example 5 of 7 gives 500 / 7 =
        // 71. If the maximum is 0, the raw level is stored rather than dividing by zero.
        if (max > 0) {
            mVoipStats.audioVolume = 100 * vol / max;
        } else {
            mVoipStats.audioVolume = vol;
        }
        mVoipStats.audioRouting = getAudioRouting(am);
    }

    private int getAppMemoryUsage() {
        int size = 0;
        final ActivityManager am = getActivityManager();
        // Only this process's pid is queried, so index 0 is that process; the two Debug.MemoryInfo
        // totals are in kilobytes and are added together.
        final Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
        if (memInfo != null) {
            size = memInfo[0].getTotalPss() + memInfo[0].getTotalPrivateDirty();
        }
        return size;
    }

    /**
     * Runs under the same lock as onTimer, so the device fields are never refreshed halfway
     * through a timer run.
     */
    private synchronized void udpateSessionStats() {
        if (mVoipStats != null) {
            updateAudioDeviceState();
            mVoipStats.memAppUsage = getAppMemoryUsage();
        }
    }

    private synchronized void udpateCallParameters(MediaNativeReq.MediaCallParameters param) {
        if (mVoipStats != null) {
            mVoipStats.codec = param.codec;
        }
    }

    /**
     * Starts the video when doing video call
     * Pair this with {@link #stopVideo() stopVideo}
     * @return
     * 0 if successful
     * negative value if failed.
     */
    public int startVideo() throws AgoraCameraAccessException {
        startCamera();
        // The camera is started before sending is enabled; the return value comes from the send
        // call alone.
        return enableLocalVideoSend(true);
    }

    /**
     * Stop the video when doing video call
     * Pair this with {@link #startVideo() startVideo}
     * @return
     * 0 if successful
     * negative value if failed.
     */
    public int stopVideo() throws AgoraCameraAccessException {
        stopCamera();
        enableLocalVideoSend(false);
        // The result of disabling local send is ignored; only the result of stopping remote video
        // is returned.
        return stopAllRemoteVideo();
    }

    /**
     * start camera
     */
    public int startCamera() throws AgoraCameraAccessException {
        enableLocalVideoCapture(true);
        // The capture result is ignored; only the render result is returned. stopCamera works the
        // same way.
        return enableLocalVideoRender(true);
    }

    /**
     * stop camera
     */
    public int stopCamera() throws AgoraCameraAccessException {
        enableLocalVideoCapture(false);
        return enableLocalVideoRender(false);
    }

    /**
     * Gets the VoIP statistics
     * @return the stats object. The returned object instance is equal to the
     *         one that will be passed in {@link IAudioEventHandlerXM#onLeaveChannel}
     */
    public IAudioEventHandlerXM.SessionStats getVoipStatsXM() {
        // The same instance is later passed to onLeaveChannel and onUpdateSessionStats, and it
        // still holds the data after leaveChannel, which only drops the sample map.
        return mVoipStats;
    }

    @Override
    public final IAudioEventHandler.SessionStats getVoipStats() {
        // Overridden so that the base-class view and onBasicStat both see the XM object.
        return getVoipStatsXM();
    }

    @Override
    protected final void onEvent(int msgid, byte[] data, String report) {
        if (mHandler != null) {
            // Only the listed ids are handled here. The error ids, 1002, 13006, 13010 and the
            // default case are also forwarded to the base class, while 13001, 1101 and the video
            // ids are consumed here only.
            switch (msgid) {
            // extension events
            case 1001:
            case 1003:
            case 1004:
                mHandler.onErrorXM(msgid);
                super.onEvent(msgid, data, report);
                break;
            case 1002:
                MediaNativeReq.MediaCallParameters mcp = new MediaNativeReq.MediaCallParameters();
                mcp.unmarshall(data);
                udpateCallParameters(mcp);
                super.onEvent(msgid, data, report);
                break;
            case 13001:
                onJoinSuccess(data);
                break;
            case 13006:
                // The base class handles leave first, so the handler receives the session stats
                // after that processing.
                super.onEvent(msgid, data, report);
                mHandler.onLeaveChannel(mVoipStats);
                break;
            case 13010:
                super.onEvent(msgid, data, report);
                // Device volume, routing and memory are refreshed just before the handler sees the
                // stats, so each update carries current values.
                udpateSessionStats();
                mHandler.onUpdateSessionStats(mVoipStats);
                break;
            case 1101:
                onMediaQuality(data);
                break;
            case 14003:
                onLocalVideoStat(data);
                break;
            case 14004:
                onRemoteVideoStat(data);
                break;
            case 14005:
                onFirstLocalVideoFrame(data);
                break;
            case 14002:
                onFirstRemoteVideoFrame(data);
                break;
            default:
                super.onEvent(msgid, data, report);
                break;
            }
        } // handler != null
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int joinChannel(String vendorKey, String channelName, String optionalInfo, int optionalUid) {
        // Stats objects must exist before the join starts, because events from the join and the
        // timer write into them.
        createStatsObjects();
        return super.joinChannel(vendorKey, channelName, optionalInfo, optionalUid);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int leaveChannel() {
        // The timer is cancelled after the base leave call, and purge removes its queued task.
        // Setting it to null lets the next join success create a new timer.
        int r = super.leaveChannel();

        if (mStatsTimer != null) {
            mStatsTimer.cancel();
            mStatsTimer.purge();
            mStatsTimer = null;
        }
        synchronized (this) {
            // Done under the lock so that a timer run or an add method already in progress
            // finishes before the map disappears.
            mMediaStatsMap = null;
        }
        return r;
    }

    private void onJoinSuccess(byte[] data) {
        MediaNativeReq.PMediaResJoinMedia pmjm = new MediaNativeReq.PMediaResJoinMedia();
        pmjm.unmarshall(data);

        // A first join and a rejoin use the same message; the firstSuccess flag chooses which
        // handler callback runs.
        if (pmjm.firstSuccess) {
            mHandler.onJoinSuccess(pmjm.channel, pmjm.uid, pmjm.elapsed);
        } else {
            mHandler.onRejoinSuccess(pmjm.channel, pmjm.uid, pmjm.elapsed);
        }

        // A rejoin reaches this point again, but the 5-second task is only scheduled when the
        // timer is created, so repeated rejoins do not stack up extra collection runs.
        if (mStatsTimer == null) {
            // The Timer runs onTimer on its own background thread, which is why onTimer and the
            // sample writers are synchronized.
            mStatsTimer = new Timer();

            // collect media stats every 5 seconds
            mStatsTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    onTimer();
                }
            }, 5000, 5000);
        }
    }

    private void onBasicStat() {
        // getVoipStats returns mVoipStats itself, so the samples appended here are that object's
        // own inherited totalBytes and cpuAppUsage values, taken once per timer run.
        IAudioEventHandler.SessionStats stat = getVoipStats();
        if (stat != null && mVoipStats != null) {
            mVoipStats.bytes.add(stat.totalBytes);
            mVoipStats.cpuUsage.add(stat.cpuAppUsage);
        }
    }

    private synchronized void onTimer() {
        onBasicStat();
        if (mMediaStatsMap != null) {
            // Every uid bucket yields one entry per run, even when it received no samples; in that
            // case the averaged fields keep their zero defaults.
            for (Map.Entry<Integer, TempMediaStats> e : mMediaStatsMap.entrySet()) {
                int uid = e.getKey();
                if (uid == 0) {
                    LocalMediaStats lms = onLocalMediaStats(e.getValue());
                    if (lms != null) {
                        ArrayList<LocalMediaStats> arr = getLocalMediaStats();
                        if (arr != null) {
                            arr.add(lms);
                        }
                    }
                } else {
                    RemoteMediaStats rms = onRemoteMediaStats(e.getValue());
                    if (rms != null) {
                        ArrayList<RemoteMediaStats> arr = getRemoteMediaStats(uid);
                        if (arr != null) {
                            arr.add(rms);
                        }
                    }
                }
            }
        }
    }

    private short calcFrameRate(int frameCount, int count) {
        // The sum is halved and then divided by the sample count. For example, two samples
        // totalling 120 frames give 120 / 2 / 2 = 30; the result is narrowed to short.
        return (short)(frameCount / 2 / count);
    }

    private short calcKBitRate(int totalBytes, int count) {
        // byte to bit, and to kilo
        return (short)(totalBytes * 8 / 2 / 1000 / count);
    }

    private LocalMediaStats onLocalMediaStats(TempMediaStats tms) {
        LocalMediaStats lrs = new LocalMediaStats();

        // process local resolution
        if (tms.videoResolution != null) {
            // Resolution is not cleared after use, so the last reported size is repeated on every
            // run until a new first frame replaces it.
            lrs.video.width = tms.videoResolution.width;
            lrs.video.height = tms.videoResolution.height;
        }

        // process local stats
        if (!tms.videoFrameRateList.isEmpty()) {
            int frameCount = 0;
            int totalBytes = 0;
            int count = 0;
            for (VideoFrameRate vfr : tms.videoFrameRateList) {
                // One is added to each sample's count; reported samples of 29 and 29 frames sum to
                // 60, which calcFrameRate turns into 60 / 2 / 2 = 15.
                frameCount += (vfr.frames + 1);
                totalBytes += vfr.bytes;
                count++;
            }

            lrs.video.frameRate = calcFrameRate(frameCount, count);
            lrs.video.KBitRate = calcKBitRate(totalBytes, count);

            // Clearing the samples makes each timer run average only what arrived since the
            // previous run.
            tms.videoFrameRateList.clear();
        }

        return lrs;
    }

    private RemoteMediaStats onRemoteMediaStats(TempMediaStats tms) {
        RemoteMediaStats rms = new RemoteMediaStats();

        // process audio quality
        if (!tms.audioQualityList.isEmpty()) {
            int delay = 0;
            int lost = 0;
            int count = 0;
            for (MediaQuality mq : tms.audioQualityList) {
                delay += mq.delay;
                lost += mq.lost;
                count++;
            }

            // A plain integer mean; delays of 100 and 51 give 151 / 2 = 75.
            rms.audio.delay = (short)(delay / count);
            rms.audio.lost = (short)(lost / count);
            tms.audioQualityList.clear();
        }

        // process video quality
        if (!tms.videoQualityList.isEmpty()) {
            int delay = 0;
            int lost = 0;
            int count = 0;
            for (MediaQuality mq : tms.videoQualityList) {
                delay += mq.delay;
                lost += mq.lost;
                count++;
            }

            rms.video.delay = (short)(delay / count);
            rms.video.lost = (short)(lost / count);
            tms.videoQualityList.clear();
        }

        // process remote resolution
        if (tms.videoResolution != null) {
            rms.video.width = tms.videoResolution.width;
            rms.video.height = tms.videoResolution.height;
        }

        // process remote stats
        if (!tms.videoFrameRateList.isEmpty()) {
            int frameCount = 0;
            int totalBytes = 0;
            int count = 0;
            for (VideoFrameRate vfr : tms.videoFrameRateList) {
                frameCount += (vfr.frames + 1);
                totalBytes += vfr.bytes;
                count++;
            }

            rms.video.frameRate = calcFrameRate(frameCount, count);
            rms.video.KBitRate = calcKBitRate(totalBytes, count);

            tms.videoFrameRateList.clear();
        }

        return rms;
    }

    /**
     * Called only from first-frame events, so the stored size is the size of the first frame for
     * that uid.
     */
    private synchronized void setVideoResolution(int uid, int width, int height) {
        TempMediaStats tms = getTempMediaStats(uid);
        if (tms != null) {
            tms.videoResolution = new VideoResolution(width, height);
        }
    }

    private synchronized void addVideoFrameRate(int uid, int frameCount, int totalBytes) {
        TempMediaStats tms = getTempMediaStats(uid);
        if (tms != null) {
            tms.videoFrameRateList.add(new VideoFrameRate(frameCount, totalBytes));
        }
    }

    /**
     * The isAudio flag alone decides which list receives the sample; both lists are averaged and
     * cleared separately in onRemoteMediaStats.
     */
    private synchronized void addMediaQuality(boolean isAudio, int uid, short delay, short lost) {
        TempMediaStats tms = getTempMediaStats(uid);
        if (tms != null) {
            if (isAudio) {
                tms.audioQualityList.add(new MediaQuality(delay, lost));
            } else {
                tms.videoQualityList.add(new MediaQuality(delay, lost));
            }
        }
    }

    private void onFirstLocalVideoFrame(byte[] data) {
        MediaNativeReq.PFirstLocalVideoFrame v = new MediaNativeReq.PFirstLocalVideoFrame();
        v.unmarshall(data);

        // Local video always goes into the uid 0 bucket, which onTimer reports as local stats.
        setVideoResolution(0, v.width, v.height);
        mHandler.onFirstLocalVideoFrame(v.width, v.height, v.elapsed);
    }

    private void onFirstRemoteVideoFrame(byte[] data) {
        MediaNativeReq.PFirstRemoteVideoFrame v = new MediaNativeReq.PFirstRemoteVideoFrame();
        v.unmarshall(data);

        setVideoResolution(v.uid, v.width, v.height);
        mHandler.onFirstRemoteVideoFrame(v.view, v.uid, v.width, v.height, v.elapsed);
    }

    private void onRemoteVideoStat(byte[] data) {
        MediaNativeReq.PRemoteVideoStat v = new MediaNativeReq.PRemoteVideoStat();
        v.unmarshall(data);

        // Remote reports with uid 0 are skipped, so they can never mix into the local bucket.
        if (v.uid != 0) {
            addVideoFrameRate(v.uid, v.frameCount, v.receivedBytes);
            mHandler.onRemoteVideoStat(v.uid, v.frameCount, v.delay, v.receivedBytes, v.width, v.height);
        }
    }

    private void onLocalVideoStat(byte[] data) {
        MediaNativeReq.PLocalVideoStat v = new MediaNativeReq.PLocalVideoStat();
        v.unmarshall(data);

        addVideoFrameRate(0, v.sentFrames, v.sentBytes);
        mHandler.onLocalVideoStat(v.sentBytes, v.sentFrames, v.sentQP, v.sentRtt, v.sentLoss);
    }

    private void onMediaQuality(byte[] data) {
        MediaNativeReq.PMediaResTransportQuality tq = new MediaNativeReq.PMediaResTransportQuality();
        tq.unmarshall(data);

        // Jitter is folded into delay before anything else happens. For example, delay 80 and
        // jitter 20 give 100, which is both stored and passed to the callback as delay, while
        // jitter is still reported as 20.
        tq.delay += tq.jitter;

        addMediaQuality(tq.isAudio, tq.peer_uid, tq.delay, tq.lost);

        if (tq.isAudio) {
            mHandler.onAudioTransportQuality(tq.peer_uid, tq.delay, tq.jitter, tq.lost);
        } else {
            mHandler.onVideoTransportQuality(tq.peer_uid, tq.delay, tq.jitter, tq.lost);
        }
    }

    private int convertNetworkType(String networkType) {
        // Matching ignores case, so "wifi" maps the same as "WIFI"; any other string gives -1, and
        // a null string throws NullPointerException.
        return networkType.equalsIgnoreCase("2G") ? 3 :
            networkType.equalsIgnoreCase("3G") ? 4 :
            networkType.equalsIgnoreCase("4G") ? 5 :
            networkType.equalsIgnoreCase("WIFI") ? 2 : -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void releaseResource() {
        // The stats are dropped before the base resources are released, under the same lock the
        // sample writers use.
        clearStatsObjects();

        super.releaseResource();
    }

    private static String formatString(String format, Object... args) {
        // A fixed locale keeps %d output in ASCII digits whatever the device locale is, so the
        // JSON stays parseable.
        return String.format(Locale.US, format, args);
    }

    /**
     * Sets network type for local device.
     * @param networkType
     *     networkType. Support values are: "2G", "3G", "4G", "WIFI"
     *
     * @return 0 if successful or < 0 when an error occurs.
     */
    public int setLocalNetwork(String networkType) {
        int nt = convertNetworkType(networkType);
        // The mapped code, including -1 for unknown types, is sent unchanged as localNetwork.
        return setParameters(formatString("{\"mediaSdk\":{\"videoStream\":{\"localNetwork\":%d}}}", nt));
    }

    /**
     * Sets network type for remote device.
     * @param networkType
     *     networkType
     *
     * @return 0 if successful or < 0 when an error occurs.
     */
    public int setRemoteNetwork(String networkType) {
        int nt = convertNetworkType(networkType);
        return setParameters(formatString("{\"mediaSdk\":{\"videoStream\":{\"remoteNetwork\":%d}}}", nt));
    }

    /**
     * Update local device power status.
     * @param power
     *     device power
     * @param isCharge
     *     is device in charge state
     *
     * @return 0 if successful or < 0 when an error occurs.
     */
    public int setPowerStatus(int power, boolean isCharge) {
        // %b writes a bare true or false, which is a valid JSON boolean.
        return setParameters(formatString("{\"mediaSdk\":{\"videoStream\":{\"power\":%d, \"charging\":%b}}}", power, isCharge));
    }

    /**
     * set maximum video send bitrate
     * @param bitrate
     *     maximum send bitrate
     *
     * @return 0 if successful or < 0 when an error occurs.
     */
    public int setVideoBitrateLimitation(int bitrate) {
        // This writes the same key that the constructor sets, so the newer value replaces the
        // constructor's default.
        return setProfile(formatString("{\"audioEngine\":{\"maxBitRateSupported\":%d}}", bitrate), true);
    }

    /**
     * Per-user media stats collected between two timer runs.
     **/
    private class TempMediaStats {
        public VideoResolution videoResolution;
        public List<MediaQuality> audioQualityList = new ArrayList<MediaQuality>();
        public List<MediaQuality> videoQualityList = new ArrayList<MediaQuality>();
        public List<VideoFrameRate> videoFrameRateList = new ArrayList<VideoFrameRate>();
    };

    private class VideoResolution {
        public short width;
        public short height;

        public VideoResolution(int width, int height) {
            // Narrowing to short wraps any value above 32767.
            this.width = (short)width;
            this.height = (short)height;
        }
    };

    private class MediaQuality {
        public short delay;
        public short lost;

        public MediaQuality(short delay, short lost) {
            this.delay = delay;
            this.lost = lost;
        }
    }

    private class VideoFrameRate {
        /**
         * The raw frame count as reported; one is added to it only when local and remote stats are
         * averaged.
         */
        public int frames;
        public int bytes;

        public VideoFrameRate(int frames, int bytes) {
            this.frames = frames;
            this.bytes = bytes;
        }
    }

    private IAudioEventHandlerXM mHandler = null;
    /**
     * It is created lazily on the first join success and only nulled by leaveChannel.
     */
    private Timer mStatsTimer = null;
    private IAudioEventHandlerXM.SessionStats mVoipStats = null;
    /**
     * Keyed by uid with 0 reserved for local. It is null outside a joined session, and the add
     * methods rely on that null to discard samples.
     */
    private AbstractMap<Integer, TempMediaStats> mMediaStatsMap = null;
}
