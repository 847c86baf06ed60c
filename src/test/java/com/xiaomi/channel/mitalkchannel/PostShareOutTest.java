package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.mitalkchannel.FeedsTabJobsTest.openTab;
import static com.xiaomi.channel.mitalkchannel.PostDetailMenuTest.menuOf;
import static com.xiaomi.channel.mitalkchannel.PostDetailMenuTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.utils.ClickUtils;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.addfriend.AddFriendActivityTest;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.micommunity.detail.MiCommunityPostDetailActivity;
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
 * Sharing a post out to a chat: feeds tab → the post's detail → its menu's share row → the app's
 * chat picker → the chat gets the post's app link; leaving the picker's preview with "cancel"
 * sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PostShareOutTest {

    private final StandIn standIn = new StandIn();
    private final List<EventClass.ReleaseFeedsResult> posted = new CopyOnWriteArrayList<>();
    private Store.Account bob;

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

    /** Feeds tab → the post's detail → menu → the share row's chat button; the chat picker it opens. */
    private MiLiaoShareActivity shareToAChat(String feedId, String title) throws Exception {
        View list = openTab(HomePageFragment.INDEX_RECOMMEND, title);
        MiCommunityPostDetailActivity detail = StandIn.open(MiCommunityPostDetailActivity.class, openDetail(list, feedId));
        Dialog menu = menuOf(detail);
        RecyclerView share = menu.findViewById(R.id.share);
        StandIn.shown(share, View.class);
        assertEquals("to a chat, and to one's feed", 2, share.getAdapter().getItemCount());
        View toChat = share.getChildAt(0);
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
}
