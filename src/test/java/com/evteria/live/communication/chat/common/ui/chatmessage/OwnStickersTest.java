package com.evteria.live.communication.chat.common.ui.chatmessage;

import static com.evteria.live.testsupport.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.dao.FavoriteSticker;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.proto.MiTalkChatMessage.CustomSmileyMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatMessageRequest;
import com.xiaomi.stubserver.StubPeer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.ByteString;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * One's own stickers: the chat's manage page moves stickers to the front and deletes them; a sticker a
 * friend sent is added from its menu (sending them: OwnStickerSendTest). The pictures are served over
 * HTTP here, as a file server would.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnStickersTest {

    private final StickerPanels panels = new StickerPanels();
    private final StandIn standIn = panels.standIn;

    @Before
    public void setUp() throws Exception {
        panels.setUp();
    }

    @After
    public void tearDown() {
        panels.tearDown();
    }

    /** Lays the gallery out and ticks the sticker at the adapter position (0 is the add cell). */
    private static void tick(RecyclerView gallery, int position) {
        StandIn.shown(gallery, View.class);
        gallery.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_sticker_check).performClick();
    }

    /** The stickers the gallery shows, in order (the page reloads them in the background after a move). */
    @SuppressWarnings("unchecked")
    private static List<String> shownList(RecyclerView gallery) {
        try {
            java.lang.reflect.Field items = gallery.getAdapter().getClass().getDeclaredField("items");
            items.setAccessible(true);
            return ((List<FavoriteSticker>) items.get(gallery.getAdapter())).stream().map(FavoriteSticker::getStickerUrl)
                    .collect(java.util.stream.Collectors.toList());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void managePageMovesAStickerToTheFrontAndDeletesOne() throws Exception {
        String a = panels.picture("a"), b = panels.picture("b"), c = panels.picture("c");
        for (String url : Arrays.asList(a, b, c)) {
            standIn.server.store().stickers.add(standIn.me(), url);
        }
        panels.stickerPanel(3).get(0).performClick();
        ChatMessageActivity chat = panels.screen.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView gallery = chat.findViewById(R.id.rv_sticker_gallery);
        View root = chat.getWindow().getDecorView();
        // the page reads the kept stickers in the background
        assertTrue("the add cell and three stickers", await(10, () -> gallery.getAdapter().getItemCount() == 4
                && StandIn.findText(root, chat.getString(R.string.favorite_sticker_title, 3)) != null));

        // delete with nothing ticked does nothing
        chat.findViewById(R.id.sticker_delete).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(a, b, c), panels.serverList());

        ((BackTitleBar) chat.findViewById(R.id.title_bar)).getRightTextBtn().performClick();
        tick(gallery, 3);
        chat.findViewById(R.id.sticker_on_top).performClick();
        assertTrue("the server puts c first", await(10, () -> panels.serverList().equals(Arrays.asList(c, a, b))));
        assertTrue("so does the device", await(10, () -> StickerPanels.keptList().equals(Arrays.asList(c, a, b))));

        assertTrue("the page shows the new order", await(10, () -> shownList(gallery).equals(Arrays.asList(c, a, b))));
        tick(gallery, 2);
        chat.findViewById(R.id.sticker_delete).performClick();
        assertTrue("the server drops a", await(10, () -> panels.serverList().equals(Arrays.asList(c, b))));
        assertTrue("so does the device", await(10, () -> StickerPanels.keptList().equals(Arrays.asList(c, b))));
        assertTrue(await(10, () -> StandIn.findText(root, chat.getString(R.string.favorite_sticker_title, 2)) != null));
    }

    @Test
    public void stickerBobSentIsAddedFromItsMenuOnce() throws Exception {
        String bobs = panels.picture("bobs");
        try (StubPeer peer = standIn.peer(panels.bob)) {
            byte[] ext = new CustomSmileyMessage.Builder().setUrl(bobs).setMimeType("image/png").setWidth(120)
                    .setHeight(80).build().encode();
            assertEquals(0, peer.call("miliaov2.chat.sendMsg", new SendChatMessageRequest.Builder().setFrom(panels.bob.uuid)
                    .setTo(standIn.me()).setMsgType(13).setMsgBody("[sticker]").setMsgExt(ByteString.of(ext))
                    .setCid(System.nanoTime()).build().encode()));
        }
        assertTrue(await(10, () -> ChatMessageDBRepository.loadMessageByPaging(panels.bob.uuid, 1, Long.MAX_VALUE, 10).size() == 1));
        ChatMessageActivity chat = panels.openChat();
        List<View> sticker = new ArrayList<>();
        assertTrue("Bob's sticker shows", await(10, () -> {
            sticker.clear();
            sticker.addAll(StandIn.shown(chat.findViewById(R.id.recycler_view), View.class));
            sticker.removeIf(v -> v.getId() != R.id.smiley);
            return sticker.size() == 1;
        }));
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the chat takes a long press again after 500 ms
        sticker.get(0).performLongClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue("its menu offers to add it", StandIn.pick(chat.getString(R.string.chat_add_to_custom_emotion)));
        assertTrue("the server adds it", await(10, () -> panels.serverList().equals(Arrays.asList(bobs))));
        assertTrue("the device keeps it", await(10, () -> StickerPanels.keptList().equals(Arrays.asList(bobs))));

        // once it is one's own, the menu no longer offers it
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the chat takes a long press again after 500 ms
        sticker.get(0).performLongClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(StandIn.pick(chat.getString(R.string.chat_add_to_custom_emotion)));
        assertEquals(1, panels.serverList().size());
    }
}
