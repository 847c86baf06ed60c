package com.xiaomi.channel.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Banner 相关数据
 */
public class BannerManger {

    /**
     * 打开网页时随 extra_banner_info 传入，带该页分享用的标题、描述和图标
     */
    public static class BannerItem implements Parcelable {
        public String shareTitle;
        public String shareDesc;
        public String shareIconUrl;

        public BannerItem() {
        }

        protected BannerItem(Parcel in) {
            shareTitle = in.readString();
            shareDesc = in.readString();
            shareIconUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(shareTitle);
            dest.writeString(shareDesc);
            dest.writeString(shareIconUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BannerItem> CREATOR = new Creator<BannerItem>() {
            @Override
            public BannerItem createFromParcel(Parcel in) {
                return new BannerItem(in);
            }

            @Override
            public BannerItem[] newArray(int size) {
                return new BannerItem[size];
            }
        };
    }
}
