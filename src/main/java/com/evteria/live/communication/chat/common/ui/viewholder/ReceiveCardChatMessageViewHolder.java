/*
 * Binds an incoming group card message. setMessage inflates the receive card layout once into the
 * base container and loads the group icon only when its URL differs from the one in the avatar
 * view's tag. Group name and member count are refreshed on every bind. A missing or unusable icon
 * passes the group id to GroupIconCreator for asynchronous generation. A long press reports the
 * message to the listener, and a tap opens the card unless a secret chat's snap time has passed.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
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

/**
 * 群名片消息
 */
public class ReceiveCardChatMessageViewHolder extends ReceiveChatMessageViewHolder {

    protected View cardContainer;
    protected BaseImageView avatarView;
    protected TextView nameText;
    protected TextView typeText;
    protected TextView detailText;

    public ReceiveCardChatMessageViewHolder(View view) {
        super(view);
    }

    /**
     * Binds a group card. When there is no icon, a generated one is requested and the name and
     * member count are still updated.
     */
    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        if (item == null) {
            MyLog.warn("SendCardChatMessageViewHolder bind item == null");
            return;
        }
        if (!(item instanceof GroupCardMessageItem)) {
            MyLog.warn("SendCardChatMessageViewHolder bind item not of UserCardChatMessageItem");
            return;
        }
        GroupCardMessageItem cardItem = (GroupCardMessageItem) item;
        if (messageContentContainer != null) {
            // The first child survives recycling, so the layout, the fixed type label and the
            // listeners are set up once per holder.
            if (messageContentContainer.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_card_info_receive, messageContentContainer, false);
                messageContentContainer.addView(view);

                cardContainer = view.findViewById(R.id.card_container);
                avatarView = (BaseImageView) view.findViewById(R.id.info_card_avatar);
                nameText = (TextView) view.findViewById(R.id.info_card_name);
                typeText = (TextView) view.findViewById(R.id.info_card_type);
                detailText = (TextView) view.findViewById(R.id.info_card_detail_info);
                typeText.setText(R.string.recommend_group_card);

                // The long press is consumed by returning true; taps go through the snap-time
                // check in onGestureAreaClick.
                cardContainer.setOnLongClickListener(v -> onCardLongClick(v));
                cardContainer.setOnClickListener(v -> onGestureAreaClick(v));
            }
            String iconUrl = cardItem.getIcon();
            // The tag records the last displayed icon URL, so rebinding the same icon skips the
            // reload. Empty icons and icons that need generation never set the tag, so every such
            // bind requests generation again.
            if (avatarView.getTag() == null || !avatarView.getTag().equals(iconUrl)) {
                if (TextUtils.isEmpty(iconUrl)) {
                    GroupIconCreator.getInstance().createGroupIconAsync(cardItem.getGroupId());
                } else {

                    if (TextHelper.isHttpUrl(iconUrl)) {
                        // Remote icons load through AvatarLoader, and the URL is recorded as the
                        // tag once the load has started.
                        AvatarLoader.loadAvatar(avatarView, iconUrl, true, 1);
                        avatarView.setTag(iconUrl);
                    } else if (new File(iconUrl).exists() && (avatarView.getTag() == null || !avatarView.getTag().equals(iconUrl))) {
                        FileUri fileUri = new FileUri(iconUrl);
                        fileUri.setAutoRotate(true);
                        fileUri.setLocalOnly(false);
                        fileUri.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
                        fileUri.setPlaceholder(ClickUtils.getDrawable(R.drawable.user_account_pictures));
                        FrescoImageLoader.display(avatarView, fileUri);
                        avatarView.setTag(iconUrl);
                    } else {
                        // 若本地也没有则也生成
                        GroupIconCreator.getInstance().createGroupIconAsync(cardItem.getGroupId());
                    }
                }
            }
        }
        // Name and member count are rewritten on every bind, whatever happened with the icon.
        // Example: a count of 12 yields the member label, then " : 12", then the people label.
        nameText.setText(cardItem.getGroupName3());
        detailText.setText(GlobalData.getApplication().getString(R.string.fts_member) + " : " + cardItem.getCount() + GlobalData.getApplication().getString(R.string.people));
    }


    private boolean onCardLongClick(View v) {
        actionListener.onMessageLongClick(v, message);
        return true;
    }

    private void onGestureAreaClick(View v) {
        if (actionListener != null) {
            // Taps are ignored once a secret chat's snap time has passed; a snap time of 0 means
            // no deadline.
            if(message.isSecretChat() && message.getSnapToTime() > 0 && System.currentTimeMillis() >= message.getSnapToTime()) {
                return;
            }
            actionListener.onCardMessageClick(message);
        }
    }
}
