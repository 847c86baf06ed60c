/*
 * Follows the download of one voice message. Progress is stored as a percent in HostValueCache
 * under soundKey, and every end state removes that entry. On completion, the local path is set on
 * the layout's message item and saved to the database, and the file is queued and played when a
 * player manager was given. Cancel and failure only log and clear the progress entry.
 */
package com.evteria.live.communication.chat.common.ui.view;

import com.base.log.MyLog;
import com.evteria.live.common.player.AudioPlayItem;
import com.evteria.live.common.player.AudioPlayerManager;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.dns.HostValueCache;
import com.evteria.live.image.FileDownloader;

import java.io.File;

class SoundDownloadListener implements FileDownloader.DownloadListener {
    final SoundPlayLayout layout;
    final String soundKey;
    final File localFile;
    final AudioPlayerManager playerManager;
    final String soundUrl;
    final AudioPlayItem audioMessage;
    final boolean playFlag;
    final boolean autoPlay;

    SoundDownloadListener(SoundPlayLayout layout, String soundKey, File localFile, AudioPlayerManager playerManager, String soundUrl, AudioPlayItem audioMessage, boolean playFlag, boolean autoPlay) {
        this.layout = layout;
        this.soundKey = soundKey;
        this.localFile = localFile;
        this.playerManager = playerManager;
        this.soundUrl = soundUrl;
        this.audioMessage = audioMessage;
        this.playFlag = playFlag;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onDownloaded(long downloaded, long total) {
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 25. A total
        // of 0 throws ArithmeticException.
        HostValueCache.putHostValue(this.soundKey, (int)(downloaded * 100L / total));
    }

    @Override
    public void onCompleted(String s) {
        HostValueCache.removeHost(this.soundKey);
        // Stores the path on the item before it is persisted and queued, so both use the
        // downloaded file.
        this.layout.audioChatMessageItem.setLocalPath(this.localFile.getAbsolutePath());
        ChatMessageDBRepository.insertOrUpdate(this.layout.audioChatMessageItem, false);
        // Without a player manager the file is still saved and recorded but nothing plays.
        if(this.playerManager != null) {
            // as a tap on a note with its file does: the note playing stops, or playNext would drop its player
            if (this.playerManager.isPlaying()) {
                this.playerManager.stop();
            }
            // The queued item points at the new local path and keeps soundUrl alongside it.
            this.playerManager.enqueue(this.layout.msgId, this.layout.msgId, 10, this.layout.audioChatMessageItem.getLocalPath(), this.soundUrl, this.audioMessage, this.playFlag);
            this.playerManager.playNext();
            // The output passed to switchOutput depends only on autoPlay.
            if(this.autoPlay) {
                this.playerManager.switchOutput(0);
            } else {
                this.playerManager.switchOutput(3);
            }
        }

    }

    @Override
    public void onCanceled() {
        MyLog.warn("SoundPlayLayout onClickAudio download onCanceled");
        // The local path is left unset, so the message still has no file after a cancel.
        HostValueCache.removeHost(this.soundKey);
    }

    @Override
    public void onFailed() {
        MyLog.warn("SoundPlayLayout onClickAudio download failed");
        HostValueCache.removeHost(this.soundKey);
    }
}
