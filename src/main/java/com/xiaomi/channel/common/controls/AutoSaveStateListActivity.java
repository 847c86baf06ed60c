package com.xiaomi.channel.common.controls;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Saves the list view state with the instance state and restores it in onResume().
 */
public abstract class AutoSaveStateListActivity extends ListActivity {
  private static final String SAVED_LIST_STATE_KEY = "auto_saved_list_state";
  private Parcelable savedListState = null;

  @Override
  protected void onRestoreInstanceState(Bundle state) {
    super.onRestoreInstanceState(state);
    // The state is only held here because the list may not have its data yet; it is applied in
    // onResume.
    savedListState = state.getParcelable(SAVED_LIST_STATE_KEY);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (savedListState != null) {
      getListView().onRestoreInstanceState(savedListState);
    }
    // Cleared after use so a later resume without a new restore does not reapply an old scroll
    // position.
    savedListState = null;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only written to the bundle, so a resume without a restore does not reapply this state.
    Parcelable listState = getListView().onSaveInstanceState();
    outState.putParcelable(SAVED_LIST_STATE_KEY, listState);
  }
  
}
