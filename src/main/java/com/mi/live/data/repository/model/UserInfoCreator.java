/*
 * Parcelable creator for CommentInfo.UserInfo. createFromParcel goes through createUserInfo to the
 * protected Parcel constructor, which reads fields in writeToParcel's order. newArray returns an
 * array of the given size with every slot null.
 */
package com.mi.live.data.repository.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoCreator implements Parcelable.Creator<CommentInfo.UserInfo> {
    @Override
    public CommentInfo.UserInfo createFromParcel(Parcel in) {
        return createUserInfo(in);
    }

    @Override
    public CommentInfo.UserInfo[] newArray(int size) {
        return newUserInfoArray(size);
    }

    public CommentInfo.UserInfo createUserInfo(Parcel in) {
        return new CommentInfo.UserInfo(in);
    }

    public CommentInfo.UserInfo[] newUserInfoArray(int size) {
        return new CommentInfo.UserInfo[size];
    }
}
