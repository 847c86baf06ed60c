/*
 * Emoji page with an optional recent-emoji section above the normal grid. Recently used emojis
 * live in a static LruCache shared by all pages; it is restored from preferences when the class
 * loads and written back by saveRecentEmojis. putRecent and clearRecent bump recentVersion, and
 * each page records the version it drew, so needRefresh can compare the two and refresh can
 * rebuild both sections. With the recent section shown, it holds 9 cells in rows of 3, and the
 * normal grid holds 11 emojis plus the delete key in rows of 4. Otherwise 23 emojis and the delete
 * key fill rows of 8.
 */
package com.evteria.live.common.smiley.view.smileypage;

import android.content.Context;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.live.module.common.R;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.smiley.parser.EmojiItem2;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.common.smiley.view.smileyitem.BaseSmileyItem;
import com.evteria.live.common.smiley.view.smileyitem.EmojiItem;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class EmojiPage extends BaseSmileyPage<EmojiItem2> {
    private static final String TAG2 = EmojiPage.class.getSimpleName();
    private LinearLayout recentLayout;
    private LinearLayout normalLayout;
    private TextView recentTitle;

    /**
     * These sizes are converted to pixels once, when the class loads.
     */
    private static final int recentTitleMargin = ScreenUtils2.dpToPx(8.666667f);
    private static final int emojiWidth = ScreenUtils2.dpToPx(46.666668f);
    private static final int divideMargin = ScreenUtils2.dpToPx(9.666667f);

    private View divideLine;
    private static final int emojiRecentCount = 9;
    /**
     * Holds at most 9 entries keyed by emoji code. Putting a code again replaces its entry and
     * makes it the most recent.
     */
    private static LruCache<Integer, EmojiItem2> recentCache = new LruCache(emojiRecentCount);
    /** 最近使用的表情每变一次加一；页面记下自己显示的是哪一次 */
    private static int recentVersion = 0;
    private int shownRecentVersion = -1;

    // Recent emojis are restored once, when the class is loaded
    static {
        loadRecentEmojis();
    }

    public EmojiPage(Context context, int pageIndex, int pageWidth, int pageHeight, SmileyPicker picker) {
        super(context, pageIndex, pageWidth, pageHeight, picker);

        inflate(context, R.layout.emoji_page_layout, this);
        initViews();
    }

    private void initViews() {
        recentLayout = (LinearLayout) findViewById(R.id.recentLayout);
        LinearLayout.LayoutParams recentContainerLayoutParams = (LinearLayout.LayoutParams) recentLayout.getLayoutParams();
        // A 3 to 4 weight split divides the height between the recent section and the normal grid
        // while both are visible.
        recentContainerLayoutParams.weight = 3f;
        recentLayout.setLayoutParams(recentContainerLayoutParams);

        normalLayout = (LinearLayout) findViewById(R.id.normalLayout);
        LinearLayout.LayoutParams normalContainerLayoutParams = (LinearLayout.LayoutParams) normalLayout.getLayoutParams();
        normalContainerLayoutParams.weight = 4f;
        normalLayout.setLayoutParams(normalContainerLayoutParams);

        recentTitle = (TextView) findViewById(R.id.recentTitle);
        divideLine = findViewById(R.id.divideLine);

        updateRecentVisibility();
    }

    private static void loadRecentEmojis() {
        try {
            // Names with no entry in SmileyParser.emojiIndexes are skipped. Any failure is only
            // logged, leaving the cache with whatever was read before it.
            Set<String> set = Prefs.getStringSet2(GlobalData.getApplication(), "pref_recent_emojis", null);
            if (set != null) {
                for (String emojiName : set) {
                    Integer index = SmileyParser.emojiIndexes.get(emojiName);
                    if (index != null) {
                        EmojiItem2 emojiItem = new EmojiItem2(SmileyParser.emojiCodes[index.intValue()],
                                SmileyParser.emojiNames[index.intValue()]);
                        recentCache.put(emojiItem.code, emojiItem);
                    }
                }
            }
        } catch (Exception e) {
            MyLog.warn(TAG2, e.getMessage());
        }
    }

    public static void saveRecentEmojis() {
        // Only names are stored, in a set, so recency order is not kept. After a restart, entries
        // are re-added in the set's iteration order.
        Set<String> nameSet = new HashSet<>();
        Map<Integer, EmojiItem2> map = recentCache.snapshot();
        for (Map.Entry<Integer, EmojiItem2> entry : map.entrySet()) {
            EmojiItem2 item = entry.getValue();
            nameSet.add(item.name);
        }
        Prefs.putStringSet2(GlobalData.getApplication(), "pref_recent_emojis", nameSet);
    }

    public static void putRecent(int code, EmojiItem2 item) {
        // The Marker event is posted only when the count rises to 3 from below, the threshold used
        // by shouldShowRecent. With 2 entries, adding a new code posts it, but re-adding an
        // existing code does not.
        boolean wasAbove = hasEnoughRecent();
        recentCache.put(code, item);
        recentVersion++;
        boolean isAbove = hasEnoughRecent();
        if (!wasAbove && isAbove) {
            EventBus.getDefault().post(new CommonModels.Marker());
        }
    }

    public static void clearRecent() {
        recentCache.evictAll();
        recentVersion++;
        saveRecentEmojis();
    }

    @Override
    protected int getCount() {
        // 21 cells cover 9 recent cells, 11 emojis and the delete key; 24 cells cover 23 emojis
        // and the delete key.
        if (shouldShowRecent()) {
            return 21;
        }
        return 24;
    }

    @Override
    protected int getColumnCount() {
        return 8;
    }

    @Override
    protected BaseSmileyItem createItem() {
        return new EmojiItem(getContext(), picker);
    }

    @Override
    protected void bindItem(BaseSmileyItem item, int index) {
        if (item instanceof EmojiItem) {
            // The last cell, index 20 or 23, is the delete key.
            if (index == getCount() - 1) {
                ((EmojiItem) item).setIconResource(R.drawable.smilies_bottom_icon_delete);
                return;
            }
            int col = index;
            if (shouldShowRecent()) {
                if (index < 9) {
                    if (index < recentCache.size()) {
                        // The snapshot lists entries from least to most recently used, so index 0
                        // takes the last entry, the most recent one. Recent cells beyond the cache
                        // size stay empty.
                        item.setData(recentCache.snapshot().values().toArray()[recentCache.size() - 1 - index]);
                    }
                    return;
                }
                // Normal emojis are numbered from 0 after the 9 recent cells, so index 10 shows
                // items.get(1).
                col = index - 9;
            }
            if (col < items.size()) {
                item.setData(items.get(col));
            }
        }
    }

    @Override
    protected void placeItem(BaseSmileyItem item) {
        int leftMargin;
        int rightMargin;
        LinearLayout parent;
        int count;
        int smallMargin = SmileyDimens.getSmileySizeByType(getSmileyViewType());
        boolean isRecent;
        int index;
        if (shouldShowRecent()) {
            // Cells 0 to 8 go to recentLayout in 3 columns, with the margin on the left. Later
            // cells go to normalLayout in 12 slots of 4 columns, with the margin on the right.
            isRecent = currentIndex < 9;
            if (isRecent) {
                count = 9;
            } else {
                count = 12;
            }
            if (isRecent) {
                index = currentIndex;
            } else {
                index = currentIndex - 9;
            }
            if (isRecent) {
                parent = recentLayout;
            } else {
                parent = normalLayout;
            }
            if (isRecent) {
                leftMargin = smallMargin;
            } else {
                leftMargin = 0;
            }
            if (isRecent) {
                rightMargin = 0;
            } else {
                rightMargin = smallMargin;
            }
            placeItemInRow(item, count, index, count / 3, parent, leftMargin, rightMargin);
            return;
        }
        placeItemInRow(item, getCount(), currentIndex, getColumnCount(), normalLayout, smallMargin, smallMargin);
    }

    @Override
    public void refresh() {
        if (picker == null || picker.getRecycledItems(getSmileyViewType()) == null) {
            return;
        }
        loaded = false;
        // Both sections are emptied first, so their cells are back in the recycled list before
        // updateRecentVisibility refills the recent cells and load fills the rest.
        recycleItems(normalLayout);
        recycleItems(recentLayout);
        updateRecentVisibility();
        load();
    }

    /**
     * 第一页显示的最近表情已经过时
     */
    public boolean needRefresh() {
        // Only pages with pageHeight 0 can show the recent section, so only they can be out of
        // date.
        return pageHeight == 0 && shownRecentVersion != recentVersion;
    }

    public void updateRecentVisibility() {
        // Records the version being drawn, so needRefresh stays false until the recent list
        // changes again.
        shownRecentVersion = recentVersion;
        if (shouldShowRecent()) {
            recentLayout.setVisibility(VISIBLE);
            recentTitle.setVisibility(VISIBLE);
            divideLine.setVisibility(VISIBLE);
            recycleItems(recentLayout);
            // Fills cells 0 to 8, even during construction; load later continues from index 9.
            fillItems(0, 9);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recentTitle.getLayoutParams();
            params.leftMargin = recentTitleMargin + SmileyDimens.getSmileySizeByType(getSmileyViewType());
            recentTitle.setLayoutParams(params);
        } else {
            recentLayout.setVisibility(GONE);
            recentTitle.setVisibility(GONE);
            divideLine.setVisibility(GONE);
        }
    }

    @Override
    public void load() {
        if (shouldShowRecent()) {
            fillItems(9, getCount());
        } else {
            fillItems(0, getCount());
        }
        loaded = true;
    }

    public boolean shouldShowRecent() {
        // Requires pageHeight 0 and at least 3 recent emojis.
        return pageHeight == 0 && recentCache.size() >= 3;
    }

    public static boolean hasEnoughRecent() {
        return recentCache.size() >= 3;
    }

    @Override
    public int getSmileyViewType() {
        return 0;
    }
}
