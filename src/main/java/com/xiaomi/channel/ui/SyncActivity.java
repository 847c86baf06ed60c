/*
 * Runs one of three full syncs (groups, subscriptions or friends), chosen by the integer extra
 * EXTRA_SYNC_TYPE. onCreate sets the title, button label and description for that type and makes
 * the loading button call doRestore, which starts a SyncMucTask unless one is already running. The
 * task shows a spinner and runs the matching sync in the background. On success it shows a toast
 * and closes the activity; on failure it restores the button and reports a network error or a
 * general one. With a missing or unknown type no texts are set, and a click always ends on the
 * failure path because the task returns false.
 */
package com.xiaomi.channel.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.evteria.live.communication.chat.common.ui.RotateProgressBar;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.webservice.NotificationManager;
import com.xiaomi.channel.webservice.SubscribeManager;

public class SyncActivity extends BaseActivity {
	public static final String EXTRA_SYNC_TYPE = "extra_sync_type";
	public static final int TYPE_SYNC_MUC = 100;
	public static final int TYPE_SYNC_SUBSCRIBE = 101;
	public static final int TYPE_SYNC_FRINED = 102;

	private TextView mLoadingBtn = null;
	private View mLoadingView = null;
	private RotateProgressBar mLoadingPb = null;
	/**
	 * Holds the running sync so that onDestroy can cancel it.
	 */
	private SyncMucTask mTask = null;
	/**
	 * Set in onPreExecute and cleared in onPostExecute, both on the UI thread, so repeated taps
	 * during a sync start no second task.
	 */
	private Boolean mRunning = false;
	private int mTypeSync = 0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.restore_contacts_activity);
		// Defaults to 0, which matches none of the TYPE_SYNC_ constants.
		mTypeSync = getIntent().getIntExtra(EXTRA_SYNC_TYPE, 0);
		XMTitleBar2 mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mLoadingBtn = (TextView) findViewById(R.id.loading_tv);
		mLoadingPb = (RotateProgressBar) findViewById(R.id.loading_pb);
		mLoadingView = findViewById(R.id.loading_btn);
		TextView content = (TextView) findViewById(R.id.content);
		if (TYPE_SYNC_MUC == mTypeSync) {
			mTitleBar.setTitle(R.string.sync_muc_title);
			mLoadingBtn.setText(R.string.setting_sync_muc);
			content.setText(R.string.sync_muc_info);
		} else if (TYPE_SYNC_SUBSCRIBE == mTypeSync) {
			mTitleBar.setTitle(R.string.sync_subscribe_title);
			mLoadingBtn.setText(R.string.setting_sync_subscribe);
			content.setText(R.string.sync_subscribe_info);
		} else if (TYPE_SYNC_FRINED == mTypeSync) {
			mTitleBar.setTitle(R.string.sync_friend_title);
			mLoadingBtn.setText(R.string.restore_buddies);
		    content.setText(R.string.restore_buddies_info);
		}
		mLoadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doRestore();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (mTask != null) {
			mTask.cancel(true);
		}
		super.onDestroy();
	}

	protected void doRestore() {
		if (!mRunning) {
			mTask = new SyncMucTask();
			AsyncTaskUtils.exe(2, mTask);
		}
	}

	/**
	 * 按同步类型同步群、订阅号或好友
	 */
	private class SyncMucTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			mRunning = true;
			mLoadingPb.setIndeterminate(true);
			mLoadingPb.setVisibility(View.VISIBLE);
			mLoadingBtn.setText(R.string.syncing);
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			Boolean result = false;
			if (TYPE_SYNC_MUC == mTypeSync) {
				// pref_key_group_list_water is set to 0 first, so getGroupsWithWater runs after
				// that value has been cleared.
				MLPreferenceUtils.setSettingLong(mContext, "pref_key_group_list_water", 0l);
				result = MucManager.getInstance(mContext).getGroupsWithWater();
			} else if (TYPE_SYNC_SUBSCRIBE == mTypeSync) {
				result = SubscribeManager.loadAllSubed(mContext);
			} else if (TYPE_SYNC_FRINED == mTypeSync) {
			    //清除同步时间戳，重新全量同步
			    NotificationManager.clearLastRelationTs(mContext);
	            NotificationManager.clearLastGlobalUserTs(mContext);
	            NotificationManager.clearLastSubscriptionTs(mContext);
                // pref_robots_added is reset to false along with the timestamps before the contact
                // sync; commit writes synchronously, which happens here on the background thread.
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("pref_robots_added", false).commit();
				result = MLBuddyDownloader.syncContacts(mContext, null, false, true);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mRunning = false;
			// On failure the spinner is stopped and the button label goes back to the type's idle
			// text, so the user can tap again.
			if (result) {
				ToastUtils.showToast(mContext, R.string.sync_success);
				finish();
			} else {
				mLoadingPb.setIndeterminate(false);
				mLoadingPb.setVisibility(View.GONE);
				if (TYPE_SYNC_MUC == mTypeSync) {
					mLoadingBtn.setText(R.string.setting_sync_muc);
				} else if (TYPE_SYNC_SUBSCRIBE == mTypeSync) {
					mLoadingBtn.setText(R.string.setting_sync_subscribe);
				} else if (TYPE_SYNC_FRINED == mTypeSync) {
					mLoadingBtn.setText(R.string.restore_buddies);
				}
				// The toast tells a missing network apart from other failures.
				if (!Network.hasNetwork(mContext)) {
					ToastUtils.showToast(mContext, R.string.sync_failed_network);
				} else
					ToastUtils.showToast(mContext, R.string.sync_failed);
			}
		}
	}
}
