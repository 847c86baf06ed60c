package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.adapter.ChatMessageAdapter;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The chat screen of a one-to-one chat: typed text is sent to the server and kept in the message
 * store, an empty one is not, and a send that gets no answer is tried again; a sent message is recalled from its menu, while one Bob sent offers
 * no recall; what the other account sends reaches the open chat; the chat's settings mute it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageActivityTest {

    private static final long BOB = 400200L;

    private final StandIn standIn = new StandIn();
    private long me;
    private Store.Account bob;
    private org.robolectric.android.controller.ActivityController<ChatMessageActivity> screen;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        // a fresh install: no messages kept from an earlier run (the store stays open between tests)
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
        me = standIn.me();
        bob = standIn.server.store().addMiAccount(BOB, "Bob");
    }

    @After
    public void tearDown() {
        // the chat screen is left, so it does not act on later tests' chats
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        standIn.stop();
    }

    private ChatMessageActivity openChatWithBob() {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        Intent intent = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    /** Types the text and taps send; returns the message once the server holds it (a retried send takes seconds). */
    private ChatStore.Msg send(ChatMessageActivity chat, String text) throws Exception {
        EditText editor = (EditText) chat.findViewById(R.id.text_editor);
        editor.setText(text);
        chat.findViewById(R.id.send_btn).performClick();
        assertEquals("the editor is cleared", 0, editor.getText().length());
        ChatStore.Conversation c = standIn.server.store().chat.conversation(me, bob.uuid, 1);
        for (int i = 0; i < 600 && c.messages.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("the message reached the server", 1, c.messages.size());
        return c.messages.get(0);
    }

    /** The message kept on this device under the conversation with this seq, or null. */
    private AbsChatMessageItem stored(long seq) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (AbsChatMessageItem m : ChatMessageDBRepository.loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10)) {
                if (m.getMsgSeq() == seq) {
                    return m;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The text row of the chat's list that shows this text, after the list had time to lay out. */
    private static TextView rowShowing(RecyclerView list, String text) {
        for (int tries = 0; tries < 100; tries++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = (TextView) list.getChildAt(i).findViewById(R.id.content_text);
                if (content != null && text.contentEquals(content.getText())) {
                    return content;
                }
            }
        }
        return null;
    }

    @Test
    public void typedTextIsSentAndStoredButAnEmptyOneIsNot() throws Exception {
        ChatMessageActivity chat = openChatWithBob();
        assertNotNull("the chat screen has its input bar", chat.findViewById(R.id.text_editor));
        // send on an empty editor is ignored: the only message the server gets is the typed one
        chat.findViewById(R.id.send_btn).performClick();
        ChatStore.Msg received = send(chat, "lunch at noon?");
        assertEquals("lunch at noon?", received.msgBody);
        assertEquals(me, received.from);
        assertEquals(bob.uuid, received.to);

        AbsChatMessageItem stored = stored(received.seq);
        assertNotNull("the sent message is kept with the server's seq", stored);
        assertEquals("lunch at noon?", stored.getBody());
        assertTrue(stored.getFromUserId() == me);
    }

    /** A send that the server leaves unanswered is tried again, and the second answer keeps it as sent. */
    @Test
    public void aSendLeftUnansweredIsTriedAgain() throws Exception {
        Map<String, StubServer.Handler> handlers = ReflectionHelpers.getField(standIn.server, "mHandlers");
        StubServer.Handler sendMsg = handlers.get("miliaov2.chat.sendMsg");
        AtomicInteger tries = new AtomicInteger();
        standIn.server.register("miliaov2.chat.sendMsg", (session, body) -> {
            if (tries.incrementAndGet() == 1) {
                throw new IllegalStateException("the first send gets no answer");
            }
            return sendMsg.handle(session, body);
        });
        ChatStore.Msg received = send(openChatWithBob(), "second time lucky");
        assertEquals(2, tries.get());
        assertNotNull("the message is kept with the server's seq", stored(received.seq));
    }

    @Test
    public void sentMessageIsRecalledFromItsMenu() throws Exception {
        ChatMessageActivity chat = openChatWithBob();
        ChatStore.Msg sent = send(chat, "oops, wrong chat");
        assertNotNull(stored(sent.seq));
        TextView row = rowShowing((RecyclerView) chat.findViewById(R.id.recycler_view), "oops, wrong chat");
        assertNotNull("the sent message shows", row);

        row.performLongClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue("the menu offers recall", StandIn.pick(chat.getString(R.string.chat_message_item_withdraw)));

        for (int i = 0; i < 100 && sent.recaller == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals("the server marks it recalled by me", me, sent.recaller);
        AbsChatMessageItem kept = null;
        for (int i = 0; i < 100 && (kept == null || !kept.isRecallStatus()); i++) {
            Thread.sleep(50);
            kept = stored(sent.seq);
        }
        assertTrue("the kept message is recalled", kept.isRecallStatus());
    }

    @Test
    public void messagesBobSendsShowInTheOpenChat() throws Exception {
        ChatMessageActivity chat = openChatWithBob();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.recycler_view);
        assertEquals(0, standIn.sendToMe(bob, "hi Alice", "are you there?", "call me"));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.size() < 3; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            shown.clear();
            for (AbsChatMessageItem item : ((ChatMessageAdapter) list.getAdapter()).getMessages()) {
                assertEquals("only Bob wrote", bob.uuid, item.getFromUserId());
                shown.add(item.getBody());
            }
        }
        assertEquals("Bob's messages show in order", Arrays.asList("hi Alice", "are you there?", "call me"), shown);
        assertNotNull("the newest one is on screen", rowShowing(list, "call me"));
    }

    /** A message Bob sent can't be recalled here: its menu (which offers to report it) has no recall. */
    @Test
    public void bobsMessageOffersNoRecall() throws Exception {
        ChatMessageActivity chat = openChatWithBob();
        assertEquals(0, standIn.sendToMe(bob, "guess who"));
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.recycler_view);
        assertTrue(StandIn.await(10, () -> !((ChatMessageAdapter) list.getAdapter()).getMessages().isEmpty()));
        TextView row = rowShowing(list, "guess who");
        assertNotNull("Bob's message shows", row);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        row.performLongClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<String> menu = new ArrayList<>();
        for (int i = 0; i < StandIn.shownMenu().getAdapter().getCount(); i++) {
            menu.add(StandIn.shownMenu().getAdapter().getItem(i).toString());
        }
        assertTrue("the menu of Bob's message: " + menu, menu.contains(chat.getString(R.string.accusation)));
        assertFalse("it offers no recall: " + menu, menu.contains(chat.getString(R.string.chat_message_item_withdraw)));
    }

    /** The chat's settings turn not-disturb on: the chat with Bob is kept muted. */
    @Test
    public void theSettingsNotDisturbSwitchMutesTheChat() throws Exception {
        assertEquals(0, standIn.sendToMe(bob, "guess who"));
        assertTrue("the chat is here", StandIn.await(10, () -> ChatThreadItemCache.getInstance().getItem(bob.uuid, 1) != null));
        ChatMessageActivity chat = openChatWithBob();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ClickUtils.resetClickState();
        ((BackTitleBar) chat.findViewById(R.id.title_bar)).getRightImageBtn().performClick();
        assertTrue("the settings open", StandIn.await(5, () -> shadowOf(chat).peekNextStartedActivity() != null));
        SingleDetailActivity detail = StandIn.open(SingleDetailActivity.class, shadowOf(chat).getNextStartedActivity());
        detail.findViewById(R.id.not_disturb_switchbutton).performClick();
        assertTrue("the chat is kept muted", StandIn.await(5,
                () -> ChatThreadItemCache.getInstance().getItem(bob.uuid, 1).getNoDisturbType() == 1));
    }
}
