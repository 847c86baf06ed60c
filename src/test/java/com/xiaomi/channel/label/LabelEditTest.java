package com.xiaomi.channel.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.profile.FriendsContactItem;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.main.contacts.ContactsActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Friend labels from the contacts page's label row (the main screen's contacts button): a label
 * made with "create" takes the two friends picked when it offers to add members; a label is
 * renamed from its long-press menu and keeps its members (a name another label has is refused); a
 * member is removed on the label's page (leaving unsaved keeps the member).
 */
@RunWith(RobolectricTestRunner.class)
public class LabelEditTest {

    private final StandIn standIn = new StandIn();
    private Store.Account me;
    private Store.Account bob;
    private Store.Account carol;
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        standIn.signIn();
        Store store = standIn.server.store();
        me = store.byUuid(standIn.me());
        bob = store.addMiAccount(400700L, "Bob");
        carol = store.addMiAccount(400701L, "Carol");
        for (Store.Account friend : new Store.Account[] {bob, carol}) {
            synchronized (me) {
                me.following.put(friend.uuid, System.currentTimeMillis());
            }
            synchronized (friend) {
                friend.following.put(me.uuid, System.currentTimeMillis());
            }
        }
        synchronized (me) {
            me.labels.put("Family", new LinkedHashSet<>(Arrays.asList(bob.uuid, carol.uuid)));
            me.labels.put("Work", new LinkedHashSet<>());
        }
    }

    @After
    public void tearDown() {
        if (main != null) { // off the event bus, so later tests' events don't reach it
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        }
        MiTalkMainActivity.sIsAlive = false;
        standIn.stop();
    }

    @Test
    public void renamedLabelKeepsItsMembersAndANameInUseIsRefused() throws Exception {
        MyLabelActivity labels = openLabels();
        View family = StandIn.findText(labels.getWindow().getDecorView(), "Family");
        while (!family.isLongClickable()) {
            family = (View) family.getParent();
        }
        family.performLongClick();
        ListView menu = (ListView) ((MyAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(null, 0, 0); // "edit"
        CreateLabelActivity rename = StandIn.next(labels, CreateLabelActivity.class);
        EditText name = (EditText) rename.findViewById(R.id.label_content);
        View save = ((BackTitleBar) rename.findViewById(R.id.title_bar)).getRightTextBtn();

        name.setText("Work");
        StandIn.tap(save);
        assertTrue("a name in use is refused", StandIn.await(5,
                () -> rename.getString(R.string.label_already_exist).equals(StandIn.lastToast())));
        assertFalse(rename.isFinishing());
        assertEquals(Arrays.asList("Family", "Work"), names());

        name.setText("Relatives");
        StandIn.tap(save);
        assertTrue("the rename is saved", StandIn.await(10, rename::isFinishing));
        assertEquals(Arrays.asList("Relatives", "Work"), names());
        synchronized (me) {
            assertEquals(new LinkedHashSet<>(Arrays.asList(bob.uuid, carol.uuid)), me.labels.get("Relatives"));
        }
        View list = labels.findViewById(R.id.label_list);
        assertTrue("the list shows the new name", StandIn.await(5,
                () -> StandIn.findText(list, "Relatives") != null && StandIn.findText(list, "Family") == null));
    }

    @Test
    public void removedMemberLeavesTheLabelAndLeavingUnsavedKeepsThem() throws Exception {
        LabelDetailActivity detail = openFamily(openLabels());
        removeBob(detail);
        detail.onBackPressed();
        MyAlertDialog ask = (MyAlertDialog) ShadowDialog.getLatestDialog();
        StandIn.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE)); // "don't save"
        assertTrue(detail.isFinishing());
        synchronized (me) {
            assertEquals("nothing was sent", 2, me.labels.get("Family").size());
        }

        LabelDetailActivity again = openFamily(openLabels());
        removeBob(again);
        StandIn.tap(((BackTitleBar) again.findViewById(R.id.title_bar)).getRightTextBtn()); // "finish"
        assertTrue("only Carol is left in the label", StandIn.await(10, () -> {
            synchronized (me) {
                return me.labels.get("Family").equals(new LinkedHashSet<>(Arrays.asList(carol.uuid)));
            }
        }));
        assertEquals("Family(1)", ((BackTitleBar) again.findViewById(R.id.title_bar)).getBackBtn().getText().toString());
    }

    /** "Create" makes a label, whose offer to add members puts the two friends picked in it. */
    @Test
    public void aCreatedLabelTakesTheTwoFriendsPicked() throws Exception {
        MyLabelActivity labels = openLabels();
        StandIn.tap(((BackTitleBar) labels.findViewById(R.id.title_bar)).getRightTextBtn()); // "create"
        Intent asked = shadowOf(labels).getNextStartedActivityForResult().intent;
        CreateLabelActivity create = StandIn.open(CreateLabelActivity.class, asked);
        ((EditText) create.findViewById(R.id.label_content)).setText("Climbers");
        StandIn.tap(((BackTitleBar) create.findViewById(R.id.title_bar)).getRightTextBtn());
        assertTrue("the label is made", StandIn.await(10, create::isFinishing));
        shadowOf(labels).receiveResult(asked, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());

        assertTrue("it offers to add members", StandIn.await(5, () -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        StandIn.tap(((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // "add now"
        SelectFriendActivity picker = StandIn.next(labels, SelectFriendActivity.class);
        picker.returnSelectedFriends(new ArrayList<>(Arrays.asList(
                FriendsContactItem.create(bob.uuid, "Bob", null, null, 0, null, 0),
                FriendsContactItem.create(carol.uuid, "Carol", null, null, 0, null, 0))));
        assertTrue("both friends are in the label", StandIn.await(10, () -> {
            synchronized (me) {
                return new LinkedHashSet<>(Arrays.asList(bob.uuid, carol.uuid)).equals(me.labels.get("Climbers"));
            }
        }));
        assertTrue("the list shows it", StandIn.await(5, () -> StandIn.findText(labels.findViewById(R.id.label_list), "Climbers") != null));
    }

    /** The label list, as the contacts page's label row opens it (the main screen's contacts button). */
    private MyLabelActivity openLabels() throws Exception {
        if (main == null) {
            MiTalkMainActivity.sIsAlive = false;
            main = HomePageFragmentTest.start();
        }
        StandIn.tap(main.findViewById(R.id.contact_btn));
        ContactsActivity contacts = StandIn.next(main, ContactsActivity.class);
        View root = contacts.getWindow().getDecorView();
        String row = contacts.getString(R.string.label_list_title);
        assertTrue("the contacts page has the label row", StandIn.await(5, () -> StandIn.findText(root, row) != null));
        StandIn.tap(StandIn.findText(root, row));
        MyLabelActivity labels = StandIn.next(contacts, MyLabelActivity.class);
        View list = labels.findViewById(R.id.label_list);
        assertTrue("both labels are listed", StandIn.await(10,
                () -> StandIn.findText(list, "Family") != null && StandIn.findText(list, "Work") != null));
        return labels;
    }

    /** The label's page, with both its members shown. */
    private static LabelDetailActivity openFamily(MyLabelActivity labels) throws Exception {
        StandIn.tap(StandIn.findText(labels.findViewById(R.id.label_list), "Family"));
        LabelDetailActivity detail = StandIn.next(labels, LabelDetailActivity.class);
        View members = detail.findViewById(R.id.label_detail_list);
        assertTrue("both members are shown", StandIn.await(10, () -> StandIn.shown(members, View.class).size() > 0
                && StandIn.findText(members, "Bob") != null && StandIn.findText(members, "Carol") != null));
        return detail;
    }

    /** Enters edit mode and takes Bob off the shown list. */
    private static void removeBob(LabelDetailActivity detail) throws Exception {
        StandIn.tap(((BackTitleBar) detail.findViewById(R.id.title_bar)).getRightTextBtn()); // "remove"
        View members = detail.findViewById(R.id.label_detail_list);
        View row = StandIn.findText(members, "Bob");
        while (row.getParent() != members) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.delete).performClick();
        assertTrue("Bob is off the list", StandIn.await(5, () -> StandIn.shown(members, View.class).size() > 0
                && StandIn.findText(members, "Bob") == null && StandIn.findText(members, "Carol") != null));
        assertNull(StandIn.findText(members, "Bob"));
    }

    private java.util.List<String> names() {
        synchronized (me) {
            java.util.List<String> names = new java.util.ArrayList<>(me.labels.keySet());
            java.util.Collections.sort(names);
            return names;
        }
    }
}
