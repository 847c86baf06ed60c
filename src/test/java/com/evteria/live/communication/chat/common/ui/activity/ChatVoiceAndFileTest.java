package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;
import com.evteria.live.communication.chat.common.ui.viewholder.FileReceiveViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveAudioViewHolder;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * A voice note held on the record button and a file from the file chooser go up through the
 * app's upload path, reach the other account's sync as that kind of message, and the same kind
 * sent back shows in the open chat; a voice note under a second is dropped, and a file over 100 MB
 * is refused with a toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatVoiceAndFileTest.Microphone.class)
public class ChatVoiceAndFileTest {

    /** The microphone: what a started recorder writes to its output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        static final byte[] SOUND = "#!AMR\n voice note frames".getBytes();

        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                Files.write(new File(getOutputPath()).toPath(), SOUND);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final StandIn standIn = new StandIn();
    private Store.Account bob;
    private ActivityController<ChatMessageActivity> screen;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400240L, "Bob");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        standIn.stop();
    }

    @Test
    public void aHeldVoiceNoteReachesBobAndHisShowsButAShortOneIsDropped() throws Exception {
        // the recording's pulsing circles ask for frames without end: frames come with the clock
        ShadowChoreographer.setPaused(true);
        ChatMessageActivity chat = openChatWithBob();
        chat.findViewById(R.id.audio_btn).performClick();
        View record = chat.findViewById(R.id.record_btn);
        hold(record, 400); // under a second: not sent
        hold(record, 3000);

        ChatMessage got = syncedByBob();
        AbsChatMessageItem item = ChatMessageItemFactory.create(got.getMsgType());
        assertTrue("a voice message", item instanceof AudioChatMessageItem);
        item.fromChatMessageDao(got);
        AudioChatMessageItem voice = (AudioChatMessageItem) item;
        assertEquals(3, voice.getDuration());
        assertArrayEquals(Microphone.SOUND, stored(voice.getUrl()));
        File[] kept = chat.getExternalFilesDir("voice").listFiles();
        assertEquals("the short recording is deleted", 1, kept.length);

        standIn.sendBack(bob, got);
        View row = StandIn.receivedRow(chat, ReceiveAudioViewHolder.class);
        assertEquals(chat.getString(R.string.voice_duration, 3),
                ((TextView) row.findViewById(R.id.voice_duration)).getText().toString());
    }

    /** A file over 100 MB is refused with a toast and sends nothing; the next, smaller file goes. */
    @Test
    public void aChosenFileReachesBobAndHisShowsButOneOver100MbIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File plan = new File(app.getFilesDir(), "trip-plan.pdf");
        Files.write(plan.toPath(), "%PDF-1.4 trip plan".getBytes());
        File film = new File(app.getFilesDir(), "holiday-film.mp4");
        try (java.io.RandomAccessFile sparse = new java.io.RandomAccessFile(film, "rw")) {
            sparse.setLength(104857601L); // a byte over 100 MB, holding no blocks on the disk
        }
        ChatMessageActivity chat = openChatWithBob();

        chooseFile(chat, film);
        assertEquals(app.getString(R.string.file_message_size_exceed, "100.0M"), StandIn.lastToast());
        chooseFile(chat, plan);

        ChatMessage got = syncedByBob(); // the big file never reached the server
        AbsChatMessageItem msg = ChatMessageItemFactory.create(got.getMsgType());
        assertTrue("a file message", msg instanceof FileChatMessageItem);
        msg.fromChatMessageDao(got);
        FileChatMessageItem file = (FileChatMessageItem) msg;
        assertEquals("trip-plan.pdf", file.getFileName());
        assertEquals(plan.length(), file.getFileSize());
        assertArrayEquals(Files.readAllBytes(plan.toPath()), stored(file.getResourceId()));

        standIn.sendBack(bob, got);
        View row = StandIn.receivedRow(chat, FileReceiveViewHolder.class);
        assertEquals("trip-plan.pdf", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        // tapped, it is fetched from the storage to a local file
        row.findViewById(R.id.message_content_viewgroup).performClick();
        FileChatMessageItem received = (FileChatMessageItem) ((com.evteria.live.communication.chat.common.ui.adapter.ChatMessageAdapter)
                ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter()).getLastMessage();
        assertTrue("the file is downloaded", StandIn.await(10, () -> received.getLocalPath() != null
                && new File(received.getLocalPath()).length() == plan.length()));
        assertArrayEquals(Files.readAllBytes(plan.toPath()), Files.readAllBytes(new File(received.getLocalPath()).toPath()));
    }

    /** The chooser's "document" row opens that category's file list. */
    @Test
    public void aFileCategoryOpensItsList() throws Exception {
        ChatMessageActivity chat = openChatWithBob();
        Intent chooser = openFileChooser(chat);
        ChooseFileCategoryActivity categories = StandIn.open(ChooseFileCategoryActivity.class, chooser);
        ShadowLooper.idleMainLooper();
        StandIn.tap(StandIn.findText(categories.findViewById(R.id.category_rv), categories.getString(R.string.file_category_document)));
        Intent list = StandIn.awaitStarted(ChooseFileActivity.class);
        ChooseFileActivity files = StandIn.open(ChooseFileActivity.class, list);
        assertTrue("the list shows", !files.isFinishing() && files.findViewById(R.id.list_view) instanceof RecyclerView);
    }

    /** The input menu's "file" item, and the file picked in the chooser it opens. */
    private static void chooseFile(ChatMessageActivity chat, File picked) {
        Intent chooser = openFileChooser(chat);
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("category_result_file_path", picked.getPath()));
        ShadowLooper.idleMainLooper();
    }

    /** The input menu's "file" item; returns the chooser it starts. */
    private static Intent openFileChooser(ChatMessageActivity chat) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the menu takes one tap each half second
        chat.findViewById(R.id.add_btn).performClick();
        View item = StandIn.findText(chat.findViewById(R.id.talk_picker_box), chat.getString(R.string.chat_talk_box_send_file));
        assertNotNull("the input menu offers a file", item);
        ((View) item.getParent()).performClick();
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ChooseFileCategoryActivity.class.getName(), chooser.getComponent().getClassName());
        return chooser;
    }

    private ChatMessageActivity openChatWithBob() {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        screen = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    /** Presses the button for the milliseconds of the device's clock, then lets go on it. */
    static void hold(View button, long millis) {
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Waits for the server to hold one message from me to Bob; returns it as Bob's sync reads it. */
    private ChatMessage syncedByBob() throws Exception {
        ChatMessage got = standIn.syncedBy(bob, 1).get(0);
        assertEquals("from me", standIn.me(), (long) got.getFrom());
        return got;
    }

    /** The bytes the storage stand-in holds at the address (a web address or a /bucket/object path). */
    static byte[] stored(String address) throws IOException {
        assertTrue(address, address != null && !address.isEmpty());
        String path = address.startsWith("http://") ? address.substring(address.indexOf('/', 7)) : address;
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ks3-standin");
        File[] found;
        try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(root.toPath())) {
            found = all.map(java.nio.file.Path::toFile).filter(f -> f.isFile() && f.getPath().endsWith(path))
                    .toArray(File[]::new);
        }
        assertEquals("the storage holds " + address, 1, found.length);
        return Files.readAllBytes(found[0].toPath());
    }


}
