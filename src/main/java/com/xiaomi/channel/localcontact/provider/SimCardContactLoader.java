/*
 * Reads every entry of the SIM card's ADN table through the content resolver. Each name and its
 * normalized number are appended to two lists supplied by the caller, which stay parallel, so
 * index i in names pairs with index i in numbers. An entry whose number normalizes to null is
 * added to neither list.
 */
package com.xiaomi.channel.localcontact.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.PhoneNumUtils;

import java.util.ArrayList;

/**
 * Loads SIM card contacts by querying the content://icc/adn table.
 */
public abstract class SimCardContactLoader {
    /**
     * The column order here fixes COLUMN_INDEX_NAME at 0 and COLUMN_INDEX_NUMBER at 1, so
     * reordering it changes what loadAllPhones reads.
     */
    public static final String[] projection = {"name", "number"};
    
    public static final String COLUMN_NAME_NAME = "name";
    
    public static final String COLUMN_NAME_NUMBER = "number";
    
    public static final int COLUMN_INDEX_NAME = 0;
    
    public static final int COLUMN_INDEX_NUMBER = 1;
    
    public static void loadAllPhones(Context context,ArrayList<String> names,ArrayList<String> numbers) {
        Cursor cur = null;
        try {
            Uri ParaUri = Uri.parse("content://icc/adn");
            cur = context.getContentResolver().query(ParaUri,
                    projection, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    String name = cur.getString(COLUMN_INDEX_NAME);
                    String number = cur.getString(COLUMN_INDEX_NUMBER);
                    
                    number = PhoneNumUtils.normalizePhoneNumber(context,number);
                    
                    if (number != null) {
                        names.add(name);
                        numbers.add(number);
                    }
                } while (cur.moveToNext());
            }
        }
        catch (NullPointerException ex) {
        } catch (Exception e) {
            MyLog.e(e);
        }
        finally {
            // The cursor is closed on every path, including after an exception has been caught.
            if (cur != null) {
                cur.close();
            }
        }
    }
}
