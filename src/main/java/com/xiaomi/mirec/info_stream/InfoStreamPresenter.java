package com.xiaomi.mirec.info_stream;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.xiaomi.mirec.info_stream.data_source.InfoStreamDataList;
import com.xiaomi.mirec.info_stream.data_source.InfoStreamDataSource;
import com.xiaomi.mirec.info_stream.refresh_strategy.RefreshStrategy;
import com.xiaomi.mirec.view.common_recycler_layout.ViewObjectComparator;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegate;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateProvider;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectCreator;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads an info stream from its data source and shows it: each item becomes a ViewObject through
 * the creators registered for its class, rows raise actions to the registered delegates, and the
 * refresh strategy puts the rows into the list. A page that comes back after the refresh interval
 * (ms; 0 never) or with an empty list loads again.
 */
public class InfoStreamPresenter implements InfoStreamContract.Presenter {
    protected final InfoStreamContract.View view;
    private final InfoStreamDataSource dataSource;
    private final RefreshStrategy refreshStrategy;
    private final ViewObjectProvider viewObjectProvider = new ViewObjectProvider();
    private final ActionDelegateProvider actionDelegateProvider = new ActionDelegateProvider();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private InfoStreamContract.OnLoadCompleteListener onLoadCompleteListener;
    private boolean refreshing;
    private boolean loadingMore;
    private long refreshInterval;

    public InfoStreamPresenter(InfoStreamContract.View view, InfoStreamDataSource dataSource, RefreshStrategy refreshStrategy) {
        this.view = view;
        this.dataSource = dataSource;
        this.refreshStrategy = refreshStrategy;
    }

    public <T> void registerViewObjectCreator(Class<T> cls, ViewObjectCreator<T> creator) {
        viewObjectProvider.registerViewObjectCreator(cls, creator);
    }

    public <T> void registerActionDelegate(int action, Class<T> cls, ActionDelegate<T> delegate) {
        actionDelegateProvider.registerActionDelegate(action, cls, delegate);
    }

    public ActionDelegateProvider getActionDelegateProvider() {
        return actionDelegateProvider;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    @Override
    public void init(boolean loadImmediately) {
        view.setPresenter(this);
        view.init();
        if (loadImmediately) {
            load(InfoStreamContract.LoadType.TYPE_BOTH);
        }
    }

    @Override
    public void unInit() {
        disposables.clear();
        view.unInit();
    }

    @Override
    public void load(InfoStreamContract.LoadType loadType) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (view.getList().isEmpty()) {
            view.setLoadingStatus(0);
        } else {
            view.showLoadIndicator(true);
        }
        disposables.add(dataSource.load(true, loadType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> onLoaded(pair, false),
                        throwable -> {
                            throwable.printStackTrace();
                            refreshing = false;
                            view.showLoadIndicator(false);
                            view.setLoadingStatus(2);
                        },
                        () -> {
                            refreshing = false;
                            view.showLoadIndicator(false);
                            if (view.getList().isEmpty()) {
                                view.setLoadingStatus(3);
                            }
                            if (onLoadCompleteListener != null) {
                                onLoadCompleteListener.onLoadComplete();
                            }
                        }));
    }

    @Override
    public boolean refresh(boolean pullToRefresh) {
        if (refreshing) {
            return false;
        }
        load(InfoStreamContract.LoadType.TYPE_REMOTE);
        return true;
    }

    @Override
    public void loadMore() {
        if (loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        view.setFooterStatus(InfoStreamContract.View.FooterStatus.STATE_LOADING);
        disposables.add(dataSource.loadMore(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> onLoaded(pair, true),
                        throwable -> {
                            throwable.printStackTrace();
                            loadingMore = false;
                            view.setFooterStatus(InfoStreamContract.View.FooterStatus.STATE_ERROR);
                        },
                        () -> {
                            loadingMore = false;
                            onLoadMoreFinished();
                            if (onLoadCompleteListener != null) {
                                onLoadCompleteListener.onLoadComplete();
                            }
                        }));
    }

    /**
     * Turns the loaded items into rows and hands them to the refresh strategy; a remote refresh
     * shows the load's tip.
     */
    private void onLoaded(Pair<Integer, InfoStreamDataList> pair, boolean loadMore) {
        InfoStreamDataList dataList = pair.second;
        List<ViewObject> viewObjects = new ArrayList<>();
        if (dataList != null && dataList.getData() != null) {
            for (Object item : dataList.getData()) {
                ViewObject viewObject = item == null ? null : viewObjectProvider.Model2ViewObject(item, view.getContext(), actionDelegateProvider);
                if (viewObject != null) {
                    viewObjects.add(viewObject);
                }
            }
        }
        refreshStrategy.onLoaded(view, viewObjects, loadMore);
        if (loadMore) {
            view.setFooterStatus(viewObjects.isEmpty() ? InfoStreamContract.View.FooterStatus.STATE_FULL
                    : InfoStreamContract.View.FooterStatus.STATE_IDLE);
        } else {
            if (!view.getList().isEmpty()) {
                view.setLoadingStatus(1);
            }
            boolean remote = pair.first != null && pair.first == InfoStreamDataSource.SourceType.RemoteSource;
            if (remote && dataList != null && !TextUtils.isEmpty(dataList.getTips())) {
                view.showLoadingTopToast(dataList.getTips());
            }
        }
    }

    @Override
    public void onLoadMoreFinished() {
    }

    @Override
    public void setOnLoadCompleteListener(InfoStreamContract.OnLoadCompleteListener onLoadCompleteListener) {
        this.onLoadCompleteListener = onLoadCompleteListener;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void remove(ViewObjectComparator comparator) {
        remove(view.getViewObject(comparator));
    }

    @Override
    public void remove(ViewObject viewObject) {
        if (viewObject != null && view.contains(viewObject)) {
            view.remove(viewObject);
            dataSource.remove(viewObject.getData());
        }
    }

    @Override
    public void removeAll(ViewObjectComparator comparator) {
        for (ViewObject viewObject : new ArrayList<>(view.getList())) {
            if (comparator.isEquals(viewObject)) {
                remove(viewObject);
            }
        }
    }

    @Override
    public void disablePullRefresh() {
        view.disablePullRefresh();
    }

    @Override
    public void enablePullRefresh() {
        view.enablePullRefresh();
    }

    @Override
    public void enableLoadMore() {
        view.enableLoadMore();
    }

    @Override
    public void disableLoadMore() {
        view.disableLoadMore();
    }

    @Override
    public void setFooterEnable(boolean enable) {
        view.setFooterEnable(enable);
    }

    @Override
    public void enableProLoad() {
        view.enableProLoad();
    }

    @Override
    public void onPause() {
        view.onPause();
    }

    /**
     * Loads when the list is empty or older than the refresh interval.
     */
    @Override
    public void onResume() {
        view.onResume();
        boolean stale = refreshInterval > 0 && System.currentTimeMillis() - dataSource.lastUpdateTime() > refreshInterval;
        if (view.getList().isEmpty()) {
            load(InfoStreamContract.LoadType.TYPE_BOTH);
        } else if (stale) {
            load(InfoStreamContract.LoadType.TYPE_REMOTE);
        }
    }
}
