package com.evteria.live.communication.notification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.testsupport.StandIn;
import com.evteria.live.communication.notification.manager.FollowNotificationRepository;
import com.mi.live.addfriend.AddFriendReq;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The new-followers list as the chats tab's new-friends row opens it: a follower followed back is
 * unfollowed only once the question is confirmed; following back someone who has blocked this
 * account is refused by the server and the list says why.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowerListTest {

    private final StandIn standIn = new StandIn();
    private ActivityController<MiTalkMainActivity> main;
    private Store store;
    private Store.Account bob;
    private Store.Account carol;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        MiTalkMainActivity.sIsAlive = false;
        ChatThreadDataManager.getInstance().resetSyncState();
        standIn.signIn();
        FollowNotificationRepository.deleteAllNotifies(); // the stored requests of an earlier test
        store = standIn.server.store();
        bob = store.addMiAccount(400610L, "Bob");
        carol = store.addMiAccount(400611L, "Carol");
    }

    @After
    public void tearDown() {
        StandIn.closeOpened();
        if (main != null) {
            try {
                main.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // the main screen's pause throws under Robolectric; it is gone either way
            }
        }
        MiTalkMainActivity.sIsAlive = false;
        standIn.stop();
    }

    @Test
    public void followedBackFollowerIsUnfollowedOnlyOnceConfirmed() throws Exception {
        RecyclerView rows = openList();
        TextView follow = (TextView) rowOf(rows, "Bob").findViewById(R.id.focus_tv);
        StandIn.tap(follow);
        assertTrue("Bob is followed back", StandIn.await(10, () -> following(bob)));

        StandIn.tap(follow); // now reads "followed": asks first
        MyAlertDialog ask = (MyAlertDialog) ShadowDialog.getLatestDialog();
        StandIn.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        StandIn.await(1, () -> false);
        assertTrue("cancelled: still followed", following(bob));

        StandIn.tap(follow);
        ask = (MyAlertDialog) ShadowDialog.getLatestDialog();
        StandIn.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue("Bob is unfollowed on the server", StandIn.await(10, () -> !following(bob)));
        String done = rows.getContext().getString(R.string.toast_unfollow_success);
        assertTrue("the answer reaches the screen", StandIn.await(10, () -> done.equals(StandIn.lastToast())));
        assertFalse("Carol was never followed", following(carol));
    }

    @Test
    public void followingBackSomeoneWhoBlockedMeIsRefusedWithTheReason() throws Exception {
        RecyclerView rows = openList();
        synchronized (bob) {
            bob.blocked.put(standIn.me(), System.currentTimeMillis());
        }
        StandIn.tap(rowOf(rows, "Bob").findViewById(R.id.focus_tv));
        String why = rows.getContext().getString(R.string.toast_follow_failed_black);
        assertTrue("the list says Bob blocked this account", StandIn.await(10, () -> why.equals(StandIn.lastToast())));
        assertFalse("nothing is followed", following(bob));

        StandIn.tap(rowOf(rows, "Carol").findViewById(R.id.focus_tv));
        assertTrue("Carol, who did not block, is followed", StandIn.await(10, () -> following(carol)));
    }

    @Test
    public void unfollowingSomeoneWhoAskedTwiceShowsOnBothRequests() throws Exception {
        RecyclerView rows = openList(bob, carol, bob);
        StandIn.tap(followButton(rows, 0)); // Bob's newest request
        assertTrue("Bob is followed back", StandIn.await(10, () -> following(bob)));

        StandIn.tap(followButton(rows, 2)); // his older one reads "followed" too: asks first
        StandIn.tap(((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue("Bob is unfollowed on the server", StandIn.await(10, () -> !following(bob)));
        StandIn.tap(rows.findViewHolderForAdapterPosition(2).itemView); // his profile; the relation is read again
        String follow = rows.getContext().getString(R.string.follow);
        assertTrue("the tapped request reads follow", StandIn.await(10, () -> follow.contentEquals(followButton(rows, 2).getText())));
        assertEquals("his newer request reads so too", follow, followButton(rows, 0).getText().toString());
        assertEquals("Carol's is left as it was", follow, followButton(rows, 1).getText().toString());
    }

    private static TextView followButton(RecyclerView rows, int position) {
        StandIn.shown(rows, View.class);
        return (TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.focus_tv);
    }

    /** Each account asks (Bob and Carol unless told); the chats tab's new-friends row opens their list. */
    private RecyclerView openList(Store.Account... asking) throws Exception {
        main = Robolectric.buildActivity(MiTalkMainActivity.class).setup();
        RecyclerView tab = (RecyclerView) main.get().findViewById(R.id.chat_thread_list);
        Store.Account[] askers = asking.length == 0 ? new Store.Account[] {bob, carol} : asking;
        for (int i = 0; i < askers.length; i++) {
            ask(askers[i], askers[i].nickname + " here, " + i);
        }
        String newFriends = tab.getContext().getString(R.string.new_friend);
        assertTrue("the new-friends row shows", StandIn.await(10, () -> rowOf(tab, newFriends) != null));
        StandIn.tap(rowOf(tab, newFriends));
        NewFollowersActivity list = StandIn.open(NewFollowersActivity.class, shadowOf(main.get()).getNextStartedActivity());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        int count = Math.max(2, asking.length);
        assertTrue("all are listed", StandIn.await(10, () -> rows.getAdapter().getItemCount() == count
                && rowOf(rows, "Bob") != null && rowOf(rows, "Carol") != null));
        return rows;
    }

    private void ask(Store.Account who, String remark) throws Exception {
        try (StubPeer peer = standIn.peer(who)) {
            assertEquals(0, peer.call("miliao.relation.addfriend", new AddFriendReq.Builder().setUserId(who.uuid)
                    .setTargetId(standIn.me()).setSourceId(4).setRemark(remark).build().encode()));
        }
    }

    private boolean following(Store.Account who) {
        Store.Account me = store.byUuid(standIn.me());
        synchronized (me) {
            return me.following.containsKey(who.uuid);
        }
    }

    /** The list's row showing the text, with the screen laid out tall enough to hold every row. */
    private static View rowOf(RecyclerView rows, String text) {
        StandIn.shown(rows, View.class);
        View v = StandIn.findText(rows, text);
        while (v != null && v.getParent() != rows) {
            v = (View) v.getParent();
        }
        return v;
    }
}
