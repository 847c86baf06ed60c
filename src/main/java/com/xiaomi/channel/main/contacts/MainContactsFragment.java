/*
 * Shows the contacts screen: a name-sorted, letter-indexed list of friends and matched phone
 * contacts, with starred friends counted as extra header rows after four fixed ones. Every load
 * goes through notifyDataChanged, which on an io thread runs getAll under the fragment's lock to
 * refresh whichever of the three shared lists its flags select. It then copies those lists under
 * the same lock and hands the sorted result to onLoadSuccess on the main thread. EventBus
 * subscriptions, registered in createView and removed in destroy, decide which lists each change
 * reloads. A scroll listener keeps a floating section title in step with the first visible row.
 */
package com.xiaomi.channel.main.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.event.AccountHelper;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ContentScope;
import com.base.utils.PinyinUtils;
import com.base.view.BackTitleBar;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.buddycache.StarFriendManager;
import com.mi.live.data.model.ItemListHolder;
import com.mi.live.data.model.Record;
import com.mi.live.data.model.TimedEntry;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.BaseFragment3;
import com.evteria.live.common.listener.ItemClickListener;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexData;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexScrollerView;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexedRecyclerView;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.communication.PhoneContacts.observer.ContactsObserverManager;
import com.evteria.live.communication.addfriends.NewAddFriendsActivity;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.group.modules.grouplist.GroupListActivity;
import com.evteria.live.communication.group.modules.grouptype.SelectGroupTypeActivity;
import com.evteria.live.dao.RoomInfo;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.search.activity.GlobalSearchActivity;
import com.xiaomi.channel.dao.StarFriend;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.receiver.NetworkReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainContactsFragment extends BaseFragment3 implements View.OnClickListener, ItemClickListener {

    /**
     * Taken once from GlobalData's shared sequence when the class loads, and returned by
     * getRequestCode.
     */
    public static final int REQUEST_CODE = GlobalData.nextSequence();

    private static final String TAG = "MainContactsFragment";

    private BackTitleBar mTitleBar;
    private RelativeLayout container;
    private ContactIndexData mSectionIndexer;
    private ContactIndexScrollerView mIndexScrollerView;
    private ContactIndexedRecyclerView mRecyclerView;
    ContactsAdapter mContactsAdapter;
    LinearLayoutManager mLinearManger;

    View mFloatView;
    TextView mFloatTitleTv;
    ChatSelectionState mDataHolder;
    int mFloatTitleTvHeight;
    private Subscription mRefreshSubscription;
    /**
     * Static holder that bindView adopts when present; destroy resets it to null.
     */
    static ChatSelectionState sDataHolder;
    /**
     * The three lists below are shared between the io loads and the event handlers and are guarded
     * by the fragment's monitor. getAll and onEvent(Record) are synchronized, notifyDataChanged
     * copies them inside a synchronized block, and logout clears them under the lock.
     */
    private List<FriendsContactItem> starFriends = new ArrayList<>();
    private List<FriendsContactItem> phoneContacts = new ArrayList<>();
    private List<FriendsContactItem> friends = new ArrayList<>();
    /**
     * Set when loading friends or matched phone contacts yields null; the next network-change
     * event with a connection clears it and reloads all three lists.
     */
    private boolean needReload = false;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // EventBus throws if a subscriber registers twice, so a repeated createView must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.contact_fragment_layout, container, false);
    }

    @Override
    protected void bindView() {
        mDataHolder = sDataHolder;
        // With no shared holder, a fresh one is created with position 2.
        if (mDataHolder == null) {
            mDataHolder = new ChatSelectionState();
            mDataHolder.setPosition(2);
        }
        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.main_contacts);
        mTitleBar.getBackBtn().setOnClickListener(this);
        mTitleBar.getRightImageBtn().setVisibility(View.VISIBLE);
        mTitleBar.getRightImageBtn().setImageResource(R.drawable.more_add_contacts);
        mTitleBar.getRightImageBtn().setOnClickListener(this);
        mTitleBar.getRightImageBtn2().setVisibility(View.VISIBLE);
        mTitleBar.getRightImageBtn2().setImageResource(R.drawable.top_icon_search_normal);
        mTitleBar.getRightImageBtn2().setOnClickListener(this);

        mIndexScrollerView = (ContactIndexScrollerView) mRootView.findViewById(R.id.scroll_view);
        mRecyclerView = (ContactIndexedRecyclerView) mRootView.findViewById(R.id.recycler_view);
        mFloatView = mRootView.findViewById(R.id.float_view);
        mFloatTitleTv = (TextView) mRootView.findViewById(R.id.float_title);
        mSectionIndexer = new ContactIndexData();
        // Four fixed header rows come before the contacts, matching the initPos < 4 check in
        // updateFloatTitle; onLoadSuccess later raises this by the number of star friends.
        mSectionIndexer.setHeaderNum(4);
        mContactsAdapter = new ContactsAdapter(getActivity());
        mIndexScrollerView.setRecyclerView(mRecyclerView);
        mIndexScrollerView.setHeaderNum(4);
        mRecyclerView.setScroller(mIndexScrollerView);
        mRecyclerView.setAdapter(mContactsAdapter);
        mLinearManger = new LiveLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearManger);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.bindIndexer(mSectionIndexer, mIndexScrollerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Caches the title height for onScrolled; it stays 0 until the first scroll-state
                // change.
                mFloatTitleTvHeight = mFloatTitleTv.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dxx, int dyy) {
                super.onScrolled(recyclerView, dxx, dyy);
                // When the row after the remembered first position is view type 2, the float view
                // is pushed up by how far that header overlaps it. For example, a title height of
                // 40 and a header top of 25 give a translationY of -15.
                int preinitPos = mContactsAdapter.getInitPosition();
                if (mContactsAdapter.getItemViewType(preinitPos + 1) == 2) {
                    View header = mLinearManger.findViewByPosition(preinitPos + 1);
                    if (header != null) {
                        if (header.getTop() <= mFloatTitleTvHeight) {
                            mFloatView.setTranslationY(-(mFloatTitleTvHeight - header.getTop()));
                        } else {
                            mFloatView.setTranslationY(0);
                        }
                    }
                }
                // Once the first visible row changes, the offset is reset and the title is rebuilt
                // for the new row.
                int initPos = mLinearManger.findFirstVisibleItemPosition();
                if (preinitPos != initPos) {
                    mContactsAdapter.setInitPosition(initPos);
                    mFloatView.setTranslationY(0);
                    updateFloatTitle(initPos);
                }
            }
        });
        // phone contacts too: their loader starts the first upload, or lists the matched ones
        notifyDataChanged(true, true, false);

        // The contacts observer is registered only when read-contacts permission is already
        // granted.
        if(PermissionUtils.checkReadPhoneContacts(getContext())){
            ContactsObserverManager.getInstance().registerObserver();
        }
    }

    /**
     * Positions below 4 are the fixed header rows, so the float view is hidden there. Items with
     * isHidden set are the star-friend copies from starFriendToFriendsContactItems and get the
     * star title and icon. Any other item shows the first pinyin letter of its name.
     */
    final void updateFloatTitle(int initPos) {
        mIndexScrollerView.updateSectionForPosition(initPos);
        if (initPos < 4) {
            mFloatView.setVisibility(View.GONE);
        } else {
            FriendsContactItem city = mContactsAdapter.getItemDataByPosition(initPos);
            if (city != null) {
                mFloatView.setVisibility(View.VISIBLE);
                if (city.isHidden()) {
                    mFloatTitleTv.setText(R.string.star_friend_title);
                    mFloatTitleTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star_friend_icon_left), null, null, null);
                } else {
                    mFloatTitleTv.setText(String.valueOf(PinyinUtils.getFirstLetterByName(city.getName())));
                    mFloatTitleTv.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    }

    /**
     * Null input returns null, which getFriends treats as a failed load. System users are skipped
     * except uuid 2334. For a source of 8 or more, the nickname is stored as location, which
     * onEvent(Record) later uses as the fallback name when a remark name is cleared.
     */
    private List<FriendsContactItem> friendsToFriendsContactItems(List<BuddyCache.BuddyCacheEntry> friends) {
        List<FriendsContactItem> friendsTmp = new ArrayList<FriendsContactItem>();
        if (friends == null) {
            return null;
        }
        for (BuddyCache.BuddyCacheEntry buddyCacheEntry : friends) {
            if (ContactsStore.isSystemUser(buddyCacheEntry.getUuid()) && 2334L != buddyCacheEntry.getUuid()) {
                continue;
            }
            FriendsContactItem friendsContactItem = FriendsContactItem.create(buddyCacheEntry.getUuid(), buddyCacheEntry.getDisplayName(),
                    "", "", 0, "", buddyCacheEntry.getAvatarTimestamp());
            if (buddyCacheEntry.source >= 8) {
                friendsContactItem.setLocation(buddyCacheEntry.getNickname());
            }
            friendsTmp.add(friendsContactItem);
        }
        return friendsTmp;
    }

    /**
     * Null input returns null, which getPhoneContacts treats as a failed load. HashMap value order
     * is unspecified, but notifyDataChanged sorts everything afterwards.
     */
    private List<FriendsContactItem> phoneContactsToFriendsContactItems(HashMap<Long, RoomInfo> phoneContactsCache) {
        List<FriendsContactItem> phoneContactsTmp = new ArrayList<FriendsContactItem>();
        if (phoneContactsCache == null) {
            return null;
        }

        Iterator<RoomInfo> it = phoneContactsCache.values().iterator();
        while (it.hasNext()) {
            RoomInfo info = it.next();
            // The display name comes from NickDisplayUtil for a non-friend, using coverUrl as nick
            // and title as phone nick.
            String displayName = NickDisplayUtil.resolveName(info.getStartTime(),
                    4, new NickDisplayUtil.NickParamsBuilder()
                            .withFriend(false)
                            .withNick(info.getCoverUrl())
                            .withPhoneNick(info.getTitle())
                            .build());
            FriendsContactItem friendsContactItem = FriendsContactItem.create(info.getStartTime(), displayName,
                    "", "", 0, "", info.getEndTime());
            // Tagline keeps the title and location keeps the coverUrl; onEvent(Record) restores a
            // phone contact's name from the tagline when its remark name is cleared.
            friendsContactItem.setTagline(info.getTitle());
            friendsContactItem.setLocation(info.getCoverUrl());
            friendsContactItem.setPhoneContact(true);
            phoneContactsTmp.add(friendsContactItem);
        }
        return phoneContactsTmp;
    }

    @Nullable
    @WorkerThread
    private List<FriendsContactItem> starFriendToFriendsContactItems(List<StarFriend> starFriends) {
        List<FriendsContactItem> starFriendsTmp = new ArrayList<FriendsContactItem>();
        if (starFriends == null) {
            return null;
        }
        for (StarFriend sf : starFriends) {
            for (FriendsContactItem item : friends) {
                if (item.getUid() == sf.getUuid()) {
                    FriendsContactItem cityCopy = new FriendsContactItem();
                    cityCopy.setUid(item.getUid());
                    // isHidden marks the copy as a star entry for updateFloatTitle.
                    cityCopy.setHidden(true);
                    cityCopy.setLocation(item.getLocation());
                    cityCopy.setAvatar(item.getAvatar());
                    cityCopy.setName(item.getName());
                    cityCopy.setIcon(item.getIcon());
                    cityCopy.setRegion(item.getRegion());
                    starFriendsTmp.add(cityCopy);
                    break;
                }
            }
        }
        return starFriendsTmp;
    }

    private List<FriendsContactItem> getStarFriends() {
        return starFriendToFriendsContactItems(StarFriendManager.getInstance().getStarFriends());
    }

    @Nullable
    @WorkerThread
    private List<FriendsContactItem> getPhoneContacts() {
        // When the shield-self pref is set, an empty non-null list is returned, so getAll clears
        // the phone contacts.
        if(Prefs.getBoolean2(GlobalData.getApplication(),"pre_key_shield_contacts_self",false)){//是否已屏蔽自己
            return new ArrayList();
        }

        if (PermissionUtils.checkReadPhoneContacts(getContext())) {
            // After a successful upload, the matched contacts are read. A null result sets
            // needReload and returns null, so getAll keeps the previous list.
            if (Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_upload_contacts_suc", false)) { //已经同步过
                List<FriendsContactItem> phoneContactItems = phoneContactsToFriendsContactItems(com.evteria.live.communication.PhoneContacts.sync.ContactUtils.getMatchedContacts());
                if (phoneContactItems == null) {
                    needReload = true;
                    return null;
                }
                return phoneContactItems;
            } else {
                // Before any upload, an upload starts on an io thread and an empty list is
                // returned for now.
                uploadPhoneContacts();
                return new ArrayList<>();
            }
        } else {
            // Without permission, the request is posted at most once, tracked by this pref. Its
            // callback either reloads phone contacts or starts the upload, depending on the
            // upload-success pref. The pref is set right after posting, so later loads skip the
            // request.
            if (!Prefs.getBoolean2(getActivity(), "pref_has_request_contact_permission", false)) {
                // this runs on an io thread; the request's fragment may only be added on the main one
                Activity activity = getActivity();
                activity.runOnUiThread(() -> PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.READ_CONTACTS, () -> {
                    if (Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_upload_contacts_suc", false)) {
                        notifyDataChanged(false, true, false);
                    } else {
                        uploadPhoneContacts();
                    }
                }));
                Prefs.putBoolean2(getActivity(), "pref_has_request_contact_permission", true);
            }
            // Returns empty rather than null so that getAll clears any phone contacts shown
            // before.
            return new ArrayList<>();
        }
    }

    @Nullable
    @WorkerThread
    private List<FriendsContactItem> getFriends() {
        // This local list shadows the friends field; getAll copies it into the field.
        List<FriendsContactItem> friends = friendsToFriendsContactItems(ContactsStore.getInstance().getContactCache());
        if (friends == null) {
            needReload = true;
            return null;
        }
        return friends;
    }

    @WorkerThread
    synchronized private void getAll(boolean refreshFriends, boolean refreshPhoneContacts, boolean refreshStarFriends) {
        MyLog.warnWithTag(TAG, "refreshFriends" + refreshFriends
                + ", refreshPhoneContacts=" + refreshPhoneContacts
                + ", refreshStarFriends=" + refreshStarFriends);

        if (refreshFriends) {
            List<FriendsContactItem> loadedFriends = getFriends();
            if (loadedFriends != null) {
                friends.clear();
                friends.addAll(loadedFriends);
            }
            // Star copies derive from friends, so a friends-only refresh queues a further load for
            // stars. It runs on another io thread and waits for this lock. When stars are already
            // requested, they are rebuilt below, after friends.
            if (!refreshStarFriends) {
                notifyDataChanged(false, false, true);
            }
        }

        if (refreshPhoneContacts) {
            // The loader is called again for the copy, so a null check and the added list come
            // from separate calls.
            if (getPhoneContacts() != null) {
                phoneContacts.clear();
                phoneContacts.addAll(getPhoneContacts());
            }
        }
        if (refreshStarFriends) {
            if (getStarFriends() != null) {
                starFriends.clear();
                starFriends.addAll(getStarFriends());
            }
        }
    }

    private void uploadPhoneContacts(){
        // Moves the upload onto an io thread; failures are only logged.
        Observable.just(0).observeOn(Schedulers.io()).subscribe(
                a -> com.evteria.live.communication.PhoneContacts.sync.ContactUtils.uploadIfChanged(true),
                n -> MyLog.errorWithTag(TAG, n.getMessage()));
    }

    private void notifyDataChanged(boolean refreshFriends, boolean refreshPhoneContacts, boolean refreshStarFriends) {
        // Each call captures its own set and star list. The set drops items that compare equal
        // between friends and phone contacts.
        Set set = new HashSet<>();
        List<FriendsContactItem> stars = new ArrayList<>();
        // Only the latest subscription is kept, so destroy can unsubscribe just that one.
        mRefreshSubscription = Observable.create(subscriber -> {
            getAll(refreshFriends, refreshPhoneContacts, refreshStarFriends);
            // Copied and sent under getAll's lock, so the main thread never waits on a running
            // load and results arrive in the order they were taken.
            synchronized (MainContactsFragment.this) {
                set.addAll(friends);
                set.addAll(phoneContacts);
                stars.addAll(starFriends);
                subscriber.onNext(true);
            }
            subscriber.onCompleted();
        }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe(a -> {
                    ArrayList<FriendsContactItem> list = new ArrayList<FriendsContactItem>(set);
                    // Sorting happens on the main thread, using PinyinUtils.sortName on display
                    // names.
                    Collections.sort(list, (first, second) -> PinyinUtils.sortName(first.getName(), second.getName()));
                    onLoadSuccess(list, stars);
                },
                        n -> MyLog.infoWithThrowable(TAG, n.fillInStackTrace())
                );
    }

    /**
     * Pushes one snapshot into the selection holder, adapter and indexer. The header count is 4
     * plus the star count, so 3 star friends make 7 header rows before the lettered contacts.
     */
    private void onLoadSuccess(List list, List<FriendsContactItem> list2) {
        MyLog.warnWithTag("Switch account", "list size:" + list.size());
        mDataHolder.setContacts(list);
        mContactsAdapter.setData(list);
        mContactsAdapter.setStarFriends(list2);
        mSectionIndexer.setNames(filterName(list));
        mSectionIndexer.setHeaderNum(4 + list2.size());
        mIndexScrollerView.setHeaderNum(4 + list2.size());
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions 0 and 1 are header rows that open group-type selection (group_use 0) and the
        // group list; other positions do nothing here.
        if (position == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("group_use", 0);
            SelectGroupTypeActivity.start3(getActivity(), bundle);
        } else if (position == 1) {
            GroupListActivity.launch(getActivity());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the most recent refresh subscription is cancelled; the static holder is cleared so
        // a later instance creates its own.
        if (mRefreshSubscription != null && !mRefreshSubscription.isUnsubscribed()) {
            mRefreshSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
        sDataHolder = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back button finishes the host activity through onBackPressed, the first right button
        // opens add-friends, and the second opens global search.
        if (id == R.id.back_iv) {
            onBackPressed();
        } else if (id == R.id.right_image_btn) {
            NewAddFriendsActivity.start((Activity) getContext());
        } else if (id == R.id.right_image_btn_2) {
            GlobalSearchActivity.open(getActivity(), ContentScope.MAIN,"");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void scrollToTop() {
        // Guards calls made before bindView has found the recycler view.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    private List<String> filterName(List<FriendsContactItem> list) {
        // Keeps list order, so indexer names line up with adapter rows.
        List<String> names = new ArrayList();
        for (FriendsContactItem item : list) {
            names.add(item.getName());
        }
        return names;
    }

    //****************************************EventBus*********************************************//

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onEvent(Record record) {
        MyLog.warnWithTag(TAG, "onEventMainThread RemarkNameCacheChangeEvent");

        boolean isRefresh = false;
        // A null or disabled record is ignored.
        if (record == null || !record.enabled) {
            return;
        }

        if (friends != null) {
            Iterator<FriendsContactItem> iterator = friends.iterator();
            while (iterator.hasNext()) {
                FriendsContactItem friend = iterator.next();
                // The record is matched by its timestamp against each uid, and only the first
                // match in each list is renamed. An empty remark name falls back to location for
                // friends.
                if (friend.getUid() == record.timestamp) {
                    String remarkNameCacheChangeEvent = RemarkNameManager.getInstance().getRemarkName(record.timestamp);
                    if (TextUtils.isEmpty(remarkNameCacheChangeEvent)) {
                        friend.setName(friend.getLocation());
                    } else {
                        friend.setName(remarkNameCacheChangeEvent);
                    }
                    isRefresh = true;
                    break;
                }
            }
        }
        if (phoneContacts != null) {
            Iterator<FriendsContactItem> iterator1 = phoneContacts.iterator();
            while (iterator1.hasNext()) {
                FriendsContactItem friend = iterator1.next();
                if (friend.getUid() == record.timestamp) {
                    String remarkNameCacheChangeEvent = RemarkNameManager.getInstance().getRemarkName(record.timestamp);
                    // Phone contacts fall back to their tagline.
                    if (TextUtils.isEmpty(remarkNameCacheChangeEvent)) {
                        friend.setName(friend.getTagline());
                    } else {
                        friend.setName(remarkNameCacheChangeEvent);
                    }
                    isRefresh = true;
                    break;
                }
            }
        }
        if (starFriends != null) {
            Iterator<FriendsContactItem> iterator = starFriends.iterator();
            while (iterator.hasNext()) {
                FriendsContactItem friend = iterator.next();
                if (friend.getUid() == record.timestamp) {
                    String remarkNameCacheChangeEvent = RemarkNameManager.getInstance().getRemarkName(record.timestamp);
                    if (TextUtils.isEmpty(remarkNameCacheChangeEvent)) {
                        // Star copies choose their fallback by the phone-contact flag.
                        if (friend.isPhoneContact()) {
                            friend.setName(friend.getTagline());
                        } else {
                            friend.setName(friend.getLocation());
                        }
                    } else {
                        friend.setName(remarkNameCacheChangeEvent);
                    }
                    isRefresh = true;
                    break;
                }
            }
        }
        // All flags are false, so nothing is reloaded; the renamed lists are only copied,
        // re-sorted and shown again.
        if (isRefresh) {
            notifyDataChanged(false, false, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ItemListHolder event) {
        if (event == null) {
            return;
        }
        MyLog.warnWithTag(TAG, "ContactCacheChangeEvent " + event.items.size());
        // A contact-cache change reloads friends and the stars derived from them, leaving phone
        // contacts as they are.
        notifyDataChanged(true, false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountHelper.LogoutEvent event) {
        MyLog.warnWithTag(TAG, "LogOffEvent");
        if (event == null) {
            return;
        }
        // This runs on the main thread: it releases the store, clears the lists under the lock,
        // and shows empty data directly without going through the io thread.
        ContactsStore.getInstance().release();
        synchronized (this) {
            friends.clear();
            phoneContacts.clear();
            starFriends.clear();
        }
        onLoadSuccess(new ArrayList<>(), new ArrayList<>());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(AccountHelper.StatusChangedEvent event) {
        MyLog.warnWithTag(TAG, "LoginEvent");
        if (event == null) {
            return;
        }
        // After an account status change, friends and stars are reloaded.
        notifyDataChanged(true, false, true);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventClass.NetWorkChangeEvent event) {
        // This only acts after an earlier load failed and only when the new state is not NET_NO.
        // The flag is cleared before reloading everything, so one event triggers one retry.
        if (needReload && event.getNetState() != NetworkReceiver.NetState.NET_NO) {
            needReload = false;
            notifyDataChanged(true, true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimedEntry timedEntry) {
        if (timedEntry != null) {
            // TimedEntry events and their markers rebuild only the star friends.
            notifyDataChanged(false, false, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimedEntry.TimedMarker marker) {
        if (marker != null) {
            notifyDataChanged(false, false, true);
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    public static void openFragment(BaseActivity activity) {
        // Shows this fragment in the activity's main container through FragmentUtils.
        FragmentUtils.showFragment(activity, R.id.main_act_container, MainContactsFragment.class, null, true, false, null, true);
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() != null) {
            // Back always finishes the host activity and reports the press as handled.
            getActivity().finish();
        }
        return true;
    }
}
