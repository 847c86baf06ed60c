/*
 * Stores saved accounts in preferences under "key_all_account" as a set of JSON strings, one per
 * Account record. addAccount takes a snapshot of the current user's ids and tokens, plus a pass
 * token read from the account site's web cookie. getAnother parses the set to find a record other
 * than the current user. clearAll replaces the set with an empty one.
 */
package com.xiaomi.channel.account;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.google.gson.Gson;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.account.UserAccountManager;

import java.util.HashSet;
import java.util.Set;

public class SwitchAccountManager {

    /**
     * Returns the last parsed record whose uid differs from the current uid, but only if the
     * current uid also appears in the set. For example, with records for uid 1 and uid 2, current
     * uid 1 gives the uid 2 record, and current uid 3 gives null. When several other records
     * exist, HashSet order decides which one is returned.
     */
    public static Account getAnother() {
        Set<String> strings = Prefs.getStringSet2(GlobalData.getApplication(), "key_all_account", new HashSet<String>());
        Gson gson = new Gson();
        Account account = null;
        boolean included = false;
        for (String string : strings) {
            try {
                Account parsed = gson.fromJson(string, Account.class);
                if (UserAccountManager.getInstance().getUid() == parsed.uid) {
                    included = true;
                } else {
                    account = parsed;
                }
            } catch (Exception e) {
                // Entries that cannot be parsed are skipped, and the loop goes on.
                MyLog.warnWithTag("SwitchAccountManager", "parse failsed");
            }
        }
        if (!included) {
            account = null;
        }
        return account;
    }

    public static void clearAll() {
        Set<String> strings1 = new HashSet<>();
        Prefs.putStringSet2(GlobalData.getApplication(), "key_all_account", strings1);
    }

    public static void addAccount() {
        // The new record is added to the stored set. Two snapshots collapse into one only if their
        // JSON strings are identical.
        Set<String> strings = Prefs.getStringSet2(GlobalData.getApplication(), "key_all_account", new HashSet<String>());
        Gson gson = new Gson();
        Account account = new Account();
        account.uid = UserAccountManager.getInstance().getUid();
        account.nickname = UserAccountManager.getInstance().getNickname();
        account.avatar = UserInfoManager2.getInstance().getAnchorLevel();
        account.miId = UserInfoManager2.getInstance().getRoomId();
        account.miToken = UserAccountManager.getInstance().getMiToken();
        CookieManager cookieManager = CookieManager.getInstance();
        String CookieStr = cookieManager.getCookie("https://account.xiaomi.com/");
        if (!TextUtils.isEmpty(CookieStr)) {
            // Cookie entries are split on ';', so each entry after the first still begins with a
            // space. The contains check below tolerates that.
            String[] c = CookieStr.split(";");
            for (String ck : c) {
                int pos = ck.indexOf('=');
                // The first entry whose name contains "passToken" wins, and its value is
                // everything after the first '='. For example, " passToken=ab=c" gives "ab=c".
                if (ck.substring(0, pos).contains("passToken")) {
                    account.miPassToken = ck.substring(pos + 1);
                    break;
                }
            }
        }
        strings.add(gson.toJson(account));
        Prefs.putStringSet2(GlobalData.getApplication(), "key_all_account", strings);
    }

    /**
     * Gson maps these public fields directly to and from the stored JSON.
     */
    public static class Account {
        public String nickname;
        public long uid;
        public long avatar;
        public long miId;
        public String miToken;
        public String miPassToken;
    }
}
