/*
 * Puts the hosting activity back into immersive mode whenever the long-press menu dialog is
 * dismissed, matching the mode bindView sets when the player opens.
 */
package com.evteria.live.common.video;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.base.activity.BaseActivity;
import com.base.utils.StatusBarHelper;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final MessageVideoFragment fragment;

    DialogDismissListener(MessageVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FragmentActivity activity = fragment.getActivity();
        // A host that is not a BaseActivity, or that has no status bar helper, is left unchanged;
        // a detached fragment returns a null activity, which also fails this check.
        if (activity instanceof BaseActivity) {
            StatusBarHelper statusBarUtil = ((BaseActivity) activity).getStatusBarUtil();
            if (statusBarUtil != null) {
                statusBarUtil.setImmersiveMode();
            }
        }
    }
}
