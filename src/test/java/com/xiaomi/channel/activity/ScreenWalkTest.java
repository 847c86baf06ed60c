package com.xiaomi.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.fts_local_search.FTSSearchActivity;
import com.xiaomi.channel.main.myinfo.setting.MyInfoTabSettingActivity;
import com.xiaomi.stubserver.StubServer;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The way in by touch on a phone of 360 x 740 dp, drawn with native graphics: the launcher's notice,
 * the sign-in screen and its dialog, the main screen's three tabs, the settings that the me tab opens
 * and the search that the chats list's first row opens. Each control that a screen shows is more
 * than 0 px, on the screen (or in a part that scrolls), and a touch on its middle reaches it; the
 * walk goes on by such touches alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final StubServer server = new StubServer();

    @After
    public void tearDown() {
        StandIn.closeOpened();
        StandIn.closeMainScreens();
        com.mi.live.data.account.UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
        System.clearProperty("passport.accounts");
        MiTalkMainActivity.sIsAlive = false;
    }

    @Test
    public void everyControlFromTheStartIsShownAndTakesATouch() throws Exception {
        com.facebook.soloader.SoLoader.setInTestMode();
        File accounts = folder.newFile("passport_accounts.properties");
        Files.write(accounts.toPath(), "12345=secret\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("passport.accounts", accounts.getPath());
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        server.store().addMiAccount(12345L, "Alice");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        checkControls(splash.getWindow().getDecorView());
        touch(splash.findViewById(R.id.cta_confirm_btn));
        ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);

        MiTalkMainActivity main = StandIn.keepMainScreen(
                Robolectric.buildActivity(MiTalkMainActivity.class, shadowOf(splash).getNextStartedActivity()));
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn.intent).setup().get();
        checkControls(login.getWindow().getDecorView());
        touch(login.findViewById(R.id.login_layout_txtLogin));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText("12345");
        fields.get(1).setText("secret");
        checkControls(dialog.getWindow().getDecorView());
        touch(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue("signed in", StandIn.await(10, login::isFinishing));
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK, null);

        for (int tab : new int[] {R.id.main_tab_chats, R.id.main_tab_feeds, R.id.main_tab_me}) {
            touch(main.findViewById(tab));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(main.findViewById(tab).isSelected());
            checkControls(main.getWindow().getDecorView());
        }
        touch(main.findViewById(R.id.iv_nav_setting));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(MyInfoTabSettingActivity.class.getName(), settings.getComponent().getClassName());
        Activity screen = StandIn.open(MyInfoTabSettingActivity.class, settings);
        checkControls(screen.getWindow().getDecorView());

        // the chats list's first row, its search box, opens the search
        touch(main.findViewById(R.id.main_tab_chats));
        touch(((ViewGroup) main.findViewById(R.id.chat_thread_list)).getChildAt(0));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(FTSSearchActivity.class.getName(), search.getComponent().getClassName());
        screen = StandIn.open(FTSSearchActivity.class, search);
        checkControls(screen.getWindow().getDecorView());
    }

    /** A user's touch at the middle of the control, once it is checked as {@link #checkControls} does. */
    private static void touch(View control) {
        assertNotNull(control);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ClickUtils.resetClickState();
        check(control.getRootView(), control, true);
        int[] at = middle(control);
        View root = control.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Every shown view that takes taps under the root is more than 0 px, on the screen, and takes a touch. */
    private static void checkControls(View root) {
        List<View> controls = new ArrayList<>();
        collectControls(root, controls);
        for (View control : controls) {
            check(root, control, false);
        }
    }

    private static void check(View root, View control, boolean mustBeOnScreen) {
        String name = describe(control);
        assertTrue(name + " is more than 0 px", control.getWidth() > 0 && control.getHeight() > 0);
        int[] at = middle(control);
        boolean onScreen = at[0] >= 0 && at[1] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight();
        if (!onScreen) {
            assertTrue(name + " is on the screen", !mustBeOnScreen && scrolls(control));
            return;
        }
        View reached = reached(root, at[0], at[1]);
        assertTrue(name + " takes a touch, not " + (reached == null ? "nothing" : describe(reached)),
                reached == control || isInside(reached, control));
    }

    private static void collectControls(View view, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners()) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectControls(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The view that a touch at the point goes to, as ViewGroup's dispatch picks it. */
    private static View reached(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View child = reached(((ViewGroup) view).getChildAt(i), x, y);
            if (child != null) {
                return child;
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Whether a part around the view scrolls, a list or a pager, which can bring it onto the screen. */
    private static boolean scrolls(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof HorizontalScrollView || parent instanceof ViewPager
                    || parent instanceof AbsListView || parent instanceof RecyclerView
                    || parent instanceof android.support.v4.widget.NestedScrollView) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInside(View view, View group) {
        for (Object parent = view == null ? null : view.getParent(); parent instanceof View;
                parent = ((View) parent).getParent()) {
            if (parent == group) {
                return true;
            }
        }
        return false;
    }

    private static int[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static String describe(View view) {
        String id = "";
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // a view without an id of the app's
        }
        return view.getClass().getSimpleName() + "#" + id;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
