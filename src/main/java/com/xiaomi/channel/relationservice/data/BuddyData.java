package com.xiaomi.channel.relationservice.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * One row of the buddy table, as BuddyDao reads and writes it and BuddyEntry converts from and to
 * (BuddyEntry(BuddyData), BuddyEntry.toBuddyData()). Columns missing from a cursor are left at
 * their defaults.
 */
public class BuddyData implements Serializable {

    /** Row id; -1 while not stored. */
    public long id = -1;
    public String accountName = "";
    /** The account properties as JSON (BuddyEntry.accoutPropertyToJson). */
    public String accountProperty;
    public String phoneNumberMd5;
    public String displayName;
    public String comments;
    public int type;
    public String email;
    public String emailMd5;
    public String photoUrl;
    public String bindValues;
    public String reasonMsg;
    public String detailFriendRelation;
    public int verifyType;
    public long relationTs;
    public String relationSource;
    public String signature;
    public String sex;
    public String company;
    public String school;
    public String location;
    public String extra;
    public long lastSendMessageTs;
    /** The domain info as JSON (BuddyEntry.domainJson). */
    public String domainInfo;
    public int flags;
    // Detail columns (BuddyEntryDetail).
    public String birthday;
    public String bio;
    public String homeTown;
    public String morePhotoUrl;
    public String correlation;
    public long lastUpdate;
    public String industry;

    public BuddyData() {
    }

    /** Reads the row the cursor is on, by column name. */
    public BuddyData(Cursor c) {
        id = getLong(c, BuddyColumns._ID, -1);
        accountName = getString(c, BuddyColumns.ACCOUNT_NAME);
        accountProperty = getString(c, BuddyColumns.ACCOUNT_PROPERTY);
        phoneNumberMd5 = getString(c, BuddyColumns.PHONE_NUM_MD5);
        displayName = getString(c, BuddyColumns.DISPLAY_NAME);
        comments = getString(c, BuddyColumns.COMMENTS);
        type = (int) getLong(c, BuddyColumns.TYPE, 0);
        email = getString(c, BuddyColumns.EMAIL);
        emailMd5 = getString(c, BuddyColumns.EMAIL_MD5);
        photoUrl = getString(c, BuddyColumns.PHOTO_URL);
        bindValues = getString(c, BuddyColumns.BIND_VALUES);
        reasonMsg = getString(c, BuddyColumns.REASON_MSG);
        detailFriendRelation = getString(c, BuddyColumns.DETAIL_FRIEND_RELATION);
        verifyType = (int) getLong(c, BuddyColumns.VERIFIED_TYPE, 0);
        relationTs = getLong(c, BuddyColumns.RELATION_TS, 0);
        relationSource = getString(c, BuddyColumns.RELATION_SOURCE);
        signature = getString(c, BuddyColumns.SIGNATURE);
        sex = getString(c, BuddyColumns.SEX);
        company = getString(c, BuddyColumns.COMPANY);
        school = getString(c, BuddyColumns.SCHOOL);
        location = getString(c, BuddyColumns.LOCATION);
        extra = getString(c, BuddyColumns.EXTRA);
        lastSendMessageTs = getLong(c, BuddyColumns.LAST_SEND_MESSAGE_TS, 0);
        domainInfo = getString(c, BuddyColumns.DOMAIN_INFO);
        flags = (int) getLong(c, BuddyColumns.FLAGS, 0);
        birthday = getString(c, BuddyColumns.BIRTHDAY);
        bio = getString(c, BuddyColumns.BIO);
        homeTown = getString(c, BuddyColumns.HOMETOWN);
        morePhotoUrl = getString(c, BuddyColumns.MORE_PHOTO_URL);
        correlation = getString(c, BuddyColumns.CORRELATION);
        lastUpdate = getLong(c, BuddyColumns.LAST_UPDATE, 0);
        industry = getString(c, BuddyColumns.INDUSTRY);
    }

    private static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    private static long getLong(Cursor c, String column, long def) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? def : c.getLong(index);
    }

    private static void putIfSet(ContentValues cv, String column, String value) {
        if (value != null) {
            cv.put(column, value);
        }
    }

    /** The columns to insert or update; the row id is not among them. */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(BuddyColumns.ACCOUNT_NAME, accountName);
        cv.put(BuddyColumns.ACCOUNT_PROPERTY, accountProperty);
        cv.put(BuddyColumns.PHONE_NUM_MD5, phoneNumberMd5);
        cv.put(BuddyColumns.DISPLAY_NAME, displayName);
        cv.put(BuddyColumns.COMMENTS, comments);
        cv.put(BuddyColumns.TYPE, type);
        cv.put(BuddyColumns.EMAIL, email);
        cv.put(BuddyColumns.EMAIL_MD5, emailMd5);
        cv.put(BuddyColumns.PHOTO_URL, photoUrl);
        cv.put(BuddyColumns.BIND_VALUES, bindValues);
        cv.put(BuddyColumns.REASON_MSG, reasonMsg);
        cv.put(BuddyColumns.DETAIL_FRIEND_RELATION, detailFriendRelation);
        cv.put(BuddyColumns.VERIFIED_TYPE, verifyType);
        cv.put(BuddyColumns.RELATION_TS, relationTs);
        cv.put(BuddyColumns.RELATION_SOURCE, relationSource);
        cv.put(BuddyColumns.SIGNATURE, signature);
        cv.put(BuddyColumns.SEX, sex);
        cv.put(BuddyColumns.COMPANY, company);
        cv.put(BuddyColumns.SCHOOL, school);
        cv.put(BuddyColumns.LOCATION, location);
        cv.put(BuddyColumns.EXTRA, extra);
        cv.put(BuddyColumns.LAST_SEND_MESSAGE_TS, lastSendMessageTs);
        cv.put(BuddyColumns.DOMAIN_INFO, domainInfo);
        cv.put(BuddyColumns.FLAGS, flags);
        // The detail columns are written only when set: a buddy made from a plain BuddyEntry has
        // none, and an update from it must not clear the stored details.
        putIfSet(cv, BuddyColumns.BIRTHDAY, birthday);
        putIfSet(cv, BuddyColumns.BIO, bio);
        putIfSet(cv, BuddyColumns.HOMETOWN, homeTown);
        putIfSet(cv, BuddyColumns.MORE_PHOTO_URL, morePhotoUrl);
        putIfSet(cv, BuddyColumns.CORRELATION, correlation);
        putIfSet(cv, BuddyColumns.INDUSTRY, industry);
        if (lastUpdate > 0) {
            cv.put(BuddyColumns.LAST_UPDATE, lastUpdate);
        }
        return cv;
    }
}
