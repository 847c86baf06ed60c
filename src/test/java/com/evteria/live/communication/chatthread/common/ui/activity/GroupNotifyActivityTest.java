package com.evteria.live.communication.chatthread.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.communication.chatthread.common.ui.holder.GroupNotifyViewHolder;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.MiliaoGroup.SendJoinGroupInvitationReq;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.NoticeStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The group notice inbox: requests to join a group this account owns reach it as notices, show
 * as rows of the group notice screen, and accepting or ignoring one is dealt with on the server
 * (an accepted asker is a member, an ignored one isn't).
 * The chats tab's group-notice row opens that screen; a notice already dealt with on another device
 * is answered "already dealt with" and offers no more actions.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNotifyActivityTest {

    private final StandIn standIn = new StandIn();
    private ActivityController<MiTalkMainActivity> main;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        MiTalkMainActivity.sIsAlive = false;
        ChatThreadDataManager.getInstance().resetSyncState();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        StandIn.closeOpened();
        if (main != null) {
            try {
                main.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // the main screen's pause throws under Robolectric; it is gone either way
            }
        }
        MiTalkMainActivity.sIsAlive = false;
        standIn.stop();
    }

    /** The chats tab's group-notice row opens the inbox; ignoring a notice accepted meanwhile elsewhere says it was dealt with. */
    @Test
    public void theTabsRowOpensTheInboxWhereANoticeDealtElsewhereSaysSo() throws Exception {
        CreateGroupResp created = GroupServerDataStore.createGroupSync(
                new GroupBaseInfo.Builder().setGroupName("Hikers").build(), new ArrayList<Long>(), 0);
        assertEquals(0, created.getRetCode().intValue());
        Store store = standIn.server.store();
        ask(store.addMiAccount(400300L, "Bob"), created.getGroupId(), "I hike too");
        NoticeStore.Notice bobs = store.chat.notices.notices(standIn.me()).get(0);
        assertTrue(StandIn.await(10, () -> ChatMessageDBRepository.loadGroupNotifyMessages(104L, 104, Long.MAX_VALUE, 20).size() == 1));
        bobs.dealtAction = 1; // accepted meanwhile on another device of this account

        main = Robolectric.buildActivity(MiTalkMainActivity.class).setup();
        RecyclerView tab = (RecyclerView) main.get().findViewById(R.id.chat_thread_list);
        assertTrue("the tab has the group-notice row", StandIn.await(10, () -> groupNoticeRow(tab) != null));
        ClickUtils.resetClickState();
        groupNoticeRow(tab).performClick();
        GroupNotifyActivity inbox = StandIn.open(GroupNotifyActivity.class, StandIn.awaitStarted(GroupNotifyActivity.class));
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.group_notify_recycler);
        assertTrue("Bob's notice shows", StandIn.await(10, () -> list.getAdapter().getItemCount() == 1));
        layOut(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Bob asks to join Hikers", text(row, R.id.tv_title));

        row.itemView.findViewById(R.id.tv_diss_miss).performClick();
        assertTrue("the server's answer is shown", StandIn.await(10,
                () -> inbox.getString(R.string.notification_dealed).equals(StandIn.lastToast())));
        assertEquals("no more actions", View.GONE, row.itemView.findViewById(R.id.operate_lay).getVisibility());
        assertEquals("the first answer stands", 1, bobs.dealtAction);
    }

    /** The chats tab's group-notice row, with the screen laid out tall enough to hold every row; null when none. */
    private static View groupNoticeRow(RecyclerView tab) {
        StandIn.shown(tab, View.class);
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildViewHolder(tab.getChildAt(i)) instanceof GroupNotifyViewHolder) {
                return tab.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void joinRequestsShowAsNoticesThatAcceptAndIgnoreDealWith() throws Exception {
        CreateGroupResp created = GroupServerDataStore.createGroupSync(
                new GroupBaseInfo.Builder().setGroupName("Hikers").build(), new ArrayList<Long>(), 0);
        assertEquals(0, created.getRetCode().intValue());
        Store store = standIn.server.store();
        Store.Account bob = store.addMiAccount(400300L, "Bob");
        Store.Account carol = store.addMiAccount(400301L, "Carol");
        ask(bob, created.getGroupId(), "I hike too");
        ask(carol, created.getGroupId(), "count me in");
        List<NoticeStore.Notice> notices = store.chat.notices.notices(standIn.me());
        assertEquals("each request is a notice for the owner", 2, notices.size());
        for (int i = 0; i < 100 && ChatMessageDBRepository.loadGroupNotifyMessages(104L, 104, Long.MAX_VALUE, 20).size() < 2; i++) {
            Thread.sleep(50);
        }

        GroupNotifyActivity inbox = StandIn.open(GroupNotifyActivity.class, null);
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.group_notify_recycler);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("both notices show", 2, list.getAdapter().getItemCount());
        layOut(list);
        RecyclerView.ViewHolder newest = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder older = list.findViewHolderForAdapterPosition(1);
        assertEquals("Carol asks to join Hikers", text(newest, R.id.tv_title));
        assertEquals("count me in", text(newest, R.id.tv_content));
        assertEquals("Bob asks to join Hikers", text(older, R.id.tv_title));

        // accepting Carol's and ignoring Bob's reach the server as the actions taken on each
        newest.itemView.findViewById(R.id.tv_positive).performClick();
        older.itemView.findViewById(R.id.tv_diss_miss).performClick();
        NoticeStore.Notice bobs = notices.get(0);
        NoticeStore.Notice carols = notices.get(1);
        for (int i = 0; i < 100 && (bobs.dealtAction == 0 || carols.dealtAction == 0); i++) {
            Thread.sleep(50);
        }
        assertEquals("accepted", 1, carols.dealtAction);
        assertEquals("ignored", 3, bobs.dealtAction);
        ChatStore.Group hikers = store.chat.group(created.getGroupId());
        assertTrue("Carol, accepted, is a member", StandIn.await(5, () -> hikers.members.contains(carol.uuid)));
        assertFalse("Bob, ignored, is not", hikers.members.contains(bob.uuid));
        assertTrue("a dealt notice offers no more actions", StandIn.await(10,
                () -> newest.itemView.findViewById(R.id.operate_lay).getVisibility() == View.GONE));

        // and the inbox opened again shows how each was dealt with
        for (int i = 0; i < 100 && !dealt(); i++) {
            Thread.sleep(50);
        }
        list = (RecyclerView) StandIn.open(GroupNotifyActivity.class, null)
                .findViewById(R.id.group_notify_recycler);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        layOut(list);
        assertEquals(inbox.getString(R.string.deal_positive), text(list.findViewHolderForAdapterPosition(0), R.id.tv_auto_join));
        assertEquals(inbox.getString(R.string.deal_ignore), text(list.findViewHolderForAdapterPosition(1), R.id.tv_auto_join));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.operate_lay).getVisibility());
    }

    /** Both stored notices have their result kept. */
    private static boolean dealt() {
        for (AbsChatMessageItem item : ChatMessageDBRepository.loadGroupNotifyMessages(104L, 104, Long.MAX_VALUE, 20)) {
            String result = ((GroupNotifyMessageItem) item).getDealResult();
            if (result == null || result.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The account asks, from its own client, to join the group. */
    private void ask(Store.Account who, long groupId, String reason) throws Exception {
        try (StubPeer peer = standIn.peer(who)) {
            assertEquals(30025, peer.call("miliao.groupmanage.sendJoinGroupApplication", new SendJoinGroupInvitationReq.Builder()
                    .setGroupId(groupId).addAllUserid(Collections.singletonList(who.uuid)).setFromSource(2)
                    .setReason(reason).build().encode()));
        }
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
