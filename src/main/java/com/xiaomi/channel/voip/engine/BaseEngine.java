/*
 * Abstract IEngine base that holds the audio focus, whistle-suppression and network-info logic
 * shared by engines, and leaves the media work to subclasses. The AudioManager is fetched on first
 * need by whichever method runs first, and is shared with the focus listener.
 * updateRemoteNetworkInfo turns whistle monitoring on when the local and remote network IDs match.
 * handleWhistle then mutes the speaker and audio, or later restores them, and announces each
 * change with an EventBus event.
 */
package com.xiaomi.channel.voip.engine;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.utils.NetworkStatusManager;
import com.xiaomi.channel.voip.controller.CallStateManager;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseEngine implements IEngine {

    private static final String TAG = "BaseEngine";

    /**
     * Fetched on first use from the application context by any of the methods below, including the
     * focus listener.
     */
    private AudioManager mAudioManager;
    //引擎是否完成load
    protected boolean mHasLoad = true;
    //是否已加入房间
    protected boolean mHasJoined = false;
    //引擎是否成功开始
    protected boolean mHasStarted = false;
    protected boolean mIsLocalCreated = false;
    protected boolean mVideoFirstStart = false;
    protected boolean mIsMuteAudio = true;
    protected boolean mIsMuteVideo = true;
    protected boolean mIsMuteSpeaker = false;
    protected boolean mIsError = false;
    protected Boolean mHasSpeaking = false;
    protected Boolean mHasPlayWaitingTone = false;
    protected boolean mCanPlayTone = false;
    protected int mNetworkQuality = 1;
    /**
     * Set through enableMonitorWhistle; handleWhistle returns at once while this is false.
     */
    protected boolean mIsMonitorWhistle = false;
    /**
     * Set once handleWhistle has muted the speaker and audio; it blocks a second mute and allows
     * the later restore.
     */
    protected boolean mHasTackledWhistle = false;
    protected boolean mHasStartCamera = false;

    @Override
    public boolean requestAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
        }
        // Asks for full focus on the voice-call stream, registering afChangeListener, which is the
        // listener abandonAudioFocus later releases.
        int result = mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        boolean grand = true;
        switch (result) {
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                grand = false;
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                grand = true;
                break;
            // A delayed grant or any unknown result throws IllegalAccessError instead of
            // returning, so callers only ever get true for granted or false for failed.
            case AudioManager.AUDIOFOCUS_REQUEST_DELAYED:
            default:
                throw new IllegalAccessError("Trespass");
        }
        return grand;
    }

    @Override
    public void abandonAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
        }
        mAudioManager.abandonAudioFocus(afChangeListener);
    }

    @Override
    public void handleWhistle(boolean need) {
        // Does nothing unless CallStateManager reports a speaking one-to-one or group call and
        // monitoring is enabled.
        if (!(CallStateManager.getsInstance().isSpeaking() || CallStateManager.getsInstance().isGroupSpeaking()) ||
                !mIsMonitorWhistle) {
            return;
        }
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
        }
        // Both the mute and the restore happen only while the speakerphone is on.
        if (mAudioManager.isSpeakerphoneOn()) {
            if (need) {
                // Whole seconds since the call began speaking: 12000 ms elapsed gives 12, which is
                // within 15 and so mutes; at 16 seconds nothing is done.
                long time = (System.currentTimeMillis() - CallStateManager.getsInstance().getSpeakTime()) / 1000;
                if (!mHasTackledWhistle && time <= 15) {
                    muteSpeaker();
                    muteAudio();
                    mHasTackledWhistle = true;
                    // Event code 20 is posted after the mute, and code 21 below after the speaker
                    // is restored.
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(20, null));
                }
            } else {
                // The restore only undoes mutes that are still in place, and only after a whistle
                // was handled.
                if (mHasTackledWhistle) {
                    if (isMuteSpeaker()) {
                        unMuteSpeaker();
                        EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(21, null));
                    }
                    if (isMuteAudio()) {
                        unMuteAudio();
                    }
                }
            }
        }
    }

    @Override
    public void enableMonitorWhistle(boolean isMonitor) {
        mIsMonitorWhistle = isMonitor;
    }

    @Override
    public void updateLocalNetworkInfo(Context context, int netType) {
        String netWork = NetworkStatusManager.getNetworkName(netType);
        // An empty network name skips the update entirely.
        if (!TextUtils.isEmpty(netWork)) {
            String netWorkId = "";
            // An ID is looked up only for ConnectivityManager.TYPE_WIFI; every other type sends an
            // empty ID.
            if (netType == ConnectivityManager.TYPE_WIFI) {
                if (context != null) {
                    netWorkId = NetworkStatusManager.getNetworkID(context);
                }
            }
            // A null ID from getNetworkID is turned into an empty string before setLocalNetWork.
            if (TextUtils.isEmpty(netWorkId)) {
                netWorkId = "";
            }
            setLocalNetWork(netWork, netWorkId);
        }
    }

    @Override
    public void updateRemoteNetworkInfo(Context context, String netWork, String netWorkID) {
        MyLog.v("BaseEngine set remote netWork updateRemoteNetworkInfo" + netWork);
        // Remote network details are stored only outside group talk.
        if (!CallStateManager.getsInstance().isGroupTalk()) {
            setRemoteNetWork(netWork, netWorkID);
        }
        String localNetWorkId = "";
        if (context == null) {
            localNetWorkId = "";
        } else {
            localNetWorkId = NetworkStatusManager.getNetworkID(context);
        }
        MyLog.w(TAG, "updateRemoteNetworkInfo local=" + localNetWorkId + ", remote=" + netWorkID);
        // The two IDs must both be non-empty and equal, for example both "abc", to enable
        // monitoring.
        if (!TextUtils.isEmpty(localNetWorkId) && !TextUtils.isEmpty(netWorkID) && localNetWorkId.equals(netWorkID)) {
            enableMonitorWhistle(true);
        } else {
            // In group talk a mismatch leaves monitoring as it was.
            if (!CallStateManager.getsInstance().isGroupTalk()) {
                enableMonitorWhistle(false);
            }
        }
    }

    //Auido监听，音频焦点监听。
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
            }
            // A permanent loss gives the focus back, and regaining focus restores communication
            // mode; transient losses are ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mAudioManager.abandonAudioFocus(this);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
    };
}
