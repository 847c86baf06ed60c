package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.content.Intent;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.mi.live.data.assist.BuddyPair;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;
import com.evteria.live.communication.chat.redbag.RedPacketApi;
import com.evteria.live.communication.chat.redbag.RedbagOpenOrSendActivity;
import com.evteria.live.communication.chat.redbag.RedbagReceiveActivity;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;
import com.evteria.live.communication.chat.redbag.model.RedBagUser;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;

import rx.functions.Action1;

/**
 * Handles the red-packet receive result. Depending on mode, it opens a screen or updates the
 * message; a null result shows an error toast.
 */
class ChatMessageRedbagResultAction implements Action1<RedBagInfo> {
    final ChatMessageFragment fragment;
    final RedBagUser redbagSource;
    final RedPacketMessageItem messageItem;

    ChatMessageRedbagResultAction(ChatMessageFragment fragment, RedBagUser redbagRequest, RedPacketMessageItem item) {
        this.fragment = fragment;
        this.redbagSource = redbagRequest;
        this.messageItem = item;
    }

    @Override
    public void call(RedBagInfo redBagInfo) {
        handleRedbagResult(redBagInfo);
    }

    public void handleRedbagResult(RedBagInfo redBagInfo) {
        if (fragment.getActivity() == null) {
            return;
        }

        // The loading dialog is dismissed before the finishing check, so it never stays up.
        fragment.activity = fragment.getActivity();
        if (fragment.redBagLoadingDialog != null && fragment.redBagLoadingDialog.isShowing()) {
            fragment.redBagLoadingDialog.dismiss();
        }
        if (fragment.activity.isFinishing()) {
            return;
        }

        if (redBagInfo != null) {
            // Mode 1 opens the open/send screen with sender fields overwritten. Modes 3 and 4 open
            // the receipt screen. Modes 2 and 5 go on to the shared tail. Any other mode does
            // nothing.
            switch (redBagInfo.mode) {
                case 1:
                    redBagInfo.packetId = redbagSource.getUid();
                    redBagInfo.sendDesc = redbagSource.getNickname();
                    redBagInfo.senderId = fragment.lastRedBagItem.getFromUserId();

                    Intent intent = new Intent(fragment.activity, RedbagOpenOrSendActivity.class);
                    intent.putExtra("extra_target",
                            new BuddyPair(fragment.lastRedBagItem.getMsgTargetType(), fragment.chatHolder.uuid));
                    intent.putExtra("extra_msg_seq", messageItem.getMsgSeq());
                    intent.putExtra("extra_sender_display_name",
                            fragment.userInfo != null ? fragment.userInfo.getDisplayName() : fragment.lastRedBagItem.getFromNickName());
                    intent.putExtra("extra_sender_avatar_url", fragment.senderAvatarUrl);
                    intent.putExtra("extra_redbag", redBagInfo);
                    fragment.activity.startActivity(intent);
                    return;

                case 2:
                    break;

                case 3:
                case 4:
                    Intent receiveIntent = new Intent(fragment.activity, RedbagReceiveActivity.class);
                    receiveIntent.putExtra("extra_target",
                            new BuddyPair(fragment.lastRedBagItem.getMsgTargetType(), fragment.chatHolder.uuid));
                    receiveIntent.putExtra("extra_sender_display_name", fragment.userInfo != null ? fragment.userInfo.getDisplayName() : fragment.lastRedBagItem.getFromNickName());
                    receiveIntent.putExtra("extra_sender_avatar_url", fragment.senderAvatarUrl);
                    receiveIntent.putExtra("extra_redbag", redBagInfo);
                    fragment.activity.startActivity(receiveIntent);
                    return;

                case 5:
                    // Mode 5 marks the row's status 2 (expired), while other modes reaching the tail
                    // mark it 3 (all taken). The message is stored before the screen opens.
                    messageItem.setPacketStatusCode(2);
                    ChatMessageAndThreadProcessor.getInstance().postChatMessageBatch(messageItem);
                    break;

                default:
                    return;
            }

            if (redBagInfo.mode != 5) {
                messageItem.setPacketStatusCode(3);
                ChatMessageAndThreadProcessor.getInstance().postChatMessageBatch(messageItem);
            }

            //跳转到Activity
            redBagInfo.packetId = redbagSource.getUid();
            Intent redBagIntent = new Intent(fragment.activity, RedbagOpenOrSendActivity.class);
            redBagIntent.putExtra("extra_msg_seq", messageItem.getMsgSeq());
            redBagIntent.putExtra("extra_target", new BuddyPair(fragment.lastRedBagItem.getMsgTargetType(), fragment.chatHolder.uuid));
            redBagIntent.putExtra("extra_sender_display_name", fragment.userInfo != null ? fragment.userInfo.getDisplayName() : fragment.lastRedBagItem.getFromNickName());
            redBagIntent.putExtra("extra_sender_avatar_url", fragment.senderAvatarUrl);
            redBagIntent.putExtra("extra_redbag", redBagInfo);
            fragment.activity.startActivity(redBagIntent);
            return;
        }

        // 红包不存在
        switch (RedPacketApi.lastRetCode) {
            case 10038:
                Toast.makeText(GlobalData.getApplication(), R.string.redbag_failed_tip9, Toast.LENGTH_SHORT).show();
                break;
            case 10039:
                Toast.makeText(GlobalData.getApplication(), R.string.redbag_failed_tip10, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(GlobalData.getApplication(), R.string.redbag_failed_tip5, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
