/*
 * Declares the operations a call engine offers: joining and leaving a room, exchanging network
 * info, audio and video muting, camera control, per-uid video views, tones, speaker control and
 * bitrate queries. MiEngineAdapter implements it and forwards nearly every call to a GalileoEngine
 * or an AgoraEngine, which implement it as well.
 */
package com.xiaomi.channel.ui.voip.engine;

import android.widget.RelativeLayout;

import java.util.List;

public interface IEngine {
    /**
     * Through MiEngineAdapter, only the first call reaches the engine; every later call is
     * ignored.
     */
    public void joinRoom();

    public void leaveRoom();

    public void setLocalNetWork(String network);

    public void setRemoteNetWork(String network);

    public String getPendingRemoteUid();

    public List<String> getGroupPendingRemoteUid();

    public boolean hasStarted();

    public boolean hasMeJoined();

    /**
     * Through MiEngineAdapter, the flag is passed on and the engine is then dropped, so afterwards
     * every call on that adapter does nothing or returns a default.
     */
    public void destroy(boolean network);

    public void reset();

    public void muteAudio();

    public void muteVideo();

    public boolean isMuteAudio();

    public boolean isMuteVideo();

    public void unMuteAudio();

    public void unMuteVideo();

    public void startVideo();

    public void stopVideo();

    public void startCamera();

    public void stopCamera();

    public void switchCamera();

    public Object getInVideoStat();

    public Object getOutVideoStat();

    public boolean checkStartVideoStatus();

    public void showVideoOfUid(RelativeLayout layout, String uid, int w, int h, boolean preview,
            boolean usePreAdapter);

    public void removeViewOfUid(RelativeLayout layout, String uid);

    public void switchRenderWithUid(String remoteView, String localView);

    public void unBindAllRender();

    public boolean getHasLoad();

    public boolean getHasStarted();

    public void onSpeaking();

    public void setOrientation(int rotation);

    public void playWaitingTone();

    public void playRingTone();

    public void muteSpeaker();

    public void unMuteSpeaker();

    public boolean isLocalCreated();

    public boolean isError();

    public void setPowerStatus(int level, boolean isCharge);

    public void setVideoBitrateLimitation();

    public int getVideoBitrateLimit();

    public String getBitRate();

    public void enableRotation(boolean switchOn);

}
