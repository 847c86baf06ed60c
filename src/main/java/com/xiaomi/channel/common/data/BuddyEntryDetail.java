/*
 * Wraps a BuddyEntry with card details and keeps a list of names. The first element of the list is
 * mirrored into entry.verifiedPhone, and the remaining elements, joined by ';', into joinedNames.
 * Every mutator edits one side (the list, or the phone and joined string) and then rebuilds the
 * other: rebuildList goes from the strings to the list, while syncEntry and setNameAt go from the
 * list to the strings. writeToParcel and the private Parcel constructor share one field order. The
 * photo helpers split the entry's photo fields the same way, avatar first.
 */
package com.xiaomi.channel.common.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.string.XMStringUtils;

import java.util.ArrayList;

public class BuddyEntryDetail implements Parcelable {

    public BuddyEntry entry;
    public String account;

    public String description;

    public long timestamp;

    /**
     * Names after the first, separated by ';'. The methods below keep it in step with nameList,
     * and it may be null after clearNames until the next rebuild.
     */
    private String joinedNames;

    public String remark;

    /**
     * Index 0 holds the entry's verifiedPhone; later indices hold the joined names.
     */
    private ArrayList<String> nameList;

    public String extra;

    public String label;

    public String tag;

    public String source;

    @Deprecated
    public int flags;

    /** Self introduction shown on the name card. */
    public String intro;

    /** Server time of this detail; 0 while it was never loaded. */
    public long updateTime;

    public BuddyEntryDetail(BuddyEntry be) {
        CommonUtils.checkArgument(be != null);

        joinedNames = "";
        remark = null;
        nameList = new ArrayList<String>();

        entry = be;
        // Seeds the list with the entry's current phone only; joinedNames starts empty, so the
        // list has at most one element here.
        if (!TextUtils.isEmpty(entry.verifiedPhone)) {// phone
            nameList.add(entry.verifiedPhone);
        }
    }

    private BuddyEntryDetail(Parcel in) {
        joinedNames = "";
        remark = null;
        nameList = new ArrayList<String>();
        // Fields are read in exactly the order writeToParcel writes them; reordering either side
        // corrupts every field after the change.
        entry = in.readParcelable(BuddyEntry.class.getClassLoader());
        account = in.readString();
        description = in.readString();
        timestamp = in.readLong();
        joinedNames = in.readString();
        remark = in.readString();
        // readStringList fills an existing list, so a fresh one is created for it.
        nameList = new ArrayList<String>();
        in.readStringList(nameList);
        extra =  in.readString();
        label =  in.readString();
        tag = in.readString();
        source = in.readString();
        flags = in.readInt();
        intro = in.readString();
        updateTime = in.readLong();
    }

    private void clearNames() {
        nameList.clear();
        // Also clears the entry's phone, so a caller that then adds nothing leaves the entry with
        // a null verifiedPhone.
        entry.verifiedPhone = null;
        joinedNames = null;
    }

    private static String normalizeNames(String src) {
        if (src == null) {
            return "";
        }
        // Keeps only the pieces CommonUtils.isValidText accepts, joins them back with ';' and
        // trims the final separator.
        String[] names = src.split(";");
        StringBuilder sb = new StringBuilder();
        for (String file : names) {
            if (CommonUtils.isValidText(file)) {
                sb.append(file).append(";");
            }
        }
        if (sb.length() > 0 && ';' == sb.charAt(sb.length() - 1)) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private void rebuildList(ArrayList<String> nameList) {
        nameList.clear();
        String phoneContact = entry.verifiedPhone;
        String join = this.joinedNames;
        // The phone goes first so that list index 0 and entry.verifiedPhone keep meaning the same
        // name.
        if (CommonUtils.isValidText(phoneContact)) {
            nameList.add(phoneContact);
        }
        if (!TextUtils.isEmpty(join)) {
            for (String file : join.split(";")) {
                if (CommonUtils.isValidText(file)) {
                    nameList.add(file);
                }
            }
        }
        // Rewrites the phone and joinedNames from the rebuilt list, so both end up built from the
        // accepted pieces only.
        syncEntry();
    }

    public void appendJoinedNames(String names) {
        // Concatenates with a ';' even when the current value is empty; the leading empty piece is
        // then passed through isValidText in rebuildList. For 'a' plus 'b;c' the string becomes
        // 'a;b;c'.
        this.joinedNames = (this.joinedNames == null ? "" : this.joinedNames) + ";" + normalizeNames(names);
        rebuildList(nameList);
    }

    public void setJoinedNames(String joinedNames) {
        this.joinedNames = normalizeNames(joinedNames);
        rebuildList(nameList);
    }

    public String getJoinedNames() {
        // Rebuilding from the list first makes the returned string reflect direct list edits, such
        // as those through getNameList; it also resets the entry's phone to the first name.
        syncEntry();
        return joinedNames;
    }

    private void syncEntry() {
        ArrayList<String> list = nameList;
        if (list.size() > 0) {
            this.entry.verifiedPhone = list.get(0);
            // The join runs from index 1 to the end, leaving out the phone: for ['p','a','b'] it
            // gives 'a;b'.
            joinedNames = XMStringUtils.join(list.toArray(), ";", 1, list.size());
        } else {
            // An empty list sets the phone to an empty string, not null.
            this.entry.verifiedPhone = "";
            joinedNames = "";
        }
    }

    public String getRecentNames() {
        ArrayList<String> list = nameList;
        // Returns the names at indices 1 to 3 at most. For a list of six names that is the second
        // to fourth, and a list holding only the phone gives an empty string.
        if (list.size() > 1) {
            int maxSize = 4;
            final int parts = Math.min(list.size(), maxSize);
            return XMStringUtils.join(list.toArray(), ";", 1, parts);
        } else {
            return "";
        }
    }

    public String getExtraNames() {
        ArrayList<String> list = nameList;
        int maxSize = 4;
        // Returns the names from index 4 on, the ones getRecentNames leaves out. A list of six
        // gives indices 4 and 5; four or fewer names give an empty string.
        if (list.size() > maxSize) {
            return XMStringUtils.join(list.toArray(), ";", maxSize, list.size());
        } else {
            return "";
        }
    }

    public void setEntryName(String displayName) {
        entry.verifiedPhone = displayName;
        rebuildList(nameList);
    }

    public ArrayList<String> getNameList() {
        return nameList;
    }

    public synchronized void setNameAt(int index, String name) {
        // index may equal the size, which appends; anything larger fails the argument check.
        CommonUtils.checkArgument(index >= 0 && index <= nameList.size());
        if (index < nameList.size()) {
            nameList.set(index, name);
        } else {
            nameList.add(name);
        }
        CommonUtils.checkArgument(nameList.size() > 0);
        this.entry.verifiedPhone = nameList.get(0);
        joinedNames = XMStringUtils.join(nameList.toArray(), ";", 1, nameList.size());
    }

    public void moveToFront(int index) {
        CommonUtils.checkArgument(index >= 0 && index < nameList.size());
        String element = nameList.get(index);
        // Shifts the earlier names one slot right, overwriting the moved element's slot, then puts
        // that element at 0 through setNameAt, which also refreshes the phone and joinedNames:
        // [a,b,c] with index 2 becomes [c,a,b].
        for (int i = index - 1; i >= 0; --i) {
            nameList.set(i + 1, nameList.get(i));
        }
        setNameAt(0, element);
    }

    public void removeAt(int position) {
        CommonUtils.checkArgument(position >= 0 && position < nameList.size());
        nameList.remove(position);
        // Removing index 0 makes the next name the entry's phone.
        syncEntry();
    }

    public void setNames(String one, String joined) {
        // Unlike setJoinedNames, the pieces of joined are added as split, without isValidText
        // filtering, and joinedNames keeps the raw string. An empty one leaves the list empty and
        // both the phone and joinedNames null.
        clearNames();
        if (!TextUtils.isEmpty(one)) {
            entry.verifiedPhone = one;
            nameList.add(entry.verifiedPhone);
            if (!TextUtils.isEmpty(joined)) {
                String[] splitNames = joined.split(";");
                int len = splitNames.length;
                joinedNames = joined;
                for (int i = 0; i < len; ++i) {
                    nameList.add(splitNames[i]);
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeParcelable(entry, flag);
        dest.writeString(account);
        dest.writeString(description);
        dest.writeLong(timestamp);
        dest.writeString(joinedNames);
        dest.writeString(remark);
        dest.writeStringList(nameList);
        dest.writeString(extra);
        dest.writeString(label);
        dest.writeString(tag);
        dest.writeString(source);
        dest.writeInt(flags);
        dest.writeString(intro);
        dest.writeLong(updateTime);
    }

    public ArrayList<String> getEntryItems() {
        return entry.getTagNames();
    }

    public String getEntryValue() {
        return entry.getTagCategoryName();
    }

    public String getEntryText() {
        return entry.getWorkName();
    }

    public ArrayList<String> getEntryTags() {
        return entry.getCompanyNames();
    }

    public boolean isEntryFlagged() {
        return entry.isValidBuddy();
    }

    public boolean isEntryActive() {
        return entry.isVisibleBuddy();
    }

    public String getEntryLabel() {
        return entry.getGenderName();
    }

    public String getEntrySource() {
        return entry.getGenderLabel();
    }

    /** The card's name items (the name list). */
    public ArrayList<String> getItems() {
        return getNameList();
    }

    /** Names of the schools/departments in entry.education. */
    public ArrayList<String> getDepartmentList() {
        return BuddyEntry.parseNames(entry.education);
    }

    /** The avatar followed by the extra photos of entry.morePhotoUrl (split on ';'). */
    public ArrayList<String> getPhotoList() {
        ArrayList<String> photos = new ArrayList<String>();
        if (!TextUtils.isEmpty(entry.photoUrl)) {
            photos.add(entry.photoUrl);
        }
        if (!TextUtils.isEmpty(entry.morePhotoUrl)) {
            for (String url : entry.morePhotoUrl.split(";")) {
                if (!TextUtils.isEmpty(url)) {
                    photos.add(url);
                }
            }
        }
        return photos;
    }

    public String getMorePhotoUrl() {
        return entry.morePhotoUrl;
    }

    /** Photos 1 to 3 joined with ';'. */
    public String getIcon2() {
        ArrayList<String> photos = getPhotoList();
        String result = "";
        if (photos.size() > 1) {
            result = XMStringUtils.join(photos.toArray(), ";", 1, Math.min(photos.size(), 4));
        }
        return result;
    }

    /** Photos from index 4 on joined with ';'. */
    public String getIcon3() {
        ArrayList<String> photos = getPhotoList();
        String result = "";
        if (photos.size() > 4) {
            result = XMStringUtils.join(photos.toArray(), ";", 4, photos.size());
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BuddyEntryDetail copy() {
        // Builds the copy on a copy of the entry, then restores the names through setNames from
        // this object's phone and joinedNames.
        BuddyEntryDetail copy = new BuddyEntryDetail(entry.copy());
        copy.description = description;
        copy.account = account;
        copy.timestamp = timestamp;
        copy.remark = remark;
        copy.setNames(entry.verifiedPhone, joinedNames);
        copy.extra = this.extra;
        copy.flags = this.flags;
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public static final Creator<BuddyEntryDetail> CREATOR = new Creator<BuddyEntryDetail>() {
        @Override
        public BuddyEntryDetail createFromParcel(Parcel in) {
            return new BuddyEntryDetail(in);
        }

        @Override
        public BuddyEntryDetail[] newArray(int size) {
            return new BuddyEntryDetail[size];
        }
    };

}
