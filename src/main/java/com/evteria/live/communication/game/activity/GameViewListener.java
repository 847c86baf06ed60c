package com.evteria.live.communication.game.activity;

import com.evteria.live.communication.chat.common.bean.ChatMessage;
import com.evteria.live.communication.game.view.GameView;

/**
 * The result view's action button: with the opponent's invite held (type 1) it opens that game
 * as the next round; while waiting for the opponent (type 0) it does nothing.
 */
class GameViewListener implements GameView.Listener {
    private final MiniGameActivity activity;

    GameViewListener(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClick(int type) {
        if (type != 1 || activity.gameData == null) {
            return;
        }
        ChatMessage invite = MiniGameActivity.findInviteMessage(activity.gameData.roomId);
        if (invite == null) {
            invite = MiniGameActivity.inviteMessage;
        }
        if (invite == null) {
            return;
        }
        MiniGameActivity.DataHolder holder = new MiniGameActivity.DataHolder();
        holder.url = invite.getGameUrl();
        holder.sessionId = invite.getSessionId();
        holder.roomId = invite.getRoomId();
        holder.gameId = invite.getGameId();
        holder.gameIcon = invite.getGameIcon();
        holder.gameTitle = invite.getGameTitle();
        holder.name = activity.gameData.name;
        holder.uuid = activity.gameData.uuid;
        holder.avatarTs = activity.gameData.avatarTs;
        holder.curScore = activity.gameData.result;
        MiniGameActivity.open(activity, holder, false, MiniGameActivity.fromChat);
        activity.finish();
    }
}
