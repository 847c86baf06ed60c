/*
 * Wraps a pull-to-refresh container and a custom recycler view in a FrameLayout, together with a
 * loading image and stubs for error and empty views, and forwards most list operations to the
 * recycler. initView inflates everything and builds a LoadingStateDelegate over these views. The
 * refresh gesture starts disabled until enablePullRefresh or setDefaultOnRefreshListener turns it
 * on, and the enablePullToRefresh flag also decides whether setRefreshing may show the spinner.
 * setLoadingState decides whether a failure or an empty result shows a toast over existing items
 * or the full error or empty view. When it shows one of these views, it reapplies the click
 * listener stored for it.
 */
package com.xiaomi.mirec.view.common_recycler_layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.materialRefresh.MaterialHeadListener;
import com.xiaomi.mirec.materialRefresh.MaterialRefreshLayout;
import com.xiaomi.mirec.toptoast.TopToastUtil;
import com.xiaomi.mirec.utils.NetworkUtil;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

import java.util.List;

public class CommonRecyclerLayout extends FrameLayout {
    private CommonRecyclerViewEx commonRecyclerView;
    private MaterialRefreshLayout mRefreshLayout;
    private LoadingStateDelegate loadingStateDelegate;
    private ViewStub errorViewStub;
    private ViewStub emptyViewStub;
    private ImageView mLoadingLayout;
    private View mErrorLayout;
    private View mEmptyLayout;
    private boolean enablePullToRefresh = true;
    private View.OnClickListener errorLayoutClickListener;
    private View.OnClickListener emptyViewClickListener;
    /**
     * Passed to the recycler view in initView. Only the int constructor changes it, and it must do
     * so before calling initView. The other constructors keep 1.
     */
    private int layoutType = 1;

    public CommonRecyclerLayout(@NonNull Context context) {
        super(context, null);
        initView();
    }

    public CommonRecyclerLayout(@NonNull Context context, int linear) {
        super(context, null);
        // Must come before initView, which reads layoutType once and does not read it again.
        layoutType = linear;
        initView();
    }

    public CommonRecyclerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    public CommonRecyclerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the returned view is this layout itself, and the lookups below
        // search its inflated children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.common_recycler_layout, this, true);
        mRefreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        commonRecyclerView = (CommonRecyclerViewEx) rootView.findViewById(R.id.common_recycler_view);
        errorViewStub = rootView.findViewById(R.id.error_view_stub);
        emptyViewStub = rootView.findViewById(R.id.empty_view_stub);
        mLoadingLayout = rootView.findViewById(R.id.loading_anim_mask);
        // The refresh gesture stays off until enablePullRefresh is called, even though the
        // enablePullToRefresh field starts as true.
        mRefreshLayout.setEnabled(false);
        // The refresh layout, the loading image and both stubs go to the delegate, which uses them
        // to switch between loading, content, error and empty states. The remaining slots are
        // null.
        loadingStateDelegate = new LoadingStateDelegate(mRefreshLayout, null, mLoadingLayout,
                null, null, errorViewStub, null, emptyViewStub);
        commonRecyclerView.setLayoutType(layoutType);
        // RecyclerView keeps up to 10 off-screen item views attached, so scrolling back to them
        // skips rebinding.
        commonRecyclerView.setItemViewCacheSize(10);
        commonRecyclerView.setDrawingCacheEnabled(true);
        commonRecyclerView.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);

    }

    public void enableLoadMore() {
        commonRecyclerView.enableLoadMore();
    }

    public void smoothScrollToPosition(int i) {
        commonRecyclerView.smoothScrollToPosition(i);
    }

    public void disableLoadMore() {
        commonRecyclerView.disableLoadMore();
    }


    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        // Turns the gesture on first, because a listener on a disabled refresh layout would never
        // be triggered.
        enablePullRefresh();
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public boolean isPreload() {
        return commonRecyclerView.isPreload();
    }

    public void setPreload(boolean preload) {
        commonRecyclerView.setPreload(preload);
    }

    public boolean isEnablePullRefresh() {
        return enablePullToRefresh;
    }

    public boolean isEnableLoadMore() {
        return commonRecyclerView.isEnableLoadMore();
    }

    public void enablePullRefresh() {
        enablePullToRefresh = true;
        mRefreshLayout.setEnabled(true);
    }

    public void disablePullRefresh() {
        enablePullToRefresh = false;
        mRefreshLayout.setEnabled(false);
    }

    public void setRefreshing(boolean isRefreshing) {
        // A request to refresh is ignored while pull-to-refresh is off. Both that case and
        // setRefreshing(false) hide the indicator.
        if (enablePullToRefresh && isRefreshing) {
            mRefreshLayout.setRefreshing(true);
        } else {
            mRefreshLayout.setRefreshing(false);
        }
    }

    public void prepare() {
        // Changes GONE to INVISIBLE so the refresh layout is measured and laid out while still
        // hidden. VISIBLE and INVISIBLE are left as they are.
        if (mRefreshLayout.getVisibility() == View.GONE) {
            mRefreshLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void scrollVerticallyToPosition(int offset, boolean animate) {
        commonRecyclerView.scrollVerticallyToPosition(offset, animate);
    }

    public FooterRecyclerViewAdapter getAdapter() {
        return commonRecyclerView.getCommonAdapter();
    }

    public void notifyItemChanged(Object object) {
        // The position comes from the adapter list's indexOf, which uses equals. If the object is
        // not in the list, -1 is passed on.
        getAdapter().notifyItemChanged(getAdapter().getList().indexOf(object));
    }

    public void setColumnNum(int columnNum) {
        commonRecyclerView.setSpanCount(columnNum);
    }

    public void setRecyclerViewNestScrollEnabled(boolean enable) {
        commonRecyclerView.setNestedScrollingEnabled(enable);
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        // The View constructor calls setOverScrollMode before initView has run, and at that point
        // commonRecyclerView is still null.
        if (commonRecyclerView != null) {
            commonRecyclerView.setOverScrollMode(overScrollMode);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        commonRecyclerView.addOnScrollListener(listener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        commonRecyclerView.removeOnScrollListener(listener);
    }

    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        commonRecyclerView.registerAdapterDataObserver(observer);
    }

    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        commonRecyclerView.unregisterAdapterDataObserver(observer);
    }

    public int getFirstCompletelyVisibleItemPosition() {
        return commonRecyclerView.getFirstCompletelyVisibleItemPosition();
    }

    public int getLastCompletelyVisibleItemPosition() {
        return commonRecyclerView.getLastCompletelyVisibleItemPosition();
    }

    public List<ViewObject> getList() {
        return commonRecyclerView.getList();
    }

    public boolean isViewObjectVisible(ViewObject vo) {
        return commonRecyclerView.isViewObjectVisible(vo);
    }

    public Pair<Integer,Integer> getTopPositionAndOffset(){
        return commonRecyclerView.getTopPositionAndOffset();
    }

    public int getFirstVisibleItemPosition() {
        return commonRecyclerView.getFirstVisibleItemPosition();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        commonRecyclerView.scrollToPositionWithOffset(position, offset);
    }

    public int getLastVisibleItemPosition() {
        return commonRecyclerView.getLastVisibleItemPosition();
    }

    public boolean isFullOfItem() {
        int itemCount = getAdapter().getItemCount();
        // Returns true when the completely visible range does not cover every adapter item. With 5
        // items showing at positions 0 to 4, 4 - 0 equals 5 - 1, so the result is false. With 20
        // items showing at 0 to 7, 7 does not equal 19, so the result is true.
        if (getLastCompletelyVisibleItemPosition() - getFirstCompletelyVisibleItemPosition() != itemCount - 1) {
            return true;
        } else {
            return false;
        }
    }

    public void setErrorViewClickListener(View.OnClickListener listener) {
        // The listener is kept so setLoadingState can attach it to an error layout obtained later.
        // If that layout already exists, the listener is attached now.
        errorLayoutClickListener = listener;
        if (mErrorLayout != null) {
            mErrorLayout.setOnClickListener(errorLayoutClickListener);
        }
    }

    public CommonRecyclerViewEx getCommonRecyclerView() {
        return commonRecyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return commonRecyclerView.getLayoutManager();
    }

    public void setEmptyViewClickListener(View.OnClickListener listener) {
        // Same as for the error view: the listener is stored for a later empty layout and applied
        // now if one exists.
        emptyViewClickListener = listener;
        if (mEmptyLayout != null) {
            mEmptyLayout.setOnClickListener(emptyViewClickListener);
        }
    }

    public void setEmptyView(int emptyLayoutRes) {
        // View.NO_ID (-1) leaves the stub's current layout. A ViewStub reads this resource only
        // when it inflates.
        if (emptyViewStub != null && emptyLayoutRes != View.NO_ID) {
            emptyViewStub.setLayoutResource(emptyLayoutRes);
        }
    }

    public void setErrorView(int errorLayoutRes) {
        if (errorViewStub != null && errorLayoutRes != View.NO_ID) {
            errorViewStub.setLayoutResource(errorLayoutRes);
        }
    }

    public int getViewState() {
        return loadingStateDelegate.getViewState();
    }

    public void hideLoading() {
        loadingStateDelegate.hideLoading();
    }

    public void setNormalView() {
        loadingStateDelegate.setNormalViewInVisible();
    }


    public ViewObject getVoByData(Object object) {
        return commonRecyclerView.getVoByData(object);
    }

    public void setFooterListener(LoadMoreFooterView.FooterClickListener listener) {
        commonRecyclerView.setFooterListener(listener);
    }

    public LoadMoreFooterView getFooterView() {
        return commonRecyclerView.getFooterView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        commonRecyclerView.setOnLoadMoreListener(loadMoreListener);
    }

    public void setFooterEnable(boolean enable) {
        commonRecyclerView.setFooterEnable(enable);
    }

    public void setLoadingState(int state) {
        // 2: error, 3: empty, 1: completed
        if (state == 2) {
            // If items are already shown, an error does not replace them. A toast appears and the
            // state goes to 1, so the list stays visible.
            if (commonRecyclerView.getList().size() > 0) {
                TopToastUtil.showTopToast(this, getContext().getString(R.string.toast_net_error));
                loadingStateDelegate.setViewState(1);
            } else {
                // The delegate returns the view it shows for state 2. That view is kept so the
                // listener and the tip text can be set on it.
                mErrorLayout = loadingStateDelegate.setViewState(2);
                TextView tipTextView = (TextView) mErrorLayout.findViewById(R.id.tv_error_tips);
                // A custom error layout from setErrorView may not have this TextView, so the tip
                // is set only if the view is found.
                if (tipTextView != null) {
                    // The tip text depends on whether the network is reachable now, so it
                    // separates a loading failure from having no connection.
                    if (NetworkUtil.isNetAvailable()) {
                        tipTextView.setText(R.string.load_error_tip);
                    } else {
                        tipTextView.setText(R.string.network_error_tips);
                    }
                }
                // Reattaches the stored listener, because the view returned here may be newly
                // inflated and have no listener yet.
                setErrorViewClickListener(errorLayoutClickListener);
            }
        } else if (state == 3) {
            // If items are already shown, an empty response only shows a toast and keeps the list
            // in state 1.
            if (commonRecyclerView.getList().size() > 0) {
                TopToastUtil.showTopToast(this, getContext().getString(R.string.toast_empty_data));
                loadingStateDelegate.setViewState(1);
            } else {
                // Keeps the empty view returned for state 3 and gives it the listener stored by
                // setEmptyViewClickListener.
                mEmptyLayout = loadingStateDelegate.setViewState(3);
                setEmptyViewClickListener(emptyViewClickListener);
            }
        } else {
            // Every other code, including 1, goes to the delegate unchanged. Any view the delegate
            // returns for it is not used.
            loadingStateDelegate.setViewState(state);
        }
    }

    public void setOnReleaseStateChangeListener(MaterialHeadListener.OnReleaseStateChangeListener onReleaseStateChangeListener) {
        // Sets this on the refresh layout, which reports header release-state changes to the
        // listener.
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnReleaseStateChangeListener(onReleaseStateChangeListener);
        }
    }

    public void setContentVisibility(int visibility) {
        // Acts only when this layout has exactly one child. That child's visibility is set, and
        // with any other child count nothing changes.
        if (getChildCount() == 1) {
            getChildAt(0).setVisibility(visibility);
        }
    }
}
