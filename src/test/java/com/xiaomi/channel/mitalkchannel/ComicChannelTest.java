package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.comic.comicchannel.view.ComicContentView;
import com.xiaomi.channel.comic.comicreader.webkit.KnightsWebView;
import com.xiaomi.channel.comic.utils.Constants;
import com.xiaomi.channel.mitalkchannel.view.BasePagingView;
import com.xiaomi.stubserver.ChannelCommands;
import com.xiaomi.stubserver.ComicCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The comic tab of the feeds tab against the server stand-in: the channel page's blocks, the
 * classify screen filtering by tag, the daily updates and the rankings, and reading a comic.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicChannelTest {

    private static final long ROMANCE = 11, ACTION = 12, HORROR = 13;
    private static final long DAY = 24L * 3600 * 1000;

    private final StandIn standIn = new StandIn();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ComicCommands.ComicStore comics;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        System.setProperty(Constants.CMS_URL_PROPERTY, standIn.server.startHttp(0));
        standIn.signIn();
        MiTalkMainActivity.sIsAlive = false;
        standIn.server.store().tabs.add(new ChannelCommands.Channel(2001, "Comics", 0, "miliao.comic.recommendcomiclist"));
        comics = standIn.server.store().comics;
        comics.addTag(ROMANCE, "Romance");
        comics.addTag(ACTION, "Action");
        comics.addTag(HORROR, "Horror");
        comics.addComic(1001, "Sea Letters", ROMANCE).chapter("c1", "The Harbour").chapter("c2", "The Storm").viewers = 50;
        ComicCommands.Comic duel = comics.addComic(1002, "Iron Duel", ACTION).chapter("d1", "First Blood");
        duel.viewers = 900;
        duel.finished = true;
        duel.updateTime -= DAY;
        ComicCommands.Comic blade = comics.addComic(1003, "Blade Hearts", ACTION, ROMANCE).chapter("b1", "Crossed Swords");
        blade.viewers = 300;
        blade.updateTime++; // the latest update
        comics.addBlock(611, "Banner", 1001, 1002);
        comics.addBlock(612, "New this week", 1001, 1002, 1003);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        System.clearProperty(Constants.CMS_URL_PROPERTY);
        standIn.stop();
    }

    @Test
    public void classifyListsTheComicsOfTheChosenTagAndShowsEmptyForATagWithout() throws Exception {
        RecyclerView tab = openComicTab();
        String week = text(row(tab, 1));
        assertTrue(week, week.contains("New this week") && week.contains("Sea Letters")
                && week.contains("Iron Duel") && week.contains("Blade Hearts"));

        Activity classify = next(row(tab, 0).findViewById(R.id.comic_classify));
        RecyclerView grid = classify.findViewById(R.id.choice_rv);
        waitFor(() -> rows(grid).contains("Romance\nAction\nHorror"));
        // the "by update" page: every comic, the latest updated first
        RecyclerView byUpdate = shown(classify.findViewById(R.id.viewpager));
        waitFor(() -> rows(byUpdate).contains("Iron Duel"));
        assertOrder(rows(byUpdate), "Blade Hearts", "Sea Letters", "Iron Duel");

        click((View) StandIn.findText(grid, "Action").getParent());
        waitFor(() -> !rows(byUpdate).contains("Sea Letters"));
        assertOrder(rows(byUpdate), "Blade Hearts", "Iron Duel");

        // a tag no comic has: nothing to list, the page shows its empty view
        View empty = ((View) byUpdate.getParent()).findViewById(R.id.empty_view);
        assertEquals(View.GONE, empty.getVisibility());
        click((View) StandIn.findText(grid, "Horror").getParent());
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void dailyUpdatesGroupByDayAndRankingsOrderByReaders() throws Exception {
        RecyclerView tab = openComicTab();
        Activity daily = next(row(tab, 0).findViewById(R.id.comic_update));
        ViewPager days = daily.findViewById(R.id.viewpager);
        waitFor(() -> days.getAdapter() != null);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MM-dd", java.util.Locale.US);
        String today = day.format(new java.util.Date()), yesterday = day.format(new java.util.Date(System.currentTimeMillis() - DAY));
        assertOrder(text(daily.findViewById(R.id.tab_layout)), yesterday, today);
        // the latest day is shown: the two comics updated today with their last chapter
        String shown = rows(shown(days));
        assertOrder(shown, "Blade Hearts", "Sea Letters");
        assertTrue(shown, shown.contains("The Storm") && !shown.contains("Iron Duel"));

        Activity ranking = next(row(tab, 0).findViewById(R.id.comic_rank));
        ViewPager ranks = ranking.findViewById(R.id.rank_viewpager);
        RecyclerView hot = shown(ranks);
        waitFor(() -> rows(hot).contains("Sea Letters"));
        assertOrder(rows(hot), "Iron Duel", "Blade Hearts", "Sea Letters");
        ranks.setCurrentItem(1, false); // the finished ones
        RecyclerView finished = shown(ranks);
        waitFor(() -> rows(finished).contains("Iron Duel"));
        assertTrue(rows(finished), !rows(finished).contains("Sea Letters") && !rows(finished).contains("Blade Hearts"));
    }

    @Test
    public void readingAComicOpensItsChapterAndKeepsTheProgress() throws Exception {
        RecyclerView tab = openComicTab();
        Activity detail = next(card(row(tab, 1), "Blade Hearts"));
        waitFor(() -> text(detail.findViewById(R.id.comic_title)).contains("Blade Hearts"));

        Activity reader = next(detail.findViewById(R.id.begin_read));
        // the first chapter's page from the content server, in the reader's web view
        KnightsWebView page = (KnightsWebView) ((ViewGroup) reader.findViewById(R.id.web_view_container)).getChildAt(0);
        waitFor(() -> shadowOf(page.getWebView()).getLastLoadedUrl() != null);
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(standIn.server.httpUrl() + "comics/chapter/page?"));
        assertEquals("b1", android.net.Uri.parse(url).getQueryParameter("id"));

        ActivityController<?> open = screens.remove(screens.size() - 1);
        open.pause().stop().destroy(); // leaving the reader keeps where it was
        waitFor(() -> comics.progress(standIn.me(), 1003) != null);
        assertEquals("b1", comics.progress(standIn.me(), 1003).chapterId);
        Activity again = next(card(row(tab, 1), "Blade Hearts"));
        waitFor(() -> text(again.findViewById(R.id.begin_read)).contains("Crossed Swords"));
    }

    /**
     * The program's start: the main screen, its feeds tab, the comic channel's tab; returns its
     * list once the server's blocks are in (the banner row, then one per block).
     */
    private RecyclerView openComicTab() throws InterruptedException {
        MiTalkMainActivity main = HomePageFragmentTest.start();
        main.findViewById(R.id.main_tab_feeds).performClick();
        ShadowLooper.idleMainLooper();
        HomePageFragment feeds = (HomePageFragment) main.getSupportFragmentManager()
                .findFragmentByTag("com.xiaomi.channel.mitalkchannel.HomePageFragment");
        StandIn.await(5, () -> StandIn.findText(feeds.tabIndicator, "Comics") != null);
        click(StandIn.findText(feeds.tabIndicator, "Comics"));
        assertEquals(3, feeds.mViewPager.getCurrentItem());
        waitFor(() -> feeds.mHomeTabPagerAdapter.getItem(3).getView() != null);
        RecyclerView list = feeds.mHomeTabPagerAdapter.getItem(3).getView().findViewById(R.id.comic_rv);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        return list;
    }

    /** The list's row at the position, scrolled to as the user would. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shown", holder);
        return holder.itemView;
    }

    /** The card of the row that shows the name. */
    private static View card(View row, String name) {
        View card = StandIn.findText(row, name);
        while (card != null && !(card instanceof ComicContentView)) {
            card = (View) card.getParent();
        }
        assertNotNull(name + " in " + text(row), card);
        return card;
    }

    /** The list of the page the pager shows. */
    private static RecyclerView shown(ViewPager pager) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof BasePagingView && page.getLeft() == pager.getScrollX()) {
                return ((BasePagingView<?>) page).mRecyclerView;
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The shown text of each row of the list, one a line, scrolled through as the user would. */
    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            rows.append(holder == null ? "" : text(holder.itemView).replaceFirst("^ \\| ", "")).append('\n');
        }
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        return rows.toString();
    }

    private static void assertOrder(String shown, String... parts) {
        int at = -1;
        for (String part : parts) {
            int next = shown.indexOf(part, at + 1);
            assertTrue(part + " after the one before in " + shown, next > at);
            at = next;
        }
    }

    private static void click(View view) {
        assertNotNull(view);
        ClickUtils.resetClickState();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view and starts the screen it opened. */
    private Activity next(View view) throws ClassNotFoundException {
        click(view);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was opened", intent);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(
                intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        return screen.get();
    }
}
