/*
 * Shows the user's friends as an alphabetically indexed list, with a header of shortcut rows
 * (friend requests, private group, group list, service) and a footer showing how many contacts are
 * blocked. The host must call setActivity and setFragment before onCreate, because building the
 * header and footer uses mAct and several click handlers use mFragment. onCreate wires the list,
 * adds the header and footer before the adapter, starts the first load and registers for EventBus
 * buddy-cache events; onDestroy unregisters. refreshData reads the friend cache in a background
 * task and pushes the result into the adapter, the count header and the footer. onActivityResult
 * takes the recipient picker's result and opens one chat or creates a private group.
 */
package com.xiaomi.channel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.Subscription.RobotFamilyListActivity;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.base.utils.PinyinUtils;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.controls.advancedlistviews.PinnedHeaderListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.launch.JumpActivity;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.manager.SubscriptionDownloadManager;
import com.xiaomi.channel.mucinfo.activity.MucListActivity;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.setting.activity.BlacklistManagementActivity;
import com.xiaomi.channel.sixin.NewFriendUtil;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.adapter.PinYinSortSearchBuddyListAdapter;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.ui.fragment.ContactFragment;
import com.xiaomi.channel.ui.fragment.MainTabFragment;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.utils.relationutils.DeleteFriendUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactListView extends LinearLayout {

	private static final String TAG = ContactListView.class.getSimpleName();
	/**
	 * Second header row, added last in setupHeader; each finished refresh rewrites its text with
	 * the friend count, so it must exist before a load completes.
	 */
	GroupHeaderV6 allFriendHeader;

	/**
	 * Inner, non-static adapter: it reads the outer mAct, mListView and mBuddyListAdapter, and its
	 * rows must be UserBuddyForCache instances because getView casts each item to that type.
	 */
	private class ContactListAdapter extends PinYinSortSearchBuddyListAdapter {
		
		/**
		 * Stored under the keyed tag R.id.buddy_name_view, because the row's plain tag is taken by
		 * the bound buddy for the click listener.
		 */
		private class ViewHolder {
			MLDraweeView avatarIv;
			TextView subTitleTv;
			public BuddyNameView buddyNameView;
		}

		/**
		 * Cache from a raw string to its smiley-spanned text. It is never cleared, so it grows
		 * with every distinct name or subtitle shown.
		 */
		private HashMap<String, CharSequence> mNameMap = new HashMap<String, CharSequence>();
		
		/**
		 * Shared by all rows. It reads the Buddy that getView put in the plain tag and opens the
		 * compose screen for that buddy's uuid and type.
		 */
		View.OnClickListener mItemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					Buddy buddy = (Buddy) v.getTag();
					MainTabFragment.getInstance()
							.showComposeMessageFragment(buddy.getUuid(),
									buddy.getBuddyType());
				}
			}
		};

		/**
		 * The first call for a string converts it with MLTextUtils and stores the result; later
		 * calls reuse it. The key is the whole string, so a prefixed subtitle is cached separately
		 * from the bare name.
		 */
		private void setNameTv(TextView tv, String name) {
			if (mNameMap.containsKey(name)) {
				tv.setText(mNameMap.get(name));
			} else {
				CharSequence cs = MLTextUtils.setTextViewWithSmileySpan(tv,
						name);
				mNameMap.put(name, cs);
				tv.setText(mNameMap.get(name));
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Standard row recycling: a row is inflated only when the list has none to reuse, and
			// a reused row gives its holder back through the keyed tag.
			if (convertView == null) {
				convertView = mAct.getLayoutInflater().inflate(
						R.layout.friend_list_item, null);
				holder = new ViewHolder();
				holder.avatarIv = (MLDraweeView) convertView.findViewById(R.id.avatar);
				holder.subTitleTv = (TextView) convertView
						.findViewById(R.id.subtitle);
				holder.buddyNameView = (BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
				convertView.setTag(R.id.buddy_name_view, holder);
				// Row and avatar sizes are applied only when a row is inflated, so recycled rows
				// keep the sizes they were built with. Text sizes, by contrast, are reset on every
				// bind below.
				updateViewParamsByTextSize(convertView, holder.avatarIv);
			}
			if (holder == null) {
				holder = (ViewHolder) convertView
						.getTag(R.id.buddy_name_view);
			}

			// mBuddyListAdapter is this same adapter once onCreate has run, so this reads this
			// adapter's own item.
			UserBuddyForCache buddy4Cache = (UserBuddyForCache) mBuddyListAdapter.getItem(position);
			holder.buddyNameView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
			setNameTv(holder.buddyNameView.getTextView(), buddy4Cache.getDisplayName());
			// The original name is shown as a subtitle only when it differs from the display name.
			// For display name "A" and name "B", the subtitle becomes the nick_name string
			// followed by "B"; when the two match, the subtitle is hidden. getDisplayName must not
			// be null here.
			String subtitle = "";
			if (!buddy4Cache.getDisplayName().equals(buddy4Cache.getName())) {
				subtitle = buddy4Cache.getName();
			}
			// Reset on every bind so that a recycled row never keeps an earlier buddy's badge.
			holder.buddyNameView.setVerifiedImageByType(0, false);
			if (!TextUtils.isEmpty(subtitle)) {
				subtitle = mAct.getResources().getString(R.string.nick_name ) + subtitle;
				holder.subTitleTv.setVisibility(View.VISIBLE);
				setNameTv(holder.subTitleTv, subtitle);
			} else {
				holder.subTitleTv.setVisibility(View.GONE);
			}
			holder.subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getSubjectTextSize(getContext()));
			MLAvatarUtils.setAvatarView(buddy4Cache, holder.avatarIv);
			// This replaces only the plain tag; the holder stays under its keyed tag.
			convertView.setTag(buddy4Cache);
			convertView.setOnClickListener(mItemClickListener);			
			
			return convertView;
		}

		@Override
		public void hideIndexBar() {
			if (mListView != null) {
				mListView.hideIndexBar();
			}
		}

		@Override
		public void showIndexBar() {
			if (mListView != null) {
				mListView.showIndexBar();
			}
		}
		
	    /**
	    * 根据字体大小，调整itemview的高度 
	    */
	    public void updateViewParamsByTextSize( View convertView,MLDraweeView mAvatar){
	    	
	    	// Sizes come from SizeBaseOnFontUtils by key, so the row height and the square avatar
	    	// follow the font-based size table. Either missing argument makes this a no-op.
	    	if(convertView == null || mAvatar == null){
	    		return;
	    	} 
	    	//设置itemview高度
	    	int mItemViewHeight = (int) SizeBaseOnFontUtils.getSize("list_height", 2);
	    	
	    	int mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height", 2);
	  
	    	//set itemview
	    	AbsListView.LayoutParams contentViewParams = (AbsListView.LayoutParams)convertView.getLayoutParams();
	    	// A row inflated with a null root has no layout params, so on first use this creates
	    	// full-width params with the computed height.
	    	if(contentViewParams == null){ 
	    		contentViewParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 
	                    mItemViewHeight);
	           
	    	}else{
	    		contentViewParams.height = mItemViewHeight;
	    	}
	        convertView.setLayoutParams(contentViewParams);
	        
	        //set avatarview
	        RelativeLayout.LayoutParams mAvatarViewParams = (RelativeLayout.LayoutParams) mAvatar
					.getLayoutParams();
			// The cast assumes that the avatar's parent in friend_list_item is a RelativeLayout;
			// any other parent would make it throw.
			if (mAvatarViewParams == null) {
				mAvatarViewParams = new RelativeLayout.LayoutParams(mAvatarHeight,
						mAvatarHeight);
			} else {
				mAvatarViewParams.width = mAvatarHeight;
		    	mAvatarViewParams.height = mAvatarHeight;
			}  
			mAvatar.setLayoutParams(mAvatarViewParams);
	    }
		
	}

	private Activity mAct;
	private BaseFragment mFragment;

	private ContactListAdapter mBuddyListAdapter = null;
	private IndexableListView mListView;
	/**
	 * Index of the first visible row, saved in onPause and restored in onResume.
	 */
	private int mSelection = 0;
	/**
	 * True while the list is flinging; onScroll skips pinned-header updates in that state.
	 */
	private boolean mFling = false;

	/**
	 * Only MENU_DELETE is added by this class's context-menu listener; both ids are handled in
	 * onContextItemSelected.
	 */
	private static final int MENU_DELETE = 0;
	private static final int MENU_DELETE_SUBSCRIBE = 10;
	
	private MLProgressDialog mDialog;

	private boolean mIsRefreshingData = false;
	private boolean mIsDirty = false;
	
	/**
	 * Maps list positions to index-bar letters and back. Index 0 is the top slot, 1 to 26 are A to
	 * Z, 27 is '#', and 28 is the last character, which stands for the footer.
	 */
	private SectionIndexer mSectionIndexer = new SectionIndexer() {

		private String mSections = "★ABCDEFGHIJKLMNOPQRSTUVWXYZ#黑";

		@Override
		public Object[] getSections() {
			// Each character becomes a one-character string, in order, giving 29 sections.
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++) {
				sections[i] = String.valueOf(mSections.charAt(i));
			}
			return sections;
		}

		@Override
		public int getSectionForPosition(int position) {
			int index = 0;

			// This class adds two header views: the shortcut panel and the all-friends row.
			int headerCount = mListView.getHeaderViewsCount();

			if (null == mBuddyListAdapter) {
				return index;
			}
			if (position < headerCount) {
				index = 0;
			} else {
				// With 2 headers and 10 buddies, positions 0 and 1 give 0, position 11 (the last
				// buddy row) gives the last section, and position 5 takes the pinyin first letter
				// of buddy 3. A letter that is not in mSections gives -1.
				if (position == headerCount + mBuddyListAdapter.getCount() - 1) {
					index = mSections.length() - 1;
				} else {
					Buddy buddy = mBuddyListAdapter.getItem(position
							- headerCount);
					char firstLetter = PinyinUtils
							.getFirstLetterByName(buddy.getDisplayName());
					index = mSections.indexOf(firstLetter);
				}
			}

			return index;
		}

		@Override
		public int getPositionForSection(int section) {
			if (null == mBuddyListAdapter) {
				return 0;
			}

			int index = 0;
			// Section 0 returns position 0, the top of the headers.
			if (section < 1) {
				index = section;
			} else if (section == mSections.length() - 1) {
				// footer
				index = mBuddyListAdapter.getCount()
						+ mListView.getHeaderViewsCount()
						+ mListView.getFooterViewsCount() - 1;
			} else {
				// The adapter's section numbers run one lower than this indexer's, so 'B' (section
				// 2) asks the adapter for section 1 and then adds the header count.
				index = mBuddyListAdapter.findNearestSection(section - 1)
						+ mListView.getHeaderViewsCount();
			}

			return index;
		}
	};
	
	public ContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only inflates the layout; the list is not wired until onCreate.
		inflate(getContext(), R.layout.contact_list, this);
	}

	public void hidePreviewIndex() {
		if (mListView != null) {
			mListView.hidePreviewIndex();
		}
	}

	public void scrollToTop() {
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	/**
	 * Paired with unregisterEventBus. EventBus throws if the same subscriber registers twice, so
	 * this must not run again before onDestroy.
	 */
	public void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	public void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * POSTING delivers on the thread that posted the event. Only buddy type 0 changes cause a
	 * reload.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEvent(CommonBuddyCache.BuddyCacheChangeEvent event) {
		if (event != null && event.getBuddyType() == 0) {
			refreshData();
		}
	}

	protected void refreshData() {
		// Only one load runs at a time. A request that arrives during a load sets the dirty flag,
		// which triggers a follow-up reload when the current load finishes.
		if (mIsRefreshingData) {// 正在刷新事，不进行请求
			mIsDirty = true;
			return;
		}
		AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, List<Buddy>>() {
			
			int block = 0;
			List<Buddy> mDataLists = new ArrayList<Buddy>();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Set here and cleared in onPostExecute, both on the main thread, so the guard
				// above covers the whole load.
				mIsRefreshingData = true;
			}
			
			@Override
			protected List<Buddy> doInBackground(Void... params) {
				// The block count and the friend list are read in the background, and both are
				// then used in onPostExecute.
				block = UserBuddyCache.getInstance().getAllBlocks().size();
				mDataLists.clear();
				mDataLists.addAll(UserBuddyCache.getInstance().getAllFriends());
				// Drops the entry returned by getXiaoIceUserBuddyForCache, so it never appears in
				// the list or in the count.
				mDataLists.remove(UserBuddyCache.getInstance().getXiaoIceUserBuddyForCache());
				return mDataLists;
			}
			
			@Override
			protected void onPostExecute(List<Buddy> result) {
				super.onPostExecute(result);
				mIsRefreshingData = false;
				mBuddyListAdapter.setDataSource(result);
				mBuddyListAdapter.notifyDataSetChanged();
				// Header text is the all_friends string followed by the size, e.g. " (12)".
				allFriendHeader.setText(mAct.getString(R.string.all_friends )+" (" + result.size() + ")");
				ContactListSystemItemView blockedItem = ((ContactListSystemItemView) findViewById(R.id.friend_list_blocked));
				final int blockNum = block;
				blockedItem.setSubtitleText(String.valueOf(blockNum));
				blockedItem.setSubtitleVisibility(View.VISIBLE);
				// The footer's inner_view, which holds the blocked row, is shown only when at
				// least one contact is blocked.
				mSystemPanelFooter.findViewById(R.id.inner_view).setVisibility(blockNum > 0 ? View.VISIBLE : View.GONE);
				// With empty search text, this either shows the empty-list area or hides the
				// search area.
				ContactListView.this.refreshFooterBtn("");
				
				// The flag was cleared above, so this starts exactly one follow-up load that picks
				// up every request made meanwhile.
				if(mIsDirty){
					mIsDirty = false;
					refreshData();
				}
			}
		}, new Void[0]);
	}

	public void onSelected() {
		// Reloads only when the list is empty, so an empty friend list is reloaded on each
		// selection. It needs onCreate to have built the adapter.
		if(mBuddyListAdapter.getCount() == 0){
			refreshData();
		}
	}

	/**
	 * Order matters: the header and footer are added before setAdapter, and both need mAct. The
	 * refresh starts only after allFriendHeader and the footer exist, because onPostExecute writes
	 * to them.
	 */
	public void onCreate() {
		mListView = (IndexableListView) findViewById(R.id.buddy_list);
		mListView.setPullDownEnabled(false);
		mListView.setSectionIndexer(mSectionIndexer);
		mListView.enableHighlightIndexBar(true);
		setupHeader();
		setupSystemPanelFooter();

		mBuddyListAdapter = new ContactListAdapter();
		mListView.setAdapter(mBuddyListAdapter);

		refreshData();


		mListView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
							AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
							// Converts the list position to an adapter position. Header rows come
							// out negative and get no menu.
							int position = info.position
									- mListView.getHeaderViewsCount();
							if (position >= 0
									&& position < mBuddyListAdapter.getCount()) {
								Buddy be = mBuddyListAdapter.getItem(position);
								// The delete entry appears only for buddies with a positive uuid.
								if (be != null && be.getUuid() > 0) {
									menu.add(0, MENU_DELETE, 0,
											R.string.delete_friend);
								}
							}
						}
					}
				});
		mListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// When a fling ends, the pinned header is set once for the first visible
						// row, making up for the updates onScroll skipped.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
							mFling = true;
						} else {
							mFling = false;
							if (view instanceof PinnedHeaderListView) {
								int firstVisibleItem = view
										.getFirstVisiblePosition();
								((PinnedHeaderListView) view)
										.configureHeaderView(firstVisibleItem);
							}
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						if (mFling) {
							return;
						}
						if (view instanceof PinnedHeaderListView) {
							((PinnedHeaderListView) view)
									.configureHeaderView(firstVisibleItem);
						}
					}
				});
		
		registerEventBus();	
		
	}

	public void onResume() {
		// Restores the first visible row saved by onPause; on the first resume this is 0.
		mListView.setSelection(mSelection);
	}

	public void onPause() {
		mSelection = mListView.getFirstVisiblePosition();
	}

	public void onDestroy() {
		unregisterEventBus();
	}
	
	public void setFragment(BaseFragment fragment) {
		this.mFragment = fragment;
	}
	
	public void setActivity(Activity act) {
		this.mAct = act;
	}

	/**
	 * Returns true only when an action was taken. It assumes the menu info is an
	 * AdapterContextMenuInfo and recomputes the adapter position the same way the menu listener
	 * does.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		boolean ret = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		int position = info.position - mListView.getHeaderViewsCount();
		if (position >= 0) {
			Buddy be = mBuddyListAdapter.getItem(position);
			switch (item.getItemId()) {
			case MENU_DELETE:
				if (be != null) {
					String targetAccount = "" + be.getUuid();
					// The secretary robot cannot be deleted, and only a toast is shown; ret is
					// still set to true.
					if(RobotBuddyManager.isSecretaryRobot(be.getUuid())){
						Toast.makeText(mAct, R.string.cannot_delete_secretary, Toast.LENGTH_SHORT).show();
					}else{
						// The delete prefers the cache entry looked up by uuid string and falls
						// back to the adapter's buddy when the cache has none.
						UserBuddyForCache buddyEntry = UserBuddyCache.getInstance().getUserBuddyForCache(targetAccount);
						if(buddyEntry != null){
							DeleteFriendUtils.deleteFriend(buddyEntry, mAct, false, true);
						}else{
							DeleteFriendUtils.deleteFriend(be, mAct, false, true);
						}
					}
					ret = true;
				}
				break;
			case MENU_DELETE_SUBSCRIBE:
				SubscriptionDownloadManager.getInstance().alertAndUnsubscribe(
						mAct, be.getDisplayName(), "" + be.getUuid());
				ret = true;
				break;
			default:
				break;
			}
		}
		return ret;
	}

	/**
	 * Inflated once and kept, so refreshes and footer updates reach the same view.
	 */
	protected View mSystemPanelFooter = null;

	protected void setupSystemPanelFooter() {
		if (mSystemPanelFooter == null) {
			mSystemPanelFooter = mAct.getLayoutInflater().inflate(R.layout.contact_list_system_panel_footer, null);
		}
		// The blocked section stays hidden until a refresh reports at least one block.
		mSystemPanelFooter.findViewById(R.id.inner_view).setVisibility(View.GONE);
		// The click target is the system_item inside the blocked row, which opens blacklist
		// management.
		View blocked = mSystemPanelFooter.findViewById(R.id.friend_list_blocked).findViewById(R.id.system_item);
		ContactListSystemItemView block = ((ContactListSystemItemView) mSystemPanelFooter.findViewById(R.id.friend_list_blocked));
		block.getArrow().setPadding(0, 0, DisplayUtils.dip2px(16.667f), 0);
		blocked.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mAct, BlacklistManagementActivity.class);
				mAct.startActivity(intent);
			}
		});
		// Passing false makes the footer unselectable as a list item.
		mListView.addFooterView(mSystemPanelFooter, null, false);
	}

	/**
	 * Three states. With non-empty search text, it shows the search area and labels the button
	 * with that text. With an empty or missing adapter, it shows the no-content area. Otherwise it
	 * hides the search area. Every call in this class passes "", so only the last two states occur
	 * here.
	 */
	protected void refreshFooterBtn(String searchText) {
		if (!TextUtils.isEmpty(searchText)) {
			mSystemPanelFooter.findViewById(R.id.friend_list_search_on_server).setVisibility(View.VISIBLE);
			mSystemPanelFooter.findViewById(R.id.conv_footer_loading).setVisibility(View.GONE);
			final BottomButtonV6 go = (BottomButtonV6) mSystemPanelFooter.findViewById(
							R.id.find_more_friends_button);
			go.setText(mAct.getString(R.string.search_remote_user, searchText));
			go.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		} else if (mBuddyListAdapter == null
				|| mBuddyListAdapter.getCount() == 0) {
			mListView.showIndexBar();
			mSystemPanelFooter.findViewById(R.id.friend_list_search_on_server).setVisibility(View.VISIBLE);
			mSystemPanelFooter.findViewById(R.id.conv_footer_loading).setVisibility(View.GONE);
			mSystemPanelFooter.findViewById(R.id.one_horizontal_button).setVisibility(View.GONE);
			mSystemPanelFooter.findViewById(R.id.find_more_friends_button).setVisibility(View.GONE);
			mSystemPanelFooter.findViewById(R.id.no_content_display_area).setVisibility(View.VISIBLE);
			mSystemPanelFooter.findViewById(R.id.friend_list_search_on_server)
					.setBackgroundColor(getResources().getColor(R.color.friend_list_bg));
		} else {
			mSystemPanelFooter.findViewById(R.id.friend_list_search_on_server).setVisibility(View.GONE);
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// TOKEN_PICK_CONTACTS is handed out at run time, so it is compared, not switched on.
		if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
			handleRequestCodeTokenPickContacts(resultCode, data);
		}
	}
	
	/**
	 * Acts only on RESULT_OK with a non-null intent and at least one parsed BuddyPair from
	 * "ext_sel_recips". One pair opens that chat directly; two or more create a private group from
	 * their uuids.
	 */
	private void handleRequestCodeTokenPickContacts(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			MyLog.v("ContactListView handleRequestCodeTokenPickContacts RESULT_OK");
			if (data == null) {
				MyLog.v("ContactListView handleRequestCodeTokenPickContacts data == null");
				return;
			}
			Parcelable[] buddies = data
					.getParcelableArrayExtra("ext_sel_recips");
			BuddyPair[] buddyPairs = BuddyPair.parseBuddyPairArray(buddies);
			if (buddyPairs == null || buddyPairs.length <= 0) {
				MyLog.v("ContactListView handleRequestCodeTokenPickContacts buddyPairs.length == 0");
				return;
			}
			if (buddyPairs.length == 1) {
				JumpActivity.jumpComposeMessageFragment(mFragment
						.getActivity(), buddyPairs[0].getUuid(),
						buddyPairs[0].getBuddyType());
			} else {
				List<String> recipients = new ArrayList<String>();
				for (BuddyPair buddyPair : buddyPairs) {
					recipients.add(String.valueOf(buddyPair.getUuid()));
				}
				// Every UI step in these callbacks is posted to the global UI handler, so the
				// dialog and toasts run there whatever thread calls back.
				MucManager.OnCreateMucFinishListener onCreateMucFinishListener = new MucManager.OnCreateMucFinishListener() {
					@Override
					public void onPreCreate() {
						GlobalData.getGlobalUIHandler().post(new Runnable() {
							@Override
							public void run() {
								mDialog = MLProgressDialog.show(mFragment
										.getActivity(), null,
										mAct.getString(R.string.group_creating));
							}
						});
					}

					@Override
					public void onCreateFinish(final boolean success,
							final String info) {
						GlobalData.getGlobalUIHandler().post(new Runnable() {
							@Override
							public void run() {
								if (mDialog != null && mDialog.isShowing()) {
									mDialog.dismiss();
								}
							}
						});

						// Success with info: the group tail is stripped and the rest parsed as a
						// Long, which throws NumberFormatException if it is not numeric, and the
						// chat opens with type 1. Success without info shows the network-failure
						// toast.
						if (success) {
							if (!TextUtils.isEmpty(info)) {
								JumpActivity.jumpComposeMessageFragment(
										mFragment.getActivity(),
										Long.valueOf(MucInfoUtils
												.removeMucOrGroupTail(info)),
										1, true);
							} else {
								GlobalData.getGlobalUIHandler().post(
										new Runnable() {
											@Override
											public void run() {
												ToastUtils
														.showToast(
																mFragment
																		.getActivity(),
																R.string.muc_create_failed_by_networking);
											}
										});
							}
						} else {
							// On failure, the server's info text is shown when present; otherwise
							// the network-failure toast is shown.
							if (!TextUtils.isEmpty(info)) {
								GlobalData.getGlobalUIHandler().post(
										new Runnable() {
											@Override
											public void run() {
												ToastUtils.showToast(
														mFragment
																.getActivity(),
														info);
											}
										});
							} else {
								GlobalData.getGlobalUIHandler().post(
										new Runnable() {
											@Override
											public void run() {
												ToastUtils
														.showToast(
																mFragment
																		.getActivity(),
																R.string.muc_create_failed_by_networking);
											}
										});
							}
						}
					}

					@Override
					public void onCreateCanceled() {

					}
				};
				MucManager.getInstance().createPrivateGroup(mAct,
						recipients, null, onCreateMucFinishListener);
			}
		} else {
			MyLog.v("ContactListView handleRequestCodeTokenPickContacts resultCode : "
					+ resultCode);
		}
	}

	/**
	 * Opens the screen given by NewFriendUtil.getSixinClass, then zeroes the shared
	 * ContactFragment.sNewSixinCnt, hides the badge and posts an event so other counters update.
	 */
	private void onClickGotoNewFriend() {
		Intent intent = new Intent(mAct, NewFriendUtil.getSixinClass());
		mAct.startActivity(intent);
		ContactFragment.sNewSixinCnt = 0;
		setFriendRequestItemCount(ContactFragment.sNewSixinCnt);
		EventBus.getDefault()
				.post(new MLEvent.NotificationCountChangeEvent(
						"sixin_count_changed"));
	}

	ContactListSystemItemView mNewFriendItem;
	ContactListSystemItemView mPrivateGroupItem;
	ContactListSystemItemView mMucItem;

	public void setPrivateGroupItemCount(int cnt) {
		// Badge is capped at 99, so 150 shows "99"; zero or a negative value hides it.
		cnt = cnt > 99 ? 99 : cnt;
		mPrivateGroupItem.getItemCountTv().setVisibility(
				cnt > 0 ? View.VISIBLE : View.GONE);
		mPrivateGroupItem.getItemCountTv().setText(String.valueOf(cnt));
	}

	public void setMucItemCount(int cnt) {
		cnt = cnt > 99 ? 99 : cnt;
		mMucItem.getItemCountTv().setVisibility(
				cnt > 0 ? View.VISIBLE : View.GONE);
		mMucItem.getItemCountTv().setText(String.valueOf(cnt));
	}

	/**
	 * Unlike the other two setters this one has no cap, so 150 shows "150".
	 */
	public void setFriendRequestItemCount(int cnt) {
		mNewFriendItem.getItemCountTv().setVisibility(
				cnt > 0 ? View.VISIBLE : View.GONE);
		mNewFriendItem.getItemCountTv().setText(String.valueOf(cnt));
	}


	/**
	 * The first header is added as unselectable. allFriendHeader uses the one-argument
	 * addHeaderView, which leaves it selectable. Each shortcut row gets the same 16.667dp right
	 * padding on its arrow.
	 */
	protected void setupHeader() {
		View header = mAct.getLayoutInflater().inflate(
				R.layout.friend_list_header, null);
		mNewFriendItem = (ContactListSystemItemView) header.findViewById(R.id.friend_request);
		mNewFriendItem.getArrow().setPadding(0, 0, DisplayUtils.dip2px(16.667f), 0);
		mNewFriendItem.getTouchableItem().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickGotoNewFriend();
			}
		});
		mPrivateGroupItem = (ContactListSystemItemView) header.findViewById(R.id.private_group);
		mPrivateGroupItem.getArrow().setPadding(0, 0, DisplayUtils.dip2px(16.667f), 0);
		
		mPrivateGroupItem.getTouchableItem().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mAct,
								RecipientsSelectActivity.class);
						// Opens the recipient picker with request code TOKEN_PICK_CONTACTS, which
						// onActivityResult matches to create a chat or group.
						intent.putExtra("extra_selected_types", 10);
						intent.putExtra("extra_selected_mode", 0);
						intent.putExtra("ext_sel_recips_title",
										mAct.getString(R.string.people_group_talk));
						intent.putExtra("extra_search_hint",
										mAct.getString(R.string.total_privategroup_cnt));
						intent.putExtra("ext_from", 10);
						intent.putExtra("extra_do_not_finish", true);
						intent.putExtra("extra_is_launch_group_talk", false);
						mFragment.startActivityForResultByEventBus(intent,
								RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
					}
				});

		mMucItem = (ContactListSystemItemView) header.findViewById(R.id.union);
		mMucItem.getArrow().setPadding(0, 0, DisplayUtils.dip2px(16.667f), 0);
		mMucItem.getTouchableItem().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAct.startActivity(new Intent(mAct, MucListActivity.class));
						// Records the statistic action, then zeroes the shared group counter and
						// its badge and posts an event so other counters update.
						MiliaoStatistic
								.recordAction(
										GlobalData.app(),
										20150066);
						ContactFragment.sMucCnt = 0;
						setMucItemCount(ContactFragment.sMucCnt);
						EventBus.getDefault()
								.post(new MLEvent.NotificationCountChangeEvent(
										"muc_count_changed"));
					}
				});

		ContactListSystemItemView serviceItem = (ContactListSystemItemView)header.findViewById(R.id.service);
		serviceItem.getArrow().setPadding(0, 0, DisplayUtils.dip2px(16.667f), 0);
		serviceItem.getTouchableItem().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the robot family list; no counter is kept for this row.
						mAct.startActivity(new Intent(mAct, RobotFamilyListActivity.class));
					}
				});
		mListView.addHeaderView(header, null, false);

		// A null AttributeSet builds the header in code; the refresh later appends the friend
		// count to the text set here.
		allFriendHeader = new GroupHeaderV6(mAct,null);
		allFriendHeader.setVisibility(VISIBLE);
		allFriendHeader.setText(mAct.getString(R.string.all_friends));
		mListView.addHeaderView(allFriendHeader);
	}

}
