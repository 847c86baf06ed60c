package com.evteria.live.communication.notification.activity;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.signIn;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.NewAddFriendsActivity;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.addfriend.AddFriendActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * People you may know, from the chat list's recommendation row: a friend's friend and an account of
 * the uploaded phone book are listed (not the friend, not a stranger); asking one to be a friend and
 * taking the other off leave both out of the list. A second tap on "add" and "cancel" in the
 * long-press menu do nothing. The add-friends screen's "people you may know" shows those with friends
 * in common (a phone-book match alone is not there); once nobody is left the section hides.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRecommendTest {

    private final StandIn standIn = new StandIn();
    private Store.Account me;
    private Store.Account carol;
    private Store.Account dave;
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        Store store = standIn.server.store();
        me = store.byUuid(standIn.me());
        bob = store.addMiAccount(701L, "Bob");
        carol = store.addMiAccount(702L, "Carol");
        dave = store.addMiAccount(703L, "Dave");
        store.addMiAccount(704L, "Eve");
        befriend(me, bob);
        befriend(bob, carol);
        dave.phone = "13900000703";
        me.uploadedContacts.add(dave.phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn(me); // as the login code does: the thread list loads afresh for the account
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void recommendedPeopleShowAndLeaveWhenAskedOrTakenOff() {
        MiTalkMainActivity main = HomePageFragmentTest.start();
        RecyclerView threads = (RecyclerView) main.findViewById(R.id.chat_thread_list);
        String newest = main.getString(R.string.friend_recommend_phone_contact, "Dave");
        waitFor(() -> row(threads, main.getString(R.string.friend_recommend)) != null
                && text(row(threads, main.getString(R.string.friend_recommend))).contains(newest));
        row(threads, main.getString(R.string.friend_recommend)).performClick();
        FriendRecommendActivity screen = StandIn.open(FriendRecommendActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.friend_recommend_list);
        waitFor(() -> row(list, "Carol") != null && row(list, "Dave") != null);
        assertTrue(text(row(list, "Carol")).contains(main.getString(R.string.common_friends_count, 1)));
        assertTrue(text(row(list, "Dave")).contains(newest));
        assertNull("a friend is not recommended", row(list, "Bob"));
        assertNull("nor a stranger", row(list, "Eve"));

        // "add" opens the add-friend screen by its action; the request sent there marks the row
        click(row(list, "Dave").findViewById(R.id.add_friend));
        Intent ask = shadowOf(screen).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(ask, 0);
        assertNotNull("a screen answers " + ask.getAction(), target);
        assertEquals(AddFriendActivity.class.getName(), target.activityInfo.name);
        AddFriendActivity add = StandIn.open(AddFriendActivity.class, ask.setClassName(screen, target.activityInfo.name));
        click(((BackTitleBar) add.findViewById(R.id.title_bar)).getRightTextBtn());
        waitFor(() -> dave.friendRequests.containsKey(me.uuid));
        waitFor(() -> text(row(list, "Dave")).contains(main.getString(R.string.add_friend_wait)));
        click(row(list, "Dave").findViewById(R.id.add_friend));
        assertNull("no second request", shadowOf(screen).getNextStartedActivity());

        // the long-press menu: "cancel" keeps the row, "delete" takes it off on the server
        row(list, "Carol").findViewById(R.id.root_view).performLongClick();
        pick(main.getString(R.string.cancel));
        assertTrue(me.dismissedRecommends.isEmpty());
        row(list, "Carol").findViewById(R.id.root_view).performLongClick();
        pick(main.getString(R.string.chat_message_item_delete));
        waitFor(() -> row(list, "Carol") == null);
        assertEquals(Integer.valueOf(2), me.dismissedRecommends.get(carol.uuid));

        // opened again from the chat list: nobody is left to recommend
        row(threads, main.getString(R.string.friend_recommend)).performClick();
        FriendRecommendActivity again = StandIn.open(FriendRecommendActivity.class, shadowOf(main).getNextStartedActivity());
        View empty = again.findViewById(R.id.empty_view);
        waitFor(() -> text(empty).contains(main.getString(R.string.empty_friend_recommend_tip)));
        RecyclerView fresh = (RecyclerView) again.findViewById(R.id.friend_recommend_list);
        assertFalse(text(fresh).contains("Carol") || text(fresh).contains("Dave"));
    }

    @Test
    public void addFriendsScreenShowsPeopleWithFriendsInCommon() {
        Store.Account frank = standIn.server.store().addMiAccount(705L, "Frank");
        befriend(bob, frank);
        MiTalkMainActivity main = HomePageFragmentTest.start();
        NewAddFriendsActivity add = openAddFriends(main);
        RecyclerView strip = (RecyclerView) add.findViewById(R.id.friends_potential_rv);
        waitFor(() -> row(strip, "Carol") != null && row(strip, "Frank") != null);
        assertTrue(add.findViewById(R.id.friends_potential_view).isShown());
        assertTrue(text(row(strip, "Carol")).contains(main.getString(R.string.common_friends_count, 1)));
        assertNull("a phone-book match without friends in common is not here", row(strip, "Dave"));
        assertNull(row(strip, "Bob"));
        assertNull(row(strip, "Eve"));

        // a tap opens her page, by the action the manifest routes
        click(row(strip, "Carol").findViewById(R.id.root_view));
        Intent open = shadowOf(add).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
        assertEquals(PersonalPageActivity.class.getName(), target.activityInfo.name);
        PersonalPageActivity page = StandIn.open(PersonalPageActivity.class, open.setClassName(add, target.activityInfo.name));
        waitFor(() -> StandIn.findText(page.getWindow().getDecorView(), "Carol") != null);

        // taken off: the row leaves; the next opening gets an empty answer and the section hides
        click(row(strip, "Carol").findViewById(R.id.delete_iv));
        waitFor(() -> row(strip, "Carol") == null);
        assertEquals(Integer.valueOf(2), me.dismissedRecommends.get(carol.uuid));
        click(row(strip, "Frank").findViewById(R.id.delete_iv));
        waitFor(() -> row(strip, "Frank") == null);
        View section = openAddFriends(main).findViewById(R.id.friends_potential_view);
        waitFor(() -> section.getVisibility() == View.GONE);
    }

    /** The chats tab's "more" menu, "add friends". */
    private static NewAddFriendsActivity openAddFriends(MiTalkMainActivity main) {
        click(main.findViewById(R.id.more_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.make_friends));
        return StandIn.open(NewAddFriendsActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static void befriend(Store.Account a, Store.Account b) {
        a.following.put(b.uuid, 1L);
        b.following.put(a.uuid, 1L);
    }

    /** The list's row that shows the name (as its whole text view), or null. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.findText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the item of the list dialog shown last that reads so. */
    private static void pick(String label) {
        ListView items = (ListView) ((MyAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.contentEquals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }
}
