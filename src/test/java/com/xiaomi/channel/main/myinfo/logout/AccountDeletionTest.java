package com.xiaomi.channel.main.myinfo.logout;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.base.preference.Prefs;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.channel.main.myinfo.about.MyInfoAboutActivity;
import com.xiaomi.channel.main.myinfo.setting.MyInfoTabSettingActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Deleting the account from the me tab's settings (about → delete account): the conditions, giving
 * up the rights (only once the announcement is ticked), verifying with the Mi account, then the
 * server forgets the account and this device's Mi account is signed out. A Mi account other than
 * the one signed in is refused and nothing is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDeletionTest {

    private final StandIn standIn = new StandIn();
    private MiTalkMainActivity main;
    private File passportAccounts;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        standIn.signIn();
        // the Mi accounts the passport stand-in knows on this machine; this device signed in with 555
        passportAccounts = File.createTempFile("passport", ".properties");
        Files.write(passportAccounts.toPath(), "555=right\n777=other\n".getBytes("UTF-8"));
        System.setProperty("passport.accounts", passportAccounts.getPath());
        main = HomePageFragmentTest.start();
    }

    @After
    public void tearDown() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        standIn.stop();
        System.clearProperty("passport.accounts");
        passportAccounts.delete();
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndSignsOut() throws Exception {
        LogoutResultActivity result = verifyAs(openVerifyStep(), "555", "right");
        assertEquals(View.VISIBLE, result.findViewById(R.id.logout_success).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.logout_failed_other).getVisibility());
        assertNull("the server forgot the account", standIn.server.store().byUuid(standIn.me()));

        TextView sure = result.findViewById(R.id.sure);
        assertEquals(result.getString(R.string.ok), sure.getText().toString());
        // OK clears this device's data (AccountTask.unRegister): the Mi account is signed out, the pages close
        click(sure);
        waitFor(result::isFinishing);
        assertNull(MiAccountManager.get(result).getXiaomiAccount());
    }

    @Test
    public void deletingTheAccountClearsItsPreferences() throws Exception {
        // this account has posted to nearby (the me tab's menu reads it from the default preferences)
        Prefs.putBoolean2(main, "pref_has_send_nearby_feed", true);
        LogoutResultActivity result = verifyAs(openVerifyStep(), "555", "right");
        click(result.findViewById(R.id.sure));
        waitFor(() -> !Prefs.contains2(main, "pref_has_send_nearby_feed"));
    }

    @Test
    public void anotherMiAccountIsRefusedAndNothingIsDeleted() throws Exception {
        LogoutResultActivity result = verifyAs(openVerifyStep(), "777", "other");
        assertEquals(View.VISIBLE, result.findViewById(R.id.logout_failed_account_diff).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.logout_success).getVisibility());
        assertNotNull("the account is still on the server", standIn.server.store().byUuid(standIn.me()));

        click(result.findViewById(R.id.sure));
        assertTrue(result.isFinishing());
        assertTrue("still signed in", UserAccountManager.getInstance().hasAccount());
    }

    /** Me tab → settings → about → delete account → conditions → give up rights → the verify step. */
    private LogoutAuthActivity openVerifyStep() throws Exception {
        click(main.findViewById(R.id.main_tab_me));
        StandIn.await(1, () -> false);
        click(main.findViewById(R.id.iv_nav_setting));
        StandIn.await(1, () -> false); // the menu opens its screen 100 ms after the tap
        MyInfoTabSettingActivity settings = StandIn.open(MyInfoTabSettingActivity.class, shadowOf(main).getNextStartedActivity());
        click(settings.findViewById(R.id.ll_setting_about));
        MyInfoAboutActivity about = next(settings, MyInfoAboutActivity.class);
        click(about.findViewById(R.id.logout));
        LogoutConditionActivity conditions = next(about, LogoutConditionActivity.class);
        click(conditions.findViewById(R.id.logout_miliao_account));
        GiveUpRightActivity giveUp = next(conditions, GiveUpRightActivity.class);

        // the announcement not ticked yet: the step says so and goes nowhere
        click(giveUp.findViewById(R.id.logout_sure));
        waitFor(() -> ShadowToast.showedCustomToast(giveUp.getString(R.string.read_announce_hint), com.base.common.R.id.content));
        assertNull(shadowOf(giveUp).getNextStartedActivity());
        ((CheckBox) giveUp.findViewById(R.id.checkbox_select)).setChecked(true);
        click(giveUp.findViewById(R.id.logout_sure));
        return next(giveUp, LogoutAuthActivity.class);
    }

    /** Verifies in the passport's sign-in dialog; the result page the verify step opens. */
    private static LogoutResultActivity verifyAs(LogoutAuthActivity auth, String id, String password) {
        click(auth.findViewById(R.id.logout_auth));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = StandIn.shown(dialog.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(id);
        fields.get(1).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return next(auth, LogoutResultActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " opens", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return StandIn.open(type, intent);
    }
}
