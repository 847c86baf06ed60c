/*
 * Adapters apply a drag between positions and return whether it was accepted.
 */
package com.xiaomi.mirec;

public interface OnItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);
}
