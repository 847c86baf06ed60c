/*
 * Shows a three-column paged grid of comics filtered by category tags, driven by a
 * ComicClassifyPresenter that reports back through IComicClassifyView. refresh resets the page
 * counter and calls loadMore, which requests the current page and advances the counter. Scrolling
 * near the end calls loadMore again while mHasMore holds and no load is running. Results arrive in
 * onGetComicClassifyContentSucceed, which replaces the shown list for the first page and appends
 * later pages, while a failure steps the counter back. setChoice changes the filters and restarts
 * from page one.
 */
package com.xiaomi.channel.comic.comicsubchannel.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.UiTypedModel;
import com.evteria.live.main.R;
import com.xiaomi.channel.comic.comicsubchannel.adpater.ComicClassifyAdapter;
import com.xiaomi.channel.comic.comicsubchannel.adpater.ComicClassifyChoiceAdapter;
import com.xiaomi.channel.comic.comicsubchannel.presenter.ComicClassifyPresenter;
import com.xiaomi.channel.comic.model.ComicCategoryItem;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.mitalkchannel.BaseJumpListener;
import com.xiaomi.channel.mitalkchannel.view.BasePagingView;
import com.xiaomi.channel.view.EmptyViewWrapper;
import com.xiaomi.channel.view.NormalRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ComicClassifyView extends BasePagingView<ComicClassifyAdapter> implements IComicClassifyView {
    /**
     * Page numbers start at 1; refresh resets to it and the failure path never moves the counter
     * below it.
     */
    private static final int FIRST_PAGE = 1;
    private static final int CONTENT_COLUMN_CNT = 3;
    /**
     * Next page number to request; loadMore increments it as soon as a request is sent, so while a
     * response is pending it already points one past the requested page.
     */
    private int pageCnt = FIRST_PAGE;
    /**
     * Tells setDataList whether the arriving page replaces the list or is appended; taken from the
     * page number at request time.
     */
    private boolean isRefresh = true;
    /**
     * Items accumulated across loaded pages; the adapter is handed this same list after each
     * change.
     */
    private List<ComicDetailData> dataList = new ArrayList<>();
    /**
     * 进入此频道的类型
     */
    private int type;
    /**
     * Items per request; a response with fewer than this ends paging. Example: a page of 18 keeps
     * paging open, a page of 12 sets mHasMore to false.
     */
    private static final int PAGE_SIZE = 18;

    public static final int SORT_NEW = 1;
    public static final int SORT_HOT = 2;

    /**
     * Filter values passed with each content request; setChoice stores an empty string when the
     * all option is picked.
     */
    private String endStatus = "";
    private String payType = "";
    private String subTag = "";
    private GridLayoutManager gridLayoutManager;
    private ComicClassifyPresenter comicClassifyPresenter;

    public ComicClassifyView(Context context) {
        super(context);
    }

    /**
     * Only this constructor starts loading, calling refresh after type is stored so the first
     * request already carries it; the other constructors leave the grid empty until refresh or
     * setChoice runs.
     */
    public ComicClassifyView(Context context, int type) {
        super(context);
        this.type = type;
        refresh();
    }

    @Override
    protected void initContentView(Context context) {
        inflate(context, R.layout.view_comic_classify, this);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setForbidRefreshEvent(true);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Keeps up to 20 recycled holders of view type 0, so fast scrolling through the grid
        // reuses more cells before inflating new ones.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 20);
        mRecyclerAdapter = new ComicClassifyAdapter();
        // All click callbacks are empty, so taps on items do nothing here.
        mRecyclerAdapter.setJumpListener(new BaseJumpListener() {
            @Override
            public void onMoreBtnClick(BaseFeedData model) {
            }

            @Override
            public void onJumpPersonPage(UserProfile profile) {

            }

            @Override
            public void onItemClick(UiTypedModel model) {
            }
        });

        gridLayoutManager = new GridLayoutManager(getContext(), CONTENT_COLUMN_CNT);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Arguments are top then left spacing: 7.5dp above and below each cell, 3dp on each side.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtils2.dpToPx(7.5f), ScreenUtils2.dpToPx(3f)));
        mEmptyViewWrapper = findViewById(R.id.empty_view);
        // Reloading from the empty view restarts at page one.
        mEmptyViewWrapper.setOnReloadClickListener(this::refresh);
        comicClassifyPresenter = new ComicClassifyPresenter(this);
    }

    public ComicClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        mIsloading = true;
        // Creates the presenter if it is missing, so a request can always be sent.
        if (comicClassifyPresenter == null) {
            comicClassifyPresenter = new ComicClassifyPresenter(this);
        }
        // The last argument is 1 when type is 1 and 3 for any other type; the sort is SORT_HOT in
        // both branches.
        if (type == 1) {
            comicClassifyPresenter.getComicClassifyContent(pageCnt, PAGE_SIZE, endStatus, "", "", String.valueOf(SORT_HOT), subTag, 1);
            // isRefresh is computed before pageCnt advances. Example: after refresh pageCnt is 1,
            // so isRefresh becomes true and pageCnt 2; the next scroll load sends page 2 with
            // isRefresh false.
            isRefresh = pageCnt == 1;
            pageCnt++;
        } else {
            comicClassifyPresenter.getComicClassifyContent(pageCnt, PAGE_SIZE, endStatus, "", "", String.valueOf(SORT_HOT), subTag, 3);
            isRefresh = pageCnt == 1;
            pageCnt++;
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        pageCnt = 1;
        MyLog.infoWithTag(TAG, "refresh  pageCnt : " + pageCnt);
        // Reopens paging, since a short last page under earlier filters may have set mHasMore to
        // false.
        mHasMore = true;
        isRefresh = true;
        loadMore();
    }

    @Override
    public void onRecyclerScroll(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        int itemCount = gridLayoutManager.getItemCount();
        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        int firstCompletelyVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        // The end counts as reached when the items after the first visible position fit in the
        // attached children. Example: 36 items, 12 children, first visible 24 gives 36 - 12 <= 24,
        // so the next page is requested.
        boolean isLastItemVisible = (itemCount - childCount <= firstVisibleItem);
        // mIsloading blocks a second request while one is pending, and a first visible position of
        // -1, meaning nothing laid out, is rejected.
        if (!mIsloading && isLastItemVisible && (firstVisibleItem >= 0)) {
            MyLog.infoWithTag(TAG, " SCROLL TO BOTTOM ");
            if (mHasMore) {
                loadMore();
            }
        }
        // Visibility tracking is updated on every scroll, whether or not a page was requested.
        if (mVisiblityCalculator != null) {
            mVisiblityCalculator.onScroll(firstVisibleItem, firstCompletelyVisibleItem);
        }
    }

    @Override
    protected void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        // isScrolling is updated even without a calculator; the calculator is given positions only
        // when scrolling stops.
        isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        if (mVisiblityCalculator == null) {
            return;
        }
        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        int firstCompletelyVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mVisiblityCalculator.onScrollStateIdle(firstVisibleItem, firstCompletelyVisibleItem);
        }
    }

    /**
     * Reads the sub tag from index 0 and the end status from index 1; a null list or one with
     * fewer than two entries changes nothing and triggers no reload.
     */
    public void setChoice(ArrayList<String> tagList) {
        if (tagList != null && tagList.size() >= 2) {
            endStatus = tagList.get(1);
            subTag = tagList.get(0);

            // The all option maps to an empty string, so no filter for that field is sent.
            if (endStatus.equals(String.valueOf(ComicClassifyChoiceAdapter.EMPTY_OR_ALL))) {
                endStatus = "";
            }
            if (payType.equals(String.valueOf(ComicClassifyChoiceAdapter.EMPTY_OR_ALL))) {
                payType = "";
            }
            if (subTag.equals(String.valueOf(ComicClassifyChoiceAdapter.EMPTY_OR_ALL))) {
                subTag = "";
            }
            // A filter change restarts paging from the first page.
            refresh();
        }
        MyLog.infoWithTag(TAG, "setChoice endStatus : " + endStatus + "   payType : " + payType + "  subTag : " + subTag);
    }

    public void setDataList(List<ComicDetailData> list) {
        MyLog.infoWithTag(TAG, "setDataList  pageCnt : " + pageCnt);
        // Clearing on the first page drops items left from earlier filters before the new page is
        // added.
        if (isRefresh) {
            dataList.clear();
            dataList.addAll(list);
        } else {
            dataList.addAll(list);
        }
        MyLog.infoWithTag(TAG, "setDataList  dataList : " + dataList.size());
        // The adapter gets the whole accumulated list each time, not just the new page.
        mRecyclerAdapter.setDataList(dataList);
    }

    @Override
    public void onComicClassifyContentFail(String msg) {
        MyLog.infoWithTag(TAG, "onComicClassifyContentFail");
        // The failed page is asked for again by the next request.
        if (pageCnt > FIRST_PAGE) {
            pageCnt--;
        }
        completeLoad(false, null);
        mEmptyViewWrapper.setVisibility(VISIBLE);
    }

    @Override
    public void onGetComicClassifyContentSucceed(List<ComicDetailData> items) {
        // A null list counts as a finished load with nothing to show: loading ends and the empty
        // view appears, but mHasMore and the data list stay unchanged.
        if (items == null) {
            MyLog.infoWithTag(TAG, "onGetComicClassifyContentSucceed item is NULL !");

            completeLoad(true, null);
            mEmptyViewWrapper.setVisibility(VISIBLE);
            return;
        }
        MyLog.infoWithTag(TAG, "onGetComicClassifyContentSucceed items.size : " + items.size());
        completeLoad(true, items);
        mEmptyViewWrapper.setVisibility(GONE);
        // A short page marks the end of the data, so scrolling stops requesting more.
        if(items.size()<PAGE_SIZE){
            mHasMore=false;
        }
        setDataList(items);
    }

    /**
     * Category choice results are accepted but ignored by this view.
     */
    @Override
    public void onComicClassifyChoiceFail(String msg) {

    }

    @Override
    public void onGetComicClassifyChoiceSucceed(List<ComicCategoryItem> items) {

    }

    /**
     * Ends a load cycle: stops the refresh indicator, clears mIsloading so scrolling can request
     * again, and passes setLoadingStatus 2 when the load succeeded or a connection exists,
     * otherwise 1, together with whether any items arrived.
     */
    private void completeLoad(boolean isSuc, List<ComicDetailData> data) {
        mRefreshLayout.setRefreshingComplete();
        mIsloading = false;
        setLoadingStatus((isSuc || PacketSender.getInstance().isConnected()) ? 2 : 1,
                data != null && data.size() > 0);
    }

    /**
     * Gives every cell the same padding on opposite sides, so neighbouring cells end up separated
     * by twice each value.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spaceLeft;
        private int spaceTop;

        public SpacesItemDecoration(int spaceTop, int spaceLeft) {
            this.spaceTop = spaceTop;
            this.spaceLeft = spaceLeft;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spaceLeft;
            outRect.right = spaceLeft;
            outRect.top = spaceTop;
            outRect.bottom = spaceTop;
        }
    }
}
