/*
 * An in-memory group-chat record built on Buddy. The no-argument constructor seeds the defaults:
 * it marks the object for cache, sets buddyType and inputMode to 1 and flags a member refresh as
 * needed. updateWithMucInfo then copies identity, sequence counters and notification flags from a
 * MucInfo. The Cursor constructor wraps a row in a MucInfo and sends it through the same update,
 * so both ways of building the object fill fields identically. toContentValues returns null and
 * updateByContentValues does nothing, so the object never round-trips through ContentValues.
 */
package com.xiaomi.channel.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.utils.MucInfoUtils;

/**
 * 用于Muc缓存。
 * 
 */
public class MucInfoForCache extends Buddy implements ContentValuesable {
    private String mOwnerId;
    private long mCreateTimestamp = 0;
    private boolean isPrivate = false;
    private boolean isMeInMuc;
    private boolean isNotifySound;
    private boolean isNotifyVibrate;
    private boolean isAcceptMsg;
    private boolean isNotifyMsg;
    /**
     * Starts true and updateWithMucInfo never touches it, so only setNeedUpdateMucMember changes
     * it.
     */
    private boolean mNeedUpdateMember = true;
    private int mMemberCount = 0;
    
    /**
     * The three sequence counters change only through their setters or through a MucInfo that
     * carries a sequence board.
     */
    private long mMaxSeq = 0;
    private long mReadedSeq = 0;
    private long mThreadStartSeq = 0;
    private long mMucMemberUpdateTime;
    
    private long groupAvatarVersion = 0;

    public MucInfoForCache() {
        this.isForCache = true;
        mOwnerId = null;
        mCreateTimestamp = 0;
        isPrivate = false;
        mNeedUpdateMember = true;
        mMemberCount = 0;
        mMaxSeq = 0;
        mReadedSeq = 0;
        mThreadStartSeq = 0;
        groupAvatarVersion = 0;
        
        // These defaults of 1 last only until updateWithMucInfo overwrites both from a MucInfo.
        buddyType = 1;
        inputMode = 1;
    }

    public MucInfoForCache(Cursor cursor) {
        // this() runs first, so fields the update never sets, such as isForCache and
        // mNeedUpdateMember, still get their defaults.
        this();
        MucInfo mucInfo = new MucInfo(cursor);
        updateWithMucInfo(mucInfo);
    }

    public void updateWithMucInfo(MucInfo mucInfo) {
        // A null MucInfo leaves every field exactly as it was.
        if (mucInfo != null) {
            uuid = mucInfo.getUuid();
            buddyType = mucInfo.getBuddyType();
            name = mucInfo.getName();
            avatarUrl = mucInfo.getAvatarUrl();
            mOwnerId = mucInfo.getOwnerId();
            mCreateTimestamp = mucInfo.getCreateTimestamp();
            MucInfo.MucSeqBoard mucInfoSeqBroad = mucInfo.getMucSeqBoard();
            // Without a sequence board the counters keep their previous values instead of dropping
            // to 0, so a partial MucInfo does not wipe them.
            if (mucInfoSeqBroad != null) {
                setMaxSeq(mucInfoSeqBroad.getMaxSeq());
                setReadedSeq(mucInfoSeqBroad.getReadedSeq());
                setThreadStartSeq(mucInfoSeqBroad.getThreadStartSeq());
            }
            // The flags are recomputed on every update and have no setters, so updateWithMucInfo
            // is the only way to change them.
            isPrivate = MucInfoUtils.isPrivate(mucInfo);
            isMeInMuc = MucInfoUtils.isMeInMuc(mucInfo);
            isNotifySound = MucInfoUtils.isNotifyInSound(mucInfo);
            isNotifyVibrate = MucInfoUtils.isNotifyInVibrate(mucInfo);
            isAcceptMsg = MucInfoUtils.isAcceptMsg(mucInfo);
            isNotifyMsg = MucInfoUtils.isNotifyMsg(mucInfo);
            mMucMemberUpdateTime = MucInfoUtils.getMucMemberUpdateTime(mucInfo);
            mMemberCount=MucInfoUtils.getMucMemberCount(mucInfo);
            inputMode = mucInfo.getInputMode();
            groupAvatarVersion = mucInfo.getGroupAvatarVersion();
        }
    }

    public void setMaxSeq(long maxSeq) {
        mMaxSeq = maxSeq;
    }

    public long getMaxSeq() {
        return mMaxSeq;
    }

    public void setReadedSeq(long readedSeq) {
        mReadedSeq = readedSeq;
    }

    public long getReadedSeq() {
        return mReadedSeq;
    }

    public long getThreadStartSeq() {
        return mThreadStartSeq;
    }

    public void setThreadStartSeq(long threadStartSeq) {
        this.mThreadStartSeq = threadStartSeq;
    }

    public void setOwnerId(String ownerId) {
        mOwnerId = ownerId;
    }

    public String getOwnerId() {
        return mOwnerId;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.mCreateTimestamp = createTimestamp;
    }

    public long getCreateTimestamp() {
        return mCreateTimestamp;
    }

    public boolean isMeInMuc() {
        return isMeInMuc;
    }

    public boolean isNotifySound() {
        return isNotifySound;
    }

    public boolean isNotifyVibrate() {
        return isNotifyVibrate;
    }

    public boolean isAcceptMsg() {
        return isAcceptMsg;
    }

    public boolean isNotifyMsg() {
        return isNotifyMsg;
    }
    
    public long getMucMemberUpdateTime(){
        return mMucMemberUpdateTime;
    }
    
    public void setMucMemberUpdateTime(long updateTime){
        mMucMemberUpdateTime=updateTime;
    }
    
    public boolean isNeedUpdateMucMember(){
        return mNeedUpdateMember;
    }
    
    public void setNeedUpdateMucMember(boolean needUpdateMember){
        mNeedUpdateMember=needUpdateMember;
    }
    
    public int getMemberCount(){
        return mMemberCount;
    }

    @Override
    public ContentValues toContentValues() {
        // 本类只用于缓存，不存数据库。故本方法返回null。
        return null;
    }

    @Override
    public void updateByContentValues(ContentValues contentValues) {
        // 本类只用于缓存，不存数据库。
        
    }
    
    public boolean isPrivate() {
        return isPrivate;
    }
    
    @Override
    public String toString() {
    	// Only uuid, buddyType and name are printed, e.g. uuid "42", type 1, name "g" gives "[
    	// uuid == 42 buddyType == 1 name == g]".
    	String result = " uuid == " + uuid;
    	result += " buddyType == " + buddyType;
    	result += " name == " + name;
    	result = "[" + result + "]";

    	return result;
    }
    
    public long getGroupAvatarVersion(){
    	return groupAvatarVersion;
    }
}
