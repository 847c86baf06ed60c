package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;
import com.evteria.live.communication.chat.common.message.LocationMessageItem;
import com.evteria.live.communication.chat.common.message.UserCardChatMessageItem;
import com.evteria.live.communication.share.ShareCardActivity;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupMessageResponse;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * In a group chat: this account's message is recalled from its menu for every member, while
 * another member's offers no recall; a file, a place and a friend's card sent from the plus panel
 * reach the other member's sync of the group as those kinds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandIn.Places.class)
public class GroupChatRecallAndShareTest {

    private final StandIn standIn = new StandIn();
    private Store.Account bob;
    private ChatStore.Group group;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        StandIn.resetLocation();
        StandIn.Places.known = Collections.emptyList();
        standIn.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bob = standIn.server.store().addMiAccount(400320L, "Bob");
        group = standIn.groupWithMe(bob, "Hikers");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void ownMessageIsRecalledForTheGroupButBobsOffersNoRecall() throws Exception {
        ChatMessageActivity chat = openGroup();
        try (StubPeer peer = standIn.peer(bob)) {
            assertEquals(0, peer.call("miliaov2.group.sendMsg", new SendGroupMessageRequest.Builder()
                    .setFrom(bob.uuid).setGroupId(group.id).setMsgType(1).setMsgBody("who brings the map?")
                    .setCid(System.nanoTime()).build().encode()));
        }
        ((TextView) chat.findViewById(R.id.text_editor)).setText("wrong group, sorry");
        chat.findViewById(R.id.send_btn).performClick();
        assertTrue("mine reached the group", StandIn.await(10, () -> group.messages.size() == 2));
        ChatStore.GroupMsg mine = group.messages.get(1);
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.recycler_view);

        longPress(chat, list, "who brings the map?");
        assertFalse("another member's message offers no recall", StandIn.pick(chat.getString(R.string.chat_message_item_withdraw)));
        longPress(chat, list, "wrong group, sorry");
        assertTrue("mine offers recall", StandIn.pick(chat.getString(R.string.chat_message_item_withdraw)));
        assertTrue("the server marks it recalled by me", StandIn.await(10, () -> mine.recaller == standIn.me()));
        assertEquals("Bob's stays", 0, group.messages.get(0).recaller);
        GroupMessage recalled = syncedByBob().get(0);
        assertEquals(mine.seq, (long) recalled.getMsgSeq());
        assertEquals("Bob's client learns it was recalled", standIn.me(), (long) recalled.getRecaller());
    }

    @Test
    public void aFileAPlaceAndAFriendsCardReachTheOtherMember() throws Exception {
        Store.Account me = standIn.server.store().byUuid(standIn.me());
        Store.Account carol = standIn.server.store().addMiAccount(400321L, "Carol");
        me.following.put(carol.uuid, 1L);
        carol.following.put(me.uuid, 1L);
        assertEquals(0, standIn.sendToMe(carol, "hi, Carol here"));
        Application app = RuntimeEnvironment.getApplication();
        File plan = new File(app.getFilesDir(), "route.gpx");
        Files.write(plan.toPath(), "<gpx>route</gpx>".getBytes());
        ChatMessageActivity chat = openGroup();

        chat.findViewById(R.id.add_btn).performClick();
        StandIn.tap(StandIn.findText(chat.findViewById(R.id.talk_picker_box), chat.getString(R.string.chat_talk_box_send_file)));
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ChooseFileCategoryActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("category_result_file_path", plan.getPath()));
        assertTrue("the file reached the group", StandIn.await(10, () -> group.messages.size() == 1));

        StandIn.setPosition(39.9990, 116.2755);
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("Summer Palace");
        place.setAddressLine(0, "Haidian, Beijing");
        StandIn.Places.known = Collections.singletonList(place);
        LocationSelectActivity picker = ChatLocationAndCardTest.openFromPanel(chat, chat.getString(R.string.location),
                LocationSelectActivity.class).get();
        View send = ChatLocationAndCardTest.sendButton(picker);
        assertTrue("a place is found to send", StandIn.await(5, send::isClickable));
        send.performClick();
        assertTrue("the place reached the group", StandIn.await(10, () -> group.messages.size() == 2));

        ShareCardActivity share = ChatLocationAndCardTest.openFromPanel(chat, chat.getString(R.string.chat_talk_box_send_card),
                ShareCardActivity.class).get();
        ChatLocationAndCardTest.pickRow(share, "Carol");
        ChatLocationAndCardTest.confirmDialog(DialogInterface.BUTTON_POSITIVE);
        ChatLocationAndCardTest.returnResult(chat, share);
        assertTrue("the card reached the group", StandIn.await(10, () -> group.messages.size() == 3));

        List<GroupMessage> synced = syncedByBob(); // newest first
        FileChatMessageItem file = (FileChatMessageItem) read(synced.get(2));
        assertEquals("route.gpx", file.getFileName());
        assertArrayEquals(Files.readAllBytes(plan.toPath()), ChatVoiceAndFileTest.stored(file.getResourceId()));
        LocationMessageItem location = (LocationMessageItem) read(synced.get(1));
        assertEquals("Summer Palace", location.getBody());
        assertEquals(39.9990, Double.parseDouble(location.getLatitude()), 1e-9);
        assertEquals(carol.uuid, ((UserCardChatMessageItem) read(synced.get(0))).getUid());
    }

    private ChatMessageActivity openGroup() {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = group.id;
        holder.targetType = 2;
        holder.toUserName = "Hikers";
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        return chat;
    }

    /** Long-presses the text row showing the text once it shows. */
    private static void longPress(ChatMessageActivity chat, RecyclerView list, String text) throws InterruptedException {
        View[] row = new View[1];
        assertTrue(text + " shows", StandIn.await(10, () -> {
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                View content = list.getChildAt(i).findViewById(R.id.content_text);
                row[0] = content != null && text.contentEquals(((TextView) content).getText()) ? content : null;
            }
            return row[0] != null;
        }));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row[0].performLongClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The group's messages as Bob's client syncs them, newest first. */
    private List<GroupMessage> syncedByBob() throws Exception {
        try (StubPeer peer = standIn.peer(bob)) {
            return SyncGroupMessageResponse.ADAPTER.decode(peer.request("miliaov2.group.syncMsg",
                    new SyncGroupMessageRequest.Builder().setFrom(bob.uuid).setGroupId(group.id)
                            .setMaxSeq(0L).setLimit(10).build().encode())).getGroupMessageList();
        }
    }

    /** The message as a member's client reads it; it is from this account. */
    private AbsChatMessageItem read(GroupMessage got) {
        AbsChatMessageItem item = ChatMessageItemFactory.create(got.getMsgType());
        item.fromGroupMessagePb(got);
        assertEquals(standIn.me(), item.getFromUserId());
        return item;
    }
}
