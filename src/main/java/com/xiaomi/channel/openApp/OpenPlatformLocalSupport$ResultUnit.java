/*
 * Carries one picked phone contact, a nickname and a phone number, across activities as a
 * Parcelable. writeToParcel writes the two strings, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.xiaomi.channel.openApp;

import android.os.Parcel;
import android.os.Parcelable;

class OpenPlatformLocalSupport$ResultUnit implements Parcelable {
    private static final long SERIAL_VERSION_UID = -2411995917765676502L;
    public static final Parcelable.Creator<OpenPlatformLocalSupport$ResultUnit> CREATOR = new ResultUnitCreator();
    public String nickname;
    public String phone;

    public OpenPlatformLocalSupport$ResultUnit() {
    }// end constructor ResultUnit

    /**
     * Reads in the order writeToParcel writes, nickname then phone; if one side changes order and
     * the other does not, each value lands in the other field.
     */
    OpenPlatformLocalSupport$ResultUnit(Parcel in) {
        nickname = in.readString();
        phone = in.readString();
    }// end constructor ResultUnit(Parcel in)

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(phone);
    }

    /**
     * newArray and createFromParcel let the platform rebuild ResultUnit arrays, as
     * handleContactListResult reads from its result intent.
     */
    private static class ResultUnitCreator implements Parcelable.Creator<OpenPlatformLocalSupport$ResultUnit> {
        @Override
        public OpenPlatformLocalSupport$ResultUnit createFromParcel(Parcel in) {
            return new OpenPlatformLocalSupport$ResultUnit(in);
        }

        @Override
        public OpenPlatformLocalSupport$ResultUnit[] newArray(int size) {
            return new OpenPlatformLocalSupport$ResultUnit[size];
        }
    }
}// end ResultUnit
