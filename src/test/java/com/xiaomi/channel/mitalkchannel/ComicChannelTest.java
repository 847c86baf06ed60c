package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static com.xiaomi.channel.mitalkchannel.ComicStandIn.DAY;
import static com.xiaomi.channel.mitalkchannel.ComicStandIn.assertOrder;
import static com.xiaomi.channel.mitalkchannel.ComicStandIn.card;
import static com.xiaomi.channel.mitalkchannel.ComicStandIn.click;
import static com.xiaomi.channel.mitalkchannel.ComicStandIn.page;
import static com.xiaomi.channel.mitalkchannel.ComicStandIn.row;
import static com.xiaomi.channel.mitalkchannel.ComicStandIn.rows;
import static com.xiaomi.channel.mitalkchannel.ComicStandIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.comic.api.ComicQueryApi;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.comic.comicreader.webkit.KnightsWebKitActivity;
import com.xiaomi.channel.comic.comicreader.webkit.KnightsWebView;
import com.xiaomi.channel.mitalkchannel.view.BasePagingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The comic tab of the feeds tab against the server stand-in: the channel page's blocks, the
 * classify screen filtering by tag, the daily updates and the rankings, and reading a comic.
 * With no comic updated, the daily updates page shows no day.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicChannelTest {

    private ComicStandIn c = new ComicStandIn();

    @Before
    public void setUp() throws Exception {
        c.start();
    }

    @After
    public void tearDown() {
        c.stop();
    }

    @Test
    public void classifyListsTheComicsOfTheChosenTagAndShowsEmptyForATagWithout() throws Exception {
        RecyclerView tab = c.openComicTab();
        String week = text(row(tab, 1));
        assertTrue(week, week.contains("New this week") && week.contains("Sea Letters")
                && week.contains("Iron Duel") && week.contains("Blade Hearts"));

        Activity classify = c.next(row(tab, 0).findViewById(R.id.comic_classify));
        RecyclerView grid = classify.findViewById(R.id.choice_rv);
        waitFor(() -> rows(grid).contains("Romance\nAction\nHorror"));
        // the "by update" page: every comic, the latest updated first
        RecyclerView byUpdate = shown(classify.findViewById(R.id.viewpager));
        waitFor(() -> rows(byUpdate).contains("Iron Duel"));
        assertOrder(rows(byUpdate), "Blade Hearts", "Sea Letters", "Iron Duel");

        click((View) com.evteria.live.testsupport.StandIn.findText(grid, "Action").getParent());
        waitFor(() -> !rows(byUpdate).contains("Sea Letters"));
        assertOrder(rows(byUpdate), "Blade Hearts", "Iron Duel");

        // a tag no comic has: nothing to list, the page shows its empty view
        View empty = ((View) byUpdate.getParent()).findViewById(R.id.empty_view);
        assertEquals(View.GONE, empty.getVisibility());
        click((View) com.evteria.live.testsupport.StandIn.findText(grid, "Horror").getParent());
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void dailyUpdatesGroupByDayAndRankingsOrderByReaders() throws Exception {
        RecyclerView tab = c.openComicTab();
        Activity daily = c.next(row(tab, 0).findViewById(R.id.comic_update));
        ViewPager days = daily.findViewById(R.id.viewpager);
        waitFor(() -> days.getAdapter() != null);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MM-dd", java.util.Locale.US);
        String today = day.format(new java.util.Date()), yesterday = day.format(new java.util.Date(System.currentTimeMillis() - DAY));
        assertOrder(text(daily.findViewById(R.id.tab_layout)), yesterday, today);
        // the latest day is shown: the two comics updated today with their last chapter
        String shown = rows(shown(days));
        assertOrder(shown, "Blade Hearts", "Sea Letters");
        assertTrue(shown, shown.contains("The Storm") && !shown.contains("Iron Duel"));

        Activity ranking = c.next(row(tab, 0).findViewById(R.id.comic_rank));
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
    public void movingToTheFinishedRankingShowsItsTitleInTheTitleBar() throws Exception {
        RecyclerView tab = c.openComicTab();
        Activity ranking = c.next(row(tab, 0).findViewById(R.id.comic_rank));
        ViewPager ranks = ranking.findViewById(R.id.rank_viewpager);
        RecyclerView hot = shown(ranks);
        waitFor(() -> rows(hot).contains("Sea Letters"));
        BackTitleBar bar = ranking.findViewById(R.id.back_title_bar);
        String finished = ranks.getAdapter().getPageTitle(1).toString();
        assertTrue(text(bar), !text(bar).contains(finished));

        ranks.setCurrentItem(1, false); // the finished ones
        ShadowLooper.idleMainLooper();
        assertEquals(finished, bar.getBackBtn().getText().toString());
    }

    /** No comic updated: the server lists no day, which is no page to show, not an empty one. */
    @Test
    public void dailyUpdatesWithNoComicUpdatedShowNoDay() throws Exception {
        c.stop();
        c = new ComicStandIn();
        c.start(false);
        RecyclerView tab = c.openComicTab();
        Activity daily = c.next(row(tab, 0).findViewById(R.id.comic_update));
        StandIn.await(3, () -> false);
        ViewPager days = daily.findViewById(R.id.viewpager);
        assertNull("no day to page through", days.getAdapter());
        assertEquals("no day's tab", "", text(daily.findViewById(R.id.tab_layout)));
        assertEquals(0, days.getChildCount());
    }

    @Test
    public void theFinishedRankingWithNoFinishedComicShowsItsEmptyTip() throws Exception {
        c.duel.finished = false; // nothing has ended yet
        RecyclerView tab = c.openComicTab();
        Activity ranking = c.next(row(tab, 0).findViewById(R.id.comic_rank));
        ViewPager ranks = ranking.findViewById(R.id.rank_viewpager);
        RecyclerView hot = shown(ranks);
        waitFor(() -> rows(hot).contains("Sea Letters"));
        ranks.setCurrentItem(1, false);
        BasePagingView<?> finished = page(ranks);
        // the empty answer is taken as the list's end: the tip instead of the list
        String tip = ranking.getString(R.string.empty_tip_substation);
        waitFor(() -> text(finished.findViewById(R.id.view_empty)).contains(tip));
        assertEquals(View.GONE, finished.mRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, finished.findViewById(R.id.view_empty).getVisibility());
    }

    @Test
    public void theReaderPageKeepsPlainHttpScriptsOutOfASecurePage() {
        KnightsWebView page = new KnightsWebView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getWebView().getSettings().getMixedContentMode());
    }

    @Test
    public void aNewWindowForAnAddressOffTheSafeDomainsClosesWithoutLoadingIt() {
        android.content.Intent open = new android.content.Intent().putExtra("Url", "https://www.example.org/page");
        Activity screen = Robolectric.buildActivity(KnightsWebKitActivity.class, open).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("no web view, so nothing loaded", 0, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void readingAComicOpensItsChapterAndKeepsTheProgress() throws Exception {
        RecyclerView tab = c.openComicTab();
        Activity detail = c.next(card(row(tab, 1), "Blade Hearts"));
        waitFor(() -> text(detail.findViewById(R.id.comic_title)).contains("Blade Hearts"));

        Activity reader = c.next(detail.findViewById(R.id.begin_read));
        // the first chapter's page from the content server, in the reader's web view
        KnightsWebView page = (KnightsWebView) ((ViewGroup) reader.findViewById(R.id.web_view_container)).getChildAt(0);
        waitFor(() -> shadowOf(page.getWebView()).getLastLoadedUrl() != null);
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(c.standIn.server.httpUrl() + "comics/chapter/page?"));
        assertEquals("b1", android.net.Uri.parse(url).getQueryParameter("id"));

        ActivityController<?> open = c.screens.remove(c.screens.size() - 1);
        open.pause().stop().destroy(); // leaving the reader keeps where it was
        waitFor(() -> c.comics.progress(c.standIn.me(), 1003) != null);
        assertEquals("b1", c.comics.progress(c.standIn.me(), 1003).chapterId);
        Activity again = c.next(card(row(tab, 1), "Blade Hearts"));
        waitFor(() -> text(again.findViewById(R.id.begin_read)).contains("Crossed Swords"));
    }

    @Test
    public void aChapterTakenDownSinceItWasReadOpensNoPage() throws Exception {
        ComicQueryApi.updateReadingProgress(1001, "c2", 1, "The Storm"); // read on another phone
        waitFor(() -> c.comics.progress(c.standIn.me(), 1001) != null);
        c.sea.chapters.remove(1); // then taken down
        RecyclerView tab = c.openComicTab();
        Activity detail = c.next(card(row(tab, 1), "Sea Letters"));
        waitFor(() -> text(detail.findViewById(R.id.comic_title)).contains("Sea Letters")
                && text(detail.findViewById(R.id.begin_read)).contains("The Storm"));

        Activity reader = c.next(detail.findViewById(R.id.begin_read));
        Field chapters = reader.getClass().getDeclaredField("mChapterDatas");
        chapters.setAccessible(true);
        // the directory came (only the chapter left), but it has no page for the chapter asked for
        waitFor(() -> {
            try {
                return ((List<?>) chapters.get(reader)).size() == 1;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ShadowLooper.idleMainLooper();
        KnightsWebView page = (KnightsWebView) ((ViewGroup) reader.findViewById(R.id.web_view_container)).getChildAt(0);
        assertNull(shadowOf(page.getWebView()).getLastLoadedUrl());
    }
}
