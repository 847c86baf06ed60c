package com.xiaomi.channel.main.myinfo.setting;

import static com.evteria.live.testsupport.StandIn.await;
import static com.evteria.live.testsupport.StandIn.findText;
import static com.evteria.live.testsupport.StandIn.next;
import static com.evteria.live.testsupport.StandIn.tap;
import static com.xiaomi.channel.mitalkchannel.PostPrivacyTest.feedOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;
import com.evteria.live.main.R;
import com.evteria.live.proto.FeedsCreate.CreateFeedReq;
import com.evteria.live.proto.FeedsCreate.CreateFeedRsp;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.profile.FriendsContactItem;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.microbroadcast.activity.BCVisibleListActivity;
import com.xiaomi.channel.microbroadcast.moments.presenter.GetBroadcastRepository;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Settings → privacy: the "don't share to" and "don't see" lists. People picked are kept on the
 * server and shown when the list is opened again; a removal is kept once finished; the follow
 * feeds honour the lists; a removal left unsaved is dropped when the page is left without saving.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyListsTest {

    private final StandIn standIn = new StandIn();
    private MiTalkMainActivity main;
    private Store.Account me;
    private Store.Account bob;
    private Store.Account carol;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        standIn.signIn();
        me = standIn.server.store().byUuid(standIn.me());
        bob = standIn.server.store().addMiAccount(400611L, "Bob");
        carol = standIn.server.store().addMiAccount(400612L, "Carol");
        main = HomePageFragmentTest.start();
    }

    @After
    public void tearDown() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        standIn.stop();
        MiTalkMainActivity.sIsAlive = false;
    }

    /** Main screen → me tab → settings → privacy → the row of the list. */
    private BCVisibleListActivity openList(int row) {
        tap(main.findViewById(R.id.main_tab_me));
        tap(main.findViewById(R.id.iv_nav_setting));
        MyInfoTabSettingActivity settings = next(main, MyInfoTabSettingActivity.class);
        tap(settings.findViewById(R.id.ll_setting_block));
        PrivacyActivity privacy = next(settings, PrivacyActivity.class);
        tap(privacy.findViewById(row));
        return next(privacy, BCVisibleListActivity.class);
    }

    private static BackTitleBar bar(BCVisibleListActivity page) {
        return page.findViewById(R.id.title_bar);
    }

    /** The title names the list and how many are on it. */
    private static boolean titled(BCVisibleListActivity page, int name, int count) {
        return (page.getString(name) + "(" + count + ")").equals(bar(page).getBackBtn().getText().toString());
    }

    /** The row of the list that shows the name (its name is the row's own view). */
    private static View row(BCVisibleListActivity page, String name) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.visible_list);
        assertTrue(name + " is listed", await(10, () -> findText(list, name) != null));
        return (View) findText(list, name).getParent();
    }

    /** The server's list of the type for this account. */
    private Set<Long> kept(int type) {
        synchronized (me) {
            return new LinkedHashSet<>(me.feedPrivacy.getOrDefault(type, Collections.emptySet()));
        }
    }

    private static void follow(Store.Account who, Store.Account whom) {
        synchronized (who) { who.following.put(whom.uuid, 1L); }
    }

    /** The account posts a note from its own client (this account: from the app's); the post's id. */
    private String post(Store.Account account, String title) throws Exception {
        CreateFeedReq req = new CreateFeedReq.Builder().setUid(account.uuid).setFeedType(1)
                .setClientId(System.nanoTime()).setFeedTitle(title).build();
        if (account == me) {
            return ProtoRequestSender.sendRequest(req, "miliao.feed.create", CreateFeedRsp.ADAPTER).feed_id;
        }
        try (StubPeer peer = standIn.peer(account)) {
            return CreateFeedRsp.ADAPTER.decode(peer.request("miliao.feed.create", req.encode())).feed_id;
        }
    }

    /** The ids in this account's follow feed, as the app's feed page fetches it. */
    private List<String> myFeed() {
        List<String> ids = new ArrayList<>();
        for (FeedInfo feed : GetBroadcastRepository.getBroadcastList(me.uuid, 0, 1001).getFeedList()) {
            ids.add(feed.getFeedId());
        }
        return ids;
    }

    @Test
    public void pickedPeopleAreKeptShownAgainAndLeftWithoutOnesPosts() throws Exception {
        follow(bob, me);
        follow(carol, me);
        String mine = post(me, "Alice's note");
        BCVisibleListActivity page = openList(R.id.privacy_donot_share_to);
        assertTrue(await(10, () -> titled(page, R.string.bc_donot_share_to, 0)));
        tap(page.findViewById(R.id.add_user));
        SelectFriendActivity picker = next(page, SelectFriendActivity.class);
        picker.returnSelectedFriends(new ArrayList<>(Arrays.asList(
                FriendsContactItem.create(bob.uuid, "Bob", null, null, 0, null, 0),
                FriendsContactItem.create(carol.uuid, "Carol", null, null, 0, null, 0))));
        assertTrue(await(10, () -> kept(2).equals(new LinkedHashSet<>(Arrays.asList(bob.uuid, carol.uuid)))));
        assertTrue(await(10, () -> titled(page, R.string.bc_donot_share_to, 2)));
        assertEquals(List.of(), feedOf(standIn, bob));
        assertEquals(List.of(), feedOf(standIn, carol));

        // "remove", Carol's delete mark, "finish": the list without Carol is kept
        tap(bar(page).getRightTextBtn());
        tap(row(page, "Carol").findViewById(R.id.delete));
        assertTrue(titled(page, R.string.bc_donot_share_to, 1));
        tap(bar(page).getRightTextBtn());
        assertTrue(await(10, () -> kept(2).equals(Collections.singleton(bob.uuid))));
        assertEquals(List.of(), feedOf(standIn, bob));
        assertEquals(List.of(mine), feedOf(standIn, carol));

        // opened again from the settings: Bob only; the other list is apart and empty
        BCVisibleListActivity again = openList(R.id.privacy_donot_share_to);
        assertTrue(await(10, () -> titled(again, R.string.bc_donot_share_to, 1)));
        row(again, "Bob");
        BCVisibleListActivity other = openList(R.id.privacy_donot_focus);
        assertTrue(await(10, () -> titled(other, R.string.bc_donot_focus, 0)));
        assertEquals(Collections.emptySet(), kept(1));
    }

    @Test
    public void aRemovalLeftUnsavedIsDroppedWhenThePageIsLeft() throws Exception {
        follow(me, bob);
        follow(me, carol);
        String bobs = post(bob, "Bob's note");
        String carols = post(carol, "Carol's note");
        assertEquals(List.of(carols, bobs), myFeed());
        synchronized (me) {
            me.feedPrivacy.put(1, new LinkedHashSet<>(Arrays.asList(bob.uuid, carol.uuid)));
        }
        assertEquals(List.of(), myFeed());
        BCVisibleListActivity page = openList(R.id.privacy_donot_focus);
        assertTrue(await(10, () -> titled(page, R.string.bc_donot_focus, 2)));
        tap(bar(page).getRightTextBtn());
        tap(row(page, "Bob").findViewById(R.id.delete));
        assertTrue(titled(page, R.string.bc_donot_focus, 1));

        // leaving with a change asks first; "not save" keeps what the server has
        tap(bar(page).getBackBtn());
        MyAlertDialog ask = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(page.isFinishing());
        assertEquals(new LinkedHashSet<>(Arrays.asList(bob.uuid, carol.uuid)), kept(1));
        assertEquals(List.of(), myFeed());
    }
}
