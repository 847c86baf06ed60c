/*
 * Shows the device's contacts, matched against app users, as an indexed and searchable list with a
 * floating section title. onCreate wires up the list, index scroller, search box and empty view,
 * starts a background uploadIfChanged(false) and checks the contacts permission. On a grant,
 * matched contacts are pulled through ContactMatchLoader if a prior upload was recorded, and
 * otherwise a forced upload starts. Results return through onContactsLoaded. The helper listener
 * classes read and write the package-private fields directly, and EventBus events update follow
 * state or re-run the permission check.
 */
package com.evteria.live.communication.PhoneContacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.event.KeyboardEvent;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.preference.Prefs;
import com.base.utils.PinyinUtils;
import com.base.view.BackTitleBar;
import com.mi.live.data.model.DaoWrapper;
import com.mi.live.data.model.FollowEvent;
import com.mi.live.data.model.ItemListHolder;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexData;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexScrollerView;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexedRecyclerView;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.PhoneContacts.adapter.PhoneContactsAdapter;
import com.evteria.live.communication.PhoneContacts.model.ContactItem;
import com.evteria.live.communication.PhoneContacts.model.MatchedContact;
import com.evteria.live.communication.PhoneContacts.loader.ContactMatchLoader;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.communication.PhoneContacts.callback.ContactsCallback;
import com.evteria.live.communication.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PhoneContactsActivity extends BaseActivity implements ContactsCallback {

    private final String TAG = "PhoneContactsActivity";

    private BackTitleBar mTitleBar;
    private View mMiddleContainer;

    private ContactIndexedRecyclerView mRecyclerView;
    /**
     * These are package-private so that ContactsScrollListener and SearchTextWatcher can use them
     * directly.
     */
    LinearLayoutManager mLayoutManager;
    PhoneContactsAdapter mContactsAdapter;

    private ContactIndexScrollerView mRecyclerIndexer;
    private ContactIndexData mContactIndexDatas;
    /**
     * This holds the float title's cached height, which ContactsScrollListener refreshes and uses
     * to push the float view up.
     */
    int mFloatTitleTvHeight;
    View mFloatView;
    TextView mFloatTitleTv;

    private View mEmptyView;
    private TextView mEmptyHitTv;

    ProgressBar mLoadingImg;

    /**
     * It is created in initMatcher before the permission check and destroyed in onDestroy.
     */
    private ContactMatchLoader mContactsMatcher;

    /**
     * This holds the saved upload-success flag, and it is re-read on every permission check.
     */
    private boolean mHasUpload;

    /**
     * These are the status codes for showStatus, and each one is also stored as the action
     * button's tag. The helper classes pass 2 and 5 as literals, so these values must stay in step
     * with them.
     */
    private final int LOADING_STATUS = 1;
    private final int NO_PERMISSION_STATUS = 2;
    private final int EMPTY_STATUS = 4;
    private final int EMPTY_SEARCH_STATUS = 5;

    /**
     * It is set when the permission manager is opened, so that onResume rechecks the permission
     * once after the user returns.
     */
    boolean mPermissionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_phone_contacts);

        // The guard avoids registering twice, because EventBus throws when a subscriber that is
        // already registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();
    }

    protected void initViews() {
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.contact_title);
        mTitleBar.getBackBtn().setOnClickListener(this::onBackClick);

        mMiddleContainer = findViewById(R.id.middle_container);
        // It stays hidden until onContactsLoaded has contacts to show.
        mMiddleContainer.setVisibility(View.INVISIBLE);
        initRecyclerView();
        mContactsAdapter = new PhoneContactsAdapter();
        mContactsAdapter.setListener(new AddFriendListener(this));
        mRecyclerView.setAdapter(mContactsAdapter);
        mRecyclerIndexer = (ContactIndexScrollerView) findViewById(R.id.scroll_view);
        mContactIndexDatas = new ContactIndexData();
        mRecyclerIndexer.setHeaderNum(0);
        mRecyclerIndexer.setRecyclerView(mRecyclerView);
        mRecyclerView.setScroller(mRecyclerIndexer);
        mRecyclerView.setHasFixedSize(true);
        // The index data starts empty, and onContactsLoaded fills it through setNames.
        mRecyclerView.bindIndexer(mContactIndexDatas, mRecyclerIndexer);

        mFloatView = findViewById(R.id.float_view);
        mFloatTitleTv = (TextView) findViewById(R.id.float_title);

        mEmptyView = findViewById(R.id.empty_view);
        mEmptyHitTv = (TextView) findViewById(R.id.empty_hit_tv);
        mEmptyActionTv = (TextView) findViewById(R.id.empty_action_tv);
        mLoadingImg = (ProgressBar) findViewById(R.id.loading_img_);
        mEmptyActionTv.setOnClickListener(new EmptyActionClickListener(this));

        mSearchEt = (SearchEditText) findViewById(R.id.search_edit_text);
        mSearchEt.setHint(GlobalData.getApplication().getString(R.string.search));
        mSearchEt.addTextChangedListener(mSearchWatcher);

        // The matcher must exist before the permission check, since the grant path calls
        // pullContacts on it.
        initMatcher();
        checkContactsPermission();

        // This runs uploadIfChanged(false) on an io thread whatever the permission result is, and
        // any error only reaches the debug log.
        Observable.just(0).observeOn(Schedulers.io())
                .subscribe(integer -> ContactUtils.uploadIfChanged(false),
                        throwable -> logError(throwable));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void logError(Throwable throwable) {
        MyLog.d(TAG, throwable.getMessage());
    }

    private void initRecyclerView() {
        mRecyclerView = (ContactIndexedRecyclerView) findViewById(R.id.phone_contacts_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new ContactsScrollListener(this));
    }

    private void initMatcher() {
        mContactsMatcher = new ContactMatchLoader(this);
    }

    private void checkContactsPermission() {
        // Reading the flag on each check means a re-run after ContactsChangedEvent or after
        // returning from settings sees the latest saved value.
        mHasUpload = Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_upload_contacts_suc", false);
        PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.READ_CONTACTS,
                new ContactsPermissionCallback(this));
    }

    /**
     * Only ContactsPermissionCallback.okProcess calls this. With a recorded upload it pulls
     * matched contacts, and otherwise it forces an upload.
     */
    final void onPermissionGranted() {
            if (mHasUpload) {
                pullMatchContacts();
            } else {
                uploadContacts();
            }

    }

    private void pullMatchContacts() {
        MyLog.d(TAG, "hasUpload pullMatchContacts");
        mLoadingImg.setVisibility(View.VISIBLE);
        // The spinner stays visible until onContactsLoaded hides it.
        mContactsMatcher.pullContacts(false);
    }

    private void uploadContacts() {
        MyLog.d(TAG, "now uploadContacts");
        // This method never fills the list itself; only onContactsLoaded hides the spinner.
        mLoadingImg.setVisibility(View.VISIBLE);

        // Errors are only logged, as in the call in initViews.
        Observable.just(0).observeOn(Schedulers.io())
                .subscribe(integer->ContactUtils.uploadIfChanged(true),
                        throwable -> logError(throwable));
    }

    /**
     * ContactsScrollListener calls this when the first visible row changes. The index highlight
     * always moves, but the float title changes only for MatchedContact rows, where it shows the
     * first letter that PinyinUtils gives for the display name. Other rows leave the previous
     * letter in place.
     */
    void updateFloatTitle(int position) {
        mRecyclerIndexer.updateSectionForPosition(position);

        ContactItem contactItem = mContactsAdapter.getContact(position);
        if (contactItem instanceof MatchedContact) {
            mFloatView.setVisibility(View.VISIBLE);
            mFloatTitleTv.setText(String.valueOf(PinyinUtils.getFirstLetterByName(((MatchedContact) contactItem).getDisplayName())));
        }
    }

    /**
     * This enters filter mode, and the adapter's filter flag also makes ContactsScrollListener
     * skip its float-title work. The index and float title are hidden because they describe the
     * full list.
     */
    public void showSearchResults() {
        mContactsAdapter.setFilterEnabled(true);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerIndexer.setVisibility(View.GONE);
        mFloatView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * This leaves filter mode and shows the full list, index and float title again.
     */
    public void restoreNormalView() {
        mContactsAdapter.setFilterEnabled(false);
        mMiddleContainer.setVisibility(View.VISIBLE);
        mRecyclerIndexer.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mFloatView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        // Clearing the text re-enters SearchTextWatcher.afterTextChanged, and its lastKeyword
        // check stops that from calling back in here a second time.
        mSearchEt.setText("");
    }

    private TextView mEmptyActionTv;
    /**
     * It always shows the empty view, hides the action button and tags the button with the status.
     * Only NO_PERMISSION_STATUS makes the button visible, and an unknown code leaves the empty
     * view showing its previous text.
     */
    void showStatus(int status) {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyActionTv.setVisibility(View.GONE);
        mEmptyActionTv.setTag(status);
        switch (status) {
            case LOADING_STATUS:
                mMiddleContainer.setVisibility(View.GONE);
                mLoadingImg.setVisibility(View.VISIBLE);
                mEmptyHitTv.setText(R.string.contact_loading);
                break;
            case NO_PERMISSION_STATUS:
                mMiddleContainer.setVisibility(View.GONE);
                mLoadingImg.setVisibility(View.GONE);
                mEmptyHitTv.setText(R.string.contacts_no_permission_tip);
                mEmptyActionTv.setVisibility(View.VISIBLE);
                mEmptyActionTv.setText(R.string.contacts_no_permission_action);
                break;
            case EMPTY_STATUS:
                mMiddleContainer.setVisibility(View.GONE);
                mLoadingImg.setVisibility(View.GONE);
                mEmptyHitTv.setText(R.string.no_contact);
                break;
            // This case leaves the middle container as it is and keeps the search box visible, so
            // the user can keep typing while the list, index and float title are hidden.
            case EMPTY_SEARCH_STATUS:
                mSearchEt.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mFloatView.setVisibility(View.GONE);
                mRecyclerIndexer.setVisibility(View.GONE);
                mEmptyHitTv.setText(R.string.empty_search_none);
                break;
            default:
                break;
        }
    }
    SearchEditText mSearchEt;
    /**
     * The field initializer runs before onCreate, so the watcher exists when initViews attaches
     * it, and onDestroy removes it.
     */
    private TextWatcher mSearchWatcher = new SearchTextWatcher(this);

    /**
     * In filter mode, back only leaves the search and keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        if (mContactsAdapter.isFilterEnabled()) {
            restoreNormalView();
            // Null goes to the adapter here, the same as SearchTextWatcher passes on an empty
            // keyword.
            mContactsAdapter.setContacts((List<ContactItem>) null);
        } else {
            KeyboardUtils.hideKeyboardDelayed(this);
            finish();
        }
    }

    @Override
    public boolean isOverrideStatusBar() {
        return true;
    }

    /**
     * datas must not be null, because size() is read before the empty check. An empty list shows
     * EMPTY_STATUS, and otherwise the same list fills the adapter and, through getContactNames,
     * the index.
     */
    @Override
    public void onContactsLoaded(List<ContactItem> datas) {
        MyLog.d(TAG, "pullMatchContacts updateView data size = " + datas.size());
        mLoadingImg.setVisibility(View.GONE);
        if (datas.isEmpty()) {
            mMiddleContainer.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            showStatus(EMPTY_STATUS);
        } else {
            mMiddleContainer.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mContactsAdapter.setContacts(datas);
            mContactIndexDatas.setNames(getContactNames(datas));
        }
    }

    /**
     * It returns one name per item in the same order, with an empty string for items that are not
     * MatchedContact, so index positions match adapter positions. For example, [matched A, other,
     * matched B] gives [A's name, "", B's name].
     */
    private List<String> getContactNames(List<ContactItem> datas) {
        List<String> nameList = new ArrayList<>();
        for (ContactItem item : datas) {
            if (item instanceof MatchedContact) {
                nameList.add(((MatchedContact) item).getDisplayName());
            } else {
                nameList.add("");
            }
        }
        return nameList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the check, so one return from settings causes exactly one
        // recheck.
        if (mPermissionManager) {
            mPermissionManager = false;
            checkContactsPermission();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The watcher is detached and the matcher destroyed here, so neither is used after the
        // activity goes away.
        mSearchEt.removeTextChangedListener(mSearchWatcher);
        mContactsMatcher.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * For the event's uid, event.type == 1 is passed as updateFocusState's boolean argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event) {
        MyLog.d(TAG, "onEventMainThread FollowOrUnfollowEvent");
        mContactsAdapter.updateFocusState(event.uid, event.type == 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        if(event == null){
            return;
        }

        // Type 0 focuses the search box and shows its cursor, type 1 only hides the cursor, and
        // any other type is ignored.
        switch(event.eventType){
            case 0:
                mSearchEt.setCursorVisible(true);
                mSearchEt.requestFocus();
                break;
            case 1:
                mSearchEt.setCursorVisible(false);
                break;
        }
    }

    /**
     * A change to the contacts re-runs the whole permission check, which then pulls or uploads
     * again depending on the saved upload flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactUtils.ContactsChangedEvent event) {
        checkContactsPermission();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemListHolder.FlagItem flagItem) {
        // The item's id and flag are passed as they are to the adapter's updateFocusState.
        mContactsAdapter.updateFocusState(flagItem.id, flagItem.flag);
    }

    /**
     * Delivered on the main thread, so the adapter is only touched on the main thread here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.TimeHolder timeHolder) {
        mContactsAdapter.updateFocusState(timeHolder.getTimeMs(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.SequenceHolder sequenceHolder) {
        mContactsAdapter.updateFocusState(sequenceHolder.getSequence(), false);
    }

    /**
     * It opens this screen from another activity with an explicit intent and no extras.
     */
    public static void start(Activity activity){
        Intent intent=new Intent(activity,PhoneContactsActivity.class);
        activity.startActivity(intent);
    }
}
