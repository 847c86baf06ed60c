package com.xiaomi.channel.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.main.R;
import com.evteria.live.proto.Signal.SignalAction;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.model.ItemListHolder;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.VoipStateMessage;
import com.xiaomi.channel.voip.signal.CallState;
import com.xiaomi.channel.voip.signal.CallStateManager;
import com.xiaomi.stubserver.CallCommands;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

/**
 * Outgoing calls: a chat's voice call reaches the server as a call to the chat's peer, its hang-up ends it
 * and it is then recorded in the chat and the call history (the chats tab's search-bar icon); a call the peer
 * refuses ends here too, one to someone offline says so, one he doesn't answer gives up, one to someone busy is hung up and
 * a call coming in just then hears busy; a video call is answered by the peer and
 * hung up (calls from other accounts: IncomingCallTest). The call history lists several calls newest first, each with
 * the other person and its kind, and with no call kept (other messages aside) shows its empty notice.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipCallTest {

    private static final long BOB = 400200L;

    private final StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private ChatMessageActivity chat;
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages(); // no calls kept from an earlier test
        CallScreens.onWifiWithCallPermissions();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        // the ended call's clean-up (engine, headset receiver) runs shortly after; let it run in this test
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (main != null) { // off the event bus, so later classes don't reach it
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        }
        standIn.stop();
        MiTalkMainActivity.sIsAlive = false;
    }

    /** Opens the chat with Bob (a friend), clicks the plus panel's item and returns the call screen. */
    private VoipCallActivity callFromChat(long bob, int item) throws Exception {
        // Bob and this account follow each other at the server too: the chat loads Bob's page on opening
        // and takes its relation, which may come after the flag below
        Store.Account me = standIn.server.store().byUuid(standIn.me()), peer = standIn.server.store().byUuid(bob);
        synchronized (me) { me.following.put(bob, 1L); }
        synchronized (peer) { peer.following.put(me.uuid, 1L); }
        chat = CallScreens.openChat(bob);
        // Bob is a friend, as the contacts store tells the screen once the relation is known
        EventBus.getDefault().post(new ItemListHolder.FlagItem(bob, true));
        ShadowLooper.idleMainLooper();
        // the plus button opens the panel of extra actions
        chat.findViewById(com.evteria.live.communication.R.id.add_btn).performClick();
        View[] view = new View[1];
        assertTrue("the plus panel offers the call", CallScreens.await(() ->
                (view[0] = CallScreens.findText(chat.getWindow().getDecorView(), app.getString(item))) != null));
        StandIn.tap(view[0]);
        return CallScreens.awaitCallScreen();
    }

    @Test
    public void voiceCallFromChatRingsPeerHangUpEndsItAndItIsRecorded() throws Exception {
        long bob = standIn.server.store().addMiAccount(BOB, "Bob").uuid;
        try (StubPeer peer = standIn.peer(standIn.server.store().byUuid(bob))) { // Bob's phone is on
            VoipCallActivity screen = callFromChat(bob, com.evteria.live.communication.R.string.chat_talk_box_audio_call);
            CallCommands.Call call = CallScreens.awaitInviting(standIn);
            assertEquals(bob, call.callee);
            assertEquals("a voice call", 1, call.mode);
            peer.awaitPush("miliao.signal.invite");

            TextView hangUp = (TextView) screen.findViewById(R.id.middle_btn_tv);
            assertEquals(app.getString(R.string.call_op_hangup), hangUp.getText().toString());
            hangUp.performClick();
            assertTrue("hanging up cancels the call at the server",
                    CallScreens.await(() -> call.state == CallCommands.State.CANCELLED));
            assertTrue("the call screen closes", CallScreens.await(screen::isFinishing));
        }
        assertEquals(CallState.IDLE, CallStateManager.getsInstance().getCallState());

        // the chat then shows the record of the cancelled call
        String cancelled = app.getString(com.evteria.live.communication.R.string.out_cancel);
        assertTrue("the chat shows the call record", CallScreens.await(() ->
                CallScreens.findText(chat.getWindow().getDecorView(), cancelled) != null));
        // and the call history, which the chats tab's search-bar icon opens, lists the call with Bob
        main = HomePageFragmentTest.start();
        StandIn.tap(main.findViewById(R.id.main_search_icon));
        View history = StandIn.open(CallHistoryActivity.class, StandIn.awaitStarted(CallHistoryActivity.class))
                .getWindow().getDecorView();
        assertTrue("the history lists the call", CallScreens.await(() -> CallScreens.findText(history, "Bob") != null));
        assertNotNull(CallScreens.findText(history, app.getString(R.string.call_type_audio)));
    }

    @Test
    public void videoCallFromChatIsAcceptedAndHangUpEndsIt() throws Exception {
        long me = standIn.me();
        Store.Account bob = standIn.server.store().addMiAccount(BOB, "Bob");
        try (StubPeer peer = standIn.peer(bob)) {
            VoipCallActivity screen = callFromChat(bob.uuid, com.evteria.live.communication.R.string.chat_talk_box_video_call);
            CallCommands.Call call = CallScreens.awaitInviting(standIn);
            assertEquals("a video call", 2, call.mode);
            peer.awaitPush("miliao.signal.invite");

            // Bob's phone rings and he answers with video
            assertEquals(0, peer.call("miliao.signal.ring", CallScreens.signal(SignalAction.RING, call, me, "bob-ring")));
            assertEquals(0, peer.call("miliao.signal.accept", CallScreens.signal(SignalAction.ACCEPT, call, me, "bob-accept")));
            assertTrue("the caller speaks", CallScreens.await(() ->
                    CallStateManager.getsInstance().getCallState() == CallState.SPEAKING));
            assertTrue(CallStateManager.getsInstance().isVideo());

            // the video mode's controls show; their hang-up ends the call for both
            View videoControls = (View) screen.findViewById(R.id.video_control_panel).getParent();
            assertTrue(CallScreens.await(() -> videoControls.getVisibility() == View.VISIBLE));
            videoControls.findViewById(R.id.hangup_btn).performClick();
            assertTrue("hanging up ends the call at the server",
                    CallScreens.await(() -> call.state == CallCommands.State.ENDED));
            peer.awaitPush("miliao.signal.cancel");
            assertEquals(CallState.IDLE, CallStateManager.getsInstance().getCallState());
        }
    }

    @Test
    public void voiceCallRefusedByThePeerEndsTheCallScreen() throws Exception {
        long me = standIn.me();
        Store.Account bob = standIn.server.store().addMiAccount(BOB, "Bob");
        try (StubPeer peer = standIn.peer(bob)) {
            VoipCallActivity screen = callFromChat(bob.uuid, com.evteria.live.communication.R.string.chat_talk_box_audio_call);
            CallCommands.Call call = CallScreens.awaitInviting(standIn);
            peer.awaitPush("miliao.signal.invite");

            // Bob's phone rings and he refuses
            assertEquals(0, peer.call("miliao.signal.ring", CallScreens.signal(SignalAction.RING, call, me, "bob-ring")));
            assertEquals(0, peer.call("miliao.signal.cancel", CallScreens.signal(SignalAction.CANCEL, call, me, "bob-refuse")));
            assertEquals(CallCommands.State.REFUSED, call.state);
            assertTrue("the caller's call screen closes", CallScreens.await(screen::isFinishing));
            assertEquals(CallState.IDLE, CallStateManager.getsInstance().getCallState());
            String refused = app.getString(com.evteria.live.communication.R.string.out_refused);
            assertTrue("the chat shows the refused call", CallScreens.await(() ->
                    CallScreens.findText(chat.getWindow().getDecorView(), refused) != null));
        }
    }

    @Test
    public void aCallToSomeoneOfflineSaysSoAndOneHeDoesNotAnswerGivesUp() throws Exception {
        long me = standIn.me();
        Store.Account bob = standIn.server.store().addMiAccount(BOB, "Bob"); // signed in nowhere
        VoipCallActivity screen = callFromChat(bob.uuid, com.evteria.live.communication.R.string.chat_talk_box_audio_call);
        // the server opens the call but answers that Bob is offline: the screen says so, and he is left a call notice
        assertTrue("offline", CallScreens.await(() -> CallStateManager.getsInstance().getCallState() == CallState.OFFLINE));
        CallCommands.Call call = standIn.server.store().calls.latestOf(me);
        assertEquals(call.roomId, CallStateManager.getsInstance().getRoomId());
        VoipCallActivity offline = screen;
        assertTrue("the screen says so", CallScreens.await(() ->
                CallScreens.findText(offline.getWindow().getDecorView(), app.getString(R.string.voip_offline)) != null));
        assertTrue(CallScreens.await(() -> app.getString(R.string.voip_no_answer).equals(StandIn.lastToast())));
        assertTrue("a call notice for Bob", CallScreens.await(() ->
                standIn.server.store().chat.conversation(me, bob.uuid, 1).messages.size() == 1));
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS); // the screen hangs up by itself
        assertTrue("cancelled at the server", CallScreens.await(() -> call.state == CallCommands.State.CANCELLED));
        // a screen whose call ended by itself closes a second after the hang-up's answer, by the call handler's
        // clock, and the answer may come after the idle above: the wait moves the clock on
        assertTrue(StandIn.await(10, screen::isFinishing));

        // Bob's phone is on now but never rings: the caller waits the ringing time, gives up and hangs up
        try (StubPeer peer = standIn.peer(bob)) {
            screen = callFromChat(bob.uuid, com.evteria.live.communication.R.string.chat_talk_box_audio_call);
            CallCommands.Call second = CallScreens.awaitInviting(standIn);
            peer.awaitPush("miliao.signal.invite");
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertTrue(CallScreens.await(() -> CallStateManager.getsInstance().getCallState() == CallState.INVITING_RING));
            ShadowLooper.idleMainLooper(46, TimeUnit.SECONDS);
            assertTrue("no answer", CallScreens.await(() -> CallStateManager.getsInstance().getCallState() == CallState.CALL_TIMEOUT));
            ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
            assertTrue(StandIn.await(10, () -> second.state == CallCommands.State.CANCELLED)); // the hang-up is sent by the clock too
            assertTrue(StandIn.await(10, screen::isFinishing));
            String noAnswer = app.getString(com.evteria.live.communication.R.string.out_no_response);
            assertTrue("the chat shows the unanswered call", CallScreens.await(() ->
                    CallScreens.findText(chat.getWindow().getDecorView(), noAnswer) != null));
        }
    }

    /**
     * A call to someone already in a call: his phone answers busy and the screen offers to hang up; a call
     * from Carol that comes in as it is hung up (while the ended call is still being cleared) hears busy.
     */
    @Test
    public void aCallComingInAsABusyCallIsHungUpHearsBusy() throws Exception {
        long me = standIn.me();
        Store.Account bob = standIn.server.store().addMiAccount(BOB, "Bob");
        Store.Account carol = standIn.server.store().addMiAccount(400201L, "Carol");
        try (StubPeer bobs = standIn.peer(bob); StubPeer carols = standIn.peer(carol)) {
            VoipCallActivity screen = callFromChat(bob.uuid, com.evteria.live.communication.R.string.chat_talk_box_audio_call);
            CallCommands.Call call = CallScreens.awaitInviting(standIn);
            bobs.awaitPush("miliao.signal.invite");
            assertEquals(0, bobs.call("miliao.signal.busy", CallScreens.signal(SignalAction.BUSY, call, me, "bob-busy")));
            assertTrue("Bob is busy", CallScreens.await(() -> CallStateManager.getsInstance().getCallState() == CallState.BUSY));
            CallScreens.findShown(screen.getWindow().getDecorView(), R.id.middle_btn_tv).performClick();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the hang-up's clearing starts; the call is not idle yet

            assertEquals(0, carols.call("miliao.signal.invite", CallScreens.invite(carol.uuid, me, "carol-invite")));
            CallCommands.Call carolsCall = standIn.server.store().calls.latestOf(carol.uuid);
            assertTrue("Carol hears busy", CallScreens.await(() -> carolsCall.state == CallCommands.State.BUSY));
            carols.awaitPush("miliao.signal.busy");
        }
    }

    /** The account's client leaves this account a call notice (as a caller's does for a callee who was away). */
    private void callNoticeFrom(Store.Account from, int msgType) throws Exception {
        try (StubPeer peer = standIn.peer(from)) {
            assertEquals(0, peer.call("miliaov2.chat.sendMsg", new SendChatMessageRequest.Builder()
                    .setFrom(from.uuid).setTo(standIn.me()).setMsgType(msgType)
                    .setMsgBody(app.getString(com.evteria.live.communication.R.string.old_version_update_tip))
                    .setMsgExt(ByteString.of(new VoipStateMessage.Builder().setCallerId(from.uuid).setHangupId(0L)
                            .setCallDuration(0L).setStatus(1).setInviteType(6).build().encode()))
                    .setCid(System.nanoTime()).build().encode()));
        }
        assertTrue("the call notice is kept", CallScreens.await(() ->
                !ChatMessageDBRepository.loadMessageByPaging(from.uuid, 1, Long.MAX_VALUE, 10).isEmpty()));
    }

    /** Opens the call history as the app does (the chats tab's search-bar icon); its list. */
    private RecyclerView openCallHistory() throws Exception {
        main = HomePageFragmentTest.start();
        StandIn.tap(main.findViewById(R.id.main_search_icon));
        return (RecyclerView) StandIn.open(CallHistoryActivity.class, StandIn.awaitStarted(CallHistoryActivity.class))
                .findViewById(R.id.call_history_container);
    }

    /** The call history lists every call with this account, newest first, each with the other person and its kind. */
    @Test
    public void callHistoryListsSeveralCallsNewestFirst() throws Exception {
        // an earlier case's ended call can still be storing its record: let it land, then start from none
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ChatMessageDBRepository.deleteAllMessages();
        Store.Account bob = standIn.server.store().addMiAccount(BOB, "Bob");
        Store.Account carol = standIn.server.store().addMiAccount(400201L, "Carol");
        callNoticeFrom(bob, 15); // a voice call
        Thread.sleep(20);
        callNoticeFrom(carol, 16); // then a video call
        RecyclerView list = openCallHistory();
        assertTrue("both calls are listed", CallScreens.await(() -> list.getAdapter().getItemCount() == 2));
        StandIn.shown(list, TextView.class); // lays the list out
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.name_title)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.call_info)).getText());
        }
        assertEquals(Arrays.asList("Carol / " + app.getString(R.string.call_type_video),
                "Bob / " + app.getString(R.string.call_type_audio)), rows);
        assertEquals("no empty notice", View.GONE, ((View) list.getParent()).findViewById(R.id.empty_view).getVisibility());
    }

    /** With no call kept, only a text from Bob, the call history lists nothing and shows its empty notice. */
    @Test
    public void callHistoryWithNoCallsShowsItsEmptyNotice() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(BOB, "Bob");
        assertEquals(0, standIn.sendToMe(bob, "call me later"));
        assertTrue("the text is kept", CallScreens.await(() ->
                !ChatMessageDBRepository.loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10).isEmpty()));
        RecyclerView list = openCallHistory();
        View screen = (View) list.getParent();
        String tip = app.getString(R.string.call_history_empty_tip);
        assertTrue("the empty notice shows", CallScreens.await(() -> CallScreens.findText(screen, tip) != null));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("no calls listed", 0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
    }
}
