/*
 * Base behaviour for a tab that shows a list of conversation threads. The subclass supplies the
 * list view, header, footer, bottom edit bar and the account-keyed data map, and this class binds
 * them to a ConversationListAdapter. Every refresh goes through notifyAdapter, which merges
 * repeated requests into one handler message and holds it back while the list is flinging. Taps
 * open a thread, open a screen for certain built-in accounts, or toggle a selection while batch
 * edit mode is on; a long press starts that mode. Deleting threads and clearing unread counts are
 * queued as tasks on the shared mTaskProcessor, and each task refreshes the list when it finishes.
 */
package com.xiaomi.channel.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.PerfTestData;
import com.xiaomi.channel.providers.ConversationListDataProvider;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sixin.SixinConversationActivity;
import com.xiaomi.channel.ui.ArchivedConversationListActivity;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.ConversationListAdapter;
import com.xiaomi.channel.ui.ConversationListItem;
import com.xiaomi.channel.ui.ConversationListItemData;
import com.xiaomi.channel.ui.MLActionBar;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.ui.VipConversationListActivity;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.conversation.ConversationBouncingListView;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.ui.muc.MucMessageProcessor;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.NotifyUtils;
import com.xiaomi.channel.util.SendReadReportTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for conversation-list tabs: it acts as the list's scroll, click and long-click
 * listener and as the adapter's parent container, while subclasses fill in data, views and the
 * mode hooks.
 */
public abstract class CommonConversationFragment extends BaseTabHostFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ConversationListAdapter.OnCommunicationWithParentContainer {


	public SerializedAsyncTaskProcessor getTaskProcessor() {
		return mTaskProcessor;
	}

	/**
	 * Static, so it is shared by every instance; onSelected sets it, while onDisselected and
	 * onStop clear it. The refresh handler reads it to decide whether to show its toast.
	 */
	private static boolean sForground = false;

	public static boolean isForground() {
		return sForground;
	}

	@Override
	public ConversationListAdapter getAdapter() {
		return mListAdapter;
	}

	protected ConversationListAdapter mListAdapter;

	protected Activity mContext;
	protected int mLayoutResId;

	/**
	 * Pull distance that an action-up must exceed before the list refreshes; the value comes from
	 * DisplayUtils.dip2px(100f).
	 */
	protected final int OFFSET = DisplayUtils.dip2px(100f);

	protected ImageWorker mImageWorker = null;

	/**
	 * While true, the adapter is given this flag with the data source, and the refresh handler
	 * turns it back off once no unread threads remain.
	 */
	protected boolean mIsShowUnreadMode = false;
	private BuddyCache.BuddyDataChangeListener mBuddyListener;

	protected Animation mTitleShowAnim;
	protected Animation mTitleHideAnim;
	protected View mTitleView;

	protected EventWorker.Event mSwitchTitleEvent;
	protected boolean mIsEditMode = false;

	protected View mEditTitleBar;
	protected View mBottomBatchEditLayout;

	private View mCancelEditModeBtn;

	protected DoudouViewV6 mClearUnReadBtn;
	protected DoudouViewV6 mDeleteBtn;
	private TextView mTitleMiddleTv;
	private TextView mSelectAllBtn;

	/**
	 * Set up in setupVisibleTypes: type keys each mapped to 0, with group titles stored under
	 * indexes 0 and 1.
	 */
	protected SparseIntArray mVisibleTypes = null;
	protected SparseArray<String> mGroupNames = null;

	/**
	 * One queue shared by delete and clear-unread tasks, so these run one after another in the
	 * order they were added.
	 */
	protected final SerializedAsyncTaskProcessor mTaskProcessor = new SerializedAsyncTaskProcessor();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The attached activity is kept as mContext, and later dialogs, toasts, intents and system
		// services all use it.
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the main tab activity exists, its ImageWorker is reused; otherwise this fragment
		// builds its own worker backed by the named image cache.
		if (XMMainTabActivity.getInstance() == null) {
			mImageWorker = new ImageWorker(getActivity());
			mImageWorker.setImageCache(ImageCacheManager.get(getActivity(), "common_image_cache_2"));
		} else {
			mImageWorker = XMMainTabActivity.getInstance().getImageWorker();
		}

		setupVisibleTypes();

		// Buddy changes can be reported off the UI thread, so the listener posts onBuddyChange to
		// the UI thread before the subclass touches views. onDestroy removes the listener.
		mBuddyListener = new BuddyCache.BuddyDataChangeListener() {

			@Override
			public void onBuddyDataChanged(int change, HashSet<String> accountsChanged) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						onBuddyChange();
					}
				});
			}

		};
		BuddyCache.addBuddyDataChangeListener(mBuddyListener);

		// Resetting the flag here means the next onActivityCreated wires up the list view again.
		mHasBeenInvoked = false;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The list wiring runs only on the first onActivityCreated after onCreate; later calls
		// skip it, so listeners and the adapter are not set twice.
		if (!mHasBeenInvoked) {
			final ConversationBouncingListView listView = getInnerListView();
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
			listView.setDividerHeight(0);
			listView.setActionUpListener(new ConversationBouncingListView.ActionUpListener() {

				@Override
				public void onActionUp(int offset) {
					// Refresh fires only when the pull is past OFFSET and no search is running.
					// For example, if OFFSET is 200, an action-up at 250 refreshes and one at 150
					// does not.
					if (offset > OFFSET && !isSearching()) {
						listView.doRefresh();
					}
				}
			});
			// Header and footer are set up before initListAdapter attaches the adapter, so any
			// header views the subclass adds are in place when setAdapter runs.
			setupHeader();
			setupFooter();
			initListAdapter();

			listView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch on the list hides the soft keyboard of the focused view. Returning
					// false lets the list still handle the touch as a scroll or click.
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					View focusView = mContext.getCurrentFocus();
					if (focusView != null) {
						imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0); // 强制隐藏键盘
					}
					return false;
				}
			});

			listView.setOnScrollListener(this);

		}

		mHasBeenInvoked = true;

	}

	@Override
	public void onDisselected() {
		super.onDisselected();
		sForground = false;
	}

	@Override
	public void onSelected() {
		super.onSelected();
		sForground = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		sForground = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBuddyListener != null) {
			BuddyCache.removeBuddyDataChangeListener(mBuddyListener);
		}
	}

	abstract protected boolean isSearching();

	abstract protected void onBuddyChange();

	/**
	 * Counts the threads in the adapter's unread map as of its last setDataSource, which
	 * notifyAdapter performs later on the handler.
	 */
	protected boolean hasUnreadThread() {
		return mListAdapter.getUnreadHashMap().size() > 0;
	}

	protected void changeIsShowUnRead() {

		// Unread mode can always be turned off, but it is turned on only if at least one unread
		// thread exists. For example, with the mode off and an empty unread map, nothing changes.
		if (mIsShowUnreadMode || mListAdapter.getUnreadHashMap().size() != 0) {
			mIsShowUnreadMode = !mIsShowUnreadMode;
			notifyAdapter();

			onChangeIsUnReadMode();
		}
	}

	abstract protected void onChangeIsUnReadMode();

	private void initListAdapter() {
		// The adapter gets this fragment as its parent container, so the adapter calls back into
		// the checked-set, drag and batch-mode methods defined below.
		mListAdapter = new ConversationListAdapter(mContext, mImageWorker, this);
		getInnerListView().setAdapter(mListAdapter);
		notifyAdapter();
	}

	abstract public Map<String, ConversationListItemData> getListData();

	abstract protected ConversationBouncingListView getInnerListView();

	@Override
	public ConversationBouncingListView getListView() {
		return getInnerListView();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll state other than idle stops audio playback that is in progress.
		if (scrollState != SCROLL_STATE_IDLE && AudioTalkMediaPlayer.getInstance(mContext).isPlaying()) {
			AudioTalkMediaPlayer.getInstance(mContext).stop();
		}

		// Flinging pauses image loading and sets mIsFling, which makes the refresh handler wait.
		// Any other state resumes loading and allows refreshes again.
		if (scrollState == SCROLL_STATE_FLING) {
			mIsFling = true;
			mImageWorker.pause();
		} else {
			mIsFling = false;
			mImageWorker.resume();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include header rows, so they are shifted to adapter positions first. With
		// one header, position 0 becomes -1 and the tap is ignored.
		final int pos = position - getListView().getHeaderViewsCount();
		if (pos < 0 || pos >= mListAdapter.getCount()) {
			return;
		}

		onClickListItem(view, (ConversationListItemData) mListAdapter.getItem(pos));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// Long press only works while enableHeaderPull is true; otherwise returning false leaves
		// the event unhandled.
		if (getListView().enableHeaderPull()) {
			final int pos = position - getListView().getHeaderViewsCount();
			if (pos < 0 || pos >= mListAdapter.getCount()) {
				return false;
			}
			ConversationListItemData item = (ConversationListItemData) mListAdapter.getItem(pos);

			if (item != null) {
				if (canLongClick()) {
					// The first long press enters batch mode, which clears the selection, and then
					// the pressed item is toggled into the new selection.
					if (!isBatchMode()) {
						startBatchEditMode();
					}
					if (isBatchMode()) {
						addOrRemoveItemToSelectedSet(item);
					}
				}
			}

			// The statistic is recorded and true is returned even when canLongClick refuses, so
			// the press is always consumed here.
			MiliaoStatistic.recordAction(mContext, 2928);
			return true;
		} else {
			return false;
		}
	}

	abstract protected void setupHeader();

	abstract protected void setupFooter();

	abstract protected View getBottomEditBar();

	abstract public void updateBottomEditBtns();

	abstract protected boolean canLongClick();

	abstract protected void updateTitleBarTitleText();

	abstract protected MLActionBar getMLActionBar();

	abstract protected void onStartBatchEditMode();

	abstract protected void onExitBatchEditMode();

	abstract protected void onSelectAll();

	private void setupVisibleTypes() {
		mVisibleTypes = new SparseIntArray();
		// Each type key starts with a count of 0; the keys are listed as they stand.
		mVisibleTypes.put(1, 0);
		mVisibleTypes.put(8, 0); // 群
		mVisibleTypes.put(18, 0);
		mVisibleTypes.put(12, 0);
		mVisibleTypes.put(114, 0);
		mGroupNames = new SparseArray<String>();
		mGroupNames.put(0, getString(R.string.buddy_search_header_friend_types));
		mGroupNames.put(1, getString(R.string.buddy_search_header_private_letter));
	}

	public boolean isShowUnreadMode() {
		return mIsShowUnreadMode;
	}

	/**
	 * Loaded once on first use and reused after that.
	 */
	protected Animation getTitleShowAnim() {
		if (mTitleShowAnim == null) {
			mTitleShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.conv_title_show_anim);
		}
		return mTitleShowAnim;

	}

	/**
	 * The animation and its end listener are built once and cached. When the hide animation ends,
	 * the listener runs the event if it is not null.
	 */
	protected Animation getTitleHideAnim(final EventWorker.Event event) {

		if (mTitleHideAnim == null) {
			mTitleHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.conv_title_hide_anim);
			mTitleHideAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (event != null) {
						event.run();
					}
				}
			});
		}
		return mTitleHideAnim;
	}

	/**
	 * Deletes the given threads in order on mTaskProcessor. dataMap belongs to the task; callers
	 * pass a fresh map or a copy.
	 */
	private void deleteSelectedThreads(final boolean showDialog, final HashMap<String, ConversationListItemData> dataMap,
			final ICallBack callBack) {
		// preProcess shows a dialog that cannot be cancelled, process performs the deletes, and
		// postProcess runs the callback, queues a refresh and then closes the dialog.
		SerializedAsyncTaskProcessor.SerializedAsyncTask task = new SerializedAsyncTaskProcessor.SerializedAsyncTask() {

			MLProgressDialog progressDialog;

			@Override
			public void preProcess() {
				super.preProcess();
				if (showDialog) {
					progressDialog = new MLProgressDialog(mContext);
					progressDialog.setCancelable(false);
					progressDialog.setMessage(getString(R.string.deleting));
					progressDialog.show();
				}

			}

			@Override
			public void postProcess() {
				super.postProcess();

				if (callBack != null) {
					callBack.onPostExecute(true);
				}

				CommonConversationFragment.this.notifyAdapter();

				// The dialog is dismissed only while the activity is still running, since a
				// finishing activity's window may already be gone.
				if (showDialog && !mContext.isFinishing() && progressDialog != null) {
					progressDialog.dismiss();
				}

			}

			@Override
			public void process() {
				// An empty or null map does nothing in process, but postProcess still invokes the
				// callback and refreshes the adapter.
				if (dataMap == null || dataMap.size() <= 0)
					return;

				HashMap<BuddyEntry, Long> mucMap = new HashMap<BuddyEntry, Long>();
				for (ConversationListItemData data : dataMap.values()) {
					// The server is asked to delete only when the thread has a max sequence number
					// and is not a group chat. Group chats are deleted later through an IQ. Buddy
					// type 8 uses the full group account name.
					final String maxSeq = WifiMessage.Threads.getMaxSeqByThread(data.getAccount());
					if (!TextUtils.isEmpty(maxSeq) && !data.isMuc()) {
						final String account = data.getBuddyEntry().type == 8 ? JIDUtils
								.getFullGroupAccountName(data.getAccount()) : data.getAccount();
						MLServiceClient.sendDeleteThreadMessage(account, maxSeq, true);
					}

					// Deleting the VIP service entry or the archived entry also resets their own
					// records: the VIP read time or the archived thread data.
					if (data.getBuddyAccount().equals(ConversationListDataProvider.VIP_SERVICE_ACCOUNT)) {
						ConversationListDataProvider.setVipServiceLastReadTime(data.getDateTime());

					}

					if (data.getBuddyAccount().equals(ArchivedBuddyManagement.getInstance().getBuddyAccount())) {
						ArchivedBuddyManagement.getInstance().resetArchivedThreadData();
					}

					WifiMessage.Threads.deleteThread(data.getAccount(), mContext);

					// The entry is also taken out of the subclass's data map, keyed by buddy
					// account, so the next refresh no longer shows it.
					if (getListData() != null && getListData().containsKey(data.getBuddyAccount())) {
						getListData().remove(data.getBuddyAccount());
					}

					if (data.isMuc()) {
						// Each group chat's last message sequence is kept, so its read point and
						// thread start can be moved up to that point below.
						mucMap.put(data.getBuddyEntry(), data.getBuddyEntry().getMucInfo().getLastMsgSeq());
					}

				}

				if (mucMap.size() > 0) {
					for (BuddyEntry be : mucMap.keySet()) {
						long seq = mucMap.get(be);
						// Only entries that have a bind value get their MucInfo updated, a
						// delthread IQ sent and the JSON written back. The bulk insert still
						// writes every collected entry.
						if (!TextUtils.isEmpty(be.getBindValue())) {
							MucInfo mi = be.getMucInfo();
							mi.setReadSeq(seq);
							mi.setThreadStartSeq(seq);
							MucMessageProcessor.getInstance(mContext).sendIqWithAction(mi.getGroupId(), "delthread",
									seq);
							be.setBindValue(mi.toJson());
						}
					}
					WifiMessage.Buddy.bulkInsert(mContext, new ArrayList<BuddyEntry>(mucMap.keySet()), false);

				}
			}
		};

		mTaskProcessor.addNewTask(task);

	}

	public boolean canRefresh() {
		return true;
	}

	private boolean mIsFling = false;

	private final int NOTIFY_ADAPTER = 100111;

	protected boolean isAllSelected() {
		// True when the button's label is the select-all string, which means a tap should select
		// everything rather than clear the selection.
		return mSelectAllBtn.getText().toString().equals(getString(R.string.select_all));
	}

	protected void notifyAdapter() {
		// Removing any pending message before sending merges many calls into one refresh. For
		// example, three calls in a row before the handler runs give one setDataSource and one
		// notifyDataSetChanged.
		mHandler.removeMessages(NOTIFY_ADAPTER);
		mHandler.sendEmptyMessage(NOTIFY_ADAPTER);
	}

	private long mLastRefreshTime = 0;

	private boolean mHasBeenInvoked = false;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case NOTIFY_ADAPTER:
					// While flinging, the refresh is posted again every 200 ms until the fling
					// ends. A later notifyAdapter call removes the pending retry and sends a fresh
					// one.
					if (mIsFling) {
						// postpone refreshing while the list is flinging
						mHandler.sendEmptyMessageDelayed(NOTIFY_ADAPTER, 200);
					} else {

						// The adapter rebuilds its rows and its unread map from getListData, and
						// the edit buttons are updated to match the new row count.
						mListAdapter.setDataSource(getListData(), mIsShowUnreadMode);
						mListAdapter.notifyDataSetChanged();
						updateEditBtns();
						mLastRefreshTime = System.currentTimeMillis();

						// If unread mode is showing and nothing is unread any more, the mode is
						// turned off on its own. The toast appears only while the tab is in the
						// foreground.
						if (mIsShowUnreadMode && mListAdapter.getUnreadHashMap().isEmpty()) {
							mIsShowUnreadMode = false;
							onChangeIsUnReadMode();
							if (isForground()) {
								Toast.makeText(mContext, R.string.unread_has_been_handled, Toast.LENGTH_SHORT).show();
							}
						}

					}
					break;
				default:
					break;
			}
		}
	};

	private final static long REFRESH_OFFSET = 1000;

	@Override
	public void updateEditBtns() {
		updateTitleEditBtns();
		updateBottomEditBtns();
	}

	@Override
	public void onClickListItem(View v, ConversationListItemData data) {

		// Only ConversationListItem views react to taps; any other view is ignored.
		if (v instanceof ConversationListItem) {
			ConversationListItem itemView = (ConversationListItem) v;

			if (isBatchMode()) {
				boolean checked = false;
				// In batch mode, a tap toggles the account in the checked set, keyed by buddy
				// account, and the row's check box follows the new state.
				if (mListAdapter.mCheckedHashSet.containsKey(data.getBuddyAccount())) {
					mListAdapter.mCheckedHashSet.remove(data.getBuddyAccount());
				} else {
					mListAdapter.mCheckedHashSet.put(data.getBuddyAccount(), data);
					checked = true;
				}
				itemView.setChecked(checked);
				notifyAdapter();
				updateEditBtns();
			} else {
				ConversationListItem listItem = (ConversationListItem) v;

				// The robot check uses the BuddyEntry of the row's header data, not the tapped
				// data argument. If that entry is null, no thread is opened.
				ConversationListItemData header = listItem.getConversationHeader();

				BuddyEntry currentBuddyEntry = header.getBuddyEntry();
				if (currentBuddyEntry != null && !onClickRobotItem(currentBuddyEntry, data)) {

					openThread(data.getBuddyAccount(), mContext);
				}
				notifyAdapter();
			}

		}

	}

	/**
	 * Static, so any caller can open a thread from an account. It does nothing for an empty
	 * account, a null context, or an account with no entry in BuddyCache.
	 */
	public static void openThread(String buddyAccount, Context mContext) {

		if (TextUtils.isEmpty(buddyAccount) || mContext == null) {
			return;
		}

		BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(buddyAccount);
		if (be != null) {
			String accountName = be.accountName;
			if (MiliaoCustomerService.isRecommend(accountName)) {
				MiliaoStatistic.recordAction(mContext, 4005);
			}
			// Group chats open the group compose screen. Every other entry opens the normal
			// compose screen, and a non-VIP entry sets a perf marker first.
			if (be.isMuc()) {
				mContext.startActivity(MucComposeMessageActivity.createIntent(mContext, accountName));
			} else if (be.isVipAccount()) {
				mContext.startActivity(ComposeMessageActivity.createIntent(mContext, accountName));
			} else {
				PerfTestData.setPECode("LogTag_PerfCase_ConversationPage_LoadMessage_Local");
				mContext.startActivity(ComposeMessageActivity.createIntent(mContext, accountName));
			}

		}

	}

	/**
	 * 处理内建公众号的点击事件
	 * 
	 * @return 已处理时返回 true
	 */
	public boolean onClickRobotItem(BuddyEntry buddyEntry, final ConversationListItemData data) {
		// The built-in account names are built from fixed ids and compared with the entry's
		// account name. A return of true means the caller must not open a thread.
		final String robotAccountName = JIDUtils.getFullSmtpName("500");
		final String secrAccount = JIDUtils.getFullSmtpName("114");
		final String pplRobotAccountName = JIDUtils.getFullSmtpName("501");
		final String archivedRobotAccountName = JIDUtils.getFullSmtpName("503");
		if (buddyEntry != null) {
			if (buddyEntry.accountName.equals(robotAccountName)) {

				MiliaoStatistic.recordAction(mContext, 2268);
				Intent intent = new Intent(mContext, SixinConversationActivity.class);
				startActivity(intent);

				return true;
			} else if (buddyEntry.accountName.equals(secrAccount)) {
				MiliaoStatistic.recordAction(mContext, 2267);
				return false;
			} else if (buddyEntry.accountName.equals(pplRobotAccountName)) {

				return true;
			} else if (buddyEntry.accountName.equals(archivedRobotAccountName)) {

				Intent intent = new Intent(mContext, ArchivedConversationListActivity.class);
				startActivity(intent);

				return true;
			} else if (buddyEntry.accountName.equals(ConversationListDataProvider.VIP_SERVICE_ACCOUNT)) {

				Intent intent = new Intent(mContext, VipConversationListActivity.class);
				startActivity(intent);
				// The VIP read time is set through ChannelApplication.execute instead of directly
				// on this thread.
				ChannelApplication.execute(new Runnable() {

					@Override
					public void run() {
						ConversationListDataProvider.setVipServiceLastReadTime(data.getDateTime());
					}
				}, 1);

				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isBatchMode() {
		return mIsEditMode;
	}

	public void onClickClearUnread(final boolean showDialog, final HashMap<String, ConversationListItemData> dataMap,
			final EventWorker.Event callBack) {
		// A null map queues no task at all, so the callback never runs. A map that is not null is
		// emptied in postProcess, which means callers give up that map.
		if (dataMap != null) {
			SerializedAsyncTaskProcessor.SerializedAsyncTask task = new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
				MLProgressDialog mDialog;

				@Override
				public void preProcess() {
					super.preProcess();
					if (showDialog) {
						mDialog = MLProgressDialog
								.show(mContext, "", getString(R.string.group_member_processing));
					}
				}

				@Override
				public void postProcess() {
					super.postProcess();
					if (showDialog) {
						if (mDialog != null && !mContext.isFinishing()) {
							mDialog.dismiss();
						}
					}

					if (callBack != null) {
						callBack.run();
					}

					dataMap.clear();
					MyLog.v("Conversation:onClickClearUnread:postProcess");
					notifyAdapter();
					updateEditBtns();
				}

				@Override
				public void process() {

					// The clearing sound plays only for silent calls, such as markThreadAsRead,
					// that pass at least one entry.
					if (dataMap != null && dataMap.size() > 0 && !showDialog) {
						NotifyUtils.getInstance().playEliminateConversationSound();
					}

					HashMap<BuddyEntry, Long> mucMap = new HashMap<BuddyEntry, Long>();
					List<BuddyEntry> normalList = new ArrayList<BuddyEntry>();
					for (String acc : dataMap.keySet()) {
						ConversationListItemData data = dataMap.get(acc);
						// Only entries with unread messages are handled. For group chats the
						// BuddyEntry is looked up by the map key, and if it has no MucInfo, only
						// the local count is cleared.
						if (data.getUnreadMessageCount() > 0) {
							if (data.isMuc()) {
								BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(acc);
								if (be != null && be.getMucInfo() != null) {
									mucMap.put(be, be.getMucInfo().getLastMsgSeq());
									WifiMessage.Threads.updateThreadNewCount(data.getAccount(), 0, mContext);
								}

							} else {
								normalList.add(data.getBuddyEntry());
							}
							data.clearUnreadCount();

						}

					}

					if (normalList.size() > 0) {
						// Read reports for ordinary threads are sent by running the task's process
						// directly inside this task.
						SendReadReportTask task = new SendReadReportTask(normalList);
						task.process();
					}
					if (mucMap.size() > 0) {
						for (BuddyEntry be : mucMap.keySet()) {
							long seq = mucMap.get(be);
							// Each group chat with a bind value gets its read sequence moved to
							// the last message, and a read IQ is sent. All collected entries are
							// then written back together.
							if (!TextUtils.isEmpty(be.getBindValue())) {
								MucInfo mi = be.getMucInfo();
								mi.setReadSeq(seq);
								MucMessageProcessor.getInstance(mContext)
										.sendIqWithAction(mi.getGroupId(), "read", seq);
								be.setBindValue(mi.toJson());
							}
						}
						WifiMessage.Buddy.bulkInsert(mContext, new ArrayList<BuddyEntry>(mucMap.keySet()), false);
					}

				}
			};
			mTaskProcessor.addNewTask(task);
		}

	}

	protected void onClickDelete() {
		// With nothing checked, no dialog is shown. The message shows the number of checked items.
		if (mListAdapter.mCheckedHashSet.size() != 0) {
			MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);

			builder.setMessage(mContext
					.getString(R.string.batch_delete_n_conversation, mListAdapter.mCheckedHashSet.size()));
			builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A copy of the checked set is passed and the live set is cleared now, so
					// batch mode is exited right away without waiting.
					deleteSelectedThreads(true, new HashMap<String, ConversationListItemData>(
							mListAdapter.mCheckedHashSet), null);
					mListAdapter.mCheckedHashSet.clear();
					dialog.dismiss();
					CommonConversationFragment.this.exitBatchMode();
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();

		}
	}

	/**
	 * set the thread of account as read
	 * 
	 * @param data
	 */
	@Override
	public void markThreadAsRead(final ConversationListItemData data) {

		if (data != null) {
			// A one-entry map keyed by buddy account is built for the shared clear-unread path,
			// with no dialog.
			HashMap<String, ConversationListItemData> dataMap = new HashMap<String, ConversationListItemData>();
			dataMap.put(data.getBuddyAccount(), data);

			EventWorker.Event event = new EventWorker.Event() {

				@Override
				public void run() {
					// After the task finishes, the local count is cleared again and the list is
					// refreshed 10 ms later on the global handler.
					CommonApplication.getGlobalHandler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (data.getUnreadMessageCount() > 0) {
								data.clearUnreadCount();
							}

							notifyAdapter();
						}
					}, 10);

				}
			};
			onClickClearUnread(false, dataMap, event);
		}
	}

	@Override
	public void deleteThread(final ConversationListItemData data) {
		// data must not be null, because its buddy account is read at once. After the delete, the
		// callback removes the row from the adapter before the refresh is queued.
		HashMap<String, ConversationListItemData> dataMap = new HashMap<String, ConversationListItemData>();
		dataMap.put(data.getBuddyAccount(), data);
		ICallBack callBack = new ICallBack() {
			@Override
			public void onPostExecute(Object result) {
				mListAdapter.removeConversationItem(data);
			}
		};

		deleteSelectedThreads(false, dataMap, callBack);
	}

	@Override
	public void addOrRemoveItemToSelectedSet(ConversationListItemData data) {

		if (data != null) {
			// Toggles the account in the checked set. Unlike a tap, this refreshes the adapter
			// directly and does not go through the merged handler refresh.
			if (!mListAdapter.mCheckedHashSet.containsKey(data.getBuddyAccount())) {
				mListAdapter.mCheckedHashSet.put(data.getBuddyAccount(), data);
			} else {
				mListAdapter.mCheckedHashSet.remove(data.getBuddyAccount());
			}
			updateEditBtns();
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void startBatchEditMode() {

		// The selection is cleared and the flag set before the bar is shown, so onShowStart
		// updates the buttons for an empty selection.
		mListAdapter.mCheckedHashSet.clear();
		mIsEditMode = true;

		final View bottomBar = getBottomEditBar();
		final View titleBar = getTitleEditBar();
		MLActionBar bar = getMLActionBar();

		// The action bar is reset before init, so bars left from an earlier session are replaced
		// with the current title and bottom bars.
		bar.reset();

		bar.init(titleBar, bottomBar);

		bar.setOnShowListener(mOnShowListener);
		bar.setOnHideListener(mOnHideListener);
		bar.show();

		onStartBatchEditMode();
		notifyAdapter();
	}

	protected void exitBatchMode() {

		MLActionBar bar = getMLActionBar();
		bar.hide();

		// The flag is cleared right away, so taps stop toggling at once. onHideFinished clears it
		// again, refreshes and resets the bar when the hide ends.
		mIsEditMode = false;

		onExitBatchEditMode();
	}

	protected View getTitleEditBar() {
		if (mEditTitleBar == null) {
			// The title bar is inflated once, and its views and listeners are wired only then.
			mEditTitleBar = LayoutInflater.from(mContext).inflate(R.layout.conversation_edit_title_bar, null);
			mCancelEditModeBtn = mEditTitleBar.findViewById(R.id.conversation_edit_title_cancel_btn);
			mTitleMiddleTv = (TextView) mEditTitleBar.findViewById(R.id.conversation_edit_title_middle_tv);
			mSelectAllBtn = (TextView) mEditTitleBar.findViewById(R.id.conversation_edit_title_select_all);

			// The empty listener makes the bar clickable, so taps on blank parts of the bar are
			// consumed by it.
			mEditTitleBar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			mCancelEditModeBtn.setOnClickListener(mTitleEditModeListener);
			mSelectAllBtn.setOnClickListener(mTitleEditModeListener);
		}
		return mEditTitleBar;
	}

	protected void updateTitleEditBtns() {

		// Does nothing until the title bar has been inflated.
		if (mEditTitleBar != null) {

			int size = mListAdapter.mCheckedHashSet.size();
			// With items checked, the title shows the count and the button switches to cancel once
			// the count reaches the row count. For example, 3 of 5 shows select all, and 5 of 5
			// shows cancel select all.
			if (size > 0) {
				mTitleMiddleTv.setText(GlobalData.app().getString(R.string.conversation_edit_title_middle, size));

				if (mListAdapter.mCheckedHashSet.size() >= mListAdapter.getCount()) {
					mSelectAllBtn.setText(GlobalData.app().getString(R.string.batch_cancel_select_all));
				} else {
					mSelectAllBtn.setText(GlobalData.app().getString(R.string.select_all));
				}
			} else {
				mTitleMiddleTv.setText(GlobalData.app().getString(R.string.please_select_items));
				mSelectAllBtn.setText(GlobalData.app().getString(R.string.select_all));
			}

		}

	}

	/**
	 * When the bar starts to show, the buttons and the list are refreshed so the rows show their
	 * check state.
	 */
	private MLActionBar.OnShowListener mOnShowListener = new MLActionBar.OnShowListener() {

		@Override
		public void onShowStart() {
			updateEditBtns();
			notifyAdapter();
		}

		@Override
		public void onShowFinished() {}

	};

	private MLActionBar.OnHideListener mOnHideListener = new MLActionBar.OnHideListener() {

		@Override
		public void onHideStart() {

		}

		@Override
		public void onHideFinished() {
			mIsEditMode = false;
			notifyAdapter();
			MLActionBar bar = getMLActionBar();
			bar.reset();

		}
	};

	private View.OnClickListener mTitleEditModeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.conversation_edit_title_cancel_btn:
					exitBatchMode();
					break;
				// The subclass hook runs first. The label is then used to decide whether to select
				// every adapter row or clear the set, and updateEditBtns replaces the label from
				// the new count.
				case R.id.conversation_edit_title_select_all:
					onSelectAll();
					if (isAllSelected()) {

						for (int i = 0; i < mListAdapter.getCount(); i++) {
							ConversationListItemData data = (ConversationListItemData) mListAdapter.getItem(i);

							mListAdapter.mCheckedHashSet.put(data.getBuddyAccount(), data);
						}

						mSelectAllBtn.setText(getString(R.string.batch_cancel_select));
					} else {
						mSelectAllBtn.setText(getString(R.string.select_all));
						mListAdapter.mCheckedHashSet.clear();
					}
					updateEditBtns();
					notifyAdapter();
					break;

				default:
					break;
			}

		}

	};

	/**
	 * Drag events turn swiping between the main tabs on and off, but only when the host is the
	 * main tab activity: start and end turn it off, cancel and the end of the animation turn it
	 * back on.
	 */
	private ConversationListItem.ConversationDragStateListener mConversationDragStateListener = new ConversationListItem.ConversationDragStateListener() {

		@Override
		public void onDragStart(ConversationListItem item) {
			if (mContext instanceof XMMainTabActivity) {
				((XMMainTabActivity) mContext).setScrollable(false);
			}

		}

		@Override
		public void onDragEnded(ConversationListItem item) {
			if (mContext instanceof XMMainTabActivity) {
				((XMMainTabActivity) mContext).setScrollable(false);
			}

		}

		@Override
		public void onDragCanceled(ConversationListItem item) {
			if (mContext instanceof XMMainTabActivity) {
				((XMMainTabActivity) mContext).setScrollable(true);
			}

		}

		@Override
		public void onDragAnimEnded(ConversationListItem item) {
			if (mContext instanceof XMMainTabActivity) {
				((XMMainTabActivity) mContext).setScrollable(true);
			}

		}

	};

	/**
	 * @see ConversationListAdapter.OnCommunicationWithParentContainer#getConversationDragStateListener()
	 */
	@Override
	public ConversationListItem.ConversationDragStateListener getConversationDragStateListener() {
		// The adapter gets this shared listener for its rows.
		return mConversationDragStateListener;
	}

}
