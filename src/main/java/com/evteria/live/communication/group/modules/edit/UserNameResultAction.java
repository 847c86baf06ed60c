/*
 * Result handler for the member-name update: a true Boolean from the data store calls
 * onEditSucceeded, and false calls onEditFailed.
 */
package com.evteria.live.communication.group.modules.edit;

import rx.functions.Action1;

class UserNameResultAction implements Action1 {
    final GroupEditPresenter presenter;

    UserNameResultAction(GroupEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object result) {
        this.handleResult((Boolean) result);
    }

    public void handleResult(Boolean res) {
        // Silent when the view reference is empty; expects a non-null Boolean.
        if(this.presenter.viewRef != null && this.presenter.viewRef.get() != null) {
            if(res.booleanValue()) {
                this.presenter.viewRef.get().onEditSucceeded();
            } else {
                this.presenter.viewRef.get().onEditFailed();
            }

        }
    }
}
