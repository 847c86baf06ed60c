/*
 * Rx action that resolves a voice message's local file and starts its download and playback. The
 * URL comes from the layout's message item. The file name is the URL's MD5 plus its extension,
 * placed in AUDIO_DIR, so the same URL always maps to the same file.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.DeviceInfoUtils;
import com.evteria.live.common.player.AudioPlayerCallback;
import com.evteria.live.common.player.AudioPlayerManager;

import java.io.File;

import rx.functions.Action1;

class SoundUrlAction implements Action1 {
    final SoundPlayLayout layout;
    final AudioPlayerManager playerManager;
    final String soundKey;
    final AudioPlayerCallback audioMessage;
    final boolean playFlag;
    final boolean autoPlay;

    SoundUrlAction(SoundPlayLayout layout, AudioPlayerManager playerManager, String soundKey, AudioPlayerCallback audioMessage, boolean playFlag, boolean autoPlay) {
        this.layout = layout;
        this.playerManager = playerManager;
        this.soundKey = soundKey;
        this.audioMessage = audioMessage;
        this.playFlag = playFlag;
        this.autoPlay = autoPlay;
    }

    @Override
    public void call(Object o) {
        // The emitted value must be a String or this throws ClassCastException.
        this.handleUrl((String) o);
    }

    public void handleUrl(String url) {
        String audioUrl = this.layout.audioChatMessageItem.getUrl();
        // An empty or null URL does nothing.
        if(!TextUtils.isEmpty(audioUrl)) {
            MyLog.infoWithTag("SoundPlayLayout", "call url=" + audioUrl);
            // 46 is the character '.', so a URL ending in voice.amr gives the suffix .amr. With no
            // dot, the URL is only logged.
            int pos = audioUrl.lastIndexOf(46);
            if(pos < 0) {
                MyLog.warnWithTag("SoundPlayLayout", "invilide url");
            } else {
                String suffix = audioUrl.substring(pos);
                String fileName = DeviceInfoUtils.getMd5(audioUrl) + suffix;
                File localFile = new File(SoundPlayLayout.AUDIO_DIR, fileName);
                try {
                    this.layout.downloadAndPlay(this.playerManager, audioUrl, localFile, this.soundKey, this.audioMessage, this.playFlag, this.autoPlay);
                } catch (Exception ex) {
                    MyLog.logThrowable(ex);
                }
            }
        }

    }
}
