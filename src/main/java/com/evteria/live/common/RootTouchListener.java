/*
 * Forwards every touch event on a fragment's root view to onRootViewClicked and returns true, so
 * the root consumes the whole gesture.
 */
package com.evteria.live.common;

import android.view.MotionEvent;
import android.view.View;

class RootTouchListener implements View.OnTouchListener {

    final BaseFragment2 fragment;

    RootTouchListener(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.onRootViewClicked(event);
        return true;
    }
}
