package com.xiaomi.channel.main.myinfo.notify;

import static com.evteria.live.testsupport.StandIn.next;
import static com.evteria.live.testsupport.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.base.preference.Prefs;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.main.myinfo.setting.MyInfoTabSettingActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sound, vibration and do-not-disturb from the me tab (settings → new message notices): the
 * call ring's sound and vibration switches show what the server keeps, a flip is kept there and
 * in the setting the ring reads; the message sound row opens the system page of the channel the
 * app's notifications go to; do-not-disturb hides that row and is kept on the server. A ring
 * switch the server doesn't take goes back with a toast, and a second switch flipped while the
 * first is still being sent is put back with a "please wait".
 */
@RunWith(RobolectricTestRunner.class)
public class SoundAndDisturbSettingsTest {

    private final StandIn standIn = new StandIn();
    private MiTalkMainActivity main;
    private Store.Account me;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        standIn.signIn();
        me = standIn.server.store().byUuid(standIn.me());
        main = HomePageFragmentTest.start();
    }

    @After
    public void tearDown() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        standIn.stop();
        MiTalkMainActivity.sIsAlive = false;
    }

    /** Main screen → me tab → settings → new message notices. */
    private ManagerNewMessageActivity openNotices() {
        tap(main.findViewById(R.id.main_tab_me));
        tap(main.findViewById(R.id.iv_nav_setting));
        MyInfoTabSettingActivity settings = next(main, MyInfoTabSettingActivity.class);
        tap(settings.findViewById(R.id.iv_nav_notification));
        return next(settings, ManagerNewMessageActivity.class);
    }

    /** Main screen → me tab → settings → new message notices → the call ring's page, once it shows the server's settings. */
    private SoundAndVibrateSettingsActivity openCallRing() throws InterruptedException {
        ManagerNewMessageActivity notices = openNotices();
        tap(notices.findViewById(R.id.call_notification_container));
        SoundAndVibrateSettingsActivity ring = next(notices, SoundAndVibrateSettingsActivity.class);
        StandIn.await(2, () -> false);
        return ring;
    }

    private Boolean kept(String setting) {
        synchronized (me) {
            return me.settings.get(setting);
        }
    }

    @Test
    public void callRingSwitchesShowTheServersSettingsAndAFlipIsKeptForTheRing() throws Exception {
        synchronized (me) {
            me.settings.put("isVideoNotifyShake", false);
        }
        ManagerNewMessageActivity notices = openNotices();
        tap(notices.findViewById(R.id.call_notification_container));
        SoundAndVibrateSettingsActivity ring = next(notices, SoundAndVibrateSettingsActivity.class);
        SwitchButton sound = ring.findViewById(R.id.switch_btn_open_message_voice);
        SwitchButton vibrate = ring.findViewById(R.id.switch_btn_open_message_vibrate);
        assertTrue("the server's setting shows", StandIn.await(10, () -> !vibrate.isChecked()));
        assertTrue("one the server never kept stays on", sound.isChecked());

        sound.performClick();
        assertTrue(StandIn.await(10, () -> Boolean.FALSE.equals(kept("isVideoNotifySound"))));
        // the incoming call's ring (VoipMediaUtils) reads these
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(StandIn.await(5, () -> !Prefs.getBoolean(app, "pref_enable_call_sound", true)));
        assertFalse(Prefs.getBoolean(app, "pref_enable_call_vibrate", true));

        // kept: the page opened again shows both off
        tap(notices.findViewById(R.id.call_notification_container));
        SoundAndVibrateSettingsActivity again = next(notices, SoundAndVibrateSettingsActivity.class);
        StandIn.await(2, () -> false);
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_btn_open_message_voice)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_btn_open_message_vibrate)).isChecked());
    }

    @Test
    public void messageSoundRowOpensTheSystemPageOfTheAppsChannel() {
        ManagerNewMessageActivity notices = openNotices();
        tap(notices.findViewById(R.id.notification_container));
        Intent system = shadowOf(notices).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(notices.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // the channel it names exists, and it is the one the message notifications are posted to
        String channel = system.getStringExtra(Settings.EXTRA_CHANNEL_ID);
        NotificationManager nm = (NotificationManager) notices.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(channel));
        assertEquals(channel, new com.evteria.live.common.notification.NotificationItem().toNotification().getChannelId());
    }

    @Test
    public void doNotDisturbHidesTheSoundRowAndIsKept() throws Exception {
        ManagerNewMessageActivity notices = openNotices();
        SwitchButton quiet = notices.findViewById(R.id.switch_btn_open_message_disturb);
        View soundRow = notices.findViewById(R.id.notification_container);
        StandIn.await(2, () -> false);
        assertFalse(quiet.isChecked());
        assertEquals(View.VISIBLE, soundRow.getVisibility());

        quiet.performClick();
        assertTrue(StandIn.await(10, () -> Boolean.TRUE.equals(kept("isNotifyNoDisturb"))));
        assertEquals(View.GONE, soundRow.getVisibility());

        // kept: opened again from the settings, it is on and the row stays hidden
        MyInfoTabSettingActivity settings = StandIn.open(MyInfoTabSettingActivity.class, new Intent());
        tap(settings.findViewById(R.id.iv_nav_notification));
        ManagerNewMessageActivity again = next(settings, ManagerNewMessageActivity.class);
        StandIn.await(2, () -> false);
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_btn_open_message_disturb)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.notification_container).getVisibility());
    }

    /** Without the server a flip of the ring's sound or vibration is told as failed and the switch goes back on. */
    @Test
    public void aRingSwitchTheServerDoesNotTakeGoesBack() throws Exception {
        SoundAndVibrateSettingsActivity ring = openCallRing();
        SwitchButton sound = ring.findViewById(R.id.switch_btn_open_message_voice);
        SwitchButton vibrate = ring.findViewById(R.id.switch_btn_open_message_vibrate);
        assertTrue(sound.isChecked() && vibrate.isChecked());
        standIn.server.stop();
        String failed = ring.getString(R.string.toggle_setting_state_error);
        Context app = RuntimeEnvironment.getApplication();

        for (SwitchButton flipped : new SwitchButton[] {sound, vibrate}) {
            ShadowToast.reset();
            flipped.performClick();
            assertTrue("told as failed", StandIn.await(20, () -> failed.equals(StandIn.lastToast())));
            assertTrue("back on", StandIn.await(2, flipped::isChecked));
        }
        assertTrue(Prefs.getBoolean(app, "pref_enable_call_sound", true));
        assertTrue(Prefs.getBoolean(app, "pref_enable_call_vibrate", true));
    }

    /** While one flip is being sent, a second is put back at once with "please wait"; only the first is kept. */
    @Test
    public void aSecondRingSwitchFlippedWhileTheFirstIsSentIsPutBack() throws Exception {
        SoundAndVibrateSettingsActivity ring = openCallRing();
        SwitchButton sound = ring.findViewById(R.id.switch_btn_open_message_voice);
        SwitchButton vibrate = ring.findViewById(R.id.switch_btn_open_message_vibrate);
        assertTrue(sound.isChecked() && vibrate.isChecked());

        sound.performClick();
        vibrate.performClick(); // both thumbs slide together: the vibration lands while the sound is being sent
        assertTrue(StandIn.await(10, () -> Boolean.FALSE.equals(kept("isVideoNotifySound"))));
        assertEquals(ring.getString(R.string.please_wait), StandIn.lastToast());
        StandIn.await(1, () -> false);
        assertFalse(sound.isChecked());
        assertTrue("the vibration goes back on", vibrate.isChecked());
        assertNull("and is never sent", kept("isVideoNotifyShake"));
    }
}
