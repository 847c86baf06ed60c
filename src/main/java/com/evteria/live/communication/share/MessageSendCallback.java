/*
 * Reacts to the result of each chat message sent during a share. Only success has an effect: a
 * delayed "sent" toast. Send start and failure are ignored.
 */
package com.evteria.live.communication.share;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.api.ChatMessageSendManager;

class MessageSendCallback implements ChatMessageSendManager.ChatMessageSendCallback{
	final ShareSendCallback parent;
	MessageSendCallback(ShareSendCallback parent) {
		this.parent = parent;
	}
	@Override
	public void onChatMessageSendSuccess(AbsChatMessageItem item) {
		// The toast is shown with a delay argument of 5000 after each message succeeds.
		ToastHelper2.showResIdDelayed(R.string.forward_sent, 5000);
	}

	@Override
	public void onChatMessageSendBegin(AbsChatMessageItem item) {
	}

	@Override
	public void onChatMessageSendFail(AbsChatMessageItem item) {
	}
}
