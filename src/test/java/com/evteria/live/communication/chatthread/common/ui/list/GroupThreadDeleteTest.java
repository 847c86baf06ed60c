package com.evteria.live.communication.chatthread.common.ui.list;

import static com.evteria.live.communication.chatthread.common.ui.list.ChatThreadListFragmentTest.row;
import static com.evteria.live.communication.chatthread.common.ui.list.ChatThreadListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageRequest;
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

import java.util.concurrent.TimeUnit;

/**
 * A group's conversation in the chats tab: its row's menu deletes it here and on the server,
 * and a newer message in the group brings the row back with that message.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupThreadDeleteTest {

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
    public void aGroupsRowIsDeletedFromItsMenuAndANewerMessageBringsItBack() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400340L, "Bob");
        ChatStore.Group group = standIn.groupWithMe(bob, "Book club");
        say(bob, group, "chapter one?", "chapter two!");
        standIn.signIn();
        main = Robolectric.buildActivity(MiTalkMainActivity.class).setup();
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.chat_thread_list);
        assertTrue("the group's conversation is a row", StandIn.await(10, () -> row(list, "Book club") != null));
        assertEquals("the newest, with who said it", "Bob: chapter two!", text(row(list, "Book club"), R.id.content));
        assertEquals("2", text(row(list, "Book club"), R.id.new_msg_num));

        row(list, "Book club").performLongClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue("the menu deletes", StandIn.pick(main.get().getString(R.string.sixin_conversation_item_content_menu_delete)));
        long deletedAt = group.lastSeq();
        assertTrue("the row is gone and the server drops the group's thread up to its newest message",
                StandIn.await(10, () -> row(list, "Book club") == null
                        && Long.valueOf(deletedAt).equals(group.threadDeletedAt.get(standIn.me()))));

        // Bob says more: the conversation is back with only that message new
        say(bob, group, "chapter three tonight");
        assertTrue("the row is back", StandIn.await(10, () -> row(list, "Book club") != null
                && "Bob: chapter three tonight".equals(text(row(list, "Book club"), R.id.content))));
        View back = row(list, "Book club");
        assertEquals("1", text(back, R.id.new_msg_num));
    }

    private void say(Store.Account from, ChatStore.Group group, String... texts) throws Exception {
        try (StubPeer peer = standIn.peer(from)) {
            for (String text : texts) {
                assertEquals(0, peer.call("miliaov2.group.sendMsg", new SendGroupMessageRequest.Builder()
                        .setFrom(from.uuid).setGroupId(group.id).setMsgType(1).setMsgBody(text)
                        .setCid(System.nanoTime()).build().encode()));
            }
        }
    }
}
