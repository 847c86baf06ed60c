package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.dialog.MyAlertDialog;
import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.evteria.live.proto.FeedsCreate.CreateFeedReq;
import com.evteria.live.proto.FeedsCreate.CreateFeedRsp;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.microbroadcast.moments.holder.NoteVideoHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.RecommendVideoHolder;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoData;
import com.xiaomi.stubserver.ChannelCommands;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

import okio.ByteString;

/**
 * The feeds' video player: a video post in the feeds tab's moments channel plays in its row when its
 * play button is tapped; on mobile data the app asks first, and "no" leaves it unplayed. Of two video
 * posts only the tapped row plays, and the other row asks for itself.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoPlayTest {

    /** Feed type of a video broadcast (FeedType.FT_BROADCAST_VIDEO). */
    private static final int BROADCAST_VIDEO = 10;
    /** Feed type of a video post (FeedType.FT_VIDEO_POST), shown in the note style. */
    private static final int VIDEO_POST = 6;
    /** A channel in the recommend style, whose rows play videos in place. */
    private static final int MOMENTS_ID = 2003;

    private final StandIn standIn = new StandIn();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        ClickUtils.resetClickState();
        standIn.start();
        standIn.signIn();
        standIn.server.store().tabs.add(new ChannelCommands.Channel(MOMENTS_ID, "Moments", 2, "miliao.feed.recommendfeedlist"));
    }

    @After
    public void tearDown() {
        if (main != null) { // off the event bus, so later classes don't reach it
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        }
        ClickUtils.resetClickState();
        standIn.stop();
        MiTalkMainActivity.sIsAlive = false;
    }

    @Test
    public void aVideoPostPlaysInItsRowAndOnMobileDataOnlyWhenAgreed() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400540L, "Bob");
        String web = standIn.server.startHttp(0);
        postVideo(bob, "sunset clip", web + "video/sunset.mp4", web + "video/sunset.jpg");
        View page = TopicPageTest.momentsPage("sunset clip");
        main = (Activity) page.getContext();
        RecommendVideoHolder row = videoRow(TopicPageTest.list(page));
        View play = row.itemView.findViewById(R.id.play_btn);

        // on mobile data the app asks first; "no" leaves the video unplayed
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        StandIn.tap(play);
        MyAlertDialog ask = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the app asks before using mobile data", ask);
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(StandIn.await(2, row::isPlaying));
        assertEquals(View.VISIBLE, play.getVisibility());

        // agreed, the row's player plays it and the cover with its play button gives way
        ClickUtils.resetClickState();
        StandIn.tap(play);
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the video plays", StandIn.await(10, () -> row.isPlaying() && play.getVisibility() == View.GONE));
    }

    /** Of two video posts, the tapped row plays and the other doesn't; the other's play button asks again on mobile data, and "no" leaves it unplayed. */
    @Test
    @Config(qualifiers = "h1280dp") // a screen both rows fit on
    public void ofTwoVideoPostsOnlyTheTappedRowPlays() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400541L, "Bob");
        String web = standIn.server.startHttp(0);
        postVideo(bob, "sunset clip", web + "video/sunset.mp4", web + "video/sunset.jpg");
        postVideo(bob, "harbour clip", web + "video/harbour.mp4", web + "video/harbour.jpg");
        View page = TopicPageTest.momentsPage("sunset clip");
        main = (Activity) page.getContext();
        RecyclerView list = TopicPageTest.list(page);
        list.scrollToPosition(0);
        waitFor(() -> videoRows(list).size() == 2);
        RecommendVideoHolder tapped = videoRows(list).get(1);
        RecommendVideoHolder other = videoRows(list).get(0);

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        StandIn.tap(tapped.itemView.findViewById(R.id.play_btn));
        MyAlertDialog first = (MyAlertDialog) ShadowDialog.getLatestDialog();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the tapped row plays", StandIn.await(10, tapped::isPlaying));
        assertFalse(StandIn.await(2, other::isPlaying));
        assertEquals(View.VISIBLE, other.itemView.findViewById(R.id.play_btn).getVisibility());

        ClickUtils.resetClickState();
        StandIn.tap(other.itemView.findViewById(R.id.play_btn));
        MyAlertDialog ask = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the other row asks for itself", ask != first && ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(StandIn.await(2, other::isPlaying));
        assertTrue(tapped.isPlaying());
    }

    /** A video post that carries no video still shows its row in the feed. */
    @Test
    public void aVideoPostWithoutItsVideoStillShowsItsRow() throws Exception {
        postVideo(standIn.server.store().addMiAccount(400542L, "Bob"), "a clip gone missing", null, null);
        View page = TopicPageTest.momentsPage("a clip gone missing");
        main = (Activity) page.getContext();
        assertNotNull(videoRow(TopicPageTest.list(page)));
    }

    /** A video post in the note style starts muted, and one tap on its mute button turns the sound on. */
    @Test
    public void oneTapOnANoteVideosMuteButtonTurnsTheSoundOn() throws Exception {
        String web = standIn.server.startHttp(0);
        postVideo(standIn.server.store().addMiAccount(400543L, "Bob"), "a loud clip", web + "video/loud.mp4", web + "video/loud.jpg", VIDEO_POST);
        View page = TopicPageTest.momentsPage("a loud clip");
        main = (Activity) page.getContext();
        RecyclerView list = TopicPageTest.list(page);
        NoteVideoHolder[] row = new NoteVideoHolder[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof NoteVideoHolder) {
                    row[0] = (NoteVideoHolder) list.getChildViewHolder(list.getChildAt(i));
                }
            }
            return row[0] != null;
        });
        View mute = row[0].itemView.findViewById(R.id.mute_btn);
        StandIn.tap(mute);
        assertEquals(R.drawable.mitalk_channel_essence_video_icon_sound_open_normal,
                shadowOf(mute.getBackground()).getCreatedFromResId());
    }

    /** The video rows the list shows, top first. */
    private static java.util.List<RecommendVideoHolder> videoRows(RecyclerView list) {
        java.util.List<RecommendVideoHolder> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof RecommendVideoHolder) {
                rows.add((RecommendVideoHolder) list.getChildViewHolder(list.getChildAt(i)));
            }
        }
        return rows;
    }

    /** The account posts a video broadcast with the text; with a null video, one without a video. */
    private void postVideo(Store.Account bob, String text, String video, String cover) throws Exception {
        postVideo(bob, text, video, cover, BROADCAST_VIDEO);
    }

    private void postVideo(Store.Account bob, String text, String video, String cover, int feedType) throws Exception {
        MixedSetItem body = new MixedSetItem.Builder()
                .addAllContent(Collections.singletonList(new MixedData.Builder().setDataType(1)
                        .setDataBuf(ByteString.of(new TextData.Builder().setText(text).build().encode())).build()))
                .setVideo(video == null ? null : new VideoData.Builder().setPlayUrl(video).setCoverUrl(cover).setWidth(1280).setHeight(720)
                        .setDuration(10000L).build()).build();
        try (StubPeer peer = standIn.peer(bob)) {
            CreateFeedRsp.ADAPTER.decode(peer.request("miliao.feed.create", new CreateFeedReq.Builder().setUid(bob.uuid)
                    .setFeedType(feedType).setClientId(System.nanoTime()).setFeedBody(ByteString.of(body.encode()))
                    .build().encode()));
        }
    }

    /** The video row of the list. */
    private static RecommendVideoHolder videoRow(RecyclerView list) {
        RecommendVideoHolder[] row = new RecommendVideoHolder[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof RecommendVideoHolder) {
                    row[0] = (RecommendVideoHolder) list.getChildViewHolder(list.getChildAt(i));
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
