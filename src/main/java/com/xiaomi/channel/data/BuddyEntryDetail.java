/*
 * Holds a buddy's full profile card: a BuddyEntry with the basic fields, plus birthday, bio,
 * industry, hometown and a photo gallery. The card can go through a Parcel or be turned into a
 * BuddyData. The photos are kept in two forms: the photoUrls list, and the pair
 * basicEntry.photoUrl (the first photo) with morePhotoUrl (the rest, joined by ';'). Methods that
 * change one form rebuild the other. updatePhotoString builds the strings from the list, and
 * updatePhotoArrayList builds the list from the strings, keeping only urls that
 * CommonUtils.isValidUrl accepts. computeCompleteness scores how much of the profile is filled in.
 */
package com.xiaomi.channel.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.relationservice.data.BuddyData;

import java.util.ArrayList;

/**
 * Detailed information of the buddy.
 *
 */
public class BuddyEntryDetail implements Parcelable {


    /**
     * Holds the basic fields and the first photo url; most photo methods read or write
     * basicEntry.photoUrl, so they need this set.
     */
    public BuddyEntry basicEntry;
    public String birthday;
    public String bio;
    public long lastUpdate;
    /**
     * Photos after the first, joined by ';'; updatePhotoString keeps it in step with photoUrls.
     */
    private String morePhotoUrl = "";
    public String voiceSignatureFileName = null;

    /**
     * Ordered photo list with the default photo at index 0; getAllPhotoUrls returns this same
     * list, so changes a caller makes show up here.
     */
    private ArrayList<String> photoUrls = new ArrayList<String>();

    public String recommendReason;
    public String industry;
    public String hometown;
    public String correlation;
    @Deprecated
    public int global;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to one must be
     * made to the other, or values land in the wrong fields.
     */
    private BuddyEntryDetail(Parcel in) {
        basicEntry = in.readParcelable(BuddyEntry.class.getClassLoader());
        birthday = in.readString();
        bio = in.readString();
        lastUpdate = in.readLong();
        morePhotoUrl = in.readString();
        voiceSignatureFileName = in.readString();
        photoUrls = new ArrayList<String>();
        in.readStringList(photoUrls);
        recommendReason = in.readString();
        industry = in.readString();
        hometown = in.readString();
        correlation = in.readString();
        global = in.readInt();
    }


    /**
     * Seeds the list with the buddy's photo when it has one; morePhotoUrl stays empty until it is
     * set.
     */
    public BuddyEntryDetail(BuddyEntry buddy){
        CommonUtils.DebugAssert(buddy != null);
        this.basicEntry = buddy;
        if (!TextUtils.isEmpty(basicEntry.photoUrl)) {
            photoUrls.add(basicEntry.photoUrl);
        }
    }

    /**
     * setMorePhotoUrl filters bd.morePhotoUrl and rebuilds photoUrls from the new basicEntry's
     * photo followed by those urls.
     */
    public BuddyEntryDetail(BuddyData bd){
        this.basicEntry = new BuddyEntry(bd);
        this.birthday = bd.birthday;
        this.bio = bd.bio;
        this.hometown = bd.homeTown;
        setMorePhotoUrl(bd.morePhotoUrl);
        this.correlation = bd.correlation;
        this.lastUpdate = bd.lastUpdate;
        this.industry = bd.industry;
    }

    /**
     *  The first photo url is {@link BuddyEntry#photoUrl}, and all other
     *  photo urls are separated by ';' and stored in {@link #morePhotoUrl}.
     * @return all photo url
     */
    /** Sets one field of the card by its index; 0 is the nickname (basicEntry.displayName). */
    public void setValue(int index, String value) {
        // Other indexes are ignored.
        if (index == 0 && basicEntry != null) {
            basicEntry.displayName = value;
        }
    }

    public ArrayList<String> getAllPhotoUrls() {
        return this.photoUrls;
    }

    /**
     * Replaces all photos. An empty basic url leaves the gallery empty and both strings null, even
     * when more urls are given. Unlike setMorePhotoUrl, the extra urls are split on ';' and added
     * without validation.
     */
    public void setAllPhotosUrls(String basicPhotoUrl, String morePhotosUrl) {
        clearAllPhotoData();
        if(TextUtils.isEmpty(basicPhotoUrl)) {
            return;
        }
        basicEntry.photoUrl = basicPhotoUrl;
        photoUrls.add(basicEntry.photoUrl);

        if (!TextUtils.isEmpty(morePhotosUrl)) {
            this.morePhotoUrl = morePhotosUrl;
            String[] morePhotosUrls = morePhotosUrl.split(";");
            for(String url : morePhotosUrls)
                photoUrls.add(url);
        }
    }

    private void clearAllPhotoData() {
        photoUrls.clear();
        basicEntry.photoUrl = null;
        morePhotoUrl = null;
    }

    public String getMorePhotoUrl() {
        updatePhotoString();
        return morePhotoUrl;
    }

    public String getIcon2() {
        String result = "";
        if (this.photoUrls.size() > 1) {
            // Joins the urls from slot 1 up to slot 4, or up to the list size if that is smaller;
            // getIcon3 continues from slot 4, so a list of more than 4 urls is split between the
            // two.
            result = XMStringUtils.join(photoUrls.toArray(), ";", 1, Math.min(photoUrls.size(), 4));
        }
        return result;
    }

    public String getIcon3() {
        String result = "";
        if (this.photoUrls.size() > 4) {
            result = XMStringUtils.join(photoUrls.toArray(), ";", 4, photoUrls.size());
        }
        return result;
    }


    // parse the morePhoto

    private static String parseMoreIcon(String moreIcon) {
        // Null gives an empty string, so callers never store null through this path.
        if (moreIcon == null) {
            return "";
        }
        String[] photoUrlsArray = moreIcon.split(";");
        StringBuilder builder = new StringBuilder();
        for (String url : photoUrlsArray) {
            if (CommonUtils.isValidUrl(url)) {
                builder.append(url).append(";");
            }
        }
        // Each kept url is followed by ';', so the last one is trimmed; e.g. "a;bad;c" with a and
        // c valid becomes "a;c".
        if (((builder.length() > 0)) && (';' == builder.charAt(builder.length() - 1))) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }


    public void addMorePhotoUrl(String _morePhotoUrl) {
        // Appends to the current string. updatePhotoArrayList then rebuilds the list from
        // basicEntry.photoUrl and these segments, keeping only valid urls, and rewrites
        // morePhotoUrl from that list.
        this.morePhotoUrl += ";" + parseMoreIcon(_morePhotoUrl);
        updatePhotoArrayList(photoUrls);

    }

    /**
     * Keeps only the valid urls of the ';'-separated list.
     */
    public void setMorePhotoUrl(String _morePhotoUrl) {
        this.morePhotoUrl = parseMoreIcon(_morePhotoUrl);
        updatePhotoArrayList(photoUrls);
    }

    /**
     * set the basic photoUrl.
     */
    public void setBasicPhotoUrl(String _photoUrl) {
        // The rebuild keeps this url at the front only if it passes isValidUrl; otherwise
        // updatePhotoString makes the next photo the new basicEntry.photoUrl.
        basicEntry.photoUrl = _photoUrl;
        updatePhotoArrayList(photoUrls);
    }

    /**
     * Moves the selected photo to the front, making it the default photo.
     *
     * @param selectedIndex index in the photo url.
     */
    public void setToDefaultPhoto(int selectedIndex) {

        CommonUtils.DebugAssert(selectedIndex >= 0 && selectedIndex < photoUrls.size());

        // Saved first because the shift below overwrites this slot.
        String backupPhotoUrl = photoUrls.get(selectedIndex);
        // Moves every photo before the selected one right by one slot, then the saved url goes to
        // slot 0. E.g. [a,b,c,d] with index 2 becomes [a,a,b,d] and then [c,a,b,d].
        for (int i = selectedIndex - 1; i >= 0; i--) {
            photoUrls.set(i + 1, photoUrls.get(i));
        }
        // updatePhotoUrls also rewrites basicEntry.photoUrl and morePhotoUrl from the reordered
        // list.
        updatePhotoUrls(0, backupPhotoUrl);
    }


    /**
     * Removes the photo at the given position.
     *
     * @param selectedIndex position of the photo in the string array
     */
    public void removePhotoByIndex(int selectedIndex) {
        // Out-of-range indexes are ignored.
        if (selectedIndex < 0 || selectedIndex >= photoUrls.size()) {
            return;
        }

        photoUrls.remove(selectedIndex);
        // Removing slot 0 makes the next photo the basic one; emptying the list sets both strings
        // to empty strings.
        updatePhotoString();
    }


    /**
     * Sets the url at photoIndex, or appends it when photoIndex equals the size or is -1, then
     * rebuilds basicEntry.photoUrl and morePhotoUrl from the list. E.g. on a 3-photo list, index
     * -1 becomes 3 and the url is added as a fourth photo.
     */
    public synchronized void updatePhotoUrls(int photoIndex, String fileUrl) {
        if (photoIndex == -1) {
            photoIndex = photoUrls.size();
        }
        CommonUtils.DebugAssert(photoIndex >= 0 && photoIndex <= photoUrls.size());
        if (photoIndex < photoUrls.size()) {
            photoUrls.set(photoIndex, fileUrl);
        } else {
            photoUrls.add(fileUrl);
        }
        CommonUtils.DebugAssert(photoUrls.size() > 0);
        basicEntry.photoUrl = photoUrls.get(0);
        morePhotoUrl = XMStringUtils.join(photoUrls.toArray(), ";", 1, photoUrls.size());
    }

    @Override
    public BuddyEntryDetail clone() {
        // The new object's constructor seeds its list from the cloned entry; setAllPhotosUrls then
        // clears that list and rebuilds it from this object's two photo strings.
        BuddyEntryDetail b = new BuddyEntryDetail(basicEntry.clone());
        b.bio = this.bio;
        b.birthday = this.birthday;
        b.lastUpdate = this.lastUpdate;
        b.voiceSignatureFileName = this.voiceSignatureFileName;
        b.setAllPhotosUrls(basicEntry.photoUrl, this.morePhotoUrl);
        b.recommendReason = this.recommendReason;
        b.global = this.global;
        return b;
    }

    /**
     * Rebuilds the list from the strings, so a list entry found in neither basicEntry.photoUrl nor
     * morePhotoUrl is lost; it ends by rewriting the strings from the filtered list.
     */
    private void updatePhotoArrayList(ArrayList<String> photos) {
        photos.clear();
        String  photoText = basicEntry.photoUrl;
        String morePhotoText = morePhotoUrl;

        if (CommonUtils.isValidUrl(photoText)) {
            photos.add(photoText);
        }
        if (!TextUtils.isEmpty(morePhotoText)) {
            String[] photosArray = morePhotoText.split(";");
            for (String url : photosArray) {
                if (CommonUtils.isValidUrl(url)) {
                    photos.add(url);
                }
            }
        }
        updatePhotoString();
    }

    /**
     * Builds the strings from the list; getMorePhotoUrl calls it so that a read reflects the list
     * even after a caller changed it through getAllPhotoUrls.
     */
    private void updatePhotoString() {
        if(photoUrls.size() > 0) {
            basicEntry.photoUrl = photoUrls.get(0);
            morePhotoUrl = XMStringUtils.join(photoUrls.toArray(), ";", 1, photoUrls.size());
        } else {
            basicEntry.photoUrl = "";
            morePhotoUrl = "";
        }
    }


    public ArrayList<String> getSchool() {
        return basicEntry.getSchool();
    }

    public String trygetLastestSchool() {
       return basicEntry.trygetLastestSchool();
    }

    public String tryGetLastestCompany() {
        return basicEntry.tryGetLastestCompany();
    }

    public ArrayList<String> getCompany() {
        return basicEntry.getCompany();
    }

    /**
     * The names of the interest domains on the profile (BuddyEntry.getDomainInfo), the badges the
     * profile shows; empty when it has none.
     */
    public ArrayList<String> getBadges() {
        ArrayList<String> badges = new ArrayList<String>();
        if (basicEntry != null && basicEntry.getDomainInfo() != null) {
            for (com.xiaomi.channel.common.domain.DomainInfo domain : basicEntry.getDomainInfo()) {
                badges.add(domain.getName());
            }
        }
        return badges;
    }

    /** The names of the interest tags of all the profile's domains; empty when it has none. */
    public ArrayList<String> getInterestTags() {
        ArrayList<String> tags = new ArrayList<String>();
        if (basicEntry != null && basicEntry.getDomainInfo() != null) {
            for (com.xiaomi.channel.common.domain.DomainInfo domain : basicEntry.getDomainInfo()) {
                if (domain.getTags() != null) {
                    for (com.xiaomi.channel.common.domain.TagInfo tag : domain.getTags()) {
                        tags.add(tag.getName());
                    }
                }
            }
        }
        return tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the parcel layout that the private constructor reads
        // back.
        dest.writeParcelable(basicEntry, flags);
        dest.writeString(birthday);
        dest.writeString(bio);
        dest.writeLong(lastUpdate);
        dest.writeString(morePhotoUrl);
        dest.writeString(voiceSignatureFileName);
        dest.writeStringList(photoUrls);
        dest.writeString(recommendReason);
        dest.writeString(industry);
        dest.writeString(hometown);
        dest.writeString(correlation);
        dest.writeInt(global);
    }

    public static final Parcelable.Creator<BuddyEntryDetail> CREATOR = new Parcelable.Creator<BuddyEntryDetail>() {

        public BuddyEntryDetail createFromParcel(Parcel in) {
            return new BuddyEntryDetail(in);
        }

        public BuddyEntryDetail[] newArray(int size) {
            return new BuddyEntryDetail[size];
        }
    };


    public boolean isMale() {
        return basicEntry.isMale();
    }


    public boolean isFemale() {
        return basicEntry.isFemale();
    }

    public String getNormalizedSex() {
        return basicEntry.getNormalizedSex();
    }

    public String getLocalSex() {
        return basicEntry.getLocalSex();
    }

    /**
     * Adds a fixed weight for each filled part; the weights sum to 100 when every part is present.
     * E.g. a profile with a photo, a bound phone and a bio scores 15 + 15 + 5 = 35.
     */
    public int computeCompleteness() {
        int completeness = 0;
        // ====avatar=====
        int avatarCount = this.getAllPhotoUrls().size();
        String weiBoType;
        BuddyEntry.ExternalIdSettings externalIdSettings = basicEntry.getExternalIdSettings();
        weiBoType = com.xiaomi.channel.common.CommonApplication.getSinaBindType();
        // Bindings are looked up by external id type: the Sina type from CommonApplication, "PH"
        // and "EM". A missing settings object counts as nothing bound.
        boolean isWeiBoBinded = (externalIdSettings != null && externalIdSettings.containsExternalId(weiBoType));

        boolean isPhoneBinded = externalIdSettings != null && externalIdSettings.containsExternalId("PH");
        boolean isEmailBinded = externalIdSettings != null && externalIdSettings.containsExternalId("EM");

        if ((avatarCount) > 0) completeness += 15;
        if (!TextUtils.isEmpty(basicEntry.sex)) {
            completeness += 5;  // 5
        }

        if (!TextUtils.isEmpty(this.birthday)) {
            completeness += 5;  // 5
        }

        if (isWeiBoBinded) completeness += 15; // 15
        // School and company share one 15-point weight: either one earns it, and both together
        // still add 15.
        if ((!TextUtils.isEmpty(basicEntry.school))
                || (!TextUtils.isEmpty(basicEntry.company))) {
            completeness += 15; // 15
        }

        if (isPhoneBinded) completeness += 15; // 15
        if (isEmailBinded) completeness += 15; // 15


        if ((!TextUtils.isEmpty(basicEntry.location))) completeness += 5;  // 5

        if (!TextUtils.isEmpty(basicEntry.signature)) {
            completeness += 5;  // 5
        }
        if (!TextUtils.isEmpty(this.bio)) {
            completeness += 5;  // 5
        }
        return completeness;
    }


    /**
     * With a null basicEntry, a fresh BuddyData is filled instead. With a basicEntry, morePhotoUrl
     * goes through getMorePhotoUrl so it matches the current list.
     */
    public BuddyData toBuddyData() {
        BuddyData bd = null;
        if (basicEntry != null) {
          bd = basicEntry.toBuddyData();
        } else {
            bd = new BuddyData();
        }
        bd.birthday = this.birthday;
        bd.bio = this.bio;
        bd.homeTown = this.hometown;
        // getMorePhotoUrl goes through updatePhotoString, which writes to basicEntry, so it is
        // used only when basicEntry exists.
        bd.morePhotoUrl = basicEntry != null ? this.getMorePhotoUrl() : this.morePhotoUrl;
        bd.correlation = this.correlation;
        bd.lastUpdate = this.lastUpdate;
        bd.industry = this.industry;
        return bd;
    }
}
