/*
 * Forwards a row tap to params.itemClickListener with the controller's dialog and the row index.
 * It then dismisses the dialog unless the list is single-choice, which stays open.
 */
package com.base.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final MyAlertController.Params params;
    final MyAlertController controller;

    ListItemClickListener(MyAlertController.Params params, MyAlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        params.itemClickListener.onClick(controller.dialog, position);
        if (!params.singleChoice) {
            controller.dialog.dismiss();
        }
    }
}
