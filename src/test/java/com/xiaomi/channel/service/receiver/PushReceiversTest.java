package com.xiaomi.channel.service.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;

import com.base.utils.channel.ReleaseChannelUtils;
import com.base.utils.version.AppVersion;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.dao.ArticleInfo;
import com.facebook.soloader.SoLoader;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.milink.MiLinkClientAdapter;
import com.xiaomi.channel.service.PacketProcessService;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.proto.MiPushData.MipushData;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessagePush;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import okio.ByteString;

/**
 * Background: the push service's broadcasts, sent with the action names the manifest declares,
 * reach the app's push receivers: a registration subscribes the signed-out app to its version and
 * channel topics, a pushed chat message is stored, and a wakeup brings the link back; a server's
 * event push is passed on only to an app's receiver of the push action, and its new-feed alert
 * only to this app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    private static final long ME = 303L;
    private static final long FRIEND = 404L;

    private Application app;

    @Before
    public void setUp() {
        SoLoader.setInTestMode();
        app = RuntimeEnvironment.getApplication();
        InitManager.initForCoreProcess(app);
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
    }

    @Test
    public void registrationSubscribesTheTopicsAndKeepsThemOnTheNextRegistration() {
        int version = AppVersion.getVersionCode(app);
        String channel = ReleaseChannelUtils.getReleaseChannel();
        HashSet<String> expected = new HashSet<>(Arrays.asList(
                String.valueOf(version), channel, version + "_" + channel));

        broadcastCommand(MiPushClient.COMMAND_REGISTER, 0);
        assertEquals(expected, new HashSet<>(MiPushClient.getAllTopic(app)));

        // Each launch registers again; the same version's topics stay subscribed.
        broadcastCommand(MiPushClient.COMMAND_REGISTER, 0);
        assertEquals("topics after registering again", expected, new HashSet<>(MiPushClient.getAllTopic(app)));
    }

    @Test
    public void failedRegistrationSubscribesNothing() {
        broadcastCommand(MiPushClient.COMMAND_REGISTER, 70000001L);
        assertTrue(MiPushClient.getAllTopic(app).isEmpty());
    }

    @Test
    public void pushedChatMessageIsStoredAndAnUnknownPushIsIgnored() throws Exception {
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(ME));
        UserAccountManager.getInstance().saveAccount(account);

        broadcastMessage(push("miliaov2.push.chatMsg", 7L, "hello"));
        broadcastMessage(push("miliaov2.push.unknown", 8L, "ignored"));
        broadcastMessage(push("miliaov2.push.chatMsg", 9L, "again"));

        AbsChatMessageItem stored = null;
        for (int i = 0; i < 100 && (stored == null || stored.getMsgSeq() != 9L); i++) {
            Thread.sleep(50);
            stored = ChatMessageDBRepository.getLatestMessage(FRIEND, 1);
        }
        assertNotNull("the pushed messages are in the friend's conversation", stored);
        assertEquals("again", stored.getBody());
        List<Long> seqs = new ArrayList<>();
        for (AbsChatMessageItem item : ChatMessageDBRepository.loadMessageByPaging(FRIEND, 1, Long.MAX_VALUE, 10)) {
            seqs.add(item.getMsgSeq());
        }
        assertEquals("the unknown push is not stored", Arrays.asList(9L, 7L), seqs);
    }

    @Test
    public void wakeupLogsTheLinkInAgainForTheStoredAccount() throws Exception {
        StandIn standIn = new StandIn().start();
        try {
            standIn.signIn();
            assertTrue("signed in", MiLinkClientAdapter.getInstance().isMiLinkLogined());
            MiLinkClientAdapter.getInstance().logoff();

            app.sendBroadcast(new Intent("com.xiaomi.channel.wakeup").setPackage(app.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            assertNotNull("the wakeup starts the packet service", started);
            Robolectric.buildService(PacketProcessService.class, started).create().startCommand(0, 1);
            assertTrue("the link is logged in again",
                    StandIn.await(10, () -> MiLinkClientAdapter.getInstance().isMiLinkLogined()));
        } finally {
            standIn.stop();
        }
    }

    /** The push timer brings a dropped link back; with the link up it signs in nothing again. */
    @Test
    public void pushTimerLogsADroppedLinkInAndLeavesALiveOneAlone() throws Exception {
        StandIn standIn = new StandIn().start();
        try {
            standIn.signIn();
            java.util.concurrent.atomic.AtomicInteger signIns = new java.util.concurrent.atomic.AtomicInteger();
            standIn.server.addSignInListener(session -> signIns.incrementAndGet());
            pushTimer();
            StandIn.await(1, () -> false);
            assertEquals("the link is up: no second sign-in", 0, signIns.get());
            MiLinkClientAdapter.getInstance().logoff();
            pushTimer();
            // (now and then the client's own reconnect signs in as well: at least once)
            assertTrue("signed in again", StandIn.await(10, () -> signIns.get() >= 1
                    && MiLinkClientAdapter.getInstance().isMiLinkLogined()));
        } finally {
            standIn.stop();
        }
    }

    /** A server event push is passed on to the named app's push receiver; one naming no such receiver is not. */
    @Test
    public void eventPushReachesOnlyAReceiverOfThePushAction() {
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.PushReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(notes);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(notes,
                new IntentFilter("android.intent.action.ACTION_MIUI_PUSH"));
        CommonPacketExtension items = new CommonPacketExtension("items", null, new String[] {"node"},
                new String[] {"miui"}, null, Arrays.asList(notify(notes.getPackageName(), notes.getClassName()),
                        notify("com.example.gone", "com.example.gone.PushReceiver")));
        Message message = new Message();
        message.addExtension(new CommonPacketExtension("event", null, null, null, null,
                Arrays.asList(items)));
        new XmppMessageProcessor(app, new Vector<Long>(), new Vector<Intent>(),
                new HashMap<String, MessageData>(),
                new Vector<XmppMessageProcessor.AckData>()).processMessage(message);
        List<ComponentName> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.ACTION_MIUI_PUSH".equals(intent.getAction())) {
                sent.add(intent.getComponent());
            }
        }
        assertEquals(Arrays.asList(notes), sent);
    }

    /** A server's new-feed alert, with a friend's avatar, is passed on to this app's own screens only. */
    @Test
    public void newFeedAlertStaysInThisApp() {
        CommonPacketExtension user = new CommonPacketExtension("item", null, new String[] {"name", "icon", "sex"},
                new String[] {"user", "http://example.com/a.jpg", "1"}, null, null);
        Message message = new Message();
        message.addExtension(new CommonPacketExtension("alert", null,
                new String[] {"type", "subtype", "timestamp"}, new String[] {"newsfeed", "new", "1000"}, null,
                Arrays.asList(user)));
        new XmppMessageProcessor(app, new Vector<Long>(), new Vector<Intent>(),
                new HashMap<String, MessageData>(),
                new Vector<XmppMessageProcessor.AckData>()).processMessage(message);
        List<String> packages = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("action_wall_new_info".equals(intent.getAction())) {
                packages.add(intent.getPackage());
            }
        }
        assertEquals(Arrays.asList(app.getPackageName()), packages);
    }

    private static CommonPacketExtension notify(String packageName, String className) {
        CommonPacketExtension notify = new CommonPacketExtension("notify", null,
                new String[] {"package", "class"}, new String[] {packageName, className}, "hello", null);
        return new CommonPacketExtension("item", null, null, null, null, Arrays.asList(notify));
    }

    private void pushTimer() {
        app.sendBroadcast(new Intent("com.xiaomi.push.timer").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the timer starts the packet service", started);
        Robolectric.buildService(PacketProcessService.class, started).create().startCommand(0, 1);
    }

    private static String push(String cmd, long seq, String text) {
        ChatMessage message = new ChatMessage.Builder().setFrom(FRIEND).setTo(ME).setSeq(seq)
                .setTimestamp(System.currentTimeMillis() + seq).setCid(900L + seq).setMsgType(1).setMsgBody(text)
                .setMsgStatus(MessageStatus.OK.getValue()).setChatType(1).build();
        byte[] data = new MipushData.Builder().setPushCmd(cmd)
                .setBusibuf(ByteString.of(new ChatMessagePush.Builder().setChatMsg(message).setGreet(false)
                        .build().encode()))
                .build().encode();
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    private void broadcastCommand(String command, long result) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(command, result));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcastMessage(String content) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(app.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage(content, null));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
