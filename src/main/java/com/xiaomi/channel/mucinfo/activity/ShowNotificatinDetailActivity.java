/*
 * Base activity for screens that show one group notification. It reads the notification item from
 * the intent, fetches that group's info from the server on a background task, and then has
 * subclasses redraw. Control runs through mMainHandler: onCreate queues the fetch, and the task
 * posts show-loading before the request and dismiss-loading plus refresh-all-views after it.
 * Subclasses supply the layout, the views and those hooks. The fetched info is kept in mGroupInfo,
 * which the dismissal check and the group-detail navigation read. finishSelf reports the outcome
 * to the caller.
 */
package com.xiaomi.channel.mucinfo.activity;

import com.xiaomi.channel.manager.BuddyDownloadManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.notification.data.NotificationMessageItemData;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.Network;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import com.xiaomi.channel.ui.muc.MucSettingActivity;

public abstract class ShowNotificatinDetailActivity extends BaseActivity {
	private static final String TAG = "ShowNotificatinDetailActivity";
	/**
	 * Message codes dispatched by mMainHandler to the matching hook. They are public and the
	 * handler is protected, so subclasses can post them too.
	 */
	public static final int MSG_FRESH_ALL_VIEWS = 404;
	public static final int MSG_GET_GROUP_INFO_FROM_SERVER = 405;
	public static final int MSG_SHOW_LOADING = 406;
	public static final int MSG_DISMISS_LOADING = 407;
	public static final int MSG_GET_HIGH_RISK_USER_INFO = 408;
	/**
	 * finishSelf is the only reader of these two fields. A subclass sets both after a successful
	 * operation so the caller receives newStatus under the result key; otherwise the caller sees
	 * RESULT_CANCELED.
	 */
	protected boolean mOperatorSuccess = false;
	protected int newStatus = -1;
	
	protected NotificationMessageItemData mNotificationItemFromIntent;
	protected MucInfo mGroupInfo = null;
	private String mMyMiD;
	/**
	 * An AsyncTask can execute only once, so this instance serves the single fetch queued in
	 * onCreate. onDestroy cancels it.
	 */
	private GetGroupInfoFromServerTask mGetGroupInfoTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subclass's view is installed before initViews runs, so subclass view lookups can
		// find their children.
		setContentView(getContentView());
		mMyMiD = MLAccount.getInstance().getUUID();
		mGetGroupInfoTask = new GetGroupInfoFromServerTask(this);
		initIntentData();
		initViews();
		if (mNotificationItemFromIntent != null) {
			// Posting the fetch to the handler makes it start after onCreate returns, once the
			// views exist.
			mMainHandler.sendEmptyMessage(MSG_GET_GROUP_INFO_FROM_SERVER);
		}
	}
	
	public abstract View getContentView();
	public abstract void initViews();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts a running fetch. A cancelled AsyncTask skips onPostExecute, so
		// no refresh reaches a destroyed activity.
		mGetGroupInfoTask.cancel(true);
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through finishSelf so the result is set before the activity closes.
		finishSelf();
	}

	public void initIntentData() {
		Intent intent = getIntent();
		intent.getExtras();
		// finish() below does not stop onCreate, so initViews still runs (the fetch is not queued);
		// code using mNotificationItemFromIntent must allow for null.
		mNotificationItemFromIntent = (NotificationMessageItemData) getIntent().getSerializableExtra("extra_key_notification_item");
		if (mNotificationItemFromIntent == null) {
			MyLog.e(TAG + " initIntentData mNotificationItemFromIntent is null");
			finish();
		}
	}
	
	protected final Handler mMainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_FRESH_ALL_VIEWS:
					handleMessageFreshAllViews();
					break;
				case MSG_GET_GROUP_INFO_FROM_SERVER:
					handleMessageGetGroupInfoFormServer();
					break;
				case MSG_GET_HIGH_RISK_USER_INFO:
					handleMessageGetHighRiskUserInfo();
					break;
				case MSG_SHOW_LOADING:
					handleMessageShowLoading();
					break;
				case MSG_DISMISS_LOADING:
					handleMessageDismissLoading();
					break;
			}
		}
	};
	
	public abstract void handleMessageFreshAllViews();
	
	/**
	 * Optional hooks that do nothing by default. Subclasses override them to react to the matching
	 * messages, such as showing or hiding a loading indicator.
	 */
	public void handleMessageGetHighRiskUserInfo() {
		
	}
	
	public void handleMessageShowLoading() {
		
	}
	
	public void handleMessageDismissLoading() {
		
	}
	
	private void handleMessageGetGroupInfoFormServer() {
		AsyncTaskUtils.exe(1, mGetGroupInfoTask, new Void[0]);
	}
	
	public void doShowGroupDetail() {
		// Missing group info counts as dismissed, as when the fetch failed or has not finished.
		// The user then gets a toast and no navigation.
		if (isGroupAlreadyDismiss()) {
			ToastUtils.showToast(this, this.getString(R.string.muc_dismiss));
			return;
		}
		// Only a non-empty gid that parses to a positive number opens the group settings. For
		// example, "0" or "-5" do nothing.
		if (!TextUtils.isEmpty(mNotificationItemFromIntent.gid) && Long.parseLong(mNotificationItemFromIntent.gid) > 0) {
			Intent intent = new Intent(this, MucSettingActivity.class);
			intent.putExtra("group_Id", mNotificationItemFromIntent.gid);
			startActivity(intent);
		}
	}

	protected boolean isGroupAlreadyDismiss() {
		// muc status 3: group has been dismissed
		return mGroupInfo == null || MucInfoUtils.getMucStatus(mGroupInfo) == 3;
	}
	
	public void finishSelf() {
		if (mOperatorSuccess) {
			Intent intent = new Intent();
			intent.putExtra("extra_key_out_has_operatored", newStatus);
			this.setResult(Activity.RESULT_OK, intent);
		} else {
			this.setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}
	
	private class GetGroupInfoFromServerTask extends AsyncTask<Void, Void, MucInfo> {
		private Context mContext;
		private Dialog mLoadingDialog;
		
		public GetGroupInfoFromServerTask(Context context) {
			mContext = context;
		}
		
		@Override
		protected void onPreExecute() {
			// Skips the loading indicator when the activity is already closing.
			if (!isFinishing()) {
				mMainHandler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}
		
		@Override
		protected MucInfo doInBackground(Void... params) {
			return getGroupInfo();
		}
		
		@Override
		protected void onPostExecute(MucInfo result) {
			if (!isFinishing()) {
				// A null result leaves any earlier mGroupInfo in place. The views are still
				// refreshed, and with nothing fetched isGroupAlreadyDismiss reports true.
				if (result != null) {
					mGroupInfo = result;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {

				}

				// The handler processes these in posting order, so loading is dismissed before the
				// views are redrawn.
				mMainHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
				mMainHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
			}
		}
	}

	/**
	 * Runs on the task's background thread. It returns null when there is no network or when the
	 * download gives back null; otherwise it returns the downloaded MucInfo.
	 */
	private MucInfo getGroupInfo() {
		MucInfo info = null;
		if (!Network.hasNetwork(this)) {
			ToastUtils.showToast(this, R.string.search_fri_failed_network);
		} else {
			ArrayList<NameValuePair> params = null;
			MucInfo groupInfoInfo = BuddyDownloadManager.getInstance().getGroupInfo(info, mNotificationItemFromIntent.gid, mMyMiD, true, false, params);
			if (groupInfoInfo != null) {
				info = groupInfoInfo;
			} else {
				info = null;
			}
		}
		return info;
	}

}
