package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static com.xiaomi.channel.mitalkchannel.NewsStandIn.CHANNEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evteria.live.testsupport.StandIn;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.activity.AtlasActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news module's picture sets (AtlasActivity), opened from their row on the channel page (see
 * NewsChannelTest). Short videos: NewsVideoTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsMediaTest {

    private final NewsStandIn news = new NewsStandIn();

    @Before
    public void setUp() throws Exception {
        news.start();
    }

    @After
    public void tearDown() {
        news.stop();
    }

    /** A picture set opens on its first picture with its caption and source; turning the page shows the next caption. */
    @Test
    public void aPictureSetShowsItsPicturesWithTheirCaptions() throws Exception {
        news.news().publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        news.news().publishPictures(CHANNEL, "Harbour at dawn", "Photo desk", "The quay", "The lighthouse", "The ferry");
        AtlasActivity set = NewsStandIn.open("Harbour at dawn", AtlasActivity.class);
        ViewPager pager = set.findViewById(R.id.vp_atlas);
        TextView caption = set.findViewById(R.id.tv_atlas_desc);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3 The quay", caption.getText().toString());
        assertEquals("Photo desk", ((TextView) set.findViewById(R.id.tv_atlas_source)).getText().toString());
        pager.setCurrentItem(1);
        assertEquals("2/3 The lighthouse", caption.getText().toString());
    }

    /** A set whose pictures are all gone: the server's answer has no pages, which the screen refuses; nothing is shown. */
    @Test
    public void aPictureSetWithoutPicturesShowsNone() throws Exception {
        news.news().publishPictures(CHANNEL, "Harbour at dawn", "Photo desk");
        AtlasActivity set = NewsStandIn.open("Harbour at dawn", AtlasActivity.class);
        ViewPager pager = set.findViewById(R.id.vp_atlas);
        assertFalse(StandIn.await(3, () -> pager.getAdapter() != null));
        assertEquals("", ((TextView) set.findViewById(R.id.tv_atlas_source)).getText().toString());
    }
}
