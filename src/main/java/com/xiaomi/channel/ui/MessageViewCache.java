package com.xiaomi.channel.ui;

import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.image.gifimage.MultiTouchView;

import java.util.Map;

/**
 * Keeps the bubble views of the chat rows, so a row bound again to the same message gets back the view
 * it showed (an animated emoji keeps playing instead of starting over): one view for each message,
 * bubble index and layout, inflated when none is kept. The chat
 * screen stops the animated emojis of the kept views when it leaves the front and resumes them when it
 * comes back. Written from its callers: ui/muc/MucMsgListItem.bindMessageView (getView) and
 * ui/BaseComposeActivity through BaseMsgListAdapter.getMessageViewCache (resumAllAnimemoji,
 * stopAllAnimemoji).
 */
public class MessageViewCache {

    private static final int MAX_SIZE = 20;

    private static final LruCache<String, View> sViews = new LruCache<String, View>(MAX_SIZE);

    /**
     * The view kept for the message's bubble at index, or a new one inflated from layoutId (and kept).
     */
    public static View getView(LayoutInflater inflater, long msgId, int index, int layoutId) {
        String key = msgId + "_" + index + "_" + layoutId;
        View view = sViews.get(key);
        if (view == null) {
            view = inflater.inflate(layoutId, null, false);
            sViews.put(key, view);
        }
        return view;
    }

    /** Starts again the animated emojis of the kept views. */
    public void resumAllAnimemoji() {
        for (Map.Entry<String, View> entry : sViews.snapshot().entrySet()) {
            setAnimemojiPlaying(entry.getValue(), true);
        }
    }

    /** Stops the animated emojis of the kept views. */
    public void stopAllAnimemoji() {
        for (Map.Entry<String, View> entry : sViews.snapshot().entrySet()) {
            setAnimemojiPlaying(entry.getValue(), false);
        }
    }

    private static void setAnimemojiPlaying(View view, boolean playing) {
        if (view instanceof MultiTouchView) {
            if (playing) {
                ((MultiTouchView) view).startDrawableAnimation();
            } else {
                ((MultiTouchView) view).stopDrawableAnimation();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setAnimemojiPlaying(group.getChildAt(i), playing);
            }
        }
    }

    /**
     * Lets go of the kept views when a chat screen closes (called from
     * sixin/SixinComposeActivity.onDestroy), so they and their screen can be freed.
     */
    public void destory() {
        sViews.evictAll();
    }

    /**
     * Puts a new view of layoutId into bubbleArea in place of the content it held (a chat row's
     * bubble shows one message body at a time). Written from its caller
     * ui/SixinMessageListItem.addViewToBubble.
     */
    public void addMsgView(LayoutInflater inflater, int layoutId, ViewGroup bubbleArea) {
        if (bubbleArea.getChildCount() > 0) {
            bubbleArea.removeAllViews();
        }
        bubbleArea.addView(inflater.inflate(layoutId, bubbleArea, false));
    }
}
