/*
 * Dispatches a long-press menu choice on a chat message by comparing the chosen label with
 * localized string resources in an if/else chain, so at most one action runs per tap. Most
 * branches delegate to fragment methods such as muted video playback, deletion, reply, report,
 * translation and audio-to-text. Copy, TTS playback, forwarding, recall and the earphone toggle
 * act directly here.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.preference.PreferenceUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AnimeSmileyMessageItem;
import com.evteria.live.communication.chat.common.message.CanBeTranslatedChatMessageItem;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.AnimationDetailActivity;
import com.evteria.live.communication.chat.common.ui.view.SoundPlayLayout;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.image.TextHelper;
import com.xiaomi.channel.aivs.engine.MiTalkAivsEngine;

class MessageMenuItemClickListener implements AdapterView.OnItemClickListener {
    private final ChatMessageFragment fragment;
    private final String[] menuItems;
    private final AbsChatMessageItem message;
    private final View itemView;

    MessageMenuItemClickListener(final ChatMessageFragment fragment, final String[] menuItems,
                                 final AbsChatMessageItem message, final View itemView) {
        this.fragment = fragment;
        this.menuItems = menuItems;
        this.message = message;
        this.itemView = itemView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The reset happens before dispatch, so even a label that matches no branch clears
        // longPressSeq.
        fragment.longPressSeq = 0;
        if (menuItems[position].equals(GlobalData.app().getString(R.string.mute_play))) {
            // This option must only be offered for video messages, because the cast throws for any
            // other type.
            fragment.playVideoMessage((VideoChatMessageItem) message, true);
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.chat_add_to_custom_emotion))) {
            fragment.withdrawMessage(message);
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.check_pack_detail))) {
            if (message instanceof AnimeSmileyMessageItem) {
                // The first part of the split smiley id is parsed as the pack id. An empty first
                // part opens nothing, and a non-numeric one throws NumberFormatException.
                String[] keys = AnimeEmoticonManager.splitKey(((AnimeSmileyMessageItem) message).getSmileyId());
                if (!TextUtils.isEmpty(keys[0])) {
                    AnimationDetailActivity.start(fragment.getActivity(), Integer.parseInt(keys[0]));
                }
            }
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.chat_message_item_copy))) {
            if (message != null) {
                // The body text is copied, and the confirmation toast follows only inside this
                // null check.
                TextHelper.copyToClipboard(message.getBody(), true);
                ToastHelper2.showResIdLegacy(GlobalData.app(), R.string.copy_success);
            }
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.chat_message_item_play))) {
            // The body is read aloud through the shared engine instance.
            MiTalkAivsEngine.INSTANCE.playTTS(message.getBody());
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.chat_message_item_delete))) {
            fragment.deleteMessage(message);
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.chat_message_item_withdraw))) {
            // A recall is recorded by setting the current uid as the recall operator and saving
            // the message through the loader.
            message.setRecallOptUserId(UserInfoManager2.getInstance().getUid());
            fragment.messageLoader.saveMessage(message);
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.msg_reply))) {
            fragment.replyToMessage(message);
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.accusation))) {
            fragment.openReport(message);
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.forward_msg))) {
            MiLiaoShareActivity.forwardMessage((BaseActivity) fragment.getActivity(), message);
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.chat_message_item_to_text))) {
            fragment.convertAudioToText(message);
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.chat_message_item_multi_choice))) {
            fragment.replyToMessageFrom(message);
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.speaker_play))
                || menuItems[position].equals(GlobalData.app().getString(R.string.earphone_play))) {
            // The speaker and earphone labels both toggle the same flag. The new value is
            // persisted under preference_earphone_mode, applied to the fragment, and sent to
            // uiHandler as what 16 with obj 2 when earphone mode is on and 1 when it is off; for
            // example, switching from speaker sends obj 2.
            fragment.earphoneMode = !fragment.earphoneMode;
            PreferenceUtils.putBoolean2(GlobalData.app(), "preference_earphone_mode", fragment.earphoneMode);
            fragment.setEarphoneMode(fragment.earphoneMode);
            Message msg = Message.obtain();
            msg.what = 16;
            msg.obj = fragment.earphoneMode ? 2 : 1;
            fragment.uiHandler.sendMessage(msg);
            // The audio is replayed through the clicked item's view, which must be a
            // SoundPlayLayout for this option.
            fragment.onAudioClick(message, (SoundPlayLayout) itemView);
        } else if (menuItems[position].equals(GlobalData.app().getString(R.string.translate))
                && message instanceof CanBeTranslatedChatMessageItem) {
            // Translation runs only for translatable items; the same label on any other message
            // type does nothing.
            fragment.translateMessage((CanBeTranslatedChatMessageItem) message);
        }
    }
}
