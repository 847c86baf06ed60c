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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.GroupManageServerDataStore;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.communication.group.modules.edit.GroupEditActivity;
import com.evteria.live.communication.group.modules.groupdetail.main.GroupDetailActivity;
import com.evteria.live.communication.group.modules.groupdetail.main.GroupForbiddenSetActivity;
import com.evteria.live.communication.group.modules.groupdetail.main.GroupMemberManagerActivity;
import com.evteria.live.testsupport.StandIn;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.stubserver.GroupStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The owner runs the group from its detail screen: the manage row opens the management page, where
 * a member is made admin, the group is handed over to a member or dismissed; the notice row edits
 * the group's notice (a notice over the length limit is cut to it; leaving with an unsaved change
 * asks first, and leaving then sends nothing). The server keeps each change and
 * the screens show it. An admin opening the management page gets neither the handover nor the
 * dismissal.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest {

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
    public void ownerMakesAMemberAdmin() {
        long group = createGroup(bob.uuid, carol.uuid);
        GroupMemberManagerActivity manager = manage(open(group));
        click(manager.findViewById(R.id.group_manager_set));
        waitFor(() -> manager.findViewById(R.id.add_group_administrator) != null);
        waitFor(() -> {
            click(manager.findViewById(R.id.add_group_administrator));
            return shadowOf(manager).peekNextStartedActivity() != null;
        });
        next(manager, GroupMemSelectActivity.class).finishWithResult(picked(bob));

        waitFor(() -> info(group).admins.contains(bob.uuid));
        assertEquals(Collections.singleton(bob.uuid), info(group).admins);
        waitFor(() -> text(manager.findViewById(R.id.recycler_view)).contains("Bob"));
    }

    /** The manage page's mute row: a member picked there is muted for a day, and the mute list, read again from the server, lists them. */
    @Test
    public void ownerMutesAMember() {
        long group = createGroup(bob.uuid, carol.uuid);
        GroupForbiddenSetActivity mute = muteList(group);
        waitFor(() -> {
            click(mute.findViewById(R.id.add_forbid_member));
            return shadowOf(mute).peekNextStartedActivity() != null;
        });
        next(mute, GroupMemSelectActivity.class).finishWithResult(picked(bob));

        waitFor(() -> info(group).enabledChatTime.containsKey(bob.uuid));
        assertTrue(info(group).enabledChatTime.get(bob.uuid) > System.currentTimeMillis() + 23 * 3600 * 1000L);
        assertFalse(info(group).enabledChatTime.containsKey(carol.uuid));
        // the phone's copy of the members dropped: the list comes from the server's member data
        CurrentGroupInfoManager.getInstance().clearGroup(group);
        com.xiaomi.channel.data.greendao.GreenDaoManager.getDaoSession(RuntimeEnvironment.getApplication())
                .getGroupMemberDao().deleteAll();
        View muted = muteList(group).findViewById(R.id.forbidden_list);
        waitFor(() -> text(muted).contains("Bob"));
        assertFalse(text(muted).contains("Carol"));
    }

    /** Group detail → manage → mute: the mute list. */
    private static GroupForbiddenSetActivity muteList(long group) {
        GroupMemberManagerActivity manager = manage(open(group));
        click(manager.findViewById(R.id.group_chat_forbid));
        return next(manager, GroupForbiddenSetActivity.class);
    }

    @Test
    public void ownerHandsTheGroupOver() {
        long group = createGroup(bob.uuid);
        GroupMemberManagerActivity manager = manage(open(group));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.group_destroy).getVisibility());
        click(manager.findViewById(R.id.group_transfer));
        next(manager, GroupMemSelectActivity.class).finishWithResult(picked(bob));

        waitFor(() -> info(group).ownerId == bob.uuid);
        assertEquals(GroupStore.ROLE_MEMBER, info(group).roleOf(me.uuid));
        waitFor(manager::isFinishing);
        CurrentGroupInfoManager.getInstance().clearGroup(group);
        GroupDetailActivity again = open(group);
        View grid = again.findViewById(R.id.rlv_group_detail_members);
        waitFor(() -> text(grid).startsWith(" | Bob") && text(grid).contains("Me")); // the owner comes first
        assertEquals(View.GONE, again.findViewById(R.id.rl_group_profile_transfer).getVisibility());
    }

    /** With an admin in the group, the handover picker lists the admin apart; a tap on the admin's name hands it over. */
    @Test
    public void ownerHandsTheGroupOverToAnAdmin() {
        long group = createGroup(bob.uuid, carol.uuid);
        info(group).admins.add(bob.uuid);
        GroupMemberManagerActivity manager = manage(open(group));
        click(manager.findViewById(R.id.group_transfer));
        View list = next(manager, GroupMemSelectActivity.class).findViewById(R.id.recycler_view);
        waitFor(() -> text(list).contains("Bob") && text(list).contains("Carol"));
        com.evteria.live.testsupport.StandIn.tap(com.evteria.live.testsupport.StandIn.findText(list, "Bob"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        click(((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));

        waitFor(() -> info(group).ownerId == bob.uuid);
    }

    @Test
    public void ownerDismissesTheGroup() {
        long group = createGroup(bob.uuid);
        GroupMemberManagerActivity manager = manage(open(group));
        click(manager.findViewById(R.id.group_destroy));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> info(group).dismissed);
        waitFor(manager::isFinishing);
    }

    @Test
    public void ownerEditsTheNotice() {
        long group = createGroup(bob.uuid);
        GroupDetailActivity detail = open(group);
        waitFor(() -> detail.findViewById(R.id.rl_group_profile_transfer).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.ll_group_profile_notice));
        GroupEditActivity edit = next(detail, GroupEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_edit_announce)).setText("Meet at nine");
        click(((BackTitleBar) edit.findViewById(R.id.title_bar)).getRightTextBtn());

        waitFor(() -> "Meet at nine".equals(info(group).profile.groupAnnounce));
        waitFor(edit::isFinishing);
        CurrentGroupInfoManager.getInstance().clearGroup(group);
        GroupDetailActivity again = open(group);
        waitFor(() -> "Meet at nine".equals(((TextView) again.findViewById(R.id.tv_group_profile_notice)).getText().toString()));
    }

    /** The notice holds at most 1024 characters: a longer one is cut there, and the server keeps that much. */
    @Test
    public void aTooLongNoticeIsCutToTheLimit() {
        long group = createGroup(bob.uuid);
        GroupDetailActivity detail = open(group);
        waitFor(() -> detail.findViewById(R.id.rl_group_profile_transfer).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.ll_group_profile_notice));
        GroupEditActivity edit = next(detail, GroupEditActivity.class);
        String tooLong = new String(new char[1100]).replace('\0', 'n');
        ((EditText) edit.findViewById(R.id.et_edit_announce)).setText(tooLong);
        click(((BackTitleBar) edit.findViewById(R.id.title_bar)).getRightTextBtn());

        waitFor(() -> tooLong.substring(0, 1024).equals(info(group).profile.groupAnnounce));
        waitFor(edit::isFinishing);
    }

    /** Back on the notice editor with an unsaved change asks: "continue editing" stays, "leave" closes and sends nothing. */
    @Test
    public void leavingAnUnsavedNoticeAsksFirst() {
        long group = createGroup(bob.uuid);
        GroupDetailActivity detail = open(group);
        waitFor(() -> detail.findViewById(R.id.rl_group_profile_transfer).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.ll_group_profile_notice));
        GroupEditActivity edit = next(detail, GroupEditActivity.class);
        EditText notice = (EditText) edit.findViewById(R.id.et_edit_announce);
        notice.setText("Meet at ten");
        View back = ((BackTitleBar) edit.findViewById(R.id.title_bar)).getBackBtn();

        click(back);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        MyAlertDialog ask = (MyAlertDialog) ShadowDialog.getLatestDialog();
        click(ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE)); // "continue editing"
        assertFalse(edit.isFinishing());
        assertEquals("Meet at ten", notice.getText().toString());

        click(back);
        waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        click(((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)); // "leave"
        waitFor(edit::isFinishing);
        String kept = info(group).profile.groupAnnounce;
        assertTrue("nothing was sent", kept == null || kept.isEmpty());
    }

    @Test
    public void anAdminCanNeitherHandOverNorDismiss() {
        long group = createGroup(bob.uuid);
        info(group).admins.add(bob.uuid);
        signIn(bob);
        CurrentGroupInfoManager.getInstance().clearGroup(group);

        GroupMemberManagerActivity manager = manage(open(group));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.group_add_way).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.group_transfer).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.group_destroy).getVisibility());
        assertEquals(GroupStore.ROLE_OWNER, info(group).roleOf(me.uuid));
    }

    /** The management page, opened through the detail screen's manage row once the group shows. */
    private static GroupMemberManagerActivity manage(GroupDetailActivity detail) {
        View row = detail.findViewById(R.id.rl_group_profile_transfer);
        waitFor(() -> row.getVisibility() == View.VISIBLE
                && text(detail.findViewById(R.id.rlv_group_detail_members)).contains("Bob"));
        click(row);
        return next(detail, GroupMemberManagerActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return StandIn.open(type, intent);
    }

    private long createGroup(Long... others) {
        CreateGroupResp created = GroupServerDataStore.createGroupSync(
                new GroupBaseInfo.Builder().setGroupName("Team").build(), Arrays.asList(others), 1);
        assertEquals(0, (int) created.getRetCode());
        return created.getGroupId();
    }

    private GroupStore.GroupInfo info(long group) {
        return server.store().group.infoOf(server.store().chat.group(group));
    }

    private static List<FriendsContactItem> picked(Store.Account who) {
        return new ArrayList<>(Collections.singletonList(
                FriendsContactItem.create(who.uuid, who.nickname, null, null, 0, null, 0)));
    }

    private static GroupDetailActivity open(long groupId) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        GroupDetailActivity.openActivity(chat, groupId);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertNotNull(next);
        return StandIn.open(GroupDetailActivity.class, next);
    }

    /** A mute sent with its own length (here an hour) lasts that long on the server, not the server's default day. */
    @Test
    public void aMuteOfAnHourEndsInAnHour() {
        long group = createGroup(bob.uuid, carol.uuid);
        long hour = 3600 * 1000L;
        assertTrue(GroupManageServerDataStore.setForbidList(group, me.uuid, Collections.singletonList(bob.uuid), 1,
                (int) hour).toBlocking().first());

        long until = info(group).enabledChatTime.get(bob.uuid);
        assertTrue(until <= System.currentTimeMillis() + hour);
        assertTrue(until > System.currentTimeMillis() + hour - 10 * 60 * 1000L);
    }
}
