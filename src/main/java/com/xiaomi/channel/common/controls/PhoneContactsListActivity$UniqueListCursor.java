package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import com.xiaomi.channel.common.utils.PhoneNumUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A cursor without duplicate phone numbers: of the items with the same
 * normalized number only the first one is kept, and only valid global
 * phone numbers are taken.
 */
public class PhoneContactsListActivity$UniqueListCursor extends AbstractCursor {
    /**
     * The columns of PhoneContactsListActivity.PHONE_PROJECTION (id, number, name), named here so
     * the cursor needs nothing from the picker screen.
     */
    @SuppressWarnings("deprecation")
    private static final String[] COLUMN_NAMES = new String[] {
        Phone._ID,
        Phone.NUMBER,
        Phone.DISPLAY_NAME
    };

    private final Cursor sourceCursor;
    // store the unique items, so that it can improve performance when sliding
    private ArrayList<Integer> positions = new ArrayList<Integer>();
    // limit new result size
    private int limit = Integer.MAX_VALUE;

    public PhoneContactsListActivity$UniqueListCursor(Context context, Cursor cursor, int limit) {
        sourceCursor = cursor;
        HashSet<String> uniqueNumbers = new HashSet<String>();
        // Scans the whole source once at construction and records the source position of each
        // first occurrence of a normalized number.
        cursor.moveToFirst();
        String number;
        while (cursor.isAfterLast() == false) {
            number = PhoneNumUtils.normalizePhoneNumber(context, cursor.getString(1));
            // The number is normalized before the check, so spellings that differ only in
            // formatting collapse to one row; numbers that are not global phone numbers are
            // dropped.
            if (!uniqueNumbers.contains(number) && PhoneNumberUtils.isGlobalPhoneNumber(number)) {
                uniqueNumbers.add(number);
                positions.add(cursor.getPosition());
            }
            cursor.moveToNext();
        }

        // move cursor back to the first position for the following operation
        cursor.moveToFirst();

        // A limit of 0 or less keeps the default of no cap.
        if (limit > 0) {
            this.limit = limit;
        }
    }

    private int getIntColumn(int column) {
        switch (column) {
        case 0:
            return getCurrentCursor().getInt(0);
        default:
            throw new IllegalArgumentException();
        }
    }

    private Cursor getCurrentCursor() {
        int position = getPosition();
        // Maps the row position in this cursor to the source position recorded at construction.
        int pos = positions.get(position);
        sourceCursor.moveToPosition(pos);
        return sourceCursor;
    }


    @Override
    public void close() {
        if (sourceCursor != null) {
            sourceCursor.close();
        }
    }

    @Override
    public String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public int getCount() {
        // The limit trims only the visible count; all unique positions are still kept.
        return Math.min(positions.size(), limit);
    }

    @Override
    public double getDouble(int column) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getFloat(int column) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getInt(int column) {
        return getIntColumn(column);
    }

    @Override
    public long getLong(int column) {
        return getIntColumn(column);
    }

    @Override
    public short getShort(int column) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getString(int column) {
        switch (column) {
        case 1:
            return getCurrentCursor().getString(1);
        case 2:
            return getCurrentCursor().getString(2);
        default:
            throw new IllegalArgumentException();
        }
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }
}
