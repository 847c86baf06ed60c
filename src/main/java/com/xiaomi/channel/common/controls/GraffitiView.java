/*
 * Provides a drawing surface that centres a background picture in the view and draws freehand
 * strokes and stamp pictures over it, placed by touch. In mode 0 touches build a smoothed Path,
 * which becomes a PathItem on release. In mode 1 each touch down drops a StampItem at the touch
 * point. Committed strokes and stamps are kept in one ordered items list, which onDraw and
 * exportBitmap both replay over the background. A background load requested before the view has a
 * size is held as pending and carried out on the next onDraw, and the listener is told of
 * background changes and commits.
 */
package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.channel.common.ColorIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class GraffitiView extends View {
    /**
     * Touch mode: 0 draws strokes and 1 places stamps; onTouchEvent does nothing for any other
     * value.
     */
    private int mode = 0;
    /**
     * Type tag copied into each new StampItem.
     */
    private int stampType = 1;

    /**
     * Background owned by this view: each replacement recycles the previous bitmap first, and
     * clear() recycles it too.
     */
    private Bitmap baseBitmap;

    /**
     * downX/downY keep the ACTION_DOWN point for the tap test on release; lastX/lastY keep the
     * last point accepted into the stroke.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Set once a move passes TOUCH_SLOP, so a stroke that ends back near its start is still
     * committed.
     */
    private boolean moved;
    /**
     * Minimum change in pixels, along either axis, before a move point is added to the stroke.
     */
    private static final float TOUCH_SLOP = 4f;

    /**
     * Stroke in progress; finishStroke sets it to null once the stroke is committed.
     */
    private Path path;
    /**
     * onDraw and exportBitmap set this paint's colour and width before every drawPath, so no
     * earlier value is relied on.
     */
    private Paint paint;
    private int strokeColor;
    private float strokeWidth;

    /**
     * Picture for new stamps; every StampItem made while it is set shares this same bitmap
     * instance.
     */
    private Bitmap stampBitmap;

    /**
     * Committed PathItem and StampItem objects in draw order; the last one is drawn on top and is
     * the one removeLastItem drops.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    /**
     * Undo steps read by canUndo and undo; resetPath, loadBackgroundPath and clear() empty it.
     */
    private Stack<HistoryState> history = new Stack<HistoryState>();
    
    /**
     * Integer resource id or String file path waiting for loadBitmap until the view has a size;
     * onDraw retries it.
     */
    private Object pendingBitmapSource = null;
    private String pendingPath;
    /**
     * True after loadBitmapResource, setBackgroundBitmap or loadBackgroundPath, and false after
     * loadBitmap.
     */
    private boolean bitmapSet = false;
    
    public GraffitiView(Context context) {
        super(context);
        initPaint();
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GraffitiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Default pen is black and 12px wide, with round joins and caps so the curved segments of a
     * stroke meet without corners.
     */
    private void initPaint() {
        strokeColor = this.getResources().getColor(android.R.color.black);
        strokeWidth = 12f;
        paint = new Paint();
        paint.setColor(strokeColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
    }

    /**
     * Affects the live stroke and later ones; a committed PathItem keeps the width copied in
     * finishStroke.
     */
    public void setStrokeWidth(float sw) {
        strokeWidth = sw;
        paint.setStrokeWidth(strokeWidth);
    }

    public void setStrokeColor(int sc) {
        strokeColor = sc;
        paint.setColor(strokeColor);
    }

    /**
     * An Integer is decoded as a resource id and a String as a file path, both at full size; any
     * other type gives null. On OutOfMemoryError a file path is decoded again, downsampled to the
     * view size, or to 480x800 if the view has no size yet. A resource id gets no retry and
     * returns null.
     */
    private Bitmap decodeBitmap(Object source) {
        Bitmap bitmap = null;
        try {
            if (source instanceof Integer) {
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        (Integer)source);
            } else if (source instanceof String) {
                bitmap = BitmapFactory.decodeFile((String)source);
            }
        } catch (OutOfMemoryError e) {
            MyLog.logException(e);
            Toast.makeText(this.getContext(), StringIds.image_too_large, Toast.LENGTH_SHORT).show();
            if (source instanceof String) {
                try {
                    if (getWidth() > 0 && getHeight() > 0) {
                        bitmap = CommonUtils.decodeSampledBitmap((String)source, getWidth(), getHeight());
                    } else {
                        bitmap = CommonUtils.decodeSampledBitmap((String)source, 480, 800);
                    }
                } catch (Exception e1) {
                    MyLog.logException(e1);
                    Toast.makeText(this.getContext(), StringIds.load_image_failed, Toast.LENGTH_SHORT).show();
                } catch (OutOfMemoryError e1) {
                    Toast.makeText(this.getContext(), StringIds.load_image_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return bitmap;
    }
    
    /**
     * Decodes the source, turns a landscape picture (wider than tall) by 90 degrees so it stands
     * upright, then stretches it to exactly newWidth x newHeight without keeping its aspect ratio.
     * Example: a 1600x1200 photo becomes 1200x1600, and for a 480x800 view it is scaled by 0.4 and
     * 0.5. A size of zero or less skips the stretch.
     */
    public Bitmap decodeScaledBitmap(Object source, float newWidth, float newHeight) {
        Bitmap bitmap = decodeBitmap(source);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() > bitmap.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.setRotate(90f);

            try {
                Bitmap bitmapRotated = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                // The rotated bitmap is a separate copy, so the original can be freed at once.
                bitmap.recycle();
                bitmap = null;
                bitmap = bitmapRotated;
            } catch (OutOfMemoryError e) {
                 bitmap.recycle();
                 bitmap = null;
                 // Rotation ran out of memory: fall back to a downsampled, unrotated decode
                 if (source instanceof String) {
                     try {
                        if (newWidth <= 0 || newHeight <= 0) {
                            // The sampled result is returned as decoded, without the stretch to
                            // newWidth x newHeight; sizes of zero or less fall back to 480x800.
                            return CommonUtils.decodeSampledBitmap((String)source, 480, 800);
                        } else {
                            return CommonUtils.decodeSampledBitmap((String)source, (int)newWidth, (int)newHeight);
                        }
                    } catch (Exception e1) {
                        MyLog.logException(e1);
                    } catch (OutOfMemoryError e1) {
                        Toast.makeText(this.getContext(), StringIds.load_image_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                return null;
            }
        }

        if (newWidth > 0 && newHeight > 0) {
            Matrix matrix = new Matrix();

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            matrix.postScale(newWidth / width, newHeight / height);
            Bitmap bitmapScaled = Bitmap.createBitmap(
                    bitmap, 0, 0, width, height, matrix, false);
            // createBitmap can return the source instance itself when the matrix leaves it
            // unchanged, so only a distinct copy lets the source be recycled.
            if (bitmapScaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = null;
            bitmap = bitmapScaled;
        }

        return bitmap;
    }

    /**
     * sampleSize 0, 1 and 2 decode the stamp at full, half or quarter size per side; any other
     * value leaves inSampleSize at its default. After an OutOfMemoryError the previous stampBitmap
     * is kept.
     */
    public void loadStampResource(int resourceId, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        switch (sampleSize) {
        case 0:
            options.inSampleSize = 1;
            break;
        case 1:
            options.inSampleSize = 2;
            break;
        case 2:
            options.inSampleSize = 4;
            break;
        }

        try {
            stampBitmap = BitmapFactory.decodeResource(this.getContext().getResources(),
                    resourceId, options);
        } catch (OutOfMemoryError e) {
            MyLog.logException(e);
            Toast.makeText(this.getContext(), StringIds.load_image_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * true decodes through loadBitmap (rotated and stretched to the view); false decodes the
     * resource at once, unchanged.
     */
    public void loadResource(int resourceId, boolean decodeBitmap) {
        if (decodeBitmap) {
            loadBitmap(resourceId);
        } else {
            loadBitmapResource(resourceId);
        }
    }

    /**
     * Decodes at once, whatever the view size. onDraw centres the bitmap at its own pixel size, so
     * a picture larger than the view spills past it equally on each side.
     */
    private void loadBitmapResource(int resourceId) {
        bitmapSet = true;
        if (baseBitmap != null) {
            // The old background is recycled before decoding, so an OutOfMemoryError leaves the
            // view with no background.
            baseBitmap.recycle();
            baseBitmap = null;
        }
        try {
            baseBitmap = BitmapFactory.decodeResource(this.getContext().getResources(),
                    resourceId);
            if (listener != null) {
                listener.onChanged();
            }
            invalidate();
        } catch (OutOfMemoryError e) {
            MyLog.logException(e);
            Toast.makeText(this.getContext(), StringIds.load_image_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes ownership of the given bitmap, which is recycled when it is replaced or on clear(). It
     * must not be the bitmap already held, because the current one is recycled before the new one
     * is stored.
     */
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        bitmapSet = true;
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        baseBitmap = backgroundBitmap;
        if (listener != null) {
            listener.onChanged();
        }
        invalidate();
    }
    
    private GraffitiView$GraffitiListener listener;
    public void setListener(GraffitiView$GraffitiListener listener) {
        this.listener = listener; 
    }

    /**
     * true goes through loadBitmap (rotate and stretch); false goes through loadBackgroundPath
     * (fit while keeping the aspect ratio).
     */
    public void loadBackground(String newBackground, boolean decodeBitmap) {
        if (decodeBitmap) {
            loadBitmap(newBackground);
        } else {
            loadBackgroundPath(newBackground);
        }
    }

    /**
     * Decodes the file sampled for the view size and fits it inside the view, keeping its aspect
     * ratio. Before layout the path is parked in pendingPath for onDraw. A null decode returns and
     * leaves the current background in place.
     */
    public void loadBackgroundPath(String filePath) {
        bitmapSet = true;
        if (this.getWidth() > 0 && this.getHeight() > 0) {
            pendingPath = null;
            try {
                Bitmap backgroundBitmapLoaded = CommonUtils.decodeSampledBitmap(
                        filePath, this.getWidth(), this.getHeight());
                if (backgroundBitmapLoaded == null) {
                    return;
                }
                int loadedBitmapWidth = backgroundBitmapLoaded.getWidth();
                int loadedBitmapHeight = backgroundBitmapLoaded.getHeight();
                int viewWidth = this.getWidth();
                int viewHeight = this.getHeight();
                if (baseBitmap != null) {
                    baseBitmap.recycle();
                    baseBitmap = null;
                }
                // Only a picture smaller than the view on both axes keeps its own size; one larger
                // on either axis is rescaled, which can enlarge it along the other axis.
                if (loadedBitmapWidth < viewWidth && loadedBitmapHeight < viewHeight) {
                    baseBitmap = backgroundBitmapLoaded;
                } else {
                    int w, h;
                    // Compares aspect ratios by cross-multiplying, so no float division is needed;
                    // the branch is taken when the picture is at least as wide for its height as
                    // the view, making width the limit. Example: a 1000x500 picture in a 480x800
                    // view gives 1000*800 >= 500*480, so w=480 and h=480*500/1000=240.
                    if (loadedBitmapWidth * viewHeight >= loadedBitmapHeight * viewWidth) {
                        w = viewWidth;
                        h = viewWidth * loadedBitmapHeight / loadedBitmapWidth;
                    } else {
                        w = viewHeight * loadedBitmapWidth / loadedBitmapHeight;
                        h = viewHeight;
                    }
                    // Draws the picture with bitmap filtering into a new ARGB_8888 bitmap of
                    // exactly w x h.
                    baseBitmap = scaleBitmap(backgroundBitmapLoaded, w, h, Bitmap.Config.ARGB_8888);
                }

                if (listener != null) {
                    listener.onChanged();
                }
                // A new background empties the undo steps, so undo cannot bring back anything from
                // before this load.
                history.clear();
                invalidate();
            } catch (Exception e) {
                MyLog.logException(e);
            } catch (OutOfMemoryError e) {
                MyLog.logException(e);
                Toast.makeText(this.getContext(), StringIds.load_image_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            pendingPath = filePath;
        }
    }

    /**
     * Clears bitmapSet. Before layout the source is parked in pendingBitmapSource. A failed decode
     * keeps the current background.
     */
    private void loadBitmap(Object source) {
        bitmapSet = false;
        if (this.getWidth() > 0 && this.getHeight() > 0) {
            pendingBitmapSource = null;
            try {
                Bitmap backgroundBitmapLoaded = decodeScaledBitmap(source, this.getWidth(), this.getHeight());
                if (backgroundBitmapLoaded == null) {
                    return;
                }
                if (baseBitmap != null) {
                    baseBitmap.recycle();
                    baseBitmap = null;
                }
                baseBitmap = backgroundBitmapLoaded;
                if (listener != null) {
                    listener.onChanged();
                }
                invalidate();
            } catch (OutOfMemoryError e) {
                MyLog.logException(e);
                Toast.makeText(this.getContext(), StringIds.load_image_failed, Toast.LENGTH_SHORT).show();
            } 
        } else {
            pendingBitmapSource = source;
        }
    }
    
    public boolean isBitmapSet() {
        return bitmapSet;
    }
    
    /**
     * Drops all items, undo steps and the background; the stamp picture, pen settings and any
     * pending load are kept.
     */
    public void clear() {
        items.clear();
        history.clear();
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        invalidate();
    }

    /**
     * Takes effect from the next touch event; a stroke already in progress is not finished by the
     * switch.
     */
    public void setMode(int m) {
        mode = m;
    }

    /**
     * Reused on every frame so onDraw allocates no Rect.
     */
    private Rect bitmapBounds = new Rect();
    @Override
    protected void onDraw(Canvas canvas) {
        // Pending loads run here because the view has its size by the time it draws. Each load
        // clears its pending field only when it has a size, so a load is retried until it does.
        // The load's invalidate() causes another draw.
        if (pendingBitmapSource != null) {
            loadBitmap(pendingBitmapSource);
        }
        if (pendingPath != null) {
            loadBackgroundPath(pendingPath);
        }
        if (baseBitmap != null) {
            int baseWidth = baseBitmap.getWidth();
            int baseHeight = baseBitmap.getHeight();
            int viewWidth = this.getWidth();
            int viewHeight = this.getHeight();
            // Centres the background at its own size. Example: a 480x240 bitmap in a 480x800 view
            // lands at (0,280)-(480,520). A bitmap larger than the view gets a negative left or
            // top and is drawn past the edges.
            bitmapBounds.set((viewWidth - baseWidth)/2, (viewHeight - baseHeight)/2,
                    (viewWidth + baseWidth) / 2, (viewHeight + baseHeight) / 2);
            canvas.drawBitmap(baseBitmap, null, bitmapBounds, null);
        }

        // Items are replayed in insertion order, each with its own saved colour and width.
        for (Iterator<Object> it = items.iterator(); it.hasNext();) {
            Object item = it.next();
            if (item instanceof PathItem) {
                PathItem pathItem = (PathItem) item;
                paint.setColor(pathItem.color);
                paint.setStrokeWidth(pathItem.width);
                canvas.drawPath(pathItem.path, paint);
            } else if (item instanceof StampItem) {
                StampItem stampItem = (StampItem) item;
                // Each stamp is centred on the point where it was placed.
                canvas.drawBitmap(stampItem.bitmap, stampItem.x - stampItem.bitmap.getWidth() / 2,
                        stampItem.y - stampItem.bitmap.getHeight() / 2, null);
            }
        }

        // The live stroke is drawn last, with the current pen, so it lies above every committed
        // item.
        if (path != null) {
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setStampType(int st) {
        stampType = st;
    }

    /**
     * Starting a new stroke empties the undo steps.
     */
    private void resetPath() {
        path = new Path();
        history.clear();
    }

    private void startStroke(float x, float y) {
        resetPath();
        moved = false;
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * The stamp is added only when a stamp picture is loaded, but the listener is told of a change
     * in either case.
     */
    private void addStamp(float x, float y) {
        if (stampBitmap != null) {
            StampItem item = new StampItem(this);
            item.x = x;
            item.y = y;
            item.type = stampType;
            item.bitmap = stampBitmap;
            items.add(item);
        }
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Commits the path only if it holds something drawn. Colour and width are copied now, so later
     * pen changes do not alter the committed stroke. Setting path to null afterwards stops onDraw
     * from drawing it as the live stroke.
     */
    private void finishStroke() {
        if (path != null && !path.isEmpty()) {
            PathItem item = new PathItem(this);
            item.color = strokeColor;
            item.width = strokeWidth;
            item.path = path;
            items.add(item);
        }
        if (listener != null) {
            listener.onChanged();
        }
        path = null;
    }

    /**
     * A point closer than TOUCH_SLOP on both axes is skipped. Each accepted point adds a curve
     * controlled by the last point and ending at the midpoint between the last point and the new
     * one, which smooths the line. Example: from last (0,0) to a new point (10,0), the curve ends
     * at (5,0).
     */
    private void extendStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= TOUCH_SLOP || dy >= TOUCH_SLOP) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            moved = true;
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Adds the final straight piece to the last accepted point, which the midpoint curves stop
     * short of.
     */
    private void endStroke() {
        path.lineTo(lastX, lastY);
        finishStroke();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (mode == 0) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept for the tap test on ACTION_UP.
                downX = x;
                downY = y;
                startStroke(x, y);
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                extendStroke(x, y);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // A touch that ends 2px or less from the down point with no accepted move is
                // treated as a tap. The stroke is then left unfinished and never added to items,
                // and the next ACTION_DOWN replaces it.
                if (Math.abs(x - downX) > 2f
                        || Math.abs(y - downY) > 2f || moved) {
                    endStroke();
                    invalidate();
                }
                break;
            }
        } else if (mode == 1) {
            // Stamps are placed on touch down; moving and lifting the finger do nothing in this
            // mode.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                addStamp(x, y);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                break;
            }
        }

        // Returns true for every event, in every mode, so the view keeps receiving the MOVE and UP
        // events of each gesture.
        return true;
    }

    /**
     * Renders the background and items into a new bitmap sized to bound. bound is set to the whole
     * view, and each stamp check either clamps to the view edges or finds the stamp already
     * inside, so bound stays the view rectangle and the offsets by its left and top are zero.
     */
    public Bitmap exportBitmap() {
        Rect bound = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);

        RectF r = new RectF();
        bound.set(0, 0, this.getWidth(), this.getHeight());
        for (Object item : items) {
            if (item instanceof StampItem) {
                StampItem stampItem = (StampItem) item;
                r.set(
                        stampItem.x - stampItem.bitmap.getWidth() / 2,
                        stampItem.y - stampItem.bitmap.getHeight() / 2, 
                        stampItem.x + stampItem.bitmap.getWidth() / 2,
                        stampItem.y + stampItem.bitmap.getHeight() / 2);
                if (r.left < 0) {
                    bound.left = 0;
                } else if (bound.left > r.left) {
                    bound.left = (int)r.left;
                }
                if (r.top < 0) {
                    bound.top = 0;
                } else if (bound.top > r.top) {
                    bound.top = (int)r.top;
                }
                if (r.right > this.getWidth()) {
                    bound.right = this.getWidth();
                } else if (bound.right < r.right) {
                    bound.right = (int)r.right;
                }
                if (r.bottom > this.getHeight()) {
                    bound.bottom = this.getHeight();
                } else if (bound.bottom < r.bottom) {
                    bound.bottom = (int)r.bottom;
                }
            }
        }

        // Needs a laid-out view: with a width or height of 0, both choices are 0 and
        // Bitmap.createBitmap throws.
        Bitmap out = Bitmap.createBitmap(
                bound.width() > 0 ? bound.width() : this.getWidth(),
                bound.height() > 0 ? bound.height() : this.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        // The output is filled with the graffiti background colour first, so areas with no picture
        // export in that colour rather than transparent.
        paint.setColor(this.getResources().getColor(ColorIds.graffiti_background));
        canvas.drawRect(0, 0, bound.width(), bound.height(), paint);

        if (baseBitmap != null) {
            int baseWidth = baseBitmap.getWidth();
            int baseHeight = baseBitmap.getHeight();
            int viewWidth = bound.width();
            int viewHeight = bound.height();
            // Same centring as in onDraw, measured against bound.
            Rect destRect = new Rect(
                    (viewWidth - baseWidth) / 2, (viewHeight - baseHeight) / 2,
                    (viewWidth + baseWidth) / 2, (viewHeight + baseHeight) / 2);
            canvas.drawBitmap(baseBitmap, null, destRect, new Paint());
        }

        for (Object item : items) {
            if (item instanceof PathItem) {
                PathItem pathItem = (PathItem) item;
                Path p = pathItem.path;
                // The copy is offset, so the stored path keeps its view coordinates.
                Path p1 = new Path(p);
                p1.offset(-bound.left, -bound.top);
                // Uses the view's stroke paint rather than the local fill paint, so strokes keep
                // their round caps; the last stroke's colour and width stay set in it.
                this.paint.setColor(pathItem.color);
                this.paint.setStrokeWidth(pathItem.width);
                canvas.drawPath(p1, this.paint);
            } else if (item instanceof StampItem) {
                StampItem stampItem = (StampItem) item;
                canvas.drawBitmap(stampItem.bitmap,
                        stampItem.x - stampItem.bitmap.getWidth() / 2 - bound.left,
                        stampItem.y - stampItem.bitmap.getHeight() / 2 - bound.top,
                        null);
            }
        }

        return out;
    }
    
    public boolean canUndo() {
        return !history.isEmpty();
    }
    
    /**
     * Restores the saved background only when the step holds one. Items are left alone;
     * removeLastItem is what takes back a stroke or stamp.
     */
    public void undo() {
        if (!history.isEmpty()) {
            HistoryState state = history.pop();
            if (state.hasBitmap)
                baseBitmap = state.bitmap;
            invalidate();
        }
    }
    
    /**
     * Removes the most recent stroke or stamp; the undo steps are not changed.
     */
    public void removeLastItem() {
        if (items.size() > 0) {
            items.remove(items.size() - 1);
            invalidate();
        }
    }

    public boolean hasBackground() {
        return baseBitmap != null;
    }
    
    public boolean hasItems() {
        return items.size() > 0;
    }

    /** The source drawn scaled into a new w x h bitmap of the given format (drawable on). */
    private static Bitmap scaleBitmap(Bitmap source, int w, int h, Bitmap.Config config) {
        // Throws if w or h is zero or less, as Bitmap.createBitmap does.
        Bitmap out = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), new Rect(0, 0, w, h), paint);
        return out;
    }

    /** A committed stroke: its path, colour and width. */
    static class PathItem {
        final GraffitiView view;
        Path path;
        int color;
        float width;

        PathItem(GraffitiView view) {
            this.view = view;
        }
    }

    /** A placed stamp: its picture, centred at (x, y), and its stamp type. */
    static class StampItem {
        final GraffitiView view;
        float x;
        float y;
        int type;
        Bitmap bitmap;

        StampItem(GraffitiView view) {
            this.view = view;
        }
    }

    /** An undo step: the background as it was (when the step changed it). */
    static class HistoryState {
        /**
         * Only when true does undo replace the background with bitmap.
         */
        boolean hasBitmap;
        Bitmap bitmap;
    }
}
