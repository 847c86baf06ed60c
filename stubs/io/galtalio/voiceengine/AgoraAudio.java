// Stand-in for the native voice/video call engine (its SDK and native library are not available
// here). It keeps the call state that the app sets and reads back, and reports joining and leaving
// a channel through onEvent the way the engine does; no audio or video is carried.
package io.galtalio.voiceengine;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.galtalio.media.video.AgoraCameraAccessException;

public class AgoraAudio {
    private final Context mContext;
    private final IAudioEventHandler mEventHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final IAudioEventHandler.SessionStats mStats = new IAudioEventHandler.SessionStats();
    private String mChannel;
    private int mUid;
    private long mJoinTime;
    private boolean mJoinedBefore;
    private boolean mPreferHeadset;
    private boolean mAudioMuted;
    private boolean mVideoMuted;
    private boolean mPeersAudioMuted;
    private boolean mPeersVideoMuted;
    private boolean mLocalVideoSend;
    private boolean mLocalVideoCapture;
    private boolean mLocalVideoRender;
    private int mVideoMaxBitrate;
    private VideoCanvas mLocalCanvas;
    private VideoCanvas mRemoteCanvas;

    public AgoraAudio(Context context, IAudioEventHandler handler, boolean videoEnabled) {
        mContext = context;
        mEventHandler = handler;
    }

    public static String getSdkVersion() {
        return "stub";
    }

    public static SurfaceView CreateRendererView(Context context, boolean onTop) {
        SurfaceView view = new SurfaceView(context);
        view.setZOrderMediaOverlay(onTop);
        return view;
    }

    protected AudioManager getAudioManager() {
        return (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    protected ActivityManager getActivityManager() {
        return (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Events the engine reports on its own: join (13001) and leave (13006). */
    protected void onEvent(int msgid, byte[] data, String report) {
        if (mEventHandler == null) {
            return;
        }
        if (msgid == 13001) {
            MediaNativeReq.PMediaResJoinMedia join = new MediaNativeReq.PMediaResJoinMedia();
            join.unmarshall(data);
            if (join.firstSuccess) {
                mEventHandler.onJoinSuccess(join.channel, join.uid, join.elapsed);
            } else {
                mEventHandler.onRejoinSuccess(join.channel, join.uid, join.elapsed);
            }
        }
    }

    public int joinChannel(String vendorKey, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.length() == 0) {
            return -2;
        }
        mChannel = channelName;
        mUid = optionalUid;
        mJoinTime = SystemClock.elapsedRealtime();
        final MediaNativeReq.PMediaResJoinMedia join = new MediaNativeReq.PMediaResJoinMedia();
        join.channel = channelName;
        join.uid = optionalUid;
        join.elapsed = 0;
        join.firstSuccess = !mJoinedBefore;
        mJoinedBefore = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onEvent(13001, join.marshall(), null);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (mChannel == null) {
            return -1;
        }
        mStats.totalDuration = (int) ((SystemClock.elapsedRealtime() - mJoinTime) / 1000);
        mChannel = null;
        mJoinedBefore = false;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onEvent(13006, null, null);
            }
        });
        return 0;
    }

    public synchronized void releaseResource() {
        mChannel = null;
        mLocalCanvas = null;
        mRemoteCanvas = null;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    public IAudioEventHandler.SessionStats getVoipStats() {
        if (mChannel != null) {
            mStats.totalDuration = (int) ((SystemClock.elapsedRealtime() - mJoinTime) / 1000);
        }
        return mStats;
    }

    public int setProfile(String profile, boolean merge) {
        return profile == null ? -2 : 0;
    }

    public int setParameters(String parameters) {
        return parameters == null ? -2 : 0;
    }

    public void setPreferHeadset(boolean prefer) {
        mPreferHeadset = prefer;
    }

    public int enableSpeakersReport(int interval, int smooth) {
        return 0;
    }

    public int muteAudio(boolean muted) {
        mAudioMuted = muted;
        return 0;
    }

    public int muteVideo(boolean muted) {
        mVideoMuted = muted;
        return 0;
    }

    public int mutePeersAudio(boolean muted) {
        mPeersAudioMuted = muted;
        return 0;
    }

    public int mutePeersVideo(boolean muted) {
        mPeersVideoMuted = muted;
        return 0;
    }

    public int enableLocalVideoSend(boolean enabled) {
        mLocalVideoSend = enabled;
        return 0;
    }

    public int enableLocalVideoCapture(boolean enabled) throws AgoraCameraAccessException {
        mLocalVideoCapture = enabled;
        return 0;
    }

    public int enableLocalVideoRender(boolean enabled) throws AgoraCameraAccessException {
        mLocalVideoRender = enabled;
        return 0;
    }

    public int stopAllRemoteVideo() {
        mRemoteCanvas = null;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) throws AgoraCameraAccessException {
        mLocalCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) throws AgoraCameraAccessException {
        mRemoteCanvas = canvas;
        return 0;
    }

    public int switchCamera() throws AgoraCameraAccessException {
        if (!mLocalVideoCapture) {
            throw new AgoraCameraAccessException("camera is not started");
        }
        return 0;
    }

    public int switchView(int firstUid, int secondUid) {
        return 0;
    }

    public int setVideoMaxBitrate(int bitrate) throws AgoraCameraAccessException {
        mVideoMaxBitrate = bitrate;
        return 0;
    }
}
