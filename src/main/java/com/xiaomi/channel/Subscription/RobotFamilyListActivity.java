/*
 * Shows the user's subscribed accounts in an indexed list, below a header holding two fixed
 * entries for buddy ids 114 and 200. refreshData loads the subscribed buddies on a background task
 * and hands the filtered list to the adapter on the main thread. It runs once in onCreate and
 * again on every SubscriptionBuddyDbChangeEvent from EventBus, which is registered at the end of
 * onCreate and unregistered in onDestroy. Tapping a row, its avatar or a header entry opens a chat
 * through openThread, and a long press offers unsubscribe. The section indexer maps list positions
 * to letters using the pinyin first letter of each display name.
 */
package com.xiaomi.channel.Subscription;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.SectionIndexer;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.SubscriptionBuddyCache;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.base.utils.PinyinUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.manager.SubscriptionDownloadManager;
import com.xiaomi.channel.pojo.SubscriptionBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.adapter.PinYinSortSearchBuddyListAdapter;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.ui.view.FriendListSystemItemView;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *订阅号列表
 */
public class RobotFamilyListActivity extends BaseActivity {
	/**
	 * Tag given to the add-subscription operation placed in the bottom operation view.
	 */
	public static final String ACTION_BUTTON_ADD_TAG = "action_button_add";
	public static final String ACTION_BUTTON_EDIT_TAG = "action_button_edit";

	/** Call back codes for menu item clicked.*/
	protected static final int MENU_ITEM_UNSUBSCRIBE = 0;
	
	private XMTitleBar2 mTitleBar;
	private BottomOperationViewV6 mBottomOperationView;
	private BottomOperationViewV6.OperationViewData mActionAdd;
	
	/**
	 * Shared by both header entries: it is set when either is tapped and cleared in onPostExecute
	 * after the chat opens, so further header taps are ignored while one ensure-and-open task is
	 * running.
	 */
	private boolean mItem114Or200Loading = false;	//防止订阅时重复载入
	
	/**
	 * POSTING delivers on whatever thread posted the event, which may not be the main thread;
	 * refreshData copes with this by hopping to the UI thread itself.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.SubscriptionBuddyDbChangeEvent event) {
		refreshData();
	}

	/**
	 * Called at the end of onCreate, after the first refreshData, and paired with
	 * unregisterEventBus in onDestroy.
	 */
	public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 加载数据 
	 */
	protected void refreshData() {
		// The AsyncTask is built and started from the main thread, because event callbacks can
		// arrive on another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AsyncTask<Void, Void, List<Buddy>> oneTask = new AsyncTask<Void, Void, List<Buddy>>() {

					@Override
					protected List<Buddy> doInBackground(Void... params) {
						// Keeps every non-robot subscription plus the red-packet assistant robot;
						// any other robot is dropped. A null or empty source gives an empty list,
						// which clears the adapter.
						List<Buddy> mBuddyList = new ArrayList<Buddy>();
						List<SubscriptionBuddy> beList = SubscriptionBuddyBiz.getAllSubscriptionedBuddy();
						if(beList != null && beList.size() > 0){
							for(SubscriptionBuddy robot:beList){
								if(!RobotBuddyManager.isRobot(robot.getUuid()) || RobotBuddyManager.isRedPacketAssistantRobot(robot.getUuid())){
									mBuddyList.add(robot);
								}
							}
						}
						return mBuddyList;
					}

					@Override
					protected void onPostExecute(List<Buddy> result) {					
						// Replaces the whole data source, then notifies, so rows removed from the
						// database disappear from the list.
						mAdapter.setDataSource(result);					
						mAdapter.notifyDataSetChanged();
					}
				};
				AsyncTaskUtils.exe(1, oneTask);
			}
		});
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// info.position counts header views, so subtracting the header count gives the adapter
		// index. A long press on the header row gives a negative index, and no menu is built.
		final int index = info.position - mListView.getHeaderViewsCount();
		if (index >= 0) {
			SubscriptionBuddy buddyEntry = (SubscriptionBuddy)mAdapter.getItem(index);
			// Entries for which isRobot is true get no unsubscribe item, so their menu stays
			// empty.
			if (buddyEntry != null && !RobotBuddyManager.isRobot(buddyEntry.getUuid())) {
				menu.add(0, MENU_ITEM_UNSUBSCRIBE, 0,
						R.string.friend_list_unsubscribe);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		// Same header offset as onCreateContextMenu; the bounds check keeps getItem within the
		// adapter's current data.
		final int index =  info.position - mListView.getHeaderViewsCount();
		if (index < 0 || index >= mAdapter.getCount()) {
			MyLog.e("RobotFamilyListActivity.onContextItemSelected(): invalid index " + index);
		} else {
			int menuItemIndex = item.getItemId();
			SubscriptionBuddy buddyEntry = (SubscriptionBuddy) mAdapter.getItem(index);
			if (menuItemIndex == MENU_ITEM_UNSUBSCRIBE) {
				// The uuid is passed as a string through concatenation with an empty string.
				SubscriptionDownloadManager.getInstance().alertAndUnsubscribe(this, buddyEntry.getDisplayName(), "" + buddyEntry.getUuid());
			}
		}

		// Returns true for every item, marking the selection as handled.
		return true;
	}
	
	/**
	 * Does nothing for null; otherwise starts the chat screen with the buddy's uuid and type, an
	 * empty string and -1L.
	 */
	private void openThread(Buddy buddy) {
		if(buddy != null) {
			ComposeMessageActivity.start(this, buddy.getUuid(), buddy.getBuddyType(), "",-1L);
		}
	}
	
	private IndexableListView mListView = null;
	/**
	 * Created at field initialisation, so it exists before onCreate attaches it and before the
	 * section indexer reads it.
	 */
	private RobotFamilyListAdapter mAdapter = new RobotFamilyListAdapter();
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterEventBus();
	}
	
	@Override
	public void onCreate(Bundle sis) {
		super.onCreate(sis);
		setContentView(R.layout.robot_family_list);

		// Requests an RGBA_8888 window surface before any views are shown.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.service_subscribe_vip);
		
		mListView = (IndexableListView) findViewById(R.id.buddy_list);
		registerForContextMenu(mListView);
		// Inflated with no parent and added as a non-selectable header, which shifts every adapter
		// position by getHeaderViewsCount() in the menu and indexer code.
		View header = getLayoutInflater().inflate(R.layout.robot_family_list_header, null);
		mListView.setPullDownEnabled(false);
		mListView.addHeaderView(header, null, false);
		// The indexer is attached before the adapter; it reads mListView and mAdapter lazily when
		// asked for sections.
		mListView.setSectionIndexer(mSectionIndexer);
		/**强制显示分区栏*/
		mListView.enableHighlightIndexBar(true);
		mListView.setAdapter(mAdapter);
		
		//设置“系统订阅”和“个人订阅”的标题字大小
		if(TextSizeUtils.sCurrentFontSize == 0 ||
				TextSizeUtils.sCurrentFontSize == 1){
			MLTextView txtSysSubHeader = (MLTextView)findViewById(R.id.system_subscribe_header);
			txtSysSubHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19));
			MLTextView txtSelfSubHeader = (MLTextView)findViewById(R.id.self_subscribe_header);
			txtSelfSubHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19));
		}
		
		mBottomOperationView = (BottomOperationViewV6)findViewById(R.id.bottom_operation_view);
		/**添加订阅号*/
		mActionAdd = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add_subscribe, 
				R.string.action_button_add, 0, ACTION_BUTTON_ADD_TAG, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MiliaoStatistic.recordAction(RobotFamilyListActivity.this, 20150068);
						Intent i = new Intent(RobotFamilyListActivity.this, SubscriptionListActivity.class);
						startActivity(i);
					}
				});
		mBottomOperationView.addOperationView(mActionAdd);
		
		//系统订阅头的小秘书和新浪围脖的实现
		SubscriptionBuddyForCache buddy114 = (SubscriptionBuddyForCache)SubscriptionBuddyCache.getInstance().getBuddy(114L);
		SubscriptionBuddyForCache buddy200 = (SubscriptionBuddyForCache)SubscriptionBuddyCache.getInstance().getBuddy(200L);
		//秘书
		FriendListSystemItemView itemXiaomiSecretary = (FriendListSystemItemView)header.findViewById(R.id.friend_list_114);
		//新浪围脖
		FriendListSystemItemView itemSinaMicroblog = (FriendListSystemItemView)header.findViewById(R.id.friend_list_200);

		//显示头像
		MLDraweeView avatarSecretary = itemXiaomiSecretary.getAvatar();
		// Loads the thumbnail variant of the cached avatar URL through Fresco with the avatar
		// filter and a centre crop.
		if(buddy114 != null && !TextUtils.isEmpty(buddy114.getAvatarUrl())){
			HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(buddy114.getAvatarUrl()));
		    shi.filter = new AvatarFilter();
		    FrescoImageWorker.loadImage(shi,
		    		avatarSecretary, ScalingUtils.ScaleType.CENTER_CROP);
		} else {
			ResourceImage ri = new ResourceImage(R.drawable.friend_list_icon_secretary);
			ri.filter = new AvatarFilter();
			FrescoImageWorker.loadImage(ri, avatarSecretary, ScalingUtils.ScaleType.CENTER_CROP);
		}
		//打开秘书会话
		itemXiaomiSecretary.getTouchableItem().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Drops the tap while a previous header task is still running.
				if(mItem114Or200Loading){
					return;
				}
				mItem114Or200Loading = true;
				AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {
					@Override
					protected Object doInBackground(Object... params) {
						// Runs on an IO task: if buddy 114 of type 2 is not cached, the robot
						// buddies are inserted first, so the chat opens only after that insert has
						// finished.
						if(BuddyCacheManager.getInstance().getBuddy(114L, 2) == null){
				    	   RobotBuddyManager.insertRobots(GlobalData.app(), true);
				       }
						return null;
					}
					@Override
					protected void onPostExecute(Object o) {
						super.onPostExecute(o);
						openThread(new Buddy(2, 114L));
						mItem114Or200Loading = false;
					}
				};
				AsyncTaskUtils.exeIOTask(asyncTask);
			}
		});
		
		//显示头像
		MLDraweeView avatarSinaMicroblog = itemSinaMicroblog.getAvatar();
		// Same avatar choice as the first entry, with its own fallback drawable.
		if(buddy200 != null && !TextUtils.isEmpty(buddy200.getAvatarUrl())){
			HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(buddy200.getAvatarUrl()));
		    shi.filter = new AvatarFilter();
		    FrescoImageWorker.loadImage(shi,
		    		avatarSinaMicroblog, ScalingUtils.ScaleType.CENTER_CROP);
		} else {
			ResourceImage ri = new ResourceImage(R.drawable.face_sina);
			ri.filter = new AvatarFilter();
			FrescoImageWorker.loadImage(ri, avatarSinaMicroblog, ScalingUtils.ScaleType.CENTER_CROP);
		}
		//新浪围脖
		itemSinaMicroblog.getTouchableItem().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mItem114Or200Loading){
					return;
				}
				mItem114Or200Loading = true;
				AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {
					@Override
					protected Object doInBackground(Object... params) {
						// Same ensure-then-open sequence as the first entry, checking buddy 200
						// instead.
						if(BuddyCacheManager.getInstance().getBuddy(200L, 2) == null){
				    	   RobotBuddyManager.insertRobots(GlobalData.app(), true);
				       }
						return null;
					}
					@Override
					protected void onPostExecute(Object o) {
						super.onPostExecute(o);
						openThread(new Buddy(2, 200L));
						mItem114Or200Loading = false;
					}
				};
				AsyncTaskUtils.exeIOTask(asyncTask);
			}
		});
		
		// Both header entries are hidden unless the locale check or the SIM check passes; the
		// first hides only its body, the second its whole view.
		if(!CommonUtils.isGreatChinaLocale() && !CommonUtils.isChineseSimCard(this)){
			itemXiaomiSecretary.setBodyVisibility(View.GONE);
			itemSinaMicroblog.setVisibility(View.GONE);
		}
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		// The initial load runs before registration; change events posted after registerEventBus
		// trigger further reloads.
		refreshData();
		registerEventBus();
	}

	private SectionIndexer mSectionIndexer = new SectionIndexer() {
		/** 存储用于索引的字符*/
		private String mSections = "\u2605ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Positions inside the header return their own value. For a row with one header,
			// position 3 maps to adapter index 2; a name starting with B gives indexOf = 2.
			int ret = position;
			
			if (position >= mListView.getHeaderViewsCount()) {
				ret = 0;
				if (mAdapter != null) {
					int buddyEntryPostion = position - mListView.getHeaderViewsCount();
					if (buddyEntryPostion >= 0 && buddyEntryPostion < mAdapter.getCount()) {
						Buddy buddy = mAdapter.getItem(position - mListView.getHeaderViewsCount());
						char firstLetter = PinyinUtils
								.getFirstLetterByName(buddy.getDisplayName());
						ret = mSections.indexOf(firstLetter);
					}
				}
			}

			return ret;
		}

		@Override
		public int getPositionForSection(int section) {
			// Walks down from the requested section. For each letter it scans the whole adapter
			// for the first buddy whose pinyin first letter matches case-insensitively, and
			// returns that row's index plus the header count. Reaching section 0 returns 0, the
			// top of the list. Example: with one header, section 3 ('C'), no C names and the first
			// B name at index 4, the result is 5. The cost is up to sections times items.
			int ret = 0;
			if (mAdapter != null) {
				for (int i = section; i >= 0; i--) {
					if (i == 0) {
						ret = i;
						break;
					}
					for (int j = 0; j < mAdapter.getCount(); j++) {
						Buddy buddy = mAdapter.getItem(j);

						char firstLetter = PinyinUtils
								.getFirstLetterByName(buddy.getDisplayName());
						if (String.valueOf(mSections.charAt(i))
								.equalsIgnoreCase(String.valueOf(firstLetter))) {
							ret = j + mListView.getHeaderViewsCount();
							return ret;
						}
					}
				}
			}

			return ret;
		}
	};
	
	/**
	 * Rows are built as FriendListSystemItemView; the index-bar hooks are overridden with empty
	 * bodies, while onCreate forces the bar to show.
	 */
	protected class RobotFamilyListAdapter extends PinYinSortSearchBuddyListAdapter{

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reuses the recycled view when there is one; getView only ever creates
			// FriendListSystemItemView, so the cast holds for recycled views too.
			final FriendListSystemItemView itemView = (FriendListSystemItemView)(view == null ? (new FriendListSystemItemView(RobotFamilyListActivity.this, null)) : view);
			final SubscriptionBuddy buddy = (SubscriptionBuddy)getItem(position);
			
			BuddyNameView buddyNameView = (BuddyNameView)itemView.findViewById(R.id.buddy_name_view);
			buddyNameView.setName(buddy.getDisplayName());
			buddyNameView.setVerifiedImageByType(0);
			// Subtitle priority is intro, then signature, then hidden. Every branch sets
			// visibility because a recycled view keeps the state of its previous buddy.
			if(TextUtils.isEmpty(buddy.getIntro())) {
				if(TextUtils.isEmpty(buddy.getSignature())) {
					itemView.setSubtitleDownVisibility(View.GONE);
				} else {
					itemView.setSubtitleDownVisibility(View.VISIBLE);
					itemView.setSubtitleDownText(buddy.getSignature());
				}
			} else {//如果有介绍的话显示介绍
				itemView.setSubtitleDownVisibility(View.VISIBLE);
				itemView.setSubtitleDownText(buddy.getIntro());
			}

			// Listeners are rebound on every call so that a recycled row opens the buddy it now
			// shows.
			itemView.getTouchableItem().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openThread(buddy);
				}
			});
			
			final MLDraweeView avatar = itemView.getAvatar();

			final String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(buddy.getAvatarUrl());
			final Bitmap defaultBM = AvatarBmpCache.getInstance().getRoundBmp(R.drawable.all_avatar_service, true);
			final Bitmap defaultLoadingBM = AvatarBmpCache.getInstance().getRoundBmp(R.drawable.all_avatar_service_loading, true);
			// Loads from the network only when a thumbnail URL exists and the SD card is not busy.
			// Otherwise the red-packet assistant robot gets the avatar resource for id 800894, and
			// every other buddy gets the default round bitmap.
			if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
				// Built from the middle-size URL derived from the thumbnail URL, with the
				// thumbnail URL as the second argument; the loading bitmap is shown until the
				// image arrives.
				HttpImage shi = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(photoUrl), photoUrl);
				shi.loadingBitmap = defaultLoadingBM;
			    shi.filter = new AvatarFilter();
			    FrescoImageWorker.loadImage(shi,
			    	avatar, ScalingUtils.ScaleType.CENTER_CROP);	
			} else if (!RobotBuddyManager.isRedPacketAssistantRobot(buddy.getUuid())) {
				avatar.setImageBitmap(defaultBM);
			} else {
				avatar.setImageBitmap(AvatarBmpCache.getInstance().getRoundBmp(
						RobotBuddyManager.getAvatarResId(800894L), true));
			}

			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openThread(buddy);
				}
			});
			return itemView;
		}

		@Override
		public void showIndexBar() {
		}

		@Override
		public void hideIndexBar() {
		}
	}
}
