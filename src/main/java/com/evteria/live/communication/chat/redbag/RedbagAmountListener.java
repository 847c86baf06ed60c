/*
 * Callback contract that reports one changed amount as an int.
 */
package com.evteria.live.communication.chat.redbag;

public interface RedbagAmountListener {
    void onAmountChanged(int amount);
}
