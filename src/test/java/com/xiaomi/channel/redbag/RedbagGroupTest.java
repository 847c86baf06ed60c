package com.xiaomi.channel.redbag;

import static com.evteria.live.testsupport.StandIn.await;
import static com.evteria.live.testsupport.StandIn.awaitStarted;
import static com.evteria.live.testsupport.StandIn.findText;
import static com.evteria.live.testsupport.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.base.utils.ClickUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.redbag.RedbagOpenOrSendActivity;
import com.evteria.live.communication.chat.redbag.RedbagReceiveActivity;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecGroupRedPacketSysMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.RedPacketMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SysMessageExt;
import com.xiaomi.channel.proto.OpenRedPacketRequest;
import com.xiaomi.channel.proto.redpakect.CreateRedPacketRequest;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.RedPacketCommands;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;
import java.util.concurrent.TimeUnit;
import okio.ByteString;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Red packets sent into a group chat: one that another member already emptied opens as empty
 * (no open button) and its row is stored as all taken, its openers' list shows who took it; one
 * with shares left opens and this account takes its share on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RedbagGroupTest {

    private final StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ClickUtils.resetClickState();
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Bob makes a paid lucky packet of the shares and amount (fen) and sends it into the group. */
    private RedPacketCommands.Packet bobSends(StubPeer bob, long bobUuid, long groupId, String wish, int count,
            int amount) throws Exception {
        assertEquals(0, bob.call("miliao.redpacket.create", new CreateRedPacketRequest.Builder().setUid(bobUuid)
                .setType(2).setCount(count).setAmount(amount).setDesc(wish).setFromSource("g_" + groupId)
                .build().encode()));
        RedPacketCommands.Packet packet = standIn.server.store().redPackets.latestOf(bobUuid);
        standIn.server.store().redPackets.setPaidForTest(packet.id);
        byte[] ext = new RedPacketMessage.Builder().setPacketId(packet.id).setPacketMessage(wish).build().toByteArray();
        assertEquals(0, bob.call("miliaov2.group.sendMsg", new SendGroupMessageRequest.Builder().setFrom(bobUuid)
                .setGroupId(groupId).setMsgType(23).setMsgBody(wish).setMsgExt(ByteString.of(ext))
                .setCid(System.nanoTime()).build().encode()));
        return packet;
    }

    /**
     * Taps the group chat's row that shows the wish. As tap does, it first lets a second pass (the
     * chat's double-click guard); then the row is found and clicked with no idle in between, since a
     * refresh of the list (the group's pull) may bind the row's views to the other packet.
     */
    private static void tapRow(ChatMessageActivity chat, String wish) throws InterruptedException {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = chat.getWindow().getDecorView();
        View[] row = new View[1];
        assertTrue("the packet '" + wish + "' shows", await(10, () -> !StandIn.shown(root, View.class).isEmpty()
                && (row[0] = findText(root, wish)) != null));
        ClickUtils.resetClickState();
        while (!row[0].hasOnClickListeners()) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
    }

    private static boolean shown(View root, int id) {
        StandIn.shown(root, View.class);
        return root.findViewById(id).isShown();
    }

    @Test
    public void emptiedPacketOpensEmptyAndOneWithSharesLeftGivesMeMine() throws Exception {
        long me = standIn.me();
        Store.Account bob = standIn.server.store().addMiAccount(400300L, "Bob");
        Store.Account carol = standIn.server.store().addMiAccount(400400L, "Carol");
        ChatStore.Group group = standIn.groupWithMe(bob, "Lunch club");
        RedPacketCommands.Packet gone;
        RedPacketCommands.Packet left;
        try (StubPeer bobs = standIn.peer(bob); StubPeer carols = standIn.peer(carol)) {
            gone = bobSends(bobs, bob.uuid, group.id, "first come", 1, 300);
            assertEquals("Carol takes the only share", 0, carols.call("miliao.redpacket.open",
                    new OpenRedPacketRequest.Builder().setRedPacketId(gone.id).setMsgSenderId(bob.uuid)
                            .setOpenerId(carol.uuid).setSourceType(0).setSourceId(group.id).build().encode()));
            left = bobSends(bobs, bob.uuid, group.id, "share it", 2, 400);
        }
        assertTrue("both packets reach the group chat", await(10, () ->
                ChatMessageDBRepository.loadMessageByPaging(group.id, 2, Long.MAX_VALUE, 10).size() == 2));

        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = group.id;
        holder.targetType = 2;
        holder.toUserName = "Lunch club";
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());

        // the emptied one: no open button, the empty tip, and the row kept as all taken
        tapRow(chat, "first come");
        RedbagOpenOrSendActivity empty = StandIn.open(RedbagOpenOrSendActivity.class,
                awaitStarted(RedbagOpenOrSendActivity.class));
        View root = empty.getWindow().getDecorView();
        assertTrue("it says it is empty", shown(root, R.id.empty_tip));
        assertFalse("it can't be opened", shown(root, R.id.open_btn));
        assertTrue("the row is stored as all taken", await(10, () -> ChatMessageDBRepository
                .loadMessageByPaging(group.id, 2, Long.MAX_VALUE, 10).stream().anyMatch(m -> m instanceof
                RedPacketMessageItem && ((RedPacketMessageItem) m).getPacketId() == gone.id
                && ((RedPacketMessageItem) m).getPacketStatusCode() == 3)));
        assertFalse(gone.opened.containsKey(me));

        // who took it
        tap(empty.findViewById(R.id.other_people_btn));
        RedbagReceiveActivity takers = StandIn.open(RedbagReceiveActivity.class, awaitStarted(RedbagReceiveActivity.class));
        assertTrue(empty.isFinishing());
        RecyclerView list = (RecyclerView) takers.findViewById(R.id.list);
        assertTrue("Carol's share is listed below the header", await(10, () -> {
            if (list.getAdapter().getItemCount() < 2) {
                return false;
            }
            list.scrollToPosition(1);
            StandIn.shown(list, View.class);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
            return row != null && findText(row.itemView, "3.00") != null;
        }));

        // the one with shares left opens, and this account takes half
        tapRow(chat, "share it");
        RedbagOpenOrSendActivity open = StandIn.open(RedbagOpenOrSendActivity.class,
                awaitStarted(RedbagOpenOrSendActivity.class));
        assertTrue(shown(open.getWindow().getDecorView(), R.id.open_btn));
        tap(open.findViewById(R.id.open_btn));
        awaitStarted(RedbagReceiveActivity.class);
        assertEquals("this account took half", Integer.valueOf(200), left.opened.get(me));
        assertEquals(1, left.opened.size());
    }

    @Test
    public void aShareITookOfBobsPacketShowsThatITookBobs() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400300L, "Bob");
        ChatStore.Group group = standIn.groupWithMe(bob, "Lunch club");
        byte[] taken = new RecGroupRedPacketSysMessage.Builder().setPacketId(1L).setRedPacketOwnerId(bob.uuid)
                .setRecviver(new MemberInfo.Builder().setMemberId(standIn.me()).build()).build().toByteArray();
        byte[] ext = new SysMessageExt.Builder().setType(15).setMsgExt(ByteString.of(taken)).build().toByteArray();
        try (StubPeer bobs = standIn.peer(bob)) {
            assertEquals(0, bobs.call("miliaov2.group.sendMsg", new SendGroupMessageRequest.Builder().setFrom(bob.uuid)
                    .setGroupId(group.id).setMsgType(99).setMsgBody("").setMsgExt(ByteString.of(ext))
                    .setCid(System.nanoTime()).build().encode()));
        }

        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = group.id;
        holder.targetType = 2;
        holder.toUserName = "Lunch club";
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        View root = chat.getWindow().getDecorView();
        String hint = String.format(app.getString(R.string.you_receive_other), "Bob");
        assertTrue("the group says I took Bob's packet", await(10, () -> !StandIn.shown(root, View.class).isEmpty()
                && findText(root, hint) != null));
    }
}
