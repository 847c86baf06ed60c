/*
 * Int codes for overlay states, also used as keys under which SdkContext maps overlay class names;
 * PlayerStatusController uses codes 1 to 4 and 7 as such keys.
 */
package com.xiaomi.mirec.videoplayer.state;

/**
 * 自定义播放器开始播放，播放加载中，播放失败的状态
 */
public class PlayerState {
    public final static int STATE_LOADING = 1;
    public final static int STATE_COMPLETE = 2;
    public final static int STATE_ERROR = 3;
    public final static int STATE_NET_TIP = 4;
    public final static int STATE_PROGRESS_DATA = 5;

    public final static int PLAYER_CONTROLLER_VIEW = 6;
    public final static int PLAYER_FIRST_LOADING = 7;
    public final static int PLAYER_NET_STRATEGY = 8;


    public static final class EventType {
        public static final int PLAY = 1;
        public static final int RESTART = 2;
    }
}
