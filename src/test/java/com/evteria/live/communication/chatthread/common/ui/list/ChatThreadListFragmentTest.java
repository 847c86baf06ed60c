package com.evteria.live.communication.chatthread.common.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadLocalDataStore;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The chats tab: conversations from the thread store and from the server's sync show as rows of
 * the main screen's first tab, with name, newest message and unread count; tapping a row opens the
 * chat, its menu deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatThreadListFragmentTest {

    private static final long BOB = 300200L;

    private final StandIn standIn = new StandIn();
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        standIn.start();
        // as a sign-in does: the thread store and cache start empty and load again
        EventBus.getDefault().register(events);
        ChatThreadDataManager.getInstance().resetSyncState();
        assertTrue(events.reset.await(5, TimeUnit.SECONDS));
    }

    public static class Events {
        final CountDownLatch reset = new CountDownLatch(1);
        final CountDownLatch loaded = new CountDownLatch(1);

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onEvent(ChatThreadEvents.ChatThreadsResetEvent event) {
            reset.countDown();
        }

        /** Posted when the stored threads are in the cache. */
        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onEvent(ChatThreadEvents.GreetThreadRemovedEvent event) {
            loaded.countDown();
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        standIn.stop();
    }

    /** The row of the tab's list named so, or null. */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView from = (TextView) list.getChildAt(i).findViewById(R.id.from);
            if (from != null && name.contentEquals(from.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void storedConversationShowsAsARowAndOpensTheChat() throws Exception {
        standIn.signIn();
        ChatThreadItem thread = new ChatThreadItem.ChatThreadItemBuilder()
                .setTarget(BOB).setTargetType(1).setTargetName("Bob")
                .setConversationBody("see you at noon").setSendTime(System.currentTimeMillis())
                .setLastMsgSeq(7).setUnreadCount(3).build(standIn.me());
        ChatThreadLocalDataStore.saveThread(thread);

        // the load the tab starts is run first and awaited; the tab then lists the cache
        ChatThreadDataManager.getInstance().ensureStarted();
        assertTrue(events.loaded.await(5, TimeUnit.SECONDS));
        MiTalkMainActivity main = StandIn.keepMainScreen(Robolectric.buildActivity(MiTalkMainActivity.class));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.chat_thread_list);
        assertNotNull("the chats tab shows its list", list);

        View row = row(list, "Bob");
        assertNotNull("the stored conversation is a row", row);
        assertEquals("see you at noon", text(row, R.id.content));
        assertEquals("3", text(row, R.id.new_msg_num));

        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), next.getComponent().getClassName());
        ChatMessageActivity.DataHolder holder =
                (ChatMessageActivity.DataHolder) next.getSerializableExtra("key_data_holder");
        assertEquals(BOB, holder.uuid);
        assertEquals(1, holder.targetType);
        assertEquals("Bob", holder.toUserName);
        assertEquals(3, holder.unreadCount);
    }

    @Test
    public void messagesSentWhileAwaySyncIntoARowThatItsMenuDeletes() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(BOB, "Bob");
        assertEquals(0, standIn.sendToMe(bob, "hi Alice", "are you there?", "call me"));
        standIn.signIn();
        MiTalkMainActivity main = StandIn.keepMainScreen(Robolectric.buildActivity(MiTalkMainActivity.class));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.chat_thread_list);
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            row = row(list, "Bob");
        }
        assertNotNull("the synced conversation is a row", row);
        assertEquals("call me", text(row, R.id.content));
        assertEquals("3", text(row, R.id.new_msg_num));

        row.performLongClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue("the menu deletes", StandIn.pick(main.getString(R.string.sixin_conversation_item_content_menu_delete)));

        ChatStore.Conversation c = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);
        for (int i = 0; i < 100 && (row != null || !c.threadDeletedAt.containsKey(standIn.me())); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            row = row(list, "Bob");
        }
        assertNull("the row is gone", row);
        assertEquals("the server drops the thread up to its newest message", Long.valueOf(3),
                c.threadDeletedAt.get(standIn.me()));
    }
}
