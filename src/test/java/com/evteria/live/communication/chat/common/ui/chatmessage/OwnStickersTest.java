package com.evteria.live.communication.chat.common.ui.chatmessage;

import static com.evteria.live.testsupport.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.common.smiley.database.FavoriteSmileyStore;
import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.common.smiley.view.smileyitem.StickerItem;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.dbload.SmileyDataPresenter;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.dao.FavoriteSticker;
import com.evteria.live.testsupport.StandIn;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.CustomSmileyMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageResponse;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import okio.ByteString;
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
 * One's own stickers: the server's list reaches the chat's emoji panel, where a tap sends one;
 * its manage page moves stickers to the front and deletes them; a sticker a friend sent is added
 * from its menu. The pictures are served over HTTP here, as a file server would.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnStickersTest {

    private final StandIn standIn = new StandIn();
    private HttpServer pictures;
    private ActivityController<ChatMessageActivity> screen;
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        ClickUtils.resetClickState();
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        SmileyDataPresenter.resetRequests();
        FavoriteSmileyStore.getInstance().replaceAll(new ArrayList<>(), standIn.me());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pictures.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        pictures.start();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400200L, "Bob");
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        pictures.stop(0);
        standIn.stop();
    }

    private String picture(String name) {
        return "http://" + pictures.getAddress().getHostString() + ":" + pictures.getAddress().getPort() + "/" + name;
    }

    private ChatMessageActivity openChat() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        screen = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen.get();
    }

    /** Opens the chat (its opening syncs the stickers), then again, and shows the sticker tab. */
    private List<StickerItem> stickerPanel(int count) throws Exception {
        openChat();
        assertTrue("the server's stickers are kept", await(10, () -> FavoriteSmileyStore.getInstance().getAll().size() == count));
        ChatMessageActivity chat = openChat();
        chat.findViewById(R.id.emoji_btn).performClick();
        SmileyPicker picker = chat.findViewById(R.id.emoji_picker);
        assertTrue("the panel has its sticker tab", await(10, () -> picker.tabViews.size() > 2));
        Thread.sleep(250);
        picker.tabViews.get(2).performClick();
        List<StickerItem> items = new ArrayList<>();
        assertTrue("the tab shows the stickers after its manage slot", await(10, () -> {
            items.clear();
            items.addAll(StandIn.shown(picker, StickerItem.class));
            items.removeIf(item -> !item.hasOnClickListeners()); // cells without a sticker take no taps
            return items.size() == count + 1;
        }));
        return items;
    }

    private List<String> serverList() {
        return new ArrayList<>(standIn.server.store().stickers.of(standIn.me()).byId.values());
    }

    private static List<String> keptList() {
        return FavoriteSmileyStore.getInstance().getAll().stream().map(FavoriteSticker::getStickerUrl).collect(Collectors.toList());
    }

    @Test
    public void ownStickersShowInTheChatPanelAndOneTappedReachesBob() throws Exception {
        String first = picture("first");
        standIn.server.store().stickers.add(standIn.me(), first);
        standIn.server.store().stickers.add(standIn.me(), picture("second"));
        List<StickerItem> items = stickerPanel(2);

        // the panel fetches the picture before a tap can send it
        assertTrue(await(10, () -> new File(StickerManager.getStickerPath(first)).exists()));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        items.get(1).performClick();
        ChatStore.Conversation c = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);
        assertTrue("the sticker reaches the server", await(10, () -> !c.messages.isEmpty()));
        try (StubPeer peer = standIn.peer(bob)) {
            List<ChatMessage> got = SyncChatMessageResponse.ADAPTER.decode(peer.request("miliaov2.chat.syncMsg",
                    new SyncChatMessageRequest.Builder().setUid(bob.uuid).setPeer(standIn.me()).setChatType(1)
                            .build().encode())).chat_message;
            assertEquals("Bob's sync holds it", 13, (int) got.get(0).msg_type);
            CustomSmileyMessage sticker = CustomSmileyMessage.ADAPTER.decode(got.get(0).msg_ext);
            assertEquals(first, sticker.url);
            assertEquals(Arrays.asList(120, 80), Arrays.asList(sticker.width, sticker.height));
        }
    }

    /** Lays the gallery out and ticks the sticker at the adapter position (0 is the add cell). */
    private static void tick(RecyclerView gallery, int position) {
        StandIn.shown(gallery, View.class);
        gallery.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_sticker_check).performClick();
    }

    @Test
    public void managePageMovesAStickerToTheFrontAndDeletesOne() throws Exception {
        String a = picture("a"), b = picture("b"), c = picture("c");
        for (String url : Arrays.asList(a, b, c)) {
            standIn.server.store().stickers.add(standIn.me(), url);
        }
        stickerPanel(3).get(0).performClick();
        ChatMessageActivity chat = screen.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView gallery = chat.findViewById(R.id.rv_sticker_gallery);
        assertEquals("the add cell and three stickers", 4, gallery.getAdapter().getItemCount());
        View root = chat.getWindow().getDecorView();
        assertTrue(StandIn.findText(root, chat.getString(R.string.favorite_sticker_title, 3)) != null);

        // delete with nothing ticked does nothing
        chat.findViewById(R.id.sticker_delete).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(a, b, c), serverList());

        ((BackTitleBar) chat.findViewById(R.id.title_bar)).getRightTextBtn().performClick();
        tick(gallery, 3);
        chat.findViewById(R.id.sticker_on_top).performClick();
        assertTrue("the server puts c first", await(10, () -> serverList().equals(Arrays.asList(c, a, b))));
        assertTrue("so does the device", await(10, () -> keptList().equals(Arrays.asList(c, a, b))));

        assertTrue(await(10, () -> gallery.getAdapter().getItemCount() == 4));
        tick(gallery, 2);
        chat.findViewById(R.id.sticker_delete).performClick();
        assertTrue("the server drops a", await(10, () -> serverList().equals(Arrays.asList(c, b))));
        assertTrue("so does the device", await(10, () -> keptList().equals(Arrays.asList(c, b))));
        assertTrue(await(10, () -> StandIn.findText(root, chat.getString(R.string.favorite_sticker_title, 2)) != null));
    }

    @Test
    public void stickerBobSentIsAddedFromItsMenuOnce() throws Exception {
        String bobs = picture("bobs");
        try (StubPeer peer = standIn.peer(bob)) {
            byte[] ext = new CustomSmileyMessage.Builder().setUrl(bobs).setMimeType("image/png").setWidth(120)
                    .setHeight(80).build().encode();
            assertEquals(0, peer.call("miliaov2.chat.sendMsg", new SendChatMessageRequest.Builder().setFrom(bob.uuid)
                    .setTo(standIn.me()).setMsgType(13).setMsgBody("[sticker]").setMsgExt(ByteString.of(ext))
                    .setCid(System.nanoTime()).build().encode()));
        }
        assertTrue(await(10, () -> ChatMessageDBRepository.loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10).size() == 1));
        ChatMessageActivity chat = openChat();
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
        assertTrue("the server adds it", await(10, () -> serverList().equals(Arrays.asList(bobs))));
        assertTrue("the device keeps it", await(10, () -> keptList().equals(Arrays.asList(bobs))));

        // once it is one's own, the menu no longer offers it
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the chat takes a long press again after 500 ms
        sticker.get(0).performLongClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(StandIn.pick(chat.getString(R.string.chat_add_to_custom_emotion)));
        assertEquals(1, serverList().size());
    }
}
