package com.xiaomi.channel.main.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.base.preference.Prefs;
import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.main.myinfo.about.MyInfoAboutActivity;
import com.xiaomi.channel.main.myinfo.setting.MyInfoTabSettingActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * "Check for updates" on the about screen (me tab → settings → about): a newer release on the
 * server is offered with its notes and its package is downloaded on "upgrade"; when the server's
 * release is the running version the screen only says there is nothing new.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    private static final String APK = "http://downloads.example/mitalk_new.apk";

    private final StandIn standIn = new StandIn();
    private int running;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        standIn.signIn();
        running = UpgradeUtils.getCurrentVersion(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void newerReleaseIsOfferedAndItsPackageDownloaded() throws Exception {
        standIn.server.store().release.publish(running + 1, APK, "Faster chats", "0123abcd", 4096);
        MyInfoAboutActivity about = checkForUpdates();

        assertTrue("the release is offered", StandIn.await(10, () -> about.findViewById(R.id.update_content) != null));
        assertEquals("Faster chats", ((TextView) about.findViewById(R.id.update_content)).getText().toString());
        tap(about.findViewById(R.id.upgrade));

        ShadowDownloadManager downloads = shadowOf((DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        // the app keeps the download's id with the version it brings
        String[] kept = Prefs.getString2(about, UpgradeUtils.PREF_DOWNLOAD_MSG, "").split("_");
        assertEquals(String.valueOf(running + 1), kept[1]);
        DownloadManager.Request request = downloads.getRequest(Long.parseLong(kept[0]));
        assertEquals(APK, shadowOf(request).getUri().toString());
        // where the finished download is looked for before it is installed
        assertEquals(new File(Environment.getExternalStorageDirectory() + UpgradeUtils.LOCAL_CACHE_APK_PATH,
                "mitalk_" + (running + 1) + ".apk").getPath(), shadowOf(request).getDestination().getPath());
    }

    @Test
    public void sameVersionOnTheServerSaysNothingNew() throws Exception {
        standIn.server.store().release.publish(running, APK, "Same as yours", "0123abcd", 4096);
        MyInfoAboutActivity about = checkForUpdates();

        String nothingNew = about.getString(R.string.no_upgrading);
        assertTrue(StandIn.await(10, () -> ShadowToast.showedCustomToast(nothingNew, com.base.common.R.id.content)));
        assertNull("no offer", about.findViewById(R.id.update_content));
    }

    /** Main screen → me tab → settings → about → "check for updates". */
    private static MyInfoAboutActivity checkForUpdates() {
        MiTalkMainActivity main = HomePageFragmentTest.start();
        tap(main.findViewById(R.id.main_tab_me));
        tap(main.findViewById(R.id.iv_nav_setting));
        MyInfoTabSettingActivity settings = next(main, MyInfoTabSettingActivity.class);
        tap(settings.findViewById(R.id.ll_setting_about));
        MyInfoAboutActivity about = next(settings, MyInfoAboutActivity.class);
        tap(about.findViewById(R.id.setting_version_update));
        return about;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(View view) {
        ClickUtils.resetClickState();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }
}
