package com.xiaomi.channel.redbag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evteria.live.testsupport.StandIn.await;
import static com.evteria.live.testsupport.StandIn.awaitStarted;
import static com.evteria.live.testsupport.StandIn.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.base.utils.ClickUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.redbag.RedPackageHistoryActivity;
import com.evteria.live.communication.chat.redbag.RedbagOpenOrSendActivity;
import com.evteria.live.communication.chat.redbag.RedbagReceiveActivity;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.network.PacketSender;
import com.xiaomi.channel.proto.MiTalkChatMessage.RedPacketMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatMessageRequest;
import com.xiaomi.channel.proto.redpakect.CreateRedPacketRequest;
import com.xiaomi.stubserver.RedPacketCommands;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;
import java.util.concurrent.TimeUnit;
import okio.ByteString;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Red packets Bob sent into the chat: an unpaid one can't be opened; a paid one opens from its chat
 * row, this account takes its share once, the row then shows it as taken, a second tap shows the
 * receipt instead of opening it again, and the receipt leads to the history of packets received,
 * which lists each one; without the server link, the receipt's history link only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class RedbagReceiveTest {

    private final StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ChatMessageActivity> screen;

    @Before
    public void setUp() throws Exception {
        ClickUtils.resetClickState();
        standIn.start();
        // a fresh install: no messages kept from an earlier test (the store stays open between tests)
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        standIn.stop();
    }

    /** A user's tap, a moment after the last one (taps within 800 ms are dropped as double taps). */
    private static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The view showing this text on the screen, after a layout pass; null if none. */
    private static View onScreen(ChatMessageActivity chat, String text) {
        View root = chat.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return findText(root, text);
    }

    /** Taps the chat row whose wish is the given text. */
    private static void tapRow(ChatMessageActivity chat, String wish) throws InterruptedException {
        assertTrue("the packet '" + wish + "' shows in the chat", await(10, () -> onScreen(chat, wish) != null));
        tap(onScreen(chat, wish));
    }

    /** The receipt's header shows the 2 yuan taken. */
    private static boolean amountShown(RedbagReceiveActivity receipt) {
        View amount = receipt.findViewById(R.id.amount);
        return amount instanceof TextView && "2.00".contentEquals(((TextView) amount).getText()) && amount.isShown();
    }

    /** Bob creates a packet of 2 yuan for this account and sends it in the chat; paid only if asked. */
    private RedPacketCommands.Packet bobSends(StubPeer bob, long bobUuid, String wish, boolean paid) throws Exception {
        long me = standIn.me();
        assertEquals(0, bob.call("miliao.redpacket.create", new CreateRedPacketRequest.Builder().setUid(bobUuid)
                .setType(1).setCount(1).setAmount(200).setDesc(wish).setFromSource("c_" + me).build().encode()));
        RedPacketCommands.Packet packet = standIn.server.store().redPackets.latestOf(bobUuid);
        if (paid) {
            standIn.server.store().redPackets.setPaidForTest(packet.id);
        }
        byte[] ext = new RedPacketMessage.Builder().setPacketId(packet.id).setPacketMessage(wish).build().toByteArray();
        assertEquals(0, bob.call("miliaov2.chat.sendMsg", new SendChatMessageRequest.Builder().setFrom(bobUuid).setTo(me)
                .setMsgType(23).setMsgBody(wish).setMsgExt(ByteString.of(ext)).setCid(System.nanoTime()).build().encode()));
        return packet;
    }

    @Test
    public void paidPacketOpensOnceUnpaidOneDoesNot() throws Exception {
        long me = standIn.me();
        Store.Account bob = standIn.server.store().addMiAccount(400200L, "Bob");
        try (StubPeer peer = standIn.peer(bob)) {
            RedPacketCommands.Packet unpaid = bobSends(peer, bob.uuid, "not paid", false);
            RedPacketCommands.Packet paid = bobSends(peer, bob.uuid, "for you", true);
            assertTrue("both pushed packets are kept", await(10, () ->
                    ChatMessageDBRepository.loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10).size() == 2));

            ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
            holder.uuid = bob.uuid;
            holder.toUserName = "Bob";
            ChatMessageActivity.open(app, holder);
            screen = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            ChatMessageActivity chat = screen.get();

            // the unpaid packet can't be opened: the server refuses it and the chat says so
            tapRow(chat, "not paid");
            assertTrue(await(10, () -> app.getString(R.string.redbag_failed_tip9).equals(ShadowToast.getTextOfLatestToast())));
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(unpaid.opened.isEmpty());

            // the paid one offers to open; opening takes the whole packet and shows the receipt
            tapRow(chat, "for you");
            RedbagOpenOrSendActivity open = Robolectric.buildActivity(RedbagOpenOrSendActivity.class,
                    awaitStarted(RedbagOpenOrSendActivity.class)).setup().get();
            assertEquals(View.VISIBLE, open.findViewById(R.id.open_btn).getVisibility());
            tap(open.findViewById(R.id.open_btn));
            Intent receipt = awaitStarted(RedbagReceiveActivity.class);
            assertEquals("this account took the whole packet", Integer.valueOf(200), paid.opened.get(me));
            assertTrue(open.isFinishing());
            RedbagReceiveActivity shown = Robolectric.buildActivity(RedbagReceiveActivity.class, receipt).setup().get();
            assertTrue("the receipt shows 2.00", await(10, () -> amountShown(shown)));

            // the chat row now shows the packet as taken, and keeps it so
            String taken = app.getString(R.string.red_packet_rece_already);
            assertTrue("the row shows the packet as taken", await(10, () -> onScreen(chat, taken) != null));
            assertTrue("the taken state is stored", await(10, () -> ChatMessageDBRepository
                    .loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10).stream().anyMatch(m -> m instanceof
                    RedPacketMessageItem && ((RedPacketMessageItem) m).getPacketId() == paid.id
                    && ((RedPacketMessageItem) m).getPacketStatusCode() == 1)));

            // a second tap shows the receipt again; nothing is opened twice
            tapRow(chat, "for you");
            RedbagReceiveActivity again = Robolectric.buildActivity(RedbagReceiveActivity.class,
                    awaitStarted(RedbagReceiveActivity.class)).setup().get();
            assertTrue("it shows the amount taken", await(10, () -> amountShown(again)));
            assertEquals(1, paid.opened.size());
            assertEquals(Integer.valueOf(200), paid.opened.get(me));

            // from there, the history lists what this account received: one packet, 2 yuan in all
            tap(findText(again.getWindow().getDecorView(), app.getString(R.string.red_packet_history)));
            Intent historyIntent = awaitStarted(RedPackageHistoryActivity.class);
            assertEquals("the received list", 2, historyIntent.getIntExtra("extra_show_mode", 0));
            RedPackageHistoryActivity history = Robolectric.buildActivity(RedPackageHistoryActivity.class, historyIntent)
                    .setup().get();
            RecyclerView list = (RecyclerView) history.findViewById(R.id.list);
            assertTrue("the header and one row", await(10, () -> list.getAdapter().getItemCount() == 2));
            await(10, () -> "1".contentEquals(((TextView) history.findViewById(R.id.received_all_cnt)).getText())); // the header is bound again
            assertEquals("1", ((TextView) history.findViewById(R.id.received_all_cnt)).getText().toString());
            assertEquals("2.00", ((TextView) history.findViewById(R.id.amount)).getText().toString());
        }
    }

    @Test
    public void packetOfAnAccountClosedSinceStillOffersToOpen() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400200L, "Bob");
        try (StubPeer peer = standIn.peer(bob)) {
            bobSends(peer, bob.uuid, "for you", true);
        }
        assertTrue(await(10, () -> ChatMessageDBRepository.loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10).size() == 1));
        standIn.server.store().remove(bob.uuid); // Bob closes his account; his profile is gone
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        screen = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        tapRow(screen.get(), "for you");
        RedbagOpenOrSendActivity open = StandIn.open(RedbagOpenOrSendActivity.class, awaitStarted(RedbagOpenOrSendActivity.class));
        assertEquals(View.VISIBLE, open.findViewById(R.id.open_btn).getVisibility());
    }

    /** Opens the packet from its chat row and returns the receipt that opening it shows. */
    private RedbagReceiveActivity open(ChatMessageActivity chat, String wish) throws InterruptedException {
        tapRow(chat, wish);
        RedbagOpenOrSendActivity open = StandIn.open(RedbagOpenOrSendActivity.class, awaitStarted(RedbagOpenOrSendActivity.class));
        tap(open.findViewById(R.id.open_btn));
        return StandIn.open(RedbagReceiveActivity.class, awaitStarted(RedbagReceiveActivity.class));
    }

    @Test
    public void historyListsEachPacketReceivedAndOfflineTheLinkOpensNothing() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400200L, "Bob");
        try (StubPeer peer = standIn.peer(bob)) {
            bobSends(peer, bob.uuid, "first", true);
            bobSends(peer, bob.uuid, "second", true);
        }
        assertTrue(await(10, () -> ChatMessageDBRepository.loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10).size() == 2));
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        screen = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        open(screen.get(), "first");
        RedbagReceiveActivity receipt = open(screen.get(), "second");

        View link = findText(receipt.getWindow().getDecorView(), app.getString(R.string.red_packet_history));
        tap(link);
        RedPackageHistoryActivity history = StandIn.open(RedPackageHistoryActivity.class, awaitStarted(RedPackageHistoryActivity.class));
        RecyclerView list = history.findViewById(R.id.list);
        assertTrue("the header and both packets", await(10, () -> list.getAdapter().getItemCount() == 3));
        await(10, () -> "2".contentEquals(((TextView) history.findViewById(R.id.received_all_cnt)).getText())); // the header is bound again
        assertEquals("2", ((TextView) history.findViewById(R.id.received_all_cnt)).getText().toString());
        assertEquals("4.00", ((TextView) history.findViewById(R.id.amount)).getText().toString());

        standIn.server.stop();
        assertTrue(await(10, () -> !PacketSender.getInstance().isConnected()));
        tap(link);
        assertTrue(await(5, () -> app.getString(R.string.voip_network_no_tip).equals(StandIn.lastToast())));
        assertNull("nothing opens", shadowOf(app).getNextStartedActivity());
    }
}
