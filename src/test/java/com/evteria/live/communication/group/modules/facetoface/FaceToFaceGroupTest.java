package com.evteria.live.communication.group.modules.facetoface;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.common.ui.activity.SelectToCreateGroupActivity;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.proto.FaceToFace.BuildGroupReq;
import com.xiaomi.channel.proto.FaceToFace.BuildGroupRsp;
import com.xiaomi.channel.proto.FaceToFace.GroupActionReq;
import com.xiaomi.channel.proto.FaceToFace.GroupActionRsp;
import com.xiaomi.channel.proto.FaceToFace.MemberInfo;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A group made face to face, from the new-group screen's first row: this phone and Bob, 300 m
 * apart, type the same number and see each other in the room; going in makes their group and opens
 * its chat, and Bob going in joins the same group. Carol, with the same number 111 km away, stays
 * out. A number too easy to guess is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandIn.Places.class)
public class FaceToFaceGroupTest {

    private static final double LAT = 39.9042;
    private static final double LON = 116.4074;

    private final StandIn standIn = new StandIn();
    private Store.Account bob;
    private Store.Account carol;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        bob = standIn.server.store().addMiAccount(801L, "Bob");
        carol = standIn.server.store().addMiAccount(802L, "Carol");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "Dongcheng, Beijing");
        StandIn.Places.known = Collections.singletonList(place);
        StandIn.setPosition(LAT, LON);
        standIn.signIn();
    }

    @After
    public void tearDown() {
        StandIn.Places.known = Collections.emptyList();
        standIn.stop();
    }

    @Test
    public void twoPeopleNearbyTypingTheSameNumberMakeOneGroup() throws Exception {
        assertEquals(0, build(carol, LAT + 1, LON, "2580").getCode().intValue());
        MiTalkMainActivity main = HomePageFragmentTest.start();
        click(main.findViewById(R.id.more_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.create_group_chat));
        SelectToCreateGroupActivity select = StandIn.open(SelectToCreateGroupActivity.class, shadowOf(main).getNextStartedActivity());
        View header = StandIn.findText(select.getWindow().getDecorView(), main.getString(R.string.create_group_face_to_face));
        while (!(header.getParent() instanceof RecyclerView)) {
            header = (View) header.getParent();
        }
        click(header);
        CreateGroupFaceToFaceActivity face = StandIn.open(CreateGroupFaceToFaceActivity.class, shadowOf(select).getNextStartedActivity());

        type(face, "1234");
        // the app's own toast carries its text in its custom view
        waitFor(() -> ShadowToast.showedCustomToast(main.getString(R.string.create_group_code_too_simple_tip), com.base.common.R.id.content));
        waitFor(() -> code(face).isEmpty());
        assertTrue("the keyboard stays", face.keyboardView.isShown());

        type(face, "2580");
        waitFor(() -> face.membersView.getVisibility() == View.VISIBLE && face.previewAdapter.getItemCount() == 2);
        BuildGroupRsp room = build(bob, LAT + 0.0027, LON, "2580");
        assertEquals(2, room.getMemberListList().size());
        waitFor(() -> text(face.previewRecyclerView).contains("Bob"));
        assertFalse(text(face.previewRecyclerView).contains("Carol"));

        AtomicInteger infoAsked = new AtomicInteger();
        Map<String, StubServer.Handler> handlers = ReflectionHelpers.getField(standIn.server, "mHandlers");
        StubServer.Handler info = handlers.get("miliao.groupmanage.getGroupInfo");
        standIn.server.register("miliao.groupmanage.getGroupInfo", (session, body) -> {
            infoAsked.incrementAndGet();
            return info.handle(session, body);
        });
        click(face.enterView);
        waitFor(face::isFinishing);
        Intent chat = shadowOf(face).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        List<ChatStore.Group> groups = standIn.server.store().chat.groupsOf(standIn.me());
        assertEquals(1, groups.size());
        assertEquals(new HashSet<>(Arrays.asList(standIn.me(), bob.uuid)), new HashSet<>(groups.get(0).members));
        assertEquals(groups.get(0).id, ((ChatMessageActivity.DataHolder) chat.getSerializableExtra("key_data_holder")).uuid);

        try (StubPeer peer = standIn.peer(bob)) {
            GroupActionRsp in = GroupActionRsp.ADAPTER.decode(peer.request("miliao.friendshake.groupaction",
                    new GroupActionReq.Builder().setUuid(bob.uuid).setRoomId(room.getRoomId()).setActionType(2)
                            .setGeohashKey(room.getGeohashKey()).build().encode()));
            assertEquals(0, in.getCode().intValue());
            assertEquals(groups.get(0).id, in.getGroupId().longValue());
            assertFalse("the group was made already", in.getFlag());
        }
        // the new group has no name: its conversation asks for the group's info, not again on each answer
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue("asked " + infoAsked.get() + " times", infoAsked.get() < 10);
    }

    /** The account types the number on its own phone at that place; the room's answer. */
    private BuildGroupRsp build(Store.Account account, double lat, double lon, String number) throws Exception {
        try (StubPeer peer = standIn.peer(account)) {
            return BuildGroupRsp.ADAPTER.decode(peer.request("miliao.friendshake.o2oBuildGroup", new BuildGroupReq.Builder()
                    .setUuid(account.uuid).setCoordinateType(0).setLat(lat).setLon(lon).setRoomNum(number).build().encode()));
        }
    }

    /** Taps the digits on the screen's keyboard. */
    private static void type(CreateGroupFaceToFaceActivity face, String digits) {
        for (char digit : digits.toCharArray()) {
            click(StandIn.findText(face.keyboardView, String.valueOf(digit)));
        }
    }

    /** The digits the code slots show. */
    private static String code(CreateGroupFaceToFaceActivity face) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < face.codeContainer.getChildCount(); i++) {
            shown.append(((TextView) face.codeContainer.getChildAt(i)).getText());
        }
        return shown.toString();
    }

    /** This phone's own entry comes after Bob's: it moves to the front and Bob shows once, after it. */
    @Test
    public void ownEntryComingAfterAnotherGoesFirstAndTheOtherStaysShown() {
        CreateGroupFaceToFaceActivity face = StandIn.open(CreateGroupFaceToFaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateGroupFaceToFaceActivity.class));
        face.membersView.setVisibility(View.VISIBLE);
        face.previewAdapter.addMembers(Collections.singletonList(member(bob.uuid, "Bob")));
        waitFor(() -> text(face.previewRecyclerView).contains("Bob"));

        face.previewAdapter.addMembers(Collections.singletonList(member(standIn.me(), "Alice")));
        waitFor(() -> {
            RecyclerView.ViewHolder first = face.previewRecyclerView.findViewHolderForAdapterPosition(0);
            RecyclerView.ViewHolder second = face.previewRecyclerView.findViewHolderForAdapterPosition(1);
            return first != null && second != null && !text(first.itemView).contains("Bob") && text(second.itemView).contains("Bob");
        });
        assertEquals(3, face.previewAdapter.getItemCount());
    }

    private static MemberInfo member(long uuid, String nickname) {
        return new MemberInfo.Builder().setUuid(uuid).setAvatar(0L).setNickname(nickname).build();
    }
}
