package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.main.community.MiliaoChannelFragment;
import com.xiaomi.mirec.activity.NewsDetailActivity;
import com.xiaomi.mirec.db.dbhelper.CollectItemDBHelper;
import com.xiaomi.mirec.db.dbhelper.NormalNewsItemDbHelper;
import com.xiaomi.mirec.db.dbhelper.ReadHistoryDBHelper;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.fragment.ChannelFragment;
import com.xiaomi.mirec.net.ServiceInfo;
import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The news module's channel page (MiliaoChannelFragment; nothing in the build opens it, so it is
 * shown directly) reads its channel's news from the news server, here the stand-in's web side named
 * by the setting news.server; a news item tapped there opens its detail page.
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

    /** A news item tapped in the list opens its detail, which shows the item's own page and goes into the reading history. */
    @Test
    public void aNewsItemOpensItsPageAndIsKeptInTheHistory() throws Exception {
        standIn.server.store().news.publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        String bridge = standIn.server.store().news.publish(CHANNEL, "Harbour bridge reopens", "City desk");
        WebView page = page(openDetail("Harbour bridge reopens"));
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(standIn.server.httpUrl() + "news/page?id=" + bridge, shadowOf(page).getLastLoadedUrl());
        assertTrue("in the reading history", StandIn.await(5, () -> history(bridge) != null));
        assertEquals("Harbour bridge reopens", history(bridge).getTitle());
    }

    /** The detail's menu keeps the item as a favourite, among the favourites. */
    @Test
    public void aNewsItemKeptAsFavouriteIsListedInTheFavourites() throws Exception {
        standIn.server.store().news.publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        standIn.server.store().news.publish(CHANNEL, "Harbour bridge reopens", "City desk");
        Activity detail = openDetail("Harbour bridge reopens");
        waitFor(() -> shadowOf(page(detail)).getLastLoadedUrl() != null);
        detail.findViewById(com.xiaomi.mirec.R.id.ivMenu).performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(com.xiaomi.mirec.R.id.switcher_list);
        String keep = detail.getString(com.xiaomi.mirec.R.string.dialog_action_favourite);
        View favourite = null;
        for (int i = 0; favourite == null && i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i); // the items as the dialog shows them, one after the other
            menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
            menu.layout(0, 0, 1080, menu.getMeasuredHeight());
            View item = menu.getLayoutManager().findViewByPosition(i);
            favourite = item != null && StandIn.findText(item, keep) != null ? item : null;
        }
        favourite.performClick();
        // the favourites the favourites screen (CollectActivity) lists
        assertTrue(StandIn.await(5, () -> titles(CollectItemDBHelper::getAll).contains("Harbour bridge reopens")));
        assertTrue(!titles(CollectItemDBHelper::getAll).contains("Rain due tomorrow"));
    }

    /** The item was withdrawn after the list showed it: its detail shows the load-error tip and is not kept as read. */
    @Test
    public void aWithdrawnNewsItemShowsTheErrorTip() throws Exception {
        String gone = standIn.server.store().news.publish(CHANNEL, "Corrected story", "City desk");
        standIn.server.store().news.publish(CHANNEL, "Library extends its hours", "City desk");
        Activity list = show(new MiliaoChannelFragment());
        RecyclerView rows = TopicPageTest.list(list.getWindow().getDecorView());
        waitFor(() -> PostJobsTest.rows(rows).contains("Corrected story"));
        standIn.server.store().news.withdraw(gone);
        Activity detail = tap(rows, "Corrected story");
        String tip = detail.getString(com.xiaomi.mirec.R.string.load_error_tip);
        waitFor(() -> text(detail.getWindow().getDecorView()).contains(tip));
        assertNull(history(gone));
    }

    /** The channel page, its row showing the title tapped: the detail screen it starts. */
    private Activity openDetail(String title) {
        Activity list = show(new MiliaoChannelFragment());
        RecyclerView rows = TopicPageTest.list(list.getWindow().getDecorView());
        waitFor(() -> PostJobsTest.rows(rows).contains(title));
        return tap(rows, title);
    }

    /** The web page the detail screen shows. */
    private static WebView page(Activity detail) {
        List<WebView> pages = StandIn.shown(detail.getWindow().getDecorView(), WebView.class);
        assertEquals(1, pages.size());
        return pages.get(0);
    }

    private static Activity tap(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = rows.getLayoutManager().findViewByPosition(i);
            if (row != null && StandIn.findText(row, title) != null) {
                row.performClick();
                Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
                return StandIn.open(NewsDetailActivity.class, opened);
            }
        }
        throw new AssertionError("no row shows " + title);
    }

    /** The titles of the kept items. */
    private static List<String> titles(java.util.function.Supplier<List<NormalNewsItem>> kept) {
        List<String> titles = new java.util.ArrayList<>();
        offMain(kept).forEach(item -> titles.add(item.getTitle()));
        return titles;
    }

    /** The item as the reading history keeps it. */
    private static NormalNewsItem history(String docId) {
        return offMain(() -> ReadHistoryDBHelper.getNormalNewsItem(docId));
    }

    /** What the module's store answers, asked off the main thread (the store refuses the main thread). */
    private static <T> T offMain(java.util.function.Supplier<T> read) {
        List<T> got = new java.util.ArrayList<>();
        Thread reader = new Thread(() -> got.add(read.get()));
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return got.get(0);
    }

    /** A screen showing the page, made visible as a pager makes the page it shows. */
    private static Activity show(ChannelFragment page) {
        Activity host = StandIn.open(Activity.class, null);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        return host;
    }
}
