package com.xiaomi.channel.main.contacts;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.preference.Prefs;
import com.evteria.live.communication.PhoneContacts.InviteContactsActivity;
import com.evteria.live.communication.PhoneContacts.PhoneContactsActivity;
import com.evteria.live.communication.PhoneContacts.observer.ContactsObserverManager;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.communication.addfriends.NewAddFriendsActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.PhoneBook;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Phone contacts as the program wires them: the contacts page (the chats tab's contacts button)
 * uploads the phone book when it opens and, opened again, lists the accounts it matched beside the
 * friends; later changes of the phone book are uploaded too. The add-friends screen's "add contact"
 * lists the entries that are nobody's account and invites one by SMS. Without the permission to
 * read the phone book the contacts page asks for it once (a "no" leaves the friends listed), the
 * invite screen asks and then offers to ask again, and nothing of the phone book is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsSyncTest {

    private final StandIn standIn = new StandIn();
    private Store.Account me;
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        // the watcher is made once per process; the device's resolver forgets it between tests
        Field observer = ContactsObserverManager.class.getDeclaredField("mObserver");
        observer.setAccessible(true);
        observer.set(ContactsObserverManager.getInstance(), null);
        ContactUtils.clearCache();
        PhoneBook.install();
        PhoneBook.ROWS.add(new Object[]{"13900000009", "Carol"});
        PhoneBook.ROWS.add(new Object[]{"13900000010", "Erin"});
        PhoneBook.ROWS.add(new Object[]{"138 0000-0002", "Bobby"});
        PhoneBook.ROWS.add(new Object[]{"13800000003", "Dave D."});
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        me = standIn.server.store().byUuid(standIn.me());
        standIn.server.store().addMiAccount(700101L, "Bob").phone = "13800000002";
        standIn.server.store().addMiAccount(700102L, "Dave").phone = "13800000003";
        Store.Account frank = standIn.server.store().addMiAccount(700103L, "Frank");
        me.following.put(frank.uuid, 1L);
        frank.following.put(me.uuid, 1L);
        standIn.signIn();
    }

    @After
    public void tearDown() {
        if (main != null) { // off the event bus, so later classes' events don't reach it
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        }
        MiTalkMainActivity.sIsAlive = false;
        standIn.stop();
    }

    @Test
    public void phoneBookIsMatchedWhenThePageOpensAndItsAccountsAreListed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        openContactsPage();
        assertTrue("opening the page uploads the phone book", StandIn.await(10, () ->
                Prefs.getBoolean2(RuntimeEnvironment.getApplication(), "pre_key_upload_contacts_suc", false)));
        assertEquals(4, me.uploadedContacts.size());
        assertEquals(2, ContactUtils.getMatchedContacts().size());

        StandIn.closeOpened();
        View page = openContactsPage().getWindow().getDecorView();
        assertTrue("the matched accounts are listed under their phone-book names", StandIn.await(10, () ->
                row(page, R.id.recycler_view, "Bobby") != null && row(page, R.id.recycler_view, "Dave D.") != null));
        assertNotNull("beside the friends", row(page, R.id.recycler_view, "Frank"));
        assertNull("not an entry that is nobody's account", row(page, R.id.recycler_view, "Carol"));

        Store.Account gina = standIn.server.store().addMiAccount(700104L, "Gina");
        gina.phone = "13800000004";
        PhoneBook.ROWS.add(new Object[]{"13800000004", "Gina G."});
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        assertTrue("a change of the phone book is uploaded", StandIn.await(10, () -> ContactUtils.isMatchedUser(gina.uuid)));
        assertEquals(5, me.uploadedContacts.size());
    }

    /** The contacts page's "from phone contact" row lists the matched accounts under their phone-book names. */
    @Test
    public void phoneContactsListTheMatchedAccounts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsActivity contacts = openContactsPage();
        assertTrue("the phone book is matched", StandIn.await(10, () -> ContactUtils.getMatchedContacts().size() == 2));
        click(row(contacts.getWindow().getDecorView(), R.id.recycler_view, contacts.getString(R.string.from_phone_contact)));
        PhoneContactsActivity phone = StandIn.open(PhoneContactsActivity.class, StandIn.awaitStarted(PhoneContactsActivity.class));
        View screen = phone.getWindow().getDecorView();
        int list = com.evteria.live.communication.R.id.phone_contacts_recycler_view;
        assertTrue("the matched accounts are listed", StandIn.await(10, () ->
                row(screen, list, "Bobby") != null && row(screen, list, "Dave D.") != null));
    }

    @Test
    public void addContactListsTheEntriesOfNoAccountAndInvitesOneBySms() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        InviteContactsActivity invite = openInviteScreen(openContactsPage());
        View screen = invite.getWindow().getDecorView();
        int list = com.evteria.live.communication.R.id.phone_contacts_recycler_view;
        assertTrue("the entries of no account are listed", StandIn.await(10, () ->
                row(screen, list, "Erin") != null && row(screen, list, "Carol") != null));
        assertNull("not a matched one", row(screen, list, "Bobby"));

        click(row(screen, list, "Carol").findViewById(com.evteria.live.communication.R.id.invite_tv));
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000009", sms.getDataString());
        assertEquals(invite.getString(com.evteria.live.communication.R.string.muc_invite_sms), sms.getStringExtra("sms_body"));
    }

    @Test
    public void withoutThePermissionBothScreensAskForItOnceAndNothingIsUploaded() throws Exception {
        ContactsActivity contacts = openContactsPage();
        deny(contacts);
        View page = contacts.getWindow().getDecorView();
        assertTrue("the friends are listed", StandIn.await(10, () -> row(page, R.id.recycler_view, "Frank") != null));
        StandIn.closeOpened();
        contacts = openContactsPage();
        StandIn.await(2, () -> false);
        assertNull("the page asks only once", request(contacts));

        InviteContactsActivity invite = openInviteScreen(contacts);
        deny(invite);
        assertTrue("the invite screen offers to ask again",
                invite.findViewById(com.evteria.live.communication.R.id.empty_action_tv).isShown());
        assertEquals(invite.getString(com.evteria.live.communication.R.string.contacts_no_permission_tip),
                ((TextView) invite.findViewById(com.evteria.live.communication.R.id.empty_hit_tv)).getText().toString());
        assertTrue("nothing of the phone book is uploaded", me.uploadedContacts.isEmpty());
    }

    /** The main screen's chats tab opens the contacts page from its bar. */
    private ContactsActivity openContactsPage() {
        if (main == null) {
            main = HomePageFragmentTest.start();
        }
        click(main.findViewById(R.id.contact_btn));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), next.getComponent().getClassName());
        ContactsActivity page = StandIn.open(ContactsActivity.class, next);
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** The contacts page's "add" opens add friends, whose "add contact" row opens the invite screen. */
    private static InviteContactsActivity openInviteScreen(Activity contacts) {
        click(contacts.findViewById(R.id.right_image_btn));
        NewAddFriendsActivity add = StandIn.open(NewAddFriendsActivity.class, shadowOf(contacts).getNextStartedActivity());
        click(add.findViewById(com.evteria.live.communication.R.id.add_contact_container));
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(InviteContactsActivity.class.getName(), next.getComponent().getClassName());
        return StandIn.open(InviteContactsActivity.class, next);
    }

    /** The row of the list that shows the text, scrolled into view (each row fills the screen); null when none. */
    private static View row(View under, int listId, String text) {
        RecyclerView list = under.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            StandIn.shown(list, View.class);
            View found = StandIn.findText(list, text);
            if (found != null) {
                return list.findContainingItemView(found);
            }
        }
        return null;
    }

    /** The screen's request to read the phone book, once it has asked; null when it hasn't. */
    private static ShadowActivity.IntentForResult request(Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        while (request != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            request = shadowOf(screen).getNextStartedActivityForResult();
        }
        return request;
    }

    /** The system's answer "no" to the screen's request to read the phone book. */
    private static void deny(Activity screen) throws InterruptedException {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        assertTrue("the permission is asked for", StandIn.await(5, () -> asked[0] != null || (asked[0] = request(screen)) != null));
        shadowOf(screen).receiveResult(asked[0].intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_CONTACTS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        ShadowLooper.idleMainLooper();
    }
}
