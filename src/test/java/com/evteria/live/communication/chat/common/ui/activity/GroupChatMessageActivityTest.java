package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.adapter.ChatMessageAdapter;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageRequest;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The chat screen of a group chat: in a group another account made on the server with this
 * account in it, typed text is sent to the group and what the other member says shows; a send on
 * an empty editor sends nothing, and texts sent one after another reach the group in order.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatMessageActivityTest {

    private final StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void typedTextIsSentToTheGroupAndTheOtherMemberAnswerShows() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400300L, "Bob");
        ChatStore.Group group = standIn.groupWithMe(bob, "Lunch club");

        ChatMessageActivity chat = openChat(group);

        EditText editor = (EditText) chat.findViewById(R.id.text_editor);
        assertNotNull("the group chat has its input bar", editor);
        editor.setText("table for three?");
        chat.findViewById(R.id.send_btn).performClick();
        for (int i = 0; i < 200 && group.messages.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("the message reached the group", 1, group.messages.size());
        ChatStore.GroupMsg sent = group.messages.get(0);
        assertEquals("table for three?", sent.msgBody);
        assertEquals(standIn.me(), sent.from);

        // and what Bob says in the group shows in the open chat
        try (StubPeer peer = standIn.peer(bob)) {
            assertEquals(0, peer.call("miliaov2.group.sendMsg", new SendGroupMessageRequest.Builder()
                    .setFrom(bob.uuid).setGroupId(group.id).setMsgType(1).setMsgBody("sure!")
                    .setCid(System.nanoTime()).build().encode()));
        }
        ChatMessageAdapter adapter = (ChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter();
        AbsChatMessageItem last = null;
        for (int i = 0; i < 100 && (last == null || last.getFromUserId() != bob.uuid); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            last = adapter.getLastMessage();
        }
        assertEquals(bob.uuid, last.getFromUserId());
        assertEquals("sure!", last.getBody());
    }

    /** A send on an empty editor sends nothing; texts sent one after another all reach the group, in order. */
    @Test
    public void anEmptySendReachesNothingAndSeveralTextsArriveInOrder() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400301L, "Bob");
        ChatStore.Group group = standIn.groupWithMe(bob, "Lunch club");
        ChatMessageActivity chat = openChat(group);
        EditText editor = (EditText) chat.findViewById(R.id.text_editor);
        chat.findViewById(R.id.send_btn).performClick();
        for (String text : new String[] {"who's in?", "noon works", "see you there"}) {
            editor.setText(text);
            chat.findViewById(R.id.send_btn).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the texts reached the group", StandIn.await(10, () -> group.messages.size() >= 3));
        Thread.sleep(500);
        List<String> bodies = new ArrayList<>();
        for (ChatStore.GroupMsg sent : group.messages) {
            bodies.add(sent.msgBody);
        }
        assertEquals("the empty send sent nothing", Arrays.asList("who's in?", "noon works", "see you there"), bodies);
        ShadowLooper.idleMainLooper();
        ChatMessageAdapter shown = (ChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter();
        List<String> mine = new ArrayList<>();
        for (AbsChatMessageItem m : shown.getMessages()) {
            if (m.getFromUserId() == standIn.me()) {
                mine.add(m.getBody());
            }
        }
        assertEquals("nor left a blank message in the chat", bodies, mine);
    }

    /** The group's chat, as its opener starts it. */
    private static ChatMessageActivity openChat(ChatStore.Group group) {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = group.id;
        holder.targetType = 2;
        holder.toUserName = "Lunch club";
        ChatMessageActivity.open(app, holder);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, intent);
        ShadowLooper.idleMainLooper();
        return chat;
    }
}
