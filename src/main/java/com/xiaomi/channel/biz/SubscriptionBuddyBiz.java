/*
 * Static helpers that read and write subscription buddy rows through SubscriptionBuddyDao, keyed
 * by uuid. Rows come back either as SubscriptionBuddy objects or in the SubscriptionBuddyForCache
 * form, and the latter can be written back through toContentValues. The uuid lookups reject
 * negative values and return the first matching row or null. Writes that return a value report
 * success as a positive update or delete count.
 */
package com.xiaomi.channel.biz;

import android.content.ContentValues;

import com.xiaomi.channel.dao.SubscriptionBuddyDao;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.pojo.SubscriptionBuddy;

import java.util.List;

public class SubscriptionBuddyBiz {
    /**
     * Selects the rows whose relation column equals 1, passed as a bound argument; the DAO's list
     * is returned without a null check.
     */
    public static List<SubscriptionBuddy> getAllSubscriptionedBuddy(){
        List<SubscriptionBuddy> result = null;
        StringBuilder selection = new StringBuilder();
        selection.append("relation").append("=?");
        String selectionArgs[] = new String[] {String.valueOf(1)};
        result = SubscriptionBuddyDao.getInstance().query(selection.toString(), selectionArgs, null, null, null,
                null);
        return result;
    }
    /**
     * No selection is given, so every stored row is returned in the cache form.
     */
    public static List<SubscriptionBuddyForCache> getAllSubscriptionBuddyCacheFromDB() {
        return SubscriptionBuddyDao.getInstance().getAllSubscriptionBuddy(null, null, null, null, null, null);
    }

    public static SubscriptionBuddyForCache getSubscriptionBuddyCacheByUuidFromDB(long uuid) {
        SubscriptionBuddyForCache result = null;
        // Uuid 0 is allowed; only negative values skip the query and return null.
        if(uuid>=0){
            StringBuilder selection = new StringBuilder();
            selection.append("uuid").append(" =?");
            String[] selectionArgs = { String.valueOf(uuid) };

            List<SubscriptionBuddyForCache> subscriptionBuddyForCacheList = SubscriptionBuddyDao.getInstance()
                    .getAllSubscriptionBuddy(
                            selection.toString(), selectionArgs, null, null, null, null);
            if (subscriptionBuddyForCacheList != null && subscriptionBuddyForCacheList.size() > 0) {
                result = subscriptionBuddyForCacheList.get(0);
            }
        }
        
        return result;
    }
    
    public static boolean deleteSubscriptionBuddyByUuid(long uuid){
        boolean result = false;
        if(uuid>=0){
            // The DAO delete receives a SubscriptionBuddy that carries only the uuid; true means
            // at least one row was removed.
            SubscriptionBuddy buddy = new SubscriptionBuddy();
            buddy.setUuid(uuid);
            int deleteCount = SubscriptionBuddyDao.getInstance().delete(buddy);
            if(deleteCount>0){
                result = true;
            }
        }
        return result;
    }
    public static void bulkInsertSubscriptionBuddy(List<SubscriptionBuddy> subscriptionBuddies) {
        SubscriptionBuddyDao.getInstance().bulkInsert(subscriptionBuddies);
    }
    //use for menu
    public static boolean updateSubscriptionBuddyMenu(long uuid, String menu){
        boolean result = false;
        if(uuid < 0){
            return result;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("uuid").append(" =?");
        SubscriptionBuddy subscriptionBuddy = new SubscriptionBuddy();
        // Reads the stored row first, so the update writes that row's current fields together with
        // the new menu and a fresh update timestamp.
        List<SubscriptionBuddy> subscriptionBuddys = SubscriptionBuddyDao.getInstance().query(selection.toString(),
                new String[] { String.valueOf(uuid) }, null, null, null, null);
        if (subscriptionBuddys != null && subscriptionBuddys.size() > 0) {
            subscriptionBuddy = subscriptionBuddys.get(0);
        }
        subscriptionBuddy.setMenu(menu);
        subscriptionBuddy.setLastUpdateMenuTime(System.currentTimeMillis());
        int updateCount = SubscriptionBuddyDao.getInstance().update(subscriptionBuddy);
        result = (updateCount>0)?true:false;
        return result;
    }
    public static SubscriptionBuddy getSubscriptionBuddyByUuidFromDB(long uuid) {
        SubscriptionBuddy result = null;
        if(uuid>=0){
            StringBuilder selection = new StringBuilder();
            selection.append("uuid").append(" =?");
            List<SubscriptionBuddy> subscriptionBuddies = SubscriptionBuddyDao.getInstance().query(
                    selection.toString(), new String[] { String.valueOf(uuid) }, null, null, null, null);
            if (subscriptionBuddies != null && subscriptionBuddies.size() > 0) {
                result = subscriptionBuddies.get(0);
            }
        }
        return result;
    }
    
    public static boolean updateSubscriptionForCacheToDB(SubscriptionBuddyForCache subscriptionBuddyForCache){
        boolean result = false;
        // A null argument or a negative uuid returns false without touching the database;
        // otherwise every column from toContentValues is written to the rows with that uuid.
        if (subscriptionBuddyForCache != null && subscriptionBuddyForCache.getUuid() >= 0) {
            StringBuilder where = new StringBuilder();
            where.append("uuid").append(" =? ");
            int updateCount = SubscriptionBuddyDao.getInstance().update(subscriptionBuddyForCache.toContentValues(),
                    where.toString(),
                    new String[] { String.valueOf(subscriptionBuddyForCache.getUuid()) });
            result = updateCount > 0 ? true : false;
        }
        return result;
    }
    
    public static void updateInputMode(long uuid, int inputMode){
        // Writes only the input_mode column for rows with this uuid; the uuid is not range-checked
        // and the update count is discarded.
        ContentValues cv = new ContentValues();
        cv.put("input_mode", inputMode);
        String selection = "uuid" + "=?";
        SubscriptionBuddyDao.getInstance().update(cv, selection, new String[] {
                String.valueOf(uuid) });

    }
}
