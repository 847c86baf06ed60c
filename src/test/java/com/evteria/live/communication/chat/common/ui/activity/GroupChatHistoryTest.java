package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.adapter.ChatMessageAdapter;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A group chat's history: what the group said while this account was away comes page by page
 * from the server as the list is pulled down, a pull with nothing older left adds nothing, and
 * leaving the chat marks the group read here and on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatHistoryTest {

    private final StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void olderGroupPagesArePulledOnceEachAndLeavingMarksTheGroupRead() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400330L, "Bob");
        ChatStore.Group group = standIn.groupWithMe(bob, "Book club");
        try (StubPeer peer = standIn.peer(bob)) {
            for (int i = 1; i <= 70; i++) {
                say(peer, bob, group, "old " + i);
            }
        }
        standIn.signIn();
        try (StubPeer peer = standIn.peer(bob)) {
            say(peer, bob, group, "anyone?");
        }
        long last = group.lastSeq();
        assertTrue("the group's conversation is here up to the last message", StandIn.await(10, () -> {
            ChatThreadItem t = ChatThreadItemCache.getInstance().getItem(group.id, 2);
            return t != null && t.getLocalMaxSeq() == last;
        }));

        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = group.id;
        holder.targetType = 2;
        holder.toUserName = "Book club";
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        ChatMessageAdapter adapter = (ChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter();
        awaitCount(adapter, 30);
        List<String> page = bodies(adapter);
        assertTrue("the newest page only", page.contains("old 70") && !page.contains("old 1"));
        assertEquals("the message said last is at the bottom", "anyone?", page.get(page.size() - 1));

        // pulling down brings the older pages from the server, oldest at the top, each message once
        SwipeRefreshLayout pull = (SwipeRefreshLayout) chat.findViewById(R.id.swipe_refresh_layout);
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(pull, "mListener");
        pullUntil(refresh, adapter, 71);
        List<String> shown = bodies(adapter);
        assertEquals(71, shown.size());
        for (int i = 0; i < 70; i++) {
            assertEquals("the older ones in order, each once", "old " + (i + 1), shown.get(i));
        }
        // a pull at the very top: nothing older is left, nothing is added or doubled
        refresh.onRefresh();
        awaitCount(adapter, 72);
        assertEquals(shown, bodies(adapter));

        // leaving the chat marks the group read: none unread here, the server has it read up to the last
        StandIn.closeOpened();
        assertTrue("the server has the group read up to the last", StandIn.await(10,
                () -> group.readSeq.get(standIn.me()) != null && group.readSeq.get(standIn.me()) == last));
        assertTrue("no unread left here", StandIn.await(5,
                () -> ChatThreadItemCache.getInstance().getItem(group.id, 2).getUnreadCount() == 0));
    }

    private static void say(StubPeer peer, Store.Account from, ChatStore.Group group, String text) throws Exception {
        assertEquals(0, peer.call("miliaov2.group.sendMsg", new SendGroupMessageRequest.Builder()
                .setFrom(from.uuid).setGroupId(group.id).setMsgType(1).setMsgBody(text)
                .setCid(System.nanoTime()).build().encode()));
    }

    private static List<String> bodies(ChatMessageAdapter adapter) {
        List<String> bodies = new ArrayList<>();
        for (AbsChatMessageItem m : adapter.getMessages()) {
            bodies.add(m.getBody());
        }
        return bodies;
    }

    /** Pulls the list down, again (as a reader would) while a pull brought nothing, until it holds that many. */
    private static void pullUntil(SwipeRefreshLayout.OnRefreshListener refresh, ChatMessageAdapter adapter, int count)
            throws InterruptedException {
        for (int i = 0; i < 6 && adapter.getMessages().size() < count; i++) {
            refresh.onRefresh();
            awaitCount(adapter, Math.min(count, adapter.getMessages().size() + 30));
        }
    }

    /** Waits (at most 5 s) until the list holds that many messages, then lets a load's later batch land. */
    private static void awaitCount(ChatMessageAdapter adapter, int count) throws InterruptedException {
        for (int i = 0; i < 100 && adapter.getMessages().size() < count; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
