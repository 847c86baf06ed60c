/*
 * Rebuilds an ImageBrowseShareBean from a Parcel by reading four floats in the order posX, posY,
 * width, height. The parcel must hold them in exactly that order, or every field shifts.
 */
package com.evteria.live.common.largePicView;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageBrowseShareBeanCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readBean(parcel);
    }
    @Override
    public Object[] newArray(int i) {
        return newBeanArray(i);
    }

    public ImageBrowseShareBean readBean(Parcel parcel) {
        ImageBrowseShareBean slideFrom = new ImageBrowseShareBean();
        slideFrom.setPosX(parcel.readFloat());
        slideFrom.setPosY(parcel.readFloat());
        slideFrom.setWidth(parcel.readFloat());
        slideFrom.setHeight(parcel.readFloat());
        return slideFrom;
    }
    /**
     * Returns an array of nulls of the given length.
     */
    public ImageBrowseShareBean[] newBeanArray(int i) {
        return new ImageBrowseShareBean[i];
    }
}
