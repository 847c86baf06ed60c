/*
 * Binds a user-card message (avatar, name, id line) into a received-message row's content
 * container, inflating the card layout once per holder. When the card carries no positive id, the
 * detail line starts empty. An Rx chain then looks the id up on an io thread and delivers the
 * result on the main thread to a XiaomiIdSubscriber given this holder. Taps open the card through
 * the action listener unless a secret message has expired, and long presses pass the message on.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.ContactsStore;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.UserCardChatMessageItem;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Built on ReceiveChatMessageViewHolder, so its content goes into messageContentContainer rather
 * than messageContentViewGroup.
 */
public class SendCardChatMessageViewHolder extends ReceiveChatMessageViewHolder {
    protected View cardContainer;
    protected BaseImageView avatarView;
    protected TextView cardNameView;
    protected TextView cardTypeView;
    protected TextView cardDetailView;

    public SendCardChatMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        if (item == null) {
            MyLog.warn("SendCardChatMessageViewHolder bind item == null");
            return;
        }

        // A non-card item is logged and returns, leaving the views as the previous bind left them.
        if (!(item instanceof UserCardChatMessageItem)) {
            MyLog.warn("SendCardChatMessageViewHolder bind item not of UserCardChatMessageItem");
            return;
        }

        UserCardChatMessageItem userCardChatMessageItem = (UserCardChatMessageItem) item;

        if (messageContentContainer != null) {
            // Inflated only on the first bind; later binds reuse the cached views.
            if (messageContentContainer.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(
                        R.layout.chat_message_card_info_receive,
                        messageContentContainer,
                        false);
                messageContentContainer.addView(view);
                cardContainer = view.findViewById(R.id.card_container);
                avatarView = (BaseImageView) view.findViewById(R.id.info_card_avatar);
                cardNameView = (TextView) view.findViewById(R.id.info_card_name);
                cardTypeView = (TextView) view.findViewById(R.id.info_card_type);
                cardDetailView = (TextView) view.findViewById(R.id.info_card_detail_info);
                cardContainer.setOnLongClickListener(v -> SendCardChatMessageViewHolder.this.onCardLongClick(v));
                cardContainer.setOnClickListener(v -> onGestureAreaClick(v));
            }
            AvatarLoader.loadAvatar(avatarView, AvatarLoader.getAvatarUrl(userCardChatMessageItem.getUid(), 0L), true, 1);
            cardNameView.setText(userCardChatMessageItem.getName());
            // System-user cards hide the id line entirely, so no lookup is started for them.
            if (ContactsStore.isSystemUser(userCardChatMessageItem.getUid())) {
                cardDetailView.setVisibility(View.GONE);
            } else {
                cardDetailView.setVisibility(View.VISIBLE);
                // getMiliaoId returns a boxed value, so it is checked for null before the
                // comparison; null, 0 or a negative id all fall to the lookup branch.
                if (userCardChatMessageItem.getMiliaoId() != null && userCardChatMessageItem.getMiliaoId() > 0) {
                    cardDetailView.setText(GlobalData.app().getString(R.string.xiaomi_ID, "" + userCardChatMessageItem.getMiliaoId()));
                } else {
                    // Cleared first so a reused holder does not show the previous card's id while
                    // the lookup runs.
                    cardDetailView.setText("");
                    // Look up the missing id off the main thread and show it once loaded
                    Observable.create(new UserIdEmitter(this, userCardChatMessageItem))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new XiaomiIdSubscriber(this));
                }


            }
        }
    }

    /**
     * Returning true consumes the long press, so the release does not also open the card.
     */
    private boolean onCardLongClick(View view) {
        // Unlike the click path, this does not check actionListener for null before calling it.
        actionListener.onMessageLongClick(view, message);
        return true;
    }

    private void onGestureAreaClick(View view) {
        if (actionListener != null) {
            // Expired secret cards ignore taps: snapToTime must be above 0 and not later than now,
            // for example 2000 with the clock at 2500.
            if (message.isSecretChat() && message.getSnapToTime() > 0 && System.currentTimeMillis() >= message.getSnapToTime()) {
                return;
            }

            actionListener.onCardClick(message);
        }
    }
}
