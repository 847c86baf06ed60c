/*
 * Shows the current user's blocked buddies in a pinyin-indexed list that can be filtered by a
 * search keyword, and offers a context-menu action that unblocks a buddy on the server. onCreate
 * sets up the views and listeners and starts the first load through resetAdapterDataSet.
 * Buddy-cache events and search-text edits also go through resetAdapterDataSet, which reads the
 * keyword on the UI thread, builds the blocked list and its search matches in the background, and
 * then applies them to BlackListAdapter. The flags mIsResettingDataSet and mIsDirty allow only one
 * load at a time and start another load when the cache or the keyword changed during a run. The
 * EventBus registration made in onCreate is released in onDestroy.
 */
package com.xiaomi.channel.setting.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.UpdatingTask;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.base.utils.PinyinUtils;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.search.BuddySearchIndexDao;
import com.xiaomi.channel.search.BuddySearchResult;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.adapter.PinYinSortSearchBuddyListAdapter;
import com.xiaomi.channel.ui.view.FriendListSystemItemView;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 屏蔽管理的Acitivity
 */
public class BlacklistManagementActivity extends BaseActivity {

    /**
	 * 从屏蔽的人列表中删除时在上下文菜单中显示的menu
	 */
	private static final int MENU_REMOVE_FROM_BLACKLIST = 10;

    /**
     * 展示屏蔽者的列表
     */
    private IndexableListView mListView;
    /**
     * 显示空的消息
     */
    private View mEmptyMsg;
    /**
     * 当前的搜索关键字
     */
    private String keyWord = "";

    /**
     * 处理屏蔽者列表的Adapter
     */
    private BlackListAdapter mBlackListAdapter = null;
    /**
     * 输入搜索关键字的控件
     */
    private SearchEditText mSearchEditText = null;
    /**
     * 是否处于搜索模式上
     */
    private boolean mSearchMode = false;

    /**
     * 屏蔽管理的列表的SectionIndexer
     */
    private SectionIndexer mSectionIndexer = new SectionIndexer() {

        // Index 0 is the search entry, indexes 1 to 26 are the letters A to Z, and the last index
        // (27) is '#'. This gives 28 sections in all.
        private String mSections = "搜ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

        @Override
        public Object[] getSections() {
            // Builds one single-character string per character of mSections, so the index bar
            // shows the 28 entries in order.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++) {
                sections[i] = String.valueOf(mSections.charAt(i));
            }
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            // The leading search entry scrolls to the very top of the list, above any header
            // views.
            if (section == 0) {
                return 0;
            } else {
                // The section index is shifted down by one to drop the leading search entry before
                // the adapter is asked. For example, index bar section 1 ('A') is passed to the
                // adapter as 0.
                int pos = mBlackListAdapter != null
                        ? mBlackListAdapter.findNearestSection(section - 1)
                        : mBlackListAdapter.findNearestSection(section - 1);
                // Adapter positions do not count header views, so the header count is added back.
                // For example, with one header and adapter position 5, the list position is 6.
                return pos + mListView.getHeaderViewsCount();
            }
        }

        @Override
        public int getSectionForPosition(int position) {
            int headerViewCount = mListView.getHeaderViewsCount();
            // Rows in the header area map to the leading search entry.
            if (mBlackListAdapter == null || position < headerViewCount) {
                return 0;
            }
            // The last row always maps to '#'. For example, with 10 items and 1 header, position
            // 10 returns section 27.
            if (position == mBlackListAdapter.getCount() + headerViewCount - 1) {
                return mSections.length() - 1;
            }
            Buddy buddy = mBlackListAdapter.getItem(position - headerViewCount);
            char c = PinyinUtils.getFirstLetterByName(buddy.getDisplayName());
            // If the first letter is not in mSections, indexOf returns -1.
            return mSections.indexOf(c);
        }
    };

    /**
     * True while a load task is running. resetAdapterDataSet returns early while it is set, so
     * tasks never overlap.
     */
    private boolean mIsResettingDataSet = false;
    /**
     * Set when a buddy-cache change arrives during a running load. The finishing task then
     * discards its results and reloads.
     */
    private boolean mIsDirty = false;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called from onCreate and paired with unregisterEventBus in onDestroy, so events stop
     * arriving once the activity is gone.
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommonBuddyCache.BuddyCacheChangeEvent event) {
        // Only buddy type 0 changes trigger a refresh. If a load is already running, the following
        // call returns at once, so the dirty flag is what makes that load's onPostExecute start a
        // fresh reload.
        if (event != null && event.getBuddyType() == 0) {
            if (mIsResettingDataSet) {
                mIsDirty = true;
            }
            resetAdapterDataSet(true);
        }
    }

    /**
     * When isNeedReloadDate is true, the blocked list is read again from UserBuddyCache and
     * UserBuddyBiz. When it is false, the adapter's current data is reused and only the search
     * matches are recomputed.
     */
    private void resetAdapterDataSet(final boolean isNeedReloadDate) {
        if (mIsResettingDataSet) {
            return;
        }

        // Set before the task is queued, so calls made before it finishes are dropped.
        mIsResettingDataSet = true;

        AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, List<Buddy>>() {
            List<Buddy> mDataLists = new ArrayList<Buddy>();
            List<Buddy> mSearchLists = new ArrayList<Buddy>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cleared at the start so that only cache changes arriving after this point count
                // as dirty.
                mIsDirty = false;
                // The keyword is read here, not in the background step. onPostExecute compares it
                // with the live text to detect typing that happened during the search.
                keyWord = (mSearchEditText != null && !TextUtils.isEmpty(mSearchEditText.getText())) ? mSearchEditText.getText().toString() : "";
            }

            @Override
            protected List<Buddy> doInBackground(Void... voids) {
                // 如果是重新加载原始数据
                if (isNeedReloadDate) {
                    // Collects the uuid of each blocked entry and loads the full UserBuddy records
                    // for those ids. If the lookup returns null, the list stays empty.
                    List<UserBuddyForCache> blockList = UserBuddyCache.getInstance().getAllBlocks();
                    List<Long> idList = new ArrayList<Long>();
                    for (UserBuddyForCache buddy : blockList) {
                        idList.add(buddy.getUuid());
                    }
                    List<UserBuddy> list = UserBuddyBiz.getUserBuddyByUUIDList(idList);
                    if (list != null) {
                        mDataLists.addAll(list);
                    }
                } else if (mDataLists.size() == 0) {
                    mDataLists.addAll(mBlackListAdapter.getDataSource());
                }

                if (!TextUtils.isEmpty(keyWord)) {
                    // Each search result is matched to the first blocked buddy with the same uuid
                    // and buddy type, so matches keep the search index's order. Results that are
                    // not blocked are dropped.
                    List<BuddySearchResult> source = BuddySearchIndexDao.getInstance().search(keyWord);
                    for (BuddySearchResult buddySearchResult : source) {
                        for (Buddy buddy : mDataLists) {
                            if (buddy.getUuid() == buddySearchResult.getUuid() && buddy.getBuddyType() == buddySearchResult.getBuddyType()) {
                                mSearchLists.add(buddy);
                                break;
                            }
                        }
                    }
                } else {
                    mSearchLists.clear();
                }
                // The results travel through the mDataLists and mSearchLists fields, not through
                // the return value.
                return null;
            }

            @Override
            protected void onPostExecute(List<Buddy> buddies) {
                // Cleared first, so the rerun at the end of this method, or a later event, can
                // start a new task.
                mIsResettingDataSet = false;

                // A full reload is applied only if the cache did not change meanwhile. Stale data
                // is skipped, and the rerun below reloads it.
                if (isNeedReloadDate && !mIsDirty) {
                    mBlackListAdapter.setDataSource(mDataLists);
                    mBlackListAdapter.setSearchDataSource(mSearchLists);
                    mBlackListAdapter.notifyDataSetChanged();
                }

                // Compares the keyword used for this run with the live text. If the user typed
                // during the run, the search-mode and hint updates are skipped and a rerun
                // follows.
                boolean searchKeyNotChange = TextUtils.equals(keyWord, mSearchEditText.getText().toString());
                if (searchKeyNotChange) {
                    if (!TextUtils.isEmpty(keyWord)) {
                        mBlackListAdapter.setInSearchMode(true);
                    } else {
                        mBlackListAdapter.setInSearchMode(false);
                    }

                    // A search-only run applies just the new matches. The full data source is left
                    // as it was.
                    if (!isNeedReloadDate && !mIsDirty) {
                        mBlackListAdapter.setSearchDataSource(mSearchLists);
                        mBlackListAdapter.notifyDataSetChanged();
                    }

                    // set search hints
                    mSearchEditText.setHint(getResources().getQuantityString(R.plurals.blacklist_search_hints_plurals,
                            mBlackListAdapter.getCount(), mBlackListAdapter.getCount()));

                    // set empty msg
                    if (mBlackListAdapter.getCount() == 0) {
                        // Also shown when a search matches nothing, because the check uses the
                        // adapter's current count.
                        mEmptyMsg.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyMsg.setVisibility(View.GONE);
                    }
                }

                // Reruns with a full reload if the cache changed, or otherwise with a search-only
                // pass. For example, if "a" was searched while the user typed "ab", the texts
                // differ and resetAdapterDataSet(false) then reads "ab".
                if (mIsDirty || !searchKeyNotChange) {
                    resetAdapterDataSet(mIsDirty);
                }
            }
        });
    }

    /**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist_management);

        // Registered before the adapter is created.
        registerEventBus();

        mListView = (IndexableListView) findViewById(R.id.buddy_list);
        mListView.setPullDownEnabled(false);
        mListView.setSectionIndexer(mSectionIndexer);
        mListView.enableHighlightIndexBar(true);
        mListView.setDividerHeight(0);
        mEmptyMsg = findViewById(R.id.empty_msg);

        // Sets the window's pixel format to RGBA_8888.
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // The text watcher added here fires only on later edits. The initial load is started at
        // the end of onCreate.
        setupSearchView();

		// 注册返回事件监听
        View backBtn = findViewById(R.id.titlebar_left_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						KeyBoardUtils.hideSoftInput(BlacklistManagementActivity.this);
						finish();
					}
				});

        mBlackListAdapter = new BlackListAdapter();
		// 为列表设置adapter
        mListView.setAdapter(mBlackListAdapter);

        // item click事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include header views, so clicks on headers are ignored and other
				// positions are shifted to adapter indexes.
				if (position >= mListView.getHeaderViewsCount()) {
                    Buddy be = mBlackListAdapter.getItem(position - mListView.getHeaderViewsCount());
                    if (be != null) {
                        UserProfileFactory.startUserProfile(BlacklistManagementActivity.this, "" + be.getUuid(), "");
					}
				}
			}
		});

        // 创建上下文菜单事件
        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {

					// if in filter mode, not to popup context menu
					if (mSearchMode) {
						return;
					}

					AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
					// Header rows give a negative index and get no menu.
					int position = info.position - mListView.getHeaderViewsCount();
					if (position < 0) {
						return;
					}

					menu.add(Menu.NONE, MENU_REMOVE_FROM_BLACKLIST, 0, R.string.remove_from_blacklist);
				}

			}
		});

        // 触摸列表时关闭键盘
        mListView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Hides the keyboard on touch-down. Returning false lets the list still handle
				// scrolling and clicks.
				case MotionEvent.ACTION_DOWN: {
					hideSoftKeyBoard();
					break;
				}
				default:
					break;
				}
				return false;
			}

		});

        // 屏蔽管理的列表的Listener
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a fling with an empty search box leaves search mode. Ordinary scrolling
				// keeps it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					// 如果正处于搜索状态且没有输入关键字，滑动时退出搜索状态并关闭键盘
					Editable e = mSearchEditText.getText();
					if (mSearchMode && TextUtils.isEmpty(e)) {
						hideSearchEditText();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

        // The first full load of the blocked list.
        resetAdapterDataSet(true);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info is cast to AdapterContextMenuInfo, the type built for the list's context
		// menu above.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int position = info.position - mListView.getHeaderViewsCount();
		if (position < 0) {
			return false;
		}

        // Uses the adapter index after the header views are subtracted. This is the same shift
        // used when the menu was created.
        Buddy be = mBlackListAdapter.getItem(position);

		switch (item.getItemId()) {
            case MENU_REMOVE_FROM_BLACKLIST: {
				if (be != null) {
					// Without a network, only a toast is shown and no request is sent.
					if (!Network.hasNetwork(this)) {
						ToastUtils.showToast(this, R.string.operation_failed_no_network);
					} else {
                        unblockUserAsync("" + be.getUuid());
                    }
				}
				break;
			}
        }
        return super.onContextItemSelected(item);
	}

    /**
     * Runs the unblock request in UpdatingTask's background step. The status and reason are stored
     * in errorCode and errorDescription for onPostExecute to choose the message.
     */
    private void unblockUserAsync(final String targetUUID) {
		UpdatingTask updatingTask = new UpdatingTask(this) {
            String errorCode;
            String errorDescription;

            @Override
            protected Boolean doInBackground(Void... params) {
                // The success message resource that the UpdatingTask base class uses.
                mUpdatingSucceededResId = R.string.blacklist_unblock_succeed;

                List<NameValuePair> list = new ArrayList<NameValuePair>();
                String mMyUUID = MLAccount.getInstance().getUUID();
                // The request sends the user's own uuid and the target uuid as friendId. The own
                // uuid is also formatted into the URL.
                NameValuePair pair = new BasicNameValuePair("uuid", mMyUUID);
                list.add(pair);

                pair = new BasicNameValuePair("friendId", targetUUID);
				list.add(pair);

                final String url = String.format(XMConstants.UNBLOCK_USER, new Object[]{mMyUUID});
                try {
                    final String result = HttpHelper.httpRequest(GlobalData.app(), url, list, new HttpV3GetProcessorMilink(null));
                    // An empty response leaves both fields null, which leads to the generic
                    // failure toast.
                    if (TextUtils.isEmpty(result)) {
                        return false;
                    }

                    final JSONObject retObj = new JSONObject(result);
                    // The "S" status is kept in errorCode. onPostExecute treats "ok", compared
                    // without case, as success.
                    errorCode = retObj.getString("S");
                    if ("ok".equalsIgnoreCase(retObj.optString("S"))) {
                        // On success, the local buddy record is deleted and contacts are synced,
                        // still on the background thread.
                        UserBuddyBiz.deleteByUUID(targetUUID);
						BuddyDownloadManager.getInstance().syncContacts(mContext, true);
						return true;
                    } else {
                        // The server's "R" reason is logged and kept for the toast.
                        errorDescription = retObj.optString("R");
                        MyLog.e(errorDescription);
						return false;
					}
				} catch (JSONException e) {
					MyLog.e(e);
				}
				return true;
			}

            @Override
            protected void onPostExecute(Boolean result) {
                // Closes the progress dialog owned by the UpdatingTask base class before any
                // message is shown.
                mProgressDialog.dismiss();
                if (errorCode != null && errorCode.equalsIgnoreCase("ok")) {
                    // Redraws the list with its current data source and confirms the unblock.
                    mBlackListAdapter.notifyDataSetChanged();
                    Toast.makeText(mContext, R.string.blacklist_unblock_succeed, Toast.LENGTH_SHORT).show();
                } else if (errorDescription != null && errorDescription.equalsIgnoreCase("E_UserNotFound")) {
                    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            UserBuddyBiz.deleteByUUID(targetUUID);
                            BuddyDownloadManager.getInstance().syncContacts(mContext, true);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                        }
                    };
                    AsyncTaskUtils.exe(1, task, new Void[0]);
                    Toast.makeText(mContext, R.string.user_not_found, Toast.LENGTH_LONG).show();
                } else if (errorDescription != null) {
                    // Any other server reason is shown to the user as it was received.
                    Toast.makeText(mContext, errorDescription, Toast.LENGTH_SHORT).show();
                } else {
                    // Neither a status nor a reason was stored, for example after an empty
                    // response.
                    Toast.makeText(mContext, R.string.namecard_updating_failed, Toast.LENGTH_SHORT).show();
                }
            }
		};
        AsyncTaskUtils.exe(1, updatingTask, new Void[0]);
	}

    private void setupSearchView() {
        // The edit box is looked up inside the search container view. It gets focus when the
        // screen opens.
        mSearchEditText = (SearchEditText) findViewById(R.id.search_id).findViewById(R.id.search_edit_text);
        mSearchEditText.requestFocus();
        mSearchEditText.requestFocusFromTouch();
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView _v, int _actionId, KeyEvent _event) {
                // 监听搜索键
                boolean matchedActonId = false;
                // Only the search action is consumed, and it just hides the keyboard. Filtering is
                // already driven by the text watcher.
                if (EditorInfo.IME_ACTION_SEARCH == _actionId) {
                    matchedActonId = true;
                    KeyBoardUtils.hideSoftInput(BlacklistManagementActivity.this);
                }
                return matchedActonId;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the clear icon once the text is empty.
                if (TextUtils.isEmpty(mSearchEditText.getText())) {
                    mSearchEditText.goneClearImage();
                }

                // Each edit starts a search-only refresh. If a run is in progress the call is
                // dropped, and that run's keyword check picks up the new text.
                resetAdapterDataSet(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While searching, Back clears the search instead of closing the screen.
        if(mBlackListAdapter.isInSearchMode()) {
            hideSearchEditText();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
	 * 清空搜索关键字并隐藏键盘
	 */
	protected void hideSearchEditText() {
		// Emptying the text triggers the text watcher, which runs a search-only refresh and leaves
		// search mode.
		mListView.showIndexBar();
		mSearchEditText.setText("");
		hideSoftKeyBoard();
	}

	/**
	 * 隐藏键盘
	 * 
	 * @return 输入法是否处于激活状态
	 */
	protected boolean hideSoftKeyBoard() {
		// Returns what InputMethodManager.isActive() reported before anything was hidden.
		boolean hadIMShowing = false;
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null) {
			hadIMShowing = im.isActive();
			if (hadIMShowing) {
				// Prefers the search box's window token and also clears its focus. Otherwise it
				// falls back to the currently focused view.
				if (mSearchEditText != null) {
					im.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
					mSearchEditText.clearFocus();
				} else {
					View v = this.getCurrentFocus();
					if (v != null) {
						im.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
		}
		return hadIMShowing;
	}

    /**
     * Renders each blocked buddy as a FriendListSystemItemView and passes index-bar show and hide
     * requests to mListView. Sorting and search switching come from
     * PinYinSortSearchBuddyListAdapter.
     */
    private class BlackListAdapter extends PinYinSortSearchBuddyListAdapter {
        /**
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled row views and creates a new one only when none is given.
            if (convertView == null) {
                convertView = new FriendListSystemItemView(BlacklistManagementActivity.this, null);
            }
            final FriendListSystemItemView itemView = (FriendListSystemItemView) convertView;
            itemView.setLongClickable(true);

            // The cast holds because the data comes from UserBuddyBiz as UserBuddy records.
            final UserBuddy buddy = (UserBuddy) getItem(position);

            BuddyNameView buddyNameView = (BuddyNameView) itemView.findViewById(R.id.buddy_name_view);
            buddyNameView.setName(buddy.getDisplayName());
            MLAvatarUtils.setAvatarView(buddy, itemView.getAvatar());
            // The signature line is hidden when the signature is empty, so a recycled row does not
            // keep a stale subtitle.
            if (!TextUtils.isEmpty(buddy.getSignature())) {
                itemView.setSubtitleDownVisibility(View.VISIBLE);
                itemView.setSubtitleDownText(buddy.getSignature());
            } else {
                itemView.setSubtitleDownVisibility(View.GONE);
            }

            // Rebinds the click listener on every getView call, so a recycled row opens the
            // profile of the buddy it now shows and records statistic action 1071.
            itemView.getTouchableItem().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileFactory.startUserProfile(BlacklistManagementActivity.this, "" + buddy.getUuid(), "");
                    MiliaoStatistic.recordAction(BlacklistManagementActivity.this, 1071);
                }
            });
            return convertView;
		}

        @Override
        public void hideIndexBar() {
            // Guarded because the adapter may call this before mListView is assigned.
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
    }
}
