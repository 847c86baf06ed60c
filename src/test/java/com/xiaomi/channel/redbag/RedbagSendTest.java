package com.xiaomi.channel.redbag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.evteria.live.testsupport.StandIn.await;
import static com.evteria.live.testsupport.StandIn.findText;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.redbag.RedPackageHistoryActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.network.PacketSender;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.proto.MiTalkChatMessage.RedPacketMessage;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.RedPacketCommands;
import com.xiaomi.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
/**
 * Red packets: the chat's plus panel opens the prepare screen; packing creates the packet on the
 * server and opens its pay page. The server takes no payment, so when the pay page closes the
 * packet is unpaid: the prepare screen ends and nothing is sent. Once paid (a test's own call), the
 * packet is sent into the chat, and the history of sent packets lists it (and not the unpaid one).
 */
@RunWith(RobolectricTestRunner.class)
public class RedbagSendTest {

    private static final long BOB = 400200L;

    private final StandIn standIn = new StandIn();
    private final StubServer server = standIn.server;
    private final Application app = RuntimeEnvironment.getApplication();
    private Intent payPage;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        standIn.signIn();
        assertTrue(PacketSender.getInstance().isLoggedIn());
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Opens the prepare screen from the chat's plus panel, as the chat starts it. */
    static RedbagPrepareActivity openPrepare(ChatMessageActivity chat) {
        Application app = RuntimeEnvironment.getApplication();
        chat.findViewById(com.evteria.live.communication.R.id.add_btn).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View item = findText(chat.getWindow().getDecorView(), app.getString(R.string.send_red_bag));
        assertNotNull("the plus panel offers a red packet", item);
        while (!item.hasOnClickListeners() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("the prepare action resolves to a screen", target);
        assertEquals(RedbagPrepareActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(RedbagPrepareActivity.class, intent).setup().get();
    }

    /** Types the amount and wish and packs: the packet is created and its pay page opens. */
    private RedPacketCommands.Packet pack(RedbagPrepareActivity prepare, long me, String wish) throws Exception {
        RedPacketCommands.Packet before = server.store().redPackets.latestOf(me);
        ((EditText) prepare.findViewById(R.id.input_money).findViewById(R.id.mid_text)).setText("1.5");
        ((EditText) prepare.findViewById(R.id.input3)).setText(wish);
        View pack = prepare.findViewById(R.id.input_btn);
        assertTrue("a legal amount enables packing", pack.isEnabled());
        pack.performClick();
        Intent[] payPage = new Intent[1];
        assertTrue("the pay page opens", await(10, () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                payPage[0] = next;
            }
            return payPage[0] != null;
        }));
        RedPacketCommands.Packet packet = server.store().redPackets.latestOf(me);
        assertTrue("the server holds a new packet", packet != null && packet != before);
        assertEquals(1, packet.type);
        assertEquals("1.5 yuan in fen", 150, packet.amount);
        assertEquals(wish, packet.desc);
        assertTrue(payPage[0].getStringExtra("extra_post_data").contains(String.valueOf(packet.id)));
        this.payPage = payPage[0];
        return packet;
    }

    /** The pay page opens and is closed again (the server took no payment through it). */
    private void closePayPage() {
        Robolectric.buildActivity(WebViewActivity.class, payPage).setup().pause().stop().destroy();
    }

    @Test
    public void unpaidPacketFailsAndPaidOneIsSentToTheChat() throws Exception {
        long me = standIn.me();
        long bob = server.store().addMiAccount(BOB, "Bob").uuid;
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        org.robolectric.android.controller.ActivityController<ChatMessageActivity> chatController =
                Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ChatMessageActivity chat = chatController.get();
        ShadowLooper.idleMainLooper();

        // the pay page returns, but the server took no payment
        RedbagPrepareActivity prepare = openPrepare(chat);
        RedPacketCommands.Packet unpaid = pack(prepare, me, "for lunch");
        closePayPage();
        assertTrue("the unpaid packet ends the screen", await(20, prepare::isFinishing));
        assertEquals(RedPacketCommands.STATUS_UNPAID, unpaid.status);
        List<ChatStore.Conversation> conversations = server.store().chat.conversationsOf(bob);
        assertTrue("nothing is sent", conversations.isEmpty() || conversations.get(0).messages.isEmpty());

        // paid, the packet goes into the chat
        prepare = openPrepare(chat);
        RedPacketCommands.Packet paid = pack(prepare, me, "for dinner");
        server.store().redPackets.setPaidForTest(paid.id);
        closePayPage();
        assertTrue("the paid packet is sent", await(20, () -> {
            List<ChatStore.Conversation> c = server.store().chat.conversationsOf(bob);
            return !c.isEmpty() && !c.get(0).messages.isEmpty();
        }));
        assertTrue(prepare.isFinishing());
        ChatStore.Msg sent = server.store().chat.conversationsOf(bob).get(0).messages.get(0);
        assertEquals(me, sent.from);
        assertEquals("for dinner", sent.msgBody);
        assertEquals("a red packet message", 23, sent.msgType);
        assertEquals(paid.id, (long) RedPacketMessage.parseFrom(sent.msgExt.toByteArray()).getPacketId());
        assertEquals(1, server.store().chat.conversationsOf(bob).get(0).messages.size());

        // the prepare screen's history, filtered to what was sent, holds the paid packet only
        prepare = openPrepare(chat);
        ((BackTitleBar) prepare.findViewById(R.id.title_bar)).getRightImageBtn().performClick();
        pick(app.getString(R.string.red_packet_history));
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
            assertNotNull("the history opens", next);
        } while (!RedPackageHistoryActivity.class.getName().equals(next.getComponent().getClassName()));
        RedPackageHistoryActivity history = Robolectric.buildActivity(RedPackageHistoryActivity.class, next).setup().get();
        ((BackTitleBar) history.findViewById(R.id.title_bar)).getRightImageBtn().performClick();
        pick(app.getString(R.string.red_package_all_sent));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.list);
        assertTrue("one packet, 1.50 in all", await(10, () -> list.getAdapter().getItemCount() == 2
                && "1.50".contentEquals(((TextView) history.findViewById(R.id.amount)).getText())));
        chatController.pause().stop().destroy();
    }

    /** Picks the item of the list dialog shown last that reads so. */
    static void pick(String label) {
        ListView items = (ListView) ((MyAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.contentEquals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }
}
