/*
 * Finishes the face-to-face preview transition after the code row's slide animation ends. It shows
 * the members panel and gives the preview grid an item animator with 500 ms add and remove
 * durations. After an 80 ms timer it adds the presenter's cached members to the preview adapter.
 */
package com.evteria.live.communication.group.modules.facetoface;

import android.animation.Animator;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

class CodeAnimatorListener implements Animator.AnimatorListener {

    final CreateGroupFaceToFaceActivity activity;

    CodeAnimatorListener(CreateGroupFaceToFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.membersView.setVisibility(View.VISIBLE);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(500);
        itemAnimator.setRemoveDuration(500);
        activity.previewRecyclerView.setItemAnimator(itemAnimator);
        // Observable.timer emits on a background scheduler by default, so observeOn moves the
        // adapter update back to the main thread. The emitted Long is ignored.
        Observable.timer(80, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadPreviewMembers);
    }

    private void loadPreviewMembers(Long aLong) {
        activity.previewAdapter.addMembers(activity.presenter.getMembers());
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
