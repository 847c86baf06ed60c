package com.evteria.live.communication.chatmessage;

import static com.evteria.live.testsupport.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;
import com.base.utils.ClickUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.network.PacketSender;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.dao.ChatMessageDao;
import com.xiaomi.channel.data.greendao.GreenDaoManager;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessagePush;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;
import com.xiaomi.stubserver.ChatStore;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The link to the server with several messages: pushes are stored in their chat in order and the
 * newest raises the notification, while a push the app can't read is dropped; messages that failed
 * while the server was down all go out, in order, once the link logs in again, except one that
 * failed more than five minutes before and a burn-after-reading one.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerLinkPushesTest {

    private final StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MiTalkMainActivity> main;
    private long bob;

    @Before
    public void setUp() throws Exception {
        ClickUtils.resetClickState();
        standIn.start();
        standIn.signIn();
        standIn.server.store().addMiAccount(400301L, "Carol");
        bob = standIn.server.store().addMiAccount(400300L, "Bob").uuid;
        ChatMessageDBRepository.deleteAllMessages();
        ChatThreadItemCache.getInstance().clear();
        // state other tests leave: a chat screen left open, the sign-in screen's notification switch
        ChatMessageAndThreadProcessor.getInstance().setThread(0L, 0);
        ChatNotificationManager.notifyDisabled = false;
    }

    @After
    public void tearDown() {
        if (main != null) {
            try {
                main.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // the main screen's pause throws under Robolectric; it is gone all the same
            }
            MiTalkMainActivity.sIsAlive = false;
        }
        if (EventBus.getDefault().isRegistered(ChatThreadDataManager.getInstance())) {
            EventBus.getDefault().unregister(ChatThreadDataManager.getInstance());
        }
        ChatMessageDBRepository.deleteAllMessages();
        ChatThreadItemCache.getInstance().clear();
        standIn.stop();
    }

    private List<String> bobsChat() {
        List<String> bodies = ChatMessageDBRepository.loadMessageByPaging(bob, 1, Long.MAX_VALUE, 10).stream()
                .map(AbsChatMessageItem::getBody).collect(Collectors.toList());
        java.util.Collections.reverse(bodies);
        return bodies;
    }

    private void push(long seq, String text) {
        ChatMessage message = new ChatMessage.Builder().setFrom(bob).setTo(standIn.me()).setSeq(seq)
                .setTimestamp(System.currentTimeMillis() + seq).setCid(90L + seq).setMsgType(1).setMsgBody(text)
                .setMsgStatus(MessageStatus.OK.getValue()).setChatType(1).build();
        assertEquals(1, standIn.server.push(standIn.me(), "miliaov2.push.chatMsg",
                new ChatMessagePush.Builder().setChatMsg(message).setGreet(false).build().encode()));
    }

    @Test
    public void pushesAreStoredInOrderAndAnUnreadableOneIsDropped() throws Exception {
        push(3, "are you coming?");
        // a push cut short on the way: its message's length runs past the end
        assertEquals(1, standIn.server.push(standIn.me(), "miliaov2.push.chatMsg", new byte[] {0x0a, 0x7f, 0x08}));
        push(4, "we wait at the door");
        assertTrue("both readable pushes are kept: " + bobsChat(), await(10, () -> bobsChat().size() == 2));
        await(1, () -> false);
        assertEquals(java.util.Arrays.asList("are you coming?", "we wait at the door"), bobsChat());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String expected = String.format(app.getString(R.string.message_num), 2) + "we wait at the door";
        List<String> shown = new ArrayList<>();
        assertTrue("the notification counts two and shows the newest", await(10, () -> {
            shown.clear();
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                shown.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
            return shown.contains(expected);
        }));
    }

    @Test
    public void messagesThatFailedAreAllSentInOrderWhenTheServerReturns() throws Exception {
        int port = serverDown();
        ChatMessageActivity chat = bobsChatScreen();
        send(chat, "are you there?");
        send(chat, "hello?");
        assertTrue("both are kept as failed", await(10, () -> withStatus(4) == 2));
        StandIn.closeOpened();

        standIn.server.start(port);
        List<ChatStore.Msg> got = new ArrayList<>();
        assertTrue("both reach the server once it is back", await(20, () -> serverGot(got) == 2));
        assertEquals("are you there?", got.get(0).msgBody);
        assertEquals("hello?", got.get(1).msgBody);
        assertTrue("both are kept as sent", await(10, () -> withStatus(3) == 2));
    }

    /** A message that failed more than five minutes before the link logs in again is not resent; one that failed since is. */
    @Test
    public void aMessageThatFailedLongAgoIsNotResentButAFreshOneIs() throws Exception {
        int port = serverDown();
        ChatMessageActivity chat = bobsChatScreen();
        send(chat, "are you there?");
        send(chat, "hello?");
        assertTrue("both are kept as failed", await(10, () -> withStatus(4) == 2));
        StandIn.closeOpened();
        // the phone's clock can't be moved for the app: the first one is made six minutes old where it is kept
        long first = ChatMessageDBRepository.loadMessageByPaging(bob, 1, Long.MAX_VALUE, 10).stream()
                .filter(m -> "are you there?".equals(m.getBody())).findFirst().get().getMsgId();
        GreenDaoManager.getDaoSession(app).getChatMessageDao().getDatabase().execSQL("UPDATE " + ChatMessageDao.TABLENAME
                + " SET MSG_ID = ?, SENDTIME = ? WHERE MSG_ID = ?", new Object[] {first - 360_000, first - 360_000, first});

        standIn.server.start(port);
        List<ChatStore.Msg> got = new ArrayList<>();
        assertTrue("the fresh one is sent once the server is back", await(20, () -> withStatus(3) >= 1));
        await(2, () -> false);
        serverGot(got);
        assertEquals("only the fresh one reaches the server", java.util.Collections.singletonList("hello?"),
                got.stream().map(m -> m.msgBody).collect(Collectors.toList()));
        assertEquals("are you there?", ChatMessageDBRepository.loadMessageByPaging(bob, 1, Long.MAX_VALUE, 10).stream()
                .filter(m -> m.getMsgSendStatus() == 4).map(AbsChatMessageItem::getBody).collect(Collectors.joining()));
    }

    /** A burn-after-reading message that failed is not resent when the link logs in again, while an ordinary one is. */
    @Test
    public void aFailedBurnAfterReadingMessageIsNotResent() throws Exception {
        int port = serverDown();
        send(bobsChatScreen(3), "this burns"); // Bob's burn-after-reading chat
        send(bobsChatScreen(1), "hello?");
        assertTrue("both are kept as failed", await(10, () -> withStatus(4) == 1 && burnChat(4) == 1));
        StandIn.closeOpened();

        standIn.server.start(port);
        assertTrue("the ordinary one is sent once the server is back", await(20, () -> withStatus(3) == 1));
        await(2, () -> false);
        List<String> got = new ArrayList<>();
        for (ChatStore.Conversation c : standIn.server.store().chat.conversationsOf(bob)) {
            c.messages.forEach(m -> got.add(m.msgBody));
        }
        assertEquals("only the ordinary one reaches the server", java.util.Collections.singletonList("hello?"), got);
        assertEquals("the burn-after-reading one stays failed", 1, burnChat(4));
    }

    /** How many of Bob's burn-after-reading chat's messages have this send status. */
    private long burnChat(int status) {
        return ChatMessageDBRepository.loadMessageByPaging(bob, 3, Long.MAX_VALUE, 10).stream()
                .filter(m -> m.getMsgSendStatus() == status && m.isSecretChat()).count();
    }

    /** The main screen is up (its chats tab starts the thread manager, which resends on each login), then the server goes down; its port. */
    private int serverDown() throws InterruptedException {
        main = Robolectric.buildActivity(MiTalkMainActivity.class).setup();
        int port = Integer.parseInt(System.getProperty(com.mi.milink.sdk.base.Global.SERVER_ADDRESS_PROPERTY).substring(1));
        standIn.server.stop();
        assertTrue(await(10, () -> !PacketSender.getInstance().isLoggedIn()));
        return port;
    }

    private ChatMessageActivity bobsChatScreen() {
        return bobsChatScreen(1);
    }

    /** Bob's chat of this kind (1 ordinary, 3 burn-after-reading), opened as the chats list opens a thread of it. */
    private ChatMessageActivity bobsChatScreen(int targetType) {
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob;
        holder.toUserName = "Bob";
        holder.targetType = targetType;
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        return chat;
    }

    private static void send(ChatMessageActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.text_editor)).setText(text);
        chat.findViewById(R.id.send_btn).performClick();
    }

    /** How many of Bob's chat's messages have this send status (4 failed, 3 sent). */
    private long withStatus(int status) {
        return ChatMessageDBRepository.loadMessageByPaging(bob, 1, Long.MAX_VALUE, 10).stream()
                .filter(m -> m.getMsgSendStatus() == status).count();
    }

    /** The messages the server holds for Bob, into got; how many. */
    private int serverGot(List<ChatStore.Msg> got) {
        List<ChatStore.Conversation> c = standIn.server.store().chat.conversationsOf(bob);
        got.clear();
        got.addAll(c.isEmpty() ? new ArrayList<>() : c.get(0).messages);
        return got.size();
    }
}
