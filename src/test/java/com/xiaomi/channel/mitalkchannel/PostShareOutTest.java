package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.mitalkchannel.FeedsTabJobsTest.openTab;
import static com.xiaomi.channel.mitalkchannel.PostDetailMenuTest.menuOf;
import static com.xiaomi.channel.mitalkchannel.PostDetailMenuTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.addfriend.AddFriendActivityTest;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.micommunity.detail.MiCommunityPostDetailActivity;
import com.xiaomi.channel.microbroadcast.fragment.SharePostFragment;
import com.xiaomi.channel.microbroadcast.presenter.CommonFeedsStore;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.ShareItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sharing a post out from the share row of its detail's menu (feeds tab → the post's detail → menu):
 * to a chat through the app's chat picker, where the chat gets the post's app link and leaving the
 * picker's preview with "cancel" sends nothing; and to one's own feed through the share post page,
 * which puts a link post with the post's app link on the server. Either share counts on the post.
 */
@RunWith(RobolectricTestRunner.class)
public class PostShareOutTest {

    private final StandIn standIn = new StandIn();
    private final List<EventClass.ReleaseFeedsResult> posted = new CopyOnWriteArrayList<>();
    private Store.Account bob;
    private MiCommunityPostDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        ClickUtils.resetClickState();
        standIn.start();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400300L, "Bob");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (MiTalkMainActivity.INSTANCE != null) { // the one openTab started, off the event bus
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(MiTalkMainActivity.INSTANCE);
            MiTalkMainActivity.INSTANCE = null;
        }
        ClickUtils.resetClickState();
        standIn.stop();
        MiTalkMainActivity.sIsAlive = false;
    }

    @Subscribe
    public void onEvent(EventClass.ReleaseFeedsResult result) {
        posted.add(result);
    }

    /** Posts a text note as the post screen does; the feed id the server gave it. */
    private String post(String title) throws Exception {
        MicroBroadcastReleaseData data = new MicroBroadcastReleaseData();
        data.setUid(UserAccountManager.getInstance().getUid());
        data.setClientId(System.nanoTime());
        List<BaseRichData> rich = new ArrayList<>();
        rich.add(new TextRichData("body of " + title, 0));
        data.setBaseRichData(rich);
        data.setPostTitle(title);
        data.setFeedsType(1);
        ReleasePostManager.sInstance.releasePost(data, false);
        assertTrue(StandIn.await(10, () -> !posted.isEmpty()));
        return posted.get(0).releaseData.getFeedId();
    }

    /** Feeds tab → the post's detail (kept in {@link #detail}) → menu; the menu's share row. */
    private RecyclerView shareRow(String feedId, String title) {
        View list = openTab(HomePageFragment.INDEX_RECOMMEND, title);
        detail = StandIn.open(MiCommunityPostDetailActivity.class, openDetail(list, feedId));
        Dialog menu = menuOf(detail);
        RecyclerView share = menu.findViewById(R.id.share);
        StandIn.shown(share, View.class);
        assertEquals("to a chat, and to one's feed", 2, share.getAdapter().getItemCount());
        return share;
    }

    /** Feeds tab → the post's detail → menu → the share row's chat button; the chat picker it opens. */
    private MiLiaoShareActivity shareToAChat(String feedId, String title) throws Exception {
        View toChat = shareRow(feedId, title).getChildAt(0);
        assertEquals(detail.getString(R.string.miliao), ((TextView) toChat.findViewById(R.id.txt_tv)).getText().toString());
        toChat.findViewById(R.id.root_view).performClick();
        StandIn.await(1, () -> false);
        return StandIn.open(MiLiaoShareActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Picks the chat with the account in the picker; the preview it asks to confirm. */
    private static MyAlertDialog pick(MiLiaoShareActivity picker, String name) throws Exception {
        RecyclerView list = picker.findViewById(R.id.share_rylv_contacts);
        assertTrue("the chat is offered", StandIn.await(10, () -> StandIn.findText(list, name) != null));
        View row = StandIn.findText(list, name);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        AddFriendActivityTest.click(row.findViewById(R.id.item_container));
        StandIn.await(1, () -> false);
        return (MyAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void postSharedToAChatSendsItsAppLink() throws Exception {
        standIn.sendToMe(bob, "hi");
        String feedId = post("Trip notes");
        MiLiaoShareActivity picker = shareToAChat(feedId, "Trip notes");
        MyAlertDialog preview = pick(picker, "Bob");
        preview.getButton(MyAlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the picker closes", StandIn.await(5, picker::isFinishing));

        ChatStore.Conversation chat = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);
        assertTrue("a message went to the chat after Bob's", StandIn.await(10, () -> chat.messages.size() == 2));
        ChatStore.Msg sent = chat.messages.get(1);
        assertEquals(standIn.me(), sent.from);
        String all = sent.msgBody + " " + (sent.msgExt == null ? "" : sent.msgExt.utf8());
        assertTrue(all, all.contains("mitalk://post/gotographic?feedid=" + feedId));
        long me = UserAccountManager.getInstance().getUid();
        assertTrue("the post counts the share", StandIn.await(10,
                () -> CommonFeedsStore.getCommonFeedRsp(me, feedId, me, null).getFeed().getFStat().getShareCount() == 1L));
    }

    @Test
    public void cancelledPreviewSendsNothing() throws Exception {
        standIn.sendToMe(bob, "hi");
        String feedId = post("Kept to myself");
        MiLiaoShareActivity picker = shareToAChat(feedId, "Kept to myself");
        pick(picker, "Bob").getButton(MyAlertDialog.BUTTON_NEGATIVE).performClick();
        StandIn.await(2, () -> false);

        assertEquals(1, standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1).messages.size());
    }

    /** The share row's feed button opens the share post page on the post's link; posting it puts the link post on the server. */
    @Test
    public void postSharedToOnesFeedReachesTheServer() throws Exception {
        String feedId = post("Worth a look");
        RecyclerView share = shareRow(feedId, "Worth a look");
        share.scrollToPosition(1);
        StandIn.shown(share, View.class);
        View toFeed = share.getLayoutManager().findViewByPosition(1);
        assertEquals(detail.getString(R.string.broad_cast), ((TextView) toFeed.findViewById(R.id.txt_tv)).getText().toString());
        toFeed.findViewById(R.id.root_view).performClick();
        assertTrue("the share post page opens", StandIn.await(5, () -> sharePage() != null));
        View page = sharePage().getView();
        ((EditText) page.findViewById(R.id.et_content)).setText("Read this");
        ((BackTitleBar) page.findViewById(R.id.back_title_bar)).getRightTextBtn().performClick();

        assertTrue(StandIn.await(10, () -> posted.size() == 2 && !TextUtils.isEmpty(posted.get(1).releaseData.getFeedId())));
        assertEquals("posted", 9, posted.get(1).status);
        long me = UserAccountManager.getInstance().getUid();
        CommonFeed shared = CommonFeedsStore.getCommonFeedRsp(me, posted.get(1).releaseData.getFeedId(), me, null).getFeed();
        assertEquals(5, (int) shared.getFInfo().getFeedType()); // a link post
        ShareItem link = ShareItem.ADAPTER.decode(shared.getFInfo().getFeedBody());
        assertTrue(link.getSUrl(), link.getSUrl().startsWith("mitalk://post/gotographic?feedid=" + feedId + "&"));
        assertEquals("Worth a look", link.getSTitle());
        assertEquals("Read this", TextData.ADAPTER.decode(link.getContentList().get(0).getDataBuf()).getText());
        assertTrue("the post counts the share", StandIn.await(10,
                () -> CommonFeedsStore.getCommonFeedRsp(me, feedId, me, null).getFeed().getFStat().getShareCount() == 1L));
    }

    /** The share post page shown over the detail, or null. */
    private SharePostFragment sharePage() {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SharePostFragment) {
                return (SharePostFragment) fragment;
            }
        }
        return null;
    }
}
