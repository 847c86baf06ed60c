/*
 * Outcome callbacks that the presenter's actions deliver on the main thread.
 */
package com.evteria.live.communication.group.modules.edit;

public interface GroupEditView {
    void onEditSucceeded();
    void onEditFailed();
}
