/*
 * Keeps an in-memory LRU cache of user entries (uuid, nickname, avatar timestamp) behind a lazily
 * created singleton, backed by the local relation table and the user info service. Reads check
 * memory first, then the relation table, then the profile service. Only put and putAll write to
 * memory, and the async loaders reach memory through them. put also posts a BuddyChangedEvent and
 * can write the entry to the relation table on an io thread. Remark names from RemarkNameManager
 * replace nicknames at read time but are never stored in the cache.
 */
package com.mi.live.data.buddycache;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.LruCache;

import com.base.log.MyLog;
import com.mi.live.data.repository.datasource.RelationLocalStore;
import com.mi.live.data.repository.datasource.UserInfoService;
import com.mi.live.data.repository.model.PersonalProfile;
import com.evteria.live.dao.UserRelation;
import com.evteria.live.proto.Relation.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 好友缓存
 */
public class BuddyCache {

    // 缓存数量上限
    private static final int CACHE_MAX = 1000;
    private static final String TAG = "BuddyCache";
    /**
     * Keyed by uuid; android.util.LruCache counts each entry as size one by default, so CACHE_MAX
     * is an entry count, and the cache synchronizes its own get and put.
     */
    private LruCache<Long, BuddyCacheEntry> cache = null;

    private static volatile BuddyCache instance = null;

    private BuddyCache() {
        cache = new LruCache<>(CACHE_MAX);
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; the cache itself is
     * created once, in the private constructor.
     */
    public synchronized static BuddyCache getInstance() {
        if (instance == null) {
            instance = new BuddyCache();
        }
        return instance;
    }

    /**
     * 异步把联系人缓存批量载入内存
     */
    public void syncFromDatabase() {
        // Runs SyncOnSubscribe on an io thread to copy the contact list into memory through
        // putAll; this returns at once, so reads made right after it may still miss.
        Observable
                .create(new SyncOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new SyncDoneAction(this), new SyncErrorAction(this));

    }

    /**
     * Empties memory only; relation table rows stay, so getEntry can still resolve users from the
     * database afterwards.
     */
    public void clear() {
        if (cache != null) {
            cache.evictAll();
        }
    }

    /**
     * Posted by put for each accepted entry; following is forced to true for system users whatever
     * the caller passed.
     */
    public static class BuddyChangedEvent {
        public long uid;
        public boolean following;

        public BuddyChangedEvent(long uid, boolean following) {
            this.uid = uid;
            this.following = following;
        }
    }

    /**
     * Equality and hashing use uuid alone; source records where the entry came from, and put
     * accepts only the default value 8.
     */
    public static class BuddyCacheEntry {
        public long uuid;
        String nickname;
        public long avatarTimestamp;
        /**
         * 8.普通加载
         * 7.placeHolder
         * 9.有备注
         */
        public int source = 8;

        public BuddyCacheEntry(long uuid) {
            this.uuid = uuid;
        }

        public BuddyCacheEntry(long uuid, String nickname, long timestamp) {
            this.uuid = uuid;
            this.nickname = nickname;
            this.avatarTimestamp = timestamp;
        }

        public BuddyCacheEntry(UserRelation relation) {
            this.uuid = relation.getUserId();
            this.nickname = relation.getNickname();
            this.avatarTimestamp = relation.getAvatar();
        }

        public BuddyCacheEntry(UserInfo contact) {
            this.uuid = contact.getUserId();
            this.nickname = contact.getNickname();
            this.avatarTimestamp = contact.getAvatar();
        }

        /**
         * A non-empty remark name wins; otherwise the stored nickname is returned, which may be
         * null.
         */
        public String getDisplayName() {
            String remarkName = RemarkNameManager.getInstance().getRemarkName(uuid);
            if (!TextUtils.isEmpty(remarkName)) {
                return remarkName;
            } else {
                return nickname;
            }
        }

        public String getNickname() {
            return nickname;
        }

        public long getUuid() {
            return uuid;
        }

        public long getAvatarTimestamp() {
            return avatarTimestamp;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof BuddyCacheEntry)) {
                return false;
            }
            BuddyCacheEntry that = (BuddyCacheEntry) o;
            // Two entries with the same uuid are equal even when nickname or avatar differ, so
            // collections treat a refreshed entry as the same user.
            return this.uuid == that.uuid;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit uuid into an int, e.g. uuid 5 gives 31 * 17 + 5 = 532.
            int result = 17;
            result = 31 * result + (int) (uuid ^ (uuid >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "BuddyCacheEntry{" + "uuid=" + uuid +
                    ", nickname='" + nickname + '\'' +
                    ", avatarTimestamp=" + avatarTimestamp +
                    '}';
        }
    }


    /**
     * 根据uuid，查找BuddyCacheEntry
     * 1、cache
     * 2、db relation表
     * 3、PersonProfile
     *
     * @param uuid uuid
     * @return BuddyCacheEntry
     */
    public BuddyCacheEntry getEntry(long uuid) {
        //优先读取内存中
        BuddyCacheEntry entry = cache.get(uuid);
        // On a hit with a remark name, a copy with source 9 is returned and the cached entry is
        // left unchanged; put rejects that copy if it is passed back.
        if (entry != null) {
            String remarkName = RemarkNameManager.getInstance().getRemarkName(uuid);
            if (!TextUtils.isEmpty(remarkName)) {
                BuddyCacheEntry en = new BuddyCacheEntry(entry.uuid, remarkName, entry.avatarTimestamp);
                en.source = 9;//有备注
                return en;
            } else {
                return entry;
            }
        }

        // Database fallbacks build fresh entries that are not added to memory, so repeated misses
        // query again each time.
        UserRelation contact = RelationLocalStore.getInstance().queryById(uuid);
        if (contact != null) {
            return new BuddyCacheEntry(contact.getUserId(),
                    contact.getNickname(), contact.getAvatar());
        }

        PersonalProfile profile = UserInfoService.getInstance().getUserData2(uuid);
        if (profile != null) {
            return new BuddyCacheEntry(profile.uid,
                    profile.nickname, profile.avatar);
        }

        // Null only when neither memory, the relation table nor the profile service knows the
        // uuid.
        return null;
    }

    /**
     * 根据uuid，查找BuddyCacheEntry，不使用备注名
     * 1、cache
     * 2、db relation表
     * 3、PersonProfile表
     *
     * @param uuid uuid
     * @return BuddyCacheEntry
     */

    public BuddyCacheEntry getCachedEntry(long uuid) {
        // Same lookup order as getEntry but returns the cached object itself, with no remark-name
        // copy.
        BuddyCacheEntry entry = cache.get(uuid);
        if (entry != null) {
            return entry;
        }

        UserRelation contact = RelationLocalStore.getInstance().queryById(uuid);
        if (contact != null) {
            return new BuddyCacheEntry(contact.getUserId(),
                    contact.getNickname(), contact.getAvatar());
        }

        PersonalProfile profile = UserInfoService.getInstance().getUserData2(uuid);
        if (profile != null) {
            return new BuddyCacheEntry(profile.uid,
                    profile.nickname, profile.avatar);
        }

        return null;
    }

    /**
     * 只查内存，未命中则返回以uuid为名的placeholder entry，
     * repair为true时异步查db
     *
     * @param uuid   uuid
     * @param repair 是否修复
     * @return BuddyCacheEntry
     */
    public BuddyCacheEntry getOrPlaceholder(long uuid, boolean repair) {
        BuddyCacheEntry entry = cache.get(uuid);
        if (entry != null) {
            String remarkName = RemarkNameManager.getInstance().getRemarkName(uuid);
            if (!TextUtils.isEmpty(remarkName)) {
                BuddyCacheEntry en = new BuddyCacheEntry(entry.uuid, remarkName, entry.avatarTimestamp);
                en.source = 9;
                return en;
            } else {
                return entry;
            }
        }

        if (repair) {
            loadFromDatabase(uuid);
        }

        // Placeholder uses the uuid as its nickname and avatar 0, e.g. uuid 12345 gives nickname
        // "12345"; source 7 keeps put from ever caching it.
        entry = new BuddyCacheEntry(uuid, String.valueOf(uuid), 0l);
        entry.source = 7;
        return entry;
    }

    /**
     * Memory lookup that also starts an async database load on a miss, so a later call can hit the
     * cache.
     */
    public BuddyCacheEntry getOrFetch(long uuid) {
        return getOrPlaceholder(uuid, true);
    }

    /**
     * Deletes the relation table row as well, so this does database work and belongs off the main
     * thread.
     */
    @WorkerThread
    public void removeEntry(long uuid) {
        BuddyCacheEntry entry = cache.get(uuid);
        if (entry != null) {
            cache.remove(uuid);
        }

        RelationLocalStore.getInstance().deleteById(uuid);
    }

    /**
     * Memory only; the relation row is kept, so getEntry and getCachedEntry still find the user
     * through the database.
     */
    public void evictEntry(long uuid) {
        BuddyCacheEntry entry = cache.get(uuid);
        if (entry != null) {
            cache.remove(uuid);
        }
    }

    /**
     * 异步从db中读取信息（先relation表，再PersonalProfile），放入缓存
     *
     * @param uuid uuid
     */
    public void loadFromDatabase(long uuid) {
        // The load result goes through put on an io thread, which fires the change event; nothing
        // is returned to the caller.
        Observable
                .create(new DbLoadOnSubscribe(this, uuid))
                .subscribeOn(Schedulers.io())
                .subscribe(new LoadedAction(this), new LoadErrorAction(this));
    }

    /**
     * 批量放入内存，不发事件也不持久化
     *
     * @param list
     */
    public void putAll(List<BuddyCacheEntry> list) {
        // Null or empty lists are ignored; entries are stored without the source check, the
        // system-user rule or any event.
        if (list != null && list.size() > 0) {
            for (BuddyCacheEntry entry : list) {
                cache.put(entry.uuid, entry);
            }
            if (cache.size() > CACHE_MAX) {
                MyLog.warnWithTag(TAG, "buddyCache size = " + cache.size() + ",trime");
                // Cuts the cache to the least recently used half, 1000 / 2 = 500 entries.
                cache.trimToSize(CACHE_MAX / 2);
            }
        }
    }

    /**
     * 1、系统用户视为关注
     * 2、发送事件
     * 3、持久化
     */
    public void put(final BuddyCacheEntry entry, final boolean persistent, boolean isFollowing) {
        if (entry == null) {
            MyLog.warn("BuddyCache put entry == null");
            return;
        }
        // 只接受普通加载的entry
        if (entry.source != 8) {
            // Placeholders (7) and remark-name copies (9) stop here, so they never replace real
            // data in memory or in the database.
            return;
        }
        // System users are always reported and persisted as followed.
        if (ContactsStore.isSystemUser(entry.uuid)) {
            isFollowing = true;
        }
        // The cache is updated before the event, so listeners that read the cache on this thread
        // see the new entry.
        cache.put(entry.uuid, entry);

        EventBus.getDefault().post(new BuddyChangedEvent(entry.uuid, isFollowing));
        if (persistent) {
            // Persistence is fire-and-forget; failures are only logged by PutErrorAction, and the
            // memory entry stays either way.
            Observable
                    .create(new PersistEntryOnSubscribe(this, entry, isFollowing))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new PutDoneAction(this), new PutErrorAction(this));
        }
        // Halves the cache to 500 entries.
        if (cache.size() > CACHE_MAX) {
            MyLog.warnWithTag(TAG, "put size this max than " + CACHE_MAX + ",trim");
            cache.trimToSize(CACHE_MAX / 2);
        }
    }
}
