/*
 * Key listener on the share search field that watches for a Delete key-down while the field is
 * empty.
 */
package com.evteria.live.communication.share;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class SearchDeleteKeyListener implements View.OnKeyListener {
    final ShareCardActivity activity;

    SearchDeleteKeyListener(ShareCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (TextUtils.isEmpty(activity.searchEditText.getText().toString())) {
            }
        }
        // Returning false hands every key, Delete included, on to the field's normal handling, so
        // characters are still removed.
        return false;
    }
}
