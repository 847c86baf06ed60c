/*
 * Passes the operation text field's current content to the activity's applyChoice and then sets
 * RESULT_OK, without finishing the activity.
 */
package com.evteria.live.communication.background;

import android.app.Activity;
import android.view.View;

class SaveNameClickListener implements View.OnClickListener {

    final PreviewBackgroundActivity activity;

    SaveNameClickListener(PreviewBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyChoice(activity.operationText.getText().toString());
        activity.setResult(Activity.RESULT_OK);
    }

}
