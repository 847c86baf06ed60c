/*
 * Draws a vertical letter index at the right edge of an IndexedRecyclerView and scrolls that list
 * to the touched section. Sections here are zero-based, so row i shows sections[i]. Two selections
 * are kept: selectedSection is the row under the finger, drives the large centered overlay and
 * goes back to -1 on release. currentSection is the section owning the position actually scrolled
 * to, and it drives the row highlight and the icon choice. The list's scrolling feeds
 * currentSection through updateSection, and setRecyclerView, an indexer and a first onSizeChanged
 * must all come before touches or drawing.
 */
package com.evteria.live.common.view.IndexableRecyclerview;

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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

import com.base.app.GlobalData;
import com.live.module.common.R;

public class IndexScrollerView extends View {

    private Context context;

    private float topMargin = 0.0F;
    private float bottomMargin = 0.0F;

    /**
     * Pixel gap passed to scrollToPositionWithOffset.
     */
    private int positionOffset = 0;
    /**
     * 1 means shown and 0 hidden; onDraw returns at once when it is 0.
     */
    private int state = 1;
    /**
     * Zero-based highlighted row, -1 until a scroll or a touch sets it.
     */
    private int currentSection = -1;
    /**
     * Row under the finger while indexing, -1 otherwise; drives the centered overlay.
     */
    private int selectedSection = -1;

    private boolean indexing = false;

    private IndexedRecyclerView recyclerView = null;
    private SectionIndexer indexer = null;

    private String[] sections = null;

    private boolean enabled = true;
    private boolean boldText = false;
    /**
     * True whenever the last touch step left currentSection at anything other than 0; chooses the
     * selected icon.
     */
    private boolean useSelectedBitmap = false;

    private float density;
    private float scaledDensity;

    private RectF bounds;
    // Height of the icon drawn above the rows, kept from the last draw for touch mapping.
    private float iconHeight = 0;

    private float padding;
    // The maximum width of each alphanumeric character to be displayed.
    private float indexWidth;
    private int viewWidth;
    private int viewHeight;

    private int selectedTextColor;

    private int normalTextColor;
    private int highlightColor;

    public IndexScrollerView(Context context) {
        super(context);
        init(context);
    }

    public IndexScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // 实现了scroller效果的字母
    public void init(Context context) {
        this.context = context;
        density = this.context.getResources().getDisplayMetrics().density;
        scaledDensity = this.context.getResources().getDisplayMetrics().scaledDensity;

        // Column width of 25 dp and padding of 5 dp in pixels; at density 3.0 that is 75 px and 15
        // px.
        indexWidth = density * 25;
        padding = density * 5;
        normalTextColor = this.context.getResources().getColor(R.color.color_black_ff9696969);
        highlightColor = this.context.getResources().getColor(R.color.color_fb7299);
        selectedTextColor = this.context.getResources().getColor(R.color.color_white);
    }

    public void setRecyclerView(IndexedRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Highlights the section of a list position and redraws both views; skipped while disabled or
     * without an indexer, and recyclerView must already be set.
     */
    public void updateSection(int position) {
        if (enabled && indexer != null) {
            currentSection = indexer.getSectionForPosition(position);
            recyclerView.invalidate();
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (state == 0) {
            return;
        }

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(0);
        paint.setAntiAlias(true);
        //画出透明的圆角背景
        canvas.drawRoundRect(bounds, density * 12, density * 12, paint);
        //绘制滑动的图标
        Bitmap bitmap;
        // The icon is decoded from resources again on each draw that gets past the hidden check.
        if (useSelectedBitmap)
            bitmap = BitmapFactory.decodeResource(GlobalData.getApplication().getResources(), R.drawable.message_address_book_search_selected);
        else
            bitmap = BitmapFactory.decodeResource(GlobalData.getApplication().getResources(), R.drawable.message_address_book_search_normal);

        Paint paint2 = new Paint();

        float left = (indexWidth - bitmap.getWidth()) / 2;
        float imageHeight = 0;
        if (bitmap != null) {
            imageHeight = bitmap.getHeight();
            iconHeight = imageHeight;
            canvas.drawBitmap(bitmap, bounds.left + left, bounds.top + padding, paint2);
        }
        float list_height = bounds.top + padding + bitmap.getHeight();
        if (sections != null && sections.length > 0) {
            Paint paint1 = new Paint();
            paint1.setColor(Color.rgb(128, 128, 128));
            paint1.setAntiAlias(true);
            if (boldText) {
                //加粗字体
                paint1.setTypeface(Typeface.DEFAULT_BOLD);
            }

            paint1.setTextSize(density * 10);
            // Like getSectionAt, this row layout leaves out the icon height, so touch rows and
            // drawn rows line up.
            float grid = (bounds.height() - padding * 2 - imageHeight) / sections.length;
            // Half the free space in a row around the text, so the baseline below centers each
            // label; a 20 px row with 12 px of text gives 4 px.
            float sectionHeight = (grid - (paint1.descent() - paint1.ascent())) / 2;

            for (int i = 0; i < sections.length; i++) {
                float width = (indexWidth - paint1.measureText(sections[i])) / 2;
                // currentSection is compared with the row index directly, with no one-based
                // offset.
                if (enabled && i == currentSection) {
                    paint1.setColor(selectedTextColor);
                    paint1.setTypeface(Typeface.DEFAULT_BOLD);
                    Paint cpaint = new Paint();
                    cpaint.setColor(highlightColor);
                    cpaint.setAlpha(255);
                    cpaint.setAntiAlias(true);
                    cpaint.setShadowLayer(5, 0, 0, Color.argb(64, 0, 0, 0));
                    //画出选中字母的圆形背景
                    canvas.drawCircle(bounds.left + indexWidth / 2, list_height + (i + 0.5f) * grid, density * 10, cpaint);
                } else {
                    paint1.setColor(normalTextColor);
                    paint1.setTypeface(Typeface.DEFAULT);
                }
                canvas.drawText(sections[i], bounds.left + width, list_height + i * grid + sectionHeight - paint1.ascent(), paint1);
            }

            // The overlay appears only between a press and its release, because release resets
            // selectedSection to -1.
            if (indexing && selectedSection >= 0) {
                Paint cpaint = new Paint();
                cpaint.setColor(highlightColor);
                cpaint.setAlpha(255);
                cpaint.setAntiAlias(true);
                cpaint.setShadowLayer(5, 0, 0, Color.argb(64, 0, 0, 0));
                //画出手指滑动时中间的大圆
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, 105, cpaint);
                Paint cp = new Paint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                cp.setColor(getResources().getColor(R.color.color_white));
                cp.setTextSize(100);
                float textWidth = cp.measureText(sections[selectedSection]);
                float textHeight = cp.descent() - cp.ascent();
                // The overlay center is (viewWidth / 2, viewHeight / 2) in integer arithmetic; the
                // letter is centered on it horizontally, and its baseline sits half the text
                // height below the center, raised by 10 dp.
                canvas.drawText(sections[selectedSection], viewWidth / 2 - textWidth / 2 + 1, viewHeight / 2 + textHeight / 2 - density * 10, cp);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexer == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_DOWN:
                if (state != 0 && isInside(event.getX(), event.getY())) {
                    indexing = true;

                    selectedSection = getSectionAt(event.getY());

                    // Round trip through the indexer: the highlight goes to the section that owns
                    // the target position, which is the touched row unless the indexer maps it to
                    // a position in another section.
                    int pos = indexer.getPositionForSection(selectedSection);

                    currentSection = indexer.getSectionForPosition(pos);

                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, positionOffset);
                    // Section 0 keeps the normal icon, and any other section switches to the
                    // selected one.
                    if (currentSection == 0)
                        useSelectedBitmap = false;
                    else {
                        useSelectedBitmap = true;
                    }
                    recyclerView.invalidate();
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (indexing) {
                    // Moves outside the column keep the last selection but still redraw.
                    if (isInside(event.getX(), event.getY())) {
                        selectedSection = getSectionAt(event.getY());
                        int pos = indexer.getPositionForSection(selectedSection);
                        currentSection = indexer.getSectionForPosition(pos);
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, positionOffset);

                        if (currentSection == 0)
                            useSelectedBitmap = false;
                        else
                            useSelectedBitmap = true;

                    }

                    recyclerView.invalidate();
                    invalidate();
                }
                // Any move is consumed once an indexer exists, even when no indexing is in
                // progress.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release drops the overlay but keeps currentSection, so the highlight stays on
                // the last section reached.
                indexing = false;
                selectedSection = -1;
                if (currentSection == 0)
                    useSelectedBitmap = false;
                else
                    useSelectedBitmap = true;

                recyclerView.invalidate();
                invalidate();
                return true;
        }
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // A 1080 x 1600 px view at density 3.0 gives a column with left 990, top 15, right 1065
        // and bottom 1585.
        bounds = new RectF(w - padding - indexWidth, padding + topMargin, (float) w - padding, h - padding - bottomMargin);
    }

    public void setPositionOffset(int positionOffset) {
        this.positionOffset = positionOffset;
    }

    public void show() {
        if (state == 0) {
            setState(1);
        }
    }

    /**
     * Only an adapter that implements SectionIndexer replaces the indexer and sections; any other
     * adapter is ignored here.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer) adapter;
            sections = (String[]) indexer.getSections();
        }
    }

    /**
     * A null indexer is ignored, so the previous one stays.
     */
    public void setIndexer(SectionIndexer indexer) {
        if (indexer != null) {
            this.indexer = indexer;
            sections = (String[]) this.indexer.getSections();
        }
    }

    /**
     * Invalidates the recycler view rather than this view; values other than 0 and 1 are dropped.
     */
    private void setState(int state) {
        if (state >= 0 && state <= 1) {
            this.state = state;
            recyclerView.invalidate();
        }
    }

    /**
     * Reports only the show/hide state, which the recycler view uses to route touches.
     */
    @Override
    public boolean isShown() {
        return state == 1;
    }

    public boolean isIndexing() {
        return indexing;
    }

    /**
     * The right edge is not tested, so touches in the right padding strip still count as inside.
     */
    public boolean isInside(float x, float y) {
        return (x >= bounds.left) && (y >= bounds.top) && (y <= (bounds.top + bounds.height()));
    }

    /**
     * Returns a zero-based section clamped to 0 .. length - 1. It subtracts the icon height, so
     * the first row begins right below the icon.
     */
    private int getSectionAt(float y) {
        if ((sections == null) || (sections.length == 0)) {
            return 0;
        }

        if (y < (bounds.top + padding + iconHeight)) {
            return 0;
        }

        if (y >= (bounds.top + bounds.height() - padding)) {
            return sections.length - 1;
        }

        // Worked example without an icon: a 400 px band with 10 px padding over 26 sections gives
        // rows of about 14.6 px, so y = 50 px from the top maps to int(40 / 14.6) = 2.
        return (int) (((y - bounds.top - padding - iconHeight) / ((bounds.height() - padding * 2 - iconHeight) / sections.length)));
    }
}
