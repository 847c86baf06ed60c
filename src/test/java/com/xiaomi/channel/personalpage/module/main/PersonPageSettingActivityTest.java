package com.xiaomi.channel.personalpage.module.main;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.signIn;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.MainThreadEvents;
import com.evteria.live.testsupport.StandIn;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.StarFriendManager;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.dao.StarFriend;
import com.xiaomi.channel.dao.StarFriendDao;
import com.xiaomi.channel.data.greendao.GreenDaoManager;
import com.xiaomi.channel.main.contacts.ContactsActivity;
import com.xiaomi.channel.main.myinfo.relationship.BlockListActivity;
import com.xiaomi.channel.main.myinfo.setting.MyInfoTabSettingActivity;
import com.xiaomi.channel.main.myinfo.setting.PrivacyActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.personalpage.module.editor.RemarkNameEditorActivity;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Relations from another user's settings screen (the profile page's "more"): block them (they
 * then show on one's block list) and unblock them, give them a remark name, delete them as a
 * friend, star them and take the star off again; each change is kept by the server. A remark saved
 * with the link down is refused and the editor stays. From the program's start, two friends blocked
 * from their profiles both show on the me tab's block list, and one unblocked there leaves it; a
 * friend given a remark from the contacts stays listed there under it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonPageSettingActivityTest {

    /** Relation bits the profile page passes on: 2 blocked, 8 friend. */
    private static final int BLOCKED = 2;
    private static final int FRIEND = 8;

    private final StubServer server = new StubServer();
    private Store.Account me;
    private Store.Account bob;
    private Store.Account carol;
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        InitManager.initForCoreProcess(RuntimeEnvironment.getApplication());
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        me = server.store().addMiAccount(101L, "Me");
        bob = server.store().addMiAccount(102L, "Bob");
        carol = server.store().addMiAccount(103L, "Carol");
        for (Store.Account friend : new Store.Account[] {bob, carol}) {
            me.following.put(friend.uuid, 1L);
            friend.following.put(me.uuid, 1L);
        }
        signIn(me);
        // The star list is a process singleton that only an account switch clears; each test's
        // server gives out the same ids, so an earlier test's stars would answer.
        StarFriendManager.getInstance().clearStarFriends();
    }

    @After
    public void tearDown() {
        if (main != null) { // off the event bus, so later tests don't reach it
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
            MiTalkMainActivity.sIsAlive = false;
        }
        StandIn.closeOpened();
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void blockedUserIsOnTheBlockListAndCanBeUnblocked() {
        PersonPageSettingActivity settings = open(FRIEND);
        click(settings.findViewById(R.id.block_layout));
        confirm();
        waitFor(() -> me.blocked.containsKey(bob.uuid));
        waitFor(settings::isFinishing);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BlockListActivity.open(from, me.uuid);
        BlockListActivity list = Robolectric.buildActivity(BlockListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> text(list.getWindow().getDecorView()).contains("Bob"));

        PersonPageSettingActivity again = open(FRIEND | BLOCKED);
        click(again.findViewById(R.id.block_layout));
        waitFor(() -> !me.blocked.containsKey(bob.uuid));
    }

    /** Main → contacts → a friend's profile → more → block, for two friends; me tab → settings → privacy → block list lists both; unblocking one there takes only that one off. */
    @Test
    public void twoBlockedFromTheStartAreListedInTheSettingsAndOneIsUnblockedThere() throws Exception {
        ContactsActivity contacts = contactsFromTheStart();
        for (Store.Account friend : new Store.Account[] {bob, carol}) {
            PersonPageSettingActivity settings = settingsFromContacts(contacts, friend.nickname);
            click(settings.findViewById(R.id.block_layout));
            confirm();
            waitFor(() -> me.blocked.containsKey(friend.uuid));
        }

        StandIn.tap(main.findViewById(R.id.main_tab_me));
        StandIn.tap(main.findViewById(R.id.iv_nav_setting));
        MyInfoTabSettingActivity tabSettings = StandIn.next(main, MyInfoTabSettingActivity.class);
        StandIn.tap(tabSettings.findViewById(R.id.ll_setting_block));
        PrivacyActivity privacy = StandIn.next(tabSettings, PrivacyActivity.class);
        StandIn.tap(privacy.findViewById(R.id.privacy_block_list));
        BlockListActivity list = StandIn.next(privacy, BlockListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rlv_my_user_lsit);
        waitFor(() -> StandIn.findText(rows, "Bob") != null && StandIn.findText(rows, "Carol") != null);

        StandIn.tap(row(StandIn.findText(rows, "Carol")).findViewById(R.id.tv_user_list_unblock));
        waitFor(() -> !me.blocked.containsKey(carol.uuid) && StandIn.findText(rows, "Carol") == null);
        assertTrue(me.blocked.containsKey(bob.uuid));
        assertTrue(StandIn.findText(rows, "Bob") != null);
    }

    /** The program's start, then the main screen's contacts button: the contacts. */
    private ContactsActivity contactsFromTheStart() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        MainThreadEvents.restartDelivery();
        main = HomePageFragmentTest.start();
        StandIn.tap(main.findViewById(R.id.contact_btn));
        return StandIn.next(main, ContactsActivity.class);
    }

    /** Taps the friend's row in the contacts, then the profile page's "more": the settings screen. */
    private static PersonPageSettingActivity settingsFromContacts(ContactsActivity contacts, String name)
            throws InterruptedException {
        View rows = contacts.findViewById(R.id.recycler_view);
        waitFor(() -> !StandIn.shown(rows, View.class).isEmpty() && StandIn.findText(rows, name) != null);
        StandIn.tap(row(StandIn.findText(rows, name)).findViewById(R.id.item_container));
        PersonalPageActivity page = StandIn.open(PersonalPageActivity.class, StandIn.awaitStarted(PersonalPageActivity.class));
        StandIn.tap(((BackTitleBar) page.findViewById(R.id.title_bar)).getRightImageBtn());
        return StandIn.next(page, PersonPageSettingActivity.class);
    }

    /** The list row that holds the view. */
    private static View row(View inside) {
        while (!(inside.getParent() instanceof RecyclerView)) {
            inside = (View) inside.getParent();
        }
        return inside;
    }

    @Test
    public void remarkNameIsKept() {
        RemarkNameEditorActivity editor = remarkEditor();
        ((EditText) editor.findViewById(R.id.et_note_name)).setText("Bobby");
        click(((BackTitleBar) editor.findViewById(R.id.title_bar)).getRightTextBtn());
        waitFor(() -> "Bobby".equals(me.remarks.get(bob.uuid)));
    }

    /** Main → contacts → Bob's profile → more → remark "Bobby": Bob stays on the contacts list, under the remark. */
    @Test
    public void aFriendWithARemarkStaysListedUnderIt() throws Exception {
        ContactsActivity contacts = contactsFromTheStart();
        PersonPageSettingActivity settings = settingsFromContacts(contacts, "Bob");
        click(settings.findViewById(R.id.remark_layout));
        RemarkNameEditorActivity editor = StandIn.next(settings, RemarkNameEditorActivity.class);
        ((EditText) editor.findViewById(R.id.et_note_name)).setText("Bobby");
        click(((BackTitleBar) editor.findViewById(R.id.title_bar)).getRightTextBtn());
        waitFor(() -> "Bobby".equals(me.remarks.get(bob.uuid)));

        View rows = contacts.findViewById(R.id.recycler_view);
        waitFor(() -> !StandIn.shown(rows, View.class).isEmpty() && StandIn.findText(rows, "Bobby") != null);
        StandIn.await(2, () -> false); // the remark's profile fetch lands meanwhile
        StandIn.shown(rows, View.class);
        assertTrue("still listed, under the remark", StandIn.findText(rows, "Bobby") != null);
    }

    @Test
    public void remarkSavedWithTheLinkDownIsRefusedAndTheEditorStays() {
        RemarkNameEditorActivity editor = remarkEditor();
        ((EditText) editor.findViewById(R.id.et_note_name)).setText("Bobby");
        server.stop();
        waitFor(() -> !PacketSender.getInstance().isConnected());
        click(((BackTitleBar) editor.findViewById(R.id.title_bar)).getRightTextBtn());
        waitFor(() -> editor.getString(R.string.network_offline_warning).equals(StandIn.lastToast()));
        assertFalse("the editor stays for a retry", editor.isFinishing());
        assertFalse(me.remarks.containsKey(bob.uuid));
    }

    /** The remark editor, from the settings screen of Bob as a friend. */
    private RemarkNameEditorActivity remarkEditor() {
        PersonPageSettingActivity settings = open(FRIEND);
        click(settings.findViewById(R.id.remark_layout));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(RemarkNameEditorActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RemarkNameEditorActivity.class, next).setup().get();
    }

    @Test
    public void deletedFriendIsNoLongerFollowed() {
        PersonPageSettingActivity settings = open(FRIEND);
        click(settings.findViewById(R.id.delete_layout));
        confirm();
        waitFor(() -> !me.following.containsKey(bob.uuid));
        assertTrue(bob.following.containsKey(me.uuid));
        waitFor(() -> !settings.findViewById(R.id.delete_layout).isShown());
    }

    @Test
    public void starredFriendIsKeptAndCanBeUnstarred() throws Exception {
        PersonPageSettingActivity settings = open(FRIEND);
        SwitchButton star = settings.findViewById(R.id.star_switch_button);
        // the screen reads the stored star state in the background and sets the switch from it: a
        // tap before that lands would be turned back (and sent off again), so the tap waits for it
        StandIn.await(1, () -> false);
        star.setChecked(true);
        // the switch sends a change only when it differs from the phone's own star list, which takes
        // the server's answer a moment after the server kept the star: untap once both have it
        waitFor(() -> me.starFriends.containsKey(bob.uuid) && StarFriendManager.getInstance().isStarFriend(bob.uuid)
                && star.isChecked());
        star.setChecked(false);
        waitFor(() -> !me.starFriends.containsKey(bob.uuid));
    }

    /** Carol starred before and kept on the phone, the star list not read back yet (its fetch fails meanwhile): starring Bob from his settings leaves both on the star list. */
    @Test
    public void starringOneBeforeTheStarListIsReadKeepsTheOnesStarredBefore() throws Exception {
        me.starFriends.put(carol.uuid, 1L);
        StarFriendDao stored = GreenDaoManager.getDaoSession(RuntimeEnvironment.getApplication()).getStarFriendDao();
        stored.insert(new StarFriend(carol.uuid, 1L));
        Map<String, StubServer.Handler> handlers = ReflectionHelpers.getField(server, "mHandlers");
        StubServer.Handler query = handlers.get("miliao.relation.query_starfriend");
        boolean[] down = {true};
        server.register("miliao.relation.query_starfriend", (session, body) -> {
            if (down[0]) {
                throw new IllegalStateException("the star list is not answered");
            }
            return query.handle(session, body);
        });
        PersonPageSettingActivity settings = open(FRIEND);
        StandIn.await(1, () -> false);
        ((SwitchButton) settings.findViewById(R.id.star_switch_button)).setChecked(true);
        waitFor(() -> me.starFriends.containsKey(bob.uuid) && stored.load(bob.uuid) != null);
        StandIn.await(1, () -> false); // the phone's own list takes the star right after it is kept
        down[0] = false;
        assertEquals(new HashSet<>(Arrays.asList(bob.uuid, carol.uuid)), StarFriendManager.getInstance()
                .getStarFriends().stream().map(StarFriend::getUuid).collect(Collectors.toSet()));
    }

    /** OK on the confirm dialog the tap brought up. */
    private static void confirm() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Bob's settings screen as the profile page opens it (PersonPageSettingActivity.open). */
    private PersonPageSettingActivity open(int relation) {
        PersonPageSettingFragment.DataHolder holder = new PersonPageSettingFragment.DataHolder();
        holder.userId = bob.uuid;
        holder.relationShip = relation;
        holder.nickName = "Bob";
        holder.displayName = "Bob";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonPageSettingActivity.class);
        intent.putExtra(PersonPageSettingActivity.BUNDLE_KEY_SETTING_DATA, holder);
        return Robolectric.buildActivity(PersonPageSettingActivity.class, intent).setup().get();
    }
}
