/*
 * Wraps a media service: it loads the native codec libraries, binds to YYMediaService and drives
 * it through Messenger messages, each made of a what code and a Bundle of parameters. bind()
 * starts a handler thread whose EventHandler receives the service's replies. Until
 * onServiceConnected sets mService and mIsBound, sendMessage drops every request silently, so bind
 * must come before the other calls. unbind sends an unregister message and leaves the actual
 * unbind to EventHandler. Statistics pushed by the service build up in package-private fields and
 * in a small ring of MediaStat slots guarded by mStatLock, and the getters read them back.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.duowan.mobile.util.CPUFeatures;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * API for JNI level.
 * 
 */
public class YYMedia {

	private static final String TAG = "yy-media";

	/**
	 * Static sets of device model names, filled once when the class loads and shared by every
	 * instance.
	 */
	public static final HashSet<String> MODELS_VOICE_COMMUNICATION = new HashSet<String>();
	public static final HashSet<String> MODELS_AECM_ON_EARPHONE = new HashSet<String>();
	public static final HashSet<String> MODELS_STEREO_ONLY = new HashSet<String>();
	static {
		MODELS_VOICE_COMMUNICATION.add("MI-ONE Plus");
		MODELS_VOICE_COMMUNICATION.add("Galaxy Nexus");
		MODELS_AECM_ON_EARPHONE.add("MI 2");
		MODELS_STEREO_ONLY.add("MI 2");
		MODELS_STEREO_ONLY.add("MI-ONE Plus");
		MODELS_STEREO_ONLY.add("MI 1S");
	}

	public static final int MEDIA_SERVER_CONNECTED = 901;
	public static final int MEDIA_SERVER_CONNECTING = 902;
	public static final int MEDIA_SERVER_CONNECT_FAIL = 903;
	public static final int MEDIA_SERVER_SLAVE_NOT_RESPONDING = 904;
	public static final int MEDIA_PEER_NOT_ALIVE = 905;
	public static final int MEDIA_RECORDER_DEVICE_ERROR = 906;
	public static final int MEDIA_SERVER_DISCONN_DONE = 1000;
	public static final int EARPIECE = 0;
	public static final int LOUDSPEAKER = 1;

	Context mContext = null;
	/**
	 * Identifies this instance. sendMessage stamps it into every outgoing bundle under
	 * INDEX_VALUE.
	 */
	private int mIndex = 0;

	/**
	 * Static, so one caller flag is shared by all instances. connect() reads it through
	 * isCaller().
	 */
	private static boolean mIsCaller = false;//标记本终端在此次通话是否是主叫

	/**
	 * This is the reply-to messenger wrapping EventHandler. bind() creates it, and EventHandler
	 * clears it on teardown.
	 */
	Messenger mMessenger = null;
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected. sendMessage does nothing
	 * while it is null.
	 */
	Messenger mService = null;

	private YYMediaAPIListener mListener;

	HandlerThread mHandlerThread = null;
	MediaStatusListener mOnMediaConnectionStatusListener;
	private SpeakerChangeListener mOnSpeakerChangeListener;
	VoiceResentListener mOnPeriodNotifyVoiceResentListener;

	/**
	 * The ring's length must equal statInterval, because every index wraps modulo statInterval.
	 * connect() reallocates it at that length.
	 */
	MediaStat[] stats = new MediaStat[3];
	int statIndex = 0;
	final Object mStatLock = new Object();
	int statInterval = 3;

	private static final int DEFAULT_STAT_INTERVAL = 3;
	/**
	 * Static and shared by all instances. It is refreshed on each connect() from the current
	 * network type.
	 */
	public static int netType = 0;

	/**
	 * 通过回音测试结果，如果值大于0则打开AEC回音消除
	 */
	private EchoReportListener mEchoResultListener = new EchoReportListener() {
		
		@Override
		public void reportEcho(int value) {
			// enableAEC(false) passes this listener to the echo detector. A positive result calls
			// enableAEC(true), which sends the enable message without restarting detection.
			if (value > 0) {
				Logger.e(TAG, "enable AEC");
				enableAEC(true);
			}
		}
	};

	/**
	 * 新的网络管理参数
	 */
	public static final int OP_ADD_SERVER_LIST = 301;
	public static final int OP_ADD_SERVER = 302;
	public static final int OP_REMOVE_SERVER = 303;
	public static final int OP_REMOVE_SERVER_LIST = 304;
	public static final int OP_RESET_SERVER_LIST = 305;

	/**
	 * Running sums of round-trip samples since connect(). They are paired with rttMSCount and
	 * rttRSCount to form averages.
	 */
	int rttMS = 0;
	int rttRS = 0;
	// 语音传输丢包率
	int missingRate = 0;
	/**
	 * Running packet counts since connect(). getTotalPackageCount adds them together.
	 */
	int normalPackage = 0;
	int missingPackage = 0;
	String iplist = "";

	int bytesRead = 0;
	int bytesWrite = 0;

	int rttMSCount = 0;
	int rttRSCount = 0;

	// 上下行语音包计数统计
	private int ulVoiceSentCount = 0;
	private int ulVoiceRecvCount = 0;

	/**
	 * 
	 * 初始化媒体SDK Java包装类
	 */
	public YYMedia(Context context) {
		// Binds right away with no listener, so serviceBound will only log once the service
		// connects.
		this(context, false);
		bind(null);
	}

	/**
	 * This constructor does not bind; the caller must call bind() before any message can reach the
	 * service.
	 */
	public YYMedia(Context context, boolean securityMode) {
		// UnsatisfiedLinkError is caught and logged, so construction continues even when the
		// native libraries fail to load.
		try {
			CPUFeatures.init2();
			initModule();
		} catch (UnsatisfiedLinkError error) {
			Logger.e(TAG, "### load library failed in YYVideo()!!!", error);
		}
		this.mContext = context;
		// currentTimeMillis is truncated to int here.
		mIndex = (int) System.currentTimeMillis();
		Logger.i(TAG, "[YYMediaAPI]create instance " + mIndex);
	}

	private void doBindService() {
		Logger.d(TAG, "[YYMedia]start bind yymedia service.");

		Intent bindServiceIntent = new Intent(mContext, YYMediaService.class);
		// BIND_AUTO_CREATE starts the service if it is not running. The result arrives later
		// through mConnection.onServiceConnected.
		mContext.bindService(bindServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
	}

	private void doUnBindService() {
		Logger.d(TAG, "[YYMedia]start unbind yymedia service.");

		if (mIsBound) {
			// The flag is cleared only after sending, because sendMessage forwards only while
			// mIsBound is true; clearing it first would drop this message.
			Message msg = Message.obtain(null, 2);
			msg.replyTo = mService;
			msg.setData(new Bundle());
			sendMessage(msg);
			mIsBound = false; // Only set mIsBound to false here
		}
	}

	/**
	 * Loads the NEON or non-NEON builds of both libraries, codec first. A missing library throws
	 * UnsatisfiedLinkError, which the two-argument constructor catches.
	 */
	public static void initModule() {

		// 1 表示 CPU 支持 NEON
		if (CPUFeatures.getArchitecture() == 1) {
			System.loadLibrary("yycodec");
			System.loadLibrary("yyjni");
			Logger.i(TAG, "#### neon yycodec and yyjni loaded");
		} else {
			System.loadLibrary("yycodec_noneon");
			System.loadLibrary("yyjni_noneon");
			Logger.i(TAG, "#### no-neon yycodec and yyjni loaded");
		}
	}

	public static boolean  isCaller() {
		return mIsCaller;
	}
	
	/**
	 * 
	 * 重置统计数据，并通知媒体服务连接媒体服务器
	 */
	public void connect() {
		Logger.d(TAG, "[YYMediaAPI]connect");
		// A fresh array discards every earlier period, so the per-second getters return 0 until
		// the first new report fills a slot.
		synchronized (this.mStatLock) {
			this.stats = new MediaStat[this.statInterval];
			this.statIndex = 0;
			this.totalBytesRead = 0;
			this.totalBytesWrite = 0;
		}

		missingRate = 0;
		normalPackage = 0;
		missingPackage = 0;
		rttMS = 0;
		rttRS = 0;
		bytesRead = 0;
		bytesWrite = 0;

		rttMSCount = 0;
		rttRSCount = 0;

		// The counters are reset before what 203 is sent, so reports for the new connection add up
		// from zero.
		Message msg = Message.obtain(null, 203, 0, 0);
		msg.setData(new Bundle());
		sendMessage(msg);
		// 检查网络类型
		netType = Utils.getNetworkType(mContext);
		//统计模块时长
		if (isCaller()) {
			MediaCallOverStat.onStartConnect();
			Logger.d("yy-biz", "caller onLogin");
		}
	}

	public Context context() {
		return mContext;
	}

	/**
	 * 
	 * 当音视频通话结束时，App可以通过此方法停止回音检测并断开媒体连接
	 */
	public void disconnect() {
		Logger.d(TAG, "[YYMediaAPI]disconnect");

		// Echo detection is stopped before the disconnect message is sent.
		AudioEchoDetector.getInstance().stopDetectProcess();

		Message msg = Message.obtain(null, 205, 0, 0);
		msg.setData(new Bundle());
		sendMessage(msg);
	}

	/**
	 * 开启或关闭回音消除；关闭且未外放时启动回音自动检测。
	 * 
	 * @param enable
	 *            设定为true，开启回音消除。
	 * 
	 */
	public void enableAEC(boolean enable) {
		// Detection restarts only when AEC is being turned off and the speakerphone is off.
		// Enabling AEC, or disabling it on speakerphone, leaves detection as it is.
		if (!enable) {
			boolean isSpeakerOn = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE))
					.isSpeakerphoneOn();
			if (!isSpeakerOn) {
				//启动自动检测回音
				AudioEchoDetector.getInstance().stopDetectProcess();
				AudioEchoDetector.getInstance().startDetectProcess(mEchoResultListener);
			}
		}

		Logger.d(TAG, "[YYMediaAPI]enableAEC:" + enable);

		Message msg = Message.obtain(null, 243);
		Bundle b = new Bundle();
		b.putBoolean("enable", enable);
		msg.setData(b);
		sendMessage(msg);
	}

	/**
	 * 设置AGC增益
	 * 
	 * @param en
	 *            是否开启AGC增益
	 * @param type
	 *            增益类型
	 */
	public void enableAGC(boolean en, int type) {
		Logger.d(TAG, "[YYMediaAPI]enableAGC:" + en + ",val=" + type);

		Message msg = Message.obtain(null, 236, 0, 0);
		Bundle b = new Bundle();
		b.putBoolean("enable", en);
		b.putInt("val", type);
		msg.setData(b);
		sendMessage(msg);
	}

	/**
	 * enable compact voice FEC
	 * 
	 * @param en
	 */
	public void enableCompactVoiceFEC(boolean en) {
		Logger.d(TAG, "[YYMediaAPI]enable CompactVoiceFEC:" + en);

		Message msg = Message.obtain(null, 259, 0, 0);
		Bundle b = new Bundle();
		b.putBoolean("enable", en);
		msg.setData(b);
		sendMessage(msg);
	}

	/**
	 * enable header compactization
	 * 
	 * @param en
	 */
	public void enableCompactVoiceHeader(boolean en) {
		Logger.d(TAG, "[YYMediaAPI]enable CompactVoiceHeader:" + en);

		Message msg = Message.obtain(null, 258, 0, 0);
		Bundle b = new Bundle();
		b.putBoolean("enable", en);
		msg.setData(b);
		sendMessage(msg);
	}

	/**
	 * 设置是否开启多人通话
	 * 
	 * @param val
	 *            是否开启多人通话
	 */
	public void enableGroupChat(boolean val) {
		Logger.d(TAG, "[YYMediaAPI]enableGroupChat:" + val);

		Message msg = Message.obtain(null, 245);
		Bundle b = new Bundle();
		b.putBoolean("enable", val);
		msg.setData(b);
		sendMessage(msg);
	}

	/**
	 * enable software mixer
	 * 
	 * @param val
	 */
	public void enableMixer(boolean val) {
		Logger.d(TAG, "[YYMediaAPI]enableMixer(software):" + val);

		Message msg = Message.obtain(null, 251);
		Bundle b = new Bundle();
		b.putBoolean("mixerEnabled", val);
		msg.setData(b);
		sendMessage(msg);
	}

	/**
	 * Enable peer alive check.
	 * 
	 * @param enable
	 */
	public void enablePeerAliveCheck(boolean enable) {
		Logger.d(TAG, "[YYMediaAPI]enable PeerAliveCheck:" + enable);

		Message msg = Message.obtain(null, 255, 0, 0);
		Bundle b = new Bundle();
		b.putBoolean("enable", enable);
		msg.setData(b);
		sendMessage(msg);
	}

	/**
	 * 打开音频文件录制的功能
	 * 
	 * @param val
	 */
	public void enableRecordToFile(boolean val) {
		Logger.d(TAG, "[YYMediaAPI]enableRecordToFile:" + val);

		Message msg = Message.obtain(null, 241, 0, 0);
		Bundle b = new Bundle();
		b.putBoolean("enable", val);
		msg.setData(b);
		sendMessage(msg);
	}

	/**
	 * 
	 * @category 开启双语音模式
	 * @param val
	 *            设置是否开启双语音模式
	 */
	public void enableSendDoubleVoice(boolean val) {
		Logger.d(TAG, "[YYMediaAPI]enableSendDoubleVoice:" + val);

		Message msg = Message.obtain(null, 260, 0, 0);
		Bundle b = new Bundle();
		b.putBoolean("enable", val);
		msg.setData(b);
		sendMessage(msg);
	}

	/**
	 * enable voice detection.
	 * 
	 * @param enable
	 *            这个功能暂时不用
	 */
	@Deprecated
	public void enableVoiceDetect(boolean enable) {
		Logger.d(TAG, "[YYMediaAPI]enableVoiceDetect:" + enable);

		Message msg = Message.obtain(null, 237, 0, 0);
		Bundle b = new Bundle();
		b.putBoolean("enable", enable);
		msg.setData(b);
		sendMessage(msg);
	}

	/**
	 * Running sum since connect(), kept in an int, unlike the long totalBytesRead.
	 */
	public int getBytesRead() {
		return bytesRead;
	}

	/**
	 * 
	 * 
	 * @return 最近几个统计周期内平均每秒接收的字节数
	 */
	public int getBytesReadPerSencond() {
		int ret = 0;
		synchronized (this.mStatLock) {
			int start = this.statIndex;
			// end is the most recently written slot. With statInterval 3 and statIndex 1, end =
			// (1-1+3)%3 = 0.
			int end = (this.statIndex - 1 + this.statInterval) % this.statInterval;
			if (this.stats[end] == null)
				return ret;
			// Empty slots are skipped to find the oldest filled one. Because stats[end] is known
			// to be non-null, this loop stops.
			while (this.stats[start] == null) {
				start = (start + 1) % this.statInterval;
			}
			double span = 0;
			int bytes = 0;
			while (start != end) {
				bytes += this.stats[start].bytesRead;
				span += this.stats[start].timespan;
				start = (start + 1) % this.statInterval;
			}
			bytes += this.stats[end].bytesRead;
			span += this.stats[end].timespan;

			// Treats timespan as milliseconds. For example, slots of 3000 and 5000 bytes over 1000
			// ms each give 8000*1000/2000 = 4000 bytes per second.
			ret = (int) (bytes * 1000 / span);
		}
		return ret;
	}

	public int getBytesWrite() {
		return bytesWrite;
	}

	/**
	 * 
	 * 
	 * @return tells how many bytes has been send out per second. this is
	 *         statistics : bytes per second
	 */
	public int getBytesWritePerSencond() {
		// Same walk as getBytesReadPerSencond, summing bytesWrite instead of bytesRead.
		int ret = 0;
		synchronized (this.mStatLock) {
			int start = this.statIndex;
			int end = (this.statIndex - 1 + this.statInterval) % this.statInterval;
			if (this.stats[end] == null)
				return ret;
			while (this.stats[start] == null) {
				start = (start + 1) % this.statInterval;
			}
			double span = 0;
			int bytes = 0;
			while (start != end) {
				bytes += this.stats[start].bytesWrite;
				span += this.stats[start].timespan;
				start = (start + 1) % this.statInterval;
			}
			bytes += this.stats[end].bytesWrite;
			span += this.stats[end].timespan;

			ret = (int) (bytes * 1000 / span);
		}
		return ret;
	}

	/**
	 * 
	 * 
	 * @return 返回客户与服务端当前语音链路的网络地址列表
	 */
	public String getIPList() {
		return iplist;
	}

	/**
	 * 
	 * 
	 * @return 返回当前客户与服务端的当前语音链路上的总丢包次数
	 */
	public int getMissingPackageCount() {
		return missingPackage;
	}

	/**
	 * 
	 * 
	 * @return 返回当前客户与服务端传输语音的丢包率（百分比值，0-100），无效时返回-1
	 */
	public int getMissingRate() {
		// Any stored value outside 0..100, including the -1 set by EventHandler, comes back as -1.
		return missingRate >= 0 && missingRate <= 100 ? missingRate : -1;
	}

	/**
	 * 
	 * 
	 * @return 返回与语音媒体服务器之间的往返时延
	 */
	public int getRTT() {

		int ms = getRTTMS();
		int rs = getRTTRS();
		// For example, averages of 100 (MS) and 40 (RS) give 140. If either side has no samples
		// yet, the result is -1.
		return ms != -1 && rs != -1 ? ms + rs : -1;
	}

	/**
	 * 
	 * 
	 * @return 平均RTT（MS），无数据时返回-1
	 */
	public int getRTTMS() {
		// Integer average; for example, a sum of 300 over 3 samples gives 100.
		return rttMSCount != 0 ? rttMS / rttMSCount : -1;
	}

	/**
	 * 
	 * 
	 * @return 平均RTT（RS），无数据时返回-1
	 */
	public int getRTTRS() {
		return rttRSCount != 0 ? rttRS / rttRSCount : -1;
	}

	/**
	 * Sums each ring slot's bytesRead as it is written under mStatLock. Only connect() resets it.
	 */
	long totalBytesRead = 0;

	public long getTotalBytesRead() {
		return totalBytesRead;
	}

	long totalBytesWrite = 0;

	public long getTotalBytesWrite() {
		return totalBytesWrite;
	}

	public int getTotalPackageCount() {
		// Both parts are running sums since connect(), so this is the total count, not a
		// per-period one.
		return normalPackage + missingPackage;
	}

	/**
	 * 
	 * 
	 * @param mute
	 *            在语音通信模式下，静音麦克风的功能（MuteMe）可以将自己的声音暂时静音
	 */
	public void muteMe(boolean mute) {
		Logger.d(TAG, "[YYMediaAPI]mute me:" + mute);

		Message msg = Message.obtain(null, 244, 0, 0);
		Bundle b = new Bundle();
		b.putBoolean("mute", mute);
		msg.setData(b);
		sendMessage(msg);
	}

	/**
	 * 语音通道播放静音，true 静音 false 非静音
	 * 
	 * @category 静音接口，用户主动静音的时候调用
	 * @param mute
	 *            是否静音播放
	 */
	public void mutePlayer(boolean mute) {
		Logger.d(TAG, "[YYMediaAPI]mute player:" + mute);

		Message msg = Message.obtain(null, 254, 0, 0);
		Bundle b = new Bundle();
		b.putBoolean("mute", mute);
		msg.setData(b);
		sendMessage(msg);
	}

	/**
	 * 新的网络处理接口
	 * 
	 * @category 新的网络处理接口
	 * @param op
	 *            网络操作
	 * @param msList
	 *            更新的媒体服务器列表
	 */

	public void networkOP(int op, List<IPInfo> msList) {
		// msList must not be null, because its size is read here before anything is sent.
		Logger.d(TAG, "[YYMediaAPI]networkOP:" + op + ",msList:" + msList.size());

		Message msg = Message.obtain(null, 300, 0, 0);
		Bundle data = new Bundle();
		int index = 0;
		for (IPInfo info : msList) {
			// Entries are stored under "0", "1" and so on, with SIZE giving the count, so the
			// receiver can read keys 0 to SIZE-1 in list order.
			data.putSerializable(String.valueOf(index), info); // 0->IPInfo1
																// 1->IPInfo2...
			index++;
		}
		data.putInt("OP", op);
		data.putInt("SIZE", msList.size());
		msg.setData(data);
		sendMessage(msg);
	}

	public void pauseMedia() {
		Logger.d(TAG, "[YYMediaAPI]pauseMedia, stop sending voice to me.");

		Message msg = Message.obtain(null, 232, 0, 0);
		msg.setData(new Bundle());
		sendMessage(msg);
	}

	/**
	 * Prepares the call with the user's login data.
	 * 
	 * @param uid
	 * @param sid
	 * @param subSid
	 * @param cookie
	 * @param loginStamp
	 * @param cookieKeyVer
	 */
	public void prepare(int uid, int sid, int subSid, byte[] cookie, int loginStamp, int cookieKeyVer) {
		Logger.d(TAG, "[YYMediaAPI]prepare:" + uid + "," + sid);

		Message msg = Message.obtain(null, 202, 0, 0);
		Bundle data = new Bundle();
		data.putInt("uid", uid);
		data.putInt("sid", sid);
		data.putInt("subSid", subSid);
		data.putByteArray("cookie", cookie);
		data.putInt("loginstamp", loginStamp);
		data.putInt("cookiekeyVer", cookieKeyVer);
		msg.setData(data);
		sendMessage(msg);
	}

	public void release() {
		Logger.i(TAG, "[YYMediaAPI]release yymedia service.");
		unbind();
	}

	public void resumeMedia() {
		Logger.d(TAG, "[YYMediaAPI]resumeMedia, start sending voice to me.");

		Message msg = Message.obtain(null, 233, 0, 0);
		msg.setData(new Bundle());
		sendMessage(msg);
	}

	/**
	 * AECm启动时的参数
	 */
	public void setAecMParam(double misScaleParameter) {
		Logger.d(TAG, "[YYMediaAPI]setAecMParam:" + misScaleParameter);

		Message msg = Message.obtain(null, 252);
		Bundle data = new Bundle();
		data.putDouble("aecVar", misScaleParameter);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * set routing mode for AECm
	 * 
	 * @param mode
	 */
	public void setAecMRoutingMode(int mode) {
		Logger.d(TAG, "[YYMediaAPI]setAecMRoutingMode:" + mode);

		Message msg = Message.obtain(null, 256);
		Bundle data = new Bundle();
		data.putInt("mode", mode);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * Set the buffer size for playing media stream
	 * 
	 * @param perfetch
	 *            最小要缓冲的声卡播放buffer数目
	 * @param capacity
	 *            缓冲区总的buffer数目
	 */
	public void setBufferSize(int perfetch, int capacity) {
		Logger.d(TAG, "[YYMediaAPI]setBufferSize:" + perfetch + "/" + capacity);

		Message msg = Message.obtain(null, 240, 0, 0);
		Bundle data = new Bundle();
		data.putInt("prefetch", perfetch);
		data.putInt("capacity", capacity);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * 设置最多连接个数，取值范围 0-2
	 * 
	 * @return 参数有效时返回true
	 */
	public boolean setConnectionNumber(int number) {
		Logger.d(TAG, "[YYMediaAPI]setConnectionNumber:" + number);
		boolean result = false;
		// Only 0, 1 and 2 are accepted. Any other value returns false and sends nothing.
		if (number <= 2 && number >= 0) {
			Message msg = Message.obtain(null, 235, 0, 0);
			Bundle data = new Bundle();
			data.putInt("number", number);
			msg.setData(data);
			sendMessage(msg);
			result = true;
		}
		return result;
	}

	/**
	 * 
	 * Set the encoder type. NOTE: ONLY Silk codec supports split voice
	 * currently.
	 * 
	 * @category 设置语音编码器
	 * @param codec
	 *            语音编码类型
	 * @param rate
	 *            语音编码采样率
	 * @param voiceSplit
	 *            语音是否分包
	 * @return
	 */
	public boolean setEncoderType(int codec, int rate, boolean voiceSplit) {
		// Without an explicit frame count, split voice uses 2 frames and unsplit uses 4. High
		// quality defaults to true.
		return setEncoderType(codec, rate, voiceSplit, voiceSplit ? 2 : 4, true);
	}

	public boolean setEncoderType(int codec, int rate, boolean voiceSplit, int frameNum) {
		return setEncoderType(codec, rate, voiceSplit, frameNum, true);
	}

	/**
	 * 
	 * Set the encoder type. NOTE: ONLY Silk codec supports split voice
	 * currently.
	 * 
	 * @category 设置语音编码器
	 * @param codec
	 *            语音编码类型
	 * @param rate
	 *            语音编码采样率
	 * @param voiceSplit
	 *            语音是否分包
	 * @return
	 */
	public boolean setEncoderType(int codec, int rate, boolean voiceSplit, int frameNum, boolean isHighQuality) {
		Logger.d(TAG, "[YYMediaAPI]setEncoderType:codec=" + codec + ",srate=" + rate + ",split=" + voiceSplit + ",frames=" + frameNum+ ",highQ="+isHighQuality);

		// Only these six codec values are forwarded. Any other codec returns false without
		// sending.
		if (codec == 0 || codec == 23 || codec == 21
				|| codec == 2 || codec == 5
				|| codec == 7) {

			// Split voice is rejected for every accepted codec except 2, which the log names as
			// SILK.
			if (voiceSplit && codec != 2) {
				Logger.e(TAG, "[YYMediaAPI]!!!ONLY SILK supports split voice!!!");
				return false;
			}

			Message msg = Message.obtain(null, 234, 0, 0);
			Bundle data = new Bundle();
			data.putInt("codecType", codec);
			data.putInt("sampleRate", rate);
			data.putBoolean("voiceSplit", voiceSplit);
			data.putInt("frameNum", frameNum);
			data.putBoolean("isHighQuality", isHighQuality);
			msg.setData(data);
			sendMessage(msg);
			return true;
		}
		return false;
	}

	public boolean setEncoderType(int codec, int rate, boolean voiceSplit, boolean isHighQuality) {
		return setEncoderType(codec, rate, voiceSplit, voiceSplit ? 2 : 4, isHighQuality);
	}

	/**
	 *@category 设置本终端在此次通话是否主叫
	 * @param isCaller
	 *            是否主叫，若为主叫填true,为被叫填false
	 */
	public void setIsCaller(boolean isCaller) {
		Logger.d(TAG, "[YYMediaAPI]:setIsCaller = " + isCaller);
		// Static, so this changes the flag for every instance, and the next connect() reads it.
		mIsCaller = isCaller;
	}

	/**
	 * Sets the threshold to discard voice frame While frame count in JB is more
	 * then threshold.
	 * 
	 * @param threshold
	 *            Discard frame while JB > threshold
	 */
	public void setJBDiscardFrameThreshold(int threshold) {
		Logger.d(TAG, "[YYMediaAPI]setJBDiscardFrameThreshold=" + threshold);

		Message msg = Message.obtain(null, 250, 0, 0);
		Bundle data = new Bundle();
		data.putInt("discardFrameThreshold", threshold);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * Sets max buffer size for jitter buffer
	 * 
	 * @param count
	 *            max buffer size
	 */
	public void setJBMaxPrefetch(int count) {
		Logger.d(TAG, "[YYMediaAPI]setJBMaxPrefetch=" + count);

		Message msg = Message.obtain(null, 247, 0, 0);
		Bundle data = new Bundle();
		data.putInt("count", count);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * EventHandler calls this listener on the handler thread whenever a what-609 status arrives.
	 */
	public void setMediaReadyListener(MediaStatusListener l) {
		Logger.i(TAG, "[YYMediaAPI]setMediaReadyListener:" + l);

		mOnMediaConnectionStatusListener = l;
	}

	/**
	 * 
	 * 
	 * @param val
	 *            麦克风类型
	 */
	public void setMicType(int val) {
		Logger.d(TAG, "[YYMediaAPI]setMicType:" + val);

		Message msg = Message.obtain(null, 239, 0, 0);
		Bundle data = new Bundle();
		data.putInt("type", val);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * EventHandler calls this listener each statistics period with the resent rate multiplied by
	 * 100 and truncated to int.
	 */
	public void setOnPeriodNotifyVoiceResentListener(VoiceResentListener l) {
		Logger.i(TAG, "[YYMediaAPI]setOnPeriodNotifyVoiceResentListener:" + l);

		mOnPeriodNotifyVoiceResentListener = l;
	}
	
	/**
	 * Invoked from sendSpeakerList on the handler thread each time the service reports a new
	 * speaker list.
	 */
	public void setOnSpeakerChangeListener(SpeakerChangeListener l) {
		Logger.i(TAG, "[YYMediaAPI]setOnSpeakerChangeListener:" + l);

		mOnSpeakerChangeListener = l;
	}

	/**
	 * Change the threshold of media aliveness check.
	 * 
	 * @param second
	 */
	public void setPeerAliveThreshold(int second) {
		Message msg = Message.obtain(null, 262);
		Bundle data = new Bundle();
		data.putInt("threshold", second);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * Sets the max player instance count
	 * 
	 * @param count
	 *            max count
	 */
	public void setPlayerMaxCount(int count) {
		Logger.d(TAG, "[YYMediaAPI]setPlayerMaxCount=" + count);

		Message msg = Message.obtain(null, 248, 0, 0);
		Bundle data = new Bundle();
		data.putInt("count", count);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * set loss recover count to request re-transfering.
	 * 
	 * @param threshold
	 *            loss recover count threshold.
	 */
	public void setRecoverCountThreshold(int threshold) {
		Logger.d(TAG, "[YYMediaAPI]setRecoverCountThreshold:" + threshold);

		Message msg = Message.obtain(null, 253);
		Bundle data = new Bundle();
		data.putInt("threshold", threshold);
		msg.setData(data);
		sendMessage(msg);
	}
	
	public void setSoundTouchEffect(boolean enable, float pitch) {
		Logger.d(TAG, "[YYMediaAPI]setSoundTouchEffect:" + enable + ",val=" + pitch);

		Message msg = Message.obtain(null, 257, 0, 0);
		Bundle data = new Bundle();
		data.putBoolean("enable", enable);
		data.putFloat("pitch", pitch);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * Set device is stereo only, so must transfer stereo data to it and do mono
	 * mix internal.
	 * 
	 * @param stereo
	 */
	public void setStereoPlayer(boolean stereo) {
		Logger.d(TAG, "[YYMediaAPI]setStereoPlayer for device not support mono mix:" + stereo);

		Message msg = Message.obtain(null, 246, 0, 0);
		Bundle data = new Bundle();
		data.putBoolean("enable", stereo);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * 设置语音检测参数
	 * 
	 * @param val
	 * @param speakOnPacket
	 */
	public void setVadConfig(int val, int speakOnPacket) {
		Logger.d(TAG, "[YYMediaAPI]setVadConfig:" + val + "," + speakOnPacket);

		Message msg = Message.obtain(null, 242, 0, 0);
		Bundle data = new Bundle();
		// The bundle keys differ from the parameter names: val goes under "mute" and speakOnPacket
		// under "voice".
		data.putInt("mute", val);
		data.putInt("voice", speakOnPacket);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * 设置音量增益值
	 * 
	 * @deprecated 请参考 enableAGC 接口
	 * @param val
	 *            增益值
	 */
	@Deprecated
	public void setVolLevel(int val) {
		Logger.d(TAG, "[YYMediaAPI]setVolLevel:" + val);

		Message msg = Message.obtain(null, 238, 0, 0);
		Bundle data = new Bundle();
		data.putInt("vol", val);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * 开启录制
	 */
	public void startRecord() {
		Logger.d(TAG, "[YYMediaAPI]startRecord");

		Message msg = Message.obtain(null, 223, 0, 0);
		msg.setData(new Bundle());
		sendMessage(msg);
	}

	/**
	 * 停止录制
	 */
	public void stopRecord() {
		Logger.d(TAG, "[YYMediaAPI]stopRecord");

		Message msg = Message.obtain(null, 224, 0, 0);
		msg.setData(new Bundle());
		sendMessage(msg);
	}

	final void sendMessage(Message msg) {
		// Messages sent before the service connects, or after unbind, are dropped without being
		// queued.
		if(!mIsBound){
			return;
		}
		try {
			if (mService != null) {
				// Every outgoing bundle is stamped with this instance's mIndex, which is why each
				// caller sets a Bundle before calling here.
				msg.getData().putInt("INDEX_VALUE", mIndex);
				mService.send(msg);
			}
		} catch (RemoteException e) {
			Logger.e(TAG, "YYMedia->sendMessage fail:", e);
			// In this case the service has crashed before we could even do
			// anything with it
		}
	}

	final void sendSpeakerList() {
		// The list is copied to a plain int array for the listener, logging each ID along the way.
		int speakerInt[] = new int[speakerList.size()];

		for (int i = 0; i < speakerList.size(); i++) {
			speakerInt[i] = speakerList.get(i);
			Logger.d(TAG, "[YYMedia]speaker:" + String.valueOf(speakerList.get(i)));
		}
		
		if (mOnSpeakerChangeListener != null) {
			mOnSpeakerChangeListener.onSpeakerChange(speakerInt);
		}
	}

	/**
	 * Called from onServiceConnected once the registration message has been sent.
	 */
	final void serviceBound() {
		if (mListener != null) {
			mListener.onServiceBound();
			Logger.d(TAG, "MediaSDK service connected");
		} else
			Logger.d(TAG, "MediaSDK service connected but no listener to handle it");
	}

	ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			Logger.i(TAG, "[YYMedia]connected with yymedia service.");

			// mService and mIsBound must both be set before the registration message below,
			// because sendMessage checks both.
			mService = new Messenger(service);
			mIsBound = true;

			// Registers this client with the ServiceConnection's own hashCode as arg1 and the
			// EventHandler messenger as replyTo, so the service's replies arrive on the handler
			// thread.
			Message msg = Message.obtain(null, 1, hashCode(), 0);
			msg.replyTo = mMessenger;
			msg.setData(new Bundle());
			sendMessage(msg);

			serviceBound();

		}

		public void onServiceDisconnected(ComponentName className) {
			Logger.i(TAG, "[YYMedia]disconnected with yymedia service.");

			// mIsBound stays true, but sendMessage returns early while mService is null and
			// IsServiceOK reports false.
			mService = null;
		}
	};
	/**
	 * Set only in onServiceConnected and cleared only in doUnBindService.
	 */
	boolean mIsBound = false;

	/**
	 * Written by EventHandler on the handler thread and copied out by sendSpeakerList.
	 */
	ArrayList<Integer> speakerList = new ArrayList<Integer>();

	public boolean IsServiceOK() {
		return mService != null;
	}

	public void bind(YYMediaAPIListener l) {
		// Each call starts a new handler thread. EventHandler quits it on teardown.
		mHandlerThread = new HandlerThread("YYMedia Handler Thread");
		mHandlerThread.start();
		mMessenger = new Messenger(new EventHandler(this, mHandlerThread.getLooper()));

		mListener = l;

		doBindService();
	}

	public void unbind() {
		// The listener is cleared before the unregister message goes out. The service unbind
		// itself completes later, in EventHandler.
		mListener = null;
		doUnBindService();
	}
}
