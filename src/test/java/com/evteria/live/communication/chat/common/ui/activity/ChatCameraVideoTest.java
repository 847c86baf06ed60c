package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.base.utils.ClickUtils;
import com.evteria.live.common.video.PlayVideoMessageActivity;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.chat.common.ui.viewholder.VideoReceiveViewHolder;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.camera.LivePhotoFragment;
import com.xiaomi.channel.camera.view.LiveControlPanel;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The chat's camera button opens the camera screen; a clip held on its shutter (recorded through the
 * platform's camera and recorder, whose stand-in writes the clip's bytes) is kept and sent, reaches
 * the other account as a video message, and the same video sent back plays when its row is tapped.
 * A clip let go under a second is dropped; a second clip, from the camera button again, goes as a
 * video of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatVoiceAndFileTest.Microphone.class)
public class ChatCameraVideoTest {

    private final StandIn standIn = new StandIn();
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400250L, "Bob");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone: a mounted card with room, one back camera that records 480p
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 640, 480, 3, 96000, 48000, 1));
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
        standIn.stop();
    }

    @Test
    public void recordedClipsReachBobAndHisPlaysWhenTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity chat = openChatWithBob();
        LivePhotoFragment camera = openCamera(chat);
        View shutter = camera.getView().findViewById(com.live.module.common.R.id.center_iv);
        LiveControlPanel panel = camera.getView().findViewById(com.live.module.common.R.id.control_panel);
        File clips = new File(app.getExternalCacheDir(), "camera");

        // let go at once: too short, nothing is kept
        press(shutter);
        lift(shutter);
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.record_too_short), com.base.common.R.id.content));
        assertEquals(LiveControlPanel.State.IDLE, panel.getState());
        assertEquals("the short clip is deleted", 0, clips.listFiles().length);

        // held for a second and a half of the panel's ticking clock
        holdAndKeep(camera, panel, clips);
        // and a second clip, from the camera button again
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LivePhotoFragment again = openCamera(chat);
        holdAndKeep(again, again.getView().findViewById(com.live.module.common.R.id.control_panel), clips);

        List<ChatMessage> sent = standIn.syncedBy(bob, 2);
        VideoChatMessageItem second = (VideoChatMessageItem) ChatMessageItemFactory.create(sent.get(1).getMsgType());
        second.fromChatMessageDao(sent.get(1));
        assertArrayEquals(ChatVoiceAndFileTest.Microphone.SOUND, ChatVoiceAndFileTest.stored(second.getUrl()));
        ChatMessage got = sent.get(0);
        AbsChatMessageItem item = ChatMessageItemFactory.create(got.getMsgType());
        assertTrue("a video message", item instanceof VideoChatMessageItem);
        item.fromChatMessageDao(got);
        VideoChatMessageItem video = (VideoChatMessageItem) item;
        assertEquals(standIn.me(), video.getFromUserId());
        assertArrayEquals(ChatVoiceAndFileTest.Microphone.SOUND, ChatVoiceAndFileTest.stored(video.getUrl()));
        assertNotEquals("each clip is a file of its own", video.getUrl(), second.getUrl());

        // Bob sends it back; tapping its row plays it in the message player
        standIn.sendBack(bob, got);
        View row = StandIn.receivedRow(chat, VideoReceiveViewHolder.class);
        ClickUtils.resetClickState();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.findViewById(R.id.play_button).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap opens the player", player);
        assertEquals(PlayVideoMessageActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getUrl(), player.getStringExtra("video_url"));
    }

    @Test
    public void backWhileRecordingStopsTheRecorderAndTheCameraWaitsIdle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity chat = openChatWithBob();
        LivePhotoFragment camera = openCamera(chat);
        LiveControlPanel panel = camera.getView().findViewById(com.live.module.common.R.id.control_panel);

        press(camera.getView().findViewById(com.live.module.common.R.id.center_iv)); // held: recording
        assertEquals(LiveControlPanel.State.VIDEO_RECORDING, panel.getState());
        MediaRecorder recorder = ReflectionHelpers.getField(camera, "mRecorder");
        // back, as the camera's hosts hand it on to the camera screen (the chat's own back closes the chat)
        assertTrue(camera.onBackPressed());
        ShadowLooper.idleMainLooper();

        assertEquals("the recorder is stopped and let go", ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(LiveControlPanel.State.IDLE, panel.getState());
        assertTrue("the camera screen stays open", camera.isAdded());
        assertEquals("the dropped clip is deleted", 0, new File(app.getExternalCacheDir(), "camera").listFiles().length);
    }

    /** Holds the shutter for a second and a half of the panel's ticking clock, and keeps the clip. */
    private static void holdAndKeep(LivePhotoFragment camera, LiveControlPanel panel, File clips) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View shutter = camera.getView().findViewById(com.live.module.common.R.id.center_iv);
        java.util.Set<File> before = new java.util.HashSet<>(Arrays.asList(clips.listFiles() == null ? new File[0] : clips.listFiles()));
        press(shutter);
        assertEquals(LiveControlPanel.State.VIDEO_RECORDING, panel.getState());
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        }
        lift(shutter);
        assertEquals(LiveControlPanel.State.VIDEO_TAKEN, panel.getState());
        List<File> kept = new ArrayList<>(Arrays.asList(clips.listFiles()));
        kept.removeAll(before);
        assertEquals("a new clip is kept", 1, kept.size());
        File clip = kept.get(0);
        // what the platform's media reader tells of the recorded clip, opened by its uri or its path
        for (DataSource source : new DataSource[] {DataSource.toDataSource(app, Uri.fromFile(clip)),
                DataSource.toDataSource(clip.getPath())}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        }
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        ClickUtils.resetClickState();
        camera.getView().findViewById(com.live.module.common.R.id.right_iv).performClick(); // keep it
    }

    private ChatMessageActivity openChatWithBob() {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return chat;
    }

    private static LivePhotoFragment openCamera(ChatMessageActivity chat) {
        ClickUtils.resetClickState();
        chat.findViewById(R.id.camera_btn).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return cameraScreen(chat);
    }

    private static LivePhotoFragment cameraScreen(ChatMessageActivity chat) {
        for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LivePhotoFragment) {
                return (LivePhotoFragment) fragment;
            }
        }
        throw new AssertionError("the camera screen is not shown");
    }

    /** A finger put on the shutter and held until the press counts as long. */
    private static void press(View shutter) {
        long now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
    }

    private static void lift(View shutter) {
        long now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }
}
