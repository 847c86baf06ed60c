/*
 * Implements IAudioClient by wiring a capture unit, play unit, media client, network adapter,
 * statistics unit, network-state listener and AudioStrategy into one voice session. As the media
 * client's IMediaNetworkListener, it also receives network state changes. The constructor builds
 * and links the units, prepare hands login info to them, connect loads parameters, starts
 * playback, registers URI handlers and connects, and disconnect tears everything down in reverse.
 * Recording starts separately through startRecorder. onStateChange maps states to event IDs for
 * the connection listener, and the first login state of each connect starts statistics, the
 * strategy check and a volume sync.
 */
package com.lorlator.mobile.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.lorlator.mobile.audio.AudioIntefaces.IOnConnectEvent;
import com.lorlator.mobile.audio.AudioIntefaces.IOnPlayerChange;
import com.lorlator.mobile.audio.AudioIntefaces.IPeerConnectListener;
import com.lorlator.mobile.audio.AudioIntefaces.IPlayLossRate;
import com.lorlator.mobile.audio.AudioIntefaces.IRecordDeviceListener;
import com.lorlator.mobile.audio.audioloop.AudioLoopUnit;
import com.lorlator.mobile.audio.audioloop.AudioLoopUnit.IAudioLoopListener;
import com.lorlator.mobile.audio.cap.AudioCaptureUnit;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.net.AudioNetAdapter;
import com.lorlator.mobile.audio.net.IRequestMSListener;
import com.lorlator.mobile.audio.net.MediaClient;
import com.lorlator.mobile.audio.render.AudioPlayUnit;
import com.lorlator.mobile.audio.statistics.StatisticsUnit;
import com.lorlator.mobile.conn.ConnDebugTool;
import com.lorlator.mobile.conn.IMediaNetworkListener;
import com.lorlator.mobile.conn.LoginInfo;
import com.lorlator.mobile.conn.TimeoutConstants;
import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.mediasdk.IPInfo;
import com.lorlator.mobile.mediasdk.YYMedia.IMediaStatisticListener;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.SdkEnvironment;

import java.util.List;

public class YYAudioClient implements IAudioClient, IMediaNetworkListener {
	private static final String TAG = "yy-audio";
	/**
	 * Milliseconds changeSystemVolTask waits after the last changeSystemVol call.
	 */
	private static final int DELAY_SYSTEM_VOLUMN_CHANGE = 500;
	
	/**
	 * Last state reported to onStateChange, except the p2p states 4 and 5; reset to 0 by connect
	 * and disconnect.
	 */
	private volatile int mMediaState;
	/**
	 * Makes onMSLoginedOnce run its start steps once per connect and gates changeSystemVol;
	 * connect and disconnect clear it.
	 */
	private boolean mLoginedOnce = false;
	private AudioCaptureUnit mCapUnit;
	private MediaClient mMediaClient;
	private AudioPlayUnit mPlayUnit;	
	private StatisticsUnit mStatUnit;
	private NetStateListener mNetStateListener;
	private AudioLoopUnit mAudioLoopUnit;
	
	private LoginInfo mLoginInfo;
	private AudioNetAdapter mNetAdapter;	
	
	private IOnConnectEvent mConnEventListener;	
	private Context mContext;
	private AudioStrategy mAudioStrategy;

	public YYAudioClient(Context ctx) {
		mContext = ctx;
		// The media client serves as data source, statistics source and task scheduler for the
		// other units, so it is built first.
		mMediaClient = new MediaClient(this);
		mPlayUnit = new AudioPlayUnit();
		mCapUnit = new AudioCaptureUnit();
		mMediaState = 0;
		// The net adapter and NetStateListener share the media client's scheduler, so their timer
		// tasks run there.
		mNetAdapter = new AudioNetAdapter(mMediaClient, mPlayUnit, mMediaClient.kTaskScheduler);
		mStatUnit = new StatisticsUnit(mMediaClient, mPlayUnit, mMediaClient, mNetAdapter);
		mNetStateListener = new NetStateListener(mContext, mMediaClient.kTaskScheduler);
		// The strategy holds this client, so its loss check reaches enableP2p below.
		mAudioStrategy = new AudioStrategy(this);
		
		mCapUnit.init();
		// The play unit reads from the media client and gets its RTT through kConnRttRender.
		mPlayUnit.init(mMediaClient, mMediaClient.kConnRttRender);
	}
	
	public void release() {
		// Only the capture unit is released here; the other units are left as they are.
		mCapUnit.release();
	}
	
	public void setSpeakerChangeListener(IOnPlayerChange speakerListener) {
		mPlayUnit.setSpeakerChangeListener(speakerListener);
	}
	
	public void setRecorderDeviceListener(IRecordDeviceListener listener) {
		mCapUnit.setRecordDeviceListener(listener);
	}	
	
	public void setConnEventListener(IOnConnectEvent connEventListener) {
		mConnEventListener = connEventListener;
		// The same listener is also used by the net adapter to send events.
		mNetAdapter.setEventSender(connEventListener);
	}
	
	public void setPeerConnectListener(IPeerConnectListener listener) {
		mStatUnit.setPeerConnectListener(listener);
	}

	@Override
	public void prepare(int uid, int sid, int subSid, byte[] cookie, int timestamp, int cookiekeyver) {
		mLoginInfo = new LoginInfo();
		mLoginInfo.uid = uid;
		mLoginInfo.sid = sid;
		mLoginInfo.subSid = subSid;
		mLoginInfo.cookie = cookie;
		mLoginInfo.timestamp = timestamp;
		mLoginInfo.cookieKeyVer = cookiekeyver;
		
		mMediaClient.setLoginInfo(mLoginInfo);
		mNetAdapter.setUidSid(mLoginInfo.uid, mLoginInfo.sid);
		mPlayUnit.setUid(uid);
		mStatUnit.setUidSid(mLoginInfo.uid, mLoginInfo.sid);
	}
	
	@Override
	public void setMediaAddrs(List<IPInfo> msAddrList) {
		mMediaClient.setMediaAddrs(msAddrList);
	}
	
	@TargetApi(11)
	@Override
	public void connect() {
		// step 0	
		AudioParams.inst().loadParams();
        // The config value is applied only while stereo is off, so an enabled setting is never
        // turned off here.
        if (!SdkConfig.instance().isUseStereoPlayer()) {
            SdkConfig.instance().setUseStereoPlayer(SdkEnvironment.CONFIG.audioUseStereo);
            Log.i("yy-video", "### use stereo:" + SdkConfig.instance().isUseStereoPlayer());
        }
		// Mic type 7, logged as voice communication, is chosen only on API 11 or later when the
		// config asks for it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && SdkEnvironment.CONFIG.audioUseVoiceComm) {
			Log.i("yy-video", "### use mic: voice communication !!!");
			setMicType(7);
		}
		TimeoutConstants.reset(mContext);
		ConnDebugTool.kInst.start();
		
		// step 1
		mPlayUnit.start();
		
		// step 2, no start record here
		mLoginedOnce = false;
		// Cleared before connecting so the next login state counts as the first one.
		mMediaState = 0;
		// Ten URIs go to the voice data handler, one to the config handler and one to the
		// statistics notify handler.
		mMediaClient.regUriHandler(46082, mNetAdapter.kVoiceDataHandler);
		mMediaClient.regUriHandler(71682, mNetAdapter.kVoiceDataHandler);
		mMediaClient.regUriHandler(2, mNetAdapter.kVoiceDataHandler);
		mMediaClient.regUriHandler(4, mNetAdapter.kVoiceDataHandler);
		mMediaClient.regUriHandler(18690, mNetAdapter.kVoiceDataHandler);
		mMediaClient.regUriHandler(41218, mNetAdapter.kVoiceDataHandler);
		mMediaClient.regUriHandler(45826, mNetAdapter.kVoiceDataHandler);
		mMediaClient.regUriHandler(71426, mNetAdapter.kVoiceDataHandler);
		mMediaClient.regUriHandler(22530, mNetAdapter.kVoiceDataHandler);
		mMediaClient.regUriHandler(1, mNetAdapter.kVoiceDataHandler);
		mMediaClient.regUriHandler(256456, mNetAdapter.kConfigDataHandler);
		mMediaClient.regUriHandler(220162, mStatUnit.kNotifyPkgNumHandler);
        // The adapter hears p2p and front-end changes; statistics also hears front-end changes and
        // answers p2p pings through the adapter.
        mMediaClient.setP2pConnListener(mNetAdapter);
        mMediaClient.addFrontEndSvrListener(mNetAdapter);
        mMediaClient.addFrontEndSvrListener(mStatUnit.kFrontEndSvrListener);
        mNetAdapter.setPeerResponseListener(mStatUnit.kP2pPing3Responser);
		
        // step 3
        mStatUnit.onStartConnect();
		// Statistics is told the connect starts before the media client connects.
		mMediaClient.connect();	
		// Runs the peer-alive check only if enabled now; enablePeerAliveCheck can start it later.
		if (SdkConfig.instance().isPeerAliveEnabled()) {
		    mNetAdapter.startPeerAliveCheck();
		}
        
        // step 4
        mNetStateListener.start();
	}

	@Override
	public void disconnect() {
		// Parameters are stored first, and URI handlers are cleared before the units they feed are
		// stopped.
		AudioParams.inst().storeAudioParams();
		mMediaClient.clearUriHandlers();
		mStatUnit.stop();
		mAudioStrategy.stop();
		mCapUnit.stop();
		mPlayUnit.stop();
		mStatUnit.reset();
		mMediaClient.disconnect();
		mNetAdapter.setPeerResponseListener(null);
		mNetAdapter.reset();
		// These resets let the next connect trigger onMSLoginedOnce again on its first login
		// state.
		mMediaState = 0;		
		mNetStateListener.stop();
		ConnDebugTool.kInst.stop();
		mLoginedOnce = false;
	}

	@Override
	public void setConnectionNumber(int number) {
		Log.i(TAG, "[audio-client]setConnectionNumber,number=" + number);
		mMediaClient.setConnectionNumber(number);
		mStatUnit.setConnectionNumber(number);
	}

	@Override
	public void pause() {
		mPlayUnit.pause();		
	}

	@Override
	public void resume() {
		mPlayUnit.resume();		
	}

	@Override
	public void stopStatistics() {
		mStatUnit.stop();
		mPlayUnit.checkLastVoiceBroken();
	}

	/**
	 * Reached from states 2 and 3. mLoginedOnce is set before changeSystemVol, because
	 * changeSystemVol only posts once it is true. The strategy check runs on the statistics
	 * thread's handler.
	 */
	private void onMSLoginedOnce() {
		if (!mLoginedOnce) {
			mLoginedOnce = true;
			mStatUnit.start();
			mAudioStrategy.start(mStatUnit.getStatThreadHandler());
			changeSystemVol(-1); // sync volumn
		}
	}
	
	@Override
	public void onStateChange(int newState) {
		Log.i(TAG, "[audio-client]media network change:" + newState);
        boolean isCacheNewState = true;
		switch (newState) {
		case 0:
		    if (mMediaState != 0) {
                
		    }
		    if (mConnEventListener != null) {
                mConnEventListener.onChange(904);
            }
		    break;
		case 1:
			if (mConnEventListener != null) {
				mConnEventListener.onChange(903);
			}
			break;
		case 2:
			onMSLoginedOnce();		
			if (mConnEventListener != null) {
				mConnEventListener.onChange(901);
			}
			break;
		case 3:
			onMSLoginedOnce();
			if (mConnEventListener != null) {
				mConnEventListener.onChange(902);
			}
			break;
			
		// p2p link changes don't replace the cached media state
        case 4:
            isCacheNewState = false;
            if (mConnEventListener != null) {
                mConnEventListener.onChange(905);
            }
            // Both statistics and the strategy track the p2p link, so the loss check only acts
            // while it is up.
            mStatUnit.onP2pConnected();
            mAudioStrategy.onP2pConnected(true);
            break;
        case 5:
            isCacheNewState = false;
            if (mConnEventListener != null) {
                mConnEventListener.onChange(906);
            }
            mStatUnit.onP2pDisconnected();
            mAudioStrategy.onP2pConnected(false);
            break;
		default:
		    break;
		}
        if (isCacheNewState) {
            mMediaState = newState;
        }
	}
	
	@Override
	public void setMediaAddrsRegetListener(IRequestMSListener listener) {
		mMediaClient.setMediaAddrsRegetListener(listener);
		mNetStateListener.setMediaAddrsRegetListener(listener);
	}
	
	@Override
	public void setRegetMediaAddrs(List<IPInfo> msAddrList) {
		mMediaClient.setReGetMediaAddrs(msAddrList);
	}
	
	@Override
	public void startRecorder() {
		mStatUnit.onCallStart();
		if (!mCapUnit.isStarted()) {
		    mCapUnit.setEncodedDataHandler(mNetAdapter.kRecordHandler);
		    mCapUnit.setEncodedDataExHandler(mNetAdapter.kRecordExHandler);
		    mCapUnit.start();
		}
    }

    @Override
    public void stopRecorder() {
        // Handlers are cleared before stop, so no encoded frame reaches the adapter afterwards.
        if (mCapUnit.isStarted()) {
            mCapUnit.setEncodedDataHandler(null);
            mCapUnit.setEncodedDataExHandler(null);
            mCapUnit.stop();
        }
	}
	
	@Override
	public void setMicType(int micType) {
		mCapUnit.setMicType(micType);
	}
	
	@Override
	public void setAGC(boolean isEnable, int target_level_dbfs) {
		mCapUnit.setAGC(isEnable, target_level_dbfs);
	}
	
	@Override
	public void setEncoderType(int uri, boolean isVbr, boolean isDtx) {
		mCapUnit.setEncoderType(uri, isVbr, isDtx);
	}
	
	@Override
	public void setJitterBuffer(int initDelay, int content) {
		mPlayUnit.setJitterBuffer(initDelay, content);
	}
	
	@Override
	public void setVadConfig(int beforeMuteTime, int beforeTalkTime) {
		mPlayUnit.setVadConfig(beforeMuteTime, beforeTalkTime);
	}
	
	@Override
	public void setVolLevel(int level) {
		mPlayUnit.setVolLevel(level);
	}
	
	/**
	 * Reads the current STREAM_VOICE_CALL volume and passes it to AudioParams.
	 */
	private Runnable changeSystemVolTask = new Runnable() {
		@Override
		public void run() {
			final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			final int curVol = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			final AudioParams audioConfig = AudioParams.inst();
			if (audioConfig != null) {
				audioConfig.changeSystemVol(curVol);
			}	
		}
	};
	
	@Override
	public void changeSystemVol(int systemVol) {
		final Handler threadHandler = mStatUnit.getStatThreadHandler();
		if (threadHandler != null && mLoginedOnce) {
			threadHandler.removeCallbacks(changeSystemVolTask);
			threadHandler.postDelayed(changeSystemVolTask, DELAY_SYSTEM_VOLUMN_CHANGE);
		}
	}
	
	public void setMessenger(IMediaStatisticListener messenger) {
		mStatUnit.setMessenger(messenger);
	}

    @Override
    public void enablePeerAliveCheck(boolean isEnable) {
        SdkConfig.instance().setPeerAliveEnabled(isEnable);
        if (isEnable) {
            if (mMediaClient.isStarted()) {
                mNetAdapter.startPeerAliveCheck();
            }
        }
    }

    public void startAudioLoop(IAudioLoopListener listener) {
    	// The unit is created once with the first listener; later listeners are ignored, but
    	// autoRun is called each time.
    	if (mAudioLoopUnit == null) {
    		mAudioLoopUnit = new AudioLoopUnit(listener);
    	}
    	mAudioLoopUnit.autoRun();
    }

	@Override
	public void setIsCaller(boolean isCaller) {
		mMediaClient.setIsCaller(isCaller);
		// Both the media client and statistics keep the caller role.
		mStatUnit.setIsCaller(isCaller);
	}
	
	public void setIsGroupCall(boolean isGroupCall) {
		mStatUnit.setIsGroupCall(isGroupCall);
	}

	@Override
	public void enableP2p(boolean isEnable, boolean isSendViaBothLink) {
		mMediaClient.enableP2p(isEnable, isSendViaBothLink);
	}
	
	public IPlayLossRate getPlayLossRateListener() {
		// Returns the statistics unit's loss-rate provider, the kind of object AudioStrategy takes
		// in setPlayLossRateProvider.
		return mStatUnit.getPlayLossRateListener();
	}
	
	public void updatePeersNetworkType(int myType, int hisType) {
		// Feeds the strategy's check, which sends over both links only when both types are 1.
		mAudioStrategy.updatePeersNetworkType(myType, hisType);
	}

	public int getVoiceBrokenTime() {
		return mPlayUnit.getVoiceBrokenTime();
	}
	
	public int getVoiceBrokenCount() {
		return mPlayUnit.getVoiceBrokenCount();
	}
}
