/*
 * Pairs a buddy uid with a pair time and passes them between components as a Parcelable through
 * BuddyPairCreator. Two pairs are equal only when both fields match.
 */
package com.mi.live.data.assist;

import android.os.Parcel;
import android.os.Parcelable;

public final class BuddyPair
  implements Parcelable
{
  public static final Parcelable.Creator<BuddyPair> CREATOR = new BuddyPairCreator();
  private int buddyUid;
  private long pairTime;
  
  public BuddyPair(int buddyUid, long pairTime)
  {
    this.buddyUid = buddyUid;
    this.pairTime = pairTime;
  }
  
  /**
   * Reads the fields in the order writeToParcel writes them, the int and then the long; changing
   * one order without the other would scramble both values.
   */
  BuddyPair(Parcel parcel)
  {
    this.buddyUid = parcel.readInt();
    this.pairTime = parcel.readLong();
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public boolean equals(Object other)
  {
    if ((other == null) || (getClass() != other.getClass())) {
      return false;
    }
    if (this == other) {
      return true;
    }
    other = (BuddyPair)other;
    return (this.pairTime == ((BuddyPair)other).pairTime) && (this.buddyUid == ((BuddyPair)other).buddyUid);
  }
  
  public int getBuddyUid()
  {
    return this.buddyUid;
  }
  
  public long getPairTime()
  {
    return this.pairTime;
  }
  
  public int hashCode()
  {
    return ((int)(this.pairTime ^ this.pairTime >>> 32) + 527) * 31 + (this.buddyUid ^ this.buddyUid >>> 32);
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.buddyUid);
    parcel.writeLong(this.pairTime);
  }
}
