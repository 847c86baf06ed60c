package com.evteria.live.communication.group;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.activity.SelectToCreateGroupActivity;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.buddycache.ContactsStore;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A new group chat from the main screen's "more" menu: the friends are listed, the ones picked
 * make the group with this account, and its chat opens. Finishing stays off while nobody is
 * picked, also after a pick is undone.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupFromFriendsTest {

    private final StandIn standIn = new StandIn();
    private final Set<Long> group = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        Store.Account me = standIn.server.store().byUuid(standIn.me());
        for (Store.Account friend : Arrays.asList(standIn.server.store().addMiAccount(402L, "Bob"),
                standIn.server.store().addMiAccount(403L, "Carol"))) {
            me.following.put(friend.uuid, 1L);
            friend.following.put(me.uuid, 1L);
            group.add(friend.uuid);
        }
        group.add(me.uuid);
        standIn.signIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void pickedFriendsMakeANewGroupWhoseChatOpens() {
        MiTalkMainActivity main = HomePageFragmentTest.start();
        waitFor(() -> ContactsStore.getInstance().getContactCache().size() == 2); // the friends, as synced after sign-in
        click(main.findViewById(R.id.more_btn));
        Dialog more = ShadowDialog.getLatestDialog();
        click(more.findViewById(R.id.create_group_chat));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectToCreateGroupActivity.class.getName(), next.getComponent().getClassName());
        SelectToCreateGroupActivity select = Robolectric.buildActivity(SelectToCreateGroupActivity.class, next).setup().get();
        View screen = select.getWindow().getDecorView();
        waitFor(() -> text(screen).contains("Bob") && text(screen).contains("Carol"));
        TextView finish = ((BackTitleBar) select.findViewById(R.id.title_bar)).getRightTextBtn();
        assertFalse(finish.isClickable());

        pick(screen, "Bob");
        pick(screen, "Bob"); // undone
        assertFalse(finish.isClickable());
        pick(screen, "Bob");
        pick(screen, "Carol");
        assertTrue(finish.isClickable());
        click(finish);

        waitFor(() -> !standIn.server.store().chat.groupsOf(standIn.me()).isEmpty());
        List<ChatStore.Group> groups = standIn.server.store().chat.groupsOf(standIn.me());
        assertEquals(1, groups.size());
        assertEquals(group, new HashSet<>(groups.get(0).members));
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent chat = shadowOf(select).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(select.isFinishing());
    }

    /** Taps the friend's row (its item container). */
    private static void pick(View screen, String name) {
        View row = StandIn.findText(screen, name);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.item_container));
    }
}
