package com.evteria.live.communication.notification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.utils.ClickUtils;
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

/**
 * Friend notices in the chats tab: requests other accounts send reach this one as notices, the
 * tab's new-friends row counts them and opens their list, where a request is dealt with by
 * following the sender back.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendNoticeTest {

    private final StandIn standIn = new StandIn();
    private ActivityController<MiTalkMainActivity> main;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        MiTalkMainActivity.sIsAlive = false;
        ChatThreadDataManager.getInstance().resetSyncState();
        standIn.signIn();
        FollowNotificationRepository.deleteAllNotifies(); // the stored requests of an earlier test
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
    public void friendRequestsShowInTheTabAndOneIsFollowedBack() throws Exception {
        main = Robolectric.buildActivity(MiTalkMainActivity.class).setup();
        RecyclerView tab = (RecyclerView) main.get().findViewById(R.id.chat_thread_list);
        Store store = standIn.server.store();
        Store.Account bob = store.addMiAccount(400600L, "Bob");
        Store.Account carol = store.addMiAccount(400601L, "Carol");
        ask(bob, "Bob from the climbing club");
        ask(carol, "hi, it's Carol");

        assertTrue("the new-friends row counts both requests", StandIn.await(10, () -> newFriendsRow(tab) != null
                && "2".contentEquals(((TextView) newFriendsRow(tab).findViewById(R.id.new_msg_num)).getText())));

        ClickUtils.resetClickState();
        newFriendsRow(tab).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        NewFollowersActivity list = StandIn.open(NewFollowersActivity.class, next);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        assertTrue("both senders are listed", StandIn.await(10, () -> rowOf(rows, "Bob") != null && rowOf(rows, "Carol") != null));
        assertEquals("newest first", "Carol", name(rows, 0));

        TextView follow = (TextView) rowOf(rows, "Bob").findViewById(R.id.focus_tv);
        assertEquals(list.getString(R.string.follow), follow.getText().toString());
        ClickUtils.resetClickState();
        follow.performClick();
        assertTrue("Bob is followed back on the server", StandIn.await(10, () -> store.byUuid(standIn.me()).following.containsKey(bob.uuid)));
        assertTrue("his request reads so", StandIn.await(10, () -> list.getString(R.string.followed).equals(follow(rows, "Bob"))));
        assertEquals("Carol's is left as it was", list.getString(R.string.follow), follow(rows, "Carol"));

        // back in the tab, the requests seen no longer count as new
        StandIn.closeOpened();
        assertTrue("the new-friends row has no count", StandIn.await(10,
                () -> newFriendsRow(tab).findViewById(R.id.new_msg_num).getVisibility() == View.GONE));
    }

    @Test
    public void followingBackSomeoneWhoAskedTwiceShowsOnBothRequests() throws Exception {
        main = Robolectric.buildActivity(MiTalkMainActivity.class).setup();
        RecyclerView tab = (RecyclerView) main.get().findViewById(R.id.chat_thread_list);
        Store store = standIn.server.store();
        Store.Account bob = store.addMiAccount(400610L, "Bob");
        Store.Account carol = store.addMiAccount(400611L, "Carol");
        ask(bob, "Bob here");
        ask(carol, "hi, it's Carol");
        ask(bob, "Bob again"); // asked twice

        assertTrue("the new-friends row shows", StandIn.await(10, () -> newFriendsRow(tab) != null));
        ClickUtils.resetClickState();
        newFriendsRow(tab).performClick();
        NewFollowersActivity list = StandIn.open(NewFollowersActivity.class, shadowOf(main.get()).getNextStartedActivity());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        assertTrue("the three requests are listed", StandIn.await(10, () -> rows.getAdapter().getItemCount() == 3
                && rowOf(rows, "Carol") != null));
        StandIn.shown(rows, View.class);
        assertEquals("Bob", name(rows, 0));
        assertEquals("Bob", name(rows, 2));
        ClickUtils.resetClickState();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.focus_tv).performClick();
        assertTrue("Bob is followed back on the server", StandIn.await(10, () -> store.byUuid(standIn.me()).following.containsKey(bob.uuid)));
        String followed = list.getString(R.string.followed);
        assertTrue("his request reads so", StandIn.await(10, () -> followed.equals(follow(rows, 0))));
        assertTrue("his older request reads so too", StandIn.await(10, () -> followed.equals(follow(rows, 2))));
        assertEquals("Carol's is left as it was", list.getString(R.string.follow), follow(rows, 1));
    }

    /** The follow button's text on the row at the position, with the screen laid out. */
    private static String follow(RecyclerView rows, int position) {
        StandIn.shown(rows, View.class);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.focus_tv)).getText().toString();
    }

    /** The follow button's text on the row showing the name (the row's view may be rebound meanwhile). */
    private static String follow(RecyclerView rows, String name) {
        return ((TextView) rowOf(rows, name).findViewById(R.id.focus_tv)).getText().toString();
    }

    /** The account asks, from its own client, to be this account's friend. */
    private void ask(Store.Account who, String remark) throws Exception {
        try (StubPeer peer = standIn.peer(who)) {
            assertEquals(0, peer.call("miliao.relation.addfriend", new AddFriendReq.Builder().setUserId(who.uuid)
                    .setTargetId(standIn.me()).setSourceId(4).setRemark(remark).build().encode()));
        }
    }

    private static View newFriendsRow(RecyclerView tab) {
        return rowOf(tab, tab.getContext().getString(R.string.new_friend));
    }

    /** The list's child that holds the view. */
    private static View rowHolding(RecyclerView list, View inner) {
        View v = inner;
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The row showing the text, with the screen laid out tall enough to hold every row. */
    private static View rowOf(RecyclerView rows, String name) {
        StandIn.shown(rows, View.class);
        View found = StandIn.findText(rows, name);
        return found == null ? null : rowHolding(rows, found);
    }

    private static String name(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.contact_name_tv)).getText().toString();
    }
}
