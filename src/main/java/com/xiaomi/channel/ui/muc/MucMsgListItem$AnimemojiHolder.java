/*
 * Keeps, per message id, a ready-built view that plays an animated emoji, so a chat row can take
 * back a view that is already playing instead of building it again. getOrCreate looks in a static
 * LRU cache that holds four entries. On a miss it builds a holder: it reads emoji info from the
 * message body, sizes a LinearLayout from a dimension resource, puts a tappable MultiTouchView
 * inside it, and starts the animation only when the info is valid. findHolder, isCached,
 * removeFromCache and clearCache all use that one cache, keyed by message id.
 */
package com.xiaomi.channel.ui.muc;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.channel.image.BaseMeta;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.data.MucMessage;

/**
* Holds the playable view of an animated emoji message, cached by message id.
* */
public class MucMsgListItem$AnimemojiHolder {

    private MucMessage holderMessage;
    ImageView imageView;
    private Context context;
    private Animemoji emojiInfo;
    MultiTouchView touchView;
    public LinearLayout container;
    /**
     * Static, so one cache is shared by every list row. With room for four entries, a fifth
     * distinct message id evicts the holder used least recently. Each holder keeps its Context for
     * as long as it stays cached.
     */
    private static android.support.v4.util.LruCache<Long, MucMsgListItem$AnimemojiHolder> holderCache = new AnimemojiHolderCache(4);

    /**
     * Private, so holders are created only through getOrCreate, which also puts them in the cache.
     */
    private MucMsgListItem$AnimemojiHolder(Context context, ImageView iv, MucMessage message) {
        holderMessage = message;
        this.context = context;
        imageView = iv;
        int imageSize = (int) context.getResources().getDimension(2131361937);
        // When the manager has no info for this body, an Animemoji is built straight from the
        // body. isValid then decides whether anything is played.
        emojiInfo = AnimemojiManager.getAnimemojiInfo(context, message.getBody());
        if (emojiInfo == null) {
            emojiInfo = new Animemoji(message.getBody());
        }
        container = new LinearLayout(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
        container.setLayoutParams(params);
        touchView = createTouchView(imageSize);
        container.addView(touchView);
        // For an invalid emoji the container still holds an empty touch view, so the row keeps its
        // fixed square size.
        if (emojiInfo.isValid()) {
            // Built-in emoji are loaded by resource id and downloaded ones by file path. Both are
            // given the "image/gif" type.
            if (emojiInfo.isResAnimemoji()) {
                touchView.setMeta(new BaseMeta(emojiInfo.getResId(), "image/gif"), null);
            } else {
                touchView.setMeta(new BaseMeta(emojiInfo.getFilePath(), "image/gif"), null);
            }
            touchView.startDrawableAnimation();
        }
    }

    private MultiTouchView createTouchView(int size) {
        MultiTouchView touchView = new MultiTouchView(context);
        touchView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        // The listener keeps a reference to this holder and checks emojiInfo at tap time.
        touchView.setOnTapListener(new AnimemojiTouchListener(this));
        // Scaling is off, so pinch gestures cannot resize the emoji inside its fixed-size
        // container.
        touchView.setScaleEnabled(false);
        return touchView;
    }

    /**
     * Returns null on a cache miss. The context argument is not read.
     */
    public static MucMsgListItem$AnimemojiHolder findHolder(Context context, MucMessage message) {
        return holderCache.get(Long.valueOf(message.getMsgId()));
    }

    public static void clearCache() {
        holderCache.evictAll();
    }

    /**
     * LruCache.get also marks the entry as most recently used, so this check pushes back its
     * eviction.
     */
    public boolean isCached() {
        return holderCache.get(Long.valueOf(holderMessage.getMsgId())) != null;
    }

    public boolean isAttached() {
        return this.container.getParent() != null;
    }

    public static MucMsgListItem$AnimemojiHolder getOrCreate(Context context, ImageView iv, MucMessage message) {
        // On a hit the existing holder is returned as is. The iv passed now is ignored, and the
        // view keeps playing from where it was.
        MucMsgListItem$AnimemojiHolder holder = holderCache.get(Long.valueOf(message.getMsgId()));
        if (holder == null) {
            holder = new MucMsgListItem$AnimemojiHolder(context, iv, message);
            holderCache.put(Long.valueOf(message.getMsgId()), holder);
        }
        return holder;
    }

    public static void removeFromCache(MucMessage message) {
        // Removing an id that is not in the cache does nothing.
        holderCache.remove(Long.valueOf(message.getMsgId()));
    }

    /** A tap on the emoji plays its animation again. */
    private static class AnimemojiTouchListener implements android.view.View.OnClickListener {
        private final MucMsgListItem$AnimemojiHolder holder;

        AnimemojiTouchListener(MucMsgListItem$AnimemojiHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(android.view.View v) {
            if (holder.emojiInfo.isValid()) {
                holder.touchView.startDrawableAnimation();
            }
        }
    }

    /** Keeps the holders of the last few animated emoji messages, by message id. */
    private static class AnimemojiHolderCache extends android.support.v4.util.LruCache<Long, MucMsgListItem$AnimemojiHolder> {
        /**
         * sizeOf is not overridden, so each holder counts as 1 and maxSize is a count of entries.
         */
        AnimemojiHolderCache(int maxSize) {
            super(maxSize);
        }
    }

}
