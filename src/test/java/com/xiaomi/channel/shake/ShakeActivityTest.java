package com.xiaomi.channel.shake;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.signIn;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.startedScreen;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.evteria.live.communication.addfriends.NewAddFriendsActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.evteria.live.testsupport.MainThreadEvents;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.utils.LocationHelper;
import com.xiaomi.newmiliao.proto.FriendShakeReq;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Shake to meet: two accounts that shake near each other within a short time each find the other
 * on the result page; a shake before the phone has a position starts no search, and once a fix has
 * come the next shake finds the other account.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    private static final double LAT = 39.9042;
    private static final double LON = 116.4074;

    private final StubServer server = new StubServer();
    private int port;
    private Store.Account alice;
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        MainThreadEvents.restartDelivery();
        // the location helper is process-wide: a client (and a fix) from an earlier test would answer here
        for (String name : new String[] {"sInstance", "sAddress"}) {
            Field field = LocationHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        InitManager.initForCoreProcess(RuntimeEnvironment.getApplication());
        port = server.start(0);
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + port);
        alice = server.store().addMiAccount(201L, "Alice");
        bob = server.store().addMiAccount(202L, "Bob");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void tearDown() {
        StandIn.closeOpened();
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void twoAccountsShakingNearEachOtherFindEachOther() throws Exception {
        setPosition(LAT, LON);
        assertEquals(0, shakeFrom(bob, LAT + 0.001, LON));

        signIn(alice);
        shakeAndFind(openShakeScreen(), "Bob");

        UserAccountManager.getInstance().notifyLogout(true);
        signIn(bob);
        shakeAndFind(openShakeScreen(), "Alice");
    }

    @Test
    public void shakeWithoutAPositionStartsNoSearchUntilAFixHasCome() throws Exception {
        assertEquals(0, shakeFrom(bob, LAT, LON));
        signIn(alice);
        View screen = openShakeScreen();
        shake();
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(text(screen).contains(finding()));
        assertFalse(text(screen).contains("Bob"));

        // the next shake still finds no fix and asks again; the one after it searches
        setPosition(LAT, LON);
        shake();
        ShadowLooper.idleMainLooper();
        shakeAndFind(screen, "Bob");
    }

    /** Shakes the phone: the screen searches, then its result page lists the account. */
    private static void shakeAndFind(View screen, String name) {
        shake();
        waitFor(() -> text(screen).contains(finding()));
        waitFor(() -> text(screen).contains(name));
    }

    private static String finding() {
        return RuntimeEnvironment.getApplication().getString(R.string.finding_shake_friends);
    }

    /** The account shakes on its own phone at that place. */
    private int shakeFrom(Store.Account account, double lat, double lon) throws Exception {
        try (StubPeer peer = new StubPeer(port, account)) {
            return peer.call("miliao.friendshake.friendShakeReq", new FriendShakeReq.Builder().setUuid(account.uuid)
                    .setCoordinateType(0).setLat(lat).setLon(lon).setTs(System.currentTimeMillis()).build().encode());
        }
    }

    /** The phone's position, as its location service reports it. */
    private static void setPosition(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** A sharp shake of the phone, as its accelerometer reports it. */
    private static void shake() {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 25f, 9.8f}).build());
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Opens the shake screen from the add-friends screen's shake row and lets it ask for a position. */
    private static View openShakeScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewAddFriendsActivity.start(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        NewAddFriendsActivity add = StandIn.open(NewAddFriendsActivity.class, next);
        click(add.findViewById(R.id.shake_container));
        ShakeActivity shake = startedScreen(add, ShakeActivity.class);
        ShadowLooper.idleMainLooper();
        return shake.getWindow().getDecorView();
    }
}
