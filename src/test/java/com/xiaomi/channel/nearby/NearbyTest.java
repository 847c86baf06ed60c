package com.xiaomi.channel.nearby;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.view.BackTitleBar;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.notification.activity.NearbyGreetListActivity;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;
import com.evteria.live.communication.group.modules.grouplist.GroupNearbyActivity;
import com.evteria.live.main.R;
import com.evteria.live.proto.Notification.ChatExt;
import com.evteria.live.proto.Notification.FollowNotification;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.addfriend.AddFriendSettingActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.nearby.activity.GreetActivity;
import com.xiaomi.channel.nearby.activity.MyNearbyFeedListActivity;
import com.xiaomi.channel.nearby.activity.NearbyFeedsActivity;
import com.xiaomi.channel.nearby.activity.PostNearbyActivity;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.NearbyFeeds.CreateDynamicFeedReq;
import com.xiaomi.channel.proto.NearbyFeeds.CreateDynamicFeedRsp;
import com.xiaomi.channel.proto.NearbyFeeds.DeleteDynamicFeedReq;
import com.xiaomi.channel.proto.NearbyFeeds.GreetReq;
import com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting;
import com.xiaomi.stubserver.NoticeStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.ByteString;

/**
 * Nearby, opened from the me tab: moments posted near this phone's place are listed, each of them
 * (far ones are not), and their posters can be greeted, which reaches them as a nearby-greeting notice carrying the
 * moment; a greeting to a moment deleted meanwhile is refused and the greeting screen stays; an
 * accepted greeting makes friends. Groups
 * near the phone's place are listed, and a listed group that takes anyone is joined from its row;
 * without a place the list doesn't open.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    private static final double LAT = 39.9042;
    private static final double LON = 116.4074;

    private final StandIn standIn = new StandIn();
    private Store.Account bob;
    private Store.Account carol;
    private MiTalkMainActivity main;
    private final List<EventClass.ReleaseFeedsResult> posted = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        StandIn.resetLocation();
        standIn.start();
        standIn.server.store().byUuid(standIn.me()).gender = 2;
        bob = standIn.server.store().addMiAccount(302L, "Bob");
        carol = standIn.server.store().addMiAccount(303L, "Carol");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        standIn.signIn();
        main = HomePageFragmentTest.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        standIn.stop();
    }

    @Test
    public void momentsNearbyAreListedAndTheirPostersGreeted() throws Exception {
        StandIn.setPosition(LAT, LON);
        post(carol, "Kites in the park", LAT + 0.004); // older: listed below Bob's
        String bobsMoment = post(bob, "Coffee by the river", LAT + 0.002);
        post(carol, "Far away hike", LAT + 1.0);

        Activity feeds = openFromMeTab(R.id.ll_my_social_moments, NearbyFeedsActivity.class);
        waitFor(() -> text(feeds.getWindow().getDecorView()).contains("Coffee by the river")
                && text(feeds.getWindow().getDecorView()).contains("Kites in the park"));
        String shown = text(feeds.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Bob") && shown.contains("300m") && shown.contains("Carol") && shown.contains("500m"));
        assertFalse(shown.contains("Far away hike"));

        GreetActivity greet = sayHello(feeds);
        assertTrue(send(greet, "Hello from nearby"));
        waitFor(greet::isFinishing);
        List<NoticeStore.Notice> notices = standIn.server.store().chat.notices.notices(bob.uuid);
        assertEquals(1, notices.size());
        FollowNotification notice = FollowNotification.ADAPTER.decode(notices.get(0).content);
        assertEquals(standIn.me(), (long) notice.follower_id);
        assertEquals("Hello from nearby", notice.follower_msg);
        assertEquals(bobsMoment, ChatExt.ADAPTER.decode(notice.ext).feedId);

        // Bob takes his moment down while the greeting is being written: it is refused, the screen stays
        GreetActivity late = sayHello(feeds);
        try (StubPeer peer = standIn.peer(bob)) {
            peer.request("miliao.feed.deleteDynamicFeed",
                    new DeleteDynamicFeedReq.Builder().setUuid(bob.uuid).setFeedId(bobsMoment).build().encode());
        }
        assertTrue(send(late, "Still there?"));
        waitFor(() -> ShadowToast.showedCustomToast(late.getString(R.string.feed_invalid_tip), com.base.common.R.id.content));
        assertFalse(late.isFinishing());
        assertEquals(1, standIn.server.store().chat.notices.notices(bob.uuid).size());
    }

    @Test
    public void groupsNearbyAreListedOnceThePhoneHasAPlaceAndOneIsJoinedFromItsRow() throws Exception {
        long hikers = createGroup(bob, "Hikers", LAT + 0.003, null);
        long runners = createGroup(carol, "Runners", LAT + 0.006, new JoinGroupWaySetting.Builder().setFirstGateWay(1).build());
        createGroup(carol, "Far Club", LAT + 1.0, null);

        // no place yet: the list doesn't open
        meTab();
        click(main.findViewById(R.id.ll_my_social_groups));
        waitFor(() -> ShadowToast.showedCustomToast(main.getString(R.string.create_group_get_location_failed),
                com.base.common.R.id.content));
        assertNull(shadowOf(main).getNextStartedActivity());

        StandIn.setPosition(LAT, LON);
        Activity groups = openFromMeTab(R.id.ll_my_social_groups, GroupNearbyActivity.class);
        waitFor(() -> text(groups.getWindow().getDecorView()).contains("Hikers")
                && text(groups.getWindow().getDecorView()).contains("Runners"));
        assertFalse(text(groups.getWindow().getDecorView()).contains("Far Club"));

        // the row of a group one isn't in opens its page, whose join button takes one in (it takes anyone)
        click(groupRow(groups, "Runners"));
        waitFor(() -> shadowOf(groups).peekNextStartedActivity() != null);
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(GroupInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        GroupInfoDetailActivity page = StandIn.open(GroupInfoDetailActivity.class, next);
        waitFor(() -> text(page.getWindow().getDecorView()).contains("Runners"));
        click(page.findViewById(R.id.commit_btn));
        waitFor(() -> standIn.server.store().chat.group(runners).members.contains(standIn.me()));
        assertFalse(standIn.server.store().chat.group(hikers).members.contains(standIn.me()));
    }

    @Subscribe
    public void onEvent(EventClass.ReleaseFeedsResult result) {
        posted.add(result);
    }

    @Test
    public void onesOwnMomentsAreListedNewestFirst() {
        EventBus.getDefault().register(this);
        StandIn.setPosition(LAT, LON);
        NearbyFeedsActivity feeds = openFromMeTab(R.id.ll_my_social_moments, NearbyFeedsActivity.class);
        shadowOf(feeds).getNextStartedActivity(); // passed over: the guide for one who never posted
        MyNearbyFeedListActivity mine = myMoments(feeds);
        waitFor(() -> mine.findViewById(R.id.my_nearby_feeds_rylv).getVisibility() == View.GONE); // none yet: the tip to post
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_nearby_feeds_empty).getVisibility());
        postFrom(mine, "Morning run");
        postFrom(mine, "Evening swim");

        View list = myMoments(feeds).findViewById(R.id.my_nearby_feeds_rylv);
        waitFor(() -> text(list).contains("Morning run") && text(list).contains("Evening swim"));
        assertTrue(text(list), text(list).indexOf("Evening swim") < text(list).indexOf("Morning run"));
    }

    /**
     * Bob greets this account's moment; in the greetings list (the chats tab's greeting row opens
     * it) its agree button opens the screen behind the action AddFriendSetting, whose confirm
     * accepts: the two are friends; a second accept (told 7519, already friends) closes it too.
     * The greeting reaches this account as a pushed nearby-greeting notice (type 13), which the
     * greetings list keeps.
     */
    @Test
    public void anAcceptedGreetingMakesFriends() throws Exception {
        String mine = NearbyFeedApi.createFeed(standIn.me(), 25, "Alice", 2, 4, momentBody("Tea time"), LON, LAT, "", true).feed_id;
        try (StubPeer peer = standIn.peer(bob)) {
            assertEquals(0, peer.call("miliao.relation.greet",
                    new GreetReq(bob.uuid, standIn.me(), "Hi", mine, "Bob", 30, 1, "Tea time").encode()));
        }
        assertEquals(Activity.RESULT_OK, accept());
        Store.Account me = standIn.server.store().byUuid(standIn.me());
        assertTrue(me.following.containsKey(bob.uuid) && bob.following.containsKey(me.uuid));
        assertEquals("already friends", Activity.RESULT_OK, accept());
    }

    /** Chats tab's greeting row → greetings list → agree → the screen the action finds, as a device resolves it → confirm; its result. */
    private int accept() {
        RecyclerView tab = main.findViewById(R.id.chat_thread_list);
        waitFor(() -> StandIn.findText(tab, main.getString(R.string.nearby_greet)) != null);
        View row = StandIn.findText(tab, main.getString(R.string.nearby_greet));
        while (row.getParent() != tab) {
            row = (View) row.getParent();
        }
        click(row);
        Activity list = StandIn.next(main, NearbyGreetListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(text(rows), text(rows).contains("Hi"));
        click(rows.getChildAt(0).findViewById(R.id.tv_agree));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("com.xiaomi.channel.AddFriendSetting", next.getAction());
        ResolveInfo found = list.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
        assertTrue("nothing answers " + next.getAction(), found != null);
        Activity agree = StandIn.open(AddFriendSettingActivity.class,
                next.setClassName(list, found.activityInfo.name));
        assertEquals("Bob", ((TextView) agree.findViewById(R.id.tv_name)).getText().toString());
        click(((BackTitleBar) agree.findViewById(R.id.title_bar)).getRightTextBtn());
        waitFor(agree::isFinishing);
        return shadowOf(agree).getResultCode();
    }

    /** The nearby list's title button: one's own moments. */
    private static MyNearbyFeedListActivity myMoments(NearbyFeedsActivity feeds) {
        StandIn.tap(((BackTitleBar) feeds.findViewById(R.id.nearby_feeds_back)).getRightImageBtn());
        return StandIn.next(feeds, MyNearbyFeedListActivity.class);
    }

    /** Posts the words from the own list's post button, as the post screen does. */
    private void postFrom(MyNearbyFeedListActivity mine, String words) {
        int before = posted.size();
        StandIn.tap(((BackTitleBar) mine.findViewById(R.id.my_nearby_feeds_back)).getRightImageBtn());
        waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        PostNearbyActivity post = StandIn.next(mine, PostNearbyActivity.class);
        ((EditText) post.findViewById(R.id.et_content)).setText(words);
        StandIn.tap(((BackTitleBar) post.findViewById(R.id.back_title_bar)).getRightTextBtn());
        waitFor(() -> posted.size() > before);
        assertEquals("posted", 9, posted.get(before).status);
    }

    /** The nearby list's row of the group of that name. */
    private static View groupRow(Activity groups, String name) {
        RecyclerView list = groups.findViewById(R.id.group_list_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object group = list.getChildAt(i).getTag();
            if (group instanceof GroupInfoModel && name.equals(((GroupInfoModel) group).getGroupName())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " has no row");
    }

    /** Main screen → me tab → the row; the screen it opens. */
    private <T extends Activity> T openFromMeTab(int row, Class<T> type) {
        meTab();
        click(main.findViewById(row));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Opens the me tab, which loads this account's profile (nearby moments want its gender). */
    private void meTab() {
        click(main.findViewById(R.id.main_tab_me));
        waitFor(() -> main.findViewById(R.id.ll_my_social_moments) != null && UserInfoManager2.getInstance().getGender() == 2);
    }

    /** Taps "say hello" on Bob's moment; the greeting screen it opens. */
    private static GreetActivity sayHello(Activity feeds) {
        click(feeds.findViewById(R.id.nearby_feeds_item_txtSayHello));
        Intent next;
        do { // what the list opened before (the guide for one who never posted) is passed over
            waitFor(() -> shadowOf(feeds).peekNextStartedActivity() != null);
            next = shadowOf(feeds).getNextStartedActivity();
        } while (!GreetActivity.class.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(GreetActivity.class, next).setup().get();
    }

    /** Writes the greeting and taps send; whether send could be tapped. */
    private static boolean send(GreetActivity greet, String words) {
        ((EditText) greet.findViewById(R.id.et_common_large)).setText(words);
        BackTitleBar bar = greet.findViewById(R.id.title_bar);
        boolean enabled = bar.getRightTextBtn().isEnabled();
        click(bar.getRightTextBtn());
        return enabled;
    }

    /** The account posts a moment from its own phone at that latitude; the moment's id. */
    private String post(Store.Account who, String words, double lat) throws Exception {
        try (StubPeer peer = standIn.peer(who)) {
            return CreateDynamicFeedRsp.ADAPTER.decode(peer.request("miliao.feed.createDynamicFeed",
                    new CreateDynamicFeedReq(who.uuid, 25, who.nickname, 1, 4, momentBody(words), LON, lat, "", true).encode())).feed_id;
        }
    }

    /** A moment's body holding the words. */
    private static ByteString momentBody(String words) {
        MixedData text = new MixedData.Builder().setDataType(FDDataType.TEXT.getValue())
                .setDataBuf(ByteString.of(new TextData.Builder().setText(words).build().toByteArray())).build();
        return ByteString.of(new MixedSetItem.Builder().addAllContent(Collections.singletonList(text))
                .build().toByteArray());
    }

    /** The account makes a group at that latitude (joined as the way says; null: by approval) from its own phone, as the create screen does; its id. */
    private long createGroup(Store.Account who, String name, double lat, JoinGroupWaySetting joinWay) throws Exception {
        try (StubPeer peer = standIn.peer(who)) {
            return CreateGroupResp.ADAPTER.decode(peer.request("miliao.groupmanage.createGroup", new CreateGroupReq.Builder()
                    .setGroupInfo(new GroupBaseInfo.Builder().setGroupName(name).setLatitude(lat).setLongitude(LON)
                            .setJoinGroupWaySetting(joinWay).build()).build().encode())).getGroupId();
        }
    }
}
