/*
 * Keeps a process-wide static cache of the device's contact phone numbers and emails, each
 * reachable by its plain value and by the MD5 form that MD5Cache returns for it. init registers a
 * content observer on the contacts Data table. When contacts change after a first full load, the
 * observer runs reload at once on a background task if the last reload is over 15 minutes old, and
 * otherwise posts one delayed reload. reload builds new caches from the provider and the SIM card,
 * swaps them in, records the time and broadcasts completion. Readers either call
 * ensureFullyLoaded, which loads on demand or waits on mLoadingLock for a running reload, or read
 * whatever cache is current; close unregisters the observer and drops both caches.
 */
package com.xiaomi.channel.localcontact;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.localcontact.data.ContactEmailInfo;
import com.xiaomi.channel.localcontact.data.ContactPhoneInfo;
import com.xiaomi.channel.localcontact.provider.SimCardContactLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class ContactCache {

    /**
     * Preference key holding the time reload last finished; onChange measures its 15-minute window
     * from this value.
     */
    private static final String PREF_KEY_LAST_UPLOAD_TIME = "last_upload_contact_time";
    /**
     * 1000 * 60 * 15 = 900000 ms, the least gap between two observer-triggered reloads.
     */
    private static final long UPLOAD_MINI_INTERVAL = 1000 * 60 * 15;
    
    /**
     * Becomes true only after reload has swapped in new caches; until then onChange ignores
     * changes and ensureFullyLoaded triggers a load.
     */
    private static boolean mIsFullyLoaded = false;
    /**
     * reload holds this lock for its whole run, so ensureFullyLoaded can block on it to wait for a
     * reload running on another thread.
     */
    private static Object mLoadingLock = new Object();
    /**
     * True while reload's body runs; its finally block clears it even when the query fails.
     */
    private static boolean mIsReloading = false;
    
    private static boolean mInitialized = false;
    private static boolean mClosed = false;
    private static ReloadContentObserver mContentObserver = null;
    /**
     * Set when a delayed reload is posted and cleared after that reload returns, so at most one
     * delayed reload is pending at a time.
     */
    private static boolean mReloadWaiting = false;
    
    /**
     * reload replaces these objects rather than filling them, so a reader holding an old reference
     * keeps seeing the old data.
     */
    private static ContactPhoneCache mContactPhones = new ContactPhoneCache();
    private static ContactEmailCache mContactEmails = new ContactEmailCache();
    
    
    /**
     * One entry per normalized phone number, stored in both maps, in the info list and in the two
     * parallel string lists, all appended in the same order.
     */
    private static class ContactPhoneCache {
        public HashMap<String, ContactPhoneInfo> mContactsMapMd5 = new HashMap<String, ContactPhoneInfo>(); // 电话号码可以是加密过的
        public HashMap<String, ContactPhoneInfo> mContactsMap = new HashMap<String, ContactPhoneInfo>(); // 明文
        public ArrayList<ContactPhoneInfo> mContactLists = new ArrayList<ContactPhoneInfo>();
        public ArrayList<String> mPhones = new ArrayList<String>();
        public ArrayList<String> mMd5Phones = new ArrayList<String>();
        
        public void addPhone(String normalizedPhone, String displayName, int photoId) {
            // Deduplicates on the plain number, so the first name seen wins; provider rows are
            // added before SIM rows, so a number in both keeps the provider's name.
            if(mContactsMap.containsKey(normalizedPhone)) {
                return;
            }
            String md5PhoneNum = MD5Cache.get(normalizedPhone, GlobalData.app());
            ContactPhoneInfo info = new ContactPhoneInfo(normalizedPhone, md5PhoneNum, displayName, photoId);

            mContactsMapMd5.put(md5PhoneNum, info);
            mContactsMap.put(normalizedPhone, info);
            mContactLists.add(info);
            mPhones.add(normalizedPhone);
            mMd5Phones.add(md5PhoneNum);
        }
    }
    
    /**
     * Has no duplicate check: an email seen twice is appended to the lists twice, while each map
     * keeps the later info.
     */
    private static class ContactEmailCache {
        public HashMap<String, ContactEmailInfo> mContactsMapMd5 = new HashMap<String, ContactEmailInfo>(); // 邮箱的MD5
        public HashMap<String, ContactEmailInfo> mContactsMap = new HashMap<String, ContactEmailInfo>(); // 明文
        public ArrayList<ContactEmailInfo> mContactLists = new ArrayList<ContactEmailInfo>();
        public ArrayList<String> mEmails = new ArrayList<String>();
        public ArrayList<String> mMd5Emails = new ArrayList<String>();
        
        public void addPhone(String email, String displayName, int photoId) {
            String md5Email = MD5Cache.get(email, GlobalData.app());
            ContactEmailInfo info = new ContactEmailInfo(md5Email, email, displayName);
            mContactsMapMd5.put(md5Email, info);
            mContactsMap.put(email, info);
            mContactLists.add(info);
            mEmails.add(email);
            mMd5Emails.add(md5Email);
        }
    }
    
    
    /**
     * The observer watches ContactsContract.Data including descendant URIs and is bound to the
     * global UI handler. A second call only logs an error and registers nothing.
     */
    public static void init() {
        if (mInitialized) {
            String str = "Cannot initalize CacheCache twice";
            if(MLBuildSettings.IsDebugBuild) {
                MyLog.e(str);
            } else {
                MyLog.e(str);
            }
        } else {
            mContentObserver = new ReloadContentObserver(GlobalData.getGlobalUIHandler());
            GlobalData.app().getContentResolver().registerContentObserver(ContactsContract.Data.CONTENT_URI, true, mContentObserver);
            mInitialized = true;
        }
    }
    
    /**
     * Throws IllegalStateException on a second call. After closing, getFromMD5Phone returns null
     * because the phone cache is null.
     */
    public static void close(Context context) {
        if(mClosed) {
            throw new IllegalStateException("Cannot close ContactCache twice");
        }
        context.getContentResolver().unregisterContentObserver(mContentObserver);
        mContactEmails = null;
        mContactPhones = null;
        mClosed = true;
    }
    
    private static class ReloadContentObserver extends ContentObserver {
        
        public ReloadContentObserver(Handler h) {
            super(h);
        }
        
        @Override
        public void onChange(boolean selfChange) {
            // The setting defaults to true; when it is off, contact changes trigger no reload.
            if(!PreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_match_all_contacts",
                    true)) {
                return;
            }

            // 通讯录原先并未被加载
            if (!mIsFullyLoaded) {
                return;
            }

            // 应用未初始化
            if (GlobalData.app() == null) {
                return;
            }

            // Collapses bursts of change notifications: nothing new is started while a reload runs
            // or a delayed one is pending.
            if (mReloadWaiting || mIsReloading) {
                return;
            }

            // A missing preference reads as 0, which makes timeSpan huge and forces an immediate
            // reload.
            long lastUpdateTime = MLPreferenceUtils.getSettingLong(GlobalData.app(),
                    PREF_KEY_LAST_UPLOAD_TIME, 0);
            long nowTime = System.currentTimeMillis();
            long timeSpan = nowTime - lastUpdateTime;
            // A negative span, as when the clock moved back, also reloads at once. Example: the
            // last reload finished at time t and a change arrives at t + 5 min, so timeSpan =
            // 300000 ≤ 900000 and the reload is delayed 600000 ms (600 s).
            if (timeSpan < 0 || timeSpan > UPLOAD_MINI_INTERVAL) {
                MyLog.v("距离上次上传通讯录超过15分钟，立即加载并上传");
                // reload queries the provider and must not run on the main thread, so it goes to a
                // background AsyncTask.
                AsyncTaskUtils.exe(0, new AsyncTask<Object, Object, Object>() {

                    @Override
                    protected Object doInBackground(Object... params) {
                        reload();
                        return null;
                    }
                });
            } else {
                if (!mReloadWaiting) {
                    MyLog.v("距离上次上传通讯录未超过15分钟，将等待" + (UPLOAD_MINI_INTERVAL - timeSpan) / 1000 + "秒后上传");

                    // Set before posting so that changes arriving during the wait return early at
                    // the check above.
                    mReloadWaiting = true;
                    GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AsyncTaskUtils.exe(0, new AsyncTask<Object, Object, Object>() {

                                @Override
                                protected Object doInBackground(Object... params) {
                                    reload();
                                    // Cleared only after reload returns, so changes during the
                                    // delayed reload itself are still ignored.
                                    mReloadWaiting = false;
                                    return null;
                                }
                            });
                        }
                    }, UPLOAD_MINI_INTERVAL - timeSpan);
                }
            }
        }

    }
    
    /**
     * Returns null for a null key, for an unknown key, or once close has dropped the cache.
     */
    public static ContactPhoneInfo getFromMD5Phone(String md5Phone) {
        if (md5Phone == null || mContactPhones == null) {
            return null;
        }
        return mContactPhones.mContactsMapMd5.get(md5Phone);
    }
    
    /**
     * Returns the list object of the cache current at call time; a later reload swaps in a new
     * cache and does not update this list.
     */
    public static ArrayList<String> getAllMd5Phones(boolean ensureFullyLoaded) {
        if(ensureFullyLoaded) {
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
    
    /**
     * Returns null for a null or empty key without touching the cache.
     */
    public static ContactEmailInfo tryGetContactEmail(String emailMD5) {
        if (TextUtils.isEmpty(emailMD5)) {
            return null;
        }
        return mContactEmails.mContactsMapMd5.get(emailMD5);
    }
    
    public static String tryGetDisplayNameFromPhoneMd5(String phoneMD5) {
        ContactPhoneInfo info = getFromMD5Phone(phoneMD5);
        if(info == null) {
            return null;
        }
        return info.getDisplayName();
    }
    
    /**
     * Removes the entry only from the MD5 map; the plain map and both lists keep it, and the next
     * reload brings it back.
     */
    public static void removeContactByPhoneMd5(String phoneMD5) {
        if(!TextUtils.isEmpty(phoneMD5)) {
            mContactPhones.mContactsMapMd5.remove(phoneMD5);
        }
    }
 
    /**
     * If a reload is running on another thread, entering the empty synchronized block blocks until
     * that reload releases mLoadingLock. Otherwise reload runs on the calling thread. A failed
     * reload leaves mIsFullyLoaded false, so the next call tries again.
     */
    public static void ensureFullyLoaded() {
        if(!mIsFullyLoaded) {
            if(mIsReloading) {
                synchronized(mLoadingLock) {
                    // 什么都不干，就为了等后面的那个子线程reload完了以后再继续。。。
                }
            } else {
                reload();
            }
        }
    }
    
    /* 请勿在主线程调用 */
    private static void reload() {
        // The whole reload runs under mLoadingLock. New caches are built in locals and published
        // only at the end, so readers see the old data until the swap.
        synchronized (mLoadingLock) {
            Integer p = MyLog.ps("ContactCache reloading");
            try {
                mIsReloading = true;

                ContactPhoneCache contactPhones = new ContactPhoneCache();
                ContactEmailCache contactEmails = new ContactEmailCache();
                HashSet<String> createdBuddies = new HashSet<String>();
                Cursor cr = null;
                try {
                    // Reads display name, data1, photo id, mimetype and lookup for the phone,
                    // email and profile rows in one query, with no sort order.
                    cr = GlobalData.app().getContentResolver().query(ContactsContract.Data.CONTENT_URI, projects,
                            "mimetype='vnd.android.cursor.item/phone_v2' OR mimetype='vnd.android.cursor.item/vnd.com.xiaomi.channel.profile' OR mimetype='vnd.android.cursor.item/email_v2'",
                            null, null);
                    if (cr != null) {
                        if (cr.moveToFirst()) {
                            while (!cr.isAfterLast()) {
                                String mime_type = cr.getString(mime_type_column_index);
                                cr.getString(lookup_key_column_index);

                                if ("vnd.android.cursor.item/phone_v2".equalsIgnoreCase(mime_type)) {
                                    String phone = cr.getString(data_column_index);
                                    // Rows whose number does not normalize (null result) are
                                    // skipped.
                                    String normalizedPhone = PhoneNumUtils.normalizePhoneNumber(GlobalData.app(), phone);
                                    String display_name = cr.getString(name_column_index);
                                    int photo_id = cr.getInt(photo_id_column_index);

                                    if (normalizedPhone != null) {
                                        contactPhones.addPhone(normalizedPhone, display_name, photo_id);
                                    }
                                } else if ("vnd.android.cursor.item/email_v2".equalsIgnoreCase(mime_type)) {
                                    String email = cr.getString(data_column_index);
                                    if(!TextUtils.isEmpty(email)) {
                                        email = email.toLowerCase();
                                        String display_name = cr.getString(name_column_index);
                                        int photo_id = cr.getInt(photo_id_column_index);
                                        contactEmails.addPhone(email, display_name, photo_id);
                                    }
                                } else if ("vnd.android.cursor.item/vnd.com.xiaomi.channel.profile".equalsIgnoreCase(mime_type)) {
                                    String uuid = cr.getString(data_column_index);
                                    createdBuddies.add(uuid);
                                }
                                cr.moveToNext();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the query or the row loop ends reload here: the old caches
                    // stay in place, no timestamp is stored and no broadcast is sent, while the
                    // outer finally still clears mIsReloading.
                    MyLog.e(e);
                    return;
                } finally {
                    if (cr != null) {
                        try {
                            cr.close();
                        } catch (Exception e) {
                            MyLog.e(e);
                        }
                    }
                }
                
                ArrayList<String> simNames = new ArrayList<String>();
                ArrayList<String> simPhones = new ArrayList<String>();
                // The loader fills two parallel lists; entry i of simNames belongs to entry i of
                // simPhones. SIM numbers are added as loaded, with photo id 0, after all provider
                // rows.
                SimCardContactLoader.loadAllPhones(GlobalData.app(), simNames, simPhones);
                for(int i = 0; i< simNames.size(); ++ i) {
                    String phone = simPhones.get(i);
                    String name = simNames.get(i);
                    contactPhones.addPhone(phone, name, 0);
                }
                
                // The new caches are published before the flag is set, so a reader that sees
                // mIsFullyLoaded true finds the new data.
                mContactEmails = contactEmails;
                mContactPhones = contactPhones;
                mIsFullyLoaded = true;

                // Called once per reload, after every MD5Cache.get of this run.
                MD5Cache.flush(GlobalData.app());

                // This timestamp opens the next 15-minute window that onChange checks.
                MLPreferenceUtils.setSettingLong(GlobalData.app(), PREF_KEY_LAST_UPLOAD_TIME, System.currentTimeMillis());
                // Tells listeners that a reload completed with new data.
                Intent intent = new Intent("com.xiaomi.channel.caches.contact_cache.contact_reload_complete");
                GlobalData.app().sendBroadcast(intent);
            } finally {
                MyLog.pe(p);
                // Runs on every exit, including the early return after a query failure.
                mIsReloading = false;
            }
        }
    }
    
    /**
     * 注：改变这些index之前，得改projects
     */
    private static int name_column_index = 0;
    /**
     * Each index names a position in projects; the provider returns columns in projection order.
     */
    private static int phone_num_column_index = 1;
    private static  int photo_id_column_index = 2;
    private static int mime_type_column_index = 3;
    private static int data_column_index = 4;
    private static int lookup_key_column_index = 5;
    /**
     * Positions 0 to 5 are display_name, data1, photo_id, mimetype, data1 and lookup, so indexes 1
     * and 4 both read data1.
     */
    private static final String[] projects = {"display_name", "data1",
            "photo_id", "mimetype", "data1", "lookup"};
    
}
