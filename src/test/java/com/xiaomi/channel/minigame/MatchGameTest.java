package com.xiaomi.channel.minigame;

import static com.evteria.live.testsupport.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.main.discover.DiscoverFragment;
import com.xiaomi.channel.minigame.activity.FriendRankActivity;
import com.xiaomi.channel.minigame.activity.GameListActivity;
import com.xiaomi.channel.minigame.activity.MatchHisrotyActivity;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.stubserver.QuickGameCommands;
import com.xiaomi.stubserver.Store;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

/**
 * Match games: the discover page's game entry opens the match-game list, whose title button shows
 * one's match history as the server keeps it; and the ranking of a match game among the accounts
 * one follows. Nothing in the build hosts the discover page (the main screen's tabs are chats,
 * feeds and me) or opens the friend ranking: the page is shown in a bare host, the ranking started
 * through its own open().
 */
@RunWith(RobolectricTestRunner.class)
public class MatchGameTest {

    private final StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ClickUtils.resetClickState();
        standIn.start();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** What the last tap asked for, once the system finds the screen of that type for it. */
    private Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("a screen answers " + intent, target);
        assertEquals(type.getName(), target.activityInfo.name);
        return intent.setClassName(app, type.getName());
    }

    private <T extends Activity> T next(Class<T> type) {
        return StandIn.open(type, started(type));
    }

    /** Taps the view once the clock is past the double-tap guard. */
    private static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void discoverGameEntryOpensMatchHistoryWhichClears() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400200L, "Bob");
        Store.Account carol = standIn.server.store().addMiAccount(400300L, "Carol");
        standIn.server.store().byUuid(standIn.me()).following.put(bob.uuid, System.currentTimeMillis());
        QuickGameCommands.GameStore games = standIn.server.store().games;
        games.recordMatch(7, standIn.me(), bob.uuid);
        games.recordMatch(7, bob.uuid, standIn.me());
        games.recordMatch(8, standIn.me(), bob.uuid);
        games.recordMatch(7, carol.uuid, standIn.me());

        FragmentActivity host = StandIn.open(FragmentActivity.class, new Intent());
        DiscoverFragment discover = new DiscoverFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
        tap(discover.getView().findViewById(R.id.my_game));
        GameListActivity list = next(GameListActivity.class);

        ((BackTitleBar) list.findViewById(R.id.back_title_bar)).getRightTextBtn().performClick();
        MatchHisrotyActivity history = next(MatchHisrotyActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        assertTrue("both opponents", await(10, () -> rows.getAdapter().getItemCount() == 2));
        String format = app.getString(R.string.percent_success_and_fail);
        assertEquals("Carol last, I lost", String.format(format, 0, 1), text(row(rows, 0), R.id.win_lose_tv));
        assertEquals("two wins and a loss against Bob", String.format(format, 2, 1), text(row(rows, 1), R.id.win_lose_tv));

        // a row opens the chat with that opponent
        tap(row(rows, 1));
        assertTrue(await(10, () -> shadowOf(app).peekNextStartedActivity() != null));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.uuid, ((ChatMessageActivity.DataHolder) chat.getSerializableExtra("key_data_holder")).uuid);

        TextView clear = ((BackTitleBar) history.findViewById(R.id.title_bar)).getRightTextBtn();
        assertTrue(clear.isEnabled());
        clear.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.center_alert_dialog_txtConfirm).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(confirm.isShowing());
        await(2, () -> false);

        // opened again: the server kept nothing, and an empty history offers no clearing
        ((BackTitleBar) list.findViewById(R.id.back_title_bar)).getRightTextBtn().performClick();
        MatchHisrotyActivity again = next(MatchHisrotyActivity.class);
        await(3, () -> false);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertFalse(((BackTitleBar) again.findViewById(R.id.title_bar)).getRightTextBtn().isEnabled());
    }

    @Test
    public void friendRankingCountsWinsOfFollowedPlayers() throws Exception {
        Store store = standIn.server.store();
        Store.Account bob = store.addMiAccount(400200L, "Bob");
        Store.Account carol = store.addMiAccount(400300L, "Carol");
        Store.Account dave = store.addMiAccount(400400L, "Dave");
        Store.Account eve = store.addMiAccount(400500L, "Eve");
        for (Store.Account followed : new Store.Account[] {bob, carol, dave}) {
            store.byUuid(standIn.me()).following.put(followed.uuid, System.currentTimeMillis());
        }
        long[][] wins = {{bob.uuid, 5}, {dave.uuid, 2}, {carol.uuid, 1}, {standIn.me(), 3}};
        for (long[] w : wins) {
            for (int i = 0; i < w[1]; i++) {
                store.games.recordMatch(7, w[0], eve.uuid);
            }
        }
        for (int i = 0; i < 9; i++) {
            store.games.recordMatch(7, eve.uuid, standIn.me());
        }
        store.games.recordMatch(8, standIn.me(), bob.uuid);

        Activity host = StandIn.open(FragmentActivity.class, new Intent());
        FriendRankActivity.open(host, 7);
        FriendRankActivity ranking = next(FriendRankActivity.class);
        RecyclerView rest = ranking.findViewById(R.id.recycler_view);
        assertTrue("Eve is not followed", await(10, () -> rest.getAdapter().getItemCount() == 1));
        String points = app.getString(R.string.win_point);
        View top = ranking.getWindow().getDecorView();
        assertEquals("Bob", text(top, R.id.name_tv1));
        assertEquals(String.format(points, 5), text(top, R.id.score_tv1));
        assertEquals("me second", String.format(points, 3), text(top, R.id.score_tv2));
        assertEquals("Dave", text(top, R.id.name_tv3));
        View fourth = row(rest, 0);
        assertEquals("4", text(fourth, R.id.no_tv));
        assertEquals(String.format(points, 1), text(fourth, R.id.score_tv));

        // the winner's slot opens the winner's page
        ranking.findViewById(R.id.info_area1).performClick();
        assertEquals(bob.uuid, started(PersonalPageActivity.class).getLongExtra("key_user_uid", 0));

        // a game only Bob and I played: the third slot stays empty and opens nothing
        FriendRankActivity.open(host, 8);
        FriendRankActivity two = next(FriendRankActivity.class);
        assertTrue(await(10, () -> "Bob".equals(text(two.getWindow().getDecorView(), R.id.name_tv2))));
        two.findViewById(R.id.info_area3).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
