package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.main.community.MiliaoChannelFragment;
import com.xiaomi.mirec.db.dbhelper.NormalNewsItemDbHelper;
import com.xiaomi.mirec.fragment.ChannelFragment;
import com.xiaomi.mirec.net.ServiceInfo;
import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The news module's channel page (MiliaoChannelFragment; nothing in the build opens it, so it is
 * shown directly) reads its channel's news from the news server, here the stand-in's web side named
 * by the setting news.server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelTest {

    /** The channel MiliaoChannelFragment shows. */
    private static final String CHANNEL = new MiliaoChannelFragment().getArguments().getString(ChannelFragment.KEY_CHANNEL_CODE);

    private static int sWebPort;

    private final StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        standIn.start();
        // the module builds each service once per process, with the address of that moment: every
        // test's web side takes the port the first one got
        String url = standIn.server.startHttp(sWebPort);
        sWebPort = java.net.URI.create(url).getPort();
        System.setProperty(ServiceInfo.SERVER_PROPERTY, url);
        // every device has an Android id (the module sends its hash); Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c0e71d24b68");
        // the module keeps the news it got (a process-wide store) and shows them before asking again
        Thread forget = new Thread(() -> NormalNewsItemDbHelper.deleteAllByChannel(CHANNEL,
                NormalNewsItemDbHelper.getChannelSuffixByTab("首页"))); // the store refuses the main thread
        forget.start();
        forget.join();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServiceInfo.SERVER_PROPERTY);
        standIn.stop();
    }

    @Test
    public void theChannelListsItsNewsNewestFirst() throws Exception {
        standIn.server.store().news.publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        standIn.server.store().news.publish(CHANNEL, "Harbour bridge reopens", "City desk");
        standIn.server.store().news.publish(CHANNEL, "Library extends its hours", "City desk");

        RecyclerView list = TopicPageTest.list(show(new MiliaoChannelFragment()).getWindow().getDecorView());
        waitFor(() -> PostJobsTest.rows(list).contains("Rain due tomorrow"));
        String shown = PostJobsTest.rows(list);
        assertTrue(shown, shown.indexOf("Library extends") < shown.indexOf("Harbour bridge")
                && shown.indexOf("Harbour bridge") < shown.indexOf("Rain due") && shown.contains("Weather desk"));
    }

    /** The server has no news for the channel ("status 0, count 0"): the page shows its load-error tip, no rows. */
    @Test
    public void aChannelWithoutNewsShowsTheErrorTip() throws Exception {
        standIn.server.store().news.channel(CHANNEL);
        Activity host = show(new MiliaoChannelFragment());
        String tip = host.getString(com.xiaomi.mirec.R.string.load_error_tip);
        waitFor(() -> text(host.getWindow().getDecorView()).contains(tip));
        assertTrue(((CommonRecyclerView) TopicPageTest.list(host.getWindow().getDecorView())).getList().isEmpty());
    }

    /** A screen showing the page, made visible as a pager makes the page it shows. */
    private static Activity show(ChannelFragment page) {
        Activity host = StandIn.open(Activity.class, null);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        return host;
    }
}
