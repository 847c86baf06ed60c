/*
 * Writes a height to the portrait or landscape key chosen explicitly by the caller's flag, then
 * signals completion, with no screen check.
 */
package com.mi.live.data.keyboard;

import com.base.app.GlobalData;
import com.base.preference.Prefs;

import rx.Observable;
import rx.Subscriber;

final class SaveKeyboardHeightOnSubscribe implements Observable.OnSubscribe<Object> {
    final boolean isPortrait;
    final int height;

    SaveKeyboardHeightOnSubscribe(boolean isPortrait, int height) {
        this.isPortrait = isPortrait;
        this.height = height;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        applyHeight(subscriber);
    }

    public void applyHeight(Subscriber<? super Object> subscriber) {
        if (isPortrait) {
            Prefs.putInt3(GlobalData.getApplication(), "pref_s_key_keboard_height", height);
        } else {
            Prefs.putInt3(GlobalData.getApplication(), "pref_s_key_CROSS_keboard_height", height);
        }
        // No onNext is sent, so the subscriber only ever sees completion after the value has been
        // stored.
        subscriber.onCompleted();
    }
}
