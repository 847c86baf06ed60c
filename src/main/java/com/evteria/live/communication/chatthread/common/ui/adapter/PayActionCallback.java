/*
 * Callback for pay conversation rows; PayClickListener invokes onPrimaryAction on an ordinary
 * click.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

/**
 * 支付会话操作回调
 */
public interface PayActionCallback {
    void onPrimaryAction(ChatThreadItem item);
    void onSecondaryAction(ChatThreadItem item);
}
