package com.evteria.live.communication.chat.common.ui.animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the chat message list; the screen sets its durations.
 */
public class ChatMessageItemAnimator extends DefaultItemAnimator {
}
