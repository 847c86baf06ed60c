package com.evteria.live.communication.group;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.signIn;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.base.utils.ContentScope;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.community.search.SearchUserAndGroupFragment;
import com.xiaomi.channel.community.search.activity.GlobalSearchActivity;
import com.xiaomi.channel.community.search.repository.SearchUserAndGroupRepository;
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

import java.util.Collections;

/**
 * Someone outside a group finds it by its id in the group search: the one group found opens its
 * info page, which shows the group as the server has it; asking to join from there puts a join
 * request before the owner (a group notice) and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFindTest {

    private final StubServer server = new StubServer();

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        InitManager.initForCoreProcess(RuntimeEnvironment.getApplication());
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void groupFoundByIdIsAskedToJoin() {
        Store.Account owner = server.store().addMiAccount(101L, "Owner");
        Store.Account bob = server.store().addMiAccount(102L, "Bob");
        Store.Account dan = server.store().addMiAccount(104L, "Dan");
        signIn(owner);
        CreateGroupResp created = GroupServerDataStore.createGroupSync(
                new GroupBaseInfo.Builder().setGroupName("Hikers").build(), Collections.singletonList(bob.uuid), 1);
        assertEquals(0, (int) created.getRetCode());
        long group = created.getGroupId();
        signIn(dan);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalSearchActivity.open(from, ContentScope.USER_A_GROUP_GF, "");
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        SearchUserAndGroupFragment.openFragment(search, String.valueOf(group), SearchUserAndGroupRepository.TYPE_GROUP);

        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent info = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupInfoDetailActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(group, info.getLongExtra("extra_gid", 0));
        GroupInfoDetailActivity page = Robolectric.buildActivity(GroupInfoDetailActivity.class, info).setup().get();
        waitFor(() -> text(page.getWindow().getDecorView()).contains("Hikers"));
        assertNull(shadowOf(search).getNextStartedActivity());

        click(page.findViewById(R.id.commit_btn));
        waitFor(() -> !server.store().chat.notices.notices(owner.uuid).isEmpty());
        assertEquals("group", server.store().chat.notices.notices(owner.uuid).get(0).source);
        waitFor(page::isFinishing);
    }
}
