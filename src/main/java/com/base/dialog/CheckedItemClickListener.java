/*
 * Handles taps in a multi-choice list. It reads the row's checked state from the list view and
 * copies it into params.checkedItems when that array exists. It then reports the state to the
 * multi-choice listener along with the controller's dialog.
 */
package com.base.dialog;

import android.view.View;
import android.widget.AdapterView;

class CheckedItemClickListener implements AdapterView.OnItemClickListener {

    final MyAlertController.Params params;
    final MyAlertController.RecycleListView listView;
    final MyAlertController controller;

    CheckedItemClickListener(MyAlertController.Params params, MyAlertController.RecycleListView listView, MyAlertController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (params.checkedItems != null) {
            params.checkedItems[position] = listView.isItemChecked(position);
        }
        // multiChoiceListener is called without a null check, so it must be set whenever this
        // listener is installed.
        params.multiChoiceListener.onClick(controller.dialog, position, listView.isItemChecked(position));
    }
}
