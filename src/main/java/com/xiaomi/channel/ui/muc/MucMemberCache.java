/*
 * Keeps an in-memory cache of group members, keyed first by the formatted group account and then
 * by member id, and fills it from the member database on a miss or from callers that push members
 * in. getMucMember queries the database on the calling thread when the cache misses.
 * getMucMemberFromCache returns only what is already cached and queues a database load so that a
 * later call can hit. updateMucMembers runs an incremental member fetch in the background, uses
 * mUpdatingMucSet to keep one fetch per account in flight, and writes a changed update flag back
 * to the group's contact entry. All callers share the singleton's nested LRUCache.
 */
package com.xiaomi.channel.ui.muc;

import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.LRUCache;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MucMemberCache {
    private static MucMemberCache sInstance = null;
    /**
     * Holds accounts whose background member fetch is running. An account is added before its task
     * is queued and removed in the task's finally block, so a fetch that throws still frees the
     * account for the next call.
     */
    private final Vector<String> mUpdatingMucSet = new Vector<String>();
    private final int ONE_GROUP_MEMBER_CACHE_CONT = 100;// 每个群的缓存个数;
    private final int GROUPS_CACHE_CNT = 1;// 缓存群的个数
    /**
     * The outer key is the group id after JIDUtils.formatMucAccount. The inner key is the member
     * id. Each inner cache is created on first use with ONE_GROUP_MEMBER_CACHE_CONT as its
     * argument.
     */
    private final LRUCache<String, LRUCache<String, MucMember>> mMemberCache;

    private MucMemberCache() {
        mMemberCache = new LRUCache<String, LRUCache<String, MucMember>>(GROUPS_CACHE_CNT);
    }

    public synchronized static MucMemberCache getInstance() {
        if (sInstance == null) {
            sInstance = new MucMemberCache();
        }
        return sInstance;
    }

    /**
     * 需要运行在子线程
     */
    public MucMember getMucMember(String gid, String memberId) {
        MucMember member = null;
        // An empty group or member id returns null without touching the cache or the database.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(memberId)) {
            return member;
        }
        // Normalising the id lets differently formatted ids for the same group share one cache
        // entry.
        gid = JIDUtils.formatMucAccount(gid);
        LRUCache<String, MucMember> cache = mMemberCache.get(gid);
        if (cache != null) {
            member = cache.get(memberId);
        } else {
            // The group cache is created even on a miss so that a database hit below has somewhere
            // to go. It stays registered, empty, if the query returns null.
            cache = new LRUCache<String, MucMember>(ONE_GROUP_MEMBER_CACHE_CONT);
            mMemberCache.put(gid, cache);
        }
        if (member == null) {
            // On a miss the database is queried on the current thread. Only non-null results are
            // stored, so a member that is not found is queried again on every call.
            member = MucMemberDbAdapter.getInstance().queryGroupMemberByMemberId(memberId, gid);
            if (member != null) {
                cache.put(memberId, member);
            }
        }

        return member;
    }
    
    public MucMember getMucMemberFromCache(String gid, String memberId) {
        MucMember member = null;
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(memberId)) {
            return member;
        }
        // These locals are final so the background Runnable can capture the group id and the cache
        // snapshot taken here.
        final String groupId = JIDUtils.formatMucAccount(gid);
        final LRUCache<String, MucMember> cache = mMemberCache.get(groupId);
        if (cache != null) {
            member = cache.get(memberId);
        }
        // On a miss the method returns null at once, and the result of the queued load lands in
        // the cache for later calls.
        if (member == null) {
            final String mid = memberId;
            ChannelApplication.execute(new Runnable() {
                @Override
                public void run() {
                    LRUCache<String, MucMember> cache1 = cache;                    
                    // When no group cache existed at lookup time, the task creates and registers
                    // one before it stores the loaded member.
                    if (cache1 == null) {
                        cache1 = new LRUCache<String, MucMember>(ONE_GROUP_MEMBER_CACHE_CONT);
                        mMemberCache.put(groupId, cache1);
                    }
                    MucMember mm = MucMemberDbAdapter.getInstance().queryGroupMemberByMemberId(mid, groupId);
                    if (mm != null) {
                        cache1.put(mid, mm);
                    }
                }
            }, 1);
        }
        return member;
    }

    /**
     * Reads only the cached members and never queries the database. The result is empty when the
     * group has no cache. Members flagged as deleted are skipped.
     */
    public List<MucMember> getMembersOfMuc(String gid) {
        List<MucMember> memberList = new ArrayList<MucMember>();
        if (TextUtils.isEmpty(gid)) {
            return memberList;
        }
        gid = JIDUtils.formatMucAccount(gid);
        LRUCache<String, MucMember> cache = mMemberCache.get(gid);
        if (cache != null) {
            memberList = new ArrayList<MucMember>();
            for (Map.Entry<String, MucMember> entry : cache.getAll()) {
                if (!entry.getValue().isMemberDeleted()) {
                    memberList.add(entry.getValue());
                }
            }
        }
        return memberList;
    }

    /**
     * Removes the member from the memory cache only. The database is not changed.
     */
    public void removeMucMember(String gid, String memberId) {
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(memberId)) {
            return;
        }
        gid = JIDUtils.formatMucAccount(gid);
        LRUCache<String, MucMember> cache = mMemberCache.get(gid);
        if (cache != null) {
            cache.remove(memberId);
        }
    }

    public void updateMucMembers(final BuddyEntry be) {
        // The fetch is skipped when the entry is not a group or has no MucInfo, when it is not
        // flagged for a member update, when a fetch for this account is already running, or when
        // there is no network.
        if (be == null || !be.isMuc() || be.getMucInfo() == null || !be.getMucInfo().isMemberNeedUpdate() || mUpdatingMucSet.contains(be.accountName) || !Network.hasNetwork(GlobalData.app())) {
            return;
        }
        // The account is marked before the task is scheduled, so a second call that arrives before
        // the task starts is turned away by the contains check.
        mUpdatingMucSet.add(be.accountName);
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                try {
                // Builds a fresh MucInfo from the entry's bind value for the incremental fetch.
                // Its need-update flag is then compared with the stored one.
                MucInfo mi = new MucInfo(be.getBindValue());
                MucManager.getInstance(GlobalData.app()).getMucMembersOfGroupIncrement(mi);

                // The contact entry is re-read by buddy id rather than reusing be, so the
                // write-back starts from the stored MucInfo.
                BuddyEntry newBe = WifiMessage.Buddy.getBuddyEntryFromId(be.mBuddyId, GlobalData.app());// 获取群"联系人"的 mucinfo 

                if (newBe != null) {
                    MucInfo cMi = newBe.getMucInfo();
                    if (cMi != null) {
                        // The update time and flag are written back, serialised as the bind value,
                        // only when the need-update flag changed.
                        if (cMi.isMemberNeedUpdate() != mi.isMemberNeedUpdate()) {
                            cMi.setMemberUpdateTime(mi.getMemberUpdateTime());
                            cMi.setMemberNeedUpdate(mi.isMemberNeedUpdate());
                            newBe.setBindValue(cMi.toJson());
                            MucUtils.updateToDB(GlobalData.app(), newBe);// 更新"联系人"的mucinfo到数据库
                        }
                    }
                }                
                
                } finally {
                    mUpdatingMucSet.remove(be.accountName);
                }
            }
        }, 2);
        
    }

    /**
     * member must be non-null. Readers look up by formatMucAccount(gid), so an entry is found only
     * when that form matches getGroupIdMucFormat. An existing entry with the same member id is
     * replaced.
     */
    public void updateMucMemberToCache(MucMember member) {
        String groupId = member.getGroupIdMucFormat();
        String memberId = member.getMemberId();
        LRUCache<String, MucMember> cache = mMemberCache.get(groupId);
        if (cache == null) {
            cache = new LRUCache<String, MucMember>(ONE_GROUP_MEMBER_CACHE_CONT);
            mMemberCache.put(groupId, cache);
        }
        cache.put(memberId, member);
    }

    /**
     * A null list is ignored. Each element goes through updateMucMemberToCache, so a null element
     * fails there.
     */
    public void bulkUpdateMucMembersToCache(List<MucMember> memberList) {
        if (memberList != null) {
            for (MucMember member : memberList) {
                updateMucMemberToCache(member);
            }
        }
    }
}
