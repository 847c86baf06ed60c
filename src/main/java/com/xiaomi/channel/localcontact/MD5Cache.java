/*
 * Memoizes MD5 digests of strings in two static maps and persists the new ones through a content
 * provider. sMaps holds digests loaded from the provider on first use plus those already flushed.
 * sNewMaps holds digests computed since the last flush. get checks both maps before computing a
 * digest. flush merges the new entries into sMaps and hands the old sNewMaps to a background
 * thread that writes them with bulkInsert after a delay.
 */
package com.xiaomi.channel.localcontact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.localcontact.provider.MD5CacheContentProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MD5Cache {

    /**
     * Gets the map exclusively, because flush swaps in a fresh sNewMaps before starting the
     * thread, so nothing else adds to this map while it is iterated.
     */
    private static class FlushRunnable implements Runnable {
        Context mContext;

        HashMap<String, String> mMap = null;

        public FlushRunnable(Context context, HashMap<String, String> map) {
            mContext = context;
            mMap = map;
        }

        @Override
        public void run() {
            try {
                // Waits 20 seconds before writing. An interrupt is logged and the write proceeds
                // immediately.
                Thread.sleep(20 * 1000L);
            } catch (InterruptedException e) {
                MyLog.e(e);
            }
            int mark = MyLog.ps("存储md5值");
            // Builds one row per entry, with columns original_value and md5_value, into an array
            // sized from the map.
            ContentValues[] values = new ContentValues[mMap.size()];
            Iterator<Map.Entry<String, String>> iterator = mMap.entrySet().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                values[index] = new ContentValues();
                values[index].put("original_value", entry.getKey());
                values[index].put("md5_value", entry.getValue());
                ++index;
            }

            try {
                mContext.getContentResolver().bulkInsert(MD5CacheContentProvider.CONTENT_URL, values);
            } catch (IllegalArgumentException e) {
                MyLog.e(e);
            }
            MyLog.pe(mark);
        }
    }

    /**
     * Returns null for null or empty input. For example, the first call with "abc" misses both
     * maps, computes the digest and queues it in sNewMaps. Later calls find it there, and after a
     * flush they find it in sMaps.
     */
    public static synchronized String get(String originalValue, Context context) {
        if (TextUtils.isEmpty(originalValue)) {
            return null;
        }

        ensureLoaded(context);
        String resultValue = sMaps.get(originalValue);
        // An empty stored value counts as a miss, so the digest is computed again.
        if (TextUtils.isEmpty(resultValue)) {

            resultValue = sNewMaps.get(originalValue);
            if (TextUtils.isEmpty(resultValue)) {
                resultValue = XMStringUtils.getMd5Digest(originalValue);

                add(originalValue, resultValue);
            }
        }

        return resultValue;
    }

    /**
     * Does nothing when no new digests exist. sMaps is non-null here, because sNewMaps only gains
     * entries through get, which loads sMaps first.
     */
    public static synchronized void flush(Context context) {
        if (0 != sNewMaps.size()) {
            sMaps.putAll(sNewMaps);
            HashMap<String, String> tempMap = sNewMaps;
            sNewMaps = new HashMap<String, String>();

            Runnable saveIntoDBTask = new FlushRunnable(context, tempMap);
            Thread subThread = new Thread(saveIntoDBTask);
            subThread.start();
        }
    }

    /**
     * Not synchronized itself, and its only caller is get, which already holds the class lock.
     */
    private static void add(String originalData, String md5String) {
        sNewMaps.put(originalData, md5String);
    }

    /**
     * Loads at most once. The finally block puts an empty map in place when the cursor is null or
     * empty, or the loop throws, so sMaps is never left null after this call.
     */
    private static synchronized void ensureLoaded(Context context) {
        if (sMaps == null) {
            Cursor cursor = context.getContentResolver().query(MD5CacheContentProvider.CONTENT_URL, null, null, null, null);
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int count = cursor.getCount();
                        sMaps = new HashMap<String, String>(count);

                        int columnOriginal = cursor.getColumnIndex("original_value");
                        int columnMd5 = cursor.getColumnIndex("md5_value");
                        do {
                            String key = cursor.getString(columnOriginal);
                            String value = cursor.getString(columnMd5);
                            sMaps.put(key, value);
                        } while (cursor.moveToNext());
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                if (sMaps == null) {
                    sMaps = new HashMap<String, String>();
                }
            }
        }
    }

    /**
     * Null means not loaded yet, and ensureLoaded is what first assigns it.
     */
    private static HashMap<String, String> sMaps = null;

    private static HashMap<String, String> sNewMaps = new HashMap<String, String>();
}
