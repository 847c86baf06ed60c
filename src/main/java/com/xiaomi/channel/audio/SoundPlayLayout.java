/*
 * Shows the play or stop state of one audio message and starts its playback or download when
 * asked. A caller sets a message id and an attachment. operateOnAttachment then either toggles
 * playback through the shared AudioTalkMediaPlayer instance when a local file exists, or downloads
 * the file and queues it once the download completes. updateStatus(int) picks a status from the
 * download state or the player, and passes it to updateStatus(PlayerStatus, int). That method
 * shows any status whose id belongs to another message as idle, and setPlayStatus maps the status
 * type to an icon and progress-bar state.
 */
package com.xiaomi.channel.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.utils.AttachmentUtils;

/**
 * A re-usable UI widget for displaying play / stop status during audio 
 * playback.
 * 
 * It displays the status given as a {@link PlayerStatus}.
 * 
 * First, you should set the message id with {@link #setMsgId(long)}. 
 */
public class SoundPlayLayout extends FrameLayout {
    /**
     * Values for the audioType argument of updateStatus; operateOnAttachment passes
     * AUDIO_TYPE_CONVERSATION.
     */
    public static int AUDIO_TYPE_WALL = 0;
    public static int AUDIO_TYPE_CONVERSATION = 1;
	private Attachment mAttachment;
	private int mPlayDrawable = R.drawable.all_phonetics_play;
	private int mStopDrawable = R.drawable.all_phonetics_stop;
	/**
	 * Compared with PlayerStatus.uniqueId to decide whether a player status refers to this view's
	 * message; it is also passed to the player and the downloader.
	 */
	private long mMsgId = 0;
	/**
	 * Message type derived from the attachment's mime type; it is reset to 0 when the attachment
	 * is cleared.
	 */
	private int mMessageType;

	public SoundPlayLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SoundPlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoundPlayLayout(Context context) {
		super(context);
	}
	
	public void setMsgId(long msgId) {
	    mMsgId = msgId;
	}

	public void updateStatus(PlayerStatus status, int audioType){
		if (status == null) {
			return;
		}
		ImageView playImg = (ImageView) findViewById(R.id.music_play);
		ProgressBar progressbar = (ProgressBar)findViewById(R.id.progress);
		// Only one clip plays at a time, so each view other than the one whose id matches falls
		// back to the idle look.
		if (status.uniqueId == mMsgId) {
		    setPlayStatus(playImg, progressbar, status, audioType);
		} else {
		    // status belongs to another message: show this one as idle
		    status = new PlayerStatus(3);
		    setPlayStatus(playImg, progressbar, status, audioType);
		}
	}
	
	public void setDrawables(int play, int stop) {
		mPlayDrawable = play;
		mStopDrawable = stop;
	}
	
	private void setPlayStatus(ImageView imgView, ProgressBar progressbar, PlayerStatus status, int type){
		// Any type not listed here leaves the icon and bar as they were.
		switch(status.type){
			case 0:
				imgView.setImageResource(mPlayDrawable);
				progressbar.setVisibility(View.GONE);
				break;
			case 1:
				imgView.setImageResource(mStopDrawable);
				progressbar.setVisibility(View.GONE);
				break;
			case 2:
				progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(0);
				progressbar.setIndeterminate(false);				
				imgView.setImageResource(mStopDrawable);
				break;
			case 3:
				imgView.setImageResource(mPlayDrawable);
				progressbar.setVisibility(View.GONE);
				break;
			case 4:
				progressbar.setVisibility(View.VISIBLE);
				int progress = 0;
				if (status.duration != 0) {
					// Progress is multiplied before dividing so that integer division does not
					// drop it to 0; for example, 30 * 100 / 120 = 25. A duration of 0 is skipped
					// to avoid division by zero.
					progress =  status.progress * 100/status.duration;
				}
				progressbar.setProgress(progress);
				progressbar.setIndeterminate(false);				
				imgView.setImageResource(mStopDrawable);		
				break;
			case 5:
			    imgView.setImageResource(mStopDrawable);
			    progressbar.setVisibility(View.GONE);
			    break;
			case 100:
			    // resource is still being downloaded
			    imgView.setImageResource(mPlayDrawable);
			    progressbar.setVisibility(View.GONE);
			    break;
		}
	}

	public void setAttachment(Attachment attachment) {
		// Passing null clears both the attachment and its type.
		if (attachment == null) {
			mAttachment = null;
			mMessageType = 0;
			return;
		}
		int messageType = AttachmentUtils.getMessageTypeFromMimeType(attachment.mimeType);
		// A non-audio attachment is only logged, and the previous attachment and type stay in
		// place.
		if (!MessageType.isAudio(messageType)) {
			MyLog.w("the attachment is not of audio type");
		} else {
			mAttachment = attachment;
			mMessageType = messageType;
		}
	}
	
	public void operateOnAttachment(final MediaPlayerObserver playerObserver, final String targetAccount, final boolean markas) {
		// The attachment is refreshed through AttachmentUtils before use, and nothing happens if
		// that yields null.
		mAttachment = AttachmentUtils.getAttachment(mAttachment);
		MyLog.v("operateOnAttachment is called. ");
		if (mAttachment == null) {
			MyLog.v("the attachment is null.");
			return;
		}
		// If a download is already running, the user gets a wait message instead of a second
		// download.
		if (AttachmentUtils.isResourceDownloading(mAttachment.resourceId)) {
		    Toast.makeText(getContext(), R.string.wait_for_downloading, Toast.LENGTH_SHORT).show();
		    return;
		}
		final AudioTalkMediaPlayer player = AudioTalkMediaPlayer.getInstance(getContext());
		String path = mAttachment.localPath;
		if (!TextUtils.isEmpty(path)) {
			MyLog.v("path:" + path);
			// The queue is cleared so that only this clip is queued.
			player.clearPlayList();
			// Tapping the message that is already playing stops it, so the button acts as a
			// toggle.
			if (player.isPlaying(path, mMsgId)) {
				player.stop();
				return;
			}
			if (player.isPlaying()) {
				player.stop();
			}
			// Asks other music playback to pause before this clip starts.
			GlobalData.app().sendBroadcast(new Intent("com.xiaomi.channel.MUSIC_PAUSE"));
			player.resume();
			player.addToPlayList(mMsgId, mAttachment.attId, mMessageType, path, targetAccount, playerObserver, markas);
			player.playNext();
			// The saved play mode, defaulting to 3, is applied after playback starts.
			int damode =  MLPreferenceUtils.getSettingInt(getContext(), "play_mode", 3);
            player.switchEarphoneMode(damode);
		} else {
			// These values are copied so that the callback uses the message that was tapped, even
			// if this view is later set to another message or attachment.
			final long msgId = mMsgId;
			final Attachment attachment = mAttachment;
			final int messageType = mMessageType;
			Utils.OnDownloadProgress callback = new Utils.OnDownloadProgress() {
				@Override
				public void onDownloaded(long finished, long total) {
				}
				
				@Override
				public void onFailed() {
				    // A toast is shown only when the failure is due to no network. It is posted to
				    // the UI thread, and the cast requires the view's context to be an Activity.
				    if (!Network.hasNetwork(getContext())) {
				        ((Activity)getContext()).runOnUiThread(new Runnable() {
				            public void run() {
				                Toast.makeText(getContext(), R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
				            }
				        });
				    }
				}
				
				@Override
				public void onCompleted(String path) {
				    // A finished download starts playing only when nothing else is playing, so it
				    // never interrupts another clip.
				    if (!player.isPlaying()) {
                        GlobalData.app().sendBroadcast(new Intent("com.xiaomi.channel.MUSIC_PAUSE"));
                        player.addToPlayList(msgId, attachment.attId, messageType, path, targetAccount, playerObserver, markas);
                        player.playNext();
                    }
				}

                @Override
                public void onCanceled() {
                    // do nothing
                }
			};
			// Each storage check shows its own message and aborts before any download begins.
			if (SDCardUtils.isSDCardUnavailable()) {
                Toast.makeText(getContext(), R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
                return;
            }
			if (SDCardUtils.isSDCardBusy()) {
                Toast.makeText(getContext(), R.string.sdcard_unmounted_download_disabled, Toast.LENGTH_SHORT).show();
                return;
            }
			if (SDCardUtils.isSDCardFull()) {
                Toast.makeText(getContext(), R.string.sdcard_is_full, Toast.LENGTH_SHORT).show();
                return;
            }
			MyLog.v("begin to download the audio");
			AttachmentUtils.downloadResource(getContext(), mAttachment, mMsgId, mMessageType, callback);
			// Refreshes the view so that it shows the downloading state, type 100.
			updateStatus(AUDIO_TYPE_CONVERSATION);
		}
	}
	
	public void updateStatus(int audioType) {
	    // The view is left unchanged when there is no attachment, or when the file is neither
	    // downloading nor stored locally.
	    if (mAttachment != null) {
	        if (AttachmentUtils.isResourceDownloading(mAttachment.resourceId)) {
                PlayerStatus status = new PlayerStatus(100);
                updateStatus(status, audioType);
            } else {
                AudioTalkMediaPlayer player = AudioTalkMediaPlayer.getInstance(getContext());
                String path = mAttachment.localPath;
                if (!TextUtils.isEmpty(path)) {
                    PlayerStatus status = player.getPlayerStatus(path);
                    updateStatus(status, audioType);
                }
            }
        }
    }

}
