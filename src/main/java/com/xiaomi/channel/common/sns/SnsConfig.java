package com.xiaomi.channel.common.sns;

import com.xiaomi.channel.R;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.common.data.BuddyEntryDetail;
import com.xiaomi.channel.common.data.BuddyExtras;

import java.util.HashMap;

/**
 * What the sns bind screen shows for each sns type: its name, its icon when bound and when not,
 * and which types it manages in the app. Written from its caller, SnsBindSettingsActivity (its
 * rows and their click listeners); the names and the types managed in the app are those of
 * {@link Sns}, the icons those the settings screens use for Sina Weibo (AddEntryActivity) and QQ
 * (the share dialog).
 */
public class SnsConfig {

    /** The display name of each sns type. */
    public static final HashMap<String, Integer> nameResIds = Sns.SnsNameMap;

    /** The sns types bound and managed in the app: their rows open the settings or the sign-in. */
    public static final HashMap<String, Integer> rightRowTypes = Sns.SnsAvailable;

    /** The icon of a bound sns type. */
    public static final HashMap<String, Integer> bindedIcons = new HashMap<String, Integer>();

    /** The icon of an sns type not bound. */
    public static final HashMap<String, Integer> unbindedIcons = new HashMap<String, Integer>();

    static {
        bindedIcons.put("SINA_WEIBO", R.drawable.v5_setting_invite_weibo_white);
        unbindedIcons.put("SINA_WEIBO", R.drawable.v5_setting_invite_weibo);
        bindedIcons.put("OPEN_QQ", R.drawable.dialog_share_qq);
        unbindedIcons.put("OPEN_QQ", R.drawable.dialog_share_qq);
    }

    /**
     * Whether the buddy has an external id of the sns type.
     */
    public static boolean isBinded(BuddyEntryDetail buddyDetail, String snsType) {
        if (buddyDetail == null || buddyDetail.entry == null) {
            return false;
        }
        BuddyExtras extras = buddyDetail.entry.getExternalIdMap();
        return extras != null && extras.containsType(snsType);
    }
}
