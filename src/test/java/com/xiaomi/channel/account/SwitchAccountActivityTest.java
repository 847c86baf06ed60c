package com.xiaomi.channel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.activity.LoginActivity;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.main.myinfo.setting.MyInfoTabSettingActivity;
import com.xiaomi.channel.view.NavHeaderView;
import com.xiaomi.stubserver.Store;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Two accounts from the settings' "switch account": the second one is added through the sign-in
 * screen, the other one is switched to (not while offline) and the main screen's me tab shows it;
 * removing the saved account leaves only "add". A saved account's plain-text password is not kept in clear.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final StandIn standIn = new StandIn();
    private Store.Account alice;
    private Store.Account bob;
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        UserAccountManager.getInstance().notifyLogout(true);
        MiTalkMainActivity.sIsAlive = false;
        File accounts = folder.newFile("passport_accounts.properties");
        Files.write(accounts.toPath(), "12345=secret\n67890=secret2\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("passport.accounts", accounts.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        alice = standIn.server.store().addMiAccount(12345L, "Alice");
        bob = standIn.server.store().addMiAccount(67890L, "Bob");
    }

    @After
    public void tearDown() {
        System.clearProperty("passport.accounts");
        setOnline(true);
        standIn.stop();
        MiTalkMainActivity.sIsAlive = false;
    }

    @Test
    public void addedAccountIsSwitchedToAndCanBeRemoved() throws Exception {
        // the main screen without an account asks for one: Alice signs in
        main = Robolectric.buildActivity(MiTalkMainActivity.class).setup().get();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        signInOn(Robolectric.buildActivity(LoginActivity.class, login).setup().get(), "12345", "secret");
        assertTrue(StandIn.await(10, () -> UserAccountManager.getInstance().getUuid() == alice.uuid));
        tap(main.findViewById(R.id.main_tab_me));
        assertTrue(StandIn.await(10, () -> "Alice".contentEquals(nickname())));

        // switch account → the empty slot → continue: the sign-in screen adds Bob
        SwitchAccountActivity switcher = openSwitcher();
        assertEquals(switcher.getString(R.string.click_to_add_account), slotTwo(switcher));
        StandIn.tap(switcher.findViewById(R.id.switch_account_NickNameTwo)); // its "click to add" line
        tap(((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent add = shadowOf(switcher).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.FROM_ADD_ACCOUNT, add.getIntExtra(LoginActivity.KEY_JUMP_FROM, 0));
        signInOn(Robolectric.buildActivity(LoginActivity.class, add).setup().get(), "67890", "secret2");
        assertTrue(StandIn.await(10, () -> UserAccountManager.getInstance().getUuid() == bob.uuid));
        assertTrue("header: " + nickname(), StandIn.await(10, () -> shows(bob)));

        // the other slot now offers Alice; offline the tap is refused and Bob stays
        switcher = openSwitcher();
        assertEquals("Alice", slotTwo(switcher));
        setOnline(false);
        tap(switcher.findViewById(R.id.switch_account_two));
        assertTrue(ShadowToast.showedCustomToast(switcher.getString(R.string.network_offline_warning),
                com.base.common.R.id.content));
        assertEquals(bob.uuid, UserAccountManager.getInstance().getUuid());
        setOnline(true);
        tap(switcher.findViewById(R.id.switch_account_two));
        assertTrue("switched back to Alice",
                StandIn.await(20, () -> UserAccountManager.getInstance().getUuid() == alice.uuid));
        assertTrue("header: " + nickname(), StandIn.await(10, () -> shows(alice)));

        // remove the saved account: only "add" is left, also when opened again
        switcher = openSwitcher();
        assertEquals("Bob", slotTwo(switcher));
        tap(((BackTitleBar) switcher.findViewById(R.id.title_bar)).getRightTextBtn());
        tap(switcher.findViewById(R.id.switch_account_ImgDelete));
        assertEquals(switcher.getString(R.string.click_to_add_account), slotTwo(switcher));
        assertEquals(switcher.getString(R.string.click_to_add_account), slotTwo(openSwitcher()));
        assertEquals(alice.uuid, UserAccountManager.getInstance().getUuid());
    }

    @Test
    public void savedAccountKeepsItsPlainTextPasswordEncrypted() {
        MLAccountManager manager = MLAccountManager.getInstance();
        manager.addAccount(MLAccount.createNewInstance("12345", "hash", "12345", "Alice", "an1", "secret"));
        assertFalse(AccountDao.getInstance(RuntimeEnvironment.getApplication()).getAllValuesOfKeys()
                .containsValue("secret"));
        assertEquals("secret", manager.peekXiaoMiAccount().getPainTextPwd());
        manager.removeAccount();
    }

    /** Types the account into the passport's dialog the screen shows and waits for it to close. */
    public static void signInOn(LoginActivity login, String userId, String password) throws Exception {
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            tap(login.findViewById(R.id.login_layout_txtLogin));
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        EditText[] fields = new EditText[2];
        collect(content, fields, new int[1]);
        fields[0].setText(userId);
        fields[1].setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("signed in", StandIn.await(20, login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    private static void collect(View view, EditText[] found, int[] count) {
        if (view instanceof EditText && count[0] < found.length) {
            found[count[0]++] = (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collect(((android.view.ViewGroup) view).getChildAt(i), found, count);
        }
    }

    /** Me tab → settings → switch account. */
    private SwitchAccountActivity openSwitcher() {
        tap(main.findViewById(R.id.iv_nav_setting));
        MyInfoTabSettingActivity settings = next(main, MyInfoTabSettingActivity.class);
        tap(settings.findViewById(R.id.ll_setting_switch_account));
        return next(settings, SwitchAccountActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String slotTwo(SwitchAccountActivity switcher) {
        return ((TextView) switcher.findViewById(R.id.switch_account_NickNameTwo)).getText().toString();
    }

    /** The me tab's header has the account: its profile opens on a tap, and its name line shows its nickname. */
    private boolean shows(Store.Account account) {
        NavHeaderView header = main.findViewById(R.id.my_info_header);
        return header.getUserId() == account.uuid && account.nickname.contentEquals(nickname());
    }

    private CharSequence nickname() {
        return ((TextView) main.findViewById(R.id.nav_header_nick_name)).getText();
    }

    private static void tap(View view) {
        ClickUtils.resetClickState();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
