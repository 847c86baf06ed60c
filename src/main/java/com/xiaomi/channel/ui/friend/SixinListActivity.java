/*
 * Shows the current user's conversation and friend-request rows and lets the user clear them all,
 * delete one, accept a request or send an add-friend request. Rows come from
 * SixinManager.getSixinListFromDb, which calls back onGetSixinList; that fills mDataList and
 * refreshListView posts it to the adapter, which copies it into its own list on another post.
 * While the screen is resumed, a ContentObserver on SixinDao.CONTENT_URI repeats that load, and a
 * BuddyCache listener redraws or updates rows when contacts change. Server calls run in AsyncTasks
 * started through AsyncTaskUtils.exe, and their results are shown in onPostExecute.
 */
package com.xiaomi.channel.ui.friend;


import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.ui.listview.XMBaseListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.SmartHttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.EventDispatcher;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.biz.SixinBiz;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.dao.SixinDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.proto.HighRiskUser;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sixin.NewSixinComposeActivity;
import com.xiaomi.channel.sixin.SixinComposeItem;
import com.xiaomi.channel.sixin.SixinConversationItem;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.ui.AddContactActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for SixinManager data and alert callbacks, and is the ISixinListHandler that
 * getSixinListFromDb hands the loaded list to.
 */
public class SixinListActivity extends BaseActivity implements
		SixinManager.OnDataChangeListener, SixinManager.NewAlertConversationListenser, SixinDao.ISixinListHandler {

	private static final String TAG = "SixinListActivity";

		private SixinListAdapter mListAdapter;

	/**
	 * Copy-on-write because the BuddyCache listener, mEventCaller and addFriend's background
	 * thread iterate it while onGetSixinList may replace its contents; each iteration walks a
	 * snapshot and cannot throw ConcurrentModificationException.
	 */
	private List<SixinConversationItem> mDataList = new CopyOnWriteArrayList<SixinConversationItem>();

	/**
	 * Banner text that conversationUpdate fills with the new-message count or hides.
	 */
	private TextView mHasNewView;
	private View mNoContentView;

      private XMBaseListView   mListView;
	private XMTitleBar2     mTitleBar       = null;
	
	private Handler                  mHandler;
	/**
	 * Created lazily in registerContentObserver and registered only between onResume and onPause.
	 */
	private ContentObserver          mContentObserver;
	private ImageWorker mImageWorker;

	/**
	 * Pixel sizes computed once, when the activity is constructed, from the font size current at
	 * that moment; getView applies them to each newly inflated row.
	 */
	private int      mLevel01TextSize = (int)SizeBaseOnFontUtils.getSize("font_size_level_1", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
	private int      mLevel02TextSize = (int)SizeBaseOnFontUtils.getSize("font_size_level_2", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
	private int      mAvatarWidth = (int)SizeBaseOnFontUtils.getSize("avatar_width", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
	private int      mAvatarHeight = (int)SizeBaseOnFontUtils.getSize("avatar_height", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
	/**
	 * Row height; getView adds 20 to it, so a value of 120 gives rows 140 pixels high.
	 */
	private int      mItemheight = (int)SizeBaseOnFontUtils.getSize("list_height", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {

		// The views must exist before setContentListener attaches listeners to them and before any
		// loaded list reaches mListAdapter.
		super.onCreate(savedInstanceState);
		setContentView();
		setContentListener();
		// The rows arrive later through onGetSixinList.
		SixinManager.getInstance().getSixinListFromDb(this);
		if(mBuddyDataChangeListener != null) {
			// Paired with the removal in onDestroy.
			BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
		}
		SixinManager.getInstance().receivedNewAlert(false);;
		SixinManager.getInstance().registerListener(this);
	};

	
	@Override
	public void onConversationChange() {
	
                	
	}
	@Override
	public void onComposeMessageChange() {
			
	}
	
	static final int PAGE_COUNT = 20;

	private void setContentView() {
		setContentView(R.layout.sixin_list_activity);
		// The worker loads row avatars; onResume, onPause and onDestroy resume, pause and stop it.
		mImageWorker = new ImageWorker(this);
		mImageWorker.setImageCache(ImageCacheManager.get(this,
				"common_image_cache_2"));
		mTitleBar = (XMTitleBar2) findViewById(R.id.titlebar);
		mTitleBar.setTitle(R.string.friend_req);
		// The clear-all action; refreshListView enables it only while the list has rows.
		mTitleBar.setRightText(R.string.notification_center_detail_clear_all);
		mTitleBar.setRightTextVisibility(View.VISIBLE);
		mHasNewView = (TextView) findViewById(R.id.has_new_fri);
		
		mNoContentView = findViewById(R.id.no_content_display_area);
		mListView = (XMBaseListView)findViewById(R.id.listview);
	mListView.setDividerHeight(0);
      	mListAdapter = new SixinListAdapter();
       mListView.setAdapter(mListAdapter);
		
	}

	private void setContentListener() {
		// Created on the thread running onCreate; the content observer delivers onChange through
		// it.
		mHandler = new Handler();
		// Delivers conversationUpdate; removed again in onDestroy.
		SixinManager.getInstance().registerConverListener(this);

		// titlebar
		mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearAllThreads();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Ignores clicks while the adapter has no rows, so getItem is never reached with
				// an empty list.
				if (null == mListAdapter || 0 == mListAdapter.getCount()) {
					return;
				}

				// The clicked position counts header views; with one header, position 3 becomes
				// row 2. A result outside the rows means a header or footer was clicked.
				final int p = position
						- mListView.getHeaderViewsCount();
				if (p < 0 || p >= mListAdapter.getCount()) {
					return;
				}

				// Registered before leaving the screen; onResume removes it, so it only receives
				// events while another screen is on top.
				EventDispatcher.addEventCaller(mEventCaller);
				SixinConversationItem item = mListAdapter.getItem(p);
				// A pending request or relation 7 opens the compose screen; every other row opens
				// the user's profile.
				if (item.shouldAgree() || item.relation == 7) {
					gotoNewSixinComposeActivity(item);
				} else {
					startUserInfoActivity(item);
				}

			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				if (mListAdapter == null || mListAdapter.getCount() == 0) {
					return false;
				}

				// Same header adjustment as the click handler.
				final int p = position - mListView.getHeaderViewsCount();
				if (p < 0 || p >= mListAdapter.getCount()) {
					return false;
				}
				final SixinConversationItem item = mListAdapter.getItem(p);
				// The dialog is shown with auto-dismiss off, so each button closes it by switching
				// auto-dismiss on itself.
				MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
				builder.setMessage(R.string.confirm_delete_friend_validation);
				builder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((MLAlertDialog) dialog).setAudoDismiss(true);
								// Clearing first makes the batch cover only this row, even when
								// ids from an earlier failed delete are still in the set.
								mListAdapter.mCheckedHashSet.clear();
								mListAdapter.mCheckedHashSet.add(item.targetId);
								batchDeleteThreads();
							}
						});

				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((MLAlertDialog) dialog).setAudoDismiss(true);
							}
						});
				builder.setAudoDismiss(false).show();
				return true;
			}
		});
	}

	/**
	 * Receives dispatcher events while another screen is open; only the "tag_sixin_add_friend" key
	 * with a non-null account string has any effect.
	 */
	private final EventDispatcher.IEventCaller mEventCaller = new EventDispatcher.IEventCaller() {

		@Override
		public int getEventKey() {
			return 3;
		}

		@Override
		public void callEvent(String key, Object data) {
			if (!"tag_sixin_add_friend".equalsIgnoreCase(key)) {
				return;
			}

			if (data == null) {
				return;
			}

			// Strips the account to its local part so it can be compared with targetId; the
			// comparison ignores case.
			String target = JIDUtils
					.getAccountLocalPart((String) data);
			for (SixinConversationItem item : mDataList) {
				if (item.targetId.equalsIgnoreCase(target)) {
					// Changes the shared item object in place and stores status 7; the adapter
					// holds the same objects, so its next redraw shows the change.
					item.setWaitVerify();
					SixinBiz.getInstance().updateSixinStatusAsync(
							item.targetId,
							7);
					break;
				}
			}
		}
	};

	@Override
	public void onGetSixinList(List<SixinConversationItem> dataList) {
		if (mDataList == null) {
			mDataList = new CopyOnWriteArrayList();
		}
		// Replaces the whole contents with the loaded list, then refreshes the views.
		mDataList.clear();
		mDataList.addAll(dataList);
		refreshListView();

	}

	/**
	 * Deletes every id in mCheckedHashSet on the server and, only if the reply's "result" is "ok",
	 * from the local table as well; the sent ids leave the set only on success, so after a failure
	 * the checked ids stay in it.
	 */
	private void batchDeleteThreads() {
		AsyncTask<Void, Void, Boolean> work = new AsyncTask<Void, Void, Boolean>() {
			MLProgressDialog progressDialog = new MLProgressDialog(mContext);
			final ArrayList<String> mTargetIds = new ArrayList<String>(mListAdapter.mCheckedHashSet);

			@Override
			protected void onPreExecute() {
				// Dismissing the dialog does not cancel the task, so the delete still finishes.
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(mContext
						.getString(R.string.deleting));
				progressDialog.show();
			};

			@Override
			protected Boolean doInBackground(Void... params) {
				// Runs off the UI thread, so it reads the copy of the adapter's HashSet taken when
				// the task was created, just after the long-click handler filled it.
				String returnStr = SixinManager.getInstance().batchDeleteThreads(
								mContext, mTargetIds.toArray());
				// An empty reply counts as failure.
				if (TextUtils.isEmpty(returnStr)) {
					return false;
				}
				try {
					JSONObject jsonObject = new JSONObject(returnStr);
					// getString throws JSONException when "result" is missing, which is caught
					// below and yields false.
					if(jsonObject.getString("result").equalsIgnoreCase("ok")) {
						// The local rows are removed only after the server accepts the delete.
						SixinBiz.getInstance().deleteSixinItemAsync(mTargetIds);
						return true;
					}
				} catch (JSONException e) {
					MyLog.e(e.getMessage());
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				progressDialog.dismiss();
				// The set is updated before the finishing check, so it changes even if the
				// activity is closing.
				if (result) {
					mListAdapter.mCheckedHashSet.removeAll(mTargetIds);
				}
				// No toast once the activity is finishing.
				if (mContext.isFinishing()) {
					return;
				}

				if (!result) {
					ToastUtils.showToast(mContext, R.string.sixin_delete_error);
				} else {
					ToastUtils.showToast(mContext, R.string.sixin_delete_tips);
				}
			}
		};
		AsyncTaskUtils.exe(2, work);
	}

	/**
	 * Asks for confirmation; only the positive button deletes all conversations on the server and,
	 * when the reply says "ok", clears the local table. The negative button just closes the
	 * dialog.
	 */
	private void clearAllThreads() {
		MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
		builder.setMessage(R.string.sixin_clear_all_threads_confirm);
		builder.setPositiveButton(R.string.clear_button,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// statistic
						MiliaoStatistic.recordAction(
								20150064); 
						AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
							MLProgressDialog progressDialog = new MLProgressDialog(
									mContext);

							@Override
							protected void onPreExecute() {
								// Unlike the single delete, this dialog cannot be dismissed while
								// the task runs.
								progressDialog.setCancelable(false);
								progressDialog.setMessage(getString(R.string.deleting));
								progressDialog.show();
							}

							@Override
							protected Boolean doInBackground(Void... params) {
								String returnStr = SixinManager.getInstance()
										.deleteAllThread(mContext);
								if (TextUtils.isEmpty(returnStr)) {
									return false;
								}

								try {
									JSONObject jsonObject = new JSONObject(
											returnStr);
									// optString returns an empty string for a missing key, so a
									// reply without "result" gives false without an exception.
									if (null != jsonObject
											&& jsonObject.optString("result")
													.equalsIgnoreCase("ok")) {
										SixinBiz.getInstance().clearSixinTableAsync();
										return true;
									}

								} catch (JSONException e) {
									MyLog.e(e.getMessage());
								}

								return false;
							}

							@Override
							protected void onPostExecute(Boolean result) {
								super.onPostExecute(result);
								progressDialog.dismiss();
								if (mContext.isFinishing()) {
									return;
								}

								if (!result) {
									Toast.makeText(mContext,
											R.string.sixin_delete_error, Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(
											mContext,
											mContext.getString(R.string.sixin_delete_tips),
											Toast.LENGTH_SHORT).show();
								}
							}
						};
						AsyncTaskUtils.exe(
								2, task);
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * Runs on the global handler. With rows, the adapter gets the list (on a second post), the
	 * list is shown and clear-all is enabled; with none, the empty view is shown and clear-all is
	 * disabled. In that case the adapter keeps its old rows.
	 */
	private void refreshListView() {
		CommonApplication.getGlobalHandler().post(new Runnable() {
			@Override
			public void run() {
				if (mDataList != null && mDataList.size() > 0) {
					mListAdapter.setDataList(mDataList);
					mListView.setVisibility(View.VISIBLE);
					mNoContentView.setVisibility(View.GONE);
					mTitleBar.setRightTextEnable(true);
				} else {
					mListView.setVisibility(View.GONE);
					mNoContentView.setVisibility(View.VISIBLE);
					mTitleBar.setRightTextEnable(false);
				}
			}
		});
	}


	/**
	 * Builds the profile parameters: account and refer are always set, the nickname only when
	 * non-empty, and the avatar only when it is a valid URL.
	 */
	private void startUserInfoActivity(SixinConversationItem item) {
		HashMap<String, String> refers = new HashMap<String, String>();
		refers.put("account", item.targetId);
		refers.put("refer", "fcom");
		if (!TextUtils.isEmpty(item.targetNickname)) {
			refers.put("nickname", item.targetNickname);
		}
		if (!TextUtils.isEmpty(item.targetIcon) && CommonUtils.isValidUrl(item.targetIcon)) {
			refers.put("extra_avatar_url", item.targetIcon);
		}

		UserProfileFactory.startUserProfile(mContext,refers);
	}

	@Override
	protected void onDestroy() {
		// Undoes the registrations made in onCreate and setContentListener, then stops the image
		// worker.
		super.onDestroy();
		SixinManager.getInstance().unRegisterListener(this);
		SixinManager.getInstance().removeConverListener(this);
		SixinManager.getInstance().resetNewAlert();
		mImageWorker.stop();
		if(mBuddyDataChangeListener != null) {
			BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
		}

	}


	/**
	 * For each row whose full account is in the changed set: any event other than 4 asks for one
	 * redraw and stops the scan. Event 4 instead updates the stored status row by row: a cached
	 * buddy of type 1 is skipped, and a relation-2 row otherwise gets status 1.
	 */
	private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {

		@Override
		public void onBuddyDataChanged(int eventID,
				HashSet<String> changedAccounts) {

			// Nothing to match when the change set is null or empty.
			if(changedAccounts == null || changedAccounts.size() == 0) {
				return ;
			}

			if(mDataList == null) {
				return ;
			}

			boolean needUpdate = false;
			for (SixinConversationItem item : mDataList) {
				String fullName = JIDUtils.getFullSmtpName(item.targetId);
				if (!changedAccounts.contains(fullName)) {
					continue;
				}
				if (eventID != 4) {
					needUpdate = true;
					break;
				} else {
					// update db
					BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(JIDUtils.getFullSmtpName(fullName), mContext);
					// Type 1 is the buddy type confirmPrivateMsgRelation inserts; such rows keep
					// their status.
					if(buddy != null && buddy.type == 1){
						continue;
					}
					if (item.relation == 2) {
						// Synchronous update, made on whatever thread delivers the callback.
						SixinBiz.getInstance().updateSixinStatus(item.targetId, 1);
					}
				}
			}

			if(needUpdate){
				// notifyDataSetChanged must run on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mListAdapter != null) {
							mListAdapter.notifyDataSetChanged();
						}

					}
				});
			}
		}
	};
	@Override   
	protected void onPause() {  
	    super.onPause();  
		// Static flag read by conversationUpdate, so the banner only updates while this screen is
		// in the foreground.
		SixinManager.sIsInSixinConversationActivity = false;
		mImageWorker.pause();
		// Table changes made while paused do not reach this screen.
		unregisterContentObserver();
	}  

	@Override   
	protected void onResume() {  
	    super.onResume(); 
		mImageWorker.resume();
		SixinManager.sIsInSixinConversationActivity = true;
	
		registerContentObserver();
		// Back on screen, so events for it stop; see the item click handler.
		EventDispatcher.removeEventCaller(mEventCaller);
		
	}
	
	@Override
	public void conversationUpdate(final int newMsgCount) {
		if (SixinManager.sIsInSixinConversationActivity) {
			ChannelApplication.getGlobalHandler().post(new Runnable() {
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
	 * Opens the compose screen for a row. The avatar is the cached buddy's photo if one exists,
	 * otherwise the row icon, in both cases turned into a thumbnail URL. is_add_me carries
	 * shouldAgree.
	 */
	private void gotoNewSixinComposeActivity(SixinConversationItem data) {
		Intent intent = new Intent(this, NewSixinComposeActivity.class);
		intent.putExtra("refer", "fcom");
		intent.putExtra("target_id", data.targetId);
		intent.putExtra("relation",
				data.relation);
		intent.putExtra("target_name",
				data.targetNickname);
		BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(data.targetId));
		String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(be != null ?  be.photoUrl : data.targetIcon);
		intent.putExtra("target_avatar", photoUrl);
		intent.putExtra("is_add_me", data.shouldAgree());
		startActivity(intent);
		

	}

	/**
	 * Accepts a pending request. In the background it reads the row's messages, refreshes the
	 * first 20 from the server and reads them again, then confirms the relation. On success it
	 * stores the user as a type-1 buddy and copies the refreshed messages into SMS storage.
	 * onPostExecute then writes the pre-refresh messages as message rows and sets status 2; on
	 * failure it explains the reason.
	 */
	private void confirmPrivateMsgRelation(final SixinConversationItem item) {
		// confirm relation
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			private List<SixinComposeItem> mComposeDataList;
			private BuddyEntry mComposeBuddyEntry;
			@Override
			protected Boolean doInBackground(Void... params) {
				// Read before refreshComposes, so this list holds the messages as they were before
				// the refresh, while siXinList below holds them after it.
				mComposeDataList = SixinManager.getInstance().getComposes(item.targetId);
				SixinManager.getInstance().refreshComposes(mContext,
						item.targetId,
						SixinManager.COMPOSE_REFRESH_TYPE.FIRST,
						20);
				List<SixinComposeItem> siXinList = SixinManager.getInstance().getComposes(item.targetId);
				boolean result = SixinManager.getInstance().confirmPrivateMsgRelation(mContext, item.targetId);
					if(result ){
						String account  = JIDUtils.getFullSmtpName(item.targetId);
						BuddyEntry be = new BuddyEntry();
						be.accountName = account;
						be.displayName = item.targetNickname;
						// Type 1 is what setHolderStatus treats as already added for relation-2
						// rows.
						be.type = 1;
						be.sex = item.sex;
						WifiMessage.Buddy.insertBuddy(be, mContext, false);
						// insertIntoSms takes the user model: the same uuid and name as be.
						UserBuddy userBuddy = new UserBuddy();
						userBuddy.setUuid(item.targetId);
						userBuddy.setName(item.targetNickname);
						SixinManager.getInstance().insertIntoSms(userBuddy,GlobalData.app(),siXinList);
						
				     // Read back after the insert so the message rows can use its buddy id and
				     // account; it is set only on success, the only case in which it is used.
				     mComposeBuddyEntry = BuddyCache.getBuddyEntryFromAccount(account);
					}
				return result;
			}
			
			public void onPostExecute(Boolean result) {
            	super.onPostExecute(result);

				if (result) {
					makeSixinComposeItemToMessageData();
					SixinBiz.getInstance()
					.updateSixinStatus(
							item.targetId,
							2);
				}else {
					// Shared reason left by the failed call. E_RequestDenied and
					// E_RequestCancelled open the send-request dialog with no toast;
					// E_CannotAddSelf, E_UserNotFound and E_TooManyFriends get their own toast;
					// any other non-empty reason gets the unknown-error toast.
					String reason = SixinManager.getInstance().reason;
		     		if (!TextUtils.isEmpty(reason)) {
		     			int msgId = R.string.sixin_error_unknown;
		     			if (reason.equals("E_CannotAddSelf")) {
		     				msgId = R.string.sixin_error_cannot_add_self;
		     			} else if (reason.equals("E_UserNotFound")) {
		     				msgId = R.string.sixin_error_user_not_found;
		     			} else if (reason.equals("E_RequestDenied")) {
		     				showSendSixinDialog(SixinListActivity.this,item.targetId);
		     				return;
		     			} else if (reason.equals("E_TooManyFriends")) {
		     				msgId = R.string.sixin_error_too_many_friends;
		     			}else if(reason.equals("E_RequestCancelled")){
		     				showSendSixinDialog(SixinListActivity.this,item.targetId);
		     				return;
		     			}
		     			// pop alert
		     			ToastUtils.showToast(mContext, msgId);
		            } else {
		            	// With no reason, the toast depends on whether a network is present.
		            	if(!Network.hasNetwork(mContext)){

		    	     		ToastUtils.showToast(mContext, R.string.search_fri_failed_network);
		            	}else{
		            		ToastUtils.showToast(mContext, R.string.sixin_error_unknown);
		            	}
		            }
				}
	
			}
			
			// Called from onPostExecute. Each compose item becomes one message row with a fresh
			// id, marked read with outbound status 4, and both sent and received time set to
			// createdTime. For example, direction "1" with msgType 1 (the type setHolderLastMsg
			// shows with the audio string) gives is_inbound 1 and type 10; anything else gives 0
			// and 1.
			public void makeSixinComposeItemToMessageData(){
			  	if (mComposeDataList == null || mComposeDataList.size() == 0) {
			  		return;
				}
		  	
			ArrayList<ContentValues> insertValueArr = new ArrayList<ContentValues>();
			for (int i = 0; i < mComposeDataList.size(); i++) {
				ContentValues cv = new ContentValues();
				SixinComposeItem composeItem = mComposeDataList.get(i);
				int is_inbound = 0;
				int type = 1;
				if (composeItem.direction.equals("1")){
					is_inbound = 1;
				}
				if (composeItem.msgType == 1) {
					type = 10;
				}
				
				long id = ChannelApplication.generateNewId(mContext);
				cv.put("body", composeItem.msg);
				cv.put("_id", id);
				cv.put("is_inbound", is_inbound);
				cv.put("is_read", 1);
				cv.put("outbound_status", 4);
				cv.put("received_time", composeItem.createdTime);
				cv.put("sender_id", mComposeBuddyEntry.mBuddyId);
				cv.put("buddy_account", mComposeBuddyEntry.accountName);
				cv.put("sent_time", composeItem.createdTime);
				cv.put("sender_sms_id",
						0 + "");

				cv.put("type", type);
				if(composeItem.attachment != null){
			   // The attachment is stored under the new message id before the rows are bulk
			   // inserted.
			   WifiMessage.Att.updateMessageAttachment(id,composeItem.attachment, mContext);
				}
				insertValueArr.add(cv);
			}

			MessageDatabase.bulkInsertSms(insertValueArr, mContext);
			}
			
		};
		AsyncTaskUtils.exe(2, task);
	}
	


	
	  MLAlertDialog dialog;
    /**
     * Guards GetHighRiskUserInfoTask so only one check runs at a time.
     */
    private boolean taskRunning=false;
    private String mDialogTargetId;

	/**
	 * The dialog is built once and reused; it opens AddContactActivity with the targetId passed
	 * on the latest call.
	 */
	public void showSendSixinDialog(Activity activity,final String targetId){

		// Nothing is shown for a null or finishing activity, although the dialog itself is built
		// on mContext.
		if (activity == null || activity.isFinishing()) {
		     return;
		     }
		try{
			mDialogTargetId = targetId;
			if(dialog==null){
				dialog=new MLAlertDialog(mContext, false, null);
				dialog.setGravity(Gravity.CENTER);
				dialog.setTitle(getString(R.string.location_setting_title));
				dialog.setMessage(getString(R.string.sixin_request_after_cancelled));
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.ok_button),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									int which) {
								((MLAlertDialog) dialog).setAudoDismiss(true);
								Intent intent=new Intent(mContext,AddContactActivity.class);
								intent.putExtra("account", JIDUtils.getFullSmtpName(mDialogTargetId));
							    intent.putExtra("refer","fcom");
							    mContext.startActivityForResult(intent,UserProfileUtils.ADD_CONTACT_REQUEST_CODE);

							}
						});

				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.cancel_button),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									int which) {
								((MLAlertDialog) dialog).setAudoDismiss(true);

							}
						});
			}


			dialog.show();
	    }catch(Exception e){
		MyLog.e(e);}
	}


	/**
	 * Sends an add-friend greeting. With no network it only shows a toast. Otherwise the greeting
	 * names the user's nick, or the UUID when the nick is empty; success marks the matching row as
	 * waiting (status 7). Failure restores the button views passed in.
	 */
	public void addFriend(final String targetId, final TopButtonV6 sugBtn, final TextView verifyTv){
		boolean hasNetwork = Network.hasNetwork(this);
		if(!hasNetwork){
			Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
		} else {
			String self = XiaoMiJID.getInstance(mContext).getNick();
		     if (TextUtils.isEmpty(self)) {
		     self = XiaoMiJID.getInstance(mContext).getUUID();
		     }
		     final String hiContent = getString(R.string.recommend_add_new_friend, self);
			AsyncTask<Void, Void, Boolean> work = new AsyncTask<Void, Void, Boolean>() {
				MLProgressDialog mDialog;
                @Override
                protected void onPreExecute() {
                       mDialog=MLProgressDialog.show(mContext, null, getString(R.string.sixin_send_hi_wait));
    		    	   super.onPreExecute();
    		    }


				@Override
				protected Boolean doInBackground(Void... params) {
					// Start time for the elapsed-milliseconds figure recorded with the result.
					long now = System.currentTimeMillis();
					boolean bret = SixinManager.getInstance()
							.accostPrivateMsgRelation(SixinListActivity.this,
									targetId,"phonematch", hiContent,"");

					if (bret) {
						// Runs on the background thread; only the first row with a
						// case-insensitive target match is changed.
						for (SixinConversationItem item : mDataList) {
							if (item.targetId.equalsIgnoreCase(targetId)) {
								item.setWaitVerify();
								SixinBiz.getInstance().updateSixinStatusAsync(item.targetId,7);
								break;
							}
						}
					}

					MiliaoProfile.getInstance().addRecord(
							"ml_2015_addnewfriend", bret,
							System.currentTimeMillis() - now);

					return bret;
				}
				
				 protected void onPostExecute(Boolean result) {
		            	super.onPostExecute(result);
		            	// On failure the verify label is hidden and the add button returns; on
		            	// success the views are left as they are.
		            	if (!result) {
		            		verifyTv.setVisibility(View.GONE);
	    					sugBtn.setVisibility(View.VISIBLE);
		            	}
		            	if (mDialog.isShowing()) {
		            		mDialog.dismiss();
		            	}
				 }
			};
			AsyncTaskUtils.exe(2, work);
		}
		
	}

	/**
	 * Receives the high-risk check result on the UI thread.
	 */
	interface TaskListener{
		void result (boolean needeBack);
	}

	/**
	 * Asks the server whether a user is high-risk, with a blocking request that waits up to 20000
	 * ms. It returns true only when a reply arrives, parses, has errcode 0 and reports high risk.
	 * No network, no reply, a parse error or any other errcode all give false, so the caller
	 * proceeds without the warning.
	 */
	private class GetHighRiskUserInfoTask
			extends
				AsyncTask<Void, Void, Boolean> {
		long userId;
		TaskListener listener;
		GetHighRiskUserInfoTask(long uuid, TaskListener listener){
			userId = uuid;
			this.listener = listener;
		}
		protected Boolean doInBackground(Void... params) {
			if (!Network.hasNetwork(SixinListActivity.this)) {
				return false;
			}
			PacketData packetData = new PacketData();
			packetData.setCommand("antispam.archives.highriskuser");
			HighRiskUser.HighRiskUserRequest.Builder requestBuilder= HighRiskUser.HighRiskUserRequest.newBuilder();
			MyLog.v("SixinListActivity GetHighRiskUserInfoTask doInBackground userId : " + userId);
			requestBuilder.setUserId(userId);
			requestBuilder.setType(HighRiskUser.HighRiskUserRequest.userIdType.USER);

			HighRiskUser.HighRiskUserRequest request = requestBuilder.build();
			packetData.setData(request.toByteArray());
			PacketData responseData = MiLinkClientIpc.sendSync(packetData, 20000);
			if (responseData != null) {
				try {
					HighRiskUser.HighRiskUserResponse response = HighRiskUser.HighRiskUserResponse.parseFrom(responseData.getData());
					MyLog.v("SixinListActivity  GetHighRiskUserInfoTask getErrcode return : " + response.getErrcode());
					if (response.getErrcode() == 0) {
						MyLog.v("SixinListActivity  GetHighRiskUserInfoTask getIsHighRisk return : " + response.getIsHighRisk());
						if (response.getIsHighRisk()) {
							return true;
						}
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}
			return  false;
		}

		/**
		 * The first task sets the flag. A task started while it is set cancels itself, and a
		 * cancelled AsyncTask gets onCancelled instead of onPostExecute, so a second tap during a
		 * check never reaches the listener.
		 */
		protected void onPreExecute() {
			if(!taskRunning){
				taskRunning=true;
			}
			else {
				cancel(true);
			}
		}

		protected void onPostExecute(Boolean result) {
			// Clears the flag before calling the listener, so the listener can start another
			// check.
			taskRunning = false;
			listener.result(result);
		}
	}


	/**
	 * Keeps its own copy of the rows, separate from mDataList. mCheckedHashSet holds the target
	 * ids that batchDeleteThreads sends.
	 */
	private class SixinListAdapter extends BaseAdapter {

		private SixinListAdapter() {
		}

		private List<SixinConversationItem> mAdapterDataList;
		public HashSet<String> mCheckedHashSet = new HashSet<String>();

		/**
		 * Posts again to the global handler. The first call makes an ArrayList copy and later
		 * calls refill it; the items are the same objects as in the passed list.
		 */
		private void setDataList(final List<SixinConversationItem> datalist) {
			CommonApplication.getGlobalHandler().post(new Runnable() {
				@Override
				public void run() {
					if (mAdapterDataList != null) {
						mAdapterDataList.clear();
						mAdapterDataList.addAll(datalist);
					} else {
						mAdapterDataList = new ArrayList(datalist);
					}
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			// Zero until setDataList has run once.
			return mAdapterDataList == null ? 0 : mAdapterDataList.size();
		}

		@Override
		public SixinConversationItem getItem(int position) {
			// Out-of-range positions give null. The click handlers check getCount first, so the
			// list exists whenever they call this.
			return position >= 0 && position < mAdapterDataList.size() ? mAdapterDataList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handlers use positions only.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Setup done only when a row is first inflated: size, avatar, text sizes and view
			// lookups. A recycled view reuses its holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.sixin_conversation_item, null);


				AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
				if (layoutParams != null) {
					MyLog.v(TAG +" SixinListAdapter 1 getView mItemheight == " + mItemheight);
					layoutParams.height  = mItemheight + 20;
				}
				else {
					MyLog.v(TAG +" SixinListAdapter 2 getView mItemheight == " + mItemheight);
					// A view inflated without a parent has no layout params, so new ones are made.
					layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemheight + 20);
				}
				convertView.setLayoutParams(layoutParams);

				holder = new ViewHolder();
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);


				RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.avatar.getLayoutParams();
				if (layoutParams2 != null) {
					MyLog.v(TAG +" SixinListAdapter 3 getView mAvatarWidth == " + mAvatarWidth + " mAvatarHeight == " + mAvatarHeight);
					layoutParams2.width  = mAvatarWidth;
					layoutParams2.height  = mAvatarHeight;
				}
				else {
					MyLog.v(TAG +" SixinListAdapter 4 getView mAvatarWidth == " + mAvatarWidth + " mAvatarHeight == " + mAvatarHeight);
					layoutParams2 = new RelativeLayout.LayoutParams(mAvatarWidth , mAvatarHeight);
				}
				holder.avatar.setLayoutParams(layoutParams2);


				holder.name = (BuddyNameView) convertView
						.findViewById(R.id.target);
				MyLog.v(TAG +" SixinListAdapter getView mLevel01TextSize == " + mLevel01TextSize);
				holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,mLevel01TextSize);
				holder.newCount = (TextView) convertView
						.findViewById(R.id.new_msg_num);
				holder.lastMsg = (TextView) convertView
						.findViewById(R.id.new_message);
				MyLog.v(TAG +" SixinListAdapter getView mLevel02TextSize == " + mLevel02TextSize);
				holder.lastMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,mLevel02TextSize);
				holder.statusTv = (TextView) convertView
						.findViewById(R.id.sixin_status_tv);
				holder.agreeBtn = (TopButtonV6) convertView
						.findViewById(R.id.sixin_oper_btn);
				holder.sugBtn = (TopButtonV6) convertView
						.findViewById(R.id.sixin_sug_btn);
				holder.verifyTv = (TextView) convertView.findViewById(R.id.sixin_verify_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every bind runs all four setters, because recycled views still show the previous
			// row's state.
			final SixinConversationItem item = getItem(position);
			setHolderName(holder, item);
			setHolderHeadIcon(holder, item);
			setHolderLastMsg(holder, item);
			setHolderStatus(holder, item);

			return convertView;
		}

		private void setHolderName(ViewHolder holder, SixinConversationItem item) {
			// Text set on the name view is cut to 10 characters and ends with an ellipsis.
			InputFilter[] filters={new InputFilter.LengthFilter(10)};
			holder.name.getTextView().setFilters(filters);
			holder.name.getTextView().setEllipsize(TextUtils.TruncateAt.valueOf("END"));

				// A cached buddy's local name takes precedence over the row's nickname.
				BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(JIDUtils.getFullSmtpName(item.targetId),mContext);
				String displayName = item.targetNickname;
				if (buddy != null) {
					displayName = buddy.getLocalDisplayName();
					// A local name that is empty or contains a number in angle brackets is
					// replaced by the row's nickname; if both are empty the name is cleared.
					if (TextUtils.isEmpty(displayName) || Pattern.compile("<(\\d+)>").matcher(displayName).find()) {
						displayName = item.targetNickname;
					}
				}

				if (!TextUtils.isEmpty(displayName)) {

					holder.name.setText(displayName);
				} else {
					holder.name.setText("");
				}


		}

			/**
			 * Loads the middle-size avatar derived from the row icon's thumbnail URL, showing the
			 * loading image until it arrives. With no URL, or while the SD card is busy, the
			 * default image is shown instead. A tap on the avatar opens the profile.
			 */
			private void setHolderHeadIcon(ViewHolder holder,
                    final SixinConversationItem item) {
			String photoUrl = item.targetIcon;
			final String thumPhotoUrl = PhotoNameUtil.getThumbnailAvatarUrl(photoUrl);

			Bitmap defaultBM = mImageWorker.avatarBmpCache.getDefaultBoyBmp(true);
			Bitmap defaultLoadingBM = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
			if (!TextUtils.isEmpty(thumPhotoUrl) && !SDCardUtils.isSDCardBusy()) {
				SmartHttpImage shi = new SmartHttpImage(
						PhotoNameUtil.getMiddleAvatarUrl(thumPhotoUrl));
				shi.loadingBitmap = defaultLoadingBM;
				shi.filter = new AvatarFilter();
				mImageWorker.loadImage(shi, holder.avatar);
			}else {
				holder.avatar.setImageBitmap(defaultBM);
			}

			holder.avatar.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
						MiliaoStatistic.recordAction(GlobalData.app(), 11093);

						startUserInfoActivity(item);
				}
			});

		}

		/**
		 * msgType 1 shows a fixed label; other rows show the message text with smileys parsed.
		 */
		private void setHolderLastMsg(ViewHolder holder, SixinConversationItem item) {
			holder.lastMsg.setVisibility(View.VISIBLE);
			if(item.msgType == 1){
			holder.lastMsg.setText(R.string.sixin_thread_message_type_audio);
			}else {
				holder.lastMsg.setText(item.msg);
				SmileyParser.setText(holder.lastMsg, item.msg);
			}
		}

		private void setHolderStatus(ViewHolder holder, final SixinConversationItem item) {
			// All four status views start hidden because the view may be recycled.
			holder.statusTv.setVisibility(View.GONE);
				holder.agreeBtn.setVisibility(View.GONE);
				holder.sugBtn.setVisibility(View.GONE);
				holder.verifyTv.setVisibility(View.GONE);

			// A pending request shows the agree button. Tapping it runs the high-risk check; a
			// high-risk user gets a warning whose OK confirms, and everyone else is confirmed at
			// once.
			if (item.shouldAgree()) {
				holder.agreeBtn.setVisibility(View.VISIBLE);
				holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MiliaoStatistic.recordAction(GlobalData.app(), 11096);

						// targetId is parsed as a decimal long; a non-numeric id throws
						// NumberFormatException here.
						GetHighRiskUserInfoTask task = new GetHighRiskUserInfoTask(
								Long.parseLong(item.targetId),
								new TaskListener() {
									@Override
									public void result(boolean b) {
										if(b){
											MLAlertDialog.Builder builder = new MLAlertDialog.Builder(SixinListActivity.this);
											builder.setTitle(R.string.high_risk_alert_title_hint);
											builder.setMessage(R.string.high_risk_user_hint_alert);
											builder.setPositiveButton(R.string.ok_button,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog,
																			int which) {
															confirmPrivateMsgRelation(item);
														}
													});
											builder.setNegativeButton(R.string.cancel_button,
													null);
											builder.show();
										}else {
											confirmPrivateMsgRelation(item);
										}
									}
								});
						AsyncTaskUtils.exe(2,task);

					}
				});
			} else if (item.relation == 7) {
				holder.verifyTv.setVisibility(View.VISIBLE);
			} else if (item.relation == 2) {
				// friends
				BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(JIDUtils.getFullSmtpName(item.targetId),mContext);
				// A cached buddy of any type but 1 gets the add button. A type-1 buddy, or none in
				// the cache, shows the already-added text.
				if(buddy != null && buddy.type != 1){
					holder.sugBtn.setVisibility(View.VISIBLE);
					holder.sugBtn.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							addFriend(item.targetId, holder.sugBtn, holder.verifyTv);

						}
					});
				}else{
					holder.statusTv.setText(getString(R.string.recommend_is_added));
					holder.statusTv.setVisibility(View.VISIBLE);
				}
			} else {
				// Every other relation offers the add button.
				holder.sugBtn.setVisibility(View.VISIBLE);
				holder.sugBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addFriend(item.targetId, holder.sugBtn, holder.verifyTv);
					}
				});
			}
		}




		private class ViewHolder {
			ImageView avatar;
			BuddyNameView name;
			TextView newCount;
			TextView lastMsg;
			TextView statusTv;
			TopButtonV6 agreeBtn;
			TextView verifyTv;	
			TopButtonV6 sugBtn;
		}
	}

    
	// Reload the list whenever the sixin table changes
	private void registerContentObserver(){
		// Built once and reused across resumes; each change reloads the list, which comes back
		// through onGetSixinList.
		if(null == mContentObserver){
			mContentObserver = new ContentObserver(mHandler) {
				@Override
				public void onChange(boolean selfChange, Uri uri) {
					SixinManager.getInstance().getSixinListFromDb(SixinListActivity.this);
				}
			};
		}
		
		if(null != mContentObserver){
	    // With notifyForDescendants false, only changes notified for CONTENT_URI itself arrive
	    // here.
	    getContentResolver().registerContentObserver(SixinDao.CONTENT_URI, false, this.mContentObserver);
		}
	}
	private void unregisterContentObserver(){
		// Pairs with registerContentObserver in onResume.
		getContentResolver().unregisterContentObserver(mContentObserver);
	}
	
	
	

}
