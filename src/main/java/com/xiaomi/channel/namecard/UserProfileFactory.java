/*
 * Opens a user profile screen for many kinds of callers and routes VIP accounts to a separate
 * screen. Most entry points first ask gotoVipProfile whether the id is a VIP uuid; if it is, that
 * call starts the VIP screen and the entry point stops. Otherwise the entry point builds a
 * single-top intent for UserInfoActivity and copies the caller's extras onto it. Extras travel as
 * strings under keys such as account, refer and svmsg, plus a BuddyPair under extra_userbuddy.
 */
package com.xiaomi.channel.namecard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.channel.barcodescanner.CaptureActivity;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.namecard.activity.VipInfoActivity;
import com.xiaomi.channel.pojo.UserBuddy;

import java.util.HashMap;
import java.util.Map;

public class UserProfileFactory {

    /**
     * The account is reduced to its local part before the VIP test. For a VIP, that part is parsed
     * as a long, so it must be numeric or parsing throws. A true result tells the caller to skip
     * the normal profile.
     */
    private static boolean gotoVipProfile(Context context, String uuid) {
        String localUuid = JIDUtils.getSmtpLocalPart(uuid);
        if (CaptureActivity.isVipUuid(localUuid)) {
            // 是vip
            VipInfoActivity.startVipInfoActivity(context, Long.parseLong(JIDUtils.getSmtpLocalPart(localUuid)), uuid, "");
            return true;
        } else {
            return false;
        }
    }

    public static void startUserProfile(Context activity, String uuid, String refer) {
        startUserProfile(activity, uuid, refer, null, null, null);
    }

    public static void startUserProfile(Context activity, String uuid, String refer, UserBuddy buddyEntry) {
        startUserProfile(activity, uuid, refer, null, buddyEntry, null);
    }

    public static void startUserProfile(Context activity, String uuid, String refer, String appUrl) {
        startUserProfile(activity, uuid, refer, appUrl, null, null);
    }

    /**
     * Empty strings are left out rather than sent as empty extras. The keyValuePairs entries are
     * copied last, so they overwrite any extra of the same name set above.
     */
    private static void startUserProfile(Context activity, String uuid, String refer, String svmsg, UserBuddy buddyEntry,
            HashMap<String, String> keyValuePairs) {

        if (gotoVipProfile(activity, uuid)) {
            return;
        }
        Intent i = getBaseArgumentsIntent(activity);
        if (!TextUtils.isEmpty(uuid)) {
            i.putExtra("account", uuid);
        }
        if (!TextUtils.isEmpty(refer)) {
            i.putExtra("refer", refer);
        }
        if (!TextUtils.isEmpty(svmsg)) {
            i.putExtra("svmsg", svmsg);
        }
        if (null != buddyEntry) {
            // Only the buddy type and uuid travel in the intent, wrapped in a BuddyPair.
            i.putExtra("extra_userbuddy", new BuddyPair(buddyEntry.getBuddyType(), buddyEntry.getUuid()));
        }
        if (null != keyValuePairs) {
            for (Map.Entry<String, String> entry : keyValuePairs.entrySet()) {
                i.putExtra(entry.getKey(), entry.getValue());
            }
        }
        activity.startActivity(i);
    }
    
    public static void startUserProfileBySixin(Context context, String uuid, String refer, String fromActivity) {
        if (gotoVipProfile(context, uuid)) {
            return;
        }
        Intent i = getBaseArgumentsIntent(context);
        i.putExtra("account", uuid);
        context.startActivity(i);
    }
    
    public static void startUserProfile(Context activity, HashMap<String, String> keyValuePairs) {
        // The VIP check reads the map's account entry, and then every map entry becomes a string
        // extra.
        if (gotoVipProfile(activity, keyValuePairs.get("account"))) {
            return;
        }
        Intent i = getBaseArgumentsIntent(activity);
        for (Map.Entry<String, String> entry : keyValuePairs.entrySet()) {
            i.putExtra(entry.getKey(), entry.getValue());
        }
        activity.startActivity(i);
    }

    /**
     * Same as the map variant without the VIP redirect, so it always opens UserInfoActivity.
     */
    public static void startUserProfileWithoutVipCheck(Context activity, HashMap<String, String> keyValuePairs) {
        Intent i = getBaseArgumentsIntent(activity);
        for (Map.Entry<String, String> entry : keyValuePairs.entrySet()) {
            i.putExtra(entry.getKey(), entry.getValue());
        }
        activity.startActivity(i);        
    }

    public static void startUserProfile(Context activity, HashMap<String, String> keyValuePairs, UserBuddy buddyEntry) {
        // The VIP check uses the buddy's numeric uuid converted to a string, so buddyEntry must be
        // non-null here.
        if (gotoVipProfile(activity, "" + buddyEntry.getUuid())) {
            return;
        }
        Intent i = getBaseArgumentsIntent(activity);
        i.putExtra("extra_userbuddy", new BuddyPair(buddyEntry.getBuddyType(), buddyEntry.getUuid()));
        for (Map.Entry<String, String> entry : keyValuePairs.entrySet()) {
            i.putExtra(entry.getKey(), entry.getValue());
        }
        activity.startActivity(i);
    }

    /**
     * For callers holding a buddy as a BuddyEntry: the profile opens by the map's "account"
     * entry, which is taken from the entry when the map has none.
     */
    public static void startUserProfile(Context activity, HashMap<String, String> keyValuePairs, BuddyEntry buddyEntry) {
        // The caller's map is changed in place when the account entry is added.
        if (buddyEntry != null && !keyValuePairs.containsKey("account")) {
            keyValuePairs.put("account", buddyEntry.accountName);
        }
        startUserProfile(activity, keyValuePairs);
    }

    public static void startSelfUserProfile(Context activity) {
        // Starts the profile screen with no extras and no VIP check.
        activity.startActivity(getBaseArgumentsIntent(activity));
    }

    private static Intent getBaseArgumentsIntent(Context context) {
        Intent intent = new Intent(context, getUserProfileClass());
        // With SINGLE_TOP, a profile activity already at the top of the task receives the intent
        // instead of a new copy being stacked on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Class<?> getUserProfileClass() {
        return UserInfoActivity.class;
    }

}
