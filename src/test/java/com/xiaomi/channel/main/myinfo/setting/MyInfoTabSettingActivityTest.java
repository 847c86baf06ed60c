package com.xiaomi.channel.main.myinfo.setting;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.account.SwitchAccountActivityTest;
import com.xiaomi.channel.activity.LoginActivity;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

/**
 * The me tab's settings row opens the settings; there the video auto-play choice is kept and shown,
 * the cache is measured and cleared, and signing out clears the account and opens the sign-in
 * screen, where another account signs in and shows on the me tab (asked first: cancelled, it keeps
 * the account); the "rate the app" row shows only with the app market installed, and opens the
 * app's page there.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTabSettingActivityTest {

    private final StandIn standIn = new StandIn();
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        standIn.signIn();
        main = HomePageFragmentTest.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("passport.accounts");
        standIn.stop();
    }

    /** A tap a moment after the last one (closer taps are dropped), and what it posts. */
    private static void tap(View view) {
        ClickUtils.resetClickState();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** The screen the activity started last, built from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Main screen → me tab → the menu's settings row. */
    private MyInfoTabSettingActivity openSettings() {
        tap(main.findViewById(R.id.main_tab_me));
        tap(main.findViewById(R.id.iv_nav_setting));
        return next(main, MyInfoTabSettingActivity.class);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void videoAutoPlayChoiceIsKeptAndShown() {
        MyInfoTabSettingActivity settings = openSettings();
        assertEquals(settings.getString(R.string.only_wifi), shown(settings, R.id.video_play_tip));

        tap(settings.findViewById(R.id.ll_setting_video_play));
        VideoAutoPlaySettingActivity choice = next(settings, VideoAutoPlaySettingActivity.class);
        tap(choice.findViewById(R.id.close_container));
        assertEquals(View.VISIBLE, choice.findViewById(R.id.close_iv).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.only_wifi_iv).getVisibility());
        // the settings line follows the choice, and the choice is what the feed's player reads
        assertEquals(settings.getString(R.string.close_wifi_data), shown(settings, R.id.video_play_tip));
        assertEquals(VideoAutoPlaySettingActivity.AUTO_PLAY_CLOSE, PreferenceManager.getDefaultSharedPreferences(settings)
                .getInt("preference_wifi_auto_play", 0));
        // kept: opened again, the settings show it
        MyInfoTabSettingActivity again = Robolectric.buildActivity(MyInfoTabSettingActivity.class).setup().get();
        assertEquals(settings.getString(R.string.close_wifi_data), shown(again, R.id.video_play_tip));
    }

    @Test
    public void cacheIsMeasuredAndCleared() throws Exception {
        File image = fill(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/a.jpg"), 1024 * 1024);
        File video = fill(new File(Environment.getExternalStorageDirectory(), "videoCacheV2/b.ts"), 512 * 1024);
        MyInfoTabSettingActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.cache_size);
        waitFor(() -> size.getText().toString().equals(settings.getString(R.string.buffer_size, "1.50 ")));

        tap(settings.findViewById(R.id.iv_nav_cache));
        MyAlertDialog confirm = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(confirm.isShowing());
        waitFor(() -> settings.getString(R.string.clear_cache_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(settings.getString(R.string.buffer_size, "0.00 "), size.getText().toString());
        assertFalse(image.exists());
        assertFalse(video.exists());

        // nothing left: the row says so instead of asking again
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(settings.findViewById(R.id.iv_nav_cache));
        assertEquals(settings.getString(R.string.no_cache_to_clear), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    private static File fill(File file, int bytes) throws Exception {
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    @Test
    public void signingOutClearsTheAccountAndOpensTheSignIn() throws Exception {
        Store.Account alice = standIn.server.store().byUuid(standIn.me());
        synchronized (alice) {
            alice.onlineStatus.put(1, 1); // the phone is online
        }
        MyInfoTabSettingActivity settings = openSettings();

        tap(settings.findViewById(R.id.tv_setting_logout));
        MyAlertDialog confirm = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.miliao_logout_ok),
                confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(confirm.isShowing());

        waitFor(() -> !UserAccountManager.getInstance().hasAccount());
        assertEquals(0, UserAccountManager.getInstance().getUuid());
        // the server was told the phone went offline first, and the settings page closed
        synchronized (alice) {
            assertEquals(Integer.valueOf(0), alice.onlineStatus.get(1));
        }
        waitFor(settings::isFinishing);

        // the sign-in screen opens over the main screen; another account signed in there shows on the me tab
        File accounts = File.createTempFile("passport", ".properties");
        java.nio.file.Files.write(accounts.toPath(), "67890=secret2\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        System.setProperty("passport.accounts", accounts.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        standIn.server.store().addMiAccount(67890L, "Bob");
        Intent signIn = StandIn.awaitStarted(LoginActivity.class);
        assertEquals(LoginActivity.FROM_LOGOFF, signIn.getIntExtra(LoginActivity.KEY_JUMP_FROM, 0));
        SwitchAccountActivityTest.signInOn(StandIn.open(LoginActivity.class, signIn), "67890", "secret2");
        waitFor(() -> "Bob".contentEquals(shown(main, R.id.nav_header_nick_name)));
    }

    /** Signing out asks first; "cancel" keeps the account signed in, online and the settings open. */
    @Test
    public void cancelledSignOutKeepsTheAccount() throws Exception {
        Store.Account alice = standIn.server.store().byUuid(standIn.me());
        synchronized (alice) {
            alice.onlineStatus.put(1, 1); // the phone is online
        }
        MyInfoTabSettingActivity settings = openSettings();

        tap(settings.findViewById(R.id.tv_setting_logout));
        MyAlertDialog confirm = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.miliao_logout_cancel),
                confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        tap(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(confirm.isShowing());

        StandIn.await(3, () -> !UserAccountManager.getInstance().hasAccount()); // time for a sign-out to run
        assertTrue(UserAccountManager.getInstance().hasAccount());
        assertEquals(standIn.me(), UserAccountManager.getInstance().getUuid());
        synchronized (alice) {
            assertEquals(Integer.valueOf(1), alice.onlineStatus.get(1));
        }
        assertFalse(settings.isFinishing());
    }

    /** Without the market the row stays hidden; with it, the row opens this app's page in the market. */
    @Test
    public void rateRowShowsOnlyWithTheMarketInstalledAndOpensTheAppsPage() {
        assertEquals(View.GONE, openSettings().findViewById(R.id.ll_judge_app).getVisibility());

        PackageInfo market = new PackageInfo();
        market.packageName = "com.xiaomi.market";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(market);
        MyInfoTabSettingActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_judge_app).getVisibility());
        tap(settings.findViewById(R.id.ll_judge_app));
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + settings.getPackageName(), rate.getDataString());
        assertEquals("com.xiaomi.market", rate.getPackage());
    }
}
