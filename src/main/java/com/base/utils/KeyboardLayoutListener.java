/*
 * Forwards every global layout of the watched view to its KeyboardHeightHelper, passing the
 * activity's isKeyboardResize as the animated flag. It does so only while the activity is
 * reachable and the helper is not detached.
 */
package com.base.utils;

import android.view.ViewTreeObserver;

import com.base.activity.BaseActivity;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardHeightHelper owner;

    KeyboardLayoutListener(KeyboardHeightHelper keyboardHeightHelper) {
        this.owner = keyboardHeightHelper;
    }

    @Override
    public void onGlobalLayout() {
        if (owner.activityRef != null && owner.activityRef.get() != null && !owner.destroyed) {
            owner.onGlobalLayoutChanged(owner.activityRef.get().isKeyboardResize(), owner.activityRef.get());
        }
    }
}
