package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.mitalkchannel.NewsStandIn.CHANNEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.evteria.live.testsupport.StandIn;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.activity.VideoDetailActivity;
import com.xiaomi.mirec.video.custom_view.CustomNetStrategy;
import com.xiaomi.mirec.video.custom_view.CustomPlayerControllerView;
import com.xiaomi.mirec.videoplayer.core.CustomTextureView;
import com.xiaomi.mirec.videoplayer.core.videoview.PlayerVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The news module's short videos (VideoDetailActivity), opened from their row's detail bar on the
 * channel page (see NewsChannelTest): the page plays the tapped video once its surface is there.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsVideoTest {

    private final NewsStandIn news = new NewsStandIn();

    @Before
    public void setUp() throws Exception {
        news.start();
    }

    @After
    public void tearDown() {
        CustomNetStrategy.hasAlerted = false;
        news.stop();
    }

    /** Of two videos on Wi-Fi, the page of the tapped one plays that one, under its control bar. */
    @Test
    public void aTappedVideoPlaysOnItsPage() throws Exception {
        news.news().publishVideo(CHANNEL, "Kites on the hill", "Sky desk", 30);
        String surf = news.news().publishVideo(CHANNEL, "Surf at noon", "Sea desk", 42);
        setNetwork(ConnectivityManager.TYPE_WIFI);
        PlayerVideoView player = play("Surf at noon");
        assertTrue("the video plays", StandIn.await(10, player::isPlaying));
        assertTrue(player.getVideoUrl(), player.getVideoUrl().endsWith("id=" + surf));
        assertEquals("with its control bar", 1, StandIn.shown(player.getRootView(), CustomPlayerControllerView.class).size());
    }

    /** On mobile data the page holds the video back and asks; going on plays it. */
    @Test
    public void onMobileDataTheVideoWaitsUntilTheTipIsAccepted() throws Exception {
        news.news().publishVideo(CHANNEL, "Kites on the hill", "Sky desk", 30);
        news.news().publishVideo(CHANNEL, "Surf at noon", "Sea desk", 42);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        PlayerVideoView player = play("Surf at noon");
        View goOn = player.getRootView().findViewById(R.id.player_mobile_net_retry);
        assertFalse(StandIn.await(2, player::isPlaying));
        assertEquals(View.VISIBLE, goOn.getVisibility());
        goOn.performClick();
        assertTrue("the video plays once accepted", StandIn.await(10, player::isPlaying));
    }

    /** Opens the video's page and gives its player the surface, as the system does once the view shows. */
    private static PlayerVideoView play(String title) throws InterruptedException {
        VideoDetailActivity page = NewsStandIn.open(title, VideoDetailActivity.class);
        View screen = page.getWindow().getDecorView();
        assertTrue(StandIn.await(10, () -> !StandIn.shown(screen, CustomTextureView.class).isEmpty()));
        CustomTextureView surface = StandIn.shown(screen, CustomTextureView.class).get(0);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        return StandIn.shown(screen, PlayerVideoView.class).get(0);
    }

    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
