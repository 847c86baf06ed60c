/*
 * Shows the user's private group chats, taken from the buddy cache, in a pinned-header list with a
 * tappable search header that swaps in a search adapter while text is typed. onCreate builds the
 * views and both adapters, then calls refreshData, which requeries on a background task.
 * requeryCursor keeps only private MUC entries in a new BuddyListCursor, and onPostExecute swaps
 * it into mLists, which BlackListAdapter, the click handlers and the section indexer all read.
 * Buddy-cache changes post a delayed message to mHandler, so a burst of changes leads to one
 * refresh. mLists, mIsRefreshing and mRefreshPending are only assigned on the UI thread.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.buddysearch.BuddySearchAdapter;
import com.xiaomi.channel.buddysearch.BuddySearchConfig;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.common.controls.advancedlistviews.PinnedHeaderAdapter;
import com.xiaomi.channel.common.controls.advancedlistviews.PinnedHeaderListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.SmartHttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.imageview.BigGroupAvatarImage;
import com.xiaomi.channel.ui.imageview.GroupAvatarImage;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.Constants;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

public class PrivateMucListActivity extends BaseActivity {
	/**
	 * Current cursor behind the main list. It is closed before each replacement and in onDestroy,
	 * and is never null once onCreate has run.
	 */
	private BuddyListCursor mLists = null;
	private BlackListAdapter mBlackListAdapter = null;
	private TextView mSearchTextView = null;
	private SearchEditText mSearchEditText = null;
	private View mSearchEditContainer = null;
	/**
	 * True while the search edit box is shown. It decides whether back closes search or the
	 * screen, and whether a fling closes an empty search box.
	 */
	private boolean mSearchMode = false;
	private View mClickableSearchHeader = null;
	private BuddySearchAdapter mBuddySearchAdapter = null;
	/**
	 * Both maps are handed to BuddySearchConfig in onCreate, so setupVisibleTypes must run before
	 * the search adapter is built.
	 */
	protected SparseIntArray mVisibleTypes = null;
	protected SparseArray<String> mGroupNames = null;
	private PinnedHeaderListView mListView;
	private ImageWorker mImageWorker;
	private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener;
	/**
	 * Message code used to debounce refreshes triggered by buddy-cache changes.
	 */
	private final int CODE_REFRESH = 1011;
	@Override
	protected void onPause() {
		super.onPause();
		// Image loading is paused while the screen is hidden. onResume restarts it before calling
		// super.
		mImageWorker.pause();
	}

	@Override
	protected void onResume() {
		mImageWorker.resume();
		super.onResume();
	}

	/**
	 * Maps type key 18 to group index 0, and labels group 0 with the private-groups string, for
	 * the search adapter's config.
	 */
	protected void setupVisibleTypes() {
		mVisibleTypes = new SparseIntArray();
		mVisibleTypes.put(18, 0);

		mGroupNames = new SparseArray<String>();
		mGroupNames.put(0, getString(R.string.private_groups));
	}

	protected void refreshData() {
		// The search adapter is refreshed on every call, even when the cursor requery below is
		// deferred.
		mBuddySearchAdapter.refreshData();
		// Only one background requery runs at a time; a call made while one is running is
		// remembered and run once that requery finishes.
		if (mIsRefreshing) {
			mRefreshPending = true;
			return;
		}
		mIsRefreshing = true;
		AsyncTask<Void, Void, BuddyListCursor> task = new AsyncTask<Void, Void, BuddyListCursor>() {
			@Override
			protected synchronized BuddyListCursor doInBackground(Void... params) {
				return requeryCursor();
			}

			@Override
			protected void onPostExecute(BuddyListCursor result) {
				// Runs on the UI thread. The flag is cleared first so that the pending rerun at
				// the end can start a new task. The old cursor is closed before the swap so it is
				// not leaked. The hint then shows the new row count, e.g. 5 private groups.
				mIsRefreshing = false;
				if (mLists != null) {
					mLists.close();
				}
				mLists = result;
				mBlackListAdapter.notifyDataSetChanged();
				mSearchTextView.setHint(getString(R.string.private_muc_search_hints, mLists.getCount()));
				super.onPostExecute(result);
				if (mRefreshPending) {
					mRefreshPending = false;
					refreshData();
				}
			}
		};
		AsyncTaskUtils.exe(1, task);	
	}

	/**
	 * Runs off the UI thread and always returns a fresh cursor. A null list from the cache gives
	 * an empty cursor. Example: the cache holds 3 MUCs, 2 of them private, so the cursor holds
	 * those 2 entries. getMucInfo() is called on every entry.
	 */
	private BuddyListCursor requeryCursor() {
		BuddyListCursor c = new BuddyListCursor(this);
		ArrayList<BuddyEntry> buddyList = BuddyCache.getAllMucBuddies();

		List<BuddyEntry> privateList = new ArrayList<BuddyEntry>();
		if (buddyList != null) {
			int recentCount = buddyList.size();
			for (int i = 0; i < recentCount; i++) {
				if (buddyList.get(i).getMucInfo().isPrivate()) {
					privateList.add(buddyList.get(i));
				}
			}
		}

		c.resetLatestMucAndGroupBuddy(privateList);
		return c;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.private_muc_list);

		// Must run before the BuddySearchConfig is filled below.
		setupVisibleTypes();

		// Must come after setContentView(..)
		mListView = (PinnedHeaderListView) findViewById(R.id.buddy_list);
		mListView.setPullDownEnabled(false);
		mListView.setSectionIndexer(mSectionIndexer);
		mListView.setDividerHeight(0);
		mImageWorker = new ImageWorker(this.getApplicationContext());
        mImageWorker.setImageCache(ImageCacheManager.get(this,
                "common_image_cache_2"));
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Adds the search header to mListView, so it needs mListView first and must come before
        // setAdapter. The list then wraps the adapter in a HeaderViewListAdapter.
        setupSearchView();
		// Empty placeholder cursor, so getCount works before the first background refresh
		// finishes.
		mLists = new BuddyListCursor(this);
		View backBtn = findViewById(R.id.titlebar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
		
		
		mBlackListAdapter = new BlackListAdapter();
		BuddySearchConfig config = new BuddySearchConfig();
		config.mVisibleTypes = mVisibleTypes;
		config.mGroupNames = mGroupNames;
		mBuddySearchAdapter = new BuddySearchAdapter(this, mImageWorker, config);
		mListView.setAdapter(mBlackListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions below the header count belong to the search header. Example: with one
				// header, position 3 maps to cursor entry 2.
				if (position >= mListView.getHeaderViewsCount()) {
					BuddyEntry be = mLists.getBuddyEntry(position - mListView.getHeaderViewsCount());
					if (be != null) {
						UserProfileFactory.startUserProfile(PrivateMucListActivity.this, be.accountName, "");
					}
				}
			}
		});
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the keyboard. Returning false lets the list still handle
				// scrolling and clicks.
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (im != null && (PrivateMucListActivity.this.getCurrentFocus() != null)) {
					im.hideSoftInputFromWindow(PrivateMucListActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A fling pauses image loads, and every other scroll state resumes them.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					mImageWorker.pause();

					// 假如搜索框是有文字的情况下就不关闭
					// 假如搜索框没有文字，就默认关闭了
					CharSequence searchEditText = mSearchEditText.getText();
					if (mSearchMode && TextUtils.isEmpty(searchEditText)) {
						hideSearchEditText();
					}

				} else {
					mImageWorker.resume();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		
		mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {
			@Override
			public void onBuddyDataChanged(int change, HashSet<String> accountsChanged) {
				// Dropping any queued message before posting means a burst of changes within 500
				// ms gives one refresh, 500 ms after the last change.
				mHandler.removeMessages(CODE_REFRESH);
				mHandler.sendEmptyMessageDelayed(CODE_REFRESH, 500);
			}
		};
		refreshData();
		BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Subtracts the header rows. Header rows give a negative index and return false without
		// reaching super.
		int position = info.position - mListView.getHeaderViewsCount();
		if (position < 0) {
			return false;
		}
		mLists.getBuddyEntry(position);
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Builds two search widgets: a tappable header inside the list, whose hint later shows the
	 * group count, and a separate edit box that tapping the header reveals.
	 */
	private void setupSearchView() {
		mClickableSearchHeader = LayoutInflater.from(this).inflate(R.layout.clickable_search_box,
				null);
		mSearchTextView = (TextView) mClickableSearchHeader.findViewById(R.id.search_src_text);
		mSearchEditContainer = findViewById(R.id.search_container);
		mSearchEditText = (SearchEditText) mSearchEditContainer.findViewById(R.id.search_edit_text);
		mListView.addHeaderView(mClickableSearchHeader);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSearchTextView.getLayoutParams();
		params.rightMargin = 0;
		mSearchTextView.setLayoutParams(params);

		mSearchTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSearchEditText();
			}
		});

		mSearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text returns to the private list. Otherwise clearSearchResults gets the
				// new keyword before the search adapter is swapped in and doSearch starts.
				String keyword = "";
				if (TextUtils.isEmpty(s)) {
					keyword = "";
				} else {
					keyword = s.toString();
				}
				if (TextUtils.isEmpty(keyword)) {
					switchAdapter(false);
				} else {
					mBuddySearchAdapter.clearSearchResults(keyword);
					switchAdapter(true);
					mBuddySearchAdapter.doSearch(keyword, mSearchEditText);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onBackPressed() {
		// 在搜索模式下点 back 只关闭搜索框，否则退出
		if (mSearchMode) {
			hideSearchEditText();
			// 点了back就把搜索框清空
			CharSequence searchEditText = mSearchEditText.getText();
			if (!TextUtils.isEmpty(searchEditText)) {
				mSearchEditText.setText("");
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the listener and any queued refresh message, and clearing mRefreshPending, stop
		// further refreshes from being started during teardown.
		if(mBuddySearchAdapter != null) {
			mBuddySearchAdapter.destory();
		}
		if (mBuddyDataChangeListener != null) {
			BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
		}
		mHandler.removeMessages(CODE_REFRESH);
		mRefreshPending = false;
		if (mLists != null) {
			mLists.close();
		}
		super.onDestroy();
		mImageWorker.stop();
	}

	/**
	 * getAdapter returns the HeaderViewListAdapter wrapper when headers exist, so it is unwrapped
	 * before comparing. The adapter is only replaced when the mode changes. For example, typing a
	 * second character while already searching keeps the search adapter in place.
	 */
	protected void switchAdapter(boolean search) {
		ListAdapter listAdapter = mListView.getAdapter();
		HeaderViewListAdapter headerAdapter = null;
		if (listAdapter instanceof HeaderViewListAdapter) {
			headerAdapter = (HeaderViewListAdapter) listAdapter;
		}
		boolean searching = false;
		if (headerAdapter == null) {
			searching = listAdapter == mBuddySearchAdapter;
		} else {
			searching = headerAdapter.getWrappedAdapter() == mBuddySearchAdapter;
		}

		if (search && !searching) {
			mListView.setAdapter(mBuddySearchAdapter);
			mBuddySearchAdapter.notifyDataSetChanged();
		} else if (!search && searching) {
			mListView.setAdapter(mBlackListAdapter);
			mBlackListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hides the index bar, swaps the tappable header for the edit box, then focuses it and asks
	 * for the keyboard.
	 */
	protected void showSearchEditText() {
		mSearchMode = true;
		mListView.hideIndexBar();
		mSearchEditContainer.setVisibility(View.VISIBLE);
		mClickableSearchHeader.findViewById(R.id.clickable_search_container).setVisibility(View.GONE);
		mSearchEditText.requestFocus();
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
	}

	protected void hideSearchEditText() {
		mSearchMode = false;
		mListView.showIndexBar();
		// Clearing the text fires the text watcher with empty text, which switches the list back
		// to mBlackListAdapter.
		mSearchEditText.setText("");
		mBuddySearchAdapter.clearSearchResults(null);
		mSearchEditContainer.setVisibility(View.GONE);
		mClickableSearchHeader.findViewById(R.id.clickable_search_container).setVisibility(View.VISIBLE);

		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null && PrivateMucListActivity.this.getCurrentFocus() != null) {
			im.hideSoftInputFromWindow(PrivateMucListActivity.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	// 减少View.findViewById的调用
	private static class ViewHolder {
		public TextView mName;
		public ImageView mAvatar;
		public TextView mMemberNum;
		public View mShieldView;
		public TextView mVerifyStatus;
		public TextView mRoleTv;
	}
	/**
	 * Created with no Looper argument, so it handles messages on the thread that builds the
	 * activity. refreshData therefore runs there and keeps the refresh flags on one thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_REFRESH:
				refreshData();
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * Renders mLists rows. Every item id is 0 and hasStableIds is false. The pinned header is
	 * always in state 0 and configurePinnedHeader does nothing. getView reuses a ViewHolder stored
	 * in the row's tag, then sends MUC entries to bindMucView and all others to bindGroupView.
	 */
	private class BlackListAdapter extends BaseAdapter implements PinnedHeaderAdapter {

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public int getCount() {
			return mLists.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mLists.getBuddyEntry(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.muc_list_item, parent, false);
				holder = new ViewHolder();
				holder.mAvatar = (ImageView) convertView.findViewById(R.id.group_item_avatar);
				holder.mName = (TextView) convertView.findViewById(R.id.group_item_name);
				holder.mMemberNum = (TextView) convertView.findViewById(R.id.group_item_mem_num);
				holder.mShieldView = convertView.findViewById(R.id.icon_shield);
				holder.mVerifyStatus = (TextView)convertView.findViewById(R.id.icon_verified_status);
				holder.mRoleTv = (TextView) convertView.findViewById(R.id.group_item_role_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BuddyEntry buddyEntry = (BuddyEntry) getItem(position);

			if (buddyEntry.isMuc()) {
				bindMucView(buddyEntry, holder, convertView, position);
			} else {
				bindGroupView(holder, convertView, buddyEntry, position);
			}
			
			return convertView;
		}

		@Override
		public int getPinnedHeaderState(int position) {
			return 0;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
		}
		/**
		 * MUC entries open the MUC compose screen, and other entries open the ordinary compose
		 * screen. A null entry does nothing.
		 */
		private void openThread(BuddyEntry be) {
			if (be != null) {
				String accountName = be.accountName;
				if (be.isMuc()) {
					startActivity(MucComposeMessageActivity.createIntent(PrivateMucListActivity.this, accountName));
				} else {
					startActivity(ComposeMessageActivity.createIntent(PrivateMucListActivity.this, accountName));
				}
			}
		}
		
		/**
		 * Opens group settings as single-top. An empty group id is ignored.
		 */
		private void gotoGroupSettingActivity(String groupId) {
			if (!TextUtils.isEmpty(groupId)) {
				Intent intent = new Intent(PrivateMucListActivity.this, MucSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("group_Id", groupId);
				startActivity(intent);
			}
		}
		
		/**
		 * Confirming deletes the entry's local MUC buddy and thread data on a background executor.
		 * Cancel only dismisses the dialog.
		 */
		private void shwoNotInMucDialog(final BuddyEntry be) {
        	new MLAlertDialog.Builder(PrivateMucListActivity.this)
        	.setTitle(R.string.miliao)
        	.setMessage(R.string.private_group_list_not_in_tips)
        	.setPositiveButton(R.string.ppl_ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ChannelApplication.execute(new Runnable() {
						
						@Override
						public void run() {
							MucUtils.deleteMucBuddyAndThreadSmsMucMemberDb(GlobalData.app(), be.accountName);
						}
					}, 1);
					
				}
			})
        	.setNegativeButton(R.string.ppl_cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			})
        	.show();
		
		}
		
		private void bindMucView(final BuddyEntry buddyEntry, final ViewHolder holder, View convertView, final int position) {
			// Binding happens only when the entry has a non-empty bind value.
			if (!TextUtils.isEmpty(buddyEntry.getBindValue())) {
				final MucInfo bgi = buddyEntry.getMucInfo();
				// Verified groups hide the status label. Unverified ones show the verify-failed
				// text for status 2 and the verifying text for any other status.
				if (bgi.isGroupVerified()) {
					holder.mVerifyStatus.setVisibility(View.GONE);
				} else {
					holder.mVerifyStatus.setVisibility(View.VISIBLE);
					if (bgi.getGroupStatus() == 2) {
						holder.mVerifyStatus.setText(getString(R.string.muc_verify_failed));
					} else {
						holder.mVerifyStatus.setText(getString(R.string.muc_list_is_verifing));
					}
				}
				// Writes the group name back into the entry's displayName before showing it.
				buddyEntry.displayName = bgi.getGroupName();
				SmileyParser.setText(holder.mName, buddyEntry.displayName);
				// A group icon URL loads a remote image through an avatar filter. Without one, a
				// composed BigGroupAvatarImage is drawn.
				if (!TextUtils.isEmpty(bgi.getGroupIcon())) {
					SmartHttpImage shi = new SmartHttpImage(bgi.getGroupIcon());
					shi.filter = new AvatarFilter();
					shi.loadingBitmap = mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_group_loading, true);
					mImageWorker.loadImage(shi, holder.mAvatar);
				} else {
					BigGroupAvatarImage bgai = new BigGroupAvatarImage(buddyEntry);
					bgai.loadingBmp = mImageWorker.avatarBmpCache.getLoadingGroupBmp(true);
					mImageWorker.loadImage(bgai, holder.mAvatar);
				}
				holder.mMemberNum.setVisibility(View.VISIBLE);
				holder.mRoleTv.setVisibility(View.GONE);
				// Plural form picked by member count, e.g. 1 member versus 12 members.
				String memberCnt = getBaseContext().getResources().
						getQuantityString(R.plurals.muc_member_number_plurals,
								bgi.getGroupMemberCount(), bgi.getGroupMemberCount());
				holder.mMemberNum.setText(memberCnt);
				// The shield icon shows when the group does not accept messages.
				if (bgi.isAcceptMsg()) {
					holder.mShieldView.setVisibility(View.GONE);
				} else {
					holder.mShieldView.setVisibility(View.VISIBLE);
				}
				// Row tap: a group the user is not in opens the removal dialog, and a verified
				// group opens settings. An unverified group created by this user shows the
				// verifying dialog unless its status is 2, in which case nothing happens. Any
				// other unverified group shows an informational dialog.
				convertView.findViewById(R.id.clickable_item).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final MucInfo bgi = buddyEntry.getMucInfo();
						if (!bgi.isInMuc()) {
							shwoNotInMucDialog(buddyEntry);
						} else if (bgi.isGroupVerified()) {
							Intent intent = new Intent(PrivateMucListActivity.this,
									MucSettingActivity.class);
							intent.putExtra("group_Id", bgi.getGroupId());
							startActivity(intent);
						} else if (bgi.isCreatedByMe()) {
							if (bgi.getGroupStatus() != 2) {
								new MLAlertDialog.Builder(PrivateMucListActivity.this)
										.setTitle(R.string.miliao)
										.setMessage(R.string.muc_list_verifing_hint)
										.setPositiveButton(R.string.muc_list_resend_mail,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												})
										.setNegativeButton(R.string.muc_list_verifing_hint_cancel, null)
										.setNeutralButton(R.string.muc_list_verify_failed_delete, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
											})
										.show();
							}
						} else {
							new MLAlertDialog.Builder(PrivateMucListActivity.this)
									.setTitle(R.string.miliao)
									.setMessage(R.string.muc_list_verifing_hint)
									.setPositiveButton(R.string.i_know_btn, null)
									.show();
						}
					}
				});
				// Opens settings only for a verified group, but records the statistic on every
				// tap.
				holder.mAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MucInfo bgi = buddyEntry.getMucInfo();
						if (bgi != null && bgi.isGroupVerified()) {
							gotoGroupSettingActivity(buddyEntry.accountName);
						}
						MiliaoStatistic.recordAction(GlobalData.app(),
								2559);
					}
				});
				convertView.findViewById(R.id.header).setVisibility(View.GONE);
			}
		}
		
		/**
		 * Binds a non-MUC group row: avatar, shield, name with smileys, member count, click
		 * targets and a first-letter section header.
		 */
		private void bindGroupView(ViewHolder holder, View convertView, final BuddyEntry buddyEntry, final int position) {
			GroupAvatarImage groupAvatarImage = new GroupAvatarImage(buddyEntry);
			mImageWorker.loadImage(groupAvatarImage, holder.mAvatar);

			// With bit 2 of flags set the shield is shown. With it clear the shield is made
			// invisible but keeps its space.
			boolean notifyAlert = (buddyEntry.flags & 2) == 0;
			if (notifyAlert) {
				holder.mShieldView.setVisibility(View.INVISIBLE);
			} else {
				holder.mShieldView.setVisibility(View.VISIBLE);
			}
			holder.mVerifyStatus.setVisibility(View.GONE);
			holder.mName.setText(SmileyParser.getInstance().addSmileySpans(PrivateMucListActivity.this,
					buddyEntry.getLocalDisplayName() != null ? buddyEntry.getLocalDisplayName() : "",
					holder.mName.getTextSize(), true, false, true));

			// Count the comma-separated members in the bind value
			int groupNum = 0;
			if (buddyEntry != null && !TextUtils.isEmpty(buddyEntry.getBindValue())) {
				// Example: bind value "a,b,c" gives groupNum 3, and the label shows groupNum + 1 =
				// 4, or the full-chat text once that reaches MAX_BIG_GROUP_MEMBER_NUM.
				groupNum = 1;
				for (int i = 0; i < buddyEntry.getBindValue().length(); i++) {
					if (',' == buddyEntry.getBindValue().charAt(i)) {
						groupNum += 1;
					}
				}
			}
			holder.mRoleTv.setVisibility(View.GONE);
			if (groupNum + 1 >= Constants.MAX_BIG_GROUP_MEMBER_NUM) {
				holder.mMemberNum.setText(getString(R.string.group_chat_full));
			} else {
				holder.mMemberNum.setText(getResources().
						getQuantityString(R.plurals.muc_member_number_plurals
								, groupNum + 1, groupNum + 1));
			}

			convertView.findViewById(R.id.clickable_item).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openThread(buddyEntry);
				}
			});
			holder.mAvatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PrivateMucListActivity.this,
							GroupManagerActivity.class);
					// The buddy id is turned into an account name, which GroupManagerActivity
					// receives as g_id.
					String gid = WifiMessage.Buddy.tryGetAccount((int) buddyEntry.mBuddyId, PrivateMucListActivity.this);
					intent.putExtra("g_id", gid);

					startActivity(intent);
				}
			});
			// The letter header shows on the first row, or when this row's first letter differs
			// from the previous row's. For a previous MUC row, its group name is used. Example:
			// rows "Alpha" then "Apple" share A, so only "Alpha" shows the header.
			View header = convertView.findViewById(R.id.header);
			TextView headerTextView = (TextView) header.findViewById(R.id.sub_header_first_letter);
			header.setVisibility(View.GONE);
			char firstLetter = BuddyCache.getFirstLetterByName(buddyEntry.getLocalDisplayName());
			headerTextView.setText("" + firstLetter);
			if (position == 0) {
				header.setVisibility(View.VISIBLE);
			} else {
				BuddyEntry preBe = (BuddyEntry) getItem(position - 1);
				String preName;
				if (preBe.isMuc()) {
					MucInfo preMuc = preBe.getMucInfo();
					preName = preMuc.getGroupName();
				} else {
					preName = preBe.getLocalDisplayName();
				}
				char firstLetterPre = BuddyCache.getFirstLetterByName(preName);
				if (firstLetter != firstLetterPre) {
					header.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Section 0 is the first character of mSections and jumps to position 0, the search header.
	 * Each later section asks the cursor for its nearest section at section - 1 and adds the
	 * header count. Example: section 1, "A", with one header gives findNearestSection(0) + 1.
	 * getSectionForPosition always returns 0.
	 */
	private SectionIndexer mSectionIndexer = new SectionIndexer() {

		private String mSections = "搜ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		@Override
		public int getPositionForSection(int section) {
			if (section == 0) {
				return 0;
			}
			if (mLists != null) {
				return mLists.findNearestSection(section - 1) + mListView.getHeaderViewsCount();
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}
	};
	/**
	 * These flags are read and written only on the UI thread: in refreshData, onPostExecute and
	 * onDestroy.
	 */
	private boolean mIsRefreshing = false;
	private boolean mRefreshPending = false;
	
}
