package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static com.xiaomi.channel.mitalkchannel.FeedsTabJobsTest.holder;
import static com.xiaomi.channel.mitalkchannel.FeedsTabJobsTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.evteria.live.proto.FeedsCreate.CreateFeedReq;
import com.evteria.live.proto.FeedsCreate.CreateFeedRsp;
import com.evteria.live.proto.FeedsCreate.DeleteFeedReq;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.main.myinfo.bookmarks.MyInfoBookMarksActivity;
import com.xiaomi.channel.micommunity.detail.MiCommunityPostDetailActivity;
import com.xiaomi.channel.microbroadcast.presenter.CommonFeedsStore;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import okio.ByteString;

/**
 * Posts kept as favourites from their detail screen, read back in the favourites list, and taken
 * back there.
 */
@RunWith(RobolectricTestRunner.class)
public class PostFavouriteTest {

    private final StandIn standIn = new StandIn();
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        ClickUtils.resetClickState();
        standIn.start();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400510L, "Bob");
    }

    @After
    public void tearDown() {
        ClickUtils.resetClickState();
        standIn.stop();
    }

    @Test
    public void favouritesShowInTheListNewestFirstAndLeaveItWhenTakenBack() throws Exception {
        String first = post(bob, "First keeper", null);
        String second = post(bob, "Second keeper", null);
        View feed = openTab(HomePageFragment.INDEX_RECOMMEND, "Second keeper");
        favourite(detail(feed, first, "First keeper"));
        favourite(detail(feed, second, "Second keeper"));
        waitFor(() -> favourited(first) && favourited(second));

        // nothing in the build opens the favourites list (its openActivity has no caller): started directly
        MyInfoBookMarksActivity marks = Robolectric.buildActivity(MyInfoBookMarksActivity.class).setup().get();
        View rows = marks.findViewById(R.id.common_recyclerview);
        waitFor(() -> text(rows).contains("First keeper") && text(rows).contains("Second keeper"));
        assertTrue(text(rows), text(rows).indexOf("Second keeper") < text(rows).indexOf("First keeper"));

        // a row opens its post, whose detail shows it kept; tapping again takes it back
        ClickUtils.resetClickState();
        ((RecyclerView) rows).getChildAt(1).performClick();
        Intent opened = shadowOf(marks).getNextStartedActivity();
        assertEquals(first, opened.getStringExtra("extra_feed_id"));
        MiCommunityPostDetailActivity again = StandIn.open(MiCommunityPostDetailActivity.class, opened);
        waitFor(() -> PostJobsTest.rows(again.findViewById(R.id.comment_rv_a)).contains("First keeper"));
        favourite(again);
        waitFor(() -> !text(rows).contains("First keeper"));
        assertTrue(text(rows).contains("Second keeper"));
        assertFalse(favourited(first));
    }

    /** A post its owner deleted meanwhile is refused: the failure is told and the list stays empty. */
    @Test
    public void aPostDeletedMeanwhileIsNotKept() throws Exception {
        String gone = post(bob, "Soon gone", null);
        View feed = openTab(HomePageFragment.INDEX_RECOMMEND, "Soon gone");
        MiCommunityPostDetailActivity detail = detail(feed, gone, "Soon gone");
        try (StubPeer peer = standIn.peer(bob)) {
            peer.request("miliao.feed.delete", new DeleteFeedReq.Builder()
                    .setUuid(bob.uuid).setFeedId(gone).build().encode());
        }
        favourite(detail);
        String failed = detail.getString(R.string.miliao_post_detail_fav_fail);
        waitFor(() -> ShadowToast.showedCustomToast(failed, com.base.common.R.id.content)); // the app's own toast

        MyInfoBookMarksActivity marks = Robolectric.buildActivity(MyInfoBookMarksActivity.class).setup().get();
        // the empty view may show before the list has loaded: the list's own hiding is waited for
        waitFor(() -> marks.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE
                && marks.findViewById(R.id.common_recyclerview).getVisibility() == View.GONE);
    }

    /** The account posts a note with the title (and the privacy, if any) from its own client. */
    private String post(Store.Account account, String title, Integer privacy) throws Exception {
        TextData text = new TextData.Builder().setText("body of " + title).build();
        MixedSetItem body = new MixedSetItem.Builder().addAllContent(Collections.singletonList(new MixedData.Builder()
                .setDataType(1).setDataBuf(ByteString.of(text.encode())).build())).build();
        CreateFeedReq.Builder req = new CreateFeedReq.Builder().setUid(account.uuid).setFeedType(1)
                .setClientId(System.nanoTime()).setFeedTitle(title).setFeedBody(ByteString.of(body.encode()));
        if (privacy != null) {
            req.setPrivacy(privacy);
        }
        try (StubPeer peer = standIn.peer(account)) {
            return CreateFeedRsp.ADAPTER.decode(peer.request("miliao.feed.create", req.build().encode())).feed_id;
        }
    }

    /** Taps the post's row in the feed and opens the detail it starts, once it shows the title. */
    private static MiCommunityPostDetailActivity detail(View feed, String feedId, String title) {
        ClickUtils.resetClickState();
        holder(feed, feedId).itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MiCommunityPostDetailActivity.class.getName(), opened.getComponent().getClassName());
        MiCommunityPostDetailActivity detail = StandIn.open(MiCommunityPostDetailActivity.class, opened);
        waitFor(() -> PostJobsTest.rows(detail.findViewById(R.id.comment_rv_a)).contains(title));
        return detail;
    }

    /** The reply bar's favourite button. */
    private static void favourite(MiCommunityPostDetailActivity detail) {
        detail.findViewById(R.id.reply_view).findViewById(R.id.add_to_fav).performClick();
    }

    private boolean favourited(String feedId) {
        long me = standIn.me();
        return Boolean.TRUE.equals(CommonFeedsStore.getCommonFeedRsp(me, feedId, me, null).getFeed().getFStat().getFavorite());
    }
}
