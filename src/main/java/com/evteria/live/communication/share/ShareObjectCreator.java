/*
 * Parcelable creator for ShareObject. createFromParcel rebuilds an object through ShareObject's
 * Parcel constructor, and newArray returns an array of the requested size with every slot null.
 */
package com.evteria.live.communication.share;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareObjectCreator implements Parcelable.Creator<ShareObject> {

    @Override
    public ShareObject createFromParcel(Parcel source) {
        return newShareObject(source);
    }

    @Override
    public ShareObject[] newArray(int size) {
        return newShareObjectArray(size);
    }

    public ShareObject newShareObject(Parcel source) {
        return new ShareObject(source);
    }

    public ShareObject[] newShareObjectArray(int size) {
        return new ShareObject[size];
    }
}
