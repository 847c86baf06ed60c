/*
 * Draws a column of section labels along the right edge of a ListView and turns presses on that
 * column into jumps to the first row of the matching section. The owning list forwards its draw,
 * size and touch events here. onSizeChanged builds the bounds that drawIndex, isPointInside and
 * getSectionAtY all read, so bounds stays null until the first size call. Labels come from the
 * indexer's getSections and are read again only through refreshSections. state switches the strip
 * between shown and hidden. touching and touchedSection describe a press in progress and drive the
 * large preview letter drawn in the middle of the list.
 */
package com.evteria.live.common.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.base.app.GlobalData;
import com.live.module.common.R;

public class SectionIndexBar
{
    private Context context;

    private float density;

    private float scaledDensity;

    private float sectionWidth;

    /**
     * 1 means shown and touchable, 0 means hidden; drawIndex, ACTION_DOWN and isEnabled all test
     * this value.
     */
    private int state = 1;

    /**
     * Section index drawn in the highlight color, and only while trackScroll is on; -1 until a
     * scroll or press sets it.
     */
    private int selectedSection = -1;

    /**
     * Section whose large preview letter is drawn while touching; release, cancel and hidePreview
     * all reset it to -1.
     */
    private int touchedSection = -1;

    private boolean touching = false;

    private ListView listView = null;

    private SectionIndexer sectionIndexer = null;

    private String[] sections = null;

    /**
     * The strip's rectangle in list coordinates, rebuilt on each onSizeChanged.
     */
    private RectF bounds;

    private boolean trackScroll = false;

    private boolean boldText = false;

    /**
     * Inner gap above the first label and below the last inside bounds; drawIndex and
     * getSectionAtY use the same value, so a tap maps to the label drawn under it.
     */
    private float padding;

    /**
     * Gap in pixels between the list's top edge and the strip; a new value only takes effect at
     * the next onSizeChanged, because only that call rebuilds bounds.
     */
    private float topMargin;

    private float bottomMargin;

    /**
     * The whole list's size, kept so the preview circle is centered on the list rather than on the
     * strip.
     */
    private int width;

    private int height;

    private int highlightColor;

    private int textColor;

    /**
     * 设置indexBar悬浮rect上下的空白,让它离上下的距离大一点,看起来不会太满
     */
    public void setTopMarginDp(int dp)
    {
        // Converts dp to pixels with the display density; for example, 8 dp at density 3 gives 24
        // px.
        topMargin = dp * density;
    }

    public void setBottomMarginDp(int dp)
    {
        bottomMargin = dp * density;
    }

    /**
     * Constructor
     *
     * @param indexer A {@link SectionIndexer}
     */
    public SectionIndexBar(Context context, ListView listView, SectionIndexer indexer)
    {
        // The indexer is later used without null checks, so it is rejected here, whereas
        // setSectionIndexer silently ignores null.
        if (indexer == null)
        {
            throw new IllegalArgumentException("argument indexer can not null");
        }

        this.context = context;
        // Get density information
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

        this.listView = listView;
        // Reads the label array once now; later data changes need refreshSections.
        this.setSectionIndexer(indexer);

        // Default value
        this.sectionWidth = 25 * density;
        // The strip defaults to 25 dp wide with 5 dp inner padding, and both margins start at the
        // same 5 dp until the setters change them.
        this.padding = 5 * density;

        this.topMargin = this.padding;
        this.bottomMargin = this.padding;

        highlightColor = context.getResources().getColor(R.color.color_bc9244);

        textColor = context.getResources().getColor(R.color.index_bar_font_color);
    }

    /**
     * Called from {@link IndexableScrollListener} when the list scrolls
     *
     * @param firstVisibleItem Scroll position
     */
    public void onScrolled(int firstVisibleItem)
    {
        // With tracking off no label is highlighted, so the section lookup and the redraw are
        // skipped.
        if (trackScroll)
        {
            // The indexer maps the adapter row to a section index, which drawIndex compares with
            // each label's position.
            this.selectedSection = this.sectionIndexer.getSectionForPosition(firstVisibleItem);
            this.listView.invalidate();
        }
    }

    /**
     * Draws the section letters and, while touching, the selected section overlay
     */
    public void drawIndex(Canvas canvas)
    {
        // A hidden bar draws neither the labels nor the press overlay.
        if (this.state == 0)
        {
            return;
        }

        if (this.sections != null && this.sections.length > 0)
        {
            final Paint indexPaint = new Paint();
            indexPaint.setColor(Color.rgb(128, 128, 128));
            indexPaint.setAntiAlias(true);
            if (this.boldText)
            {
                indexPaint.setTypeface(Typeface.DEFAULT_BOLD);
            }
            indexPaint.setTextSize(10 * density);

            // Shares the strip height, minus both paddings, evenly among the labels; for example,
            // a 400 px strip with 15 px padding and 26 labels gives 370 / 26 ≈ 14.2 px per label.
            float sectionHeight = (bounds.height() - padding * 2) / this.sections.length;
            // Offset that centers the text's ascent-to-descent height vertically inside each slot.
            float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;

            for (int i = 0; i < this.sections.length; i++)
            {
                // The color and fake bold are set again for every label, so the highlight never
                // carries over to the next one.
                if (this.trackScroll && i == this.selectedSection)
                {
                    indexPaint.setColor(this.highlightColor);
                    indexPaint.setFakeBoldText(true);
                } else
                {
                    indexPaint.setColor(this.textColor);
                    indexPaint.setFakeBoldText(false);
                }

                // Centers the label horizontally within the strip's width.
                float paddingLeft = (sectionWidth - indexPaint.measureText(this.sections[i])) / 2;
                // ascent is negative, so subtracting it moves the baseline down until the glyph's
                // top sits paddingTop below the top of slot i.
                canvas.drawText(this.sections[i], this.bounds.left + paddingLeft, this.bounds.top + this.padding + (i * sectionHeight) + paddingTop - indexPaint.ascent(), indexPaint);
            }

            // The overlay is drawn only while a press that landed on a section is in progress.
            if (this.touching && this.touchedSection >= 0)
            {
                final Paint touchBgPaint = new Paint();
                touchBgPaint.setColor(Color.BLACK);
                touchBgPaint.setAlpha(0x1A);
                touchBgPaint.setAntiAlias(true);
                // A faint black rounded rectangle (alpha 0x1A of 0xFF) over the strip marks it as
                // pressed.
                canvas.drawRoundRect(this.bounds, 12 * density, 12 * density, touchBgPaint);

                final Paint touchPaint = new Paint();
                touchPaint.setColor(GlobalData.getApplication().getResources().getColor(R.color.color_bc9244));
                touchPaint.setAlpha(0x80);
                touchPaint.setAntiAlias(true);
                touchPaint.setShadowLayer(5, 0, 0, Color.argb(0x40, 0, 0, 0));
                // A 40 dp circle centered on the whole list, using the width and height saved by
                // onSizeChanged.
                canvas.drawCircle(width / 2, height / 2, 40 * density, touchPaint);

                final Paint textPaint = new Paint();
                textPaint.setColor(Color.WHITE);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(40 * density);

                float textWidth = textPaint.measureText(this.sections[this.touchedSection]);
                float textHeight = textPaint.descent() - textPaint.ascent();
                // Centers the letter horizontally; vertically it drops by half the text height and
                // then rises by 10 dp.
                canvas.drawText(this.sections[this.touchedSection], width / 2 - textWidth / 2 + 1, height / 2 + textHeight / 2 - 10 * density, textPaint);
            }
        }
    }

    /**
     * Events
     *
     * @param event MotionEvent
     * @return true if the event was consumed by the index bar
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A press starts only when the bar is shown and the press is inside the strip;
                // returning true lets IndexableListView skip the list's own handling.
                if (this.state != 0 && this.isPointInside(event.getX(), event.getY()))
                {
                    this.touching = true;
                    this.selectedSection = this.getSectionAtY(event.getY());
                    this.touchedSection = this.selectedSection;
                    // Scrolls the list so the section's first row, as given by the indexer,
                    // becomes the selection.
                    this.listView.setSelection(this.sectionIndexer.getPositionForSection(this.selectedSection));
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a press has started on the strip, every move is consumed, even outside it,
                // but the section only changes while the finger is inside.
                if (this.touching)
                {
                    if (this.isPointInside(event.getX(), event.getY()))
                    {
                        this.selectedSection = this.getSectionAtY(event.getY());
                        this.touchedSection = this.selectedSection;
                        this.listView.setSelection(this.sectionIndexer.getPositionForSection(this.selectedSection));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // UP and CANCEL end the press but return false, so the list still receives them.
                this.touching = false;
                this.touchedSection = -1;
                break;
        }

        return false;
    }

    /**
     * Change size of bounds
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        this.width = w;
        this.height = h;

        // The strip is sectionWidth wide at the right edge and runs from topMargin down to h minus
        // bottomMargin; for example, w = 1080, h = 1920 and density 3 give left 1005, top 15 and
        // bottom 1905.
        this.bounds = new RectF(w - this.sectionWidth, this.topMargin, w, h - this.bottomMargin);
    }

    /**
     * Ends a touch on the bar early, taking the large letter of the touched section off the list.
     */
    public void hidePreview()
    {
        this.touching = false;
        // Only clears the state that drawIndex reads; the caller must redraw the list.
        this.touchedSection = -1;
    }

    /**
     * Reads the indexer's sections again, for when the list's data (and so its sections) changed.
     */
    public void refreshSections()
    {
        // Calls again with the indexer it already holds, so getSections is read again.
        setSectionIndexer(this.sectionIndexer);
    }

    /**
     * Setup {@link SectionIndexer}
     *
     * @param indexer {@link SectionIndexer}
     */
    private void setSectionIndexer(SectionIndexer indexer)
    {
        if (indexer != null)
        {
            this.sectionIndexer = indexer;
            // getSections must return a String array at runtime, otherwise this cast throws
            // ClassCastException.
            this.sections = (String[]) this.sectionIndexer.getSections();
        }
    }

    /**
     * Enabled state
     *
     * @return true if fast scroller is enabled
     */
    public boolean isEnabled()
    {
        return this.state == 1;
    }

    /**
     * Shows the letters and lets the strip take presses again (state 1).
     */
    public void show()
    {
        this.state = 1;
    }

    /**
     * Hides the letters; presses go to the list (state 0).
     */
    public void hide()
    {
        this.state = 0;
    }

    /**
     * Whether the section of the first visible row is highlighted while the list scrolls.
     */
    public void setTrackScroll(boolean trackScroll)
    {
        this.trackScroll = trackScroll;
    }

    /**
     * Has touch
     *
     * @return true if is touching
     */
    public boolean isTouching()
    {
        return this.touching;
    }

    /**
     * Whether the point is inside indexer's area
     */
    public boolean isPointInside(float x, float y)
    {
        // There is no right-edge test: any x at or beyond the strip's left edge counts, and y is
        // checked against top and bottom inclusively.
        return x >= this.bounds.left && y >= this.bounds.top && y <= this.bounds.top + this.bounds.height();
    }

    /**
     * Get the section at specified y
     */
    private int getSectionAtY(float y)
    {
        // With no labels, 0 is returned, and the touch handler passes that to the indexer.
        if (this.sections == null || this.sections.length == 0)
        {
            return 0;
        }

        // Touches in the top padding or the bottom padding clamp to the first or the last section.
        if (y < this.bounds.top + this.padding)
        {
            return 0;
        }

        if (y >= this.bounds.top + this.bounds.height() - this.padding)
        {
            return this.sections.length - 1;
        }

        // Uses the same slot height as drawIndex; for example, with a slot of 370 / 26 ≈ 14.23 px
        // and top = padding = 15, y = 100 gives (100 - 30) / 14.23 ≈ 4.9, which truncates to
        // section 4.
        return (int) ((y - this.bounds.top - this.padding) / ((this.bounds.height() - this.padding * 2) / this.sections.length));
    }
}
