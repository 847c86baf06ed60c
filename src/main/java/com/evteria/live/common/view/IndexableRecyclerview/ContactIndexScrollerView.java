/*
 * Draws a vertical letter index down the right side of a contact list and lets a finger on it
 * scroll a ContactIndexedRecyclerView to the touched section. Section numbers here are one-based:
 * 0 stands for the search icon drawn above the letters and n for sections[n - 1], so touch
 * mapping, the row highlight and the large centered overlay all add or subtract one. The paired
 * recycler view forwards its size and touch events to this view. setRecyclerView and setIndexer or
 * setAdapter must be called before touches or show/hide arrive, because those paths dereference
 * recyclerView and mIndexer. onSizeChanged must run before the first draw because it builds
 * mBounds.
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
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.live.module.common.R;

public class ContactIndexScrollerView extends View {

    private Context mContext;

    /**
     * Both margins stay 0.0 in this class, so mBounds is inset from the view edges by padding
     * alone.
     */
    private float topMargin = 0.0F;
    private float bottomMargin = 0.0F;
    private float textSize = ScreenUtils2.dpToPx(13.33f);
    private int positionOffset = 0;

    /**
     * 1 means shown and 0 hidden; setState accepts only these two values, and onDraw draws nothing
     * at 0.
     */
    private int mState = 1;
    private int scrollSection = -1;
    /**
     * One-based selection: 0 selects the search icon and n highlights sections[n - 1]. Touches set
     * it through getSectionAt and list scrolling sets it through updateSectionForPosition.
     */
    private int currentSection = 0;

    /**
     * True from an ACTION_DOWN inside the column until ACTION_UP or ACTION_CANCEL; while true,
     * onDraw adds the large centered overlay and ACTION_MOVE keeps scrolling the list.
     */
    private boolean mIndexing = false;

    private ContactIndexedRecyclerView recyclerView = null;
    private SectionIndexer mIndexer = null;

    /**
     * Labels from the indexer; getSections must return a String[] at runtime, or the casts in
     * setAdapter and setIndexer throw ClassCastException.
     */
    private String[] sections = null;

    private boolean enabled = true;
    private boolean boldText = false;


    private float mDensity;
    private float mScaledDensity;

    /**
     * Index column rectangle, null until onSizeChanged runs; onDraw, isInside and getSectionAt all
     * read it.
     */
    private RectF mBounds;

    private float padding;
    // The maximum width of each alphanumeric character to be displayed.
    private float indexWidth;
    private int viewWidth;
    private int viewHeight;

    private int selectedTextColor;

    private int normalTextColor;
    private int highlightColor;
    private boolean visible = true;

    /**
     * Icon height from the last draw; getSectionAt uses it, so before the first draw touches are
     * mapped as if there were no icon.
     */
    private float bitmapHeight = 0;

    /**
     * Number of leading list positions that updateSectionForPosition treats as headers.
     */
    private int headerNum = 0;
    /**
     * Each instance decodes all three icons once, from the application resources.
     */
    private Bitmap searchBitmap = BitmapFactory.decodeResource(GlobalData.getApplication().getResources(), R.drawable.message_address_book_search_selected);
    private Bitmap centerBitmap = BitmapFactory.decodeResource(GlobalData.getApplication().getResources(), R.drawable.message_address_book_search_star_center);
    private Bitmap normalBitmap = BitmapFactory.decodeResource(GlobalData.getApplication().getResources(), R.drawable.message_address_book_search_normal);

    public ContactIndexScrollerView(Context context) {
        super(context);
        init(context);
    }

    public ContactIndexScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContactIndexScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // 实现了scroller效果的字母
    public void init(Context context) {
        mContext = context;
        mDensity = mContext.getResources().getDisplayMetrics().density;
        mScaledDensity = mContext.getResources().getDisplayMetrics().scaledDensity;

        // Column width of 25 dp and padding of 5 dp in pixels; at density 3.0 that is 75 px and 15
        // px.
        indexWidth = mDensity * 25.0f;
        padding = mDensity * 5.0f;
        normalTextColor = mContext.getResources().getColor(R.color.color_black_ff9696969);
        highlightColor = mContext.getResources().getColor(R.color.skin_common_primary_color_trans_80);
        selectedTextColor = mContext.getResources().getColor(R.color.color_white);
    }

    public void setRecyclerView(ContactIndexedRecyclerView view) {
        recyclerView = view;
    }

    /**
     * Stores the section of a list position in scrollSection and redraws both views; nothing
     * happens while indexing is disabled or before an indexer is set.
     */
    public void updateSection(int position) {
        if (enabled && mIndexer != null) {
            scrollSection = mIndexer.getSectionForPosition(position);
            recyclerView.invalidate();
            invalidate();
        }
    }

    public void setIndexEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mState == 0) {
            return;
        }

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // Alpha 0 makes the rounded background fully transparent.
        paint.setAlpha(0);
        paint.setAntiAlias(true);
        //画出透明的圆角背景
        canvas.drawRoundRect(mBounds, mDensity * 12, mDensity * 12, paint);
        //绘制滑动的图标
        Bitmap bitmap;
        // The selected search icon is shown only while currentSection is 0.
        if (currentSection == 0) {
            bitmap = searchBitmap;
        } else {
            bitmap = normalBitmap;
        }

        Paint paint2 = new Paint();

        // Centers the icon horizontally inside the index column.
        float left = (indexWidth - bitmap.getWidth()) / 2;
        if (bitmap != null) {
            bitmapHeight = bitmap.getHeight();
            canvas.drawBitmap(bitmap, mBounds.left + left, mBounds.top + padding, paint2);
        }
        // Letter rows start right below the icon.
        float list_height = mBounds.top + padding + bitmap.getHeight();
        if (sections != null && sections.length > 0) {
            Paint paint1 = new Paint();
            paint1.setColor(Color.rgb(128, 128, 128));
            paint1.setAntiAlias(true);
            if (boldText) {
                //加粗字体
                paint1.setTypeface(Typeface.DEFAULT_BOLD);
            }

            paint1.setTextSize(mDensity * 10);
            // The rows share the column height left after both paddings and the icon; 600 px with
            // 15 px padding and a 30 px icon over 26 sections gives rows of about 20.8 px.
            float grid = (mBounds.height() - padding * 2 - bitmapHeight) / sections.length;
            // Half the free space in a row around the text, used by the baseline below to center
            // each label; a 20 px row with 12 px of text gives 4 px.
            float sectionHeight = (grid - (paint1.descent() - paint1.ascent())) / 2;

            for (int i = 0; i < sections.length; i++) {
                float width = (indexWidth - paint1.measureText(sections[i])) / 2;
                // The one-based currentSection is turned back into the zero-based row index here.
                if (enabled && currentSection != 0 && i == currentSection - 1) {
                    paint1.setColor(selectedTextColor);
                    paint1.setTypeface(Typeface.DEFAULT_BOLD);
                    Paint cpaint = new Paint();
                    cpaint.setColor(highlightColor);
                    cpaint.setAlpha(255);
                    cpaint.setAntiAlias(true);
                    cpaint.setShadowLayer(5, 0, 0, Color.argb(64, 0, 0, 0));
                    //画出选中字母的圆形背景
                    canvas.drawCircle(mBounds.left + indexWidth / 2, list_height + (i + 0.5f) * grid, mDensity * 6, cpaint);
                } else {
                    paint1.setColor(normalTextColor);
                    paint1.setTypeface(Typeface.DEFAULT);
                }
                // The baseline is the row top plus the centering gap minus the negative ascent, so
                // the glyph top lands at the gap.
                canvas.drawText(sections[i], mBounds.left + width, list_height + i * grid + sectionHeight - paint1.ascent(), paint1);
            }

            if (mIndexing && currentSection >= 0) {
                // The overlay center y is (viewHeight - top) / 2 in integer arithmetic; a 1600 px
                // view on a 1920 px screen gives top 320 and a center y of 640.
                int top = ScreenUtils2.getScreenHeight() - viewHeight;
                Paint cpaint = new Paint();
                cpaint.setColor(highlightColor);
                cpaint.setAlpha(255);
                cpaint.setAntiAlias(true);
                cpaint.setShadowLayer(5, 0, 0, Color.argb(64, 0, 0, 0));
                //画出手指滑动时中间的大圆
                canvas.drawCircle(viewWidth / 2, (viewHeight - top) / 2, 105, cpaint);

                // Section 0 shows the center icon in the overlay instead of a letter.
                if (currentSection == 0)
                    canvas.drawBitmap(centerBitmap, viewWidth / 2 - centerBitmap.getWidth() / 2 + 1, (viewHeight - top) / 2 - centerBitmap.getHeight() / 2 + 1, paint2);
                else {
                    Paint cp = new Paint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    cp.setColor(getResources().getColor(R.color.color_white));
                    cp.setTextSize(100);
                    float textWidth = cp.measureText(sections[currentSection - 1]);
                    float textHeight = cp.descent() - cp.ascent();
                    canvas.drawText(sections[currentSection - 1], viewWidth / 2 - textWidth / 2, (viewHeight - top) / 2 + textHeight / 2 - mDensity * 8, cp);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an indexer, no event is consumed.
        if (mIndexer == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_DOWN:
                // A press starts indexing only when the view is shown and the point lies inside
                // the index column.
                if (mState != 0 && isInside(event.getX(), event.getY())) {
                    mIndexing = true;

                    currentSection = getSectionAt(event.getY());

                    MyLog.infoWithTag(ContactIndexScrollerView.class.getSimpleName(), "mCurrentIndexingSection:" + currentSection);
                    // The one-based section goes to getPositionForSection unchanged, and the list
                    // is scrolled so that this position sits positionOffset px below the top.
                    int pos = mIndexer.getPositionForSection(currentSection);

                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, positionOffset);

                    recyclerView.invalidate();
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves outside the column keep indexing active and only redraw, so the last
                // section stays selected.
                if (mIndexing) {
                    if (isInside(event.getX(), event.getY())) {
                        currentSection = getSectionAt(event.getY());
                        int pos = mIndexer.getPositionForSection(currentSection);
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, positionOffset);
                    }

                    recyclerView.invalidate();
                    invalidate();
                }
                // Every move is consumed once an indexer is set, even when no indexing is in
                // progress.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel end indexing, which drops the overlay on the next draw;
                // currentSection keeps its value.
                mIndexing = false;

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
        // A column of width indexWidth along the right edge, inset by padding on the top, right
        // and bottom; a 1080 x 1600 px view at density 3.0 gives left 990, top 15, right 1065 and
        // bottom 1585.
        mBounds = new RectF(w - padding - indexWidth, padding + topMargin, (float) w - padding, h - padding - bottomMargin);
    }

    /**
     * Pixel offset passed to scrollToPositionWithOffset when a touch scrolls the list.
     */
    public void setPositionOffset(int offset) {
        positionOffset = offset;
    }

    public void show() {
        if (mState == 0) {
            setState(1);
        }
    }

    public void hide() {
        if (mState == 1) {
            setState(0);
        }
    }

    /**
     * Only an adapter that implements SectionIndexer replaces the indexer; any other adapter
     * leaves the current indexer and sections in place.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            mIndexer = (SectionIndexer) adapter;
            sections = (String[]) mIndexer.getSections();
        }
    }

    /**
     * A null indexer is ignored, so the previous one stays.
     */
    public void setIndexer(SectionIndexer indexer) {
        if (indexer != null) {
            mIndexer = indexer;
            sections = (String[]) mIndexer.getSections();
        }
    }

    /**
     * Invalidates the recycler view rather than this view; values other than 0 and 1 are dropped.
     */
    private void setState(int state) {
        if (state >= 0 && state <= 1) {
            mState = state;
            recyclerView.invalidate();
        }
    }

    /**
     * Reports only the show/hide state, not the framework visibility chain; the recycler view uses
     * it to route touches.
     */
    @Override
    public boolean isShown() {
        return mState == 1;
    }

    public boolean isIndexing() {
        return mIndexing;
    }

    /**
     * The right edge is not tested, so touches in the right padding strip still count as inside.
     */
    public boolean isInside(float x, float y) {
        return (x >= mBounds.left) && (y >= mBounds.top) && (y <= (mBounds.top + mBounds.height()));
    }

    /**
     * Maps y to a one-based section from 0 to sections.length: 0 for the icon area or when there
     * are no sections, otherwise row index plus one. With top 15, padding 15, a 30 px icon, height
     * 600 and 26 sections, y = 100 gives int(40 / 20.77) + 1 = 2, which is sections[1].
     */
    private int getSectionAt(float y) {
        if ((sections == null) || (sections.length == 0)) {
            return 0;
        }

        if (y < (mBounds.top + padding + bitmapHeight)) {
            return 0;
        }

        // Touches in the bottom padding return sections.length, which in one-based terms is the
        // last letter.
        if (y >= (mBounds.top + mBounds.height() - padding)) {
            return sections.length;
        }
        MyLog.debug("getSectionByPoint:" + (int) (((y - mBounds.top - padding - bitmapHeight) / ((mBounds.height() - padding * 2 - bitmapHeight) / sections.length))));
        return (int) (((y - mBounds.top - padding - bitmapHeight) / ((mBounds.height() - padding * 2 - bitmapHeight) / sections.length))) + 1;
    }

    /**
     * Any header position takes the indexer's section for position 0 without adding one, while
     * later positions add one. With headerNum 2 and an indexer returning 3 for position 5,
     * currentSection becomes 4 and sections[3] is highlighted. Negative positions leave the value
     * unchanged but still redraw.
     */
    public void updateSectionForPosition(int position) {
        if (position >= 0 && position <= headerNum - 1) {
            currentSection = mIndexer.getSectionForPosition(0);
        } else if (position > headerNum - 1) {
            currentSection = mIndexer.getSectionForPosition(position) + 1;
        }
        invalidate();
    }

    public void setHeaderNum(int headerNum) {
        this.headerNum = headerNum;
    }
}
