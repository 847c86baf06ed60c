package com.evteria.live.communication.chatthread.common.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadLocalDataStore;
import com.evteria.live.dao.ArticleInfo;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.base.manager.InitManager;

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
 * The chats tab: a conversation kept in the thread store shows as a row of the main screen's
 * first tab, with its name, newest message and unread count; tapping the row opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatThreadListFragmentTest {

    private static final long ME = 300100L;
    private static final long BOB = 300200L;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        // the launcher starts Fresco before the main screen opens
        InitManager.initFresco(RuntimeEnvironment.getApplication());
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(ME));
        account.setContent("Alice");
        account.setTitle("service");
        UserAccountManager.getInstance().saveAccount(account);
        // as a sign-in does: the thread store and cache start empty and load again
        EventBus.getDefault().register(events);
        ChatThreadDataManager.getInstance().resetSyncState();
        assertTrue(events.reset.await(5, TimeUnit.SECONDS));
    }

    private final Events events = new Events();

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
        UserAccountManager.getInstance().notifyLogout(true);
    }

    @Test
    public void storedConversationShowsAsARowAndOpensTheChat() throws Exception {
        ChatThreadItem thread = new ChatThreadItem.ChatThreadItemBuilder()
                .setTarget(BOB).setTargetType(1).setTargetName("Bob")
                .setConversationBody("see you at noon").setSendTime(System.currentTimeMillis())
                .setLastMsgSeq(7).setUnreadCount(3).build(ME);
        ChatThreadLocalDataStore.saveThread(thread);

        // the load the tab starts is run first and awaited (EventBus's main-thread delivery does not
        // survive Robolectric's looper reset between test classes); the tab then lists the cache
        ChatThreadDataManager.getInstance().ensureStarted();
        assertTrue(events.loaded.await(5, TimeUnit.SECONDS));
        MiTalkMainActivity main = Robolectric.buildActivity(MiTalkMainActivity.class).setup().get();
        // the tab builds its list from the thread cache
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.chat_thread_list);
        assertNotNull("the chats tab shows its list", list);

        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            View child = list.getChildAt(i);
            TextView from = (TextView) child.findViewById(R.id.from);
            if (from != null && "Bob".contentEquals(from.getText())) {
                row = child;
            }
        }
        assertNotNull("the stored conversation is a row", row);
        assertEquals("see you at noon", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.new_msg_num)).getText().toString());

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
}
