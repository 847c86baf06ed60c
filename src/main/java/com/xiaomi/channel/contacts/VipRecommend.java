package com.xiaomi.channel.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VIP recommendations grouped by topic; VIPRecommendActivity is opened with one Topics as its
 * extra and lists the VIPs recommended under it.
 */
public class VipRecommend {

    /** One recommendation topic: its id (sent with every load of the topic's list) and its title. */
    public static class Topics implements Parcelable {
        public String id;
        public String title;

        public Topics() {
        }

        public Topics(String id, String title) {
            this.id = id;
            this.title = title;
        }

        protected Topics(Parcel in) {
            id = in.readString();
            title = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
        }

        public static final Parcelable.Creator<Topics> CREATOR = new Parcelable.Creator<Topics>() {
            @Override
            public Topics createFromParcel(Parcel in) {
                return new Topics(in);
            }

            @Override
            public Topics[] newArray(int size) {
                return new Topics[size];
            }
        };
    }
}
