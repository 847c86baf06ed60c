/*
 * Orders conversation items for the share list: null items first, flagged threads before unflagged
 * ones, then newest sort time first.
 */
package com.evteria.live.communication.share;

import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

import java.util.Comparator;

class ConversationComparator implements Comparator<ChatThreadItem> {
	final MiLiaoShareActivity activity;
	ConversationComparator(MiLiaoShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public int compare(ChatThreadItem lhs, ChatThreadItem rhs) {
		return compareConversation(lhs, rhs);
	}

	public int compareConversation(ChatThreadItem lhs, ChatThreadItem rhs) {
		if (lhs == null) {
			return rhs == null ? 0 : -1;
		} else if (rhs == null) {
			return 1;
		}
		// The flag check runs before the time check, so a flagged thread outranks any newer
		// unflagged one.
		if (lhs.isThreadFlagSet() && !rhs.isThreadFlagSet()) {
			return -1;
		} else if (!lhs.isThreadFlagSet() && rhs.isThreadFlagSet()) {
			return 1;
		}
		// Equal times compare as equal.
		return Long.compare(rhs.getSortTime(), lhs.getSortTime());
	}
}
