/*
 * Hides the soft keyboard when the file chooser's list scrolls while the activity's touching flag
 * is set.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardScrollListener extends RecyclerView.OnScrollListener {
    final ChooseFileActivity activity;

    HideKeyboardScrollListener(ChooseFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Scrolls while the touching flag is unset leave the keyboard alone.
        if (this.activity.touching) {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
            View v = this.activity.getCurrentFocus();
            // hideSoftInputFromWindow needs a window token, so nothing is done when no view has
            // focus.
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }
}
