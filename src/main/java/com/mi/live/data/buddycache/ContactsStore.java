/*
 * Keeps an in-memory cache of the current user's mutual-follow contacts, keyed by uid in
 * contactMap and mirrored as a name-sorted contactList. The cache is filled from the local
 * relation database on first use and refreshed from the server by syncContacts, which runs
 * syncContactsByPage on an io thread. EventBus events add, remove or resync single entries.
 * Changes go through addToContactCache or removeContact, which rebuild or trim contactList and
 * post an ItemListHolder copy. A local timestamp more than 24 hours old forces a full resync.
 */
package com.mi.live.data.buddycache;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.mi.live.data.buddycache.BuddyCache.BuddyChangedEvent;
import com.mi.live.data.model.DaoWrapper;
import com.mi.live.data.model.ItemListHolder;
import com.mi.live.data.model.Placeholder;
import com.mi.live.data.repository.datasource.RelationLocalStore;
import com.mi.live.data.repository.datasource.UserInfoService;
import com.mi.live.data.repository.model.PersonalProfile;
import com.evteria.live.dao.UserRelation;
import com.evteria.live.proto.Relation.FollowingListResponse;
import com.evteria.live.proto.Relation.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ContactsStore {
    private static ContactsStore instance = null;

    /**
     * Uid to entry. contactList is always rebuilt from this map.
     */
    private ConcurrentHashMap<Long, BuddyCacheEntry> contactMap = new ConcurrentHashMap<>();
    /**
     * Sorted by display name. Only addToContactCache refills it and removeContact trims it, so
     * after a map clear it lags until the next rebuild.
     */
    private List<BuddyCacheEntry> contactList = Collections.synchronizedList(new ArrayList<BuddyCacheEntry>());

    /**
     * Set once loadContactsFromDb has run, and getContactCache uses it to choose between a first
     * load and a freshness check. release does not reset it.
     */
    private boolean contactsLoaded = false;
    /**
     * Handle of the running sync. syncContacts starts no new sync while it is still subscribed.
     */
    Subscription syncSubscription;

    private ContactsStore() {
        // Registering here means the singleton receives the onEvent handlers below from the moment
        // it is first created.
        EventBus.getDefault().register(this);
    }

    public static ContactsStore getInstance() {
        // The second check under the class lock keeps concurrent first callers from building two
        // stores and registering two EventBus subscribers.
        if (instance == null) {
            synchronized (ContactsStore.class) {
                if (instance == null) {
                    instance = new ContactsStore();
                }
            }
        }
        return instance;
    }

    public List<BuddyCacheEntry> getContacts() {
        // Unsorted snapshot of the map values. getContactCache returns name order instead.
        return new ArrayList<>(contactMap.values());
    }

    /**
     * 根据缓存时间判断缓存是否过期
     */
    private boolean isContactCacheExpired() {
        long now = System.currentTimeMillis();
        // The stored time is compared against 86400000 ms (24 hours). A missing value reads as 0,
        // so after a fresh install or release() the cache is always expired.
        long localTs = Prefs.getLong3(GlobalData.getApplication(), "key_contact_update_local_ts", 0L);
        return now - localTs > 86400000L;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(Placeholder placeholder) {
        // An empty list adds nothing but still re-sorts contactList and posts a fresh
        // ItemListHolder, so this works as a refresh signal.
        addToContactCache(new ArrayList<BuddyCacheEntry>());
    }

    /**
     * 更新缓存
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DaoWrapper.TimeHolder timeHolder) {
        // A stale cache is rebuilt wholesale instead of being patched.
        if (isContactCacheExpired()) {
            syncContacts();
        } else {
            // getTimeMs() is used as the uid key, because onEvent(BuddyChangedEvent) wraps
            // event.uid in a TimeHolder. A uid with no BuddyCache entry is ignored. A found entry
            // is added to the contact cache and stored back in BuddyCache.
            BuddyCacheEntry entry = BuddyCache.getInstance().getEntry(timeHolder.getTimeMs());
            if (entry != null) {
                addToContactCache(Collections.singletonList(entry));
                BuddyCache.getInstance().put(entry, true, true);
            }
        }
    }

    /**
     * 更新缓存
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DaoWrapper.SequenceHolder sequenceHolder) {
        if (isContactCacheExpired()) {
            syncContacts();
        } else {
            // The sequence value is the uid to drop, because onEvent(BuddyChangedEvent) wraps the
            // uid in a SequenceHolder.
            removeContact(sequenceHolder.getSequence());
        }
    }

    /**
     * BuddyCache发生变化了，更新缓存
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(BuddyChangedEvent event) {
        // Acts only when cache membership disagrees with the new follow state. For example, a
        // cached uid with following=false is removed, while a repeat event for an already cached
        // followed uid does nothing. System users always count as present.
        if (hasContact(event.uid) != event.following) {
            if (isContactCacheExpired()) {
                syncContacts();
            } else {
                if (event.following) {
                    onEvent(new DaoWrapper.TimeHolder(event.uid));
                } else {
                    onEvent(new DaoWrapper.SequenceHolder(event.uid));
                }
            }
            // Posted whichever branch ran, including when only a full resync was started.
            EventBus.getDefault().post(new ItemListHolder.FlagItem(event.uid, event.following));
        }
    }

    public BuddyCacheEntry getContact(long uuid) {
        BuddyCacheEntry entry = contactMap.get(uuid);
        return entry;
    }

    /**
     * 判断是否是联系人，系统联系人也算在内了
     */
    public boolean hasContact(long uuid) {
        // isSystemUser(798) is true, so hasContact(798) is true even with an empty cache.
        return contactMap.get(uuid) != null || ContactsStore.isSystemUser(uuid);
    }

    public boolean isContactOrSelf(long uuid) {
        return hasContact(uuid) || UserInfoManager2.getInstance().getUid() == uuid;
    }

    public void release() {
        MyLog.infoWithTag("ContactsStore", "release");
        // Zeroing both timestamps makes isContactCacheExpired true, so the next getContactCache or
        // event starts a full sync.
        Prefs.putLong3(GlobalData.getApplication(), "key_contact_update_ts", 0);
        Prefs.putLong3(GlobalData.getApplication(), "key_contact_update_local_ts", 0);
        contactMap.clear();
        contactList.clear();
    }

    public List<BuddyCacheEntry> getContactCache() {
        MyLog.warnWithTag("ContactsStore", "getContactCache begin");
        if (!contactsLoaded) {
            // On the first call the cache is filled synchronously from the database and a
            // background sync is then started, so the list returned below holds only the database
            // contents.
            contactMap.clear();
            loadContactsFromDb();
            syncContacts();
        } else {
            // With an empty map or a local timestamp older than 72000000 ms (20 hours), the stored
            // server sync time is reset to 0. The 24-hour check below then decides whether to sync
            // now.
            if (contactMap.isEmpty() || (System.currentTimeMillis() - Prefs.getLong3(GlobalData.getApplication(), "key_contact_update_local_ts", 0L)) > 72000000L) {
                Prefs.putLong3(GlobalData.getApplication(), "key_contact_update_ts", 0);
            }
            if (isContactCacheExpired()) {
                syncContacts();
            }
        }
        // The copy shows the cache as it was before any just-started sync completes. Later updates
        // arrive as ItemListHolder events.
        List<BuddyCacheEntry> list = new ArrayList<>(contactList);

        MyLog.infoWithTag("ContactsStore", "getContactCacheSorted list size " + list.size());

        return list;
    }


    /**
     * Being synchronized around the isUnsubscribed check stops two callers from starting
     * overlapping syncs. Errors the Observable reports go to SyncErrorAction2. SyncSuccessAction
     * receives nothing because no item is emitted.
     */
    public synchronized void syncContacts() {
        if (syncSubscription != null && !syncSubscription.isUnsubscribed()) {
            MyLog.warnWithTag("ContactsStore", "asyncContacts has run");
            return;
        }
        syncSubscription = Observable.create(new AsyncContactsOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new SyncSuccessAction(this), new SyncErrorAction2(this));
    }

    /**
     * Fetches mutual-follow pages of up to 1000 users from offset and recurses while the pages
     * come back full. retry counts pages, not failures: each recursion adds 1, so after ten full
     * pages (offset 10000) it returns without adding defaults or storing timestamps. A null
     * response also leaves the timestamps untouched, so the cache stays expired.
     */
    void syncContactsByPage(int offset, int retry) {
        // Without a logged-in uid (uuid <= 0) nothing is requested.
        long uuid = UserInfoManager2.getInstance().getUid();
        if (uuid > 0) {
            if (retry >= 10) {
                return;
            }
            // 重试10次之后就挂了

            MyLog.infoWithTag("ContactsStore", "syncContactsByPage begin request ts:0 offset:" + offset + " uid:" + uuid);

            MyLog.infoWithTag("Switch account", "syncContactsByPage "
                    + " uid:" + uuid);
            // syncTime is always 0 here, independent of the stored key_contact_update_ts.
            FollowingListResponse rsp = RelationApi.getFollowingList(uuid, 1000, offset, true, 0);
            if (rsp != null) {
                MyLog.infoWithTag("ContactsStore", "syncContactsByPage rsp ts:" + rsp.getSyncTime() + " total:" + rsp.getTotal());
                MyLog.infoWithTag("ContactsStore", "syncContactsByPage list.size:" + rsp.getUsersList().size());
                if (rsp.getUsersList().size() > 0) {
                    if (offset == 0) {
                        // Only the first page clears the map, so later pages add onto it.
                        // contactList keeps the old contents until addToContactCache rebuilds it
                        // below.
                        contactMap.clear();
                    }

                    List<BuddyCacheEntry> entries = new ArrayList<>();
                    List<BuddyCacheEntry> allBuddies = new ArrayList<>();
                    for (UserInfo userinfo : rsp.getUsersList()) {
                        BuddyCacheEntry entry = new BuddyCacheEntry(userinfo);
                        // Only mutual follows enter the contact cache. Every returned user goes to
                        // the avatar loader, BuddyCache and the relation database.
                        if (userinfo.getIsBothway()) {
                            entries.add(entry);
                        }
                        AvatarLoader.updateAvatar(entry.getUuid(), entry.getAvatarTimestamp());
                        allBuddies.add(entry);
                    }
                    addToContactCache(entries);
                    BuddyCache.getInstance().putAll(allBuddies);
                    // Advances by the number of users received: offset 1000 plus a full page of
                    // 1000 gives 2000.
                    int newOffset = offset + allBuddies.size();


                    List<UserRelation> list = new ArrayList<>();
                    for (UserInfo userinfo : rsp.getUsersList()) {
                        list.add(new UserRelation(userinfo));
                    }
                    RelationLocalStore.getInstance().insertOrUpdateAll(list);

                    // A full page means more may remain. With 2500 followings, pages are fetched
                    // at offsets 0, 1000 and 2000, and only the 500-user last page reaches the
                    // else branch.
                    if (rsp.getUsersList().size() >= 1000) {
                        MyLog.infoWithTag("ContactsStore", "again");
                        syncContactsByPage(newOffset, retry + 1);
                    } else {
                        MyLog.infoWithTag("ContactsStore", "syncContactsByPage rsp.getUsersList().size()>=LOADING_FOLLOWING_PAGE_COUNT over");
                        // Defaults are added before the timestamps are written, and
                        // ItemPlaceholder tells listeners that the sync finished.
                        addDefaultContacts();
                        Prefs.putLong3(GlobalData.getApplication(), "key_contact_update_ts", rsp.getSyncTime());
                        Prefs.putLong3(GlobalData.getApplication(), "key_contact_update_local_ts", System.currentTimeMillis());
                        EventBus.getDefault().post(new ItemListHolder.ItemPlaceholder());
                    }
                } else {
                    // An empty first page with total 0 clears the old map. addDefaultContacts then
                    // rebuilds contactList from the emptied map plus the system contacts.
                    if (offset == 0 && rsp.getTotal() == 0) {
                        contactMap.clear();
                    }
                    MyLog.infoWithTag("ContactsStore", "syncContactsByPage cache no change");
                    addDefaultContacts();
                    Prefs.putLong3(GlobalData.getApplication(), "key_contact_update_ts", rsp.getSyncTime());
                    Prefs.putLong3(GlobalData.getApplication(), "key_contact_update_local_ts", System.currentTimeMillis());
                    EventBus.getDefault().post(new ItemListHolder.ItemPlaceholder());
                }
            } else {
                MyLog.warnWithTag("ContactsStore", "syncContactsByPage begin KEY_CONTACT_UPDATE_TS ts:0, rsp is null");
            }
        } else {
            MyLog.infoWithTag("ContactsStore", "invalid uid=" + uuid);
        }
    }

    /**
     * Uses the same four ids that isSpecialUser accepts and skips any id whose profile can't be
     * fetched. The resulting list, even when empty, goes through addToContactCache, which re-sorts
     * and posts.
     */
    void addDefaultContacts() {
        List<BuddyCacheEntry> defaultEntries = new ArrayList<>();
        BuddyCacheEntry serviceEntry = createSystemContact(2333L, "service");
        if (null != serviceEntry) {
            defaultEntries.add(serviceEntry);
        }

        BuddyCacheEntry machineBunnyEntry = createSystemContact(2323L, "machine_bunny");
        if (null != machineBunnyEntry) {
            defaultEntries.add(machineBunnyEntry);
        }

        BuddyCacheEntry miPayEntry = createSystemContact(2324L, "mi_pay");
        if (null != miPayEntry) {
            defaultEntries.add(miPayEntry);
        }

        BuddyCacheEntry fileTransferEntry = createSystemContact(2334L, "file_transfer_helper");
        if (null != fileTransferEntry) {
            defaultEntries.add(fileTransferEntry);
        }

        addToContactCache(defaultEntries);
    }

    /**
     * Returns an entry only when UserInfoService yields a profile for the uid. It also saves a
     * UserRelation marked following and bothway, so later database loads treat the uid as a mutual
     * contact. Otherwise it returns null.
     */
    private BuddyCacheEntry createSystemContact(long uuid, String alias) {
        BuddyCacheEntry defaultEntry = new BuddyCacheEntry(uuid, alias, 0);
        if (!contactMap.contains(defaultEntry)) {
            PersonalProfile profileEventInfo = UserInfoService.getInstance().getUserData2(uuid);
            if (null != profileEventInfo) {
                UserRelation relation = new UserRelation();
                relation.setUserId(uuid);
                relation.setAvatar(profileEventInfo.avatar);
                relation.setNickname(profileEventInfo.nickname);
                relation.setSignature(profileEventInfo.sign);
                relation.setGender(profileEventInfo.gender);
                relation.setCertificationType(0);
                relation.setLevel(0);
                relation.setRelationType(0);
                relation.setIsFollowing(true);
                relation.setIsBothway(true);
                RelationLocalStore.getInstance().insertOrUpdate(relation);
                return new BuddyCacheEntry(relation);
            }
        }

        return null;
    }

    private void postContactCacheChange() {
        ItemListHolder itemListHolder = new ItemListHolder();
        // Listeners get a copy, so later changes to contactList don't alter the posted items.
        itemListHolder.items = new ArrayList<>(contactList);
        MyLog.infoWithTag("ContactsStore", " ContactCacheChangeEvent");
        EventBus.getDefault().post(itemListHolder);
    }

    public void removeContact(long uuid) {
        // Locks on this, like syncContacts and addToContactCache, so a removal can't interleave
        // with a rebuild. Only the first matching list element is removed. The database delete and
        // the post run outside the lock.
        synchronized (this) {
            contactMap.remove(uuid);
            for (int i = 0; i < contactList.size(); i++) {
                if (contactList.get(i).uuid == uuid) {
                    contactList.remove(i);
                    break;
                }
            }
        }
        RelationLocalStore.getInstance().deleteById(uuid);
        postContactCacheChange();
    }

    /**
     * Synchronous database read. Only rows with isBothway true reach the cache.
     */
    private void loadContactsFromDb() {
        List<UserRelation> relationList = RelationLocalStore.getInstance().queryAll();
        MyLog.warnWithTag("ContactsStore", "loadListFromDB relationList.size:" + relationList.size());

        if (relationList.size() > 0) {
            List<BuddyCacheEntry> entries = new Vector<>();
            for (UserRelation relation : relationList) {
                BuddyCacheEntry entry = new BuddyCacheEntry(relation);
                // Null flags become false before use. getIsBothway() is unboxed in the next if, so
                // a null would throw NullPointerException.
                if (relation.getIsBothway() == null) {
                    relation.setIsBothway(false);
                }
                if (relation.getIsBothway()) {
                    entries.add(entry);
                }
                if (relation.getIsFollowing() == null) {
                    relation.setIsFollowing(false);
                }
            }

            addToContactCache(entries);
        } else {
            MyLog.infoWithTag("ContactsStore", "relation.getUserNickname():null");
        }
        // Set even when the database is empty, so the next getContactCache does not reload.
        contactsLoaded = true;
    }

    /**
     * Merges entries by uid, so a later entry with the same uid replaces the earlier one. It then
     * rebuilds contactList from the whole map in display-name order and posts the change. A null
     * list returns without posting.
     */
    private synchronized void addToContactCache(List<BuddyCacheEntry> list) {
        if (list == null) {
            return;
        }

        MyLog.warnWithTag("ContactsStore", "addToContactCache list.size:" + list.size());
        for (BuddyCacheEntry entry : list) {
            contactMap.put(entry.uuid, entry);
        }

        List<SortedContact> sortedList = new ArrayList<>();
        List<BuddyCacheEntry> buddies = new ArrayList<>(contactMap.values());
        for (BuddyCacheEntry buddy : buddies) {
            // Each display name is computed once per entry rather than on every comparison.
            sortedList.add(new SortedContact(buddy, buddy.getDisplayName()));
        }

        int timerId = MyLog.startTimer("联系人排序");
        Collections.sort(sortedList, new ContactNameComparator(this));
        MyLog.stopTimer(Integer.valueOf(timerId));

        contactList.clear();
        for (SortedContact sortedContact : sortedList) {
            contactList.add(sortedContact.contact);
        }

        postContactCacheChange();
        MyLog.warnWithTag("ContactsStore", "now  mContactsCache.size:" + contactMap.size());
    }

    /**
     * The same ids as isSpecialUser, plus 798.
     */
    public static boolean isSystemUser(long userId) {
        return userId == 2333L
                || userId == 2334L
                || userId == 2323L
                || userId == 2324L
                || userId == 798L;
    }

    public static boolean isSpecialUser(long uuid) {
        return uuid == 2333L
                || uuid == 2334L
                || uuid == 2323L
                || uuid == 2324L;
    }

    /**
     * Pairs an entry with its display name for ContactNameComparator.
     */
    static class SortedContact {
        public BuddyCacheEntry contact;
        public String sortName;

        public SortedContact(BuddyCacheEntry buddy, String sortName) {
            this.contact = buddy;
            this.sortName = sortName;
        }
    }
}
