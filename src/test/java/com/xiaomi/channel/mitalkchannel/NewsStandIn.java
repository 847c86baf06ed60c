package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.main.community.MiliaoChannelFragment;
import com.xiaomi.mirec.db.dbhelper.CollectItemDBHelper;
import com.xiaomi.mirec.db.dbhelper.NormalNewsItemDbHelper;
import com.xiaomi.mirec.db.dbhelper.ReadHistoryDBHelper;
import com.xiaomi.mirec.fragment.ChannelFragment;
import com.xiaomi.mirec.net.ServiceInfo;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.stubserver.NewsCommands;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The news module's classes' shared setUp and tearDown: the stand-in with its web side as the news
 * server (setting news.server), and the ways into the module's screens from its channel page
 * (MiliaoChannelFragment; nothing in the build opens it, so it is shown directly).
 */
final class NewsStandIn {

    /** The channel MiliaoChannelFragment shows. */
    static final String CHANNEL = new MiliaoChannelFragment().getArguments().getString(ChannelFragment.KEY_CHANNEL_CODE);

    private static int sWebPort;

    final StandIn standIn = new StandIn();

    NewsStandIn start() throws Exception {
        standIn.start();
        // the module builds each service once per process, with the address of that moment: every
        // test's web side takes the port the first one got
        String url = standIn.server.startHttp(sWebPort);
        sWebPort = java.net.URI.create(url).getPort();
        System.setProperty(ServiceInfo.SERVER_PROPERTY, url);
        // every device has an Android id (the module sends its hash); Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c0e71d24b68");
        followThisApplication();
        // the module keeps the news it got, the favourites and what was read in a process-wide
        // store (which refuses the main thread): an earlier test's items would stand for this one's
        run(() -> {
            NormalNewsItemDbHelper.deleteAllByChannel(CHANNEL, NormalNewsItemDbHelper.getChannelSuffixByTab("首页"));
            CollectItemDBHelper.clear();
            ReadHistoryDBHelper.deleteOverFlowEntity(0);
        });
        return this;
    }

    /**
     * The module follows the activities of the first application it meets (ApplicationStatus, once a
     * process) and its list screens start nothing from a screen it does not see in front; Robolectric
     * gives each test a new application: the module meets this one.
     */
    private static void followThisApplication() throws ReflectiveOperationException {
        java.lang.reflect.Field met = ApplicationStatus.class.getDeclaredField("sApplication");
        met.setAccessible(true);
        met.set(null, null);
        ApplicationStatus.getApplicationContext();
    }

    void stop() {
        System.clearProperty(ServiceInfo.SERVER_PROPERTY);
        standIn.stop();
    }

    NewsCommands.NewsStore news() {
        return standIn.server.store().news;
    }

    /** A screen showing the page, made visible as a pager makes the page it shows. */
    static Activity show(ChannelFragment page) {
        Activity host = StandIn.open(Activity.class, null);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        return host;
    }

    /** The channel page's list, once a row shows the title. */
    static RecyclerView channelList(String title) {
        RecyclerView rows = TopicPageTest.list(show(new MiliaoChannelFragment()).getWindow().getDecorView());
        waitFor(() -> shows(rows, title));
        return rows;
    }

    /** Whether a row shows the title; false while a row is not laid out yet (a page shown again refreshes its list). */
    private static boolean shows(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = rows.getLayoutManager().findViewByPosition(i);
            if (row != null && StandIn.findText(row, title) != null) {
                return true;
            }
        }
        return false;
    }

    /** The channel page, its row showing the title tapped: the screen it starts. */
    static <T extends Activity> T open(String title, Class<T> screen) {
        return tap(channelList(title), title, screen);
    }

    /** Taps the list's row that shows the title; the screen it starts, which must be of the type. */
    static <T extends Activity> T tap(RecyclerView rows, String title, Class<T> screen) {
        afterLastTap();
        com.base.utils.ClickUtils.resetClickState();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = rows.getLayoutManager().findViewByPosition(i);
            if (row != null && StandIn.findText(row, title) != null) {
                // a video's row plays it where it is; its detail bar opens it
                View detailBar = row.findViewById(com.xiaomi.mirec.R.id.video_detail_bar);
                (detailBar != null ? detailBar : row).performClick();
                Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(screen.getName(), opened.getComponent().getClassName());
                return StandIn.open(screen, opened);
            }
        }
        throw new AssertionError("no row shows " + title);
    }

    /** A moment after the last tap: the module drops a tap within 500 ms of the last (QuickClickUtils, wall clock). */
    static void afterLastTap() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** What the module's store answers, asked off the main thread (the store refuses the main thread). */
    static <T> T offMain(Supplier<T> read) {
        List<T> got = new ArrayList<>();
        Thread reader = new Thread(() -> got.add(read.get()));
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return got.get(0);
    }

    /** Runs the change off the main thread (see offMain). */
    static void run(Runnable write) {
        offMain(() -> {
            write.run();
            return null;
        });
    }
}
