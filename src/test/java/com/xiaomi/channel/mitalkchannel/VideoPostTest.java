package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.microbroadcast.PostBarActivity;
import com.xiaomi.channel.microbroadcast.activity.BoardListActivity;
import com.xiaomi.channel.microbroadcast.fragment.BoardListFragment;
import com.xiaomi.channel.microbroadcast.presenter.CommonFeedsStore;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.stubserver.Store;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Posting a video into a community zone: the zone page's video entry hands the gallery's pick to
 * the post screen, which uploads the cover and the video and posts them in the zone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandIn.Places.class)
public class VideoPostTest {

    private static final int HIKING = 31;

    private final StandIn standIn = new StandIn();
    private final List<EventClass.ReleaseFeedsResult> posted = new CopyOnWriteArrayList<>();
    private Store.Account bob;
    /** The feeds tab's page and the post whose zone label opens the zone. */
    private View mFeeds;
    private String mFirst;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        ClickUtils.resetClickState();
        ShadowToast.reset();
        standIn.start();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400533L, "Bob");
        standIn.server.store().zones.add(HIKING, "Hiking", "Trails and peaks");
        // the post screen asks for the microphone and the camera first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // the post screen sends a post once it knows where the phone is
        StandIn.resetLocation();
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "Dongcheng, Beijing");
        StandIn.Places.known = Collections.singletonList(place);
        StandIn.setPosition(39.93, 116.41);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        StandIn.Places.known = Collections.emptyList();
        EventBus.getDefault().unregister(this);
        ClickUtils.resetClickState();
        standIn.stop();
    }

    @Subscribe
    public void onEvent(EventClass.ReleaseFeedsResult result) {
        posted.add(result);
    }

    @Test
    public void aVideoPostedInAZoneUploadsItsCoverAndVideoAndShowsInTheZone() throws Exception {
        BoardListActivity zone = zonePage();
        PostBarActivity screen = postScreen(zone, video("walk.mp4", 42_000));
        RecyclerView preview = TopicPageTest.list(screen.findViewById(R.id.card_preview_pager));
        assertTrue("the video is in", StandIn.await(10, () -> preview.getAdapter() != null && preview.getAdapter().getItemCount() == 1));
        assertEquals("Hiking", ((TextView) screen.findViewById(R.id.note_label)).getText().toString());
        ((TextView) screen.findViewById(R.id.et_title_content)).setText("Summit in the fog");
        ((TextView) screen.findViewById(R.id.et_content)).setText("twelve seconds of fog");
        ((BackTitleBar) screen.findViewById(R.id.back_title_bar)).getRightTextBtn().performClick();

        assertTrue("posted", StandIn.await(20, () -> !posted.isEmpty()));
        assertEquals("posted", 9, posted.get(0).status);
        MicroBroadcastReleaseData sent = (MicroBroadcastReleaseData) posted.get(0).releaseData;
        assertEquals(6, sent.getFeedsType()); // a video post
        assertEquals(2, sent.getAttList().size()); // the cover and the video, each uploaded
        String stored = new String(CommonFeedsStore.getCommonFeedRsp(standIn.me(), sent.getFeedId(), standIn.me(), null)
                .getFeed().encode(), StandardCharsets.ISO_8859_1);
        for (com.mi.live.data.assist.Attachment uploaded : sent.getAttList().values()) {
            assertTrue(uploaded.getUrl(), stored.contains(uploaded.getUrl()));
        }

        // the zone, opened again from the feeds tab, lists the video post among its posts
        ClickUtils.resetClickState();
        BoardListActivity again = CommunityZoneTest.openZone(CommunityZoneTest.row(mFeeds, mFirst).findViewById(R.id.label));
        ViewPager pages = again.findViewById(R.id.viewpager);
        pages.setCurrentItem(1, false);
        RecyclerView all = TopicPageTest.list(pages.getChildAt(1));
        waitFor(() -> PostJobsTest.rows(all).contains("Ridge walk at dawn"));
        assertTrue(PostJobsTest.rows(all), PostJobsTest.rows(all).contains("Summit in the fog"));
    }

    /** A video over ten minutes is not taken: the screen says so and keeps no video. */
    @Test
    public void aVideoOverTenMinutesIsNotTaken() throws Exception {
        PostBarActivity screen = postScreen(zonePage(), video("long.mp4", 11 * 60 * 1000));
        String tip = screen.getString(R.string.max_video_duration_tip, 10L);
        assertTrue(tip, StandIn.await(10, () -> tip.equals(StandIn.lastToast())));
        RecyclerView preview = TopicPageTest.list(screen.findViewById(R.id.card_preview_pager));
        assertTrue(preview.getAdapter() == null || preview.getAdapter().getItemCount() == 0);
    }

    /** The program's start, the feeds tab, the zone page that a post's zone label opens. */
    private BoardListActivity zonePage() throws Exception {
        mFirst = CommunityZoneTest.post(standIn, bob, "Ridge walk at dawn", HIKING, "Hiking");
        mFeeds = FeedsTabJobsTest.openTab(HomePageFragment.INDEX_RECOMMEND, "Ridge walk at dawn");
        BoardListActivity zone = CommunityZoneTest.openZone(CommunityZoneTest.row(mFeeds, mFirst).findViewById(R.id.label));
        waitFor(() -> "Hiking".equals(CommunityZoneTest.said(zone, R.id.topic_title_tv)));
        return zone;
    }

    /** The zone's release button, its video entry, and the video the gallery gives back: the post screen it opens. */
    private static PostBarActivity postScreen(BoardListActivity zone, MediaItem picked) {
        zone.findViewById(R.id.release_btn).performClick();
        BoardListFragment page = null;
        for (Fragment fragment : zone.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof BoardListFragment ? (BoardListFragment) fragment : page;
        }
        ArrayList<MediaItem> chosen = new ArrayList<>();
        chosen.add(picked);
        Bundle result = new Bundle();
        result.putParcelableArrayList("select_list", chosen);
        page.onFragmentResult(GalleryFragment.REQUEST_CODE, Activity.RESULT_OK, result);
        Intent opened = shadowOf(zone).getNextStartedActivity();
        assertEquals(PostBarActivity.class.getName(), opened.getComponent().getClassName());
        return StandIn.open(PostBarActivity.class, opened);
    }

    /** A video file of the length, with the frame the post screen takes as its cover. */
    private static MediaItem video(String name, long millis) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 80, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        return new MediaItem(2, "video/mp4", 0, file.getPath(), millis, 64, 36, 0);
    }
}
