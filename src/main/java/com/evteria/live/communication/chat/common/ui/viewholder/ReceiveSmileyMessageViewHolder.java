/*
 * Shows a received animated emoticon in the base holder's messageContentContainer. setMessage
 * binds the base first, checks that the item is an AnimeSmileyMessageItem, and inflates the smiley
 * layout once per holder. It then builds a Fresco ImageRequest from the smiley id, choosing a
 * default drawable, a cached resource, a local file or a remote URL through AnimeEmoticonManager.
 * A tap goes to onSmileyMessageClick unless the secret-chat snap time has passed, and a long press
 * goes to onMessageLongClick.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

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
 * 接收大表情消息的ViewHolder
 */
public class ReceiveSmileyMessageViewHolder extends ReceiveChatMessageViewHolder {

    /**
     * Prefix for every warning this holder logs.
     */
    private static String TAG = "bw";

    /**
     * Assigned when the layout is first inflated, then reused for every later bind of this holder.
     */
    protected BaseImageView smileyView;

    public ReceiveSmileyMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem message) {
        super.setMessage(message);
        if (message == null) {
            MyLog.warn(TAG + " bind item == null");
            return;
        }

        // Returns before inflating or loading anything, so a reused holder keeps the image from
        // its previous bind.
        if (!(message instanceof AnimeSmileyMessageItem)) {
            MyLog.warn(TAG + " bind item not of ImageChatMessageItem");
            return;
        }

        AnimeSmileyMessageItem mPendingChatMessageItem = (AnimeSmileyMessageItem) message;
        String contentText = mPendingChatMessageItem.getSmileyId();
        if (messageContentContainer != null) {
            // Inflation happens only while the container is empty, so the listener setup below
            // runs once per content view.
            if (messageContentContainer.getChildAt(0) == null) {
                View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout
                                .chat_message_smiley_receive
                        , messageContentContainer, false);
                messageContentContainer.addView(contentView);

                smileyView = ((BaseImageView) contentView.findViewById(R.id.smiley));
                smileyView.setOnClickListener(this::onSmileyClick);
                smileyView.setOnLongClickListener(this::onGestureAreaClick);
            }

            // One dimension resource, truncated to int pixels, sets both width and height, so the
            // emoticon is always requested as a square.
            int width = (int) ClickUtils.getResources().getDimension(R.dimen.message_animemoji_size);
            // TextUtils.isEmpty treats null and "" alike. Both load the default drawable, which is
            // also the failure image, from local resources only.
            if (TextUtils.isEmpty(contentText)) {
                ImageRequest mImageRequest = new ResourceUri(R.drawable.animemoji_default_image);
                mImageRequest.setWidth(width);
                mImageRequest.setHeight(width);
                mImageRequest.setLocalOnly(true);
                mImageRequest.setFailureImage(ClickUtils.getResources().getDrawable(R.drawable
                        .animemoji_default_image));
                FrescoImageLoader.loadImage(smileyView, mImageRequest);
            } else {
                ImageRequest mImageRequest;
                boolean remote = false;
                // Lookup order: a cached emoticon gives a resource id. Otherwise
                // getOrCreateEmoticon supplies a wrapper whose local file is used if it exists.
                // Only when that file is missing is the URL requested and remote set to true.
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
                // Local-only is set on the resource and file requests; the URL request may
                // download the remote emoticon.
                mImageRequest.setLocalOnly(!remote);
                // Failure and placeholder both use user_account_pictures, so that drawable shows
                // while a remote emoticon downloads and stays if the download fails.
                mImageRequest.setFailureImage(ClickUtils.getResources().getDrawable(R.drawable
                        .user_account_pictures));
                mImageRequest.setPlaceholder(ClickUtils.getResources().getDrawable(R.drawable
                        .user_account_pictures));
                FrescoImageLoader.loadImage(smileyView, mImageRequest);
            }
        } else {
            MyLog.warn(TAG + " bind mMessageContentViewGroup == null");
        }
    }

    /**
     * Taps on secret-chat messages whose snap time is set and already reached are ignored.
     * actionListener is used without a null check.
     */
    private void onSmileyClick(View view) {
        // A snap time of zero or less counts as unset, so such messages stay tappable. With snap
        // time 1000 and current time 1500, the tap is dropped.
        if (message.isSecretChat() && message.getSnapToTime() > 0
                && System.currentTimeMillis() >= message.getSnapToTime()) {
            return;
        }
        actionListener.onSmileyMessageClick(message, view);
    }

    /**
     * Returns true, so the long press is consumed. There is no listener null check here.
     */
    private boolean onGestureAreaClick(View view) {
        actionListener.onMessageLongClick(view, message);
        return true;
    }
}
