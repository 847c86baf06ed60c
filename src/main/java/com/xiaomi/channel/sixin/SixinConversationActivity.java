/*
 * Lists friend-request conversations held by SixinManager and lets the user refresh them, page
 * through older ones, accept a request, delete one entry or clear them all. Data moves one way:
 * SixinManager callbacks reach onConversationChange, which re-reads the conversation list through
 * initData and hands a copy to SixinListAdapter on the UI handler. Server work (delete, clear,
 * accept, refresh) runs in AsyncTasks, and their results feed back into the same re-read path.
 * Static flags such as sIsInSixinConversationActivity, mNeedRefresh and sbDeleteing are shared
 * with other code and are consumed in onResume and onPause. Listeners are registered in onCreate
 * and must be removed in onDestroy.
 */
package com.xiaomi.channel.sixin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.SixinBiz;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.pojo.Sixin;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.fragment.ContactFragment;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.Network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both SixinManager listener kinds: conversation data changes and new-request alerts. The
 * scroll-listener methods are empty.
 */
public class SixinConversationActivity extends
		BaseActivity implements SixinManager.OnDataChangeListener, SixinManager.NewAlertConversationListenser,
		AbsListView.OnScrollListener {
	/**
	 * Holds the list returned by SixinManager.getConversations(), which the click handlers and
	 * load-more read by index. The adapter keeps its own copy, so positions here and in the
	 * adapter match only after setDataList has run.
	 */
	private List<Sixin> mDataList;
	private TextView mHasNewView;
	private SixinListAdapter mListAdapter;
	private MLBaseListView mListView;
	private View mNoContentView;
	
	private Context mContext;
	
	// 用来计算当前获取到的数据量
	private int mPreCount = 0;
	/**
	 * True only when the last initData saw the list grow by exactly PAGE_COUNT, meaning another
	 * page may exist. It gates load-more through onBeforeRefresh.
	 */
	private boolean mLoadMore = false;
	/**
	 * Page size used by the initial load, load-more, the resume refresh and the compose refresh.
	 */
	static final int PAGE_COUNT = 20;
	/**
	 * Set from outside this class; onResume consumes it once to trigger a server refresh and then
	 * resets it.
	 */
	public static boolean mNeedRefresh = false;

	private XMTitleBar2 mTitleBar = null;

	// 表示是否正在删除会话
	public static boolean sbDeleteing = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		setContentView(R.layout.sixin_conversation_activity);
		// Routes new-request counts to conversationUpdate. It is paired with removeConverListener
		// in onDestroy.
		SixinManager.getInstance().registerConverListener(this);
		
		mTitleBar = (XMTitleBar2) findViewById(R.id.titlebar);
		mTitleBar.setTitle(R.string.friend_req);
		mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTitleBar.setRightText(R.string.notification_center_detail_clear_all);
		mTitleBar.setRightTextVisibility(View.VISIBLE);
		mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearAllThreads();
			}
		});
		
		mHasNewView = (TextView) findViewById(R.id.has_new_fri);
		mHasNewView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListView.doRefresh();
			}
		});
		mNoContentView = findViewById(R.id.no_content_display_area);
		
		TextView emptyMsg = (TextView) findViewById(R.id.no_content_tip);
		// 小字体时放大空消息提示
		if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
			// With font-size setting 0 or 1, the empty-list tip is raised to 19dp, converted to
			// pixels.
			emptyMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19.0F));
		}

		// Routes data changes to onConversationChange. It is paired with unRegisterListener in
		// onDestroy.
		SixinManager.getInstance().registerListener(this);

		mListAdapter = new SixinListAdapter();
		mListView = (MLBaseListView) findViewById(R.id.listview);
		mListView.setDividerHeight(0);
		mListView.setOnScrollListener(this);
		mListView.setAdapter(mListAdapter);
		// The adapter has no list yet, so getCount returns 0 and the list starts empty until
		// setDataList runs.
		mListAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDataList == null || mDataList.size() == 0) {
					return;
				}

				// List positions include the pull-down header views, so they are shifted into
				// mDataList indices. With one header, position 1 maps to index 0, and a tap on the
				// header gives -1, which is rejected.
				int index = position - mListView.getHeaderViewsCount();
				if (index < 0 || index >= mDataList.size()) {
					return;
				}

				Sixin item = mDataList.get(index);
				startUserInfoActivity(item);
			}

		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// A long press on a header is not consumed, so no delete dialog opens for it.
				if (position < mListView.getHeaderViewsCount()) {
					return false;
				}

				if (mDataList == null || mDataList.size() == 0) {
					return false;
				}

				int index = position - mListView.getHeaderViewsCount();
				boolean handled = false;
				if (index >= 0 && index < mDataList.size()) {
					handled = true;
					final Sixin item = mDataList.get(index);
					MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
					builder.setMessage(R.string.confirm_delete_friend_validation);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							((MyAlertDialog) dialog).setAutoDismiss(true);
							// The shared checked set is reduced to this one target id.
							// batchDeleteThreads snapshots the set when its task is built, so only
							// this conversation is deleted.
							mListAdapter.mCheckedHashSet.clear();
							mListAdapter.mCheckedHashSet.add(item.getTargetId());
							batchDeleteThreads();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							((MyAlertDialog) dialog).setAutoDismiss(true);
						}
					});
					// Auto-dismiss is turned off when the dialog is shown; each button re-enables
					// it from its own handler.
					builder.setAutoDismiss(false).show();
				}
				return handled;
			}

		});

		mListView.setRefreshListener(new PullDownRefreshListView.OnRefreshListener() {

			@Override
			public void onPullDownStarted() {
			}

			@Override
			public boolean onBeforeRefresh() {
				// Returning true lets the refresh go ahead after jumping to the top and hiding the
				// new-request banner.
				mListView.setSelection(0);// 刷新时显示在最上方
				mHasNewView.setVisibility(View.GONE);
				return true;
			}

			@Override
			public boolean doRefreshInBackground() {
				// Always fetches the first page (offset 0, 20 items), then returns whatever
				// processRefreshSixinResult reports about parsing that reply.
				String result = SixinManager.getInstance()
						.getSixinListFromServer(mContext, 0, 20);
				boolean processResult = SixinManager.getInstance().processRefreshSixinResult(
						mContext, result);
				return processResult;
			}

			@Override
			public void onPostRefresh(boolean succeeded) {
				// A failure gives one of two messages: wall_refresh_failed when there is no
				// network, or search_fri_failed when the network is up.
				if (succeeded) {
					Toast.makeText(SixinConversationActivity.this, R.string.wall_refresh_succeeded,
							Toast.LENGTH_SHORT).show();
				} else {
					if (!Network.hasNetwork(SixinConversationActivity.this)) {
						ToastUtils.showToast(SixinConversationActivity.this,
								R.string.wall_refresh_failed);
					} else {
						ToastUtils.showToast(SixinConversationActivity.this,
								R.string.search_fri_failed);
					}
				}
			}
		});

		mListView.setLoadMoreListener(new PullDownRefreshListView.OnRefreshListener() {

			@Override
			public void onPullDownStarted() {
			}

			@Override
			public boolean onBeforeRefresh() {
				// Load-more starts only if the previous read filled a whole page.
				return mLoadMore;
			}

			@Override
			public boolean doRefreshInBackground() {

				// The oldest loaded item's order time serves as the cursor for the next page.
				// mLoadMore is true only after the list grew by PAGE_COUNT, so the list is
				// non-empty whenever this is allowed to run.
				Sixin lastItem = mDataList.get(mDataList.size() - 1);

				String result = SixinManager.getInstance().getSixinListFromServer(mContext,
						lastItem.getOrderTime(), PAGE_COUNT);

				return SixinManager.getInstance().processLoadMoreSixinResult(mContext, result);
			}

			@Override
			public void onPostRefresh(boolean succeeded) {
			}

		});

		// Starts SixinBiz list initialisation in the background without waiting for it. initData
		// below reads SixinManager's current conversations at once, so it may see data from before
		// this task finishes.
		AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				SixinBiz.getInstance().initSixinList(PAGE_COUNT);
				return null;
			}
		});

		// Must run before the size check below, because mDataList is only assigned here.
		initData();
		SixinManager.getInstance().refreshSixinConversations(mContext, 0, PAGE_COUNT);

		// With data, the no-content view is hidden and "clear all" is enabled. With no data, only
		// the button is disabled here; onResume is what shows the empty view.
		if (mDataList.size() != 0) {
			mNoContentView.setVisibility(View.GONE);
			mTitleBar.setRightTextEnable(true);
		} else {
			mTitleBar.setRightTextEnable(false);
		}
	}

	/** 删除多条信息 **/
	private void batchDeleteThreads() {
		AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, String>() {

			MLProgressDialog progressDialog = new MLProgressDialog(mContext);
			// The ids are copied when the task object is created. Later edits to the checked set
			// do not change which threads this run deletes or later removes from the cache.
			final Object[] mTargetIds = mListAdapter.mCheckedHashSet.toArray();

			@Override
			protected void onPreExecute() {
				// Unlike the clear-all dialog, this progress dialog can be cancelled with back,
				// but not by touching outside it.
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(mContext.getString(R.string.deleting));
				progressDialog.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				// The set is passed as an array of target ids, copied when the task was created.
				// The same copy is used in onPostExecute to remove cached threads.
				return SixinManager.getInstance().batchDeleteThreads(mContext, mTargetIds);
			}

			@Override
			protected void onPostExecute(String result) {
				progressDialog.dismiss();

				// The progress dialog is always dismissed, but toasts and list updates are skipped
				// once the activity is finishing.
				if (!((Activity) mContext).isFinishing()) {
					if (TextUtils.isEmpty(result)) {
						ToastUtils.showToast(mContext, R.string.sixin_delete_error);
					} else {
						try {
							JSONObject obj = new JSONObject(result);
							// getString throws JSONException when "result" is absent, so that case
							// reaches the catch below and shows the error toast.
							String ret = obj.getString("result");
							// A case-insensitive "ok" removes each deleted id from the manager
							// cache and from the checked set. onConversationChange then re-reads
							// the list and updates the empty state.
							if (ret.equalsIgnoreCase("ok")) {
								for (Object targetID : mTargetIds) {
									SixinManager.getInstance().removeSixinThreadInCache((String) targetID);
									mListAdapter.mCheckedHashSet.remove(targetID);
								}
								onConversationChange();
								ToastUtils.showToast(mContext, R.string.sixin_delete_tips);
							} else {
								ToastUtils.showToast(mContext, R.string.sixin_delete_error);
							}
						} catch (JSONException e) {
							// A malformed reply is logged and the user gets an error toast.
							MyLog.e(e.getMessage());
							ToastUtils.showToast(mContext, R.string.sixin_delete_error);
						}
					}
				}
			}
		}, new Void[0]);
	}

	// 清空所有会话
	private void clearAllThreads() {
		// Asks for confirmation before wiping every thread. The cancel button has no listener, so
		// it only closes the dialog.
		MyAlertDialog.Builder alertDialogBuilder = new MyAlertDialog.Builder(this);
		alertDialogBuilder.setMessage(R.string.sixin_clear_all_threads_confirm);
		alertDialogBuilder.setPositiveButton(R.string.clear_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						MiliaoStatistic.recordAction(20150064);
						AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

							MLProgressDialog progressDialog = new MLProgressDialog(mContext);

							@Override
							protected void onPreExecute() {
								// The dialog cannot be cancelled, so the user waits until the
								// server call returns.
								progressDialog.setCancelable(false);
								progressDialog.setMessage(getString(R.string.deleting));
								progressDialog.show();
							}

							@Override
							protected String doInBackground(Void... arg0) {
								return SixinManager.getInstance().deleteAllThread(mContext);
							}

							@Override
							protected void onPostExecute(String result) {
								super.onPostExecute(result);

								progressDialog.dismiss();

								if (!isFinishing()) {
									if (TextUtils.isEmpty(result)) {
										Toast.makeText(mContext, R.string.sixin_delete_error, Toast.LENGTH_SHORT)
												.show();
									} else {
										try {
											JSONObject obj = new JSONObject(result);
											// optString returns an empty string when "result" is
											// missing. Any reply other than "ok" therefore ends
											// with no toast and no list change, unlike the batch
											// delete path.
											if (obj != null
													&& obj.optString("result").equalsIgnoreCase("ok")) {
												// Local conversations are cleared only after the
												// server confirms. The re-read then finds an empty
												// list and switches to the empty view.
												SixinBiz.getInstance()
														.clearConversation();
												onConversationChange();
												Toast.makeText(
														mContext,
														mContext.getString(R.string.sixin_delete_tips),
														Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											MyLog.e(e.getMessage());
										}
									}
								}
							}

						};
						AsyncTaskUtils.exe(1, asyncTask, new Void[0]);
					}
				});
		alertDialogBuilder.setNegativeButton(R.string.cancel, null);

		alertDialogBuilder.show();
	}
	
	/**
	 * Re-reads the conversations and decides whether another page may exist. For example, with
	 * mPreCount 0 a read of 20 sets mLoadMore true and mPreCount to 20. A later read of 40 keeps
	 * it true. A read of 47, or a shrink after a delete, sets it false.
	 */
	private void initData() {
		mDataList = SixinManager.getInstance().getConversations();
		if (mDataList.size() - mPreCount == PAGE_COUNT) {
			mLoadMore = true;
		} else {
			mLoadMore = false;
		}
		mPreCount = mDataList.size();
	}

	private void startUserInfoActivity(Sixin item) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the in-activity flag so alerts stop updating this screen, detaches both
		// listeners, resets the alert count and the contact tab's new-request counter, then posts
		// an event so badge counts update.
		SixinManager.sIsInSixinConversationActivity = false;
		SixinManager.getInstance().unRegisterListener(this);
		SixinManager.getInstance().removeConverListener(this);
		SixinManager.getInstance().resetNewAlert();
		ContactFragment.sNewSixinCnt = 0;
		/*通知更新红点*/
		EventBus.getDefault().post(new MLEvent.NotificationCountChangeEvent("sixin_count_changed"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// conversationUpdate checks this flag, so banner updates are ignored while the activity is
		// paused.
		SixinManager.sIsInSixinConversationActivity = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 设置位于会话列表页面的标志
		SixinManager.sIsInSixinConversationActivity = true;
		// Shows the empty view on resume when the list is empty, unless a delete flagged it. The
		// flag is reset right after, so it affects one resume only.
		if (!sbDeleteing && (mDataList == null || mDataList.size() == 0)) {
			mNoContentView.setVisibility(View.VISIBLE);
		}

		sbDeleteing = false;

		mListAdapter.notifyDataSetChanged();
		// 进入页面后清空新的交友信息
		SixinManager.sNewFriendList.clear();

		// Consumes the external refresh request once, fetching the first page from the server.
		if (mNeedRefresh) {
			SixinManager.getInstance().refreshSixinConversations(this, 0, PAGE_COUNT);
			mNeedRefresh = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onConversationChange() {
		// View work is posted to the global UI handler whatever thread calls this.
		// batchDeleteThreads and clearAllThreads also call it directly after a successful delete.
		GlobalData.getGlobalUIHandler().post(new Runnable() {

			@Override
			public void run() {
				// SixinManager sets this static flag to request a recount; it is consumed here.
				// Resetting mPreCount makes initData measure growth from zero. For example, a
				// fresh first page of 20 then sets mLoadMore true, whereas the old mPreCount of 20
				// would have given a growth of 0 and false.
				if (SixinManager.refreshConversation) {
					SixinManager.refreshConversation = false;
					// 重新计算数据量
					mPreCount = 0;
				}
				initData();
				// The adapter copies the list on a further post to the UI handler, so its contents
				// lag this call by one message.
				mListAdapter.setDataList(mDataList);
				if (mDataList.size() == 0) {
					// When the list is empty and there is no network, the tip text is switched to
					// network_error. This code never switches it back.
					if (!Network.hasNetwork(SixinConversationActivity.this)) {
						TextView textTip = (TextView) mNoContentView.findViewById(R.id.no_content_tip);
						textTip.setText(getString(R.string.network_error));
					}
					mNoContentView.setVisibility(View.VISIBLE);
					mTitleBar.setRightTextEnable(false);
				} else {
					mNoContentView.setVisibility(View.GONE);
					mTitleBar.setRightTextEnable(true);
				}
			}
		});
	}

	@Override
	public void onComposeMessageChange() {
	}

	@Override
	public void conversationUpdate(final int newMsgCount) {
		// Alerts are shown only while the activity is resumed. A count above zero fills the banner
		// text with the count; zero or less hides it.
		if (SixinManager.sIsInSixinConversationActivity) {
			GlobalData.getGlobalUIHandler().post(new Runnable() {

				@Override
				public void run() {
					if (newMsgCount > 0) {
						mHasNewView.setText(getString(R.string.sixin_has_new_fri_tips, newMsgCount));
						mHasNewView.setVisibility(View.VISIBLE);
					} else {
						mHasNewView.setVisibility(View.GONE);
					}
				}
			});
		}
	}
	
	/**
	 * Accepts one friend request in the background. It reads the cached composes for the target,
	 * refreshes their first page, reads them again without keeping the result, and then asks the
	 * server to confirm the relation; the Boolean it returns decides the branch below.
	 */
	private void confirmPrivateMsgRelation(final Sixin item) {

		AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {
			private List<SixinComposeItem> mComposeDataList;
			private UserBuddy mComposeBuddyEntry;

			@Override
			protected Boolean doInBackground(Void... params) {
				mComposeDataList = SixinManager.getInstance().getComposes(item.getTargetId());
				SixinManager.getInstance().refreshComposes(mContext, item.getTargetId(),
						SixinManager.COMPOSE_REFRESH_TYPE.FIRST, PAGE_COUNT);
				SixinManager.getInstance().getComposes(item.getTargetId());
				boolean result = SixinManager.getInstance().confirmPrivateMsgRelation(mContext,
						item.getTargetId());

				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					makeSixinComposeItemToMessageData();
					// After a successful accept, the conversations are re-read directly. Setting
					// mPreCount to the current size means the next initData counts only items
					// added after this point.
					mDataList = SixinManager.getInstance().getConversations();
					mPreCount = mDataList.size();
					mListAdapter.setDataList(mDataList);
				} else {
					// The reason comes from the manager singleton's shared field after the call.
					// Known codes map to specific messages, any other non-empty code maps to
					// sixin_error_unknown, and an empty reason is treated as a network failure.
					String reason = SixinManager.getInstance().reason;
					if (!TextUtils.isEmpty(reason)) {
						int resId = R.string.sixin_error_unknown;
						if (reason.equals("E_CannotAddSelf")) {
							resId = R.string.sixin_error_cannot_add_self;
						} else if (reason.equals("E_UserNotFound")) {
							resId = R.string.sixin_error_user_not_found;
						} else if (reason.equals("E_RequestDenied")) {
							resId = R.string.sixin_error_request_denied;
						} else if (reason.equals("E_TooManyFriends")) {
							resId = R.string.sixin_error_too_many_friends;
						} else if (reason.equals("E_RequestCancelled")) {
							resId = R.string.sixin_error_request_cancelled;
						}
						ToastUtils.showToast(mContext, resId);
					} else {
						ToastUtils.showToast(mContext, R.string.search_fri_failed_network);
					}
				}
			}

			public void makeSixinComposeItemToMessageData() {
			}
		}, new Void[0]);
	}
	
	/**
	 * Shows a private copy of the conversation list, replaced only through setDataList.
	 */
	private class SixinListAdapter extends BaseAdapter {
		private List<Sixin> mAdapterDataList;
		/**
		 * The copy is replaced on the UI handler and the old copy is cleared first. The adapter
		 * never holds the manager's list itself, so later changes to mDataList do not show until
		 * the next call.
		 */
		private void setDataList(final List<Sixin> datalist) {
			GlobalData.getGlobalUIHandler().post(new Runnable() {

				@Override
				public void run() {
					if (mAdapterDataList != null) {
						mAdapterDataList.clear();
					}
					mAdapterDataList = new ArrayList<Sixin>(datalist);
					notifyDataSetChanged();
				}
			});
		}
		
		/**
		 * Holds the target ids chosen for deletion. The long-click handler fills it and the batch
		 * delete task drains it after a successful reply.
		 */
		public HashSet<String> mCheckedHashSet = new HashSet<String>();
		
		@Override
		public int getCount() {
			return mAdapterDataList == null ? 0 : mAdapterDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for any index outside the current copy.
			return position >= 0 && position < mAdapterDataList.size() ? mAdapterDataList.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids carry no meaning for this list.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, so every view state below is set again on each
			// bind.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.sixin_conversation_item, null);
			}

			MLDraweeView avatar = (MLDraweeView) convertView.findViewById(R.id.avatar);
			BuddyNameView name = (BuddyNameView) convertView.findViewById(R.id.target);
			// 名字最多显示10个字符，超出部分省略
			InputFilter[] newFilters = new InputFilter[1];
			// Display names are cut at 10 characters with an ellipsis at the end.
			newFilters[0] = new InputFilter.LengthFilter(10);
			name.getTextView().setFilters(newFilters);
			name.getTextView().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			TextView newCount = (TextView) convertView.findViewById(R.id.new_msg_num);
			TextView lastMsg = (TextView) convertView.findViewById(R.id.new_message);
			
			// 小字体时放大未读数
			if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
				// With font-size setting 0 or 1, the unread count uses the larger dimension and
				// the count background.
				int size = getResources().getDimensionPixelSize(R.dimen.conversation_list_new_msg_big);
				newCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				newCount.setBackgroundResource(R.drawable.list_item_message_count);
			}
			
			final Sixin item = (Sixin) getItem(position);
			// Uses the default avatar when there is no thumbnail URL or the SD card is busy.
			// Otherwise the middle-size URL derived from the thumbnail is loaded through Fresco
			// with a loading bitmap, AvatarFilter and center crop.
			String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(item.getTargetId());
			Bitmap defaultBM = AvatarBmpCache.getInstance().getDefaultBoyBmp(true);
			Bitmap defaultLoadingBM = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
			if (TextUtils.isEmpty(photoUrl) || SDCardUtils.isSDCardBusy()) {
				avatar.setImageBitmap(defaultBM);
			} else {
				HttpImage shi = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(photoUrl));
				shi.loadingBitmap = defaultLoadingBM;
				shi.filter = new AvatarFilter();
				FrescoImageWorker.loadImage(shi, avatar, ScalingUtils.ScaleType.CENTER_CROP);
			}

			avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MiliaoStatistic.recordAction(GlobalData.app(), 11093);
					startUserInfoActivity(item);
				}
			});

			String localDisplayName;
			// A cached buddy's display name, looked up by the local part of the target id, takes
			// precedence over the nickname carried on the request.
			UserBuddyForCache buddy = UserBuddyCache.getInstance().getUserBuddyForCache(
					JIDUtils.getAccountLocalPart(item.getTargetId()));
			if (buddy != null) {
				localDisplayName = buddy.getDisplayName();
			} else {
				localDisplayName = item.getTargetNickname();
			}
			name.setText(localDisplayName);

			lastMsg.setVisibility(View.VISIBLE);
			// 类型1为语音消息
			if (item.getMsgType() == 1) {
				lastMsg.setText(R.string.sixin_thread_message_type_audio);
			} else {
				lastMsg.setText(item.getMsg());
				SmileyParser.setText(lastMsg, item.getMsg());
			}

			TextView statusTv = (TextView) convertView.findViewById(R.id.sixin_status_tv);
			// Status text and the agree button are hidden first because the row may be recycled,
			// then shown again according to the request state.
			statusTv.setVisibility(View.GONE);
			TopButtonV6 agreeBtn = (TopButtonV6) convertView.findViewById(R.id.sixin_oper_btn);
			agreeBtn.setVisibility(View.GONE);
			
			// 交友请求
			if (item.alreadyExpired()) {
				/*交友请求过期了*/
				newCount.setVisibility(View.GONE);
			} else {
				// A live request either offers the agree button, which runs
				// confirmPrivateMsgRelation, or shows the status text instead.
				if (item.shouldAgree()) {
					agreeBtn.setVisibility(View.VISIBLE);
					agreeBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							MiliaoStatistic.recordAction(GlobalData.app(), 11096);
							confirmPrivateMsgRelation(item);
						}
					});
				} else {
					statusTv.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
	}
}
