/*
 * Callbacks through which RelationPresenter reports block, unblock and block-check outcomes for
 * one target user id.
 */
package com.evteria.live.communication.chat.common.relation;

public interface ForbidManageView {
    void onBlockCheckResult(long userId, boolean result);

    void onBlockResult(long userId, boolean result);

    void onUnblockResult(long userId, boolean result);
}
