package com.xiaomi.channel.synccontact;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.Settings;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.xiaomi.channel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sync adapter's reads and writes of the platform contacts provider (ContactsContract): the
 * rows of the "com.xiaomi.channel" account are keyed by SOURCE_ID, which holds the buddy's uuid.
 * The phone book itself is read through ContactUtils.
 */
public class ContactManager {

    private static final String TAG = "ContactManager";

    /** Operations applied in one batch at most. */
    private static final int BATCH_SIZE = 50;

    /**
     * The uuids (SOURCE_ID) of the rows the account already holds in the contacts provider.
     */
    public static ArrayList<String> getContactsUuidList(Context context) {
        ArrayList<String> uuids = new ArrayList<String>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(RawContacts.CONTENT_URI,
                    new String[]{RawContacts.SOURCE_ID},
                    RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.DELETED + "=0",
                    new String[]{SyncContactConstants.ACCOUNT_TYPE}, null);
            while (c != null && c.moveToNext()) {
                String uuid = c.getString(0);
                if (!TextUtils.isEmpty(uuid)) {
                    uuids.add(uuid);
                }
            }
        } catch (SecurityException e) {
            MyLog.e(TAG, e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return uuids;
    }

    /**
     * The numbers of the phone book.
     */
    public static ArrayList<String> getContactsPhoneList(Context context) {
        return new ArrayList<String>(ContactUtils.readPhoneBook().keySet());
    }

    /**
     * Shows or hides the account's contacts that are in no group.
     */
    public static void setAccountContactsVisibility(Context context, Account account, boolean visible) {
        ContentValues values = new ContentValues();
        values.put(RawContacts.ACCOUNT_NAME, account.name);
        values.put(RawContacts.ACCOUNT_TYPE, SyncContactConstants.ACCOUNT_TYPE);
        values.put(Settings.UNGROUPED_VISIBLE, visible ? 1 : 0);
        context.getContentResolver().insert(Settings.CONTENT_URI, values);
    }

    /**
     * The id of the account's group, titled with the app's name; made if it is not there yet.
     */
    public static long ensureSampleGroupExists(Context context, Account account) {
        final ContentResolver resolver = context.getContentResolver();
        final String title = context.getString(R.string.app_name);
        long groupId = 0;
        Cursor c = resolver.query(Groups.CONTENT_URI, new String[]{Groups._ID},
                Groups.ACCOUNT_NAME + "=? AND " + Groups.ACCOUNT_TYPE + "=? AND " + Groups.TITLE + "=?",
                new String[]{account.name, SyncContactConstants.ACCOUNT_TYPE, title}, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    groupId = c.getLong(0);
                }
            } finally {
                c.close();
            }
        }
        if (groupId == 0) {
            ContentValues values = new ContentValues();
            values.put(Groups.ACCOUNT_NAME, account.name);
            values.put(Groups.ACCOUNT_TYPE, SyncContactConstants.ACCOUNT_TYPE);
            values.put(Groups.TITLE, title);
            values.put(Groups.GROUP_VISIBLE, 1);
            Uri newGroupUri = resolver.insert(syncAdapterUri(Groups.CONTENT_URI), values);
            groupId = ContentUris.parseId(newGroupUri);
        }
        return groupId;
    }

    /**
     * The account's rows changed on the phone since the last sync (DIRTY set).
     */
    public static List<RawContact> getDirtyContacts(Context context, Account account) {
        List<RawContact> dirtyContacts = new ArrayList<RawContact>();
        Cursor c = context.getContentResolver().query(RawContacts.CONTENT_URI,
                new String[]{RawContacts._ID, RawContacts.SOURCE_ID, RawContacts.DELETED},
                RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.ACCOUNT_TYPE + "=? AND "
                        + RawContacts.DIRTY + "=1",
                new String[]{account.name, SyncContactConstants.ACCOUNT_TYPE}, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    long rawContactId = c.getLong(0);
                    long serverContactId = c.getLong(1);
                    boolean deleted = c.getInt(2) == 1;
                    dirtyContacts.add(new RawContact(null, null, null, null, null, null, null, null,
                            null, null, deleted, serverContactId, rawContactId, 0, true));
                }
            } finally {
                c.close();
            }
        }
        return dirtyContacts;
    }

    /**
     * Writes the given contacts into the account: a deleted one is removed, a known one has its
     * name and mobile number updated, a new one is added to the group. Returns the highest sync
     * state seen, starting from lastSyncMarker, or lastSyncMarker itself if a batch was not applied.
     */
    public static long updateContacts(Context context, String accountName, List<RawContact> rawContacts,
            long groupId, long lastSyncMarker) {
        long currentSyncMarker = lastSyncMarker;
        boolean allApplied = true;
        final ContentResolver resolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (RawContact rawContact : rawContacts) {
            if (rawContact.getSyncState() > currentSyncMarker) {
                currentSyncMarker = rawContact.getSyncState();
            }
            long rawContactId = lookupRawContact(resolver, rawContact.getServerContactId());
            if (rawContactId != 0) {
                if (rawContact.isDeleted()) {
                    ops.add(ContentProviderOperation.newDelete(syncAdapterUri(
                            ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId))).build());
                } else {
                    updateContact(ops, rawContact, rawContactId);
                }
            } else if (!rawContact.isDeleted()) {
                addContact(ops, accountName, rawContact, groupId);
            }
            if (ops.size() >= BATCH_SIZE) {
                allApplied &= applyBatch(resolver, ops);
            }
        }
        allApplied &= applyBatch(resolver, ops);
        return allApplied ? currentSyncMarker : lastSyncMarker;
    }

    /**
     * Clears DIRTY on the given rows; rows deleted on the phone are removed for good.
     */
    public static void clearSyncFlags(Context context, List<RawContact> rawContacts) {
        final ContentResolver resolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (RawContact rawContact : rawContacts) {
            Uri uri = syncAdapterUri(ContentUris.withAppendedId(RawContacts.CONTENT_URI,
                    rawContact.getRawContactId()));
            if (rawContact.isDeleted()) {
                ops.add(ContentProviderOperation.newDelete(uri).build());
            } else {
                ops.add(ContentProviderOperation.newUpdate(uri).withValue(RawContacts.DIRTY, 0).build());
            }
            if (ops.size() >= BATCH_SIZE) {
                applyBatch(resolver, ops);
            }
        }
        applyBatch(resolver, ops);
    }

    private static void addContact(ArrayList<ContentProviderOperation> ops, String accountName,
            RawContact rawContact, long groupId) {
        final int backReference = ops.size();
        ops.add(ContentProviderOperation.newInsert(syncAdapterUri(RawContacts.CONTENT_URI))
                .withValue(RawContacts.ACCOUNT_NAME, accountName)
                .withValue(RawContacts.ACCOUNT_TYPE, SyncContactConstants.ACCOUNT_TYPE)
                .withValue(RawContacts.SOURCE_ID, String.valueOf(rawContact.getServerContactId()))
                .build());
        if (!TextUtils.isEmpty(rawContact.getFullName())) {
            ops.add(ContentProviderOperation.newInsert(syncAdapterUri(Data.CONTENT_URI))
                    .withValueBackReference(Data.RAW_CONTACT_ID, backReference)
                    .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, rawContact.getFullName())
                    .build());
        }
        addPhone(ops, backReference, rawContact.getCellPhone(), Phone.TYPE_MOBILE);
        addPhone(ops, backReference, rawContact.getOfficePhone(), Phone.TYPE_WORK);
        addPhone(ops, backReference, rawContact.getHomePhone(), Phone.TYPE_HOME);
        if (!TextUtils.isEmpty(rawContact.getEmail())) {
            ops.add(ContentProviderOperation.newInsert(syncAdapterUri(Data.CONTENT_URI))
                    .withValueBackReference(Data.RAW_CONTACT_ID, backReference)
                    .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.DATA, rawContact.getEmail())
                    .withValue(Email.TYPE, Email.TYPE_OTHER)
                    .build());
        }
        if (groupId != 0) {
            ops.add(ContentProviderOperation.newInsert(syncAdapterUri(Data.CONTENT_URI))
                    .withValueBackReference(Data.RAW_CONTACT_ID, backReference)
                    .withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
                    .withValue(GroupMembership.GROUP_ROW_ID, groupId)
                    .build());
        }
    }

    private static void addPhone(ArrayList<ContentProviderOperation> ops, int backReference,
            String number, int type) {
        if (!TextUtils.isEmpty(number)) {
            ops.add(ContentProviderOperation.newInsert(syncAdapterUri(Data.CONTENT_URI))
                    .withValueBackReference(Data.RAW_CONTACT_ID, backReference)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, number)
                    .withValue(Phone.TYPE, type)
                    .build());
        }
    }

    private static void updateContact(ArrayList<ContentProviderOperation> ops, RawContact rawContact,
            long rawContactId) {
        if (!TextUtils.isEmpty(rawContact.getFullName())) {
            ops.add(ContentProviderOperation.newUpdate(syncAdapterUri(Data.CONTENT_URI))
                    .withSelection(Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                            new String[]{String.valueOf(rawContactId), StructuredName.CONTENT_ITEM_TYPE})
                    .withValue(StructuredName.DISPLAY_NAME, rawContact.getFullName())
                    .build());
        }
        if (!TextUtils.isEmpty(rawContact.getCellPhone())) {
            ops.add(ContentProviderOperation.newUpdate(syncAdapterUri(Data.CONTENT_URI))
                    .withSelection(Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=? AND "
                                    + Phone.TYPE + "=" + Phone.TYPE_MOBILE,
                            new String[]{String.valueOf(rawContactId), Phone.CONTENT_ITEM_TYPE})
                    .withValue(Phone.NUMBER, rawContact.getCellPhone())
                    .build());
        }
    }

    /**
     * The provider's id of the account's row for the given uuid, or 0.
     */
    private static long lookupRawContact(ContentResolver resolver, long serverContactId) {
        long rawContactId = 0;
        Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
                RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.SOURCE_ID + "=?",
                new String[]{SyncContactConstants.ACCOUNT_TYPE, String.valueOf(serverContactId)}, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    rawContactId = c.getLong(0);
                }
            } finally {
                c.close();
            }
        }
        return rawContactId;
    }

    /** Applies and clears the pending operations; false when the batch failed. */
    private static boolean applyBatch(ContentResolver resolver, ArrayList<ContentProviderOperation> ops) {
        if (ops.isEmpty()) {
            return true;
        }
        boolean applied = true;
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            MyLog.e(TAG, e);
            applied = false;
        }
        ops.clear();
        return applied;
    }

    /**
     * Writes made as the sync adapter, so they do not mark the rows dirty again.
     */
    private static Uri syncAdapterUri(Uri uri) {
        return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
    }

    /**
     * Shows the status message of each given contact that has one on its row of the account (as
     * a status update on the row's name data, the data row every contact written here has);
     * deleted contacts and rows the account does not hold yet are skipped.
     */
    public static void updateStatusMessages(Context context, List<RawContact> rawContacts) {
        final ContentResolver resolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (RawContact rawContact : rawContacts) {
            if (rawContact.isDeleted() || TextUtils.isEmpty(rawContact.getStatus())) {
                continue;
            }
            long rawContactId = lookupRawContact(resolver, rawContact.getServerContactId());
            if (rawContactId == 0) {
                continue;
            }
            long dataId = 0;
            Cursor c = resolver.query(Data.CONTENT_URI, new String[]{Data._ID},
                    Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                    new String[]{String.valueOf(rawContactId), StructuredName.CONTENT_ITEM_TYPE}, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        dataId = c.getLong(0);
                    }
                } finally {
                    c.close();
                }
            }
            if (dataId == 0) {
                continue;
            }
            ops.add(ContentProviderOperation.newInsert(syncAdapterUri(ContactsContract.StatusUpdates.CONTENT_URI))
                    .withValue(ContactsContract.StatusUpdates.DATA_ID, dataId)
                    .withValue(ContactsContract.StatusUpdates.STATUS, rawContact.getStatus())
                    .withValue(ContactsContract.StatusUpdates.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM)
                    .withValue(ContactsContract.StatusUpdates.CUSTOM_PROTOCOL, SyncContactConstants.ACCOUNT_TYPE)
                    .withValue(ContactsContract.StatusUpdates.IM_HANDLE, String.valueOf(rawContact.getServerContactId()))
                    .withValue(ContactsContract.StatusUpdates.STATUS_RES_PACKAGE, context.getPackageName())
                    .build());
            if (ops.size() >= BATCH_SIZE) {
                applyBatch(resolver, ops);
            }
        }
        applyBatch(resolver, ops);
    }
}
