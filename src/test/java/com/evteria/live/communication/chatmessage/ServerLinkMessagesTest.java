package com.evteria.live.communication.chatmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.evteria.live.testsupport.StandIn;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessagePush;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.StubServer;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Messages over the link to the server: a chat message the server pushes is stored in its chat and
 * raises a notification, which opens the chat; a message that failed while the server was down goes
 * out once the link logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerLinkMessagesTest {

    private static final long BOB = 400300L;

    private final StubServer server = new StubServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private int port;
    private long me;
    private long bob;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        port = server.start(0);
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + port);
        // the app's start once the notice is accepted
        InitManager.initForCoreProcess(app);
        MiSsoLoginRsp rsp = AccountRpc.miSsoLogin(555L, "mi-token");
        me = rsp.getUuid();
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(me));
        account.setTitle(rsp.getServiceToken());
        account.setRemark(rsp.getSecurityKey());
        UserAccountManager.getInstance().saveAccount(account);
        awaitLoggedIn(true);
        // Carol first, so Bob's chat is not the one other tests use (the stand-in numbers accounts in order)
        server.store().addMiAccount(BOB + 1, "Carol");
        bob = server.store().addMiAccount(BOB, "Bob").uuid;
        clearStore();
        // state other tests leave in this JVM: a chat screen left open, the sign-in screen's notification switch
        ChatMessageAndThreadProcessor.getInstance().setThread(0L, 0);
        ChatNotificationManager.notifyDisabled = false;
    }

    /** The message store and thread cache outlive a test in this JVM; the stand-in reuses uuids. */
    private static void clearStore() {
        ChatMessageDBRepository.deleteAllMessages();
        ChatThreadItemCache.getInstance().clear();
    }

    @After
    public void tearDown() {
        StandIn.closeMainScreens();
        if (EventBus.getDefault().isRegistered(ChatThreadDataManager.getInstance())) {
            EventBus.getDefault().unregister(ChatThreadDataManager.getInstance());
        }
        clearStore();
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void pushedMessageIsStoredAndRaisesANotificationThatOpensTheChat() throws Exception {
        ChatMessage message = new ChatMessage.Builder().setFrom(bob).setTo(me).setSeq(3L)
                .setTimestamp(System.currentTimeMillis()).setCid(91L).setMsgType(1).setMsgBody("are you coming?")
                .setMsgStatus(MessageStatus.OK.getValue()).setChatType(1).build();
        assertEquals(1, server.push(me, "miliaov2.push.chatMsg",
                new ChatMessagePush.Builder().setChatMsg(message).setGreet(false).build().encode()));

        AbsChatMessageItem stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(50);
            stored = ChatMessageDBRepository.getLatestMessage(bob, 1);
        }
        assertNotNull("the pushed message is in Bob's chat", stored);
        assertEquals("are you coming?", stored.getBody());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
        }
        Notification shown = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            shown = "are you coming?".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))) ? n : shown;
        }
        assertNotNull("a notification shows the message", shown);

        // tapping it opens Bob's chat: its link goes to the scheme screen, through the main screen while that isn't up
        Intent next = shadowOf(shown.contentIntent).getSavedIntent();
        ResolveInfo taker = app.getPackageManager().resolveActivity(next, 0);
        assertNotNull("a screen takes the notification's link", taker);
        String screen = taker.activityInfo.name;
        List<ActivityController<? extends Activity>> opened = new ArrayList<>();
        for (int hop = 0; hop < 3 && next != null && !ChatMessageActivity.class.getName().equals(screen); hop++) {
            opened.add(Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), next).setup());
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
            screen = next != null ? next.getComponent().getClassName() : null;
        }
        assertEquals(ChatMessageActivity.class.getName(), screen);
        ActivityController<ChatMessageActivity> chat = Robolectric.buildActivity(ChatMessageActivity.class, next).setup();
        opened.add(chat);
        for (int i = 0; i < 100 && !text(chat.get().getWindow().getDecorView()).contains("are you coming?"); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue("the chat shows the message", text(chat.get().getWindow().getDecorView()).contains("are you coming?"));
        // the screens this test opened close, as the user leaving them would
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void messageThatFailedIsSentWhenTheServerReturns() throws Exception {
        // the main screen's chats tab starts the thread manager, which resends on each login
        StandIn.keepMainScreen(Robolectric.buildActivity(MiTalkMainActivity.class));
        server.stop();
        awaitLoggedIn(false);

        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        ActivityController<ChatMessageActivity> screen = Robolectric.buildActivity(ChatMessageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ChatMessageActivity chat = screen.get();
        ShadowLooper.idleMainLooper();
        ((EditText) chat.findViewById(R.id.text_editor)).setText("are you there?");
        chat.findViewById(R.id.send_btn).performClick();

        AbsChatMessageItem failed = awaitStored(4, -1);
        assertNotNull("with the server down the message is kept as failed", failed);
        assertEquals("are you there?", failed.getBody());
        // the user leaves the chat; the resend is the thread manager's
        screen.pause().stop().destroy();

        server.start(port);
        List<ChatStore.Conversation> conversations = server.store().chat.conversationsOf(bob);
        for (int i = 0; i < 300 && (conversations.isEmpty() || conversations.get(0).messages.isEmpty()); i++) {
            Thread.sleep(50);
            conversations = server.store().chat.conversationsOf(bob);
        }
        assertFalse("the message reached the server once it was back", conversations.isEmpty());
        assertEquals(1, conversations.get(0).messages.size());
        ChatStore.Msg received = conversations.get(0).messages.get(0);
        assertEquals("are you there?", received.msgBody);
        assertEquals(me, received.from);

        AbsChatMessageItem sent = awaitStored(3, received.seq);
        AbsChatMessageItem latest = ChatMessageDBRepository.getLatestMessage(bob, 1);
        assertNotNull("the message is kept as sent, with the server's seq " + received.seq + "; stored: status "
                + latest.getMsgSendStatus() + ", seq " + latest.getMsgSeq(), sent);
    }

    /** The newest message of Bob's chat once it has the given send status (and seq, unless -1), or null. */
    private AbsChatMessageItem awaitStored(int sendStatus, long seq) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            AbsChatMessageItem latest = ChatMessageDBRepository.getLatestMessage(bob, 1);
            if (latest != null && latest.getMsgSendStatus() == sendStatus && (seq < 0 || latest.getMsgSeq() == seq)) {
                return latest;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void awaitLoggedIn(boolean loggedIn) throws InterruptedException {
        for (int i = 0; i < 100 && PacketSender.getInstance().isLoggedIn() != loggedIn; i++) {
            Thread.sleep(50);
        }
        assertEquals(loggedIn, PacketSender.getInstance().isLoggedIn());
    }
}
