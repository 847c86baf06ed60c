/*
 * Binds an outgoing user card message into the chat list. setMessage inflates the card layout once
 * into the base class's content group, fills the avatar, name and id line, and wires tap and
 * long-press handling. When the card carries no positive id, CardMessageIdEmitter fetches it on an
 * IO thread. A subscriber then receives it on the main thread, writes detailText and calls back
 * into updateCountDownVisibility. For secret chats, updateCountDownVisibility switches the card
 * between a readable look and a masked look based on countDownExpired, and reloads the avatar to
 * match.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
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
 * 用户卡片消息
 */
public class CardChatMessageSendViewHolder extends SendChatMessageViewHolder {

    /**
     * Card views are found once, when the card layout is inflated. They stay null until the first
     * setMessage with a user card item, which is why updateCountDownVisibility checks the text
     * views before using them.
     */
    protected View cardContainer;
    protected BaseImageView avatarView;
    protected TextView nameText;
    protected TextView typeText;
    protected TextView detailText;

    /**
     * Last bound card, read later by the async id emitter and by countdown refreshes. It keeps its
     * old value when a null or non-card item is bound, because setMessage returns before assigning
     * it.
     */
    UserCardChatMessageItem cardItem;

    public CardChatMessageSendViewHolder(View view) {
        super(view);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        // The base class binds first, so shared state is set even when this method returns early
        // below.
        super.setMessage(item);
        if (item == null) {
            MyLog.warn("CardChatMessageSendViewHolder bind item == null");
            return;
        }
        if (!(item instanceof UserCardChatMessageItem)) {
            MyLog.warn("CardChatMessageSendViewHolder bind item not of UserCardChatMessageItem");
            return;
        }
        cardItem = (UserCardChatMessageItem) item;

        if (messageContentViewGroup != null) {
            // A recycled holder already has the inflated card as its first child, so inflation and
            // listener wiring happen once per holder and later binds only refresh the contents.
            if (messageContentViewGroup.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_card_info_send, messageContentViewGroup, false);
                messageContentViewGroup.addView(view);

                cardContainer = view.findViewById(R.id.card_container);

                cardContainer.setOnClickListener(v -> onCardClick(v));
                // Returning true from onGestureClick consumes the long press, so onCardClick is
                // not also triggered.
                cardContainer.setOnLongClickListener(v -> onGestureClick(v));

                avatarView = (BaseImageView) view.findViewById(R.id.info_card_avatar);

                nameText = (TextView) view.findViewById(R.id.info_card_name);
                typeText = (TextView) view.findViewById(R.id.info_card_type);
                detailText = (TextView) view.findViewById(R.id.info_card_detail_info);
            }
            // The fourth argument is true only for a secret chat whose countdown has expired; a
            // normal chat always passes false.
            AvatarLoader.loadAvatar(avatarView, AvatarLoader.buildAvatarUrl(cardItem.getUid(),
                    0L), true, item.isSecretChat() ? ( countDownExpired ? true : false) : false);
            if(item.isSecretChat()) {
                // For secret chats the mask view is resized to the card dimension resources and
                // given the selector background, so it matches the card.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vagueView.getLayoutParams();
                layoutParams.width = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.message_card_width);
                layoutParams.height = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.message_card_height);
                vagueView.setLayoutParams(layoutParams);
                vagueView.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.selector_vague));
            }
            nameText.setText(cardItem.getName());

            // System users get no id line. For all other users the line is made visible again,
            // since a recycled holder may have hidden it.
            if (ContactsStore.isSystemUser(cardItem.getUid())) {
                detailText.setVisibility(View.GONE);
            } else {
                detailText.setVisibility(View.VISIBLE);
                // getMiliaoId returns a boxed value, so null is checked before unboxing. For
                // example, null or 0 both fall through to the async fetch, while 12345 is
                // formatted directly.
                if (cardItem.getMiliaoId() != null && cardItem.getMiliaoId() > 0) {
                    detailText.setText(GlobalData.getApplication().getString(R.string.xiaomi_ID, "" + cardItem.getMiliaoId()));
                } else {
                    // The emitter reads cardItem when it is subscribed on Schedulers.io, not when
                    // it is created here, and the result is applied on the main thread.
                    Observable.create(new CardMessageIdEmitter(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new XiaomiIdSubscriber2(this));

                }
            }
            // Here only secret chats refresh their styling; the async id subscriber also calls
            // updateCountDownVisibility when it delivers.
            if(item.isSecretChat()) {
                updateCountDownVisibility();
            }
        }

    }

    /**
     * 点击名片
     */
    private void onCardClick(View view) {
        if (actionListener != null) {
            // Cards in a secret chat stop responding once the snap time has passed, and a snap
            // time of 0 or less means no deadline. Example: snapToTime 1000 with the current time
            // 1500 swallows the tap.
            if(message.isSecretChat() && message.getSnapToTime() >0 && System.currentTimeMillis() >= message.getSnapToTime()) {
                return;
            }
            actionListener.onCardMessageClick(message);
        }
    }

    private boolean onGestureClick(View view){
        if(actionListener != null){
            actionListener.onMessageLongClick(view,message);
        }
        // Always consumes the long press, even when no listener is attached.
        return true;
    }

    @Override
    protected void updateCountDownVisibility() {
        // Guards calls made before the first bind, when neither the card nor its views exist yet.
        if (cardItem != null && avatarView != null) {
            AvatarLoader.loadAvatar(avatarView, AvatarLoader.buildAvatarUrl(cardItem.getUid(),
                    0L), true, cardItem.isSecretChat() ? ( countDownExpired ? true : false) : false);
        }
        // Expired state: the countdown hides and the mask shows at 0.7 alpha. Name and detail
        // become transparent text drawn only through a dark radius-20 shadow, so they read as
        // blurred shapes.
        if (countDownExpired) {
            countDownView.setVisibility(View.GONE);
            vagueView.setAlpha(0.7f);
            vagueView.setVisibility(View.VISIBLE);
            if (typeText != null && nameText != null && detailText != null) {
                typeText.setVisibility(View.GONE);
                nameText.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.transparent));
                nameText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                nameText.setShadowLayer(20, 1, 1, GlobalData.getApplication().getResources().getColor(R.color.black_80_transparent));
                detailText.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.transparent));
                detailText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                detailText.setShadowLayer(20, 1, 1, GlobalData.getApplication().getResources().getColor(R.color.black_60_transparent));
            }
        } else {
            // Readable state undoes that styling: the mask is hidden, the type label returns, and
            // the texts get opaque colors with a zero-radius shadow.
            vagueView.setVisibility(View.GONE);
            if (typeText != null && nameText != null && detailText != null) {
                typeText.setVisibility(View.VISIBLE);
                nameText.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_tran_90));
                nameText.setShadowLayer(0, 0, 0, GlobalData.getApplication().getResources().getColor(R.color.transparent));
                detailText.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_tran_40));
                detailText.setShadowLayer(0, 0, 0, GlobalData.getApplication().getResources().getColor(R.color.transparent));
            }
        }
    }


}
