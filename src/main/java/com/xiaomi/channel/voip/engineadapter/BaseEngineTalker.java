/*
 * Shared audio-focus and network-info handling for engine talkers, with the engine-specific parts
 * of IEngineTalker left abstract for subclasses. requestAudioFocus asks the system for transient
 * voice-call focus and switches to communication mode when focus is granted. afChangeListener
 * gives focus back on a permanent loss and sets communication mode again when focus returns.
 * updateLocalNetworkInfo turns a network type into a name and an id and forwards them to
 * setLocalNetWork, which subclasses implement. The protected flags hold call state that subclasses
 * read and update.
 */
package com.xiaomi.channel.voip.engineadapter;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;

/**
 *
 * VOIP 底层实现封装类, 封装vidyo或声网里面,随相关类
 */
public abstract class BaseEngineTalker implements IEngineTalker {
    private static final String TAG = "BaseTalker";

    AudioManager mAudioManager;

    //基本变量

    //是否已经load
    protected boolean mHasLoad = true;
    protected boolean mHasJoined = false;

    //是否已经开始
    protected boolean mHasStarted = false;
    //是否初始化完毕
    protected boolean mIsLocalCreated = false;
    //videoStart 之前是否已经开启视频
    protected boolean mVideoFirstStart = false;
    //是否mute了音频
    protected boolean mIsMuteAudio = false;
    //是否mute了视频
    protected boolean mIsMuteVideo = true;
    //是否mute了喇叭
    protected boolean mIsMuteSpeaker = false;
    //标记关键性调用出错了
    protected boolean mIsError = false;
    //是否他人与自己正在通话
    protected Boolean mHasSpeaking = false;
    //是否在播背景音
    protected Boolean mHasPlayWaitingTone = false;
    //是否可以播背景音
    protected boolean mCanPlayTone = false;

    //音频网络状况
    protected int mNetworkQuality = 1;
    //是否正在监听尖啸
    protected boolean mIsMonitorWhistle = false;
    protected boolean mHasTackledWhistle = false;

    protected boolean mHasStartCamera = false;


    /**
     * Returns false when focus is refused and true when it is granted, after setting communication
     * mode; any other result code throws IllegalAccessError, so callers only ever see the two
     * standard outcomes.
     */
    protected boolean requestAudioFocus() {
        //设置声音模式为沟通模式，这样手机将对通话声音进行处理，具备回声消除，增益控制功能。
        //媒体模式的声音是没有经过消除音频处理的
        mAudioManager = (AudioManager) GlobalData.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        int ret = mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (ret == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            return false;
        } else if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            return true;
        } else {
            throw new IllegalAccessError("Trespass");
        }
    }

    /**
     * Fetches the AudioManager again here, so releasing focus does not depend on requestAudioFocus
     * having set the field first.
     */
    @Override
    public void abandonAudioFocus() {
        //放弃音频焦点
        mAudioManager = (AudioManager) GlobalData.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(afChangeListener);
    }

    /**
     * Nothing is sent when the type has no name. Only type 1 with a non-null context looks up an
     * id, and a missing id becomes an empty string, so setLocalNetWork never gets a null id from
     * here.
     */
    public void updateLocalNetworkInfo(Context ctx, int type) {
        String name = NetworkStatusManager.getNetworkName(type);
        if (!TextUtils.isEmpty(name)) {
            String bssId = "";
            if (type == 1 && ctx != null) {
                bssId = NetworkStatusManager.getNetworkID(ctx);
                if (TextUtils.isEmpty(bssId)) {
                    bssId = "";
                }
            }
            setLocalNetWork(name, bssId);
        }
    }

    /**
     * The context is not used; the remote values are passed through unchanged.
     */
    public void updateRemoteNetworkInfo(Context ctx, String remoteNetworkName, String remoteBssId) {
        setRemoteNetWork(remoteNetworkName, remoteBssId);
    }

    @Override
    public void checkStatus(String callTime) {
        MyLog.d(TAG, "checkStatus time=" + callTime + " started=" + getHasStarted()
                + " joined=" + hasMeJoined() + " quality=" + getNetworkQuality());
    }

    /**
     * The listener is registered only through requestAudioFocus, which assigns mAudioManager
     * first, so the field is set when these callbacks arrive.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // A permanent loss releases focus without restoring the audio mode; transient
                // losses fall through both branches and change nothing.
                mAudioManager.abandonAudioFocus(this);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN
                    || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                // Regaining focus sets communication mode again, in case it was changed
                // while focus was away.
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
    };

    @Override
    public boolean hasStartCamera() {
        return mHasStartCamera;
    }

}
