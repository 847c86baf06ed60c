package com.xiaomi.channel.common.namecard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.channel.common.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.CompleteDetailsInfoActivity;
import com.xiaomi.channel.common.controls.GuideFindBlurActivity;
import com.xiaomi.channel.common.controls.GuideFindUniversityControlActivity;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.providers.WifiMessage;

/**
 * Helpers of the profile and school screens: whose card is shown, the year and degree lists of
 * the school wheels, and the search screens a school entry is picked from.
 */
public class NameCardDetailUtils {

    /**
     * Where the profile screens read a buddy's stored detail.
     */
    public static class DetailService {
        /**
         * The detail stored for account (short or full form), or null when none is stored.
         */
        public BuddyEntryDetail getBuddyDetail(String account, Context context) {
            return WifiMessage.Buddy.getBuddyEntryDetailFromAccount(JIDUtils.getFullAccount(account), context);
        }
    }

    private static final DetailService sService = new DetailService();

    /**
     * The service the profile screens read a buddy's detail from.
     */
    public static DetailService getService() {
        return sService;
    }

    /**
     * Whether account (short or full form) is the signed-in account.
     */
    public static boolean isSelfAccount(Context context, String account) {
        return XiaoMiJID.getInstance(context).isMySelf(JIDUtils.getFullAccount(account));
    }

    /**
     * The same check as isSelfAccount, by the name the profile list uses.
     */
    public static boolean isMyAccount(Context context, String account) {
        return isSelfAccount(context, account);
    }

    /**
     * Whether the card's buddy is the signed-in user: its type is the user's own
     * (BuddyEntry.TYPE_ME) or its id is the logged-in uuid.
     */
    public static boolean isMyself(Context context, BuddyEntry entry) {
        return entry != null && (entry.type == BuddyEntry.TYPE_ME || entry.isMe());
    }

    /**
     * The position of value in values ignoring case; -1 for an empty value or null values, and
     * values.length when nothing matches.
     */
    public static int indexOfValue(String value, String[] values) {
        return CompleteDetailsInfoActivity.indexOfIgnoreCase(value, values);
    }

    /**
     * The years start..end, both included, as strings; null when start > end.
     */
    public static String[] buildYearRange(int start, int end) {
        return CompleteDetailsInfoActivity.buildNumberRange(start, end);
    }

    /**
     * The years start..end with the string hintResId inserted right after hintYear, so the list
     * is one longer than the range. For example, 1..5 with hintYear 3 gives "1","2","3",hint,
     * "4","5". Returns null unless start <= hintYear <= end.
     */
    public static String[] buildYearRangeWithHint(Context context, int start, int end, int hintYear, int hintResId) {
        if ((start > end) || (start > hintYear) || (hintYear > end)) {
            return null;
        }
        String[] years = new String[end - start + 2];
        int i = 0;
        for (; i < hintYear - start + 1; ++i) {
            years[i] = String.valueOf(start + i);
        }
        years[i++] = context.getString(hintResId);
        for (int j = 0; j < end - hintYear; ++j) {
            years[i + j] = String.valueOf(hintYear + 1 + j);
        }
        return years;
    }

    /**
     * Opens the university search; the pick comes back to activity with
     * GuideFindUniversityControlActivity.REQUEST_CODE.
     */
    public static void openUniversityPage(Activity activity, String name, int operationType) {
        Intent intent = new Intent(activity, GuideFindUniversityControlActivity.class);
        intent.putExtra(GuideFindUniversityControlActivity.EXTRA_TITLE, R.string.namecard_change_university);
        intent.putExtra(GuideFindUniversityControlActivity.EXTRA_DEFAULT, name);
        intent.putExtra("operation_type", operationType);
        activity.startActivityForResult(intent, GuideFindUniversityControlActivity.REQUEST_CODE);
    }

    /**
     * Opens the school search for a high school; the pick comes back with
     * GuideFindBlurActivity.REQUEST_SCHOOL.
     */
    public static void openHighSchoolPage(Activity activity, String name, int operationType) {
        Intent intent = new Intent(activity, GuideFindBlurActivity.class);
        intent.putExtra(GuideFindBlurActivity.KEY_TYPE, GuideFindBlurActivity.TYPE_SCHOOL);
        intent.putExtra(GuideFindBlurActivity.KEY_TITLE, R.string.namecard_change_middle_school);
        intent.putExtra(GuideFindBlurActivity.KEY_DEFAULT, name);
        intent.putExtra("operation_type", operationType);
        activity.startActivityForResult(intent, GuideFindBlurActivity.REQUEST_SCHOOL);
    }

    /**
     * Opens the search for a vocational school; the pick comes back with
     * GuideFindBlurActivity.REQUEST_MAJOR.
     */
    public static void openCollegePage(Activity activity, String name, int operationType) {
        Intent intent = new Intent(activity, GuideFindBlurActivity.class);
        intent.putExtra(GuideFindBlurActivity.KEY_TYPE, GuideFindBlurActivity.TYPE_CLASS);
        intent.putExtra(GuideFindBlurActivity.KEY_TITLE, R.string.namecard_change_vocational_school);
        intent.putExtra(GuideFindBlurActivity.KEY_DEFAULT, name);
        intent.putExtra("operation_type", operationType);
        activity.startActivityForResult(intent, GuideFindBlurActivity.REQUEST_MAJOR);
    }
}
