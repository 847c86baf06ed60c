package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evteria.live.common.player.AudioPlayerManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.ui.adapter.ChatMessageAdapter;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveAudioViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendAudioViewHolder;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.proto.MiTalkChatMessage.AudioMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Voice notes play when tapped in the chat: a sent one from its recorded file, a received one once
 * it is fetched from the address in the message (the sender's storage: the stand-in server's web
 * side); with no room on the card, the received one is not fetched and the chat says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatVoiceAndFileTest.Microphone.class)
public class ChatVoicePlayTest {

    private static final String BOBS_NOTE = "#!AMR\n Bob's voice note frames";

    private final StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    /** The device's players, as the app makes them. */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400270L, "Bob");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's card is in
        // every clip lasts a minute to the device's player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        AudioPlayerManager.getInstance(app).stop();
        standIn.stop();
    }

    @Test
    public void aSentAndAReceivedVoiceNotePlayButAFullCardFetchesNothing() throws Exception {
        ShadowChoreographer.setPaused(true); // the recording's circles ask for frames without end
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        chat.findViewById(R.id.audio_btn).performClick();
        ChatVoiceAndFileTest.hold(chat.findViewById(R.id.record_btn), 3000);

        // my note plays from the recorded file
        File recorded = chat.getExternalFilesDir("voice").listFiles()[0];
        StandIn.tap(StandIn.receivedRow(chat, SendAudioViewHolder.class).findViewById(R.id.sound_play));
        assertTrue("my note plays", StandIn.await(10, () -> playing(0, recorded.getPath())));

        // Bob sends a note of his own; his storage serves it at the address in the message
        ChatMessage mine = standIn.syncedBy(bob, 1).get(0);
        String url = standIn.server.startHttp(0) + "voice/bob-note.amr";
        standIn.server.registerHttp("/voice/bob-note.amr", query -> BOBS_NOTE);
        AudioMessage audio = AudioMessage.parseFrom(mine.getMsgExt().toByteArray());
        standIn.sendBack(bob, mine.newBuilder().setMsgExt(okio.ByteString.of(audio.newBuilder().setUrl(url).build().encode())).build());
        View note = StandIn.receivedRow(chat, ReceiveAudioViewHolder.class).findViewById(R.id.sound_play);

        // the card has no room: the chat says so, nothing is fetched or played
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
        StandIn.tap(note);
        assertEquals(app.getString(R.string.sdcard_is_full), ShadowToast.getTextOfLatestToast());
        AudioChatMessageItem received = (AudioChatMessageItem) ((ChatMessageAdapter)
                ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter()).getLastMessage();
        assertEquals(url, received.getUrl());
        assertTrue("nothing fetched", received.getLocalPath() == null || received.getLocalPath().isEmpty());
        assertEquals(1, players.size());

        // with room, the note is fetched to a file of its own and that file plays (mine is still playing)
        assertTrue(playing(0, recorded.getPath()));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        StandIn.tap(note);
        assertTrue("Bob's note plays", StandIn.await(10, () -> players.size() == 2
                && playing(1, received.getLocalPath())));
        assertTrue("my note, still playing when Bob's came, stops for it", players.get(0).getState() != ShadowMediaPlayer.State.STARTED);
        assertArrayEquals(BOBS_NOTE.getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(received.getLocalPath()).toPath()));
    }

    /** Whether the device's player of this index was handed the file and plays it. */
    private boolean playing(int index, String path) {
        return players.size() > index && path != null
                && DataSource.toDataSource(path).equals(players.get(index).getDataSource())
                && players.get(index).getState() == ShadowMediaPlayer.State.STARTED;
    }
}
