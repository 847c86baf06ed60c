package com.xiaomi.channel.voip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.proto.Signal.AccountType;
import com.evteria.live.proto.Signal.SignalAction;
import com.evteria.live.proto.Signal.SignalRequest;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.stubserver.CallCommands;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test support for the call tests: the device's network, the chat, shown views, waiting on the signalling, the call screen. */
final class CallScreens {

    private CallScreens() {
    }

    /** The device is on Wi-Fi (calls ask first on other networks) with microphone and camera granted. */
    static void onWifiWithCallPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The first shown text view under the view whose text contains the text, or null. */
    static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the signalling runs on its own threads). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    /** Opens the chat with the account as the app does (StandIn.stop closes it). */
    static ChatMessageActivity openChat(long uuid) {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        return StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** The first shown view with the id under the view, or null. */
    static View findShown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the call screen to be started and brings it up (StandIn.stop closes it). */
    static VoipCallActivity awaitCallScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        assertTrue("the call screen is started", await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && VoipCallActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }));
        return StandIn.open(VoipCallActivity.class, started[0]);
    }

    /** Waits until this account's latest call at the server is in INVITING on the client too. */
    static CallCommands.Call awaitInviting(StandIn standIn) throws InterruptedException {
        assertTrue("the invite reaches the server", await(() -> standIn.server.store().calls.latestOf(standIn.me()) != null));
        CallCommands.Call call = standIn.server.store().calls.latestOf(standIn.me());
        assertTrue("the caller now waits in the server's room", await(() ->
                com.xiaomi.channel.voip.signal.CallStateManager.getsInstance().getRoomId() == call.roomId
                        && com.xiaomi.channel.voip.signal.CallStateManager.getsInstance().getCallState()
                        == com.xiaomi.channel.voip.signal.CallState.INVITING));
        return call;
    }

    /** A voice call's invite, as the caller's own client sends it to the server. */
    static byte[] invite(long from, long to, String seq) {
        return new SignalRequest.Builder().setAction(SignalAction.INVITE).setSignalSeq(seq + System.nanoTime())
                .setFromId(String.valueOf(from)).setFromAccountType(AccountType.VUID)
                .setToId(String.valueOf(to)).setToAccountType(AccountType.VUID)
                .setMode(1).setInviteType(6).build().encode();
    }

    /** A signal from the callee of the call to this account. */
    static byte[] signal(SignalAction action, CallCommands.Call call, long to, String seq) {
        return new SignalRequest.Builder().setAction(action).setRoomId(call.roomId).setSignalSeq(seq + System.nanoTime())
                .setFromId(String.valueOf(call.callee)).setFromAccountType(AccountType.VUID)
                .setToId(String.valueOf(to)).setToAccountType(AccountType.VUID)
                .setMode(call.mode).setInviteType(6).build().encode();
    }
}
