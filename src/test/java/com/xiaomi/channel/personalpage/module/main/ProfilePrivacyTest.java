package com.xiaomi.channel.personalpage.module.main;

import static com.evteria.live.testsupport.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

/**
 * A person's feed privacy from his profile: the settings screen the profile's "more" opens has two
 * switches, "don't share my posts to him" and "don't see his posts". What is switched is kept in
 * the account's privacy lists on the server; the open profile marks it at once, and a profile
 * opened later marks what the server keeps (`miliao.feed.getUserPrivacyConfig`) and hands it to its
 * settings screen. A change the server never gets is turned back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePrivacyTest {

    private static final int DONT_SEE = 1;
    private static final int DONT_SHARE_TO = 2;

    private final StandIn standIn = new StandIn();
    private Store.Account me;
    private Store.Account bob;
    private Store.Account carol;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        standIn.signIn();
        me = standIn.server.store().byUuid(standIn.me());
        bob = standIn.server.store().addMiAccount(400711L, "Bob");
        carol = standIn.server.store().addMiAccount(400712L, "Carol");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void switchesSetOnAProfileAreKeptAndMarkedWhenItOpensAgain() throws Exception {
        synchronized (me) {
            me.feedPrivacy.computeIfAbsent(DONT_SEE, t -> new LinkedHashSet<>()).add(carol.uuid);
        }
        PersonalPageActivity page = openPage(bob);
        // it shows no marks before its privacy answer either; a change made before the answer lands would be turned back by it
        assertTrue("Bob's profile marks nothing", await(10, () -> answered(page) && !marked(page, R.id.not_share_icon) && !marked(page, R.id.not_focus_icon)));
        PersonPageSettingActivity settings = more(page);
        SwitchButton share = settings.findViewById(R.id.bc_not_share_btn);
        SwitchButton see = settings.findViewById(R.id.bc_not_focus_btn);
        assertFalse(share.isChecked() || see.isChecked());

        flip(share);
        assertTrue("Bob is on the don't-share-to list", await(10, () -> kept(DONT_SHARE_TO).contains(bob.uuid)));
        // the open profile marks it as soon as the answer is back (a second change before that would cancel it)
        assertTrue("the open profile marks it", await(10, () -> marked(page, R.id.not_share_icon)));
        flip(see);
        assertTrue("and on the don't-see list", await(10, () -> kept(DONT_SEE).contains(bob.uuid)));
        assertTrue("the open profile marks both", await(10, () -> marked(page, R.id.not_share_icon) && marked(page, R.id.not_focus_icon)));
        StandIn.closeOpened();

        PersonalPageActivity again = openPage(bob);
        assertTrue("opened again, Bob's profile marks both", await(10,
                () -> marked(again, R.id.not_share_icon) && marked(again, R.id.not_focus_icon)));
        PersonPageSettingActivity settingsAgain = more(again);
        // the switches show the state the screen loads
        assertTrue(await(10, () -> ((SwitchButton) settingsAgain.findViewById(R.id.bc_not_share_btn)).isChecked()
                && ((SwitchButton) settingsAgain.findViewById(R.id.bc_not_focus_btn)).isChecked()));

        PersonalPageActivity carols = openPage(carol);
        assertTrue("Carol's profile marks only that her posts are not seen", await(10,
                () -> marked(carols, R.id.not_focus_icon) && !marked(carols, R.id.not_share_icon)));
        assertEquals(Collections.singleton(bob.uuid), kept(DONT_SHARE_TO));
    }

    @Test
    public void aSwitchTheServerNeverGetsIsTurnedBack() throws Exception {
        PersonalPageActivity page = openPage(bob);
        assertTrue(await(10, () -> !marked(page, R.id.not_share_icon)));
        PersonPageSettingActivity settings = more(page);
        SwitchButton share = settings.findViewById(R.id.bc_not_share_btn);
        standIn.server.stop();

        flip(share);
        assertTrue("the switch goes back to off", await(20, () -> !share.isChecked()
                && settings.getString(R.string.operate_failed).equals(StandIn.lastToast())));
        assertFalse(marked(page, R.id.not_share_icon));
        assertTrue(kept(DONT_SHARE_TO).isEmpty());
    }

    /** The profile, as a chat, a post or a search result opens it (PersonalPageActivity.openActivity). */
    private static PersonalPageActivity openPage(Store.Account who) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalPageActivity.openActivity(from, who.uuid, 4);
        return StandIn.next(from, PersonalPageActivity.class);
    }

    /** The profile's "more" (its title bar's right button) opens the person's settings. */
    private static PersonPageSettingActivity more(PersonalPageActivity page) {
        // starts are kept app-wide: a settings screen started earlier and not shown would stand for this one
        while (org.robolectric.Shadows.shadowOf(page).getNextStartedActivity() != null) {
        }
        StandIn.tap(((BackTitleBar) page.findViewById(R.id.title_bar)).getRightImageBtn());
        return StandIn.next(page, PersonPageSettingActivity.class);
    }

    /** A user's tap on the switch; its thumb slides on the main looper before it changes. */
    private static void flip(SwitchButton button) {
        button.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The profile has the answer to its privacy question (BCPermissionPresenter's request is done). */
    private static boolean answered(PersonalPageActivity page) {
        Object presenter = ReflectionHelpers.getField(page.getSupportFragmentManager().findFragmentById(R.id.root), "bcPermissionPresenter");
        return ((Subscription) ReflectionHelpers.getField(presenter, "getUserSubscription")).isUnsubscribed();
    }

    private static boolean marked(PersonalPageActivity page, int icon) {
        return page.findViewById(icon).getVisibility() == View.VISIBLE;
    }

    /** The server's list of the type for this device's account. */
    private Set<Long> kept(int type) {
        synchronized (me) {
            return new LinkedHashSet<>(me.feedPrivacy.getOrDefault(type, Collections.emptySet()));
        }
    }
}
