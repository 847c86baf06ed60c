/*
 * When a dialog from the large picture fragment is dismissed, restores immersive status bar mode.
 * This happens only if the host activity is a BaseActivity with a status bar helper; otherwise
 * nothing happens.
 */
package com.evteria.live.common.largePicView;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.base.activity.BaseActivity;
import com.base.utils.StatusBarHelper;

class FragmentDismissListener implements DialogInterface.OnDismissListener {
    final LargePicViewFragment fragment;

    FragmentDismissListener(LargePicViewFragment largePicViewFragment) {
        this.fragment = largePicViewFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // getActivity can return null after detaching; the instanceof check then fails and nothing
        // is done.
        FragmentActivity activity = fragment.getActivity();
        if(activity instanceof BaseActivity){
            StatusBarHelper statusBarHelper = ((BaseActivity) activity).getStatusBarUtil();
            if(statusBarHelper != null){
                statusBarHelper.setImmersiveMode();
            }
        }
    }
}
