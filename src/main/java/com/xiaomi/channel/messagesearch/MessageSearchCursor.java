/*
 * Searches stored messages for a keyword and groups the hits by conversation partner, one row per
 * partner, behind an AbstractCursor whose column getters return only placeholders; callers read
 * rows through getMessagesList, getBuddyEntry and getMessageSubTitleMap. setSearchKey must come
 * before requeryForSearch or search, which hand the key to doSearch. doSearch queries
 * MessageDatabase, drops messages whose buddy can't be resolved, groups the rest by sender id or
 * multiSenderId, sorts each group and the groups newest first, then builds a highlighted subtitle
 * per group. mBuddyMap, the groups and mMessageSubtitleMap all use that same id.
 */
package com.xiaomi.channel.messagesearch;

import android.content.Context;
import android.database.AbstractCursor;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.providers.MessageDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSearchCursor extends AbstractCursor {
    private final Context mContext;
    /**
     * Keyed like the groups: multiSenderId for multi-send messages, otherwise the sender id as
     * text.
     */
    private HashMap<String, CharSequence> mMessageSubtitleMap = new HashMap<String, CharSequence>();
    private List<List<MessageInfo>> mMessagesList = null;
    private HashMap<String, BuddyEntry> mBuddyMap = new HashMap<String, BuddyEntry>();
    private final int LIMIT = -1;
    private String mSearchKeyword;

    public MessageSearchCursor(Context context) {
        mContext = context;
    }

    public HashMap<String, CharSequence> getMessageSubTitleMap() {
        return mMessageSubtitleMap;
    }

    public synchronized void clear() {
        if (mMessagesList != null) {
            mMessagesList.clear();
        }
        if (mBuddyMap != null) {
            mBuddyMap.clear();
        }
        mMessageSubtitleMap.clear();
    }

    /**
     * Returns true whatever the search finds; clear and this method share the cursor's lock, so a
     * clear can't interleave with a search started here.
     */
    public synchronized boolean requeryForSearch() {
        search();
        return true;
    }

    public void search() {
        // A null or empty key does nothing and leaves the previous rows in place.
        if (!TextUtils.isEmpty(mSearchKeyword)) {
            doSearch(mSearchKeyword);
        }
    }

    public String getSearchKey() {
        return mSearchKeyword;

    }

    public void setSearchKey(String searchKey) {
        mSearchKeyword = searchKey;
    }

    /**
     * Resolves the row's id from its first message with the same rule doSearch used, so it matches
     * the key in mBuddyMap; returns null past the end or for an empty row.
     */
    public BuddyEntry getBuddyEntry(int position) {
        BuddyEntry be = null;
        List<MessageInfo> mList = getMessagesList(position);
        if (mList != null && mList.size() > 0) {
            String id = null;
            MessageInfo message = mList.get(0);
            if (!message.isMultiSend()) {
                id = Long.toString(message.senderId);
            } else {
                id = message.multiSenderId;
            }
            if (!TextUtils.isEmpty(id)) {
                be = mBuddyMap.get(id);
            }
        }
        return be;
    }

    private int doSearch(String keyword) {
        List<MessageInfo> result = MessageDatabase.getMessageInfoListByKeyword(keyword, mContext,
                LIMIT);
        // Old rows, buddies and subtitles are cleared before the null check, so a null result
        // leaves the cursor empty.
        clear();
        if (result == null) {
            return 0;
        }
        final ArrayList<List<MessageInfo>> messageList = new ArrayList<List<MessageInfo>>();

        if (result.size() > 0) {
            clear();
            Map<String, List<MessageInfo>> mMap = new HashMap<String, List<MessageInfo>>();
            for (MessageInfo message : result) {
                String id = null;
                if (!message.isMultiSend()) {
                    id = Long.toString(message.senderId);
                } else {
                    id = message.multiSenderId;
                }
                // Messages without an id are skipped entirely.
                if (!TextUtils.isEmpty(id)) {
                    // Multi-send ids use the cached account lookup, others the sender id; an id
                    // whose lookup fails is never put in mBuddyMap, so each later message with
                    // that id tries again.
                    if (!mBuddyMap.containsKey(id)) {
                        BuddyEntry be;
                        if (message.isMultiSend()) {
                            be = BuddyCache.getCachedBuddyEntryFromAccount(id);
                        } else {
                            be = BuddyCache.getBuddyEntryFromId(message.senderId, mContext);
                        }
                        if (be != null) {
                            mBuddyMap.put(id, be);
                        } else {
                            // 如果BE为空，不写入两个数据源。
                            continue;
                        }
                    }

                    // mMap and messageList hold the same list objects, so appending through mMap
                    // fills the group in messageList, which keeps first-seen order until sorted.
                    if (!mMap.containsKey(id)) {
                        ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
                        messageList.add(list);
                        mMap.put(id, list);
                    }
                    List<MessageInfo> list = mMap.get(id);
                    list.add(message);
                }
            }
            for (List<MessageInfo> list : messageList) {
                // Newest first: sent times 100, 300, 200 become 300, 200, 100, so get(0) of each
                // group is its latest message.
                Collections.sort(list, new Comparator<MessageInfo>() {
                    @Override
                    public int compare(MessageInfo object1, MessageInfo object2) {
                        int c;
                        if (object1.sentTime < object2.sentTime) {
                            c = 1;
                        } else if (object1.sentTime > object2.sentTime) {
                            c = -1;
                        } else {
                            c = 0;
                        }
                        return c;
                    }
                });
            }
            // get(0) always exists because each group receives a message the moment it is created;
            // groups end up ordered by their latest message, newest first.
            Collections.sort(messageList, new Comparator<List<MessageInfo>>() {
                @Override
                public int compare(List<MessageInfo> object1, List<MessageInfo> object2) {
                    MessageInfo lhsLatestMessage = object1.get(0);
                    MessageInfo rhsLatestMessage = object2.get(0);
                    int c = 0;
                    if (lhsLatestMessage.sentTime < rhsLatestMessage.sentTime) {
                        c = 1;
                    } else if (lhsLatestMessage.sentTime > rhsLatestMessage.sentTime) {
                        c = -1;
                    }
                    return c;
                }
            });
        }
        mMessagesList = messageList;
        initMessageSubtitleMap(MessageSearchCursor.this);
        // Returns the raw query size, counting messages dropped for lacking a buddy, not the
        // number of rows.
        return result.size();
    }

    public List<MessageInfo> getMessagesList(int position) {
        if (mMessagesList != null && position < mMessagesList.size()) {
            return mMessagesList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mMessagesList == null ? 0 : mMessagesList.size();
    }

    @Override
    public String[] getColumnNames() {
        return null;
    }

    @Override
    public String getString(int column) {
        return null;
    }

    @Override
    public short getShort(int column) {
        return 0;
    }

    @Override
    public int getInt(int column) {
        return 0;
    }

    @Override
    public long getLong(int column) {
        return 0;
    }

    @Override
    public float getFloat(int column) {
        return 0;
    }

    @Override
    public double getDouble(int column) {
        return 0;
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }

    /**
     * Builds one subtitle per group: a snippet around the keyword for a single message, or a count
     * summary for several.
     */
    private void initMessageSubtitleMap(MessageSearchCursor messageSearchCursor) {
        if (messageSearchCursor == null) {
            return;
        }
        int count = messageSearchCursor.getCount();
        int i = 0;

        for (i = 0; i < count; i++) {
            List<MessageInfo> list = messageSearchCursor.getMessagesList(i);
            if (list == null || list.size() == 0) {
                continue;
            }
            SpannableStringBuilder ssb = null;
            MessageInfo firstMessage = list.get(0);
            if (list.size() == 1) {
                String text = firstMessage.body;
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                // Only the first space-separated word locates the snippet, while highlightKeyWord
                // receives the full keyword.
                String[] keys = mSearchKeyword.split(" ");
                String key = keys.length > 0 ? keys[0] : mSearchKeyword;
                int index = text.toLowerCase().indexOf(key.toLowerCase());
                int preLength = 0;
                char c;
                int j;
                // 截断过长的字符
                if (index > 20) { // 20代表20个字母
                    int count1 = 0;
                    for (j = index; j >= 0 && count1 <= 41; j--) {// 41个字符代表最长字符数量
                        c = text.charAt(j);
                        if (CommonUtils.isChineseJapaneseKorea(c)) {
                            count1 += 2;
                        } else {
                            count1++;
                        }
                    }
                    if (j > 0) {
                        // 如果该message匹配到了关健字前的字符串长度超过了20个字符，那么舍去前半段
                        count1 = 0;
                        for (j = index; j >= 0 && count1 <= 20; j--) {
                            c = text.charAt(j);
                            if (CommonUtils.isChineseJapaneseKorea(c)) {
                                count1 += 2;
                            } else {
                                count1++;
                            }
                        }
                        if (j > 0) {
                            text = text.substring(j);
                        }
                        // When the second loop ran back to the start, preLength is 0 or less and
                        // no "..." is added.
                        preLength = j;
                    }
                }
                ssb = new SpannableStringBuilder();
                if (preLength > 0) {
                    ssb.append(new SpannableStringBuilder("..."));
                }
                ssb.append(CommonUtils.highlightKeyWord(text, mSearchKeyword,
                        R.color.color_orange));
            } else {
                // Several hits read as the count, the header string, the highlighted keyword and
                // the tail string.
                ssb = new SpannableStringBuilder(list.size()
                        + mContext.getString(R.string.buddy_message_search_mutil_message_header));
                ssb.append(
                        CommonUtils.highlightKeyWord(mSearchKeyword, mSearchKeyword,
                                R.color.color_orange)).append(
                        mContext.getString(R.string.buddy_message_search_mutil_message_tail));
            }
            // Stored under the same id the group was keyed by, so a row's subtitle is found from
            // its first message's sender.
            if (ssb != null) {
                if (firstMessage.isMultiSend()) {
                    mMessageSubtitleMap.put(firstMessage.multiSenderId, ssb);
                } else {
                    mMessageSubtitleMap.put(Long.toString(firstMessage.senderId), ssb);
                }
            }
        }
    }
}
