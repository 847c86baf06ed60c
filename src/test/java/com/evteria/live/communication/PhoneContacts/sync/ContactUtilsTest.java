package com.evteria.live.communication.PhoneContacts.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.dao.DuoliaoGroupDao;
import com.evteria.live.dao.GroupDuoliaoNotifyDao;
import com.evteria.live.dao.GroupDuoliaoSettingDao;
import com.evteria.live.dao.LiveDaoMaster;
import com.evteria.live.dao.NearbyGreetDao;
import com.evteria.live.dao.PhoneContactMatchDao;
import com.evteria.live.proto.Contacts.UploadContactsRsp;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.greendao.GreenDaoManager;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * The phone-book match: the phone book's numbers go to the server, and an entry whose number is an
 * account's comes back as a matched user, kept under the phone book's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUtilsTest {

    private static final String BOB_PHONE = "13800000001";

    private final StubServer server = new StubServer();
    private Store.Account me;
    private Store.Account bob;

    /** The phone book: Bob's number as the user typed it, and a number no account has. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"138 0000-0001", "Bobby"});
            cursor.addRow(new Object[]{"13900000009", "Carol"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        me = server.store().addMiAccount(101L, "Me");
        bob = server.store().addMiAccount(102L, "Bob");
        bob.phone = BOB_PHONE;
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(me.uuid));
        account.setTitle(me.serviceToken);
        account.setRemark(me.securityKey);
        UserAccountManager.getInstance().saveAccount(account);
        ContactUtils.clearCache();
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
        // the signed-in profile and the matches would stand for the next test's accounts
        UserInfoManager2.getInstance().clearDataFromDiffAccount();
        StandIn.forgetPhoneMatches();
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void phoneBookEntryOfAnAccountComesBackAsMatchedUser() {
        assertTrue(ContactUtils.uploadIfChanged(false));

        assertTrue("numbers are uploaded as digits", me.uploadedContacts.contains(BOB_PHONE));
        assertEquals(Collections.singleton(bob.uuid), ContactUtils.getMatchedContacts().keySet());
        assertEquals("Bobby", ContactUtils.getMatchedContacts().get(bob.uuid).getTitle());

        ContactUtils.clearCache();
        assertTrue("the match is stored", ContactUtils.isMatchedUser(bob.uuid));
        assertFalse(ContactUtils.isMatchedUser(me.uuid));
    }

    @Test
    public void unchangedPhoneBookIsNotSentAgainAndAFailedUploadKeepsTheMatches() {
        assertTrue(ContactUtils.uploadIfChanged(false));
        me.uploadedContacts.clear();
        assertTrue(ContactUtils.uploadIfChanged(false));
        assertTrue("nothing was uploaded", me.uploadedContacts.isEmpty());

        server.register("miliao.contacts.upload", (session, body) ->
                new StubServer.Reply(1, new UploadContactsRsp.Builder().setRetCode(1).build().encode()));
        assertFalse(ContactUtils.uploadIfChanged(true));
        assertTrue(ContactUtils.isMatchedUser(bob.uuid));
    }

    /**
     * A phone whose "live" database is at version 65 gets the update: the app's first use of the
     * database upgrades it through every later step, so the matches table (added at 119) is there
     * and a match is kept.
     */
    @Test
    public void aMatchIsKeptAfterAnUpdateFromDatabaseVersion65() {
        Context app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("live");
        SQLiteDatabase old = app.openOrCreateDatabase("live", Context.MODE_PRIVATE, null);
        LiveDaoMaster.createAllTables(old, false);
        // the tables only later versions create
        DuoliaoGroupDao.dropTable(old, false);
        GroupDuoliaoSettingDao.dropTable(old, false);
        GroupDuoliaoNotifyDao.dropTable(old, false);
        NearbyGreetDao.dropTable(old, false);
        PhoneContactMatchDao.dropTable(old, false);
        old.setVersion(65);
        old.close();
        // the updated app starts: nothing has the database open yet
        Object master = ReflectionHelpers.getStaticField(GreenDaoManager.class, "daoMaster");
        Object session = ReflectionHelpers.getStaticField(GreenDaoManager.class, "daoSession");
        ReflectionHelpers.setStaticField(GreenDaoManager.class, "daoMaster", null);
        ReflectionHelpers.setStaticField(GreenDaoManager.class, "daoSession", null);
        try {
            assertTrue(ContactUtils.uploadIfChanged(false));
            ContactUtils.clearCache();
            assertTrue("the match is stored", ContactUtils.isMatchedUser(bob.uuid));
        } finally { // the updated database is closed and the process-wide one the other tests share put back
            GreenDaoManager.getDaoMaster(app).getDatabase().close();
            ReflectionHelpers.setStaticField(GreenDaoManager.class, "daoMaster", master);
            ReflectionHelpers.setStaticField(GreenDaoManager.class, "daoSession", session);
        }
    }
}
