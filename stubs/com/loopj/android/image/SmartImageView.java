package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for a modified SmartImageView fork: an ImageView that shows an image from a URL. The
 * fallback image shows until the image is loaded (through the cache q, on a worker thread); if it
 * can't be loaded the fallback stays. An optional filter b turns the loaded bitmap into the one
 * shown. a(..) are the fork's shortened names for setImageUrl, and the static a() cancels every
 * pending load.
 */
public class SmartImageView extends ImageView {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int sGeneration;

    private Future<?> pending;
    private String currentUrl;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Cancels the loads still waiting; their views keep what they show. */
    public static void a() {
        synchronized (SmartImageView.class) {
            sGeneration++;
        }
    }

    public void setImageUrl(String url, Integer fallbackResource) {
        setImageUrl(url, fallbackResource, null);
    }

    public void setImageUrl(final String url, final Integer fallbackResource, final b filter) {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
        if (fallbackResource != null) {
            setImageResource(fallbackResource);
        }
        currentUrl = url;
        if (url == null || url.length() == 0) {
            return;
        }
        final Context context = getContext().getApplicationContext() != null
                ? getContext().getApplicationContext() : getContext();
        final int generation;
        synchronized (SmartImageView.class) {
            generation = sGeneration;
        }
        pending = LOADER.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (SmartImageView.class) {
                    if (generation != sGeneration) {
                        return;
                    }
                }
                Bitmap loaded = q.a().load(url, context);
                final Bitmap shown = loaded != null && filter != null ? filter.a(loaded, context) : loaded;
                if (shown == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(currentUrl)) {
                            setImageBitmap(shown);
                        }
                    }
                });
            }
        });
    }

    /** Shortened setImageUrl(url, fallback). */
    public void a(String url, Integer fallbackResource) {
        setImageUrl(url, fallbackResource);
    }

    /** Shortened setImageUrl(url, fallback, filter). */
    public void a(String url, Integer fallbackResource, b filter) {
        setImageUrl(url, fallbackResource, filter);
    }
}
