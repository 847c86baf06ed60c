/*
 * Shows the user's collected (favorite) buddies in a searchable list, with a long-press edit mode
 * for removing several at once. On the first onStart, LoadDataTask reads up to PAGE_SIZE buddies
 * from CollectionBuddyDbAdapter off the main thread and swaps in a new BuddyListCursor. After
 * that, DbDataObserver callbacks go through mObserverHandler, which patches the cursor's list on
 * the main thread, resorts it newest-first and refreshes the adapter. Typing in the search header
 * is debounced on mEventWorker, searched in the cursor, and the result is posted back through
 * mSearchHandler. mIsGeningCursor is the shared flag that stops a full reload while the list is
 * being rebuilt or edited.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.data.CollectionBuddy;
import com.xiaomi.channel.manager.ContactApiManager;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.CollectionBuddyDbAdapter;
import com.xiaomi.channel.providers.DbDataObserver;
import com.xiaomi.channel.providers.DbDataObserverManager;
import com.xiaomi.channel.relationservice.utils.MLWorker;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionPersonActivity extends BaseActivity {

	/**
	 * Upper bound on how many buddies one load asks the database for; both LoadDataTask and
	 * genNewCursor pass it.
	 */
	private static final int PAGE_SIZE = 10000;
	private static final boolean DESC = false;
	/**
	 * The EVENT_ code is a message id for mEventWorker. The WHAT_ codes are message ids for
	 * mObserverHandler, one per kind of database change.
	 */
	private final int EVENT_MSG_CODE_UPDATE_COLLECTION_BUDDIES = 120;
	private final int EVENT_MSG_CODE_SEARCH_COLLECTION_BUDDIES = 121;
	private final int WHAT_RELOAD_ALL = 200;
	private final int WHAT_DELETE_COLLECTION_BUDDY = 210;
	private final int WHAT_DELETE_COLLECTION_BUDDY_LIST = 211;
	private final int WHAT_INSERT_UPDATE_COLLECTION_BUDDY = 220;
	private final int WHAT_INSERT_UPDATE_COLLECTION_BUDDY_LIST = 221;
	/**
	 * Holds the create time of the last (oldest) buddy in the sorted list. It stays Long.MAX_VALUE
	 * until updateStartTime sees a non-empty list.
	 */
	private long mStartTime = Long.MAX_VALUE;
	private ListView mListView;
	private TextView mEmptyTip;
	private TextView mEmptyButton;
	private CollectionPersonAdapter mAdapter;
	private BuddyListCursor mCursor;
	private ImageWorker mImageWorker;
	private AbsListView.OnScrollListener mScrollListener;
	private DbDataObserver<CollectionBuddy> mObserver;
	private Handler mObserverHandler;
	private MLWorker.HandlerMessageListener mWorkerListener;
	private EventWorker mEventWorker;
	/**
	 * This Handler is built while the activity is constructed, so it is bound to the main thread's
	 * looper. SearchTask uses post on it to get back to the UI thread, and its handleMessage does
	 * nothing.
	 */
	private Handler mSearchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	private XMTitleBar2 mTitleBar;
	private View mEmptyContainer;
	// 编辑模式用到的变量
	private boolean mIsCanceling;
	private boolean mIsEditMode;
	private MLActionBar mActionBar;
	private View mEditTitleBar;
	private TextView mTitleMiddleTv;
	private View mBottomBatchEditLayout;
	/**
	 * Set up in initData so that larger create times sort first, giving a newest-first list.
	 */
	private Comparator<CollectionBuddy> mBuddyComparetor;
	private ViewGroup mTitleContainer;
	private ViewGroup mBottomContainer;
	private Map<String,CollectionBuddy> mSelectedMap;
	private List<CollectionBuddy> mSelectedList;
	private View mSystemPanelFooter;
	public CollectionPersonActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_person);
		initData();
		initViews();
	}

	private void initViews() {
		mListView = (ListView) findViewById(R.id.buddy_list);
		mTitleContainer = (ViewGroup) findViewById(R.id.title_container_pop);
		mBottomContainer = (ViewGroup) findViewById(R.id.bottom_container);
	    // The search box is added as a list header before setAdapter and the footer right after,
	    // so both stay attached for the life of the list.
	    mEmptyContainer = findViewById(R.id.empty_container);
	    mEmptyTip = (TextView) findViewById(R.id.empty_msg);
		mEmptyButton = (TextView) findViewById(R.id.refresh_btn);
	    mListView.setOnScrollListener(mScrollListener);
		setupSearchView();
		mListView.setAdapter(mAdapter);
		setupSystemPanelFooter();
		mActionBar = new MLActionBar(mTitleContainer, mBottomContainer);
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				finish();
			}
		});
		mTitleBar.setTitle(R.string.collection);
		// List position 0 is the search header, so tapping the title scrolls back to the very top.
		// The count check skips this when there are no buddies.
		mTitleBar.setTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAdapter.getCount() > 0) {
					mListView.setSelection(0);
				}
			}
		});
		mEmptyTip.setText(R.string.cp_empty_tip);
		mEmptyButton.setText(R.string.cp_empty_button_text);
		mEmptyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty-state button opens the main tabs on the discovery tab through the
				// "start_activity" extra.
				Intent intent = new Intent(CollectionPersonActivity.this, XMMainTabActivity.class);
				intent.putExtra("start_activity", XMMainTabActivity.TAB_INDEX_DISCOVERY);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * The footer is inflated only once. Its blocked-friends and loading rows are hidden, and
	 * passing false to addFooterView makes the footer not selectable as a list item.
	 */
	private void setupSystemPanelFooter() {
		if (mSystemPanelFooter == null) {
			mSystemPanelFooter = getLayoutInflater().inflate(R.layout.contact_list_system_panel_footer, null);
		}
		
		mSystemPanelFooter.findViewById(R.id.friend_list_blocked).setVisibility(View.GONE);
		mSystemPanelFooter.findViewById(R.id.conv_footer_loading).setVisibility(View.GONE);
		mListView.addFooterView(mSystemPanelFooter, null, false);
	}
	
	/**
	 * Shows the search-on-server row only for a non-empty query, with the query in its button
	 * text. The click listener captures that exact string, so each new search replaces it.
	 */
	private void refreshFooterBtn(final String searchText) {
		if(!TextUtils.isEmpty(searchText)) {
			mSystemPanelFooter.findViewById(R.id.friend_list_search_on_server).setVisibility(View.VISIBLE);
			
			TextView go = (TextView) mSystemPanelFooter.findViewById(R.id.find_more_friends_button);
			go.setText(getString(R.string.search_remote_user,searchText));
			go.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InviteFriendActivity.startFindFriendActivity(CollectionPersonActivity.this, searchText);
				}
			});
		}
		else {
			mSystemPanelFooter.findViewById(R.id.friend_list_search_on_server).setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed()
	{
		// While in edit mode, Back leaves edit mode instead of closing the activity.
		if(mIsEditMode)
		{
			exitEditMode();
		}
		else
		{
			super.onBackPressed();
		}
	}

	private void initData() {
		mDbAdapter = CollectionBuddyDbAdapter.getInstance();
		mAdapter = new CollectionPersonAdapter();
		mImageWorker = new ImageWorker(this);
		mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		// mIsHaveData makes only the first onStart load from the database; later changes arrive
		// through mObserver.
		mIsHaveData = true;
		mIsGeningCursor = false;
		mEventWorker = new EventWorker("CollectionPersonActivity");
		// A placeholder cursor so the adapter and observer checks have a non-null mCursor before
		// LoadDataTask replaces it.
		mCursor = new BuddyListCursor(this);
		
		mIsEditMode = false;
		mSelectedMap = new HashMap<String, CollectionBuddy>();
		mSelectedList = new ArrayList<CollectionBuddy>();
		mIsCanceling = false;
		
		mWorkerListener = new MLWorker.HandlerMessageListener() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Runs on mEventWorker's thread, not the UI thread. It executes the SearchTask
				// that doSearch queued after its 300 ms delay.
				case EVENT_MSG_CODE_SEARCH_COLLECTION_BUDDIES:
					SearchTask task = (SearchTask) msg.obj;
					if (task != null) {
						task.run();
					}

					break;
				default:
					break;
				}
			}
		};
		mEventWorker.addMessageListener(mWorkerListener);

		mBuddyComparetor = new Comparator<CollectionBuddy>() {

			@Override
			public int compare(CollectionBuddy lhs, CollectionBuddy rhs) {
				// Descending by create time. For example, with lhs at 5 and rhs at 9, 5 < 9
				// returns 1, so rhs (9) comes first; equal times return 0.
				return lhs.getCreateTime() < rhs.getCreateTime() ? 1 :
					(lhs.getCreateTime() > rhs.getCreateTime() ? -1 : 0);
			}
		};
		
		mScrollListener = new AbsListView.OnScrollListener() {
			private boolean mIsScrollToEnd = false;
			// Any scroll state change hides the keyboard. Image loading pauses only while flinging
			// and resumes once the list settles or is dragged.
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				KeyBoardUtils
						.hideSoftInput(CollectionPersonActivity.this);

				if (SCROLL_STATE_FLING != scrollState) {
					mImageWorker.resume();
				} else {
					mImageWorker.pause();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Records whether the last item is on screen. For example, first 90 plus 10
				// visible with 100 total gives 100 >= 100, so the flag is true.
				if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					mIsScrollToEnd = true;
				} else {
					mIsScrollToEnd = false;
				}
			}
		};
		
		// Built in initData on the main thread, so observer callbacks from any thread end up here,
		// where mCursor's list is changed and the adapter is notified. Each branch sets
		// mIsGeningCursor around its change so that a WHAT_RELOAD_ALL arriving then is skipped.
		mObserverHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case WHAT_RELOAD_ALL:
					// A full reload is dropped, not queued, if a load or an in-place edit is
					// already running.
					if(mDbAdapter != null && !mIsGeningCursor) {
					  loadData();
					}
					break;
				case WHAT_DELETE_COLLECTION_BUDDY_LIST:
					List<CollectionBuddy> MiDataList = (List<CollectionBuddy>) msg.obj;
					
					if (MiDataList != null && mCursor != null &&
							mCursor.getAllContactsList() != null) {
						mIsGeningCursor = true;
						
						for (CollectionBuddy MiData : MiDataList) {
							// Removal uses CollectionBuddy.equals, so the object to remove must
							// only be equal to the listed one, not the same instance.
							mCursor.getAllContactsList().remove(MiData);
						}
						mCursor.resortCollectionBuddies(mBuddyComparetor);
						// The list is resorted before updateStartTime reads the last element, so
						// mStartTime ends up with the oldest remaining create time.
						updateStartTime();
						
						mAdapter.notifyDataSetChanged();
						mIsGeningCursor = false;
					}
					break;
				case WHAT_DELETE_COLLECTION_BUDDY:
					CollectionBuddy MiData = (CollectionBuddy) msg.obj;

					if (MiData != null && mCursor != null &&
							mCursor.getAllContactsList() != null) {
						mIsGeningCursor = true;
						
						mCursor.getAllContactsList().remove(MiData);
						mCursor.resortCollectionBuddies(mBuddyComparetor);
						updateStartTime();
						
						mAdapter.notifyDataSetChanged();
						mIsGeningCursor = false;
					}
					break;
				case WHAT_INSERT_UPDATE_COLLECTION_BUDDY_LIST:
					List<CollectionBuddy> buddyList = (List<CollectionBuddy>) msg.obj;
					
					if (buddyList != null && mCursor != null &&
							mCursor.getAllContactsList() != null) {
						mIsGeningCursor = true;
						
						for (CollectionBuddy buddy : buddyList) {
							// indexOf matches by equals: a buddy already present is replaced in
							// its slot, and any other buddy is appended. The resort that follows
							// then puts it in create-time order.
							int position = mCursor.getAllContactsList().indexOf(buddy);
							if (position != -1) {
								mCursor.getAllContactsList().set(position, buddy);
							} else {
								mCursor.getAllContactsList().add(buddy);
							}
						}
						
						mCursor.resortCollectionBuddies(mBuddyComparetor);
						mAdapter.notifyDataSetChanged();
						
						mIsGeningCursor = false;
					}
					break;
				case WHAT_INSERT_UPDATE_COLLECTION_BUDDY:
					CollectionBuddy buddy = (CollectionBuddy) msg.obj;
					
					if (buddy != null && mCursor != null &&
							mCursor.getAllContactsList() != null) {
						mIsGeningCursor = true;
						
						int position = mCursor.getAllContactsList().indexOf(buddy);
						if (position != -1) {
							mCursor.getAllContactsList().set(position, buddy);
						} else {
							mCursor.getAllContactsList().add(buddy);
						}
						
						mCursor.resortCollectionBuddies(mBuddyComparetor);
						updateStartTime();
						
						mAdapter.notifyDataSetChanged();
						mIsGeningCursor = false;
					}
					break;
				}
			}
		};
		
		mObserver = new DbDataObserver<CollectionBuddy>() {
			@Override
			public void onReloadAll() {
				// Each callback only posts a message; the list is never touched on the caller's
				// thread. The non-null checks are repeated in the handler because mCursor can
				// change before the message runs.
				mObserverHandler.sendEmptyMessage(WHAT_RELOAD_ALL);
			}

			@Override
			public void onInsertOrUpdateDataList(
					List<CollectionBuddy> MiDataList) {
				if (MiDataList !=null && mCursor != null &&
						mCursor.getAllContactsList() != null) {
					Message msg = mObserverHandler.obtainMessage();
					msg.obj = MiDataList;
					msg.what = WHAT_INSERT_UPDATE_COLLECTION_BUDDY_LIST;
					mObserverHandler.sendMessage(msg);
				}
			}

			@Override
			public void onInsertOrUpdateData(CollectionBuddy MiData) {
				if (MiData != null && mCursor != null &&
						mCursor.getAllContactsList() != null) {
					Message msg = mObserverHandler.obtainMessage();
					msg.obj = MiData;
					msg.what = WHAT_INSERT_UPDATE_COLLECTION_BUDDY;
					mObserverHandler.sendMessage(msg);
				}
			}

			@Override
			public void onDeleteDataList(List<CollectionBuddy> MiDataList) {
				if (MiDataList != null && mCursor != null &&
						mCursor.getAllContactsList() != null) {
					Message msg = mObserverHandler.obtainMessage();
					msg.obj = MiDataList;
					msg.what = WHAT_DELETE_COLLECTION_BUDDY_LIST;
					mObserverHandler.sendMessage(msg);
				}
			}

			@Override
			public void onDeleteData(CollectionBuddy MiData) {
				if (MiData != null && mCursor != null &&
						mCursor.getAllContactsList() != null) {
					Message msg = mObserverHandler.obtainMessage();
					msg.obj = MiData;
					msg.what = WHAT_DELETE_COLLECTION_BUDDY;
					mObserverHandler.sendMessage(msg);
				}
			}
		};
		// Registration happens in initData and is undone in onDestroy, so observer messages can
		// arrive from creation until destruction.
		DbDataObserverManager.getCollectionBuddyDbObserverManager()
				.registerDataChangeListener(mObserver);
	}
	
	private void addSelectedBuddy(CollectionBuddy buddy)
	{
		// A buddy whose MiID is already in the map is ignored, so mSelectedList never holds the
		// same MiID twice.
		if(buddy != null && !mSelectedMap.containsKey(buddy.getMiID()))
		{
			mSelectedList.add(buddy);
			mSelectedMap.put(buddy.getMiID(), buddy);
		}
	}
	
	private void removeSelectedBuddy(CollectionBuddy buddy)
	{
		if(buddy != null && mSelectedMap.containsKey(buddy.getMiID()))
		{
			// Removes the instance stored in the map, which is the one that was added to the list,
			// rather than the argument, which may be a different but equal object.
			mSelectedList.remove(mSelectedMap.get(buddy.getMiID()));
			mSelectedMap.remove(buddy.getMiID());
		}
	}

	private void clearSelectedBuddies()
	{
		mSelectedList.clear();
		mSelectedMap.clear();
	}
	
	private void updateStartTime() {
		// The empty-list check keeps the last index count-1 from going negative; an empty list
		// leaves mStartTime unchanged.
		if (mCursor != null && mCursor.getAllContactsList() != null && 
				mCursor.getAllContactsList().size() > 0) {
			int count = mCursor.getAllContactsList().size();
			mStartTime = ((CollectionBuddy) mCursor.getAllContactsList().get(count-1)).getCreateTime();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only the first onStart starts a load; returning to the activity later does not reload.
		if (mIsHaveData) {
			loadData();
			mIsHaveData = false;
		}
	}

	private boolean mIsGeningCursor;

	private void loadData() {
		if (!mIsGeningCursor) {
			// Does nothing while mIsGeningCursor is set, so overlapping loads or reloads during an
			// in-place edit are avoided. The task runs through AsyncTaskUtils.exe with the
			// argument 1.
			AsyncTaskUtils.exe(1, new LoadDataTask());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mImageWorker.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mImageWorker.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The observer is unregistered first, so no new change messages are posted while the
		// cursor is closed and the workers stop.
		DbDataObserverManager.getCollectionBuddyDbObserverManager()
				.unRegisterDataChangeListener(mObserver);
		if (mCursor != null) {
			mCursor.close();
		}

		mImageWorker.stop();
		if (mEventWorker != null) {
			mEventWorker.destroy();
		}
	}

	private void setupSearchView() {
		View searchLayout = LayoutInflater.from(this).inflate(R.layout.search_box, null);
		EditText searchEt = (EditText) searchLayout.findViewById(R.id.search_edit_text);
		mListView.addHeaderView(searchLayout);
		searchEt.setHint(R.string.cp_search_hit);
		// The editor action returns false, so the IME keeps its default Done behaviour. Searching
		// is driven only by text changes.
		searchEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box sends "" rather than null, so the search resets to the full
				// list and refreshFooterBtn hides the server row.
				String searchText = TextUtils.isEmpty(s) ? "" : s.toString();
				doSearch(searchText);
			}
		});
	}

	private void doSearch(String searchKey) {
		// Any pending search is dropped before the new one is queued 300 ms out. For example,
		// typing "a" then "ab" within 300 ms runs only the "ab" search.
		mEventWorker.removeMessage(EVENT_MSG_CODE_SEARCH_COLLECTION_BUDDIES);
		SearchTask task = new SearchTask(searchKey);
		Message msg = mEventWorker.obtainMessage();
		msg.obj = task;
		msg.what = EVENT_MSG_CODE_SEARCH_COLLECTION_BUDDIES;
		mEventWorker.sendMessageDelayed(msg, 300);
	}
	
	/**
	 * Carries one keyword from doSearch to mEventWorker. run filters on the worker thread, then
	 * goes back to the UI thread for the adapter and footer.
	 */
	private class SearchTask implements EventWorker.Event {
		private String mKeyWord;

		private SearchTask(String keyword) {
			mKeyWord = keyword;
		}

		@Override
		public void run() {
			if (mCursor != null) {
				// The key is set before search() so that the cursor filters on the new text; the
				// adapter then reads the filtered entries.
				mCursor.setSearchKey(mKeyWord);
				mCursor.search();
			}
			if (mSearchHandler != null) {
				mSearchHandler.post(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
						refreshFooterBtn(mKeyWord);
					}
				});
			}
		}
	}
	
	private void refreshEmptyViews() {
	    // This checks the full list, not the search result, so a search with no matches keeps the
	    // list, and the search box, on screen. Only an empty collection shows the empty container.
	    if (mCursor.getAllContactsList().size() == 0) {
	    	mListView.setVisibility(View.GONE);
			mEmptyContainer.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mEmptyContainer.setVisibility(View.GONE);
		}
	}

	private class ItemHolder {
		public TextView title;
		public View layout;
		public TextView subtitle;
		public ImageView avatar;
		public CheckBox delete;
	}

	/**
	 * Reads everything from mCursor: the count and entries come from the cursor's current view,
	 * which may be narrowed by the search key.
	 */
	private class CollectionPersonAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Returns 0 before any cursor exists, so the list can be bound before loading
			// finishes.
			return (mCursor == null ? 0 : mCursor.getCount());
		}

		@Override
		public Object getItem(int pos) {
			CollectionBuddy MiData = (CollectionBuddy) mCursor.getBuddyEntry(pos);
			return MiData;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(CollectionPersonActivity.this)
						.inflate(R.layout.collection_person_listview_item, null);
				holder = new ItemHolder();
				holder.layout = convertView.findViewById(R.id.layout);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.subtitle = (TextView) convertView
						.findViewById(R.id.subtitle);
				holder.delete = (CheckBox) convertView
						.findViewById(R.id.delete);
				// The holder is stored under the key R.id.tag_cp_holder. A recycled row skips
				// inflation and gets its holder back from this tag.
				convertView.setTag(R.id.tag_cp_holder, holder);
			}

			if (holder == null) {
				holder = (ItemHolder) convertView.getTag(R.id.tag_cp_holder);
			}

			final CollectionBuddy buddyEntry = (CollectionBuddy) getItem(pos);
			if (buddyEntry.isFemale()) {
			}
			if (buddyEntry.isFemale()) {
			}
			// When there is no thumbnail URL, the default avatar is set at once. Otherwise the
			// image worker loads it, showing the loading bitmap until then and applying
			// AvatarFilter.
			String url = PhotoNameUtil.getThumbnailAvatarUrl(buddyEntry.photoUrl);
			if (!TextUtils.isEmpty(url)) {
				HttpImage shi = new HttpImage(url, buddyEntry.photoUrl);
				shi.filter = new AvatarFilter();
				shi.loadingBitmap = ((BitmapDrawable)getResources().getDrawable(
						R.drawable.all_avatar_user_loading)).getBitmap();
				mImageWorker.loadImage(shi, holder.avatar);
			} else {
				holder.avatar.setImageDrawable(getResources().getDrawable(
						R.drawable.all_avatar_user_default));
			}
			holder.title.setText(buddyEntry.getLocalDisplayName());
			if (!TextUtils.isEmpty(buddyEntry.signature)) {
				holder.subtitle.setVisibility(View.VISIBLE);
				SmileyParser.setText(holder.subtitle, buddyEntry.signature);
			} else {
				holder.subtitle.setVisibility(View.GONE);
			}
			// In edit mode the checkbox state is set from mSelectedMap on every bind, so recycled
			// rows never show another row's check.
			if(mIsEditMode)
			{
				holder.delete.setVisibility(View.VISIBLE);
				if (mSelectedMap.containsKey(buddyEntry.getMiID()))
				{
					holder.delete.setChecked(true);
				}
				else
				{
					holder.delete.setChecked(false);
				}
			}
			else
			{
				holder.delete.setVisibility(View.GONE);
			}
			// Listeners are rebuilt on each bind so that they capture this row's buddyEntry. In
			// edit mode a tap toggles the selection and refreshes the title count; outside it, a
			// tap opens the profile.
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mIsEditMode)
					{
						if(!mSelectedMap.containsKey(buddyEntry.getMiID())){
							addSelectedBuddy(buddyEntry);
						}else if (mSelectedMap.containsKey(buddyEntry.getMiID())){
							removeSelectedBuddy(buddyEntry);
						}
						
						updateTitleText();
						mAdapter.notifyDataSetChanged();
					}
					else
					{
						UserProfileFactory.startUserProfile(CollectionPersonActivity.this, buddyEntry.accountName, buddyEntry.referer);
					}
				}
			});
			holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press outside edit mode preselects the pressed buddy before the
					// action bar appears, so onShowFinished shows a count of one. Returning true
					// stops a click from also firing.
					if(!mIsEditMode)
					{
						if(!mSelectedMap.containsKey(buddyEntry.getMiID())){
							addSelectedBuddy(buddyEntry);
						}
						showEditMode();
						mAdapter.notifyDataSetChanged();
					}
					return true;
				}
			});
			return convertView;
		}
		
		@Override
		public void notifyDataSetChanged(){
			// Every adapter refresh also rechecks the empty state, so the observer branches and
			// the search path update the list/empty switch without a separate call.
			super.notifyDataSetChanged();
			refreshEmptyViews();
		}
    }

	private class LoadDataTask extends
			android.os.AsyncTask<Void, Void, BuddyListCursor> {

		@Override
		protected void onPreExecute() {
			// The flag is raised on the UI thread before the background query starts, so loadData
			// and WHAT_RELOAD_ALL skip further loads until onPostExecute.
			mIsGeningCursor = true;
		}

		@Override
		protected BuddyListCursor doInBackground(Void... params) {
			BuddyListCursor c = new BuddyListCursor(CollectionPersonActivity.this);
			// Queries from Long.MAX_VALUE with PAGE_SIZE, offset 0 and DESC, and passes the
			// comparator to the new cursor. An empty or null result leaves the cursor with no
			// entries.
			List<CollectionBuddy> buddyList = mDbAdapter.getCollectionBuddyListByCreateTime(Long.MAX_VALUE, PAGE_SIZE, 0, DESC);
			if (buddyList != null && buddyList.size() != 0) {
				c.resetCollectionBuddies(buddyList, mBuddyComparetor);
			}
			return c;
		}

		@Override
		protected void onPostExecute(BuddyListCursor result) {
			if (result != null) {
				// The new cursor replaces mCursor on the UI thread, so the adapter and observer
				// handler never see a half-built list.
				mCursor = result;
				mAdapter.notifyDataSetChanged();
			}
			mIsGeningCursor = false;
			refreshEmptyViews();
		}
	}

	private boolean mIsHaveData;
	private CollectionBuddyDbAdapter mDbAdapter;

	/**
	 * The same query as LoadDataTask, but run on the calling thread. It clears mIsGeningCursor on
	 * both the empty and the filled return.
	 */
	private BuddyListCursor genNewCursor() {
		mIsGeningCursor = true;
		BuddyListCursor c = new BuddyListCursor(this);
		List<CollectionBuddy> buddyList = mDbAdapter.getCollectionBuddyListByCreateTime(Long.MAX_VALUE, PAGE_SIZE, 0,DESC);
		if (buddyList == null || buddyList.size() == 0) {
			mIsGeningCursor = false;
			return c;
		}
		c.resetCollectionBuddies(buddyList, mBuddyComparetor);
		mIsGeningCursor = false;
		return c;
	}
	
	private void updateTitleText()
	{
		if(mTitleMiddleTv != null)
		{
			if(mSelectedList != null && mSelectedList.size() > 0)
			{
				// With three buddies selected the title uses the cp_selected_n_item format with 3;
				// with none it falls back to the "please select" text.
				String newTitle = String.format(getString(R.string.cp_selected_n_item),mSelectedList.size());
				mTitleMiddleTv.setText(newTitle);
			}
			else
			{
				mTitleMiddleTv.setText(R.string.cp_please_select);
			}
		}
	}
	
	// 编辑模式的Action Bar显示
	private MLActionBar.OnShowListener mOnShowListener = new MLActionBar.OnShowListener(){

		@Override
		public void onShowStart() 
		{
		}

		@Override
		public void onShowFinished() 
		{
			// Edit mode turns on only when the show animation finishes, so the checkboxes appear
			// together with the action bar.
			mIsEditMode = true;
			updateTitleText();
			mAdapter.notifyDataSetChanged();
		}
		
	};
	
	// 编辑模式的Action Bar关闭
	private MLActionBar.OnHideListener mOnHideListener = new MLActionBar.OnHideListener(){

		@Override
		public void onHideStart() 
		{
		}

		@Override
		public void onHideFinished() 
		{
			// When the hide finishes, the selection is cleared and the action bar reset, so the
			// next long press starts from a clean state.
			mIsEditMode = false;
			clearSelectedBuddies();
			mActionBar.reset();
			mAdapter.notifyDataSetChanged();
		}
	};
	
	private void showEditMode()
	{
		if(!mIsEditMode)
		{
			// Both edit bars are built lazily and reused. The 75 dip bottom margin keeps the
			// bottom bar from covering the last rows.
			mActionBar.init(getTitleEditBar(), getBottomEditBar());
			mActionBar.setOnShowListener(mOnShowListener);
			mActionBar.setOnHideListener(mOnHideListener);
			mActionBar.show();
		  LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mListView.getLayoutParams();
		  params.bottomMargin = DisplayUtils.dip2px(75);
		  mListView.setLayoutParams(params);

		}
	}
	
	private void exitEditMode()
	{
		// Only starts the hide; mIsEditMode and the selection are cleared later in onHideFinished.
		// The list margin goes back to 0 here.
		mActionBar.hide();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mListView.getLayoutParams();
		params.bottomMargin = DisplayUtils.dip2px(0);
		mListView.setLayoutParams(params);
	}

	private View getTitleEditBar()
	{
		if(mEditTitleBar == null)
		{
			mEditTitleBar = LayoutInflater.from(this).inflate(R.layout.conversation_edit_title_bar, null);
			mTitleMiddleTv = (TextView)mEditTitleBar.findViewById(R.id.conversation_edit_title_middle_tv);
			TextView mTitleLeftTv = (TextView)mEditTitleBar.findViewById(R.id.conversation_edit_title_cancel_btn);
			// Called once, right after mTitleMiddleTv is found, so the title text is correct the
			// first time the bar shows.
			updateTitleText();
			mTitleMiddleTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListView != null && mAdapter.getCount() > 0) {
						mListView.setSelection(0);
					}
					
				}
			});
			mTitleLeftTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitEditMode();
				}
			});
			
			TextView selectAllTv = (TextView)mEditTitleBar.findViewById(R.id.conversation_edit_title_select_all);
			// The select-all control in the shared edit title layout is hidden here.
			selectAllTv.setVisibility(View.GONE);
		}
		
		return mEditTitleBar;
	}
	
	private View getBottomEditBar()
	{
		if(mBottomBatchEditLayout == null)
		{
			mBottomBatchEditLayout = LayoutInflater.from(this).inflate(R.layout.muc_member_list_select_bottom, null);
			mBottomBatchEditLayout.findViewById(R.id.btn_panel);
			TextView atBottomDone = (TextView) mBottomBatchEditLayout.findViewById(R.id.btn_done);
			atBottomDone.setText(R.string.cp_cancel_collect);
			Drawable drawableTop = getResources().getDrawable(R.drawable.all_dd_icon_deep_collect_cancel_layer);
      drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
      atBottomDone.setCompoundDrawables(null,drawableTop,null,null);
			atBottomDone.setText(R.string.cp_cancel_collect);
			atBottomDone.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// mIsCanceling blocks repeat taps while a request is in flight. An empty
					// selection sends nothing.
					if (mIsCanceling || mSelectedList == null || mSelectedList.size() == 0)
						return;
					String mucMemberJids = "";
					for(CollectionBuddy member : mSelectedList)
					{
						// Joins the MiIDs with a comma after each one; for example, two selected
						// buddies A and B give "A,B,".
						mucMemberJids = mucMemberJids + member.getMiID() + ",";
					}
					if(!TextUtils.isEmpty(mucMemberJids))
					 {
						 AsyncTaskUtils.exe(2, new AsyncTask<String, Void, Boolean>() {
							 @Override
							protected void onPreExecute() {
								mIsCanceling = true;
							}
							 
							@Override
							protected Boolean doInBackground(String... params) {
								// removeFavorite runs on the background thread, and its boolean
								// result chooses the success or failure toast.
								return ContactApiManager.getInstance().removeFavorite(params[0]);
							}
							
							@Override
							protected void onPostExecute(Boolean result) {
								// The UI is left alone if the activity is finishing, but
								// mIsCanceling is always reset so that the button works again.
								if(!isFinishing())
								{
									if(result)
									{
										exitEditMode();
										ToastUtils.showToast(CollectionPersonActivity.this, R.string.cp_cancle_collect_success);
									}
									else
									{
										ToastUtils.showToast(CollectionPersonActivity.this, R.string.cp_cancle_collect_fail);
									}
								}
								mIsCanceling = false;
							}
						}, mucMemberJids);
					 }
				}
			});
		}
		
		return mBottomBatchEditLayout;
	}
	
	private void hideSoftInput()
	{
		KeyBoardUtils.hideSoftInput(this);
	}

}
