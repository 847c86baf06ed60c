package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The chat screen: opened for a one-to-one chat, typed text sent with the send button goes to the
 * server and is kept in the message store under the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageActivityTest {

    private static final long BOB = 400200L;

    private final StubServer server = new StubServer();

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        // the launcher starts Fresco before any screen opens
        InitManager.initFresco(RuntimeEnvironment.getApplication());
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void typedTextIsSentAndStored() throws Exception {
        MiSsoLoginRsp rsp = AccountRpc.miSsoLogin(555L, "mi-token");
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(rsp.getUuid()));
        account.setTitle(rsp.getServiceToken());
        account.setRemark(rsp.getSecurityKey());
        UserAccountManager.getInstance().saveAccount(account);
        for (int i = 0; i < 100 && !PacketSender.getInstance().isLoggedIn(); i++) {
            Thread.sleep(50);
        }
        // Bob is an account the server knows: the message is stored under the two users' conversation
        long bob = server.store().addMiAccount(BOB, "Bob").uuid;

        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        EditText editor = (EditText) chat.findViewById(R.id.text_editor);
        assertNotNull("the chat screen has its input bar", editor);
        editor.setText("lunch at noon?");
        chat.findViewById(R.id.send_btn).performClick();
        assertEquals("the editor is cleared", 0, editor.getText().length());

        List<ChatStore.Conversation> conversations = server.store().chat.conversationsOf(bob);
        for (int i = 0; i < 200 && (conversations.isEmpty() || conversations.get(0).messages.isEmpty()); i++) {
            Thread.sleep(50);
            conversations = server.store().chat.conversationsOf(bob);
        }
        assertEquals("the message reached the server", 1, conversations.get(0).messages.size());
        ChatStore.Msg received = conversations.get(0).messages.get(0);
        assertEquals("lunch at noon?", received.msgBody);
        assertEquals((long) rsp.getUuid(), received.from);
        assertEquals(bob, received.to);

        AbsChatMessageItem stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            List<AbsChatMessageItem> messages = ChatMessageDBRepository.loadMessageByPaging(bob, 1, Long.MAX_VALUE, 10);
            if (!messages.isEmpty() && messages.get(0).getMsgSeq() == received.seq) {
                stored = messages.get(0);
            } else {
                Thread.sleep(50);
            }
        }
        assertNotNull("the sent message is kept with the server's seq", stored);
        assertEquals("lunch at noon?", stored.getBody());
        assertTrue(stored.getFromUserId() == rsp.getUuid());
    }
}
