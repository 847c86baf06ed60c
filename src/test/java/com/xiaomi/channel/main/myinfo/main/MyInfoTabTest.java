package com.xiaomi.channel.main.myinfo.main;

import static com.evteria.live.testsupport.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.addfriend.AddFriendActivityTest;
import com.xiaomi.channel.main.myinfo.DiscoverActivity;
import com.xiaomi.channel.main.myinfo.setting.MyInfoTabSettingActivity;
import com.xiaomi.channel.microbroadcast.activity.ConcernedBroadcastActivity;
import com.xiaomi.channel.microbroadcast.activity.PersonBroadcastActivity;
import com.xiaomi.channel.microbroadcast.view.MyConcernedBroadcastView;
import com.xiaomi.channel.personalpage.module.editor.PersonalEditorActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.mitalkchannel.TopicPageTest;
import com.xiaomi.channel.view.NormalRefreshLayout;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The me tab from the program's start: its header shows the account's Mi id, and its menu lists the
 * rows it opens, in order; the rows open their screens, but nearby moments on a profile without a
 * gender say so and open the profile editor instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTabTest {

    private final StandIn standIn = new StandIn();
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        standIn.signIn();
        main = HomePageFragmentTest.start();
    }

    @After
    public void tearDown() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        standIn.stop();
        MiTalkMainActivity.sIsAlive = false;
    }

    /** The header shows the account's Mi id; the menu shows its nine rows. */
    @Test
    public void theHeaderShowsTheMiIdAndTheMenuItsRows() throws Exception {
        tap(main.findViewById(R.id.main_tab_me));
        TextView id = main.findViewById(R.id.nav_header_check_info);
        // the stand-in's account signed in with Mi id 555
        String miId = main.getString(R.string.xiaomi_id_hint, 555L);
        assertTrue("the Mi id shows", StandIn.await(10, () -> miId.contentEquals(id.getText())));
        assertEquals(View.VISIBLE, id.getVisibility());

        View menu = (View) main.findViewById(R.id.ll_my_broadcast).getParent();
        List<String> rows = new ArrayList<>();
        for (TextView row : StandIn.shown(menu, TextView.class)) {
            rows.add(row.getText().toString());
        }
        List<String> expected = new ArrayList<>();
        for (int text : new int[] {R.string.broadcast_self_title, R.string.broadcast_concerned_title, R.string.my_purse,
                R.string.my_discover, R.string.discovery_nearby, R.string.my_social_groups, R.string.quick_game,
                R.string.rabbit_menu, R.string.common_setting}) {
            expected.add(main.getString(text));
        }
        assertEquals(expected, rows);
    }


    /** Own posts, discover and settings open; moments nearby with no gender set ask to complete the profile. */
    @Test
    public void rowsOpenTheirScreensButMomentsWithoutAGenderOpenTheEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(main.findViewById(R.id.main_tab_me));
        TextView id = main.findViewById(R.id.nav_header_check_info);
        assertTrue("the profile loaded", StandIn.await(10, () -> id.getText().toString().contains("555")));
        assertEquals(PersonBroadcastActivity.class.getName(), opened(R.id.ll_my_broadcast));
        assertEquals(DiscoverActivity.class.getName(), opened(R.id.my_discover));
        assertEquals(MyInfoTabSettingActivity.class.getName(), opened(R.id.iv_nav_setting));

        assertEquals(PersonalEditorActivity.class.getName(), opened(R.id.ll_my_social_moments));
        assertEquals(main.getString(R.string.complete_info_hint), StandIn.lastToast());
    }

    /**
     * The friends' broadcasts row opens their list under its title, loaded as it opens: with nobody
     * followed its empty state offers to post; once Bruno is followed his broadcast shows and Cora's
     * doesn't, a pull loads the list again, and the back arrow closes it.
     */
    @Test
    public void theFriendsBroadcastsRowOpensTheirList() throws Exception {
        Store.Account alice = standIn.server.store().byUuid(standIn.me());
        Store.Account bruno = standIn.server.store().addMiAccount(400711L, "Bruno");
        Store.Account cora = standIn.server.store().addMiAccount(400712L, "Cora");
        String brunos = TopicPageTest.post(standIn, bruno, "Bruno's broadcast", 0, null);
        TopicPageTest.post(standIn, cora, "Cora's broadcast", 0, null);
        tap(main.findViewById(R.id.main_tab_me));
        RecyclerView none = TopicPageTest.list(openList().findViewById(R.id.moments_view));
        String empty = main.getString(R.string.empty_broadcast_content);
        assertTrue("the empty state shows", StandIn.await(10, () -> AddFriendActivityTest.text(none).contains(empty)));
        assertTrue(AddFriendActivityTest.text(none).contains(main.getString(R.string.post_broadcast)));

        synchronized (alice) { alice.following.put(bruno.uuid, 1L); }
        ConcernedBroadcastActivity screen = openList();
        RecyclerView list = TopicPageTest.list(screen.findViewById(R.id.moments_view));
        assertTrue("the list loads", StandIn.await(10, () -> !TopicPageTest.feedIds(list).isEmpty()));
        assertEquals(List.of(brunos), TopicPageTest.feedIds(list));

        String again = TopicPageTest.post(standIn, bruno, "Bruno's second broadcast", 0, null);
        NormalRefreshLayout pull = screen.findViewById(R.id.refresh_layout);
        pull.setFreshing();
        assertTrue("the pull loads", StandIn.await(10, () -> !pull.isRefreshing()));
        assertEquals(List.of(again, brunos), TopicPageTest.feedIds(list));

        tap(((BackTitleBar) screen.findViewById(R.id.title_bar)).getBackBtn());
        assertTrue("the back arrow closes the screen", screen.isFinishing());
    }

    /** Taps the friends' broadcasts row and shows their list, under its title. */
    private ConcernedBroadcastActivity openList() {
        tap(main.findViewById(R.id.my_friends_broadcast));
        ConcernedBroadcastActivity screen = StandIn.next(main, ConcernedBroadcastActivity.class);
        BackTitleBar title = screen.findViewById(R.id.title_bar);
        assertEquals(screen.getString(R.string.friends_broadcast), title.getTitleTv().getText().toString());
        assertEquals(1, StandIn.shown(screen.findViewById(R.id.main_act_container), MyConcernedBroadcastView.class).size());
        return screen;
    }

    /** The screen the menu's row starts. */
    private String opened(int row) throws InterruptedException {
        tap(main.findViewById(row));
        assertTrue(StandIn.await(5, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
