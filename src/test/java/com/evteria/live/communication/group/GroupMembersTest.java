package com.evteria.live.communication.group;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.signIn;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.base.view.BackTitleBar;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.testsupport.StandIn;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupEditNameActivity;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoEditActivity;
import com.evteria.live.communication.group.modules.groupdetail.main.GroupDetailActivity;
import com.evteria.live.communication.group.modules.memberlist.GroupMemberListExActivity;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The group owner changes who is in the group from the group's detail screen: friends picked
 * through the member grid's add cell join the group, a member picked through its remove cell
 * leaves it; the server keeps the change and the grid shows it. The owner renames the group
 * through its info and edit screens (the name screen, made anew as when the phone turns, closes
 * and is opened again); the new name is kept and shown, a blank one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    private final StubServer server = new StubServer();
    private Store.Account me;
    private Store.Account bob;
    private Store.Account carol;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        InitManager.initForCoreProcess(RuntimeEnvironment.getApplication());
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        me = server.store().addMiAccount(101L, "Me");
        bob = server.store().addMiAccount(102L, "Bob");
        carol = server.store().addMiAccount(103L, "Carol");
        signIn(me);
        // The group cache is a process singleton; each test's server gives out the same group ids.
        CurrentGroupInfoManager.getInstance().clearGroup(CurrentGroupInfoManager.getInstance().getGroupId());
        StandIn.endGroupLoads();
    }

    @After
    public void tearDown() {
        StandIn.closeOpened();
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void ownerAddsAFriendThroughTheAddCell() {
        long group = createGroup(bob.uuid);
        GroupDetailActivity detail = open(group);
        RecyclerView grid = detail.findViewById(R.id.rlv_group_detail_members);
        waitFor(() -> text(grid).contains("Bob"));

        click(cell(grid, 2)); // the cell after the two members: add
        SelectFriendActivity picker = next(detail, SelectFriendActivity.class);
        picker.returnSelectedFriends(picked(carol));

        waitFor(() -> members(group).contains(carol.uuid));
        assertEquals(3, members(group).size());
        waitFor(() -> text(grid).contains("Carol"));
    }

    @Test
    public void ownerRemovesAMemberThroughTheRemoveCell() {
        long group = createGroup(bob.uuid, carol.uuid);
        GroupDetailActivity detail = open(group);
        RecyclerView grid = detail.findViewById(R.id.rlv_group_detail_members);
        waitFor(() -> text(grid).contains("Bob") && text(grid).contains("Carol"));

        click(cell(grid, 4)); // after three members and the add cell: remove
        GroupMemSelectActivity picker = next(detail, GroupMemSelectActivity.class);
        assertFalse("nobody picked: finish takes no tap", ((BackTitleBar) picker.findViewById(R.id.title_bar)).getRightTextBtn().isClickable());
        picker.finishWithResult(picked(bob));

        waitFor(() -> !members(group).contains(bob.uuid));
        assertTrue(members(group).containsAll(Arrays.asList(me.uuid, carol.uuid)));
        waitFor(() -> !text(grid).contains("Bob") && text(grid).contains("Carol"));
    }

    /** In the remove picker a tap on a member's name (a row without a letter title) picks them. */
    @Test
    public void aTapOnAMembersNameInThePickerPicksThem() {
        Store.Account cathy = server.store().addMiAccount(104L, "Cathy");
        long group = createGroup(bob.uuid, carol.uuid, cathy.uuid);
        GroupDetailActivity detail = open(group);
        RecyclerView grid = detail.findViewById(R.id.rlv_group_detail_members);
        waitFor(() -> text(grid).contains("Cathy"));

        click(cell(grid, 5)); // after four members and the add cell: remove
        GroupMemSelectActivity picker = next(detail, GroupMemSelectActivity.class);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        waitFor(() -> StandIn.findText(list, "Cathy") != null); // after Carol: no letter title
        StandIn.tap(StandIn.findText(list, "Cathy"));
        TextView finish = ((BackTitleBar) picker.findViewById(R.id.title_bar)).getRightTextBtn();
        assertTrue("picked: finish takes a tap", finish.isClickable());
        click(finish);

        waitFor(() -> !members(group).contains(cathy.uuid));
    }

    @Test
    public void ownerRenamesTheGroupFromItsInfoScreen() {
        long group = createGroup(bob.uuid);
        GroupInfoEditActivity edit = editScreen(group);
        click(edit.findViewById(R.id.rl_group_setting_name));
        // the phone turns: the name screen is made anew from its intent, its group already taken; it closes
        ActivityController<GroupEditNameActivity> turned = Robolectric.buildActivity(GroupEditNameActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().recreate();
        assertTrue(turned.get().isFinishing());
        turned.pause().stop().destroy();
        click(edit.findViewById(R.id.rl_group_setting_name));
        Intent askName = shadowOf(edit).peekNextStartedActivityForResult().intent;
        GroupEditNameActivity name = next(edit, GroupEditNameActivity.class);
        ((EditText) name.findViewById(R.id.et_edit_input_name)).setText("Climbers");
        click(((BackTitleBar) name.findViewById(R.id.title_bar)).getRightTextBtn());
        assertTrue(name.isFinishing());
        shadowOf(edit).receiveResult(askName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        click(((BackTitleBar) edit.findViewById(R.id.title_bar)).getRightTextBtn());

        waitFor(() -> "Climbers".equals(server.store().chat.group(group).name));
        waitFor(edit::isFinishing);
        GroupDetailActivity again = open(group);
        waitFor(() -> "Climbers".equals(((TextView) again.findViewById(R.id.title_tv)).getText().toString()));
    }

    @Test
    public void aBlankNameIsRefusedAndTheGroupKeepsItsName() {
        long group = createGroup(bob.uuid);
        GroupInfoEditActivity edit = editScreen(group);
        click(edit.findViewById(R.id.rl_group_setting_name));
        GroupEditNameActivity name = next(edit, GroupEditNameActivity.class);
        ((EditText) name.findViewById(R.id.et_edit_input_name)).setText("  \n ");
        click(((BackTitleBar) name.findViewById(R.id.title_bar)).getRightTextBtn());
        assertFalse("the name screen stays", name.isFinishing());
        waitFor(() -> name.getString(R.string.input_group_name).equals(StandIn.lastToast()));
        assertEquals(name.getString(R.string.input_group_name), StandIn.lastToast());
        assertEquals("Team", server.store().chat.group(group).name);
    }

    /** The group's edit screen: its detail (as its chat opens it), its info, the info's edit. */
    private static GroupInfoEditActivity editScreen(long group) {
        GroupDetailActivity detail = open(group);
        waitFor(() -> "Team".equals(((TextView) detail.findViewById(R.id.title_tv)).getText().toString()));
        click(detail.findViewById(R.id.group_profile_info));
        GroupInfoDetailActivity info = next(detail, GroupInfoDetailActivity.class);
        click(info.titleBar.editButton);
        return next(info, GroupInfoEditActivity.class);
    }

    /** The screen the given one started last, set up from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return StandIn.open(type, intent);
    }

    /** A group Me owns, made through the app's group API, with these others in it. */
    private long createGroup(Long... others) {
        CreateGroupResp created = GroupServerDataStore.createGroupSync(
                new GroupBaseInfo.Builder().setGroupName("Team").build(), Arrays.asList(others), 1);
        assertEquals(0, (int) created.getRetCode());
        return created.getGroupId();
    }

    private Set<Long> members(long group) {
        return server.store().chat.group(group).members;
    }

    private static List<FriendsContactItem> picked(Store.Account who) {
        return new ArrayList<>(Collections.singletonList(
                FriendsContactItem.create(who.uuid, who.nickname, null, null, 0, null, 0)));
    }

    private static android.view.View cell(RecyclerView grid, int position) {
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static GroupDetailActivity open(long groupId) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        GroupDetailActivity.openActivity(chat, groupId);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertNotNull(next);
        return StandIn.open(GroupDetailActivity.class, next);
    }

    /** The whole member list, opened from the member grid, scrolls on past the owner's row. */
    @Test
    public void theMemberListScrollsPastTheOwnersRow() {
        List<Long> others = new ArrayList<>();
        for (long i = 0; i < 14; i++) {
            others.add(server.store().addMiAccount(110L + i, "Member" + (char) ('A' + i)).uuid);
        }
        long group = createGroup(others.toArray(new Long[0]));
        GroupDetailActivity detail = open(group);
        waitFor(() -> text(detail.findViewById(R.id.rlv_group_detail_members)).contains("MemberA"));
        click(detail.findViewById(R.id.rl_group_members));
        GroupMemberListExActivity list = next(detail, GroupMemberListExActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> text(rows).contains("MemberA"));

        rows.scrollBy(0, rows.getLayoutManager().findViewByPosition(0).getHeight()); // the owner's row out of sight
        waitFor(() -> ((android.support.v7.widget.LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition() == 1);
        assertTrue(text(rows).contains("MemberA"));
    }
}
