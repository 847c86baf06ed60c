package com.xiaomi.channel.addfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.base.dialog.MyAlertDialog;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.addfriend.AddFriendReq;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Refusing a friend request on the new-friends screen (opened by its link, mitalk://new_friends,
 * with the app running): a long press asks, and "delete" takes the request off the screen for good
 * while the other requests stay; "cancel" keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsRefuseTest {

    private final StandIn standIn = new StandIn();
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        standIn.signIn();
        MiTalkMainActivity.sIsAlive = true; // the app is up: the link opens its screen at once
        bob = standIn.server.store().addMiAccount(400620L, "Bob");
        ask(bob, "Bob from the climbing club");
        ask(standIn.server.store().addMiAccount(400621L, "Carol"), "hi, it's Carol");
    }

    @After
    public void tearDown() {
        MiTalkMainActivity.sIsAlive = false;
        standIn.stop();
    }

    @Test
    public void refusedRequestLeavesTheScreenForGoodAndACancelKeepsIt() throws Exception {
        NewFriendsNotifyActivity screen = openByLink();
        assertTrue("Bob's request is listed too", StandIn.await(5, () -> rowOf(screen, "Bob from the climbing club") != null));
        rowOf(screen, "Bob from the climbing club").performLongClick();
        StandIn.tap(dialog().getButton(DialogInterface.BUTTON_NEGATIVE)); // "cancel"
        StandIn.await(1, () -> false);
        assertNotNull("cancelled: still listed", rowOf(screen, "Bob from the climbing club"));

        rowOf(screen, "Bob from the climbing club").performLongClick();
        StandIn.tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE)); // "delete"
        assertTrue("Bob's request is gone", StandIn.await(5, () -> rowOf(screen, "Bob from the climbing club") == null));
        assertNotNull("Carol's stays", rowOf(screen, "hi, it's Carol"));
        Store.Account me = standIn.server.store().byUuid(standIn.me());
        assertFalse("Bob is not made a friend", me.following.containsKey(bob.uuid));
        StandIn.closeOpened();

        NewFriendsNotifyActivity again = openByLink();
        assertNull("opened again, the refused request stays away", rowOf(again, "Bob from the climbing club"));
    }

    /** Follows mitalk://new_friends as the system hands it to the app. */
    private static NewFriendsNotifyActivity openByLink() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mitalk://new_friends"))
                .setClassName(RuntimeEnvironment.getApplication(), MiTalkSchemeActivity.class.getName());
        StandIn.open(MiTalkSchemeActivity.class, link);
        NewFriendsNotifyActivity screen = StandIn.open(NewFriendsNotifyActivity.class,
                StandIn.awaitStarted(NewFriendsNotifyActivity.class));
        assertTrue("Carol's request is listed", StandIn.await(10, () -> rowOf(screen, "hi, it's Carol") != null));
        return screen;
    }

    private static MyAlertDialog dialog() throws Exception {
        assertTrue(StandIn.await(5, () -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        return (MyAlertDialog) ShadowDialog.getLatestDialog();
    }

    private void ask(Store.Account who, String remark) throws Exception {
        try (StubPeer peer = standIn.peer(who)) {
            assertEquals(0, peer.call("miliao.relation.addfriend", new AddFriendReq.Builder().setUserId(who.uuid)
                    .setTargetId(standIn.me()).setSourceId(4).setRemark(remark).build().encode()));
        }
    }

    /** The screen's row showing the text (laid out tall enough to hold every row), or null. */
    private static View rowOf(NewFriendsNotifyActivity screen, String text) {
        View list = screen.findViewById(R.id.recycler_view);
        StandIn.shown(list, View.class);
        View v = StandIn.findText(list, text);
        while (v != null && v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }
}
