/*
 * Holds one group's cached messages twice: in a list whose order is set by sorting, and in a map
 * from message key to message. It also tracks the smallest and largest seq added. Every method
 * except addMucMsgList takes LOCK itself, and addMucMsgList locks once per item through addMucMsg.
 * addMucMsg is the main entry point: a new key goes into both structures, and a known key with a
 * different seq only has its seq updated. update merges status and times from an incoming copy
 * into the list entries with the same message id. removeOldMsgExcludeUnSent prunes old messages,
 * and refresh re-sorts the list and recounts the seq bounds.
 */
package com.xiaomi.channel.ui.muc;

import com.base.log.MyLog;
import com.xiaomi.channel.data.MucMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class MucMsgCacheManager {
    /**
     * Guards the list, the map and both seq bounds.
     */
    private final Object LOCK = new Object();
    /**
     * A value of 0 means unset. addMucMsg only widens the bounds, removals never shrink them, and
     * refresh recounts them.
     */
    private long mMinSeq = 0;
    private long mMaxSeq = 0;
    private static final int MAX_MSG_NUM_PER_GROUP = 2000;

    private Vector<MucMessage> mMsgList = new Vector<MucMessage>();

    private Map<String, MucMessage> mMsgMap = new ConcurrentHashMap<String, MucMessage>();

    public void update(MucMessage mucMessage) {
        synchronized (LOCK) {
        String key = mucMessage.getMsgKey();

        // A cached key has its map value replaced by the incoming object, while the list keeps its
        // own entries. This can leave the map and the list holding different objects for one key.
        if (mMsgMap.containsKey(key)) {
            mMsgMap.put(key, mucMessage);
        }

        boolean hasMessage = false;
        for (int i = 0; i < getMsgList().size(); i++) {
            MucMessage mucmessage1 = getMsgList().get(i);
            // Every list entry with the same message id, not just the first one, takes the
            // incoming outbound status, seq, send time and received time.
            if (mucMessage.getMsgId() == mucmessage1.getMsgId()) {
                mucmessage1.setOutboundStatus(mucMessage.getOutboundStatus());
                mucmessage1.setMsgSeq(mucMessage.getMsgSeq());
                mucmessage1.setSendTime(mucMessage.getSendTime());
                mucmessage1.setReceivedTime(mucMessage.getReceivedTime());
                hasMessage = true;
            }
        }
        // The message goes through addMucMsg when no list entry matched, or when its key is not in
        // the map.
        if (!hasMessage || !mMsgMap.containsKey(key)) {
            addMucMsg(mucMessage, false);
        }
        }
    }

    public boolean addMucMsg(MucMessage msg, boolean isNew) {
        synchronized (LOCK) {
            boolean bret = false;
            if (msg != null) {
                String key = msg.getMsgKey();
                // A known key with a different seq has its seq changed on the object in the map,
                // and this counts as a change for the bounds. A known key with the same seq does
                // nothing and returns false.
                if (mMsgMap.containsKey(key) && mMsgMap.get(key).getMsgSeq() != msg.getMsgSeq()) {
                    mMsgMap.get(key).setMsgSeq(msg.getMsgSeq());
                    bret = true;

                } else if (!mMsgMap.containsKey(key)) {
                    mMsgMap.put(key, msg);
                    // contains uses equals. If the list already holds an equal message, the map
                    // still gains the key but the call reports false.
                    if (!mMsgList.contains(msg)) {
                        mMsgList.add(msg);
                        bret = true;
                    }
                    if (isNew) {
                        // The 2000 cap applies only when isNew is true. update and addMucMsgList
                        // pass false, so they can grow the list past it.
                        if (mMsgList.size() > MAX_MSG_NUM_PER_GROUP) {
                            // Sorting by ascending seq puts the lowest seq at index 0, which is
                            // the message evicted. The list stays in seq order until the next
                            // sortMsgList.
                            sortMsgListWithSeq();
                            // 优先删除旧消息，保留较新的消息
                            MucMessage mucMsg = mMsgList.remove(0);
                            // The evicted key leaves the map as well. The seq bounds are not
                            // adjusted.
                            mMsgMap.remove(mucMsg.getMsgKey());
                        }
                    }
                }
                if (bret) {
                    // Worked example: with both bounds at 0, adding seq 50 sets min and max to 50.
                    // Adding seq 30 next lowers min to 30 and leaves max at 50.
                    if (mMinSeq == 0 || msg.getMsgSeq() < mMinSeq) {
                        mMinSeq = msg.getMsgSeq();
                    }

                    if (mMaxSeq == 0 || msg.getMsgSeq() > mMaxSeq) {
                        mMaxSeq = msg.getMsgSeq();
                    }
                }
            }
            return bret;
        }
    }

    public boolean removeMucMsg(MucMessage msg) {
        synchronized (LOCK) {
            boolean bret = false;
            if (msg != null) {
                String key = msg.getMsgKey();
                // The result is true once the key is found, then it is overwritten by the list
                // removals below. Both the passed object and the mapped object are removed because
                // they can differ, as update shows.
                if (mMsgMap.containsKey(key)) {
                    bret = true;
                    MucMessage msg1 = mMsgMap.remove(key);
                    if (msg1 != msg) {
                        MyLog.e("需要删除的消息和map里的不一致");
                    }
                    if (mMsgList.contains(msg)) {
                        bret = mMsgList.remove(msg);
                    }
                    if (mMsgList.contains(msg1)) {
                        bret = mMsgList.remove(msg1);
                    }
                }
            }
            return bret;
        }
    }

    public void addMucMsgList(List<MucMessage> msgList) {
        if (msgList != null && msgList.size() > 0) {
            for (MucMessage msg : msgList) {
                addMucMsg(msg, false);
            }
        }
    }

    public void sortMsgList() {
        synchronized (LOCK) {
            if (mMsgList != null && mMsgList.size() > 1) {
                Collections.sort(mMsgList, MucMessageCache.getInstance().getComparator());
            }
        }
    }

    public void sortMsgListWithSeq() {
        synchronized (LOCK) {
            if (mMsgList != null && mMsgList.size() > 1) {
                Collections.sort(mMsgList, MucMessageCache.getInstance().getAscSeqComparator());
            }
        }
    }

    /**
     * Returns the live Vector, not a copy. The lock covers only reading the field, so callers
     * iterating it can see concurrent changes.
     */
    public List<MucMessage> getMsgList() {
        synchronized (LOCK) {
            return mMsgList;
        }
    }

    public Map<String, MucMessage> getMsgMap() {
        synchronized (LOCK) {
            return mMsgMap;
        }
    }

    public void destroy() {
        synchronized (LOCK) {
            mMsgList.clear();
            mMsgMap.clear();
        }

    }

    /**
     * Drops messages at or below seq, except outbound messages that are unsent or drafts. For
     * example, with seq 100, an inbound message at 90 goes, an outbound draft at 90 stays, and
     * anything at 110 stays. The seq bounds are left as they were.
     */
    public void removeOldMsgExcludeUnSent(long seq) {
        synchronized (LOCK) {
            List<MucMessage> leftList = new ArrayList<MucMessage>();
            for (MucMessage msg : mMsgList) {
                if (msg.getMsgSeq() <= seq && (msg.isInbound() || !msg.isUnSentOrDraft())) {
                    mMsgMap.remove(msg.getMsgKey());
                } else {
                    leftList.add(msg);
                }
            }
            mMsgList.clear();
            if (leftList.size() > 0) {
                mMsgList.addAll(leftList);
            }
        }

    }

    /**
     * Linear scan that returns the first message with this seq in list order, or null.
     */
    public MucMessage getMsgOfSeq(long seq) {
        synchronized (LOCK) {
            MucMessage msgToDelete = null;
            for (MucMessage msg : mMsgList) {
                if (msg.getMsgSeq() == seq) {
                    msgToDelete = msg;
                    break;
                }
            }
            return msgToDelete;
        }
    }

    public MucMessage getMsgOfMucKey(String key) {
        synchronized (LOCK) {
            return mMsgMap.get(key);
        }
    }

    /**
     * Removes only the first list match and its map key, and returns whether a match was found.
     */
    public boolean removeMsgOfSeq(long seq) {
        synchronized (LOCK) {
            MucMessage msgToDelete = null;
            for (MucMessage msg : mMsgList) {
                if (msg.getMsgSeq() == seq) {
                    msgToDelete = msg;
                    break;
                }
            }
            boolean ret = false;
            if (msgToDelete != null) {
                mMsgList.remove(msgToDelete);
                mMsgMap.remove(msgToDelete.getMsgKey());
                ret = true;
            }
            return ret;
        }
    }

    /**
     * Makes a shallow copy: new collections that share the same message objects. The seq bounds
     * are not copied and start at 0.
     */
    @Override
    public MucMsgCacheManager clone() {
        MucMsgCacheManager mmcm = new MucMsgCacheManager();
        mmcm.mMsgList.addAll(mMsgList);
        mmcm.mMsgMap.putAll(mMsgMap);
        return mmcm;
    }

    /**
     * Puts the cache back in order before it is read from its end: the list sorted as sortMsgList
     * does, and the seq bounds recounted from the messages it holds now (removals leave them stale).
     */
    public void refresh() {
        synchronized (LOCK) {
            // Calling sortMsgList while holding LOCK works because synchronized locks are
            // reentrant.
            sortMsgList();
            mMinSeq = 0;
            mMaxSeq = 0;
            for (MucMessage msg : mMsgList) {
                if (mMinSeq == 0 || msg.getMsgSeq() < mMinSeq) {
                    mMinSeq = msg.getMsgSeq();
                }
                if (mMaxSeq == 0 || msg.getMsgSeq() > mMaxSeq) {
                    mMaxSeq = msg.getMsgSeq();
                }
            }
        }
    }

    /**
     * Replaces the list and map contents with those of mmcm, sharing its message objects. The seq
     * bounds of this cache are kept.
     */
    public void copy(MucMsgCacheManager mmcm) {
        synchronized (LOCK) {
            mMsgList.clear();
            mMsgList.addAll(mmcm.getMsgList());
            mMsgMap.clear();
            mMsgMap.putAll(mmcm.getMsgMap());
        }
    }

}
