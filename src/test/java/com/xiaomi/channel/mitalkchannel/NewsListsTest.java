package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static com.xiaomi.channel.mitalkchannel.NewsStandIn.CHANNEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evteria.live.testsupport.StandIn;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.activity.CollectActivity;
import com.xiaomi.mirec.activity.NewsDetailActivity;
import com.xiaomi.mirec.activity.ReadHistoryActivity;
import com.xiaomi.mirec.utils.DeviceWrapperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;


/**
 * The news module's favourites (CollectActivity) and reading history (ReadHistoryActivity) screens.
 * Nothing in the build's own screens opens them (the module's router reaches them only from links
 * in its web pages), so they are started directly, after items were kept or read from the channel
 * page (see NewsItemTest).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    private final NewsStandIn news = new NewsStandIn();

    @Before
    public void setUp() throws Exception {
        news.start();
    }

    @After
    public void tearDown() {
        news.stop();
    }

    /**
     * Two items kept from their detail's menu are listed on the favourites screen, the item not kept is not;
     * a kept row tapped opens its page, asked for in the channel it was read in, and it is read again.
     */
    @Test
    public void theFavouritesScreenListsTheKeptItems() throws Exception {
        news.news().publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        String bridge = news.news().publish(CHANNEL, "Harbour bridge reopens", "City desk");
        news.news().publish(CHANNEL, "Library extends its hours", "City desk");
        NewsItemTest.keepAsFavourite(NewsStandIn.open("Harbour bridge reopens", NewsDetailActivity.class));
        NewsItemTest.keepAsFavourite(NewsStandIn.open("Rain due tomorrow", NewsDetailActivity.class));
        assertTrue(StandIn.await(10, () -> NewsItemTest.favourites().size() == 2)); // each keep is a round trip to the server

        RecyclerView rows = rows(screen(CollectActivity.class), "Rain due tomorrow");
        String shown = PostJobsTest.rows(rows);
        assertTrue(shown, shown.contains("Harbour bridge reopens") && !shown.contains("Library extends"));

        assertTrue(StandIn.await(5, () -> lastRead().equals("Rain due tomorrow")));
        NewsDetailActivity detail = NewsStandIn.tap(rows, "Harbour bridge reopens", NewsDetailActivity.class);
        assertEquals(bridge, detail.getIntent().getStringExtra("docId"));
        assertTrue("read again", StandIn.await(5, () -> lastRead().equals("Harbour bridge reopens")));
        assertEquals(news.standIn.server.httpUrl() + "news/page?id=" + bridge, shadowOf(NewsItemTest.page(detail)).getLastLoadedUrl());
        assertFalse(text(detail.getWindow().getDecorView()).contains(detail.getString(R.string.load_error_tip)));
    }

    /** Nothing kept: the favourites screen shows its empty tip, and its edit button does not start editing an empty list. */
    @Test
    public void theFavouritesScreenWithNothingKeptShowsItsEmptyTip() throws Exception {
        Activity screen = screen(CollectActivity.class);
        waitFor(() -> text(screen.getWindow().getDecorView()).contains(screen.getString(R.string.news_list_collect_empty_tip)));
        NewsStandIn.afterLastTap(); // else an earlier test's tap may have the edit button drop this one
        StandIn.tap(StandIn.findText(screen.getWindow().getDecorView(), screen.getString(R.string.collect_activity_action_bar_menu)));
        assertTrue(text(screen.getWindow().getDecorView()).contains(screen.getString(R.string.collect_activity_action_bar_menu)));
    }

    /** Items read are kept by the server and listed newest first on the history screen, items not read are not; one picked is deleted. */
    @Test
    public void theHistoryScreenListsTheReadItemsNewestFirst() throws Exception {
        news.news().publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        news.news().publish(CHANNEL, "Harbour bridge reopens", "City desk");
        news.news().publish(CHANNEL, "Library extends its hours", "City desk");
        String device = DeviceWrapperUtils.getImeiMd5();
        NewsStandIn.open("Rain due tomorrow", NewsDetailActivity.class);
        assertTrue(StandIn.await(5, () -> news.news().history(device).size() == 1));
        NewsStandIn.open("Library extends its hours", NewsDetailActivity.class);
        assertTrue(StandIn.await(5, () -> news.news().history(device).size() == 2));

        Activity screen = screen(ReadHistoryActivity.class);
        RecyclerView rows = rows(screen, "Rain due tomorrow");
        String shown = PostJobsTest.rows(rows);
        assertTrue(shown, shown.indexOf("Library extends") < shown.indexOf("Rain due") && !shown.contains("Harbour bridge"));

        // one row picked in the edit mode and deleted: the server forgets it, the other stays
        // (the edit button drops a tap within 500 ms of the channel row's, wall clock: see afterLastTap)
        NewsStandIn.afterLastTap();
        StandIn.tap(StandIn.findText(screen.getWindow().getDecorView(), screen.getString(R.string.collect_activity_action_bar_menu)));
        assertTrue("edit mode", StandIn.findText(screen.getWindow().getDecorView(), screen.getString(R.string.cancel)) != null);
        NewsStandIn.afterLastTap();
        StandIn.tap(StandIn.findText(rows, "Rain due tomorrow"));
        StandIn.tap(screen.findViewById(R.id.tvDelete));
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete));
        assertTrue(StandIn.await(5, () -> news.news().history(device).equals(Arrays.asList("Library extends its hours"))));
        String done = screen.getString(R.string.news_list_read_history_delete_success_tip);
        assertTrue("the answer reaches the screen", StandIn.await(5, () -> done.equals(StandIn.lastToast())));
    }

    /** A row picked and the editing cancelled; editing again, another row picked and deleted: only that one is deleted. */
    @Test
    public void aRowPickedBeforeTheEditingWasCancelledIsNotDeleted() throws Exception {
        news.news().publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        news.news().publish(CHANNEL, "Library extends its hours", "City desk");
        String device = DeviceWrapperUtils.getImeiMd5();
        NewsStandIn.open("Rain due tomorrow", NewsDetailActivity.class);
        assertTrue(StandIn.await(5, () -> news.news().history(device).size() == 1));
        NewsStandIn.open("Library extends its hours", NewsDetailActivity.class);
        assertTrue(StandIn.await(5, () -> news.news().history(device).size() == 2));

        Activity screen = screen(ReadHistoryActivity.class);
        RecyclerView rows = rows(screen, "Rain due tomorrow");
        View edit = StandIn.findText(screen.getWindow().getDecorView(), screen.getString(R.string.collect_activity_action_bar_menu));
        // edit, pick, cancel; edit, pick another, delete (each tap a moment after the last: see afterLastTap)
        for (View tapped : new View[] {edit, StandIn.findText(rows, "Rain due tomorrow"), edit, edit,
                StandIn.findText(rows, "Library extends its hours"), screen.findViewById(R.id.tvDelete)}) {
            NewsStandIn.afterLastTap();
            StandIn.tap(tapped);
        }
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete));
        String done = screen.getString(R.string.news_list_read_history_delete_success_tip);
        assertTrue("the answer reaches the screen", StandIn.await(5, () -> done.equals(StandIn.lastToast())));
        assertEquals(Arrays.asList("Rain due tomorrow"), news.news().history(device));
    }

    /** Nothing read yet: the history screen shows its empty tip. */
    @Test
    public void theHistoryScreenWithNothingReadShowsItsEmptyTip() throws Exception {
        Activity screen = screen(ReadHistoryActivity.class);
        waitFor(() -> text(screen.getWindow().getDecorView()).contains(screen.getString(R.string.news_list_read_history_empty_tip)));
    }

    /** The title of the item the server has as read last on this device. */
    private String lastRead() {
        List<String> read = news.news().history(DeviceWrapperUtils.getImeiMd5());
        return read.isEmpty() ? "" : read.get(0);
    }

    private static Activity screen(Class<? extends Activity> type) {
        return StandIn.open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen's list, once a row shows the title. */
    private static RecyclerView rows(Activity screen, String title) throws InterruptedException {
        RecyclerView rows = TopicPageTest.list(screen.getWindow().getDecorView());
        assertTrue(text(screen.getWindow().getDecorView()), StandIn.await(10, () -> PostJobsTest.rows(rows).contains(title)));
        return rows;
    }
}
