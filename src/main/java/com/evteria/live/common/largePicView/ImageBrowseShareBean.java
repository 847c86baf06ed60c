/*
 * Parcelable record of where the tapped source view sat on screen and how large it was, so the
 * viewer can start its transition from that rectangle. Fields are written in the order x, y,
 * width, height, and reading them back must follow the same order.
 */
package com.evteria.live.common.largePicView;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBrowseShareBean implements Parcelable {

    public float posX;
    public float posY;
    public float width;
    public float height;

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // The label printed is ImageBDInfo, not the class name, which matters when searching logs.
        return "ImageBDInfo{" + "x=" + posX + ", y=" + posY + ", width=" + width + ", height="
                + height + '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.posX);
        dest.writeFloat(this.posY);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
    }

    public static final Parcelable.Creator<ImageBrowseShareBean> CREATOR = new ImageBrowseShareBeanCreator();
}
