package com.xiaomi.channel.providers;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.providers.WifiMessage.Threads;
import com.xiaomi.channel.providers.WifiMessage.ThreadsColumns;
import com.xiaomi.channel.ui.ConversationListItemData;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The threads of the threads table (WifiMessage.Threads) kept in memory, keyed by buddy account,
 * for the conversation lists. Whoever writes a thread row tells the provider afterwards
 * (insertOrUpdateConversatioData, updateConversatioData, deleteConversationData, reloadThreadOfId);
 * the provider reads the stored row again and tells its listeners that the list changed.
 */
public class ConversationListDataProvider {

    /** Told after every change of the kept threads. */
    public interface ConversationDataListChangeListener {
        void onConversationDataListChanged();
    }

    /**
     * The account of the VIP service thread, which gathers the VIP accounts' threads in the list
     * and opens VipConversationListActivity: the service accounts' robot (504).
     */
    public static final String VIP_SERVICE_ACCOUNT = JIDUtils.getFullSmtpName(String.valueOf(RobotBuddyManager.ROBOT_ID_SUBSCRIBE));

    /** When the VIP service thread was last read (the time of its latest message then). */
    private static volatile long sVipServiceLastReadTime = 0;

    private static ConversationListDataProvider sInstance;

    public static synchronized ConversationListDataProvider getInstance() {
        if (sInstance == null) {
            sInstance = new ConversationListDataProvider();
        }
        return sInstance;
    }

    /** The VIP service thread was read; time is its latest message's time. */
    public static void setVipServiceLastReadTime(long time) {
        sVipServiceLastReadTime = time;
    }

    /** The unread messages of all kept threads. */
    public static int getUnreadCount() {
        int count = 0;
        for (ConversationListItemData data : getInstance().mConversationDataList.values()) {
            count += data.getUnreadMessageCount();
        }
        return count;
    }

    private final Map<String, ConversationListItemData> mConversationDataList =
            new ConcurrentHashMap<String, ConversationListItemData>();

    private final Set<ConversationDataListChangeListener> mListeners =
            new CopyOnWriteArraySet<ConversationDataListChangeListener>();

    /** When all threads were last read from the table; 0 when they must be read again. */
    private volatile long mLastQueryingForAllTime = 0;

    private ConversationListDataProvider() {
    }

    public void addConversationDataListChangeListener(ConversationDataListChangeListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /** The kept threads by buddy account; the live map, not a copy. */
    public Map<String, ConversationListItemData> getConversationDataList() {
        return mConversationDataList;
    }

    /** The next startQueryForAll(true) reads all threads again. */
    public void resetLastQueryingForAllTime() {
        mLastQueryingForAllTime = 0;
    }

    /**
     * Reads all threads from the table in place of the kept ones. With checkLastQueryTime, nothing
     * is read when all threads were read already and not reset since (later changes come one by
     * one through the other calls).
     */
    public void startQueryForAll(boolean checkLastQueryTime) {
        // The thread rows are written under SmsDatabaseHelper.DataBaseLock, and the query takes it
        // too; holding it from the read to the swap keeps a newer single-thread reload from being
        // overwritten by this older read. The listeners are told after the lock is let go.
        boolean read;
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            read = queryForAll(checkLastQueryTime);
        }
        if (read) {
            notifyDataListChanged();
        }
    }

    /** Returns whether the threads were read and swapped in. */
    private boolean queryForAll(boolean checkLastQueryTime) {
        if (checkLastQueryTime && mLastQueryingForAllTime > 0) {
            return false;
        }
        Cursor c = null;
        try {
            c = GlobalData.app().getContentResolver().query(Threads.CONTENT_URI,
                    ThreadsColumns.Threads_PROJECTION, null, null, null);
            if (c == null) {
                MyLog.e("ConversationListDataProvider startQueryForAll cursor = null");
                return false;
            }
            Map<String, ConversationListItemData> all = new ConcurrentHashMap<String, ConversationListItemData>();
            while (c.moveToNext()) {
                ConversationListItemData data = new ConversationListItemData(GlobalData.app());
                if (data.setData(c) && !TextUtils.isEmpty(data.getBuddyAccount())) {
                    all.put(data.getBuddyAccount(), data);
                }
            }
            mConversationDataList.putAll(all);
            mConversationDataList.keySet().retainAll(all.keySet());
            mLastQueryingForAllTime = System.currentTimeMillis();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }

    /** Reads the thread of account again from the table; a thread no longer stored is dropped. */
    public void reloadThreadOfId(String account) {
        if (loadThread(account)) {
            notifyDataListChanged();
        }
    }

    /** values were written to the thread row of their ThreadsColumns.BUDDY_ACCOUNT. */
    public void insertOrUpdateConversatioData(ContentValues values) {
        if (values != null && loadThread(values.getAsString(ThreadsColumns.BUDDY_ACCOUNT))) {
            notifyDataListChanged();
        }
    }

    /** Each of valuesList as insertOrUpdateConversatioData(ContentValues), told once. */
    public void insertOrUpdateConversatioData(List<ContentValues> valuesList) {
        if (valuesList == null) {
            return;
        }
        boolean changed = false;
        for (ContentValues values : valuesList) {
            if (values != null && loadThread(values.getAsString(ThreadsColumns.BUDDY_ACCOUNT))) {
                changed = true;
            }
        }
        if (changed) {
            notifyDataListChanged();
        }
    }

    /** Some columns of the thread row of values' ThreadsColumns.BUDDY_ACCOUNT were updated. */
    public void updateConversatioData(ContentValues values) {
        insertOrUpdateConversatioData(values);
    }

    /** The thread of account was deleted from the table. */
    public void deleteConversationData(String account) {
        if (!TextUtils.isEmpty(account) && mConversationDataList.remove(account) != null) {
            notifyDataListChanged();
        }
    }

    /** Forgets all threads and listeners (the account logs off); the next getInstance() starts anew. */
    public void destroy() {
        mConversationDataList.clear();
        mListeners.clear();
        mLastQueryingForAllTime = 0;
        synchronized (ConversationListDataProvider.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /** Puts the stored thread of account in place of the kept one, or drops it; false for no account. */
    private boolean loadThread(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        Cursor c = null;
        try {
            c = GlobalData.app().getContentResolver().query(Threads.CONTENT_URI,
                    ThreadsColumns.Threads_PROJECTION, ThreadsColumns.BUDDY_ACCOUNT + "=?",
                    new String[] {
                        account
                    }, null);
            ConversationListItemData data = null;
            if (c != null && c.moveToFirst()) {
                data = new ConversationListItemData(GlobalData.app());
                if (!data.setData(c)) {
                    data = null;
                }
            }
            if (data != null) {
                mConversationDataList.put(account, data);
            } else {
                mConversationDataList.remove(account);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }

    private void notifyDataListChanged() {
        for (ConversationDataListChangeListener listener : mListeners) {
            listener.onConversationDataListChanged();
        }
    }
}
