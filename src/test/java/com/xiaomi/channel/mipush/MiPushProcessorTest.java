package com.xiaomi.channel.mipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.util.Base64;

import com.base.mipush.TplMiPushMessageReceiver;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.dao.ArticleInfo;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.proto.MiPushData.MipushData;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessagePush;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okio.ByteString;

/**
 * Background: a chat message arriving as a push notification reaches, through the push receiver
 * and the processor the start registers, the message store.
 */
@RunWith(RobolectricTestRunner.class)
public class MiPushProcessorTest {

    private static final long ME = 101L;
    private static final long FRIEND = 202L;

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
    }

    @Test
    public void pushedChatMessageIsStored() throws Exception {
        SoLoader.setInTestMode();
        Application app = RuntimeEnvironment.getApplication();
        InitManager.initForCoreProcess(app);
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(ME));
        UserAccountManager.getInstance().saveAccount(account);

        ChatMessage message = new ChatMessage.Builder().setFrom(FRIEND).setTo(ME).setSeq(5L)
                .setTimestamp(System.currentTimeMillis()).setCid(77L).setMsgType(1).setMsgBody("hello")
                .setMsgStatus(MessageStatus.OK.getValue()).setChatType(1).build();
        byte[] push = new MipushData.Builder().setPushCmd("miliaov2.push.chatMsg")
                .setBusibuf(ByteString.of(new ChatMessagePush.Builder().setChatMsg(message).setGreet(false)
                        .build().encode()))
                .build().encode();
        new TplMiPushMessageReceiver().onNotificationMessageArrived(app,
                new MiPushMessage(Base64.encodeToString(push, Base64.DEFAULT), null));

        AbsChatMessageItem stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(50);
            stored = ChatMessageDBRepository.getLatestMessage(FRIEND, 1);
        }
        assertNotNull("the pushed message is in the friend's conversation", stored);
        assertEquals("hello", stored.getBody());
        assertEquals(FRIEND, stored.getFromUserId());
        assertEquals(5L, stored.getMsgSeq());
    }
}
