package com.xiaomi.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.base.LiveApplication;

import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The program's start: the launcher shows the consent notice; accepting it opens the main screen,
 * declining it closes the app. Each screen's text is printed, as the README's start command shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String MY_INFO = "com.xiaomi.channel.main.myinfo.MyInfoFragment";

    @Before
    public void setUp() {
        // Fresco's native loader has no libraries to load on the host
        SoLoader.setInTestMode();
    }

    private SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        print("launcher", splash.getWindow().getDecorView());
        return splash;
    }

    @Test
    public void acceptingTheNoticeOpensTheMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LiveApplication);
        SplashActivity splash = launch();
        assertTrue(SplashActivity.needShowCTANotify());

        splash.findViewById(R.id.cta_confirm_btn).performClick();
        ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MiTalkMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(SplashActivity.needShowCTANotify());

        MiTalkMainActivity main = Robolectric.buildActivity(MiTalkMainActivity.class, next).setup().get();
        print("main screen", main.getWindow().getDecorView());
        assertTrue(MiTalkMainActivity.sIsAlive);
        assertNotNull(main.findViewById(R.id.main_tab_chats));
        assertNotNull(main.findViewById(R.id.main_tab_feeds));
        assertTrue(main.findViewById(R.id.main_tab_chats).isSelected());

        main.findViewById(R.id.main_tab_me).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.main_tab_me).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_chats).isSelected());
        Fragment me = main.getSupportFragmentManager().findFragmentByTag(MY_INFO);
        assertEquals(MY_INFO, me.getClass().getName());
        assertTrue(me.isVisible());
        print("me tab", main.getWindow().getDecorView());
    }

    @Test
    public void decliningTheNoticeClosesTheApp() {
        SplashActivity splash = launch();
        splash.findViewById(R.id.cta_cancel_btn).performClick();
        ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(SplashActivity.needShowCTANotify());
    }

    private static void print(String screen, View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("[" + screen + "]" + text);
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
