package com.evteria.live.common.player;

/**
 * 一条语音的播放回调：状态在创建它的线程上交给 PlayStatusListener
 */
public class AudioPlayItem extends PlayStateObserver {

    public interface PlayStatusListener {
        void onPlayStatusChanged(AudioPlayState playState);
    }

    public AudioPlayItem(final PlayStatusListener listener) {
        super(new PlayerMessageHandler(new StateCallback() {
            @Override
            public void onStateChanged(AudioPlayState state) {
                if (listener != null) {
                    listener.onPlayStatusChanged(state);
                }
            }
        }));
    }
}
