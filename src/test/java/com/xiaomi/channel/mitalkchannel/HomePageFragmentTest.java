package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.main.R;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.evteria.live.testsupport.StandIn;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.api.MitalkCommentApi;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.repository.model.CommentInfo;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.activity.SplashActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;
import com.xiaomi.channel.mitalkchannel.model.ChannelInfo;
import com.xiaomi.channel.mitalkchannel.presenter.ChannelFileManager;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.postdetail.manager.PostCommentManager;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The feeds tab of the main screen shows its channel tabs, and a feed posted through the
 * release-post manager comes back from the server stand-in in the channels' content; a comment on
 * it is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    private static final String FEEDS_TAB = "com.xiaomi.channel.mitalkchannel.HomePageFragment";

    private final StubServer server = new StubServer();
    private final List<EventClass.ReleaseFeedsResult> posted = new CopyOnWriteArrayList<>();
    private final List<PostDetailEvent.CommentPostSuccessEvent> commented = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        // signed in as the login code keeps the account (PacketSenderTest)
        MiSsoLoginRsp rsp = AccountRpc.miSsoLogin(555L, "mi-token");
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(rsp.getUuid()));
        account.setTitle(rsp.getServiceToken());
        account.setRemark(rsp.getSecurityKey());
        UserAccountManager.getInstance().saveAccount(account);
        waitFor(() -> PacketSender.getInstance().isLoggedIn());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Subscribe
    public void onEvent(EventClass.ReleaseFeedsResult result) {
        posted.add(result);
    }

    @Subscribe
    public void onEvent(PostDetailEvent.CommentPostSuccessEvent event) {
        commented.add(event);
    }

    @Test
    public void feedsTabShowsTheChannelsAndThePostedFeed() {
        post("First note", "hello feeds");

        MiTalkMainActivity main = start();
        main.findViewById(R.id.main_tab_feeds).performClick();
        ShadowLooper.idleMainLooper();
        HomePageFragment feeds = (HomePageFragment) main.getSupportFragmentManager().findFragmentByTag(FEEDS_TAB);
        assertNotNull(feeds);
        assertTrue(feeds.isVisible());
        // the first load asks the server for its tab list, which replaces the local one (the
        // stand-in's names are capitalised; the local ones are R.string.follow, recommend, channel)
        waitFor(() -> text(feeds.tabIndicator).equals(" | Follow | Recommend | Channel"));
        assertEquals(HomePageFragment.INDEX_RECOMMEND, feeds.mViewPager.getCurrentItem());

        // the recommend tab (note style: the title) and the channel tab (the body) show the feed
        View recommend = feeds.mHomeTabPagerAdapter.getItem(HomePageFragment.INDEX_RECOMMEND).getView();
        View channel = feeds.mHomeTabPagerAdapter.getItem(2).getView();
        waitFor(() -> text(recommend).contains("First note") && text(channel).contains("hello feeds"));
        System.out.println("[feeds tab]" + text(feeds.getView()));

        // the channel page is kept, so the next start shows it before the server answers
        assertEquals(1, ChannelFileManager.readChannelModelRspFromFile(ChannelInfo.CHANNEL_ID_HOME_AREA)
                .getModelList().size());
    }

    @Test
    public void commentOnAPostedFeedIsReadBack() {
        String feedId = post("", "comment me");
        assertNotNull(feedId);

        CommentSendModel comment = new CommentSendModel();
        comment.setFromUid(UserAccountManager.getInstance().getUid());
        comment.setArticleId(feedId);
        comment.setArticleType(1);
        comment.setContent("nice post");
        comment.setClientId(System.currentTimeMillis());
        PostCommentManager.getInstance().uploadAndReleaseComment(comment);
        waitFor(() -> !commented.isEmpty());
        assertEquals(0, commented.get(0).resCode);

        CommentInfo read = MitalkCommentApi.queryComments(feedId, 1, 0, 20, null, 0, 0, null, false);
        assertEquals(1, read.getComments().size());
        assertEquals("nice post", read.getComments().get(0).getContent());
        assertEquals(commented.get(0).commentId, read.getComments().get(0).getCommentId());
    }

    /** Posts a text feed as the post screen does; returns the feed id the server gave it. */
    private String post(String title, String body) {
        MicroBroadcastReleaseData data = new MicroBroadcastReleaseData();
        data.setUid(UserAccountManager.getInstance().getUid());
        data.setClientId(System.currentTimeMillis());
        List<BaseRichData> rich = new ArrayList<>();
        rich.add(new TextRichData(body, 0));
        data.setBaseRichData(rich);
        data.setPostTitle(title);
        data.setFeedsType(1);
        ReleasePostManager.sInstance.releasePost(data, false);
        waitFor(() -> !posted.isEmpty());
        assertEquals("posted", 9, posted.get(0).status);
        return posted.get(0).releaseData.getFeedId();
    }

    /** The program's start: the launcher screen, its notice accepted if shown, opens the main screen. */
    public static MiTalkMainActivity start() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        View confirm = splash.findViewById(R.id.cta_confirm_btn);
        if (confirm != null) { // the notice shows on the first start only
            confirm.performClick();
        }
        ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return StandIn.keepMainScreen(Robolectric.buildActivity(MiTalkMainActivity.class, next));
    }
}
