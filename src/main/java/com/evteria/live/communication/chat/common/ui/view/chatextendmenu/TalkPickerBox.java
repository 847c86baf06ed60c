/*
 * Shows the chat extend menu as a paged panel. setItems splits the items into pages of eight
 * TalkItemPage views inside a ViewPager and resets the dot indicator, and this view listens for
 * page changes to move the indicator. showFirstPage and page selection depend on the pager and
 * adapter that setItems creates, so setItems comes first. showWithHeight and setHeight size the
 * panel, falling back to the stored keyboard height, and expanded records whether showWithHeight
 * or hide was called last.
 */
package com.evteria.live.communication.chat.common.ui.view.chatextendmenu;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.common.smiley.view.SmileyPoint;
import com.evteria.live.communication.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkPickerBox extends LinearLayout implements ViewPager.OnPageChangeListener {
    private boolean expanded;
    private Activity activity;
    private int pickerHeight;

    private ViewPager viewPager;
    private SmileyPoint pointIndicator;

    // Adapter
    private TalkItemPagerAdapter pageAdapter;

    private List<TalkItemPage> pages = new ArrayList<>();

    /**
     * The context must be an Activity, or the cast fails; it is later used to inflate the layout
     * and the pages.
     */
    public TalkPickerBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        activity = (Activity) context;
    }

    /**
     * Filled by setItems and never cleared, so entries from earlier calls remain; an item whose
     * title repeats replaces the earlier one.
     */
    Map<String, TalkMenuItem> itemsByTitle = new HashMap<>();

    /**
     * The first call inflates the layout into this view; each call rebuilds every page. An empty or null
     * list leaves the pager without a new adapter.
     */
    public void setItems(List<TalkMenuItem> items, int itemWidth) {
        pages.clear();
        if (findViewById(R.id.talk_picker_content) == null) {
            inflate(activity, R.layout.compose_talk_picker_box_layout2, this);
        }
        viewPager = (ViewPager) findViewById(R.id.talk_picker_content);
        pointIndicator = (SmileyPoint) findViewById(R.id.talk_picker_point);
        viewPager.setOnPageChangeListener(this);
        if (items != null && items.size() > 0) {
            // Rounds up to whole pages: 17 items give 16 / 8 + 1 = 3.
            int pageCount = (items.size() - 1) / 8 + 1;
            if (pointIndicator != null) {
                // Starts the indicator on the first page.
                pointIndicator.setPage(pageCount, 0);
            }
            List<TalkItemPage> contentViewList = new ArrayList<>();
            // Clears the old page views before the fresh adapter is attached.
            viewPager.removeAllViews();
            pageAdapter = new TalkItemPagerAdapter();
            viewPager.setAdapter(pageAdapter);

            for (int i = 0; i < pageCount; i++) {
                // Each page gets the full list and selects its own slice by index i.
                TalkItemPage p = new TalkItemPage(activity, i, items);
                p.setLayout(itemWidth);
                pages.add(i, p);
                contentViewList.add(pages.get(i));
            }
            for (TalkMenuItem em : items) {
                itemsByTitle.put(em.title, em);
            }
            // The adapter was attached empty; this fills it and notifies the pager, which then
            // builds the pages.
            pageAdapter.setPages(contentViewList);
        }
    }

    /**
     * Looks the pager up again and does nothing until setItems has produced at least one page.
     */
    public void showFirstPage() {
        viewPager = (ViewPager) findViewById(R.id.talk_picker_content);
        if (viewPager != null && pageAdapter != null && pageAdapter.getCount() > 0) {
            viewPager.setCurrentItem(0);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * A height of zero or less falls back to the stored keyboard height; the view must already
     * have layout params.
     */
    public void showWithHeight(int height) {
        expanded = true;
        if (height <= 0) {
            height = KeyboardHeightPrefs.getKeyboardHeight();
        }

        pickerHeight = height;
        getLayoutParams().height = height;
        setVisibility(VISIBLE);
    }

    /**
     * Same height rule as showWithHeight, but visibility and expanded are left unchanged.
     */
    public void setHeight(int height) {
        if (height <= 0) {
            height = KeyboardHeightPrefs.getKeyboardHeight();
        }
        pickerHeight = height;
        getLayoutParams().height = height;
    }

    public void hide() {
        expanded = false;
        setVisibility(GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Reads the selected page's own count and index, so the indicator follows swipes.
     */
    @Override
    public void onPageSelected(int i) {
        if (pointIndicator != null) {
            TalkItemPage p = pageAdapter.getPage(i);
            pointIndicator.setPage(p.pageCount, p.pageIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
