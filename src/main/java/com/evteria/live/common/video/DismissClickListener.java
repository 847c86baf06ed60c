/*
 * Handles the button of the play-failure dialog of a MessageVideoFragment: it closes the dialog,
 * clears the fragment's playFailShown flag and pops the fragment off its activity.
 */
package com.evteria.live.common.video;

import android.content.DialogInterface;

import com.evteria.live.image.FragmentUtils;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MessageVideoFragment fragment;

    DismissClickListener(MessageVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        fragment.playFailShown = false;
        FragmentUtils.popFragment(fragment.getActivity());
    }
}
