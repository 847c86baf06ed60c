/*
 * Writes a height to the portrait or landscape key, choosing the key from the screen shape when
 * call runs, then completes without emitting a value.
 */
package com.mi.live.data.keyboard;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.utils.display.ScreenUtils2;

import rx.Observable;
import rx.Subscriber;

final class SetKeyboardHeightOnSubscribe implements Observable.OnSubscribe<Object> {
    final int height;

    SetKeyboardHeightOnSubscribe(int height) {
        this.height = height;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        applyHeight(subscriber);
    }

    public void applyHeight(Subscriber<? super Object> subscriber) {
        // Orientation is read when the write runs on the IO thread, not when saveKeyboardHeight
        // was called, so a rotation in between writes the other key.
        int shortSide = ScreenUtils2.getScreenShortSide();
        boolean isPortrait = ScreenUtils2.getScreenHeight() > shortSide;
        if (isPortrait) {
            Prefs.putInt3(GlobalData.getApplication(), "pref_s_key_keboard_height", height);
        } else {
            Prefs.putInt3(GlobalData.getApplication(), "pref_s_key_CROSS_keboard_height", height);
        }
        subscriber.onCompleted();
    }
}
