package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static com.xiaomi.channel.mitalkchannel.NewsStandIn.CHANNEL;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.xiaomi.channel.main.community.MiliaoChannelFragment;
import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news module's channel page (MiliaoChannelFragment; nothing in the build opens it, so it is
 * shown directly) reads its channel's news from the news server, here the stand-in's web side named
 * by the setting news.server. Its items' own pages: NewsItemTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelTest {

    private final NewsStandIn news = new NewsStandIn();

    @Before
    public void setUp() throws Exception {
        news.start();
    }

    @After
    public void tearDown() {
        news.stop();
    }

    @Test
    public void theChannelListsItsNewsNewestFirst() throws Exception {
        news.news().publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        news.news().publish(CHANNEL, "Harbour bridge reopens", "City desk");
        news.news().publish(CHANNEL, "Library extends its hours", "City desk");

        RecyclerView list = NewsStandIn.channelList("Rain due tomorrow");
        String shown = PostJobsTest.rows(list);
        assertTrue(shown, shown.indexOf("Library extends") < shown.indexOf("Harbour bridge")
                && shown.indexOf("Harbour bridge") < shown.indexOf("Rain due") && shown.contains("Weather desk"));
    }

    /** The server has no news for the channel ("status 0, count 0"): the page shows its load-error tip, no rows. */
    @Test
    public void aChannelWithoutNewsShowsTheErrorTip() throws Exception {
        news.news().channel(CHANNEL);
        Activity host = NewsStandIn.show(new MiliaoChannelFragment());
        String tip = host.getString(com.xiaomi.mirec.R.string.load_error_tip);
        waitFor(() -> text(host.getWindow().getDecorView()).contains(tip));
        assertTrue(((CommonRecyclerView) TopicPageTest.list(host.getWindow().getDecorView())).getList().isEmpty());
    }
}
