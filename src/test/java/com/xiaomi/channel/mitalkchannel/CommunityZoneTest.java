package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.evteria.live.proto.FeedsCreate.CreateFeedReq;
import com.evteria.live.proto.FeedsCreate.CreateFeedRsp;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.microbroadcast.activity.BoardListActivity;
import com.xiaomi.channel.microbroadcast.moments.holder.BaseNoteHolder;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;
import com.xiaomi.stubserver.ZoneCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import okio.ByteString;

/**
 * Community zones: a post's zone label in the feeds tab opens the zone's page, which shows the
 * zone's head and its posts; joining it there is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityZoneTest {

    private static final int HIKING = 31;

    private final StandIn standIn = new StandIn();
    private Store.Account bob;
    private ZoneCommands.Zone hiking;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        ClickUtils.resetClickState();
        standIn.start();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400531L, "Bob");
        hiking = standIn.server.store().zones.add(HIKING, "Hiking", "Trails and peaks");
    }

    @After
    public void tearDown() {
        ClickUtils.resetClickState();
        standIn.stop();
    }

    @Test
    public void aPostsZoneLabelOpensTheZoneWhichListsItsPostsAndCanBeJoined() throws Exception {
        String ridge = post("Ridge walk at dawn", HIKING, "Hiking");
        String river = post("River crossing", HIKING, "Hiking");
        post("City lunch", 0, null);

        View list = FeedsTabJobsTest.openTab(HomePageFragment.INDEX_RECOMMEND, "City lunch");
        TextView label = row(list, ridge).findViewById(R.id.label);
        assertEquals("Hiking", label.getText().toString());
        BoardListActivity zone = openZone(label);
        waitFor(() -> "Hiking".contentEquals(((TextView) zone.findViewById(R.id.topic_title_tv)).getText()));
        assertEquals("Trails and peaks", said(zone, R.id.topic_des_tv));
        assertEquals(zone.getString(R.string.board_num_tip, "2"), said(zone, R.id.board_des_tv));
        assertEquals(zone.getString(R.string.member_num_tip, "0"), said(zone, R.id.member_des_tv));

        // its "all" page: the zone's posts, newest first, and no other
        ViewPager pages = zone.findViewById(R.id.viewpager);
        pages.setCurrentItem(1, false);
        RecyclerView all = TopicPageTest.list(pages.getChildAt(1));
        waitFor(() -> PostJobsTest.rows(all).contains("Ridge walk at dawn"));
        String shown = PostJobsTest.rows(all);
        assertTrue(shown, shown.indexOf("River crossing") < shown.indexOf("Ridge walk") && !shown.contains("City lunch"));

        View join = zone.findViewById(R.id.follow1_tv);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        waitFor(() -> zone.findViewById(R.id.follow2_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, join.getVisibility());
        assertEquals(zone.getString(R.string.join_zone_success), StandIn.lastToast());
        assertEquals(zone.getString(R.string.member_num_tip, "1"), said(zone, R.id.member_des_tv));
        assertEquals(Collections.singleton(standIn.me()), hiking.members);

        // opened again from the other post, the zone shows this account as a member
        ClickUtils.resetClickState();
        BoardListActivity again = openZone(row(list, river).findViewById(R.id.label));
        waitFor(() -> again.findViewById(R.id.follow2_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.follow1_tv).getVisibility());
    }

    /** The zone closed while its page is open: the server refuses the join, the page stays as it was. */
    @Test
    public void joiningAZoneClosedMeanwhileChangesNothing() throws Exception {
        String ridge = post("Ridge walk at dawn", HIKING, "Hiking");
        View list = FeedsTabJobsTest.openTab(HomePageFragment.INDEX_RECOMMEND, "Ridge walk at dawn");
        BoardListActivity zone = openZone(row(list, ridge).findViewById(R.id.label));
        waitFor(() -> "Hiking".contentEquals(((TextView) zone.findViewById(R.id.topic_title_tv)).getText()));

        standIn.server.store().zones.remove(HIKING);
        zone.findViewById(R.id.follow1_tv).performClick();
        assertFalse("no answer taken as joined", StandIn.await(3,
                () -> zone.findViewById(R.id.follow2_tv).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, zone.findViewById(R.id.follow1_tv).getVisibility());
        assertEquals(zone.getString(R.string.member_num_tip, "0"), said(zone, R.id.member_des_tv));
        assertTrue(hiking.members.isEmpty());
    }

    static String said(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row of the post in the feeds page, scrolled to. */
    static View row(View page, String feedId) {
        RecyclerView list = TopicPageTest.list(page);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            BaseNoteHolder holder = FeedsTabJobsTest.holder(list, feedId);
            if (holder != null) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row of " + feedId);
    }

    private String post(String title, int zoneId, String zoneName) throws Exception {
        return post(standIn, bob, title, zoneId, zoneName);
    }

    /** The account posts a note with the title, in the zone when one is named. */
    static String post(StandIn standIn, Store.Account bob, String title, int zoneId, String zoneName) throws Exception {
        TextData text = new TextData.Builder().setText("about " + title).build();
        MixedSetItem body = new MixedSetItem.Builder().addAllContent(Collections.singletonList(new MixedData.Builder()
                .setDataType(1).setDataBuf(ByteString.of(text.encode())).build())).build();
        CreateFeedReq.Builder req = new CreateFeedReq.Builder().setUid(bob.uuid).setFeedType(1).setFeedTitle(title)
                .setClientId(System.nanoTime()).setFeedBody(ByteString.of(body.encode()));
        if (zoneName != null) {
            req.addAllCategory(Collections.singletonList(new FDCategory.Builder().setId(zoneId).setName(zoneName).build()));
        }
        try (StubPeer peer = standIn.peer(bob)) {
            return CreateFeedRsp.ADAPTER.decode(peer.request("miliao.feed.create", req.build().encode())).feed_id;
        }
    }

    /** Taps the label and shows the zone page it starts. */
    static BoardListActivity openZone(View label) {
        label.performClick();
        ShadowLooper.idleMainLooper();
        return StandIn.next((Activity) label.getContext(), BoardListActivity.class);
    }
}
