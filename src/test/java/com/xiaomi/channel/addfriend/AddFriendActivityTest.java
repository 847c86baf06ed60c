package com.xiaomi.channel.addfriend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.main.R;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.account.AccountTask;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.main.contacts.ContactsActivity;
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
 * sender; a request to oneself is refused and leaves the screen open.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

    private final StubServer server = new StubServer();
    private Store.Account me;
    private Store.Account bob;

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
        NewFriendsNotifyActivity requests = Robolectric.buildActivity(NewFriendsNotifyActivity.class).setup().get();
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
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Runs the main looper (and the clock) until the condition holds, at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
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
