/*
 * Builds an emoji panel: a ViewPager of grid pages, a row of tab icons with one icon per emoji
 * group, and a page indicator. initSmiley clears any earlier state, creates a new adapter, and
 * adds the static smiley pages. It can then add animated groups, including ones the
 * IAnimemojiHandler adds. Each tab stores the index of its group's first page, so a click jumps
 * the pager there, and onPageSelected maps a page back to its tab and indicator. show sizes the
 * panel from a keyboard height that is measured and kept in preferences, hides the soft keyboard,
 * and builds the content lazily. hide tears everything down so the next show rebuilds it.
 */
package com.xiaomi.channel.common.ui.basev6.smiley;

import com.evteria.live.common.smiley.view.SmileyPoint;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.preference.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SmileyPicker extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Zero means the default height has not been read yet; getKeyboardHeight fills it from a
     * dimension resource the first time it gets a non-null Activity.
     */
    public static int DEFAULT_PICKER_HEIGHT = 0;
    /**
     * Preference key under which the last keyboard height above the minimum is stored, so it can
     * be reused when the keyboard is closed and measures 0.
     */
    private static final String PREF_KEY_KEBOARD_HEIGHT = "pref_key_keboard_height";

    /**
     * Number of tab groups added so far; each new page is given this value as its tab index before
     * the counter is incremented.
     */
    public int mTabCount = 0;
    /**
     * Running total of pages; a group's tab is tagged with this value before the group's pages are
     * added to it, which makes the tag the adapter position of that group's first page.
     */
    public int mPageCount = 0;
    /**
     * Tab icon views in the order they were added; the list index matches the tab index that the
     * pages carry.
     */
    public List<View> mTabViews = new ArrayList<View>();
    /**
     * Set only at the end of initSmiley and cleared by hide, so show knows when it must rebuild
     * the content.
     */
    private boolean mIsInited = false;
    /**
     * Remembered so that a lazy rebuild in show uses the same choice as the last explicit
     * initSmiley call.
     */
    private boolean mIsShowAnimemoji = false;
    protected View mRootView;
    private ViewPager mContentView;
    protected LinearLayout mSmileyTab;
    private SmileyPoint mSmileyPoint;
    public ImageWorker mImageWorker;
    public IAnimePopupWindow mPopupWindow;
    public int mCurrentAnimeId;

    /**
     * Follows the calls to show and hide rather than the view's actual visibility.
     */
    private boolean mIsPickerShowed;
    /**
     * The uncapped height from the last show; when maxHeight caps the layout height, this still
     * holds the larger keyboard height.
     */
    private int mPickerHeight;

    protected SmileyAdapter mAdapter;
    private EditText mEditText;
    private OnVisibilityChangeListener mOnVisibilityChangeListener;
    private OnAnimemojiClickListener mAnimemojiClickListener;
    private IAnimemojiHandler mAnimemojiHandler;
    private OnStateChangeListener mStateChangeListener;

    public SmileyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootView = inflate(context, R.layout.smiley_picker_v6, this);
        mContentView = (ViewPager) mRootView.findViewById(R.id.smiley_content);
        mSmileyTab = (LinearLayout) mRootView.findViewById(R.id.smiley_tab);
        mSmileyPoint = (SmileyPoint) mRootView.findViewById(R.id.smiley_point);
    }

    /**
     * Returns null until initSmiley has created an adapter.
     */
    public List<SmileyItem> getSmileyItemCaches() {
        return mAdapter != null ? mAdapter.getSmileyCaches() : null;
    }

    // 表情是否已经加载
    public boolean isInited() {
        return mIsInited;
    }

    /**
     * Passes a null image loader, so any tab or page that needs a URL image must get its loader
     * some other way.
     */
    public void initSmiley(boolean needShowAnimemoji) {
        initSmiley(needShowAnimemoji, null);
    }

    //清除掉所有的view和参数，为了是adapter可以重新加载view
    private void clearAllViewsAndArgs() {
        mTabViews.clear();
        mTabCount = 0;
        mPageCount = 0;
        mCurrentAnimeId = 0;
        if (mAdapter != null) {
            mAdapter.clearAllPages();
        }
        mSmileyTab.removeAllViews();
        setShouldHide(true);
    }

    public void initSmiley(boolean needShowAnimemoji, ImageWorker loader) {
        // Both values are kept so that show can rebuild with the same settings after hide.
        mIsShowAnimemoji = needShowAnimemoji;
        mImageWorker = loader;
        // BEGIN 清除所有页面，重新加载tab和view
        clearAllViewsAndArgs();
        // END

        mAdapter = new SmileyAdapter();
        // A new adapter is set every time, so no page objects from an earlier build survive.
        mContentView.setAdapter(mAdapter);
        mContentView.setOnPageChangeListener(this);
        //添加v6的本地静态表情
        int pageNum = this.addSmiley(
                SmileyParser.mSmileyV6Ids,
                SmileyParser.mSmileyV6Texts,
                6, 3, R.drawable.smilies_bottom_icon_00);

        // 是否需要加载动态表情
        if (needShowAnimemoji) {
            // 加载兔年动态表情
            this.addAnimemoji(LocalSmiley.sRabbitAnimemojis, 4, 2, R.drawable.smilies_bottom_icon_23);
            // 加载章鱼哥动态表情
            this.addAnimemoji(LocalSmiley.sOctopusAnimemojis, 4, 2, R.drawable.smilies_bottom_icon_24);

            // 加载动态创建的动态表情
            if (mAnimemojiHandler != null) {
                mAnimemojiHandler.addDynamicAnime();
            }
        }

        // Resets the pager, the indicator and the tab highlight to the first page of the first
        // group.
        mContentView.setCurrentItem(0);
        mSmileyPoint.setPage(pageNum, 0);
        setCurrentTab(0);

        // Pages load lazily: page 0 loads now and page 1 a moment later, posted on page 0, so the
        // first page appears before its neighbour is built.
        if (mAdapter.getCount() >= 1) {
            SmileyPage page = (SmileyPage) mAdapter.getPage(0);
            if (!page.mIsInited) {
                page.load();
            }

            page.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter.getCount() > 1) {
                        SmileyPage page = (SmileyPage) mAdapter.getPage(1);
                        if (!page.mIsInited) {
                            page.load();
                        }
                    }
                 }
            }, 100L);

            // Click listeners are attached only to tabs that exist at this point, which is why the
            // dynamic animated groups are added before this loop.
            for (int i = 0; i < mTabViews.size(); i++) {
                final View view = mTabViews.get(i);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SmileyPicker.isValidClicked()) {
                            // Holds the adapter position of the tab's first page. The id tag is
                            // set only by the three-argument-plus addAnimemoji path; static tabs
                            // have none and return null.
                            final int currentItem = (Integer) v.getTag(R.id.tag_anime_count);
                            final Integer tagId = (Integer) v.getTag(R.id.tag_anime_id);
                            // 先把滚动时间设为0，直接跳到目标页
                            setViewPagerScrollSpeed(0);
                            mContentView.setCurrentItem(currentItem);
                            mAdapter.notifyDataSetChanged();

                            CommonApplication.getGlobalHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setViewPagerScrollSpeed(250);
                                    if (mAnimemojiHandler != null && tagId != null && tagId > 0) {
                                        mAnimemojiHandler.onAnimeSelected(tagId);
                                    }
                                }
                            }, 200L);
                        }

                    }
                });
            }
        }
        mIsInited = true;
    }

    /**
     * Shared by every picker instance because it is static.
     */
    private static long mLastClickTime;                         // 如果有连着两个点击事件，那么就视其中之一为无效点击

    /**
     * A click is rejected if it comes within 200 ms of the last accepted click, and rejected
     * clicks do not move the timestamp. For example, with an accept at 1000, a click at 1150 is
     * rejected (150 < 200) and one at 1210 is accepted (210).
     */
    public static boolean isValidClicked() {
        boolean ret;

        long currentTimestamp = System.currentTimeMillis();
        if (currentTimestamp - mLastClickTime < 200) {
            ret = false;
        } else {
            mLastClickTime = currentTimestamp;
            ret = true;
        }

        return ret;
    }

    /**
     * Replaces ViewPager's private mScroller field by reflection with a FixedSpeedScroller of the
     * given duration, and builds a new one on each call. If reflection fails, the exception is
     * swallowed and the pager keeps its current scroller.
     */
    private void setViewPagerScrollSpeed(int intervale) {
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mContentView.getContext());
            scroller.mDuration = intervale;
            mScroller.set(mContentView, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
    }

    /**
     * Each page holds column*row-1 smileys, one cell less than the grid. With 40 ids and 6x3,
     * 40/17 gives 2 with remainder 6, so there are 3 pages covering [0,17), [17,34) and [34,40),
     * the last end clamped from 51. With no ids the page count is 0, but a tab is still added.
     */
    private int addSmiley(int[] smileyIds, String[] smileyTexts, int column, int row, int id) {
        int pageNum = smileyIds.length / (column * row - 1) + ((smileyIds.length % (column * row - 1)) == 0 ? 0 : 1);
        for (int i = 0; i < pageNum; i++) {
            int start = (column * row - 1) * i;
            int end = start + (column * row) - 1;
            if (end > smileyIds.length) {
                end = smileyIds.length;
            }
            addSmileyPage(smileyIds, smileyTexts, column, row, start, end, pageNum, i);
        }

        View tabItem = inflate(this.getContext(), R.layout.smiley_tab_item, null);
        ImageView smileyIcon = (ImageView) tabItem.findViewById(R.id.smiley_icon);

        smileyIcon.setImageDrawable(getResources().getDrawable(id));

        // Tagged before mPageCount is increased, so the tag is this group's first adapter
        // position.
        tabItem.setTag(R.id.tag_anime_count, mPageCount);
        mSmileyTab.addView(tabItem);
        mTabViews.add(tabItem);
        // A 1-pixel-wide separator follows every tab icon.
        View view = new View(this.getContext());
        view.setBackgroundColor(getResources().getColor(R.color.color_black_tran_10));
        LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        mSmileyTab.addView(view);
        mTabCount++;
        mPageCount += pageNum;

        return pageNum;
    }

    /**
     * Pages are built only when texts are given. The loop takes ids from start up to, but not
     * including, end, and stops at column*row-1 cells. The texts array must be at least as long as
     * the ids range used.
     */
    private void addSmileyPage(int[] smileyIds, String[] smileyTexts, int column, int row, int start,
                               int end, int pageNum, int pageIndex) {
        if (smileyTexts != null) {
            // mTabCount has not been incremented yet for this group, so it serves as this page's
            // tab index.
            SmileyPage page = new SmileyPage(this.getContext(), column, row,
                    mTabCount, pageNum, pageIndex, false, this);
            page.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            for (int i = 0; i < column * row - 1; i++) {
                if (start + i < end) {
                    SmileyItemData item = new SmileyItemData();
                    item.mImageResId = smileyIds[start + i];
                    item.mText = smileyTexts[start + i];
                    page.addSmiley(item);
                }
            }
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            page.setLayoutParams(params);
            page.setPadding(
                    DisplayUtils.dip2px(15),
                    DisplayUtils.dip2px(15),
                    DisplayUtils.dip2px(15),
                    DisplayUtils.dip2px(15));
            mAdapter.addView(page);
        }

    }

    /**
     * Resource-icon variant: the empty URL and the tag id -1 mean the tab loads no image and
     * reports no selection.
     */
    protected void addAnimemoji(List<Animemoji> animeList, int column, int row, int id) {
        addAnimemoji(animeList, column, row, id, "", -1);
    }

    /**
     * URL-icon variant: the id -1 makes setTabIconDrawable load the icon from the URL.
     */
    protected void addAnimemoji(List<Animemoji> animeList, int column, int row, String url, int tagId) {
        addAnimemoji(animeList, column, row, -1, url, tagId);
    }

    /**
     * Uses the full column*row grid per page. For example, with 20 items and 4x2, 20/8 gives 2
     * with remainder 4, so there are 3 pages: [0,8), [8,16) and [16,20). A null list adds nothing,
     * not even a tab. An empty list adds a tab but no pages.
     */
    protected void addAnimemoji(List<Animemoji> animeList, int column, int row, int id, String url, int tagId) {
        if (animeList != null) {
            int pageNum = animeList.size() / (column * row) + ((animeList.size() % (column * row)) == 0 ? 0 : 1);
            for (int i = 0; i < pageNum; i++) {
                int start = column * row * i;
                int end = start + column * row;
                if (end > animeList.size()) {
                    end = animeList.size();
                }

                // subList is a view backed by animeList, so the list should not be changed
                // structurally while pages still use these views.
                addAnimemojiPage(animeList.subList(start, end), column, row, pageNum, i);
            }

            View tabItem = inflate(this.getContext(), R.layout.smiley_tab_item, null);
            ImageView smileyIcon = (ImageView) tabItem.findViewById(R.id.smiley_icon);
            setTabIconDrawable(smileyIcon, id, url);

            tabItem.setTag(R.id.tag_anime_count, mPageCount);
            tabItem.setTag(R.id.tag_anime_id, tagId);

            mSmileyTab.addView(tabItem);
            mTabViews.add(tabItem);
            View view = new View(this.getContext());
            view.setBackgroundColor(getResources().getColor(R.color.color_black_tran_10));
            LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            mSmileyTab.addView(view);
            mTabCount++;
            mPageCount += pageNum;
        }
    }

    protected void addAnimemojiPage(List<Animemoji> animemojiList, int column, int row,
                                    int pageNum, int pageIndex) {
        SmileyPage page = new SmileyPage(this.getContext(), column, row,
                mTabCount, pageNum, pageIndex, true, this);
        // Pages get whatever loader and popup window are set now; changing those fields later does
        // not reach pages already built.
        page.setImageWorker(mImageWorker);
        page.setPopupWindow(mPopupWindow);
        page.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // The list passed in never holds more than column*row items, so the bound check only
        // matters for a short last page.
        for (int i = 0; i < column * row; i++) {
            if (i < animemojiList.size()) {
                Animemoji animemoji = animemojiList.get(i);
                SmileyItemData item = new SmileyItemData();
                item.mAnimemoji = animemoji;
                page.addSmiley(item);
            }
        }
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.height = ViewPager.LayoutParams.MATCH_PARENT;
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        page.setLayoutParams(params);
        page.setPadding(
                DisplayUtils.dip2px(15),
                DisplayUtils.dip2px(15),
                DisplayUtils.dip2px(15),
                DisplayUtils.dip2px(15));
        mAdapter.addView(page);
    }

    public void setEditText(EditText editText,boolean needAddOnClickListener) {
        this.mEditText = editText;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * The space left above the panel: screen height minus the status bar, the keyboard or panel
     * height, and the bottom bar.
     */
    public static int getAboveLayoutHeight(Activity root) {
        return getScreenHeight(root) - getStatusBarHeight(root) - getKeyboardHeight(root) - KeyBoardUtils.getBottomBarHeight(root);
    }

    /**
     * Height in pixels of the window's default display, as reported by the window manager.
     */
    public static int getScreenHeight(Activity root) {
        Window window = root.getWindow();
        int screenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
        return screenHeight;
    }

    // 获取键盘的高度，
    // 1.当activity没有被传入时，直接返回默认表情面板高度
    // 2.否则从activity获取，如果为0，继续启用最近一次的高度，再没有就使用默认的
    public static int getKeyboardHeight(Activity root) {
        // Loaded once and cached in the static field. When root is null and no Activity has been
        // seen yet, the method returns 0.
        if (DEFAULT_PICKER_HEIGHT == 0 && root != null) {
            Resources res = root.getResources();
            DEFAULT_PICKER_HEIGHT = (int)res.getDimension(R.dimen.smileypicker_default_height);
        }

        // 如果没有传递进来activity，就认为使用默认的表情面板高度
        if (root == null) {
            return DEFAULT_PICKER_HEIGHT;
        }

        int keybordHeight;
        final int prefKeyboardHeight = PreferenceUtils.getSettingInt(root, PREF_KEY_KEBOARD_HEIGHT, 0);

        Rect r = new Rect();
        Window window = root.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        int screenHeight = getScreenHeight(root);
        // The keyboard is taken as the part of the screen not covered by the visible frame. For
        // example, with a screen of 1920, a frame top of 72, a frame height of 1000 and no bottom
        // bar, the keyboard height is 848.
        keybordHeight = screenHeight - statusBarHeight - r.height() - KeyBoardUtils.getBottomBarHeight(root);

        // A measurement above the minimum is stored and used. A zero measurement, which means the
        // keyboard is closed, falls back to the stored value. Anything else, such as a small or
        // negative value, or zero with nothing stored, uses the default.
        if (keybordHeight != 0 && keybordHeight > root.getResources().getDimensionPixelSize(R.dimen.smileypicker_min_height)) {
            PreferenceUtils.setSettingInt(root, PREF_KEY_KEBOARD_HEIGHT, keybordHeight);
        } else if (keybordHeight == 0 && prefKeyboardHeight != 0) {
            keybordHeight = prefKeyboardHeight;
        } else {
            keybordHeight = DEFAULT_PICKER_HEIGHT;
        }

        return keybordHeight;
    }

    /**
     * Treats the top of the window's visible frame as the status bar height.
     */
    public static int getStatusBarHeight(Activity root) {
        Rect r = new Rect();
        Window window = root.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        return statusBarHeight;
    }

    /**
     * @param maxHeight 最大高度（传入0表示自适应）
     */
    public void show(Activity root, int totleHeight, int maxHeight) {
        // Does nothing while already visible. The picker must already have layout params, meaning
        // it is placed in a parent layout, before this is called.
        if (getVisibility() != View.VISIBLE) {
            mIsPickerShowed = true;

            mPickerHeight = getKeyboardHeight(root);
            if (maxHeight <= 0) {
                getLayoutParams().height = mPickerHeight;
            } else {
                // For example, a keyboard height of 848 and a maxHeight of 600 give a layout
                // height of 600, while getPickerHeight still returns 848.
                getLayoutParams().height = Math.min(mPickerHeight, maxHeight);
            }

            // The soft keyboard is hidden before the panel becomes visible, and the content is
            // built only after that, on first show or after a hide.
            KeyBoardUtils.hideSoftInput(this.getContext(), mEditText);
            setVisibility(View.VISIBLE);

            if (!mIsInited) {
                initSmiley(mIsShowAnimemoji, mImageWorker);
            }
        }
    }


    public void show(Activity root, int overrideHeight) {
        if (getVisibility() != View.VISIBLE) {
            mIsPickerShowed = true;

            // A positive override is used as is, so no keyboard measurement or preference update
            // happens in that case.
            mPickerHeight = overrideHeight > 0 ? overrideHeight : getKeyboardHeight(root);
            getLayoutParams().height = mPickerHeight;

            KeyBoardUtils.hideSoftInput(this.getContext(), mEditText);
            setVisibility(View.VISIBLE);

            if (!mIsInited) {
                initSmiley(mIsShowAnimemoji, mImageWorker);
            }
        }
    }

    /**
     * maxHeight 0 means the panel takes the full keyboard height with no cap.
     */
    public void show(Activity root) {
        show(root, -1, 0);
    }

    public void hide() {
        // isShown also needs every ancestor to be visible, so a picker inside a hidden parent is
        // not torn down here.
        if (isShown()) {
            mIsPickerShowed = false;
            setVisibility(View.GONE);

            if (mStateChangeListener != null) {
                mStateChangeListener.onHide();
            }

            // BEGIN 清除所有页面，重新加载tab和view
            clearAllViewsAndArgs();
            mAdapter.notifyDataSetChanged();
            mIsInited = false;
            Runtime.getRuntime().gc();
            // END
        }
    }

    /**
     * The listener is called on every call, even when the visibility does not change, including
     * the calls made by show and hide.
     */
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChanged(visibility);
        }
    }


    public int getPickerHeight() {
        return mPickerHeight;
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mOnVisibilityChangeListener = listener;
    }

    /**
     * Updates the tab highlight and the indicator from the page's own group data, then loads the
     * page and its direct neighbours if needed. For example, selecting position 5 of 8 makes sure
     * pages 4, 5 and 6 are loaded.
     */
    @Override
    public void onPageSelected(int position) {
        SmileyPage page = (SmileyPage) mAdapter.getPage(position);
        setCurrentTab(page.mTabIndex);
        mSmileyPoint.setPage(page.mPageNum, page.mPageIndex);

        // 将当前选中的Page上的表情项加到活动buffer区内
        if (!page.mIsInited) {
            page.load();
        }
        // 预加载下一页
        if (mAdapter.getCount() > position+1) {
            SmileyPage preloadPage = (SmileyPage) mAdapter.getPage(position+1);
            if (!preloadPage.mIsInited) {
                preloadPage.load();
            }
        }
        // 预加载上一页
        if (position > 0) {
            SmileyPage preloadPage = (SmileyPage) mAdapter.getPage(position-1);
            if (!preloadPage.mIsInited) {
                preloadPage.load();
            }
        }
    }

    /**
     * Only the matching tab is selected and reported to the handler. An index outside the list
     * clears every tab and sends no callback.
     */
    private void setCurrentTab(int index) {
        for (int i = 0; i < mTabViews.size(); i++) {
            if (i == index) {

                mTabViews.get(i).setSelected(true);
                if (mAnimemojiHandler != null) {
                    mAnimemojiHandler.onAnimeScrolled(i);
                }
            } else {

                mTabViews.get(i).setSelected(false);
            }
        }
    }

    public boolean isPickerShowed() {
        return mIsPickerShowed;
    }

    /**
     * A positive resource id takes precedence over the URL. A URL load needs mImageWorker to be
     * set. With neither, the icon keeps its layout default.
     */
    protected void setTabIconDrawable(ImageView smileyIcon, int id, String urlStr) {
        if (id > 0) {
            smileyIcon.setImageDrawable(getResources().getDrawable(id));
        } else if (!TextUtils.isEmpty(urlStr)) {
            HttpImage image = new HttpImage(urlStr);
            mImageWorker.loadImage(image, smileyIcon);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener l) {
        mStateChangeListener = l;
    }

    public interface OnStateChangeListener {
        public void onShow();

        public void onHide();
    }

    public void setOnAnimemojiOnClickListener(OnAnimemojiClickListener l) {
        mAnimemojiClickListener = l;
    }

    public OnAnimemojiClickListener getOnAnimemojiOnClickListener() {
        return mAnimemojiClickListener;
    }

    public interface OnAnimemojiClickListener {
        public void onClick(Animemoji animemoji);
    }

    public void setAnimemojiHandler(IAnimemojiHandler l) {
        mAnimemojiHandler = l;
    }

    /**
     * Returns an empty description when no handler is set.
     */
    public String getAnimeDesc(int currentAnimeId, int animemojiId) {
        String desc = "";
        if (mAnimemojiHandler != null) {
            desc = mAnimemojiHandler.getAnimeDesc(currentAnimeId, animemojiId);
        }
        return desc;
    }

    public interface IAnimemojiHandler {
        // 当前选中的动态表情的回调
        public void onAnimeSelected(int currentAnimeId);

        // 动态表情滚动的回调
        public void onAnimeScrolled(int tabIndex);

        // 获取表情描述信息
        public String getAnimeDesc(int currentAnimeId, int animemojiId);

        // 加载动态创建的动态表情
        public void addDynamicAnime();
    }

    public interface OnVisibilityChangeListener {
        public void onVisibilityChanged(int visibility);
    }

    /**
     * Both startScroll overloads ignore the requested duration and use mDuration, which
     * setViewPagerScrollSpeed assigns directly. The default of 0 makes every scroll finish at
     * once.
     */
    public class FixedSpeedScroller extends Scroller {
        private int mDuration = 0;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 15dp at a density of 1.5 gives 22.5 + 0.5 = 23
     * pixels.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * getDeviceDisplayMetrics(GlobalData.app()).density + 0.5f);
    }

    /**
     * Builds a new DisplayMetrics from the default display on each call, using the application
     * context from GlobalData when called by dpToPx.
     */
    public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
        WindowManager windowsManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowsManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Set to true whenever clearAllViewsAndArgs runs; within this class, only the public setter
     * can set it to false.
     */
    private boolean shouldHide;
    public boolean isShouldHide() {
        return shouldHide;
    }

    public void setShouldHide(boolean shouldHide) {
        this.shouldHide = shouldHide;
    }
}
