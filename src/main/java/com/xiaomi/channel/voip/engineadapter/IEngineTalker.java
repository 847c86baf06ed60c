/*
 * Declares the operations the call layer uses on a voice or video engine: network info, joining
 * and leaving the room, audio and video mute, the camera, remote rendering, stream statistics and
 * audio focus. BaseEngineTalker implements updateLocalNetworkInfo, updateRemoteNetworkInfo,
 * checkStatus, abandonAudioFocus and hasStartCamera, and leaves the rest to subclasses. The two
 * network update methods work out their values and forward them to setLocalNetWork and
 * setRemoteNetWork.
 */
package com.xiaomi.channel.voip.engineadapter;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.xiaomi.conferencemanager.ConferenceManager;
import com.xiaomi.rendermanager.videoRender.VideoStreamsView;

/**
 * 视频引擎(Vidyo和声网)公共接口
 */

public interface IEngineTalker {
    //设置网络信息
    void setLocalNetWork(String netWorkType, String bssid);

    /**
     * The base class forwards the remote name and id here unchanged.
     */
    void setRemoteNetWork(String netWorkType, String bssid);

    //加入会议室
    void joinRoom(boolean b);

    //销毁会议实例
    void destroy();

    //主动离开
    void leaveRoom();

    //设置混合模式
    void setMixMode(int type, int width, int height);

    void switchToConference();

    //返回自己是否已加入房间
    boolean hasMeJoined();

    //开启视频
    void startVideo();

    //关闭视频
    void stopVideo();

    //返回是否已开始
    boolean hasStarted();

    /**
     * Read by the base checkStatus for its log line, together with hasMeJoined and
     * getNetworkQuality.
     */
    boolean getHasStarted();

    /**
     * The base implementation looks up an id only for type 1 and skips the call when the type has
     * no name.
     */
    void updateLocalNetworkInfo(Context context, int networkType);

    void updateRemoteNetworkInfo(Context context, String remoteNetworkName, String remoteBssId);

    /**
     * Called about once a second while speaking, with the elapsed call time, to log the engine's
     * state.
     */
    void checkStatus(String callTime);

    //播放铃声
    void playRingTone();

    //播放等待音
    void playWaitingTone();

    void onSpeaking();

    //返回He/She正在和我说
    boolean getHasSpeaking();

    //开麦
    void unMuteAudio();

    //mute
    void muteAudio();

    //是否静音
    boolean isMuteAudio();

    //打开扬声器
    void unMuteSpeaker();

    //关闭扬声器
    void muteSpeaker();

    //切换摄像头
    void switchCamera();

    void setRenderMode(String deviceUid, VideoStreamsView.RenderModel renderMode);



    //检查视频开启状态
    boolean checkStartVideoStatus();

    /*
    desc:获取进入视频流信息总体状态,通过getInVideoStat().toString() 输出信息的方式
     */
    Object getInVideoStat();

    /*
    desc:获取出去视频流信息总体状态,通过getOutVideoStat().toString() 输出信息的方式
     */
    Object getOutVideoStat();

    void setBeautyLevel(int level);

    void setPowerStatus(int powerStatus, boolean charging);

    //显示uid对应的视频
    void showVideoOfUid(RelativeLayout remoteView, String friendUid, int width, int height, boolean downloadMode, boolean isFocus, String avatar);

    //切换focused 到newUid
    void switchRenderWithUid(String oldUid, String newUid);

    //解绑所有render
    void unBindAllRender();

    //得到比特率
    String getBitRate();

    String getPendingRemoteUid();

    boolean getHasLoad();

    void removeViewOfUid(RelativeLayout mFullView, String renderUid);

    void setAngle(int angle, int value);

    void setMirrorCamera(boolean bl);

    void onOrientation(boolean isLandScape);

    void pushVideoFrame(int width, int height, byte[] data, int length, int stride, int rotation, long time, long uid);

    /**
     * The base class keeps this in mNetworkQuality, which starts at 1.
     */
    int getNetworkQuality();

    boolean isLocalCreated();

    boolean isMuteVideo();

    void unMuteVideo();

    void muteVideo();

    boolean isMuteSpeaker();

    void enableRotation(boolean use);

    void enableCameraRotation(boolean use);

    void switchToScreenRecord(Intent resultData);

    /**
     * Releases the focus that requestAudioFocus in the base class asked for, using the same
     * listener.
     */
    void abandonAudioFocus();

    long addVideoStream(int streamType, int showType, ConferenceManager.VideoContentTypeT videoType);

    void removeVideoStream(long videoId);

    //开启摄像头
    void startCamera();

    //关闭 摄像头
    void stopCamera();

    void setSpeaker(boolean b);

    void startAudioDevice();

    void enableVideoPreprocess(boolean b);

    /**
     * In the base class this returns mHasStartCamera, which starts false.
     */
    boolean hasStartCamera();
}
