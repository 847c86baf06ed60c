/*
 * Reads name and number rows from the SIM card contacts provider and appends each pair to the
 * caller's two lists in step, keeping only numbers that normalize. Rows with a null normalized
 * number add nothing to either list. The cursor is closed on every path; exceptions are logged or,
 * for null pointers, swallowed, and other throwables are rethrown.
 */
package com.xiaomi.channel.caches;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.log.MyLog;

import java.util.ArrayList;

public abstract class SimCardContactLoader {
    public static final int COLUMN_INDEX_NAME = 0;
    public static final int COLUMN_INDEX_NUMBER = 1;
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_NUMBER = "number";
    public static final String[] projection = new String[]{COLUMN_NAME_NAME, COLUMN_NAME_NUMBER};

    /**
     * The lists are appended to, not cleared; if a failure stops the loop midway, pairs already
     * added stay in them.
     */
    public static void loadAllPhones(Context context, ArrayList<String> names, ArrayList<String> phones) {
        Cursor cur = null;
        try {
            cur = context.getContentResolver().query(Uri.parse("content://icc/adn"), projection, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    // Indexes 0 and 1 follow the order of projection: name, then number.
                    String name = cur.getString(0);
                    String number = cur.getString(1);
                    String normalizedNumber = PhoneNumUtils.normalizePhoneNumber(context, number);
                    if (normalizedNumber != null) {
                        names.add(name);
                        phones.add(normalizedNumber);
                    }
                } while (cur.moveToNext());
                if (cur != null) {
                    cur.close();
                }
            } else if (cur != null) {
                cur.close();
            }
        } catch (NullPointerException e) {
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e2) {
            MyLog.e(e2);
            if (cur != null) {
                cur.close();
            }
        } catch (Throwable th) {
            if (cur != null) {
                cur.close();
            }
            throw th;
        }
    }
}
