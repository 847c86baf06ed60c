/*
 * Base screen for a paged list of news items that can switch into an edit mode where items are
 * selected and deleted. Subclasses supply the texts and two data hooks: getData(loadMore), which
 * emits a pair of a hasMore flag and the items, and deleteData. onPostInflation calls loadData,
 * which fetches the first page on the io scheduler and, on the main thread, shows the list, an
 * empty mask or an error mask. After that, load-more events from scrolling or from the footer call
 * loadMore, which appends pages through addList. mNewsVoList mirrors the news rows held by the
 * adapter, and the two selection lists track edit-mode picks in parallel; both selection lists are
 * reset on each mode switch. loadData relies on setContentView having already created the list
 * view and the mask.
 */
package com.xiaomi.mirec.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.list_componets.empty_view.NewsListMastViewObject;
import com.xiaomi.mirec.list_componets.news_view.NewsViewObject;
import com.xiaomi.mirec.list_componets.news_view.NewsVoCreator;
import com.xiaomi.mirec.model.NewsStartModel;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.model.VideoItem;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.utils.QuickClickUtils;
import com.xiaomi.mirec.utils.ScreenUtils;
import com.xiaomi.mirec.view.ActionBarView;
import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerLayout;
import com.xiaomi.mirec.view.common_recycler_layout.FooterRecyclerViewAdapter;
import com.xiaomi.mirec.view.common_recycler_layout.LoadMoreFooterView.FooterClickListener;
import com.xiaomi.mirec.view.common_recycler_layout.LoadMoreFooterView.FooterStatus;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateProvider;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectProvider;
import com.xiaomi.mirec.view.dialog.BaseDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CheckResult")
public abstract class BaseNewsListActivity extends BaseBackActivity {
    private ActionBarView mActionBarView;
    private CommonRecyclerLayout mNewsListView;
    private View mBottomBackgroundView;
    private TextView mDeleteView;
    private TextView mClearView;
    /**
     * Placeholder row shown in place of the list while loading, when empty, or on error. The
     * IfNeeded helpers add and remove it only after checking the adapter, so it is never present
     * twice.
     */
    private NewsListMastViewObject mListMastVo;
    private ActionDelegateProvider mActionDelegateProvider;
    private ViewObjectProvider mVoProvider;
    /**
     * Holds the news rows added through addList, without the mask or the footer. Its size gates
     * the edit toggle and loadMore.
     */
    protected List<ViewObject> mNewsVoList = new ArrayList<>();
    /**
     * Kept in step with mSelectedNewsList: handleNewsVOSelected adds or removes a row and its item
     * together.
     */
    protected List<ViewObject> mSelectedVoList = new ArrayList<>();
    /**
     * enterMode replaces this list with a new one instead of clearing it, so a list already passed
     * to deleteData keeps its contents.
     */
    protected List<NormalNewsItem> mSelectedNewsList = new ArrayList<>();
    /**
     * Incremented by calculateNextLoadPos after each non-empty page. Subclasses can read it when
     * building the next getData request.
     */
    protected int mNextLoadPos = 0;
    private boolean mIsEditMode = false;
    /**
     * Blocks overlapping loadMore requests. Both the success callback and the error callback reset
     * it.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Changed only through setClearEnable. It is read each time edit mode is entered.
     */
    private boolean mClearEnable = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_base_list);
        initStatusBar();
        mNewsListView = findViewById(R.id.newsList);
        // Loading state 0 is set until the first response arrives. showListUI, showEmptyUI and
        // showErrorUI all switch it to 1.
        mNewsListView.setLoadingState(0);
        mNewsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mNewsListView.setPreload(true);
        mBottomBackgroundView = findViewById(R.id.bottomBackground);
        mDeleteView = findViewById(R.id.tvDelete);
        mDeleteView.setOnClickListener(view -> {
            showDeleteDialog();
        });
        mClearView = findViewById(R.id.tvClearList);
        mClearView.setOnClickListener(view -> {
            showClearDialog();
        });
        mActionDelegateProvider = new ActionDelegateProvider();
        mVoProvider = new ViewObjectProvider();
        // Every tap on a news row reaches clickViewObject with the row's NormalNewsItem as param.
        // That method then selects or opens the item depending on the mode.
        mActionDelegateProvider.registerActionDelegate(R.id.vo_action_id_click, NormalNewsItem.class, (context, what, param, viewObject) -> {
            clickViewObject(viewObject, param);
        });
        // Refresh action dispatched through the shared provider, which is also handed to the mask
        // object. It reloads the first page.
        mActionDelegateProvider.registerActionDelegate(R.id.vo_action_id_refresh, Object.class, ((context, what, param, viewObject) -> {
            refresh();
        }));
        initActionBar();
        // Built after the delegates are registered, so the mask shares the same providers and its
        // refresh action resolves.
        mListMastVo = new NewsListMastViewObject(this, mActionDelegateProvider, mVoProvider);
        mListMastVo.setEmptyTipText(getEmptyTipText());
    }

    private void initStatusBar() {
        BarUtils.setStatusBarColor(this, Color.WHITE, 0);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.parent));
        BarUtils.setStatusBarDarkMode(this, true);
    }

    private void initActionBar() {
        mActionBarView = findViewById(R.id.action_bar);
        mActionBarView.setTitle(getTitleText());
        mActionBarView.setTextMenuText(getString(R.string.collect_activity_action_bar_menu));
        mActionBarView.setTextMenuClickListener(__ -> {
            // Quick repeated taps are ignored so the mode cannot toggle twice in a row.
            if (QuickClickUtils.isQuick())
                return;
            // Edit mode cannot be entered or left while no rows are loaded.
            if (mNewsVoList.size() == 0) {
                return;
            }
            if (mIsEditMode) {
                enterNormalMode();
            } else {
                enterEditMode();
            }
        });
    }

    abstract protected String getTitleText();

    abstract protected String getEmptyTipText();

    @Override
    protected void onPostInflation() {
        super.onPostInflation();
        loadData();
    }

    private void loadData() {
        // Makes sure the mask is present and set to state 1 while the first page is fetched.
        addListMaskVoIfNeeded();
        mListMastVo.setState(1);
        getData(false).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            // A null hasMore is treated as true, so paging stays open unless the source explicitly
            // says false.
            boolean hasMore = data.first != null ? data.first : true;
            List<NormalNewsItem> list = data.second;
            if (list == null || list.size() == 0) {
                showEmptyUI();
            } else {
                showListUI(list);
                // Runs as a separate main-thread task after the rows have been added. For example,
                // if three rows do not fill the screen, isFullOfItem is false and the footer shows
                // "no more" even when hasMore is true.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    boolean showNoMore = !(mNewsListView.isFullOfItem() && hasMore);
                    showFooterView();
                    if (showNoMore) {
                        showNoMoreUI();
                    }
                });
                // The counter moves only for non-empty pages. An empty first page leaves it
                // unchanged.
                calculateNextLoadPos();
            }
        }, e -> {
            showErrorUI();
        });
    }

    final void loadMore() {
        // Nothing to page after until a first page has been shown.
        if (mNewsVoList.size() == 0) {
            return;
        }
        if (mIsLoadingMore)
            return;
        mIsLoadingMore = true;
        mNewsListView.getFooterView().setStatus(FooterStatus.loading);
        getData(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            boolean hasMore = data.first != null ? data.first : true;
            List<NormalNewsItem> list = data.second;
            mIsLoadingMore = false;
            if (list == null || list.size() == 0) {
                // An empty page ends paging without advancing mNextLoadPos.
                showNoMoreUI();
            } else {
                addList(list);
                if (!hasMore) {
                    showNoMoreUI();
                } else {
                    mNewsListView.getFooterView().setStatus(FooterStatus.idle);
                }
                // Reached only for a non-empty page, whatever hasMore says.
                calculateNextLoadPos();
            }

        }, e -> {
            showLoadMoreErrorUI();
            mIsLoadingMore = false;
        });
    }

    private void addList(List<NormalNewsItem> list) {
        // The footer is set to full before adding rows. loadMore then overrides it with idle or
        // no-more, and the first-page path sets idle in showFooterView.
        mNewsListView.getFooterView().setStatus(FooterStatus.full);
        for (NormalNewsItem newsItem : list) {
            NewsViewObject newsViewObject = NewsVoCreator.createForHistoryAndFavoriteList(newsItem, this,
                    mActionDelegateProvider, mVoProvider);
            // New rows take the current mode, so rows appended during edit mode are immediately
            // selectable.
            newsViewObject.setState(mIsEditMode ? 1 : 0);
            // Disables the title text color change on these rows.
            newsViewObject.enableTitleTextColorChange(false);
            mNewsVoList.add(newsViewObject);
            mNewsListView.getAdapter().add(newsViewObject);
        }
    }

    private void refresh() {
        // loadData adds the mask back if it was removed, then this state shows while reloading.
        mListMastVo.setState(1);
        loadData();
    }

    private void showFooterView() {
        mNewsListView.enableLoadMore();
        // Both the scroll trigger and the footer taps go through loadMore, whose mIsLoadingMore
        // flag drops duplicate requests.
        mNewsListView.setOnLoadMoreListener((startIndex, endIndex) -> {
            loadMore();
        });
        mNewsListView.getFooterView().setStatus(FooterStatus.idle);
        mNewsListView.getFooterView().setFooterListener(new FooterClickListener() {
            @Override
            public boolean onLoadMore() {
                loadMore();
                return true;
            }

            @Override
            public boolean onFullRefresh() {
                return false;
            }

            @Override
            public boolean onErrorClick() {
                loadMore();
                return true;
            }
        });
    }

    abstract protected Observable<Pair<Boolean, List<NormalNewsItem>>> getData(boolean loadMore);

    private void showNoMoreUI() {
        // Stops further scroll-triggered loads. Only showFooterView enables them again.
        mNewsListView.disableLoadMore();
        mNewsListView.getFooterView().setFullText(getString(R.string.footer_view_tip_no_more_data));
        mNewsListView.getFooterView().setStatus(FooterStatus.full);
    }

    private void showListUI(List<NormalNewsItem> list) {
        // The mask is removed before rows are added, so it never sits in the adapter alongside the
        // list items.
        removeListMaskVoIfNeeded();
        mNewsListView.setLoadingState(1);
        addList(list);
    }

    private void showLoadMoreErrorUI() {
        mNewsListView.getFooterView().setStatus(FooterStatus.error);
    }

    private void showEmptyUI() {
        mNewsListView.setLoadingState(1);
        // Hides the footer so the empty mask stands alone.
        mNewsListView.getFooterView().setStatus(FooterStatus.gone);
        addListMaskVoIfNeeded();
        mListMastVo.setState(0);
    }

    private void showErrorUI() {
        addListMaskVoIfNeeded();
        mNewsListView.setLoadingState(1);
        mListMastVo.setState(2);
    }

    private void enterEditMode() {
        if (mIsEditMode)
            return;
        mIsEditMode = true;
        enterMode(1);
        // The back arrow is hidden while editing. Delete stays disabled until handleNewsVOSelected
        // records a selection.
        mActionBarView.setBackViewVisibility(View.INVISIBLE);
        mBottomBackgroundView.setVisibility(View.VISIBLE);
        mDeleteView.setVisibility(View.VISIBLE);
        mDeleteView.setEnabled(false);
        // The clear button is offered only when a subclass has called setClearEnable(true).
        if (mClearEnable) {
            mClearView.setVisibility(View.VISIBLE);
        } else {
            mClearView.setVisibility(View.GONE);
        }
        mActionBarView.setTextMenuText(getString(R.string.cancel));
    }

    private void enterNormalMode() {
        if (!mIsEditMode)
            return;
        mIsEditMode = false;
        enterMode(0);
        mActionBarView.setBackViewVisibility(View.VISIBLE);
        mBottomBackgroundView.setVisibility(View.GONE);
        mDeleteView.setVisibility(View.GONE);
        // Restores the default delete color, since handleNewsVOSelected may have left it in the
        // enabled color.
        mDeleteView.setTextColor(ContextCompat.getColor(this, R.color.collect_activity_delete_text_normal));
        mClearView.setVisibility(View.GONE);
        mActionBarView.setTextMenuText(getString(R.string.collect_activity_action_bar_menu));
    }

    private void enterMode(int state) {
        for (ViewObject viewObject : mNewsVoList) {
            // The cast holds because addList only ever adds NewsViewObject instances to
            // mNewsVoList.
            NewsViewObject vo = (NewsViewObject) viewObject;
            vo.setState(state);
        }
        // Selections are dropped on every mode switch.
        mSelectedVoList.clear();
        mSelectedNewsList = new ArrayList<>();
    }

    private void clickViewObject(ViewObject viewObject, NormalNewsItem item) {
        if (mIsEditMode) {
            handleNewsVOSelected(viewObject, item);
        } else {
            openNewsDetail(viewObject, item);
        }
    }

    /**
     * The contains check makes repeated calls harmless, e.g. loadData followed by showEmptyUI.
     */
    private void addListMaskVoIfNeeded() {
        if (!mNewsListView.getAdapter().getList().contains(mListMastVo)) {
            mNewsListView.getAdapter().add(mListMastVo);
        }
    }

    private void removeListMaskVoIfNeeded() {
        if (mNewsListView.getAdapter().getList().contains(mListMastVo)) {
            mNewsListView.getAdapter().remove(mListMastVo);
        }
    }

    /**
     * Overridable paging hook. The default counts pages by adding one per non-empty page.
     */
    protected void calculateNextLoadPos() {
        mNextLoadPos++;
    }

    protected void openNewsDetail(ViewObject viewObject, NormalNewsItem item) {
        // Video items go to the video screen with the item serialized to JSON, atlas items go to
        // the gallery screen by docId, and everything else opens the article page.
        if (item.isVideoItemType()) {
            VideoItem videoItem = item.toVideoItem();
            NewsStartModel model = new NewsStartModel();
            model.setDocId(videoItem.getDocId());
            model.setVideoInfo(GsonUtil.toJson(videoItem));
            model.setChannelId(videoItem.getChannel());
            VideoDetailActivity.startActivity(this, model);
        } else if (item.isAtlasItemType()) {
            AtlasActivity.startActivity(this, item.getDocId(), false, false, false, 0);
        } else {
            NewsStartModel model = new NewsStartModel();
            model.setDocId(item.getDocId());
            model.setPageType(item.getDetailPageType());
            model.setUrl(item.getUrl());
            model.setTraceId(item.getTraceid());
            model.setChannelId(item.getChannel());
            // Related-news and session dotting are turned off for articles opened from this list.
            model.setShouldDotRelatedNews(false);
            model.setShouldDotSession(false);
            NewsDetailActivity.startActivity(this, model);
        }
    }

    private void handleNewsVOSelected(ViewObject viewObject, NormalNewsItem item) {
        // Only news rows toggle selection. Any other view object passed in is ignored.
        if (!(viewObject instanceof NewsViewObject))
            return;
        NewsViewObject newsViewObject = (NewsViewObject) viewObject;
        // Tapping toggles selection. For example, a row already selected is deselected and removed
        // from both lists at once.
        boolean hasSelected = mSelectedVoList.contains(newsViewObject);
        newsViewObject.setSelected(!hasSelected);
        if (hasSelected) {
            mSelectedVoList.remove(newsViewObject);
            mSelectedNewsList.remove(item);
        } else {
            mSelectedVoList.add(newsViewObject);
            mSelectedNewsList.add(item);
        }
        // Delete is enabled exactly when something is selected. For example, selecting two rows
        // and then deselecting one keeps it enabled.
        if (mSelectedVoList.size() == 0) {
            mDeleteView.setTextColor(ContextCompat.getColor(this, R.color.collect_activity_delete_text_normal));
            mDeleteView.setEnabled(false);
        } else {
            mDeleteView.setTextColor(ContextCompat.getColor(this, R.color.collect_activity_delete_text_enable));
            mDeleteView.setEnabled(true);
        }
    }

    abstract protected String getDeleteDialogTipText();

    private void showDeleteDialog() {
        BaseDialog dialog = new BaseDialog(this);
        View dialogView = View.inflate(this, R.layout.dialog_news_list_delete, null);
        TextView textView = dialogView.findViewById(R.id.tvTip);
        textView.setText(getDeleteDialogTipText());
        // Deletion happens before the dialog is dismissed, and the list is updated in place.
        dialogView.findViewById(R.id.tvDelete).setOnClickListener(__ -> {
            deleteNormalNewsItemList();
            dialog.dismiss();
        });
        dialogView.findViewById(R.id.tvKeep).setOnClickListener(__ -> {
            dialog.dismiss();
        });
        dialog.setContentView(dialogView);
        dialog.showAtBottom(ScreenUtils.dp2px(8));
    }

    /**
     * Default tip is empty. Subclasses that enable clearing override it.
     */
    protected String getClearDialogTipText() {
        return "";
    }

    private void showClearDialog() {
        BaseDialog dialog = new BaseDialog(this);
        View dialogView = View.inflate(this, R.layout.dialog_news_list_delete, null);
        TextView textView = dialogView.findViewById(R.id.tvTip);
        textView.setText(getClearDialogTipText());
        dialogView.findViewById(R.id.tvDelete).setOnClickListener(v -> {
            // Disabled so repeated taps cannot start another clear. The dialog is passed to
            // clearData, and since the base clearData does nothing, dismissing it is left to the
            // override.
            v.setEnabled(false);
            clearData(dialog);
        });
        dialogView.findViewById(R.id.tvKeep).setOnClickListener(__ -> {
            dialog.dismiss();
        });
        dialog.setContentView(dialogView);
        dialog.showAtBottom(ScreenUtils.dp2px(8));
    }

    /**
     * Intended to be called by subclasses once clearing has finished. It empties the adapter and
     * the mirror list, then shows the empty mask and leaves edit mode.
     */
    protected void clearList() {
        FooterRecyclerViewAdapter adapter = mNewsListView.getAdapter();
        adapter.removeAll(true);
        mNewsVoList.clear();
        adapter.notifyDataSetChanged();
        showEmptyUI();
        enterNormalMode();
    }

    /**
     * Hook for clearing all stored data. The base version leaves the dialog open and the list
     * unchanged.
     */
    protected void clearData(BaseDialog dialog) {

    }

    protected void setClearEnable(boolean clearEnable) {
        mClearEnable = clearEnable;
    }

    abstract protected void deleteData(List<NormalNewsItem> newsItems);

    /**
     * Removes the selected rows from both the adapter and mNewsVoList, then hands the selected
     * items to deleteData.
     */
    protected void deleteNormalNewsItemList() {
        if (mSelectedNewsList == null || mSelectedNewsList.size() == 0) {
            return;
        }
        FooterRecyclerViewAdapter adapter = mNewsListView.getAdapter();
        for (ViewObject viewObject : mSelectedVoList) {
            adapter.remove(viewObject);
            mNewsVoList.remove(viewObject);
        }
        mSelectedVoList.clear();
        deleteData(mSelectedNewsList);
        mDeleteView.setTextColor(ContextCompat.getColor(this, R.color.collect_activity_delete_text_normal));
        // When every row has been deleted, the screen leaves edit mode, which also resets
        // selections, and shows the empty mask.
        if (mNewsVoList.size() == 0) {
            enterNormalMode();
            showEmptyUI();
        }
    }
}
