/*
 * Keeps an in-memory index of the device's contact phone numbers and email addresses, each stored
 * under both its plain value and its MD5 digest, so callers can look contacts up either way.
 * reload() reads the contacts data table and then the SIM card into fresh caches under
 * mLoadingLock. It swaps them in, records the load time, flushes MD5Cache and broadcasts
 * completion. init() registers an observer on the contacts data URI that reloads at once when the
 * last load is over 15 minutes old, or else schedules a single delayed reload. Readers take
 * whatever is loaded or call ensureFullyLoaded() first; close() unregisters the observer and drops
 * both caches.
 */
package com.xiaomi.channel.caches;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.base.app.GlobalData;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.providers.MD5Cache;
import com.xiaomi.channel.localcontact.data.ContactEmailInfo;
import com.xiaomi.channel.localcontact.data.ContactPhoneInfo;
import com.base.preference.MLPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class ContactCache {

    /**
     * Email index: each entry is put in two maps, one keyed by address and one by digest, and
     * appended to the parallel lists of infos, addresses and digests.
     */
    private static class ContactEmailCache {
        public ArrayList<ContactEmailInfo> mContactLists = new ArrayList();
        public HashMap<String, ContactEmailInfo> mContactsMap = new HashMap();
        public HashMap<String, ContactEmailInfo> mContactsMapMd5 = new HashMap();
        public ArrayList<String> mEmails = new ArrayList();
        public ArrayList<String> mMd5Emails = new ArrayList();

        /**
         * Unlike the phone cache, a repeated address is not skipped: the maps keep the newest info
         * while each list gains another entry.
         */
        public void addPhone(String email, String displayName, int photoId) {
            String md5Email = MD5Cache.get(email, GlobalData.app());
            ContactEmailInfo info = new ContactEmailInfo(md5Email, email, displayName);
            this.mContactsMapMd5.put(md5Email, info);
            this.mContactsMap.put(email, info);
            this.mContactLists.add(info);
            this.mEmails.add(email);
            this.mMd5Emails.add(md5Email);
        }
    }

    /**
     * Phone index with the same layout as the email cache, keyed by normalized number and by its
     * MD5 digest.
     */
    private static class ContactPhoneCache {
        public ArrayList<ContactPhoneInfo> mContactLists = new ArrayList();
        public HashMap<String, ContactPhoneInfo> mContactsMap = new HashMap();
        public HashMap<String, ContactPhoneInfo> mContactsMapMd5 = new HashMap();
        public ArrayList<String> mMd5Phones = new ArrayList();
        public ArrayList<String> mPhones = new ArrayList();

        public void addPhone(String normalizedPhone, String displayName, int photoId) {
            // A number already present is ignored, so the first row seen keeps its name and photo
            // id; reload adds contacts-provider rows before SIM rows, so a SIM entry never
            // replaces a provider one.
            if (!this.mContactsMap.containsKey(normalizedPhone)) {
                String md5PhoneNum = MD5Cache.get(normalizedPhone, GlobalData.app());
                ContactPhoneInfo info = new ContactPhoneInfo(normalizedPhone, md5PhoneNum, displayName, photoId);
                this.mContactsMapMd5.put(md5PhoneNum, info);
                this.mContactsMap.put(normalizedPhone, info);
                this.mContactLists.add(info);
                this.mPhones.add(normalizedPhone);
                this.mMd5Phones.add(md5PhoneNum);
            }
        }
    }

    private static class ReloadContentObserver extends ContentObserver {
        public ReloadContentObserver(Handler h) {
            super(h);
        }

        public void onChange(boolean selfChange) {
            // Acts only when contact matching is enabled, a first full load has finished, and no
            // reload is running or already scheduled.
            if (PreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_match_contacts", true) && ContactCache.mIsFullyLoaded && GlobalData.app() != null && !ContactCache.mReloadWaiting && !ContactCache.mIsReloading) {
                long lastUpdateTime = MLPreferenceUtils.getSettingLong(GlobalData.app(), ContactCache.PREF_KEY_LAST_UPLOAD_TIME, 0);
                long interval = System.currentTimeMillis() - lastUpdateTime;
                // A negative interval, from a clock set back, counts as overdue. Example: a load
                // 20 minutes ago gives 1,200,000 ms > 900,000, so reload now; 5 minutes ago gives
                // 300,000, so the branch below waits 600,000 ms.
                if (interval < 0 || interval > 900000) {
                    MyLog.v("距离上次上传通讯录超过15分钟，立即加载并上传");
                    ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
                        public void process() {
                            ContactCache.reload();
                        }
                    }, 1);
                } else if (!ContactCache.mReloadWaiting) {
                    MyLog.v("距离上次上传通讯录未超过15分钟，将等待" + ((900000 - interval) / 1000) + "秒后上传");
                    // Set before posting, so further change notifications during the wait fail the
                    // check above; it is cleared only after the delayed reload has run.
                    ContactCache.mReloadWaiting = true;
                    // The global handler only supplies the delay; the reload itself is handed to
                    // the serialized background executor.
                    ChannelApplication.getGlobalHandler().postDelayed(new Runnable() {
                        public void run() {
                            ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
                                public void process() {
                                    ContactCache.reload();
                                    ContactCache.mReloadWaiting = false;
                                }
                            }, 1);
                        }
                    }, 900000 - interval);
                }
            }
        }
    }

    /**
     * Holds the time of the last completed reload, which the observer measures its 15-minute gap
     * from.
     */
    private static final String PREF_KEY_LAST_UPLOAD_TIME = "last_upload_contact_time";
    /**
     * 15 minutes in milliseconds.
     */
    private static final long UPLOAD_MINI_INTERVAL = 900000;
    private static boolean mClosed = false;
    private static ReloadContentObserver mContentObserver = null;
    private static ContactEmailCache mContactEmails = new ContactEmailCache();
    private static ContactPhoneCache mContactPhones = new ContactPhoneCache();
    private static int data_column_index = 4;
    private static boolean mInitialized = false;
    /**
     * Set after the first successful reload and never cleared; it gates both observer reloads and
     * ensureFullyLoaded().
     */
    private static boolean mIsFullyLoaded = false;
    private static boolean mIsReloading = false;
    /**
     * Held for the whole of reload(); ensureFullyLoaded() enters it to wait for a running reload
     * to finish.
     */
    private static Object mLoadingLock = new Object();
    private static int lookup_key_column_index = 5;
    private static int mime_type_column_index = 3;
    private static int name_column_index = 0;
    private static int phone_num_column_index = 1;
    private static int photo_id_column_index = 2;
    /**
     * Column indexes above map into this array: data1 appears at 1 and 4, and reload reads index 4
     * for phone, email and profile rows alike.
     */
    private static final String[] projects = new String[]{"display_name", "data1", "photo_id", "mimetype", "data1", "lookup"};
    private static boolean mReloadWaiting = false;

    public static void init() {
        // A second call only logs an error and does not register a second observer.
        if (mInitialized) {
            String error = "Cannot initalize CacheCache twice";
            if (MLBuildSettings.IsDebugBuild) {
                MyLog.e(error);
            } else {
                MyLog.e(error);
            }
        } else {
            mContentObserver = new ReloadContentObserver(ChannelApplication.getGlobalHandler());
            // Descendant notifications are on, so changes to any row under the data URI reach the
            // observer.
            GlobalData.app().getContentResolver().registerContentObserver(ContactsContract.Data.CONTENT_URI, true, mContentObserver);
            mInitialized = true;
        }
    }

    public static void close(Context context) {
        if (mClosed) {
            // A second close throws instead of unregistering again.
            throw new IllegalStateException("Cannot close ContactCache twice");
        }
        context.getContentResolver().unregisterContentObserver(mContentObserver);
        mContactEmails = null;
        mContactPhones = null;
        mClosed = true;
    }

    /** The contact of a normalized phone number, or null. */
    public static ContactPhoneInfo getByPhone(String phone) {
        // Keys are normalized numbers, so the argument must already be in that form to match.
        return (phone == null || mContactPhones == null) ? null : mContactPhones.mContactsMap.get(phone);
    }

    public static ContactPhoneInfo getFromMD5Phone(String md5Phone) {
        return (md5Phone == null || mContactPhones == null) ? null : mContactPhones.mContactsMapMd5.get(md5Phone);
    }

    /**
     * The list belongs to the current cache; reload builds a new cache rather than changing this
     * one, so a list already handed out keeps its contents.
     */
    public static ArrayList<String> getAllMd5Phones(boolean ensureFullyLoaded) {
        if (ensureFullyLoaded) {
            ensureFullyLoaded();
        }
        return mContactPhones.mMd5Phones;
    }

    public static List<String> getAllEmailMD5(boolean ensureFullyLoaded) {
        if (ensureFullyLoaded) {
            ensureFullyLoaded();
        }
        return mContactEmails.mMd5Emails;
    }

    public static ContactEmailInfo tryGetContactEmail(String emailMD5) {
        // Keys are digests of lowercased addresses, because reload lowercases each email before
        // hashing it.
        return TextUtils.isEmpty(emailMD5) ? null : mContactEmails.mContactsMapMd5.get(emailMD5);
    }

    public static String tryGetDisplayNameFromPhoneMd5(String phoneMD5) {
        ContactPhoneInfo info = getFromMD5Phone(phoneMD5);
        return info == null ? null : info.getDisplayName();
    }

    public static void removeContactByPhoneMd5(String phoneMD5) {
        if (!TextUtils.isEmpty(phoneMD5)) {
            // Only the digest map loses the entry; getByPhone and the lists still hold the contact
            // until the next reload replaces the cache.
            mContactPhones.mContactsMapMd5.remove(phoneMD5);
        }
    }

    public static void ensureFullyLoaded() {
        if (!mIsFullyLoaded) {
            // An empty synchronized block blocks until the running reload releases the lock and
            // starts no second load; if that reload failed, mIsFullyLoaded is still false on
            // return.
            if (mIsReloading) {
                // wait until the running reload releases the lock
                synchronized (mLoadingLock) {
                }
            } else {
                reload();
            }
        }
    }

    private static void reload() {
        // Results go into local caches, so readers keep seeing the previous caches until the swap
        // below.
        synchronized (mLoadingLock) {
            Integer code = MyLog.ps("ContactCache reloading");
            try {
                Cursor cursor = null;
                mIsReloading = true;
                ContactPhoneCache contactPhones = new ContactPhoneCache();
                ContactEmailCache contactMails = new ContactEmailCache();
                HashSet<String> createdBuddies = new HashSet();
                try {
                    // The selection limits rows to phone, email and the app's profile mimetypes;
                    // other rows never reach the loop.
                    cursor = GlobalData.app().getContentResolver().query(ContactsContract.Data.CONTENT_URI, projects, "mimetype='vnd.android.cursor.item/phone_v2' OR mimetype='vnd.android.cursor.item/vnd.com.xiaomi.channel.profile' OR mimetype='vnd.android.cursor.item/email_v2'", null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            String mimeType = cursor.getString(mime_type_column_index);
                            cursor.getString(lookup_key_column_index);
                            if ("vnd.android.cursor.item/phone_v2".equalsIgnoreCase(mimeType)) {
                                String phone = cursor.getString(data_column_index);
                                String normalized_phone_number = PhoneNumUtils.normalizePhoneNumber(GlobalData.app(), phone);
                                String name = cursor.getString(name_column_index);
                                int photo_id = cursor.getInt(photo_id_column_index);
                                // Numbers that normalizePhoneNumber cannot handle come back null
                                // and are left out.
                                if (normalized_phone_number != null) {
                                    contactPhones.addPhone(normalized_phone_number, name, photo_id);
                                }
                            } else if ("vnd.android.cursor.item/email_v2".equalsIgnoreCase(mimeType)) {
                                String email = cursor.getString(data_column_index);
                                if (!TextUtils.isEmpty(email)) {
                                    String email2 = email.toLowerCase();
                                    String name2 = cursor.getString(name_column_index);
                                    contactMails.addPhone(email2, name2, cursor.getInt(photo_id_column_index));
                                }
                            } else if ("vnd.android.cursor.item/vnd.com.xiaomi.channel.profile".equalsIgnoreCase(mimeType)) {
                                createdBuddies.add(cursor.getString(data_column_index));
                            }
                            cursor.moveToNext();
                        }
                    }
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            MyLog.e(e);
                        }
                    }
                } catch (Exception e2) {
                    MyLog.e(e2);
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e3) {
                            MyLog.e(e3);
                        }
                    }
                    // Returning here still runs the outer finally, so mIsReloading is cleared and
                    // the profiling mark is ended while the old caches and load time stay in
                    // place.
                    return;
                } catch (Throwable th) {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e4) {
                            MyLog.e(e4);
                        }
                    }
                    throw th;
                }
                // contacts stored on the SIM card
                ArrayList<String> simPhoneNumbers = new ArrayList();
                ArrayList<String> simPhoneNames = new ArrayList();
                // The loader fills both lists in step, so index i of names belongs to index i of
                // numbers; its numbers are already normalized.
                SimCardContactLoader.loadAllPhones(GlobalData.app(), simPhoneNames, simPhoneNumbers);
                int size = simPhoneNames.size();
                for (int i = 0; i < size; i++) {
                    String phone_number = simPhoneNumbers.get(i);
                    String name_str = simPhoneNames.get(i);
                    contactPhones.addPhone(phone_number, name_str, 0);
                }
                // A failed query returns early above, so the swap and the timestamp only follow a
                // completed query.
                mContactEmails = contactMails;
                mContactPhones = contactPhones;
                mIsFullyLoaded = true;
                MD5Cache.flush(GlobalData.app());
                // This timestamp is what the observer's 15-minute check compares against.
                MLPreferenceUtils.setSettingLong(GlobalData.app(), PREF_KEY_LAST_UPLOAD_TIME, System.currentTimeMillis());
                Intent i = new Intent("com.xiaomi.channel.caches.contact_cache.contact_reload_complete");
                GlobalData.app().sendBroadcast(i);
            } finally {
                MyLog.pe(code);
                // Cleared in finally, so neither a failed nor a thrown reload leaves waiters
                // seeing a reload in progress.
                mIsReloading = false;
            }
        }
    }
}
