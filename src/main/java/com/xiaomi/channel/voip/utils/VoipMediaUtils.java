/*
 * Plays call-related tones and vibration for VoIP calls through one shared MediaPlayer, held by a
 * lazily created singleton. init extracts the bundled tone archive into a private app directory on
 * a background thread, and it extracts again when the stored tone version is older than
 * TONE_VERSION. Every play path first checks that extraction succeeded. initMedia must run before
 * any sound plays, because the play methods return early while the player is null; closeMedia and
 * release free the player. Call-state changes come in through playTone(CallState), which maps a
 * state to a tone, a play count and a vibration.
 */
package com.xiaomi.channel.voip.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.xiaomi.channel.util.ZipUtils;
import com.base.utils.TaskExecutor;
import com.xiaomi.channel.voip.signal.CallState;
import com.xiaomi.channel.voip.signal.CallStateManager;

import java.io.File;

public class VoipMediaUtils {

	static final String TAG = "VoipMediaUtils";

	/**
	 * Sets how many extraction attempts unzipToneFiles makes when no earlier extraction is
	 * recorded as successful.
	 */
	private static final int RETRY_TIMES = 2;
	/**
	 * init compares this with the version stored in preferences; raising it makes init delete the
	 * extracted files and extract the archive again.
	 */
	private static final int TONE_VERSION = 3;
	private static final String EXTERNAL_TONE_DIR_NAME = "tone";
	private static final String TONE_FILENAME = "tone.zip";

	/**
	 * Each pattern lists an off duration and then an on duration, in milliseconds. PATTERN waits
	 * 1000 ms, vibrates 1000 ms and repeats from index 0 until cancelled. TINY_PATTERN waits 50
	 * ms, vibrates 100 ms and runs once.
	 */
	private static final long[] PATTERN = new long[]{1000, 1000};
	private static final long[] TINY_PATTERN = new long[]{50, 100};

	private Vibrator mVibrator;
	private AudioManager mAudioManager;
	/**
	 * Holds the absolute path of the private tone directory. init sets it and ToneType.getToneFile
	 * reads it, so tone paths resolve only after init has run.
	 */
	private static String sExternalTonePath;

	/**
	 * It is volatile so that the double-checked lock in getInstance never hands another thread a
	 * partly built instance.
	 */
	private static volatile VoipMediaUtils mInstance;

	public static VoipMediaUtils getInstance() {
		if (mInstance == null) {
			synchronized (VoipMediaUtils.class) {
				if (mInstance == null) {
					mInstance = new VoipMediaUtils();
				}
			}
		}
		return mInstance;
	}

    {
		// The AudioManager comes from the application context, so the singleton is not tied to any
		// activity.
		mAudioManager = (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * All tones share this one player. initMedia creates it, each new tone resets it, and
	 * closeMedia releases it and sets it to null.
	 */
	MediaPlayer mMediaPlayer;

	/**
	 * Counts the plays left for the current counted tone. The counted playTone writes it and its
	 * completion callback decrements it.
	 */
	int mPlayTimes = 0;

	private static final int VIBRATOR_TYPE_SHORT = 0;
	private static final int VIBRATOR_TYPE_LONG = 1;

	/**
	 * Each constant names one file inside the extracted tone archive.
	 */
	public enum ToneType {
		// 语音留言提示音、铃声、接电话、挂电话
		WAITING_TONE("waiting_tone.mp3"),
		RING_TONE("ring_tone.mp3"),
		ACCEPT_TONE("accept_tone.mp3"),
		ENDCALL_TONE("endcall_tone.mp3"),

		// 未接听、忙音、无法接通、号码错误，空号、不支持此功能、离线
		NOANSWER_TONE("vocal_female_1.mp3"),  //未应答
		BUSY_TONE("vocal_female_2.mp3"), // 忙
		BUSY2_TONE("vocal_female_3.mp3"), // 忙
		WRONG_NUMBER_TONE("vocal_female_4.mp3"), // 号码错误
		UNSUPPORT_TONE("vocal_female_5.mp3"),  //不支持此功能
		OFFLINE_TONE("vocal_female_6.mp3"); //离线

		private String toneFile;

		ToneType(String tone) {
			toneFile = tone;
		}

		public String getToneFile() {
			// Joins the extraction directory, the platform separator and the file name, giving for
			// example <tone dir>/ring_tone.mp3.
			return sExternalTonePath + File.separator + toneFile;
		}
	}

	/**
	 * Returns true for the spoken status prompts. The counted playTone skips these prompts during
	 * video calls.
	 */
	private boolean isVoice(ToneType type) {
		if (type == VoipMediaUtils.ToneType.BUSY_TONE
				|| type == VoipMediaUtils.ToneType.NOANSWER_TONE
				|| type == VoipMediaUtils.ToneType.BUSY2_TONE
				|| type == VoipMediaUtils.ToneType.WRONG_NUMBER_TONE
				|| type == VoipMediaUtils.ToneType.UNSUPPORT_TONE
				|| type == VoipMediaUtils.ToneType.OFFLINE_TONE) {
			return true;
		}
		return false;
	}

	public boolean canEnableSpeaker() {
		// Allows the speaker when there is no AudioManager or when no wired headset is plugged in.
		return mAudioManager == null || !mAudioManager.isWiredHeadsetOn();
	}

	public boolean isSpeakerphoneOn() {
		MyLog.d(TAG + " isSpeakerphoneOn   " + mAudioManager.isSpeakerphoneOn());
		return mAudioManager.isSpeakerphoneOn();
	}

	/**
	 * 停止播放，包括铃声、提示音
	 */
	public synchronized void stopToneAndVibrate() {
		MyLog.d(TAG + "stopToneAndVibrate");

		// Stops the player only if it is playing, and it logs stop errors instead of throwing
		// them. The player stays allocated and is reused after the next reset.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			try {
				MyLog.d(TAG + "stopToneAndVibrate   mMedia is playing");
				mMediaPlayer.stop();
			} catch (Exception ex) {
				MyLog.e(TAG + " stopToneAndVibrate Exception: " + ex);
				ex.printStackTrace();
			}
		}
		// Cancels any vibration, including the endless ring pattern.
		if (mVibrator != null) {
			mVibrator.cancel();
		}
	}

	public void playWaitingTone() {
		playTone(ToneType.WAITING_TONE);
	}

	public void playRingTone() {
		playTone(ToneType.RING_TONE);
	}

	/**
	 * 循环播放
	 */
	private void playTone(ToneType toneType) {
		// Holding the instance lock keeps player setup from interleaving with other playTone or
		// stopToneAndVibrate calls.
		synchronized (this) {
			MyLog.d(TAG + " playTone  LOOP  " + toneType);
			// If no success is recorded, this check may run the extraction synchronously on the
			// calling thread.
			if (!checkUnzipSuccess(GlobalData.app())) { //没有unzip成功
				return;
			}
			if (checkMediaPlayerIsEmpty()) {
				return;
			}

			// For the ring tone, a ring volume of zero means vibrate only (if enabled) and return
			// with no sound; either way vibration is skipped when the ringer is silent.
			if (toneType == ToneType.RING_TONE) {
				// 振动，非静音模式才振动
				if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
						&& Prefs.getBoolean(GlobalData.app(), "pref_enable_call_vibrate", true)) {
					startVibrator(VIBRATOR_TYPE_LONG);
				}
				if (mAudioManager.getStreamVolume(AudioManager.STREAM_RING) <= 0) { //来电不响铃
					return;
				}
			}
			// When the call sound preference is off, the ring tone stops here, after any vibration
			// has already started.
			if (toneType == ToneType.RING_TONE && !Prefs.getBoolean(GlobalData.app(), "pref_enable_call_sound", true)) {
				return;
			}
			try {
				// reset returns the shared player to idle, so a new data source can be set
				// whatever the player held before.
				mMediaPlayer.reset();
				if (toneType == ToneType.RING_TONE) {
					// The ring tone uses the voice-call stream's current volume index for both
					// channels. Other tones keep the player's default volume.
					int voiceCallMaxVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
					mMediaPlayer.setVolume(voiceCallMaxVolume, voiceCallMaxVolume);
				}
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				MyLog.verbose(TAG + " playTone toneType=" + toneType);
				// Clears any completion callback left by a counted tone, since looping playback
				// never completes.
				mMediaPlayer.setOnCompletionListener(null);
				mMediaPlayer.setDataSource(toneType.getToneFile());
				mMediaPlayer.setLooping(true);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (Exception ex) {
				MyLog.e(TAG + " playTone  Loop Exception: " + ex);
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 播放特定次数
	 */
	private void playTone(final ToneType toneType, final int mPlayTimes, final OnCompletionListener listener) {
		synchronized (this) {
			MyLog.d(TAG + " playTone  playTime:" + mPlayTimes + "  toneType: " + toneType + "  listener: " + listener);
			// Spoken prompts are not played during a video call. Current sound and vibration stop
			// instead, and the listener is not called.
			if (isVoice(toneType) && CallStateManager.getsInstance().isVideo()) {
				stopToneAndVibrate();
				return;
			}
			// With no player or no extracted files, the listener is told at once that playback is
			// done, so callers waiting on it can still go on.
			if (checkMediaPlayerIsEmpty()) {
				MyLog.d(TAG + " playTone times media player is empty!  return;");
				if (listener != null) {
					listener.onCompletion();
				}
				return;
			}
			if (!checkUnzipSuccess(GlobalData.app())) {
				MyLog.d(TAG + " playTone  times unzip tone files failed return;");
				if (listener != null) {
					listener.onCompletion();
				}
				return;
			}
			// When the call sound preference is off, this returns without calling the listener.
			if (toneType == ToneType.RING_TONE && !Prefs.getBoolean(GlobalData.app(), "pref_enable_call_sound", true)) {
				return;
			}

			mMediaPlayer.reset();
			if (toneType == ToneType.RING_TONE) {
				int voiceCallMaxVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
				mMediaPlayer.setVolume(voiceCallMaxVolume, voiceCallMaxVolume);
			}
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			// The parameter has the same name as the field, so this line stores the requested
			// count for the completion callback below.
			this.mPlayTimes = mPlayTimes;
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Counts down after each finished play. With a count of 2, the first
					// completion leaves 1 and restarts the player; the second leaves 0 and fires
					// the listener.
					VoipMediaUtils.this.mPlayTimes--;
					if (VoipMediaUtils.this.mPlayTimes < 1) {
						MyLog.d(TAG + " playTone times media player end onCompletion");
						if (listener != null) {
							listener.onCompletion();
						}
					} else {
						// closeMedia may have released the player between plays; in that case the
						// callback only stops sound and vibration.
						if (mMediaPlayer != null) {
							mMediaPlayer.start();
						} else {
							stopToneAndVibrate();
						}
					}
				}
			});

			try {
				mMediaPlayer.setDataSource(toneType.getToneFile());
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (Exception ex) {
				MyLog.e(TAG + " playTone  times Exception: " + ex);
				ex.printStackTrace();
				// A setup failure still reports completion, so the listener's follow-up step runs.
				MyLog.d(TAG + " playTone times mediaplayer failed onCompletion");
				if (listener != null) {
					listener.onCompletion();
				}
			}
		}
	}


	/**
	 * 根据state播放语音
	 */
	public void playTone(final CallState state) {
		// When the call connects, the ringing loop and its vibration stop, a short buzz plays, and
		// the accept tone plays once.
		if (state == CallState.SPEAKING || state == CallState.GROUP_SPEAKING) {
			stopToneAndVibrate();
			startVibrator(VIBRATOR_TYPE_SHORT);
			playTone(ToneType.ACCEPT_TONE, 1, null);
			return;
		}
		VoipMediaUtils.ToneType toneType = getToneTypeByEvent(state);
		// End-of-call states play no tone here. They stop playback and reset the call state
		// manager, at once for an auto hangup and otherwise 100 ms later on the main thread.
		if (toneType == VoipMediaUtils.ToneType.ENDCALL_TONE) {
			stopToneAndVibrate();
			if (CallStateManager.getsInstance().isAutoHangup()) {
				MyLog.infoWithTag(TAG, "playTone, CallStateManager reset from END_CALL_TONE with no delay");
				CallStateManager.getsInstance().reset();
			} else {
				GlobalData.mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MyLog.infoWithTag(TAG, "playTone, CallStateManager reset from END_CALL_TONE with delay");
						CallStateManager.getsInstance().reset();
					}
				}, 100);
			}
			return;
		}
		// States with no mapped tone play nothing.
		if (toneType != null) {
			playTone(toneType, getPlayCount(toneType), null);
		}
	}

	/**
	 * Returns 1 for every tone, since both branches set the same count.
	 */
	private int getPlayCount(ToneType tone) {
		int count = 1;
		if (tone == VoipMediaUtils.ToneType.BUSY_TONE
				|| tone == VoipMediaUtils.ToneType.NOANSWER_TONE
				|| tone == VoipMediaUtils.ToneType.BUSY2_TONE
				|| tone == VoipMediaUtils.ToneType.WRONG_NUMBER_TONE
				|| tone == VoipMediaUtils.ToneType.UNSUPPORT_TONE
				|| tone == VoipMediaUtils.ToneType.OFFLINE_TONE) {
			count = 1;
		} else {
			count = 1;
		}
		return count;
	}


	/**
	 * Maps a call state to its tone. Any state not listed returns null, which playTone(CallState)
	 * ignores.
	 */
	private VoipMediaUtils.ToneType getToneTypeByEvent(CallState state) {
		ToneType event = null;

		switch (state) {
			case LEAVING_ACTIVE:
			case LEAVING_POSITIVE:
			case GROUP_LEAVE_ACTIVE:
			case GROUP_LEAVE_POSITIVE:
				event = VoipMediaUtils.ToneType.ENDCALL_TONE;
				break;

			// 离线
			case OFFLINE:
				event = VoipMediaUtils.ToneType.OFFLINE_TONE;
				break;

			// 未接听
			case CALL_TIMEOUT:
				event = VoipMediaUtils.ToneType.NOANSWER_TONE;
				break;

			case BUSY:
				event = VoipMediaUtils.ToneType.BUSY2_TONE;
				break;

			// 忙
			case INVITING_DENY:
				event = VoipMediaUtils.ToneType.BUSY_TONE;
				break;

			default:
				break;
		}

		return event;
	}

	public void startShortVibrator() {
		startVibrator(VIBRATOR_TYPE_SHORT);
	}

	private void startVibrator(int type) {
		// There is no vibration until init has fetched the Vibrator.
		if (mVibrator == null) {
			return;
		}
		switch (type) {
			case VIBRATOR_TYPE_SHORT:
				mVibrator.vibrate(TINY_PATTERN, -1);
				break;
			case VIBRATOR_TYPE_LONG:
				mVibrator.vibrate(PATTERN, 0);
				break;
		}
	}

	public void setSpeakerphoneOn(boolean isSpeaker) {
		MyLog.d(TAG + " setSpeakerphoneOn  " + isSpeaker);
		// Calls the AudioManager only when the requested state differs from the current one.
		if (isSpeaker != isSpeakerphoneOn()) {
			mAudioManager.setSpeakerphoneOn(isSpeaker);
		}
	}

	private boolean checkMediaPlayerIsEmpty() {
		return mMediaPlayer == null;
	}

	private boolean hasInit = false;


	public void init(final Context context) {
		if (!hasInit) {
			mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			sExternalTonePath = context.getDir(EXTERNAL_TONE_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
			MyLog.d(TAG + " tone directory: " + sExternalTonePath);

			// A stored version below TONE_VERSION (0 if never stored) wipes the tone directory and
			// clears the extraction flag. Clearing the flag first makes the background extraction
			// run instead of reading an old success.
			int storedToneVersionCode = Prefs.getInt(context, "preference_media_tone_version_code", 0);
			if (storedToneVersionCode < TONE_VERSION) {
				// delete old tone files
				MyLog.d(TAG + " update tone files");
				deleteOldToneFiles(context);
				Prefs.putBoolean(context, "preference_unzip_tone_file", false);
				Prefs.putInt(context, "preference_media_tone_version_code", TONE_VERSION);
			}

			// Extraction runs off the calling thread. Any play call made meanwhile waits on the
			// lock in unzipToneFiles until the extraction finishes, then reads the stored result.
			TaskExecutor.submitBackgroundRunnable(new Runnable() {
				@Override
				public void run() {
					unzipToneFiles(context);
				}
			});
		}
	}

	public void initMedia(Context context) {
		init(context);
		// Keeps an existing player, so repeated calls create only one.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
	}

	public void closeMedia() {
		if (mMediaPlayer != null) {
			// Stopping first also cancels vibration. Setting the field to null makes later play
			// calls return early until initMedia runs again.
			stopToneAndVibrate();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void release() {
		// Turns the speakerphone off, then stops sound and frees the player.
		setSpeakerphoneOn(false);
		stopToneAndVibrate();
		closeMedia();
		hasInit = false;
	}

	private void deleteOldToneFiles(Context context) {
		File[] toneFiles = context.getDir(EXTERNAL_TONE_DIR_NAME, Context.MODE_PRIVATE).listFiles();
		for (File toneFile : toneFiles) {
			toneFile.delete();
		}
	}

	// 解压音频文件
	public synchronized void unzipToneFiles(Context context) {
		MyLog.d(TAG + "unzipToneFiles");
		// An already recorded success skips extraction. Otherwise up to RETRY_TIMES attempts run,
		// stopping at the first success.
		boolean success = getUnzipSuccess(context);
		int retryTimes = RETRY_TIMES;
		while (retryTimes-- > 0 && !success) {
			success = ZipUtils.unzipAsset(context, TONE_FILENAME, sExternalTonePath);
		}
		// The result is stored either way, so after a failed run the flag stays false and the next
		// check tries again.
		Prefs.putBoolean(context, "preference_unzip_tone_file", success);
		MyLog.d(TAG + " unzip tone files success? " + success);
	}

	public boolean getUnzipSuccess(Context context) {
		return Prefs.getBoolean(context, "preference_unzip_tone_file", false);
	}

	public boolean checkUnzipSuccess(Context context) {
		// If no success is recorded, this runs extraction synchronously and then reports the flag.
		if (!getUnzipSuccess(context)) {
			unzipToneFiles(context);
			if (getUnzipSuccess(context)) {
				return true;
			}
			Log.e(TAG, "音频文件解压失败！");
			return false;
		}
		return true;
	}

	public AudioManager getAudioManager() {
		return mAudioManager;
	}

	public boolean isPlayingUsingMediaPlayer() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	public interface OnCompletionListener {
		public void onCompletion();
	}

	/**
	 * Plays the end-call tone once and then passes completion on to the wrapped listener. If setup
	 * fails, it passes completion on straight away.
	 */
	class EndCallTonePlayer
			implements OnCompletionListener {
		OnCompletionListener mListener;

		public EndCallTonePlayer(OnCompletionListener listener) {
			mListener = listener;
		}

		@Override
		public void onCompletion() {
			MyLog.d(TAG + " EndCallTonePlayer...");

			mMediaPlayer.reset();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mListener != null) {
						MyLog.d(TAG + " endtone player oncompletion");
						mListener.onCompletion();
					}
				}
			});

			try {
				mMediaPlayer.setDataSource(ToneType.ENDCALL_TONE.getToneFile());
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (Exception ex) {
				MyLog.e(TAG + " play end Tone  Exception: " + ex);
				ex.printStackTrace();
				if (mListener != null) {
					MyLog.d(TAG + " endtone player failed oncompletion");
					mListener.onCompletion();
				}
			}
		}
	}
}
