/*
 * Shows one voice message bubble and drives its playback. It keeps the message item and its msgId,
 * and updatePlayStatus passes player state to the child NewAudioPlayView only when that state's
 * msgId matches. playAudio plays a local file through the shared AudioPlayerManager and stops it
 * instead when the same file and message are already current. With no local file it checks
 * external storage and then starts a background SoundUrlAction, using HostValueCache so that a URL
 * is not started twice. downloadAndPlay passes the download to FileDownloader together with a
 * SoundDownloadListener.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.storage.StorageUtils2;
import com.evteria.live.common.player.AudioPlayState;
import com.evteria.live.common.player.AudioPlayerCallback;
import com.evteria.live.common.player.AudioPlayerManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.dns.HostValueCache;
import com.evteria.live.image.FileDownloader;

import java.io.File;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SoundPlayLayout extends FrameLayout {

    /**
     * A fixed subdirectory of external storage, worked out once when the class loads.
     */
    final static String AUDIO_DIR = Environment.getExternalStorageDirectory() + "/Xiaomi/MITALK/audio/";
    public static int SEND_MODE = 0;
    public static int RECEIVE_MODE = 1;
    AudioChatMessageItem audioChatMessageItem;
    /**
     * Static, so the value is shared by every bubble rather than held per message.
     */
    public static boolean isPlaying = false;
    private int playIcon = R.drawable.message_chat_dialogue_red_play;
    private int sendPlayIcon = R.drawable.message_chat_dialogue_red_play;
    private int receivePlayIcon = R.drawable.message_chat_dialogue_white_play;
    private int sendStopIcon = R.drawable.message_red_phonetics_stop;
    private int receiveStopIcon = R.drawable.message_white_phonetics_stop;
    private int stopIcon = sendStopIcon;
    private int duration;

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    long msgId = 0;
    long lastClickTime = 0;


    /**
     * Picks the play and stop icon pair for sent or received bubbles.
     */
    public void setSendMode(boolean isSendMode) {
        if (isSendMode) {
            playIcon = sendPlayIcon;
            stopIcon = sendStopIcon;
        } else {
            playIcon = receivePlayIcon;
            stopIcon = receiveStopIcon;
        }
    }

    public void updatePlayStatus(AudioPlayState audioPlayState, int i) {
        if (audioPlayState == null) {
            return;
        }
        NewAudioPlayView audioPlayView = (NewAudioPlayView) findViewById(R.id.new_audio_view);
        // State meant for another message only stops this bubble's animation.
        if (audioPlayState.msgId == msgId) {
            applyPlayStatus(audioPlayView, audioPlayState, i);
        } else {
            audioPlayView.stopPlaying();
        }
    }

    private void applyPlayStatus(NewAudioPlayView audioPlayView, AudioPlayState playState, int i) {
        MyLog.infoWithTag("SoundPlayLayout", "  setPlayStatus  " + playState.status);
        // Statuses 1, 2, 4 and 5 start the wave animation, statuses 0, 3 and 100 stop it, and any
        // other status is ignored.
        switch (playState.status) {
            case 0:
                audioPlayView.stopPlaying();
                break;
            case 1:
                audioPlayView.startPlaying();
                break;
            case 2:
                // Stores when status 2 arrived, so that status 3 can tell how soon it followed.
                lastClickTime = System.currentTimeMillis();
                audioPlayView.startPlaying();
                break;
            case 3:
                // A stop within 500 ms of status 2, e.g. at 1000 and 1300 ms, clears the local
                // path, so the next playAudio takes the download branch.
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    audioChatMessageItem.setLocalPath(null);
                }
                audioPlayView.stopPlaying();
                break;
            case 4:
                audioPlayView.startPlaying();
                break;
            case 5:
                audioPlayView.startPlaying();
                break;
            case 100:
                audioPlayView.stopPlaying();
                break;
            default:
                break;
        }
    }

    public void setAudioChatMessageItem(AudioChatMessageItem ami) {
        // A null item zeroes duration but keeps the item that was set before.
        if (ami == null) {
            duration = 0;
        } else {
            audioChatMessageItem = ami;
            duration = ami.getMsgType();
        }
    }

    public void playAudio(AudioPlayerCallback callback, String token, boolean needDispatchUpdate, boolean autoPlay) {
        // Builds its own callback so that player status changes reach this layout through
        // SoundPlayStatusListener.
        AudioPlayerCallback audioPlayerCallback = AudioPlayerCallback.create(GlobalData.app(), new SoundPlayStatusListener(this));
        if (audioChatMessageItem == null) {
            MyLog.info("SoundPlayLayout the audioChatMessageItem is null");
            return;
        }
        AudioPlayerManager manager = AudioPlayerManager.getInstance(getContext());

        // The local branch runs only when a path is set and the file exists on disk.
        if (!TextUtils.isEmpty(audioChatMessageItem.getLocalPath()) && new File(audioChatMessageItem.getLocalPath()).exists()) {

            MyLog.debugWithTag("SoundPlayLayout", "path:" + audioChatMessageItem.getLocalPath());
            // 删播放队列
            manager.clearQueue();

            // Tapping the message that is already loaded acts as a stop toggle.
            if (manager.isCurrent(audioChatMessageItem.getLocalPath(), msgId)) {
                manager.stop();
                isPlaying = true;
            } else {

                if (manager.isPlaying()) {
                    manager.stop();
                }
                // Any other playback is stopped first, then this message is queued under its msgId
                // and started straight away.
                manager.resume();
                manager.enqueue(msgId, msgId, 10, audioChatMessageItem.getLocalPath(), token,
                        audioPlayerCallback, needDispatchUpdate);

                manager.playNext();
                // autoPlay selects output 0 and a manual play selects output 3.
                if (autoPlay) {
                    manager.switchOutput(0);
                } else {
                    manager.switchOutput(3);
                }

            }

        } else {

            // Storage problems are checked in order (removed, not mounted, low space), each shows
            // a toast, and none of them starts a download.
            if (StorageUtils2.isMediaRemoved()) {
                Toast.makeText(getContext(), R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
            } else if (StorageUtils2.isNotMounted()) {
                Toast.makeText(getContext(), R.string.sdcard_is_busy, Toast.LENGTH_SHORT).show();
            } else if (StorageUtils2.isStorageLow()) {
                Toast.makeText(getContext(), R.string.sdcard_is_full, Toast.LENGTH_SHORT).show();
            } else {
                int code = HostValueCache.getHostValue(audioChatMessageItem.getUrl());
                // Only a -1 result starts the work; storing 0 first means taps made while that
                // entry is held start nothing new.
                if (code == -1) {
                    HostValueCache.putHostValue(audioChatMessageItem.getUrl(), 0);
                    // The action is run on an io scheduler thread, away from the UI thread.
                    Observable.just("")
                            .observeOn(Schedulers.io())
                            .subscribe(new SoundUrlAction(this, manager, token, audioPlayerCallback, needDispatchUpdate, autoPlay));

                }
            }
        }
    }

    final void downloadAndPlay(AudioPlayerManager audioPlayerManager, String token, File file, String url, AudioPlayerCallback callback,
                               boolean needDispatchUpdate, boolean autoPlay) {
        // Download progress and the later playback are handled by SoundDownloadListener, which
        // gets every argument given here.
        FileDownloader.download(token, file, new SoundDownloadListener(this, token, file, audioPlayerManager, url, callback, needDispatchUpdate, autoPlay));
    }

    public SoundPlayLayout(Context context) {
        super(context);
    }

    public SoundPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundPlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
