package com.xiaomi.channel.barcode.view.activity;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.barcode.view.activity.ScannedCodeOpensTest.resolved;
import static com.xiaomi.channel.barcode.view.activity.ScannedCodeOpensTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;

import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.network.PacketSender;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.stubserver.PcLoginCommands;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing a computer in by scanning the code it shows (chats tab → more → scan): the scan opens
 * the confirm page, which tells the server the code was scanned; "log in" confirms it and the
 * computer's client is online for this account, and the chats list tells so; its tip opens the page
 * that signs the computer out. A code that has run out is told as a time-out and signs nothing in.
 * The page that confirms a code's login or bind is titled by which of the two it confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class PcLoginTest {

    private static final int MAC = 5;

    private final StandIn standIn = new StandIn();
    private MiTalkMainActivity main;
    private Store.Account me;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        standIn.signIn();
        me = standIn.server.store().byUuid(standIn.me());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = HomePageFragmentTest.start();
    }

    @After
    public void tearDown() {
        // off the event bus, so later classes' scans don't reach it
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        standIn.stop();
        MiTalkMainActivity.sIsAlive = false;
    }

    /** Scans the code from the chats tab and shows the page the scan opens. */
    private PcLoginActivity scanComputersCode(String code) throws Exception {
        scan(main, main, code);
        return StandIn.open(PcLoginActivity.class, resolved(shadowOf(main).getNextStartedActivity(), PcLoginActivity.class));
    }

    @Test
    public void scannedCodeConfirmedSignsTheComputerIn() throws Exception {
        String code = "mlpc_login_desk42_7f3a";
        PcLoginCommands.PcCode pc = standIn.server.store().pcCodes.issue(code, MAC, 60_000);
        PcLoginActivity confirm = scanComputersCode(code);

        assertTrue("the server hears of the scan", StandIn.await(10, () -> pc.scannedBy == me.uuid));
        assertEquals(0L, pc.confirmedBy);
        click(confirm.findViewById(R.id.login_btn));
        assertTrue("confirmed, the page closes", StandIn.await(10, confirm::isFinishing));
        assertEquals(me.uuid, pc.confirmedBy);
        synchronized (me) {
            assertEquals("the computer's client is online", Integer.valueOf(1), me.onlineStatus.get(MAC));
        }
    }

    /** Signs the computer in from the chats tab; the tip row the chats list then shows. */
    private View signedInTip() throws Exception {
        String code = "mlpc_login_desk42_tip1"; // a fixed code: about one in a hundred codes can't be read off the one frame a test shows
        standIn.server.store().pcCodes.issue(code, MAC, 60_000);
        PcLoginActivity confirm = scanComputersCode(code);
        click(confirm.findViewById(R.id.login_btn));
        assertTrue(StandIn.await(10, confirm::isFinishing));
        RecyclerView chats = main.findViewById(R.id.chat_thread_list);
        assertTrue("the chats list tells the computer is signed in", StandIn.await(10, () -> StandIn.findText(chats, tip()) != null));
        return StandIn.findText(chats, tip());
    }

    private String tip() {
        return main.getString(R.string.pc_notify_tip, main.getString(R.string.client_mac));
    }

    @Test
    public void theChatsTipOfASignedInComputerSignsItOut() throws Exception {
        View tip = signedInTip();
        StandIn.tap(tip);
        PcLoginActivity page = StandIn.open(PcLoginActivity.class, resolved(shadowOf(main).getNextStartedActivity(), PcLoginActivity.class));
        TextView logout = page.findViewById(R.id.logout_btn);
        assertEquals(page.getString(R.string.pc_logout, page.getString(R.string.client_mac)), logout.getText().toString());

        // asked first: "cancel" leaves it signed in, "ok" signs it out
        StandIn.tap(logout);
        StandIn.tap(((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(page.isFinishing());
        synchronized (me) {
            assertEquals(Integer.valueOf(1), me.onlineStatus.get(MAC));
        }
        StandIn.tap(logout);
        StandIn.tap(((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue("signed out, the page closes", StandIn.await(10, page::isFinishing));
        synchronized (me) {
            assertEquals(Integer.valueOf(0), me.onlineStatus.get(MAC));
        }
        RecyclerView chats = main.findViewById(R.id.chat_thread_list);
        assertTrue("the tip goes", StandIn.await(10, () -> StandIn.findText(chats, tip()) == null));
    }

    @Test
    public void signingOutWithoutTheServerIsRefusedAtOnce() throws Exception {
        StandIn.tap(signedInTip());
        PcLoginActivity page = StandIn.open(PcLoginActivity.class, resolved(shadowOf(main).getNextStartedActivity(), PcLoginActivity.class));
        standIn.server.stop();
        assertTrue(StandIn.await(10, () -> !PacketSender.getInstance().isConnected()));
        int dialogs = ShadowDialog.getShownDialogs().size();

        StandIn.tap(page.findViewById(R.id.logout_btn));
        assertEquals(page.getString(R.string.network_offline_warning), StandIn.lastToast());
        assertEquals("nothing is asked or sent", dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(page.isFinishing());
    }

    @Test
    public void theConfirmPageIsTitledByWhatItConfirms() {
        OAuthActivity login = StandIn.open(OAuthActivity.class, new Intent(main, OAuthActivity.class)
                .putExtra(OAuthActivity.KEY_QR_CODE, "mlpc_login_desk42_ab12").putExtra(OAuthActivity.KEY_QR_TYPE, "login"));
        assertEquals(login.getString(R.string.confirm_login),
                ((BackTitleBar) login.findViewById(R.id.title_bar)).getTitleTv().getText().toString());
        OAuthActivity bind = StandIn.open(OAuthActivity.class, new Intent(main, OAuthActivity.class)
                .putExtra(OAuthActivity.KEY_QR_CODE, "mlpc_login_desk42_ab12").putExtra(OAuthActivity.KEY_QR_TYPE, "bind"));
        assertEquals(bind.getString(R.string.bind_confirm),
                ((BackTitleBar) bind.findViewById(R.id.title_bar)).getTitleTv().getText().toString());
    }

    @Test
    public void expiredCodeIsToldAsATimeOutAndSignsNothingIn() throws Exception {
        String code = "mlpc_login_desk42_old1";
        PcLoginCommands.PcCode pc = standIn.server.store().pcCodes.issue(code, MAC, -1);
        PcLoginActivity confirm = scanComputersCode(code);

        click(confirm.findViewById(R.id.login_btn));
        String timeout = confirm.getString(R.string.qr_login_timeout);
        assertTrue(StandIn.await(10, () -> ShadowToast.showedCustomToast(timeout, com.base.common.R.id.content)));
        assertFalse("the page stays for another try", confirm.isFinishing());
        assertEquals(0L, pc.confirmedBy);
        synchronized (me) {
            assertNull(me.onlineStatus.get(MAC));
        }
    }
}
