package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

import com.mi.live.data.avatar.AvatarLoader;
import com.base.app.GlobalData;
import com.evteria.live.communication.R;

import rx.functions.Action1;

/**
 * Sets up the floating tip. An at-mention takes priority over the unread-count tip, and with
 * neither the tip is hidden.
 */
class ChatMessageUnreadBarUpdater implements Action1<Long> {
    final ChatMessageFragment fragment;

    ChatMessageUnreadBarUpdater(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Long seq) {
        // -1 means no target, both for atMsgSeq and for fragment.targetSeq.
        long targetSeq;
        long lastSeq = fragment.messageAdapter.getLastVisibleSeq(fragment.recyclerView);
        if(fragment.chatHolder.atMsgSeq != -1) {
            targetSeq = fragment.chatHolder.atMsgSeq;
            fragment.initAtTipLayout();
            fragment.defaultNewImage.setVisibility(View.GONE);
            fragment.atManImage.setVisibility(View.VISIBLE);
            AvatarLoader.load(fragment.atManImage, AvatarLoader.getAvatarUrl(fragment.chatHolder.atUserId, 0), true);
            fragment.atTipsText.setText(GlobalData.getApplication().getString(R.string.someone_at_me));
            // Shown only when the target lies above the last visible message, that is, when
            // lastSeq is greater.
            if (lastSeq > targetSeq && fragment.atOrNewMessageLayout != null) {
                fragment.atOrNewMessageLayout.setVisibility(View.VISIBLE);
            }
        } else if (fragment.targetSeq != -1) {
            targetSeq = fragment.targetSeq;
            fragment.initAtTipLayout();
            fragment.atManImage.setVisibility(View.GONE);
            fragment.defaultNewImage.setVisibility(View.VISIBLE);
            // Counts above 999 show as 999 with the "many" string, so 1500 displays as 999.
            if (fragment.chatHolder.unreadCount > 999) {
                fragment.atTipsText.setText(GlobalData.getApplication().getString(R.string.many_unread_messages, 999));
            } else {
                fragment.atTipsText.setText(GlobalData.getApplication().getString(R.string.some_unread_message, fragment.chatHolder.unreadCount));
            }
            if (lastSeq > targetSeq && fragment.atOrNewMessageLayout != null) {
                fragment.atOrNewMessageLayout.setVisibility(View.VISIBLE);
                // The unread boundary is marked only when the tip is actually shown.
                fragment.messageAdapter.showNewMessageTip(fragment.targetSeq);
            }
        } else {
            targetSeq = -1;
        }

        if (targetSeq == -1) {
            if (fragment.atOrNewMessageLayout != null) {
                fragment.atOrNewMessageLayout.setVisibility(View.GONE);
            }
        }
    }
}
