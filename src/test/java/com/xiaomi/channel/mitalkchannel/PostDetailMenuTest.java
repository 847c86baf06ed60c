package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.mitalkchannel.FeedsTabJobsTest.holder;
import static com.xiaomi.channel.mitalkchannel.FeedsTabJobsTest.openTab;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.base.dialog.MyAlertDialog;
import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.main.R;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.evteria.live.testsupport.StandIn;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.micommunity.detail.MiCommunityPostDetailActivity;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;
import com.xiaomi.channel.microbroadcast.presenter.CommonFeedsStore;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The menu of a post's detail screen (its title bar's more button) against the server stand-in:
 * the owner deletes the post there; another account's post offers a report instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailMenuTest {

    private final StubServer server = new StubServer();
    private final List<EventClass.ReleaseFeedsResult> posted = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        clearLastTap();
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        clearLastTap();
        StandIn.closeOpened();
        EventBus.getDefault().unregister(this);
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Subscribe
    public void onEvent(EventClass.ReleaseFeedsResult result) {
        posted.add(result);
    }

    @Test
    public void theOwnerDeletesAPostFromItsDetailMenu() throws Exception {
        long me = login(561L);
        String kept = post("Kept note");
        String gone = post("Gone from detail");
        View list = openTab(HomePageFragment.INDEX_RECOMMEND, "Gone from detail");

        Intent opened = openDetail(list, gone);
        MiCommunityPostDetailActivity detail = StandIn.open(MiCommunityPostDetailActivity.class, opened);
        Dialog menu = menuOf(detail);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.delete_area).getVisibility());
        menu.findViewById(R.id.delete_area).performClick();
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(detail::isFinishing); // the confirm button's handler runs on the main looper
        waitFor(() -> !text(list).contains("Gone from detail"));
        assertTrue(text(list).contains("Kept note"));
        assertEquals(5007, (int) CommonFeedsStore.getCommonFeedRsp(me, gone, me, null).getRet()); // deleted at the stand-in
        assertEquals(0, (int) CommonFeedsStore.getCommonFeedRsp(me, kept, me, null).getRet());

        // Opened again (e.g. from a kept link), the detail shows it is gone and offers no menu.
        MiCommunityPostDetailActivity again = StandIn.open(MiCommunityPostDetailActivity.class, opened);
        waitFor(() -> text(again.findViewById(android.R.id.content)).contains(again.getString(R.string.content_already_delete)));
        assertEquals(View.GONE, again.findViewById(R.id.micro_broadcast_imgMore).getVisibility());
    }

    @Test
    public void anotherAccountsPostOffersAReportAndNoDelete() throws Exception {
        login(562L);
        String theirs = post("Their note");
        UserAccountManager.getInstance().notifyLogout(true);
        long me = login(563L);
        View list = openTab(HomePageFragment.INDEX_RECOMMEND, "Their note");

        MiCommunityPostDetailActivity detail = StandIn.open(MiCommunityPostDetailActivity.class,
                openDetail(list, theirs));
        Dialog menu = menuOf(detail);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.report_area).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.delete_area).getVisibility());
        assertEquals(0, (int) CommonFeedsStore.getCommonFeedRsp(me, theirs, me, null).getRet());
    }

    /** Taps the post's row in the feed; returns the detail screen's intent it started. */
    static Intent openDetail(View list, String feedId) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            if (started[0] == null) {
                holder(list, feedId).itemView.performClick();
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return started[0] != null;
        });
        Intent opened = started[0];
        assertEquals(MiCommunityPostDetailActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** Waits till the detail has its post, then taps the title bar's more button; the menu shown. */
    static Dialog menuOf(MiCommunityPostDetailActivity detail) {
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            if (ShadowDialog.getLatestDialog() == before) {
                detail.findViewById(R.id.micro_broadcast_imgMore).performClick();
            }
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The row's tap guard (ClickUtils) keeps the last tap's time in a static, but each test's clock
     * starts anew: an earlier test's tap would refuse this one's (and this one's a later test's).
     */
    private static void clearLastTap() throws Exception {
        java.lang.reflect.Field last = com.base.utils.ClickUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private static long login(long miId) throws Exception {
        MiSsoLoginRsp rsp = AccountRpc.miSsoLogin(miId, "mi-token");
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(rsp.getUuid()));
        account.setTitle(rsp.getServiceToken());
        account.setRemark(rsp.getSecurityKey());
        UserAccountManager.getInstance().saveAccount(account);
        waitFor(() -> PacketSender.getInstance().isLoggedIn() && UserAccountManager.getInstance().getUid() == rsp.getUuid());
        return UserAccountManager.getInstance().getUid();
    }

    /** Posts a text note as the post screen does; returns the feed id the server gave it. */
    private String post(String title) {
        int before = posted.size();
        MicroBroadcastReleaseData data = new MicroBroadcastReleaseData();
        data.setUid(UserAccountManager.getInstance().getUid());
        data.setClientId(System.nanoTime());
        List<BaseRichData> rich = new ArrayList<>();
        rich.add(new TextRichData("body of " + title, 0));
        data.setBaseRichData(rich);
        data.setPostTitle(title);
        data.setFeedsType(1);
        ReleasePostManager.sInstance.releasePost(data, false);
        waitFor(() -> posted.size() > before);
        assertEquals("posted", 9, posted.get(before).status);
        return posted.get(before).releaseData.getFeedId();
    }
}
