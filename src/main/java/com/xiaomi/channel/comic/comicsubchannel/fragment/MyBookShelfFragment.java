/*
 * Shows the signed-in user's comic bookshelf as a three-column grid, paged through
 * BookShelfPresenter, which reports back through the IBookMarksView callbacks. bindView builds the
 * views first and then calls initData, because the callbacks write to the adapter and views that
 * initView creates. The flags isFirst, hasMore and isLoading are shared between the scroll
 * listener and the callbacks: a request sets isLoading, either callback clears it, and an empty
 * page clears hasMore so paging stops. EventBus is registered in initView and unregistered in
 * destroy, and its events remove unfavorited entries and update read progress in place.
 */
package com.xiaomi.channel.comic.comicsubchannel.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.model.FavoritesInfo2;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.cartoon.CaricatureDetailActivity;
import com.xiaomi.channel.comic.comicsubchannel.adpater.MyBookShelfAdapter;
import com.xiaomi.channel.comic.comicsubchannel.presenter.BookShelfPresenter;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.main.myinfo.bookmarks.IBookMarksView;
import com.xiaomi.channel.view.EmptyViewWrapper;
import com.xiaomi.channel.view.NormalRefreshLayout;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的漫画本本
 */
public class MyBookShelfFragment extends BaseFragment implements IBookMarksView {

    /**
     * Number of grid columns used by the GridLayoutManager.
     */
    private static final int CONTENT_COLUMN_CNT = 3;

    protected NormalRefreshLayout mRefreshLayout;
    protected EmptyViewWrapper emptyViewWrapper;

    private BackTitleBar mTitleBar;
    private RecyclerView mBookRecyclerView;
    private MyBookShelfAdapter myBookShelfAdapter;

    BookShelfPresenter bookShelfPresenter;

    /**
     * Sent to the presenter as the first-load flag: it is true for the initial request and false
     * for each page requested by scrolling.
     */
    protected boolean isFirst = true;
    /**
     * Cleared once a page comes back empty, which stops further scroll-triggered requests.
     */
    protected boolean hasMore = true;
    /**
     * Guards against duplicate page requests while one is outstanding; cleared by both the success
     * and the failure callback.
     */
    protected boolean isLoading = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_book_shelf, container, false);
    }

    @Override
    protected void bindView() {
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.back_title_bar);
        mTitleBar.getBackBtn().setText(R.string.book_shelf_title);
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyViewWrapper = (EmptyViewWrapper) mRootView.findViewById(R.id.view_empty);
        mBookRecyclerView = (RecyclerView) mRootView.findViewById(R.id.book_recycler_view);

        mBookRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), CONTENT_COLUMN_CNT));
        // The first argument lands in spaceTop (7.5dp) and the second in spaceLeft (3dp), matching
        // the constructor's parameter order.
        mBookRecyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtils2.dpToPx(7.5f), ScreenUtils2.dpToPx(3.0f)));
        myBookShelfAdapter = new MyBookShelfAdapter();
        mBookRecyclerView.setAdapter(myBookShelfAdapter);
        myBookShelfAdapter.setItemBookShelfClickListener(new MyBookShelfAdapter.ItemBookShelfClickListener() {
            @Override
            public void onClick(long feed_id) {
                CaricatureDetailActivity.openActivity(getContext(), feed_id);
            }
        });

        mRefreshLayout = (NormalRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        if (mRefreshLayout != null) {
            // Pull-to-refresh only resets isFirst and ends the refresh indicator at once; the flag
            // is read by the next load that initData issues.
            mRefreshLayout.setOnRefreshListener(new NormalRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    isFirst = true;
                    mRefreshLayout.setRefreshingComplete();
                }
            });
        }
        mBookRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast works because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // This is one past the last visible position. For example, first visible 6 plus 6
                // attached children gives 12, which meets an item count of 12 and triggers a load.
                int lastPosition = layoutManager.findFirstVisibleItemPosition() + recyclerView.getLayoutManager().getChildCount();
                int allCount = recyclerView.getLayoutManager().getItemCount();
                // load the next page once the end of the list becomes visible
                if (lastPosition >= allCount) {
                    if (!isLoading && hasMore) {
                        // isFirst is set false before the call, so every scroll-triggered request
                        // asks for a follow-up page, never the first one.
                        isFirst = false;
                        isLoading = true;
                        bookShelfPresenter.loadBookShelfList(UserInfoManager2.getInstance().getUid(), isFirst);
                    }
                }
            }
        });
        // The check avoids registering twice if the view is bound again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Also used as the reload action from the no-network view.
     */
    final void initData() {

        // The presenter is created lazily once, so a reload reuses the same instance.
        if (bookShelfPresenter == null) {
            bookShelfPresenter = new BookShelfPresenter(this);
        }
        // The request is sent before the connectivity check, so it still goes out while offline;
        // the no-network view is only shown alongside it.
        bookShelfPresenter.loadBookShelfList(UserInfoManager2.getInstance().getUid(), isFirst);
        if (!NetworkUtils2.isConnected(GlobalData.getApplication())) {
            showNetWork();
            ToastHelper2.showResIdLegacy(getActivity(), R.string.network_unavailable);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static void openFragment(BaseActivity activity) {
        Bundle bundle = new Bundle();
        // The fragment is placed in the host's main_act_container with an empty bundle.
        FragmentUtils.showFragment(activity, R.id.main_act_container, MyBookShelfFragment.class, bundle, true, false, null, true);
    }

    private void finish() {
        getActivity().finish();
    }

    /**
     * Closes the whole host activity rather than popping the fragment; returning true marks the
     * press as handled.
     */
    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    /**
     * Adds horizontal padding to each grid cell.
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
            // Left and right both get spaceLeft, so two adjacent cells are 2 × 3dp = 6dp apart.
            outRect.left = spaceLeft;
            outRect.right = spaceLeft;
        }
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void onGetBookMarksListSuccess(List<FavoritesInfo2> feedInfoList, boolean isFirstLoad) {
        isLoading = false;
        MyLog.infoWithTag(TAG, " onGetBookMarksListSuccess ");
        // An empty page ends paging. The empty view replaces the grid only on the first load, so
        // an empty later page leaves the loaded items showing.
        if (feedInfoList.isEmpty()) {
            hasMore = false;
            if(isFirstLoad) {
                showEmpty();
            }
        } else {
            // The grid is made visible again here, because showEmpty or showNetWork may have
            // hidden it earlier.
            mBookRecyclerView.setVisibility(View.VISIBLE);
            emptyViewWrapper.setVisibility(View.GONE);
            myBookShelfAdapter.setDataList(feedInfoList, isFirstLoad);
        }
        isLoading = false;
    }

    @Override
    public void onGetBookMarksListFailed() {
        // Only the in-flight guard is reset, so the next scroll to the end retries; hasMore is
        // left unchanged.
        isLoading = false;
    }

    @Override
    public void onDeleteFeedSuccess() {

    }

    @Override
    public void onDeleteFeedFailed() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.PostFavoriteOperationEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        } else {
            Iterator iterator = myBookShelfAdapter.getData().iterator();
            while (iterator.hasNext()) {
                FavoritesInfo2 favoritesInfo = (FavoritesInfo2) iterator.next();
                if(favoritesInfo.getBase().getFavId().equals(event.feedId)){
                    // The item is removed through the adapter by its index in the adapter's list.
                    int position = myBookShelfAdapter.getData().indexOf(favoritesInfo);
                    myBookShelfAdapter.removeData(position);
                    if (myBookShelfAdapter.getData().size() == 0) {
                        showEmpty();
                    }
                    iterator.remove();
                    break;
                }
            }
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.BrowingRecordChangeEvent changeEvent) {
        if (changeEvent == null) {
            return;
        }
        Iterator iterator = myBookShelfAdapter.getData().iterator();
        while (iterator.hasNext()) {
            FavoritesInfo2 favoritesInfo2 = (FavoritesInfo2) iterator.next();
            if (favoritesInfo2.getBase().getFavId().equals(String.valueOf(changeEvent.comicId))) {
                int position = myBookShelfAdapter.getData().indexOf(favoritesInfo2);
                myBookShelfAdapter.setReadNoNotified(position, changeEvent.chapterNo);
                return;
            }

        }
    }

    /**
     * 显示空界面
     */
    protected void showEmpty() {
        // Hides the grid and shows the empty wrapper with the empty-shelf picture and text.
        emptyViewWrapper.setVisibility(View.VISIBLE);
        mBookRecyclerView.setVisibility(View.GONE);
        emptyViewWrapper.setLoadingStatus(2, R.drawable.default_empty_content,
                getResources().getString(R.string.comic_books_empty));
    }

    protected void showNetWork() {
        // Hides the grid and shows the wrapper's network state, with a reload button that reruns
        // initData.
        emptyViewWrapper.setVisibility(View.VISIBLE);
        mBookRecyclerView.setVisibility(View.GONE);
        emptyViewWrapper.setLoadingStatus(1);
        emptyViewWrapper.setOnReloadClickListener(new EmptyViewWrapper.OnReloadClickListener() {
            @Override
            public void reload() {
                initData();
            }
        });
    }
}
