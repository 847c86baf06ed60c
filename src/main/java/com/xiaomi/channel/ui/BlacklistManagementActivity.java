/*
 * Shows the signed-in user's blocked buddies in an indexed list where they can search the list,
 * open a profile, and unblock someone from a long-press menu. refreshData builds a new
 * BuddyListCursor off the main thread, swaps it into mLists and notifies BlackListAdapter.
 * Buddy-cache change events are debounced through mHandler into that same refresh. Typing in the
 * search field swaps the list's adapter to a BuddySearchAdapter configured with the same visible
 * types, and clearing the field swaps it back. Unblocking posts a request to the server and, on
 * success, deletes the local buddy record, resyncs contacts and refreshes.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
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
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.buddysearch.BuddySearchAdapter;
import com.xiaomi.channel.buddysearch.BuddySearchConfig;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.evteria.live.common.view.listview.IndexableListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.asynctask.UpdatingTask;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistManagementActivity extends BaseActivity {
    public static final String ACTION = "com.xiaomi.channel.MANAGE_BLACKLIST";
    /**
     * Id of the single context-menu item, 10 above Menu.NONE; onContextItemSelected matches on it.
     */
    private static final int MENU_REMOVE_FROM_BLACKLIST = Menu.NONE + 10;
    private View mEmptyMsg;
    private IndexableListView mListView;
    /**
     * Cursor of blocked buddies behind BlackListAdapter and the section indexer, indexed from 0
     * after the list's header views are subtracted. Each finished refresh closes the previous
     * cursor and replaces it.
     */
    private BuddyListCursor mLists = null;
    private BlackListAdapter mBlackListAdapter = null;
    private SearchEditText mSearchEditText = null;
    /**
     * True while the user is searching. onTextChanged sets it, and hideSearchEditText and
     * onBackPressed clear it. While it is set, no context menu is offered.
     */
    private boolean mSearchMode = false;
    private View mClickableSearchHeader = null;
    private BuddySearchAdapter mBuddySearchAdapter = null;
    /**
     * Maps a buddy type to a group index. mGroupNames maps that index to a header label. Both are
     * passed to the cursor and to the search adapter's config.
     */
    protected SparseIntArray mVisibleTypes = null;
    protected SparseArray<String> mGroupNames = null;
    private ImageWorker mImageWorker;
    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener;
    private final int CODE_REFRESH = 1011;
    /**
     * Runs refreshData for CODE_REFRESH messages on the looper of the thread that created the
     * activity. The buddy-change listener posts these messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CODE_REFRESH:
                refreshData();
                break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Image loading stops while the screen is hidden, and onResume restarts it.
        mImageWorker.stop();
    }

    @Override
    protected void onResume() {
        mImageWorker.resume();
        super.onResume();
    }

    /**
     * Feeds the fast-scroll index bar. Each character of mSections is one section: index 0 is the
     * first, special entry, indexes 1 to 26 are A to Z, and index 27 is '#'.
     */
    private SectionIndexer mSectionIndexer = new SectionIndexer() {
        private String mSections = "搜ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

        @Override
        public Object[] getSections() {
            String [] sections = new String[mSections.length()];
            for (int i=0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            // Section 0 jumps to list position 0, the very top including headers. Any other
            // section asks the cursor about section - 1, because the cursor's sections start at A.
            // Example: 'B' is section 2, so this asks findNearestSection(1) and adds the header
            // count.
            int headerCount = mListView.getHeaderViewsCount();
            if (section == 0) {
                return section;
            } else if (mLists != null) {
                return headerCount + mLists.findNearestSection(section - 1);
            } else {
                return headerCount + mLists.findNearestSection(section - 1);
            }
        }

        @Override
        public int getSectionForPosition(int position) {
            // Rows inside the header area report section 0. The last data row is pinned to '#'
            // (index 27). Other rows use the first letter of the display name, and indexOf gives
            // -1 if that letter is not in mSections. Example: with 1 header and 5 rows, position 5
            // is the last row and maps to 27.
            int headerCount = mListView.getHeaderViewsCount();
            int positionForSection = 0;
            if (mLists != null && position >= headerCount) {
                int adjustPosition = position - headerCount;
                if (position == mLists.getCount() + headerCount -1) {
                    positionForSection = mSections.length() -1;
                } else {
                    BuddyEntry be = mLists.getBuddyEntry(adjustPosition);
                    char c = BuddyCache.getFirstLetterByName(be.getLocalDisplayName());
                    positionForSection = mSections.indexOf(c);
                }
            }

            return positionForSection;
        }

    };

    /**
     * Sets up one group, group 0, labelled with the blocked-users header. Must run before the
     * cursor is queried and before the search config is built; onCreate calls it first.
     */
    protected void setupVisibleTypes() {
        mVisibleTypes = new SparseIntArray();
        // buddy type of blocked users
        mVisibleTypes.put(14, 0);
        mGroupNames = new SparseArray<String>();
        mGroupNames.put(0, getString(R.string.buddy_search_header_blocked));
    }

    /**
     * mIsRefreshing is true while a requery task is in flight. mRefreshPending records that
     * another refresh was asked for during that time.
     */
    private boolean mIsRefreshing = false;
    private boolean mRefreshPending = false;
    protected void refreshData() {
        mBuddySearchAdapter.refreshData();
        // Only one requery runs at a time; a call made while one is running still refreshes the
        // search adapter and defers the cursor reload until the running one finishes.
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            AsyncTask<Void, Void, BuddyListCursor> asyncTask = new AsyncTask<Void, Void, BuddyListCursor>() {
                @Override
                protected synchronized BuddyListCursor doInBackground(Void... params) {
                    return requeryCursor();
                }

                @Override
                protected void onPostExecute(BuddyListCursor result) {
                    // The flag is cleared first so that the pending re-run at the end of this
                    // method can start a new task instead of setting the pending flag again.
                    mIsRefreshing = false;
                    if (mLists != null) {
                        mLists.close();
                    }
                    mLists = result;
                    mBlackListAdapter.notifyDataSetChanged();
                    // The search hint shows the number of blocked buddies, using the plural form
                    // for that count.
                    mSearchEditText.setHint(getResources().getQuantityString(R.plurals.blacklist_search_hints_plurals, mLists.getCount(), mLists.getCount()));
                    isEmpty();
                    if (mRefreshPending) {
                        mRefreshPending = false;
                        refreshData();
                    }
                    super.onPostExecute(result);
                }
            };
            AsyncTaskUtils.exe(1, asyncTask);
        } else {
            mRefreshPending = true;
        }
    }
    
    private void isEmpty() {
        // Checks whichever adapter is currently set, blacklist or search. The empty case shows the
        // message but leaves the list's visibility as it was.
        if(mListView.getAdapter().isEmpty()) {
            mEmptyMsg.setVisibility(View.VISIBLE);
        } else {
            mEmptyMsg.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    private BuddyListCursor requeryCursor() {
        // Returns a freshly queried cursor filtered by mVisibleTypes. The caller takes ownership
        // and must close it.
        BuddyListCursor lists = new BuddyListCursor(this);
        lists.setVisibleTypes(mVisibleTypes);
        lists.requery();
        return lists;
    }

    /**
     * Order matters: refreshData at the end uses mBuddySearchAdapter, mSearchEditText and
     * mBlackListAdapter, so all three are created before it. mLists gets an unqueried cursor so
     * BlackListAdapter.getCount has a non-null cursor before the first refresh finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blacklist_management);
        setupVisibleTypes();
        mListView = (IndexableListView) findViewById(R.id.buddy_list);
        mListView.setPullDownEnabled(false);
        mListView.setSectionIndexer(mSectionIndexer);
        mListView.enableHighlightIndexBar(true);
        mListView.setDividerHeight(0);
        mEmptyMsg = findViewById(R.id.empty_msg);
        mImageWorker = new ImageWorker(getApplicationContext());
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));

        getWindow().setFormat(PixelFormat.RGBA_8888);
        setupSearchView();
        mLists = new BuddyListCursor(this);

        View button = findViewById(R.id.titlebar_left_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(BlacklistManagementActivity.this);
                finish();
            }
        });

        mBlackListAdapter = new BlackListAdapter();
        BuddySearchConfig config = new BuddySearchConfig();
        config.mVisibleTypes = mVisibleTypes;
        config.mGroupNames = mGroupNames;
        mBuddySearchAdapter = new BuddySearchAdapter(this, mImageWorker, config);
        mListView.setAdapter(mBlackListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Header rows are ignored. Other positions are shifted by the header count to
                // index mLists.
                if (position < mListView.getHeaderViewsCount()) {
                    return;
                }
                BuddyEntry be = mLists.getBuddyEntry(position - mListView.getHeaderViewsCount());
                if (be != null) {
                    UserProfileFactory.startUserProfile(BlacklistManagementActivity.this, be.accountName, "");
                }
            }
        });

        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Offers "remove" only for adapter rows below the headers, and only when not
                // searching.
                if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo) || mSearchMode)
                    return;
                AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
                int position = adapterMenuInfo.position - mListView.getHeaderViewsCount();
                if (position >= 0) {
                    menu.add(Menu.NONE, MENU_REMOVE_FROM_BLACKLIST, Menu.NONE, R.string.remove_from_blacklist);
                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down on the list hides the keyboard. Returning false lets the list still
                // handle scrolling and clicks.
                switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hideSoftKeyBoard();
                    break;
                default:
                    break;
                }
                return false;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses during a fling and resumes in any other scroll state. A
                // fling while search mode is on with empty text also leaves search mode.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    mImageWorker.pause();
                    Editable searchText = mSearchEditText.getText();
                    if (mSearchMode && TextUtils.isEmpty(searchText)) {
                        hideSearchEditText();
                    }
                } else {
                    mImageWorker.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }

        });

        mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {
            @Override
            public void onBuddyDataChanged(int changeType, HashSet<String> changedAccounts) {
                // Debounces bursts of changes. Each event cancels any queued refresh and queues a
                // new one 500 ms later. Example: changes at 0, 200 and 400 ms give one refresh at
                // 900 ms.
                mHandler.removeMessages(CODE_REFRESH);
                mHandler.sendEmptyMessageDelayed(CODE_REFRESH, 500);
            }
        };
        refreshData();
        // Registered after the first refresh starts and removed again in onDestroy.
        BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        // Turns the list position into a cursor index. Taps on header rows return false without
        // handling them. Handled or not, the item is then passed on to super.
        int pos = adapterMenuInfo.position - mListView.getHeaderViewsCount();
        if (pos < 0) {
            return false;
        }
        BuddyEntry be = mLists.getBuddyEntry(pos);
        switch (item.getItemId()) {
        case MENU_REMOVE_FROM_BLACKLIST:
            if (be != null) {
                if (!Network.hasNetwork(this)) {
                    ToastUtils.showToast(this, R.string.operation_failed_no_network);
                } else {
                    // The server is sent only the local part of the buddy's account name as the
                    // target id. Without a network connection, only a toast is shown.
                    unblockUserAsync(JIDUtils.getSmtpLocalPart(be.accountName));
                }
            }
            break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Unblocks the buddy in the background.
     * @param targetUUID uuid of the buddy to unblock
     */
    private void unblockUserAsync(final String targetUUID) {
        // UpdatingTask supplies mProgressDialog, mContext and mUpdatingSucceededResId. The two
        // fields below carry the server's status and error text from the background step to
        // onPostExecute.
        new UpdatingTask(this) {
            String errorCode;
            String errorDescription;

            @Override
            protected Boolean doInBackground(Void... params) {
                mUpdatingSucceededResId = R.string.blacklist_unblock_succeed;
                List<NameValuePair> paramList = new ArrayList<NameValuePair>();
                String mMyUUID = XiaoMiJID.getInstance(getBaseContext()).getUUID();
                NameValuePair nameValuePair = new BasicNameValuePair("uuid", mMyUUID);
                paramList.add(nameValuePair);
                nameValuePair = new BasicNameValuePair("friendId", targetUUID);
                paramList.add(nameValuePair);
                // The request carries the caller's own uuid and the target's friendId as
                // parameters, and the endpoint URL is formatted with the caller's uuid.
                String url = String.format(XMConstants.UNBLOCK_USER, mMyUUID);
                try {
                    String jsonString = HttpHelper.httpRequest(GlobalData.app(), url, paramList, new HttpV3GetProcessorMilink(null));
                    // An empty response leaves errorCode and errorDescription null, so
                    // onPostExecute shows the generic failure toast.
                    if (TextUtils.isEmpty(jsonString))
                        return false;
                    JSONObject jObj = new JSONObject(jsonString);
                    errorCode = jObj.getString("S");
                    // An "ok" status deletes the local buddy row by its full name and resyncs
                    // contacts, still on the background thread, before reporting success.
                    if ("ok".equalsIgnoreCase(jObj.optString("S"))) {
                        WifiMessage.Buddy.remove(JIDUtils.getFullSmtpName(targetUUID), getBaseContext());
                        MLBuddyDownloader.syncContacts(mContext, null, true);
                        return true;
                    } else {
                        // For any other status, the "R" field holds the error text, which is
                        // logged and kept for onPostExecute.
                        errorDescription = jObj.optString("R");
                        MyLog.e(errorDescription);
                    }
                } catch (JSONException e) {
                    MyLog.e(e);
                    return true;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The branch is chosen from errorCode and errorDescription, not from the Boolean
                // result. "ok" refreshes the list, "E_UserNotFound" removes the stale local
                // record, other error text is shown as given, and anything else gets a generic
                // failure message.
                mProgressDialog.dismiss();
                if (errorCode != null && errorCode.equalsIgnoreCase("ok")) {
                    refreshData();
                    mBlackListAdapter.notifyDataSetChanged();
                    Toast.makeText(mContext, R.string.blacklist_unblock_succeed, Toast.LENGTH_SHORT).show();
                } else if (errorDescription != null && errorDescription.equalsIgnoreCase("E_UserNotFound")) {
                    // The server no longer knows this user, so the local record is removed and
                    // contacts are resynced on a separate background task. The list is refreshed
                    // once that task finishes.
                    AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            WifiMessage.Buddy.remove(JIDUtils.getFullSmtpName(targetUUID), mContext);
                            MLBuddyDownloader.syncContacts(mContext, null, true);
                            return null;
                        }
                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            refreshData();
                        }
                    };
                    AsyncTaskUtils.exe(2, asyncTask);
                    Toast.makeText(mContext, R.string.user_not_found, Toast.LENGTH_LONG).show();
                } else if (errorDescription != null) {
                    Toast.makeText(mContext, errorDescription, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.namecard_updating_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    private void setupSearchView() {
        // The edit field lives inside the R.id.search_id container and takes focus as soon as the
        // screen opens.
        mSearchEditText = (SearchEditText)findViewById(R.id.search_id).findViewById(R.id.search_edit_text);
        mSearchEditText.requestFocus();
        mSearchEditText.requestFocusFromTouch();
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action only hides the keyboard, because results already
                // update as the user types. Returning true consumes the action.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    KeyBoardUtils.hideSoftInput(BlacklistManagementActivity.this);
                    return true;
                }
                return false;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String prefix = "";
                if (TextUtils.isEmpty(s)) {
                    prefix = "";
                } else {
                    prefix = s.toString();
                }
                // Empty text switches back to the blacklist adapter and shows the index bar, but
                // leaves mSearchMode unchanged. Non-empty text clears results kept for an older
                // prefix, switches to the search adapter and starts a blacklist search for the new
                // prefix.
                if (TextUtils.isEmpty(prefix)) {
                    switchAdapter(false);
                    if (mListView != null) {
                        mListView.showIndexBar();
                    }
                } else {
                    mBuddySearchAdapter.clearSearchResults(prefix);
                    switchAdapter(true);
                    mBuddySearchAdapter.doBlackListSearch(prefix, mSearchEditText);
                    if (mListView != null) {
                        mListView.hideIndexBar();
                    }
                    mSearchMode = true;
                }
                // Runs after the switch, so the empty message reflects whichever adapter is now
                // showing.
                isEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is hidden once the field has no text.
                if (TextUtils.isEmpty(mSearchEditText.getText())) {
                    mSearchEditText.goneClearImage();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /* Empty */
            }
        });

    }

    @Override
    public void onBackPressed() {
        // While searching, Back ends the search and stays on the screen. Clearing the text through
        // hideSearchEditText also swaps the blacklist adapter back in via the TextWatcher.
        if (mSearchMode) {
            hideSearchEditText();
            mSearchMode = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mBuddySearchAdapter != null) {
            mBuddySearchAdapter.destory();
        }
        if (mBuddyDataChangeListener != null) {
            BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
        }
        mImageWorker.stop();
        mHandler.removeMessages(CODE_REFRESH);
        mRefreshPending = false;
        if (mLists != null) {
            mLists.close();
        }
        super.onDestroy();
    }

    /**
     * When the list has header views, it wraps its adapter in a HeaderViewListAdapter, so the
     * wrapped adapter is unwrapped before comparing. setAdapter is called only when the mode
     * actually changes, not on every keystroke during a search.
     */
    protected void switchAdapter(boolean searchMode) {
        boolean currentIsSearchMode = true;
        ListAdapter adapter = mListView.getAdapter();
        HeaderViewListAdapter headerViewListAdapter = null;
        if (adapter instanceof HeaderViewListAdapter) {
            headerViewListAdapter = (HeaderViewListAdapter) adapter;
        }

        if (headerViewListAdapter == null) {
            if (adapter != mBuddySearchAdapter) {
                currentIsSearchMode = false;
            }
        } else {
            if (headerViewListAdapter.getWrappedAdapter() != mBuddySearchAdapter) {
                currentIsSearchMode = false;
            }
        }
        if (searchMode && !currentIsSearchMode) {
            mListView.setAdapter(mBuddySearchAdapter);
            mBuddySearchAdapter.notifyDataSetChanged();
        } else if (!searchMode && currentIsSearchMode) {
            mListView.setAdapter(mBlackListAdapter);
            mBlackListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Enters search mode: hides the index bar, focuses the field and asks for the keyboard without
     * forcing it.
     */
    protected void showSearchEditText() {
        mSearchMode = true;
        mListView.hideIndexBar();
        mSearchEditText.requestFocus();
        InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideSearchEditText() {
        mSearchMode = false;
        // setText("") triggers the TextWatcher, which switches back to the blacklist adapter.
        // clearSearchResults(null) then drops any stored results.
        mListView.showIndexBar();
        mSearchEditText.setText("");
        mBuddySearchAdapter.clearSearchResults(null);
        hideSoftKeyBoard();
    }

    /**
     * Returns the input manager's isActive flag, which can be true even when no hide call was
     * made. It hides the keyboard from the search field if one exists, otherwise from the
     * currently focused view, and clears the search field's focus.
     */
    protected boolean hideSoftKeyBoard() {
        InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = false;
        if (im != null) {
            isOpen = im.isActive();
            if (isOpen) {
                if (mSearchEditText != null) {
                    im.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                    mSearchEditText.clearFocus();
                } else {
                    if (getCurrentFocus() != null) {
                        im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        }
        return isOpen;
    }

    /**
     * Reads rows straight from mLists by position. getItem returns null and every id is 0, so
     * callers look entries up by position rather than through the adapter.
     */
    private class BlackListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mLists.getCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are FriendListSystemItemView instances and are reused as convertView. Each call
            // rebinds every field, so nothing from the reused row's previous buddy is left behind.
            if (convertView == null) {
                convertView = new FriendListSystemItemView(BlacklistManagementActivity.this, null);
            }
            FriendListSystemItemView itemView = (FriendListSystemItemView) convertView;
            itemView.setLongClickable(true);
            final BuddyEntry buddyEntry = mLists.getBuddyEntry(position);
            BuddyNameView buddyNameView = (BuddyNameView) itemView.findViewById(R.id.buddy_name_view);
            buddyNameView.setName(buddyEntry.getLocalDisplayName());
            buddyNameView.setVerifiedImageByType(buddyEntry.verifiedType, false);

            // The signature line is shown only when the signature is non-empty, and hidden
            // otherwise so reused rows don't keep old text.
            if (!TextUtils.isEmpty(buddyEntry.signature)) {
                itemView.setSubtitleDownVisibility(View.VISIBLE);
                itemView.setSubtitleDownText(buddyEntry.signature);
            } else {
                itemView.setSubtitleDownVisibility(View.GONE);
            }
            String miId = CommonUtils.getMiIDFromAccountName(buddyEntry.accountName);
            ImageView buddyPhoto = itemView.getAvatar();
            String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(buddyEntry.photoUrl);
            // With no thumbnail URL, or while the SD card is busy, no network load is started:
            // customer-service accounts get their own image and everyone else gets the default
            // avatar. Otherwise the avatar loads in the background, with a loading placeholder and
            // the avatar filter.
            if (TextUtils.isEmpty(photoUrl) || SDCardUtils.isSDCardBusy()) {
                if (MiliaoCustomerService.isMiliaoCustomerService(miId)) {
                    MiliaoCustomerService.setCustomerServiceImage(buddyPhoto, miId, mImageWorker);
                } else {
                    buddyPhoto.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
                }
            } else {
                HttpImage photo = new HttpImage(photoUrl);
                photo.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
                photo.filter = new AvatarFilter();
                mImageWorker.loadImage(photo, buddyPhoto);
            }
            // Tapping the row's touchable area opens the buddy's profile and records a statistic
            // action.
            itemView.getTouchableItem().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileFactory.startUserProfile(BlacklistManagementActivity.this, buddyEntry.accountName, "");
                    MiliaoStatistic.recordAction(BlacklistManagementActivity.this, 1071);
                }
            });
            return convertView;
        }
    }
}
