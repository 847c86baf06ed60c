package com.evteria.live.testsupport;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test support: the phone's address book (number, name rows the test puts in it), readable only
 * with the permission to read contacts, as the device's contacts provider is.
 */
public class PhoneBook extends ContentProvider {

    public static final List<Object[]> ROWS = Collections.synchronizedList(new ArrayList<>());

    /** Empties the book and makes it the device's contacts provider. */
    public static void install() {
        ROWS.clear();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("reading the phone book needs " + Manifest.permission.READ_CONTACTS);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        synchronized (ROWS) {
            ROWS.forEach(cursor::addRow);
        }
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
