package com.xiaomi.channel.quickgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.main.R;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.newmiliao.proto.GameInfo;
import com.xiaomi.newmiliao.proto.GetGameListRsp;
import com.xiaomi.stubserver.StubServer;
import com.evteria.live.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The mini game list shows the games the server lists for the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {

    private final StubServer server = new StubServer();

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        // as the program's start does once the notice is accepted (image loader, account)
        InitManager.initForCoreProcess(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StandIn.closeOpened();
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void showsTheGamesTheServerLists() throws Exception {
        // the stand-in has no game list: this test answers it
        server.register(QuickGameApi.CMD_GET_GAME_LIST, (session, body) -> new StubServer.Reply(0,
                new GetGameListRsp.Builder().setRetCode(0).setShowActionUrl(false).addAllInfos(Arrays.asList(
                        new GameInfo.Builder().setGameId("g1").setName("Jump").setDesc("hop on").build(),
                        new GameInfo.Builder().setGameId("g2").setName("Stack").setDesc("pile up").build()))
                        .build().encode()));
        server.store().addMiAccount(12345L, "Alice");
        MiSsoLoginRsp rsp = AccountRpc.miSsoLogin(12345L, "mi-token");
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(rsp.getUuid()));
        account.setTitle(rsp.getServiceToken());
        account.setRemark(rsp.getSecurityKey());
        UserAccountManager.getInstance().saveAccount(account);
        for (int i = 0; i < 100 && !PacketSender.getInstance().isLoggedIn(); i++) {
            Thread.sleep(50);
        }

        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
        RecyclerView games = list.findViewById(R.id.game_list);
        for (int i = 0; i < 200 && games.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, games.getAdapter().getItemCount());
        games.measure(0, 0);
        games.layout(0, 0, 1080, 1920);
        assertTrue(games.getChildCount() >= 1);
        assertEquals("Jump", ((TextView) games.getChildAt(0).findViewById(R.id.game_name_tv)).getText().toString());
        assertEquals("hop on", ((TextView) games.getChildAt(0).findViewById(R.id.game_detail_tv)).getText().toString());
    }

    /** Opened with the phone offline, the list says so and asks the server nothing. */
    @Test
    public void openedOfflineItSaysSoAndListsNothing() throws Exception {
        boolean[] asked = new boolean[1];
        server.register(QuickGameApi.CMD_GET_GAME_LIST, (session, body) -> {
            asked[0] = true;
            return new StubServer.Reply(0, new GetGameListRsp.Builder().setRetCode(0).build().encode());
        });
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        for (int i = 0; i < 100 && PacketSender.getInstance().isConnected(); i++) {
            Thread.sleep(50);
        }
        GameListActivity list = StandIn.open(GameListActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), GameListActivity.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(list.getString(R.string.network_offline_warning), StandIn.lastToast());
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.game_list)).getAdapter().getItemCount());
        assertTrue("the list is not asked for", !asked[0]);
    }
}
