/*
 * Joins two cursors end to end, call-log rows first and contact rows after them. Each getter first
 * moves the matching underlying cursor to this cursor's position and then reads from it. Only
 * column 0 can be read as a number and only columns 1 and 2 as strings. Closing it closes both
 * sources.
 */
package com.xiaomi.channel.common.controls;

import android.database.AbstractCursor;
import android.database.Cursor;

/**
 * A cursor that includes both call logs and phone contacts of the device,
 * call logs first.
 *
 * Its columns correspond to the {@link PhoneContactsListActivity#PHONE_PROJECTION}
 */
public class PhoneContactsListActivity$RecipientsListCursor extends AbstractCursor {
    private Cursor contactCursor;

    private Cursor callLogCursor;

    public PhoneContactsListActivity$RecipientsListCursor(Cursor callLogCursor, Cursor contactCursor) {
        this.contactCursor = contactCursor;
        this.callLogCursor = callLogCursor;
    }

    /**
     * Only the id column reads as a number, and getLong returns it widened from int. Any other
     * column throws.
     */
    private int getIntColumn(int column) {
        switch (column) {
        case 0:
            return getActiveCursor().getInt(0);
        default:
            throw new IllegalArgumentException();
        }
    }

    private Cursor getActiveCursor() {
        int pos = getPosition();
        Cursor activeCursor;
        final int callLogCount = callLogCursor.getCount();

        // Positions past the call-log rows map into the contacts. Example: 3 call-log rows,
        // position 5 reads contact row 2.
        if (pos >= callLogCount) {
            contactCursor.moveToPosition(pos - callLogCount);
            activeCursor = contactCursor;
        } else {
            callLogCursor.moveToPosition(pos); // return call logs first
            activeCursor = callLogCursor;
        }
        return activeCursor;
    }


    @Override
    public void close() {
        if (callLogCursor != null) {
            callLogCursor.close();
        }
        if (contactCursor != null) {
            contactCursor.close();
        }
    }

    @Override
    public String[] getColumnNames() {
        // Names follow PHONE_PROJECTION; a call-log cursor's extra count column is never exposed.
        return PhoneContactsListActivity.PHONE_PROJECTION;
    }

    @Override
    public int getCount() {
        // Both cursors must be non-null here, even though close tolerates null ones.
        return contactCursor.getCount() + callLogCursor.getCount();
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
            return getActiveCursor().getString(1);
        case 2:
            return getActiveCursor().getString(2);
        default:
            throw new IllegalArgumentException();
        }
    }

    @Override
    public boolean isNull(int column) {
        // No column is ever reported as null, so a null string from getString must be handled by
        // the reader.
        return false;
    }
}
