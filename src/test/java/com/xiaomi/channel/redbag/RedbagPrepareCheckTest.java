package com.xiaomi.channel.redbag;

import static com.evteria.live.testsupport.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.redbag.RedPackageHistoryActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.RedPacketCommands;
import com.xiaomi.stubserver.Store;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Preparing red packets: an amount past the one-to-one limit, or below a cent, is refused with its
 * tip before anything reaches the server; each packet that is paid is then listed in the history of
 * sent packets with the total. In a group, a lucky packet must give each share a cent at least and
 * have at most 100 shares; a legal one is created with its shares. Each packet is created with the
 * chat it was packed in as its source ("c_" friend, "g_" group).
 */
@RunWith(RobolectricTestRunner.class)
public class RedbagPrepareCheckTest {

    private final StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ChatMessageActivity> screen;

    @Before
    public void setUp() throws Exception {
        ClickUtils.resetClickState();
        standIn.start();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        standIn.stop();
    }

    private static String tip(RedbagPrepareActivity prepare) {
        TextView tip = prepare.findViewById(R.id.verify_tips_of_money);
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : null;
    }

    /** Packs the amount typed, the server paid for it by the test's own call, and the pay page closes. */
    private void packPaid(RedbagPrepareActivity prepare, String amount) throws Exception {
        ((EditText) prepare.findViewById(R.id.input_money).findViewById(R.id.mid_text)).setText(amount);
        assertTrue(prepare.findViewById(R.id.input_btn).isEnabled());
        StandIn.tap(prepare.findViewById(R.id.input_btn));
        Intent payPage = StandIn.awaitStarted(WebViewActivity.class);
        standIn.server.store().redPackets.setPaidForTest(standIn.server.store().redPackets.latestOf(standIn.me()).id);
        Robolectric.buildActivity(WebViewActivity.class, payPage).setup().pause().stop().destroy();
        assertTrue("the paid packet ends the screen", await(20, prepare::isFinishing));
    }

    @Test
    public void amountOutOfBoundsIsRefusedAndEachPaidPacketIsListed() throws Exception {
        long bob = standIn.server.store().addMiAccount(400200L, "Bob").uuid;
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        screen = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ChatMessageActivity chat = screen.get();

        RedbagPrepareActivity prepare = RedbagSendTest.openPrepare(chat);
        EditText money = prepare.findViewById(R.id.input_money).findViewById(R.id.mid_text);
        money.setText("250");
        assertEquals("past 200 for one friend", app.getString(R.string.redbag_verify_tips_1), tip(prepare));
        assertFalse(prepare.findViewById(R.id.input_btn).isEnabled());
        money.setText("0.001");
        assertEquals("below a cent", app.getString(R.string.redbag_verify_tips_4), tip(prepare));
        assertFalse(prepare.findViewById(R.id.input_btn).isEnabled());
        StandIn.tap(prepare.findViewById(R.id.input_btn));
        assertNull("nothing is created", standIn.server.store().redPackets.latestOf(standIn.me()));

        packPaid(prepare, "200");
        assertNull("the corrected amount clears the tip", tip(prepare));
        packPaid(RedbagSendTest.openPrepare(chat), "1.5");
        assertEquals(2, standIn.server.store().redPackets.byId.size());
        assertEquals("the chat it was packed in is its source", "c_" + bob,
                standIn.server.store().redPackets.latestOf(standIn.me()).fromSource);

        RedbagPrepareActivity third = RedbagSendTest.openPrepare(chat);
        ((BackTitleBar) third.findViewById(R.id.title_bar)).getRightImageBtn().performClick();
        RedbagSendTest.pick(app.getString(R.string.red_packet_history));
        RedPackageHistoryActivity history = StandIn.open(RedPackageHistoryActivity.class,
                StandIn.awaitStarted(RedPackageHistoryActivity.class));
        ((BackTitleBar) history.findViewById(R.id.title_bar)).getRightImageBtn().performClick();
        RedbagSendTest.pick(app.getString(R.string.red_package_all_sent));
        RecyclerView list = history.findViewById(R.id.list);
        assertTrue("the header and both packets, 201.50 in all", await(10, () -> list.getAdapter().getItemCount() == 3
                && "201.50".contentEquals(((TextView) history.findViewById(R.id.amount)).getText())));
        assertEquals(String.format(app.getString(R.string.red_package_sent_all_cnt), "2"),
                ((TextView) history.findViewById(R.id.send_package_cnt)).getText().toString());
    }

    @Test
    public void groupLuckyPacketNeedsACentAShareAndIsCreatedWithItsShares() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400200L, "Bob");
        ChatStore.Group group = standIn.groupWithMe(bob, "Lunch club");
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = group.id;
        holder.targetType = 2;
        holder.toUserName = "Lunch club";
        ChatMessageActivity.open(app, holder);
        screen = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        RedbagPrepareActivity prepare = RedbagSendTest.openPrepare(screen.get());
        EditText count = prepare.findViewById(R.id.input_cnt).findViewById(R.id.mid_text);
        EditText money = prepare.findViewById(R.id.input_money).findViewById(R.id.mid_text);
        TextView countTip = prepare.findViewById(R.id.verify_tips_of_cnt);
        count.setText("10");
        money.setText("0.05");
        assertEquals("half a cent a share", app.getString(R.string.redbag_verify_tips_4), countTip.getText().toString());
        assertEquals(View.VISIBLE, countTip.getVisibility());
        assertFalse(prepare.findViewById(R.id.input_btn).isEnabled());
        count.setText("101");
        assertEquals("past 100 shares", app.getString(R.string.redbag_verify_tips_2), countTip.getText().toString());
        assertFalse(prepare.findViewById(R.id.input_btn).isEnabled());

        count.setText("3");
        money.setText("0.3");
        assertEquals(View.GONE, countTip.getVisibility());
        StandIn.tap(prepare.findViewById(R.id.input_btn));
        StandIn.awaitStarted(WebViewActivity.class);
        RedPacketCommands.Packet packet = standIn.server.store().redPackets.latestOf(standIn.me());
        assertEquals("a lucky packet", 2, packet.type);
        assertEquals(3, packet.count);
        assertEquals("0.30 in fen", 30, packet.amount);
        assertEquals("the group is its source", "g_" + group.id, packet.fromSource);
    }
}
