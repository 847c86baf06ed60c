/*
 * Wraps one call engine chosen at construction and forwards the IEngine calls to it, so callers
 * never depend on which implementation is running. The constructor asks the EngineTypeUtils
 * singleton for the configured type and builds one of two BaseEngine subclasses around the given
 * Activity. Each forwarding method checks mEngine first, so once destroy has cleared it every call
 * does nothing and every getter returns a fixed default; a new adapter is needed to get a working
 * engine again. joinRoom runs at most once per adapter and records when it ran.
 * ConferenceCallBackEvent is a small typed message for engine callbacks.
 */
package com.xiaomi.channel.voip.engine;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.base.log.MyLog;

import java.util.List;

public class MiEngineAdapter implements IEngine {
	private static String TAG = MiEngineAdapter.class.getSimpleName();
	/**
	 * Null only after destroy; every method tests it, so calls made after teardown are ignored
	 * instead of throwing.
	 */
	private BaseEngine mEngine = null;
	public final static String ENGINE_TYPE_AGORA = "agora";
	public final static String ENGINE_TYPE_VIDYO = "vidyo";
	/**
	 * Epoch millis of the first joinRoom that reached the engine; 0 means not yet joined, and the
	 * value also serves as the guard that blocks repeat joins.
	 */
	private long joinRoomTime = 0;
	EngineTypeUtils.EngineType mEngineType;

	public MiEngineAdapter(Activity act) {
		if (mEngine == null) {
			mEngineType = EngineTypeUtils.getInstance().getEngine();
			MyLog.d(TAG, "video type :" + mEngineType.getEngineType() + ": video_version"
					+ EngineTypeUtils.getInstance().getEngineVersion());
			// Only AGORA selects AgoraEngine; VIDYO and any other value fall through to
			// GalileoEngine.
			switch (mEngineType) {
			case VIDYO:
				mEngine = new GalileoEngine(act);
				break;
			case AGORA:
				mEngine = new AgoraEngine(act);
				break;
			default:
				mEngine = new GalileoEngine(act);
				break;
			}

		}

	}

	@Override
	public String getPendingRemoteUid() {
		String result = "";
		if (mEngine != null) {
			result = mEngine.getPendingRemoteUid();
		}
		return result;
	}

	@Override
	public List<String> getGroupPendingRemoteUid() {
		// Unlike getPendingRemoteUid, which falls back to an empty string, this returns null when
		// there is no engine, so callers must null-check the list.
		List<String> result = null;
		if (mEngine != null) {
			result = mEngine.getGroupPendingRemoteUid();
		}
		return result;
	}

	@Override
	public boolean hasStarted() {
		boolean val = false;
		if (mEngine != null) {
			val = mEngine.hasStarted();
		}
		return val;
	}

	@Override
	public boolean hasMeJoined() {
		boolean val = false;
		if (mEngine != null) {
			val = mEngine.hasMeJoined();
		}
		return val;
	}

	@Override
	public void setOrientation(int orientation) {
		if (mEngine != null) {
			mEngine.setOrientation(orientation);
		}
	}

	@Override
	public void muteAudio() {
		if (mEngine != null) {
			mEngine.muteAudio();
		}
	}

	@Override
	public void muteVideo() {
		if (mEngine != null) {
			mEngine.muteVideo();
		}
	}

	@Override
	public boolean isMuteAudio() {
		boolean val = false;
		if (mEngine != null) {
			val = mEngine.isMuteAudio();
		}
		return val;
	}

	@Override
	public boolean isMuteVideo() {
		boolean val = false;
		if (mEngine != null) {
			val = mEngine.isMuteVideo();
		}
		return val;
	}

	@Override
	public void unMuteAudio() {
		if (mEngine != null) {
			mEngine.unMuteAudio();
		}
	}

	@Override
	public boolean isLocalCreated() {
		boolean val = false;
		if (mEngine != null) {
			val = mEngine.isLocalCreated();
		}
		return val;
	}

	@Override
	public void unMuteVideo() {
		if (mEngine != null) {
			mEngine.unMuteVideo();
		}
	}

	@Override
	public void startVideo() {
		if (mEngine != null) {
			mEngine.startVideo();
		}
	}

	@Override
	public void stopVideo() {
		if (mEngine != null) {
			mEngine.stopVideo();
		}
	}

	@Override
	public void switchCamera() {
		if (mEngine != null) {
			mEngine.switchCamera();
		}
	}

	@Override
	public void joinRoom(boolean skipSpeaker) {
		// Joins at most once per adapter: a first call at t=1000 sets joinRoomTime to 1000 and
		// joins; a second call sees 1000 and is skipped, even after leaveRoom, since nothing in
		// this class resets the field. With no engine the time stays 0.
		if (mEngine != null && joinRoomTime == 0) {
			joinRoomTime = System.currentTimeMillis();
			mEngine.joinRoom(skipSpeaker);
		}
	}

	/**
	 * Returns 0 until a join has been forwarded, then the System.currentTimeMillis value captured
	 * just before that join.
	 */
	public long getJoinRoomTime() {
		return joinRoomTime;
	}

	@Override
	public void leaveRoom() {
		if (mEngine != null) {
			mEngine.leaveRoom();
		}
	}

	@Override
	public Object getInVideoStat() {
		// Falls back to an empty String rather than null, so callers get a non-null object even
		// without an engine.
		Object val = "";
		if (mEngine != null) {
			val = mEngine.getInVideoStat();
		}
		return val;
	}

	@Override
	public Object getOutVideoStat() {
		Object val = "";
		if (mEngine != null) {
			val = mEngine.getOutVideoStat();
		}
		return val;
	}

	@Override
	public void showVideoOfUid(RelativeLayout parent, String uid, int width, int height, boolean which,
			boolean immediately) {
		if (mEngine != null) {
			mEngine.showVideoOfUid(parent, uid, width, height, which, immediately);
		}
	}

	@Override
	public void removeViewOfUid(final RelativeLayout parent, final String uid) {
		if (mEngine != null) {
			mEngine.removeViewOfUid(parent, uid);
		}
	}

	@Override
	public void switchRenderWithUid(String firstUid, String secondUid) {
		if (mEngine != null) {
			mEngine.switchRenderWithUid(firstUid, secondUid);
		}
	}

	@Override
	public void unBindAllRender() {
		if (mEngine != null) {
			mEngine.unBindAllRender();
		}
	}

	@Override
	public void destroy(boolean isSave) {
		if (mEngine != null) {
			mEngine.destroy(isSave);
		}
		// Clearing the reference after forwarding ends the adapter's useful life: later calls
		// become no-ops, and a second destroy only repeats this assignment.
		mEngine = null;
	}

	@Override
	public boolean getHasLoad() {
		boolean val = false;
		if (mEngine != null) {
			val = mEngine.getHasLoad();
		}
		return val;
	}

	@Override
	public boolean getHasStarted() {
		boolean val = false;
		if (mEngine != null) {
			val = mEngine.getHasStarted();
		}
		return val;
	}

	@Override
	public void startCamera() {
		if (mEngine != null) {
			mEngine.startCamera();
		}
	}

	@Override
	public void stopCamera() {
		if (mEngine != null) {
			mEngine.stopCamera();
		}
	}

	@Override
	public void setVideoBitrateLimitation() {
	}

	@Override
	public void playWaitingTone() {
		if (mEngine != null) {
			mEngine.playWaitingTone();
		}
	}

	@Override
	public void playRingTone() {
		if (mEngine != null) {
			mEngine.playRingTone();
		}
	}

	@Override
	public boolean isError() {
		boolean val = false;
		if (mEngine != null) {
			val = mEngine.isError();
		}
		return val;
	}

	@Override
	public void setLocalNetWork(String localNetWorkId, String localNetWorkName) {
		if (mEngine != null) {
			mEngine.setLocalNetWork(localNetWorkId, localNetWorkName);
		}
	}

	@Override
	public void setRemoteNetWork(String remoteNetWorkId, String remoteNetWorkName) {
		if (mEngine != null) {
			mEngine.setRemoteNetWork(remoteNetWorkId, remoteNetWorkName);
		}
	}

	@Override
	public void setPowerStatus(int soc, boolean charging) {
		if (mEngine != null) {
			mEngine.setPowerStatus(soc, charging);
		}
	}

	@Override
	public void muteSpeaker() {
		if (mEngine != null) {
			mEngine.muteSpeaker();
		}
	}

	@Override
	public void unMuteSpeaker() {
		if (mEngine != null) {
			mEngine.unMuteSpeaker();
		}
	}

	@Override
	public void onSpeaking() {
		if (mEngine != null) {
			mEngine.onSpeaking();
		}
	}

	@Override
	public void reset() {
		if (mEngine != null) {
			mEngine.reset();
		}
	}

	@Override
	public boolean checkStartVideoStatus() {
		boolean val = false;
		if (mEngine != null) {
			val = mEngine.checkStartVideoStatus();
		}
		return val;
	}

	@Override
	public String getBitRate() {
		String val = "";
		if (mEngine != null) {
			val = mEngine.getBitRate();
		}
		return val;
	}

	@Override
	public int getVideoBitrateLimit() {
		int val = 0;
		if (mEngine != null) {
			val = mEngine.getVideoBitrateLimit();
		}
		return val;
	}

	@Override
	public void enableRotation(boolean enable) {
		if (mEngine != null) {
			mEngine.enableRotation(enable);
		}

	}

	@Override
	public void enableCameraRotation(boolean enable) {
		if (mEngine != null) {
			mEngine.enableCameraRotation(enable);
		}

	}

	@Override
	public boolean isMuteSpeaker() {
		boolean val = false;
		if (mEngine != null) {
			val = mEngine.isMuteSpeaker();
		}
		return val;
	}

	@Override
	public void handleWhistle(boolean enable) {
		if (mEngine != null) {
			mEngine.handleWhistle(enable);
		}
	}

	@Override
	public void startAudioDevice() {
		if (mEngine != null) {
			mEngine.startAudioDevice();
		}
	}

	/**
	 * The result is whatever mEngine.requestAudioFocus() reports, or false when there is no
	 * engine to ask.
	 */
	@Override
	public boolean requestAudioFocus() {
		boolean success = false;
		if (mEngine != null) {
			success = mEngine.requestAudioFocus();
		}
		return success;
	}

	@Override
	public void abandonAudioFocus() {
		if (mEngine != null) {
			mEngine.abandonAudioFocus();
		}
	}

	@Override
	public void enableMonitorTraffic(boolean start) {
		if (mEngine != null) {
			mEngine.enableMonitorTraffic(start);
		}
	}

	@Override
	public void updateLocalNetworkInfo(Context context, int netType) {
		if (mEngine != null) {
			mEngine.updateLocalNetworkInfo(context, netType);
		}
	}

	@Override
	public void updateRemoteNetworkInfo(Context context, String type, String param) {
		// Logs before the null check, so the request is recorded even when no engine exists.
		MyLog.v("MiEngineAdapter  set remote netWork updateRemoteNetworkInfo" + type);
		if (mEngine != null) {
			mEngine.updateRemoteNetworkInfo(context, type, param);
		}
	}

	@Override
	public void enableMonitorWhistle(boolean start) {
		if (mEngine != null) {
			mEngine.enableMonitorWhistle(start);
		}
	}

	@Override
	public int getNetworkQuality() {
		if (mEngine != null) {
			return mEngine.getNetworkQuality();
		}
		// Without an engine this returns 1, not the 0 that getVideoBitrateLimit uses as its
		// fallback.
		return 1;
	}

	/**
	 * Event passed from engine callbacks: type holds one of the TYPE_ codes, and retObj and
	 * retObj1 carry payloads whose meaning depends on that type.
	 */
	public static class ConferenceCallBackEvent {
		/**
		 * The 22 codes are distinct and span 0x00 to 0x15 without gaps;
		 * TYPE_ONREMOTE_STREAM_CREATED_FORCE (0x0D) is declared out of numeric order, and the next
		 * unused value is 0x16.
		 */
		public static final int TYPE_ONLOAD = 0x00000000;

		public static final int TYPE_ONJOIN = 0x00000001;

		public static final int TYPE_ONLEAVE = 0x00000002;

		public static final int TYPE_ONERROR = 0x00000003;

		public static final int TYPE_ONCALLEND = 0x00000004;

		public static final int TYPE_ONREMOTE_STREAM_CREATED = 0x00000005;

		public static final int TYPE_ONREMOTE_STREAM_CREATED_FORCE = 0x0000000D;

		public static final int TYPE_ONREMOTE_STREAM_REMOVED = 0x00000006;

		public static final int TYPE_ONSTART_CAMERA = 0x00000007;

		public static final int TYPE_ONSTOP_CAMERA = 0x00000008;

		public static final int TYPE_ONLOCALSTREAM_ACTIVE = 0x00000009;

		public static final int TYPE_ONLOCALSTREAM_DEACTIVE = 0x0000000A;

		public static final int TYPE_ONSPEAKER_REPORT = 0x0000000B;

		public static final int TYPE_ON_STREAM_REMOVED_ALL = 0x0000000C;

		public static final int TYPE_ON_REMOTE_STREAM_ARRIVED = 0x0000000E;

		public static final int TYPE_PLAY_TONE = 0x0000000F;

		public static final int TYPE_CONNECTION_LOST = 0x00000010;

		public static final int TYPE_RECONNECT = 0x00000011;

		public static final int TYPE_USER_OFFLINE = 0x00000012;

		public static final int TYPE_USER_ONLINE = 0x00000013;

		public static final int TYPE_ON_AUDIO_MUTED = 0x00000014;

		public static final int TYPE_ON_AUDIO_UNMUTED = 0x00000015;

		public int type;

		public Object retObj;

		public Object retObj1;

		/**
		 * retObj1 stays null with this constructor, so handlers reading it must expect that.
		 */
		public ConferenceCallBackEvent(int evtType, Object evtRetObj) {
			type = evtType;
			retObj = evtRetObj;
		}

		public ConferenceCallBackEvent(int evtType, Object evtRetObj, Object evtRetObj1) {
			type = evtType;
			retObj = evtRetObj;
			retObj1 = evtRetObj1;
		}
	}

}
