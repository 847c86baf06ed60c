/*
 * Image span drawn from a bitmap that also carries a UserProfile. The profile is set at
 * construction and can be replaced, so code that finds the span in text can read back the attached
 * user.
 */
package com.xiaomi.channel.microbroadcast.span;

import android.content.Context;
import android.graphics.Bitmap;

import com.base.span.BaseImageSpan;
import com.mi.live.data.profile.UserProfile;

public class AtUserImageSpan extends BaseImageSpan {
    private UserProfile mUser;
    public AtUserImageSpan(Context context, Bitmap bitmap, UserProfile user) {
        super(context, bitmap);
        mUser = user;
    }

    public UserProfile getUser() {
        return mUser;
    }

    public void setUser(UserProfile mUser) {
        this.mUser = mUser;
    }
}
