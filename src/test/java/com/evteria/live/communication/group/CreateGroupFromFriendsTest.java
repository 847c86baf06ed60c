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
import android.content.pm.ResolveInfo;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.activity.SelectToCreateGroupActivity;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.group.modules.create.CreateGroupByTypeActivity;
import com.evteria.live.communication.group.modules.grouptype.SelectGroupTypeActivity;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.buddycache.ContactsStore;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.main.contacts.ContactsActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.personalpage.module.editor.LookupBigAvatarActivity;
import com.xiaomi.channel.personalpage.module.editor.OwnAvatarTest;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.NewGroupCommon.TagEntity;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A new group chat from the main screen's "more" menu: the friends are listed, the ones picked
 * make the group with this account, named after it, and its chat opens. Finishing stays off while nobody is
 * picked, also after a pick is undone. A group made by type (contacts → "create group chat" → a
 * type's sub-type) is tagged with both and its chat opens; it can't be sent without a name (a
 * blank one counts as none) or without an uploaded avatar.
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
        SelectToCreateGroupActivity select = StandIn.open(SelectToCreateGroupActivity.class, next);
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
        assertEquals(select.getString(R.string.moumoumou_s_group, "Alice"), groups.get(0).name); // named after its maker
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent chat = shadowOf(select).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(select.isFinishing());
    }

    /** Contacts → "create group chat" → a sub-type: a name and an avatar make the group tagged with its type; either missing, it can't be sent. */
    @Test
    public void aGroupMadeByTypeIsTaggedWithItAndNeedsANameAndAnAvatar() throws Exception {
        OwnAvatarTest.putPictures();
        List<TagEntity> none = Collections.emptyList();
        standIn.server.store().group.types.add(new TagEntity(1, "Interests",
                Arrays.asList(new TagEntity(11, "Music", none), new TagEntity(12, "Hiking", none))));
        standIn.server.store().group.types.add(new TagEntity(2, "Study", Arrays.asList(new TagEntity(21, "Languages", none))));
        MiTalkMainActivity main = HomePageFragmentTest.start();
        click(main.findViewById(R.id.contact_btn));
        ContactsActivity contacts = StandIn.next(main, ContactsActivity.class);
        View rows = contacts.findViewById(R.id.recycler_view);
        String createRow = contacts.getString(R.string.create_group_chat);
        waitFor(() -> !StandIn.shown(rows, View.class).isEmpty() && StandIn.findText(rows, createRow) != null);
        StandIn.tap(StandIn.findText(rows, createRow));

        SelectGroupTypeActivity types = StandIn.next(contacts, SelectGroupTypeActivity.class);
        ExpandableListView list = types.findViewById(R.id.expandablelistview);
        waitFor(() -> !StandIn.shown(list, View.class).isEmpty() && text(list).contains("Interests") && text(list).contains("Study"));
        list.performItemClick(StandIn.findText(list, "Interests"), 0, 0); // the type opens its sub-types
        StandIn.shown(list, View.class);
        View hiking = StandIn.findText(list, "Hiking");
        int row = list.getPositionForView(hiking);
        list.performItemClick(hiking, row, list.getItemIdAtPosition(row));

        CreateGroupByTypeActivity create = StandIn.next(types, CreateGroupByTypeActivity.class);
        EditText name = create.findViewById(R.id.group_name);
        View send = create.findViewById(R.id.commit_btn);
        name.setText("Hikers");
        assertFalse("no avatar yet", send.isEnabled());
        StandIn.tap(create.findViewById(R.id.group_imgAvatar));
        ShadowActivity.IntentForResult asked = shadowOf(create).getNextStartedActivityForResult();
        ResolveInfo found = create.getPackageManager().resolveActivity(asked.intent, 0);
        assertEquals(LookupBigAvatarActivity.class.getName(), found.activityInfo.name);
        LookupBigAvatarActivity big = StandIn.open(LookupBigAvatarActivity.class,
                new Intent(asked.intent).setClassName(create, found.activityInfo.name));
        OwnAvatarTest.chooseAndCrop(big);
        StandIn.tap(((BackTitleBar) big.findViewById(R.id.title_bar)).getRightTextBtn());
        shadowOf(create).receiveResult(asked.intent, shadowOf(big).getResultCode(), shadowOf(big).getResultIntent());
        waitFor(send::isEnabled); // uploaded
        name.setText(" \n ");
        assertFalse("a blank name is none", send.isEnabled());
        name.setText("Hikers");
        StandIn.tap(send);

        waitFor(() -> !standIn.server.store().chat.groupsOf(standIn.me()).isEmpty());
        ChatStore.Group made = standIn.server.store().chat.groupsOf(standIn.me()).get(0);
        GroupBaseInfo profile = standIn.server.store().group.infoOf(made).profile;
        assertEquals("Hikers", profile.groupName);
        assertEquals("1,12", profile.tags);
        assertTrue(profile.groupIcon.startsWith("http"));
        StandIn.awaitStarted(ChatMessageActivity.class);
        assertTrue(create.isFinishing());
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
