/*
 * Stores subscription account rows in a SQLite table reached through
 * SubscriptionBuddyDbOpenHelper, and reports changes to the rest of the app over the default
 * greenrobot EventBus. Each write path first reads the affected rows into SubscriptionBuddy
 * objects. It then writes inside a transaction on the writable database, and only when at least
 * one row changed it posts a SubscriptionBuddyDbChangeEvent holding pairs of a change code and the
 * affected objects. The entity-level insert, update and delete check the uuid and delegate to the
 * selection-based bulkInsert, update and delete. Reads return either full SubscriptionBuddy
 * objects or lighter SubscriptionBuddyForCache objects built from a narrower projection, all
 * through one shared instance whose synchronized methods lock on it.
 */
package com.xiaomi.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.database.openhelper.SubscriptionBuddyDbOpenHelper;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.pojo.SubscriptionBuddy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionBuddyDao extends Dao<SubscriptionBuddy> implements IEventBus {

    /**
     * Each *_INDEX below equals the position of its column in FULL_PROJECTION, with _id at 0, so
     * reordering that array means renumbering these constants.
     */
    public final static int ID_INDEX = 0;

    public final static String UUID = "uuid";
    public final static int UUID_INDEX = 1;

    public final static String NICKNAME = "nickname";
    public final static int NICKNAME_INDEX = 2;

    public final static String ICON = "icon";
    public final static int ICON_INDEX = 3;

    public final static String RELATION = "relation";
    public final static int RELATION_INDEX = 4;

    public final static String INTRO = "intro";
    public final static int INTRO_INDEX = 5;

    public final static String NOTI_DISABLED = "notiDisabled";
    public final static int NOTI_DISABLED_INDEX = 6;
    public final static int NOTI_DISABLED_VALUE = 0;
    public final static int NOTI_ABLED_VALUE = 1;

    public final static String MENU = "menu";
    public final static int MENU_INDEX = 7;

    public final static String IS_WHITE = "isWhite";
    public final static int IS_WHITE_INDEX = 8;

    public final static String TYPE = "type";
    public final static int TYPE_INDEX = 9;

    public final static String SIGNATURE = "signature";
    public final static int SIGNATURE_INDEX = 10;

    public final static String DETAIL_INFO = "detailInfo";
    public final static int DETAIL_INFO_INDEX = 11;

    public final static String EXT_INFO = "extInfo";
    public final static int EXT_INFO_INDEX = 12;

    public final static String INPUT_MODE = "input_mode";
    public final static int INPUT_MODE_INDEX = 13;

    /**
     * Values of the relation column; getAllSubscriptionBuddy treats a stored 1 as subscribed and
     * anything else as not.
     */
    public final static int SUBSCRIBE_VALUE = 1;
    public final static int UNSUBSCRIBE_VALUE = 0;


    /**
     * Column list returned by getFullProjection and used by the reads that build SubscriptionBuddy
     * objects; its order defines the *_INDEX constants above.
     */
    private static final String[] FULL_PROJECTION = new String[]{
            "_id",
           UUID,
            NICKNAME,
            ICON,
            RELATION,
            INTRO,

            NOTI_DISABLED,
            MENU,
            IS_WHITE,
            TYPE,
            SIGNATURE,
            DETAIL_INFO,
            EXT_INFO,
            INPUT_MODE
    };

    /**
     * Eagerly created single instance; the constructor is private, so getInstance is the only way
     * to reach the DAO, and the synchronized methods all lock on this object.
     */
    private static SubscriptionBuddyDao sInstance = new SubscriptionBuddyDao();

    private SubscriptionBuddyDao() {
    }

    public static SubscriptionBuddyDao getInstance(){
        return sInstance;
    }

    public String getTableName() {
        // The table name is supplied by the open helper rather than held in this class.
        return SubscriptionBuddyDbOpenHelper.geSubscriptionTableName();
    }

    public SQLiteDatabase getWritableDatabase() {
        // Both database getters go through the open helper's shared instance on every call instead
        // of caching a handle.
        return SubscriptionBuddyDbOpenHelper.getInstance().getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return SubscriptionBuddyDbOpenHelper.getInstance().getReadableDatabase();
    }

    @Override
    public String[] getFullProjection() {
        return FULL_PROJECTION;
    }

    /**
     * Deletes rows matching the selection and returns how many were removed. The matching rows are
     * read first because after the delete they can no longer be loaded for the change event. A
     * failed pre-read is only logged, so the event may carry an empty list while the delete still
     * runs. Unlike bulkInsert and update, an exception from the delete itself is not caught and
     * reaches the caller.
     */
    @Override
    public synchronized int delete(String where, String[] whereArgs){
        ArrayList<SubscriptionBuddy> deleteSubscriptions = new ArrayList<SubscriptionBuddy>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(getTableName(), getFullProjection(), where, whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SubscriptionBuddy subscriptionBuddy = new SubscriptionBuddy(cursor);
                    deleteSubscriptions.add(subscriptionBuddy);

                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            MyLog.e(e);
        }finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // endTransaction runs in finally, so the transaction is closed even if delete throws.
        int count;
        getWritableDatabase().beginTransaction();
        try {
            count = getWritableDatabase().delete(getTableName(), where, whereArgs);

            getWritableDatabase().setTransactionSuccessful();
        } finally {
            getWritableDatabase().endTransaction();
        }
        MyLog.v(String.format("delete %s SubscriptionBuddy", count));
        // No event is posted when nothing was deleted, for example when the selection matches zero
        // rows.
        if(count>0){
            ArrayList<Pair<Integer,ArrayList<SubscriptionBuddy>>> changedList = new ArrayList<Pair<Integer,ArrayList<SubscriptionBuddy>>>();
            // 3 = deleted
            changedList.add(new Pair(3,deleteSubscriptions));
            EventBus.getDefault().post(new MLEvent.SubscriptionBuddyDbChangeEvent(changedList));
        }

        return count;
    }

    /**
     * Upserts a batch keyed by uuid and returns the number of rows written. Values are mapped by
     * uuid and one IN query finds which uuids already exist. Those rows are merged with their new
     * values and updated, and the rest are inserted. Example: uuids 5, 7, 7 with only 5 stored
     * gives a map of {5, second 7}, one update and one insert, count 2. A null or empty array
     * returns 0 and posts nothing.
     */
    @Override
    protected synchronized int bulkInsert(ContentValues[] aryValues, List<Object> arrayJsons) {
        int count = 0;
        if(null != aryValues && aryValues.length > 0){
            ArrayList<SubscriptionBuddy> insertedSubscription = new ArrayList<SubscriptionBuddy>();
            ArrayList<SubscriptionBuddy> updatedSubscription = new ArrayList<SubscriptionBuddy>();
            ArrayList<SubscriptionBuddy> toBeUpdateSubscription = new ArrayList<SubscriptionBuddy>();
            HashMap<Long,ContentValues> map = new HashMap<Long,ContentValues>();
            for (ContentValues contentValues : aryValues) {
                // A later ContentValues with the same uuid replaces an earlier one, so duplicates
                // collapse to the last entry.
                map.put(contentValues.getAsLong(UUID),contentValues);
            }

            StringBuilder selection = new StringBuilder();
            selection.append(UUID).append(" IN(");
            // The uuids are joined as bare numbers into the IN list, for example uuid IN(5,7).
            selection.append(XMStringUtils.join(map.keySet(), ","));
            selection.append(")");

            Cursor cursor = null;
            try{
                cursor = getReadableDatabase().query(getTableName(), getFullProjection(), selection.toString(), null, null, null, null);
                if(cursor != null && cursor.moveToFirst()){
                    do{
                        SubscriptionBuddy subscriptionBuddy = new SubscriptionBuddy(cursor);
                        // Merge the incoming values onto the stored row, then drop the uuid from
                        // the map so it is not also inserted below.
                        subscriptionBuddy.updateByContentValues(map.get(subscriptionBuddy.getUuid()));
                        toBeUpdateSubscription.add(subscriptionBuddy);
                        map.remove(subscriptionBuddy.getUuid());
                    }while(cursor.moveToNext());
                }
            }catch(Exception e){
                MyLog.e(e);
            }finally {
                if (null != cursor) {
                    cursor.close();
                }
            }

            // whatever is left in the map does not exist yet and gets inserted
            Collection<ContentValues> insertedDatas = map.values();
            // Each row write has its own try, so one failing update or insert is logged and
            // skipped while the rest of the batch still commits in the same transaction.
            try{
                getWritableDatabase().beginTransaction();
                String updateWhere = UUID + " =?";
                for(SubscriptionBuddy subscriptionBuddy : toBeUpdateSubscription){
                    try{
                        long result = getWritableDatabase().update(getTableName(),subscriptionBuddy.toContentValues(),updateWhere,new String[]{String.valueOf(subscriptionBuddy.getUuid())});
                        if(result>0){
                            count ++;
                            updatedSubscription.add(subscriptionBuddy);
                        }
                    }catch(Exception e){
                        MyLog.e(e);
                    }
                }

                for(ContentValues contentValues : insertedDatas){
                    // Entries without a uuid key are skipped rather than inserted.
                    if(null != contentValues && contentValues.containsKey(UUID)){
                        try{
                            long result = getWritableDatabase().insert(getTableName(),null,contentValues);
                            // insert returns the new row id, or -1 on failure, so only a positive
                            // id counts as an insert.
                            if(result > 0){
                                count++;
                                SubscriptionBuddy dsb = new SubscriptionBuddy();
                                dsb.updateByContentValues(contentValues);
                                insertedSubscription.add(dsb);
                            }
                        }catch (Exception e){
                            MyLog.e(e);
                        }
                    }
                }
                getWritableDatabase().setTransactionSuccessful();
            }catch (Exception e){
                MyLog.e(e);
            }finally {
                getWritableDatabase().endTransaction();
            }
            MyLog.v(String.format("bulkInsert() update %s SubscriptionBuddy", updatedSubscription.size()));
            MyLog.v(String.format("bulkInsert() insert %s SubscriptionBuddy", insertedSubscription.size()));
            // One event reports both lists, and either list may be empty.
            if(count>0){
                ArrayList<Pair<Integer,ArrayList<SubscriptionBuddy>>> changedList = new ArrayList<Pair<Integer,ArrayList<SubscriptionBuddy>>>();
                // 1 = inserted, 2 = updated
                changedList.add(new Pair(1,insertedSubscription));
                changedList.add(new Pair(2,updatedSubscription));
                EventBus.getDefault().post(new MLEvent.SubscriptionBuddyDbChangeEvent(changedList));

            }
        }
        return count;
    }

    /**
     * Whether any subscription row matches the selection.
     */
    public boolean isExistWithTheQueryTerm(String selection) {
        Cursor cursor = null;
        try {
            // Limit "1" stops at the first match; the selection is used as raw SQL with no
            // arguments.
            cursor = query(getFullProjection(), selection, null, null, null, null, "1");
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            MyLog.e(e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns an open cursor that the caller must close; the lock covers only issuing the query,
     * not later reads through the cursor.
     */
    @Override
    protected synchronized Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit){

        return getReadableDatabase().query(getTableName(), projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
    }


    /**
     * Applies the values to every row matching the selection and returns the count. Matching rows
     * are read first and the same values are merged onto those copies, so the posted event carries
     * their state after the update. A failed update is logged, count stays 0 and no event is
     * posted.
     */
    @Override
    public synchronized int update(ContentValues contentValues, String where, String[] whereArgs){
        int count = 0;
        ArrayList<SubscriptionBuddy> updatedSubsciptions= new ArrayList<SubscriptionBuddy>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(getTableName(), getFullProjection(), where, whereArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do{
                    SubscriptionBuddy subscriptionBuddy = new SubscriptionBuddy(cursor);
                    subscriptionBuddy.updateByContentValues(contentValues);
                    updatedSubsciptions.add(subscriptionBuddy);
                }while(cursor.moveToNext());
            }
        }catch (Exception e){
            MyLog.e(e);
        }finally {
            if(null!=cursor){
                cursor.close();
            }
        }
        try {
            getWritableDatabase().beginTransaction();
            count = getWritableDatabase().update(getTableName(),contentValues,where,whereArgs);
            getWritableDatabase().setTransactionSuccessful();
        }catch (Exception e){
            MyLog.e(e);
        }finally {
            getWritableDatabase().endTransaction();
        }
        if(count>0){
            ArrayList<Pair<Integer,ArrayList<SubscriptionBuddy>>> changedList = new ArrayList<Pair<Integer,ArrayList<SubscriptionBuddy>>>();
            // 2 = updated
            changedList.add(new Pair(2,updatedSubsciptions));
            EventBus.getDefault().post(new MLEvent.SubscriptionBuddyDbChangeEvent(changedList));

        }

        return count;
    }

    /**
     * A null buddy or a negative uuid deletes nothing and returns 0, while uuid 0 passes the
     * check. Otherwise the row is deleted by uuid through the selection-based delete, which posts
     * the event.
     */
    @Override
    public int delete(SubscriptionBuddy subscriptionBuddy)
    {
        int count = 0;
        if (subscriptionBuddy==null || subscriptionBuddy.getUuid() < 0) {

        } else {

            StringBuilder sqlSelection = new StringBuilder();

            sqlSelection.append(UUID).append(" =? ");


            String[] whereArgs = new String[]{
                    String.valueOf(subscriptionBuddy.getUuid())
            };
            count = delete(sqlSelection.toString(), whereArgs);
        }
        return count;
    }


    /**
     * Returns bulkInsert's count rather than a row id. Because bulkInsert upserts, a buddy whose
     * uuid already exists is updated instead, and that still returns 1 on success.
     */
    @Override
    public long insert(SubscriptionBuddy subscriptionBuddy)
    {
        long result = 0;
        if (subscriptionBuddy==null || subscriptionBuddy.getUuid() < 0) {

        } else {
            ContentValues[] values = new  ContentValues[]{subscriptionBuddy.toContentValues()};
            result = bulkInsert(values,null);
        }
        return result;
    }

    /**
     * Uses the same null and negative uuid guard as delete. It writes the buddy's ContentValues to
     * the row with its uuid and returns the number changed, 0 if no row has that uuid.
     */
    @Override
    public int update(SubscriptionBuddy subscriptionBuddy){
        int count = 0;
        if (subscriptionBuddy==null || subscriptionBuddy.getUuid() < 0) {

        } else {

            StringBuilder sqlSelection = new StringBuilder();

            sqlSelection.append(UUID).append(" =?");

            String[] selectionArgs = new String[]{String.valueOf(subscriptionBuddy.getUuid())};

            count = update(subscriptionBuddy.toContentValues(), sqlSelection.toString(), selectionArgs);

        }
        return count;
    }


    /**
     * Reads full rows into SubscriptionBuddy objects. Any failure is logged and the rows read so
     * far are returned, so an empty list can mean either no match or an error.
     */
    @Override
    public List<SubscriptionBuddy> query(String selection, String[] selectionArgs,
                                  String groupBy, String having,
                                  String sortOrder,String limit){
        Cursor cursor = null;
        List<SubscriptionBuddy> subscriptionBuddies = new ArrayList<SubscriptionBuddy>();
        try {
            cursor = query(getFullProjection(), selection, selectionArgs, groupBy, having, sortOrder, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SubscriptionBuddy sb = new SubscriptionBuddy(cursor);
                    subscriptionBuddies.add(sb);
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            MyLog.e(e);
        }finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return subscriptionBuddies;
    }

    /**
     * Builds lightweight cache entries from a narrower projection without _id, so the cursor
     * indices below follow this local array and not the *_INDEX constants. Errors are logged and
     * the partial list is returned, as in the list query.
     */
    public List<SubscriptionBuddyForCache> getAllSubscriptionBuddy(String selection, String[] selectionArgs,
                                              String groupBy, String having,
                                              String sortOrder,String limit){
        Cursor cursor = null;
        List<SubscriptionBuddyForCache> subscriptionBuddyForCaches = new ArrayList<>();
        String[] projection = new String[]{
                UUID,
                NICKNAME,
                TYPE,
                ICON,
                "extInfo",
                NOTI_DISABLED,
                RELATION,
                INTRO,
                SIGNATURE,
                IS_WHITE,
                "input_mode",
        };

        try {
            cursor = query(projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SubscriptionBuddyForCache subscriptionBuddyForCache = new SubscriptionBuddyForCache();
                    // Indices 0 to 10 follow the local projection order: uuid, nickname, type,
                    // icon, extInfo, notiDisabled, relation, intro, signature, isWhite,
                    // input_mode.
                    subscriptionBuddyForCache.setUuid(cursor.getLong(0));
                    subscriptionBuddyForCache.setName(cursor.getString(1));
                    subscriptionBuddyForCache.setType(cursor.getInt(2));
                    subscriptionBuddyForCache.setAvatarUrl(cursor.getString(3));

                    String extInfoStr = cursor.getString(4);
                    // extInfo is optional JSON, and optLong yields 0 for a missing key. A parse
                    // error is logged, and the row is still added without sequence values.
                    if(!TextUtils.isEmpty(extInfoStr)){
                        try {
                            JSONObject extInfo = new JSONObject(extInfoStr);
                            subscriptionBuddyForCache.setReadedSeq(extInfo.optLong("readedSeq"));
                            subscriptionBuddyForCache.setMaxSeq(extInfo.optLong("maxSeq"));
                        } catch (JSONException e) {
                            MyLog.e(e);
                        }
                    }

                    boolean notiDisabled = false;
                    int dbValue = cursor.getInt(5);
                    // A stored NOTI_DISABLED_VALUE means notifications are off. Any other value,
                    // including 1, means they are on.
                    if(dbValue == NOTI_DISABLED_VALUE){
                        notiDisabled = true;
                    }
                    subscriptionBuddyForCache.setNotiDisabled(notiDisabled);

                    boolean isSubscribed = false;
                    int dbValue2 = cursor.getInt(6);
                    // Only relation 1, the SUBSCRIBE_VALUE, counts as subscribed.
                    if(dbValue2 == 1){
                        isSubscribed = true;
                    }
                    subscriptionBuddyForCache.setIsSubscribed(isSubscribed);

                    // intro takes precedence, signature is the fallback
                    String intro = cursor.getString(7);
                    String signature = cursor.getString(8);
                    // Example: an empty intro with signature "hi" gives intro "hi", while intro
                    // "a" gives "a" whatever the signature holds.
                    if(!TextUtils.isEmpty(intro)){
                        signature = intro;
                    }
                    subscriptionBuddyForCache.setIntro(signature);

                    // isWhite is true only for a stored 1; any other value, including null read as
                    // 0, is false.
                    boolean isWhite = cursor.getInt(9) == 1;
                    subscriptionBuddyForCache.setIsWhite(isWhite);

                    subscriptionBuddyForCache.setInputMode(cursor.getInt(10));

                    subscriptionBuddyForCaches.add(subscriptionBuddyForCache);
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            MyLog.e(e);
        }finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return subscriptionBuddyForCaches;
    }

    @Override
    public void registerEventBus() {
        // registerEventBus and unregisterEventBus should be called in pairs on the shared
        // instance, since EventBus keys registration by the subscriber object.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
