/*
 * Passes reload button clicks to the view's ButtonCallback, which it reads on each click; nothing
 * happens while no callback is set.
 */
package com.evteria.live.communication.view;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final CommonEmptyView view;

    ReloadClickListener(CommonEmptyView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.mBtnCallback != null) {
            view.mBtnCallback.onClick();
        }
    }
}
