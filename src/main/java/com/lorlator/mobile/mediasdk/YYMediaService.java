/*
 * Android service that owns one YYAudioClient and exposes it, together with process-wide audio
 * settings, to code that binds to it. onCreate loads the native modules, initialises SdkConfig,
 * SdkDataStore, AudioParams and SdkEnvironment, then creates the client and attaches the speaker
 * and connection handlers to it; onDestroy tears these down again. Most public methods either
 * forward to the client or write a static setting in SdkConfig or AudioProcessConfig, so the
 * client-forwarding ones need onCreate to have run first. Events from the client come back as
 * integer status codes for the MediaReadyListener or as speaker lists for the
 * OnSpeakerChangeListener.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.audio.audioloop.AudioLoopUnit.IAudioLoopListener;
import com.lorlator.mobile.audio.AudioIntefaces.IRecordDeviceListener;
import com.lorlator.mobile.audio.AudioIntefaces.IPlayLossRate;
import com.lorlator.mobile.audio.AudioIntefaces.IPeerConnectListener;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.yy.mobile.util.CPUFeatures;
import com.lorlator.mobile.audio.YYAudioClient;
import com.lorlator.mobile.audio.SdkDataStore;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.cap.AudioProcessConfig;
import com.lorlator.mobile.audio.net.IRequestMSListener;
import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class YYMediaService extends Service
{
	private static final String TAG = "yy-media";
	/**
	 * Parameter lists for the reflective lookups, matching setForeground(boolean),
	 * startForeground(int, Notification) and stopForeground(boolean).
	 */
	private static final Class<?>[] mSetForegroundSignature = new Class[] { Boolean.TYPE };
	private static final Class<?>[] mStartForegroundSignature = new Class[] { Integer.TYPE, Notification.class };
	private static final Class<?>[] mStopForegroundSignature = new Class[] { Boolean.TYPE };
	private Method mSetForeground;
	private Method mStartForeground;
	private Method mStopForeground;
	/**
	 * Argument arrays are reused across calls, each slot overwritten just before its invoke.
	 */
	private Object[] mSetForegroundArgs = new Object[1];
	private Object[] mStartForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];

	private YYAudioClient mAudioClient;
	/**
	 * Package-private so YYMediaService$ConnectionEvent and the anonymous listeners can read it;
	 * while null, every status code is dropped.
	 */
	MediaReadyListener mMediaConnStatusListener;
	private OnSpeakerChangeListener mSpeakerChangeListener;
	private YYMedia.IMediaStatisticListener mMediaStatListener;
	/**
	 * One binder instance is handed to every caller of onBind.
	 */
	private final IBinder mBinder = new YYMediaService$LocalBinder(this);
	/**
	 * Written by setEncoderType and read back only by isVoiceSplited.
	 */
	private boolean isVoiceSplit = false;

	private final YYMediaService$PlayerChangeHandler mPlayerChangeHandler = new YYMediaService$PlayerChangeHandler(this);
	private final YYMediaService$ConnectionEvent mConnectionEventHandler = new YYMediaService$ConnectionEvent(this);

	// Looks up the foreground API by reflection, falling back to the legacy setForeground.
	private void initForeground()
	{
		// If either startForeground or stopForeground is missing, both are cleared so the compat
		// methods switch to setForeground together.
		try
		{
			mStartForeground = getClass().getMethod("startForeground", mStartForegroundSignature);
			mStopForeground = getClass().getMethod("stopForeground", mStopForegroundSignature);
		}
		catch (NoSuchMethodException e)
		{
			mStartForeground = mStopForeground = null;
			Logger.e("yy-biz", "", e);
			try
			{
				mSetForeground = getClass().getMethod("setForeground", mSetForegroundSignature);
			}
			catch (NoSuchMethodException ee)
			{
				Logger.e("yy-biz", "", ee);
			}
		}
	}

	/**
	 * Calls the method on this service; exceptions thrown inside the target and access failures
	 * are logged and swallowed, so callers see no error.
	 */
	private void invokeMethod(Method method, Object[] args)
	{
		try
		{
			method.invoke(this, args);
		}
		catch (InvocationTargetException e)
		{
			Logger.e("yy-biz", "invokeMethod", e);
		}
		catch (IllegalAccessException e)
		{
			Logger.e("yy-biz", "invokeMethod", e);
		}
	}

	protected void startForegroundCompat()
	{
		if (mStartForeground != null)
		{
			// 1024 is the notification id passed as startForeground's int argument.
			mStartForegroundArgs[0] = Integer.valueOf(1024);
			mStartForegroundArgs[1] = buildForegroundNotification(this, TAG);
			invokeMethod(mStartForeground, mStartForegroundArgs);
		}
		else
		{
			mSetForegroundArgs[0] = Boolean.valueOf(true);
			invokeMethod(mSetForeground, mSetForegroundArgs);
		}
	}

	/**
	 * Also used by YYVideoService, which passes its own channel id.
	 */
	public static Notification buildForegroundNotification(Service service, String channelId)
	{
		// Before Android O a bare Notification is returned; from O on, a low-importance channel
		// using channelId as both id and name is created and the notification takes the app icon
		// as its small icon.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			return new Notification();
		NotificationManager nm = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
		return new Notification.Builder(service, channelId).setSmallIcon(service.getApplicationInfo().icon).build();
	}

	protected void stopForegroundCompat()
	{
		if (mStopForeground != null)
		{
			// true asks stopForeground to remove the notification as well.
			mStopForegroundArgs[0] = Boolean.valueOf(true);
			invokeMethod(mStopForeground, mStopForegroundArgs);
		}
		else
		{
			mSetForegroundArgs[0] = Boolean.valueOf(false);
			invokeMethod(mSetForeground, mSetForegroundArgs);
		}
	}

	/**
	 * Reached from YYMediaService$PlayerChangeHandler; without a speaker listener the list is
	 * discarded.
	 */
	final void sendSpeakerList(int[] speakerList, int count)
	{
		if (this.mSpeakerChangeListener != null)
			this.mSpeakerChangeListener.onSpeakerChange(speakerList, count);
	}

	public void changeSystemVol(int vol)
	{
		this.mAudioClient.changeSystemVol(vol);
	}

	public void connect()
	{
		Logger.e("yy-audio", "[yyservice]audio client connecting.");
		// The local network type in SdkEnvironment is refreshed on every connect, before the
		// client starts.
		SdkEnvironment.localNetType = Utils.getMyNetworkType(this);
		// Both listeners are set ahead of connect() so they are already in place when the client
		// starts connecting.
		this.mAudioClient.setMediaAddrsRegetListener(mRequestMSListener);
		this.mAudioClient.setPeerConnectListener(mPeerConnectListener);
		this.mAudioClient.connect();
	}

	public void disconnect()
	{
		Logger.e("yy-audio", "[yyservice]audio client disconnecting.");
		this.mAudioClient.disconnect();
		// Global SdkEnvironment state is reset after the client disconnects, so the next connect starts
		// from defaults.
		SdkEnvironment.reset();
	}

	public void enableAEC(boolean enable)
	{
		AudioProcessConfig.enableAecm(enable);
	}

	public void enableAGC(boolean agc, int mode)
	{
		this.mAudioClient.setAGC(agc, mode);
	}
	
	public void setVadConfig(int vadMode, int vadLength) 
	{
		this.mAudioClient.setVadConfig(vadMode, vadLength);
	}

	public void enableCompactVoiceFEC(boolean enableFec)
	{
		SdkConfig.instance().setChatQVoiceExFEC(enableFec);
	}

	public void enableCompactVoiceHeader(boolean enable)
	{
		SdkConfig.instance().setChatQVoiceExHeaderZip(enable);
	}

	public void enableGroupChat(boolean useGroupChat)
	{
		SdkConfig.instance().setUseGroupChat(useGroupChat);
	}

	public void enableMixer(boolean mixer)
	{
		SdkConfig.instance().setMixerEnabled(mixer);
	}

	public void enableP2p(boolean useP2p, boolean canRelay)
	{
		this.mAudioClient.enableP2p(useP2p, canRelay);
	}

	public void enablePeerAliveCheck(boolean enable)
	{
		this.mAudioClient.enablePeerAliveCheck(enable);
	}

	public void enableRecordToFile(boolean record)
	{
		AudioProcessConfig.enableRecFile(record);
	}

	public void enableSendDoubleVoice(boolean sendDouble)
	{
		SdkConfig.instance().setSendDoubleVoice(sendDouble);
	}

	public int getPlayLossRate()
	{
		IPlayLossRate listener = this.mAudioClient.getPlayLossRateListener();
		// Scales the listener's value by 100 and truncates: 0.257 gives 25; with no listener the
		// result is 0.
		return listener != null ? (int)(100.0F * listener.getPlayLossRate()) : 0;
	}

	public int getVoiceBrokenCount()
	{
		return this.mAudioClient.getVoiceBrokenCount();
	}

	public int getVoiceBrokenTime()
	{
		return this.mAudioClient.getVoiceBrokenTime();
	}

	public boolean isVoiceSplited()
	{
		return this.isVoiceSplit;
	}

	public void muteMe(boolean mute)
	{
		SdkConfig.instance().setMuted(mute);
	}

	public void mutePlayer(boolean mute)
	{
		SdkConfig.instance().setPlayerMuted(mute);
	}

	public void networkOP(int state, List<IPInfo> addrs)
	{
		// Only codes 301 and 305 are handled: 301 passes the list to setRegetMediaAddrs, 305 to
		// setMediaAddrs; any other code is only logged.
		switch (state)
		{
		case 301:
			this.mAudioClient.setRegetMediaAddrs(addrs);
			Logger.e("yy-audio", "[yyservice]reget media server addr result:" + addrs);
			return;
		case 305:
			this.mAudioClient.setMediaAddrs(addrs);
			Logger.e("yy-audio", "[yyservice]reset media server addr:" + addrs.size());
			return;
		}
		Logger.w("yy-media", "[YYMediaService]unknown network OP:" + state);
	}

	public IBinder onBind(Intent intent)
	{
		Logger.i("yy-media", "[YYMediaService]on bind by yymedia client.");
		return this.mBinder;
	}

	public void onCreate()
	{
		super.onCreate();

		// The service goes to the foreground first, before any native library loads.
		initForeground();
		startForegroundCompat();

		// A failed native load is only logged, and onCreate carries on with the rest of setup.
		try
		{
			CPUFeatures.init2();
			YYMedia.initModule();
		}
		catch (UnsatisfiedLinkError e)
		{
			Logger.e("yy-media", "### load library failed in YYMediaService!!!", e);
		}

		SdkConfig.Init();

		// "audio" is the AudioManager service name and stream 0 is the voice-call stream; its
		// volume runs from 0 to max, so storing max + 1 gives the number of levels, e.g. a max of
		// 5 is stored as 6.
		AudioManager audioManager = (AudioManager) getSystemService("audio");
		int mMaxVolume = audioManager.getStreamMaxVolume(0);
		SdkConfig.instance().setMaxVolumeLevel(mMaxVolume + 1);

		SdkDataStore.init(this);

		AudioParams.init();

		SdkEnvironment.CONFIG.init();
		// The client is built only after the global settings above are initialised, and the two
		// handler objects are attached at once.
		this.mAudioClient = new YYAudioClient(this);
		this.mAudioClient.setSpeakerChangeListener(this.mPlayerChangeHandler);
		this.mAudioClient.setConnEventListener(this.mConnectionEventHandler);

		Logger.i("yy-media", "[YYMediaService]created.");
	}

	public void onDestroy()
	{
		Logger.i("yy-media", "[YYMediaService]destroying..");

		// super.onDestroy runs before cleanup; SdkConfig is de-initialised before the client is
		// released.
		super.onDestroy();

		// SdkDataStore, initialised in onCreate, is released last, after the client.
		SdkConfig.DeInit();
		this.mAudioClient.release();
		SdkDataStore.release();
		Logger.i("yy-media", "[YYMediaService]destroyed.");
	}

	public void pauseMedia()
	{
		this.mAudioClient.pause();
	}

	public void prepare(int sessionType, int userId, int channelId, byte[] loginData, int loginFlags, int extraLogin)
	{
		this.mAudioClient.prepare(sessionType, userId, channelId, loginData, loginFlags, extraLogin);
		// The statistics listener is handed over as it stands at this moment, so one set later
		// through setMediaStatisticListener does not reach the client until prepare runs again.
		this.mAudioClient.setMessenger(this.mMediaStatListener);
		Logger.e("yy-audio", "[yyservice]set login info");
	}

	public void resumeMedia()
	{
		this.mAudioClient.resume();
	}

	public void setAecMParam(double param)
	{
		AudioProcessConfig.setAecmParam(param);
	}

	public void setAecMRoutingMode(int mode)
	{
		AudioProcessConfig.setAecmRoutingMode(mode);
	}

	public void setBufferSize(int min, int max)
	{
		this.mAudioClient.setJitterBuffer(min, max);
	}

	public boolean setConnectionNumber(int number)
	{
		// Returns true whatever the client does with the number.
		this.mAudioClient.setConnectionNumber(number);
		return true;
	}

	public boolean setEncoderType(int type, int param, boolean spiltVoice, int packetPerFrame, boolean useQVDFEC)
	{
		// The split flag is kept for isVoiceSplited, and packetPerFrame reaches SdkConfig only
		// when splitting is on.
		isVoiceSplit = spiltVoice;
		this.mAudioClient.setEncoderType(type, spiltVoice, useQVDFEC);
		if (spiltVoice)
		{
			SdkConfig.instance().setFrameNumInVoiceEx(packetPerFrame);
		}
		return true;
	}

	public void setIsCaller(boolean caller)
	{
		this.mAudioClient.setIsCaller(caller);
	}

	public void setIsGroupCall(boolean groupCall)
	{
		this.mAudioClient.setIsGroupCall(groupCall);
	}

	public void setJBDiscardFrameThreshold(int mJBDiscardFrameThreshold)
	{
		SdkConfig.instance().setJBDiscardFrameThreshold(mJBDiscardFrameThreshold);
	}

	public void setJBMaxDelay(int mJBMaxDelay)
	{
		SdkConfig.instance().setJBMaxDelay(mJBMaxDelay);
	}

	public void setJBMinDelay(int mJBMinDelay)
	{
		SdkConfig.instance().setJBMinDelay(mJBMinDelay);
	}

	public void setMediaReadyListener(MediaReadyListener listener)
	{
		this.mMediaConnStatusListener = listener;
	}

	public void setMediaStatisticListener(YYMedia.IMediaStatisticListener listener)
	{
		this.mMediaStatListener = listener;
	}

	public void setMicType(int micType)
	{
		this.mAudioClient.setMicType(micType);
	}

	public void setOnSpeakerChangeListener(OnSpeakerChangeListener listener)
	{
		this.mSpeakerChangeListener = listener;
	}

	public void setPeerAliveThreshold(int mPeerAliveThreshold)
	{
		SdkConfig.instance().setPeerAliveThreshold(mPeerAliveThreshold);
	}

	public void setPlayerMaxCount(int mPlayMaxCount)
	{
		SdkConfig.instance().setPlayerMaxCount(mPlayMaxCount);
	}

	public void setRecoverCountThreshold(int recoverCount)
	{
		AudioPlayer.setRecoverCountThreshold(recoverCount);
	}

	public void setSoundTouchEffect(boolean enable, float speed)
	{
		AudioProcessConfig.setSoundTouchEffect(enable, speed);
	}

	public void setStereoPlayer(boolean useStereo)
	{
		SdkConfig.instance().setUseStereoPlayer(useStereo);
	}

	public void setVolLevel(int volLevel)
	{
		this.mAudioClient.setVolLevel(volLevel);
	}

	public void startAudioLoop(IAudioLoopListener config)
	{
		this.mAudioClient.startAudioLoop(config);
	}

	public void startRecord()
	{
		// The recorder listener is attached on each start, so recorder errors reach the status
		// listener as code 912.
		this.mAudioClient.setRecorderDeviceListener(this.mRecorderListener);
		this.mAudioClient.startRecorder();
	}

	public void stopRecord()
	{
		this.mAudioClient.stopRecorder();
	}

	public void stopStatistics()
	{
		this.mAudioClient.stopStatistics();
	}

	public void updatePeersNetworkType(int localNetType, int remoteNetType)
	{
		// Both types are stored globally in SdkEnvironment and also passed to the client.
		SdkEnvironment.localNetType = localNetType;
		SdkEnvironment.remoteNetType = remoteNetType;
		this.mAudioClient.updatePeersNetworkType(localNetType, remoteNetType);
	}

	/**
	 * Throttles requests for a new media server list to one per window of more than 3000 ms;
	 * synchronized on this listener so concurrent callers see one timestamp.
	 */
	private IRequestMSListener mRequestMSListener = new IRequestMSListener()
	{
		private static final int MIN_REQUEST_INTERV = 3000;
		private long mLastRequestTs = 0L;

		public synchronized void requestNewMS()
		{
			long now = SystemClock.uptimeMillis();
			// Example: a request at 10000 ms fires; one at 12000 ms sees 2000 and is only logged;
			// one at 13500 ms sees 3500 and fires again.
			if (now - this.mLastRequestTs > 3000L)
			{
				if (YYMediaService.this.mMediaConnStatusListener != null)
				{
					Logger.i("yy-media", "[yymedia-service]send MEDIA_REGET_MS_LIST message!");
					YYMediaService.this.mMediaConnStatusListener.onMediaConnectionStatusChange(920);
				}
				// The timestamp moves even when no listener is set, so an unheard request still
				// opens a new 3000 ms window.
				this.mLastRequestTs = now;
			}
			else
			{
				Logger.w("yy-media", "[yymedia-service]ReGetMSAddr() already triggered before:" + (now - this.mLastRequestTs));
			}
		}
	};
	private IPeerConnectListener mPeerConnectListener = new IPeerConnectListener()
	{
		@Override
		public void onPeerConnected()
		{
			// A connected peer is reported as status code 909.
			if (YYMediaService.this.mMediaConnStatusListener != null)
			{
				Logger.i("yy-media", "[yymedia-service]send MEDIA_PEER_CONNECTED message!");
				YYMediaService.this.mMediaConnStatusListener.onMediaConnectionStatusChange(909);
			}
		}
	};

	private IRecordDeviceListener mRecorderListener = new IRecordDeviceListener()
	{
		// Recorder device errors are reported as status code 912.
		public void onError()
		{
			if (YYMediaService.this.mMediaConnStatusListener != null)
				YYMediaService.this.mMediaConnStatusListener.onMediaConnectionStatusChange(912);
		}
	};
}
