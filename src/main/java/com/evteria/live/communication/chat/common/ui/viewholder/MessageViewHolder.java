/*
 * Base holder for chat message rows. It stores the bound message together with the collaborators
 * the screen hands it (action listener, the adapter used as selection state, position, message id,
 * id listener), and subclasses read these fields when binding and in their click handlers.
 * bindMessage calls setMessage, which subclasses override and extend by calling super first, and
 * then hides the status text. The two interfaces carry row events back to the screen.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;
import com.evteria.live.communication.chat.common.ui.adapter.ChatMessageAdapter;
import com.evteria.live.communication.chat.common.ui.view.SoundPlayLayout;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Read from resources when the class is first loaded, so GlobalData.app() must be available by
     * then.
     */
    public static final int avatarSize = (int) GlobalData.app().getResources().getDimension(R.dimen.view_dimen_60);
    public static final float cornerRadius = GlobalData.app().getResources().getDimension(R.dimen.view_dimen_8);
    /**
     * Eight values, an x and a y radius for each of the four corners, all equal here.
     */
    public static final float[] cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

    protected MessageActionListener actionListener = null;
    protected AbsChatMessageItem message = null;
    protected ChatMessageAdapter selectionMode;
    protected int position;
    protected TextView statusText;
    protected long messageId;
    protected MessageIdListener idListener;

    public MessageViewHolder(View itemView) {
        super(itemView);
    }

    public void setActionListener(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The status text is hidden after the subclass binding has run.
     */
    public void bindMessage(AbsChatMessageItem data) {
        setMessage(data);
        hideStatusText();
    }

    /**
     * statusText is never assigned in this class; while a subclass leaves it null, this does
     * nothing.
     */
    void hideStatusText() {
        if (statusText != null) {
            statusText.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses call this first so message points at the new item before their own binding.
     */
    public void setMessage(AbsChatMessageItem message) {
        this.message = message;
    }

    public AbsChatMessageItem getMessage() {
        return message;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setSelectionMode(ChatMessageAdapter selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIdListener(MessageIdListener idListener) {
        this.idListener = idListener;
    }

    /**
     * Empty here; subclasses may override it to clean up.
     */
    public void release() {
    }

    /**
     * Callbacks through which rows report taps, long presses and selection changes.
     */
    public interface MessageActionListener {
        void onAvatarClick(AbsChatMessageItem item);

        void onAvatarLongClick(AbsChatMessageItem item);

        /**
         * A false return makes GreetMessageViewHolder revert its checkbox.
         */
        boolean onSelectChanged(AbsChatMessageItem item, boolean isChecked);

        void onBubbleClick(AbsChatMessageItem item, View view);

        void onMessageLongClick(View view, AbsChatMessageItem content);

        void onItemCopy(AbsChatMessageItem content);

        void onMessageTimeAction(AbsChatMessageItem item, long time);

        void onAudioClick(AbsChatMessageItem item, SoundPlayLayout voiceLayout);

        void onMessageIdAction(long messageId);

        void onNoticeClick(FileChatMessageItem messageItem, View itemView);

        void onCardClick(AbsChatMessageItem messageItem);

        void onCardMessageClick(AbsChatMessageItem messageItem);

        void onResendClick(AbsChatMessageItem item);

        void onSmileyMessageClick(AbsChatMessageItem item, View view);

        void onMessageClick(AbsChatMessageItem item);

        void onMessageClick(AbsChatMessageItem item, View view);

        void onShareMessageClick(AbsChatMessageItem item);

        void onClickVoip(AbsChatMessageItem item);

        void onRedPacketClick(AbsChatMessageItem item);

        void onQuickGameClick(AbsChatMessageItem item);

        void onVideoMessageClick(AbsChatMessageItem item);

        void onRecallEditClick(AbsChatMessageItem item);
    }

    /**
     * Reports clicks and long clicks on a message id.
     */
    public interface MessageIdListener {
        void onMessageIdClick(long messageId);

        void onMessageIdLongClick(long messageId);
    }
}
