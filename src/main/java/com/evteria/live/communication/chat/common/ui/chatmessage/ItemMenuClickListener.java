/*
 * Handles a tap in the popup menu of a message that carries text, matching the chosen label
 * against localized string resources. Copy puts the text on the clipboard. Forward wraps the text
 * in a new message for the share screen. Take_up hides the item view and turns off the translation
 * display of the matching adapter entry. The menuItems array must hold the same labels the menu
 * shows, indexed by position.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;
import android.widget.AdapterView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.CanBeTranslatedChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.StringPayloadChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.image.TextHelper;

import java.util.ArrayList;

class ItemMenuClickListener implements AdapterView.OnItemClickListener {
    private final ChatMessageFragment fragment;
    private final StringPayloadChatMessageItem message;
    private final String[] menuItems;
    private final View itemView;

    ItemMenuClickListener(final ChatMessageFragment fragment,
                          final StringPayloadChatMessageItem message,
                          final String[] menuItems,
                          final View itemView) {
        this.fragment = fragment;
        this.message = message;
        this.menuItems = menuItems;
        this.itemView = itemView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // With a null message, every option does nothing.
        if (this.message == null) {
            return;
        }
        // Labels are compared as displayed strings, so the menu must be built from these same
        // resources; each option is an independent if rather than an else chain.
        if (this.menuItems[position].equals(GlobalData.app().getString(R.string.chat_message_item_copy))) {
            TextHelper.copyToClipboard(this.message.getText(), true);
            ToastHelper2.showResIdLegacy(GlobalData.app(), R.string.copy_success);
        }
        if (this.menuItems[position].equals(GlobalData.app().getString(R.string.forward_msg))) {
            // Forwarding builds a new message of type 1 that carries only the text, not the
            // original item.
            AbsChatMessageItem msg = ChatMessageItemFactory.create(1);
            msg.setBody(this.message.getText());
            MiLiaoShareActivity.forwardMessage((BaseActivity) this.fragment.getActivity(), msg);
        }
        if (this.menuItems[position].equals(GlobalData.app().getString(R.string.take_up))) {
            // The view is hidden immediately. The adapter entry is then found by seq, and nothing
            // further happens when the index is negative or the entry is not translatable.
            this.itemView.setVisibility(View.GONE);
            int index = this.fragment.messageAdapter.findPositionBySeq(this.message.getMsgSeq());
            if (index >= 0) {
                AbsChatMessageItem chatItem = this.fragment.messageAdapter.getMessageAt(index);
                if (chatItem instanceof CanBeTranslatedChatMessageItem) {
                    ((CanBeTranslatedChatMessageItem) chatItem).setShowTranslate(false);
                    java.util.List<AbsChatMessageItem> itemList = new ArrayList<>();
                    itemList.add(chatItem);
                    // The changed item is posted as a one-element list, so the update goes through
                    // ChatMessageAndThreadProcessor like any other message list.
                    ChatMessageAndThreadProcessor.getInstance()
                            .postChatMessageList(itemList);
                }
            }
        }
    }
}
