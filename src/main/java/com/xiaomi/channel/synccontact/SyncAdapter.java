/*
 * Keeps the platform contacts provider in step with the in-app friend list. onPerformSync starts
 * an AsyncTask that loads a FriendListCursor in the background. Its main-thread callback then
 * starts a second AsyncTask that builds a batch of RawContact records: update entries for matched
 * buddies, and removal entries for stored ids that no buddy claimed. ContactManager writes the
 * batch and returns a sync marker, which is kept in AccountManager user data under
 * SYNC_MARKER_KEY. The shared mIsRefreshingData flag keeps passes from overlapping.
 */
package com.xiaomi.channel.synccontact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.FriendListView.FriendListCursor;
import com.base.preference.MLPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SyncAdapter that writes the friend list into the platform contacts
 * provider and removes contacts that are no longer matched.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Used only by the two marker helpers, which read and write the per-account user data.
     */
    private final AccountManager mAccountManager;
    /**
     * The context handed to ContactManager and the preference lookup for every provider call in
     * the write pass.
     */
    private final Context mContext;

    private static final String TAG = "SyncAdapter";

    /**
     * Server sync marker key for account manager.
     */
    private static final String SYNC_MARKER_KEY = "com.xiaomi.channel.marker";

    /**
     * Set up the sync adapter
     * 
     * @param context
     *            the Service context to access various services
     * @param autoInitialize
     *            the value of the autoInitialize flag that goes into the super
     *            constructor.
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContext = context;
        mAccountManager = AccountManager.get(context);
    }

    /**
     * 添加一个全局列表进行一下比较，如果内存中的联系人列表发生了改变<br>
     * 通过这个方法将结果刷新到通讯录中
     */
    List<BuddyEntry> mAllContacts = new ArrayList<BuddyEntry>();
    /**
     * Cursor from the previous pass, first built when the adapter is constructed. Each write pass
     * clears and closes it before replacing it with the fresh query result, so only the newest
     * cursor stays open.
     */
    FriendListCursor friendList = new FriendListCursor(GlobalData.app());
    /**
     * Set on the main thread in onPreExecute, before the background query starts.
     */
    private boolean mIsRefreshingData = false;

    /**
     * 开启异步任务来刷新数据<br>
     * 正在刷新时不会再次开始
     */
    @Override
    public void onPerformSync(Account mAccount, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // The flag only skips overlapping passes; it is cleared when the query fails, when the
        // write pass reaches its end, or when the write pass throws, so later syncs can run.
        if (mAccount == null || mIsRefreshingData) {
            // onPerformSync returns right after scheduling the task below, so the framework sees
            // this sync as finished before any contact is written, and syncResult is never filled
            // in.
            return;
        }


        new AsyncTask<Account, Void, FriendListCursor>() {

            // Filled in by doInBackground and read later by the nested write task for the marker,
            // visibility and group calls.
            Account account;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mIsRefreshingData = true;
            }

            /**
             * 在后台查询数据
             */
            @Override
            protected FriendListCursor doInBackground(Account... params) {
                // Any exception during construction or requery yields null, which onPostExecute
                // treats as a failed query.
                FriendListCursor listCursor = null;
                try {
                    account = params[0];
                    listCursor = new FriendListCursor(GlobalData.app());
                    listCursor.requery();
                } catch (Exception e) {
                    listCursor = null;
                }
                return listCursor;
            }

            /**
             * 在主线程启动任务，将新的联系人列表写入通讯录
             */
            @Override
            protected void onPostExecute(FriendListCursor result) {
                super.onPostExecute(result);
                if (result != null) {
                    //将数据更新到通讯录中
                    new AsyncTask<List<RawContact>, Void, Void>() {

                        // Runs the provider writes off the main thread. execute() is called with
                        // no arguments, so all data comes from the enclosing fields and the
                        // captured result.
                        @Override
                        protected Void doInBackground(List<RawContact>... params) {
                            try {
                                if (friendList != null) {
                                    // Releases the previous cursor before keeping the new one; on
                                    // the first pass this is the cursor created with the field.
                                    friendList.clearAll();
                                    friendList.close();
                                }
                                friendList = result;
                                if (friendList != null) {
                                    // The buddy list for this pass replaces the one kept from the
                                    // previous pass.
                                    mAllContacts = friendList.getAllContactsList();
                                    // Pre-incremented for every entry, updates and removals alike,
                                    // so the first record gets 2, the next 3, and so on.
                                    int rawid = 1;
                                    List<RawContact> updatedContacts = new ArrayList<RawContact>();
                                    ArrayList<String> contactsUuidList = new ArrayList<String>();
                                    // Ids that a buddy matches are removed from this list by the
                                    // loop below, so what is left afterwards are the ids to
                                    // remove.
                                    contactsUuidList = ContactManager.getContactsUuidList(mContext);
                                    ArrayList<String> contacts = new ArrayList<String>();
                                    // Raw numbers from the provider; each is normalized at
                                    // comparison time rather than once here.
                                    contacts = ContactManager.getContactsPhoneList(mContext);


                                    // The setting defaults to true when it has never been stored.
                                    if (MLPreferenceUtils.getSettingBoolean(mContext, "pref_match_contacts", true)) {
                                            for (BuddyEntry contact : mAllContacts) {
                                                if (!TextUtils.isEmpty(contact.getLocalPhoneNumber())) {
                                                    if(contact.type == 1){
                                                        // The local part of the account name is both the id
                                                        // compared with the stored list and the value later
                                                        // parsed as the contact id.
                                                        String accountName = JIDUtils.getSmtpLocalPart(contact.accountName);
                                                        boolean shouldAdd = true;
                                                        if (contactsUuidList != null) {
                                                            // After removing element j the index steps back, so
                                                            // the element that slides into slot j, such as a
                                                            // second equal id right after the first, is also
                                                            // examined in this pass.
                                                            for (int j = 0; j < contactsUuidList.size(); j++) {
                                                                String iter = contactsUuidList.get(j);
                                                                if (iter.equals(accountName)) {
                                                                    contactsUuidList.remove(j);
                                                                    j--;
                                                                    shouldAdd = false;
                                                                }
                                                            }
                                                        }
                                                        // An update is built only for a buddy whose id was
                                                        // not already in the stored list. For example, with
                                                        // local part 123 and a stored list holding 123, the
                                                        // id is removed from the list and no record is
                                                        // produced.
                                                        if (shouldAdd && !TextUtils.isEmpty(accountName)) {
                                                            boolean hasPhone = false;
                                                            for (String iterPhone : contacts) {
                                                                // Each provider number goes through the same
                                                                // normalizer so it can be compared with the buddy's
                                                                // local number; a number that normalizes to null
                                                                // never matches.
                                                                String phone = PhoneNumUtils.normalizePhoneNumber(mContext, iterPhone,true);
                                                                if(phone!=null && phone.equals(contact.getLocalPhoneNumber())){
                                                                    hasPhone = true;
                                                                    break;    
                                                                }
                                                            }
                                                            if(hasPhone){
                                                                // The local part is parsed as a long, so a
                                                                // non-numeric account name throws here and the catch
                                                                // below abandons the whole pass and clears the
                                                                // refresh flag.
                                                                long accountId = Long.parseLong(accountName);
                                                                // Update entry carrying the account name, display
                                                                // name and phone number. The boolean before the ids
                                                                // is false here and true in the removal entries
                                                                // below.
                                                                RawContact updateContact = new RawContact(contact.accountName, contact.getLocalContactName(), null, null, contact.getLocalPhoneNumber(), null,null,null,null,null, false, accountId, accountId, ++rawid, false);
                                                                updatedContacts.add(updateContact);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        // Every non-empty id left here matched no buddy and
                                        // becomes a removal entry. For example, stored 123 and 456
                                        // with buddy 123 matched leaves only 456.
                                        for (String iter : contactsUuidList) {
                                            if (!TextUtils.isEmpty(iter)) {
                                                // A non-numeric stored id throws here and is caught
                                                // by the outer handler, which abandons the pass.
                                                long accountId = Long.parseLong(iter);
                                                RawContact deletedContact = new RawContact(null, null, null, null, null, null,null,null,null,null, true, accountId, accountId, ++rawid, false);
                                                updatedContacts.add(deletedContact);
                                            }
                                        }
                                    } else {
                                        // With matching turned off, every non-empty stored id
                                        // becomes a removal entry and no updates are built.
                                        for (String iter : contactsUuidList) {
                                            if (!TextUtils.isEmpty(iter)) {
                                                long accountId = Long.parseLong(iter);
                                                RawContact deletedContact = new RawContact(null, null, null, null, null, null,null,null,null,null, true, accountId, accountId, ++rawid, false);
                                                updatedContacts.add(deletedContact);
                                            }
                                        }
                                    }
                                    try {
                                        // The marker is 0 when none has been stored, which is
                                        // treated as the first sync and turns on contact
                                        // visibility for the account.
                                        final long lastSyncMarker = getServerSyncMarker(account);
                                        long newSyncState = lastSyncMarker;
                                        if (lastSyncMarker == 0) {
                                            Context context = getContext();
                                            ContactManager.setAccountContactsVisibility(context, account, true);
                                        }

                                        final long groupId = ContactManager.ensureSampleGroupExists(mContext, account);
                                        // Dirty contacts are read before the batch is written, so
                                        // only those seen at this point have their flags cleared
                                        // afterwards.
                                        final List<RawContact> dirtyContacts = ContactManager.getDirtyContacts(mContext, account);
                                        newSyncState = ContactManager.updateContacts(mContext, account.name, updatedContacts, groupId, lastSyncMarker);
                                        ContactManager.updateStatusMessages(mContext, updatedContacts);
                                        setServerSyncMarker(account, newSyncState);
                                        if (dirtyContacts.size() > 0) {
                                            ContactManager.clearSyncFlags(mContext, dirtyContacts);
                                        }
                                    } catch (Exception e) {
                                        // A failure here is only logged, and the flag is still
                                        // cleared on the next line.
                                        MyLog.e(e);
                                    }
                                    mIsRefreshingData = false;
                                }
                            } catch (Exception e) {
                                MyLog.e(e);
                                // Clears the flag after cursor handling or a parse failure, so
                                // later syncs are not blocked.
                                mIsRefreshingData = false;
                            }
                            return null;
                        }

                    }.execute();
                } else {
                    // The query failed, so nothing is written and the flag is cleared at once.
                    mIsRefreshingData = false;
                }

            }

        }.execute(mAccount);

    }


    // Get the value of the last server sync marker.
    private long getServerSyncMarker(Account account) {
        String markerString = mAccountManager.getUserData(account, SYNC_MARKER_KEY);
        if (!TextUtils.isEmpty(markerString)) {
            // The value is stored as a decimal string by setServerSyncMarker; an absent or empty
            // value falls through to 0.
            return Long.parseLong(markerString);
        }
        return 0;
    }

    /*
     * Save off the new sync marker.
     */
    private void setServerSyncMarker(Account account, long marker) {
        // Saved as a decimal string so that getServerSyncMarker can parse it back.
        mAccountManager.setUserData(account, SYNC_MARKER_KEY, Long.toString(marker));
    }
}
