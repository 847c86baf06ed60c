package com.xiaomi.channel.fts_local_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.common.ui.activity.SingleDetailActivity;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.community.search.SearchTitleBar;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageRequest;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Search in one chat: the chat's settings open the message search for that chat, and a typed word
 * finds the chat's messages that hold it, but not another chat's, even a group's whose id starts
 * with this chat's digits.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordSearchTest {

    private final StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theChatSettingsSearchFindsThisChatsMessagesOnly() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400270L, "Bob");
        Store.Account carol = standIn.server.store().addMiAccount(400271L, "Carol");
        ChatStore.Group club = standIn.server.store().chat.addGroup(bob.uuid * 10, "Club", carol.uuid, standIn.me());
        assertEquals(0, standIn.sendToMe(bob, "meet at the station", "bring snacks"));
        assertEquals(0, standIn.sendToMe(carol, "the station is closed"));
        try (StubPeer peer = standIn.peer(carol)) {
            assertEquals(0, peer.call("miliaov2.group.sendMsg", new SendGroupMessageRequest.Builder().setFrom(carol.uuid)
                    .setGroupId(club.id).setMsgType(1).setMsgBody("the station is near").setCid(System.nanoTime()).build().encode()));
        }
        assertTrue("all messages are kept", StandIn.await(10, () ->
                ChatMessageDBRepository.loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10).size() == 2
                && ChatMessageDBRepository.loadMessageByPaging(carol.uuid, 1, Long.MAX_VALUE, 10).size() == 1
                && ChatMessageDBRepository.loadMessageByPaging(club.id, 2, Long.MAX_VALUE, 10).size() == 1));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // as a device does: an intent nothing takes fails
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a tap counts once the clock is past the double-tap span
        ClickUtils.resetClickState();
        ((BackTitleBar) chat.findViewById(R.id.title_bar)).getRightImageBtn().performClick();
        assertTrue("the settings open", StandIn.await(5, () -> shadowOf(chat).peekNextStartedActivity() != null));
        SingleDetailActivity detail = StandIn.open(SingleDetailActivity.class, shadowOf(chat).getNextStartedActivity());
        ClickUtils.resetClickState();
        detail.findViewById(R.id.search_chat_record).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(FTSSearchActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        FTSSearchActivity search = StandIn.open(FTSSearchActivity.class, opened);
        SearchTitleBar bar = (SearchTitleBar) search.findViewById(R.id.search_bar);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rl_search_result);
        String found = typed(bar, results, "station");
        assertTrue("Bob's message: " + found, found.contains("the station") && !found.contains("snacks"));
        assertFalse("not Carol's: " + found, found.contains("closed"));
        assertFalse("not the group's: " + found, found.contains("near"));
        String other = typed(bar, results, "closed");
        assertFalse("a word only another chat holds: " + other, other.contains("closed"));
    }

    /** Types the word (this search runs as it is typed) and returns the result rows' text once they settle. */
    private static String typed(SearchTitleBar bar, RecyclerView results, String word) throws InterruptedException {
        bar.getSearchEt().setText(word);
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return FTSSearchActivityTest.text(results);
    }
}
