/*
 * Shows a sent animated emoticon in the base holder's messageContentViewGroup. setMessage binds
 * the superclass, checks the item type, and inflates the smiley layout once per holder. It then
 * resolves the smiley id through AnimeEmoticonManager to a cached resource, a local file or a
 * remote URL and loads it with Fresco. For secret-chat messages it also sizes the inherited
 * vagueView to the emoticon. Taps and long presses forward to actionListener when one is set.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ResourceUri;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AnimeSmileyMessageItem;

/**
 * 发送大表情消息的ViewHolder
 */
public class SendSmileyMessageViewHolder extends SendChatMessageViewHolder {

    /**
     * Prefix for every warning logged by this holder.
     */
    private static final String TAG = "bx";

    /**
     * Assigned on the first inflation and reused by every later bind of this holder.
     */
    protected BaseImageView smileyView;

    public SendSmileyMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem message) {
        super.setMessage(message);
        if (message == null) {
            MyLog.warn(TAG + " bind item == null");
            return;
        }

        // Returns before any inflation or loading, so a reused holder keeps its previous image.
        if (!(message instanceof AnimeSmileyMessageItem)) {
            MyLog.warn(TAG + " bind item not of ImageChatMessageItem");
            return;
        }

        AnimeSmileyMessageItem mPendingChatMessageItem = (AnimeSmileyMessageItem) message;
        String contentText = mPendingChatMessageItem.getSmileyId();
        if (messageContentViewGroup != null) {
            // Inflation and listener wiring happen only while the group is empty, so they run once
            // per content view.
            if (messageContentViewGroup.getChildAt(0) == null) {
                View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_smiley_send
                        , messageContentViewGroup, false);
                messageContentViewGroup.addView(contentView);

                smileyView = ((BaseImageView) contentView.findViewById(R.id.smiley));
                smileyView.setOnClickListener(this::onSmileyClick);
                smileyView.setOnLongClickListener(this::onGestureClick);
            }

            // One dimension, truncated to int pixels, serves as both width and height, giving a
            // square request and a square vague overlay.
            int width = (int) ClickUtils.getResources().getDimension(R.dimen.message_animemoji_size);

            ImageRequest mImageRequest;
            boolean remote = false;
            // The smiley id goes straight to the cache lookup with no empty check, so an empty id
            // is resolved like any other. A cache hit gives a resource id; otherwise the wrapper's
            // file is used if it exists, else its URL.
            AnimeItem2 cached = AnimeEmoticonManager.getCachedEmoticon(contentText);
            if (cached != null) {
                mImageRequest = new ResourceUri(cached.getResId());
            } else {
                AnimeItem2 wrapper = AnimeEmoticonManager.getOrCreateEmoticon(contentText);
                if (wrapper.isFileExists()) {
                    mImageRequest = new FileUri(wrapper.getFilePath());
                } else {
                    mImageRequest = new UriImageRequest(wrapper.getUrl());
                    remote = true;
                }
            }

            mImageRequest.setWidth(width);
            mImageRequest.setHeight(width);
            // Local-only is set on the cached resource and local file requests, not the URL one.
            mImageRequest.setLocalOnly(!remote);
            // The same user_account_pictures drawable is both placeholder and failure image.
            mImageRequest.setFailureImage(ClickUtils.getResources().getDrawable(R.drawable
                    .user_account_pictures));
            mImageRequest.setPlaceholder(ClickUtils.getResources().getDrawable(R.drawable
                    .user_account_pictures));
            FrescoImageLoader.loadImage(smileyView, mImageRequest);

            if (message.isSecretChat()) {
                // The existing params object is changed in place to the emoticon square.
                // bg_vague_ori is applied, but visibility is not changed here.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vagueView.getLayoutParams();
                rlp.width = width;
                rlp.height = width;
                vagueView.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable
                        .bg_vague_ori));
            }
        } else {
            MyLog.warn(TAG + " bind mMessageContentViewGroup == null");
        }
    }

    /**
     * Taps on secret-chat messages whose snap time is set and already reached are ignored.
     */
    private void onSmileyClick(View view) {
        // A snap time of zero or less means none is set. Snap time 2000 with current time 2500
        // drops the tap.
        if (message.isSecretChat() && message.getSnapToTime() > 0
                && System.currentTimeMillis() >= message.getSnapToTime()) {
            return;
        }
        if (actionListener != null) {
            actionListener.onSmileyMessageClick(message, view);
        }
    }

    private boolean onGestureClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, message);
        }
        // Always returns true, so the long press is consumed even without a listener.
        return true;
    }
}
