/*
 * Tells whether a message equals the app's default invitation text from
 * R.string.user_profile_send_invitation; an empty or null message never counts as equal.
 */
package com.xiaomi.channel.namecard;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.R;

public final class UserProfileHeader {

    public static boolean isNewMsgEqualsDefaultMsg(Context ctx, String newMsg) {
        if (TextUtils.isEmpty(newMsg)) {
            return false;
        } else {
            final String lastPostScript = ctx.getString(R.string.user_profile_send_invitation);
            return lastPostScript.equals(newMsg);
        }
    }
}
