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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Sign-in: the login button asks the passport for a user id and password; a right pair signs in
 * at the server and the screen closes with RESULT_OK for the main screen, a wrong pair is refused.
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

    /** The login screen with the passport's sign-in dialog opened by its login button. */
    private AlertDialog openSignIn(LoginActivity login) {
        // a tap a moment after the screen is up (taps closer than the double-tap gap are dropped)
        ClickUtils.resetClickState();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        login.findViewById(R.id.login_layout_txtLogin).performClick();
        ShadowLooper.idleMainLooper();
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
    public void rightPasswordSignsInAndOpensTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog dialog = openSignIn(login);
        type(dialog, MI_ID, "secret");
        assertFalse(dialog.isShowing());

        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Store.Account account = server.store().byOpenId(Store.TYPE_XIAOMI, MI_ID);
        assertNotNull("the server knows the signed-in Mi account", account);

        await(() -> UserAccountManager.getInstance().hasAccount());
        assertEquals(account.uuid, UserAccountManager.getInstance().getUuid());
        assertEquals(account.serviceToken, UserAccountManager.getInstance().getServiceToken());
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
