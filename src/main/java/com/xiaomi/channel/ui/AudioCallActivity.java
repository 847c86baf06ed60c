/*
 * Runs one call, voice or video, with one buddy, as either the caller or the callee. The caller's
 * path goes through initCall, which sends a "request" signal and waits for an "invite_ack". A
 * ringing ack leads to startChannelRequestTimer. The "channel" signal (handleChannelInfo) then
 * sends the invite, and the peer's "accept" leads to startTalking. The callee rings in initCall,
 * and acceptCall sends "accept" and goes straight to startTalking. Session, media engine and the
 * video flag live in the VoipDataModel singleton. Callbacks from timers, broadcasts and engines
 * all check callEnded, which releaseCallResources sets first on every way out (endCallAndExit,
 * rejectAndExit, the busy ack).
 */
package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.BuddyCache.BuddyDataChangeListener;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.controls.BackgroundSelectActivity;
import com.base.global.AppContext;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.namecard.BuddyNameView;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.VoipDataModel;
import com.xiaomi.channel.relay.MediaRelayChannels;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.AudioCallUtils;
import com.xiaomi.channel.util.DebugLogUtils;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MLNotificationUtils.MLNotificationData;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.VoipStatisticsUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频通话的主要Activity
 *
 */
public class AudioCallActivity extends Activity {
	public static final String CLASS_NAME = "com.xiaomi.channel.ui.AudioCallActivity";
	/**
	 * Keys of the launching intent, read once by readIntentExtras. Only EXTRA_BUDDY_ACCOUNT is
	 * needed: a buddy unknown to BuddyCache finishes the activity. The intent built by
	 * showCallNotification carries this key alone, so the other extras fall back to their defaults
	 * there.
	 */
	public static final String EXTRA_BUDDY_ACCOUNT = "buddy_account";
	public static final String EXTRA_REMOTE_PUBLIC_IP = "remote_public_ip";
	public static final String EXTRA_IS_CALLER_MODE = "is_caller_mode";
	public static final String EXTRA_REMOTE_CODEC = "remote_codec";
	/**
	 * Copied into dataModel.recording, which marks the whole call as a video call for every branch
	 * below.
	 */
	public static final String EXTRA_IS_ENABLE_VIDEO = "is_enable_video";
	public static final String EXTRA_REMOTE_SCREEN_WIDTH = "remote_screen_width";
	public static final String EXTRA_REMOTE_SCREEN_HEIGHT = "remote_screen_height";
	public static final String EXTRA_REMOTE_FREQ = "remote_freq";
	public static final String EXTRA_REMOTE_SCREEN_VIDEO_CODEC = "remote_screen_video_codec";
	public static final String EXTRA_REMOTE_IS_SPLIT_VOICE = "extra_remote_is_split_voice";
	public static final String EXTRA_IS_TMP_PUSH_MODE = "is_tmp_push_mode";
	public static final String EXTRA_IS_REMOTE_PEER_ALIVE_DETECTED_SUPPORTED = "is_remote_peer_alive_detected_supported";
	public static final String EXTRA_IS_REMOTE_VIDEO_PEER_TO_PEER = "is_remote_video_peer_to_peer";
	public static final String EXTRA_IS_REMOTE_SUPPORT_COMPACT_VOICE_HEADER = "is_remote_support_compact_voice_header";

	/**
	 * How long the caller waits for the callee's ringing ack before CheckOnlineTimeoutTask drops
	 * the call.
	 */
	public static final int CHECK_ONLINE_TIMEOUT_MS = 20000;
	/**
	 * Counted from the ringing ack, when startChannelRequestTimer runs, until the "channel" signal
	 * must have arrived.
	 */
	public static final int REQ_CHANNEL_TIMEOUT_MS = 25000;
	
	private static final long OFFER_TIMEOUT_SECONDS = 20L;

	/**
	 * Also used as minutes per hour in showElapsedTime, so 60 * 60 = 3600 seconds make one hour.
	 */
	private static final int SECONDS_PER_MINUTE = 60;
	
	private BuddyNameView buddyNameView;
	private TextView timeView;
	private TextView flipCameraButton;
	private TextView videoToggleButton;

	private View normalCallButtons;
	/** State. */
	private String buddyAccount;
	/**
	 * Preference value read by loadBackground. A value holding "/" is a bitmap file path; any
	 * other non-empty value is a background index.
	 */
	private String currentBackgroundPath;
	/**
	 * hangupButton belongs to a running or outgoing call; acceptButton and refuseButton belong to
	 * a ringing incoming call (see bindViews).
	 */
	TextView hangupButton, acceptButton, refuseButton;
	private TextView speakerButton, muteButton;
	View videoCallButtons;
	View rootView;
	private ImageView inviteIcon;
	/**
	 * animatedIcon carries the looping fade and blink chain built in setupAnimations; hiddenIcon
	 * is set GONE there.
	 */
	ImageView animatedIcon, hiddenIcon;
	ImageView staticIcon;
	private TextView statusText;
	private ImageView statusIcon;
	TextView stateText;
	/** 对方的头像 */
	private SmartImageView avatarView;
	/**
	 * Created only by initVideoViews for video calls, so it stays null in a voice call and every
	 * use outside video-only paths checks it.
	 */
	VideoCallHelper videoHelper;
	private View waitingView;
	BuddyEntry buddy;
	/**
	 * Set in readIntentExtras and true unless the intent says otherwise. It picks the flow in
	 * initCall and the tone to stop in releaseCallResources.
	 */
	boolean isCaller;
	/**
	 * Set true at the end of startTalking. releaseCallResources reads it to tell an answered call
	 * from a missed one.
	 */
	private boolean isTalking = false;
	/**
	 * Wall-clock start set in initCall. It is the call record's time and the fallback talk time
	 * when talkTime is still 0.
	 */
	private long callStartTime;
	private String remoteCodec;
	String remotePublicIp;
	String remoteScreenVideoCodec;
	private BuddyDataChangeListener buddyChangeListener;
	private WifiManager.WifiLock wifiLock;
	/**
	 * 会话的session id等都封装在了这个model之中
	 */
	final VoipDataModel dataModel = VoipDataModel.getInstance();
	/**
	 * Passed to AudioCallUtils.retrieveVideoHintMsg when the callee accepts a video call.
	 */
	int remoteFreq = 0;
	private boolean isRemoteSplitVoice = false;
	private boolean isTmpPushMode = false;
	private boolean isRemotePeerAliveSupported = false;
	boolean isRemoteVideoPeerToPeer = false;
	private boolean isRemoteSupportCompactVoiceHeader = false;
	/**
	 * Set to this activity in initCall, not to the application context, and used for toasts,
	 * strings and notifications.
	 */
	Context appContext;	
	/** Time. */
	private Timer talkingTimer;
	/**
	 * Caller only, armed in initCall with CHECK_ONLINE_TIMEOUT_MS and cancelled by the ringing or
	 * busy ack.
	 */
	private Timer checkOnlineTimer;
	/**
	 * Armed in startChannelRequestTimer and cancelled by a matching "channel" signal or by
	 * releaseCallResources.
	 */
	private Timer reqChannelTimer;
	
	/** Media. */
	MediaPlayer ringtonePlayer;
	/**
	 * Created per invite in startDialTone and released by stopDialTone; null when no dial tone is
	 * playing.
	 */
	MediaPlayer dialTonePlayer;

	GLSurfaceView localSurfaceView, remoteSurfaceView;
	/** CallPhrase. */
	boolean callEnded = false;
	/**
	 * Set by any invite_ack for the current session. A CheckOnlineTimeoutTask tick already queued
	 * on the UI thread then does nothing.
	 */
	boolean remoteAcked = false;
	/**
	 * Set by a "channel" signal for the current session, which turns a pending
	 * ReqChannelTimeoutTask into a no-op.
	 */
	boolean channelRequested = false;
	/**
	 * Set by handleInviteReply when the peer's accept comes in before onResume has shown the
	 * screen; in that case startTalking is not run there.
	 */
	boolean remoteAcceptPending = false;
	/**
	 * Set in onResume. handleInviteReply only starts talking once this is true.
	 */
	boolean callScreenShown = false;

	SurfaceView previewSurfaceView = null;
	/**
	 * Set by VideoCallHelper.onServiceBound. It gates the GLSurfaceView onPause and onResume
	 * calls, so the surfaces are not paused or resumed before the video service is bound.
	 */
	boolean glSurfacesReady = false;
    /**
     * Also set by onServiceBound. startTalking starts the video right away only when this is true.
     */
    boolean videoReady = false;


    /**
     * Set by startTalking when the video service is not bound yet. onServiceBound then clears it,
     * starts the video and shows the views.
     */
    boolean pendingVideoShow = false;
	
	/**
	 * Incoming calls only: created in initCall, acquired in onResume, and released in startTalking
	 * or releaseCallResources, so a ringing call wakes the screen.
	 */
	private PowerManager.WakeLock screenWakeLock;
	private PowerManager.WakeLock proximityWakeLock;
	private SensorManager sensorManager;
	private AudioManager audioManager;
	private AudioManager.OnAudioFocusChangeListener focusChangeListener = null;
	
	/**
	 * Index of the first front-facing camera found by findFrontCamera. It stays 0 when none faces
	 * front.
	 */
	int frontCameraId = 0;
	/**
	 * Stays 1 until detectCameraCount or findFrontCamera reads the real count. The flip button is
	 * enabled only above 1.
	 */
	int cameraCount = 1;
	/**
	 * Remote screen size from the intent, used only for the aspect ratio of the local preview in
	 * updateLocalViewSize; 240 by 320 when absent.
	 */
	int remoteScreenWidth = 240;
	int remoteScreenHeight = 320;
	int lastLocalWidth = Integer.MIN_VALUE;
	int lastLocalHeight = Integer.MIN_VALUE;
	
	/** 统计信息 */
	private VoipStatisticsUtils statistics;
	int retryCount = 0;
	
	int pendingState = 0;
	int pendingMode = 0;
	int pendingFlags = 0;
	
	/**
	 * Last proximity reading applied. It starts at -1 so the first real reading, a distance of 0
	 * or more, always differs and gets applied.
	 */
	float proximityValue = -1;
	
	/**
	 * Built in the constructor because it needs this instance; registered in startTalking and
	 * onResume for voice calls.
	 */
	private final SensorEventListener proximitySensorListener;
	/**
	 * The three receivers stay null until initCall registers them. releaseCallResources
	 * unregisters each and nulls it, so a second release does not unregister again.
	 */
	private BroadcastReceiver voipReceiver;
	private BroadcastReceiver phoneStateReceiver;
	private BroadcastReceiver headsetReceiver;
	
	public AudioCallActivity() {
		voipReceiver = null;
		phoneStateReceiver = null;
		headsetReceiver = null;
		proximitySensorListener = new ProximitySensorListener(this);
	}

	/**
	 * A java.util.TimerTask can be scheduled only once, so startChannelRequestTimer must run at
	 * most once per activity; a second schedule of this instance throws IllegalStateException.
	 */
	private final TimerTask reqChannelTask = new ReqChannelTimeoutTask(this);

	/**
	 * Arms the REQ_CHANNEL_TIMEOUT_MS timeout first, then starts the server request for a relay
	 * channel. The answer comes back later as a "channel" signal, not from the request itself.
	 * Always returns 0.
	 */
	private int startChannelRequestTimer() {
		reqChannelTimer = new Timer();
		MyLog.info("mReqChannelTimer timer is created");
		reqChannelTimer.schedule(reqChannelTask, (long) REQ_CHANNEL_TIMEOUT_MS);
		new RequestChannelTask(this).execute(new Void[0]);
		return 0;
	}
	
	
	/**
	 * Set by enterTalkingStatus. onKeyDown then passes volume keys to the engine instead of
	 * silencing the ringtone.
	 */
	boolean talkingStarted = false;
	/**
	 * Seconds counted by TalkingTimerTask since startTalkingTimer ran, not since the peer
	 * answered. The callee starts it while ringing, the caller when the invite goes out.
	 */
	long talkTime = 0, lastTimeTick = 0;
	/**
	 * The first tick comes at once (delay 0), then one every 1000 ms; each tick posts to the UI
	 * thread and increments talkTime.
	 */
	private void startTalkingTimer(){
		MyLog.info("mTalkingTimer timer is created");
		talkingTimer = new Timer();
		talkingTimer.schedule(new TalkingTimerTask(this), 0, 1000);
	}
	/**
	 * The timer task to process timer event.
	 */
	private final TimerTask checkOnlineTask = new CheckOnlineTimeoutTask(this);

	/**
	 * Runs from startTalking. It swaps the calling-status views for the network quality text and
	 * icon.
	 */
	private void enterTalkingStatus(){
		MyLog.info("VOIP: Start to go into talking status: the timeTick is: " + talkTime);
		talkingStarted = true;
		hideWaitingViews();
	}
	
	/**
	 * Maps engine stats to three levels. Good needs RTT under 100 and no loss; normal needs RTT
	 * under 200 and loss under 2; anything else is bad. For example RTT 50 with loss 1 fails
	 * "good" and lands on "normal", and RTT 150 with loss 3 is "bad". Each call also adds one
	 * sample to the call statistics.
	 */
	final void updateNetworkQuality(){
		if (dataModel.mediaEngine != null) {
			if (dataModel.mediaEngine.getRTT() < 100
					&& dataModel.mediaEngine.getMissingRate() <= 0) {
				statusText.setText(R.string.STRING_NETWORK_QUALITY_GOOD);
				statusIcon.setImageResource(R.drawable.network_quality_good);
			} else if (dataModel.mediaEngine.getRTT() < 200
					&& dataModel.mediaEngine.getMissingRate() < 2) {
				statusText.setText(R.string.STRING_NETWORK_QUALITY_NORMAL);
				statusIcon.setImageResource(R.drawable.network_quality_normal);
			} else {
				statusText.setText(R.string.STRING_NETWORK_QUALITY_BAD);
				statusIcon.setImageResource(R.drawable.network_quality_bad);
			}

			statistics.recordSample(dataModel.mediaEngine.getMissingRate(),
					dataModel.mediaEngine.getRTT());
		}
	}

	/**
	 * Debug line with the engine's bytes written and read, loss and RTT. Needs
	 * dataModel.mediaEngine to be non-null.
	 */
	private String buildNetworkStatsText() {
		return String.format("写入的bytes数:%d, 读取的bytes数:%d, 丢包率:%d, Round trip time数据:%d", 
				dataModel.mediaEngine.getBytesWrite(), 
				dataModel.mediaEngine.getBytesRead(),
				dataModel.mediaEngine.getMissingRate(),
				dataModel.mediaEngine.getRTT() );
	}
	
	/**
	 * The caller sees the calling icon and the callee the connecting icon; sendInvite later
	 * switches the caller's icon to connecting too. The three listeners chain fade out, blink and
	 * fade in into an endless loop on animatedIcon.
	 */
	private void setupAnimations() {
		inviteIcon = (ImageView) findViewById(R.id.invite_icon);
		inviteIcon.setImageResource(isCaller ? R.drawable.voip_phone_state_calling_only
				: R.drawable.voip_phone_connecting);
		
		animatedIcon = (ImageView) findViewById(R.id.animated_icon);
		hiddenIcon = (ImageView) findViewById(R.id.hidden_icon);
		hiddenIcon.setVisibility(View.GONE);
		staticIcon = (ImageView) findViewById(R.id.static_icon);
		Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		Animation blink = AnimationUtils.loadAnimation(this, R.anim.blink);
		// Keeps the icon faded once the fade out ends, so the blink starts from the faded state.
		fadeOut.setFillAfter(true);
		animatedIcon.startAnimation(fadeOut);
		fadeOut.setAnimationListener(new FadeOutAnimationListener(this, blink));
		blink.setAnimationListener(new BlinkAnimationListener(this, fadeIn));
		fadeIn.setAnimationListener(new FadeInAnimationListener(this, fadeOut));
	}
	
	/**
	 * Called when talking starts: the calling-status group goes away and the network quality text
	 * and icon take its place.
	 */
	private void hideWaitingViews() {
		findViewById(R.id.calling_status_views).setVisibility(View.GONE);
		statusText.setVisibility(View.VISIBLE);
		statusIcon.setVisibility(View.VISIBLE);
	}

    /**
     * Callers check SDK_INT > ECLAIR_MR1 before calling this, matching the FROYO target of the
     * audio focus API.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
	private void abandonAudioFocus(){
		if (audioManager != null){
			audioManager.abandonAudioFocus(focusChangeListener);
		}
	}
	
    @TargetApi(Build.VERSION_CODES.FROYO)
	private void requestAudioFocus() {
		focusChangeListener = new AudioFocusListener(this);
		
		// Transient focus on the music stream that lets other apps duck. A refusal is only logged
		// and the call goes on.
		if (audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
			MyLog.error("VOIP: Cannot get the AudioFocus ");
		}
	}
	
	/**
	 * Both listeners are handed to the media engine through AudioCallUtils.setMediaListeners in
	 * initCall.
	 */
	com.lorlator.mobile.mediasdk.MediaReadyListener mediaListener = new MediaEventListener(this);
	com.lorlator.mobile.mediasdk.r mediaStateListener = new MediaStateListener(this);

	/**
	 * During a running video call the background is a plain color, since video fills the screen.
	 * Otherwise the user's chosen background is loaded again.
	 */
	private void updateBackground() {
		if (dataModel.recording && isTalking) {
			rootView.setBackgroundColor(
					appContext.getResources().getColor(R.color.av_background_bottom_color));
		} else {
			loadBackground();
		}
	}

	/**
	 * Keeps a height between the window height minus 100 dp and the window height. Example with a
	 * 1800 px window at density 3 (buffer 300 px): 2000 becomes 1800, 1000 becomes 1500, and 1600
	 * stays 1600.
	 */
	private int clampHeight(int height) {
		int windowHeight = rootView.getHeight();
		if (height > windowHeight) {
			height = windowHeight;
		}
		int buffer = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
				getResources().getDisplayMetrics());
		if (height + buffer < windowHeight)
			height = windowHeight - buffer;
		return height;
	}

	/** Read data and reset state */
	private void initCall() {
		// 保持屏幕一直开启
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		readIntentExtras();

		// An incoming call needs a session already stored in the data model by whoever launched
		// the activity. Without one the activity closes before any resource is taken.
		if (!dataModel.hasSession() && !isCaller) {
			MyLog.error("VOIP: There is an incoming call but there's no sessionid!");
			finish();
			return;
		}
		// Marks the singleton session as in use by this screen.
		dataModel.sessionActive = true;
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Tall screens get the other layout. For example 1080 by 1920 gives 0.5625 and uses the b3
		// layout, while 720 by 1080 gives about 0.667 and uses the normal one.
		if ((float) displayMetrics.widthPixels / (float) displayMetrics.heightPixels <= 0.65) {
			setContentView(R.layout.activity_audio_call_b3);
		} else {
			setContentView(R.layout.activity_audio_call);
		}
		
		/** Init statistics utility. */
		appContext = this;
		statistics = new VoipStatisticsUtils(appContext);
		statistics.calleeId = JIDUtils.getLocalPart(buddy.accountName);
		
		// 注册语音电话的广播接收器
		if (voipReceiver == null) {
			IntentFilter intentFilter = new IntentFilter("com.xiaomi.channel.voip_received");
			voipReceiver = new VoipMessageReceiver(this);
			// From TIRAMISU the flag form of registerReceiver is used, and RECEIVER_NOT_EXPORTED
			// lets only this app's own broadcasts reach the receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(voipReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(voipReceiver, intentFilter);
			}
		}
		
		// 用于监听电话呼入的广播接收器
		if (phoneStateReceiver == null) {
			IntentFilter intentFilter = new IntentFilter("com.xiaomi.channel.phone_state_received");
			phoneStateReceiver = new PhoneStateReceiver(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.registerReceiver(phoneStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.registerReceiver(phoneStateReceiver, intentFilter);
			}
		}
		
		// 视频通话时监听耳机插拔
		if (headsetReceiver == null && dataModel.recording) {
			headsetReceiver = new HeadsetPlugReceiver(this);
			registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		}

		// Needs the layout set above and appContext assigned, since it reads the buddy with
		// appContext.
		bindViews();
		
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		
		// wifi lock
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// The lock keeps Wi-Fi up for the call's media stream. It is released in
			// releaseCallResources or, failing that, in onDestroy.
			wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF,
					"MILIAO-VOIP");
		} else {
			wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL, "MILIAO-VOIP");
		}
		
		// Acquired only when not already held, so a relaunch does not stack acquisitions on one
		// lock.
		if (wifiLock != null && !wifiLock.isHeld()) {
			MyLog.info("VOIP: create wifi lock");
			wifiLock.acquire();
		}
		
		callStartTime = System.currentTimeMillis();
		// Created for both roles but only an incoming call plays it; startTalking and
		// releaseCallResources release it.
		ringtonePlayer = new MediaPlayer();
		// 设置用音频模式
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Puts the system audio settings back before this call changes the mode, so a previous
		// call's settings do not carry over.
		AudioCallUtils.restoreSystemAudioSetting(appContext);
		// The engine is created once and then kept in the singleton across calls.
		if(dataModel.mediaEngine == null){
			dataModel.initialize(getApplicationContext());
		}
		AudioCallUtils.setMediaListeners(mediaListener, mediaStateListener);
		
		if (isCaller) {
			if (AudioCallUtils.needsInCallMode()) {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			}
			MiliaoStatistic.recordAction(appContext, 1068);
			
			// A session still held when calling out belongs to an earlier call. It is rejected
			// towards its old contact and reset before a new session id is made.
			if (dataModel.hasSession()) {
				MyLog.info("VOIP: start to call out, but the caller is still in the call");
				AudioCallUtils.sendVoipMessageAsync(dataModel.contactId, "reject", AudioCallUtils.buildRejectContent(), appContext);
				dataModel.reset();
			}
			
			dataModel.generateSessionId();
			dataModel.contactId = buddy.accountName;
			dataModel.lastUpdateTime = buddy.mBuddyId;
			MyLog.info("VOIP: Start to try the caller, and schedule the timer task, it will timeout in 20 seconds.");
			MyLog.info("mCheckOnlineAckTimer timer is created");
			checkOnlineTimer = new Timer();
			// The timer is armed before the request goes out, so a request that never gets an ack
			// ends in CheckOnlineTimeoutTask after 20 seconds.
			checkOnlineTimer.schedule(checkOnlineTask, CHECK_ONLINE_TIMEOUT_MS);
			sendRequest();
		} else {
			// Callee branch: the talking counter starts while ringing, the call buttons stay
			// hidden until acceptCall, and the waiting view with its own pick up and hang up
			// buttons is shown.
			MiliaoStatistic.recordAction(appContext, 1069);
			startTalkingTimer();
			waitingView.setVisibility(View.VISIBLE);
			getCallButtonView().setVisibility(View.GONE);
			startRingtone();
			// Only created here; onResume acquires it so a ringing call turns the screen on.
			screenWakeLock = pm.newWakeLock(
					PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
					"VOIP");			
			
			((TextView) findViewById(R.id.btn_hangup)).setOnClickListener(
					new IncomingHangupClickListener(this));
			((TextView) findViewById(R.id.btn_pick)).setOnClickListener(
					new IncomingPickupClickListener(this));
		}
		
		// Runs synchronously here and again from the runnable queued by bindViews, so the buttons
		// match the call type right away.
		updateConnectionState(dataModel.recording);
		// Posts the ongoing-call notification under the fixed id 2; showElapsedTime later replaces
		// it each second with the talk time.
		showCallNotification(appContext.getString(dataModel.recording ?
						R.string.STRING_VOIP_CALLTYPE_VIDEO_OUT : R.string.STRING_VOIP_CALLTYPE_VOICE_OUT),
				appContext.getString(dataModel.recording ? R.string.STRING_VOIP_CALLTYPE_VIDEO_OUT : R.string.STRING_VOIP_CALLTYPE_VOICE_OUT),
				"");
		
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1){
			requestAudioFocus();
		}

		// Kept so onDestroy can remove it from BuddyCache.
		buddyChangeListener = new BuddyInfoChangeListener(this);
		BuddyCache.addBuddyDataChangeListener(buddyChangeListener);
		
		// The video views are inflated only once per activity, guarded by videoHelper.
		if (dataModel.recording && videoHelper == null) {
			initVideoViews();
		}
	}

	/**
	 * Splits seconds into hours, minutes and seconds, with the hour only when non-zero. For
	 * example 3725 gives 1 hour with 125 left, then 2 minutes and 5 seconds, shown as "1:02:05";
	 * 65 shows as "01:05".
	 */
	private void showElapsedTime(long time) {
		long hours = time / (SECONDS_PER_MINUTE * SECONDS_PER_MINUTE);
		time = time - SECONDS_PER_MINUTE * SECONDS_PER_MINUTE * hours;

		long tMinutes = time / SECONDS_PER_MINUTE;
		long tSeconds = time - SECONDS_PER_MINUTE * tMinutes;

		StringBuilder timeString = new StringBuilder("");

		if (hours > 0) {
			timeString.append(hours).append(":");
		}

		if (tMinutes < 10) {
			timeString.append("0").append(tMinutes);
		} else {
			timeString.append(tMinutes);
		}

		if (tSeconds < 10) {
			timeString.append(":0").append(tSeconds);
		} else {
			timeString.append(":").append(tSeconds);
		}

		timeView.setVisibility(View.VISIBLE);
		timeView.setText(timeString);
		// Once the call has ended, a late tick only updates the text and does not post the
		// notification that releaseCallResources dismissed.
		if (!callEnded) {
			showCallNotification(null, dataModel.recording ?
					appContext.getString(R.string.STRING_VONAGE_TALKING_VIDEO) + "(" + timeString + ")" :
					appContext.getString(R.string.STRING_VONAGE_TALKING) + "(" + timeString + ")",
					WifiMessage.Buddy.getDisplayName((int) buddy.mBuddyId, appContext));				
		}
	}

	/**
	 * Uses the fixed id 2, so every post replaces the previous call notification and
	 * dismissNotification(appContext, 2) removes it. Tapping it reopens this activity with only
	 * the buddy account.
	 */
	private void showCallNotification(CharSequence tickerText, CharSequence contentTitle, CharSequence contentText) {
		Intent callIntent = new Intent(this.getBaseContext(), AudioCallActivity.class);
		callIntent.putExtra(EXTRA_BUDDY_ACCOUNT, buddy.accountName);

		MLNotificationData callData = new MLNotificationData();
		callData.defaultIcon = dataModel.recording ? R.drawable.android_notification_bar_video_call_icon
				: R.drawable.android_notification_bar_voice_call_icon;
		callData.notificationID = 2;
		callData.buddyId = buddy.mBuddyId;
		callData.tickerText = tickerText;
		callData.contentTitle = contentTitle;
		callData.contentText = contentText;
		callData.setType(0, false, false, false, true, appContext);
		callData.setContentIntent(appContext, callData.notificationID, callIntent);

		MLNotificationUtils.doNotify(callData, appContext);
	}

	/**
	 * The content must match the current session. A drop for an older session is ignored; a match
	 * ends the call without sending anything back.
	 */
	private void handleDropInfo(String contentStr){
		if (AudioCallUtils.isCurrentSession(contentStr)) {
			Toast.makeText(
					appContext,
					appContext.getString(R.string.STRING_VOIP_TALKING_DROP),
					Toast.LENGTH_LONG).show();
			MyLog.error("VOIP: drop because received drop info.");
			endCallAndExit();
		}
	}
	
	/**
	 * The content must be exactly one field, the session id. An accept that comes in before the
	 * screen has been shown only sets remoteAcceptPending. Otherwise the phone vibrates for 100 ms
	 * and talking starts.
	 */
	final void handleInviteReply(String contentStr, String from){
		if(!TextUtils.isEmpty(contentStr)){
			MyLog.info("VOIP: " + from + " reply the invite call, the reply information is: "
							+ contentStr);
			String[] replyStr = contentStr.split(";");
			CommonUtils.debugAssert((1 == replyStr.length));
			if (1 == replyStr.length && AudioCallUtils.isCurrentSession(replyStr[0])) {
				if(!callScreenShown){
					remoteAcceptPending = true;
				}else{
					//Making the devices vibrate!
					Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibrator.vibrate(100);
					startTalking();
				}
			}
		}
	}
	
	/**
	 * Callee side: answers a ping for the current session with "ping_ack" and turns on the peer
	 * alive check when the remote side supports it. Content with other than one field is ignored.
	 */
	private void handlePingMessage(String contentStr) {
		String[] replyStr;
		if (TextUtils.isEmpty(contentStr)) {
			MyLog.error("VOIP: It's not valid session or content, ignore the message.");
		} else {
			replyStr = contentStr.split(";");
			if (1 != replyStr.length) {
				MyLog.info("VOIP: It's not valid session or content, ignore the message.");
			} else {
				if (AudioCallUtils.isCurrentSession(replyStr[0])) {
					CommonUtils.debugAssert(!isCaller);
					// 根据对方是否支持来打开远端存活检查
					AudioCallUtils.enablePeerAliveCheck(isRemotePeerAliveSupported);
					AudioCallUtils.sendVoipMessageAsync(buddy.accountName,
							"ping_ack",
							AudioCallUtils.buildSessionContent(), appContext);
				}
			}
		}
	}
	
	/**
	 * The first field of the content must be the current session; the second parameter is not
	 * read. A match shows the rejected toast and ends the call.
	 */
	final void handleRejectInfo(String contentStr, String msg){
		if(!TextUtils.isEmpty(contentStr)){
			String[] replyStr = contentStr.split(";");
			CommonUtils.debugAssert((1 == replyStr.length));
			if (AudioCallUtils.isCurrentSession(replyStr[0])) {
				Toast.makeText(appContext, getString(R.string.STRING_VOIP_USER_REJECT), Toast.LENGTH_LONG).show();
				MyLog.error("VOIP: drop because received reject info.");
				endCallAndExit();
			}
		}
	}

	/**
	 * False when the buddy is not in BuddyCache or its type is one of the four values listed, true
	 * otherwise.
	 */
	final boolean isBuddyOnline(){
		if (BuddyCache.buddyExists(buddy.mBuddyId)) {
			int relation = WifiMessage.Buddy.tryGetBuddyTypeFromId(buddy.mBuddyId, getBaseContext());
			return !(relation == 9
					|| relation == 14
					|| relation == 15
					|| relation == 5);
		}
		return false;
	}
	
	/**
	 * Video calls use the video button bar, voice calls the normal one.
	 */
	private View getCallButtonView(){
		return dataModel.recording ? videoCallButtons : normalCallButtons;
	}
	
	/**
	 * The content must be "session;channel" with exactly two fields. A match cancels the channel
	 * timeout and parses the relay channel. On success the invite goes out and the codec is set
	 * from the remote's codec string; on failure the user is told and the call dropped.
	 */
	private void handleChannelInfo(String contentStr){
		if(!TextUtils.isEmpty(contentStr)){
			String[] replyStr = contentStr.split(";");
			if (2 != replyStr.length) {
				MyLog.error("VOIP: channel Infomation is not correct!");
			} else {
				if (AudioCallUtils.isCurrentSession(replyStr[0])) {
					channelRequested = true;
					if (reqChannelTimer != null) {
						MyLog.info("mReqChannelTimer timer is canceled");
						reqChannelTimer.cancel();
					}
					
					dataModel.relaySession = MediaRelayChannels.parse(replyStr[1]);
					if (dataModel.relaySession != null) {
						sendInvite();
						
						AudioCallUtils.configureCodec(appContext,
								AudioCallUtils.parseCodec(remoteCodec),
								isRemoteSplitVoice, isRemoteSupportCompactVoiceHeader);
						
						MyLog.info("VOIP: Successfully request the channel from media relay manager!");
					} else {
						MyLog.error("VOIP: Failed to request the channel from media relay manager!");
						Toast.makeText(appContext, appContext.getString(R.string.STRING_VOIP_TALKING_FAILED_REQ_CHANNEL), Toast.LENGTH_SHORT).show();
						dropCall();
					}
				}
			}
		}
	}

	/**
	 * The local preview is a media overlay above the remote and camera surfaces, so it stays
	 * visible on top of the remote video. attach runs last because it hands the three surfaces
	 * found here to the video engine.
	 */
	private void initVideoViews() {
		videoHelper = new VideoCallHelper(this);
        ((ViewStub) findViewById(R.id.remote)).inflate();
        findViewById(R.id.normal_call_view).setVisibility(View.GONE);
        localSurfaceView = (GLSurfaceView) findViewById(R.id.localSurface);
        remoteSurfaceView = (GLSurfaceView) findViewById(R.id.remoteSurface);
        previewSurfaceView = (SurfaceView) findViewById(R.id.preview);
        previewSurfaceView.setZOrderMediaOverlay(false);
        remoteSurfaceView.setZOrderMediaOverlay(false);
        localSurfaceView.setZOrderMediaOverlay(true);
        localSurfaceView.setVisibility(View.VISIBLE);
        videoHelper.attach(this);
	}

	/**
	 * Reached for "ping_ack" signals (see VoipMessageReceiver): the caller's ping was answered for
	 * the current session, so the peer alive check is turned on when supported.
	 */
	private void handleHangupInfo(String contentStr){
		if(!TextUtils.isEmpty(contentStr)){
			String[] replyStr = contentStr.split(";");
			if (1 != replyStr.length) {
				MyLog.info("VOIP: It's not valid session or content, ignore the message.");
			} else {
				if (AudioCallUtils.isCurrentSession(replyStr[0])) {
					CommonUtils.debugAssert(isCaller);
					// 根据对方是否支持来打开远端存活检查
					AudioCallUtils.enablePeerAliveCheck(isRemotePeerAliveSupported);
				}
			}
		}
	}

	/**
	 * A path with "/" is loaded from the shared background cache, or from disk and then cached. A
	 * non-empty value without "/" is an index applied by BackgroundSelectActivity. An empty
	 * preference leaves the background as is, and an OutOfMemoryError is swallowed, keeping the
	 * old background.
	 */
	private void loadBackground() {
		currentBackgroundPath = PrefUtils.getString(this,
                "pref_current_wh_background_path", "");
		try {
			if (!TextUtils.isEmpty(currentBackgroundPath)) {
				if (currentBackgroundPath.contains("/")) {
					ImageCache bitmapCache = ImageCacheFactory.getCache(
							AppContext.get(), "compose_background_cache");
					Bitmap bitmap = bitmapCache.getBitmapFromMemCache(currentBackgroundPath);
					if (bitmap == null) {
						bitmap = BackgroundSelectActivity.loadBitmap(currentBackgroundPath, this);
						bitmapCache.addBitmapToMemCache(currentBackgroundPath, bitmap);
					}
					rootView.setBackgroundDrawable(new BitmapDrawable(Resources.getSystem(), bitmap));
				} else {
					BackgroundSelectActivity.setBackgroundByIndex(currentBackgroundPath, rootView);
				}
			}	
		} catch (OutOfMemoryError oom) {}
	}

	/**
	 * The content is "code;session" with an optional third field holding the remote public
	 * address. Code "180" means the callee is ringing: the online timeout is cancelled and the
	 * channel request begins. Code "100" shows the busy toast, releases the call, vibrates for 50
	 * ms and closes without a drop signal or server notice.
	 */
	private void handleInviteAck(String contentStr){
		if(!TextUtils.isEmpty(contentStr)){
			String[] replyStr = contentStr.split(";");
			if (AudioCallUtils.isCurrentSession(replyStr[1])) {
				remoteAcked = true;
				if (replyStr[0].equals("180")) {// 振铃，通知被叫
					// 取消掉呼叫超时的timer
					if (checkOnlineTimer != null) {
						checkOnlineTimer.cancel();
						checkOnlineTimer = null;
						MyLog.info("mCheckOnlineAckTimer is cancelled");
					}
					if (replyStr.length > 2) {
						remotePublicIp = replyStr[2]; // 获取对方的公网ip和公网port
					}
					startChannelRequestTimer();
				} else if (replyStr[0].equals("100")) {
					Toast.makeText(appContext,
							appContext.getString(R.string.STRING_VOIP_BUSY),
							Toast.LENGTH_SHORT).show();
					if (checkOnlineTimer != null) {
						checkOnlineTimer.cancel();
					}
					releaseCallResources();
					Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibrator.vibrate(50);
					finish();
					MyLog.info("VOIP: Received the busy ACK.");
				}
			}
		}
	}

	/**
	 * Posted through acceptButton's message queue, so updateConnectionState runs later on the UI
	 * thread, after the current step ends.
	 */
	private void postStatusUpdate(boolean isRecording) {
		acceptButton.post(new StatusUpdateRunnable(this, isRecording));
	}

	/**
	 * Callee's answer: it sends "accept", shows the call buttons and starts talking at once,
	 * without waiting for anything from the caller.
	 */
	final void acceptCall(){
		CommonUtils.debugAssert(!isCaller);
		AudioCallUtils.sendVoipMessageAsync(
				buddy.accountName, "accept",
				AudioCallUtils.buildSessionContent(), appContext);
		
		getCallButtonView().setVisibility(View.VISIBLE);
		waitingView.setVisibility(View.GONE);
		statusText.setText(R.string.STRING_WAITING_FOR_REMOTE_CONFIRM);
		startTalking();
		if (!isCaller) {
			if (dataModel.recording) {
				// check connectivity
				String tips = AudioCallUtils.retrieveVideoHintMsg(appContext, remoteFreq, false);
				if (!TextUtils.isEmpty(tips)) {
					// A video call's connectivity hint replaces the status text 500 ms after
					// talking starts.
					statusText.postDelayed(new ShowTipsRunnable(this, tips), 500);
				}
			}
		}
	}
	
	/**
	 * The drop signal goes out only while a session id exists. Without one the peer is not told,
	 * but local cleanup still runs.
	 */
	final void dropCall(){
		if(!TextUtils.isEmpty(dataModel.sessionId)){
			AudioCallUtils.sendVoipMessageAsync(
					buddy.accountName, "drop",
					AudioCallUtils.buildDropContent(), appContext);
		}else{
			MyLog.error("VOIP:The phone has already dropped. The data model is cleared.");
		}
		endCallAndExit();
	}

	/**
	 * notifyServerEnd runs before releaseCallResources so EndSessionTask copies the relay session
	 * and session id first.
	 */
	private void endCallAndExit() {
		notifyServerEnd();
		releaseCallResources();
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(50);
		finish();
	}
	
	/**
	 * Teardown shared by every way out of a call. Order: mark ended, dismiss the notification,
	 * free the locks, tones and receivers. With a session still held it also stops the counter,
	 * writes the call record and statistics, and stops video and the media engine. Audio focus and
	 * the remaining timers come last.
	 */
	final void releaseCallResources(){
		callEnded = true;
		MLNotificationUtils.dismissNotification(appContext, 2);
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
			wifiLock = null;
		}
		if (!isCaller && screenWakeLock != null && screenWakeLock.isHeld()) {
			screenWakeLock.release();
		}
		if (!isCaller) {
			stopRingtone();
		} else {
			stopDialTone();
		}
		this.releaseExtras();
		// 注销耳机插拔的广播接收器
		if (headsetReceiver != null) {
			unregisterReceiver(headsetReceiver);
			headsetReceiver = null;
		}
		if (voipReceiver != null) {
			unregisterReceiver(voipReceiver);
			voipReceiver = null;
		}
		if (phoneStateReceiver != null) {
			unregisterReceiver(phoneStateReceiver);
			phoneStateReceiver = null;
		}
		if (dataModel.hasSession()) {
			if (talkingTimer != null) {
				talkingTimer.cancel();
				talkingTimer = null;
				MyLog.info("mTalkingTimer timer is cancelled");
			}
			// A zero count means the talking counter never ticked, so the talk time falls back to
			// whole seconds since callStartTime; for example 7400 ms gives 7. Only in that case
			// does an incoming call also post the missed-call notification.
			if (talkTime == 0) {
				talkTime = (System.currentTimeMillis() - callStartTime) / 1000;
				if (!isCaller) {
					MLNotificationUtils.doNotify(
							new MLNotificationData(
									1,
									buddy.mBuddyId,
									WifiMessage.Buddy.getDisplayName(buddy.mBuddyId, appContext),
									appContext.getString(
											dataModel.recording ? R.string.STRING_VONAGE_OFFER_CANCEL :
												R.string.STRING_MISS_VOICE_CALL),
									1,
									true, true, true, true, appContext), appContext);
				}
			}

			// The record text is "isCaller;isTalking;talkTime;recording", for example
			// "true;true;42;false" for a 42-second outgoing voice call.
			MessageData callMD = new MessageData(
					isCaller + ";" + isTalking + ";" + talkTime + ";" + dataModel.recording,
					true,
					isTalking || isCaller,
					0,
					callStartTime,
					callStartTime,
					buddy.mBuddyId,
					null,
					0L, 21, null, 0L, 0L, null, null, JIDUtils.getFullSmtpName(buddy.accountName));
			WifiMessage.Sms.getInstance().insert(callMD, appContext);
			
			// Neither answered nor placed by this side: the conversation list gets a missed-call
			// entry.
			if (!isTalking && !isCaller) {
				// 这是未接来电，添加一条新的PMessage
				ConversationListActivity.addMissedCall(appContext, buddy.mBuddyId);
			}
			
			// 计流量统计
			if (dataModel.mediaEngine != null) {
				// Bytes read and written together are recorded as this call's traffic.
				DebugLogUtils.recordTraffic(appContext, 
						5, 
						dataModel.mediaEngine.getBytesRead() + dataModel.mediaEngine.getBytesWrite());
			}

			statistics.talkTime = talkTime;
			statistics.reportStatistics();
			
			// videoHelper exists whenever the call is a video call, because initCall builds it for
			// every video call.
			if (dataModel.recording) {
				videoHelper.stop();
			}
			
			AudioCallUtils.stopMediaEngine();
			AudioCallUtils.restoreSystemAudioSetting(appContext);
		} else {
			AudioCallUtils.restoreSystemAudioSetting(appContext);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			abandonAudioFocus();
		}
		// Timer.cancel stops future ticks only; a tick already posted to the UI thread is stopped
		// by its callEnded check.
		if (reqChannelTimer != null) {
			reqChannelTimer.cancel();
			reqChannelTimer = null;
		}
		if (checkOnlineTimer != null) {
			checkOnlineTimer.cancel();
			checkOnlineTimer = null;
		}
	}

	/**
	 * Callee declines a ringing call: the reject signal and server notice go out first, then
	 * teardown, a 50 ms vibration and finish.
	 */
	final void rejectAndExit(){
		sendRejectAndCleanup();
		
		releaseCallResources();

		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(50);
		finish();
	}
	
	private void sendRejectAndCleanup() {
		AudioCallUtils.sendVoipMessageAsync(
				buddy.accountName, "reject",
				AudioCallUtils.buildRejectContent(), appContext);
		notifyServerEnd();
	}

	// 通知服务器这个会话结束了
	@SuppressWarnings("unchecked")
	final void notifyServerEnd() {
		new EndSessionTask(this).execute();
	}

	/**
	 * Caller step after the relay channel is ready. The invite goes out, the dial tone plays, and
	 * the talking counter starts, so the caller's talk time counts from here.
	 */
	private void sendInvite(){
		AudioCallUtils.sendVoipMessageAsync(buddy.accountName,
				"invite",
				AudioCallUtils.buildInviteContent(), appContext);
		startDialTone();
		statusText.setText(dataModel.recording ? R.string.STRING_VOIP_CALLTYPE_VIDEO_OUT : R.string.STRING_VOIP_CALLTYPE_VOICE_OUT);
		inviteIcon.setImageResource(R.drawable.voip_phone_connecting);
		startTalkingTimer();
	}
	
	/**
	 * The first signal of an outgoing call; the callee's invite_ack answers it, and isTmpPushMode
	 * is passed on to the send.
	 */
	private void sendRequest(){
		AudioCallUtils.sendVoipMessageAsync(buddy.accountName, "request",
				AudioCallUtils.buildSessionContent(), isTmpPushMode, appContext);
	}

	/**
	 * Plays the default ringtone in a loop on the ring stream; RingtonePreparedListener starts it
	 * together with the vibration. With the ring volume at 0 the phone only vibrates, if the
	 * system allows vibration.
	 */
	private void startRingtone() {
		Uri ringtoneURL = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		try {
			ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
			ringtonePlayer.setDataSource(this, ringtoneURL);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
			ringtonePlayer.setLooping(true);
			try {
				ringtonePlayer.setOnPreparedListener(new RingtonePreparedListener(this));
				ringtonePlayer.prepareAsync();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		} else {
			startVibration();
		}
	}

	/**
	 * Pattern {0, 1000, 1000} means no delay, 1 s on, 1 s off, repeating from index 0 until
	 * stopRingtone cancels the vibrator.
	 */
	final void startVibration() {
		if (audioManager != null && audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER)) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);	
			long[] pattern = new long[] { 0, 1000, 1000 };
			vibrator.vibrate(pattern, 0);
		} else {
			MyLog.info("VOIP: the system think we should not vibrate!");
		}
	}
	
	/**
	 * Plays a bundled tone on the voice call stream without looping. DialTonePreparedListener
	 * starts it once prepared. A failure is only logged and the call goes on silently.
	 */
	private void startDialTone() {
		dialTonePlayer = new MediaPlayer();
		if(dialTonePlayer != null){
			try {
				AssetFileDescriptor dialToneFD = appContext.getResources().openRawResourceFd(R.raw.voip_tones_simple_dinner_bell);
				dialTonePlayer.setDataSource(dialToneFD.getFileDescriptor(), dialToneFD.getStartOffset(), dialToneFD.getLength());
				dialTonePlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				dialTonePlayer.setOnPreparedListener(new DialTonePreparedListener(this));
				dialTonePlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				MyLog.error(e.getMessage());
			} catch (IllegalStateException e) {
				MyLog.error(e.getMessage());
			} catch (Resources.NotFoundException e) {
				MyLog.error(e.getMessage());
			} catch (IOException e) {
				MyLog.error(e.getMessage());
			} 
		}else{
			MyLog.error("VOIP: Failed to create playing dial media player!");
		}
	}
	
	/**
	 * Releases and nulls the player, so a second call and a late prepare callback both find null
	 * and do nothing.
	 */
	private void stopDialTone() {
		if (dialTonePlayer != null) {
			dialTonePlayer.stop();
			dialTonePlayer.release();
			dialTonePlayer = null;
		}
	}

	private void releaseExtras() {
	}

	/**
	 * Vibration is cancelled only when a player still exists, so after the first stop later calls
	 * do nothing.
	 */
	private void stopRingtone() {
		if (ringtonePlayer != null) {
			ringtonePlayer.stop();
			ringtonePlayer.release();
			ringtonePlayer = null;
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.cancel();
		}
	}

	/** Read data from intent. */
	private void readIntentExtras() {
		// Missing extras fall back to null, false or 0. The public address and codec may stay
		// null.
		Intent intent = getIntent();
		buddyAccount = intent.getStringExtra(EXTRA_BUDDY_ACCOUNT);
		buddy = BuddyCache.getBuddy(buddyAccount, this);
		remotePublicIp = intent.getStringExtra(EXTRA_REMOTE_PUBLIC_IP);
		remoteCodec = intent.getStringExtra(EXTRA_REMOTE_CODEC);
		isRemoteSplitVoice = intent.getBooleanExtra(EXTRA_REMOTE_IS_SPLIT_VOICE, false);
		remoteScreenVideoCodec = intent.getStringExtra(EXTRA_REMOTE_SCREEN_VIDEO_CODEC);
		remoteFreq = intent.getIntExtra(EXTRA_REMOTE_FREQ, 0);
		isRemotePeerAliveSupported = intent.getBooleanExtra(
				EXTRA_IS_REMOTE_PEER_ALIVE_DETECTED_SUPPORTED, false);
		isRemoteVideoPeerToPeer = intent.getBooleanExtra(EXTRA_IS_REMOTE_VIDEO_PEER_TO_PEER, false);
		isRemoteSupportCompactVoiceHeader = intent.getBooleanExtra(
				EXTRA_IS_REMOTE_SUPPORT_COMPACT_VOICE_HEADER, false);
		isTmpPushMode = intent.getBooleanExtra(EXTRA_IS_TMP_PUSH_MODE, false);
		if (isCaller) {
			CommonUtils.debugAssert(!TextUtils.isEmpty(remotePublicIp));
		}
		// An unknown buddy closes the activity without reading the call mode or video extras.
		if (buddy == null) {
			MyLog.error("VOIP: buddy account: " + buddyAccount + "对应的buddy entry为空！");
			finish();
		} else {
			// Without the extra the activity takes itself for the caller.
			isCaller = intent.getBooleanExtra(EXTRA_IS_CALLER_MODE, true);
			dataModel.recording = intent.getBooleanExtra(EXTRA_IS_ENABLE_VIDEO, false);
			if (dataModel.recording) {
				// The remote size is read only for video calls; voice calls keep 240 by 320.
				remoteScreenWidth = intent.getIntExtra(EXTRA_REMOTE_SCREEN_WIDTH, 240);
				remoteScreenHeight = intent.getIntExtra(EXTRA_REMOTE_SCREEN_HEIGHT, 320);
			}
		}
	}

	/**
	 * Bind controls and events.
	 */
	private void bindViews() {
		buddyNameView = (BuddyNameView) findViewById(R.id.name_text);
		
		timeView = (TextView) findViewById(R.id.time_text);
		// 头像相关代码，需要从缓存中获取其联系人的头像
		avatarView = (SmartImageView) findViewById(R.id.avatar);
		// 呼出状态的控制按钮
		hangupButton = (TextView) findViewById(R.id.btn_hangup_out);
		
		// 呼入状态的两个控制按钮
		acceptButton = (TextView) findViewById(R.id.btn_pickup_in);
		refuseButton = (TextView) findViewById(R.id.btn_hangup_in);
		
		// 连接起来的样子
		speakerButton = (TextView) findViewById(R.id.btn_speaker);
		muteButton = (TextView) findViewById(R.id.btn_mute);
		videoToggleButton = (TextView) findViewById(R.id.btn_video);
		normalCallButtons = findViewById(R.id.status_linear);
		videoCallButtons = findViewById(R.id.video_status_layout);
		flipCameraButton = (TextView) findViewById(R.id.btn_flip_camera);
		waitingView = findViewById(R.id.waiting_views);
		
		rootView = findViewById(R.id.activity_aideo);
		statusText = (TextView) findViewById(R.id.tv_status_text);
		statusIcon = (ImageView) findViewById(R.id.iv_status_icon);
		stateText = (TextView) findViewById(R.id.state_text);
		BuddyEntry buddy = BuddyCache.getBuddy(buddyAccount, appContext);
		rootView.setVisibility(View.VISIBLE);
		
		buddyNameView.setName(WifiMessage.Buddy.getDisplayName(
				buddyAccount, appContext));
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the name is shown at 20 dp.
		buddyNameView.setTextSizeWithUnit(1, 20.0f);
		buddyNameView.setTextColorValue(getResources().getColor(R.color.parrot_black_text));
		buddyNameView.setRelationStatus(buddy.relationStatus);
		String portraitPath = PhotoNameUtil.getThumbnailAvatarUrl(this.buddy.photoUrl);
		BuddyEntryDetail buddyEntryDetail = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(this.buddy.accountName, this);
		if (buddyEntryDetail == null || buddyEntryDetail.getNormalizedSex()
				.equalsIgnoreCase("M")) {
			this.avatarView.setImageUrl(portraitPath, Integer.valueOf(R.drawable.unknow_stranger));
		} else {
			this.avatarView.setImageUrl(portraitPath, Integer.valueOf(R.drawable.unknow_stranger));
		}

		// The caller waits for the remote side to confirm; the callee's text depends on whether
		// the call is video or voice.
		statusText.setText(getString(isCaller ? R.string.STRING_WAITING_FOR_REMOTE_CONFIRM : 
			dataModel.recording ? R.string.STRING_VOIP_TALKING_WAITING_FOR_OTHER_SIDE_VIDEO_CONFIRM : R.string.STRING_VOIP_TALKING_WAITING_FOR_OTHER_SIDE_CONFIRM));

		muteButton.setOnClickListener(new MuteClickListener(this));
		speakerButton.setOnClickListener(new SpeakerClickListener(this));
		hangupButton.setOnClickListener(new HangupClickListener(this));
		
		IncomingCallClickListener clickListener = new IncomingCallClickListener(this);
		acceptButton.setOnClickListener(clickListener);
		refuseButton.setOnClickListener(clickListener);
		
		// Newer than GINGERBREAD the real camera count is read; older devices keep the default of
		// 1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			detectCameraCount();
		}
		
		// Stays disabled until showVideoViews enables it for more than one camera.
		flipCameraButton.setEnabled(false);
		flipCameraButton.setOnClickListener(new FlipCameraClickListener(this));
		videoToggleButton.setOnClickListener(new VideoToggleClickListener(this));
		postStatusUpdate(false);
		// Must run after statusText and the icon views exist, since the icon choice depends on
		// isCaller set earlier.
		setupAnimations();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void detectCameraCount() {
		cameraCount = Camera.getNumberOfCameras();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	final void findFrontCamera() {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				frontCameraId = i;
				break;
			}
		}
	}

	/**
	 * Start talking procedure.
	 */
	final void startTalking(){
		stopDialTone();
		stopRingtone();
		enterTalkingStatus();
		
		if (dataModel.recording) {
			postStatusUpdate(false);
			// videoReady true means the video service is already bound; otherwise onServiceBound
			// starts the video later through pendingVideoShow.
			if (videoReady) {
				videoHelper.start();
				showVideoViews(true);
			} else {
				pendingVideoShow = true;
			}
		} else {
			postStatusUpdate(true);
		}
		
		configureAudioRoute();
		
		dataModel.mediaEngine.enablePeerAliveCheck(isRemotePeerAliveSupported);
		AudioCallUtils.enablePeerAliveCheck(isRemotePeerAliveSupported);
		MyLog.info("VOIP: remote support peer alive detect info: " + isRemotePeerAliveSupported);
		
		// The callee's screen lock is only for ringing and is given up once talking.
		if(!isCaller 
				&& screenWakeLock != null && screenWakeLock.isHeld()){
			screenWakeLock.release();
		}

		// Voice calls only. Either the proximity listener blanks the screen near the ear, or the
		// proximity wake lock is taken, depending on AudioCallUtils.shouldUseProximityLock.
		if (!dataModel.recording) {
			if (!AudioCallUtils.shouldUseProximityLock()){
				Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
				sensorManager.registerListener(proximitySensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
			}else{
				if(proximityWakeLock != null && !proximityWakeLock.isHeld()){
					MyLog.info("VOIP: mProximityLock is acquired");
					proximityWakeLock.acquire();
				}
			}
		}
		isTalking = true;
		MyLog.info("VOIP: Good! we start to send the channel, cancel the count down timer.");
		updateBackground();
	}

	/**
	 * A video call mutes the media engine's own microphone and player. The speaker is then on
	 * unless a wired headset is plugged in. A voice call follows dataModel.muted, which
	 * SpeakerClickListener toggles as the speaker choice.
	 */
	private void configureAudioRoute(){
		if (dataModel.recording) {
			dataModel.mediaEngine.muteMe(true);
			dataModel.mediaEngine.mutePlayer(true);
		}
		
		AudioCallUtils.prepareAudio(appContext);
		AudioCallUtils.startVoice();
		  
		AudioCallUtils.setSpeakOn(appContext,
			  dataModel.recording ? !audioManager.isWiredHeadsetOn() : dataModel.muted);
	}
	
	/**
	 * Change state text for video call or normal call. 
	 * @param isRecording recording or not
	 */
	public void updateConnectionState(boolean isRecording) {		
		// The state text uses the video label for true and the calling label for false.
		stateText.setText(isRecording ? R.string.STRING_CONNECTION_LEAVE : R.string.STRING_CONNECTION_CALLING);
		// A ringing incoming call hides the normal buttons and leaves the video bar as it is.
		// Otherwise exactly one of the two bars is shown.
		if (!isTalking && !isCaller) {
			normalCallButtons.setVisibility(View.GONE);
		} else {
			normalCallButtons.setVisibility(isRecording ? View.GONE : View.VISIBLE);
			videoCallButtons.setVisibility(!isRecording ? View.GONE : View.VISIBLE);
		}
		// update background
		updateBackground();
	}

	/**
	 * Change layout for local preview view.
	 * @param largeScale is large screen mode or not
	 */
	public void updateLocalViewSize(boolean largeScale) {
		int mainWidth = rootView.getWidth();
		RelativeLayout.LayoutParams layoutParams = 
				(RelativeLayout.LayoutParams) localSurfaceView.getLayoutParams();
		int localWidth = largeScale ? mainWidth :
			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108,
			getResources().getDisplayMetrics());
		int localHeight = remoteScreenHeight * localWidth / remoteScreenWidth;
		
		MyLog.info("VideoCall: the local surfaceview size is: width " + localWidth + ", height " + localHeight);
		
		layoutParams.width = localWidth;
		layoutParams.height = largeScale ? clampHeight(localHeight) : localHeight;
		localSurfaceView.setLayoutParams(layoutParams);
	}

	/**
	 * Change layout for remote video view.
	 * @param isConnecting is still connecting or not
	 */
	public void updateRemoteViewSize(boolean isConnecting) {
		// update remote view, view's size should depends on the proportion of remote screen.
		int mainWidth = rootView.getWidth();
		// Without a known remote video size the view takes the whole root height.
		int displayHeight = rootView.getHeight();
		
		if (videoHelper.videoEngine != null  && videoHelper.videoEngine.getRemoteWidth() > 0) {
			MyLog.info("VideoCall: local camera height: " + videoHelper.videoEngine.getCameraOpenHeight() 
					+ ", width: " + videoHelper.videoEngine.getCameraOpenWidth());
			MyLog.info("VideoCall: remote camera height: " + videoHelper.videoEngine.getRemoteHeight() 
					+ ", width: " + videoHelper.videoEngine.getRemoteWidth());
			// Remote width times main width over remote height, then clamped. For example 640 and
			// 480 with a 1080 px root give 640 * 1080 / 480 = 1440 px before clampHeight.
			displayHeight = clampHeight(
					videoHelper.videoEngine.getRemoteWidth() * mainWidth / videoHelper.videoEngine.getRemoteHeight());
		}
		
		MyLog.info("VideoCall: display remote view with: " + mainWidth + ", " + displayHeight);
		
		ViewGroup.LayoutParams layoutParams = remoteSurfaceView.getLayoutParams();
		layoutParams.width = mainWidth;
		layoutParams.height = displayHeight;
		remoteSurfaceView.setLayoutParams(layoutParams);
	}
	
	/**
	 * Show local and remote video view.
	 * @param isConnecting is still connecting or not. 
	 */
	public void showVideoViews(boolean isConnecting) {
		// hide normal call view
		findViewById(R.id.simple_view).setVisibility(View.GONE);
		// show video call view
		findViewById(R.id.normal_call_view).setVisibility(View.VISIBLE);
		
		flipCameraButton.setEnabled(cameraCount > 1);
		// Connecting shows the waiting label, connected the video label.
		stateText.setText(isConnecting ? R.string.STRING_VONAGE_STATUS_WAITING : R.string.STRING_CONNECTION_LEAVE);
		if (isConnecting) {
			// update background
			updateBackground();
		}
		// update view size
		updateLocalViewSize(isConnecting);
		if (!isConnecting) {
			int borderWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.67f, 
					getResources().getDisplayMetrics());
			if (videoHelper != null && videoHelper.videoEngine != null) {
				videoHelper.videoEngine.setViewBorderWidth(localSurfaceView, borderWidth);
			}

			updateRemoteViewSize(isConnecting);
			
			remoteSurfaceView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		MiliaoStatistic.recordAction(appContext, 2147);
		if (!dataModel.recording) {// when video call mode and this mode can not be moved to background
			Intent intent = ComposeMessageActivity.createIntent(appContext, buddy.accountName);
			appContext.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Volume keys then act on the voice call stream.
		initCall();
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (buddyChangeListener != null) {
			BuddyCache.removeBuddyDataChangeListener(buddyChangeListener);
		}
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
			wifiLock = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (talkingStarted) {
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
				if(dataModel.mediaEngine != null){
					dataModel.mediaEngine.changeSystemVol(curVolume);
				}
				return super.onKeyDown(keyCode, event);
			}else{
					stopRingtone();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		if (!AudioCallUtils.shouldUseProximityLock() && sensorManager != null
				&& proximitySensorListener != null && !dataModel.recording) {
			sensorManager.unregisterListener(proximitySensorListener);
		}
		if (localSurfaceView != null && remoteSurfaceView != null && glSurfacesReady) {
			localSurfaceView.onPause();
			remoteSurfaceView.onPause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if(localSurfaceView != null && remoteSurfaceView != null && glSurfacesReady){
			localSurfaceView.onResume();
			remoteSurfaceView.onResume();
		}
		
		if (remoteSurfaceView != null) {
			remoteSurfaceView.bringToFront();
		}
		if (localSurfaceView != null) {
			localSurfaceView.bringToFront();
		}
		loadBackground();
		if (!isCaller && screenWakeLock != null) {
			screenWakeLock.acquire();
		}
		// The sensor manager is fetched lazily here, so onPause and startTalking depend on an
		// earlier onResume having set it.
		if(sensorManager == null){
			sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		}
		rootView.setVisibility(View.VISIBLE);
		callScreenShown = true;

		if (!dataModel.recording) {
			// add listener for proximity sensor
			if (!AudioCallUtils.shouldUseProximityLock()) {
				Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
				sensorManager.registerListener(proximitySensorListener, 
						sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
		if (!isTalking) {
			showCallNotification(appContext.getString(dataModel.recording ? 
							R.string.STRING_VOIP_CALLTYPE_VIDEO_OUT : R.string.STRING_VOIP_CALLTYPE_VOICE_OUT),
					appContext.getString(R.string.STRING_VOIP_CALLTYPE_VOICE_OUT), "");
		}
		super.onResume();
	}

	/** Rings once the ringtone is prepared, unless the call already ended; vibrates beside it where the system says so. */
	static class RingtonePreparedListener implements MediaPlayer.OnPreparedListener {
		private final AudioCallActivity activity;

		RingtonePreparedListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// The prepare callback comes in asynchronously; once the call has ended or the
			// ringtone was stopped and released, nothing must start.
			if (activity.callEnded || activity.ringtonePlayer == null) {
				return;
			}
			mp.start();
			activity.startVibration();
		}
	}

	/** Plays the caller's dial tone once prepared, unless the call already ended. */
	static class DialTonePreparedListener implements MediaPlayer.OnPreparedListener {
		private final AudioCallActivity activity;

		DialTonePreparedListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Same guard as for the ringtone: a tone prepared after the call ended or after
			// stopDialTone is not started.
			if (activity.callEnded || activity.dialTonePlayer == null) {
				return;
			}
			mp.start();
		}
	}

	/** The hang-up button of an outgoing or running call: sends the drop and leaves. */
	static class HangupClickListener implements View.OnClickListener {
		private final AudioCallActivity activity;

		HangupClickListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.dropCall();
		}
	}

	/** The two buttons of a ringing incoming call (bindViews): pick up accepts, hang up rejects. */
	static class IncomingCallClickListener implements View.OnClickListener {
		private final AudioCallActivity activity;

		IncomingCallClickListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// One listener serves both buttons, told apart by view id; any other id does nothing.
			if (v.getId() == R.id.btn_pickup_in) {
				activity.acceptCall();
			} else if (v.getId() == R.id.btn_hangup_in) {
				activity.rejectAndExit();
			}
		}
	}

	/** The waiting view's hang-up button of a ringing incoming call: rejects it. */
	static class IncomingHangupClickListener implements View.OnClickListener {
		private final AudioCallActivity activity;

		IncomingHangupClickListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.rejectAndExit();
		}
	}

	/** The waiting view's pick-up button of a ringing incoming call: accepts it. */
	static class IncomingPickupClickListener implements View.OnClickListener {
		private final AudioCallActivity activity;

		IncomingPickupClickListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.acceptCall();
		}
	}

	/** Posted by postStatusUpdate: applies the call state (video or voice) to the buttons on the UI thread. */
	static class StatusUpdateRunnable implements Runnable {
		private final AudioCallActivity activity;
		private final boolean isRecording;

		StatusUpdateRunnable(AudioCallActivity activity, boolean isRecording) {
			this.activity = activity;
			this.isRecording = isRecording;
		}

		@Override
		public void run() {
			activity.updateConnectionState(isRecording);
		}
	}

	/**
	 * The app's "com.xiaomi.channel.phone_state_received" re-broadcast ("用于监听电话呼入"): once a phone call rings or
	 * runs (receiver.PhoneStateReceiver.isPhoneInUse), a still-ringing incoming call is rejected and any other call dropped.
	 */
	static class PhoneStateReceiver extends BroadcastReceiver {
		private final AudioCallActivity activity;

		PhoneStateReceiver(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts after the call ended, or while no phone call is in use, are ignored.
			if (activity.callEnded || !com.xiaomi.channel.receiver.PhoneStateReceiver.isPhoneInUse()) {
				return;
			}
			// A ringing incoming call is rejected so the caller learns of it; a placed or running
			// call is dropped.
			if (!activity.isCaller && !activity.isTalking) {
				activity.rejectAndExit();
			} else {
				activity.dropCall();
			}
		}
	}

	/**
	 * Video calls only: a wired headset plugged in or out re-routes the sound the way configureAudioRoute does for
	 * video ("the speaker is on unless a wired headset is plugged in"; the broadcast's "state" is 1 when plugged).
	 */
	static class HeadsetPlugReceiver extends BroadcastReceiver {
		private final AudioCallActivity activity;

		HeadsetPlugReceiver(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a running video call reacts; the receiver is registered only for video calls
			// anyway.
			if (activity.callEnded || !activity.dataModel.recording) {
				return;
			}
			boolean plugged = intent.getIntExtra("state", 0) == 1;
			AudioCallUtils.setSpeakOn(activity.appContext, !plugged);
		}
	}

	/**
	 * The waiting icon's loop (setupAnimations): when one step ends the next one starts on the same icon,
	 * fade out, then blink, then fade in, then fade out again.
	 */
	static class FadeOutAnimationListener implements Animation.AnimationListener {
		private final AudioCallActivity activity;
		private final Animation next;

		FadeOutAnimationListener(AudioCallActivity activity, Animation next) {
			this.activity = activity;
			this.next = next;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Starts the blink passed in by setupAnimations.
			activity.animatedIcon.startAnimation(next);
		}
	}

	/** The blink step of the waiting icon's loop; the fade in starts when it ends. */
	static class BlinkAnimationListener implements Animation.AnimationListener {
		private final AudioCallActivity activity;
		private final Animation next;

		BlinkAnimationListener(AudioCallActivity activity, Animation next) {
			this.activity = activity;
			this.next = next;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			activity.animatedIcon.startAnimation(next);
		}
	}

	/** The fade in step of the waiting icon's loop; the fade out starts again when it ends. */
	static class FadeInAnimationListener implements Animation.AnimationListener {
		private final AudioCallActivity activity;
		private final Animation next;

		FadeInAnimationListener(AudioCallActivity activity, Animation next) {
			this.activity = activity;
			this.next = next;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			activity.animatedIcon.startAnimation(next);
		}
	}

	/** Posted by acceptCall 500 ms after a video call is taken: shows the connectivity tips in the status text. */
	static class ShowTipsRunnable implements Runnable {
		private final AudioCallActivity activity;
		private final String tips;

		ShowTipsRunnable(AudioCallActivity activity, String tips) {
			this.activity = activity;
			this.tips = tips;
		}

		@Override
		public void run() {
			// Runs on the UI thread because it was posted through statusText.postDelayed.
			activity.statusText.setText(tips);
		}
	}

	/**
	 * The talking timer's tick (startTalkingTimer, every 1000 ms): counts the talk time in whole seconds and
	 * shows it on the UI thread (releaseCallResources reads talkTime; 0 means the timer never counted;
	 * showElapsedTime posts no notification once callEnded is set).
	 */
	static class TalkingTimerTask extends TimerTask {
		private final AudioCallActivity activity;

		TalkingTimerTask(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The Timer thread only posts; talkTime and the views are touched on the UI thread
			// alone.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.talkTime++;
					activity.showElapsedTime(activity.talkTime);
				}
			});
		}
	}

	/**
	 * The proximity sensor of a voice call (startTalking, onResume): near the ear the call screen is
	 * hidden in full screen so the face presses nothing; away from it both are undone. A reading
	 * equal to the last one (proximityValue) changes nothing.
	 */
	static class ProximitySensorListener implements SensorEventListener {
		private final AudioCallActivity activity;

		ProximitySensorListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSensorChanged(android.hardware.SensorEvent event) {
			// Ignores other sensors, and readings before the root view exists.
			if (event.sensor.getType() != Sensor.TYPE_PROXIMITY || activity.rootView == null) {
				return;
			}
			float value = event.values[0];
			// Many sensors report only two values; repeats are skipped so the window flags are not
			// set again for nothing.
			if (Float.compare(value, activity.proximityValue) == 0) {
				return;
			}
			activity.proximityValue = value;
			// Below the sensor's maximum range counts as near. For example, with a maximum of 5.0
			// a reading of 0 hides the screen and 5.0 shows it again.
			if (value < event.sensor.getMaximumRange()) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.rootView.setVisibility(View.INVISIBLE);
			} else {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.rootView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}

	/**
	 * The caller's wait for the relay channel (REQ_CHANNEL_TIMEOUT_MS after the 180 ack): with no
	 * channel by then the user is told and the call is dropped.
	 */
	static class ReqChannelTimeoutTask extends TimerTask {
		private final AudioCallActivity activity;

		ReqChannelTimeoutTask(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Timer.cancel does not stop a tick already posted here, so the flags decide
					// whether the timeout still applies.
					if (activity.channelRequested || activity.callEnded) {
						return;
					}
					MyLog.error("VOIP: request the relay channel timeout!");
					Toast.makeText(activity.appContext,
							activity.appContext.getString(R.string.STRING_VOIP_TALKING_FAILED_REQ_CHANNEL),
							Toast.LENGTH_SHORT).show();
					activity.dropCall();
				}
			});
		}
	}

	/**
	 * Asks the server for the relay channel of this call (one_one_add_voip_channel, with both public
	 * addresses and the session id); the channel itself comes back in the "channel" signal
	 * (handleChannelInfo), and ReqChannelTimeoutTask ends a call that never gets it.
	 */
	static class RequestChannelTask extends android.os.AsyncTask<Void, Void, Boolean> {
		private final AudioCallActivity activity;
		private final String sessionId;
		private final String buddyAccount;
		private final String remotePublicIp;
		private final boolean hasVideo;

		RequestChannelTask(AudioCallActivity activity) {
			// Values are copied on the UI thread when the request is made, so the background
			// thread works on fixed values.
			this.activity = activity;
			this.sessionId = activity.dataModel.sessionId;
			this.buddyAccount = activity.buddy.accountName;
			this.remotePublicIp = activity.remotePublicIp;
			this.hasVideo = activity.dataModel.recording;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// No session: nothing is sent and the result is false.
			if (TextUtils.isEmpty(sessionId)) {
				return false;
			}
			Context context = activity.getApplicationContext();
			String uuid = com.xiaomi.channel.common.account.XiaoMiJID.getInstance(context).getUUID();
			String localPublicIp = activity.dataModel.fetchLocalPublicIp();
			java.util.List<org.apache.http.NameValuePair> nvps = new java.util.ArrayList<org.apache.http.NameValuePair>();
			nvps.add(new org.apache.http.message.BasicNameValuePair("uuid", uuid));
			nvps.add(new org.apache.http.message.BasicNameValuePair("fid", JIDUtils.getLocalPart(buddyAccount)));
			nvps.add(new org.apache.http.message.BasicNameValuePair("publicip",
					TextUtils.isEmpty(localPublicIp) ? "0.0.0.0" : localPublicIp));
			nvps.add(new org.apache.http.message.BasicNameValuePair("publicip2",
					TextUtils.isEmpty(remotePublicIp) ? "0.0.0.0" : remotePublicIp));
			nvps.add(new org.apache.http.message.BasicNameValuePair("sid", sessionId));
			// The type parameter is sent only for video calls.
			if (hasVideo) {
				nvps.add(new org.apache.http.message.BasicNameValuePair("type", "3"));
			}
			try {
				String result = com.xiaomi.channel.common.network.Utils.doHttpPost(context,
						String.format(com.xiaomi.channel.common.network.XMConstants.ONE_ONE_ADD_VOIP_CHANNEL, uuid), nvps);
				if (!TextUtils.isEmpty(result)) {
					// Success means the JSON field "S" equals "ok", in any case. onPostExecute
					// only logs it; the call's progress hangs on the "channel" signal.
					return "ok".equalsIgnoreCase(new org.json.JSONObject(result).optString("S"));
				}
			} catch (IOException e) {
				MyLog.error("VOIP: " + e.getMessage());
			} catch (org.json.JSONException e) {
				MyLog.error("VOIP: " + e.getMessage());
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			MyLog.info("VOIP: request the relay channel, result " + ok);
		}
	}

	/**
	 * The caller's wait for the callee's 180 ack (CHECK_ONLINE_TIMEOUT_MS): with no ack the callee is
	 * not online; the user is told and the call dropped.
	 */
	static class CheckOnlineTimeoutTask extends TimerTask {
		private final AudioCallActivity activity;

		CheckOnlineTimeoutTask(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any ack for the session or an ended call makes a late tick a no-op.
					if (activity.remoteAcked || activity.callEnded) {
						return;
					}
					MyLog.error("VOIP: the callee did not ack the request, it is not online.");
					Toast.makeText(activity.appContext,
							activity.appContext.getString(R.string.voip_not_online), Toast.LENGTH_SHORT).show();
					activity.dropCall();
				}
			});
		}
	}

	/** The call's transient audio focus (requestAudioFocus): changes are only logged, the call goes on. */
	static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
		private final AudioCallActivity activity;

		AudioFocusListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onAudioFocusChange(int focusChange) {
			MyLog.info("VOIP: audio focus changed to " + focusChange + ", call ended: " + activity.callEnded);
		}
	}

	/**
	 * The media engine's connection status (YYMedia codes): the peer connected refreshes the network
	 * quality, a peer no longer alive or a recorder error ends the call.
	 */
	static class MediaEventListener implements com.lorlator.mobile.mediasdk.MediaReadyListener {
		private final AudioCallActivity activity;

		MediaEventListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onMediaConnectionStatusChange(final int status) {
			MyLog.info("VOIP: media connection status " + status);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Status changes after teardown are ignored, so dropCall is not run twice.
					if (activity.callEnded) {
						return;
					}
					// Peer or server connected refreshes the quality display. A dead peer or a
					// recorder error tells the user and drops the call. Any other status is
					// ignored.
					switch (status) {
						case com.lorlator.mobile.mediasdk.YYMedia.MEDIA_PEER_CONNECTED:
						case com.lorlator.mobile.mediasdk.YYMedia.MEDIA_SERVER_CONNECTED:
							activity.updateNetworkQuality();
							break;
						case com.lorlator.mobile.mediasdk.YYMedia.MEDIA_PEER_NOT_ALIVE:
							Toast.makeText(activity.appContext,
									activity.appContext.getString(R.string.STRING_VOIP_TALKING_DROP),
									Toast.LENGTH_LONG).show();
							activity.dropCall();
							break;
						case com.lorlator.mobile.mediasdk.YYMedia.MEDIA_RECORDER_DEVICE_ERROR:
							Toast.makeText(activity.appContext, AudioCallUtils.getRecordFailedMsg(),
									Toast.LENGTH_SHORT).show();
							activity.dropCall();
							break;
						default:
							break;
					}
				}
			});
		}
	}

	/** The engine's second call listener (VoipDataModel.mediaListener); the engine calls nothing on it. */
	static class MediaStateListener implements com.lorlator.mobile.mediasdk.r {
		private final AudioCallActivity activity;

		MediaStateListener(AudioCallActivity activity) {
			this.activity = activity;
		}
	}

	/**
	 * The call signals of the peer ("com.xiaomi.channel.voip_received": the signal in
	 * VoipDataModel.VOIP_MSG_SUBTYPE, its content in VOIP_MSG), handed to their handlers.
	 */
	static class VoipMessageReceiver extends BroadcastReceiver {
		private final AudioCallActivity activity;

		VoipMessageReceiver(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Signals that come in after teardown are dropped.
			if (activity.callEnded) {
				return;
			}
			String type = intent.getStringExtra(VoipDataModel.VOIP_MSG_SUBTYPE);
			String content = intent.getStringExtra(VoipDataModel.VOIP_MSG);
			// The sender is taken as the call's buddy, not read from the broadcast.
			String from = activity.buddy.accountName;
			MyLog.info("VOIP: received the voip message " + type + ": " + content);
			// Each handler checks the session in the content itself; unknown types are ignored.
			if ("invite_ack".equals(type)) {
				activity.handleInviteAck(content);
			} else if ("channel".equals(type)) {
				activity.handleChannelInfo(content);
			} else if ("accept".equals(type)) {
				activity.handleInviteReply(content, from);
			} else if ("reject".equals(type)) {
				activity.handleRejectInfo(content, type);
			} else if ("drop".equals(type)) {
				activity.handleDropInfo(content);
			} else if ("ping".equals(type)) {
				activity.handlePingMessage(content);
			} else if ("ping_ack".equals(type)) {
				// A ping_ack goes to handleHangupInfo.
				activity.handleHangupInfo(content);
			}
		}
	}

	/** The called buddy's name or relation changed: the name on the call screen follows it. */
	static class BuddyInfoChangeListener implements BuddyDataChangeListener {
		private final AudioCallActivity activity;

		BuddyInfoChangeListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onBuddyDataChanged(int change, java.util.HashSet<String> changedBuddyList) {
			// A null list is treated as "everything changed"; a list without this buddy is
			// ignored.
			if (changedBuddyList != null && !changedBuddyList.contains(activity.buddyAccount)) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread and skips views that are gone or a call already ended.
					if (activity.buddyNameView != null && !activity.callEnded) {
						activity.buddyNameView.setName(WifiMessage.Buddy.getDisplayName(
								activity.buddyAccount, activity.appContext));
					}
				}
			});
		}
	}

	/**
	 * Tells the server the call's relay session ended (remove_voip_session); the session is taken
	 * when the task is made, as the model is cleared right after.
	 */
	static class EndSessionTask extends android.os.AsyncTask<Void, Void, Void> {
		private final AudioCallActivity activity;
		private final com.xiaomi.channel.data.VoipYYRelaySessionEntity session;
		private final String sessionId;

		EndSessionTask(AudioCallActivity activity) {
			this.activity = activity;
			// Read at construction, before releaseCallResources runs in endCallAndExit and
			// rejectAndExit.
			this.session = activity.dataModel.relaySession;
			this.sessionId = activity.dataModel.sessionId;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A call that never got a relay channel has nothing to remove, so no request is sent.
			if (session == null) {
				return null;
			}
			Context context = activity.getApplicationContext();
			String uuid = com.xiaomi.channel.common.account.XiaoMiJID.getInstance(context).getUUID();
			java.util.List<org.apache.http.NameValuePair> nvps = new java.util.ArrayList<org.apache.http.NameValuePair>();
			nvps.add(new org.apache.http.message.BasicNameValuePair("uuid", uuid));
			// The server entry is named by the relay session's uid and channel id plus the call's
			// session id.
			nvps.add(new org.apache.http.message.BasicNameValuePair("uid", String.valueOf(session.uid)));
			nvps.add(new org.apache.http.message.BasicNameValuePair("cid", String.valueOf(session.channelId)));
			nvps.add(new org.apache.http.message.BasicNameValuePair("sid", sessionId));
			try {
				String result = com.xiaomi.channel.common.network.Utils.doHttpPost(context,
						String.format(com.xiaomi.channel.common.network.XMConstants.REMOVE_VOIP_SESSION, uuid), nvps);
				MyLog.info("VOIP: remove the voip session, result " + result);
			} catch (IOException e) {
				MyLog.error("VOIP: " + e.getMessage());
			}
			return null;
		}
	}

	/** Mutes or unmutes this side's microphone. */
	static class MuteClickListener implements View.OnClickListener {
		private final AudioCallActivity activity;

		MuteClickListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.dataModel.mediaEngine == null) {
				return;
			}
			// The button's selected state mirrors the mute state: the first tap mutes and selects
			// it.
			boolean mute = !v.isSelected();
			v.setSelected(mute);
			activity.dataModel.mediaEngine.muteMe(mute);
		}
	}

	/** Switches the sound between the earpiece and the speaker; the choice is kept in dataModel.muted (see configureAudioRoute). */
	static class SpeakerClickListener implements View.OnClickListener {
		private final AudioCallActivity activity;

		SpeakerClickListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// dataModel.muted holds the speaker choice here; true turns the speaker on.
			activity.dataModel.muted = !activity.dataModel.muted;
			v.setSelected(activity.dataModel.muted);
			AudioCallUtils.setSpeakOn(activity.appContext, activity.dataModel.muted);
		}
	}

	/** Switches a video call between the front and back camera (enabled only with two cameras). */
	static class FlipCameraClickListener implements View.OnClickListener {
		private final AudioCallActivity activity;

		FlipCameraClickListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.videoHelper != null) {
				activity.videoHelper.flipCamera();
			}
		}
	}

	/** Turns this side's video off or on during a video call. */
	static class VideoToggleClickListener implements View.OnClickListener {
		private final AudioCallActivity activity;

		VideoToggleClickListener(AudioCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.videoHelper != null && activity.videoHelper.videoEngine != null) {
				boolean off = !v.isSelected();
				v.setSelected(off);
				activity.videoHelper.videoEngine.muteVideo(off);
			}
		}
	}

	/**
	 * The video engine of a video call: attach binds it to the activity's three surfaces (ready
	 * once the service is bound), start sends and shows the video, stop ends it.
	 */
	static class VideoCallHelper implements com.lorlator.mobile.videosdk.YYVideo.OnServiceBoundListener {
		private final AudioCallActivity activity;
		com.lorlator.mobile.videosdk.YYVideo videoEngine;
		private int cameraIndex;

		VideoCallHelper(AudioCallActivity activity) {
			this.activity = activity;
		}

		/**
		 * Picks the front camera where it can be found, sets the codec from the remote's
		 * description and the peer-to-peer flag, and hands over the three surfaces. The bind
		 * returns through onServiceBound.
		 */
		void attach(AudioCallActivity activity) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				activity.findFrontCamera();
			}
			cameraIndex = activity.frontCameraId;
			videoEngine = new com.lorlator.mobile.videosdk.YYVideo(activity.getApplicationContext());
			videoEngine.setIsCaller(activity.isCaller);
			videoEngine.setEncodeType(AudioCallUtils.getVideoCodecTypeByDesc(activity.remoteScreenVideoCodec));
			videoEngine.setCameraIndex(cameraIndex);
			videoEngine.enableP2pVideo(activity.isRemoteVideoPeerToPeer);
			videoEngine.setSurfaceView(activity.previewSurfaceView, activity.localSurfaceView,
					activity.remoteSurfaceView);
			videoEngine.bind(this);
		}

		@Override
		public void onServiceBound(final boolean bound) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Both flags follow the bind result. A failed bind leaves video unstarted and
					// the GL surfaces out of onPause and onResume.
					activity.glSurfacesReady = bound;
					activity.videoReady = bound;
					// Starts video deferred by startTalking, unless the call ended while binding.
					if (bound && activity.pendingVideoShow && !activity.callEnded) {
						activity.pendingVideoShow = false;
						start();
						activity.showVideoViews(true);
					}
				}
			});
		}

		void start() {
			if (videoEngine == null) {
				return;
			}
			videoEngine.startVideo();
		}

		void flipCamera() {
			if (videoEngine == null || activity.cameraCount < 2) {
				return;
			}
			// Cycles through all cameras. For example with 2 cameras index 0 goes to 1, then back
			// to 0.
			cameraIndex = (cameraIndex + 1) % activity.cameraCount;
			videoEngine.switchCamera(cameraIndex);
		}

		/**
		 * Called from releaseCallResources for video calls; with no engine it does nothing.
		 */
		void stop() {
			if (videoEngine != null) {
				videoEngine.stopVideo();
				videoEngine.unbind();
			}
		}
	}
}
