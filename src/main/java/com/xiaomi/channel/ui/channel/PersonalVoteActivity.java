/*
 * Shows a paged list of one user's vote posts, or a group's when the muc extra is set, fetched
 * through WallUtils ten at a time. Pull-down refresh replaces the list and load-more appends posts
 * older than the last loaded one. mPostList is the adapter's data: refresh callbacks swap or
 * extend it, and delete and reply callbacks edit it. Each row's operation button builds a popup
 * menu from the item's poster and status, and the chosen entry comes back through onItemClick to
 * delete, copy, report, view detail or share. Replies go through a separate input screen opened
 * for result, and the reply is then sent in the background.
 */
package com.xiaomi.channel.ui.channel;

import com.xiaomi.channel.vote.activity.VoteActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.network.InformUtils;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.log.MyLog;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MLImgObj;
import com.xiaomi.channel.data.MLShareMessage;
import com.xiaomi.channel.data.MLShareReq;
import com.xiaomi.channel.ui.activity.CommentInputActivity;
import com.xiaomi.channel.ui.OtherNotificationActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.WallUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalVoteActivity extends BaseActivity implements AbsListView.OnScrollListener, MLPopupMenu.OnItemClickListener {
	
	/**
	 * Intent extra key for the title shown in the title bar and inside the empty-list messages.
	 */
	public static final String EATRA_TITLE = "title";

	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_IS_MUC = "isMuc";
	/**
	 * Must carry a BuddyEntry whenever EXTRA_IS_MUC is true, because the group path reads it when
	 * building the adapter and when sharing.
	 */
	public static final String EXTRA_BUDDY = "buddy";
	
	/**
	 * Taken from the application when the class loads; onActivityResult matches it to recognise a
	 * returned reply.
	 */
	private static final int REQUEST_CODE_REPLY = ChannelApplication.getRequestCode();
	
	/**
	 * Page size passed to every fetch, both for the first refresh and for each load-more.
	 */
	public static final int MIN_SHOW_ITEM_COUNT = 10;
	
	/**
	 * Ids that onItemClick switches on; the menu shows entries in the order they are added, not in
	 * id order.
	 */
	private static final int MENU_DELETE = 1;
	private static final int MENU_RETRY = 2;
	private static final int MENU_VIEW_DETAIL = 5;
	private static final int MENU_INFORM = 4;
	private static final int MENU_COPY = 3;
	private static final int MENU_FORWARD_TO_FRIEND = 6;
	private static final int MENU_FORWARD_TO_UNION = 7;
	private static final int MENU_FORWARD_TO_FEEDS = 8;
	
	private MLPopupMenu mMenu;
	
	private List<WallUtils.WallItemData> mPostList = new ArrayList<WallUtils.WallItemData>() ;

	private ChannelContentAdapter mAdapter;
	
	private ImageWorker mImageWorker;
	private BottomOperationViewV6 mBottomBar;
	private boolean mIsMuc = false;
	
	private BuddyEntry mGroupBuddy = null;
	
	private View.OnClickListener mOperationListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			final WallUtils.WallItemData data = (WallUtils.WallItemData) v.getTag();
			
			// A new menu is built on every click, so entries never carry over from an earlier
			// item.
			mMenu = new MLPopupMenu(PersonalVoteActivity.this);
			mMenu.setOnItemClickListener(PersonalVoteActivity.this);
			
			// Posts from the secretary account get no menu at all, so the click does nothing.
			if (!MiliaoCustomerService.isSecretary(JIDUtils.getFullSmtpName(data.posterUUID))) {
				final boolean myPost = XiaoMiJID.getInstance().getUUID().equals(data.posterUUID);
				int status = data.status;

				// if we are the issuer and the message is invalid (such as forbidden words)
				if (myPost && data.isFailed() && (data.status & 0x4f62) == 0x4f62) {
					mMenu.setTitle(GlobalData.app().getString(R.string.vote_err_contains_forbidden));
					mMenu.add(MENU_COPY, R.string.copy_message_body, data);
				}

				// Sharing needs a post that has not failed and whose status is neither 1 nor 4.
				// The system_share array must have at least three entries, read as friend, union
				// and feeds.
				if (! data.isFailed() && status != 1 && status != 4) {
					String[] items = getResources().getStringArray(R.array.system_share);
					mMenu.add(MENU_FORWARD_TO_FRIEND, items[0], data);
					mMenu.add(MENU_FORWARD_TO_UNION, items[1], data);
					mMenu.add(MENU_FORWARD_TO_FEEDS, items[2], data);
				}

				// if we are not the issuer, we are enabled to report the message
				if (myPost) {
					mMenu.add(MENU_DELETE, R.string.delete, data);
				} else {
					mMenu.add(MENU_INFORM, R.string.report, data);
				}

				// if the message is handled, we can view its detail
				if (! data.isFailed() && status != 1 && status != 4) {
					mMenu.add(MENU_VIEW_DETAIL, R.string.view_wall_detail, data);
				}
				mMenu.show();
			}
		}
	};
	
	private View.OnClickListener mReplyListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			WallUtils.WallItemData data = (WallUtils.WallItemData) v.getTag();
			
			Intent intent = new Intent(PersonalVoteActivity.this, CommentInputActivity.class);
			// The item goes to the input screen under this key and comes back in the result under
			// the same key, so onActivityResult knows which post the reply belongs to.
			intent.putExtra("result_serializable_data", data);
			startActivityForResult(intent, REQUEST_CODE_REPLY);
		}
	};
	
	private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {
		
		// Holds the fetched page from doRefreshInBackground until onPostRefresh applies it.
		private List<WallUtils.WallItemData> retList;
		@Override
		public void onPullDownStarted() {
		}
		
		@Override
		public void onPostRefresh(boolean isSucceeded) {
			
			if (isSucceeded) {
				// Swaps the reference, so later load-more appends go into this fetched list.
				mPostList = retList;
				if (mPostList == null || mPostList.size() <= 0) {
					mListView.setEmptyText(getString(R.string.music_friend_music_empty, mTitle));
					mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
					mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
					mListView.showEmptyView();
					
					mHasMore = false;
				} else {
					mListView.hideEmptyView();
					mHasMore = true;
				}
			} else {
				mListView.setEmptyText(getString(R.string.music_friend_music_failed, mTitle));
				mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
				mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
				mListView.showEmptyView();
				
				mHasMore = false;
			}
			
			// The adapter is handed the list again because the reference may have changed above.
			mAdapter.setList(mPostList);
			mAdapter.notifyDataSetChanged();
		}
		
		@Override
		public boolean onBeforeRefresh() {
			return true;
		}
		
		@Override
		public boolean doRefreshInBackground() {
			if (mIsMuc) {
				// An upper bound of Long.MAX_VALUE asks for the newest page with no time limit.
				retList = WallUtils.getIndividualMucWall(0, Long.MAX_VALUE, MIN_SHOW_ITEM_COUNT, PersonalVoteActivity.this, 2, mUserId, String.valueOf(4));
			} else {
				retList = WallUtils.pullPersonalMsgByUUId(mUserId, Long.MAX_VALUE, MIN_SHOW_ITEM_COUNT, PersonalVoteActivity.this, 4);
			}
			mHasMore = true;
			// Only a null list counts as failure; an empty list succeeds and shows the empty view.
			return retList != null;
		}
	};
	
	private boolean mHasMore = true;
	
	/**
	 * Time cursor for load-more, set to the postTime of the last loaded item before each fetch.
	 */
	private long offset = Long.MAX_VALUE;
	private String mTitle;
	private MLBaseListView mListView;
	private XMTitleBar2 mTitleBar;
	private String mUserId;
	
	private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {
		
		private List<WallUtils.WallItemData> retList;
		@Override
		public void onPullDownStarted() {
		}
		
		@Override
		public void onPostRefresh(boolean isSucceeded) {
			// A null page leaves the list unchanged; otherwise the new items go after the existing
			// ones, in the order returned.
			if (retList != null) {
				mPostList.addAll(retList);
				mAdapter.setList(mPostList);
				mAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public boolean onBeforeRefresh() {
			// Load-more runs only when at least one item is loaded and the last fetch did not run
			// dry. This also keeps get(index - 1) below from reading an empty list.
			return mPostList.size() > 0 && mHasMore;
		}
		
		@Override
		public boolean doRefreshInBackground() {
			int index = mPostList.size();
			// If the tenth loaded post has postTime 1000, the next request asks for ten posts
			// bounded by 1000.
			offset = mPostList.get(index - 1).postTime;
			
			if (mIsMuc) {
				retList = WallUtils.getIndividualMucWall(0, offset, MIN_SHOW_ITEM_COUNT, PersonalVoteActivity.this, 2, mUserId, String.valueOf(4));
			} else {
				retList = WallUtils.pullPersonalMsgByUUId(mUserId, offset, MIN_SHOW_ITEM_COUNT, PersonalVoteActivity.this, 4);
			}
			
			if (retList != null && retList.size() > 0) {
				mHasMore = true;
			} else {
				// An empty page stops further load-more until a pull-down refresh sets mHasMore
				// again.
				mHasMore = false;
			}
			
			// Always reports success; a failed fetch only leaves retList null, which onPostRefresh
			// skips.
			return true;
		} 
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be read before the adapter is built, since the adapter choice and the title-bar
		// button both branch on it.
		mIsMuc = getIntent().getBooleanExtra(EXTRA_IS_MUC, false);
		mGroupBuddy = getIntent().getParcelableExtra(EXTRA_BUDDY);
		setContentView(R.layout.channel_content_activity);
		
		mTitle = getIntent().getStringExtra(EATRA_TITLE);
		mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
		
		mImageWorker = new ImageWorker(getApplicationContext());
		mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mTitleBar.setTitle(mTitle);
		String myId = XiaoMiJID.getInstance(this).getUUID();
		
		// The notification button appears only for a signed-in user on a personal wall. It opens
		// notifications filtered to the listed type ids.
		if (myId != null && !mIsMuc) {
			mTitleBar.setRightFirstImage(R.drawable.all_icon_union_notice);
			mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
			mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent noti = new Intent(PersonalVoteActivity.this, OtherNotificationActivity.class);
					noti.putExtra("extra_noti_type", "1109,1110,1111");
					startActivity(noti);
				}
			});
		}
		
		mBottomBar = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
		mBottomBar.setVisibility(View.GONE);

		mListView = (MLBaseListView) findViewById(R.id.post_list);
		mListView.setEmptyViewMarginTop(200);
		
		if (!mIsMuc) {
			mAdapter = new ChannelContentAdapter(
										this, mPostList, 
										mImageWorker, 
										4, 
										mTitle, 
										getLayoutInflater(), 
										mOperationListener, 
										mReplyListener
										);
		} else {
			// The group variant also passes whether the current user is outside the group, and the
			// group entry itself.
			mAdapter = new ChannelContentAdapter(
					this, mPostList, 
					mImageWorker, 
					4, 
					mTitle, 
					getLayoutInflater(), 
					mOperationListener, 
					mReplyListener,
					!mGroupBuddy.getMucInfo().isInMuc(),
					mGroupBuddy
					);
		}
		
		mListView.setAdapter(mAdapter);
		mListView.setRefreshListener(mPullDownRefreshListener);
		mListView.setLoadMoreListener(mLoadMoreListener);
		mListView.setOnScrollListener(this);
		// Starts the first fetch once every listener is attached; load-more stays blocked by
		// onBeforeRefresh until items exist.
		mListView.doRefresh();
	}
	
	@Override 
	protected void onDestroy(){
		super.onDestroy();
		// Stops the image worker so it does no more loading after the screen is gone.
		mImageWorker.stop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mImageWorker.pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mImageWorker.resume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result from this screen's reply request, with data attached, leads to a
		// send.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REPLY && data != null) {
			String replyText = data.getStringExtra("result_text");
			WallUtils.WallItemData wallItemData = (WallUtils.WallItemData)data.getSerializableExtra("result_serializable_data");
			String atUUids = data.getStringExtra("result_at_targets");
			// sendReply drops empty text, so a blank reply sends nothing.
			sendReply(wallItemData, replyText, atUUids);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Pauses image loading while the list is touched or flung and resumes it once scrolling
		// goes idle.
		if (scrollState != SCROLL_STATE_IDLE) {
			mImageWorker.pause();
		} else {
			mImageWorker.resume();
		}
	}
	
	@Override
	public void onItemClick(int itemId, Object obj) {
		final WallUtils.WallItemData data = (WallUtils.WallItemData) obj;
		// Only the copy entry uses this styled content.
		CharSequence str = data.spannableContent;

		switch (itemId) {
		case MENU_DELETE:
			final String actId = data.actId;
			MLAlertDialog.Builder builder = new MLAlertDialog.Builder(PersonalVoteActivity.this);
			builder.setMessage(getString(R.string.delete_channel_item_msg_alert,
					getString(R.string.compose_tab_vote)));
			builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(
								Void... arg0) {
							// Posts with no actId, or marked failed, are removed locally with no
							// server call and count as deleted. Otherwise the server delete
							// decides the outcome.
							return TextUtils.isEmpty(actId) || data.isFailed() || WallUtils.deleteWallMsg(actId, PersonalVoteActivity.this);
						}

						@Override
						protected void onPostExecute(Boolean succeeded) {
							if (succeeded) {
								// Removes the first entry equal to the menu's item and redraws the
								// list.
								mPostList.remove(data);
								mAdapter.notifyDataSetChanged();
							}
							// Skips the toast if the screen is already closing.
							if (!isFinishing()) {
								Toast.makeText(PersonalVoteActivity.this,
										succeeded ? getString(R.string.delete_channel_item_msg_succeeded,
												getString(R.string.compose_tab_vote))
												: getString(R.string.delete_channel_item_msg_failed,
														getString(R.string.compose_tab_vote)), Toast.LENGTH_SHORT)
										.show();
							}
							super.onPostExecute(succeeded);
						}

					}, new Void[0]);
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
			break;
		case MENU_COPY:
			// Logs the statistic event before copying the text.
			MiliaoStatistic.recordAction(this, 4190);
			CommonUtils.copyToClipboard(str, false);
			break;

		case MENU_INFORM:
			InformUtils.InformData infData = new InformUtils.InformData();
			infData.checkType = 1;
			infData.defendantId = data.posterUUID;
			infData.defendantName = data.posterNick;
			infData.sourceId = data.actId;
			infData.content = WallUtils.getInformContent(data);
			InformUtils.doInform(this, infData);
			break;
			
		case MENU_VIEW_DETAIL:
			Intent intent = new Intent(this, VoteActivity.class);
			intent.putExtra("item_id", data.actId);
			startActivity(intent);
			break;
			
		case MENU_FORWARD_TO_FRIEND:
			// Each share type code is handed to onClickShare, which maps it to a destination.
			onClickShare(100200, data);
			break;
				
		case MENU_FORWARD_TO_UNION:
			onClickShare(100202, data);
			break;
			
		case MENU_FORWARD_TO_FEEDS:
			onClickShare(100201, data);
			break;
		}
	}
	
	private void onClickShare(int shareTargetType, WallUtils.WallItemData data) {
		MLShareMessage msg = new MLShareMessage();
		msg.url = "http://www.share.example";
		msg.title = data.content;
		// The cast expects share_vote_icon to be a bitmap drawable; any other drawable type would
		// fail it.
		Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.share_vote_icon)).getBitmap();
		
		if (b != null) {
			msg.imgObj = new MLImgObj(b);
		}

		MLShareReq req = new MLShareReq(msg, shareTargetType);
		Bundle bundle = req.toBundle();
		
		String strGroup = null;
		
		if (! mIsMuc) {
			try {
				// If groupInfo does not parse, the error is logged and strGroup stays null. If it
				// parses but has no name, optString gives an empty string.
				JSONObject obj = new JSONObject(data.groupInfo);
				String id = obj.optString("id");
			
				strGroup = obj.optString("name");
				
				if (! TextUtils.isEmpty(id)) {
					// The group's display name from the buddy cache, when present, takes priority
					// over the name stored in the JSON.
					String groupId = JIDUtils.getBigGroupAccountName(id);
					BuddyEntry groupBuddy = BuddyCache.getBuddyEntryFromAccount(groupId);
					if (groupBuddy != null) {
						strGroup = groupBuddy.displayName;
					}
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		} else {
			// Group walls take the name straight from the intent's group entry.
			strGroup = mGroupBuddy.displayName;
		}
	
		// The group name is placed into the vote_from text and may be null or empty if both
		// lookups came up short.
		bundle.putString("app_name", getString(R.string.vote_from, strGroup));
		bundle.putString("vip_id", "800720");
		bundle.putString("vote_id", data.actId);
		
		// 100202 and 100200 both open the compose screen and differ only in the flag. 100201 posts
		// to the wall, and any other code shares nothing.
		switch (shareTargetType) {
		case 100202:
			ShareIntentProcessor.shareToComposeInside(bundle, this, true);
			break;

		case 100200:
			ShareIntentProcessor.shareToComposeInside(bundle, this, false);
			break;

		case 100201:
		    ShareIntentProcessor.shareToWallInside(bundle, this);
			break;
		}
	}
	
	private void sendReply(final WallUtils.WallItemData data, final String content, final String atUUids) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		
		AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, String[]>() {

			@Override
			protected String[] doInBackground(Void... params) {
				// A null result marks the reply as failed.
				String[] result = WallUtils.doReply(data.actId, content, atUUids, PersonalVoteActivity.this, 0);
				return result;
			}
			
			@Override
			protected void onPostExecute(String[] result) {
				if (result != null) {
					// Matches by actId rather than by reference, since the item returned in the
					// result intent may not be the same object as the list entry. Only the first
					// match is updated, and only in local memory.
					for (WallUtils.WallItemData item : mPostList) {
						if (item.actId.equals(data.actId)) {
							item.replyCount++;
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
					Toast.makeText(PersonalVoteActivity.this, R.string.reply_succeed, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PersonalVoteActivity.this, R.string.reply_failed, Toast.LENGTH_SHORT).show();
				}
				
				super.onPostExecute(result);
			}
			
		});
	}

}
