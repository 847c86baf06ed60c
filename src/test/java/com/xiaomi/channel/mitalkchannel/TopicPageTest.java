package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.evteria.live.proto.FeedsCreate.CreateFeedReq;
import com.evteria.live.proto.FeedsCreate.CreateFeedRsp;
import com.evteria.live.proto.FeedsCreate.DeleteFeedReq;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.microbroadcast.activity.TagBroadcastListActivity;
import com.xiaomi.channel.microbroadcast.moments.holder.RecommendPhotoHolder;
import com.xiaomi.channel.mitalkchannel.holder.BaseHolder;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.stubserver.ChannelCommands;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okio.ByteString;

/**
 * Topics: a post's topic tag in the feeds tab's moments channel opens the topic's page, which
 * lists the posts that carry the topic.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {

    /** Feed type of a broadcast (FeedType.FT_BROADCAST), the kind a topic's page lists. */
    private static final int BROADCAST = 4;
    /** A channel in the recommend style (ChannelInfo.CHANNEL_UI_TYPE_RECOMMEND), whose rows show the topic. */
    private static final int MOMENTS_ID = 2003;

    private final StandIn standIn = new StandIn();
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        ClickUtils.resetClickState();
        standIn.start();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400530L, "Bob");
        standIn.server.store().tabs.add(new ChannelCommands.Channel(MOMENTS_ID, "Moments", 2, "miliao.feed.recommendfeedlist"));
    }

    @After
    public void tearDown() {
        ClickUtils.resetClickState();
        standIn.stop();
    }

    @Test
    public void aPostsTopicOpensThePageListingThePostsOfThatTopic() throws Exception {
        String red = post("red sky tonight", 7, "Sunsets");
        post("lunch at noon", 8, "Food");
        String blue = post("blue hour by the sea", 7, "Sunsets");
        post("no topic at all", 0, null);

        View moments = momentsPage("blue hour by the sea");
        TagBroadcastListActivity topic = openTopic(moments, red, "Sunsets");
        waitFor(() -> "Sunsets".contentEquals(((TextView) topic.findViewById(R.id.topic_title_tv)).getText()));
        RecyclerView list = list(topic.findViewById(R.id.viewpager)); // its first page: the newest posts
        waitFor(() -> !feedIds(list).isEmpty());
        assertEquals(Arrays.asList(blue, red), feedIds(list));
    }

    /** The topic's only post deleted meanwhile: its page opens without a head and lists nothing. */
    @Test
    public void aTopicWhosePostsAreGoneOpensAnEmptyPage() throws Exception {
        String gone = post("a lone dusk", 9, "Dusk");
        View moments = momentsPage("a lone dusk");
        try (StubPeer peer = standIn.peer(bob)) {
            peer.request("miliao.feed.delete", new DeleteFeedReq.Builder().setUuid(bob.uuid).setFeedId(gone).build().encode());
        }
        TagBroadcastListActivity topic = openTopic(moments, gone, "Dusk");
        View pager = topic.findViewById(R.id.viewpager);
        String empty = topic.getString(R.string.empty_broadcast_content);
        waitFor(() -> text(pager).contains(empty));
        assertTrue(feedIds(list(pager)).isEmpty());
        TextView title = topic.findViewById(R.id.topic_title_tv);
        assertFalse("the head stays unfilled", StandIn.await(2, () -> title.getText().length() > 0));
    }

    /** A topic tag that carries no name still opens the topic's page with its lists. */
    @Test
    public void aTopicWithoutANameStillOpensItsPage() throws Exception {
        String mood = post("an unnamed mood", 11, "");
        TagBroadcastListActivity topic = openTopic(momentsPage("an unnamed mood"), mood, "");
        assertTrue(list(topic.findViewById(R.id.viewpager)) != null && !topic.isFinishing());
    }

    private String post(String content, int topicId, String topic) throws Exception {
        return post(standIn, bob, content, topicId, topic);
    }

    /** The account posts a broadcast with the text, under the topic when one is named. */
    public static String post(StandIn standIn, Store.Account bob, String content, int topicId, String topic) throws Exception {
        TextData text = new TextData.Builder().setText(content).build();
        MixedSetItem body = new MixedSetItem.Builder().addAllContent(Collections.singletonList(new MixedData.Builder()
                .setDataType(1).setDataBuf(ByteString.of(text.encode())).build())).build();
        CreateFeedReq.Builder req = new CreateFeedReq.Builder().setUid(bob.uuid).setFeedType(BROADCAST)
                .setClientId(System.nanoTime()).setFeedBody(ByteString.of(body.encode()));
        if (topic != null) {
            req.addAllLabel(Collections.singletonList(new FDCommonText.Builder().setTid(topicId).setText(topic).build()));
        }
        try (StubPeer peer = standIn.peer(bob)) {
            return CreateFeedRsp.ADAPTER.decode(peer.request("miliao.feed.create", req.build().encode())).feed_id;
        }
    }

    /** The program's start, the feeds tab, its moments channel once it shows the text. */
    static View momentsPage(String shown) {
        MiTalkMainActivity main = HomePageFragmentTest.start();
        main.findViewById(R.id.main_tab_feeds).performClick();
        ShadowLooper.idleMainLooper();
        HomePageFragment feeds = (HomePageFragment) main.getSupportFragmentManager()
                .findFragmentByTag("com.xiaomi.channel.mitalkchannel.HomePageFragment");
        waitFor(() -> text(feeds.tabIndicator).contains("Moments"));
        int index = feeds.mHomeTabPagerAdapter.getCount() - 1;
        assertEquals("Moments", feeds.mHomeTabPagerAdapter.getPageTitle(index));
        feeds.mViewPager.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        View page = feeds.mHomeTabPagerAdapter.getItem(index).getView();
        waitFor(() -> list(page) != null && PostJobsTest.rows(list(page)).contains(shown));
        return page;
    }

    /** Taps the topic tag of the post's row and shows the topic page it starts. */
    static TagBroadcastListActivity openTopic(View page, String feedId, String topic) {
        TextView tag = row(page, feedId).itemView.findViewById(R.id.topic);
        assertEquals(topic, tag.getText().toString());
        ClickUtils.resetClickState();
        tag.performClick();
        Intent opened = shadowOf((Activity) tag.getContext()).getNextStartedActivity();
        assertEquals(TagBroadcastListActivity.class.getName(), opened.getComponent().getClassName());
        return StandIn.open(TagBroadcastListActivity.class, opened);
    }

    /** The recommend row of the feed, scrolled to. */
    private static RecommendPhotoHolder row(View page, String feedId) {
        RecyclerView list = list(page);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (feedId.equals(feedId(list, i))) {
                return (RecommendPhotoHolder) list.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no row of " + feedId);
    }

    /** The ids of the posts the list shows, in order. */
    public static List<String> feedIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String id = feedId(list, i);
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The id of the post in the row at the position, scrolled to; null for other rows. */
    private static String feedId(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        Object model = holder instanceof BaseHolder ? ((BaseHolder<?>) holder).getViewModel() : null;
        return model instanceof FeedInfo ? ((FeedInfo) model).getFeedId() : null;
    }

    /** The first list under the view. */
    public static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
