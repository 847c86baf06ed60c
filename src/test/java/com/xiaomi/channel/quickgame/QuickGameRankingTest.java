package com.xiaomi.channel.quickgame;

import static com.evteria.live.testsupport.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.base.utils.ClickUtils;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.base.dialog.MyAlertDialog;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.common.ui.viewholder.QuickGameReceiveViewHolder;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.addfriend.AddFriendActivityTest;
import com.xiaomi.channel.proto.MiTalkChatMessage.QuickGameMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatMessageRequest;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.newmiliao.proto.GameInfo;
import com.xiaomi.stubserver.QuickGameCommands;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import okio.ByteString;

/**
 * A quick game's page: one's best scores, and the ranking among the accounts one follows, as the
 * server keeps them. The game list is started directly: nothing in the build opens it (the
 * discover page opens the phone's game framework instead). An invite received in a chat ranks me
 * against its sender; tapped while offline, it only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickGameRankingTest {

    private final StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        ClickUtils.resetClickState();
        standIn.start();
        // a fresh install: Bob's messages kept from an earlier class (the store stays open between
        // tests, every server numbers a chat from seq 1) would stand in the chat for this one's
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Starts the screen the last tap asked for (as the system finds it for the intent), once the
     * clock is past the double-tap guard.
     */
    private static <T extends android.app.Activity> T next(Class<T> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(type.getName(), target == null ? intent.toString() : target.activityInfo.name);
        T screen = StandIn.open(type, intent.setClassName(app, type.getName()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    /** The list's row at the position, as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void gamePageShowsBestScoresAndTheRankingAmongFollowedAccounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        QuickGameCommands.GameStore games = standIn.server.store().games;
        games.addGame(new GameInfo.Builder().setGameId("g1").setName("Jump").setDesc("hop on").setMinVersion(0)
                .setSchema("com.miui.hybrid://hybrid.example/app/jump.example/").build());
        Store.Account bob = standIn.server.store().addMiAccount(400200L, "Bob");
        Store.Account carol = standIn.server.store().addMiAccount(400300L, "Carol");
        standIn.server.store().byUuid(standIn.me()).following.put(bob.uuid, now);
        games.record("g1", standIn.me(), 500, now - TimeUnit.DAYS.toMillis(10));
        games.record("g1", standIn.me(), 120, now - TimeUnit.HOURS.toMillis(1));
        games.record("g1", bob.uuid, 300, now);
        games.record("g1", carol.uuid, 900, now);
        standIn.sendToMe(bob, "hi");

        GameListActivity list = StandIn.open(GameListActivity.class, new Intent(app, GameListActivity.class));
        RecyclerView cards = list.findViewById(R.id.game_list);
        assertTrue("the game is listed", await(10, () -> cards.getAdapter().getItemCount() == 1));
        StandIn.shown(cards, View.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        cards.getChildAt(0).performClick();

        GameMainActivity game = next(GameMainActivity.class);
        View page = game.getWindow().getDecorView();
        assertTrue("this week's best", await(10, () -> "120".equals(text(page, R.id.my_week_max))));
        assertEquals(game.getString(R.string.history_max_score, 500), text(page, R.id.max_score));

        // without the phone's game framework, starting the game offers to get the framework
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        game.findViewById(R.id.start_game).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer != null && offer.isShowing());
        assertNull("no game starts", shadowOf(app).getNextStartedActivity());
        offer.dismiss();

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        game.findViewById(R.id.ranking_list).performClick();
        GameRankingActivity ranking = next(GameRankingActivity.class);
        RecyclerView rows = ranking.findViewById(R.id.game_rank_list);
        assertTrue("Bob and I are ranked, not Carol", await(10, () -> rows.getAdapter().getItemCount() == 2));
        assertEquals("Bob first", "300", text(row(rows, 0), R.id.user_score));
        assertEquals("120", text(row(rows, 1), R.id.user_score));
        assertEquals("my own row", "120", text(ranking.findViewById(R.id.self_rank), R.id.user_score));

        // the game page invites a friend: the game goes to the chat picked
        game.findViewById(R.id.share_game).performClick();
        MiLiaoShareActivity picker = next(MiLiaoShareActivity.class);
        RecyclerView chats = picker.findViewById(R.id.share_rylv_contacts);
        assertTrue("the chat with Bob is offered", await(10, () -> StandIn.findText(chats, "Bob") != null));
        View row = StandIn.findText(chats, "Bob");
        while (row.getParent() != chats) {
            row = (View) row.getParent();
        }
        AddFriendActivityTest.click(row.findViewById(R.id.item_container));
        await(1, () -> false);
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(MyAlertDialog.BUTTON_POSITIVE).performClick();
        ChatStore.Conversation chat = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);
        assertTrue("the invite reaches the chat", await(10, () -> chat.messages.size() == 2));
        assertEquals(34, chat.messages.get(1).msgType);
        assertEquals("g1", QuickGameMessage.ADAPTER.decode(chat.messages.get(1).msgExt).id);
    }

    @Test
    public void inviteTappedInTheChatRanksMeAgainstTheSenderOnMiuiAndOnlineOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuickGameCommands.GameStore games = standIn.server.store().games;
        games.addGame(new GameInfo.Builder().setGameId("g1").setName("Jump").setMinVersion(0).build());
        Store.Account bob = standIn.server.store().addMiAccount(400200L, "Bob");
        Store.Account carol = standIn.server.store().addMiAccount(400300L, "Carol");
        standIn.server.store().byUuid(standIn.me()).following.put(carol.uuid, System.currentTimeMillis());
        games.record("g1", standIn.me(), 120, System.currentTimeMillis());
        games.record("g1", bob.uuid, 300, System.currentTimeMillis());
        games.record("g1", carol.uuid, 900, System.currentTimeMillis());
        try (StubPeer peer = standIn.peer(bob)) {
            assertEquals(0, peer.call("miliaov2.chat.sendMsg", new SendChatMessageRequest.Builder()
                    .setFrom(bob.uuid).setTo(standIn.me()).setMsgType(34).setCid(System.nanoTime())
                    .setMsgExt(ByteString.of(new QuickGameMessage.Builder().setId("g1").setName("Jump").build().encode()))
                    .build().encode()));
        }
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        View invite = StandIn.receivedRow(chat, QuickGameReceiveViewHolder.class);
        assertEquals("Jump", text(invite, R.id.game_name_tv));
        View card = invite.findViewById(R.id.game_container);

        // the game framework is a MIUI one: elsewhere the tap only says so
        card.performClick();
        assertTrue(await(5, () -> ShadowToast.showedCustomToast(app.getString(R.string.non_miui_quick_game_tip), R.id.content)));
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
        card.performClick();
        GameRankingActivity versus = next(GameRankingActivity.class);
        View page = versus.getWindow().getDecorView();
        assertTrue("Bob's best, not Carol's", await(10, () -> "300".equals(text(page, R.id.friend_week_max))));
        assertEquals("120", text(page, R.id.my_week_max));
        assertEquals("Bob won", View.VISIBLE, versus.findViewById(R.id.friend_winner_icon).getVisibility());

        // without the server link the tap only says the phone is offline, and opens nothing
        standIn.server.stop();
        assertTrue(await(10, () -> !PacketSender.getInstance().isConnected()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        card.performClick();
        assertTrue(await(5, () -> app.getString(R.string.network_offline_warning).equals(StandIn.lastToast())));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
