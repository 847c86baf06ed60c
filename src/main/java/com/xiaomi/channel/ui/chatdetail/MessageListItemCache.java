/*
 * Keeps per-layout pools of bubble views and a small LRU cache of Animemoji objects for the chat
 * message list. addBubbleView fills a bubble container with one child of the requested layout,
 * taking a pooled view that is still alive or inflating a new one, and tags both the container and
 * any new view with the layout id. Pools are created lazily per layout id and hold soft references
 * that the garbage collector may clear; clear() empties both caches.
 */
package com.xiaomi.channel.ui.chatdetail;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.common.utils.LRUCache;
import com.xiaomi.channel.smileypick.Animemoji;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class MessageListItemCache{
    private static final int CACHE_KEY = 324897293;
    private SparseArray<BubbleViewList> mViewCache = new SparseArray<BubbleViewList>();
    
    /**
     * Holds up to 20 Animemoji keyed by id.
     */
    private LRUCache<String,Animemoji> mAnimemojiCache = new LRUCache<>(20);

    public void clear() {
        mViewCache.clear();
        mAnimemojiCache.clear();
    }

    public void addBubbleView(int layoutId, LayoutInflater inflate, ViewGroup bubbleArea) {
        if (bubbleArea==null||inflate==null) {
            return;
        }

        // Records under CACHE_KEY which layout the container will hold, before its old child is
        // removed.
        bubbleArea.setTag(CACHE_KEY, layoutId);

        if(bubbleArea.getChildCount() > 0){
            bubbleArea.removeAllViews();
        }
        
        BubbleViewList viewList = getBubbleViewList(layoutId);

        if (viewList.size() > 0) {
            // Entries whose soft reference was cleared come back as null and are dropped; the loop
            // keeps going until a live view is found or the pool is empty.
            do {
                View bubbleView = viewList.removeTheLast();
                if (bubbleView != null) {
                    bubbleView.setVisibility(View.VISIBLE);
                    bubbleArea.addView(bubbleView);
                    return;
                }
            } while (viewList.size() > 0);
        }

        View newBubble = inflate.inflate(layoutId, null, false);
        newBubble.setTag(CACHE_KEY, layoutId);
        newBubble.setVisibility(View.VISIBLE);

        bubbleArea.addView(newBubble);
    }

    private BubbleViewList getBubbleViewList(int layoutId) {
        BubbleViewList bubbleList = mViewCache.get(layoutId);
        if (bubbleList == null) {
            bubbleList = new BubbleViewList(getCacheCount(layoutId));
            mViewCache.put(layoutId, bubbleList);
        }
        return bubbleList;
    }

    private int getCacheCount(int layoutId) {
        // Same capacity for every layout.
        return 3;
    }


    public void putAnimemojiToCache(String id, Animemoji animemoji){
        if(!TextUtils.isEmpty(id) && animemoji != null){
            mAnimemojiCache.put(id, animemoji);
        }
        
    }
    
    public Animemoji getAnimemojiById(String id){
        if(!TextUtils.isEmpty(id)){
            return mAnimemojiCache.get(id);
        }
        return null;
    }


    private static class BubbleViewList extends ArrayList<SoftReference<View>> {
        private static final long serialVersionUID = 4988410987604054407L;
        private final int MAX_SIZE;

        public BubbleViewList(int size) {
            super(size);
            MAX_SIZE = size;
        }

        /**
         * Overloads rather than overrides ArrayList.add, wrapping the view in a SoftReference; a
         * null view or a full pool returns false.
         */
        public boolean add(View view) {
            boolean result = false;
            if (view != null && this.size() < MAX_SIZE) {
                result = super.add(new SoftReference<View>(view));
            }
            return result;
        }

        /**
         * Callers must check size() > 0 first; returns null when the last entry's referent was
         * cleared.
         */
        public View removeTheLast() {
            SoftReference<View> removed = super.remove(this.size() - 1);
            return (removed != null && removed.get() != null) ? removed.get() : null;
        }
    }

}
