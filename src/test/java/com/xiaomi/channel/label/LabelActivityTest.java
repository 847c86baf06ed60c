package com.xiaomi.channel.label;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.view.BackTitleBar;
import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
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

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Friend labels: a label made on the create-label screen is kept by the server, the label screen
 * of a friend offers it and saving puts the friend in it; a blank name is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelActivityTest {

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
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(me.uuid));
        account.setTitle(me.serviceToken);
        account.setRemark(me.securityKey);
        UserAccountManager.getInstance().saveAccount(account);
        waitFor(() -> PacketSender.getInstance().isLoggedIn());
    }

    @After
    public void tearDown() {
        StandIn.closeOpened();
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void createdLabelIsKeptAndAFriendIsAddedToIt() {
        CreateLabelActivity create = openCreate();
        ((EditText) create.findViewById(R.id.label_content)).setText("Family");
        click(((BackTitleBar) create.findViewById(R.id.title_bar)).getRightTextBtn());
        waitFor(create::isFinishing);
        assertTrue(me.labels.containsKey("Family"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LabelSettingActivity.openActivity(from, bob.uuid);
        Intent next = shadowOf(from).getNextStartedActivity();
        LabelSettingActivity setting = StandIn.open(LabelSettingActivity.class, next);
        View labels = setting.findViewById(R.id.exist_labels);
        waitFor(() -> find(labels, "Family") != null);
        click(find(labels, "Family"));
        click(((BackTitleBar) setting.findViewById(R.id.title_bar)).getRightTextBtn());
        waitFor(() -> me.labels.get("Family").contains(bob.uuid));
    }

    @Test
    public void blankNameIsNotSent() {
        CreateLabelActivity create = openCreate();
        ((EditText) create.findViewById(R.id.label_content)).setText("   ");
        click(((BackTitleBar) create.findViewById(R.id.title_bar)).getRightTextBtn());
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(create.isFinishing());
        assertTrue(me.labels.isEmpty());
    }

    /** The create-label screen as the label list opens it, with no labels yet. */
    private static CreateLabelActivity openCreate() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CreateLabelActivity.openActivity(from, CreateLabelActivity.FROM_OTHERS, new ArrayList<>());
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return StandIn.open(CreateLabelActivity.class, next);
    }

    /** The shown view under root whose text is the given one, or null. */
    private static View find(View root, String shown) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && shown.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
