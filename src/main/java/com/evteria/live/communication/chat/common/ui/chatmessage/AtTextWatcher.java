/*
 * Keeps the group chat input and the @mentions recorded in userItemMap in step while the user
 * edits. onTextChanged does nothing while the fragment inserts mentions, and it reacts to a newly
 * typed @ character. For each recorded mention it either drops the mention, when the edit lands
 * inside its range, or shifts its offsets, when the edit comes before it. afterTextChanged resizes
 * the message list whenever the input bar has moved vertically, then scrolls to the newest
 * message.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.ui.selection.ChatMessageUi;

import java.util.ArrayList;
import java.util.List;

class AtTextWatcher implements TextWatcher {
    final GroupChatMessageFragment fragment;
    String lastText;

    AtTextWatcher(GroupChatMessageFragment fragment) {
        this.fragment = fragment;
        this.lastText = "";
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.fragment.isInsertingMention) {
            return;
        }
        // On the first edit it records the bar's Y and the list height as the baseline that
        // afterTextChanged measures from; destroy resets the flag so this runs again.
        if (this.fragment.isFirstTextChange) {
            this.fragment.isFirstTextChange = false;
            this.fragment.lastEditorY = this.fragment.inputBar.getY();
            this.fragment.titleHeight = this.fragment.recyclerView.getHeight();
        }
        MyLog.infoWithTag("GroupChatMessageFragment", "onTextChanged s=" + s + " start=" + start + " before=" + before + " count=" + count);
        // 判断@的出现
        if (count == 1) {
            // count == 1 means one character was inserted at start, so charAt(start) reads that
            // character; the emptiness check keeps charAt off empty text.
            String msg = this.fragment.inputBar.getText().toString();
            if (!TextUtils.isEmpty(msg)) {
                char c = msg.charAt(start);
                if (this.fragment.isAtCharacter(c)) {
                    // 输入了@
                    this.fragment.hideNewMsgTipIfRead();
                }
            }
        }

        // 判断删除的at有没有被编辑过
        if (this.fragment.userItemMap != null) {
            List<ChatMessageUi> atList = new ArrayList<>(this.fragment.userItemMap.values());
            for (ChatMessageUi chatMessageUi : atList) {
                MyLog.infoWithTag("GroupChatMessageFragment", "text changed within at str"
                        + ", name=" + chatMessageUi.contact.getName()
                        + " begin=" + chatMessageUi.start
                        + " end=" + chatMessageUi.end);
                // An edit whose start falls in [start, end] of a mention, both ends included,
                // makes it invalid, so the mention is forgotten.
                if(start <= chatMessageUi.end && start >= chatMessageUi.start ){
                    this.fragment.userItemMap.remove(Long.valueOf(chatMessageUi.contact.getUid()));
                    // A single-character backspace exactly at end also deletes the whole @name:
                    // for "@Ann " at 0..4, deleting the space gives start 4, before 1, count 0, so
                    // delete(0, 4) runs after the entry is already gone from the map.
                    if(count == 0 && before == 1 && chatMessageUi.end == start && this.fragment.inputBar != null){
                        this.fragment.inputBar.getTextEditor().getText().delete(chatMessageUi.start >= 0 ? chatMessageUi.start : 0, chatMessageUi.end);
                    }
                }else if(start <= chatMessageUi.start){
                    // An edit strictly before a mention moves it by count - before, so typing 2
                    // characters at 0 moves 3..7 to 5..9; an edit after end leaves it unchanged.
                    chatMessageUi.start = chatMessageUi.start + (count - before);
                    chatMessageUi.end = chatMessageUi.end + (count - before);
                }
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.fragment.inputBar.getY() - this.fragment.lastEditorY != 0.0F) {
            ViewGroup.LayoutParams layoutParams = this.fragment.recyclerView.getLayoutParams();
            // The list grows or shrinks by the bar's vertical movement: a height of 1000 with the
            // bar moving from 1200 to 1150 gives 950.
            layoutParams.height = (int) ((float) this.fragment.titleHeight + this.fragment.inputBar.getY() - this.fragment.lastEditorY);
            this.fragment.titleHeight = layoutParams.height;
            this.fragment.recyclerView.setLayoutParams(layoutParams);
            if (null != this.fragment.messageAdapter && null != this.fragment.recyclerView
                    && this.fragment.messageAdapter.getItemCount() > 0) {
                this.fragment.recyclerView.scrollToPosition(this.fragment.messageAdapter.getItemCount() - 1);
            }

            this.fragment.lastEditorY = this.fragment.inputBar.getY();
        }

    }
}
