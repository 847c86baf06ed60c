package com.evteria.live.communication.chat.common.ui.chatmessage;

import static com.evteria.live.testsupport.StandIn.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.base.utils.ClickUtils;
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
import com.xiaomi.stubserver.Store;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support for the own-sticker tests: the stand-in signed in with a friend Bob, a file server for
 * the stickers' pictures (120x80 PNGs; a path with "missing" in it is not found), the chat with Bob
 * and its sticker tab.
 */
final class StickerPanels {

    final StandIn standIn = new StandIn();
    ActivityController<ChatMessageActivity> screen;
    Store.Account bob;
    private HttpServer pictures;

    void setUp() throws Exception {
        ClickUtils.resetClickState();
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        SmileyDataPresenter.resetRequests();
        FavoriteSmileyStore.getInstance().replaceAll(new ArrayList<>(), standIn.me());
        // the sticker folder stands before the panel's loads: each load that finds it missing makes it and
        // empties it, which can take a picture that another load has just fetched
        StickerManager.createDirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pictures.createContext("/", exchange -> {
            boolean found = !exchange.getRequestURI().getPath().contains("missing");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) {
                exchange.getResponseBody().write(png.toByteArray());
            }
            exchange.close();
        });
        pictures.start();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400200L, "Bob");
    }

    void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        pictures.stop(0);
        standIn.stop();
    }

    String picture(String name) {
        return "http://" + pictures.getAddress().getHostString() + ":" + pictures.getAddress().getPort() + "/" + name;
    }

    ChatMessageActivity openChat() {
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
    List<StickerItem> stickerPanel(int count) throws Exception {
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

    List<String> serverList() {
        return new ArrayList<>(standIn.server.store().stickers.of(standIn.me()).byId.values());
    }

    static List<String> keptList() {
        return FavoriteSmileyStore.getInstance().getAll().stream().map(FavoriteSticker::getStickerUrl).collect(Collectors.toList());
    }
}
