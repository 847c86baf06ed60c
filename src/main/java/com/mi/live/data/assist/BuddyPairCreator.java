/*
 * Parcel factory used as BuddyPair.CREATOR; the untyped Creator methods delegate to typed helpers
 * that rebuild a pair from a parcel or allocate an empty array.
 */
package com.mi.live.data.assist;

import android.os.Parcel;
import android.os.Parcelable;

final class BuddyPairCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createBuddyPair(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newBuddyPairArray(size);
  }
  
  public BuddyPair createBuddyPair(Parcel parcel)
  {
    return new BuddyPair(parcel);
  }
  
  public BuddyPair[] newBuddyPairArray(int size)
  {
    return new BuddyPair[size];
  }
}
