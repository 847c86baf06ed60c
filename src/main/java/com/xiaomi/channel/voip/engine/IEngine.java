/*
 * Contract for call engines: video rendering and camera control, audio capture and mute toggles,
 * audio focus and whistle handling, room join, leave and lifecycle, network info exchange and
 * bitrate limits. BaseEngine supplies the audio focus, whistle and network-info update parts, and
 * leaves the rest to implementations.
 */
package com.xiaomi.channel.voip.engine;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.List;

public interface IEngine {

    //******************************movie*************************************
    /**
     * 该方法用来设置图像显示模式
     */
    public void showVideoOfUid(RelativeLayout container, String uid, int viewWidth, int viewHeight, boolean drawOne, boolean multiVideo);

    /**
     * 移除指定uid的图像
     */
    public void removeViewOfUid(RelativeLayout container, String uid);

    /**
     * 开启视频
     */
    public void startVideo();

    /**
     * 关闭视频
     */
    public void stopVideo();

    /**
     * 获取接收端视频统计
     */
    public Object getInVideoStat();

    /**
     * 获取发送端视频统计
     */
    public Object getOutVideoStat();

    /**
     * 切换
     */
    public void switchRenderWithUid(String uid, String oldUid);

    public void enableRotation(boolean enable);

    public void enableCameraRotation(boolean enable);

    public List<String> getGroupPendingRemoteUid();

    //******************************音频*************************************
    /**
     * 开启麦克风设备，用于捕获音频
     */
    public void startAudioDevice();

    public void muteAudio();

    public void unMuteAudio();

    public void muteVideo();

    public void unMuteVideo();

    public void muteSpeaker();

    public boolean isMuteSpeaker();

    public void unMuteSpeaker();

    public boolean isMuteVideo();

    public boolean isMuteAudio();

    public void enableMonitorTraffic(boolean isEnable);
    //******************************************************************
    //底层是否加入room
    public boolean hasMeJoined();

    /**
     * In BaseEngine this returns true when focus is granted and false when it is refused, and it
     * throws on a delayed grant.
     */
    public boolean requestAudioFocus();
    //放弃音频focus
    public void abandonAudioFocus();
    //接听过程中监听啸叫
    public void handleWhistle(boolean isListen);

    /**
     * handleWhistle acts only while this is enabled; BaseEngine's updateRemoteNetworkInfo turns it
     * on when the local and remote network IDs match.
     */
    public void enableMonitorWhistle(boolean isListen);

    public void onSpeaking();

    public void playRingTone();

    public void playWaitingTone();
    //底层是否开始
    public boolean hasStarted();

    public String getPendingRemoteUid();

    public int getNetworkQuality();

    public String getBitRate();

    public void leaveRoom();

    public void destroy(boolean isForce);

    public boolean isLocalCreated();

    public void reset();

    public boolean isError();

    //更新本地网络信息、更新对端网络信息
    public void updateLocalNetworkInfo(Context context, int netState);

    /**
     * In BaseEngine this also decides whistle monitoring, and it passes the remote details to
     * setRemoteNetWork only outside group talk.
     */
    public void updateRemoteNetworkInfo(Context context, String netWorkName, String netWorkId);

    /**
     * BaseEngine's updateLocalNetworkInfo calls this with an empty ID for anything but Wi-Fi or
     * when no ID is found.
     */
    public void setLocalNetWork(String networkName, String networkId);

    public void setRemoteNetWork(String networkName, String networkId);

    //切换摄像头
    public void switchCamera();
    //设置横竖屏显示
    public void setOrientation(int orientation);
    //加入房间过程
    public void joinRoom(boolean force);
    //启动照相头
    public void startCamera();
    //关闭摄像头
    public void stopCamera();

    public boolean checkStartVideoStatus();

    public void setPowerStatus(int pluggedstatus, boolean charging);

    public void setVideoBitrateLimitation();

    /**
     * AgoraVideoBitrateUtils computes a cap of this kind in bits per second, from 200000 up to
     * 1200000.
     */
    public int getVideoBitrateLimit();

    /**
     * BaseEngine's mHasLoad, the load flag, starts as true.
     */
    public boolean getHasLoad();

    public boolean getHasStarted();

    public void unBindAllRender();
}
