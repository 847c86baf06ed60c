package com.evteria.live.communication.group;

import static com.evteria.live.testsupport.StandIn.await;
import static com.evteria.live.testsupport.StandIn.tap;
import static com.xiaomi.channel.personalpage.module.editor.OwnAvatarTest.chooseAndCrop;
import static com.xiaomi.channel.personalpage.module.editor.OwnAvatarTest.sameBytes;
import static com.xiaomi.channel.personalpage.module.editor.OwnAvatarTest.storedFiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoEditActivity;
import com.evteria.live.communication.group.modules.groupdetail.main.GroupDetailActivity;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.personalpage.module.editor.LookupBigAvatarActivity;
import com.xiaomi.channel.personalpage.module.editor.OwnAvatarTest;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.stubserver.GroupStore;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The owner gives the group an avatar from its edit screen (detail → info → edit): the avatar
 * asks the big-avatar screen (by its action), whose gallery pick is cropped; the picture is
 * uploaded at once and "finish" sends its address as the group's icon. Leaving the edit screen
 * with the new avatar unsent asks first, and "ok" leaves the group's icon as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAvatarTest {

    private final StandIn standIn = new StandIn();
    private long group;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        standIn.signIn();
        Store.Account bob = standIn.server.store().addMiAccount(400811L, "Bob");
        Store.Account carol = standIn.server.store().addMiAccount(400812L, "Carol");
        OwnAvatarTest.putPictures();
        CreateGroupResp created = GroupServerDataStore.createGroupSync(
                new GroupBaseInfo.Builder().setGroupName("Team").build(), Arrays.asList(bob.uuid, carol.uuid), 1);
        assertEquals(0, (int) created.getRetCode());
        group = created.getGroupId();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void croppedPictureBecomesTheGroupsIcon() throws Exception {
        GroupInfoEditActivity edit = openEdit();
        byte[] avatar = pickAvatar(edit);
        tap(((BackTitleBar) edit.findViewById(R.id.title_bar)).getRightTextBtn());

        assertTrue("the server keeps the icon", await(10, () -> icon() != null && icon().startsWith("http")));
        assertTrue("the icon is the cropped picture", storedFiles().anyMatch(f -> f.getPath().endsWith(
                icon().substring(icon().indexOf('/', 7))) && sameBytes(f, avatar)));
        assertTrue(await(5, edit::isFinishing));
    }

    @Test
    public void leavingWithTheAvatarUnsentAsksAndKeepsTheOldIcon() throws Exception {
        GroupInfoEditActivity edit = openEdit();
        pickAvatar(edit);
        edit.onBackPressed();
        assertTrue("leaving asks first", await(5, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        tap(((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(await(5, edit::isFinishing));
        assertFalse("no icon was sent", icon() != null && !icon().isEmpty());
    }

    /** The group's detail (as its chat opens it) → info → edit. */
    private GroupInfoEditActivity openEdit() throws InterruptedException {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        GroupDetailActivity.openActivity(chat, group);
        GroupDetailActivity detail = StandIn.next(chat, GroupDetailActivity.class);
        assertTrue(await(10, () -> StandIn.findText(detail.findViewById(R.id.title_tv).getRootView(), "Team") != null));
        tap(detail.findViewById(R.id.group_profile_info));
        GroupInfoDetailActivity info = StandIn.next(detail, GroupInfoDetailActivity.class);
        tap(info.titleBar.editButton);
        return StandIn.next(info, GroupInfoEditActivity.class);
    }

    /** The avatar → the screen its action names → a cropped pick, saved; the edit screen uploads it. */
    private static byte[] pickAvatar(GroupInfoEditActivity edit) throws Exception {
        tap(edit.findViewById(R.id.edit_header_view));
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(asked.intent, 0);
        assertNotNull("the manifest names a screen for " + asked.intent.getAction(), found);
        assertEquals(LookupBigAvatarActivity.class.getName(), found.activityInfo.name);
        LookupBigAvatarActivity big = StandIn.open(LookupBigAvatarActivity.class,
                new Intent(asked.intent).setClassName(RuntimeEnvironment.getApplication(), found.activityInfo.name));
        byte[] avatar = chooseAndCrop(big);
        tap(((BackTitleBar) big.findViewById(R.id.title_bar)).getRightTextBtn());
        shadowOf(edit).receiveResult(asked.intent, shadowOf(big).getResultCode(), shadowOf(big).getResultIntent());
        BackTitleBar bar = edit.findViewById(R.id.title_bar);
        assertTrue("uploaded, the change can be sent", await(10, () -> bar.getRightTextBtn().isEnabled()));
        return avatar;
    }

    private String icon() {
        GroupStore.GroupInfo info = standIn.server.store().group.infoOf(standIn.server.store().chat.group(group));
        return info.profile.groupIcon;
    }
}
