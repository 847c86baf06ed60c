/*
 * Keeps an in-memory list of Sixin conversations next to the rows that SixinDao stores. It offers
 * lookups, updates and deletes that touch the list, the database or both. The single shared
 * instance from getInstance owns this cache, and initSixinList or getCacheSixinList loads it from
 * the database sorted newest order time first. Most cache lookups match target ids ignoring case,
 * while database calls select rows by sender_id or by _id. The Async variants run the same work as
 * AsyncTaskUtils IO tasks, so the cache is a copy-on-write list that background edits and
 * foreground loops can share.
 */
package com.xiaomi.channel.biz;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.dao.SixinDao;
import com.xiaomi.channel.pojo.Sixin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SixinBiz {

    /**
     * Each for-each below walks a snapshot of this copy-on-write list, so calling remove inside
     * the loop does not throw ConcurrentModificationException. After a load the list is ordered
     * newest order time first, but updateLastMsg and the insert paths move or append items without
     * re-sorting.
     */
    private final List<Sixin> mConversationList = new CopyOnWriteArrayList<Sixin>();
    private static SixinBiz sInstance;
    
    /**
     * Set by initSixinList so that later calls reuse the cache; getCacheSixinList clears it to
     * force a reload when the cache is empty.
     */
    private boolean mHasInitConversationList = false;
    private int mLimit = 1000;
    
    /**
     * Creates the instance lazily; synchronized so that two threads cannot each create one.
     */
    public synchronized static SixinBiz getInstance() {
        if (sInstance == null) {
            sInstance = new SixinBiz();
        }
        return sInstance;
    }
    
    /**
     * Reads every stored row ordered by _id, sorts the result newest order time first and replaces
     * the cache with it; the sorted query result, not the cache, is returned.
     */
    public List<Sixin> getSixinList() {
        final List<Sixin> result = SixinDao.getInstance().query(null, null, null, null,
                "_id", null);
        if (result.size() > 0) {
            try {
                // If the sort still throws IllegalArgumentException, the catch logs it and the
                // cache keeps its previous contents.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(result, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        // The comparison is descending: with order times 100 for lhs and 200 for
                        // rhs it returns 1, so the item with 200 sorts ahead, and equal times
                        // return 0.
                        Sixin lItem = (Sixin) lhs;
                        Sixin rItem = (Sixin) rhs;
                        // newest order time first
                        return rItem.getOrderTime() > lItem.getOrderTime() ? 1
                                : (rItem.getOrderTime() < lItem.getOrderTime() ? -1 : 0);
                    }
                });

                mConversationList.clear();
                mConversationList.addAll(result);
            } catch (IllegalArgumentException e) {
                MyLog.e(e);
            }
        }
        return result;
    }

    //读取sixin消息列表
    public List<Sixin> getCacheSixinList() {
        // Returns a copy, so callers can change it without touching the shared cache. An empty
        // cache first resets the init flag and reloads through initSixinList, and it stays empty
        // if the table has no rows.
        List<Sixin> conversationList = new ArrayList<Sixin>();
        if (mConversationList.size() == 0) {
            mHasInitConversationList = false;
            initSixinList(1000);
        }
        conversationList.addAll(mConversationList);
        return conversationList;
    }
    
    //初始化
    public List<Sixin> initSixinList(int limit) {
        // Only the first call after a reset loads from the database; later calls return the
        // current cache whatever limit they pass.
        if (!mHasInitConversationList) {
            mHasInitConversationList = true;
            mLimit = limit;
            mConversationList.clear();
            List<Sixin> itemList = getSixinListFromDb();
            // getSixinListFromDb fills mConversationList itself and returns that same list, so
            // this identity check keeps the cache from being appended to itself and doubling every
            // entry.
            if (itemList != null && itemList != mConversationList)
            mConversationList.addAll(itemList);
        }
        return mConversationList;
    }
    /**
     * Runs the same query and sort as getSixinList but returns the cache; with no stored rows the
     * cache stays as initSixinList cleared it, empty.
     */
    private List<Sixin> getSixinListFromDb() {
        final List<Sixin> result = SixinDao.getInstance().query(null, null, null, null,
                "_id", null);
        if (result.size() > 0) {
            try {
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(result, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        Sixin lItem = (Sixin) lhs;
                        Sixin rItem = (Sixin) rhs;
                        // newest order time first
                        return rItem.getOrderTime() > lItem.getOrderTime() ? 1
                                : (rItem.getOrderTime() < lItem.getOrderTime() ? -1 : 0);
                    }
                });

                mConversationList.clear();
                mConversationList.addAll(result);
            } catch (IllegalArgumentException e) {
                MyLog.e(e);
            }
        }
        return mConversationList;
    }
    
    /**
     * Scans linearly for the first cached conversation whose target id equals targetID ignoring
     * case; it returns null when none matches and throws NullPointerException for a null targetID.
     */
    public Sixin getConversation(String targetID) {
        for (Sixin sixin : mConversationList) {
            if (targetID.equalsIgnoreCase(sixin.getTargetId())) {
                return sixin;
            }
        }
        return null;
    }
    
    /**
     * Queries the database, not the cache, by matching the sender_id column against the given
     * target id; a null or empty id returns null without a query, and several matches yield the
     * first.
     */
    public Sixin getSixinItemById(String id) {
        Sixin sixinItem = null;
        if(!TextUtils.isEmpty(id)){
            String selection = "sender_id = ?";
            String[] selectionArgs = {id};
            List<Sixin> result = SixinDao.getInstance().query(selection, selectionArgs, null, null, null,
                    null);
            if (result != null && result.size() > 0)
                sixinItem = result.get(0);
        }
        return sixinItem;
    }
    
    /**
     * Clears the unread count on the cached copy only; nothing is written to the database, and the
     * result is true even when the target is not cached.
     */
    public boolean markThreadRead(String targetID) {
        Sixin item = getConversation(targetID);
        if (item != null) {         
            item.setNewMsgCount("0");
        }
        return true;
    }

    public boolean updateLastMsg(String targetID, String lastMsg) {
        Sixin item = getConversation(targetID);
        if (item == null) {
            MyLog.v("setlastMsg error");
            return false;
        }

        // An unchanged message skips both the reordering and the database write, so false means
        // nothing was done.
        if (item.getMsg() != null && item.getMsg().equals(lastMsg)) {
            MyLog.v("needn't set last msg");
            return false;
        }

        item.setMsg(lastMsg);
        // Moves the conversation to index 0 regardless of its order time, so the cache order now
        // follows the latest message rather than the sort.
        mConversationList.remove(item);
        mConversationList.add(0, item);
        SixinDao.getInstance().update(item);
        return true;
    }

    public boolean removeConversation(Sixin item) {
        if (item != null) {
            // Removes only the first cached entry whose target id matches ignoring case.
            // deleteSixinItem below scans again and then deletes every stored row with that
            // sender_id.
            for (Sixin sinxinItem : mConversationList) {
                if(sinxinItem.getTargetId().equalsIgnoreCase(item.getTargetId())){
                    mConversationList.remove(sinxinItem);
                    break;
                }
            }
            notifyDataChanged();
            if (item != null) {
                deleteSixinItem(item.getTargetId());
            }
            return true;
        }
        return false;
    }

    public void deleteSixinItem(String id) {
        // Drops the first case-insensitive match from the cache, then deletes the stored rows by
        // sender_id even when nothing was cached.
        for (Sixin item : mConversationList) {
            if (item.getTargetId().equalsIgnoreCase(id)) {
                mConversationList.remove(item);
                break;
            }
        }
        String selection = "sender_id = ?";
        String[] selectionArgs = {id};
        SixinDao.getInstance().delete(selection, selectionArgs);
    }

    public void deleteSixinItemById(String _id) {
        // Deletes by the row key _id only; any cached copy of that row remains until the next
        // reload.
        String selection = "_id = ?";
        String[] selectionArgs = {_id};
        SixinDao.getInstance().delete(selection, selectionArgs);
    }

    public void notifyDataChanged() {
    }

    public void updateSixinStatusAsync(final String id, final int status) {
        // Runs updateSixinStatus as a background IO task and returns at once, so callers get no
        // result.
        AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                SixinBiz.this.updateSixinStatus(id, status);
                return null; 
            }
        });
    }
    public void updateSixinStatus(String id, int status) {
        if(!TextUtils.isEmpty(id)){
            // The stored row decides whether anything changes: a missing row or an equal relation
            // makes the call a no-op, even if the cached copy differs.
            Sixin oldItem = getSixinItemById(id);
            if (oldItem != null && oldItem.getRelation() != status) {
                // Every cached entry that matches ignoring case gets the new status, not only the
                // first. Suggested entries also get the current time as order time, but they are
                // not moved to a new position.
                for (Sixin item : mConversationList) {
                    if (item.getTargetId().equalsIgnoreCase(id)) {
                        item.setRelation(status);
                        if(item.isSuggested()){
                            item.setOrderTime(System.currentTimeMillis());
                        }
                    }
                }
                this.notifyDataChanged();
                String selection = "sender_id = ?";
                String[] selectionArgs = {id};
                oldItem.setRelation(status);
                ContentValues values = new ContentValues();
                if(oldItem.isSuggested()){
                    oldItem.setOrderTime(System.currentTimeMillis());
                }
                // Only the content column is rewritten, holding the stored item's JSON with the
                // new relation and, if the item is suggested, the new order time.
                values.put("content", oldItem.toJSONString());
                long ret = SixinDao.getInstance().update(values, selection, selectionArgs);
                if (ret > 0) {
                }
            }
        }

    }
    public long insertOrUpdateSixinList(List<Sixin> sixinItems) {
        return SixinDao.getInstance().insertOrUpdateSixinList(sixinItems);
    }
    /**
     * Returns true only when a new row was inserted; the update path returns false even when it
     * wrote changes. A new item is appended to the end of the cache, not placed by order time.
     */
    public boolean insertOrUpdateSixin(Sixin sixinItem) {
        
        if (sixinItem == null) {
            return false;
        }
        Sixin oldItem = getSixinItemById(sixinItem.getTargetId());
        boolean flag = false;
        if (oldItem != null) {
            this.updateSixinItem(sixinItem, oldItem);
        } else {
            flag = this.insertSixinItem(sixinItem);
            if (flag) {
                mConversationList.add(sixinItem);
            }
        }
        return flag;
    }

    public boolean insertSixinItem(Sixin item) {
        // Stamps the caller's item with the current time before inserting, so the object later
        // added to the cache carries that order time.
        item.setOrderTime(System.currentTimeMillis());
        boolean ret = SixinDao.getInstance().insert(item) > 0;
        return ret;
    }

    public void updateSixinItem(Sixin sixinItem, Sixin oldItem) {
        // A null stored message is compared safely. The cache copy gets only the new relation; the
        // message is written to the database alone.
        if (oldItem.getRelation() != sixinItem.getRelation() || !TextUtils.equals(oldItem.getMsg(), sixinItem.getMsg())) {
            // Target ids match exactly here, not ignoring case as in the other cache scans of this
            // class.
            for (Sixin item : mConversationList) {
                if (TextUtils.equals(item.getTargetId(), sixinItem.getTargetId())) {
                    item.setRelation(sixinItem.getRelation());
                    if(item.isSuggested()){
                        item.setOrderTime(System.currentTimeMillis());
                    }
                }
            }
            String selection = "sender_id = ?";
            String[] selectionArgs = {sixinItem.getTargetId()};
            ContentValues values = new ContentValues();
            oldItem.setRelation(sixinItem.getRelation());
            oldItem.setMsg(sixinItem.getMsg());
            // The stored copy's order time follows the incoming item's shouldAgree, while the
            // cached copies above follow their own isSuggested.
            if(sixinItem.shouldAgree()){
                oldItem.setOrderTime(System.currentTimeMillis());
            }
            values.put("content", oldItem.toJSONString());
            long ret = SixinDao.getInstance().update(values, selection, selectionArgs);
            if (ret > 0) {
            }
        }

    }

    /**
     * Appends the given conversations to the end of the cache and skips any whose target id is
     * already present by exact match, including repeats within sixinList itself. Cache ids [a, b]
     * with input ids [b, c, c] add one c. Nothing is written to the database, and the result is
     * always true.
     */
    public boolean appendSixinConversation(List<Sixin> sixinList) {
        List<String> idList = new ArrayList<String>();
        for (Sixin oldSixin : mConversationList) {
            idList.add(oldSixin.getTargetId());
        }
        for (Sixin sixin : sixinList) {
            if (!idList.contains(sixin.getTargetId())) {
                mConversationList.add(sixin);
                idList.add(sixin.getTargetId());
            }
        }
        return true;
    }
    public boolean clearConversation() {
        mConversationList.clear();
        clearSixinTable();
        return true;
    }
    public void clearSixinTable() {
        // The where clause 1 is true for every row, so this empties the whole table.
        SixinDao.getInstance().delete("1", null);
    }
    public void clearSixinTableAsync() {
        // Clears both the cache and the table off the calling thread; the copy-on-write list lets
        // readers keep iterating their snapshot meanwhile.
        AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                mConversationList.clear();
                notifyDataChanged();
                clearSixinTable();
                return null;
            }
        });
    }
    public void deleteSixinItemAsync(final List<String> _idList) {
        // Null or empty lists return before any task is started.
        if(_idList == null || _idList.size() == 0){
            return;
        }
        AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // Deletes the stored rows by _id one at a time; cached entries are not touched.
                for (String id : _idList) {
                    deleteSixinItemById(id);
                }
                notifyDataChanged();
                return null;
            }
        });
    }
}
