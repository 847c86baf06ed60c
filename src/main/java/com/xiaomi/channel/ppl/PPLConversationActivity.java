/*
 * Lists ppl conversations and lets the user open, select or delete them. onCreate wires the title
 * bars, footer and list, registers with ApiHelper as a PplConversationListener and adds a
 * ContentObserver on thread bumps, then asks ApiHelper to load. onDataChanged copies ApiHelper's
 * conversations into the static list that the adapter and listeners index by row position. Edit
 * mode is a static flag plus selectedIds. enterEditMode, exitEditMode and the back key switch the
 * bars. While the screen is not in front, observer notifications only set pendingRefresh, and
 * onResume turns that into a load. The static updateThread and insertOrUpdateSms write thread rows
 * for other callers.
 */
package com.xiaomi.channel.ppl;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.evteria.live.common.player.AudioPlayerManager;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.UserGuideDialogUtils;
import com.xiaomi.channel.util.UserGuideDialogUtils.GuideItem;
import com.xiaomi.channel.util.UserGuideDialogUtils.GuideItemPosition;

import java.util.ArrayList;
import java.util.List;

public class PPLConversationActivity extends Activity implements
		PplConversationListener {

	/**
	 * True between onResume and onPause. ThreadObserver reads it to decide whether to load now or
	 * later.
	 */
	public static boolean isForeground = false;
	public static final int NOTIFICATION_ID = 1;
	/**
	 * Static, so it outlives an instance. onCreate resets it for a new one.
	 */
	static boolean isEditMode = false;
	/**
	 * Static and shared. onDataChanged clears and refills it in place, so the same object stays in
	 * use.
	 */
	static List<PplConversation> list = new ArrayList<PplConversation>();

	TitleBarCommon titleBar = null;
	TitleBarCommon editTitleBar = null;
	ListView listView;
	/**
	 * Holds buddy ids as strings. DeleteClickListener parses them back with Long.parseLong, and
	 * the select-all check compares its size with list.size().
	 */
	List<String> selectedIds = new ArrayList<String>();
	private View footerView;
	PplConversationAdapter adapter;
	LinearLayout bottomBar;
	/**
	 * Set by ThreadObserver while the screen is not in front, and consumed by the next onResume.
	 */
	boolean pendingRefresh;
	LinearLayout normalBar;
	TextView selectedCountText;
	TextView deleteText;

	/**
	 * At most one task runs at a time; see startLoadTask.
	 */
	private LoadConversationsTask loadTask = null;

	ThreadObserver threadObserver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903454);

		findViews();
		isEditMode = false;

		editTitleBar.setTitle(getString(2131495882));
		editTitleBar.setLeftClickListener(new EditLeftClickListener(this));
		editTitleBar.setRightSectionClickListener(new EditRightClickListener(this));
		titleBar.setLeftClickListener(new LeftClickListener(this));
		titleBar.setRightSectionClickListener(new RightClickListener(this));
		deleteText.setOnClickListener(new DeleteClickListener(this));
		normalBar.setOnClickListener(new NormalBarListener(this));
		adapter = new PplConversationAdapter(this);
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView.
		initFooter();
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnCreateContextMenuListener(new ContextMenuListener(this));

		// 监听
		ApiHelper.getInstance().addListener((PplConversationListener) this);

		// With notifyForDescendants true, changes under the thread bump uri also trigger the
		// observer. onDestroy unregisters it along with the ApiHelper listener.
		threadObserver = new ThreadObserver(this, new Handler());
		getContentResolver().registerContentObserver(WifiMessage.ThreadBump.CONTENT_URI, true,
				threadObserver);

		// This is the initial load; onResume also starts LoadConversationsTask.
		ApiHelper.getInstance().loadConversations();
	}

	private void findViews() {
		titleBar = (TitleBarCommon) findViewById(R.id.title_bar);
		editTitleBar = (TitleBarCommon) findViewById(R.id.edit_title_bar);
		listView = (ListView) findViewById(R.id.list);
		bottomBar = (LinearLayout) findViewById(R.id.bottom_barview);
		deleteText = (TextView) findViewById(R.id.btn_delete_select);
		selectedCountText = (TextView) editTitleBar
				.findViewById(R.id.selected_account_count);
		normalBar = (LinearLayout) findViewById(R.id.normal_wrapper);
	}

	private void initFooter() {
		// The footer holds the empty text and the earlier-conversations button. Both stay hidden
		// until onDataChanged decides.
		footerView = LayoutInflater.from(this).inflate(2130903458, null);
		listView.addFooterView(footerView);
		footerView.findViewById(R.id.conversations_empty_tv).setVisibility(
				View.GONE);
		View topBtn = footerView.findViewById(R.id.show_earlier_conversations_btn);
		topBtn.setOnClickListener(new FooterClickListener(this));
		topBtn.setVisibility(View.GONE);
	}

	/**
	 * A new task starts only when none exists or the last one has finished, so repeated resumes do
	 * not stack loads.
	 */
	private void startLoadTask() {
		if (loadTask == null
				|| loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new LoadConversationsTask(this);
			loadTask.execute();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The menu position is shifted by the header count to index list. ContextMenuListener adds
		// item 1 only for valid indices.
		final PplConversation conversation = list.get(info.position
				- listView.getHeaderViewsCount());

		switch (item.getItemId()) {
		case 1: {
			new AlertDialogBuilder(this)
					.setMessage(getString(2131494496))
					.setPositiveButton(getString(2131494333),
							new DeleteConfirmListener(this, conversation))
					.setNegativeButton(getString(2131494530), null).show();
			return true;
		}
		default:
			return false;
		}

	}

	/**
	 * Leaves edit mode: the normal bars are shown again and the selection is cleared.
	 */
	public void exitEditMode() {
		PPLConversationActivity.isEditMode = false;
		bottomBar.setVisibility(View.GONE);
		normalBar.setVisibility(View.VISIBLE);
		titleBar.setVisibility(View.VISIBLE);
		editTitleBar.setVisibility(View.GONE);
		selectedIds.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ApiHelper.getInstance().removeListener((PplConversationListener) this);
		if (threadObserver != null) {
			getContentResolver().unregisterContentObserver(threadObserver);
		}
	}

	@Override
	public void onDataChanged() {

		// A null result from ApiHelper leaves the list empty, which then shows the empty text.
		list.clear();
		if (ApiHelper.getInstance().getConversations() != null) {
			list.addAll(ApiHelper.getInstance().getConversations());
		}

		View emptyView = footerView.findViewById(R.id.conversations_empty_tv);
		View topBtn = footerView
				.findViewById(R.id.show_earlier_conversations_btn);
		// Three states. An empty list shows the empty text and disables the left title button.
		// More pages show the earlier button. Otherwise neither is shown.
		if (list.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			topBtn.setVisibility(View.GONE);
			titleBar.setLeftEnabled(false);
		} else if (ApiHelper.getInstance().hasMore()) {
			emptyView.setVisibility(View.GONE);
			topBtn.setVisibility(View.VISIBLE);
			titleBar.setLeftEnabled(true);
		} else {
			emptyView.setVisibility(View.GONE);
			topBtn.setVisibility(View.GONE);
			titleBar.setLeftEnabled(true);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// In edit mode, back does the same as exitEditMode and consumes the key. Otherwise the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && PPLConversationActivity.isEditMode) {
			PPLConversationActivity.isEditMode = false;
			bottomBar.setVisibility(View.GONE);
			normalBar.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
			editTitleBar.setVisibility(View.GONE);
			selectedIds.clear();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Audio playback is stopped before the screen leaves the front.
		AudioPlayerManager.getInstance(this).stop();
		super.onPause();
		UserGuideDialogUtils.dismiss();
		isForeground = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		// Rows are rebound on every resume so they reflect changes made elsewhere.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Clears the notification posted with NOTIFICATION_ID.
		MLNotificationUtils.dismissNotification(this, NOTIFICATION_ID);
		if (pendingRefresh) {
			pendingRefresh = false;
			ApiHelper.getInstance().loadConversations();
		}

		ArrayList<GuideItem> guideItems = new ArrayList<GuideItem>();

		// The first-run guide flag is stored as soon as the item is queued, so the guide appears
		// only on the first resume with that preference unset.
		if (!PrefUtils.getBoolean(PPLConversationActivity.this,
				"first_ppl_conversation")) {
			guideItems
					.add(new GuideItem(
							2131494709,
							2130839048,
							GuideItemPosition.GUIDE_ITEM_POS_CENTER_TOP,
							getResources().getDimensionPixelSize(
									2131361918),
							getResources().getDimensionPixelSize(
									2131361921)));
			PrefUtils.putBoolean(PPLConversationActivity.this,
					"first_ppl_conversation", true);
		}

		if (!guideItems.isEmpty()) {
			UserGuideDialogUtils.show(guideItems, this);
		}

		// Runs after the pending refresh check, so a resume can start both an ApiHelper load and
		// this task.
		startLoadTask();
	}

	/**
	 * Updates the thread row for buddyId only when one exists; unlike insertOrUpdateSms it never
	 * inserts. The query serves only as an existence check.
	 */
	public static void updateThread(Context context, long buddyId,
			String sms_body, long sms_time, int unread_count) {
		ContentValues values = new ContentValues();
		values.put("buddy_id", buddyId);
		values.put("sms_body", sms_body);
		values.put("sms_time", sms_time);
		values.put("unread_count", unread_count);

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					WifiMessage.Threads.CONTENT_URI,
					new String[] { "_id", "unread_count" },
					"buddy_id=?",
					new String[] { String.valueOf(buddyId) }, null);
			// The row is matched again by buddy_id in the update, not by the _id read here.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				context.getContentResolver()
						.update(WifiMessage.Threads.CONTENT_URI,
								values, "buddy_id=?",
								new String[] { String.valueOf(buddyId) });
			}

		} finally {
			// The cursor is closed in finally, so it is released even if the update throws.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

	/**
	 * Updates the buddy's thread row if one exists, otherwise inserts one. unread_count is set to
	 * is_rcv, not added to it: is_rcv 1 gives 1 whatever the old count was.
	 */
	public static void insertOrUpdateSms(Context context, long serverId,
			String body, long timestamp, int is_rcv, long peerJid,
			int isInbound, int outboundStatus, int smsType, String smsBodyLine2,
			long reminderId) {
		ContentValues values = new ContentValues();
		values.put("sms_id", serverId);
		values.put("sms_body", body);
		values.put("sms_time", timestamp);
		values.put("buddy_id", peerJid);
		values.put("sms_is_inbound", isInbound);
		values.put("sms_outbound_status", outboundStatus);
		values.put("sms_type", smsType);
		values.put("sms_body_line2", smsBodyLine2);
		values.put("reminder_id", reminderId);
		values.put("unread_count", is_rcv);

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					WifiMessage.Threads.CONTENT_URI,
					new String[] { "_id", "unread_count" },
					"buddy_id=?",
					new String[] { String.valueOf(peerJid) }, null);
			// Existence is decided by the count alone; the row's columns are not read.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				context.getContentResolver().update(
						WifiMessage.Threads.CONTENT_URI,
						values, "buddy_id=?",
						new String[] { String.valueOf(peerJid) });
			} else {
				context.getContentResolver().insert(
						WifiMessage.Threads.CONTENT_URI, values);
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

	/** The edit title bar's left button leaves edit mode (exitEditMode). */
	static class EditLeftClickListener implements View.OnClickListener {
		private final PPLConversationActivity activity;

		EditLeftClickListener(PPLConversationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.exitEditMode();
		}
	}

	/** The title bar's left button leaves the screen. */
	static class LeftClickListener implements View.OnClickListener {
		private final PPLConversationActivity activity;

		LeftClickListener(PPLConversationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** Shows the edit bars in place of the normal ones. */
	void enterEditMode() {
		// Entering edit mode always starts from an empty selection.
		PPLConversationActivity.isEditMode = true;
		selectedIds.clear();
		bottomBar.setVisibility(View.VISIBLE);
		normalBar.setVisibility(View.GONE);
		titleBar.setVisibility(View.GONE);
		editTitleBar.setVisibility(View.VISIBLE);
		refreshSelection();
	}

	/** Shows the number of selected conversations and redraws the rows. */
	void refreshSelection() {
		if (selectedCountText != null) {
			// selectedCountText may be missing from the edit title bar, so it is checked for null.
			// The delete button is enabled only when something is selected.
			selectedCountText.setText(String.valueOf(selectedIds.size()));
		}
		deleteText.setEnabled(!selectedIds.isEmpty());
		adapter.notifyDataSetChanged();
	}

	/** The title bar's right button enters edit mode. */
	static class RightClickListener implements View.OnClickListener {
		private final PPLConversationActivity activity;

		RightClickListener(PPLConversationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Edit mode is not offered for an empty list.
			if (!list.isEmpty()) {
				activity.enterEditMode();
			}
		}
	}

	/** The edit title bar's right button selects all conversations, or none when all are. */
	static class EditRightClickListener implements View.OnClickListener {
		private final PPLConversationActivity activity;

		EditRightClickListener(PPLConversationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The sizes decide the toggle. With 3 rows, 3 selected clears the selection, while 2
			// selected selects all 3.
			if (activity.selectedIds.size() == list.size()) {
				activity.selectedIds.clear();
			} else {
				activity.selectedIds.clear();
				for (PplConversation conversation : list) {
					activity.selectedIds.add(String.valueOf(conversation.buddyId));
				}
			}
			activity.refreshSelection();
		}
	}

	/** The delete button deletes the selected conversations and leaves edit mode. */
	static class DeleteClickListener implements View.OnClickListener {
		private final PPLConversationActivity activity;

		DeleteClickListener(PPLConversationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Each selected conversation is deleted through ApiHelper. The screen then leaves edit
			// mode and reloads.
			for (String id : activity.selectedIds) {
				ApiHelper.getInstance().deleteConversation(activity, Long.parseLong(id));
			}
			activity.exitEditMode();
			ApiHelper.getInstance().loadConversations();
		}
	}

	/** The normal bottom bar opens the ppl recording screen to bump into someone new. */
	static class NormalBarListener implements View.OnClickListener {
		private final PPLConversationActivity activity;

		NormalBarListener(PPLConversationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			PPLCompleteRecordingActivity.launch(activity);
		}
	}

	/**
	 * A row click selects or unselects the conversation in edit mode, and otherwise opens its
	 * chat (PPLComposeActivity).
	 */
	static class ItemClickListener implements AdapterView.OnItemClickListener {
		private final PPLConversationActivity activity;

		ItemClickListener(PPLConversationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The index check also covers a tap on the footer, whose index equals list.size().
			int index = position - activity.listView.getHeaderViewsCount();
			if (index < 0 || index >= list.size()) {
				return;
			}
			String buddyId = String.valueOf(list.get(index).buddyId);
			if (PPLConversationActivity.isEditMode) {
				// remove returns false when the id was absent, so one tap adds it and the next tap
				// removes it.
				if (!activity.selectedIds.remove(buddyId)) {
					activity.selectedIds.add(buddyId);
				}
				activity.refreshSelection();
			} else {
				android.content.Intent intent = new android.content.Intent(activity,
						PPLComposeActivity.class);
				// The extra carries the buddy id as a long.
				intent.putExtra(PPLComposeActivity.EXTRA_BUDDY_ID, list.get(index).buddyId);
				activity.startActivity(intent);
			}
		}
	}

	/** The long-press menu of a row: delete (item 1, onContextItemSelected). */
	static class ContextMenuListener implements View.OnCreateContextMenuListener {
		private final PPLConversationActivity activity;

		ContextMenuListener(PPLConversationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCreateContextMenu(android.view.ContextMenu menu, View v,
				android.view.ContextMenu.ContextMenuInfo menuInfo) {
			// No menu in edit mode, where taps select rows instead.
			if (PPLConversationActivity.isEditMode) {
				return;
			}
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			int index = info.position - activity.listView.getHeaderViewsCount();
			if (index >= 0 && index < list.size()) {
				// Item id 1 is the case that onContextItemSelected handles with a confirm dialog.
				menu.add(0, 1, 0, activity.getString(2131494333));
			}
		}
	}

	/** The footer's "earlier conversations" button loads one more page. */
	static class FooterClickListener implements View.OnClickListener {
		private final PPLConversationActivity activity;

		FooterClickListener(PPLConversationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// ApiHelper decides what the next page is; the footer button only shows while hasMore
			// is true.
			ApiHelper.getInstance().loadMore();
		}
	}

	/** Confirms deleting one conversation from the long-press menu. */
	static class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
		private final PPLConversationActivity activity;
		private final PplConversation conversation;

		DeleteConfirmListener(PPLConversationActivity activity, PplConversation conversation) {
			this.activity = activity;
			this.conversation = conversation;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			// After the delete, a reload updates the list.
			ApiHelper.getInstance().deleteConversation(activity, conversation.buddyId);
			ApiHelper.getInstance().loadConversations();
		}
	}

	/**
	 * The threads changed (conversationsBump): reload now when the screen is in front, else on the
	 * next resume.
	 */
	static class ThreadObserver extends android.database.ContentObserver {
		private final PPLConversationActivity activity;

		ThreadObserver(PPLConversationActivity activity, Handler handler) {
			super(handler);
			this.activity = activity;
		}

		@Override
		public void onChange(boolean selfChange) {
			// Loads now when the screen is in front; otherwise the load waits for onResume.
			if (PPLConversationActivity.isForeground) {
				ApiHelper.getInstance().loadConversations();
			} else {
				activity.pendingRefresh = true;
			}
		}
	}

	/** Loads the conversations in the background and shows them (onResume). */
	static class LoadConversationsTask extends AsyncTask<Void, Void, List<PplConversation>> {
		private final PPLConversationActivity activity;

		LoadConversationsTask(PPLConversationActivity activity) {
			this.activity = activity;
		}

		@Override
		protected List<PplConversation> doInBackground(Void... params) {
			return ApiHelper.getInstance().queryConversations(activity);
		}

		@Override
		protected void onPostExecute(List<PplConversation> result) {
			// Results for a finishing activity are dropped; otherwise they are handed to
			// ApiHelper.
			if (!activity.isFinishing()) {
				ApiHelper.getInstance().setConversations(result);
			}
		}
	}
}
