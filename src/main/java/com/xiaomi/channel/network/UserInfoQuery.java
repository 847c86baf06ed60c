package com.xiaomi.channel.network;

import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;

import com.xiaomi.channel.common.network.XMConstants;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.ISO8601DateParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.network.HttpHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoQuery {

	private static final long ONLINE_QUERY_MIN_INTERVAL = 60 * 1000L;
	private static UserInfoQuery sInstance;
	private Object mLock = new Object();

	private HashMap<String, ArrayList<UserInfoQueryResult>> mPendingQueries = new HashMap<String, ArrayList<UserInfoQueryResult>>();
	private HashMap<String, OnlineStatus> mQueriedResults = new HashMap<String, OnlineStatus>();

	public interface UserInfoQueryResult {
		void onUserInfoQueryResult(String jid, OnlineStatus status);
	}

	public static class OnlineStatus {
		public String lastLoginTimeString;
		public Boolean isSupportVoip = null;
		public Boolean isSupportVideo = null;
		public Boolean isVideoSupportP2P = null;
		public boolean isOnline = false;
		public boolean isPeerAliveDetectSupported = false;
		public boolean isVoIPPush = false;
		public Boolean isPush = null;
		public boolean isSplitVoice = false;
		public String publicIP;
		public int cpuFreq;
		public int screenWidth;
		public int screenHeight;
		public String codecType;
		public String videoCodec;
		public String networkType;
		public String deviceName;
		public boolean isSupportCompactVoiceHeader = false;
		// 缓存将结果写入时的毫秒数
		private long genTime;
	}

	/**
	 * Lazy creation, synchronized so that concurrent first calls share a single instance.
	 */
	public static synchronized UserInfoQuery getInstance() {
		if (sInstance == null) {
			sInstance = new UserInfoQuery();
		}
		return sInstance;
	}

	/**
	 * 根据jid，将发送的任务放入队列中，发送结束后发送回调事件
	 * 
	 */
	public void addNewOnlineQueryTask(final String jid,
			UserInfoQueryResult callBack) {
		boolean hasFind = false;
		// 同时插入正在进行中和已完成的任务列表进行检测
		synchronized (mLock) {
			// While a request for this jid is in flight, later callers only join its callback
			// list, so one jid never has two requests running at once.
			if (mPendingQueries.containsKey(jid)) {
				ArrayList<UserInfoQueryResult> callBacks = mPendingQueries
						.get(jid);
				callBacks.add(callBack);
				hasFind = true;
			} else if (mQueriedResults.containsKey(jid)) {
				OnlineStatus status = mQueriedResults.get(jid);
				// A cached status is reused for at most ONLINE_QUERY_MIN_INTERVAL (60 * 1000 ms =
				// one minute) after it was stored; a result stored at t=0 answers calls until
				// t=59999, and the first call at or after t=60000 drops it and queries again.
				if (System.currentTimeMillis() - status.genTime < ONLINE_QUERY_MIN_INTERVAL) {
					// The callback runs synchronously on the caller's thread while mLock is held.
					callBack.onUserInfoQueryResult(jid, status);
					hasFind = true;
				} else {
					mQueriedResults.remove(jid);
				}
			}
			// 如果没有在进行的和没有结束的任务，则开始获取消息
			if (!hasFind) {
				ArrayList<UserInfoQueryResult> callBacks = new ArrayList<UserInfoQueryResult>();
				callBacks.add(callBack);
				// The pending entry must exist before the task starts, because onPostExecute reads
				// it back and iterates over it.
				mPendingQueries.put(jid, callBacks);

				AsyncTask<Void, Void, OnlineStatus> task = new AsyncTask<Void, Void, OnlineStatus>() {
					@Override
					protected OnlineStatus doInBackground(Void... params) {
						OnlineStatus status = queryOnlineStatus(
								GlobalData.app(), jid);
						return status;
					}

					@Override
					protected void onPostExecute(OnlineStatus result) {
						// onPostExecute runs on the main thread, while addNewOnlineQueryTask may
						// run on any thread; mLock keeps the callback list and both maps
						// consistent between them.
						synchronized (mLock) {
							ArrayList<UserInfoQueryResult> callBacks = mPendingQueries
									.get(jid);
							for (UserInfoQueryResult oneQuery : callBacks) {
								// Every waiting caller gets the same OnlineStatus instance, or
								// null when the query failed.
								oneQuery.onUserInfoQueryResult(jid, result);
							}
							// 数据回调发送完成之后，移除队列
							mPendingQueries.remove(jid);
							
							// A null result is never cached, so after a failure the next call
							// queries again at once.
							if (result != null) {
								result.genTime = System.currentTimeMillis();
								mQueriedResults.put(jid, result);
							}
						}

						super.onPostExecute(result);
					}
				};
				AsyncTaskUtils.exe(1, task);
			}
		}

	}

	/**
	 * Returns null on an empty response, a status other than "ok", a JSON or date parse error, or
	 * an offline user whose last-activity text is empty; otherwise a filled OnlineStatus.
	 */
	private static OnlineStatus queryOnlineStatus(Context context,
			String originJid) {

		String uuid = MLAccount.getInstance().getUUID();
		String toJid = JIDUtils.getSmtpLocalPart(originJid);
		String url = String.format(XMConstants.QUERY_STATUS_URL, uuid, toJid);
		List<NameValuePair> postBody = new ArrayList<NameValuePair>();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		postBody.add(uuidPair);
		NameValuePair jidPair = new BasicNameValuePair("friend", toJid);
		postBody.add(jidPair);
		OnlineStatus onlineStatus = new OnlineStatus();

		try {
			String response = HttpHelper.httpRequest(GlobalData.app(), url,
					postBody, new HttpV3GetProcessorMilink(null));
			if (TextUtils.isEmpty(response)) {
				return null;
			}
			JSONObject serverResponse = new JSONObject(response);
			if (serverResponse.has("S")
					&& serverResponse.getString("S").equalsIgnoreCase("ok")) {
				JSONObject resultObj = serverResponse.getJSONObject("R");
				boolean isOnline = resultObj.getBoolean("online");
				String device = resultObj.optString("device");
				// An absent "push" key leaves isPush null, which callers can tell apart from an
				// explicit false.
				if (resultObj != null && resultObj.has("push")) {
					onlineStatus.isPush = resultObj.getBoolean("push");
				} else {
					onlineStatus.isPush = null;
				}

				if (resultObj != null && resultObj.has("model")) {
					onlineStatus.deviceName = resultObj.getString("model");
				}

				if (!isOnline) {
					String lastActTime = resultObj.getString("last_act_time");
					if (!TextUtils.isEmpty(lastActTime)) {
						// The server time is shifted by LOCAL_SERVER_TIME_OFFSET before it is
						// formatted relative to the device clock.
						long time = ISO8601DateParser.parse(lastActTime)
								.getTime() + ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
						Date date = new Date(time);
						String lastLoginTimeString = XMDateUtils
								.getRelativeDateTimeForLastLogon(context, date)
								.toString();
						if (!TextUtils.isEmpty(lastLoginTimeString)) {
							onlineStatus.lastLoginTimeString = lastLoginTimeString;
							return onlineStatus;
						}

					}
				} else {
					// A known device prefix is replaced by a localized name; a missing device
					// becomes an empty string so the online label still formats.
					if (device != null) {
						if (device.startsWith("Symbian S60 V5")) {
							device = context.getString(R.string.symbain_v5);
						} else if (device.startsWith("Symbian S60 V3")) {
							device = context.getString(R.string.symbain_v3);
						}
					} else {
						device = "";
					}
					String lastLoginTimeString = context.getString(
							R.string.namecard_online, device);
					onlineStatus.lastLoginTimeString = lastLoginTimeString;
					JSONObject attrs = resultObj.optJSONObject("attrs");
					// "voip" takes precedence; "voippush" is read only when "voip" is absent, and
					// then voice is assumed supported.
					if (attrs != null && attrs.has("voip")) {
						onlineStatus.isSupportVoip = attrs.getBoolean("voip");
					} else if (attrs != null && attrs.has("voippush")) {
						// voip和voip push的属性是分开的
						onlineStatus.isVoIPPush = attrs.getBoolean("voippush");
						onlineStatus.isSupportVoip = true;
					} else {
						onlineStatus.isSupportVoip = null;
					}

					if (attrs != null && attrs.has("vd")) {

						onlineStatus.isSupportVideo = attrs.getBoolean("vd");
						// Screen size is read only when "vd" is present, with defaults of 240 x
						// 320.
						onlineStatus.screenWidth = attrs.optInt("width", 240);
						onlineStatus.screenHeight = attrs.optInt("height", 320);

					} else {
						onlineStatus.isSupportVideo = null;
					}

					if (attrs != null && attrs.has("vdp2p")) {
						onlineStatus.isVideoSupportP2P = attrs
								.getBoolean("vdp2p");
					} else {
						onlineStatus.isVideoSupportP2P = null;
					}
					if (attrs != null) {
						onlineStatus.cpuFreq = attrs.optInt("freq", 0);
						onlineStatus.isPeerAliveDetectSupported = attrs
								.optBoolean("yypad", false);
						onlineStatus.isSupportCompactVoiceHeader = attrs
								.optBoolean("compactvh", false);
					}
					if (attrs != null && attrs.has("model")) {
						// A "model" in attrs overrides the top-level "model" read above.
						onlineStatus.deviceName = attrs.getString("model");
					}
					if (attrs != null) {
						onlineStatus.publicIP = attrs.optString("publicip");
					} else {
						onlineStatus.publicIP = null;
					}
					if (attrs != null) {
						onlineStatus.codecType = attrs.optString("codec");
					} else {
						onlineStatus.codecType = null;
					}
					if (attrs != null) {
						onlineStatus.videoCodec = attrs.optString("vdcodec");
					} else {
						onlineStatus.videoCodec = null;
					}

					if (attrs != null) {
						onlineStatus.networkType = attrs
								.optString("networkType");
					} else {
						onlineStatus.networkType = null;
					}					
					onlineStatus.isOnline = true;

					return onlineStatus;
				}

			}
		} catch (JSONException e) {
			MyLog.e(e);
		} catch (ParseException e) {
			MyLog.e(e);
		}
		return null;
	}

	/**
	 * Returns true only when the trimmed response is "1"; an empty response or no current account
	 * yields false.
	 */
	public static boolean queryIsEmailValidated(String jid, Context context) {
		boolean result = false;

		MLAccount curAccount = MLAccount.getInstance();
		if (curAccount != null) {
			List<NameValuePair> postBody = new ArrayList<NameValuePair>();
			NameValuePair uuidPair = new BasicNameValuePair("uuid",
					curAccount.getUUID());
			postBody.add(uuidPair);
			NameValuePair jidPair = new BasicNameValuePair("email", jid);
			postBody.add(jidPair);
			final String url = String.format(
					XMConstants.GET_EMAIL_VALIDATION_URI, curAccount.getUUID());

			String response = HttpHelper.httpRequest(GlobalData.app(), url,
					postBody, new HttpV3PostProcessorMilink(), true);

			if (!TextUtils.isEmpty(response)) {
				result = "1".equalsIgnoreCase(response.trim());
			}
		}
		return result;
	}
}
