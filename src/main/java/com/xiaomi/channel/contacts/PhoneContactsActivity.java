/*
 * Shows the phone's contacts in an indexed list, lets the user open a profile or send an SMS per
 * contact, and offers a batch mode for adding or SMS-inviting many contacts at once. onCreate
 * builds the views and, if the read-contacts permission is held, starts asyncLoadData; the result
 * comes back through loaded(). loaded() sorts the data into the category lists with
 * PhoneContact.filter, builds the ordered allContacts, and creates the plain, search and batch
 * adapters. Batch mode starts from the title-bar dialog (initMLAlertDialog, then preEdit) and ends
 * in postEdit. While the top bar is visible, isBatchState is true, and search and row clicks work
 * against batchContacts. A BuddyCache listener and an ACTION_ADD_FRIEND broadcast update contacts
 * after friend changes, and bulk add requests run through PhoneBulkInviteTask, which returns to
 * the normal list when it finishes.
 */
package com.xiaomi.channel.contacts;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.evteria.live.common.view.listview.IndexableListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.namecard.fragment.OnLoadedListener;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 从系统通讯录获取手机通讯录列表和邀请好友列表
 */

@SuppressLint("NewApi")
public class PhoneContactsActivity extends BaseListActivity implements
        OnLoadedListener<ArrayList<PhoneContact>>, View.OnClickListener, AbsListView.OnScrollListener {

    public static final int TOKEN = CommonApplication.getRequestCode();
    /**
     * Action heard by broadcastReceiver, which is registered in onCreate; the intent's "account"
     * extra is handed to updateListview.
     */
    public static final String ACTION_ADD_FRIEND = "action_add_friend";

    /**
     * Ordered list behind the default ContactsAdapter, rebuilt in loaded(); the section indexer,
     * the buddy listener and the batch dialog's re-filter all read it.
     */
    ArrayList<PhoneContact> allContacts = new ArrayList<PhoneContact>();
    /**
     * Filled by PhoneContact.filter in loaded() and again each time the batch dialog picks an
     * item; the batch add mode searches and adds from this list.
     */
    ArrayList<PhoneContact> addContacts = new ArrayList<PhoneContact>();
    ArrayList<PhoneContact> inviteContacts = new ArrayList<PhoneContact>();
    ArrayList<PhoneContact> chatContacts = new ArrayList<PhoneContact>();
    ArrayList<PhoneContact> sixinContacts = new ArrayList<PhoneContact>();

    /**
     * Current batch selection, passed to every batch adapter; onListItemClick adds and removes
     * entries, and its size drives refreshTitleBar.
     */
    ArrayList<PhoneContact> batchContacts = new ArrayList<PhoneContact>();

    /**
     * Stays null until loaded() has data, so typing in the search box before that does nothing.
     */
    ContactsSearch mContactsSearch = null;

    protected LinearLayout mContainer;

    /**
     * Adapter used when the search text is empty: a ContactsAdapter normally, or a
     * ContactsBatchAdapter after batch invite is chosen; refreshAdapter restores it when the
     * search is cleared.
     */
    BaseAdapter mBaseAdapter;
    ContactsSeachAdapter mSearchAdapter;
    ContactsBatchSearchAdapter mContactsBatchAddSearchAdapter;
    ContactsBatchSearchAdapter mContactsBatchInviteSearchAdapter;

    private ImageWorker mImageWorker;

    MLProgressDialog mProgressDialog;

    protected SimpleTitleBar mTitleBarCommon;

    protected LinearLayout mTopBar;

    protected View mSearchContainer;
    protected SearchEditText mSearchEditText;

    /**
     * Filled lazily by getListView().
     */
    private IndexableListView mListView;

    private View mEmptyView;

    /**
     * Layout must provide the ids createView looks up (title_bar, container, top_bar, search_id,
     * empty, bottom_operation_view), or those lookups return null.
     */
    protected int getLayoutId() {
        return R.layout.base_fragment_layout;
    }

    /**
     * Set from the batch dialog choice (item 0 means true); it decides whether confirm sends SMS
     * invites or add requests, and which list search and the section indexer use.
     */
    boolean isBatchInvite = false;
    /**
     * Reset to false each time batch mode starts.
     */
    boolean isSelectedAll = false;
    /**
     * Set from the launching intent; when true the screen acts as a first-use guide with a skip
     * button and an add-all bottom action.
     */
    private boolean mIsFirstUseMiliao = false;
    public static final String EXTRA_IS_FRIST_USE = "extra_is_first_use";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        // Must be read before createView, which checks it to build the guide layout.
        mIsFirstUseMiliao = getIntent().getBooleanExtra(EXTRA_IS_FRIST_USE, false);

        createView();
        buildActionBar();
        setupListener();
        setupSearchView();

        // Without permission the list is hidden, the empty view explains why and a permission
        // dialog opens; loading then waits for onActivityResult to see the permission granted.
        if (!CommonUtils.checkHasReadContactsPermission(this)) {
            getListView().setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            ((TextView)mEmptyView.findViewById(R.id.empty_tips)).setText(R.string.recommend_friend_read_contacts_permisson);
            com.xiaomi.channel.localcontact.activity.PhoneContactsActivity.showOpenPermissonDialog(this);
        } else {
            // 请求联系人列表
            asyncLoadData();
        }

        // Paired with unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ADD_FRIEND);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    protected void createView() {
        mTitleBarCommon = (SimpleTitleBar) findViewById(R.id.title_bar);
        mContainer = (LinearLayout) findViewById(R.id.container);
        mTopBar = (LinearLayout) findViewById(R.id.top_bar);

        mSearchContainer = findViewById(R.id.search_id);
        mSearchEditText = (SearchEditText) mSearchContainer.findViewById(R.id.search_edit_text);
        mSearchEditText.setHint(R.string.search);
        // Guide mode hides the back button and the search box, turns the right title text into
        // skip (handled in onClick as titlebar_right_text), and adds a bottom button that runs
        // addAllMLFriends.
        if (mIsFirstUseMiliao) {
            mTitleBarCommon.getLeftView().setVisibility(View.GONE);
            mTitleBarCommon.getRightView().setText(R.string.skip);
            mTitleBarCommon.getTitleView().setText(R.string.guide_contact_friend);
            // With the left view hidden, the title is centred inside the title bar's
            // RelativeLayout; the cast needs the title view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleBarCommon.getTitleView().getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mTitleBarCommon.getTitleView().setLayoutParams(params);
            mSearchContainer.setVisibility(View.GONE);

            //添加所有米聊好友
            BottomOperationViewV6 bottomOv = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
            bottomOv.setVisibility(View.VISIBLE);
            BottomOperationViewV6.OperationViewData addData = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add, R.string.add_batch_friends, 0, "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addAllMLFriends();
                        }
                    });
            bottomOv.addOperationView(addData);
        }
        // Default empty text; loaded() and the permission paths replace it with their own
        // messages.
        mEmptyView = findViewById(R.id.empty);
        ((TextView)mEmptyView.findViewById(R.id.empty_tips)).setText(R.string.no_phone_friends);
        mEmptyView.setVisibility(View.GONE);

        // The hint is removed on focus and put back by restSearchEdit and onBackPressed.
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mSearchEditText.setHint(null);
            }
        });

        // The indexer below maps the "+#A-Z" index bar to list positions.
        getListView().setSectionIndexer(mSectionIndexer);
        getListView().enableHighlightIndexBar(true);
        getListView().setPullDownEnabled(false);

        // This activity handles scrolling so it can pause image loading and hide the keyboard.
        getListView().setOnScrollListener(this);
    }

    /**
     * True from ACTION_DOWN until ACTION_UP, so onScroll hides the keyboard only while a finger is
     * on the screen, not for scrolls caused by setAdapter or index jumps.
     */
    private boolean mTouch = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only DOWN and UP change the flag; MOVE, CANCEL and other actions leave it as it was.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mTouch = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mTouch = false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public IndexableListView getListView() {
        // The layout's list must be an IndexableListView, or this cast throws ClassCastException.
        if (mListView == null)
            mListView = (IndexableListView) super.getListView();

        return mListView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses only during a fling; idle and touch scrolling resume it.
        if (scrollState == SCROLL_STATE_FLING)
            mImageWorker.pause();
        else
            mImageWorker.resume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Hides the keyboard using the focused view's window token, or the list's token when
        // nothing holds focus.
        if (mTouch) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View focusView = getCurrentFocus();
            if (focusView != null)
                im.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            else
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void setupSearchView() {
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // An empty query puts mBaseAdapter back. Otherwise the source list and result adapter
            // depend on mode: normal mode searches allContacts; batch invite searches
            // inviteContacts, or allContacts when pref_match_contacts is off; batch add searches
            // addContacts, or an empty list when the pref is off, so that case yields no results.
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    refreshAdapter(mBaseAdapter);
                } else {
                    ArrayList<PhoneContact> originalList;
                    UpdateKeysAdapter updateKeysAdapter;
                    if (!isBatchState()) {
                        originalList = allContacts;
                        updateKeysAdapter = mSearchAdapter;
                    } else if (isBatchInvite) {
                        originalList = inviteContacts;
                        if (!MLPreferenceUtils.getSettingBoolean(PhoneContactsActivity.this, "pref_match_contacts", true))
                            originalList = allContacts;
                        updateKeysAdapter = mContactsBatchInviteSearchAdapter;
                    } else {
                        originalList = addContacts;
                        if (!MLPreferenceUtils.getSettingBoolean(PhoneContactsActivity.this, "pref_match_contacts", true)) {
                            originalList = new ArrayList<PhoneContact>();
                        }
                        updateKeysAdapter = mContactsBatchAddSearchAdapter;
                    }

                    final String searchKey = s.toString();
                    final UpdateKeysAdapter updateAdapter = updateKeysAdapter;
                    if (mContactsSearch == null) {
                        return;
                    }
                    // The source list is swapped before the background search starts; all three
                    // search adapters were built on mContactsSearch.getResultContacts(), and the
                    // adapter is attached only once the search has finished.
                    mContactsSearch.replaceAllContacts(originalList);
                    // The search runs off the UI thread; searchKey and updateAdapter are final
                    // copies, so later keystrokes don't change what this task reports.
                    AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, ArrayList<PhoneContact>>() {

                        @Override
                        protected ArrayList<PhoneContact> doInBackground(Void... params) {
                            return mContactsSearch.doSearch(searchKey.toString());
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected void onPostExecute(ArrayList<PhoneContact> result) {
                            super.onPostExecute(result);
                            updateAdapter.updateSearchKey(searchKey);
                            batchContacts.clear();
                            refreshTitleBar(batchContacts.size());
                            refreshAdapter(updateAdapter);
                        }
                    }, new Void[0]);

                    MiliaoStatistic.recordAction(GlobalData.app(), 4093);
                }
            }
        });
    }

    /**
     * A null adapter is ignored, as when the query is cleared before loaded() has created
     * mBaseAdapter. An adapter with zero rows swaps the list for the empty view, which keeps
     * whatever text it last had.
     */
    private void refreshAdapter(BaseAdapter baseAdapter) {
        if (baseAdapter != null) {
            getListView().setAdapter(baseAdapter);
            baseAdapter.notifyDataSetChanged();
            if (baseAdapter.getCount() == 0) {
                getListView().setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                getListView().setVisibility(View.VISIBLE);
            }
        }
    }

    protected void buildActionBar() {
        // inflate with a root attaches top_bar into the existing container and returns that
        // container, so the cast holds. The bar stays hidden until preEdit, and isBatchState
        // depends on its visibility.
        mTopBar = (LinearLayout) getLayoutInflater().inflate(R.layout.top_bar, mTopBar);
        mTopBar.setVisibility(View.GONE);
    }

    private void setupListener() {
        // Clicks from both the common title bar and the batch top bar go to onClick, which tells
        // them apart by view id.
        mTitleBarCommon.getRightView().setOnClickListener(this);

        XMTitleBar titleBar1 = (XMTitleBar) mTopBar.findViewById(R.id.titlebar);
        titleBar1.setLeftTextOnClickListener(this);
        titleBar1.setRightTextOnClickListener(this);
        titleBar1.setLeftText(R.string.cancel);
        titleBar1.setRightText(R.string.confirm);
        titleBar1.setLeftTextVisibility(View.VISIBLE);
        titleBar1.setRightTextVisibility(View.VISIBLE);
    }

    protected void asyncLoadData() {
        // Results arrive through loaded(), which dismisses this dialog; cancelling the dialog
        // first closes the activity instead.
        AsyncRequestContacts.request(this);
        mProgressDialog = MLProgressDialog.show(this, null, getString(R.string.get_lottery_info));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isFinishing()) finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for buddy changes; onDestroy removes the listener.
        if (mBuddyDataChangeListener != null) {
            BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBuddyDataChangeListener != null) {
            BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
        }
        if (broadcastReceiver != null) {
            // Nulled after unregistering so the null check stops a second unregister.
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        mImageWorker.stop();
    }

    @Override
    public void onBackPressed() {
        // Back first clears a focused search, then leaves batch mode if the top bar is shown, and
        // only otherwise closes the screen, reporting RESULT_OK in guide mode.
        if (mSearchEditText.hasFocus()) {
            mSearchEditText.setText("");
            mSearchEditText.setHint(R.string.search);
            mSearchContainer.requestFocus();
        }

        if (mTopBar.isShown()) {
            postEdit();
            batchContacts.clear();
        } else {
            if (mIsFirstUseMiliao) {
                setResult(RESULT_OK);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void loaded(ArrayList<PhoneContact> data) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // Null or empty data shows the match error and returns before any adapter or search object
        // is made, so later search input and refreshAdapter calls do nothing.
        if (data == null || data.size() == 0) {
            getListView().setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            ((TextView)mEmptyView.findViewById(R.id.empty_tips)).setText(R.string.match_contacts_error);
            return;
        } else {
            mEmptyView.setVisibility(View.GONE);
            getListView().setVisibility(View.VISIBLE);
        }

        if (!MLPreferenceUtils.getSettingBoolean(this, "pref_match_contacts", true)) {
            // With contact matching off, only inviteContacts and chatContacts are passed, so
            // addContacts is not filled by this call.
            PhoneContact.filter(data, inviteContacts, chatContacts);
        } else {
            PhoneContact.filter(data, addContacts, inviteContacts, sixinContacts, chatContacts);
        }

        // Guide mode passes null instead of inviteContacts, so its list is built only from
        // addContacts.
        allContacts = PhoneContact.obtainOrderContacts(addContacts, mIsFirstUseMiliao ? null : inviteContacts, null, null);

        mBaseAdapter = new ContactsAdapter(allContacts, this, mImageWorker);
        getListView().setAdapter(mBaseAdapter);
        // The search covers allContacts at first; afterTextChanged swaps its source per mode.
        mContactsSearch = ContactsSearch.newContactsSearch(allContacts);
        mSearchAdapter = new ContactsSeachAdapter(mContactsSearch.getResultContacts(), this, mImageWorker);

        mContactsBatchAddSearchAdapter = new ContactsBatchSearchAdapter(mContactsSearch.getResultContacts(), batchContacts, this, mRefresh, mImageWorker);
        mContactsBatchInviteSearchAdapter = new ContactsBatchSearchAdapter(mContactsSearch.getResultContacts(), batchContacts, this, mRefresh, mImageWorker);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The keyboard is hidden before any click is handled.
        KeyBoardUtils.hideSoftInput(this, mSearchEditText);
        // left_text is the top bar's cancel and right_text its confirm; confirm sends SMS invites
        // or add requests depending on isBatchInvite.
        if (id == R.id.left_text) {
            postEdit();
            batchContacts.clear();
        } else if (id == R.id.right_text) {
            if (isBatchInvite) {
                MiliaoStatistic.recordAction(this, 4099);
                batchSmsInviteFriends();
            } else {
                MiliaoStatistic.recordAction(this, 4098);
                batchMLAddFriends();
            }
        } else if (id == R.id.titlebar_right_text) {
            // The common title bar's right text is skip in guide mode, which returns RESULT_OK;
            // otherwise it opens the batch-mode choice dialog.
            if (mIsFirstUseMiliao) {
                MyLog.v("====== 3 ");
                setResult(RESULT_OK);
                finish();
            } else {
                initMLAlertDialog();
            }
        }
    }

    private boolean isSearching() {
        // True only when a batch search adapter is attached; the plain search adapter counts as
        // not searching.
        return getListView().getAdapter() == mContactsBatchAddSearchAdapter
                || getListView().getAdapter() == mContactsBatchInviteSearchAdapter;
    }

    /**
     * Joins the selected numbers with ";" for one SMS; for example, selected numbers 123 and 456
     * give "123;456". Batch mode and the selection stay unchanged here.
     */
    private void batchSmsInviteFriends() {
        ArrayList<String> phones = new ArrayList<String>();
        for (PhoneContact phoneContact : batchContacts) {
            phones.add((phoneContact).phoneNumber);
        }
        String recipients = XMStringUtils.join(phones, ";");
        ContactsAdapter.launchSmsActivity(this, recipients);
    }

    /**
     * Sends add requests for every contact in addContacts, not for the selection. In guide mode,
     * once the list is non-empty, skip becomes done and both lists are cleared, so a second tap
     * finds no ids and sends nothing; the task's postEdit then rebuilds the list from the
     * now-empty allContacts.
     */
    private void addAllMLFriends() {
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        MiliaoStatistic.recordAction(20150156);
        ArrayList<String> miids = new ArrayList<String>();
        for (PhoneContact phoneContact : addContacts) {
            // Each contact's miId is reduced to its local part with JIDUtils.getSmtpLocalPart
            // before sending.
            miids.add(JIDUtils.getSmtpLocalPart(phoneContact.miId));
        }

        if (miids.size() != 0) {
            if (mIsFirstUseMiliao) {
                mTitleBarCommon.getRightView().setText(R.string.done);
                addContacts.clear();
                allContacts.clear();
            }
            PhoneBulkInviteTask phoneBulkInviteTask = new PhoneBulkInviteTask(miids, "", "hmc");
            AsyncTaskUtils.exe(2, phoneBulkInviteTask, new Void[0]);
        }

    }

    /**
     * Same request as addAllMLFriends but for the current selection; an empty selection sends
     * nothing, and refreshTitleBar keeps confirm disabled at zero anyway.
     */
    private void batchMLAddFriends() {
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<String> miids = new ArrayList<String>();
        for (PhoneContact phoneContact : batchContacts) {
            miids.add(JIDUtils.getSmtpLocalPart(phoneContact.miId));
        }

        if (miids.size() != 0) {
            PhoneBulkInviteTask phoneBulkInviteTask = new PhoneBulkInviteTask(miids, "", "hmc");
            AsyncTaskUtils.exe(2, phoneBulkInviteTask, new Void[0]);
        }

    }

    private void initMLAlertDialog() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        builder.setItems(R.array.contacts_batch, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Each pick re-sorts allContacts into the category lists before the batch adapter
                // is built.
                PhoneContact.filter(allContacts, addContacts, inviteContacts, sixinContacts, chatContacts);
                // Only item 0 (invite) builds a new adapter; any other item keeps the current
                // mBaseAdapter and enters batch add mode with isBatchInvite false.
                switch (which) {
                    case 0: {
                        ArrayList<PhoneContact> phoneInviteContacts;
                        // With matching off, the invite list is addContacts followed by
                        // inviteContacts.
                        if (!MLPreferenceUtils.getSettingBoolean(PhoneContactsActivity.this, "pref_match_contacts", true)) {
                            phoneInviteContacts = new ArrayList<PhoneContact>();
                            phoneInviteContacts.addAll(addContacts);
                            phoneInviteContacts.addAll(inviteContacts);
                        } else {
                            phoneInviteContacts = inviteContacts;
                        }

                        mBaseAdapter = new ContactsBatchAdapter(phoneInviteContacts, batchContacts, PhoneContactsActivity.this, mRefresh, mImageWorker);
                        break;
                    }
                }

                isBatchInvite = which == 0;
                getListView().setAdapter(mBaseAdapter);
                // Must run after setAdapter: preEdit shows the top bar, which switches
                // isBatchState on.
                preEdit();
            }
        });
        builder.show();
    }

    /**
     * Enters batch mode: clears the search, shows the top bar (making isBatchState true), hides
     * the common title, and resets the title text to the current selection count.
     */
    private void preEdit() {
        restSearchEdit();
        mTopBar.setVisibility(View.VISIBLE);
        mTitleBarCommon.setVisibility(View.GONE);
        refreshTitleBar(batchContacts.size());
        isSelectedAll = false;
        if (getListView().getAdapter().getCount() - getListView().getHeaderViewsCount() <= 0) {
        }
    }

    /**
     * Leaves batch mode and puts a fresh ContactsAdapter over allContacts on the list. The
     * emptiness check reads the adapter attached on entry, before the new one replaces it.
     */
    private void postEdit() {
        restSearchEdit();
        mTopBar.setVisibility(View.GONE);
        getListView().setVisibility(View.VISIBLE);
        mTitleBarCommon.setVisibility(View.VISIBLE);
        if (getListView().getAdapter().getCount() - getListView().getHeaderViewsCount() <= 0) {
            getListView().setVisibility(View.GONE);
        }
        mBaseAdapter = new ContactsAdapter(allContacts, this, mImageWorker);
        getListView().setAdapter(mBaseAdapter);
    }

    private void restSearchEdit() {
        // Clearing a non-empty query fires afterTextChanged, which attaches mBaseAdapter again
        // through refreshAdapter; focus moves to the container so the hint can be restored.
        mSearchEditText.getText().clear();
        mSearchContainer.requestFocus();
        mSearchEditText.setHint(R.string.search);
    }

    private boolean isBatchState() {
        // isShown also needs every ancestor to be visible, so batch state follows the bar's
        // on-screen visibility.
        return mTopBar.isShown();
    }

    /**
     * For example, count 3 formats conversation_edit_title_middle with 3; count 0 shows
     * please_select_items. Confirm is enabled only when count is above zero.
     */
    private void refreshTitleBar(int count) {
        XMTitleBar title = (XMTitleBar) mTopBar.findViewById(R.id.titlebar);
        if (count == 0) {
            title.setTitle(R.string.please_select_items);
        } else {
            title.setTitle(this.getString(R.string.conversation_edit_title_middle, count));
        }
        title.setRightTextEnabled((count > 0));
    }

    /**
     * Passed to the batch adapters so they can update the title count through refreshTitleBar.
     */
    ContactsBatchAdapter.Refresh mRefresh = new ContactsBatchAdapter.Refresh() {
        @Override
        public void refresh(int count) {
            refreshTitleBar(count);
        }
    };

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        int count = l.getHeaderViewsCount();
        // In batch mode a non-header row click flips its checkbox and adds or removes the row's
        // contact from batchContacts. The contact is read from the row tag stored under
        // R.layout.base_fragment_layout, and rows without that tag are ignored.
        if (isBatchState() && position >= count) {
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.batch_checkbox);
            checkBox.setChecked(!checkBox.isChecked());
            ArrayList<PhoneContact> list;
            if (isSearching()) {
                list = mContactsSearch.getResultContacts();
            } else {
                if (isBatchInvite) {
                    list = inviteContacts;
                } else {
                    list = addContacts;
                }
            }

            PhoneContact contact = (PhoneContact) (v.getTag(R.layout.base_fragment_layout));
            if (contact != null) {
                if (checkBox.isChecked()) {
                    batchContacts.add(contact);
                } else {
                    batchContacts.remove(contact);
                }
                refreshTitleBar(batchContacts.size());
            }
        } else {
            // Outside batch mode, the phone type picks the action: 2 or 3 open the profile; 0
            // sends an SMS; 1 opens the profile when contact matching is on and otherwise sends an
            // SMS. Any other type does nothing.
            PhoneContact contact = (PhoneContact) (v.getTag(R.layout.base_fragment_layout));
            if (contact != null) {
                if (contact.getPhoneType() == 2
                        || contact.getPhoneType() == 3) {
                    MiliaoStatistic.recordAction(this, 4091);
                    HashMap<String, String> params = new HashMap<>();
                    // The profile gets the full account name, the "hmc" refer tag and, when
                    // non-empty, the display name as nickname.
                    params.put("account", JIDUtils.getFullSmtpName(contact.miId));
                    params.put("refer", "hmc");
                    if (!TextUtils.isEmpty(contact.displayName)) {
                        params.put("nickname", contact.displayName);
                    }
                    // A known buddyEntry is passed along with the params.
                    if (contact.buddyEntry == null) {
                        UserProfileFactory.startUserProfile(this, params);
                    } else {
                        UserProfileFactory.startUserProfile(this, params, contact.buddyEntry);
                    }
                } else if (contact.getPhoneType() == 0) {
                    MiliaoStatistic.recordAction(this, 4090);
                    ContactsAdapter.launchSmsActivity(this, contact.phoneNumber);
                } else if (contact.getPhoneType() == 1) {
                    if (MLPreferenceUtils.getSettingBoolean(this, "pref_match_contacts", true)) {
                        MiliaoStatistic.recordAction(this, 4091);
                        if (mIsFirstUseMiliao) {
                            MiliaoStatistic.recordAction(20150155);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("account", JIDUtils.getFullSmtpName(contact.miId));
                        params.put("refer", "hmc");
                        if (!TextUtils.isEmpty(contact.displayName)) {
                            params.put("nickname", contact.displayName);
                        }
                        if (contact.buddyEntry == null) {
                            UserProfileFactory.startUserProfile(this, params);
                        } else {
                            UserProfileFactory.startUserProfile(this, params, contact.buddyEntry);
                        }
                    } else {
                        MiliaoStatistic.recordAction(this, 4090);
                        ContactsAdapter.launchSmsActivity(this, contact.phoneNumber);
                    }
                }
            }
        }
    }

    /**
     * Group accounts (ending in JIDUtils.MucAccountTail) are removed from the caller's set first.
     * Each contact whose full account is still in the set gets its buddyEntry reloaded; buddy type
     * 1 sets contactType 2, and types 16 and 17 set 3, while other types keep the old contactType.
     * The adapter is refreshed on the UI thread only if at least one entry was found.
     */
    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener =
            new BuddyCache.BuddyDataChangeListener() {
                @Override
                public void onBuddyDataChanged(int type, final HashSet<String> accountsChanged) {
                    if (accountsChanged == null || accountsChanged.size() == 0 || allContacts == null || allContacts.size() == 0) {
                        return;
                    }

                    // 去掉群组账号
                    Iterator<String> iterator = accountsChanged.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().endsWith(JIDUtils.MucAccountTail)) {
                            iterator.remove();
                        }
                    }
                    if (accountsChanged == null || accountsChanged.size() == 0) {
                        return;
                    }

                    boolean updateUI = false;
                    for (PhoneContact phoneContact : allContacts) {
                        if (TextUtils.isEmpty(phoneContact.miId)) {
                            continue;
                        }
                        String account = JIDUtils.getFullSmtpName(phoneContact.miId);
                        if (accountsChanged.contains(account)) {
                            phoneContact.buddyEntry = BuddyCache.getBuddyEntryFromAccount(account);
                            if (null != phoneContact.buddyEntry) {
                                updateUI = true;
                                switch (phoneContact.buddyEntry.type) {
                                    case 1:
                                        phoneContact.contactType = 2;
                                        break;
                                    case 16:
                                    case 17:
                                        phoneContact.contactType = 3;
                                        break;
                                }
                            }
                        }
                    }

                    if (updateUI) {
                        // Adapter notifications must run on the main thread, so the refresh is
                        // posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mBaseAdapter != null)
                                    mBaseAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            };

    private SectionIndexer mSectionIndexer = new SectionIndexer() {

        // 28 sections: index 0 is "+", index 1 is "#", and 2 to 27 are A to Z.
        private String mSections = "+#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        @Override
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        // Walks from the requested section down towards 0 and returns the first match, so a letter
        // with no contacts jumps to the nearest earlier letter that has some. Section 0 returns
        // position 0 at once, without the header offset. A letter matches the first contact whose
        // type is not 1, 2 or 3 and whose name's first letter is that letter. For example, with
        // one header, section 5 ("D") with no D names but a C name at index 7 gives 8.
        @Override
        public int getPositionForSection(int section) {
            int offset = getListView().getHeaderViewsCount();

            for (int i = section; i >= 0; i--) {
                if (i == 0) {
                    return i;
                }
                // In batch invite mode the batch adapter's own list is indexed; otherwise
                // allContacts.
                int size = isBatchInvite && mBaseAdapter instanceof ContactsBatchAdapter
                        ? ((ContactsBatchAdapter)mBaseAdapter).mPhoneContacts.size() : allContacts.size();
                for (int j = 0; j < size; j++) {
                    PhoneContact pc;
                    if (isBatchInvite && mBaseAdapter instanceof ContactsBatchAdapter) {
                        pc = ((ContactsBatchAdapter)mBaseAdapter).mPhoneContacts.get(j);
                    } else {
                        pc = allContacts.get(j);
                    }
                    if (pc.getPhoneType() == 1
                            && String.valueOf(mSections.charAt(i)).equalsIgnoreCase("+")) {
                        return 0 + offset;
                    } else if (pc.getPhoneType() != 1
                            && pc.getPhoneType() != 2
                            && pc.getPhoneType() != 3) {
                        char first = BuddyCache.getFirstLetterByName(pc.displayName);
                        if (String.valueOf(mSections.charAt(i)).equalsIgnoreCase(String.valueOf(first))) {
                            return j + offset;
                        }
                    }
                }
            }

            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Header rows map to their own position; type 1 contacts map to "+"; others map to the
            // index of their first letter, or -1 if it is not among the 28 characters.
            if (position >= getListView().getHeaderViewsCount()) {
                PhoneContact pc;
                if (isBatchInvite && mBaseAdapter instanceof ContactsBatchAdapter) {
                    pc = ((ContactsBatchAdapter)mBaseAdapter).mPhoneContacts.get(position - getListView().getHeaderViewsCount());
                } else {
                    pc = allContacts.get(position - getListView().getHeaderViewsCount());
                }
                if (pc.getPhoneType() == 1) {
                    return 0;
                } else {
                    char first = BuddyCache.getFirstLetterByName(pc.displayName);
                    return mSections.indexOf(first);
                }
            }
            return position;
        }
    };

    /**
     * Finds the first contact in the visible list (search results when the query is non-empty)
     * whose miId matches. It marks that contact as type 3 and removes it from that list; when the
     * match came from the search adapter, it also removes it from mBaseAdapter's list so both
     * views agree. Both adapters are cast to ContactsAdapter.
     */
    private void updateListview(String miId) {
        int index = -1;
        ContactsAdapter adapter;
        if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
            adapter = (ContactsAdapter) mBaseAdapter;
        } else {
            adapter = (ContactsAdapter) mSearchAdapter;
        }
        for (int i = 0; i < adapter.mPhoneContacts.size(); i++) {
            String temp = adapter.mPhoneContacts.get(i).miId;
            if (TextUtils.isEmpty(temp)) {
                continue;
            }
            if (miId.equals(temp)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            PhoneContact contact = adapter.mPhoneContacts.get(index);
            contact.contactType = 3;
            adapter.mPhoneContacts.remove(contact);
            adapter.notifyDataSetChanged();
            if (adapter != mBaseAdapter) {
                ((ContactsAdapter) mBaseAdapter).mPhoneContacts.remove(contact);
                mBaseAdapter.notifyDataSetChanged();
            }
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards a non-empty "account" extra to updateListview.
            if (intent != null && intent.getAction().equals(ACTION_ADD_FRIEND)) {
                String miId = intent.getStringExtra("account");
                if (!TextUtils.isEmpty(miId)) {
                    updateListview(miId);
                }
            }
        }
    };

    /**
     * Shows a progress dialog while the bulk request runs. On success the toast formats
     * invite_success_tips with data.numbers(); otherwise it shows unknowerror. It then calls
     * postEdit, which ends batch mode and rebuilds the plain list.
     */
    class PhoneBulkInviteTask extends BulkInviteTask {

        MLProgressDialog progressDialog = null;

        public PhoneBulkInviteTask(List<String> miids, String verifyMsg, String refer) {
            super(miids, verifyMsg, refer);
        }

        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            progressDialog.dismiss();
            if (data != null && data.isOk()) {
                String temp = getString(R.string.invite_success_tips);
                String result = String.format(temp, data.numbers());
                Toast.makeText(PhoneContactsActivity.this, result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(PhoneContactsActivity.this, R.string.unknowerror, Toast.LENGTH_SHORT).show();
            }
            postEdit();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = MLProgressDialog.show(PhoneContactsActivity.this, null,
                    PhoneContactsActivity.this.getString(R.string.uploading));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A profile screen that reports an added contact returns its account, which updateListview
        // moves out of the list.
        if (requestCode == UserProfileUtils.ADD_CONTACT_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                String miId = data.getStringExtra("account");
                if (!TextUtils.isEmpty(miId)) {
                    updateListview(miId);
                }
            }
        } else if (requestCode == CommonUtils.OPEN_PERMISSON_REQUEST_CODE &&
                CommonUtils.toOpenPermisson) {
            // The flag is cleared so a return from the permission settings is handled only once;
            // loading starts only if the permission is now granted.
            CommonUtils.toOpenPermisson = false;
            if (!CommonUtils.checkHasReadContactsPermission(this)) {
                getListView().setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                ((TextView)mEmptyView.findViewById(R.id.empty_tips)).setText(R.string.recommend_friend_read_contacts_permisson);
                com.xiaomi.channel.localcontact.activity.PhoneContactsActivity.showOpenPermissonDialog(this);
            } else {
                asyncLoadData();
            }
        }
    }
}
