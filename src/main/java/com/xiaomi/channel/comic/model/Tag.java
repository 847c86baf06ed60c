package com.xiaomi.channel.comic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A tag of a comic (its genre and the like): id and name.
 */
public class Tag implements Parcelable {
    private long id;
    private String name;

    public Tag() {
    }

    /**
     * null for a missing object or one without a name.
     */
    public static Tag fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Tag tag = new Tag();
        tag.id = json.optLong("id");
        tag.name = json.optString("name");
        return TextUtils.isEmpty(tag.name) ? null : tag;
    }


    public String getName() {
        return name;
    }

    protected Tag(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
