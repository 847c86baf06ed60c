/*
 * Renders a received voice message with four parts: a sound play bar whose width follows the
 * duration, a duration label, an unread dot and an optional transcription panel. On the first
 * bind, setMessage inflates the sound layout into messageContentContainer. On every bind after
 * that, it resets listeners, width, play state and labels from the AudioChatMessageItem.
 * audioTextCallback, an AudioTextCallbackImpl over this holder, lets other code push a
 * transcription in later through the same text views. A tap on the bar plays the audio through the
 * action listener and hides the unread dot. Long presses on the bar and on the transcription are
 * reported as message long clicks.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.common.player.AudioPlayState;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.StringPayloadChatMessageItem;
import com.evteria.live.communication.chat.common.ui.adapter.ContactSelector;
import com.evteria.live.communication.chat.common.ui.view.SoundPlayLayout;
import com.evteria.live.communication.chat.common.utils.MessageHelper;

/**
 * Viewholder for a received audio message
 */
public class ReceiveAudioViewHolder extends ReceiveChatMessageViewHolder {
    private TextView voiceDurationView;// 录音消息时长
    SoundPlayLayout soundPlayLayout;
    ImageView unreadIcon;//声音未播放的标志
    MLTextView audioTextView;
    RelativeLayout audioTextLayout;
    /**
     * Handed out by getAudioTextCallback. It writes into audioTextView and audioTextLayout, so it
     * does nothing until a bind has inflated them.
     */
    ContactSelector audioTextCallback;

    private void initCallback() {
        audioTextCallback = new AudioTextCallbackImpl(this);
    }

    public ReceiveAudioViewHolder(View view) {
        super(view);
        initCallback();
    }


    public ContactSelector getAudioTextCallback() {
        return audioTextCallback;
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        if (item != null && (item instanceof AudioChatMessageItem)) {
            AudioChatMessageItem audioChatMessageItem = (AudioChatMessageItem) item;
            if (null != audioTextLayout) {
                // The transcription panel is hidden when the message carries no audio text and
                // shown otherwise.
                boolean textEmpty = TextUtils.isEmpty(audioChatMessageItem.getAudioText());
                audioTextLayout.setVisibility(textEmpty ? View.GONE : View.VISIBLE);
                audioTextView.setText(audioChatMessageItem.getAudioText());
            }
            if (messageContentContainer != null) {
                // An empty container means a fresh holder. A recycled holder reuses the views
                // cached here.
                if (messageContentContainer.getChildAt(0) == null) {
                    View view = LayoutInflater.from(itemView.getContext())
                            .inflate(R.layout.chat_message_sound_play_receive, messageContentContainer, false);
                    messageContentContainer.addView(view);
                    soundPlayLayout = (SoundPlayLayout) view.findViewById(R.id.sound_play);
                    voiceDurationView = (TextView) view.findViewById(R.id.voice_duration);
                    unreadIcon = (ImageView) view.findViewById(R.id.unread_icon);
                    audioTextView = (MLTextView) view.findViewById(R.id.audio_text);
                    audioTextLayout = (RelativeLayout) view.findViewById(R.id.audio_text_rl);
                }
                // Listeners are set again on every bind; this is harmless because each lambda
                // reads message at click time.
                audioTextView.setOnClickListener(v -> onTextViewClick(v));
                audioTextLayout.setOnLongClickListener(v -> onAudioTextLongClick(v));
                audioTextLayout.setOnClickListener(v -> onAudioTextClick(v));
                soundPlayLayout.setOnClickListener(v -> onSoundClick(v));
                soundPlayLayout.setOnLongClickListener(v -> onGestureAreaClick(v));

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) soundPlayLayout.getLayoutParams();
                // The bar's width is recomputed each bind from the duration through
                // MessageHelper.computeRetryDelay, so a recycled holder does not keep the previous
                // message's width.
                layoutParams.width = MessageHelper.computeRetryDelay(audioChatMessageItem.getDuration());
                soundPlayLayout.setLayoutParams(layoutParams);

                soundPlayLayout.setMsgId(audioChatMessageItem.getMsgId());
                soundPlayLayout.setSendMode(false);
                soundPlayLayout.setAudioChatMessageItem(audioChatMessageItem);
                soundPlayLayout.setVisibility(View.VISIBLE);
                // The bar gets the message, its id and receive mode, and its play status is reset
                // on every bind so a reused row starts fresh.
                soundPlayLayout.updatePlayStatus(new AudioPlayState(3), SoundPlayLayout.RECEIVE_MODE);
                voiceDurationView.setText(GlobalData.getApplication().getString(R.string.voice_duration, audioChatMessageItem.getDuration()));
                MyLog.d("ReceiveAudioViewHolder bind audio seq : " + audioChatMessageItem.getMsgSeq() + " has read " + audioChatMessageItem.isHasRead());
                // The unread dot follows isHasRead on each bind. A tap in onSoundClick hides it
                // only on screen.
                if (audioChatMessageItem.isHasRead()) {
                    unreadIcon.setVisibility(View.GONE);
                } else {
                    unreadIcon.setVisibility(View.VISIBLE);
                }
            } else {
                MyLog.d("ReceiveAudioViewHolder bind mMessageContentViewGroup == null");
            }
        } else {
            MyLog.d("ReceiveAudioViewHolder bind item == null");
        }
    }

    private static void onTextViewClick(View v) {
    }

    private boolean onAudioTextLongClick(View v) {
        if (actionListener != null) {
            // The cast holds because these listeners are installed only after an
            // AudioChatMessageItem is bound. The listener receives the transcription as a text
            // message with the voice message's sequence number.
            AbsChatMessageItem textMessage = null;
            StringPayloadChatMessageItem stringPayloadChatMessageItem = new StringPayloadChatMessageItem();
            stringPayloadChatMessageItem.setText(( (AudioChatMessageItem)message).getAudioText());
            stringPayloadChatMessageItem.setMsgSeq(message.getMsgSeq());
            textMessage = stringPayloadChatMessageItem;
            actionListener.onMessageLongClick(v, textMessage);
        }
        return true;
    }

    private static void onAudioTextClick(View v) {
        // Hides only the panel. The message keeps its audio text, so the next bind shows the panel
        // again.
        v.setVisibility(View.GONE);
    }

    private void onSoundClick(View v) {
        // Expired burn after reading audio no longer plays; actionListener is used here without a
        // null check.
        if (message.isSecretChat() && message.getSnapToTime() > 0 && (System.currentTimeMillis() >= message.getSnapToTime())) {
            return;
        }
        actionListener.onAudioClick(message, soundPlayLayout);
        unreadIcon.setVisibility(View.GONE);
    }

    private boolean onGestureAreaClick(View v) {
        actionListener.onMessageLongClick(v, message);
        // Returning true consumes the long press, like the other long-press handlers.
        return true;
    }

}
