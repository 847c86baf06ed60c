package com.xiaomi.channel.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.facebook.soloader.SoLoader;
import com.xiaomi.channel.chat.resend.OutboxMessage;
import com.xiaomi.channel.chat.resend.provider.OutboxMessageProvider;
import com.xiaomi.channel.localcontact.provider.UploadedContactsContentProvider.UploadedContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The content providers the manifest declares answer queries through the ContentResolver with
 * what the program's own helpers stored: the outbox of packets waiting to be resent and the
 * uploaded-contacts record. Version A's providers of messages, buddies, account, notifications and
 * search history are built, but nothing the program starts queries them, and none is declared.
 */
@RunWith(RobolectricTestRunner.class)
public class DeclaredProvidersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SoLoader.setInTestMode();
    }

    @Test
    public void outboxKeepsAPacketUntilItIsMarkedSent() {
        String row = OutboxMessage.InsertNewMessage("bob@xiaomi.com", "pkt-7", "sent", "7", "xm:chat", "12", "11", app);
        assertTrue(OutboxMessage.queryIsOutboxMsg("pkt-7", app));
        assertFalse(OutboxMessage.queryIsOutboxMsg("pkt-8", app));

        Uri one = Uri.withAppendedPath(OutboxMessage.CONTENT_URI, row);
        try (Cursor c = app.getContentResolver().query(one, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("pkt-7", c.getString(c.getColumnIndex(OutboxMessage.PACKET_ID)));
            assertEquals("bob@xiaomi.com", c.getString(c.getColumnIndex(OutboxMessage.ACCOUNT_NAME)));
            assertEquals("12", c.getString(c.getColumnIndex(OutboxMessage.SEQ)));
            assertEquals(0, c.getInt(c.getColumnIndex(OutboxMessage.RETRY_COUNT)));
        }
        OutboxMessage.updateRetryCount("pkt-7", 0);
        try (Cursor c = app.getContentResolver().query(one, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(c.getColumnIndex(OutboxMessage.RETRY_COUNT)));
        }

        OutboxMessage.MarkMessageAsSent(row, app);
        assertFalse("a packet marked as sent leaves the outbox", OutboxMessage.queryIsOutboxMsg("pkt-7", app));
    }

    @Test
    public void uploadedContactsAreReadBackAndCleared() {
        String[] md5s = {"a1", "b2", "c3", "d4"};
        // from the second up to (past) the end: the end is clamped to the array
        UploadedContacts.bulkInsert(md5s, 1, 10, app);
        assertEquals(new HashSet<>(Arrays.asList("b2", "c3", "d4")), UploadedContacts.getUploadedContactsInfo(app));

        UploadedContacts.clearAllUploadedContacts(app);
        assertTrue(UploadedContacts.getUploadedContactsInfo(app).isEmpty());
    }

    @Test
    public void unknownUriIsRefused() {
        Uri unknown = Uri.parse("content://" + OutboxMessageProvider.AUTHORITY + "/inbox");
        try {
            app.getContentResolver().query(unknown, null, null, null, null);
            fail("a query of an unknown URI is refused");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("Unknown URI"));
        }
    }
}
