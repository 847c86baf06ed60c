package com.xiaomi.channel.personalpage.module.main;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.live.dao.ArticleInfo;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.base.manager.InitManager;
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

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Another user's profile page shows the name and signature the server has for that user; the page
 * of an id no account has stays open and shows no one's name.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageActivityTest {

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
        bob.sign = "Hiking every weekend";
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(me.uuid));
        account.setTitle(me.serviceToken);
        account.setRemark(me.securityKey);
        UserAccountManager.getInstance().saveAccount(account);
        waitFor(() -> PacketSender.getInstance().isLoggedIn());
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void otherUsersPageShowsTheirNameAndSignature() {
        View page = open(bob.uuid).getWindow().getDecorView();
        waitFor(() -> text(page).contains("Bob") && text(page).contains("Hiking every weekend"));
    }

    @Test
    public void pageOfAnUnknownIdShowsNoName() {
        PersonalPageActivity activity = open(987654L);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(activity.isFinishing());
        assertFalse(text(activity.getWindow().getDecorView()).contains("Bob"));
    }

    /** Opens the page as a chat or the contact list does: through its static open method. */
    private static PersonalPageActivity open(long uuid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalPageActivity.openActivity(from, uuid, 4);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(PersonalPageActivity.class, next).setup().get();
    }
}
