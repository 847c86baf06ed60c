package com.xiaomi.channel.ppl;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.base.app.GlobalData;
import com.xiaomi.channel.providers.WifiMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ppl conversations (the threads whose last message is a ppl message, types 23 to 28),
 * newest first, a page at a time, and tells its listeners when they have been loaded.
 */
public class ApiHelper {

    private static final int PAGE_SIZE = 20;
    private static final String PPL_THREADS_SELECTION =
            "sms_type = ? OR sms_type = ? OR sms_type = ? OR sms_type = ? OR sms_type = ?";
    private static final String[] PPL_THREADS_ARGS = new String[] { "23", "24", "25", "26", "28" };

    private static ApiHelper sInstance;

    private final List<PplConversationListener> listeners = new ArrayList<PplConversationListener>();
    private List<PplConversation> conversations;
    private int limit = PAGE_SIZE;
    private boolean hasMore;

    public static synchronized ApiHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ApiHelper();
        }
        return sInstance;
    }

    private ApiHelper() {
    }

    public void addListener(PplConversationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PplConversationListener listener) {
        listeners.remove(listener);
    }

    public List<PplConversation> getConversations() {
        return conversations;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** Loads the conversations again in the background, then tells the listeners. */
    public void loadConversations() {
        new AsyncTask<Void, Void, List<PplConversation>>() {
            @Override
            protected List<PplConversation> doInBackground(Void... params) {
                return queryConversations(GlobalData.getAppContext());
            }

            @Override
            protected void onPostExecute(List<PplConversation> result) {
                setConversations(result);
            }
        }.execute();
    }

    /** Loads one more page of older conversations. */
    public void loadMore() {
        limit += PAGE_SIZE;
        loadConversations();
    }

    /** Sets the loaded list (null when the query failed) and tells the listeners. */
    void setConversations(List<PplConversation> result) {
        conversations = result;
        hasMore = result != null && result.size() >= limit;
        for (PplConversationListener listener : new ArrayList<PplConversationListener>(listeners)) {
            listener.onDataChanged();
        }
    }

    /** The ppl threads, newest first, at most one page per load; null when the query fails. */
    List<PplConversation> queryConversations(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(WifiMessage.Threads.CONTENT_URI,
                    new String[] { "buddy_id", "sms_body", "sms_time", "unread_count" },
                    PPL_THREADS_SELECTION, PPL_THREADS_ARGS, "sms_time DESC limit " + limit);
            if (cursor == null) {
                return null;
            }
            List<PplConversation> result = new ArrayList<PplConversation>();
            while (cursor.moveToNext()) {
                PplConversation conversation = new PplConversation();
                conversation.buddyId = cursor.getLong(0);
                conversation.smsBody = cursor.getString(1);
                conversation.smsTime = cursor.getLong(2);
                conversation.unreadCount = cursor.getInt(3);
                result.add(conversation);
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Deletes the buddy's ppl thread and its messages. */
    public void deleteConversation(Context context, long buddyId) {
        String id = String.valueOf(buddyId);
        context.getContentResolver().delete(WifiMessage.Sms.CONTENT_URI,
                "sender_id = ? AND multi_sender_id = 0 AND (type = 23 OR type = 24 OR type = 25 OR type = 26 OR type = 28)",
                new String[] { id });
        context.getContentResolver().delete(WifiMessage.Threads.CONTENT_URI, "buddy_id = ?",
                new String[] { id });
    }
}
