/*
 * Carries a ListView's scroll and selection state across an instance save and restore.
 * saveToBundle stores it under a fixed key, restoreFromBundle reads it back into memory, and
 * restoreState applies it once.
 */
package com.xiaomi.channel.common.controls;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ListView;

public class ListViewStateSaver {
    private static final String KEY_LIST_STATE = "auto_saved_list_state";
    private Parcelable savedState = null;
    private ListView listView;

    public ListViewStateSaver(ListView listView) {
        this.listView = listView;
    }

    public void restoreState() {
        if (savedState != null) {
            listView.onRestoreInstanceState(savedState);
        }
        // Cleared after use, so a second restoreState call leaves the list alone.
        savedState = null;
    }

    public void restoreFromBundle(Bundle savedInstanceState) {
        // The bundle must be non-null; a missing key leaves nothing to restore.
        savedState = savedInstanceState.getParcelable(KEY_LIST_STATE);
    }

    public void saveToBundle(Bundle outState) {
        savedState = listView.onSaveInstanceState();
        outState.putParcelable(KEY_LIST_STATE, savedState);
    }
}
