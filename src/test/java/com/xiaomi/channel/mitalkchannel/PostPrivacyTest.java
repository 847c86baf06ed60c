package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;
import com.xiaomi.channel.microbroadcast.activity.PersonBroadcastActivity;
import com.xiaomi.channel.microbroadcast.activity.PrivacySelectActivity;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetConcernsBroadcastReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetConcernsBroadcastRsp;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The privacy chosen on the broadcast post screen (opened from the me tab's broadcasts) goes with
 * the post: a follower's feed leaves out the one only its owner may see.
 */
@RunWith(RobolectricTestRunner.class)
public class PostPrivacyTest {

    private final StandIn standIn = new StandIn();
    private final List<EventClass.ReleaseFeedsResult> posted = new CopyOnWriteArrayList<>();
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        ClickUtils.resetClickState();
        standIn.start();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400520L, "Bob");
        bob.following.put(standIn.me(), System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ClickUtils.resetClickState();
        standIn.stop();
    }

    @Subscribe
    public void onEvent(EventClass.ReleaseFeedsResult result) {
        posted.add(result);
    }

    @Test
    public void aPostOnlyForItsOwnerStaysOutOfAFollowersFeed() throws Exception {
        PersonBroadcastActivity mine = myBroadcasts();
        String open = post(mine, "for all who follow", -1);
        String own = post(mine, "only for me", 1); // the privacy screen's second row: only me

        assertEquals(List.of(open), feedOf(standIn, bob));
        assertEquals(List.of(own, open), feedOf(standIn, standIn.server.store().byUuid(standIn.me())));
    }

    /**
     * "Only those chosen" with nobody picked yet only opens the friend picker: finishing then keeps
     * the privacy the post had.
     */
    @Test
    public void theShareListWithNobodyPickedKeepsThePrivacy() {
        PostBroadCastActivity screen = postScreen(myBroadcasts());
        TextView shown = screen.findViewById(R.id.privacy_tv);
        String before = shown.getText().toString();
        PrivacySelectActivity privacy = privacyScreen(screen);
        tapRow(privacy, 2); // only those chosen
        ((BackTitleBar) privacy.findViewById(R.id.back_title_bar)).getRightTextBtn().performClick();
        assertTrue(privacy.isFinishing());
        assertEquals(before, shown.getText().toString());
        assertFalse(before.equals(screen.getString(R.string.bc_share_list)));
    }

    /** Recreated after a configuration change, the privacy screen still hands its choice to the post. */
    @Test
    public void aRecreatedPrivacyScreenStillReturnsItsChoice() {
        PostBroadCastActivity screen = postScreen(myBroadcasts());
        ClickUtils.resetClickState();
        screen.findViewById(R.id.privacy_tv).performClick();
        ActivityController<PrivacySelectActivity> controller = Robolectric.buildActivity(PrivacySelectActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        PrivacySelectActivity privacy = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        tapRow(privacy, 1); // only me
        ((BackTitleBar) privacy.findViewById(R.id.back_title_bar)).getRightTextBtn().performClick();
        assertTrue(privacy.isFinishing());
        assertEquals(screen.getString(R.string.privacy_self), ((TextView) screen.findViewById(R.id.privacy_tv)).getText().toString());
    }

    /** The program's start, the me tab, its broadcasts entry. */
    static PersonBroadcastActivity myBroadcasts() {
        MiTalkMainActivity main = HomePageFragmentTest.start();
        main.findViewById(R.id.main_tab_me).performClick();
        ShadowLooper.idleMainLooper();
        ClickUtils.resetClickState();
        main.findViewById(R.id.ll_my_broadcast).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonBroadcastActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(PersonBroadcastActivity.class, opened).setup().get();
    }

    /** Posts the text from the post screen, with the privacy row chosen first (-1: none); its feed id. */
    private String post(PersonBroadcastActivity mine, String content, int privacyRow) {
        int before = posted.size();
        PostBroadCastActivity screen = postScreen(mine);
        ((EditText) screen.findViewById(R.id.et_content)).setText(content);
        if (privacyRow >= 0) {
            PrivacySelectActivity privacy = privacyScreen(screen);
            tapRow(privacy, privacyRow);
            ((BackTitleBar) privacy.findViewById(R.id.back_title_bar)).getRightTextBtn().performClick();
            assertTrue(privacy.isFinishing());
            assertEquals(screen.getString(R.string.privacy_self), ((TextView) screen.findViewById(R.id.privacy_tv)).getText().toString());
        }
        ((BackTitleBar) screen.findViewById(R.id.back_title_bar)).getRightTextBtn().performClick();
        waitFor(() -> posted.size() > before);
        assertEquals("posted", 9, posted.get(before).status);
        return posted.get(before).releaseData.getFeedId();
    }

    /** The release button of one's broadcasts opens the post screen. */
    static PostBroadCastActivity postScreen(PersonBroadcastActivity mine) {
        ClickUtils.resetClickState();
        mine.findViewById(R.id.action_btn).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(PostBroadCastActivity.class.getName(), opened.getComponent().getClassName());
        PostBroadCastActivity screen = Robolectric.buildActivity(PostBroadCastActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static PrivacySelectActivity privacyScreen(Activity postScreen) {
        ClickUtils.resetClickState();
        postScreen.findViewById(R.id.privacy_tv).performClick();
        Intent opened = shadowOf(postScreen).getNextStartedActivity();
        PrivacySelectActivity privacy = Robolectric.buildActivity(PrivacySelectActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        return privacy;
    }

    private static void tapRow(PrivacySelectActivity privacy, int position) {
        ClickUtils.resetClickState();
        RecyclerView rows = privacy.findViewById(R.id.privacy_view);
        rows.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The ids in the account's follow feed, as its own client reads it. */
    public static List<String> feedOf(StandIn standIn, Store.Account account) throws Exception {
        try (StubPeer peer = standIn.peer(account)) {
            GetConcernsBroadcastRsp rsp = GetConcernsBroadcastRsp.ADAPTER.decode(peer.request("miliao.feed.broadcastList",
                    new GetConcernsBroadcastReq.Builder().setUid(account.uuid).build().encode()));
            List<String> ids = new ArrayList<>();
            for (CommonFeed feed : rsp.feed) {
                ids.add(feed.f_info.feed_id);
            }
            return ids;
        }
    }
}
