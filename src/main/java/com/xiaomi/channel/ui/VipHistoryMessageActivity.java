/*
 * Shows one VIP account's history messages and lets the user subscribe to that account. onCreate
 * reads the account from the intent, builds the views, then fetches the messages on a background
 * task through getVipHistoryMessages and parseVipMessage. The result is sorted and shown in a
 * pull-down list scrolled to its last row. A bottom button subscribes, and a buddy-cache listener
 * turns that button into a chat shortcut once the account changes with change code 2. mAdapter is
 * created in onCreate before any load, so onResume and onPause can reach its image worker, and it
 * is replaced whenever data arrives.
 */
package com.xiaomi.channel.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.webservice.SubscribeManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vip的历史消息界面
 */
public class VipHistoryMessageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Vip的账号
	 */
	private String mAccount;
	/**
	 * Vip的昵称
	 */
	private String mNickName;

	/**
	 * Bottom bar holding a single subscribe entry; its view is fetched back by index in onCreate.
	 */
	private BottomOperationViewV6 mBottomOperationView;

	private BottomOperationViewV6.OperationViewData mActionSubscribe;
	
	/**
	 * 底部订阅按钮的View
	 */
	private DoudouViewV6 mDoudouView;

	private PullDownRefreshListView mMsgListView;

	private VipHistoryMessageAdapter mAdapter;

	/**
	 * Starts empty and is swapped for the fetched list once a load returns at least one message.
	 */
	private ArrayList<SubscribeExtensionData> mMsgList = new ArrayList<SubscribeExtensionData>();

	private View mTipArea;

	private TextView mTipText;

	private ProgressBar mLoading;

	private ImageView mTipIcon;
	
	/**
	 * 标题
	 */
	private XMTitleBar2 mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAccount = getIntent().getStringExtra("account");
		// Without an account the screen closes at once and nothing else is set up.
		if (TextUtils.isEmpty(mAccount)) {
			finish();
			return;
		}
		mNickName = getIntent().getStringExtra("nickname");

		setContentView(R.layout.vip_history_message_activity);

		mBottomOperationView = (BottomOperationViewV6) findViewById(R.id.subscribe_area);
		// Describes the subscribe entry's icon and label; the bottom view builds a DoudouViewV6
		// from it.
		mActionSubscribe = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_subscribe, R.string.friend_list_subscribe, 0, null, null);
		mBottomOperationView.addOperationView(mActionSubscribe);
		
		// Index 0 is the subscribe entry, since it is the only operation added above.
		mDoudouView = mBottomOperationView.getOperationView(0);
		
		mDoudouView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				subscribeVip();
			}
		});

		mMsgListView = (PullDownRefreshListView) findViewById(R.id.history_list);
		mTipArea = findViewById(R.id.tip_area);
		mTipText = (TextView) findViewById(R.id.tip_text);
		mLoading = (ProgressBar) findViewById(R.id.tip_loading);
		mTipIcon = (ImageView) findViewById(R.id.tip_icon);
		mMsgListView.setDivider(null);
		mMsgListView.setPullDownText(getString(R.string.vip_history_msg_pull_down_tip),
		        getString(R.string.vip_history_msg_pull_down_tip));
		mMsgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row view's tag must hold that row's SubscribeExtensionData, or this cast
				// fails.
				SubscribeExtensionData data = (SubscribeExtensionData) view.getTag();
				VipHistoryMessageAdapter.clickSubscribeMsgJump(data, VipHistoryMessageActivity.this);
			}
		});
		
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.vip_history_msg_title);
		mTitleBar.setOnClickListener(this);
		mTitleBar.getRightFirstImage().setVisibility(View.GONE);
		

		// 添加好友数据变化的监听器
		BuddyCache.addBuddyDataChangeListener(mBuddyChangeListener);
		// Created on the still-empty list so the lifecycle methods have an image worker; it is not
		// attached to the list view until a load succeeds.
		mAdapter = new VipHistoryMessageAdapter(mMsgList, this);
		
		// With no network, no request is made and the tip stays up with the error icon instead of
		// the spinner.
		if(!Network.hasNetwork(this)){
			//没网的时候
			mTipArea.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
			mTipIcon.setVisibility(View.VISIBLE);
			mTipText.setText(R.string.search_fri_failed_network);
		}else{
			AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, ArrayList<SubscribeExtensionData>>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					mTipArea.setVisibility(View.VISIBLE);
					mLoading.setVisibility(View.VISIBLE);
					mTipIcon.setVisibility(View.GONE);
					mTipText.setText(R.string.get_lottery_info);
				}
				
				@Override
				protected ArrayList<SubscribeExtensionData> doInBackground(Void... params) {
					// Runs off the UI thread; the account is reduced to its local part, which is
					// sent as the vipId parameter.
					return getVipHistoryMessages(JIDUtils.getSmtpLocalPart(mAccount), mNickName);
				}

				@Override
				protected void onPostExecute(ArrayList<SubscribeExtensionData> result) {
					super.onPostExecute(result);
					// The task can finish after the screen is gone, so it stops before touching
					// any views.
					if (isDestroyed()) {
						return;
					}
					// A failed request (null) and an empty reply both end on the same
					// empty-history tip.
					if (result == null || result.size() == 0) {
						mTipArea.setVisibility(View.VISIBLE);
						mLoading.setVisibility(View.GONE);
						mTipIcon.setVisibility(View.VISIBLE);
						mTipText.setText(R.string.vip_history_message_empty);
						return;
					}
					mMsgList = result;
					// Sorting uses SubscribeExtensionData's natural order, so the last row after
					// setSelection is the one that order puts last.
					Collections.sort(mMsgList);
					if (mAdapter != null) {
						// The placeholder adapter is destroyed before a new one takes its place,
						// so only one is live.
						mAdapter.destroy();
					}
					mAdapter = new VipHistoryMessageAdapter(mMsgList, VipHistoryMessageActivity.this);
					mMsgListView.setAdapter(mAdapter);
					//添加这一句，是让上一步中通过后台异步拿到的数据添加到mMsgListView之后，让mMsgListView自动滚动到历史消息的底部
					mMsgListView.setSelection(mMsgListView.getCount()-1);
					mTipArea.setVisibility(View.GONE);

				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Image loading follows the activity's visibility: resumed here, paused in onPause.
		mAdapter.getImageWorker().resume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mAdapter.getImageWorker().pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the listener added in onCreate so the cache no longer calls back into a
		// finished screen.
		BuddyCache.removeBuddyDataChangeListener(mBuddyChangeListener);
		if (mAdapter != null) {
			mAdapter.destroy();
		}
	}

	/**
	 * Posts to the UI thread because it edits views. It acts only when this VIP's account is in
	 * the changed set and change is 2. Then the button shows the talk icon and opens
	 * ComposeMessageActivity instead of subscribing again.
	 */
	private BuddyCache.BuddyDataChangeListener mBuddyChangeListener = new BuddyCache.BuddyDataChangeListener() {
		@Override
		public void onBuddyDataChanged(final int change, final HashSet<String> accountsChanged) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (accountsChanged.contains(mAccount)) {
						if (change == 2) {
							mDoudouView.getDoudouNameTv().setText(R.string.subscribe_success_button);
							mDoudouView.getDoudouImageView().setImageResource(R.drawable.action_button_talk);
							mDoudouView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(VipHistoryMessageActivity.this, ComposeMessageActivity.class);
									intent.putExtra("account_name", mAccount);
									startActivity(intent);
								}
							});
						}
					}
				}
			});
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Tapping the title bar scrolls back to the first row; the subscribe_btn case runs the
		// same subscription as the bottom button.
		switch (v.getId()) {
		case R.id.title_bar:
			mMsgListView.smoothScrollToPosition(0);
			break;
		case R.id.subscribe_btn:
			subscribeVip();
			break;
		default:
			break;
		}
	}

	/**
	 * 订阅当前Vip，成功后弹出对话框
	 */
	private void subscribeVip() {
		MiliaoStatistic.recordAction(this, 5138);
		new SubscribeManager.AlertAndSubscribeTask(this, mAccount) {
			@Override
			protected Boolean doInBackground(Void... params) {
				// The superclass call performs the subscription. On success this background thread
				// waits 2000 ms before returning, and an interruption only cuts the wait short
				// without changing the result.
				boolean result = super.doInBackground(params);
				// 订阅成功后先等待一段时间再弹出对话框
				if (result) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
				}
				return result;
			}

			@Override
			protected void onSuccessful() {
				// Choosing OK opens the chat with the VIP and closes this screen.
				new MLAlertDialog.Builder(VipHistoryMessageActivity.this).setMessage(R.string.subscribe_success_dialog_content)
				        .setPositiveButton(R.string.subscribe_success_dialog_ok_button, new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					        	// 订阅成功后进入订阅号的对话
					        	Intent intent = new Intent(VipHistoryMessageActivity.this, ComposeMessageActivity.class);
					        	intent.putExtra("account_name", mAccount);
					        	startActivity(intent);
					        	VipHistoryMessageActivity.this.finish();
					        }
				        }).show();
			}
		}.execute();
	}

	/**
	 * Builds a form request from the current user's uuid and entry plus the VIP id, and formats
	 * the user's uuid into the URL. It returns null on an empty reply, a non-zero code, a missing
	 * data object, or any JSON error. Otherwise it returns the parsed list.
	 */
	private static ArrayList<SubscribeExtensionData> getVipHistoryMessages(String vipUUID, String owerName) {
		
		String uuid = XiaoMiJID.getInstance(GlobalData.app()).getUUID();
		BuddyEntry myself = BuddyCache.getBuddyEntryFromUuid(uuid);
		
		ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("uuid", uuid));
		arrayList.add(new BasicNameValuePair("vipId", vipUUID));
		arrayList.add(new BasicNameValuePair("device", "2"));
		
		// Gender is 2 when the user's own entry is missing or male, and 3 otherwise; a missing
		// entry also sends an empty city.
		arrayList.add(new BasicNameValuePair("gender", String.valueOf(myself==null ? 2 : myself.isMale() ? 2 : 3))); //2男；3女
		arrayList.add(new BasicNameValuePair("version", String.valueOf(CommonUtils.getCurrentVersionCode(GlobalData.app()))));
		arrayList.add(new BasicNameValuePair("locale", Locale.getDefault().toString()));
		arrayList.add(new BasicNameValuePair("city", myself==null ? "" : myself.location));
		
		String url = String.format(XMConstants.GET_VIP_HISTORY_MESSAGES, uuid);
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, arrayList, new HttpV3GetProcessorMilink(null));
			if (TextUtils.isEmpty(result)) {
				MyLog.v("获取Vip(" + vipUUID + ")历史消息失败, result = " + result);
				return null;
			}
			JSONObject obj = new JSONObject(result);
			// getInt throws if "code" is absent, and the catch below then turns that into null.
			int errorCode = obj.getInt("code");
			if (errorCode == 0) {
				obj = obj.optJSONObject("data");
				if (obj == null) {
					return null;
				}
				// A missing "msgs" array throws JSONException and also ends in null, whereas a
				// present but empty array yields an empty list.
				JSONArray msgs = obj.getJSONArray("msgs");
				return parseVipMessage(msgs, owerName);
			} else {
				MyLog.v("获取Vip(" + vipUUID + ")历史消息失败, 原因： " + obj.optString("description"));
				return null;
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return null;
	}

	/**
	 * Each element is parsed on its own, so a malformed one is logged and skipped without losing
	 * the rest. A null array gives an empty list, and every kept message is stamped with the given
	 * owner name.
	 */
	private static ArrayList<SubscribeExtensionData> parseVipMessage(JSONArray jsonAry, String owerName) {
		ArrayList<SubscribeExtensionData> msgList = new ArrayList<SubscribeExtensionData>();
		if (jsonAry != null) {
			for (int i = 0; i < jsonAry.length(); i++) {
				try {
					SubscribeExtensionData data = new SubscribeExtensionData(jsonAry.getJSONObject(i));
					data.setOwnerName(owerName);
					msgList.add(data);
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}
		}
		return msgList;
	}
}
