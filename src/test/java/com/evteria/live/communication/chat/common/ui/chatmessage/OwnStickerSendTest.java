package com.evteria.live.communication.chat.common.ui.chatmessage;

import static com.evteria.live.testsupport.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.common.smiley.view.smileyitem.StickerItem;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.CustomSmileyMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageResponse;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sending one's own stickers: the server's list reaches the chat's emoji panel, where a tap sends one
 * whose picture is fetched; one whose picture could not be fetched is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnStickerSendTest {

    private final StickerPanels panels = new StickerPanels();

    @Before
    public void setUp() throws Exception {
        panels.setUp();
    }

    @After
    public void tearDown() {
        panels.tearDown();
    }

    @Test
    public void ownStickersShowInTheChatPanelAndOneTappedReachesBob() throws Exception {
        String first = panels.picture("first");
        String missing = panels.picture("missing");
        for (String url : Arrays.asList(first, panels.picture("second"), missing)) {
            panels.standIn.server.store().stickers.add(panels.standIn.me(), url);
        }
        List<StickerItem> items = panels.stickerPanel(3);
        // the folder a sticker's path names stands, so that loads can write there at once
        assertTrue(new File(StickerManager.getStickerPath(first)).getParentFile().isDirectory());

        // the panel fetches the pictures before a tap can send them; one is not found on the file server
        assertTrue(await(10, () -> new File(StickerManager.getStickerPath(first)).exists()));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ChatStore.Conversation c = panels.standIn.server.store().chat.conversation(panels.standIn.me(), panels.bob.uuid, 1);
        items.get(3).performClick();
        assertFalse("a sticker without its picture is not sent", await(2, () -> !c.messages.isEmpty()));
        items.get(1).performClick();
        assertTrue("the sticker reaches the server", await(10, () -> !c.messages.isEmpty()));
        try (StubPeer peer = panels.standIn.peer(panels.bob)) {
            List<ChatMessage> got = SyncChatMessageResponse.ADAPTER.decode(peer.request("miliaov2.chat.syncMsg",
                    new SyncChatMessageRequest.Builder().setUid(panels.bob.uuid).setPeer(panels.standIn.me()).setChatType(1)
                            .build().encode())).chat_message;
            assertEquals("Bob's sync holds it alone", 1, got.size());
            assertEquals(13, (int) got.get(0).msg_type);
            CustomSmileyMessage sticker = CustomSmileyMessage.ADAPTER.decode(got.get(0).msg_ext);
            assertEquals(first, sticker.url);
            assertEquals(Arrays.asList(120, 80), Arrays.asList(sticker.width, sticker.height));
        }
    }
}
