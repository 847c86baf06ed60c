/*
 * Binds an outgoing group card message. setMessage inflates the send card layout once and sizes
 * the mask view for secret chats. It then stores the icon in avatarUrl, fills the group name and
 * member count, and calls updateCountDownVisibility. That method is the only place the avatar is
 * loaded, through updateAvatar, so every call to it can reload the icon with or without blur. The
 * avatar view's tag remembers the last loaded URL so normal chats skip redundant loads. Secret
 * chats reload every time, so the blur follows the countdown.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.postprocessor.BlurPostProcessor;
import com.base.image.fresco.request.FileUri;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupCardMessageItem;
import com.evteria.live.communication.group.modules.icon.GroupIconCreator;
import com.evteria.live.image.TextHelper;

import java.io.File;

public class SendGroupCardChatMessageViewHolder extends SendChatMessageViewHolder {

    protected View cardContainer;
    protected BaseImageView avatarView;
    protected TextView nameText;
    protected TextView typeText;
    protected TextView detailText;

    /**
     * Icon of the bound card, kept between setMessage and updateAvatar. Null is replaced with an
     * empty string, so the equals and File checks there never receive null.
     */
    private String avatarUrl;

    /**
     * Kept so that updateCountDownVisibility, which takes no arguments, can reload the avatar. It
     * stays null until a group card is bound, and until then updateAvatar does nothing.
     */
    private GroupCardMessageItem cardItem;

    public SendGroupCardChatMessageViewHolder(View view) {
        super(view);
    }

    @Override
    public void setMessage(AbsChatMessageItem abstractmessageitem) {
        // The base class binds first, so its shared state is set even if this method returns
        // early.
        super.setMessage(abstractmessageitem);
        if (abstractmessageitem == null) {
            MyLog.warn("SendCardChatMessageViewHolder bind item == null");
            return;
        }
        if (!(abstractmessageitem instanceof GroupCardMessageItem)) {
            MyLog.warn("SendCardChatMessageViewHolder bind item not of GroupCardChatMessageItem");
            return;
        }
        cardItem = (GroupCardMessageItem) abstractmessageitem;

        if (messageContentViewGroup != null) {
            // Inflation, the fixed type label and the listeners are set up once per holder,
            // because a recycled holder already has the card as its first child.
            if (messageContentViewGroup.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_card_info_send, messageContentViewGroup, false);
                messageContentViewGroup.addView(view);

                cardContainer = view.findViewById(R.id.card_container);
                avatarView = (BaseImageView) view.findViewById(R.id.info_card_avatar);
                nameText = (TextView) view.findViewById(R.id.info_card_name);
                typeText = (TextView) view.findViewById(R.id.info_card_type);
                detailText = (TextView) view.findViewById(R.id.info_card_detail_info);
                typeText.setText(R.string.recommend_group_card);

                // The long press is always consumed; taps pass through the snap-time check in
                // onGestureClick.
                cardContainer.setOnLongClickListener(v -> onCardLongClick(v));
                cardContainer.setOnClickListener(v -> onGestureClick(v));
            }

            if(abstractmessageitem.isSecretChat()) {
                // For secret chats the mask view is sized to the card dimension resources and
                // given the card mask drawable, so it covers the card once the countdown expires.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vagueView.getLayoutParams();
                layoutParams.width = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.message_card_width);
                layoutParams.height = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.message_card_height);
                vagueView.setLayoutParams(layoutParams);
                vagueView.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.vague_card));
            }

            avatarUrl = cardItem.getIcon();

            if (avatarUrl == null) {
                avatarUrl = "";
            }
            nameText.setText(cardItem.getGroupName3());
            detailText.setText(GlobalData.getApplication().getString(R.string.fts_member) + " : " + cardItem.getCount() + GlobalData.getApplication().getString(R.string.people));
            // Called on every bind, whatever the chat type. It loads the avatar and applies the
            // expired or readable styling according to countDownExpired.
            updateCountDownVisibility();
        }
    }

    private boolean onCardLongClick(View v) {
        actionListener.onMessageLongClick(v, message);
        return true;
    }

    private void onGestureClick(View v) {
        if (actionListener != null) {
            // Taps stop opening the card once a secret chat's snap time has passed. A snapToTime
            // of 0 means no deadline, so every tap gets through.
            if(message.isSecretChat() && message.getSnapToTime() > 0 && System.currentTimeMillis() >= message.getSnapToTime()) {
                return;
            }
            actionListener.onCardMessageClick(message);
        }
    }

    @Override
    protected void updateCountDownVisibility() {
        // The avatar reloads first, so its blur matches the countdown state whose styling is
        // applied below.
        updateAvatar(cardItem);
        // Expired state: the countdown hides, the mask shows at 0.7 alpha and the type label
        // hides. Name and detail are drawn as transparent text with a dark radius-20 shadow, so
        // only a blurred outline remains.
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
            // Readable state: the mask is hidden, the type label returns, and the texts get opaque
            // colors with zero-radius shadows.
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

    private void updateAvatar(AbsChatMessageItem abstractmessageitem) {
        // Both must exist: the item only after a group card bind, and the view only after
        // inflation.
        if (abstractmessageitem != null && avatarView != null) {
            MyLog.infoWithTag("SendCardChatMessageViewHolder", "bind avatarUrl : " + avatarUrl);
            // Secret chats always reload because the same URL has to switch between sharp and
            // blurred. Other chats reload only when the URL differs from the tag. Example:
            // rebinding a normal chat with the same icon does nothing.
            if (abstractmessageitem.isSecretChat() || avatarView.getTag() == null || !avatarView.getTag().equals(avatarUrl)) {
                if (TextHelper.isHttpUrl(avatarUrl)) {
                    // The last argument is true only for a secret chat whose countdown has
                    // expired.
                    AvatarLoader.loadAvatar(avatarView, avatarUrl, true, abstractmessageitem.isSecretChat() && countDownExpired);
                    avatarView.setTag(avatarUrl);
                } else if (new File(avatarUrl).exists()) {
                    // Non-HTTP values that name an existing file are shown through Fresco, with
                    // the default picture as placeholder and as failure image.
                    FileUri fileUri = new FileUri(avatarUrl);
                    fileUri.setAutoRotate(true);
                    fileUri.setLocalOnly(false);
                    fileUri.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
                    fileUri.setPlaceholder(ClickUtils.getDrawable(R.drawable.user_account_pictures));

                    // The post-processor is set explicitly in both cases: blur for an expired
                    // secret chat, none otherwise.
                    if(abstractmessageitem.isSecretChat() && countDownExpired ){
                        fileUri.setPostProcessor(new BlurPostProcessor(true));
                    } else {
                        fileUri.setPostProcessor(null);
                    }

                    FrescoImageLoader.display(avatarView, fileUri);

                    // The tag is written only once a load has started. When the icon is missing
                    // and generation is requested instead, the tag is unchanged, so the next call
                    // tries again.
                    avatarView.setTag(avatarUrl);
                } else {
                    // 若本地也没有则也生成
                    GroupIconCreator.getInstance().createGroupIconAsync(cardItem.getGroupId());
                }
            }
        }
    }

}
