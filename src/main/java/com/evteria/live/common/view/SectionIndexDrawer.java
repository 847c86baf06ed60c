/*
 * Draws and drives a section index strip along the right edge of an IndexableRecyclerView.
 * Sections come from a SectionIndexer, taken either from the adapter or set directly, and the
 * section array is read once at that moment. draw paints the strip only while shown, highlighting
 * currentSection, and during a touch shows a large preview of the touched section at the view's
 * center. onTouchEvent maps a touch's y to a section, scrolls the LinearLayoutManager to that
 * section's position and redraws. onSizeChanged must run before draw or hitTest, since it creates
 * sectionRect.
 */
package com.evteria.live.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import com.base.app.GlobalData;
import com.live.module.common.R;

public class SectionIndexDrawer {
    private float topOffset = 0;
    private float bottomOffset = 0;
    /**
     * padding and sectionWidth hold pixels, derived from density in the constructor.
     */
    private float padding;
    private float density;
    private float scaledDensity;
    private float sectionWidth;
    /**
     * Offset in pixels passed to scrollToPositionWithOffset, placing the target item that far from
     * the list's top.
     */
    private int scrollOffset = 0;
    private RectF sectionRect;
    /**
     * 0 means hidden and 1 means shown; setState rejects any other value.
     */
    private int state = 0;
    /**
     * Both sections use -1 for none; touchedSection returns to -1 when the finger lifts.
     */
    private int currentSection = -1;
    private int touchedSection = -1;
    private boolean touching = false;
    private IndexableRecyclerView recyclerView = null;
    private SectionIndexer sectionIndexer = null;
    private Context context;
    private String[] sections = null;
    private boolean enabled = true;
    private boolean boldText = false;
    private int pendingSection = -1;
    private int unselectedColor = 0xFF969696;
    private int selectedColor = GlobalData.getApplication().getResources().getColor(R.color.color_14b9c7);
    private int viewWidth;
    private int viewHeight;

    public SectionIndexDrawer(Context context, IndexableRecyclerView recyclerView) {
        this.context = context;
        this.density = this.context.getResources().getDisplayMetrics().density;
        this.scaledDensity = this.context.getResources().getDisplayMetrics().scaledDensity;
        this.recyclerView = recyclerView;
        // With density 2 the strip is 50px wide and the padding is 10px.
        this.sectionWidth = 25 * this.density;
        this.padding = 5 * this.density;
    }

    /**
     * Ignored while disabled or without an indexer; the invalidate makes draw repaint the
     * highlight.
     */
    public void updateSection(int position) {
        if (!this.enabled || this.sectionIndexer == null) {
            return;
        }
        this.currentSection = this.sectionIndexer.getSectionForPosition(position);
        this.recyclerView.invalidate();
    }

    /**
     * Also picks the star icon variant and decides whether draw colors the current section.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void draw(Canvas c) {
        if (this.state == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // Alpha 0 makes this rounded rectangle fully transparent, so the strip has no visible
        // background.
        paint.setAlpha(0);
        paint.setAntiAlias(true);
        c.drawRoundRect(this.sectionRect, 12 * this.density, 12 * this.density, paint);
        if (sections != null && sections.length > 0) {
            paint = new Paint();
            paint.setColor(Color.rgb(128, 128, 128));
            paint.setAntiAlias(true);
            if (this.boldText) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            }
            paint.setTextSize(10 * this.density);
            // Rows split the strip's height minus both paddings evenly; a 520px strip with 10px
            // padding and 25 sections gives 20px rows. paddingTop centers the text's height inside
            // its row.
            float sectionHeight = (sectionRect.height() - 2 * padding) / sections.length;
            float paddingTop = (sectionHeight - (paint.descent() - paint.ascent())) / 2;
            // Row 0 is drawn as an icon rather than text, and only while it is the current
            // section; the text loop starts at 1.
            if (this.currentSection == 0) {
                Bitmap bitmap = null;
                if (this.enabled) {
                    // Both decoded bitmaps are recycled after drawing, so each frame decodes a
                    // fresh one.
                    bitmap = BitmapFactory.decodeResource(GlobalData.getApplication().getResources(), R.drawable.community_search_top_star_highlight);
                } else {
                    bitmap = BitmapFactory.decodeResource(GlobalData.getApplication().getResources(), R.drawable.community_search_top_star_normal);
                }
                Paint p = new Paint();
                float left = (sectionWidth - bitmap.getWidth()) / 2;
                if (bitmap != null) {
                    c.drawBitmap(bitmap, sectionRect.left + left, sectionRect.top + padding + paddingTop, p);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            for (int i = 1; i < sections.length; i++) {
                float left = (sectionWidth - paint.measureText(sections[i])) / 2;
                // Only the current section gets selectedColor, and only while enabled; every other
                // row uses unselectedColor.
                if (this.enabled && i == this.currentSection) {
                    paint.setColor(selectedColor);
                    paint.setAlpha(255);
                    paint.setTypeface(Typeface.DEFAULT);
                    Paint borderPaint = new Paint();
                    borderPaint.setColor(selectedColor);
                    borderPaint.setAlpha(255);
                    borderPaint.setAntiAlias(true);
                    borderPaint.setShadowLayer(5, 0, 0, Color.argb(64, 0, 0, 0));
                } else {
                    paint.setColor(unselectedColor);
                    paint.setTypeface(Typeface.DEFAULT);
                }
                // The baseline is the row's top plus paddingTop minus ascent. Ascent is negative,
                // so this pushes the text down until its top sits paddingTop below the row's top.
                c.drawText(sections[i], sectionRect.left + left, sectionRect.top + padding + i
                        * sectionHeight + paddingTop - paint.ascent(), paint);
            }
            // While a finger is on the strip, a half-transparent circle of radius 40dp with the
            // touched section's text is drawn at the view's center.
            if (this.touching && this.touchedSection >= 0) {
                Paint circlePaint = new Paint();
                circlePaint.setColor(selectedColor);
                circlePaint.setAlpha(128);
                circlePaint.setAntiAlias(true);
                circlePaint.setShadowLayer(5, 0, 0, Color.argb(64, 0, 0, 0));
                c.drawCircle(viewWidth / 2, viewHeight / 2, 40 * this.density, circlePaint);
                Paint textPaint = new Paint();
                textPaint.setColor(Color.WHITE);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(40 * this.density);
                float left = textPaint.measureText(sections[this.touchedSection]);
                float textHeight = textPaint.descent() - textPaint.ascent();
                // Subtracting half the measured width centers the text horizontally on the view.
                c.drawText(sections[this.touchedSection], (viewWidth / 2) - left / 2 + 1,
                        (viewHeight / 2) + textHeight / 2f - 10 * this.density, textPaint);
            }

        }
    }

    /**
     * getAction is unmasked, so multi-pointer actions match no case and return false.
     */
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (this.sectionIndexer == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN is claimed only when the strip is shown and hit; otherwise it returns
                // false and the list handles it.
                if (this.state != 0 && hitTest(event.getX(), event.getY())) {
                    this.touching = true;
                    this.touchedSection = getSectionForY(event.getY());
                    int position = this.sectionIndexer.getPositionForSection(this.touchedSection);
                    // The highlight is read back from the target position rather than copied from
                    // touchedSection, so it matches the section the indexer reports there.
                    this.currentSection = this.sectionIndexer.getSectionForPosition(position);
                    // This cast requires a LinearLayoutManager; any other layout manager throws
                    // here.
                    LinearLayoutManager mgr = (LinearLayoutManager) this.recyclerView.getLayoutManager();
                    mgr.scrollToPositionWithOffset(position, this.scrollOffset);
                    this.recyclerView.invalidate();
                    return true;
                }
                break;
            // UP and CANCEL are consumed and clear the touch state even when the DOWN missed the
            // strip.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touching = false;
                this.touchedSection = -1;
                this.recyclerView.invalidate();
                return true;
            // MOVE returns true whether or not a strip touch is active; it only rescrolls while
            // the finger stays inside the strip.
            case MotionEvent.ACTION_MOVE:
                if (this.touching) {
                    if (hitTest(event.getX(), event.getY())) {
                        this.touchedSection = getSectionForY(event.getY());
                        int position = this.sectionIndexer.getPositionForSection(this.touchedSection);
                        this.currentSection = this.sectionIndexer.getSectionForPosition(position);
                        LinearLayoutManager mgr = (LinearLayoutManager) this.recyclerView.getLayoutManager();
                        mgr.scrollToPositionWithOffset(position, this.scrollOffset);
                    }
                    this.recyclerView.invalidate();
                }
                return true;
        }
        return false;
    }

    /**
     * The strip hugs the right edge: with w 1080, padding 10 and width 50 it spans x 1020 to 1070.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        this.sectionRect = new RectF(w - this.padding - this.sectionWidth, this.padding
                + this.topOffset, w - this.padding, h - this.padding - this.bottomOffset);
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    /**
     * show and hide change state only when it differs, so repeated calls cause no extra
     * invalidate.
     */
    public void show() {
        if (this.state == 0) {
            this.setState(1);
        }
    }

    public void hide() {
        if (this.state == 1) {
            this.setState(0);
        }
    }

    /**
     * An adapter that is not a SectionIndexer leaves any earlier indexer in place. The cast needs
     * getSections to return an actual String array.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            this.sectionIndexer = (SectionIndexer) adapter;
            this.sections = (String[]) this.sectionIndexer.getSections();
        }
    }

    /**
     * null is ignored, keeping the current indexer and sections.
     */
    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        if (sectionIndexer != null) {
            this.sectionIndexer = sectionIndexer;
            this.sections = (String[]) this.sectionIndexer.getSections();
        }
    }

    private void setState(int state) {
        if (state < 0 || state > 1) {
            return;
        }
        this.state = state;
        this.recyclerView.invalidate();
    }

    public boolean isShown() {
        return this.state == 1;
    }

    public boolean isTouching() {
        return this.touching;
    }

    /**
     * There is no right-edge check, so any x at or beyond the strip's left edge counts, including
     * the padding to its right.
     */
    public boolean hitTest(float x, float y) {
        return x >= this.sectionRect.left && y >= this.sectionRect.top && y <= this.sectionRect.top
                + this.sectionRect.height();
    }

    /**
     * Above the top padding gives 0 and below the bottom padding gives the last section. With top
     * 10, padding 10 and 20px rows, y 75 gives (75 - 20) / 20 = 2.75, truncated to 2.
     */
    private int getSectionForY(float y) {
        if (sections == null || sections.length == 0) {
            return 0;
        }
        if (y < sectionRect.top + padding) {
            return 0;
        }
        if (y >= sectionRect.top + sectionRect.height() - padding) {
            return sections.length - 1;
        }
        float sectionHeight = (sectionRect.height() - 2 * padding) / sections.length;
        return (int) ((y - sectionRect.top - padding) / sectionHeight);
    }
}
