package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.mitalkchannel.HomePageFragmentTest.start;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.base.dialog.MyAlertDialog;
import com.base.image.fresco.BaseImageWithGifView;
import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.main.R;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.evteria.live.testsupport.StandIn;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.api.MitalkCommentApi;
import com.mi.live.data.repository.model.CommentInfo.CommentModel;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;
import com.xiaomi.channel.microbroadcast.moments.holder.BaseNoteHolder;
import com.xiaomi.channel.microbroadcast.presenter.CommonFeedsStore;
import com.xiaomi.channel.mitalkchannel.holder.BaseHolder;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.channel.releasepost.utils.MultiProcessUtils;
import com.xiaomi.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Jobs on the posts in the feeds tab against the server stand-in: like and unlike, deleting one's
 * own post, the follow list in the server's order (newest first, each post once), and the follow
 * list's first page kept for a restart without the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTabJobsTest {

    private final StubServer server = new StubServer();
    private final List<EventClass.ReleaseFeedsResult> posted = new CopyOnWriteArrayList<>();
    private long uid;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        MiSsoLoginRsp rsp = AccountRpc.miSsoLogin(556L, "mi-token");
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(rsp.getUuid()));
        account.setTitle(rsp.getServiceToken());
        account.setRemark(rsp.getSecurityKey());
        UserAccountManager.getInstance().saveAccount(account);
        waitFor(() -> PacketSender.getInstance().isLoggedIn());
        uid = UserAccountManager.getInstance().getUid();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        StandIn.closeMainScreens(); // a picture post's row may still wait to be laid out
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Subscribe
    public void onEvent(EventClass.ReleaseFeedsResult result) {
        posted.add(result);
    }

    @Test
    public void likeAndUnlikeFollowTheCountOfEachPost() {
        String first = post("First note");
        String second = post("Second note");
        View list = openTab(HomePageFragment.INDEX_RECOMMEND, "Second note");

        like(list, first);
        waitFor(() -> likes(list, first).equals(" | 1"));
        like(list, second);
        waitFor(() -> likes(list, second).equals(" | 1"));
        like(list, first); // liked already: this takes the like back
        waitFor(() -> likes(list, first).equals(" | 0"));
        assertEquals(" | 1", likes(list, second));
        assertEquals(0L, (long) CommonFeedsStore.getCommonFeedRsp(uid, first, uid, null).getFeed().getFStat().getLikeCnt());
        assertEquals(1L, (long) CommonFeedsStore.getCommonFeedRsp(uid, second, uid, null).getFeed().getFStat().getLikeCnt());
    }

    /** Likes the server never answers: neither post's count moves. */
    @Test
    public void likesWithoutTheServerLeaveTheCounts() throws Exception {
        String first = post("First note");
        String second = post("Second note");
        View list = openTab(HomePageFragment.INDEX_RECOMMEND, "Second note");

        server.stop();
        like(list, first);
        like(list, second);
        assertFalse(StandIn.await(3, () -> !likes(list, first).equals(" | 0") || !likes(list, second).equals(" | 0")));
    }

    @Test
    public void deletingOnesOwnPostTakesItOffTheList() {
        String kept = post("Kept note");
        String gone = post("Gone note");
        View list = openTab(HomePageFragment.INDEX_RECOMMEND, "Gone note");

        holder(list, gone).itemView.findViewById(R.id.more_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_area).performClick();
        MyAlertDialog confirm = (MyAlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !text(list).contains("Gone note"));
        assertTrue(text(list).contains("Kept note"));
        assertEquals(5007, (int) CommonFeedsStore.getCommonFeedRsp(uid, gone, uid, null).getRet()); // deleted
        assertEquals(0, (int) CommonFeedsStore.getCommonFeedRsp(uid, kept, uid, null).getRet());
    }

    /** The follow tab lists one's posts as the server gives them: the newest first, each once. */
    @Test
    public void theFollowTabListsThePostsNewestFirst() {
        String oldest = post("Oldest note");
        String middle = post("Middle note");
        String newest = post("Newest note");
        View page = openTab(HomePageFragment.INDEX_FOCUS, "Newest note");

        RecyclerView list = (RecyclerView) holder(page, newest).itemView.getParent();
        assertEquals(Arrays.asList(newest, middle, oldest), feedIds(list));
    }

    /** A post with two pictures shows in the follow list with both of them. */
    @Test
    public void theFollowTabShowsAPicturePost() throws Exception {
        List<BaseMultiItemData> pictures = new ArrayList<>();
        for (String name : new String[] {"bay.jpg", "pier.jpg"}) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
            pictures.add(MultiProcessUtils.getImageInfo(file.getPath()));
        }
        String feedId = post("Two views of the bay", pictures);
        View page = openTab(HomePageFragment.INDEX_FOCUS, "Two views of the bay");

        View shown = holder(page, feedId).itemView.findViewById(R.id.flexible_view);
        assertEquals(2, StandIn.shown(shown, BaseImageWithGifView.class).size());
    }

    @Test
    public void aRestartedFollowTabShowsTheKeptFirstPageWithoutTheServer() {
        post("Kept for later");
        openTab(HomePageFragment.INDEX_FOCUS, "Kept for later");

        server.stop(); // the next start gets no answer
        View list = openTab(HomePageFragment.INDEX_FOCUS, "Kept for later");
        assertTrue(text(list).contains("Kept for later"));
    }

    /**
     * Starts the program and opens the feeds tab (on its recommend page; the others are loaded
     * beside it); waits till the given page shows the text.
     */
    static View openTab(int index, String shown) {
        MiTalkMainActivity main = start();
        main.findViewById(R.id.main_tab_feeds).performClick();
        ShadowLooper.idleMainLooper();
        HomePageFragment feeds = (HomePageFragment) main.getSupportFragmentManager()
                .findFragmentByTag("com.xiaomi.channel.mitalkchannel.HomePageFragment");
        waitFor(() -> text(feeds.tabIndicator).equals(" | Follow | Recommend | Channel")
                || !PacketSender.getInstance().isConnected()); // the server's tab list, if it answers
        View page = feeds.mHomeTabPagerAdapter.getItem(index).getView();
        waitFor(() -> text(page).contains(shown));
        return page;
    }

    static List<CommentModel> comments(String feedId) {
        return MitalkCommentApi.queryComments(feedId, 1, 0, 20, null, 0, 0, null, false).getComments();
    }

    private static void like(View list, String feedId) {
        holder(list, feedId).itemView.findViewById(R.id.favorite_num).performClick();
    }

    private static String likes(View list, String feedId) {
        return text(holder(list, feedId).itemView.findViewById(R.id.favorite_num));
    }

    /** The feeds of the list's rows, top to bottom, scrolled through one by one. */
    static List<String> feedIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row instanceof BaseHolder && ((BaseHolder<?>) row).getViewModel() instanceof FeedInfo) {
                ids.add(((FeedInfo) ((BaseHolder<?>) row).getViewModel()).getFeedId());
            }
        }
        return ids;
    }

    /** The shown row of the feed. */
    static BaseNoteHolder holder(View view, String feedId) {
        if (view instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) view;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = recycler.getChildViewHolder(recycler.getChildAt(i));
                if (holder instanceof BaseNoteHolder && ((BaseNoteHolder) holder).getViewModel() instanceof FeedInfo
                        && feedId.equals(((FeedInfo) ((BaseNoteHolder) holder).getViewModel()).getFeedId())) {
                    return (BaseNoteHolder) holder;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BaseNoteHolder found = holder(((ViewGroup) view).getChildAt(i), feedId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Posts a text note as the post screen does; returns the feed id the server gave it. */
    private String post(String title) {
        return post(title, null);
    }

    /** Posts a note with the pictures (none when null); returns the feed id the server gave it. */
    private String post(String title, List<BaseMultiItemData> pictures) {
        int before = posted.size();
        MicroBroadcastReleaseData data = new MicroBroadcastReleaseData();
        data.setUid(uid);
        data.setClientId(System.nanoTime());
        List<BaseRichData> rich = new ArrayList<>();
        rich.add(new TextRichData("body of " + title, 0));
        data.setBaseRichData(rich);
        data.setPostTitle(title);
        data.setFeedsType(1);
        data.setDataList(pictures);
        ReleasePostManager.sInstance.releasePost(data, false);
        waitFor(() -> posted.size() > before);
        assertEquals("posted", 9, posted.get(before).status);
        return posted.get(before).releaseData.getFeedId();
    }
}
