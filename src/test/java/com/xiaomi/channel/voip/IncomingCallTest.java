package com.xiaomi.channel.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.voip.signal.CallState;
import com.xiaomi.channel.voip.view.BaseCallView;
import com.xiaomi.channel.voip.signal.CallStateManager;
import com.xiaomi.stubserver.CallCommands;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Incoming calls: a voice call from Bob rings here and opens the ringing screen; refusing it (a slide) ends
 * it for both sides and leaves the refused call in the chat; answering it connects both sides and
 * the speaking screen's hang-up ends it. The headset's key, let go, answers a ringing call.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    private final StandIn standIn = new StandIn();
    private Store.Account bob;
    private StubPeer peer;
    private CallCommands.Call call;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        CallScreens.onWifiWithCallPermissions();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400200L, "Bob");
        peer = standIn.peer(bob);
    }

    @After
    public void tearDown() throws Exception {
        peer.close();
        // the ended call's clean-up (engine, headset receiver) runs shortly after; let it run in this test
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        standIn.stop();
    }

    /** Bob, on his own client, calls this account; returns the ringing screen. */
    private VoipCallActivity bobCalls() throws Exception {
        long me = standIn.me();
        assertEquals(0, peer.call("miliao.signal.invite", CallScreens.invite(bob.uuid, me, "bob-invite")));
        call = standIn.server.store().calls.latestOf(me);
        // the app rings (it tells the server, which tells Bob) and opens the call screen
        assertTrue("the app rings", CallScreens.await(() -> call.state == CallCommands.State.RINGING));
        VoipCallActivity screen = CallScreens.awaitCallScreen();
        assertEquals(CallState.RINGING, CallStateManager.getsInstance().getCallState());
        return screen;
    }

    @Test
    public void refusingAnIncomingCallEndsItForBothSides() throws Exception {
        VoipCallActivity screen = bobCalls();
        // the ringing screen refuses by sliding its refuse icon up (its touch listener takes every
        // touch, so a tap is no choice); a slide short of the mark leaves the call ringing
        View refuse = screen.findViewById(R.id.refuse_iv);
        slideUp(refuse, BaseCallView.LOCK_MAX_HEIGHT / 2);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(CallState.RINGING, CallStateManager.getsInstance().getCallState());
        assertEquals(CallCommands.State.RINGING, call.state);
        slideUp(refuse, BaseCallView.LOCK_MAX_HEIGHT * 2);
        assertTrue("refusing tells the server", CallScreens.await(() -> call.state == CallCommands.State.REFUSED));
        peer.awaitPush("miliao.signal.cancel");
        assertEquals(CallState.IDLE, CallStateManager.getsInstance().getCallState());
        assertTrue("the call screen closes", CallScreens.await(screen::isFinishing));

        // the chat with Bob shows the refused call
        ChatMessageActivity chat = CallScreens.openChat(bob.uuid);
        String refused = RuntimeEnvironment.getApplication().getString(com.evteria.live.communication.R.string.in_refuse);
        assertTrue("the chat shows the refused call", CallScreens.await(() ->
                CallScreens.findText(chat.getWindow().getDecorView(), refused) != null));
    }

    /**
     * The headset's key, let go, answers the ringing call (through the media-button receiver and the
     * call's headset manager); a key pressed but not let go answers nothing, and while speaking the
     * key leaves the call as it is.
     */
    @Test
    public void theHeadsetKeyAnswersTheRingingCall() throws Exception {
        VoipCallActivity screen = bobCalls();
        headsetKey(KeyEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(CallState.RINGING, CallStateManager.getsInstance().getCallState());
        assertEquals(CallCommands.State.RINGING, call.state);

        headsetKey(KeyEvent.ACTION_UP);
        assertTrue("the key answers at the server", CallScreens.await(() -> call.state == CallCommands.State.SPEAKING));
        peer.awaitPush("miliao.signal.accept");
        assertEquals(CallState.SPEAKING, CallStateManager.getsInstance().getCallState());

        headsetKey(KeyEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(CallState.SPEAKING, CallStateManager.getsInstance().getCallState());
        assertEquals(CallCommands.State.SPEAKING, call.state);

        // hung up here, so that the ended call's clean-up runs in this test
        CallScreens.findShown(screen.getWindow().getDecorView(), R.id.hangup_btn).performClick();
        assertTrue(CallScreens.await(() -> CallStateManager.getsInstance().getCallState() == CallState.IDLE));
    }

    /** A phone without Bluetooth (it has no adapter) rings, answers and hangs up a call all the same. */
    @Test
    public void aPhoneWithoutBluetoothAnswersAndEndsACall() throws Exception {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        VoipCallActivity screen = bobCalls();
        screen.findViewById(R.id.audio_iv).performClick();
        assertTrue("answering tells the server", CallScreens.await(() -> call.state == CallCommands.State.SPEAKING));
        assertEquals(CallState.SPEAKING, CallStateManager.getsInstance().getCallState());

        CallScreens.findShown(screen.getWindow().getDecorView(), R.id.hangup_btn).performClick();
        assertTrue("hanging up ends the call at the server", CallScreens.await(() -> call.state == CallCommands.State.ENDED));
        assertTrue("the call screen closes", CallScreens.await(screen::isFinishing));
        // the ended call's clean-up (engine, headset receiver) runs
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(CallScreens.await(() -> CallStateManager.getsInstance().getCallState() == CallState.IDLE));
    }

    /** The system's media-button broadcast of the headset's key, to the receiver the manifest names for it. */
    private static void headsetKey(int action) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
        ShadowLooper.idleMainLooper();
    }

    /** A finger put on the view, moved up by the distance in pixels and lifted. */
    private static void slideUp(View view, int distance) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 10, 1000 - distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 1000 - distance, 0));
    }

    @Test
    public void answeringAnIncomingCallConnectsItAndHangUpEndsIt() throws Exception {
        VoipCallActivity screen = bobCalls();
        // the ringing screen's voice answer control
        screen.findViewById(R.id.audio_iv).performClick();
        assertTrue("answering tells the server", CallScreens.await(() -> call.state == CallCommands.State.SPEAKING));
        peer.awaitPush("miliao.signal.accept");
        assertEquals(CallState.SPEAKING, CallStateManager.getsInstance().getCallState());
        // the call goes on past the two minutes in which the speaking side's heartbeat awaits its answer
        Thread.sleep(CallStateManager.CHECK_HEARTBEAT_PERIOD + 1000);
        ShadowLooper.idleMainLooper(150, TimeUnit.SECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(CallState.SPEAKING, CallStateManager.getsInstance().getCallState());
        assertEquals(CallCommands.State.SPEAKING, call.state);

        // the speaking screen's hang-up ends the call for both
        CallScreens.findShown(screen.getWindow().getDecorView(), R.id.hangup_btn).performClick();
        assertTrue("hanging up ends the call at the server", CallScreens.await(() -> call.state == CallCommands.State.ENDED));
        peer.awaitPush("miliao.signal.cancel");
        assertEquals(CallState.IDLE, CallStateManager.getsInstance().getCallState());
        assertTrue("the call screen closes", CallScreens.await(screen::isFinishing));
    }
}
