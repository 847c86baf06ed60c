/*
 * Holds one buddy search hit (buddy type, uuid, MUC id and a bit set of sources) and lets it cross
 * process or component boundaries as a Parcelable. Equality and hashing use only the identity
 * fields, never the source bits, so the same buddy found through several sources compares equal.
 * Those extra sources can be merged into one instance with addSourceType.
 */
package com.xiaomi.channel.search;

import android.os.Parcel;
import android.os.Parcelable;

public final class BuddySearchResult implements Parcelable{
    private int mBuddyType;
    private long mUuid;
    private long mMucId;
    private int mSourceType;
    
    public BuddySearchResult(int buddyStatus, long uuid, long mucId,
            int sourceType) {
        mBuddyType = buddyStatus;
        mUuid = uuid;
        mMucId = mucId;
        mSourceType = sourceType;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (int, long, long, int);
     * changing either side alone shifts every later value.
     */
    private BuddySearchResult(Parcel source) {
        mBuddyType = source.readInt();
        mUuid = source.readLong();
        mMucId = source.readLong();
        mSourceType = source.readInt();
    }

    public long getUuid() {
        return mUuid;
    }
    
    public int getBuddyType() {
        return mBuddyType;
    }
    
    public int getSourceType() {
        return mSourceType;
    }
    
    /**
     * ORs the flag into the existing bits rather than replacing them, so sources accumulate; for
     * example, 1 then 2 yields 3.
     */
    public void addSourceType(int sourceType) {
        mSourceType |= sourceType;
    }

    public long getMucId() {
        return mMucId;
    }
    
    /**
     * mSourceType is left out, so two results that differ only in their sources are equal;
     * hashCode leaves it out too, which keeps them in the same hash bucket.
     */
    @Override
    public boolean equals(Object o) {
        if((o != null) && (this.getClass() == o.getClass())){
            if(this == o)
                return true;
            BuddySearchResult comp = (BuddySearchResult)o;
            return this.mUuid == comp.mUuid && this.mBuddyType == comp.mBuddyType && this.mMucId == comp.mMucId;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Folds the 64-bit uuid into 32 bits by XORing its high half onto its low half, then
        // combines it with the 31-multiplier scheme.
        int hash_uuid_high = (int) (mUuid ^ (mUuid >>> 32));
        int result = 31 * 17 + hash_uuid_high;
        int hash_type = mBuddyType ^ (mBuddyType >>> 32);
        result = 31 * result + hash_type;
        int hash_mucId = (int) (mMucId ^ (mMucId >>> 32));
        result = 31 * result + hash_mucId;
        
        return result;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBuddyType);
        dest.writeLong(mUuid);
        dest.writeLong(mMucId);
        dest.writeInt(mSourceType);
    }
    
    /**
     * Used by the Android framework to rebuild instances from a Parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<BuddySearchResult> CREATOR
    = new Parcelable.Creator<BuddySearchResult>() {
        @Override
        public BuddySearchResult createFromParcel(Parcel source) {
            return new BuddySearchResult(source);
        }

        @Override
        public BuddySearchResult[] newArray(int size) {
            return new BuddySearchResult[size];
        }
    };

}
