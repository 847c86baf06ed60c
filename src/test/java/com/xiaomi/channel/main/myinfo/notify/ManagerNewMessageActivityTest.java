package com.xiaomi.channel.main.myinfo.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.main.R;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The message-notification settings (settings → new message notices): the switches show what the
 * server keeps for the account, a flipped switch is stored on the server and then kept locally, and
 * a flip the server doesn't take is put back.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerNewMessageActivityTest {

    private static final String DETAIL = "preference_new_message_notify_detail";

    private final StubServer server = new StubServer();
    private Store.Account account;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        account = server.store().addMiAccount(12345L, "Alice");
        // signed in as the login code signs in (see PacketSenderTest)
        MiSsoLoginRsp rsp = AccountRpc.miSsoLogin(12345L, "mi-token");
        ArticleInfo info = new ArticleInfo();
        info.setUuid(String.valueOf(rsp.getUuid()));
        info.setTitle(rsp.getServiceToken());
        info.setRemark(rsp.getSecurityKey());
        UserAccountManager.getInstance().saveAccount(info);
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    /** Waits for the server's answers, moving the main looper's clock on (the switch animates). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean stored(String key, boolean fallback) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean(key, fallback);
    }

    @Test
    public void switchesShowTheServersSettingsAndAFlipIsStoredThere() throws Exception {
        account.settings.put("isReceiveBroadcastNotify", false);
        ManagerNewMessageActivity screen = Robolectric.buildActivity(ManagerNewMessageActivity.class).setup().get();
        SwitchButton broadcast = screen.findViewById(R.id.switch_btn_broadcast_notify);
        SwitchButton detail = screen.findViewById(R.id.switch_btn_open_message_detail);
        await(() -> !broadcast.isChecked());
        assertTrue("not kept on the server: the default, on", detail.isChecked());

        detail.performClick();
        await(() -> !stored(DETAIL, true));
        assertEquals(Boolean.FALSE, account.settings.get("isShowNewMessageDetail"));
        assertFalse(detail.isChecked());
    }

    @Test
    public void aFlipTheServerDoesNotTakeIsPutBack() throws Exception {
        ManagerNewMessageActivity screen = Robolectric.buildActivity(ManagerNewMessageActivity.class).setup().get();
        SwitchButton detail = screen.findViewById(R.id.switch_btn_open_message_detail);
        ShadowLooper.idleMainLooper();
        server.stop();

        detail.performClick();
        // the failed upload is told in a toast, and the switch goes back on
        await(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(detail.isChecked());
        assertTrue(stored(DETAIL, true));
        assertNull(account.settings.get("isShowNewMessageDetail"));
    }
}
