/*
 * Turns ChatInputBar events into actions on the owning ChatMessageFragment by reading and writing
 * its fields directly, so those fields must be set before the bar fires events. Text, audio,
 * anime, sticker and picture messages all go out through fragment.messageSender. Actions that need
 * storage permission hand off to ChatPermissionCallback or GalleryPermissionCallback, which call
 * back into the fragment once permission is granted. After a text send or a cleared reply, the
 * cached thread item for this chat is re-posted as a thread change.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.evteria.live.common.player.AudioPlayerManager;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.AnimationStoreActivity;
import com.evteria.live.communication.chat.common.ui.view.ChatInputBar;
import com.evteria.live.communication.chat.timer.ui.SnapChatTimeDialog;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.dao.FavoriteSticker;
import com.xiaomi.channel.gallery.model.MediaItem;

import java.io.File;

class ChatInputHandler implements ChatInputBar.ChatInputBarListener {
    final ChatMessageFragment fragment;

    ChatInputHandler(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextSent(CharSequence content) {
        // Null or empty input returns before the reply reference is touched, so a pending reply
        // survives an empty send.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The parser result is turned into a String, so only its text is sent and any spans it
        // carried are dropped.
        CharSequence sentText = SmileyParser.getInstance().parse(content, 1).toString();
        // The reply target must be copied into the sender before the bar clears it; reversed, the
        // send would carry no referenced message.
        fragment.messageSender.setRefMessage(fragment.inputBar.getReplyMsg());
        fragment.inputBar.clearReplyMsg();
        // Target type 2 with a non-empty mention map takes the @-message path, and the third
        // argument is true when the map holds ALL_AT_USER_ID; any other case, including type 2
        // with no mentions, sends plain text.
        if (fragment.chatHolder.targetType == 2 &&
                fragment.userItemMap != null && fragment.userItemMap.size() > 0) {
            fragment.messageSender.sendAtMessage(sentText.toString(),
                    fragment.userItemMap,
                    fragment.userItemMap.keySet().contains(GroupChatMessageFragment.ALL_AT_USER_ID));
            fragment.userItemMap.clear();
        } else {
            fragment.messageSender.sendTextMessage(sentText.toString());
        }

        // Keyed by uuid and target type; if no thread item is cached, the change notification is
        // skipped.
        ChatThreadItem threadItem = ChatThreadItemCache.getInstance()
                .getItem(fragment.chatHolder.uuid, fragment.chatHolder.targetType);
        if (threadItem != null) {
            ChatMessageAndThreadProcessor.getInstance().postThreadChange(threadItem);
        }
    }

    @Override
    public void onReplyCleared() {
        ChatThreadItem threadItem = ChatThreadItemCache.getInstance()
                .getItem(fragment.chatHolder.uuid, fragment.chatHolder.targetType);
        if (threadItem != null) {
            ChatMessageAndThreadProcessor.getInstance().postThreadChange(threadItem);
        }
        // The cast picks the AbsChatMessageItem overload of setRefMessage for the null argument,
        // so the next send carries no referenced message.
        fragment.messageSender.setRefMessage((AbsChatMessageItem) null);
    }

    @Override
    public void onInputFocused() {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // The host activity must be a BaseActivity or this cast throws; once storage is granted,
        // ChatPermissionCallback chains on to the fragment's camera permission check.
        PermissionUtils.checkPermissionByType((BaseActivity) fragment.getActivity(),
                PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE,
                new ChatPermissionCallback(this));
    }

    @Override
    public void onPicPanelOpened() {
        // Once granted, GalleryPermissionCallback opens the gallery and stores it in
        // fragment.halfGalleryFragment.
        PermissionUtils.checkPermissionByType((BaseActivity) fragment.getActivity(),
                PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE,
                new GalleryPermissionCallback(this));
    }

    @Override
    public void onPanelSwitched() {
        // Removing any queued 104 before sending keeps at most one pending, so rapid panel
        // switches collapse into one.
        fragment.uiHandler.removeMessages(104);
        fragment.uiHandler.sendEmptyMessage(104);
    }

    @Override
    public void onMenuItemClicked(int length, String voicePath) {
        // Returns if the fragment is detached or its activity is finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        MyLog.infoWithTag("ChatMessageFragment", "sendVoice duration=" + length + " voicePath=" + voicePath);
        // A null, empty or missing path is logged and dropped; length is passed on unchanged as
        // the duration.
        if (TextUtils.isEmpty(voicePath) || !new File(voicePath).exists()) {
            MyLog.warn("ChatMessageFragment sendVoice voicePath file not exists : " + voicePath);
            return;
        }
        fragment.messageSender.sendAudioMessage(voicePath, length);
    }

    @Override
    public void onMessageSelected(AnimeItem2 animeItem) {
        fragment.messageSender.sendAnimeMessage(animeItem);
        // Unlike onPanelSwitched, this posts 104 without first removing a queued one.
        fragment.uiHandler.sendEmptyMessage(104);
    }

    @Override
    public void onAddPanelOpened() {
        AnimationStoreActivity.start(fragment.getActivity());
    }

    @Override
    public void onRecordStarted() {
        Bundle args = new Bundle();
        FavoriteStickerGalleryFragment.start((BaseActivity) fragment.getActivity(), R.id.main_act_container,
                fragment, args);
    }

    @Override
    public void onStickerSelected(FavoriteSticker chatMessageSticker) {
        fragment.messageSender.sendLocalMessage(chatMessageSticker);
        fragment.uiHandler.sendEmptyMessage(104);
    }

    @Override
    public void onRecordStopped() {
        fragment.finishSelf();
    }

    @Override
    public void onPanelHidden() {
        // Destroy and pop while the reference is held, then null it, so a second hide does nothing
        // and the next gallery open builds a new one.
        if (fragment.halfGalleryFragment != null) {
            fragment.halfGalleryFragment.destroy();
            fragment.halfGalleryFragment.popFragment();
            fragment.halfGalleryFragment = null;
        }
    }

    @Override
    public void onCameraOpened() {
        AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance(fragment.getContext());
        if (audioPlayerManager.isPlaying()) {
            audioPlayerManager.stop();
        }
    }

    @Override
    public void onTimeSelected() {
        // Created once per fragment and reused; its listener is the message sender.
        if (fragment.messageTimerDialog == null) {
            fragment.messageTimerDialog = new SnapChatTimeDialog(fragment.getActivity(),
                    fragment.chatHolder.uuid);
            fragment.messageTimerDialog.setListener(fragment.messageSender);
        }
        fragment.messageTimerDialog.hideKeyboard();
        fragment.messageTimerDialog.show();
    }

    @Override
    public void onOriginalChosen(MediaItem selectedImg, boolean sendOrigin) {
        fragment.messageSender.sendPicMessage(selectedImg, sendOrigin);
    }

}
