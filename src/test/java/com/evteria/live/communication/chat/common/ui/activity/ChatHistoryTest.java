package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.adapter.ChatMessageAdapter;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;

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
 * A chat's history: older messages kept only on the server come page by page as the list is
 * pulled down (also with another chat open below), and leaving the chat marks it read here and on
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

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
    public void olderPagesArePulledAndLeavingMarksTheChatRead() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400210L, "Bob");
        String[] away = new String[70];
        for (int i = 0; i < away.length; i++) {
            away[i] = "old " + (i + 1);
        }
        standIn.sendToMe(bob, away);
        Store.Account carol = standIn.server.store().addMiAccount(400211L, "Carol");
        standIn.sendToMe(carol, "one", "two", "three");
        standIn.signIn();
        // one more while signed in, so the chat has a conversation here with it unread
        standIn.sendToMe(bob, "are you there?");
        ChatThreadItem thread = null;
        for (int i = 0; i < 100 && (thread == null || thread.getLocalMaxSeq() < 71); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            thread = ChatThreadItemCache.getInstance().getItem(bob.uuid, 1);
        }
        assertEquals("the conversation is here up to the last message", 71, thread.getLocalMaxSeq());

        // Carol's short chat stays open below (as when Bob's is opened from a card in it)
        awaitCount(adapterOf(openChat(carol, "Carol")), 3);
        ChatMessageActivity chat = openChat(bob, "Bob");
        ChatMessageAdapter adapter = adapterOf(chat);
        awaitCount(adapter, 30);
        // the newest page: the newest 30 in order; or, when enough are kept here to fill the screen, just
        // those: the chats' one-off preload (ChatThreadDataManager.preloadChatMessages, 10 s after a main
        // screen's sync, an earlier test's in one run) may have kept the 9 before the last
        List<String> page = bodies(adapter);
        List<String> newest = new ArrayList<>();
        for (int i = 72 - page.size(); i <= 70; i++) {
            newest.add("old " + i);
        }
        newest.add("are you there?");
        assertTrue("the newest page " + page, page.size() >= 7 && page.size() <= 30 && page.equals(newest));
        assertEquals("the message sent last is at the bottom", "are you there?", page.get(page.size() - 1));

        // pulling the list down twice brings the older pages from the server, oldest at the top
        SwipeRefreshLayout pull = (SwipeRefreshLayout) chat.findViewById(R.id.swipe_refresh_layout);
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(pull, "mListener");
        pullUntil(refresh, adapter, 60);
        pullUntil(refresh, adapter, 71);
        List<String> shown = bodies(adapter);
        assertEquals(71, shown.size());
        for (int i = 0; i < 70; i++) {
            assertEquals("the older ones in order, each once", "old " + (i + 1), shown.get(i));
        }
        assertEquals("the newest still last", "are you there?", shown.get(70));

        // leaving the chat marks it read: no unread left here, the server knows it was read up to the last
        StandIn.closeOpened();
        ChatStore.Conversation c = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);
        for (int i = 0; i < 100 && (c.readSeqOf(standIn.me()) < 71 || thread.getUnreadCount() > 0); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            thread = ChatThreadItemCache.getInstance().getItem(bob.uuid, 1);
        }
        assertEquals(0, thread.getUnreadCount());
        assertEquals(71, c.readSeqOf(standIn.me()));
    }

    private static ChatMessageActivity openChat(Store.Account peer, String name) {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = peer.uuid;
        holder.toUserName = name;
        ChatMessageActivity.open(app, holder);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return StandIn.open(ChatMessageActivity.class, intent);
    }

    private static ChatMessageAdapter adapterOf(ChatMessageActivity chat) {
        return (ChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter();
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
        for (int i = 0; i < 5 && adapter.getMessages().size() < count; i++) {
            refresh.onRefresh();
            awaitCount(adapter, count);
        }
    }

    /** Waits until the list holds at least that many messages. */
    private static void awaitCount(ChatMessageAdapter adapter, int count) throws InterruptedException {
        for (int i = 0; i < 100 && adapter.getMessages().size() < count; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // and lets the screen settle (a load's later batch lands) before the next pull, as a reader would
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
