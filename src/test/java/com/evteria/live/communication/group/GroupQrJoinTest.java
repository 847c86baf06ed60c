package com.evteria.live.communication.group;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evteria.live.communication.R;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.barcode.view.activity.CaptureActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupQrcodeReq;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupQrcodeResp;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * Joining a group by its QR code, scanned from the chats tab's "more" menu: the server confirms the
 * code is the group's, the group's info page opens with the group as the server has it, and asking
 * to join puts the request before the owner (the group takes members by approval). A code the
 * group no longer has opens the page with nothing to join.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupQrJoinTest {

    private final StandIn standIn = new StandIn();
    private Store.Account bob;
    private ChatStore.Group group;
    private String code;
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        bob = standIn.server.store().addMiAccount(700201L, "Bob");
        Store.Account carol = standIn.server.store().addMiAccount(700202L, "Carol");
        try (StubPeer peer = standIn.peer(bob)) { // Bob's group, with Carol in it, and its join code
            assertEquals(0, peer.call("miliao.groupmanage.createGroup", new CreateGroupReq.Builder()
                    .setGroupInfo(new GroupBaseInfo.Builder().setGroupName("Hikers").build())
                    .addAllUserIds(Collections.singletonList(carol.uuid)).build().encode()));
            group = standIn.server.store().chat.groupsOf(bob.uuid).get(0);
            code = CreateGroupQrcodeResp.ADAPTER.decode(peer.request("miliao.groupmanage.createGroupQrcode",
                    new CreateGroupQrcodeReq.Builder().setGroupId(group.id).setUserId(bob.uuid).build().encode())).getQrcode();
        }
        standIn.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        if (main != null) { // off the event bus, so later classes' events don't reach it
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        }
        MiTalkMainActivity.sIsAlive = false;
        standIn.stop();
    }

    @Test
    public void scannedGroupCodeOpensTheGroupAndTheAskToJoinReachesTheOwner() throws Exception {
        GroupInfoDetailActivity page = scan(link(code));
        assertEquals(group.id, page.getIntent().getLongExtra("extra_gid", 0));
        assertTrue("the group shows", StandIn.await(10, () ->
                StandIn.findText(page.getWindow().getDecorView(), "Hikers") != null));
        assertTrue("with its join button", page.findViewById(R.id.commit_btn).isShown());

        click(page.findViewById(R.id.commit_btn));
        assertTrue("the request reaches the owner", StandIn.await(10, () ->
                !standIn.server.store().chat.notices.notices(bob.uuid).isEmpty()));
        assertEquals("group", standIn.server.store().chat.notices.notices(bob.uuid).get(0).source);
        assertFalse("not in before the owner agrees", group.members.contains(standIn.me()));
    }

    @Test
    public void codeTheGroupNoLongerHasOpensNothingToJoin() throws Exception {
        GroupInfoDetailActivity page = scan(link(code + "0"));
        StandIn.await(2, () -> false);
        assertFalse("no join button", page.findViewById(R.id.commit_btn).isShown());
        assertTrue(standIn.server.store().chat.notices.notices(bob.uuid).isEmpty());
    }

    /** The link a group's QR card holds (QRCodeUtil.createGroupQrCode). */
    private String link(String joinCode) {
        return "http://m.chatservice.example/bizcard/query?type=groupId&value=" + group.id + "&code=" + joinCode
                + "&other=0#" + group.id + ".muc";
    }

    /** "Scan" from the main screen's menu; the scanner reads the text; the page it leads to, opened. */
    private GroupInfoDetailActivity scan(String text) throws Exception {
        main = HomePageFragmentTest.start();
        click(main.findViewById(com.evteria.live.main.R.id.more_btn));
        click(ShadowDialog.getLatestDialog().findViewById(com.evteria.live.main.R.id.scan));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10001, request.requestCode);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(CaptureActivity.KEY_BAR_CODE_CONTENT, text));
        Intent[] next = new Intent[1];
        assertTrue("the group's page opens", StandIn.await(10, () -> {
            for (Intent started; next[0] == null && (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null
                        && GroupInfoDetailActivity.class.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
            }
            return next[0] != null;
        }));
        return StandIn.open(GroupInfoDetailActivity.class, next[0]);
    }
}
