/*
 * Binds a sent contact-card message the same way as the receive side, but in
 * messageContentViewGroup with the send layout, and with the tap and long-press handlers supplied
 * by SendPhoneContactClickListener and SendPhoneContactLongClickListener. The card is inflated
 * once, when the content group has no child, and its name and detail views are cached in fields;
 * each later bind only rewrites the name and the detail text of phone lines followed by email
 * lines.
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

public class SendPhoneContactMessageViewHolder extends SendChatMessageViewHolder {
    protected LinearLayout cardContainer;
    protected BaseImageView avatarView2;
    protected TextView nameView;
    protected TextView detailView;

    public SendPhoneContactMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        // Null or non-contact items are logged and leave the card unchanged.
        if (item== null) {
            MyLog.warn("SendPhoneContactMessageViewHolder bind item == null");
            return;
        }
        if (!(item instanceof ContactCardMessageItem)) {
            MyLog.warn("SendPhoneContactMessageViewHolder bind item not instanceof PhoneContactChatMessageItem");
            return;
        }
        final ContactCardMessageItem contactCardMessageItem = (ContactCardMessageItem) item;

        View messageTipsView;
        if (this.messageContentViewGroup != null) {
            // Only the first bind of this holder builds the card; a reused holder finds the child
            // and goes straight to the text updates.
            if (this.messageContentViewGroup.getChildAt(0) == null) {
                // attachToRoot is false so the view gets the group's layout params, and addView
                // adds it exactly once.
                messageTipsView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_phone_contact_send, this.messageContentViewGroup, false);
                this.messageContentViewGroup.addView(messageTipsView);

                cardContainer = (LinearLayout) messageTipsView.findViewById(R.id.card_container);
                if (cardContainer != null) {
                    // The listeners hold this holder and read its message when fired, so they stay
                    // correct after rebinding.
                    cardContainer.setOnClickListener(new SendPhoneContactClickListener(this));
                    cardContainer.setOnLongClickListener(new SendPhoneContactLongClickListener(this));
                }
                avatarView2 = (BaseImageView) messageTipsView.findViewById(R.id.info_card_avatar);
                // The avatar is always the same drawable, loaded with caching on.
                ResourceUri resourceUri = new ResourceUri(R.drawable.message_chat_dialogue_linkman);
                resourceUri.cacheEnabled = true;
                FrescoImageLoader.loadImage(avatarView2, resourceUri);
                nameView = (TextView) messageTipsView.findViewById(R.id.info_card_name);
                detailView = (TextView) messageTipsView.findViewById(R.id.info_card_detail_info);

            }
            nameView.setText(contactCardMessageItem.getName());
            StringBuilder builder= new StringBuilder();
            // Joins phone lines with CRLF and no trailing separator; with no phones the builder
            // stays empty and the first email starts the text.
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
            // With neither phones nor emails the detail view is given an empty string.
            detailView.setText(builder.toString());
        } else {
            MyLog.warn("SendPhoneContactMessageViewHolder bind mMessageContentViewGroup == null");
        }
    }
}
