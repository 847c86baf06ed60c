/*
 * Shows the delivery state of each recipient of one group SMS, whose id arrives in the sms_id
 * extra, and offers a resend button. onCreate registers a DAO observer for that id and a
 * SendingMultyCache listener, then loads the statuses with SendStatusReloadTask. Every change path
 * ends in refreshAll on the main thread, which recounts pending recipients, redraws the grid and
 * sets the status line and button. items and statusMap hold the same SendStatusItem objects, so
 * the observer can patch a status by id and the next redraw shows it.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMultyCache;
import com.xiaomi.channel.caches.SendingMultyCache.StatusChangeListener;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.BatchSendSmsStatus;
import com.xiaomi.channel.data.SendStatusItem;
import com.xiaomi.channel.providers.GroupSendSmsDAO;
import com.xiaomi.channel.providers.GroupSendSmsDAO$GroupSendStatusObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class GroupSendStatusActivity extends Activity {
	public static final int STATUS_SENDING = 1;
	public static final int STATUS_FAILED = 2;
	public static final int STATUS_DELIVERED = 3;
	public static final int STATUS_READ = 4;
	public static final String EXTRA_SMS_ID = "sms_id";
	View resendButton;
	View progressView;
	TextView statusText;
	ArrayList<SendStatusItem> items = new ArrayList();
	GroupSendStatusActivity$SendMemberAdapter memberAdapter;
	String[] recipientNames = null;
	/**
	 * Holds the same items as the list, keyed by String.valueOf of the status id, for the
	 * observer's lookups.
	 */
	ConcurrentHashMap<String, SendStatusItem> statusMap = new ConcurrentHashMap();
	String smsId;
	/**
	 * Ids of recipients whose status is 0. computeCounts rebuilds it.
	 */
	HashSet<String> pendingIds = new HashSet();
	boolean hasPendingSend = false;
	Handler handler = new SendStatusHandler(this);
	private SendingMultyCache.StatusChangeListener statusChangeListener;
	int pendingCount = 0;
	private GroupSendSmsDAO$GroupSendStatusObserver statusObserver;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.smsId = getIntent().getStringExtra("sms_id");
		// Without an sms id there is nothing to show, so the screen closes before any view or
		// listener is set up.
		if (TextUtils.isEmpty(this.smsId)) {
			finish();
			return;
		}
		setContentView(R.layout.send_status);
		this.progressView = findViewById(R.id.prepare_progressbar);
		this.statusText = ((TextView) findViewById(R.id.status_txt));
		this.resendButton = findViewById(R.id.resend_btn);
		this.statusObserver = new SendStatusObserver(this);
		GroupSendSmsDAO.registerObserver(this.smsId,
				this.statusObserver);
		// The task ends in refreshAll, which needs memberAdapter. memberAdapter is created below,
		// before onPostExecute can run on this thread after onCreate returns.
		reloadStatus(false);
		GridView gridView = (GridView) findViewById(R.id.sms_recipients);
		this.memberAdapter = new GroupSendStatusActivity$SendMemberAdapter(this);
		this.statusChangeListener = new SendStatusChangeListener(this);
		SendingMultyCache.addStatusChangeListener(this.statusChangeListener);
		gridView.setAdapter(this.memberAdapter);
		this.resendButton.setOnClickListener(new ResendClickListener(this));
	}

	final void reloadStatus(boolean sending) {
		// The counts are cleared at once. The sending flag only reaches hasPendingSend when the
		// task finishes.
		this.pendingIds.clear();
		this.pendingCount = 0;
		AsyncTaskUtils.execute(1,
				new SendStatusReloadTask(this, sending),
				new Void[0]);
	}

	private void computeCounts() {
		this.pendingCount = 0;
		this.pendingIds.clear();
		// Counts the recipients whose status is 0. Example: statuses 0, 2, 0, 3 give pendingCount
		// 2; failed ones are not counted.
		for (int i = 0; i < this.items.size(); i++) {
			SendStatusItem item = this.items.get(i);
			BatchSendSmsStatus status = item.status;
			String msgId = String.valueOf(status.id);
			SendingMultyCache.getTimestamp(msgId);
			if (status.status == 0) {
				this.pendingCount += 1;
				this.pendingIds.add(String.valueOf(status.id));
			}
		}
	}

	final void updateStatusView() {
		// While this sms is being sent, the spinner shows and resend can't be clicked. Otherwise
		// resend is clickable only when pendingCount is above zero, and that count is formatted
		// into the pending message, e.g. 3 becomes "3".
		if (SendingMultyCache.isSending(this.smsId)) {
			this.statusText.setText(getString(R.string.sms_status_sending));
			this.progressView.setVisibility(View.VISIBLE);
			this.resendButton.setClickable(false);
		} else {
			this.progressView.setVisibility(View.INVISIBLE);
			if (this.pendingCount == 0) {
				this.statusText.setText(getString(R.string.sms_status_sended));
				this.resendButton.setClickable(false);
			} else {
				String s = String.format(
						getString(R.string.sms_status_pending),
						new Object[] { String.valueOf(this.pendingCount) });
				this.statusText.setText(s);
				this.resendButton.setClickable(true);
			}
		}
	}

	public void refreshAll() {
		// Order matters: the counts first, then the grid, then the status line, which reads
		// pendingCount.
		computeCounts();
		this.memberAdapter.notifyDataSetChanged();
		updateStatusView();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made in onCreate.
		SendingMultyCache.removeStatusChangeListener(this.statusChangeListener);
		GroupSendSmsDAO.unregisterObserver(this.smsId);
	}

	/**
	 * The sending cache's changes (started, finished, failed, refreshed; called on the main
	 * thread) redraw what is read from it: the counts, the cells' spinners and the status line
	 * (refreshAll). Status rows changed in the database come in through the DAO observer.
	 */
	static class SendStatusChangeListener implements SendingMultyCache.StatusChangeListener {
		private final GroupSendStatusActivity activity;

		SendStatusChangeListener(GroupSendStatusActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSendStarted() {
			activity.refreshAll();
		}

		@Override
		public void onSendFinished() {
			activity.refreshAll();
		}

		@Override
		public void onSendFailed() {
			activity.refreshAll();
		}

		@Override
		public void onStatusRefreshed() {
			activity.refreshAll();
		}
	}

	/**
	 * Redraws the screen on the main thread after the DAO observer has seen a status change.
	 */
	static class SendStatusHandler extends Handler {
		private final GroupSendStatusActivity activity;

		SendStatusHandler(GroupSendStatusActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.refreshAll();
		}
	}

	/**
	 * A recipient's stored status changed (on the writing thread): the shown item takes the new
	 * status and the redraw is posted to the main thread.
	 */
	static class SendStatusObserver implements GroupSendSmsDAO$GroupSendStatusObserver {
		private final GroupSendStatusActivity activity;

		SendStatusObserver(GroupSendStatusActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStatusChanged(BatchSendSmsStatus status) {
			// Ids not in the current items are ignored, but a redraw is still posted.
			SendStatusItem item = activity.statusMap.get(String.valueOf(status.id));
			if (item != null) {
				item.status = status;
			}
			// The handler was created with the activity on the main thread, so handleMessage runs
			// there.
			activity.handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Reads the recipients' statuses of the group SMS and their buddies off the UI thread, then
	 * shows them (refreshAll). sending tells that the reload follows a resend.
	 */
	static class SendStatusReloadTask extends AsyncTask<Void, Void, ArrayList<SendStatusItem>> {
		private final GroupSendStatusActivity activity;
		private final boolean sending;

		SendStatusReloadTask(GroupSendStatusActivity activity, boolean sending) {
			this.activity = activity;
			this.sending = sending;
		}

		@Override
		protected ArrayList<SendStatusItem> doInBackground(Void... params) {
			ArrayList<SendStatusItem> result = new ArrayList<SendStatusItem>();
			// Each status row becomes one item, with its buddy looked up by account. The adapter
			// draws an item whose buddy is null as an unnamed cell.
			for (BatchSendSmsStatus status : GroupSendSmsDAO.getStatusList(activity.smsId)) {
				SendStatusItem item = new SendStatusItem();
				item.status = status;
				item.sendBuddy = BuddyCache.getBuddyEntryFromAccount(status.accountName, activity);
				result.add(item);
			}
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<SendStatusItem> result) {
			// items and statusMap are rebuilt from the same result, so the observer's lookups
			// reach the objects being shown.
			activity.items.clear();
			activity.items.addAll(result);
			activity.statusMap.clear();
			for (SendStatusItem item : result) {
				activity.statusMap.put(String.valueOf(item.status.id), item);
			}
			activity.hasPendingSend = sending;
			activity.refreshAll();
		}
	}

	/**
	 * The resend button reloads the statuses as a resend (reloadStatus(true)).
	 */
	static class ResendClickListener implements View.OnClickListener {
		private final GroupSendStatusActivity activity;

		ResendClickListener(GroupSendStatusActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.reloadStatus(true);
		}
	}
}
