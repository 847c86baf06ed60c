// Stand-in for the vendor video player's event callback.
package com.xiaomi.player.callback;

import com.xiaomi.player.datastruct.VideoSize;
import com.xiaomi.player.enums.AVErrorState;

public interface PlayerCallback {
    void onAudioRenderingStart();

    void onVideoRenderingStart();

    void onStartBuffering();

    void onStartPlaying();

    void onFirstPacketRecved();

    void onStartWithTimeInvalid(long requestTimeMs);

    void onPlayerStarted();

    void onPlayerStoped();

    void onPlayerPaused();

    void onPlayerResumed();

    void onSeekCompleted();

    void onStreamEOF();

    void onOpenStreamFailed(AVErrorState errorState);

    void onVideoSizeChanged(VideoSize size);
}
