/*
 * Runs on the main thread when the three-second timer fires and always hides the control layer.
 */
package com.evteria.live.common.video;

import rx.functions.Action1;

class HideControlsAction implements Action1<Long> {
    final MessageVideoFragment fragment;

    HideControlsAction(MessageVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Long aLong) {
        fragment.toggleControls(true);
    }
}
