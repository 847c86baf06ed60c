/*
 * One-shot pre-draw hook. Before the given view is first drawn, it unregisters itself and, if the
 * fragment is still attached, resumes the activity's postponed enter transition. Returning true
 * lets that frame draw.
 */
package com.evteria.live.common.largePicView;

import android.view.View;
import android.view.ViewTreeObserver;

class StartTransitionListener implements ViewTreeObserver.OnPreDrawListener {
    private final LargePicViewFragment fragment;
    private final View view;

    StartTransitionListener(LargePicViewFragment fragment, View currentView) {
        this.fragment = fragment;
        this.view = currentView;
    }

    @Override
    public boolean onPreDraw() {
        // Unregistering first ensures the transition is resumed at most once.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (fragment.getActivity() != null) {
            fragment.getActivity().supportStartPostponedEnterTransition();
        }
        return true;
    }
}
