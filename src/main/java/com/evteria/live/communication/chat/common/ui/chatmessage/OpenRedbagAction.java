package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.content.Intent;

import com.mi.live.data.assist.BuddyPair;
import com.evteria.live.communication.chat.redbag.RedbagReceiveActivity;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;

import rx.functions.Action1;

/**
 * Opens the red bag receive screen for the fetched info, after closing the loading dialog.
 */
class OpenRedbagAction implements Action1<RedBagInfo> {
    private final ChatMessageFragment fragment;

    OpenRedbagAction(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(RedBagInfo redBagInfo) {
        // The fragment may already be detached when the fetch finishes; then nothing is shown.
        if (this.fragment.getActivity() == null) {
            return;
        }
        this.fragment.hostActivity = this.fragment.getActivity();
        if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing()) {
            this.fragment.loadingDialog.dismiss();
        }
        // A null info or a finishing activity leaves the user on the chat, with the loading dialog
        // already closed.
        if (!this.fragment.hostActivity.isFinishing() && redBagInfo != null) {
            Intent intent = new Intent(this.fragment.hostActivity, RedbagReceiveActivity.class);
            intent.putExtra("extra_target",
                    new BuddyPair(this.fragment.redbagMessage.getOwnerId(), this.fragment.chatTarget.targetId));
            // The cached display name is preferred; the name carried in the message is the
            // fallback.
            intent.putExtra("extra_sender_display_name", this.fragment.senderInfo != null
                    ? this.fragment.senderInfo.getDisplayName() : this.fragment.redbagMessage.getSenderName());
            intent.putExtra("extra_sender_avatar_url", this.fragment.senderAvatarUrl);
            intent.putExtra("extra_redbag", redBagInfo);
            this.fragment.hostActivity.startActivity(intent);
        }
    }
}
