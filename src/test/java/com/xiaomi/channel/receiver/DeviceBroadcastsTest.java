package com.xiaomi.channel.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.base.event.CodeEvent;
import com.facebook.soloader.SoLoader;
import com.xiaomi.channel.eventbus.EventClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's own broadcasts, sent as the system sends them, reach the receivers the manifest
 * declares: a connectivity change is told on the app's event bus with the kind of network now
 * active (none when the network is gone), for the screens that wait for the network to return;
 * the screen going off, on and being unlocked are told as codes 1, 2 and 3 (the call screens
 * register the same receiver during a call; nothing in the build listens to those codes); a phone-state
 * change is passed on as the app's own "phone_state_received" broadcast (its listeners, the old call
 * screens, are out of the build).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBroadcastsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventClass.NetWorkChangeEvent event) {
        heard.add(event.getNetworkId());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CodeEvent event) {
        heard.add("code " + event.code);
    }

    @Before
    public void setUp() {
        SoLoader.setInTestMode();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void network(NetworkInfo active) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Test
    public void eachConnectivityChangeIsToldWithTheNetworksKind() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(wifi).setExtraInfo("home");
        network(wifi);
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        // a network that is there but not connected counts as none, as does no network at all
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTING));
        network(null);
        assertEquals(Arrays.asList("NET_WIFI_home", "NET_4G", "NET_2G", "NET_NO", "NET_NO"), heard);
    }

    /** A change of the phone's call state is passed on as the app's own phone-state broadcast. */
    @Test
    public void aPhoneStateChangeIsPassedOnAsTheAppsOwnBroadcast() {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("com.xiaomi.channel.phone_state_received"));
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(app.getPackageName())
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.xiaomi.channel.phone_state_received"), heard);
    }

    @Test
    public void screenOffOnAndUnlockAreToldAsTheirCodes() {
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);
        broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals(Arrays.asList("code 1", "code 2", "code 3"), heard);
    }
}
