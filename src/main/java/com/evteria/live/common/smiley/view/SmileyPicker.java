/*
 * Builds and runs a smiley panel made of a ViewPager whose pages are grouped into tabs, a strip of
 * tab icons and a dot indicator. load resets all state and creates a fresh SmileyPageAdapter. It
 * then appends the emoji and kaomoji tabs, optionally starts a background list load on the io
 * scheduler, and finally hands the adapter to the pager. Each add*Tab call cuts its data into
 * pages of width*height items, adds those pages to the adapter in order, then appends an icon
 * tagged with the adapter position where its pages begin, so tabs must be added in page order.
 * Page selection maps a pager position back to its tab and dot state, and the show methods size
 * the panel from the keyboard height.
 */
package com.evteria.live.common.smiley.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.base.activity.BaseActivity;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ResourceUri;
import com.base.image.fresco.request.UriImageRequest;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.module.common.R;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.smiley.core.SmileyPageAdapter;
import com.evteria.live.common.smiley.core.SmileyRegistry;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.popup.AnimePopupWindow;
import com.evteria.live.common.smiley.popup.SmileyPopupWindow;
import com.evteria.live.common.smiley.popup.StickerPopupWindow;
import com.evteria.live.common.smiley.parser.EmojiItem2;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.smileyitem.BaseSmileyItem;
import com.evteria.live.common.smiley.view.smileypage.AnimePage;
import com.evteria.live.common.smiley.view.smileypage.BaseSmileyPage;
import com.evteria.live.common.smiley.view.smileypage.EmojiPage;
import com.evteria.live.common.smiley.view.smileypage.KaomojiPage;
import com.evteria.live.common.smiley.view.smileypage.SmileyDimens;
import com.evteria.live.common.smiley.view.smileypage.StickerPage;
import com.evteria.live.dao.FavoriteSticker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 表情选择器
 */
public class SmileyPicker extends LinearLayout implements ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    protected LinearLayout tabContainer;
    protected LinearLayout tabLayout;
    protected SmileyPoint pointIndicator;

    protected SmileyPickerClickListener clickListener;
    protected VisibilityChangeListener visibilityListener;
    protected AnimemojiHandler animemojiHandler;

    /**
     * Created anew by each load; it is null until the first load, which setVisibility and
     * getRecycledItems check for.
     */
    protected SmileyPageAdapter pageAdapter;
    /**
     * The tab index the next added tab will get; page views are built with it before it is
     * incremented.
     */
    public int tabCount = 0;
    /**
     * Also the adapter position of the next page to be added, which each tab icon stores as its
     * start.
     */
    public int pageCount = 0; // sumof( childpagecountofeachtab )

    public List<View> tabViews = new ArrayList<View>();

    public int selectedTab;
    protected boolean shouldHide;

    /**
     * Last height recorded by a show method; showPickerWithHeight compares against it to decide
     * whether pages must be rebuilt.
     */
    protected int pickerHeight;
    protected boolean pickerShowing;
    protected EditText editText;

    /**
     * Set by setupPager, cleared by release and by a height change; the show methods call load
     * while it is false.
     */
    protected boolean ready = false;
    public int currentPage = 0;
    /**
     * Remembered from the last load so the show methods reload in the same mode; false until
     * load(true) is called.
     */
    protected boolean loadOnline;
    /**
     * Holds the emoji tab's page count, recent page included, as returned by addEmojiTab and used
     * as the first dot count.
     */
    protected int initialPageIndex;
    /**
     * Kept so that a repeated online load can cancel the previous one before starting another.
     */
    protected Subscription loadSubscription = null;
    /**
     * Each popup is created on first need and then shared by all sticker pages, respectively all
     * anime pages.
     */
    public SmileyPopupWindow stickerPopup;
    public SmileyPopupWindow animePopup;

    /**
     * Inflates the panel layout into this view and registers for EventBus once; registration
     * happens only here, and release removes it.
     */
    public SmileyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.smiley_picker_v6, this);
        setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(getResources().getColor(R.color.white));
        viewPager = (ViewPager) this.findViewById(R.id.smiley_content);
        tabContainer = (LinearLayout) this.findViewById(R.id.smiley_tab_container);
        tabLayout = (LinearLayout) this.findViewById(R.id.smiley_tab);
        pointIndicator = (SmileyPoint) this.findViewById(R.id.smiley_point);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 子类可覆盖该方法，用于将一些pageitem追加到adapter的list中
     */

    public List<BaseSmileyItem> getRecycledItems(int page) {
        // Returns null before the first load has created an adapter.
        return pageAdapter != null ? pageAdapter.getItems(page) : null;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Empties the tab strip, counters and adapter pages so that add*Tab calls start again from tab
     * 0 and position 0.
     */
    protected void resetTabs() {
        tabViews.clear();
        tabCount = 0;
        pageCount = 0;
        selectedTab = 0;
        if (pageAdapter != null) {
            pageAdapter.clear();
        }
        tabLayout.removeAllViews();
        this.setShouldHide(true);
    }

    public void reload() {
        load(false);
    }

    /**
     * Rebuilds everything from scratch; the emoji and kaomoji tabs are added synchronously, so the
     * pager is usable at once even while the online list is still loading.
     */
    public void load(boolean online) {
        loadOnline = online;
        resetTabs();

        pageAdapter = new SmileyPageAdapter();
        viewPager.setOnPageChangeListener(this);

        // 8 by 3 gives 23 emoji per page, since addEmojiTab leaves one cell of each page out of
        // the count; the return value is the emoji tab's page count.
        initialPageIndex = this.addEmojiTab(SmileyParser.EMOJI_RES_IDS,
                SmileyParser.EMOJI_TEXTS,
                8,
                3,
                R.drawable.smilies_bottom_icon_00);

        // 3 by 4 gives 12 kaomoji per page; for 30 entries that is 2 full pages plus one page of
        // 6.
        this.addKaomojiTab(SmileyRegistry.textEmoticons,
                3,
                4,
                R.drawable.message_chat_kaomoji);

        if (loadOnline) {
            // Cancels an earlier load still running so that only the latest one delivers its
            // result.
            if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
                loadSubscription.unsubscribe();
            }

            // The cast requires the context to be a BaseActivity; the chain is composed with its
            // bindUntilEvent transformer, loads on the io scheduler and delivers on the main
            // thread.
            loadSubscription = Observable
                    .create(new SmileyListLoader(this))
                    .compose(((BaseActivity) getContext()).bindUntilEvent())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SmileyListLoadedAction(this), new SmileyLoadErrorAction(
                            this));
        }
        setupPager(initialPageIndex);
    }

    /**
     * prepare runs before the adapter is attached; the pager starts on position 0 with tab 0
     * selected, and index is the dot count shown for that tab.
     */
    protected void setupPager(int index) {
        pageAdapter.prepare();
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        pointIndicator.setPage(index, 0);
        setCurrentTab(0);
        ready = true;
    }

    protected static long lastClickTime = 0;
    /**
     * Static, so one 200 ms window is shared by every picker: a click at 1000 ms passes, one at
     * 1150 ms is refused without moving the mark, and one at 1210 ms passes again.
     */
    public static boolean allowClick() {
        long time = System.currentTimeMillis();
        if ((time - lastClickTime) < 200) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /**
     * Swaps the ViewPager's private mScroller field by reflection for a SmileyScroller with a
     * fixed duration; if the field is missing or cannot be set, the pager keeps its own scroller.
     */
    protected void setViewPagerScrollSpeed(int speed) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            SmileyScroller scroller = new SmileyScroller(viewPager.getContext());
            scroller.scrollDuration = speed;
            field.set(viewPager, scroller);
        } catch (NoSuchFieldException ex) {
            // ignore
        } catch (IllegalArgumentException e) {
            // ignore
        } catch (IllegalAccessException e) {
            // ignore
        }
    }

    /**
     * Tabs are indexed by their order in tabViews, which is the tab index page views carry, so
     * tabs must be added in the same order as their pages.
     */
    public void addTabView(View tabView) {
        tabViews.add(tabView);
        tabView.setOnClickListener(new TabClickListener(this));
    }

    /**
     * Builds one emoji page for tab 0 at within-tab index 0; the count passed is ceil(n / 23) + 1,
     * the regular emoji pages plus this one.
     */
    protected BaseSmileyPage createEmojiPage() {
        int smileIndex = 0;
        int width = 4;
        int height = 3;

        int[] smileyArray = SmileyParser.EMOJI_RES_IDS;
        String[] smileyNames = SmileyParser.EMOJI_TEXTS;
        int emojiPageCount = (int) Math.ceil((float) smileyArray.length / 23) + 1;
        BaseSmileyPage page = new EmojiPage(getContext(), 0, emojiPageCount, smileIndex,
                this);
        page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Adds 12 items from positions 0–3, 8–11 and 16–19, so the arrays need at least 20
        // entries.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // rows of the 8-wide emoji list
                int pos = y * 8 + x;
                EmojiItem2 emojiData = new EmojiItem2(smileyArray[pos], smileyNames[pos]);
                page.addData(emojiData);
            }
        }

        // ViewPager params replace the LinearLayout params set above before the page is returned.
        ViewPager.LayoutParams pageParams = new ViewPager.LayoutParams();
        pageParams.height = LayoutParams.MATCH_PARENT;
        pageParams.width = LayoutParams.MATCH_PARENT;
        page.setLayoutParams(pageParams);
        return page;
    }

    /**
     * The returned count includes a recent page when EmojiPage reports enough recent emoji; that
     * page then comes first and the regular pages get within-tab indices starting at 1.
     */
    protected int addEmojiTab(int[] smileyArray, String[] smileyNames, int width, int height,
            int iconRes) {
        // One cell per page is kept out of the item count, so 8 by 3 gives 23; with 50 emoji,
        // ceil(50 / 23) is 3 pages holding 0–22, 23–45 and 46–49.
        int pageItemCount = width * height - 1;

        int emojiPageCount = (int) Math.ceil((float) smileyArray.length / pageItemCount);
        int allPageCount = emojiPageCount;
        if (smileyNames == null) {
            MyLog.debug("addSmiley  " + emojiPageCount + " " + smileyArray.length + "  text ");
        }
        boolean hasRecentPage = EmojiPage.hasEnoughRecent();
        if (hasRecentPage) {
            allPageCount = emojiPageCount + 1;
            pageAdapter.addPage(createEmojiPage());
        }
        for (int i = 0; i < emojiPageCount; i++) {
            int index = i * pageItemCount;
            int end = index + pageItemCount;
            if (end > smileyArray.length) {
                end = smileyArray.length;
            }
            addEmojiPage(smileyArray, smileyNames, width, height, index, end, allPageCount, hasRecentPage ? i + 1 : i);
        }

        View iconView = inflate(getContext(), R.layout.smiley_tab_item, null);
        SimpleDraweeView icon = (SimpleDraweeView) iconView.findViewById(R.id.smiley_icon);
        icon.setImageDrawable(getResources().getDrawable(iconRes));

        // Stores the adapter position of this tab's first page, read before pageCount grows at the
        // end.
        iconView.setTag(R.id.tag_anime_count, pageCount);

        tabLayout.addView(iconView);
        this.addTabView(iconView);

        // A 1-pixel divider follows each icon, so tabLayout alternates icon and divider views and
        // its child indices are not tab indices.
        View seperator = new View(this.getContext());
        seperator.setBackgroundColor(getResources().getColor(R.color.color_black_tran_10));
        seperator.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        tabLayout.addView(seperator);
        // Both counters grow last, after the pages were built with the old tabCount.
        tabCount++;
        pageCount += allPageCount;
        return allPageCount;
    }

    /**
     * Fills up to width*height-1 items from the range start to end, so the last page of a tab may
     * hold fewer.
     */
    protected void addEmojiPage(int[] smileyArray, String[] smileyNames, int width, int height,
            int start, int end, int allPageCount, int pageIndex) {
        if (smileyNames == null) {
            return;
        }
        BaseSmileyPage page = new EmojiPage(getContext(), tabCount, allPageCount, pageIndex,
                this);
        page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        for (int i = 0; i < width * height - 1; i++) {
            int pos = start + i;
            if (pos < end) {
                EmojiItem2 emojiData = new EmojiItem2(smileyArray[pos], smileyNames[pos]);
                page.addData(emojiData);
            }
        }

        ViewPager.LayoutParams pageParams = new ViewPager.LayoutParams();
        pageParams.height = LayoutParams.MATCH_PARENT;
        pageParams.width = LayoutParams.MATCH_PARENT;
        page.setLayoutParams(pageParams);
        pageAdapter.addPage(page);
    }

    /**
     * Modifies the caller's list: without write-storage permission it is emptied, and a blank
     * FavoriteSticker is always put in front, so the tab has at least one page.
     */
    protected void addFavoriteTab(List<FavoriteSticker> data, int width, int height) {
        if (!PermissionUtils.checkWriteStorage(getContext())) {
            data.clear();
        }
        data.add(0, new FavoriteSticker());
        int size = data.size();
        int itemsPerPage = width * height;
        // Ceiling division; the local pageCount hides the field, hence this.pageCount below. With
        // 9 stickers plus the blank one and 4 by 2 cells, 10 / 8 gives 1 page plus 1 for the
        // remainder, holding 0–7 and 8–9.
        int pageCount = size / itemsPerPage + (data.size() % itemsPerPage == 0 ? 0 : 1);
        for (int i = 0; i < pageCount; i++) {
            int index = i * itemsPerPage;
            int end = index + itemsPerPage;
            if (end > data.size()) {
                end = data.size();
            }
            addFavoritePage(data, width, height, index, end, pageCount, i);
        }

        View iconView = inflate(getContext(), R.layout.smiley_tab_item, null);
        SimpleDraweeView icon = (SimpleDraweeView) iconView.findViewById(R.id.smiley_icon);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.message_chat_collect_face));

        iconView.setTag(R.id.tag_anime_count, this.pageCount);

        tabLayout.addView(iconView);
        this.addTabView(iconView);

        View seperator = new View(this.getContext());
        seperator.setBackgroundColor(getResources().getColor(R.color.color_black_tran_10));
        seperator.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        tabLayout.addView(seperator);
        tabCount++;
        this.pageCount += pageCount;
    }

    protected void addFavoritePage(List<FavoriteSticker> data, int width, int height, int start, int end, int pageCount, int pageIndex) {
        BaseSmileyPage page = new StickerPage(getContext(), tabCount, pageCount, pageIndex, this);
        // One StickerPopupWindow is created lazily and shared by every sticker page.
        if (stickerPopup == null) {
            stickerPopup = new StickerPopupWindow(getContext());
        }
        page.setPopupWindow(stickerPopup);

        for (int i = 0; i < width * height; i++) {
            int pos = start + i;
            if (pos < end) {
                // The first cell of the tab's first page always gets a new blank FavoriteSticker
                // instead of the list entry.
                FavoriteSticker favorite = i == 0 && pageIndex== 0 ? new FavoriteSticker() : data.get(pos);
                page.addData(favorite);
            }
        }
        page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewPager.LayoutParams pageParams = new ViewPager.LayoutParams();
        pageParams.height = LayoutParams.MATCH_PARENT;
        pageParams.width = LayoutParams.MATCH_PARENT;
        page.setLayoutParams(pageParams);
        pageAdapter.addPage(page);
    }

    /**
     * Tab with a built-in icon and anime id -1, so selecting it reports no anime.
     */
    protected void addSmileyTab(List<AnimeItem2> data, int width, int height, int iconDrawable) {
        this.addSmileyTabInner(data, width, height, iconDrawable, "", -1);
    }

    /**
     * Tab whose icon is resolved through setTabIconAsync and whose animeId is reported when the
     * tab is selected.
     */
    protected void addUrlSmileyTab(List<AnimeItem2> data, int width, int height, String iconUrl,
            int animeId) {
        this.addSmileyTabInner(data, width, height, -1, iconUrl, animeId);
    }

    /**
     * 用于添加表情item
     */
    protected void addSmileyTabInner(List<AnimeItem2> data, int width, int height,
            int drawableRes, String iconUrl, int animeId) {
        // A null list adds no tab, while an empty list adds an icon with no pages; pages get
        // subList views backed by the caller's list, not copies.
        if (data == null) {
            return;
        }
        int size = data.size();
        int itemsPerPage = width * height;
        int pageCount = size / itemsPerPage + (data.size() % itemsPerPage == 0 ? 0 : 1);
        for (int i = 0; i < pageCount; i++) {
            int index = i * itemsPerPage;
            int end = index + itemsPerPage;
            if (end > data.size()) {
                end = data.size();
            }
            this.addAnimePage(data.subList(index, end), width, height, pageCount, i);
        }

        View iconView = inflate(getContext(), R.layout.smiley_tab_item, null);
        SimpleDraweeView icon = (SimpleDraweeView) iconView.findViewById(R.id.smiley_icon);
        // A positive resource id is loaded directly; otherwise the icon is resolved in the
        // background from animeId and iconUrl.
        if (drawableRes > 0) { // default icons
            this.setTabIcon(icon, drawableRes, iconUrl);
        } else {
            this.setTabIconAsync(icon, iconUrl, animeId);
        }

        iconView.setTag(R.id.tag_anime_count, this.pageCount);
        // setCurrentTab reads this id; tabs added by the other methods have no such tag, which
        // reads back as null.
        iconView.setTag(R.id.tag_anime_id, animeId);

        tabLayout.addView(iconView);
        this.addTabView(iconView);

        View seperator = new View(this.getContext());
        seperator.setBackgroundColor(getResources().getColor(R.color.color_black_tran_10));
        seperator.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        tabLayout.addView(seperator);
        tabCount++;
        this.pageCount += pageCount;
    }

    /**
     * data is already cut to at most width*height items; the bound check keeps a short last page
     * from overrunning.
     */
    protected void addAnimePage(List<AnimeItem2> data, int width, int height, int pageCount, int pageIdx) {
        BaseSmileyPage page = new AnimePage(getContext(), tabCount, pageCount, pageIdx, this);
        // A single AnimePopupWindow is created on first use and shared by every anime page.
        if (animePopup == null) {
            animePopup = new AnimePopupWindow(getContext());
        }
        page.setPopupWindow(animePopup);

        int size = width * height;
        for (int i = 0; i < size; i++) {
            if (i < data.size()) {
                page.addData(data.get(i));
            }
        }
        ViewPager.LayoutParams pageParams = new ViewPager.LayoutParams();
        pageParams.height = LayoutParams.MATCH_PARENT;
        pageParams.width = LayoutParams.MATCH_PARENT;
        page.setLayoutParams(pageParams);
        pageAdapter.addPage(page);
    }

    /**
     * Same paging as addSmileyTabInner, with string items; a null list adds no tab.
     */
    protected void addKaomojiTab(List<String> data, int width, int height, int iconDrawable) {
        if (data == null) {
            return;
        }
        int size = data.size();
        int itemsPerPage = width * height;
        int pageCount = size / itemsPerPage + (data.size() % itemsPerPage == 0 ? 0 : 1);
        for (int i = 0; i < pageCount; i++) {
            int index = i * itemsPerPage;
            int end = index + itemsPerPage;
            if (end > data.size()) {
                end = data.size();
            }
            this.addKaomojiPage(data.subList(index, end), width, height, pageCount, i);
        }

        View iconView = inflate(getContext(), R.layout.smiley_tab_item, null);
        SimpleDraweeView icon = (SimpleDraweeView) iconView.findViewById(R.id.smiley_icon);
        // With an empty url, setTabIcon loads the resource only if iconDrawable is positive.
        this.setTabIcon(icon, iconDrawable, "");

        iconView.setTag(R.id.tag_anime_count, this.pageCount);
        tabLayout.addView(iconView);
        this.addTabView(iconView);

        View seperator = new View(this.getContext());
        seperator.setBackgroundColor(getResources().getColor(R.color.color_black_tran_10));
        seperator.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        tabLayout.addView(seperator);
        tabCount++;
        this.pageCount += pageCount;
    }

    protected void addKaomojiPage(List<String> data, int width, int height, int pageCount,
            int pageIdx) {
        BaseSmileyPage page = new KaomojiPage(getContext(), tabCount, pageCount, pageIdx, this);
        int size = width * height;
        for (int i = 0; i < size; i++) {
            if (i < data.size()) {
                page.addData(data.get(i));
            }
        }
        ViewPager.LayoutParams pageParams = new ViewPager.LayoutParams();
        pageParams.height = LayoutParams.MATCH_PARENT;
        pageParams.width = LayoutParams.MATCH_PARENT;
        page.setLayoutParams(pageParams);
        pageAdapter.addPage(page);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Does nothing if already visible. The height is the keyboard height, or the smaller of that
     * and minHeight when minHeight is positive; a keyboard of 700 and minHeight 500 give 500,
     * while pickerHeight still records 700.
     */
    public void showPicker(Activity activity, int maxHeight, int minHeight) {
        if (this.getVisibility() == View.VISIBLE) {
            return;
        }
        pickerShowing = true;
        int screenHeight = KeyboardUtils.getKeyboardHeight(activity);
        pickerHeight = screenHeight;

        if (minHeight <= 0) {
            this.getLayoutParams().height = screenHeight;
        } else {
            this.getLayoutParams().height = Math.min(screenHeight, minHeight);
        }
        // setEditText must have been called first, since the focus request below uses editText
        // directly.
        KeyboardUtils.hideKeyboard(this.getContext(), editText);
        this.setVisibility(View.VISIBLE);
        editText.requestFocus();
        // Builds the pages lazily on first show, in the mode of the last load.
        if (!ready) {
            this.load(loadOnline);
        }
    }

    public void showPickerWithHeight(Activity activity, int height) {
        if (this.getVisibility() == View.VISIBLE) {
            return;
        }
        pickerShowing = true;
        int oldHeight = pickerHeight;
        // A non-positive height falls back to the keyboard height, and anything below
        // SmileyDimens.MIN_PICKER_HEIGHT is raised to it.
        pickerHeight = height > 0 ? height : KeyboardUtils.getKeyboardHeight(activity);
        if(pickerHeight < SmileyDimens.MIN_PICKER_HEIGHT) {
            pickerHeight = SmileyDimens.MIN_PICKER_HEIGHT;
        }
        // A changed height clears ready so that load rebuilds the pages below.
        if(pickerHeight != oldHeight) {
            ready = false;
        }

        this.getLayoutParams().height = pickerHeight;
        KeyboardUtils.hideKeyboard(this.getContext(), editText);
        this.setVisibility(View.VISIBLE);
        editText.requestFocus();
        if (!ready) {
            this.load(loadOnline);
        }
    }

    public void showPickerAuto(Activity activity) {
        // minHeight 0 lets the panel take the full keyboard height.
        this.showPicker(activity, -1, 0);
    }

    /**
     * Hides at once; the slide-out animation runs only when a listener is given, with 300 ms
     * replacing the resource's duration, so hide() never animates.
     */
    public void hideWithAnimation(Animation.AnimationListener listener) {
        if (!this.isShown()) {
            return;
        }

        pickerShowing = false;
        this.setVisibility(View.GONE);
        // 启动slide down动画
        if (listener != null) {
            Animation animation = createSlideAnimation(false);
            animation.setDuration(300);
            animation.setAnimationListener(listener);
            this.startAnimation(animation);
        }
    }

    public void hide() {
        this.hideWithAnimation(null);
    }

    public Animation createSlideAnimation(boolean up) {
        if (up) {
            return AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_from_bottom);
        } else {
            return AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_out_to_bottom);
        }
    }

    /**
     * On becoming visible while on page 0, a stale emoji page is refreshed. Before the first load
     * there is no pageAdapter and nothing is refreshed.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if(currentPage == 0 && pageAdapter != null) {
                BaseSmileyPage page = pageAdapter.getPage(0);
                if(page instanceof EmojiPage) {
                    EmojiPage emojiPage = (EmojiPage) page;
                    if(emojiPage.needRefresh()){
                        emojiPage.refresh();
                    }
                }
            }
        }

        // The listener hears every visibility change, including the GONE set by the hide methods.
        if(visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    public int getPickerHeight() {
        return pickerHeight;
    }

    public void setOnVisibilityChangeListener(VisibilityChangeListener listener) {
        visibilityListener = listener;
    }

    // viewPage监听器
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    /**
     * page.pageIndex is used as the tab index to highlight, and page.pageWidth and page.pageHeight
     * are passed as the dot count and the selected dot.
     */
    @Override
    public void onPageSelected(int position) {
        this.currentPage = position;
        BaseSmileyPage page = pageAdapter.getPage(position);
        this.setCurrentTab(page.pageIndex);
        MyLog.debug("onPageSelected   :arg0  " +position + "page.pageWidth"+page.pageWidth+"page.pageHeight"+page.pageHeight);
        // View type 0 while recent emoji exist uses the dot style whose first dot marks the recent
        // page.
        if(page.getSmileyViewType() == 0 && EmojiPage.hasEnoughRecent()) {
            pointIndicator.setRecentPage(page.pageWidth, page.pageHeight);
        }
        else {
            pointIndicator.setPage(page.pageWidth, page.pageHeight);
        }
        if (!page.loaded) {
            page.load();
        }

        // The neighbours on both sides are loaded too, so a swipe in either direction finds its
        // page ready.
        int allPage = pageAdapter.getCount();
        if (allPage > (position + 1)) {
            BaseSmileyPage page2 = pageAdapter.getPage(position + 1);
            if (!page2.loaded) {
                page2.load();
            }
        }

        if (position > 0) {
            BaseSmileyPage page3 = pageAdapter.getPage(position - 1);
            if (!page3.loaded) {
                page3.load();
            }
        }

        // A stale emoji page is also refreshed when it is swiped to, not only when the panel
        // reappears.
        if(page instanceof EmojiPage) {
            EmojiPage emojiPage = (EmojiPage) page;
            if(emojiPage.needRefresh()){
                emojiPage.refresh();
            }
        }
    }

    /**
     * Marks only the tab at tabIndex as selected, and an index outside tabViews deselects all. The
     * handler gets onAnimeSelected only for tabs tagged with a positive anime id, and
     * onTabSelected on every call that hits a tab.
     */
    protected void setCurrentTab(int tabIndex) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == tabIndex) {
                tabViews.get(i).setSelected(true);
                Integer animeId = (Integer) tabViews.get(i).getTag(R.id.tag_anime_id);
                if (animemojiHandler != null && animeId != null && animeId > 0) {
                    animemojiHandler.onAnimeSelected(animeId);
                }
                if (animemojiHandler != null) {
                    animemojiHandler.onTabSelected(i);
                }
            } else {
                tabViews.get(i).setSelected(false);
            }
        }
    }

    public boolean isPickerShowing() {
        return pickerShowing;
    }

    /**
     * Requests a 36.67 dp square; a positive resource id wins over the url, and with neither
     * nothing is loaded.
     */
    protected void setTabIcon(SimpleDraweeView icon, int drawableRes, String iconUrl) {
        int size = ScreenUtils2.dip2px(36.67f);
        if (drawableRes > 0) {
            ImageRequest request = new ResourceUri(drawableRes);
            request.setWidth(size);
            request.setHeight(size);
            FrescoImageLoader.load(icon, request);
        } else if (!TextUtils.isEmpty(iconUrl)) {
            UriImageRequest request = new UriImageRequest(iconUrl);
            request.setWidth(size);
            request.setHeight(size);
            FrescoImageLoader.load(icon, request);
        }
    }

    protected void setTabIconAsync(SimpleDraweeView iconView, String iconUrl, int animeId) {
        int size = ScreenUtils2.dip2px(36.67f);
        // SmileyFileChecker runs on the io scheduler, and SmileyImageLoader receives its result on
        // the main thread together with the url, size and view.
        Observable.create(new SmileyFileChecker(this, animeId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SmileyImageLoader(this, iconUrl, size, iconView));
    }

    /**
     * Saves the shared recent emojis and clears all tabs; load must run again before the picker
     * is usable.
     */
    public void release() {
        // Also unregisters from EventBus; since only the constructor registers, a released picker
        // gets no further Marker events.
        EmojiPage.saveRecentEmojis();
        resetTabs();
        ready = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setOnSmileyPickerClickListener(SmileyPickerClickListener listener) {
        clickListener = listener;
    }

    public SmileyPickerClickListener getOnSmileyPickerOnClickListener(){
        return clickListener ;
    }

    public void setAnimemojiHandler(AnimemojiHandler handler) {
        animemojiHandler = handler;
    }

    public void setShouldHide(boolean hide) {
        shouldHide = hide;
    }

    public interface AnimemojiHandler {
        public void onTabSelected(int index);
        public void onAnimeSelected(int animeId);
        public void onAnimeRefresh();
    }

    public interface SmileyPickerClickListener {
        public void onClick(AnimeItem2 item);
        public void onFavoriteStickerClick(FavoriteSticker sticker);
        public void onFavoriteStickerManage();
        public void onAnimeStoreOpen();
    }

    public interface VisibilityChangeListener {
        public void onVisibilityChanged(int visibility);
    }

    /**
     * Ignores the duration every caller passes and always uses scrollDuration, so the default of 0
     * makes page changes finish immediately.
     */
    public class SmileyScroller extends Scroller {
        protected int scrollDuration = 0;
        public SmileyScroller(Context context) {
            super(context);
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    @Subscribe
    public void onEvent(CommonModels.Marker result) {
        // Puts a new recent emoji page at adapter position 0, so load must already have created
        // pageAdapter; pageCount grows by one to match.
        BaseSmileyPage page = this.createEmojiPage();
        pageAdapter.addFirstPage(page);
        pageCount++;
        // every tab after the first now starts one page later
        for(int i=1;i<tabViews.size();i++){
            int num = (int) tabViews.get(i).getTag(R.id.tag_anime_count);
            tabViews.get(i).setTag(R.id.tag_anime_count,num+1);
        }
    }
}
