package com.xiaomi.channel.relationservice.data;

/**
 * Column names of the buddy table (BuddyDao.BUDDY_COLUMNS, plus the row id) and the projections
 * BuddyDao and DataMigrate query with.
 */
public class BuddyColumns {

    public static final String _ID = "_id";
    public static final String PHONE_NUM = "phone_num";
    public static final String PHONE_NUM_MD5 = "phone_num_md5";
    public static final String ACCOUNT_NAME = "ACCOUNT_NAME";
    public static final String DISPLAY_NAME = "display_name";
    public static final String EMAIL = "Email";
    public static final String EMAIL_MD5 = "Email_md5";
    public static final String TYPE = "type";
    public static final String PHOTO_URL = "photo_url";
    public static final String MORE_PHOTO_URL = "more_photo_url";
    public static final String COMMENTS = "comments";
    public static final String SEX = "sex";
    public static final String LOCATION = "location";
    public static final String BIRTHDAY = "birthday";
    public static final String SCHOOL = "school";
    public static final String COMPANY = "company";
    public static final String BIO = "bio";
    public static final String SIGNATURE = "signature";
    public static final String VOICE_SIGNATURE = "voice_signature";
    public static final String IS_VOICE_SIGNATURE_READ = "is_voice_signature_read";
    public static final String LAST_UPDATE = "last_update";
    public static final String BIND_VALUES = "bind_values";
    public static final String DETAIL_FRIEND_RELATION = "detail_friend_relation";
    public static final String REASON_MSG = "reason_msg";
    public static final String VERIFIED_TYPE = "verified_type";
    public static final String RELATION_TS = "relation_ts";
    public static final String RELATION_SOURCE = "relation_source";
    public static final String RECOMMEND = "recommend";
    public static final String HOMETOWN = "hometown";
    public static final String INDUSTRY = "industry";
    public static final String CORRELATION = "correlation";
    public static final String ACCOUNT_PROPERTY = "account_property";
    public static final String EXTRA = "extra";
    public static final String DOMAIN_INFO = "domain_info";
    public static final String LAST_SEND_MESSAGE_TS = "last_send_message_ts";
    public static final String FLAGS = "flags";

    /** Every column, the row id first. */
    public static final String[] Buddy_FULL_PROJECTION = new String[] {
            _ID, PHONE_NUM, PHONE_NUM_MD5, ACCOUNT_NAME, DISPLAY_NAME, EMAIL, EMAIL_MD5, TYPE, PHOTO_URL,
            MORE_PHOTO_URL, COMMENTS, SEX, LOCATION, BIRTHDAY, SCHOOL, COMPANY, BIO, SIGNATURE,
            VOICE_SIGNATURE, IS_VOICE_SIGNATURE_READ, LAST_UPDATE, BIND_VALUES, DETAIL_FRIEND_RELATION,
            REASON_MSG, VERIFIED_TYPE, RELATION_TS, RELATION_SOURCE, RECOMMEND, HOMETOWN, INDUSTRY,
            CORRELATION, ACCOUNT_PROPERTY, EXTRA, DOMAIN_INFO, LAST_SEND_MESSAGE_TS, FLAGS
    };

    /** What BuddyDao reads to tell an insert from an update: id, account and type. */
    public static final String[] Buddy_BASIC_PROJECTION = new String[] {
            _ID, ACCOUNT_NAME, TYPE
    };

    /** Only for subclasses that add their own constants (WifiMessage.Buddy). */
    protected BuddyColumns() {
    }
}
