package com.evteria.live.communication.group.modules.groupdetail.main;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.dao.ArticleInfo;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.network.PacketSender;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The group detail screen of a group made through the app's group API shows the group's name and
 * its members as the server has them; for a group the server does not know it shows the group's
 * id in place of the name and no member; a member who leaves from the screen is out of the group
 * on the server and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    private final StubServer server = new StubServer();
    private Store.Account me;
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        // the program's start (once the notice is accepted) sets up threads, images and the link
        InitManager.initForCoreProcess(RuntimeEnvironment.getApplication());
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        me = server.store().addMiAccount(101L, "Me");
        bob = server.store().addMiAccount(102L, "Bob");
        signIn(me);
        // The group cache is a process singleton; each test's server gives out the same group ids.
        CurrentGroupInfoManager.getInstance().clearGroup(CurrentGroupInfoManager.getInstance().getGroupId());
        com.evteria.live.testsupport.StandIn.endGroupLoads();
    }

    /** Signs in as the login code keeps the account (ContactUtilsTest). */
    private static void signIn(Store.Account who) {
        UserAccountManager.getInstance().notifyLogout(true);
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(who.uuid));
        account.setTitle(who.serviceToken);
        account.setRemark(who.securityKey);
        UserAccountManager.getInstance().saveAccount(account);
        waitFor(() -> PacketSender.getInstance().isLoggedIn());
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void createdGroupShowsItsNameAndMembers() {
        CreateGroupResp created = GroupServerDataStore.createGroupSync(
                new GroupBaseInfo.Builder().setGroupName("Weekend hikers").build(),
                Collections.singletonList(bob.uuid), 1);
        assertNotNull(created);
        assertEquals(0, (int) created.getRetCode());

        GroupDetailActivity detail = open(created.getGroupId());
        RecyclerView members = (RecyclerView) detail.findViewById(R.id.rlv_group_detail_members);
        waitFor(() -> text(members).contains("Me") && text(members).contains("Bob"));
        assertEquals("Weekend hikers", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        assertFalse(detail.isFinishing());
        System.out.println("[group detail]" + text(detail.getWindow().getDecorView()));
    }

    @Test
    public void groupTheServerDoesNotKnowShowsItsIdAndNoMember() {
        GroupDetailActivity detail = open(987654L);
        waitFor(() -> "987654".equals(((TextView) detail.findViewById(R.id.title_tv)).getText().toString()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView members = (RecyclerView) detail.findViewById(R.id.rlv_group_detail_members);
        assertFalse(text(members).contains("Me"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void memberLeavesTheGroupFromItsDetailScreen() {
        signIn(bob);
        CreateGroupResp created = GroupServerDataStore.createGroupSync(
                new GroupBaseInfo.Builder().setGroupName("Book club").build(), Collections.singletonList(me.uuid), 1);
        assertEquals(0, (int) created.getRetCode());
        signIn(me);

        GroupDetailActivity detail = open(created.getGroupId());
        RecyclerView members = (RecyclerView) detail.findViewById(R.id.rlv_group_detail_members);
        waitFor(() -> text(members).contains("Me") && text(members).contains("Bob"));
        detail.deleteGroup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.store().chat.group(created.getGroupId()).members.contains(me.uuid));
        assertTrue(server.store().chat.group(created.getGroupId()).members.contains(bob.uuid));
        waitFor(detail::isFinishing);
    }

    /** Opens the screen as the group chat does: from a screen, through its static open method. */
    private static GroupDetailActivity open(long groupId) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        GroupDetailActivity.openActivity(chat, groupId);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(GroupDetailActivity.class, next).setup().get();
    }

    /** Runs the main looper (and the clock) until the condition holds, at most a minute. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
