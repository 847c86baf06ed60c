package com.evteria.live.communication.chatthread.common.ui.list;

import static com.evteria.live.communication.chatthread.common.ui.list.ChatThreadListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.utils.ClickUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.common.ui.adapter.ChatMessageAdapter;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatThread;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatReadMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatThreadsRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatThreadsResponse;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Unread counts in the chats tab: on a fresh sign-in each synced conversation shows the count the
 * server keeps for this account, and reading a conversation opened from the tab clears its count
 * and tells the server, so the other side sees how far its messages were read.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatThreadReadTest {

    private final StandIn standIn = new StandIn();
    private final ChatThreadListFragmentTest.Events events = new ChatThreadListFragmentTest.Events();
    private ActivityController<MiTalkMainActivity> main;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        MiTalkMainActivity.sIsAlive = false;
        EventBus.getDefault().register(events);
        ChatThreadDataManager.getInstance().resetSyncState();
        assertTrue(events.reset.await(5, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        StandIn.closeOpened();
        if (main != null) {
            try {
                main.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // the main screen's pause throws under Robolectric; it is gone either way
            }
        }
        MiTalkMainActivity.sIsAlive = false;
        standIn.stop();
    }

    @Test
    public void syncedThreadsShowTheirUnreadAndReadingOneFromTheTabReachesTheOtherSide() throws Exception {
        Store store = standIn.server.store();
        Store.Account bob = store.addMiAccount(400500L, "Bob");
        Store.Account carol = store.addMiAccount(400501L, "Carol");
        Store.Account dave = store.addMiAccount(400502L, "Dave");
        standIn.sendToMe(bob, "hi", "lunch?", "at noon");
        standIn.sendToMe(carol, "call me", "soon");
        standIn.sendToMe(dave, "read this", "and this");
        // Dave's two were read on another device of this account before this one signs in
        try (StubPeer otherDevice = standIn.peer(store.byUuid(standIn.me()))) {
            assertEquals(0, otherDevice.call("miliaov2.chat.readMsg", new SendChatReadMessageRequest.Builder()
                    .setUid(standIn.me()).setPeer(dave.uuid).setChatType(1).setReadSeq(2L).build().encode()));
        }
        standIn.signIn();
        main = Robolectric.buildActivity(MiTalkMainActivity.class).setup();
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.chat_thread_list);
        assertTrue("the three synced conversations are rows", StandIn.await(10,
                () -> row(list, "Bob") != null && row(list, "Carol") != null && row(list, "Dave") != null));
        assertEquals("3", text(row(list, "Bob"), R.id.new_msg_num));
        assertEquals("2", text(row(list, "Carol"), R.id.new_msg_num));
        assertEquals("read elsewhere: no count", View.GONE, row(list, "Dave").findViewById(R.id.new_msg_num).getVisibility());

        ClickUtils.resetClickState();
        row(list, "Bob").performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, next);
        ChatMessageAdapter shown = (ChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter();
        assertTrue("Bob's messages show", StandIn.await(10, () -> shown.getMessages().size() == 4));
        List<String> bodies = new ArrayList<>();
        for (AbsChatMessageItem m : shown.getMessages()) {
            bodies.add(m.getBody());
        }
        assertEquals("the three unread, under the new-messages line",
                Arrays.asList(chat.getString(R.string.new_mess), "hi", "lunch?", "at noon"), bodies);
        assertTrue("the open conversation's count is cleared in the tab", StandIn.await(10, () -> unread(bob) == 0
                && row(list, "Bob").findViewById(R.id.new_msg_num).getVisibility() == View.GONE));
        assertEquals("the other conversations keep theirs", "2", text(row(list, "Carol"), R.id.new_msg_num));

        // one more from Bob while the chat is open is read at once: the server learns it before the chat is left
        standIn.sendToMe(bob, "still there?");
        ChatStore.Conversation withBob = store.chat.conversation(standIn.me(), bob.uuid, 1);
        assertTrue("read up to the new one while open", StandIn.await(10, () -> withBob.readSeqOf(standIn.me()) == 4));
        StandIn.closeOpened();
        assertTrue(StandIn.await(5, () -> unread(bob) == 0));
        assertEquals("Carol's stays unread on the server", 0, store.chat.conversation(standIn.me(), carol.uuid, 1).readSeqOf(standIn.me()));

        // Bob's own client sees his four messages read
        assertEquals(4L, peerReadSeq(bob));

        // a chat opened with someone never talked with and left at once leaves no conversation behind
        Store.Account eve = store.addMiAccount(400503L, "Eve");
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = eve.uuid;
        holder.toUserName = "Eve";
        ChatMessageActivity.open(main.get(), holder);
        StandIn.open(ChatMessageActivity.class, StandIn.awaitStarted(ChatMessageActivity.class));
        StandIn.closeOpened();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull("no conversation with Eve", ChatThreadItemCache.getInstance().getItem(eve.uuid, 1));
        assertNull("no row for Eve", row(list, "Eve"));
        assertEquals("Carol's count is untouched", "2", text(row(list, "Carol"), R.id.new_msg_num));
    }

    /** The tab's row named so, with the screen laid out tall enough to hold every row. */
    private static View row(RecyclerView list, String name) {
        StandIn.shown(list, View.class);
        return ChatThreadListFragmentTest.row(list, name);
    }

    private static int unread(Store.Account peer) {
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(peer.uuid, 1);
        return item == null ? -1 : item.getUnreadCount();
    }

    /** How far this account read the peer's messages, as the peer's thread sync tells it. */
    private long peerReadSeq(Store.Account peer) throws Exception {
        try (StubPeer client = standIn.peer(peer)) {
            SyncChatThreadsResponse synced = SyncChatThreadsResponse.ADAPTER.decode(client.request("miliaov2.chat.syncThreads",
                    new SyncChatThreadsRequest.Builder().setUid(peer.uuid).setChatType(1).setTimestamp(0L).build().encode()));
            for (ChatThread thread : synced.getChatThreadList()) {
                if (thread.getPeer().getUuid() == standIn.me()) {
                    return thread.getPeerReadSeq();
                }
            }
        }
        return -1;
    }
}
