/*
 * Keeps the client-side state for private-message ("sixin") conversations and per-target message
 * threads behind one shared instance, talking to HTTP endpoints through HttpHelper and, for one
 * friend request form, to MiLink. Server JSON replies are parsed here. The conversation list goes
 * into SixinBiz, and each target's messages go into a static map of SixinComposeItem lists. Each
 * change is then reported to OnDataChangeListener objects, to the optional Handler (what 1 or 2)
 * and to the new-alert listeners. Most request methods block on the network and must be called off
 * the UI thread. refreshSixinConversations, postDeleteOneSixin, receivedNewAlert and
 * getSixinListFromDb start their own background work. The stored sixin timestamp ties checks and
 * refreshes together: processRefreshSixinResult writes it, and the next list fetch and new-message
 * check read it.
 */
package com.xiaomi.channel.sixin;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.SixinBiz;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.manager.WaterLevelManager;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.pojo.Sixin;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.proto.MiliaoRelation;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.fragment.ContactFragment;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtain the instance through getInstance. The compose map, the duplicate cache and the alert
 * counters are static, so they are shared by every caller regardless of which reference is used.
 */
public class SixinManager {
	/**
	 * Chooses the time window refreshComposes asks for. FIRST is unbounded. REFRESH starts at the
	 * createdTime of the last confirmed cached item and asks for ascending order. BEFORE ends at
	 * the createdTime of the item at index 0.
	 */
	public enum COMPOSE_REFRESH_TYPE {
		FIRST, REFRESH, BEFORE
	}

	/**
	 * Maps a targetId to that target's message list. The map is concurrent, but the lists are
	 * plain ArrayLists that getComposes hands out live. refreshComposes therefore edits a copy and
	 * puts the copy back into the map.
	 */
	private static Map<String, List<SixinComposeItem>> mComposeListMap = new ConcurrentHashMap<String, List<SixinComposeItem>>();
	/**
	 * Holds keys of the form targetId + "_" + messageId that REFRESH has already seen. Nothing in
	 * this class removes entries, so a key stays for the life of the process, even after
	 * removeComposes clears the target's list.
	 */
	private static Set<String> msgCache = Collections
			.synchronizedSet(new HashSet<String>());
	/**
	 * Serves two purposes: it guards lazy creation of the singleton, and it serializes JSON
	 * parsing and cache updates in processRefreshSixinResult, processLoadMoreSixinResult and
	 * refreshComposes.
	 */
	private static Object lock = new Object();
	private static SixinManager instance;

	/**
	 * Starts at -1 until the first successful receivedNewAlert, and resetNewAlert sets it to 0. It
	 * is the value handed to every conversation listener.
	 */
	public static int mTotalNewMsgCount = -1;
	public static boolean sIsInSixinComposeActivity = false;
	public static boolean sIsInSixinConversationActivity = false;
	/**
	 * Set to true when a conversation refresh reply has result "ok", and to false for any other
	 * parsed reply. An empty or unparseable reply leaves it unchanged. Of these static flags, this
	 * class itself assigns only this one.
	 */
	public static boolean refreshConversation = false;
	public static boolean refreshCompose = false;
	public static boolean hasAlert = false;
	public static String sTargetID = null;

	/**
	 * Access is guarded by the lock on the next line. notifyConverListeners iterates while holding
	 * that lock, so a listener must not register or remove itself from inside conversationUpdate.
	 */
	private static List<NewAlertConversationListenser> sNewAlertConversationListenserList = new ArrayList<NewAlertConversationListenser>();
	private static Object sNewAlertConversationListenserListLock = new Object();

	public NewAlertComposeListenser getComListener() {
		return comListener;
	}

	public void setComListener(NewAlertComposeListenser comListener) {
		this.comListener = comListener;
	}

	/**
	 * Holds a single compose listener. Setting a new one replaces the old, and receivedNewAlert
	 * skips the call when it is null.
	 */
	private NewAlertComposeListenser comListener;

	public static List<String> sNewFriendList = new ArrayList<String>();

	/**
	 * Duplicates are allowed: adding the same listener twice makes it receive each update twice.
	 * One removeConverListener call removes a single occurrence.
	 */
	public void registerConverListener(NewAlertConversationListenser listener) {
		synchronized (sNewAlertConversationListenserListLock) {
			sNewAlertConversationListenserList.add(listener);
		}
	}

	public void removeConverListener(NewAlertConversationListenser listener) {
		synchronized (sNewAlertConversationListenserListLock) {
			sNewAlertConversationListenserList.remove(listener);
		}
	}

	/**
	 * Runs each listener on the calling thread. When reached from receivedNewAlert, that is the
	 * background network thread, so listeners that touch views must post to the main thread
	 * themselves.
	 */
	private static void notifyConverListeners() {
		synchronized (sNewAlertConversationListenserListLock) {
			for (NewAlertConversationListenser listener : sNewAlertConversationListenserList) {
				listener.conversationUpdate(mTotalNewMsgCount);
			}
		}
	}

	/**
	 * Runs the new-message check on a network thread. A null result from checkHasNewSixin (failed
	 * request, bad JSON or missing fields) leaves the count, the cache and all listeners
	 * untouched. Of the server info, only totalNewMsgCount is used here.
	 */
	public void receivedNewAlert(final boolean notifyConversation) {
		AsyncTaskUtils.exeNetWorkTask(new Runnable() {
			public void run() {
				SixinNewInfo sni = SixinManager.checkHasNewSixin();
				if (sni != null) {
					MyLog.v("receivedNewAlert = " + sni.totalNewMsgCount);
					mTotalNewMsgCount = sni.totalNewMsgCount;
					// Passing 0 for both arguments makes getSixinListFromServer omit limit and
					// endTime, so only the stored timestamp bounds the request. The refresh itself
					// runs in a separate AsyncTask, so the listeners below may fire before it
					// finishes.
					refreshSixinConversations(GlobalData.app(), 0, 0);
					if (notifyConversation) {
						notifyConverListeners();
					}
					if (null != comListener) {
						comListener.composeUpdate();
					}
				}
			}
		});
	}

	/**
	 * Zeroes both the in-memory count and the stored notification count, then notifies listeners
	 * synchronously on the caller's thread.
	 */
	public void resetNewAlert() {
		mTotalNewMsgCount = 0;
		MLPreferenceUtils.setSettingInt(GlobalData.app(),
				"last_new_fr_notification_count", 0);
		notifyConverListeners();
	}

	private SixinManager() {
	};

	/**
	 * Creates the instance lazily under lock, so concurrent first calls still get one instance.
	 */
	public static SixinManager getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new SixinManager();
			}
			return instance;
		}
	}

	/**
	 * Receives what=1 after each compose refresh round and after a failed post. It receives
	 * what=2, with code, description and reason in the data bundle, when the server answers
	 * "error". When it is null, no messages are sent.
	 */
	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public List<Sixin> getConversations() {
		return SixinBiz.getInstance().getCacheSixinList();
	}

	/**
	 * Returns the live cached list, or null when nothing has been loaded or added for that target.
	 */
	public List<SixinComposeItem> getComposes(String targetId) {
		return mComposeListMap.get(targetId);
	}

	public void removeComposes(String targetId) {
		mComposeListMap.remove(targetId);
	}

	/**
	 * Removes the conversation and its messages from local caches only, with no server call. The
	 * conversation lookup yields whatever SixinBiz holds for targetId, which is passed straight to
	 * removeConversation.
	 */
	public void removeSixinThreadInCache(String targetId) {
		Sixin item = SixinBiz.getInstance().getConversation(targetId);
		SixinBiz.getInstance().removeConversation(item);
		removeComposes(targetId);
		onConversationDataChange();
	}

	// 删掉本地的线程里的这一条信息
	private void deleteFromLocal(String targetId, SixinComposeItem item) {
		if (null == item || TextUtils.isEmpty(item.messageId)) {
			return;
		}
		List<SixinComposeItem> list = mComposeListMap.get(targetId);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (item.messageId.equalsIgnoreCase(list.get(i).messageId)) {
					list.remove(i);
					// Only when the removed entry sat at index 0 and others remain does the entry
					// now at index 0 supply the text for setConversationLastMsg.
					if (i == 0 && list.size() > 0) {
						String lastMsg = list.get(0).msg;
						setConversationLastMsg(targetId, lastMsg);
					}
					break;
				}
			}
		}
		onComposeMessageDataChange();
	}

	/**
	 * Produces a value strictly above both the stored one and the current time, and persists it
	 * for the next call. Example: stored 1000 and time 900 gives 1001; stored 1000 and time 5000
	 * gives 5001; no stored value (-1) gives time + 1.
	 */
	public long generateNewSixinId(Context context) {
		long pId = MLPreferenceUtils.getSettingLong(context,
				"sixin_id", -1L);
		long time = System.currentTimeMillis();
		if (pId < time) {
			pId = time + 1;
		} else {
			pId++;
		}

		MLPreferenceUtils.setSettingLong(context,
				"sixin_id", pId);
		return pId;
	}

	/**
	 * Must be called on the UI thread, since it shows a toast and a progress dialog. A missing
	 * targetId or item, or no network, ends the call before any request is made.
	 */
	public void postDeleteOneSixin(final Context context,
			final String targetId, final SixinComposeItem item) {
		if (TextUtils.isEmpty(targetId) || null == item) {
			return;
		}
		if (!Network.hasNetwork(context)) {
			Toast.makeText(context, R.string.search_fri_failed_network,
					Toast.LENGTH_SHORT).show();
			return;
		}

		AsyncTask<Void, Void, String> oneTask = new AsyncTask<Void, Void, String>() {
			// The dialog is created in a field initializer, so it appears as soon as the task
			// object is built. onPostExecute dismisses it first on every path.
			MLProgressDialog dialog = MLProgressDialog.show(context, null,
					context.getString(R.string.sixin_deleting), false, false);

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Void... params) {
				return deleteOneSixin(context, targetId, item.messageId);
			}

			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();
				// An empty reply is only logged. A reply without "result" throws in getString and
				// is logged, so neither case shows a toast or changes the cache. Only "ok" removes
				// the item locally.
				if (TextUtils.isEmpty(result)) {
					MyLog.v("delete error");
					return;
				} else {
					try {
						JSONObject json = new JSONObject(result);
						if ("ok".equalsIgnoreCase(json.getString("result"))) {
							Toast.makeText(
									context,
									context.getString(R.string.sixin_delete_tips),
									Toast.LENGTH_SHORT).show();
							deleteFromLocal(targetId, item);
						} else {
							Toast.makeText(
									context,
									context.getString(R.string.sixin_delete_error),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						MyLog.e(e);
					}
				}
			}
		};
		AsyncTaskUtils.exe(1, oneTask, new Void[0]);
	}

	public void setConversationLastMsg(String targetId, String lastMsg) {
		if (TextUtils.isEmpty(targetId)) {
			MyLog.v("setlastMsg error");
			return;
		}
	}

	public void reSendNewPostMsg(SixinComposeItem msg) {

	}

	/**
	 * Appends the item unless an equal one (by SixinComposeItem's equals) is already cached.
	 * Putting the list back stores the new list on the first use for that target.
	 */
	public void addComposeNewPostMsg(String targetId, SixinComposeItem item) {
		List<SixinComposeItem> list = mComposeListMap.get(targetId);
		if (list == null) {
			list = new ArrayList<SixinComposeItem>();
		}
		if (!list.contains(item)) {
			list.add(item);
		}
		mComposeListMap.put(targetId, list);
	}

	/**
	 * Blocks on the network, so it must run off the UI thread. The item is marked failed on a null
	 * reply, on an unknown result value or on malformed JSON, each with what=1. An "error" reply
	 * sends what=2 without marking it failed. A reply lacking "result" changes nothing and sends
	 * no message. Only "ok" returns true.
	 */
	public boolean postNewSixin(final Context context,
			final SixinComposeItem item, int limit) {
		boolean isPostSuccess = false;
		// postSixin sends nothing and returns null for an item already marked failed, so passing
		// such an item again lands straight in the failure branch below.
		String result = postSixin(context, item);
		if (result == null) {
			item.isFailed = true;
			if (handler != null) {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				MyLog.v("postNewSixin result == null");
			}
		} else {
			try {
				JSONObject json = new JSONObject(result);
				if (json.has("result")) {
					if ("ok".equalsIgnoreCase(json.optString("result"))) {
						// Before reporting success, this pulls in every message after the last
						// confirmed cached one through further blocking requests, so the sent
						// message can arrive with its server id.
						refreshComposes(context, item.targetId,
								COMPOSE_REFRESH_TYPE.REFRESH, limit);
						isPostSuccess = true;
					} else if ("error".equalsIgnoreCase(json.optString("result"))) {
						String errCode = json.optString("code");
						String description = json.optString("description");
						String reason = json.optString("reason");
						if (handler != null) {
							Message msg = new Message();
							msg.what = 2;
							Bundle b = new Bundle();
							b.putString("code", errCode);
							b.putString("description", description);
							b.putString("reason", reason);

							// 85003: keep the unsent text so it can be restored
							if ("85003".equals(errCode)
									&& item.msgType != 1) {
								b.putString("tmp_msg", item.msg);
							}
							msg.setData(b);
							handler.sendMessage(msg);
						}
					} else {
						item.isFailed = true;
						if (handler != null) {
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				item.isFailed = true;
				if (handler != null) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
			if (isPostSuccess) {
				// Runs on the UI thread only after success. If the network dropped meanwhile, the
				// item is still flagged failed, and compose listeners are told in either case.
				GlobalData.getGlobalUIHandler().post(new Runnable() {
					@Override
					public void run() {
						if (!Network.hasNetwork(context)) {
							ToastUtils.showToast(context,
									R.string.search_fri_failed_network);
							item.isFailed = true;
						}
						onComposeMessageDataChange();
					}
				});
			}
		}
		return isPostSuccess;
	}

	/**
	 * Blocks on the network. Local caches are cleared and listeners notified only after the server
	 * answers "ok". A null or non-ok reply changes nothing and shows no toast, whatever
	 * nessessaryToast is.
	 */
	public void deleteSomeOneSixin(Context context, String targetId,
			boolean nessessaryToast) {
		if (!Network.hasNetwork(context)) {
			if (nessessaryToast) {
				ToastUtils
						.showToast(context, R.string.search_fri_failed_network);
			}
			return;
		} else {
			String result = deleteSixinWithSb(context, targetId);
			if (result != null) {
				JSONObject json;
				try {
					json = new JSONObject(result);

					if ("ok".equalsIgnoreCase(json
							.optString("result"))) {
						Sixin item = SixinBiz.getInstance().getConversation(
								targetId);
						SixinBiz.getInstance().removeConversation(item);
						removeComposes(targetId);
						onConversationDataChange();
						if (nessessaryToast) {
							ToastUtils.showToast(context,
									R.string.sixin_delete_tips);
						}
					}
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}
		}

	}

	/**
	 * Passing 0 for endTime or limit omits that parameter. The fetch runs in the background, and
	 * the reply is processed in onPostExecute on the UI thread.
	 */
	public void refreshSixinConversations(final Context context, final long endTime,
			final int limit) {
		if (!Network.hasNetwork(context)) {
			ToastUtils.showToast(context, R.string.search_fri_failed_network);
			return;
		} else {
			AsyncTask<Void, Void, String> oneTask = new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					return getSixinListFromServer(context, endTime, limit);
				}

				@Override
				protected void onPostExecute(String result) {
					processRefreshSixinResult(context, result);
				}
			};
			AsyncTaskUtils.exe(1, oneTask, new Void[0]);
		}
	}

	/**
	 * Returns true whenever the reply is non-empty, even if it is not "ok" or fails to parse, so
	 * the result means "a reply arrived" rather than "the list was stored".
	 */
	public boolean processRefreshSixinResult(final Context context,
			String result) {
		MyLog.v("getSixinListFromServer result = " + result);
		boolean isPostSuccess = false;
		if (TextUtils.isEmpty(result)) {
			if (!Network.hasNetwork(context)) {
				ToastUtils.showToast(context,
						R.string.search_fri_failed_network);
			}
			isPostSuccess = false;
		} else {
			JSONObject json;
			try {
				synchronized (lock) {
					json = new JSONObject(result);
					if ("ok".equalsIgnoreCase(json.optString("result"))) {
						refreshConversation = true;
						JSONObject data = json.getJSONObject("data");
						JSONArray lists = data.getJSONArray("list");
						List<Sixin> tempList = new ArrayList<Sixin>();
						for (int i = 0; i < lists.length(); i++) {
							Sixin item = new Sixin();
							JSONObject json2 = lists.getJSONObject(i);
							item.setContent(new Sixin.ContentDetail(json2
									.toString()));
							// Each sender id is the conversation's targetId parsed as a long, or 0
							// when it has none. This requires numeric target ids.
							item.setSenderId(item.getTargetId() != null ? Long
									.parseLong(item.getTargetId()) : 0);
							tempList.add(item);
						}
						long affected = SixinBiz.getInstance()
								.insertOrUpdateSixinList(tempList);
						// The counter grows by the number of items fetched, not by the affected
						// count. For example, 3 items fetched with 1 row affected adds 3.
						if (affected > 0) { // 有新的消息到来
							ContactFragment.sNewSixinCnt += tempList.size();
							EventBus.getDefault().post(
									new MLEvent.NotificationCountChangeEvent(
											"sixin_count_changed"));
						}
						// Stores the server's ts, or 0 when absent. getSixinListFromServer sends
						// it as startTime and checkHasNewSixin sends it as lastTime, so later
						// requests ask only for changes after this point.
						WaterLevelManager.setLastSixinTs(context,
								data.optLong("ts"));
					} else {
						refreshConversation = false;
					}
				}
				// Runs outside the lock, for both "ok" and non-ok replies. It is skipped only when
				// parsing throws.
				onConversationDataChange();
			} catch (JSONException e) {
				MyLog.e(e);
			}
			isPostSuccess = true;
		}
		return isPostSuccess;
	}

	/**
	 * Same parsing as processRefreshSixinResult, but the rows are appended through SixinBiz
	 * without touching the stored timestamp, the new-item counter or refreshConversation. An empty
	 * reply shows a generic failure toast when the network is up.
	 */
	public boolean processLoadMoreSixinResult(final Context context,
			String result) {
		boolean isPostSuccess = false;
		if (TextUtils.isEmpty(result)) {
			MyLog.v("loadMoreSixinConversationList result == null");
			if (!Network.hasNetwork(context)) {
				ToastUtils.showToast(context,
						R.string.search_fri_failed_network);
			} else {
				ToastUtils.showToast(context, R.string.search_fri_failed);
			}
			isPostSuccess = false;
		} else {
			JSONObject json;
			try {
				synchronized (lock) {
					json = new JSONObject(result);
					if ("ok".equalsIgnoreCase(json
							.optString("result"))) {
						JSONObject data = json.getJSONObject("data");
						JSONArray lists = data.getJSONArray("list");
						List<Sixin> tempList = new ArrayList<Sixin>();
						for (int i = 0; i < lists.length(); i++) {
							Sixin item = new Sixin();
							JSONObject json2 = lists.getJSONObject(i);
							item.setContent(new Sixin.ContentDetail(json2
									.toString()));
							item.setSenderId(item.getTargetId() != null ? Long
									.parseLong(item.getTargetId()) : 0);
							tempList.add(item);
						}
						SixinBiz.getInstance().appendSixinConversation(tempList);
					}
				}
				onConversationDataChange();
			} catch (JSONException e) {
				MyLog.e(e);
			}
			isPostSuccess = true;
		}
		return isPostSuccess;
	}

	/**
	 * Blocks on the network. Work is done on a copy of the cached list, and the map entry is
	 * replaced only when the reply is "ok". Failed or unparseable replies leave the cache as it
	 * was, but the handler still gets what=1.
	 */
	public void refreshComposes(Context context, String targetId,
			COMPOSE_REFRESH_TYPE composeRefreshType, int limit) {
		MyLog.v("composeRefreshType = " + composeRefreshType.name());
		List<SixinComposeItem> listSrc = mComposeListMap.get(targetId);
		if (listSrc == null) {
			listSrc = new ArrayList<SixinComposeItem>();
		}
		List<SixinComposeItem> list = new ArrayList<SixinComposeItem>();
		list.addAll(listSrc);
		long startTime = 0;
		long endTime = Long.MAX_VALUE;
		boolean asc = false;
		if (COMPOSE_REFRESH_TYPE.FIRST == composeRefreshType) {
			startTime = 0;
			endTime = Long.MAX_VALUE;
		} else if (COMPOSE_REFRESH_TYPE.REFRESH == composeRefreshType) {
			if (list != null && list.size() > 0) {
				SixinComposeItem item = null;
				// Scans from the end for the last item that has not failed and already has a
				// server messageId. Example: [A(t=100, id), B(t=200, no id)] skips B and uses 100
				// as startTime. With no such item, startTime stays 0.
				for (int i = list.size() - 1; i >= 0; i--) {
					if (!list.get(i).isFailed
							&& !TextUtils.isEmpty(list.get(i).messageId)) {
						item = list.get(i);
						break;
					}
				}
				if (null != item)
					startTime = item.createdTime;
				else {
					startTime = 0;
				}
			}
			asc = true;

			endTime = Long.MAX_VALUE;
		} else if (COMPOSE_REFRESH_TYPE.BEFORE == composeRefreshType) {
			startTime = 0;
			if (list != null && list.size() > 0) {
				// With an empty list the end bound stays Long.MAX_VALUE, so BEFORE then asks for
				// the same unbounded window as FIRST.
				endTime = list.get(0).createdTime;
			}
		}
		String response = getSixinComposeList(context, targetId, startTime,
				endTime, asc, limit);
		String result = response;
		boolean fetchMore = false;
		if (TextUtils.isEmpty(result)) {
			MyLog.v("getSixinComposeList result == null");
		} else {
			JSONObject json;
			try {
				synchronized (lock) {
					json = new JSONObject(result);
					if ("ok".equalsIgnoreCase(json
							.optString("result"))) {
						JSONObject data = json.getJSONObject("data");
						JSONArray lists = data.getJSONArray("list");
						if (COMPOSE_REFRESH_TYPE.FIRST == composeRefreshType) {
							for (int i = lists.length() - 1; i > -1; i--) { // 输出时会翻转更直观
								SixinComposeItem item = SixinComposeItem
										.parseFromJson(lists.getJSONObject(i),
												context);
								// Items equal to one already cached are skipped, so repeating
								// FIRST does not duplicate entries.
								if (!list.contains(item)) {
									list.add(item);
								}
							}
							mComposeListMap.put(targetId, list);
						} else if (COMPOSE_REFRESH_TYPE.BEFORE == composeRefreshType) {
							// Because each item is inserted at index 0, the response order is
							// reversed. A reply [X, Y] in front of the cached [C] gives [Y, X, C].
							for (int i = 0; i < lists.length(); i++) {
								SixinComposeItem item = SixinComposeItem
										.parseFromJson(lists.getJSONObject(i),
												context);
								if (!list.contains(item)) {
									list.add(0, item);
								}
							}
							mComposeListMap.put(targetId, list);
						} else if (COMPOSE_REFRESH_TYPE.REFRESH == composeRefreshType) {
							if (list != null) {
								for (int i = list.size() - 1; i >= 0; i--) {
									// Drops entries that have no messageId and have not failed
									// before appending the server's items. Failed entries stay in
									// the list.
									if (TextUtils.isEmpty(list.get(i).messageId) && !list.get(i).isFailed) {
										list.remove(i);
									}
								}
								for (int i = 0; i < lists.length(); i++) {
									SixinComposeItem item = SixinComposeItem
											.parseFromJson(
													lists.getJSONObject(i),
													context);
									// The check also records the key, so only the first REFRESH to
									// see a message adds it. Items without a messageId all share
									// the key targetId + "_null", so after the first one the rest
									// are skipped.
									if (isDuplicateSixin(item)) { // 去重
										continue;
									}
									if (!list.contains(item)) {
										list.add(item);
									}
								}
							}
							mComposeListMap.put(targetId, list);
							// A full page means there may be more, so REFRESH runs again from the
							// extended list. The limit must be positive: with 0, every "ok" reply
							// satisfies this test and triggers another round.
							if (lists.length() >= limit) {
								fetchMore = true;
							}
						}
					}
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		// Each nested round sends its own handler message before this one does. For example, two
		// full pages followed by a short page make three rounds and three what=1 messages.
		if (fetchMore) {
			refreshComposes(context, targetId, composeRefreshType, limit);
		}
		if (handler != null) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Converts compose items into chat rows for the buddy and bulk-inserts them. A null buddy or
	 * context, or an empty list, inserts nothing. Direction "1" marks an inbound row. msgType 1
	 * maps to chat type 10 and any other value to 1.
	 */
	public void insertIntoSms(UserBuddy be, Context context,
			List<SixinComposeItem> list) {
		if (be == null || context == null)
			return;
		String title = "" + be.getUuid();
		if (list == null || list.size() <= 0) {
			return;
		}
		List<ChatMessage> array = new ArrayList<ChatMessage>();
		if (list != null) {
			ChatMessage chatMessage;
			for (int i = 0; i < list.size(); i++) {
				chatMessage = new ChatMessage();
				SixinComposeItem item = list.get(i);
				int type = 0;
				int msgtype = 1;
				if (item.direction.equals("1")) {
					type = 1;
				}
				if (item.msgType == 1) {
					msgtype = 10;
				}
				chatMessage = new ChatMessage();
				// An empty text is filled in and written back into the caller's item. Inbound
				// items get the recommend text with the buddy's name and outbound items get it
				// with the user's own name. The text stays empty when the own buddy is not cached.
				if (TextUtils.isEmpty(item.msg)) {
					if (item.direction.equals("1")) {
						item.msg = GlobalData
								.app()
								.getResources()
								.getString(R.string.recommend_add_new_friend,
										be.getDisplayName());
					} else {
						Buddy me = UserBuddyCache.getInstance().getMeBuddy();
						if (null != me)
							item.msg = GlobalData
									.app()
									.getResources()
									.getString(
											R.string.recommend_add_new_friend,
											me.getDisplayName());
					}
				}
				chatMessage.setContent(item.msg);
				chatMessage.setIsInbound(type == 1 ? true : false);
				chatMessage
						.setOutboundStatus(chatMessage.isInbound() ? 0
								: 2);
				chatMessage.setMsgStatus(0);
				chatMessage.setSentTime(item.createdTime);
				chatMessage.setReceivedTime(item.createdTime);
				chatMessage.setSender(be.getUuid());
				chatMessage.setTarget(be.getUuid());
				chatMessage.setBuddyType(be.getBuddyType());
				chatMessage.setMsgType(msgtype);
				chatMessage.setServerSeq(Long.MAX_VALUE);
				chatMessage.setSenderMsgId(String.valueOf(chatMessage.getMsgId()));
				chatMessage.setIsUnreadImpact(false);
				array.add(chatMessage);
			}
		}
		ChatMessageBiz.bulkInsert(array);
	}

	/**
	 * Builds the form from the item and posts it. resource is sent only when non-empty. A null
	 * return means either the item was already failed (no request made) or the request produced no
	 * reply.
	 */
	public String postSixin(Context context, SixinComposeItem item) {
		String result = null;
		if (!item.isFailed) {
			String uuid = MLAccount.getInstance().getUUID();
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
			values.add(uuidPair);
			NameValuePair relPair = new BasicNameValuePair("targetId",
					item.targetId);
			values.add(relPair);
			NameValuePair typePair = new BasicNameValuePair("msg", item.msg);
			values.add(typePair);
			NameValuePair clientIdPair = new BasicNameValuePair("clientId",
					String.valueOf(item.clientId));
			values.add(clientIdPair);
			if (!TextUtils.isEmpty(item.resource)) {
				NameValuePair rPair = new BasicNameValuePair("resource",
						item.resource);
				values.add(rPair);
			}
			NameValuePair msgTypePair = new BasicNameValuePair("msgType",
					String.valueOf(item.msgType));
			values.add(msgTypePair);
			String senUrl = String.format(XMConstants.SIXIN_SEND_V3, uuid, item.targetId);
			result = HttpHelper.httpRequest(GlobalData.app(), senUrl, values,
					new HttpV3PostProcessorMilink(), true);
		}
		return result;
	}

	/**
	 * limit and endTime are sent only when non-zero, while startTime is always the stored
	 * timestamp written by processRefreshSixinResult.
	 */
	public String getSixinListFromServer(Context context, long endTime,
			int limit) {
		String uuid = MLAccount.getInstance().getUUID();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		if (limit != 0) {
			NameValuePair limitPair = new BasicNameValuePair("limit",
					limit + "");
			values.add(limitPair);
		}
		if (endTime != 0) {
			NameValuePair seqPair = new BasicNameValuePair("endTime",
					endTime + "");
			values.add(seqPair);
		}

		String lastTs = String.valueOf(WaterLevelManager
				.getLastSixinTs(context));
		NameValuePair lastTimePair = new BasicNameValuePair("startTime", lastTs);
		values.add(lastTimePair);

		String url = String.format(XMConstants.SIXIN_LIST_VERIFY_FRIENDS_V3, uuid);
		String result = HttpHelper.httpRequest(GlobalData.app(), url, values,
				new HttpV3GetProcessorMilink(null));
		return result;
	}

	/**
	 * isRefresh is sent as the asc parameter. Both bounds are always sent, so an unbounded end
	 * goes out as the decimal text of Long.MAX_VALUE.
	 */
	private String getSixinComposeList(Context context, String targetId,
			long startTime, long endTime, boolean isRefresh, int limit) {
		String uuid = MLAccount.getInstance().getUUID();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);

		NameValuePair targetIdPair = new BasicNameValuePair("targetId", targetId);
		values.add(targetIdPair);

		NameValuePair startTimePair = new BasicNameValuePair("startTime",
				String.valueOf(startTime));
		values.add(startTimePair);
		NameValuePair endTimePair = new BasicNameValuePair("endTime",
				String.valueOf(endTime));
		values.add(endTimePair);
		if (isRefresh) {
			NameValuePair ascPair = new BasicNameValuePair("asc", "true");
			values.add(ascPair);
		} else {
			NameValuePair ascPair = new BasicNameValuePair("asc", "false");
			values.add(ascPair);
		}
		NameValuePair limitPair = new BasicNameValuePair("limit", limit + "");
		values.add(limitPair);
		String url = String.format(XMConstants.SIXIN_LIST_COMPOSE_V3, uuid, targetId);
		String result = HttpHelper.httpRequest(GlobalData.app(), url, values,
				new HttpV3GetProcessorMilink(null));
		return result;
	}

	private String deleteOneSixin(Context context, String targetId,
			String messageId) {
		String uuid = MLAccount.getInstance().getUUID();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);

		NameValuePair targetIdPair = new BasicNameValuePair("targetId", targetId);
		values.add(targetIdPair);

		NameValuePair seqPair = new BasicNameValuePair("messageId", messageId);
		values.add(seqPair);

		String url = String.format(XMConstants.SIXIN_DELETE_V3, uuid, targetId, messageId);
		String result = HttpHelper.httpRequest(GlobalData.app(), url, values,
				new HttpV3PostProcessorMilink(), true);
		return result;
	}

	/**
	 * Uses the same endpoint as batchDeleteThreads, sending one id where that method sends a
	 * comma-joined list.
	 */
	private String deleteSixinWithSb(Context context, String targetId) {
		String uuid = MLAccount.getInstance().getUUID();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair targetIdPair = new BasicNameValuePair("targetIds", targetId);
		values.add(targetIdPair);
		String url = String.format(XMConstants.SIXIN_DELETE_ALL_WITH_SB_V3, uuid);
		String result = HttpHelper.httpRequest(GlobalData.app(), url, values,
				new HttpV3PostProcessorMilink(), true);
		return result;
	}

	/**
	 * Returns the raw reply without touching any local cache, so callers must check the result and
	 * clear SixinBiz and the compose map themselves.
	 */
	public String deleteAllThread(Context context) {
		String uuid = MLAccount.getInstance().getUUID();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		String url = String.format(XMConstants.SIXIN_DELETE_ALL_V3, uuid);
		String result = HttpHelper.httpRequest(GlobalData.app(), url, values,
				new HttpV3PostProcessorMilink(), true);
		return result;
	}

	public String batchDeleteThreads(Context context, Object[] targetIds) {
        CommonUtils.DebugAssert(targetIds != null && targetIds.length > 0);
		String uuid = MLAccount.getInstance().getUUID();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair targetIdPair = new BasicNameValuePair("targetIds",
                TextUtils.join(",", targetIds));
		values.add(targetIdPair);
		String url = String.format(XMConstants.SIXIN_DELETE_ALL_WITH_SB_V3, uuid);
		String result = HttpHelper.httpRequest(GlobalData.app(), url, values,
				new HttpV3PostProcessorMilink(), true);
		return result;
	}

	/**
	 * Skips a listener that is already registered, unlike registerConverListener. The list is a
	 * plain ArrayList, so registration and notification are expected on one thread.
	 */
	public void registerListener(OnDataChangeListener l) {
		if (!mListeners.contains(l)) {
			mListeners.add(l);
		}
	}

	public void unRegisterListener(OnDataChangeListener l) {
		mListeners.remove(l);
	}

	public void onNewRelationAlert(Context context, List<UserBuddy> buddyEntries) {
	}

	/**
	 * Calls listeners synchronously on whichever thread made the change. A listener that registers
	 * or unregisters during the callback changes the list while it is being iterated.
	 */
	private void onConversationDataChange() {
		for (OnDataChangeListener l : mListeners) {
			l.onConversationChange();
		}
	}

	private void onComposeMessageDataChange() {
		for (OnDataChangeListener l : mListeners) {
			l.onComposeMessageChange();
		}
	}

	/**
	 * The contains-then-add pair is not atomic on its own. It is called only inside
	 * refreshComposes' synchronized block, which keeps two refreshes from interleaving it.
	 */
	private boolean isDuplicateSixin(SixinComposeItem item) {
		String targetId = item.targetId;
		String msgId = item.messageId;
		String key = targetId + "_" + msgId;
		if (msgCache.contains(key)) {
			return true;
		} else {
			msgCache.add(key);
			return false;
		}
	}

	/**
	 * Blocks on the network. It returns true only for result "ok". An empty reply shows the
	 * network toast. A non-ok reply, or one lacking "result", returns false without a toast.
	 */
	public boolean addPrivateMsgRelation(Context context, String friend,
			String referer, String verifyMsg) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();

		String uuid = MLAccount.getInstance().getUUID();

		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);

		NameValuePair friendPair = new BasicNameValuePair("friend", friend);
		values.add(friendPair);

		NameValuePair refererPair = new BasicNameValuePair("referer", referer);
		values.add(refererPair);

		NameValuePair msgPair = new BasicNameValuePair("verifyMsg", verifyMsg);
		values.add(msgPair);

		String url = String.format(XMConstants.ADD_PRIVATE_MSG_RELATION, uuid, friend);
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url,
					values, new HttpV3PostProcessorMilink(), true);

			if (TextUtils.isEmpty(result)) {
				ToastUtils.showToast(context, R.string.search_fri_failed_network);
				return false;
			} else {
				JSONObject resObj = new JSONObject(result);
				String resultStr = resObj
						.getString("result");
				if (resultStr.equalsIgnoreCase("ok")) {
					return true;
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return false;
	}

	/**
	 * Holds the failure reason of the latest confirmPrivateMsgRelation call. It is cleared at the
	 * start of each call and shared on the singleton, so concurrent calls overwrite each other.
	 */
	public String reason;

	/**
	 * On "ok", records status 2 for the friend in SixinBiz and returns true. Otherwise the
	 * server's reason selects a toast: denied and cancelled return silently, and unrecognized
	 * reasons show the unknown-error text. A missing "reason" throws, leaving reason null, so no
	 * toast appears.
	 */
	public boolean confirmPrivateMsgRelation(Context context, String friend) {
		reason = null;
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();

		String uuid = MLAccount.getInstance().getUUID();

		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);

		NameValuePair friendPair = new BasicNameValuePair("friend", friend);
		values.add(friendPair);

		String url = String.format(XMConstants.CONFIRM_PRIVATE_MSG_RELATION, uuid, friend);
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url,
					values, new HttpV3PostProcessorMilink(), true);

			if (TextUtils.isEmpty(result)) {
				ToastUtils.showToast(context, R.string.search_fri_failed_network);
				return false;
			} else {
				JSONObject resObj = new JSONObject(result);
				String resultStr = resObj
						.getString("result");
				if (resultStr.equalsIgnoreCase("ok")) {
					SixinBiz.getInstance()
							.updateSixinStatus(
									friend,
									2);
					ToastUtils.showToast(context,
							R.string.confirm_friend_request);
					return true;
				} else {
					reason = resObj.getString("reason");
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		if (!TextUtils.isEmpty(reason)) {
			int resId = R.string.sixin_error_unknown;
			if (reason.equals(ERROR_CANNOT_ADD_SELF)) {
				resId = R.string.sixin_error_cannot_add_self;
			} else if (reason.equals(ERROR_USER_NOT_FOUND)) {
				resId = R.string.sixin_error_user_not_found;
			} else if (reason.equals(ERROR_REQUEST_DENIED)) {
				return false;
			} else if (reason.equals(ERROR_TOO_MANY_FRIENDS)) {
				resId = R.string.sixin_error_too_many_friends;
			} else if (reason.equals(ERROR_REQUEST_CANCELLED)) {
				return false;
			}
			ToastUtils.showToast(context, resId);

		}
		return false;
	}

	/**
	 * Sends a protobuf friend request over MiLink and waits for the reply, returning null on an
	 * empty uuid or friend, no data, or an unparseable reply. The code is added only when
	 * validateCode is non-empty. A reply without data and with busi code 2009 shows the
	 * too-frequent toast.
	 */
	public MiliaoRelation.FriendResponse accostPrivateMsgRelation(
			Context context, String friend, String referer, String verifyMsg,
			String SVMsg, String validateCode) {
		MiliaoRelation.FriendResponse friendResponse = null;
		String uuid = MLAccount.getInstance().getUUID();

		if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(friend)) {
			return friendResponse;
		}

		if (TextUtils.isEmpty(SVMsg)) {
			// Protobuf builder setters throw on null strings, so a missing SVMsg is normalized to
			// the empty string before setSverifyMsg.
			SVMsg = "";
		}

		PacketData data = new PacketData();
		MiliaoRelation.FriendRequest _request = null;

		String sverifyMsg = SVMsg;
		if (!TextUtils.isEmpty(validateCode)) {
			_request = MiliaoRelation.FriendRequest.newBuilder()
							.setUserId(Long.parseLong(uuid))
							.setTargetId(Long.parseLong(friend))
							.setRefer(referer)
							.setVerifyMsg(verifyMsg)
							.setCode(validateCode)
							.setSverifyMsg(sverifyMsg)
							.build();
		} else {
			_request = MiliaoRelation.FriendRequest.newBuilder()
					.setUserId(Long.parseLong(uuid))
					.setTargetId(Long.parseLong(friend)).setRefer(referer)
					.setVerifyMsg(verifyMsg)
					.setSverifyMsg(sverifyMsg).build();
		}

		data.setData(_request.toByteArray());
		data.setCommand("miliao.relation.request");
		PacketData packetData = MiLinkClientAdapter.getInstance().sendSync(
				data, 10000);
		if (null != packetData && null != packetData.getData()) {
			try {
				friendResponse = MiliaoRelation.FriendResponse
						.parseFrom(packetData.getData());
				MyLog.v("testDataRelation " + friendResponse.toString());
			} catch (Exception e) {
				MyLog.e(e);
				friendResponse = null;
			}
		} else if (null != packetData
				&& packetData.getBusiCode() == 2009) {
			ToastUtils.showToast(context, R.string.request_is_too_frequent);
		}
		return friendResponse;
	}

	/**
	 * The HTTP form of the request: verifyMsg is sent both as verifyMsg and as msg, referer both
	 * as referer and as resource, and msgType is fixed at "0". It returns true only on "ok". An
	 * empty reply shows the network toast and returns at once.
	 */
	public boolean accostPrivateMsgRelation(Context context, String friend,
			String referer, String verifyMsg, String SVMsg) {
		String failedDesc = "", failedReason = "";
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = MLAccount.getInstance().getUUID();

		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);

		NameValuePair friendPair = new BasicNameValuePair("friend", friend);
		values.add(friendPair);

		NameValuePair refererPair = new BasicNameValuePair("referer", referer);
		values.add(refererPair);

		NameValuePair verifyPair = new BasicNameValuePair("verifyMsg",
				verifyMsg);
		values.add(verifyPair);

		NameValuePair msgPair = new BasicNameValuePair("msg", verifyMsg);
		values.add(msgPair);

		NameValuePair resourcePair = new BasicNameValuePair("resource", referer);
		values.add(resourcePair);

		NameValuePair typePair = new BasicNameValuePair("msgType", "0");
		values.add(typePair);
		if (TextUtils.isEmpty(SVMsg)) {
			SVMsg = "";
		}

		NameValuePair sverifyMsg = new BasicNameValuePair("sverifyMsg", SVMsg);
		values.add(sverifyMsg);

		String url = String.format(XMConstants.ACCOST_PRIVATE_MSG_RELATION, uuid, friend);
		long start = System.currentTimeMillis();
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url,
					values, new HttpV3PostProcessorMilink(), true);
			if (TextUtils.isEmpty(result)) {
				ToastUtils.showToast(context, R.string.search_fri_failed_network);
				return false;
			} else {
				JSONObject resObj = new JSONObject(result);
				String resultStr = resObj
						.getString("result");
				if (resultStr.equalsIgnoreCase("ok")) {
					ToastUtils.showToast(context,
							R.string.sixin_send_hi_success);
					return true;
				} else {
					// The reason is read before the description. If "description" is missing,
					// getString throws after failedReason is set, so a reply with reason
					// E_CannotAddSelf still produces the self-add toast below.
					failedReason = resObj.optString("reason");
					failedDesc = resObj.getString("description");
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		if (failedReason.equalsIgnoreCase("E_CannotAddSelf"))
			ToastUtils.showToast(context, R.string.sixin_send_hi_self);
		else {
			if (!TextUtils.isEmpty(failedDesc)) {
				ToastUtils.showToast(context, failedDesc);
			} else
				ToastUtils.showToast(context, R.string.sixin_send_hi_failure);
		}
		return false;
	}

	/**
	 * Static and blocking. It returns null on an empty reply, a non-zero code or any missing
	 * field, since getJSONObject, getLong and getInt throw and the exception is caught. Otherwise
	 * it returns the server's lastTime and count.
	 */
	public static SixinNewInfo checkHasNewSixin() {
		String uuid = MLAccount.getInstance().getUUID();
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		String lastTime = String.valueOf(WaterLevelManager
				.getLastSixinTs(GlobalData.app()));
		NameValuePair lastTimePair = new BasicNameValuePair("lastTime",
				lastTime);
		values.add(lastTimePair);
		String url = String.format(XMConstants.SIXIN_VERIFY_FRIENDS_CHECK, uuid);
		SixinNewInfo info = null;
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url,
					values, new HttpV3GetProcessorMilink(null));
			if (!TextUtils.isEmpty(result)) {
				MyLog.v("checkHasNewSixin = " + result);
				JSONObject root = new JSONObject(result);
				// optInt returns 0 for a missing "code", so a reply without that field is treated
				// as a success.
				if (root.optInt("code") == 0) {
					JSONObject data = root.getJSONObject("data");
					if (null != data) {
						info = new SixinNewInfo();
						info.lastTime = data.getLong("lastTime");
						info.totalNewMsgCount = data.getInt("newAddFriendCount");
					}
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return info;
	}

	/**
	 * Compares each constant against the argument, so a null or unlisted code shows no toast.
	 */
	public void tomastAddFriendErrorCode(Activity act, MiliaoRelation.ErrorCode errorCode) {
		if (MiliaoRelation.ErrorCode.ERROR.equals(errorCode)) {
			ToastUtils.showToast(act, R.string.server_error);
		} else if (MiliaoRelation.ErrorCode.USER_NOT_FOUND.equals(errorCode)) {
			ToastUtils.showToast(act, R.string.user_not_found);
		} else if (MiliaoRelation.ErrorCode.CANNOT_ADD_SELF.equals(errorCode)) {
			ToastUtils.showToast(act, R.string.sixin_error_cannot_add_self);
		} else if (MiliaoRelation.ErrorCode.REQUEST_DENIED.equals(errorCode)) {
			ToastUtils.showToast(act, R.string.add_friend_denied);
		} else if (MiliaoRelation.ErrorCode.TOO_MANY_FRIENDS.equals(errorCode)) {
			ToastUtils.showToast(act, R.string.add_friend_too_many);
		} else if (MiliaoRelation.ErrorCode.REQUEST_CANCELLED.equals(errorCode)) {
			ToastUtils.showToast(act, R.string.add_request_cancelled);
		} else if (MiliaoRelation.ErrorCode.REQUEST_FORBIDDEN.equals(errorCode)) {
			ToastUtils.showToast(act, R.string.add_request_forbidden);
		} else if (MiliaoRelation.ErrorCode.CONTAIN_FORBIDDEN_WORD.equals(errorCode)) {
			ToastUtils.showToast(act, R.string.add_request_forbidden_word);
		}
	}

	/**
	 * These strings are compared against the server's "reason" in confirmPrivateMsgRelation.
	 */
	public static final String ERROR_CANNOT_ADD_SELF = "E_CannotAddSelf";
	public static final String ERROR_USER_NOT_FOUND = "E_UserNotFound";
	public static final String ERROR_REQUEST_DENIED = "E_RequestDenied";
	public static final String ERROR_TOO_MANY_FRIENDS = "E_TooManyFriends";
	public static final String ERROR_REQUEST_CANCELLED = "E_RequestCancelled";
	public static final String ERROR_UNKNOWN = "E_Unknown";

	/**
	 * onConversationChange follows changes to SixinBiz's conversation list (refresh, load more,
	 * removal). onComposeMessageChange follows changes to a target's message list, from a local
	 * delete or a successful post.
	 */
	public interface OnDataChangeListener {
		void onConversationChange();

		void onComposeMessageChange();
	}

	public interface SixinNotiListener {
		void update();
	}

	public List<OnDataChangeListener> mListeners = new ArrayList<OnDataChangeListener>();

	public interface NewAlertConversationListenser {
		/**
		 * Receives mTotalNewMsgCount, which is -1 if no alert check has succeeded yet.
		 */
		public void conversationUpdate(int count);
	}

	public interface NewAlertComposeListenser {
		/**
		 * Called from receivedNewAlert on its network thread, not on the UI thread.
		 */
		public void composeUpdate();
	}

	/** Path of our own: the tree names none (in the scheme of XMConstants' private-message relation paths). */
	private static final String GET_PRIVATE_MSG_RELATION = XMConstants.BASE_URL + "/user/%s/get_private_msg_relation/%s";

	/**
	 * Reads where the private-message relation with friend stands: its "r" ("" none yet, "req"
	 * asked by me, "req2" asked by friend), the source and the referer, as a
	 * com.xiaomi.channel.pojo.PrivateRelation; null when the request fails. Sent like the other
	 * reads here (checkHasNewSixin): a GET with uuid and friend, and the record taken from "data"
	 * when "code" is 0. Called by sixin/SixinComposeActivity, which shows the relation's source and
	 * adds the relation when it has none.
	 */
	public com.xiaomi.channel.pojo.PrivateRelation getPrivateMsgRelation(Context context, String friend) {
		String uuid = MLAccount.getInstance().getUUID();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uuid", uuid));
		values.add(new BasicNameValuePair("friend", friend));
		String url = String.format(GET_PRIVATE_MSG_RELATION, uuid, friend);
		com.xiaomi.channel.pojo.PrivateRelation relation = null;
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values,
					new HttpV3GetProcessorMilink(null));
			if (!TextUtils.isEmpty(result)) {
				JSONObject root = new JSONObject(result);
				// optInt treats a missing "code" as 0. A missing "data" then throws in
				// getJSONObject, which is caught and yields null.
				if (root.optInt("code") == 0) {
					relation = new com.xiaomi.channel.pojo.PrivateRelation(root.getJSONObject("data").toString());
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return relation;
	}

	/**
	 * Reads the sixin table off the UI thread (newest order time first, through SixinBiz, which
	 * also refreshes its cache) and hands the rows to the handler on the UI thread, each row's
	 * content turned into a SixinConversationItem.
	 */
	public void getSixinListFromDb(final com.xiaomi.channel.dao.SixinDao.ISixinListHandler handler) {
		// With no handler nothing is loaded and no callback happens.
		if (handler == null) {
			return;
		}
		AsyncTask<Void, Void, List<SixinConversationItem>> loadTask = new AsyncTask<Void, Void, List<SixinConversationItem>>() {
			@Override
			protected List<SixinConversationItem> doInBackground(Void... params) {
				List<SixinConversationItem> dataList = new ArrayList<SixinConversationItem>();
				for (Sixin sixin : SixinBiz.getInstance().getSixinList()) {
					SixinConversationItem item = SixinConversationItem.parseFromString(sixin.toJSONString(), GlobalData.app());
					// Rows whose content fails to parse are dropped, so the list handed over can
					// be shorter than the table.
					if (item != null) {
						dataList.add(item);
					}
				}
				return dataList;
			}

			@Override
			protected void onPostExecute(List<SixinConversationItem> dataList) {
				handler.onGetSixinList(dataList);
			}
		};
		AsyncTaskUtils.exe(1, loadTask, new Void[0]);
	}
}
