package com.evteria.live.communication.group;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.signIn;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.startedScreen;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.base.utils.ContentScope;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.NewAddFriendsActivity;
import com.evteria.live.communication.addfriends.main.AddGroupView;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;
import com.evteria.live.testsupport.StandIn;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.community.search.activity.GlobalSearchActivity;
import com.xiaomi.channel.main.contacts.ContactsActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Someone outside a group finds it by its id in the search of "add friends" (main screen, contacts
 * page, "add"): the one group found opens its info page, which shows the group as the server has
 * it. Asking to join from there, as the group's join way says: an approval group puts a join
 * request before the owner (a group notice), says the request was sent and the page closes; an
 * open group takes the asker at once and the page closes; an invitation-only group refuses, says
 * so and the page stays. The add-group row's search opens the same search, with groups first.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFindTest {

    private final StubServer server = new StubServer();
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        InitManager.initForCoreProcess(RuntimeEnvironment.getApplication());
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
    }

    @After
    public void tearDown() {
        // off the event bus, so later tests' events don't reach them
        StandIn.closeOpened();
        StandIn.closeMainScreens();
        MiTalkMainActivity.sIsAlive = false;
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void groupFoundByIdIsAskedToJoin() {
        Store.Account owner = server.store().addMiAccount(101L, "Owner");
        Store.Account dan = server.store().addMiAccount(104L, "Dan");
        long group = create(owner, "Hikers", null);
        signIn(dan);

        GroupInfoDetailActivity page = openFound(group);
        waitFor(() -> text(page.getWindow().getDecorView()).contains("Hikers"));

        // the group takes members by approval (the default): the request goes to the owner, Dan isn't in yet
        click(page.findViewById(R.id.commit_btn));
        waitFor(() -> !server.store().chat.notices.notices(owner.uuid).isEmpty());
        assertEquals("group", server.store().chat.notices.notices(owner.uuid).get(0).source);
        waitFor(() -> ShadowToast.showedCustomToast(page.getString(R.string.miliao_group_join_send), com.base.common.R.id.content));
        assertTrue(page.isFinishing());
        assertFalse(server.store().chat.group(group).members.contains(dan.uuid));
    }

    @Test
    public void openGroupTakesTheAskerAtOnceAndAnInviteOnlyGroupRefuses() {
        Store.Account owner = server.store().addMiAccount(101L, "Owner");
        Store.Account dan = server.store().addMiAccount(104L, "Dan");
        long open = create(owner, "Runners", new JoinGroupWaySetting.Builder().setFirstGateWay(1).build());
        long closed = create(owner, "Insiders", new JoinGroupWaySetting.Builder().setFirstGateWay(3).build());
        signIn(dan);

        GroupInfoDetailActivity page = openFound(open);
        waitFor(() -> text(page.getWindow().getDecorView()).contains("Runners"));
        click(page.findViewById(R.id.commit_btn));
        waitFor(page::isFinishing);
        assertTrue(server.store().chat.group(open).members.contains(dan.uuid));
        assertTrue(server.store().chat.notices.notices(owner.uuid).isEmpty());

        GroupInfoDetailActivity refused = openFound(closed);
        waitFor(() -> text(refused.getWindow().getDecorView()).contains("Insiders"));
        click(refused.findViewById(R.id.commit_btn));
        waitFor(() -> ShadowToast.showedCustomToast(refused.getString(R.string.group_only_invite), com.base.common.R.id.content));
        assertFalse(refused.isFinishing());
        assertFalse(server.store().chat.group(closed).members.contains(dan.uuid));
    }

    @Test
    public void addGroupRowsSearchOpensTheSearchWithGroupsFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddGroupView row = new AddGroupView(host);
        click(row.findViewById(R.id.search_tv));
        GlobalSearchActivity search = startedScreen(host, GlobalSearchActivity.class);
        assertEquals(ContentScope.USER_A_GROUP_GF, search.getIntent().getSerializableExtra("BUNDLE_SEARCH_TYPE"));
    }

    /** The owner makes the group (with Bob in it) and the join way, signed in on this phone. */
    private long create(Store.Account owner, String name, JoinGroupWaySetting joinWay) {
        Store.Account bob = server.store().byUuid(102L) != null ? server.store().byUuid(102L)
                : server.store().addMiAccount(102L, "Bob");
        signIn(owner);
        CreateGroupResp created = GroupServerDataStore.createGroupSync(new GroupBaseInfo.Builder().setGroupName(name)
                .setJoinGroupWaySetting(joinWay).build(), Collections.singletonList(bob.uuid), 1);
        assertEquals(0, (int) created.getRetCode());
        return created.getGroupId();
    }

    /**
     * The group found by its id typed into the search of the contacts page's "add friends" (main
     * screen, contacts button), as its group row opens it: the one group found opens its info page.
     */
    private GroupInfoDetailActivity openFound(long group) {
        if (main == null) {
            MiTalkMainActivity.sIsAlive = false;
            // the phone book may be read: the contacts page doesn't stop to ask
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
            main = HomePageFragmentTest.start();
        }
        click(main.findViewById(com.evteria.live.main.R.id.contact_btn));
        ContactsActivity contacts = startedScreen(main, ContactsActivity.class);
        click(contacts.findViewById(com.evteria.live.main.R.id.right_image_btn));
        NewAddFriendsActivity add = startedScreen(contacts, NewAddFriendsActivity.class);
        click(add.findViewById(com.evteria.live.main.R.id.search_tv));
        GlobalSearchActivity search = startedScreen(add, GlobalSearchActivity.class);
        EditText key = StandIn.shown(search.getWindow().getDecorView(), EditText.class).get(0);
        key.setText(String.valueOf(group));
        TextView groups = search.findViewById(com.evteria.live.main.R.id.search_tip_2);
        assertEquals(search.getString(com.evteria.live.main.R.string.search_group_tip, String.valueOf(group)), groups.getText().toString());
        click(groups);

        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent info = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupInfoDetailActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(group, info.getLongExtra("extra_gid", 0));
        assertNull(shadowOf(search).getNextStartedActivity());
        return StandIn.open(GroupInfoDetailActivity.class, info);
    }
}
