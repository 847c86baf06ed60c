/*
 * Callbacks for a chat-thread screen: hosting activity, loading, result text, and loading or
 * removing a thread's messages.
 */
package com.evteria.live.communication.chatthread.common.ui.view;

import com.base.activity.RxActivity;

public interface ChatThreadView {
    RxActivity getActivity();
    void showLoading();
    void showResult(boolean isSuccess, String content);
    void loadMessage(long threadId);
    void removeMessage(long threadId);
}
