/*
 * Parcelable carrier for shared content: a share type, a target type, and a text value or list of
 * images. It also holds a string map of extras and optional phone and email lists. writeToParcel
 * and the Parcel constructor must write and read the fields in the same order, with the enums
 * stored as ordinals and -1 standing for null.
 */
package com.evteria.live.communication.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareObject implements Parcelable {
    private ShareType shareType;
    private TargetType targetType;
    private String data;
    private ArrayList<String> imageList;
    /**
     * Starts empty, so the size written for it in writeToParcel is always defined.
     */
    private Map<String, String> extraData = new HashMap<>();
    /**
     * Null until set. A null list survives the parcel round trip as null.
     */
    private List<String> phoneNumList = null;
    private List<String> emailList = null;

    public enum TargetType {
        Friend,
        Feeds
    }

    public enum ShareType {
        TEXT,
        CONTACT,
        IMAGE,
        VIDEO,
        FILE,
        SHARE,
        CARD
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Changing either side alone
     * shifts every later field.
     */
    protected ShareObject(Parcel in) {
        int shareTypeIndex = in.readInt();
        // The ordinal indexes values(), so the order of the enum constants is part of the parcel
        // format.
        shareType = shareTypeIndex == -1 ? null : ShareType.values()[shareTypeIndex];
        int targetTypeIndex = in.readInt();
        targetType = targetTypeIndex == -1 ? null : TargetType.values()[targetTypeIndex];
        data = in.readString();
        // A size followed by that many key-value pairs. A size of 0 gives an empty map.
        int extraDataSize = in.readInt();
        extraData = new HashMap<>(extraDataSize);
        for (int i = 0; i < extraDataSize; i++) {
            extraData.put(in.readString(), in.readString());
        }

        // createStringArrayList returns null where writeStringList wrote a null list.
        imageList = in.createStringArrayList();
        phoneNumList = in.createStringArrayList();
        emailList = in.createStringArrayList();
    }

    /**
     * Text form: imageList stays null, so getPrimaryData returns this text.
     */
    public ShareObject(ShareType sTyoe, TargetType tType, String text) {
        shareType = sTyoe;
        targetType = tType;
        data = text;
    }

    /**
     * Image form: data stays null unless set otherwise.
     */
    public ShareObject(ShareType sTyoe, TargetType tType, ArrayList<String> imgs) {
        shareType = sTyoe;
        targetType = tType;
        imageList = imgs;
    }

    public boolean hasImageList() {
        // Treats an empty list the same as no list.
        return imageList != null && !imageList.isEmpty();
    }

    public ArrayList<String> getImageList() {
        // An empty list is returned as null, so callers test for null only.
        return hasImageList() ? imageList : null;
    }

    public String getPrimaryData() {
        // The first image wins when there is any; otherwise the text. For images ["a", "b"] it
        // returns "a".
        return hasImageList() ? imageList.get(0) : getData();
    }

    public ShareObject putExtraData(String key, String value) {
        // Null or empty keys and values are dropped without error. The builder still returns this
        // either way.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extraData.put(key, value);
        }
        return this;
    }

    public String getExtraData(String key) {
        // Returns null for a key that was never stored.
        return extraData.get(key);
    }

    public ShareType getShareType() {
        return shareType;
    }

    public String getData() {
        return data;
    }

    public List<String> getPhoneNumList() {
        return phoneNumList;
    }

    public void setPhoneNumList(List<String> phoneNumList) {
        this.phoneNumList = phoneNumList;
    }

    public List<String> getEmailList() {
        return emailList;
    }

    public void setEmailList(List<String> emailList) {
        this.emailList = emailList;
    }

    public ShareType getShareKind() {
        // Returns the same field as getShareType.
        return shareType;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    @Override
    public String toString() {
        return "ShareObject{" +
                "mShareType=" + shareType +
                ", mTargetType=" + targetType +
                ", mData='" + data + '\'' +
                ", mImageList=" + imageList +
                ", mExtraData=" + extraData +
                ", mPhoneNumList=" + phoneNumList +
                ", mEmailList=" + emailList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null enum, and the constructor maps it back to null.
        dest.writeInt(shareType == null ? -1 : shareType.ordinal());
        dest.writeInt(targetType == null ? -1 : targetType.ordinal());
        dest.writeString(data);
        // The size goes first, so the reader knows how many pairs follow.
        dest.writeInt(extraData.size());
        for (Map.Entry<String, String> entry : extraData.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        // writeStringList accepts null, which keeps unset lists null on the other side.
        dest.writeStringList(imageList);
        dest.writeStringList(phoneNumList);
        dest.writeStringList(emailList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable for rebuilding instances from a parcel.
     */
    public static final Parcelable.Creator<ShareObject> CREATOR = new ShareObjectCreator();
}
