package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.comic.comicchannel.view.ComicContentView;
import com.xiaomi.channel.comic.utils.Constants;
import com.xiaomi.channel.mitalkchannel.view.BasePagingView;
import com.xiaomi.stubserver.ChannelCommands;
import com.xiaomi.stubserver.ComicCommands;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The comic classes' shared setUp and tearDown: the stand-in with its web side as the comic
 * content server, a small catalogue (three tags, three comics, two blocks of the channel page),
 * and the way into the comic tab from the main screen, with helpers to read its lists.
 */
final class ComicStandIn {

    static final long ROMANCE = 11, ACTION = 12, HORROR = 13;
    static final long DAY = 24L * 3600 * 1000;

    final StandIn standIn = new StandIn();
    final List<ActivityController<?>> screens = new ArrayList<>();
    ComicCommands.ComicStore comics;
    ComicCommands.Comic sea, duel, blade;

    /** Sea Letters (romance, 2 chapters, 50 readers), Iron Duel (action, finished a day ago, 900),
     *  Blade Hearts (action and romance, updated last, 300); blocks "Banner" and "New this week". */
    void start() throws Exception {
        start(true);
    }

    /** Without the catalogue: the channel page's two blocks list no comic, and no comic was ever updated. */
    void start(boolean catalogue) throws Exception {
        standIn.start();
        System.setProperty(Constants.CMS_URL_PROPERTY, standIn.server.startHttp(0));
        standIn.signIn();
        MiTalkMainActivity.sIsAlive = false;
        standIn.server.store().tabs.add(new ChannelCommands.Channel(2001, "Comics", 0, "miliao.comic.recommendcomiclist"));
        comics = standIn.server.store().comics;
        comics.addTag(ROMANCE, "Romance");
        comics.addTag(ACTION, "Action");
        comics.addTag(HORROR, "Horror");
        if (!catalogue) {
            comics.addBlock(611, "Banner");
            comics.addBlock(612, "New this week");
            return;
        }
        sea = comics.addComic(1001, "Sea Letters", ROMANCE).chapter("c1", "The Harbour").chapter("c2", "The Storm");
        sea.viewers = 50;
        duel = comics.addComic(1002, "Iron Duel", ACTION).chapter("d1", "First Blood");
        duel.viewers = 900;
        duel.finished = true;
        duel.updateTime -= DAY;
        blade = comics.addComic(1003, "Blade Hearts", ACTION, ROMANCE).chapter("b1", "Crossed Swords");
        blade.viewers = 300;
        blade.updateTime++; // the latest update
        comics.addBlock(611, "Banner", 1001, 1002);
        comics.addBlock(612, "New this week", 1001, 1002, 1003);
    }

    void stop() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        System.clearProperty(Constants.CMS_URL_PROPERTY);
        standIn.stop();
    }

    /**
     * The program's start: the main screen, its feeds tab, the comic channel's tab; returns its
     * list once the server's blocks are in (the banner row, then one per block).
     */
    RecyclerView openComicTab() throws InterruptedException {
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
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shown", holder);
        return holder.itemView;
    }

    /** The card of the row that shows the name. */
    static View card(View row, String name) {
        View card = StandIn.findText(row, name);
        while (card != null && !(card instanceof ComicContentView)) {
            card = (View) card.getParent();
        }
        assertNotNull(name + " in " + text(row), card);
        return card;
    }

    /** The page the pager shows. */
    static BasePagingView<?> page(ViewPager pager) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof BasePagingView && page.getLeft() == pager.getScrollX()) {
                return (BasePagingView<?>) page;
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The list of the page the pager shows. */
    static RecyclerView shown(ViewPager pager) {
        return page(pager).mRecyclerView;
    }

    /** The shown text of each row of the list, one a line, scrolled through as the user would. */
    static String rows(RecyclerView list) {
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

    static void assertOrder(String shown, String... parts) {
        int at = -1;
        for (String part : parts) {
            int next = shown.indexOf(part, at + 1);
            assertTrue(part + " after the one before in " + shown, next > at);
            at = next;
        }
    }

    static void click(View view) {
        assertNotNull(view);
        ClickUtils.resetClickState();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view and starts the screen it opened. */
    Activity next(View view) throws ClassNotFoundException {
        click(view);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was opened", intent);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(
                intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        return screen.get();
    }
}
