/*
 * Handles clicks on the animation detail action button by dispatching on the model's status to the
 * activity's presenter, a confirmation dialog or a toast.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.common.smiley.animation.AnimeUtils;
import com.evteria.live.communication.R;

class AnimationDetailClickListener implements View.OnClickListener {
    final AnimationDetailActivity activity;

    AnimationDetailClickListener(AnimationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Status 4 asks to confirm a delete, 2 downloads, 3 cancels the running download and 1 shows a toast. Any other
        // status does nothing.
        int i = this.activity.animeModel.getStatus();
        // The status is read first, but when AnimeUtils.isCalledRecently() is true the click is
        // dropped before any action runs.
        if (AnimeUtils.isCalledRecently()) {
            return;
        }
        if (i == 4) {
            // The deletion itself happens only later, from AnimationDeleteConfirmListener, which
            // reaches the presenter through this listener's activity field.
            AnimeUtils.showConfirmDialog(this.activity, R.string.animemoji_delete_confirm, new AnimationDeleteConfirmListener(this));
        } else if (i == 2) {
            this.activity.presenter.savePackage(this.activity.animeModel);
        } else if (i == 3) {
            this.activity.presenter.removePackage(this.activity.animeModel);
        } else if (i == 1) {
            ToastHelper2.showResId(R.string.tag_for_buy);
        }
    }
}
