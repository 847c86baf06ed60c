package com.xiaomi.channel.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.main.R;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.evteria.live.proto.Signal.AccountType;
import com.evteria.live.proto.Signal.SignalAction;
import com.evteria.live.proto.Signal.SignalRequest;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.model.ItemListHolder;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.voip.signal.CallState;
import com.xiaomi.channel.voip.signal.CallStateManager;
import com.xiaomi.stubserver.CallCommands;
import com.xiaomi.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Calls: the voice call item of a chat's plus panel opens the call screen, whose invite reaches
 * the server as a call to the chat's peer; hanging up there ends the call on both sides. A call
 * from another account rings this one: the server learns it rings and the call screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipCallTest {

    private static final long BOB = 400200L;

    private final StubServer server = new StubServer();
    private int port;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        // as the launcher starts the app: threads, Fresco, the link's push handlers
        InitManager.initForCoreProcess(RuntimeEnvironment.getApplication());
        port = server.start(0);
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + port);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    private long signIn() throws Exception {
        MiSsoLoginRsp rsp = AccountRpc.miSsoLogin(555L, "mi-token");
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(rsp.getUuid()));
        account.setTitle(rsp.getServiceToken());
        account.setRemark(rsp.getSecurityKey());
        UserAccountManager.getInstance().saveAccount(account);
        for (int i = 0; i < 100 && !PacketSender.getInstance().isLoggedIn(); i++) {
            Thread.sleep(50);
        }
        return rsp.getUuid();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the signalling runs on its own threads). */
    private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void voiceCallFromChatRingsPeerAndHangUpEndsIt() throws Exception {
        long me = signIn();
        long bob = server.store().addMiAccount(BOB, "Bob").uuid;
        Application app = RuntimeEnvironment.getApplication();

        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        org.robolectric.android.controller.ActivityController<ChatMessageActivity> chatController =
                Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ChatMessageActivity chat = chatController.get();
        // Bob is a friend, as the contacts store tells the screen once the relation is known
        EventBus.getDefault().post(new ItemListHolder.FlagItem(bob, true));
        ShadowLooper.idleMainLooper();
        // the plus button opens the panel of extra actions
        chat.findViewById(com.evteria.live.communication.R.id.add_btn).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        String voiceCall = app.getString(com.evteria.live.communication.R.string.chat_talk_box_audio_call);
        View item = findText(chat.getWindow().getDecorView(), voiceCall);
        assertNotNull("the plus panel offers a voice call", item);
        while (!item.hasOnClickListeners() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        item.performClick();

        // the call screen opens and sends the invite
        Intent[] started = new Intent[1];
        assertTrue("the call screen is started", await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && VoipCallActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }));
        VoipCallActivity screen = Robolectric.buildActivity(VoipCallActivity.class, started[0]).setup().get();

        assertTrue("the invite reaches the server", await(() -> server.store().calls.latestOf(me) != null));
        CallCommands.Call call = server.store().calls.latestOf(me);
        assertEquals(bob, call.callee);
        assertEquals("a voice call", 1, call.mode);
        assertTrue("the caller now waits in the server's room", await(() ->
                CallStateManager.getsInstance().getRoomId() == call.roomId
                        && CallStateManager.getsInstance().getCallState() == CallState.INVITING));

        TextView hangUp = (TextView) screen.findViewById(R.id.middle_btn_tv);
        assertEquals(app.getString(R.string.call_op_hangup), hangUp.getText().toString());
        hangUp.performClick();
        assertTrue("hanging up cancels the call at the server",
                await(() -> call.state == CallCommands.State.CANCELLED));
        assertEquals(CallState.IDLE, CallStateManager.getsInstance().getCallState());
        chatController.pause().stop().destroy();
    }

    /** Writes one request frame of the link (see StubServer) on Bob's own connection. */
    private static void request(DataOutputStream out, int seq, String command, byte[] body) throws Exception {
        byte[] cmd = command.getBytes(StandardCharsets.UTF_8);
        out.writeInt(1 + 4 + 4 + 4 + 2 + cmd.length + 4 + body.length);
        out.writeByte(0);
        out.writeInt(seq);
        out.writeInt(0);
        out.writeInt(0);
        out.writeUTF(command);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /** Reads frames until a push of the command comes (or the socket times out). */
    private static void awaitPush(DataInputStream in, String command) throws Exception {
        while (true) {
            in.readInt();
            byte kind = in.readByte();
            in.readInt();
            in.readInt();
            in.readInt();
            String got = in.readUTF();
            int size = in.readInt();
            in.readFully(new byte[Math.max(size, 0)]);
            if (kind == 2 && command.equals(got)) {
                return;
            }
        }
    }

    @Test
    public void incomingCallRingsAndOpensTheCallScreen() throws Exception {
        long me = signIn();
        com.xiaomi.stubserver.Store.Account bob = server.store().addMiAccount(BOB, "Bob");
        Application app = RuntimeEnvironment.getApplication();

        // Bob, signed in on his own connection, calls this account
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            socket.setSoTimeout(10000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            request(out, 1, "milink.login", (bob.uuid + "\n" + bob.serviceToken).getBytes(StandardCharsets.UTF_8));
            request(out, 2, "miliao.signal.invite", new SignalRequest.Builder()
                    .setAction(SignalAction.INVITE).setSignalSeq("bob-invite").setFromId(String.valueOf(bob.uuid))
                    .setFromAccountType(AccountType.VUID).setToId(String.valueOf(me))
                    .setToAccountType(AccountType.VUID).setMode(1).setInviteType(6).build().encode());

            // the app rings: it tells the server, which tells Bob, and opens the call screen
            assertTrue("the app rings", await(() -> server.store().calls.latestOf(me) != null
                    && server.store().calls.latestOf(me).state == CallCommands.State.RINGING));
            awaitPush(in, "miliao.signal.ring");
            Intent[] started = new Intent[1];
            assertTrue("the call screen is started", await(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null
                        && VoipCallActivity.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
                return started[0] != null;
            }));
            Robolectric.buildActivity(VoipCallActivity.class, started[0]).setup();
            assertEquals(CallState.RINGING, CallStateManager.getsInstance().getCallState());
        }
    }
}
