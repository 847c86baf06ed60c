/*
 * Binds a received contact-card message. On the first bind into an empty content container it
 * inflates the card layout, loads the fixed contact icon, keeps the name and detail views in
 * fields and wires the card's click and long-click handlers. Every bind then writes the contact
 * name and a detail text of one line per phone number followed by one line per email. A tap opens
 * the card through actionListener.onCardClick unless it is a secret-chat message past its snap
 * time, and a long press goes to onMessageLongClick.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ResourceUri;
import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ContactCardMessageItem;

public class ReceivePhoneContactMessageViewHolder extends ReceiveChatMessageViewHolder {
    protected LinearLayout cardContainer;
    protected BaseImageView avatarView;
    protected TextView nameView;
    protected TextView detailView;

    public ReceivePhoneContactMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        // A null or non-contact item is logged and leaves the card as it was.
        if (item == null) {
            MyLog.warn("ReceivePhoneContactMessageViewHolder bind item == null");
            return;
        }
        if (!(item instanceof ContactCardMessageItem)) {
            MyLog.warn("ReceivePhoneContactMessageViewHolder bind item not instanceof PhoneContactChatMessageItem");
            return;
        }

        final ContactCardMessageItem contactCardMessageItem = (ContactCardMessageItem) item;
        View messageTipsView;
        if (this.messageContentContainer != null) {
            // An empty container means this holder has not built its card yet; later binds of the
            // recycled holder reuse the views cached below.
            if (this.messageContentContainer.getChildAt(0) == null) {
                // Inflated without attaching and then added, so the container's layout params are
                // applied to the card.
                messageTipsView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_phone_contact_receive, this.messageContentContainer, false);
                this.messageContentContainer.addView(messageTipsView);

                cardContainer = (LinearLayout) messageTipsView.findViewById(R.id.card_container);
                avatarView = (BaseImageView) messageTipsView.findViewById(R.id.info_card_avatar);
                ResourceUri resourceUri = new ResourceUri(R.drawable.message_chat_dialogue_linkman);
                resourceUri.cacheEnabled = true;
                FrescoImageLoader.loadImage(avatarView, resourceUri);
                nameView = (TextView) messageTipsView.findViewById(R.id.info_card_name);
                detailView = (TextView) messageTipsView.findViewById(R.id.info_card_detail_info);

                if (cardContainer != null) {
                    cardContainer.setOnClickListener(v -> onCardClick(v));
                    cardContainer.setOnLongClickListener(v -> onGestureAreaClick(v));
                }
            }
            nameView.setText(contactCardMessageItem.getName());
            StringBuilder builder = new StringBuilder();

            // Phone lines are joined by CRLF with none after the last. Example: phones a and b
            // with email c give formatted a, CRLF, formatted b, CRLF, then the email line.
            for (int i = 0; i < contactCardMessageItem.getPhones().size(); i++) {
                String text = String.format(GlobalData.app().getString(R.string.contact_phone_number), contactCardMessageItem.getPhones().get(i));
                if (i == contactCardMessageItem.getPhones().size() - 1) {
                    builder.append(text);
                } else {
                    builder.append(text);
                    builder.append("\r\n");
                }
            }

            for (int i = 0; i < contactCardMessageItem.getEmails().size(); i++) {
                String text = GlobalData.app().getString(R.string.email_) + contactCardMessageItem.getEmails().get(i);
                // Each email line is separated from any line before it with CRLF, and no
                // separator follows the last line.
                if (builder.length() == 0) {
                    builder.append(text);
                } else {
                    builder.append("\r\n");
                    builder.append(text);
                }
            }

            detailView.setText(builder.toString());
        } else {
            MyLog.warn("ReceivePhoneContactMessageViewHolder bind mMessageContentViewGroup == null");
        }
    }

    private void onCardClick(View v) {
        if (actionListener != null) {
            // Expired secret messages ignore taps: with snapToTime 1000 and the clock at 1500
            // nothing happens, while a snapToTime of 0 never blocks.
            if (message.isSecretChat() && (message.getSnapToTime() > 0) && (System.currentTimeMillis() >= message.getSnapToTime())) {
                return;
            }
            actionListener.onCardClick(message);
        }
    }

    /**
     * Wired as the long-click handler; returning true consumes the press even without a listener.
     */
    private boolean onGestureAreaClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, message);
        }
        return true;
    }
}
