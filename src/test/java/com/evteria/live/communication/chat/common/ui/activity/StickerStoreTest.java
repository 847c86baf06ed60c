package com.evteria.live.communication.chat.common.ui.activity;

import static com.evteria.live.testsupport.StandIn.await;
import static com.evteria.live.testsupport.StandIn.awaitStarted;
import static com.evteria.live.testsupport.StandIn.findText;
import static com.evteria.live.testsupport.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import com.base.utils.ClickUtils;
import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.communication.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.stubserver.EmoticonCommands;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.stubserver.Store;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sticker store: the store button of a chat's emoji panel opens it, it lists the packs the
 * mall offers, and a pack opens its detail, whose download fetches the pack from the mall's file
 * server and makes it one's own on the server; a pack to be bought offers to buy it and stays
 * unbought (billing answers unpaid); a pack the mall no longer has shows no detail and nothing to
 * press.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {

    private final StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer files;

    @Before
    public void setUp() throws Exception {
        ClickUtils.resetClickState();
        standIn.start();
        standIn.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the mall's file server: a pack's zip of frames and its icon
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String frame : new String[] {"01.gif", "02.gif"}) {
                out.putNextEntry(new ZipEntry(frame));
                out.write(frame.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".zip") ? zip.toByteArray() : png.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        standIn.server.store().stickerMall.fileServer = file("");
    }

    @After
    public void tearDown() {
        files.stop(0);
        standIn.stop();
    }

    private String file(String name) {
        return "http://" + files.getAddress().getHostString() + ":" + files.getAddress().getPort() + "/" + name;
    }

    /** Lays the screen out; the view showing exactly the text, or null. */
    private static View onScreen(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        StandIn.shown(root, View.class);
        return findText(root, text);
    }

    /** Opens the pack's detail from the store and returns its action button once the detail is in. */
    private Button openPack(AnimationStoreActivity store, String name, String desc) throws InterruptedException {
        tap(onScreen(store, name + "\n" + desc));
        Activity detail = StandIn.open(AnimationDetailActivity.class, awaitStarted(AnimationDetailActivity.class));
        assertTrue("the detail shows the pack " + name, await(10, () -> onScreen(detail, name + "\n" + desc) != null));
        return (Button) ((android.view.ViewGroup) onScreen(detail, name + "\n" + desc).getParent()).getChildAt(1);
    }

    /** A chat with Bob, its emoji panel's store button: the store. */
    private AnimationStoreActivity openStore() throws InterruptedException {
        Store.Account bob = standIn.server.store().addMiAccount(400200L, "Bob");
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());

        chat.findViewById(R.id.emoji_btn).performClick();
        View storeButton = chat.findViewById(R.id.emoji_picker).findViewById(R.id.btn_store);
        assertTrue("the emoji panel shows its store button", await(10, () ->
                !StandIn.shown(storeButton, View.class).isEmpty()));
        tap(storeButton);
        return StandIn.open(AnimationStoreActivity.class, awaitStarted(AnimationStoreActivity.class));
    }

    @Test
    public void storeFromTheChatListsTheMallsPacksOneIsDownloadedADroppedOneOffersNothing() throws Exception {
        standIn.server.store().stickerMall.packs.add(new EmoticonCommands.Pack(9101, "Cats", "cats being cats", 2, true,
                file("cats.png")));
        standIn.server.store().stickerMall.packs.add(new EmoticonCommands.Pack(9102, "Dogs", "good dogs", 6, true,
                file("dogs.png")));
        AnimationStoreActivity store = openStore();
        assertTrue("the store lists both packs", await(10, () -> onScreen(store, "Cats\ncats being cats") != null
                && onScreen(store, "Dogs\ngood dogs") != null));

        // a pack of the list is downloaded and becomes one's own
        Button cats = openPack(store, "Cats", "cats being cats");
        assertTrue(await(10, () -> app.getString(R.string.animemoji_btn_download).contentEquals(cats.getText())));
        Thread.sleep(700); // the detail takes a tap 600 ms after the last one
        tap(cats);
        assertTrue("shown: " + cats.getText(), await(20, () -> app.getString(R.string.animemoji_btn_delete).contentEquals(cats.getText())));
        assertTrue("the server has it as this account's", standIn.server.store().stickerMall.owns(standIn.me(), 9101));
        assertTrue("its frames are kept", new File(AnimeEmoticonManager.getPackageDir(9101), "02.gif").exists());

        // one the mall dropped since the list came: its detail shows only its number, nothing to press
        standIn.server.store().stickerMall.packs.removeIf(pack -> pack.id == 9102);
        tap(onScreen(store, "Dogs\ngood dogs"));
        Activity gone = StandIn.open(AnimationDetailActivity.class, awaitStarted(AnimationDetailActivity.class));
        Thread.sleep(1000);
        assertTrue(await(10, () -> onScreen(gone, "9102") != null));
        assertFalse(((android.view.ViewGroup) onScreen(gone, "9102").getParent()).getChildAt(1).isEnabled());
    }

    /** A pack to be bought: its detail offers to buy it, a tap says so, and nothing is downloaded or made one's own. */
    @Test
    public void aPaidPackOffersToBuyAndStaysUnbought() throws Exception {
        standIn.server.store().stickerMall.packs.add(new EmoticonCommands.Pack(9103, "Owls", "wise owls", 4, false,
                file("owls.png")));
        AnimationStoreActivity store = openStore();
        assertTrue("the store lists the pack", await(10, () -> onScreen(store, "Owls\nwise owls") != null));

        Button owls = openPack(store, "Owls", "wise owls");
        String buy = app.getString(R.string.anime_need_to_buy);
        assertTrue("shown: " + owls.getText(), await(10, () -> buy.contentEquals(owls.getText())));
        Thread.sleep(700); // the detail takes a tap 600 ms after the last one
        tap(owls);
        assertEquals(app.getString(R.string.tag_for_buy), StandIn.lastToast());
        Thread.sleep(1000);
        StandIn.await(2, () -> false);
        assertEquals(buy, owls.getText().toString());
        assertFalse("the server has it as nobody's", standIn.server.store().stickerMall.owns(standIn.me(), 9103));
        assertFalse("no frames are fetched", new File(AnimeEmoticonManager.getPackageDir(9103), "01.gif").exists());
    }
}
