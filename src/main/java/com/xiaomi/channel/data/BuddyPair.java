/*
 * An immutable key of uuid and buddy type that can be carried in a Parcel. equals and hashCode use
 * the same two fields, and parseBuddyPairArray turns a generic Parcelable array back into typed
 * pairs.
 */
package com.xiaomi.channel.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class BuddyPair implements Parcelable{
	private long uuid;
	private int buddyType;
	
	
	public BuddyPair(int type, long uuid) {
		this.buddyType = type;
		this.uuid = uuid;
	}
	public long getUuid() {
		return uuid;
	}
	public int getBuddyType() {
		return buddyType;
	}
	@Override
	public boolean equals(Object o) {
		boolean b = false;
		// Compares classes exactly; since the class is final this accepts the same objects as an
		// instanceof check.
		if(o==null||this.getClass()!=o.getClass()){
			return false;
		}
		else if (this == o) {
			return true;
		}else {
			BuddyPair anotherPair=(BuddyPair)o;
			b = uuid == anotherPair.uuid && buddyType == anotherPair.buddyType;
		}
		return b;
	}
	@Override
	public int hashCode() {
		int result = 17;
	    result = 31 * result + ((int) (uuid ^ (uuid >>> 32)));
	    result = 31 * result + (buddyType ^ (buddyType >>> 32));
	    return result;
	}
	
	private BuddyPair(Parcel source) {
		// Reads the type and then the uuid, the order in which writeToParcel writes them.
		this.buddyType = source.readInt();
		this.uuid = source.readLong();		
	}
    @Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<BuddyPair> CREATOR = new Parcelable.Creator<BuddyPair>() {

		public BuddyPair createFromParcel(Parcel source) {
			return new BuddyPair(source);
		}

		public BuddyPair[] newArray(int size) {
			return new BuddyPair[size];
		}
	};
	
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(buddyType);
		dest.writeLong(uuid);
	}
	
	public static BuddyPair[] parseBuddyPairArray(Parcelable[] parcelableArray){
		// A null input gives null; otherwise the result has the same length, null entries stay
		// null, and any element that is not a BuddyPair throws ClassCastException.
		BuddyPair[] buddyPairs = null;
		if(parcelableArray!=null){
			buddyPairs=new BuddyPair[parcelableArray.length];
			for(int j=0;j<parcelableArray.length;j++){
				buddyPairs[j]=(BuddyPair)parcelableArray[j];
			}
		}
		return buddyPairs;
	}
}
