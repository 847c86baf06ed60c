/*
 * Memoizes MD5 digests of strings, backed by a table reached through MD5CacheContentProvider. On
 * first use, get loads every stored pair into sMaps; it then looks in sMaps, then in sNewMaps, and
 * computes a digest only on a miss, parking it in sNewMaps. flush merges the pending pairs into
 * sMaps, swaps in an empty sNewMaps, and hands the old map to a new thread that bulk-inserts it
 * after a 20 second delay. Both maps are touched only inside synchronized static methods; the
 * thread works only on the map it was handed.
 */
package com.xiaomi.channel.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MD5Cache {

    private static HashMap<String, String> sMaps = null; // 本地存储的Cache, 表单里面有的

    // 新的没有, 还没有存到数据库表单里面去
    private static HashMap<String, String> sNewMaps = new HashMap<String, String>();

    public static synchronized String get(String originalValue, Context context) {
        String md5 = null;
        // Null or empty input returns null and touches nothing, not even the initial load.
        if (TextUtils.isEmpty(originalValue)) {
            md5 = null;
        } else {
            // Must come before the lookups, because sMaps stays null until the first load.
            ensureLoaded(context);

            // 1. 到标准的Map去找
            md5 = sMaps.get(originalValue);
            if (TextUtils.isEmpty(md5)) {
                // 2. 到新的Map去找
                md5 = sNewMaps.get(originalValue);
                if (TextUtils.isEmpty(md5)) {
                    // 3. 两个都没有找到,则从算 ,然后存起来
                    md5 = XMStringUtils.getMd5Digest(originalValue);
                    // 存到新的Map中, flush时才写入数据库
                    add(originalValue, md5);
                }
            }
        }
        return md5;
    }

    public static synchronized void flush(Context context) {
        // sNewMaps can only be non-empty after get has run ensureLoaded, so sMaps is non-null
        // whenever this branch runs.
        if (sNewMaps.size() != 0) {
            // 将新的加到旧的中去
            sMaps.putAll(sNewMaps);

            // 新的清空，并让原先的保留,从而能开始新的Map.
            HashMap<String, String> storeMap = sNewMaps;
            // After the swap, later get calls fill a fresh map while the thread reads the old one,
            // so the two never share a map.
            sNewMaps = new HashMap<String, String>();

            // 开始倒库工作
            FlushRunnable r = new FlushRunnable(context, storeMap);
            new Thread(r).start();
        }
    }

    private static class FlushRunnable implements Runnable {
        HashMap<String, String> mMap = null;
        Context mContext;

        public FlushRunnable(Context c, HashMap<String, String> map) {
            mContext = c;
            mMap = map;
        }

        @Override
        public void run() {
            try {
                // An interrupted sleep is only logged, and the write then goes ahead early.
                Thread.sleep(20000L);
            } catch (InterruptedException e) {
                MyLog.e(e);
            }

            int code = MyLog.ps("存储md5值");
            // The map no longer changes after the swap, so an array sized from it is filled
            // exactly by the loop.
            ContentValues[] mutiValues = new ContentValues[mMap.size()];
            Iterator<Map.Entry<String, String>> entries = mMap.entrySet().iterator();
            int index = 0;
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                mutiValues[index] = new ContentValues();
                mutiValues[index].put("original_value", entry.getKey());
                mutiValues[index].put("md5_value", entry.getValue());
                index++;
            }
            try {
                mContext.getContentResolver().bulkInsert(MD5CacheContentProvider.CONTENT_URL, mutiValues);
            } catch (IllegalArgumentException e) {
                MyLog.e(e);
            }
            MyLog.pe(code);
        }
    }

    private static void add(String originalValue, String md5Value) {
        sNewMaps.put(originalValue, md5Value);
    }

    private static synchronized void ensureLoaded(Context context) {
        if (sMaps == null) {
            Cursor c = context.getContentResolver().query(MD5CacheContentProvider.CONTENT_URL, null, null, null, null);
            if (c != null) {
                try {
                    // With an empty table, moveToFirst fails and the finally block installs an
                    // empty map; a null cursor is handled below. Either way sMaps is non-null
                    // afterward, so the table is queried at most once per process.
                    if (c.moveToFirst()) {
                        sMaps = new HashMap<String, String>(c.getCount());
                        int iOriginalValue = c.getColumnIndex("original_value");
                        int iMd5Value = c.getColumnIndex("md5_value");
                        do {
                            String originalValue = c.getString(iOriginalValue);
                            String md5Value = c.getString(iMd5Value);
                            sMaps.put(originalValue, md5Value);
                        } while (c.moveToNext());
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                    if (sMaps == null) {
                        sMaps = new HashMap<String, String>();
                    }
                }
            }
            if (sMaps == null) {
                sMaps = new HashMap<String, String>();
            }
        }
    }
}
