package com.xiaomi.channel.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.common.audio.AudioPlayConfig;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.Attachment;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.webservice.AttachmentManager;

/**
 * Integrated the play status(playing/pause/stop) of audio It will display the
 * position of the audio(when it is playing) or download progress(When the
 * audio is being dowloading)
 */
public class SoundPlayLayout extends FrameLayout {

    /**
     * Drawables for the idle and active states; setDrawables may replace both.
     */
    private int mPlayDrawable = R.drawable.all_phonetics_play;

    private int mStopDrawable = R.drawable.all_phonetics_stop;

    public static int AUDIO_TYPE_WALL = 0;
    public static int AUDIO_TYPE_CONVERSATION = 1;

    /** Display styles for setStyle: the audio type whose status the layout shows. */
    public static final int STYLE_NORMAL = 1;
    public static final int DEFAULT_STYLE = STYLE_NORMAL;
    public static final int MODE_NORMAL = STYLE_NORMAL;

    /** Player state for setState: idle, i.e. stopped (PlayerStatus type 3). */
    public static final int STATE_IDLE = 3;

    private AudioPlayConfig mPlayConfig;
    private int mStyle = STYLE_NORMAL;

    private long mMsgId = 0;
    private Attachment mAttachment;
    private int mMessageType;

    public SoundPlayLayout(Context context) {
        super(context);

    }

    public SoundPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SoundPlayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Set the msgId
     * 
     * @param msgId
     */
    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    /**
     * Update the status(playing) displayed on the layout of the view
     * 
     * @param playStatus the player status; statuses of other messages are shown as stopped
     * @param audioType
     */
    public void updateStatus(PlayerStatus playStatus, int audioType) {
        if (playStatus == null)
            return;

        ImageView icon = (ImageView) findViewById(R.id.music_play);
        ProgressBar bar = (ProgressBar) findViewById(R.id.progress);

        // Only the message whose id matches the player's uniqueId shows the real state; every
        // other row is shown as status 3, i.e. stopped.
        if (playStatus.uniqueId == mMsgId)
            setPlayStatus(icon, bar, playStatus, audioType);
        else
            setPlayStatus(icon, bar, new PlayerStatus(3), audioType);
    }

    public void setDrawables(int playDrawable, int stopDrawable) {
        mPlayDrawable = playDrawable;
        mStopDrawable = stopDrawable;
    }

    /**
     * Status types 0, 3 and 100 show the play icon with no bar; 1 and 5 show the stop icon with no
     * bar; 2 and 4 show the stop icon with a visible bar. Unknown types leave the views unchanged.
     */
    private void setPlayStatus(ImageView imageView, ProgressBar progressBar,
            PlayerStatus playStatus, int audioType) {
        MyLog.v(playStatus.toString());
        switch (playStatus.type) {
            case 0:
                imageView.setImageResource(mPlayDrawable);
                progressBar.setVisibility(View.GONE);
                break;
            case 1:
                imageView.setImageResource(mStopDrawable);
                progressBar.setVisibility(View.GONE);
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressBar.setIndeterminate(false);
                imageView.setImageResource(mStopDrawable);
                break;
            case 3:
                imageView.setImageResource(mPlayDrawable);
                progressBar.setVisibility(View.GONE);
                break;
            case 4:
                progressBar.setVisibility(View.VISIBLE);
                int progress = 0;
                if (playStatus.duration != 0) {
                    // Percentage of the played position, e.g. progress 1500 of duration 6000 gives
                    // 25. A zero duration leaves 0 rather than dividing by zero.
                    progress = playStatus.progress * 100 / playStatus.duration;
                }
                progressBar.setProgress(progress);
                progressBar.setIndeterminate(false);
                imageView.setImageResource(mStopDrawable);
                break;
            case 5:
                imageView.setImageResource(mStopDrawable);
                progressBar.setVisibility(View.GONE);
                break;
            case 100:
                imageView.setImageResource(mPlayDrawable);
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the audio attachment; a null attachment clears it, an attachment
     * that is not of audio type is logged and ignored.
     * 
     * @param attachment
     */
    public void setAttachment(Attachment attachment) {
        if (attachment == null) {
            mAttachment = null;
            // Clearing also resets the message type to 0.
            mMessageType = 0;
        } else {
            int messageType = AttachmentUtils.getMessageTypeFromMimeType(attachment.mimeType);
            if (!MessageType.isAudio(messageType)) {
                // A non-audio attachment is only logged; the previous attachment and type are
                // kept.
                try {
                    throw new IllegalArgumentException("the attachment is not of audio type");
                } catch (IllegalArgumentException e) {
                    MyLog.e(e);
                }
            } else {
                mAttachment = attachment;
                mMessageType = messageType;
            }
        }
    }

    /**
     * Plays or stops the audio of the attachment, downloading it first when
     * there is no local copy.
     * 
     * @param playObserver the observer who will receive the status of the player
     * @param targetAccount
     * @param markAsRead
     */
    public void operateOnAttachment(final MediaPlayerObserver playObserver, final String targetAccount,
            final boolean markAsRead) {

        // refresh the attachment of the message
        if (mMsgId > 0) {
            // The stored attachment is reloaded by message id so that a localPath written by an
            // earlier download is picked up.
            Attachment newAttachment = AttachmentManager.getAttachment(mMsgId, this.getContext());
            if (newAttachment != null) {
                setAttachment(newAttachment);
            }
        }

        MyLog.v("operateOnAttachment is called. ");
        if (mAttachment == null) {
            MyLog.info("the attachment is null.");
        } else if (AttachmentManager.isResourceDownloading(mAttachment.resourceId)) {
            // A second tap while the file downloads only shows a notice and does not start another
            // download.
            Toast.makeText(this.getContext(), R.string.wait_for_downloading, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // add to the play list
            final AudioTalkMediaPlayer player = AudioTalkMediaPlayer
                    .getInstance(this.getContext());
            if (!TextUtils.isEmpty(mAttachment.localPath)) {
                MyLog.v("path:" + mAttachment.localPath);
                // The play list is cleared first, so a tap always plays this single message.
                player.clearPlayList();
                // Tapping the message that is currently playing toggles it off.
                if (player.isPlaying(mAttachment.localPath, mMsgId)) {
                    player.stop();
                } else {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.resume();
                    player.addToPlayList(mMsgId, mAttachment.attId, mMessageType,
                            mAttachment.localPath, targetAccount, playObserver, markAsRead);
                    player.playNext();
                    int mode = MLPreferenceUtils.getSettingInt(getContext(),
                            "play_mode", 3);
                    player.switchEarphoneMode(mode);
                }
            } else {
                final long msgId = mMsgId;
                final Attachment attachment = mAttachment;
                final int messageType = mMessageType;
                Utils.OnDownloadProgress callback = new Utils.OnDownloadProgress() {
                    @Override
                    public void onDownloaded(final long totalBytesDownloaded,
                            final long totalBytes) {
                    }

                    @Override
                    public void onCompleted(final String file) {
                        // A finished download starts playback only when nothing else is playing,
                        // so it does not interrupt audio the user started meanwhile.
                        if (!player.isPlaying()) {
                            player.addToPlayList(msgId, attachment.attId, messageType, file,
                                    targetAccount, playObserver, markAsRead);
                            player.playNext();
                        }
                    }

                    @Override
                    public void onCanceled() {
                    }

                    @Override
                    public void onFailed() {
                        // Download failure is reported only when there is no network; the toast
                        // runs on the UI thread because the callback may not, and the context must
                        // be an Activity.
                        if (!Network.hasNetwork(getContext())) {
                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SoundPlayLayout.this.getContext(),
                                            R.string.reconnection_notification,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                };

                // check sdcard status
                if (SDCardUtils.isSDCardUnavailable()) {
                    Toast.makeText(this.getContext(), R.string.sdcard_unavailable,
                            Toast.LENGTH_SHORT).show();
                } else if (SDCardUtils.isSDCardBusy()) {
                    Toast.makeText(this.getContext(), R.string.sdcard_unmounted_download_disabled,
                            Toast.LENGTH_SHORT).show();
                } else if (SDCardUtils.isSDCardFull()) {
                    Toast.makeText(this.getContext(), R.string.sdcard_is_full, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    MyLog.v("begin to download the audio");
                    // download the audio
                    AttachmentManager.downloadResource(getContext(), mAttachment, mMsgId,
                            mMessageType, callback);

                    // show the "downloading" status
                    updateStatus(AUDIO_TYPE_CONVERSATION);
                }
            }
        }
    }

    /**
     * Update the status for the audioType
     * 
     * @param audioType
     */
    public void updateStatus(int audioType) {
        // Requires an attachment to be set; with a null mAttachment this throws. Without a local
        // path and no download running, nothing is updated.
        if (AttachmentManager.isResourceDownloading(mAttachment.resourceId)) {
            updateStatus(new PlayerStatus(100), audioType);
        } else {
            AudioTalkMediaPlayer player = AudioTalkMediaPlayer.getInstance(this.getContext());
            if (!TextUtils.isEmpty(mAttachment.localPath)) {
                PlayerStatus status = player.getPlayerStatus(mAttachment.localPath);
                updateStatus(status, audioType);
            }
        }
    }

    /**
     * Sets how the clip is played (its audio stream) and the display style.
     */
    public void setPlayConfig(AudioPlayConfig playConfig, int style) {
        mPlayConfig = playConfig;
        setStyle(style);
    }

    public void setPlayer(AudioPlayConfig playConfig, int style) {
        setPlayConfig(playConfig, style);
    }

    /**
     * Sets the display style and shows the current status of the attachment in it.
     */
    public void setStyle(int style) {
        mStyle = style;
        if (mAttachment != null) {
            updateStatus(mStyle);
        }
    }

    /**
     * Sets the display mode, one of the styles (MODE_NORMAL is STYLE_NORMAL).
     */
    public void setMode(int mode) {
        setStyle(mode);
    }

    /**
     * Shows the given player state (a PlayerStatus type), e.g. STATE_IDLE.
     */
    public void setState(int state) {
        ImageView icon = (ImageView) findViewById(R.id.music_play);
        ProgressBar bar = (ProgressBar) findViewById(R.id.progress);
        setPlayStatus(icon, bar, new PlayerStatus(state), mStyle);
    }

    /**
     * Plays or stops the audio of the message msgId, handing the play config's stream to the
     * player.
     */
    public void play(long msgId, MediaPlayerObserver playObserver, String targetAccount,
            boolean markAsRead) {
        setMsgId(msgId);
        operateOnAttachment(playObserver, targetAccount, markAsRead);
        if (mPlayConfig != null) {
            AudioTalkMediaPlayer.getInstance(getContext()).switchEarphoneMode(
                    mPlayConfig.streamType == AudioManager.STREAM_VOICE_CALL
                            ? AudioTalkMediaPlayer.MODE_EARPIECE : AudioTalkMediaPlayer.MODE_SPEAKER);
        }
    }


    /** Same as setPlayConfig (ppl/PPLComposeListItemLL). */
    public void setPlayerListener(AudioPlayConfig playConfig, int style) {
        setPlayConfig(playConfig, style);
    }

    /**
     * Plays or stops the audio of the message msgId as play does, with no status observer; the
     * conversation id is not used.
     */
    public void startPlayback(long msgId, long conversationId, String targetAccount,
            boolean markAsRead) {
        play(msgId, null, targetAccount, markAsRead);
    }
}
