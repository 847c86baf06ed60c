package com.xiaomi.channel.common.namecard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.common.data.BuddyEntryDetail;
import com.xiaomi.channel.common.data.BuddyExtras;
import com.xiaomi.channel.common.namecard.utils.NameCardUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;

/**
 * Builds and fills the header (avatar and introduction) and the footer of NameCardActivity's list.
 */
public class NameCardViewHelper {

    /** A vertical header holding the avatar (child 0) and the introduction text (child 1). */
    public static LinearLayout createHeaderView(Activity activity) {
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.VERTICAL);
        SmartImageView avatar = new SmartImageView(activity);
        header.addView(avatar);
        TextView intro = new TextView(activity);
        header.addView(intro);
        return header;
    }

    public static void bindHeaderView(Activity activity, LinearLayout header, BuddyEntryDetail detail) {
        SmartImageView avatar = (SmartImageView) header.getChildAt(0);
        if (!TextUtils.isEmpty(detail.entry.photoUrl)) {
            avatar.setImageUrl(PhotoNameUtil.getThumbnailAvatarUrl(detail.entry.photoUrl), null);
        }
        TextView intro = (TextView) header.getChildAt(1);
        intro.setText(TextUtils.isEmpty(detail.intro) ? detail.entry.signature : detail.intro);
    }

    /** The footer keeps room for the bottom actions, which only another user's card has. */
    public static void bindFooterView(Activity activity, View footer, BuddyEntryDetail detail) {
        if (footer == null) {
            return;
        }
        footer.setVisibility(NameCardUtils.isMyself(activity, detail.entry) ? View.GONE : View.VISIBLE);
    }

    public static boolean hasPhoneNumber(BuddyEntryDetail detail) {
        if (!TextUtils.isEmpty(detail.entry.phone) || !TextUtils.isEmpty(detail.entry.verifiedPhone)) {
            return true;
        }
        BuddyExtras extras = detail.entry.getExternalIdMap();
        return extras != null && extras.containsType("PH");
    }
}
