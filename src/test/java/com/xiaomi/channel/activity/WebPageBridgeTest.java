package com.xiaomi.channel.activity;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.main.myinfo.setting.MyInfoTabSettingActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The web page screen's script bridge ("MiTalk"), on the account security page the me tab's
 * settings open: the page shares a card link through the app's chat picker (an empty request is
 * ignored), shows a toast and closes its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {

    private final StandIn standIn = new StandIn();
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        if (main != null) { // off the event bus, so later classes' events don't reach it
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        }
        standIn.stop();
    }

    @Test
    public void securityPageSharesACardShowsAToastAndCloses() throws Exception {
        main = HomePageFragmentTest.start();
        click(main.findViewById(R.id.main_tab_me));
        StandIn.await(1, () -> false);
        click(main.findViewById(R.id.iv_nav_setting));
        StandIn.await(1, () -> false); // the menu opens its screen 100 ms after the tap
        MyInfoTabSettingActivity settings = StandIn.open(MyInfoTabSettingActivity.class, shadowOf(main).getNextStartedActivity());
        click(settings.findViewById(R.id.btn_account_sec));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the account security page opens", next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity page = StandIn.open(WebViewActivity.class, next);
        ViewGroup container = page.findViewById(R.id.web_view_container);
        WebView view = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertEquals("https://account.example/pass/auth/security/home", next.getStringExtra("extra_url"));
        Object bridge = shadowOf(view).getJavascriptInterface("MiTalk");
        assertNotNull("the page has the bridge", bridge);

        call(bridge, "share", "");
        assertNull("an empty share request opens nothing", shadowOf(page).getNextStartedActivity());
        call(bridge, "share", "{\"type\":\"card\",\"title\":\"Safe account\",\"desc\":\"Check yours\","
                + "\"link\":\"https://account.example/card\",\"imgUrl\":\"https://account.example/i.png\",\"data\":\"{}\"}");
        Intent share = shadowOf(page).getNextStartedActivity();
        assertNotNull("the chat picker opens", share);
        assertEquals(MiLiaoShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Safe account", share.getStringExtra("share_title"));
        assertEquals("https://account.example/card", share.getStringExtra("share_url"));
        assertEquals(2, share.getIntExtra("share_bunny_type", 0));

        call(bridge, "showToast", "Paid");
        assertEquals("Paid", ShadowToast.getTextOfLatestToast());
        call(bridge, "close");
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageWithoutAnAddressClosesItself() {
        Intent next = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class); // no "extra_url"
        // a screen that finishes in onCreate is not started; the system destroys it next
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, next).create();
        assertTrue("the page with no address closes", page.get().isFinishing());
        page.destroy();
    }

    @Test
    public void aPageOfAnotherSiteTheUserFollowsCannotCloseTheScreen() throws Exception {
        Intent next = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("extra_url", "https://account.example/pass/auth/security/home");
        WebViewActivity page = StandIn.open(WebViewActivity.class, next);
        ViewGroup container = page.findViewById(R.id.web_view_container);
        WebView view = (WebView) container.getChildAt(container.getChildCount() - 1);
        // the user follows a link on the page to another site
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://www.example.org/news", null);
        call(shadowOf(view).getJavascriptInterface("MiTalk"), "close");
        assertFalse("the other site's page leaves the screen open", page.isFinishing());
    }

    /** What the page's script does: calls a method the bridge offers to scripts. */
    private static void call(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                method.setAccessible(true);
                method.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("the bridge offers no " + name);
    }
}
