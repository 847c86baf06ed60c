package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.evteria.live.proto.FeedsCreate.DeleteFeedReq;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.microbroadcast.activity.TagBroadcastListActivity;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.ArticleLikeRequest;
import com.xiaomi.channel.releasepost.activity.LabelListTypeActivity;
import com.xiaomi.stubserver.ChannelCommands;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * A topic's page, opened from a post's topic tag in the feeds tab: its "hot" tab lists the most
 * liked posts first, and following the topic is kept by the server and offered back when a post
 * picks its topic.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicFollowTest {

    private final StandIn standIn = new StandIn();
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        ClickUtils.resetClickState();
        ShadowToast.reset();
        standIn.start();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400532L, "Bob");
        standIn.server.store().tabs.add(new ChannelCommands.Channel(2003, "Moments", 2, "miliao.feed.recommendfeedlist"));
    }

    @After
    public void tearDown() {
        ClickUtils.resetClickState();
        standIn.stop();
    }

    @Test
    public void theHotTabListsTheMostLikedFirstAndFollowingIsKept() throws Exception {
        String red = TopicPageTest.post(standIn, bob, "red sky tonight", 7, "Sunsets");
        String blue = TopicPageTest.post(standIn, bob, "blue hour by the sea", 7, "Sunsets");
        TopicPageTest.post(standIn, bob, "lunch at noon", 8, "Food");
        like(bob, red);

        View moments = TopicPageTest.momentsPage("blue hour by the sea");
        TagBroadcastListActivity topic = TopicPageTest.openTopic(moments, blue, "Sunsets");
        ViewPager pages = topic.findViewById(R.id.viewpager);
        RecyclerView hot = TopicPageTest.list(pages.getChildAt(1));
        waitFor(() -> TopicPageTest.feedIds(hot).size() == 2);
        assertEquals(Arrays.asList(red, blue), TopicPageTest.feedIds(hot)); // the liked one first

        waitFor(() -> "Sunsets".contentEquals(((TextView) topic.findViewById(R.id.topic_title_tv)).getText()));
        topic.findViewById(R.id.follow1_tv).performClick();
        String followed = topic.getString(R.string.toast_follow_success);
        waitFor(() -> followed.equals(StandIn.lastToast()));
        assertEquals(Collections.singletonList("Sunsets"), standIn.server.store().topicFollows.of(standIn.me()));

        // the topic chooser of the post screen lists the followed topics
        LabelListTypeActivity picker = StandIn.open(LabelListTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LabelListTypeActivity.class).putExtra(LabelListTypeActivity.EXTRA_OPEN_TYPE, 2));
        ListView topics = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> topics.getAdapter().getCount() == 1);
        assertEquals("Sunsets", topics.getAdapter().getItem(0));
    }

    /** The topic's posts deleted while its page is open: the server refuses the follow, nothing is kept. */
    @Test
    public void followingATopicWhosePostsAreGoneIsRefused() throws Exception {
        String dusk = TopicPageTest.post(standIn, bob, "a lone dusk", 9, "Dusk");
        View moments = TopicPageTest.momentsPage("a lone dusk");
        TagBroadcastListActivity topic = TopicPageTest.openTopic(moments, dusk, "Dusk");
        waitFor(() -> "Dusk".contentEquals(((TextView) topic.findViewById(R.id.topic_title_tv)).getText()));
        try (StubPeer peer = standIn.peer(bob)) {
            peer.request("miliao.feed.delete", new DeleteFeedReq.Builder().setUuid(bob.uuid).setFeedId(dusk).build().encode());
        }
        topic.findViewById(R.id.follow1_tv).performClick();
        String followed = topic.getString(R.string.toast_follow_success);
        assertTrue("no follow toast", !StandIn.await(3, () -> followed.equals(StandIn.lastToast())));
        assertTrue(standIn.server.store().topicFollows.of(standIn.me()).isEmpty());
    }

    /** The account likes the post. */
    private void like(Store.Account who, String feedId) throws Exception {
        try (StubPeer peer = standIn.peer(who)) {
            peer.request("miliao.comment.article_like", new ArticleLikeRequest.Builder().setArticleId(feedId)
                    .setArticleType(1).setAction(0).build().encode());
        }
    }
}
