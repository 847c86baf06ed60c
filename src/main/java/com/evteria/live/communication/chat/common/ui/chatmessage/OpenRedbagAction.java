/*
 * An Rx success action for a red bag fetch. It dismisses the fragment's loading dialog, then opens
 * RedbagReceiveActivity with the chat target, the sender's name and avatar, and the red bag info.
 * It reads userInfo and senderAvatarUrl, which RedbagFetchCallable writes onto the fragment.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.content.Intent;

import com.mi.live.data.assist.BuddyPair;
import com.evteria.live.communication.chat.redbag.RedbagReceiveActivity;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;

import rx.functions.Action1;

class OpenRedbagAction implements Action1<RedBagInfo> {
    private final ChatMessageFragment fragment;

    OpenRedbagAction(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(RedBagInfo redBagInfo) {
        // A detached fragment skips everything, including dismissing the dialog.
        if (this.fragment.getActivity() == null) {
            return;
        }
        this.fragment.activity = this.fragment.getActivity();
        if (this.fragment.redBagLoadingDialog != null && this.fragment.redBagLoadingDialog.isShowing()) {
            this.fragment.redBagLoadingDialog.dismiss();
        }
        // Nothing opens when the activity is finishing or the fetch returned null.
        if (!this.fragment.activity.isFinishing() && redBagInfo != null) {
            Intent intent = new Intent(this.fragment.activity, RedbagReceiveActivity.class);
            intent.putExtra("extra_target",
                    new BuddyPair(this.fragment.chatHolder.targetType, this.fragment.chatHolder.uuid));
            // The sender name falls back to lastRedBagItem's nickname when no user info was found.
            intent.putExtra("extra_sender_display_name", this.fragment.userInfo != null
                    ? this.fragment.userInfo.getDisplayName() : this.fragment.lastRedBagItem.getFromNickName());
            intent.putExtra("extra_sender_avatar_url", this.fragment.senderAvatarUrl);
            intent.putExtra("extra_redbag", redBagInfo);
            this.fragment.activity.startActivity(intent);
        }
    }
}
