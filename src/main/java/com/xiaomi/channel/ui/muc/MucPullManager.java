/*
 * Buffers pulled messages for one group until the caller flushes them. onPullOldResult and
 * onPullNewResult collect older and newer batches together with their seq cursors, and ignore
 * batches for any other group id. pullOld and pullNew hand a copy of the buffer, with its cursor,
 * to MucMessageCache, then clear the buffer. Each flush attempt, whether or not anything was sent,
 * clears that buffer's fill flag, and the flags are set from outside through their setters.
 */
package com.xiaomi.channel.ui.muc;

import android.text.TextUtils;

import com.xiaomi.channel.data.MucMessage;

import java.util.List;
import java.util.Vector;

public class MucPullManager {
    private String mGroupId;
    private Vector<MucMessage> mMsgCacheList = new Vector<MucMessage>();
    private Vector<MucMessage> mPullNewCacheList = new Vector<MucMessage>();
    /**
     * Both cursors start at 1, and reset restores that value.
     */
    private long mPreSeq = 1;
    private long mNextSeq = 1;
    private boolean mIsFillCache = false;
    private boolean mIsFillPullNewCache = false;
    private final Object LOCK = new Object();

    public MucPullManager(String groupId) {
        mGroupId = groupId;
    }

    public void reset() {
        synchronized (LOCK) {
            mMsgCacheList.clear();
            mPullNewCacheList.clear();
            mPreSeq = 1;
            mNextSeq = 1;
            mIsFillCache = false;
            mIsFillPullNewCache = false;
        }
    }

    public boolean pullOld() {
        boolean bret = false;
        synchronized (LOCK) {
            // A flush happens only when messages are buffered and the group id is set. Otherwise
            // only the fill flag is cleared and the method returns false.
            if (mMsgCacheList.size() > 0 && !TextUtils.isEmpty(mGroupId)) {
                // A copy is handed over so that clearing the buffer afterwards does not empty the
                // batch passed on.
                Vector<MucMessage> msgs = new Vector<MucMessage>();
                msgs.addAll(mMsgCacheList);

                MucMessageCache.getInstance().processPullOldResult(msgs, mGroupId, mPreSeq, false, 0);
                mMsgCacheList.clear();
                mIsFillCache = false;
                bret = true;
            } else {
                mIsFillCache = false;
            }
            return bret;
        }
    }

    public boolean pullNew() {
        boolean bret = false;
        synchronized (LOCK) {
            if (mPullNewCacheList.size() > 0 && !TextUtils.isEmpty(mGroupId)) {
                Vector<MucMessage> msgs = new Vector<MucMessage>();
                msgs.addAll(mPullNewCacheList);

                // The pull-new batch is passed mNextSeq.
                MucMessageCache.getInstance().processPullNewResult(msgs, mGroupId, mNextSeq);
                mPullNewCacheList.clear();
                mIsFillPullNewCache = false;
                bret = true;
            } else {
                mIsFillPullNewCache = false;
            }
            return bret;
        }
    }

    public boolean onPullOldResult(List<MucMessage> mucMsgs, long preSeq, String groupId) {
        boolean bret = false;
        synchronized (LOCK) {
            if (!TextUtils.isEmpty(mGroupId) && mGroupId.equals(groupId)) {
                // Batches accumulate until the next pullOld. Each batch overwrites mPreSeq, so the
                // last batch's cursor is the one passed on. A null list fails here when the group
                // matches.
                mMsgCacheList.addAll(mucMsgs);
                mPreSeq = preSeq;
            }
        }
        return bret;
    }

    /**
     * Mirrors onPullOldResult for newer messages: the batches accumulate in mPullNewCacheList and
     * mNextSeq takes the latest cursor.
     */
    public boolean onPullNewResult(List<MucMessage> mucMsgs, long nextSeq, String groupId) {
        boolean bret = false;
        synchronized (LOCK) {
            if (!TextUtils.isEmpty(mGroupId) && mGroupId.equals(groupId)) {
                mPullNewCacheList.addAll(mucMsgs);
                mNextSeq = nextSeq;
            }
        }
        return bret;
    }

    /**
     * These setters and getters write and read the fields without taking LOCK.
     */
    public void setPreSeq(long preSeq) {
        mPreSeq = preSeq;
    }

    public void setFillCache(boolean ifFillCache) {
        mIsFillCache = ifFillCache;
    }

    public boolean isFillCache() {
        return mIsFillCache;
    }

    public void setFillPullNewCache(boolean isFillCache) {
        mIsFillPullNewCache = isFillCache;
    }

    public boolean isFillPullNewCache() {
        return mIsFillPullNewCache;
    }
}
