/*
 * Handles a tap on a received call message that is hidden behind a tap-to-see prompt. When the
 * holder's countdown text is empty, it reports the message id to the optional id listener, shows
 * the prepared call text and posts the holder's shared update runnable.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

class BurnReadClickListener implements View.OnClickListener {
        final ReceiveVoipMessageViewHolder holder;
        final AbsChatMessageItem message;
        final SpannableStringBuilder builder;

        BurnReadClickListener(final ReceiveVoipMessageViewHolder holder, final AbsChatMessageItem message, final SpannableStringBuilder builder) {
            this.holder = holder;
            this.message = message;
            this.builder = builder;
        }

        @Override
        public void onClick(View v) {
            // the content is revealed only while no countdown is running
            if (!TextUtils.isEmpty(holder.burnAfterReadingIcon.getText())) {
                return;
            }

            if (holder.idListener != null) {
                holder.idListener.onMessageIdClick(message.getMsgId());
            }

            holder.contentText.setText(builder);
            // This starts the same runnable that setMessage posts when a deadline is already
            // known.
            holder.handler.post(holder.updateRunnable);
        }
    }
