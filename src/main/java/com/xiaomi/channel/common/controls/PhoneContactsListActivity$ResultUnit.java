/*
 * Carries one chosen recipient, a name and a number, through an Intent as a Parcelable.
 * writeToParcel writes the name and then the number, and the Parcel constructor reads them in that
 * same order, so the two must change together. CREATOR lets the platform rebuild single units and
 * arrays from a Parcel.
 */
package com.xiaomi.channel.common.controls;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * a data model for transferring the selected items back to the caller activity
 *
 */
public class PhoneContactsListActivity$ResultUnit implements Parcelable {
    private static final long SERIAL_VERSION_UID = -2411995917765676502L;

    public static final Parcelable.Creator<PhoneContactsListActivity$ResultUnit> CREATOR = new ResultUnitCreator();

    // recipient name
    public String name;
    // recipient number
    public String number;

    public PhoneContactsListActivity$ResultUnit() {
    }

    PhoneContactsListActivity$ResultUnit(Parcel in) {
        this.name = in.readString();
        this.number = in.readString();
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.number);
    }

    private static class ResultUnitCreator implements Parcelable.Creator<PhoneContactsListActivity$ResultUnit> {
        @Override
        public PhoneContactsListActivity$ResultUnit createFromParcel(Parcel in) {
            // Delegates to the package-private Parcel constructor so the read order stays in one
            // place.
            return new PhoneContactsListActivity$ResultUnit(in);
        }

        @Override
        public PhoneContactsListActivity$ResultUnit[] newArray(int size) {
            return new PhoneContactsListActivity$ResultUnit[size];
        }
    }
}
