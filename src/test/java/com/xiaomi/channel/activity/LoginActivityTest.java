package com.xiaomi.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Sign-in: the login button asks the passport for a user id and password; a right pair signs in
 * at the server and the screen closes with RESULT_OK for the main screen, which then shows the
 * account's profile; a wrong pair is refused, and without a network nothing is tried.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String MI_ID = "12345";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final StubServer server = new StubServer();

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        // the program's start (once the notice is accepted) sets up threads, images and the link
        InitManager.initForCoreProcess(RuntimeEnvironment.getApplication());
        File accounts = folder.newFile("passport_accounts.properties");
        Files.write(accounts.toPath(), (MI_ID + "=secret\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("passport.accounts", accounts.getPath());
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
        System.clearProperty("passport.accounts");
    }

    /** A tap on the login button a moment after the screen is up (closer taps are dropped). */
    private static void tapLogin(LoginActivity login) {
        ClickUtils.resetClickState();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        login.findViewById(R.id.login_layout_txtLogin).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The login screen with the passport's sign-in dialog opened by its login button. */
    private AlertDialog openSignIn(LoginActivity login) {
        tapLogin(login);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the login button asks for the account", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void type(AlertDialog dialog, String userId, String password) {
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(userId);
        fields.get(1).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void rightPasswordFromTheStartShowsTheAccountOnTheMainScreen() throws Exception {
        Store.Account account = server.store().addMiAccount(Long.parseLong(MI_ID), "Alice");
        // the main screen without an account opens the sign-in screen for its result
        MiTalkMainActivity main = Robolectric.buildActivity(MiTalkMainActivity.class).setup().get();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next.intent).setup().get();
        AlertDialog dialog = openSignIn(login);
        type(dialog, MI_ID, "secret");
        assertFalse(dialog.isShowing());

        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // the sign-in ends by telling the server the account is online
        await(() -> !account.onlineStatus.isEmpty());
        assertEquals(account.uuid, UserAccountManager.getInstance().getUuid());
        assertEquals(account.serviceToken, UserAccountManager.getInstance().getServiceToken());

        // back on the main screen, the me tab shows the nickname the server holds for the account
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_OK, null);
        main.findViewById(R.id.main_tab_me).performClick();
        ShadowLooper.idleMainLooper();
        TextView nickname = main.findViewById(R.id.nav_header_nick_name);
        await(() -> "Alice".contentEquals(nickname.getText()));
    }

    @Test
    public void signingInOfflineShowsTheOfflineMessageAndSendsNothing() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapLogin(login);

        // the app's own toast carries its text in its custom view
        assertTrue(ShadowToast.showedCustomToast(login.getString(R.string.network_offline_warning),
                com.base.common.R.id.content));
        assertNull("no sign-in dialog", ShadowDialog.getLatestDialog());
        assertTrue(server.store().accounts().isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog dialog = openSignIn(login);
        type(dialog, MI_ID, "wrong");
        ShadowLooper.idleMainLooper();

        assertTrue("the dialog stays for another try", dialog.isShowing());
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        boolean refused = false;
        for (TextView text : texts) {
            refused |= text.getText().toString().contains("Wrong");
        }
        assertTrue(refused);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(login.isFinishing());
        assertNull(server.store().byOpenId(Store.TYPE_XIAOMI, MI_ID));
        assertFalse(UserAccountManager.getInstance().hasAccount());
    }

    /** Runs the main looper until the condition holds (the sign-in goes through io threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
