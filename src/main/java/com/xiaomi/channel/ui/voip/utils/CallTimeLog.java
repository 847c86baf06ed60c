/*
 * Collects timing marks and values for one call at a time in a JSON record, stores closed records
 * in SharedPreferences and uploads them in batches. A record is opened with recordInitActive or
 * recordInitPassive and filled through the record* methods; every one of these posts its work to a
 * single handler thread, the only place mCurrentItem is read or written. Opening a new record or
 * calling clear() moves the open one into preferences. A Timer started by the singleton's
 * constructor reads all stored records, removes them, wraps them with device and version fields
 * and posts them Base64-encoded.
 */
package com.xiaomi.channel.ui.voip.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.mi.milink.sdk.base.CustomHandlerThread;
import com.mi.milink.sdk.base.Global;
import com.mi.milink.sdk.base.os.Device;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.network.Base64Coder;
import com.xiaomi.conferencemanager.ConferenceEngine;

import io.galtalio.voiceengine.AgoraAudio;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话记录时间管理类
 */
public class CallTimeLog {
	
	//SharedPreference缓存的提交数据
	private static final String PREF_CALLTIME_LOG = "mivtalk_calltime_log_pref";
	
	//上报统计频率（10分钟）
	private final long HOST_STAT_DELAY = 10 * 60 * 1000;
	
	/**
	 * Runs every runnable given to runOnThread; because only post is used, processMessage is left
	 * empty.
	 */
	private CustomHandlerThread mHandlerThread;
	//当前正在记录通话信息的CallTimeItem
	private CallTimeItem mCurrentItem;
	
	//每隔一段时间，上报计数
	private Timer mTimer = new Timer("Upload CallTimeLog Timer");
	
	
	public static final String TAG = "CallTimeLog";
	
	/**
	 * Keys inside each call record; the methods here write only DATA_ROOM_ID, DATA_START_TIME and
	 * DATA_ENGINE_TYPE themselves, and any other key enters a record through the key argument of
	 * recordTime, recordLongValue or recordStringValue.
	 */
	public static final String DATA_TARGET_ID = "target_id";
	public static final String DATA_ROOM_ID = "roomId";
	public static final String DATA_START_TIME = "startTime";
	public static final String DATA_GALILEO_IS_RELAY = "galileo_is_relay";
	
	//信令相关时间
	public static final String DATA_SIGNAL_CALLER_SEND_INVITE = "signal_caller_send_invite";//记录呼叫方发送邀请时间
	public static final String DATA_SIGNAL_CALLEE_RECEIVE_INVITE_PUSH = "signal_callee_receive_invite_push";//记录被叫方收到推送的时间
	public static final String DATA_SIGNAL_CALLEE_SEND_ACCEPT = "signal_callee_send_accept";//记录被叫方发送接听信令的时间
	public static final String DATA_SIGNAL_CALLEE_SEND_ACCEPT_VIDEO = "signal_callee_send_accept_video";//记录被叫方发送视频接听信令的时间
	public static final String DATA_SIGNAL_CALLER_INVITE_RESPONSE = "signal_caller_invite_response";//记录呼叫方收到邀请回应的时间
	public static final String DATA_SIGNAL_CALLEE_RECEIVE_ACCEPT_RESPONSE = "signal_callee_receive_accept_response";//记录被叫方收到接听响应时间
	public static final String DATA_SIGNAL_CALLER_RECEIVE_ACCEPT = "signal_caller_receive_accept";//记录呼叫方收到对方的接听JOIN消息时间
	public static final String DATA_SIGNAL_CALLER_RECEIVE_ACCEPT_VIDEO = "signal_caller_receive_accept_video"; //对方视频接听时间
	public static final String DATA_SIGNAL_CALLER_SEND_GROUP_INVITE = "signal_caller_send_group_invite"; //群组呼叫对方时间
	public static final String DATA_SIGNAL_CALLER_RECEIVE_GROUP_ACCEPT = "signal_caller_receive_group_accept"; //群组呼叫对方接受时间
	public static final String DATA_SIGNAL_RING_OR_BUSY = "signal_ring_or_busy";//对方响铃或者忙的时间
	
	//信令初始化超时的次数
	public static final String DATA_SIGNAL_INIT_TIME_OUT = "signal_init_time_out";
	//呼出的时候响应超时的次数
	public static final String DATA_SIGNAL_INVITE_TIME_OUT = "signal_init_time_out";
	
	//Engine相关的时间
	public static final String DATA_ENGINE_INIT = "engine_caller_init";//记录初始化Engie时间
	public static final String DATA_ENGINE_TYPE = "enginetype";//记录使用引擎的类型
	public static final String DATA_ENGINE_JOIN_ROOM = "engine_join_room";//Join时间
	public static final String DATA_ENGINE_LEAVE_ROOM = "engine_leave_room";//Leave时间
	
	

	
	public static final String DATA_ENGINE_START_VIDEO = "engine_start_video";//启动视频的时间
	public static final String DATA_ENGINE_START_CAMERA = "engine_start_camera";//startCamera时间
	public static final String DATA_ENGINE_ON_CAMERA_START = "engine_on_camera_start";//摄像头采集的第一帧的时间
	public static final String DATA_APP_UI_BIND_RENDER = "app_ui_bind_render";//业务UI提交渲染时间
	public static final String DATA_ENGINE_CONNECT_DETECT_TIME = "engine_connect_detect_time";//连接检测（NAT的时间）

	//从Engine收到的和Join/Leave相关的回调的时间
	public static final String DATA_ENGINE_ONREMOTE_STREAM_CREATED = "engine_onRemote_stream_created";//onRemoteStreamCreated
	public static final String DATA_ENGINE_JOIN_ROOM_ONJOIN_REMOTE = "engine_join_room_onJoin_remote";//onJoin
	public static final String DATA_ENGINE_JOIN_ROOM_ONJOIN_MYSELF = "engine_join_room_onJoin_myself";//onJoin
	public static final String DATA_ENGINE_ONLEAVE = "engine_onLeave";//onLeave
	//首帧到达
	public static final String DATA_ENGINE_CALLER_GET_FIRST_VIDEO = "engine_caller_get_first_video";
	public static final String DATA_ENGINE_CALLEE_GET_FIRST_VIDEO = "engine_callee_get_first_video";
	public static final String DATA_ENGINE_CALLER_GET_FIRST_AUDIO = "engine_caller_get_first_audio";
	public static final String DATA_ENGINE_CALLEE_GET_FIRST_AUDIO = "engine_callee_get_first_audio";
	//初始化Engine的时候的时间
	public static final String DATA_ENGINE_INIT_ONLOAD = "engine_init_onLoad";

	public static final String DATA_ENGIE_STATISTICS = "engine_agora_statistcs";

	public static final String DATA_ENGINE_AGORA_PHONE_STATISTICS = "engine_agora_phone_statistics";
	public static final String DATA_ENGINE_AGORA_LOCAL_STATISTICS = "engine_agora_local_statistics";
	public static final String DATA_ENGINE_AGORA_REMOTE_STATISTICS = "engine_agora_remote_statistics";
	
	//数据上报的时候，上报每个字段
	public static final String COMMON_VID = "vid";
	/**
	 * Top-level fields of the upload body built by toJSON, with the stored records as an array
	 * under COMMON_DATA_ARRAY.
	 */
	public static final String COMMON_DATA_ARRAY = "data";
	public static final String COMMON_APP_ID = "appid";
	public static final String COMMON_DEVICE_INFO = "dinfo";
	public static final String COMMON_MILINK_VERSION = "mversion";
	public static final String COMMON_DEVICE_ID = "did";
	public static final String COMMON_CLIENT_VERSION = "cversion";
	//系统版本号
	public static final String COMMON_SYSTEM_VERSION = "sversion";
	//引擎版本号
	public static final String COMMON_ENGINE_VERSION = "engineversion";
	
	//平均Rtt
	public static final String DATA_ENGINE_AVG_RTT="engine_avg_rtt";

	//平均丢包率
	public static final String DATA_ENGINE_LOST_RATE="engine_lost_rate";

	//平均字节率
	public static final String DATA_ENGINE_BYTE_RATE="engine_byte_rate";

	//平均帧率
	public static final String DATA_ENGINE_AVG_FRAME_LIST="engine_avg_frame_list";

	//平均Rtt列表
	public static final String DATA_ENGINE_AVG_RTT_LIST="engine_avg_rtt_list";

	//平均丢包率列表
	public static final String DATA_ENGINE_LOST_RATE_LIST="engine_lost_rate_list";


	public static final String RELEASE_CHANNEL = "release_channel";

	//CallTimeLog单例
	private static CallTimeLog instance = new CallTimeLog();

	private CallTimeLog(){
		initHandlerThread();
		
		//定期上传服务器SharedPreference中的通话记录信息
		mTimer.schedule(new TimerTask() {		
			@Override
			public void run() {
				// Runs at once (delay 0) and then every HOST_STAT_DELAY, 10 × 60 × 1000 = 600000
				// ms, on the Timer thread rather than the handler thread.
				uploadToServer();
			}
		},0, HOST_STAT_DELAY);
		// Shares the Timer's single thread with the task above, so the two uploads never overlap;
		// this one repeats every 30 × 60 × 1000 = 1800000 ms.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				VoipStatisticUtils.getInstance().uploadToServer();
			}
		}, 0, 30 * 60 * 1000);
	}
	
	/**
	 * The null check keeps one thread even though runOnThread calls this before every post.
	 */
	private void initHandlerThread() {
		if(mHandlerThread == null) mHandlerThread = new CustomHandlerThread("CallTimeLog") {
			
			@Override
			protected void processMessage(Message msg) {
			} 
		};
	}
	
	private void runOnThread(Runnable run) {
		initHandlerThread();
		mHandlerThread.post(run);
	}
	
	@SuppressWarnings("unchecked")
	private void uploadToServer() {
		//每次上传服务器要把SharedPreference缓存的数据全部写进来
		SharedPreferences sharedPreference = GlobalData.app().getSharedPreferences(PREF_CALLTIME_LOG, Context.MODE_PRIVATE);
		// saveToSharePreference writes each record with putString, which is why values are read as
		// Strings.
		Map<String,String> logmap = (Map<String,String>) sharedPreference.getAll();
		final List<CallTimeItem> datas = new ArrayList<CallTimeItem>();
		
		// The try covers the whole loop, so the first entry that fails to parse ends it: entries
		// parsed before it are still sent, and all keys in logmap are removed below either way.
		try {
		for (String str : logmap.values()) {
			datas.add(new CallTimeItem(str));
		}
		} catch (JSONException e) {
			VoipLog.e(TAG, e);
		}
		
		// Nothing is sent while offline or when there are no items, and the stored entries stay.
		// Once sending starts, the entries read above are removed before the post, so these entries
		// are gone whether the post succeeds or not.
		if(Network.hasNetwork(GlobalData.app()) && datas.size() > 0) {
			VoipLog.d(TAG, "postData size : " + datas.size());
			//上传之前要清空跟之前的Key数值清空
			SharedPreferences.Editor editor = sharedPreference.edit();
			for (String key : logmap.keySet()) {
				editor.remove(key);
			}
			editor.commit();
			// The request runs on the Timer thread, so the next scheduled task waits until
			// postData returns.
			postData(toJSON(datas));
		}
	}
	
	/**
	 * 提交数据到服务器
	 */
	private void postData(String data) {
		// toJSON returns at least "{}", so from uploadToServer this check always passes.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		//上传地址
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		String serverUrl = "https://stats.example/tr.do";		
		try {
			// The JSON text, encoded with the platform default charset, is Base64-encoded and sent
			// as the single form field data; the decoded copy only feeds the verbose log.
			String encodeData = new String(Base64Coder.encode(data.getBytes()));
			String decodeData = new String(Base64Coder.decode(encodeData));
			VoipLog.v("CallTimeLog data", "decodeData=" + decodeData);
			nvps.add(new BasicNameValuePair("data", encodeData));
			String ret = Network.doHttpPost(GlobalData.app(), serverUrl, nvps);
			VoipLog.v("CallTimeLog postData ret=" + ret);
		} catch (IOException e) {
			VoipLog.e(e);
		}
	}
	
	/*
	 * 单例
	 */
	public static CallTimeLog getInstance(){
		// The instance is built during class initialisation, which is also when the handler thread
		// and both timer tasks start.
		return instance;
	}
	
	
	//方便每次存取记录而简单写的类
	public class CallTimeItem extends JSONObject {
		public CallTimeItem() {
			super();
		}
		public CallTimeItem(String str) throws JSONException {
			super(str);
		}
	}
	
	/**
	 * 初始化一个呼叫事件（作为呼叫者-主动）
	 */
	public void recordInitActive() {
		//每次初始化之前，清空原来的内容
		clear();
		// Posted after clear()'s runnable, so the previous record is handed to storage before
		// mCurrentItem is replaced by one holding only DATA_START_TIME.
		runOnThread(new Runnable() {
			@Override
			public void run() {
				mCurrentItem = new CallTimeItem();
				try {
					mCurrentItem.put(DATA_START_TIME, getCurrentTime());
				} catch (Exception e) {
					VoipLog.e(e);
				}
			}
		});
	}
	
	/**
	 * Like recordInitActive, but the new record also stores roomId under DATA_ROOM_ID, the value
	 * recordTime(roomId, key) compares against.
	 */
	public void recordInitPassive(final String roomId) {
		//每次初始化之前，清空原来的内容
		clear();
		runOnThread(new Runnable() {
			@Override
			public void run() {
				try {
					mCurrentItem = new CallTimeItem();
					mCurrentItem.put(DATA_ROOM_ID,roomId);
					mCurrentItem.put(DATA_START_TIME,getCurrentTime());
				} catch (Exception e) {
					VoipLog.e(e);
				}
			}
		});
	}
	
	/**
	 * 清空当前所有的记录通话信息
	 */
	public void clear() {
		// With an open record it is saved and mCurrentItem becomes null, so record calls are
		// dropped until the next init; with none open nothing happens.
		runOnThread(new Runnable() {
			@Override
			public void run() {
				if(mCurrentItem != null) {
					final CallTimeItem callTimeItem = mCurrentItem;
					saveToSharePreference(callTimeItem);
					mCurrentItem = null;
				}
			}
		});
	}
	

	private void saveToSharePreference(final CallTimeItem callTimeItem) {
		// The write runs on a task given to ChannelApplication.execute; the key is the millisecond
		// clock at save time as text, and uploadToServer reads only the values.
		ChannelApplication.execute(new Runnable() {
			@Override
			public void run() {
				//保存到SharedPreference
				VoipLog.d(TAG, "saveToSharePreference : " + callTimeItem.toString());
				SharedPreferences sharedPreference = GlobalData.app().getSharedPreferences(PREF_CALLTIME_LOG, Context.MODE_PRIVATE);
				sharedPreference.edit().putString(String.valueOf(getCurrentTime()),callTimeItem.toString()).commit();
			}
		},1);
	}
	
	/**
	 * 取得当前时间的
	 */
	private long getCurrentTime() {
		return System.currentTimeMillis();
	}
	
	/**
	 * 记录事件的时间
	 * @param key 不同的记录事件的key
	 */
	public void recordTime(final String key) {
		// First write wins: a later call with the same key keeps the earlier time. With no open
		// record only an error naming the key is logged.
		runOnThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(mCurrentItem == null) {
						VoipLog.e("record time on key : " + key);
					}
					//只记录每个属性的第一次时间
					if(mCurrentItem != null && !mCurrentItem.has(key)) {
						mCurrentItem.put(key,getCurrentTime());
					}
				} catch (Exception e) {
					VoipLog.e(e);
				}
			}
		});
	}
	
	/**
	 * 下面方法不需要过滤重复，因为key是出现在某个roomId下面
	 */
	public void recordTime(final String roomId,final String key) {
		// Overwrites earlier values and writes only when the record's DATA_ROOM_ID equals roomId;
		// a record from recordInitActive has no room id unless one was stored under that key, so
		// opt gives null and nothing is written. A null mCurrentItem or roomId throws inside the
		// try and is only logged.
		runOnThread(new Runnable() {
			@Override
			public void run() {
				try {
					//如果roomId对应，记录时间
					if(roomId.equals(mCurrentItem.opt(DATA_ROOM_ID))) {
						mCurrentItem.put(key,getCurrentTime());
					}
				} catch (Exception e) {
					VoipLog.e(e);
				}
			}
		});
	}
	
	/**
	 * First value per key wins, and calls with no open record are dropped without a log;
	 * recordStringValue follows the same rule.
	 */
	public void recordLongValue(final String key,final long value) {
		runOnThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(mCurrentItem != null && !mCurrentItem.has(key)) {
						VoipLog.d("CallTimeLog recordLongValue key=" + key + ",value=" + value);
						mCurrentItem.put(key, value);
					}	
				} catch (Exception e) {
					VoipLog.e(e);
				}
			}
		});
	}
	
	public void recordStringValue(final String key,final String value) {
		runOnThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(mCurrentItem != null && !mCurrentItem.has(key)) {
						VoipLog.d("CallTimeLog recordStringValue key=" + key + ",value=" + value);
						mCurrentItem.put(key, value);
					}	
				} catch (Exception e) {
					VoipLog.e(e);
				}
			}
		});
	}

	/**
	 * 在这个方法调用之前，应该调用过recordInitActive或recordInitPassive
	 */
	public void recordEngineType(final String value) {
		// Unlike the other record methods this overwrites, so the last engine type set before the
		// record closes is the one stored.
		runOnThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(mCurrentItem != null) {
						mCurrentItem.put(DATA_ENGINE_TYPE,value);
					}
				} catch (Exception e) {
					VoipLog.e(e);
				}
			}
		});
	}
	
	/**
	 * An exception from any put or from the calls feeding it is logged and stops the filling, so
	 * the returned text can lack later fields, the data array included.
	 */
	private String toJSON(final List<CallTimeItem> datas) {
		JSONObject json = new JSONObject();
		try {
			json.put(COMMON_APP_ID, Global.getClientAppInfo().getAppId());
			json.put(COMMON_CLIENT_VERSION, String.valueOf(Global.getClientAppInfo().getVersionCode()));
			json.put(COMMON_DEVICE_INFO, Build.MODEL);
			json.put(COMMON_VID,XiaoMiJID.getInstance().getUUID());
			json.put(COMMON_MILINK_VERSION, String.valueOf(Global.getMiLinkVersion()));
			json.put(COMMON_SYSTEM_VERSION,"Android" + Build.VERSION.RELEASE);
			json.put(COMMON_DEVICE_ID,miuiSHA1(Device.getInstance().getDeviceId()));
			// For example engine version 3 and Agora SDK version 1.0 give "Galileo3|Agora1.0".
			json.put(COMMON_ENGINE_VERSION, "Galileo" + ConferenceEngine.getInstance().getEngineVersion() + "|Agora" + AgoraAudio.getSdkVersion());
			JSONArray array = new JSONArray();
			for(CallTimeItem item : datas) {
				array.put(item);
			}
			json.put(COMMON_DATA_ARRAY, array);
		} catch (Exception e) {
			VoipLog.e(e);
		}
		
		return json.toString();
	}

	/**
	 * SHA-1 yields 20 bytes, whose URL-safe Base64 text is longer than 16 characters, so the cut
	 * to the first 16 succeeds; any failure, a null id included, returns an empty string.
	 */
	private static String miuiSHA1(String text) {
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA1");
			String temp = Base64.encodeToString(sha1.digest(text.getBytes()), Base64.URL_SAFE);
			return temp.substring(0, 16);
		} catch (NoSuchAlgorithmException nse) {
			VoipLog.e("MiLinkMonitor", "miuisha1", nse);
		} catch (Exception e) {
			VoipLog.e("MiLinkMonitor", "miuisha1", e);
		}

		return "";
	}

}
