package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.chat.common.ui.chatmessage.ChatMessageFragment;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageResponse;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * A picture picked in a one-to-one chat goes up through the app's upload path (the stand-in's
 * storage grant, then the storage stand-in) and reaches the other account as a picture message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPictureTest {

    private final StandIn standIn = new StandIn();
    private ActivityController<ChatMessageActivity> screen;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        standIn.stop();
    }

    @Test
    public void aPickedPictureIsUploadedAndBobsSyncGetsAPictureMessage() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400230L, "Bob");
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        Intent intent = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup();

        File picture = new File(app.getFilesDir(), "chat-picture.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ArrayList<MediaItem> chosen = new ArrayList<>();
        chosen.add(new MediaItem(1, "image/jpeg", 0, picture.getPath(), 0, 64, 48, 0));
        Bundle result = new Bundle();
        result.putParcelableArrayList("select_list", chosen); // what the gallery gives back
        chatFragment(screen.get()).onFragmentResult(GalleryFragment.REQUEST_CODE, Activity.RESULT_OK, result);

        ChatStore.Conversation c = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);
        for (int i = 0; i < 200 && c.messages.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("one message reached the server", 1, c.messages.size());

        // Bob's client syncs the chat and reads it as a picture message
        SyncChatMessageResponse synced;
        try (StubPeer peer = standIn.peer(bob)) {
            synced = SyncChatMessageResponse.ADAPTER.decode(peer.request("miliaov2.chat.syncMsg",
                    new SyncChatMessageRequest.Builder().setUid(bob.uuid).setPeer(standIn.me())
                            .setChatType(1).setMaxSeq(0L).setLimit(10).build().encode()));
        }
        assertEquals(1, synced.getChatMessageList().size());
        ChatMessage got = synced.getChatMessageList().get(0);
        AbsChatMessageItem item = ChatMessageItemFactory.create(got.getMsgType());
        assertTrue("a picture message", item instanceof ImageMessageItem);
        item.fromChatMessageDao(got);
        ImageMessageItem image = (ImageMessageItem) item;
        assertEquals(standIn.me(), image.getFromUserId());
        assertEquals(64, image.getWidth());
        assertEquals(48, image.getHeight());

        // its address is where the upload put the picture's bytes
        String url = image.getUrl();
        String prefix = "http://ks3-cn-beijing.ksyun.com/";
        assertTrue(url, url.startsWith(prefix));
        File stored = new File(new File(app.getFilesDir(), "ks3-standin/ks3-cn-beijing.ksyun.com"), url.substring(prefix.length()));
        assertTrue("the storage holds " + url, stored.isFile());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(stored.toPath()));
    }

    static ChatMessageFragment chatFragment(ChatMessageActivity chat) {
        for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatMessageFragment) {
                return (ChatMessageFragment) fragment;
            }
        }
        throw new AssertionError("no chat fragment");
    }
}
