package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static com.xiaomi.channel.mitalkchannel.NewsStandIn.CHANNEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.evteria.live.testsupport.StandIn;
import com.xiaomi.mirec.activity.NewsDetailActivity;
import com.xiaomi.mirec.db.dbhelper.CollectItemDBHelper;
import com.xiaomi.mirec.db.dbhelper.ReadHistoryDBHelper;
import com.xiaomi.mirec.model.NormalNewsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A news item of the module's channel page (see NewsChannelTest) tapped there opens its detail
 * page, which shows the item's own page, keeps it as read and, from its menu, as a favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsItemTest {

    private final NewsStandIn news = new NewsStandIn();

    @Before
    public void setUp() throws Exception {
        news.start();
    }

    @After
    public void tearDown() {
        news.stop();
    }

    /** A news item tapped in the list opens its detail, which shows the item's own page and goes into the reading history. */
    @Test
    public void aNewsItemOpensItsPageAndIsKeptInTheHistory() throws Exception {
        news.news().publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        String bridge = news.news().publish(CHANNEL, "Harbour bridge reopens", "City desk");
        WebView page = page(NewsStandIn.open("Harbour bridge reopens", NewsDetailActivity.class));
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(news.standIn.server.httpUrl() + "news/page?id=" + bridge, shadowOf(page).getLastLoadedUrl());
        assertTrue("in the reading history", StandIn.await(5, () -> history(bridge) != null));
        assertEquals("Harbour bridge reopens", history(bridge).getTitle());
    }

    /** The detail's menu keeps the item as a favourite, among the favourites. */
    @Test
    public void aNewsItemKeptAsFavouriteIsListedInTheFavourites() throws Exception {
        news.news().publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        news.news().publish(CHANNEL, "Harbour bridge reopens", "City desk");
        keepAsFavourite(NewsStandIn.open("Harbour bridge reopens", NewsDetailActivity.class));
        // the favourites the favourites screen (CollectActivity) lists
        assertTrue(StandIn.await(5, () -> favourites().contains("Harbour bridge reopens")));
        assertTrue(!favourites().contains("Rain due tomorrow"));
    }

    /** The item was withdrawn after the list showed it: its detail shows the load-error tip and is not kept as read. */
    @Test
    public void aWithdrawnNewsItemShowsTheErrorTip() throws Exception {
        String gone = news.news().publish(CHANNEL, "Corrected story", "City desk");
        news.news().publish(CHANNEL, "Library extends its hours", "City desk");
        RecyclerView rows = NewsStandIn.channelList("Corrected story");
        news.news().withdraw(gone);
        Activity detail = NewsStandIn.tap(rows, "Corrected story", NewsDetailActivity.class);
        String tip = detail.getString(com.xiaomi.mirec.R.string.load_error_tip);
        waitFor(() -> text(detail.getWindow().getDecorView()).contains(tip));
        assertNull(history(gone));
    }

    /** Taps "favourite" in the detail's menu (toolbar ivMenu), once the detail has loaded its page. */
    static void keepAsFavourite(Activity detail) {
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
    }

    /** The web page the detail screen shows. */
    static WebView page(Activity detail) {
        List<WebView> pages = StandIn.shown(detail.getWindow().getDecorView(), WebView.class);
        assertEquals(1, pages.size());
        return pages.get(0);
    }

    /** The titles of the items kept as favourites. */
    static List<String> favourites() {
        List<String> titles = new ArrayList<>();
        NewsStandIn.offMain(CollectItemDBHelper::getAll).forEach(item -> titles.add(item.getTitle()));
        return titles;
    }

    /** The item as the reading history keeps it. */
    private static NormalNewsItem history(String docId) {
        return NewsStandIn.offMain(() -> ReadHistoryDBHelper.getNormalNewsItem(docId));
    }
}
