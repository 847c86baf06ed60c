/*
 * Adapts a CommonRecyclerLayout and its owning ChannelFragment to InfoStreamContract.View, so that
 * a presenter can drive a paged list. Pull-to-refresh, scroll-to-end, and taps on the error view,
 * empty view or footer become presenter.load(TYPE_REMOTE) or presenter.loadMore() calls; pull and
 * load-more are also reported to O2OStatHelper when eventName is non-empty. The presenter pushes
 * data back through setList, addList, addViewObject and remove, which forward to the layout's
 * adapter, and pushes state through setLoadingStatus and setFooterStatus. Every registered
 * callback reads the presenter field when it fires, so setPresenter must run before any of them is
 * triggered.
 */
package com.xiaomi.mirec.info_stream;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mirec.fragment.ChannelFragment;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.toptoast.TopToast;
import com.xiaomi.mirec.toptoast.TopToastUtil;
import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerLayout;
import com.xiaomi.mirec.view.common_recycler_layout.LoadMoreFooterView;
import com.xiaomi.mirec.view.common_recycler_layout.ViewObjectComparator;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class InfoStreamViewDefaultImpl implements InfoStreamContract.View {

    /**
     * Every list, footer, refresh and toast operation goes through this layout; some methods
     * return a default (null, false or no action) when it or its adapter is null, and the rest
     * call it directly.
     */
    private CommonRecyclerLayout commonRecyclerLayout;
    /**
     * Extra label for the refresh tracking events; when it is null or empty, no tracking event is
     * sent.
     */
    private String eventName;
    /**
     * Package-private and set only by setPresenter; the lambdas and the footer listener read it at
     * call time, so a later setPresenter redirects callbacks already registered.
     */
    InfoStreamContract.Presenter presenter;
    /**
     * The last top toast shown, kept so that the next showLoadingTopToast or unInit can dismiss
     * it.
     */
    private TopToast toast;
    /**
     * Receives a copy of each loading status through setFragmentStatus and answers
     * getUserVisibleHint.
     */
    private ChannelFragment fragment;

    /**
     * 信息流视图实现对象
     *
     * @param commonRecyclerLayout 信息流布局控件对象
     * @param eventName            事件名称,用于信息流打点
     */
    public InfoStreamViewDefaultImpl(ChannelFragment fragment, CommonRecyclerLayout commonRecyclerLayout, String eventName) {
        this.commonRecyclerLayout = commonRecyclerLayout;
        this.eventName = eventName;
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enablePullRefresh() {
        if (commonRecyclerLayout != null) {
            // The remote load is requested before the tracking call, so a refresh is still issued
            // when tracking is disabled by an empty eventName.
            commonRecyclerLayout.setDefaultOnRefreshListener(() -> {
                presenter.load(InfoStreamContract.LoadType.TYPE_REMOTE);
                if (!TextUtils.isEmpty(eventName)) {
                    O2OStatHelper.eventTrack("\u5237\u65b0",
                            "\u4e0b\u62c9\u5237\u65b0",
                            eventName, null
                    );
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disablePullRefresh() {
        if (commonRecyclerLayout != null) {
            commonRecyclerLayout.disablePullRefresh();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enableLoadMore() {
        commonRecyclerLayout.enableLoadMore();
        // The listener ignores its totalItemsCount and lastVisibleItem arguments and just asks the
        // presenter for the next page; its tracking event uses a different second label than
        // pull-to-refresh.
        commonRecyclerLayout.setOnLoadMoreListener((totalItemsCount, lastVisibleItem) -> {
            presenter.loadMore();
            if (!TextUtils.isEmpty(eventName)) {
                O2OStatHelper.eventTrack("\u5237\u65b0",
                        "\u4e0a\u6ed1\u5237\u65b0",
                        eventName, null
                );
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disableLoadMore() {
        commonRecyclerLayout.disableLoadMore();
        // The footer is marked full inside the runnable passed to AndroidSchedulers.mainThread().scheduleDirect rather than inline, so
        // it is set after disableLoadMore has been called here.
        AndroidSchedulers.mainThread().scheduleDirect(() ->
                commonRecyclerLayout.getFooterView().setStatus(LoadMoreFooterView.FooterStatus.full));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void showLoadIndicator(boolean visible) {
        commonRecyclerLayout.setRefreshing(visible);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showLoadingTopToast(String msg) {
        // The old toast is dismissed before its reference is overwritten; otherwise it would stay
        // on screen and unInit could no longer reach it.
        if (toast != null) {
            toast.dismiss();
        }
        toast = TopToastUtil.showTopToast(commonRecyclerLayout, msg);


    }

    /**
     * {@inheritDoc}
     * 设置footview的状态（0 加载中，1 加载失败，2 等待加载，3 已全部加载）
     * @param status 需要设置的状态值
     */
    @Override
    public void setFooterStatus(int status) {
        // Maps codes to footer states, for example setFooterStatus(1) gives error and 3 gives
        // full; any other value, or a missing adapter, leaves the footer unchanged even though the
        // footer itself comes from the layout.
        if (commonRecyclerLayout != null && commonRecyclerLayout.getAdapter() != null) {
            switch (status) {
                case 0: {
                    getFooterView().setStatus(LoadMoreFooterView.FooterStatus.loading);
                }
                break;
                case 1:
                    getFooterView().setStatus(LoadMoreFooterView.FooterStatus.error);
                    break;
                case 2:
                    getFooterView().setStatus(LoadMoreFooterView.FooterStatus.idle);
                    break;
                case 3:
                    getFooterView().setStatus(LoadMoreFooterView.FooterStatus.full);
                    break;
            }
        }
    }

    /**
     * Unlike setFooterStatus, this does no null check on the layout.
     */
    public LoadMoreFooterView getFooterView()
    {
        return commonRecyclerLayout.getFooterView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void scrollList(int endToScroll) {
        commonRecyclerLayout.scrollVerticallyToPosition(endToScroll, false);
    }

    @Override
    public ViewObject getViewObject(ViewObjectComparator comparator) {
        // Returns null when there is no layout or adapter; otherwise it returns whatever the
        // adapter's comparator-based lookup returns.
        if (commonRecyclerLayout != null && commonRecyclerLayout.getAdapter() != null) {
            return commonRecyclerLayout.getAdapter().getViewObject(comparator);
        }
        return null;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean contains(ViewObject obj) {
        if (commonRecyclerLayout != null && commonRecyclerLayout.getAdapter() != null) {
            // Uses List.contains, so a match depends on ViewObject.equals rather than identity; it
            // gives false when there is no adapter.
            return commonRecyclerLayout.getAdapter().getList().contains(obj);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void remove(ViewObject obj) {
        if (commonRecyclerLayout != null && commonRecyclerLayout.getAdapter() != null) {
            // A null object is ignored instead of being passed to the adapter.
            if (obj != null) {
                commonRecyclerLayout.getAdapter().remove(obj);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Context getContext() {
        return commonRecyclerLayout.getContext();
    }

    /**
     * 初始化整个视图，注册各种回调函数
     */
    @Override
    public void init() {

        // Retrying from the error view or the empty view reloads from remote and immediately sets
        // loading state 0, which also sends status 0 to the fragment.
        commonRecyclerLayout.setErrorViewClickListener(view -> {
            presenter.load(InfoStreamContract.LoadType.TYPE_REMOTE);
            setLoadingStatus(0);
        });
        commonRecyclerLayout.setEmptyViewClickListener(view -> {
            presenter.load(InfoStreamContract.LoadType.TYPE_REMOTE);
            setLoadingStatus(0);
        });

        // A tap on the full footer restarts with a remote load, while load-more and error taps
        // both request the next page; every handler returns true.
        commonRecyclerLayout.setFooterListener(new LoadMoreFooterView.FooterClickListener() {
            @Override
            public boolean onFullRefresh() {
                presenter.load(InfoStreamContract.LoadType.TYPE_REMOTE);
                return true;
            }

            @Override
            public boolean onLoadMore() {
                presenter.loadMore();
                return true;
            }

            @Override
            public boolean onErrorClick() {
                presenter.loadMore();
                return true;
            }
        });
    }


    /**
     * 界面销毁时调用，关闭顶部提示
     */
    @Override
    public void unInit() {
        // Only the toast is dismissed; the listeners registered by init stay attached to the
        // layout.
        if (toast != null) {
            toast.dismiss();
        }
    }

    /**
     * 将Presenter对象和view对象进行关联
     */
    @Override
    public void setPresenter(InfoStreamContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPause() {
        // Pause is forwarded only when an adapter exists; onResume follows the same rule.
        if (commonRecyclerLayout.getAdapter() != null) {
            commonRecyclerLayout.getAdapter().onContextPause();
        }

    }

    /**
     * 通知适配器界面已恢复
     */
    @Override
    public void onResume() {
        if (commonRecyclerLayout.getAdapter() != null) {
            commonRecyclerLayout.getAdapter().onContextResume();
        }
    }


    @Override
    public List<ViewObject> getList() {
        // Returns the adapter's list object itself, not a copy made here.
        return commonRecyclerLayout.getAdapter().getList();
    }

    @Override
    public void setList(List<ViewObject> list, boolean isLoadMore) {
        commonRecyclerLayout.getAdapter().setList(list, isLoadMore);
        // Only a full replacement triggers notifyDataSetChanged here; for load-more, this method
        // sends no notification of its own.
        if (!isLoadMore) {
            commonRecyclerLayout.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void addList(int position, List<ViewObject> list) {
        commonRecyclerLayout.getAdapter().addAll(position, list);
    }

    @Override
    public void addViewObject(int position, ViewObject viewObject) {
        commonRecyclerLayout.getAdapter().add(position, viewObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLoadingStatus(int status) {
        if (commonRecyclerLayout != null) {
            // Codes 0 to 3 are passed unchanged to the layout; any other code skips the layout but
            // still reaches the fragment. For example, status 5 leaves the layout as it is and
            // calls fragment.setStatus(5).
            switch (status) {
                case 0: {
                    commonRecyclerLayout.setLoadingState(0);
                    break;
                }
                case 1: {
                    commonRecyclerLayout.setLoadingState(1);
                    break;
                }
                case 2: {
                    commonRecyclerLayout.setLoadingState(2);
                    break;
                }
                case 3: {
                    commonRecyclerLayout.setLoadingState(3);
                    break;
                }
            }
            // The fragment is updated only when the layout is non-null, because this call sits
            // inside that check.
            setFragmentStatus(status);
        }

    }

    @Override
    public boolean getUserVisibleHint() {
        return fragment.getUserVisibleHint();
    }

    @Override
    public void setFooterEnable(boolean bool) {
        commonRecyclerLayout.setFooterEnable(bool);
    }

    @Override
    public void enableProLoad() {
        // Turns preloading on; this view has no method that turns it off again.
        commonRecyclerLayout.setPreload(true);
    }

    private void setFragmentStatus(int status) {
        fragment.setStatus(status);
    }
}
