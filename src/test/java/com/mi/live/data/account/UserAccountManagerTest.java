package com.mi.live.data.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.evteria.live.dao.ArticleInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The signed-in account is kept in preferences; logging out forgets it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountManagerTest {

    private final UserAccountManager accounts = UserAccountManager.getInstance();

    /** The account record as the login code fills it. */
    private static ArticleInfo signedIn(String uuid) {
        ArticleInfo info = new ArticleInfo();
        info.setUuid(uuid);
        info.setContent("Alice");
        info.setSummary("pass");
        info.setTitle("service");
        info.setRemark("security");
        info.setTop(false);
        return info;
    }

    private static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_account", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        accounts.notifyLogout(true);
    }

    @Test
    public void savedAccountIsKeptAndReadBack() {
        accounts.saveAccount(signedIn("100200"));

        assertTrue(accounts.hasAccount());
        assertEquals(100200L, accounts.getUuid());
        assertEquals("Alice", accounts.getNickname());
        assertEquals("service", accounts.getServiceToken());
        assertTrue(accounts.isNeedEditUserInfo());
        assertEquals(100200L, stored().getLong("uuid", 0));
        assertEquals("service", stored().getString("service_token", ""));

        accounts.saveAccount(signedIn("not-a-number"));
        assertEquals("a record without a numeric uuid changes nothing", 100200L, accounts.getUuid());
    }

    @Test
    public void logoutForgetsTheAccount() {
        accounts.saveAccount(signedIn("100200"));
        accounts.notifyLogout(false);
        assertFalse(accounts.hasAccount());
        assertEquals("", stored().getString("service_token", null));
        assertEquals("the uuid stays for the next login", 100200L, accounts.getUuid());

        accounts.saveAccount(signedIn("100200"));
        accounts.notifyLogout(true);
        assertFalse(accounts.hasAccount());
        assertEquals(0L, accounts.getUuid());
        assertEquals(0L, stored().getLong("uuid", -1));
        assertEquals("", stored().getString("pass_token", null));
    }

    @Test
    public void kickOffDropsTheSessionButKeepsTheUser() {
        accounts.saveAccount(signedIn("100200"));
        accounts.kickOff();
        assertFalse(accounts.isLoggedIn());
        assertEquals(100200L, accounts.getUuid());
        assertEquals("", stored().getString("service_token", null));
        assertEquals("pass", stored().getString("pass_token", null));
    }
}
