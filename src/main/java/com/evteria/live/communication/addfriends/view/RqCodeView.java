/*
 * View side of RqCodePresenter: it receives the QR bitmap and the user profile, and supplies the
 * activity whose bindUntilEvent scopes both streams.
 */
package com.evteria.live.communication.addfriends.view;

import android.graphics.Bitmap;

import com.base.activity.RxActivity;
import com.mi.live.data.profile.UserProfile;

public interface RqCodeView {
    void onGenRQCode(Bitmap bitmap);
    void onGetUserData(UserProfile data);
    RxActivity getRxActivity();
}
