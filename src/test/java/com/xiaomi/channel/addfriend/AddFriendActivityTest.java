package com.xiaomi.channel.addfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.addfriends.NewAddFriendsActivity;
import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.account.AccountTask;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.community.search.activity.GlobalSearchActivity;
import com.xiaomi.channel.community.search.activity.SubGlobalSearchActivity;
import com.xiaomi.channel.main.contacts.ContactsActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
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
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Adding a friend by id: the request sent from the add-friend screen reaches the other account's
 * new-friends screen, accepting it there makes the two friends, and the friend list shows the
 * sender; a request to oneself is refused and leaves the screen open. The add-friends screen's
 * search finds a person by id and opens their profile; one scope's search page opens with the word
 * it was given. From the main screen (contacts page, its
 * "add", the search by id) the found person's page sends the request; one's own id opens one's own
 * page, which offers no "add".
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

    private final StubServer server = new StubServer();
    private Store.Account me;
    private Store.Account bob;
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        InitManager.initForCoreProcess(RuntimeEnvironment.getApplication());
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        me = server.store().addMiAccount(101L, "Me");
        bob = server.store().addMiAccount(102L, "Bob");
        signIn(me);
    }

    @After
    public void tearDown() {
        // off the event bus, so later tests' events don't reach them
        StandIn.closeOpened();
        StandIn.closeMainScreens();
        MiTalkMainActivity.sIsAlive = false;
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void requestIsAcceptedOnTheOtherSideAndTheSenderBecomesAFriend() {
        AddFriendActivity add = open(AddFriendActivity.class, from -> AddFriendActivity.openActivity(from, bob.uuid, 4));
        click(((BackTitleBar) add.findViewById(R.id.title_bar)).getRightTextBtn());
        waitFor(add::isFinishing);
        assertTrue(bob.friendRequests.containsKey(me.uuid));

        UserAccountManager.getInstance().notifyLogout(true);
        signIn(bob);
        NewFriendsNotifyActivity requests = StandIn.open(NewFriendsNotifyActivity.class, null);
        View root = requests.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.tv_positive) != null && root.findViewById(R.id.tv_positive).isShown());
        click(root.findViewById(R.id.tv_positive));
        waitFor(() -> bob.following.containsKey(me.uuid) && me.following.containsKey(bob.uuid));

        ContactsActivity contacts = open(ContactsActivity.class, from -> ContactsActivity.openActivity(from, null));
        View list = contacts.getWindow().getDecorView();
        waitFor(() -> text(list).contains("Me"));
    }

    @Test
    public void requestToOneselfIsRefusedAndTheScreenStaysOpen() {
        AddFriendActivity add = open(AddFriendActivity.class, from -> AddFriendActivity.openActivity(from, me.uuid, 4));
        click(((BackTitleBar) add.findViewById(R.id.title_bar)).getRightTextBtn());
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(add.isFinishing());
        assertTrue(me.friendRequests.isEmpty());
    }

    @Test
    public void theAddFriendsScreensSearchFindsAPersonById() {
        NewAddFriendsActivity add = open(NewAddFriendsActivity.class, NewAddFriendsActivity::start);
        click(add.findViewById(R.id.search_tv));
        GlobalSearchActivity search = startedScreen(add, GlobalSearchActivity.class);
        String id = String.valueOf(bob.uuid);
        firstEditText(search.getWindow().getDecorView()).setText(id);

        // this search puts people first
        TextView people = search.findViewById(R.id.search_tip_1);
        assertEquals(search.getString(R.string.search_user_tip, id), people.getText().toString());
        click(people);
        // the one person found opens their profile
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalPageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.uuid, profile.getLongExtra("key_user_uid", 0));
    }

    /** The search page of one scope opens with the word it was given in its field. */
    @Test
    public void aScopesSearchPageOpensWithItsWord() {
        SubGlobalSearchActivity search = open(SubGlobalSearchActivity.class,
                from -> SubGlobalSearchActivity.openActivity(from, "MAIN", "Bob"));
        View page = search.getWindow().getDecorView();
        waitFor(() -> firstEditText(page) != null && "Bob".equals(firstEditText(page).getText().toString()));
    }

    /** Main screen, contacts, "add", search by id: the person's page sends the request; one's own page offers no "add". */
    @Test
    public void aPersonFoundByIdFromTheContactsPageIsAskedFromTheirPage() {
        MiTalkMainActivity.sIsAlive = false;
        // the phone book may be read: the contacts page doesn't stop to ask
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        main = HomePageFragmentTest.start();
        click(main.findViewById(R.id.contact_btn));
        ContactsActivity contacts = startedScreen(main, ContactsActivity.class);
        click(contacts.findViewById(R.id.right_image_btn));
        NewAddFriendsActivity add = startedScreen(contacts, NewAddFriendsActivity.class);

        PersonalPageActivity page = found(add, bob.uuid);
        View ask = page.findViewById(R.id.addFriendBtn);
        waitFor(ask::isShown);
        click(ask);
        AddFriendActivity request = startedScreen(page, AddFriendActivity.class);
        click(((BackTitleBar) request.findViewById(R.id.title_bar)).getRightTextBtn());
        waitFor(request::isFinishing);
        assertTrue(bob.friendRequests.containsKey(me.uuid));

        PersonalPageActivity own = found(add, me.uuid);
        waitFor(() -> own.findViewById(R.id.edit_info).isShown());
        assertFalse("one's own page offers no add", own.findViewById(R.id.addFriendBtn).isShown());
        assertTrue(me.friendRequests.isEmpty());
    }

    /** The add-friends screen's search, given the id, opens the one person found. */
    private static PersonalPageActivity found(NewAddFriendsActivity add, long id) {
        click(add.findViewById(R.id.search_tv));
        GlobalSearchActivity search = startedScreen(add, GlobalSearchActivity.class);
        firstEditText(search.getWindow().getDecorView()).setText(String.valueOf(id));
        click(search.findViewById(R.id.search_tip_1));
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        return startedScreen(search, PersonalPageActivity.class);
    }

    /** The screen the given one started next, as the manifest resolves its intent. */
    public static <T extends Activity> T startedScreen(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        ResolveInfo taker = from.getPackageManager().resolveActivity(next, 0);
        assertNotNull("a screen takes " + next, taker);
        assertEquals(type.getName(), taker.activityInfo.name);
        return StandIn.open(type, next);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap, not taken as a double tap of an earlier test's (the click guard's time is static). */
    public static void click(View view) {
        ClickUtils.resetClickState();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Signs in as the login code does: the previous account's data goes first (AccountTask). */
    public static void signIn(Store.Account account) {
        AccountTask.clearDataFromDiffAccount(account.uuid);
        ArticleInfo info = new ArticleInfo();
        info.setUuid(String.valueOf(account.uuid));
        info.setTitle(account.serviceToken);
        info.setRemark(account.securityKey);
        UserAccountManager.getInstance().saveAccount(info);
        waitFor(() -> PacketSender.getInstance().isLoggedIn());
    }

    /** Starts the screen as the program does: from another screen, through its static open method. */
    private static <T extends Activity> T open(Class<T> type, java.util.function.Consumer<Activity> opener) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        opener.accept(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return StandIn.open(type, next);
    }

    /** Runs the main looper (and the clock) until the condition holds, at most 50 s. */
    public static void waitFor(BooleanSupplier condition) {
        boolean held = condition.getAsBoolean();
        for (int i = 0; i < 500 && !held; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            held = condition.getAsBoolean();
        }
        assertTrue(held);
    }

    /** The shown text of a view tree, " | " before each piece. */
    public static String text(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
