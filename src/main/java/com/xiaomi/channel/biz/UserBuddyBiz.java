/*
 * Static helpers over UserBuddyDao for user buddy rows keyed by uuid, including the signed-in
 * account's own row. getMeBuddy and insertMe build that row from MLAccount's uuid and nickname
 * with type 100. getMeBuddy hands back an unsaved object when no row is stored, while insertMe
 * stores the row once. The multi-row lookups build their where clauses inline from numbers, and
 * the single lookups bind the uuid as an argument and skip non-positive values.
 */
package com.xiaomi.channel.biz;

import android.content.ContentValues;

import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.dao.UserBuddyDao;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.pojo.UserBuddy;

import java.util.List;

public class UserBuddyBiz {
    public static boolean deleteByUUID(String uuid) {
        // Both overloads pass a UserBuddy that carries only the uuid to the DAO delete and report
        // whether any row was removed.
        UserBuddy param = new UserBuddy();
        param.setUuid(uuid);
        return UserBuddyDao.getInstance().delete(param) > 0;
    }

    public static boolean deleteByUUID(long uuid) {
        UserBuddy param = new UserBuddy();
        param.setUuid(uuid);
        return UserBuddyDao.getInstance().delete(param) > 0;
    }

    public static void blockUserBuddy(UserBuddy buddy) {
        if (buddy != null) {
            // Acts as an upsert: when the update changes no row, the same buddy is inserted.
            int ret = UserBuddyDao.getInstance().update(buddy);
            boolean hasUpdate = ret > 0;
            if (!hasUpdate) {
                UserBuddyDao.getInstance().insert(buddy);
            }
        }
    }

    public static boolean insertUserBuddy(UserBuddy userBuddy) {
        return UserBuddyDao.getInstance().insert(userBuddy) > 0;
    }

    public static int bulkInsertUserBuddy(List<UserBuddy> list) {
        return UserBuddyDao.getInstance().bulkInsert(list);
    }

    public static List<com.xiaomi.channel.data.UserBuddyForCache> getUserBuddyForCacheByTypes(List<Integer> types) {
        List<com.xiaomi.channel.data.UserBuddyForCache> result = null;
        if (types != null && !types.isEmpty()) {
            StringBuilder selection = new StringBuilder();
            // Numbers are joined straight into the clause, so types [1, 3] give " type IN (1,3)";
            // a null or empty list returns null without a query.
            selection.append(" type")
                    .append(" IN (")
                    .append(XMStringUtils.join(types, ","))
                    .append(")");
            result = UserBuddyDao.getInstance().queryUserBuddyForCache(selection.toString(), null, null, null, null, null);
        }
        return result;
    }

    public static UserBuddy getMeBuddy() {
        long meUuid = MLAccount.getInstance().getUUIDAsLong();
        UserBuddy me = null;
        // Non-positive uuids skip the lookup. Whenever no row is found, the caller gets an unsaved
        // buddy built from the account, never null.
        if (meUuid > 0) {
            me = getUserBuddyByUUID(meUuid);
        }
        if (me == null) {
            me = new UserBuddy();
            me.setUuid(meUuid);
            me.setType(100);
            me.setName(MLAccount.getInstance().getNickname());
        }

        return me;
    }

    public static List<UserBuddy> getUserBuddyByUUIDList(List<Long> uuidList) {
        List<UserBuddy> result = null;
        if (uuidList != null && !uuidList.isEmpty()) {
            StringBuilder asList = new StringBuilder();
            // Builds an OR chain inline, so uuids [5, 7] become "(uuid=5) OR (uuid=7)"; a null or
            // empty list returns null rather than an empty list.
            String dot = " OR ";
            for (Long uuid : uuidList) {
                if (asList.length() > 0) {
                    asList.append(dot);
                }
                if (uuid != null) {
                    asList.append("(").append("uuid").append("=").append(uuid.longValue()).append(")");
                }
            }
            result = UserBuddyDao.getInstance().query(asList.toString(), null, null, null, null, null);
        }
        return result;
    }

    public static UserBuddy getUserBuddyByUUID(long uuid) {
        // Only positive uuids are queried; otherwise, or when no row matches, the result is null.
        if (uuid > 0) {
            List<UserBuddy> list = UserBuddyDao.getInstance().query("uuid" + " = ?",
                    new String[] { String.valueOf(uuid) }, null, null, null, null);
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        }
        return null;
    }

    public static com.xiaomi.channel.data.UserBuddyForCache getUserBuddyForCacheByUUID(long uuid) {
        com.xiaomi.channel.data.UserBuddyForCache result = null;
        if (uuid > 0) {
            List<UserBuddy> list = UserBuddyDao.getInstance().query("uuid" + " = ?",
                    new String[] { String.valueOf(uuid) }, null, null, null, null);
            if (list != null && !list.isEmpty()) {
                // Wraps the first matching row in the cache form; several matches still yield just
                // the first.
                result = new com.xiaomi.channel.data.UserBuddyForCache(list.get(0));
            }
        }
        return result;
    }

    public static boolean insertMe() {
        long meUuid = MLAccount.getInstance().getUUIDAsLong();
        // An existing row counts as success without writing. A non-positive account uuid finds no
        // row there, and then the method returns false below.
        UserBuddy old = getUserBuddyByUUID(meUuid);
        if (old != null) {
            return true;
        }
        if (meUuid > 0) {
            UserBuddy me = new UserBuddy();
            me.setUuid(meUuid);
            me.setType(100);
            me.setName(MLAccount.getInstance().getNickname());
            return insertUserBuddy(me);
        }
        return false;
    }

    public static void updateInputMode(long uuid, int inputMode) {
        ContentValues cv = new ContentValues();
        cv.put("input_mode", inputMode);
        String selection = "uuid" + " = ?";
        // Writes only input_mode on rows with this uuid; the uuid is not checked and the update
        // count is discarded.
        UserBuddyDao.getInstance().update(cv, selection, new String[] { String.valueOf(uuid) });
    }
    
    public static void updateBuddy(UserBuddy buddy) {
        UserBuddyDao.getInstance().update(buddy);
    }
    
}
