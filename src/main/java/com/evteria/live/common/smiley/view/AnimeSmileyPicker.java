/*
 * Extends the smiley picker with animated emoji packages. The package list and single packages are
 * loaded on io threads with Rx and delivered on the main thread, and each stream is tied to the
 * hosting BaseActivity's lifecycle. The constructor registers the picker as its own anime handler,
 * with SmileyEventDispatcher and with EventBus; release undoes the EventBus and dispatcher
 * registrations. Selecting a tab checks loadedEmojis and the download queue before asking for a
 * repair download, and EventBus state events remove or install packages. The visible page position
 * is saved to preferences on release and read back by restoreLastPage.
 */
package com.evteria.live.common.smiley.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.activity.BaseActivity;
import com.base.preference.Prefs;
import com.base.utils.TaskExecutor;
import com.base.utils.toast.ToastHelper2;
import com.live.module.common.R;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.smiley.core.SmileyEventDispatcher;
import com.evteria.live.common.smiley.animation.AnimeDownloadManager;
import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.common.smiley.animation.AnimeUtils;
import com.evteria.live.common.smiley.view.smileypage.BaseSmileyPage;
import com.evteria.live.common.smiley.view.smileypage.EmojiPage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 动画表情controller
 */
public class AnimeSmileyPicker extends SmileyPicker implements SmileyEventDispatcher.KeyedListener,
        SmileyPicker.AnimemojiHandler {
    static final String TAG = "AnimeSmileyPicker";

    /**
     * Packages found locally by loadAnimeEmojis; isDownloaded and the state event handler search
     * it by id.
     */
    List<AnimeInfo> loadedEmojis;
    private ImageView redDot;
    private ImageView shadow;


    /**
     * Tab ids for which a repair prompt has been submitted; requestDownload creates the set on
     * first use.
     */
    Set<Integer> pendingPages;
    List<AnimeInfo> allEmojis = new ArrayList<>();
    boolean deleteMode = false;

    private RelativeLayout storeButton;
    private ImageView smileyIcon;
    private HorizontalScrollView tabScroll;

    public AnimeSmileyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
        setupListeners();

        setAnimemojiHandler(this);
        SmileyEventDispatcher.register(this);

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reads the package list on an io thread and hands it to AnimeListDisplayAction on the main
     * thread. The cast requires the view's context to be a BaseActivity, whose bindUntilEvent ends
     * the stream with the activity.
     */
    @Override
    public void onAnimeRefresh() {
        //SmileyPicker回调

        Observable.create(new AnimeListLoader(this))
                .compose(((BaseActivity) getContext()).bindUntilEvent())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnimeListDisplayAction(this), new AnimeLoadErrorLogger(this));
    }


    /**
     * Restores the position saved by saveLastPage. Fields are compared in the same mapping they
     * were saved in: tabIndex against page.pageIndex and groupIndex against page.pageWidth. Any
     * mismatch or out-of-range page falls back to page 0, with the indicator at initialPageIndex.
     */
    final void restoreLastPage() {
        PageState pageState = Prefs.getObject(getContext(), "pref_last_smiley_page", PageState.class);
        if (pageState == null) {
            // With nothing saved, the default names page 0 with groupIndex initialPageIndex, and
            // it still goes through the range and page checks below.
            pageState = new PageState(EmojiPage.hasEnoughRecent(),
                    0, 0, this.initialPageIndex, 0);
        }
        boolean need_restore = true;
        if (pageState.pageIndex >= pageAdapter.getCount()) {
            need_restore = false;
        } else {
            // isEmojiPage records whether the recent emoji page existed at save time. If that page
            // has since appeared, every later page moves right by one: page 2, group 3, item 1
            // becomes page 3, group 4, item 2. If it has since disappeared, the indices move left
            // by one. Group and item shift only when tabIndex is 0, and item 0 never shifts.
            if (EmojiPage.hasEnoughRecent() && !pageState.isEmojiPage) {
                ++pageState.pageIndex;
                if (pageState.tabIndex == 0) {
                    ++pageState.groupIndex;
                    if (pageState.itemIndex != 0) {
                        ++pageState.itemIndex;
                    }
                }

            } else if (!EmojiPage.hasEnoughRecent() && pageState.isEmojiPage) {
                --pageState.pageIndex;
                if (pageState.tabIndex == 0) {
                    --pageState.groupIndex;
                    if (pageState.itemIndex != 0) {
                        --pageState.itemIndex;
                    }
                }
            }

            if (pageState.pageIndex < 0 || pageState.pageIndex >= pageAdapter.getCount()) {
                need_restore = false;

            } else {
                BaseSmileyPage page = pageAdapter.getPage(pageState.pageIndex);
                if (page.pageWidth != pageState.groupIndex || page.pageIndex != pageState.tabIndex) {
                    need_restore = false;

                } else {
                    this.viewPager.setCurrentItem(pageState.pageIndex);

                    if (page instanceof EmojiPage) {
                        pointIndicator.setRecentPage(pageState.groupIndex, pageState.itemIndex);
                    } else {
                        pointIndicator.setPage(pageState.groupIndex, pageState.itemIndex);
                    }

                    setCurrentTab(pageState.tabIndex);
                }
            }
        }

        // Fallback used whenever any check failed: first page, first tab.
        if (!need_restore) {
            this.viewPager.setCurrentItem(0);
            pointIndicator.setPage(initialPageIndex, 0);

            setCurrentTab(0);
        }
    }

    private void initViews() {
        shadow = (ImageView) findViewById(R.id.shadow);
        shadow.setVisibility(VISIBLE);
        storeButton = (RelativeLayout) findViewById(R.id.btn_store);
        storeButton.setVisibility(VISIBLE);

        tabScroll = (HorizontalScrollView) findViewById(R.id.smiley_tab_scroll);

        smileyIcon = (ImageView) storeButton.findViewById(R.id.smiley_icon);
        smileyIcon.setImageDrawable(getResources().getDrawable(R.drawable.smilies_bottom_icon_add));
        redDot = (ImageView) storeButton.findViewById(R.id.red_dot);

    }


    private void setupListeners() {
        storeButton.setOnClickListener(new AnimeStoreClickListener(this));
    }


    /**
     * Loads one package on an io thread and binds it on the main thread with AnimeSmileyBinder,
     * tied to the activity lifecycle like onAnimeRefresh.
     */
    private void downloadAnimeEmoji(AnimeInfo info) {
        Observable.create(new AnimeSmileyLoader(this, info))
                .compose(((BaseActivity) getContext()).bindUntilEvent())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnimeSmileyBinder(this, info), new AnimeErrorLogger(this));
    }

    /**
     * Saves the current position for restoreLastPage, then undoes the constructor's registrations
     * and releases any popups that were created.
     */
    @Override
    public void release() {
        saveLastPage();

        super.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (animePopup != null)
            animePopup.release();
        if (stickerPopup != null)
            stickerPopup.release();


        AnimeDownloadManager.init();
        SmileyEventDispatcher.unregister(this);
    }

    /**
     * Captures the page at currentPage; restoreLastPage later matches against the same page
     * fields.
     */
    private void saveLastPage() {
        BaseSmileyPage smileyPage = this.pageAdapter.getPage(currentPage);

        PageState pageState;
        pageState = new PageState(EmojiPage.hasEnoughRecent(), currentPage,
                smileyPage.pageIndex, smileyPage.pageWidth, smileyPage.pageHeight);
        Prefs.putObject(getContext(), "pref_last_smiley_page", pageState);
    }


    /**
     * Records the tab, then acts only outside delete mode and only for a package present in
     * loadedEmojis. A queued or active download shows a toast; otherwise a repair prompt is
     * requested.
     */
    @Override
    public void onAnimeSelected(int id) {
        selectedTab = id;

        // delete mode? 编辑模式 则无动作
        if (deleteMode) {
        } else if (!isDownloaded()) {
            // 本地列表里没有下载过
        } else {
            if (AnimeDownloadManager.isQueuedOrActive(selectedTab)) {
                //手机正在修复该表情
                ToastHelper2.showResId(R.string.anime_fix_ing);

            } else {
                requestDownload();
            }
        }
    }

    /**
     * The list is emptied at once and the filtered packages reach AnimeListLoadedAction later on
     * the main thread, so until then isDownloaded finds nothing.
     */
    final void loadAnimeEmojis() {
        if (loadedEmojis == null) {
            loadedEmojis = new ArrayList<AnimeInfo>();
        } else {
            loadedEmojis.clear();
        }
        Observable.create(new UnselectedAnimeFilter(this))
                .compose(((BaseActivity) getContext()).bindUntilEvent())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnimeListLoadedAction(this), new ErrorLogger(this));
    }

    /**
     * Linear search of loadedEmojis for selectedTab; the list must already have been created by
     * loadAnimeEmojis.
     */
    final boolean isDownloaded() {
        Integer id = selectedTab;
        for (int i = 0; i < loadedEmojis.size(); ++i) {
            if (loadedEmojis.get(i).getId() == id) {
                return true;
            }
        }
        return false;
    }

    final void requestDownload() {
        if (pendingPages == null) {
            pendingPages = new HashSet<Integer>();
        }
        // Each tab id is submitted at most once while it stays in pendingPages, so repeated taps
        // do not stack prompts.
        if (pendingPages.contains(selectedTab)) {
            return;
        }

        pendingPages.add(selectedTab);

        TaskExecutor.submitRunnable(new AnimeFixPrompter(this));
    }

    void removeAnimeEmoji(AnimeInfo info) {
        if (info == null) {
            return;
        }
        AnimeDownloadManager.enqueue(info);
    }

    /**
     * A package counts as downloaded when its directory exists and holds every frame file from
     * 01.gif up to the picture count; for three pictures that means 01.gif, 02.gif and 03.gif. A
     * count of zero needs only the directory.
     */
    boolean isAnimeDownloaded(AnimeInfo info) {
        boolean flag = false;
        String packageDir = AnimeEmoticonManager.getPackageDir(info.getId());
        File file = new File(packageDir);
        if (isValidDir(file)) {
            flag = hasAllFrames(file, info);
        }
        return flag;
    }

    private boolean isValidDir(File dir) {
        return dir.isDirectory() && dir.exists();
    }

    private boolean hasAllFrames(File dir, AnimeInfo info) {
        List<String> files = listFileNames(dir);
        for (int i = 1; i <= info.getPicCount(); i++) {
            if (!files.contains(String.format("%02d.gif", i))) {
                return false;
            }
        }
        return true;
    }

    private List<String> listFileNames(File dir) {
        // listFiles returns null on an I/O error, which yields an empty list and so fails the
        // frame check.
        File[] files = dir.listFiles();
        List<String> fileNames = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (File file : files) {
                fileNames.add(file.getName());
            }
        }
        return fileNames;
    }

    @Override
    public void onTabSelected(int index) {
        // 可能出现滚动条
        tabScroll.scrollBy(calcScrollOffset(index), 0);
    }

    /**
     * Returns the horizontal scroll that brings the tab fully into a window assumed to be five
     * 60dp tabs wide. With 120px tabs and scrollX 0, tab 7 spans 840 to 960 against a 600px
     * window, giving 360. Tab 1 at scrollX 360 gives 120 - 360 = -240. A tab already inside the
     * window gives 0.
     */
    private int calcScrollOffset(int index) {
        int size = 60;
        int itemWidthPx = AnimeUtils.dpToPx(size); // dp -> px
        int leftX = itemWidthPx * index;
        int rightX = itemWidthPx * (index + 1);
        int edgeWidth = itemWidthPx * 5;

        int scrollX = tabScroll.getScrollX();
        if (leftX < scrollX) {
            return leftX - scrollX;
        } else if (rightX > scrollX + edgeWidth) {
            return rightX - scrollX - edgeWidth;
        } else {
            return 0;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnimeDownloadManager.AnimeStateEvent event) {
        if (event == null || event.getInfo() == null) {
            return;
        }
        // Only state 0 is handled: a silent event removes the package from loadedEmojis, and a
        // non-silent one starts installing it.
        switch (event.getState()) {
            case 0:
                if (event.isSilent()) {
                    Integer id = Integer.valueOf(event.getInfo().getId());
                    for (int i = 0; i < loadedEmojis.size(); ++i) {
                        if (loadedEmojis.get(i).getId() == id) {
                            loadedEmojis.remove(i);
                            break;
                        }
                    }
                    // In delete mode the pages refresh only when the last package is gone, and
                    // that also ends delete mode.
                    if (deleteMode) {
                        if (loadedEmojis.isEmpty()) {
                            this.pageAdapter.notifyDataSetChanged();
                            deleteMode = false;
                        }
                    } else {
                        this.pageAdapter.notifyDataSetChanged();
                    }
                } else {
                    //下载安装动画
                    downloadAnimeEmoji(event.getInfo());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Counter and Filler events both reload the picker through load(true).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonModels.Counter event) {
        if (event != null) {
            this.load(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonModels.Filler event) {
        if (event != null) {
            this.load(true);
        }
    }

    @Override
    public int getEventKey() {
        return 2;
    }

    /**
     * Saved page position as written by saveLastPage: isEmojiPage holds the recent-page flag,
     * tabIndex the page's pageIndex, groupIndex its pageWidth and itemIndex its pageHeight.
     */
    static class PageState {
        boolean isEmojiPage;
        int pageIndex;
        int tabIndex;
        int groupIndex;
        int itemIndex;

        public PageState(boolean isEmojiPage, int pageIndex, int tabIndex, int groupIndex, int itemIndex) {
            this.isEmojiPage = isEmojiPage;
            this.pageIndex = pageIndex;
            this.tabIndex = tabIndex;
            this.groupIndex = groupIndex;
            this.itemIndex = itemIndex;
        }
    }

}
