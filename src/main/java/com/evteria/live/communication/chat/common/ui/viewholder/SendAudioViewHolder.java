/*
 * Row holder for sent voice messages. The constructor builds the sound-play layout once and swaps
 * the base status views for audio-specific resend, loading and read-status icons. setMessage then
 * sizes the player by duration, shows any transcribed text and picks the secret-chat or normal
 * look. updateSendStatus drives the audio status icons from the message's send status, and
 * updateCountDownVisibility dims the player once a secret message's countdown has run out.
 * Transcription results arrive through the AudioTextListenerImpl returned by getAudioTextCallback,
 * which writes into the same text views.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.graphics.drawable.Drawable;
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
import com.evteria.live.communication.chat.common.utils.MessageHelper;
import com.evteria.live.communication.chat.common.ui.adapter.ContactSelector;
import com.evteria.live.communication.chat.common.ui.view.NewAudioPlayView;
import com.evteria.live.communication.chat.common.ui.view.SoundPlayLayout;

public class SendAudioViewHolder extends SendChatMessageViewHolder {
    /**
     * Audio-specific copies of the base resend, loading and status views, living inside the
     * inflated layout; the base ones stay hidden.
     */
    protected ImageView mResendButton2;
    protected ImageView mLoadingView2;
    protected ImageView mSendStatusView2;
    /**
     * mSoundPlayContainer and mSoundPlayLayout are the same sound_play view, one typed as View for
     * background and size, the other as SoundPlayLayout.
     */
    SoundPlayLayout mSoundPlayLayout;
    View mSoundPlayContainer;
    private TextView mDurationView;
    private NewAudioPlayView mAudioPlayView;
    /**
     * Package-private so AudioTextListenerImpl can fill them in.
     */
    MLTextView mAudioTextView;
    RelativeLayout mAudioTextLayout;

    ContactSelector mAudioTextListener;

    /**
     * Captured from the inflated layout so non-secret binds can restore it after a secret bind
     * replaced it.
     */
    private Drawable mDefaultSoundPlayBackground;

    public SendAudioViewHolder(View itemView) {
        super(itemView);
        // The listener is created before the views are built so getAudioTextCallback never returns null
        // once the holder is constructed.
        initListener();

        // The base status views are hidden here, and updateSendStatus hides them again on every
        // call.
        resendButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        sendStatusView.setVisibility(View.GONE);

        if (messageContentViewGroup != null) {
            if (messageContentViewGroup.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_sound_play_send, messageContentViewGroup, false);
                messageContentViewGroup.addView(view);
                mSoundPlayContainer = view.findViewById(R.id.sound_play);
                mSoundPlayLayout = (SoundPlayLayout) view.findViewById(R.id.sound_play);
                mDurationView = (TextView) view.findViewById(R.id.voice_duration);
                mDefaultSoundPlayBackground = mSoundPlayContainer.getBackground();
                mAudioPlayView = (NewAudioPlayView) view.findViewById(R.id.new_audio_view);
                mSoundPlayLayout.setOnClickListener(v -> SendAudioViewHolder.this.onPlayClick(v));
                mSoundPlayLayout.setOnLongClickListener(v -> SendAudioViewHolder.this.onPlayLongClick(v));
                mAudioTextView = view.findViewById(R.id.audio_text);
                mAudioTextView.setOnClickListener(v -> onClickNoop(v));
                mAudioTextLayout = view.findViewById(R.id.audio_text_rl);
                mAudioTextLayout.setOnClickListener(v -> hideView(v));
                mAudioTextLayout.setOnLongClickListener(v -> onAudioTextLongClick(v));
                mResendButton2 = (ImageView) view.findViewById(R.id.audio_resend_btn);
                mLoadingView2 = (ImageView) view.findViewById(R.id.audio_loading_iv);
                mSendStatusView2 = (ImageView) view.findViewById(R.id.audio_send_status_iv);
                countDownView = (TextView) view.findViewById(R.id.count_down_tv);
                mResendButton2.setOnClickListener(v -> onGestureClick(v));
                // The loading icon spins from construction until updateSendStatus settles the
                // state.
                mLoadingView2.startAnimation(sendingAnimation);
            }
        }
    }

    private void onPlayClick(View v) {
        // A secret message whose snap time has passed no longer plays, and a snap time of 0 or
        // less means no expiry. For example, snapToTime 1000 with the clock at 1500 returns early.
        if (message.isSecretChat() && message.getSnapToTime() > 0 && System.currentTimeMillis() >= message.getSnapToTime()) {
            return;
        }
        actionListener.onAudioClick(message, mSoundPlayLayout);
    }

    private boolean onPlayLongClick(View v) {
        actionListener.onMessageLongClick(v, message);
        // Returning true consumes the long press so the release does not also start playback.
        return true;
    }


    private void initListener() {
        mAudioTextListener = new AudioTextListenerImpl(this);
    }

    public ContactSelector getAudioTextCallback() {
        return mAudioTextListener;
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        // This checks the field set by super.setMessage rather than the argument.
        if (message == null) {
            MyLog.warn("SendAudioViewHolder bind item == null");
            return;
        }

        if (!(message instanceof AudioChatMessageItem)) {
            MyLog.warn("SendAudioViewHolder item not instanceof AudioChatMessageItem");
            return;
        }

        AudioChatMessageItem audioChatMessageItem = (AudioChatMessageItem) message;

        if (mAudioTextLayout != null) {
            // isEmpty treats null and an empty string alike, so a message without transcription
            // hides the whole text row.
            boolean isHideAudioTextView = TextUtils.isEmpty(audioChatMessageItem.getAudioText());
            mAudioTextLayout.setVisibility(isHideAudioTextView ? View.GONE : View.VISIBLE);
            mAudioTextView.setText(audioChatMessageItem.getAudioText());
        }

        // Secret chats get the blurred background; other messages get the layout's own background
        // and a plain duration view back. The countdown state is already applied: the base bind
        // hid or showed the countdown, and its updateCountDownVisibility call set the player's
        // alpha.
        if (item.isSecretChat()) {
            mSoundPlayContainer.setBackground(GlobalData.app().getResources().getDrawable(R.drawable.selector_vague));
        } else {
            mSoundPlayContainer.setBackground(mDefaultSoundPlayBackground);
            // Clears the shadow that updateCountDownVisibility adds to blur an expired duration,
            // since a reused holder may still carry it.
            mDurationView.setShadowLayer(0, 0, 0, 0);
            mAudioTextView.setVisibility(View.VISIBLE);
        }

        if (messageContentViewGroup != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSoundPlayContainer.getLayoutParams();
            MyLog.infoWithTag("SendAudioViewHolder", "bind item.seq=" + message.getMsgSeq());
            // The player's width is whatever MessageHelper.computeRetryDelay returns for the
            // duration. The cast above assumes the container sits in a LinearLayout.
            int width = MessageHelper.computeRetryDelay(((AudioChatMessageItem) message).getDuration());
            params.width = width;
            mSoundPlayContainer.setLayoutParams(params);
            mSoundPlayLayout.setMsgId(audioChatMessageItem.getMsgId());
            mSoundPlayLayout.setSendMode(true);
            mSoundPlayLayout.setAudioChatMessageItem(audioChatMessageItem);
            mSoundPlayLayout.setVisibility(View.VISIBLE);
            // Each bind pushes a fixed AudioPlayState into the layout, so a reused holder drops
            // the status left from its previous message.
            mSoundPlayLayout.updatePlayStatus(new AudioPlayState(3), SoundPlayLayout.RECEIVE_MODE);
            mDurationView.setText(GlobalData.app().getString(R.string.voice_duration, audioChatMessageItem.getDuration()));
        } else {
            MyLog.warn("SendAudioViewHolder bind mMessageContentViewGroup == null");
        }
    }

    private boolean onAudioTextLongClick(View v) {
        if (actionListener != null) {
            StringPayloadChatMessageItem textMessage = new StringPayloadChatMessageItem();
            // A long press on the transcription sends a text item carrying the audio text and the
            // audio message's sequence, so the listener handles it like a text message with that
            // sequence.
            textMessage.setText(((AudioChatMessageItem) message).getAudioText());
            textMessage.setMsgSeq(message.getMsgSeq());
            actionListener.onMessageLongClick(v, textMessage);
        }

        return true;
    }

    @Override
    public void updateSendStatus(AbsChatMessageItem item) {
        sendStatus = item.getMsgSendStatus();
        // Status 4 stops the spinner and shows only the resend button.
        if (sendStatus == 4) {
            mLoadingView2.clearAnimation();
            sendingAnimation.cancel();
            mResendButton2.setVisibility(View.VISIBLE);
            mLoadingView2.setVisibility(View.GONE);
            mSendStatusView2.setVisibility(View.GONE);
            mLoadingView2.clearAnimation();
        } else if (sendStatus == 2 ||
                sendStatus == 1) {
            mResendButton2.setVisibility(View.GONE);
            mSendStatusView2.setVisibility(View.GONE);
            // While the status is 1 or 2, message types 5, 2 and 10 hide the spinner; every other
            // type shows it spinning.
            int msgType = message.getMsgType();
            if (msgType == 5 || msgType == 2 || msgType
                    == 10) {
                mLoadingView2.clearAnimation();
                sendingAnimation.cancel();
                mLoadingView2.setVisibility(View.GONE);
            } else {
                mLoadingView2.setVisibility(View.VISIBLE);
                mLoadingView2.startAnimation(sendingAnimation);
            }
        } else {
            mLoadingView2.clearAnimation();
            sendingAnimation.cancel();
            mResendButton2.setVisibility(View.GONE);
            mLoadingView2.setVisibility(View.GONE);

            // For the remaining statuses, call types never show a status icon. Otherwise only
            // target type 1 with status 5 shows the read drawable.
            if (AbsChatMessageItem.isCallType(item.getMsgType())) {
                mSendStatusView2.setVisibility(View.GONE);
            } else {
                if (item.getMsgTargetType() == 1) {
                    if (sendStatus == 3) {
                        mSendStatusView2.setVisibility(View.GONE);
                    } else if (sendStatus == 5) {
                        mSendStatusView2.setVisibility(View.VISIBLE);
                        mSendStatusView2.setImageResource(R.drawable.message_chat_dialogue_send_read);
                    } else {
                        mSendStatusView2.setVisibility(View.GONE);
                    }
                } else {
                    mSendStatusView2.setVisibility(View.GONE);
                }
            }
        }

        // The base views are forced hidden whichever branch ran, since the audio copies replace
        // them.
        resendButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        sendStatusView.setVisibility(View.GONE);
    }

    private static void onClickNoop(View view) {

    }


    private void onGestureClick(View view) {
        if (actionListener != null) {
            actionListener.onResendClick(message);
        }
    }

    /**
     * Tapping the transcription row hides it until the next bind sets its visibility again.
     */
    private static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    protected void updateCountDownVisibility() {
        // countDownExpired comes from the base class; the null check covers holders whose layout
        // was not inflated in the constructor.
        if (countDownExpired) {
            countDownView.setVisibility(View.GONE);
            if (mAudioPlayView != null && mDurationView != null) {
                mAudioPlayView.setAlpha(0.2f);
                // Transparent text with a 20-pixel white shadow leaves only a blurred outline of
                // the duration; setMessage clears this shadow for non-secret messages.
                mDurationView.setTextColor(GlobalData.app().getResources().getColor(R.color.transparent));
                mDurationView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mDurationView.setShadowLayer(20.0f, 1.0f, 1.0f, GlobalData.app().getResources().getColor(R.color
                        .white_90_transparent));
                mAudioTextView.setVisibility(View.GONE);

            }
        } else {
            if (mAudioPlayView != null && mDurationView != null) {
                // This restores opacity and text colour only; the shadow and the transcription's
                // visibility are reset by setMessage for non-secret messages.
                mAudioPlayView.setAlpha(1.0f);
                mDurationView.setTextColor(GlobalData.app().getResources().getColor(R.color.color_black_tran_30));
            }
        }
    }
}
