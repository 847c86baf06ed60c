package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupMessageResponse;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * In a group chat a picture from the gallery and a voice note held on the record button go up
 * through the app's upload path and reach the other member's sync of the group as those kinds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatVoiceAndFileTest.Microphone.class)
public class GroupChatMediaTest {

    private final StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aPictureAndAVoiceNoteReachTheOtherMember() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400310L, "Bob");
        ChatStore.Group group = standIn.groupWithMe(bob, "Photo club");
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = group.id;
        holder.targetType = 2;
        holder.toUserName = "Photo club";
        ChatMessageActivity.open(app, holder);
        ShadowChoreographer.setPaused(true); // the recording's circles ask for frames without end
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper();

        File picture = new File(app.getFilesDir(), "group-picture.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ArrayList<MediaItem> chosen = new ArrayList<>();
        chosen.add(new MediaItem(1, "image/jpeg", 0, picture.getPath(), 0, 64, 48, 0));
        Bundle result = new Bundle();
        result.putParcelableArrayList("select_list", chosen); // what the gallery gives back
        ChatPictureTest.chatFragment(chat).onFragmentResult(GalleryFragment.REQUEST_CODE, Activity.RESULT_OK, result);
        assertTrue("the picture reached the group", StandIn.await(10, () -> group.messages.size() == 1));

        chat.findViewById(R.id.audio_btn).performClick();
        ChatVoiceAndFileTest.hold(chat.findViewById(R.id.record_btn), 3000);
        assertTrue("the voice note reached the group", StandIn.await(10, () -> group.messages.size() == 2));

        // Bob's client syncs the group: newest first
        List<GroupMessage> synced;
        try (StubPeer peer = standIn.peer(bob)) {
            synced = SyncGroupMessageResponse.ADAPTER.decode(peer.request("miliaov2.group.syncMsg",
                    new SyncGroupMessageRequest.Builder().setFrom(bob.uuid).setGroupId(group.id)
                            .setMaxSeq(0L).setLimit(10).build().encode())).getGroupMessageList();
        }
        assertEquals(2, synced.size());
        AbsChatMessageItem voice = read(synced.get(0));
        assertTrue("a voice message", voice instanceof AudioChatMessageItem);
        assertEquals(3, ((AudioChatMessageItem) voice).getDuration());
        assertArrayEquals(ChatVoiceAndFileTest.Microphone.SOUND, ChatVoiceAndFileTest.stored(((AudioChatMessageItem) voice).getUrl()));
        AbsChatMessageItem image = read(synced.get(1));
        assertTrue("a picture message", image instanceof ImageMessageItem);
        assertEquals(64, ((ImageMessageItem) image).getWidth());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), ChatVoiceAndFileTest.stored(((ImageMessageItem) image).getUrl()));
    }

    /** The message as a member's client reads it; it is from this account, in the group. */
    private AbsChatMessageItem read(GroupMessage got) {
        AbsChatMessageItem item = ChatMessageItemFactory.create(got.getMsgType());
        item.fromGroupMessagePb(got);
        assertEquals(standIn.me(), item.getFromUserId());
        return item;
    }
}
