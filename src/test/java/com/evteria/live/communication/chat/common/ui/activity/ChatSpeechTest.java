package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognitionService;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.base.utils.ClickUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.ui.viewholder.SendAudioViewHolder;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.aivs.engine.MiTalkAivsEngine;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * A chat's message menu reads received texts aloud through the device's text-to-speech (nothing,
 * when the device's engine fails to start), and turns a voice note into text through the speech
 * engine: its stand-in reaches no recognition service, so the chat says the conversion failed;
 * offline, the chat says so and asks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatVoiceAndFileTest.Microphone.class)
public class ChatSpeechTest {

    private final StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400260L, "Bob");
        // the process-wide assistant would keep an earlier test's speech engine
        java.lang.reflect.Field tts = MiTalkAivsEngine.class.getDeclaredField("mTts");
        tts.setAccessible(true);
        tts.set(MiTalkAivsEngine.INSTANCE, null);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private ChatMessageActivity openChatWithBob() {
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return chat;
    }

    /** Long-presses the view and taps the message menu's item; false when the menu lacks it. */
    private static boolean menu(View bubble, String item) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // presses closer than half a second are dropped
        bubble.performLongClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return StandIn.pick(item);
    }

    @Test
    public void receivedTextsAreReadAloud() throws Exception {
        ChatMessageActivity chat = openChatWithBob();
        assertEquals(0, standIn.sendToMe(bob, "Lunch at noon?", "Bring the map"));
        View list = chat.findViewById(R.id.recycler_view);
        assertTrue("Bob's texts show", StandIn.await(10, () -> StandIn.findText(list, "Bring the map") != null));
        String play = app.getString(R.string.chat_message_item_play);

        assertTrue(menu(StandIn.findText(list, "Lunch at noon?"), play));
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the device's engine is ready
        assertEquals("Lunch at noon?", speech.getLastSpokenText());
        assertTrue(menu(StandIn.findText(list, "Bring the map"), play));
        assertEquals(Arrays.asList("Lunch at noon?", "Bring the map"), speech.getSpokenTextList());
    }

    /** When the device's speech engine fails to start, nothing is read, neither then nor at the next request. */
    @Test
    public void nothingIsReadAloudWhenTheSpeechEngineFailsToStart() throws Exception {
        ChatMessageActivity chat = openChatWithBob();
        assertEquals(0, standIn.sendToMe(bob, "Lunch at noon?", "Bring the map"));
        View list = chat.findViewById(R.id.recycler_view);
        assertTrue("Bob's texts show", StandIn.await(10, () -> StandIn.findText(list, "Bring the map") != null));
        String play = app.getString(R.string.chat_message_item_play);

        assertTrue(menu(StandIn.findText(list, "Lunch at noon?"), play));
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.ERROR);
        assertTrue(menu(StandIn.findText(list, "Bring the map"), play));
        assertTrue("nothing is spoken", speech.getSpokenTextList().isEmpty());
    }

    @Test
    public void aVoiceNoteToTextReportsTheFailedServiceAndOfflineAsksNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device has a speech recognizer, so the menu offers the conversion
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        ShadowChoreographer.setPaused(true); // the recording's circles ask for frames without end
        ChatMessageActivity chat = openChatWithBob();
        chat.findViewById(R.id.audio_btn).performClick();
        ChatVoiceAndFileTest.hold(chat.findViewById(R.id.record_btn), 3000);
        View note = StandIn.receivedRow(chat, SendAudioViewHolder.class).findViewById(R.id.sound_play);
        String toText = app.getString(R.string.chat_message_item_to_text);
        ClickUtils.resetClickState();

        // offline: the chat says so
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue("the menu offers the conversion", menu(note, toText));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.network_unable), com.base.common.R.id.content));
        assertFalse(ShadowToast.showedCustomToast(app.getString(R.string.speech_to_text_failed), com.base.common.R.id.content));

        // online: the recording goes to the speech engine, whose service can't be reached
        shadowOf(cm).setActiveNetworkInfo(online);
        assertTrue(menu(note, toText));
        assertTrue("the failure is told", StandIn.await(10, () -> ShadowToast.showedCustomToast(
                app.getString(R.string.speech_to_text_failed), com.base.common.R.id.content)));
        assertNotNull("the note stays", StandIn.receivedRow(chat, SendAudioViewHolder.class));
    }
}
