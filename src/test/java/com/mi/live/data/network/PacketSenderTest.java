package com.mi.live.data.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.milink.dispatch.PacketDispatcher;
import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Requests go out as packets to the server stand-in and their answers come back; pushed packets
 * reach the handler registered for their command; with the network off a request fails.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketSenderTest {

    private static final String PUSH_COMMAND = "miliaov2.push.chatMsg";

    private final StubServer server = new StubServer();

    @Before
    public void setUp() throws Exception {
        // no host: the link's setting points at this machine's loopback
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void requestIsAnsweredAndPushReachesItsHandler() throws Exception {
        MiSsoLoginRsp rsp = AccountRpc.miSsoLogin(555L, "mi-token");
        assertNotNull(rsp);
        assertEquals(0, (int) rsp.getRetCode());

        // kept as the login code keeps it, the account logs the link in
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(rsp.getUuid()));
        account.setTitle(rsp.getServiceToken());
        account.setRemark(rsp.getSecurityKey());
        UserAccountManager.getInstance().saveAccount(account);
        for (int i = 0; i < 100 && !PacketSender.getInstance().isLoggedIn(); i++) {
            Thread.sleep(50);
        }
        assertTrue(PacketSender.getInstance().isLoggedIn());

        final LinkedBlockingQueue<PacketData> pushed = new LinkedBlockingQueue<>();
        PacketDispatcher.PacketHandler handler = new PacketDispatcher.PacketHandler() {
            @Override
            public boolean processPacketData(PacketData packetData) {
                pushed.add(packetData);
                return true;
            }

            @Override
            public String[] getAcceptCommand() {
                return new String[]{PUSH_COMMAND};
            }
        };
        PacketDispatcher.getInstance().addPacketHandler(handler);
        try {
            assertEquals(1, server.push(rsp.getUuid(), PUSH_COMMAND, new byte[]{7}));
            PacketData packet = pushed.poll(5, TimeUnit.SECONDS);
            assertNotNull(packet);
            assertEquals(PUSH_COMMAND, packet.getCommand());
            assertArrayEquals(new byte[]{7}, packet.getData());
        } finally {
            PacketDispatcher.getInstance().removePacketHandler(handler);
        }
    }

    @Test
    public void requestFailsWithTheNetworkOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        PacketSender.getInstance().reconnect();

        assertFalse(PacketSender.getInstance().isNetworkAvailable());
        assertNull(AccountRpc.miSsoLogin(555L, "mi-token"));
        assertFalse(PacketSender.getInstance().isConnected());
    }
}
