/*
 * Feeds an info-stream list from local and remote data as Observables of pairs whose integer marks
 * the origin: 1 for local data, 2 for remote data. load merges a local branch (the in-memory list,
 * else the persisted list) with a remote branch, chosen by LoadType; loadMore fetches remotely
 * only and appends. Each remote response is status-checked, reduced to the first set's items,
 * filtered by checkValid and stamped through modifyItem; then the channel's update time is saved
 * and the list persisted. The in-memory dataList and the time and position counters are shared
 * across these chains, while subclasses supply the request, item checks, stamping, local reads and
 * persistence.
 */
package com.xiaomi.mirec.info_stream;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.xiaomi.mirec.exception.RequestException;
import com.xiaomi.mirec.info_stream.InfoStreamContract.LoadType;
import com.xiaomi.mirec.info_stream.data_source.InfoStreamDataList;
import com.xiaomi.mirec.info_stream.data_source.InfoStreamDataSource;
import com.xiaomi.mirec.model.INewsModel;
import com.xiaomi.mirec.model.INewsModelSet;
import com.xiaomi.mirec.model.NewsModeBase;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.statis.O2OSessionStatProxy;
import com.xiaomi.mirec.statis.O2OStatHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 数据获取，处理类信息流刷新数据都可以走这个，只用实现不同方法
 * <p>
 * 子类需要实现的方法，可以是
 * <p>
 * 1 获取本地数据
 * <p>
 * 2 获取远程数据
 * <p>
 * 3 转换数据
 * <p>
 * 4 存储数据
 */
public abstract class BaseDataSource<T extends INewsModel, TSet extends INewsModelSet<T>> implements InfoStreamDataSource {
    /**
     * Together with channel, keys the last-update time stored in CommonPref.
     */
    protected String fromTab;
    /**
     * Also passed to the subclass for local reads, remote requests, item stamping and persistence.
     */
    protected String channel;
    /**
     * Running 1-based position handed to modifyItem. It is reset to 1 whenever a remote chain is
     * built and rises by one per kept item.
     */
    private int position;
    /**
     * Timestamp handed to modifyItem. It starts at the build time of a remote chain and drops by
     * one per kept item, so earlier items get larger values.
     */
    private long time;
    /**
     * In-memory cache served by loadLocalData. Load results replace it and loadMore results extend
     * it.
     */
    private List<T> dataList = new ArrayList<>();

    public BaseDataSource(String fromTab, String channel) {
        this.fromTab = fromTab;
        this.channel = channel;
    }

    @Override
    public Observable<Pair<Integer, InfoStreamDataList>> load(final boolean pullToRefresh, final LoadType loadType) {
        // A pull-to-refresh load first reports the current stat session.
        if (pullToRefresh) {
            O2OStatHelper.session(O2OSessionStatProxy.getInstance().getSessionJson());
        }
        // merge subscribes both branches and relays items as they arrive, so with TYPE_BOTH the
        // local and remote pairs may come in either order. An error from either branch ends the
        // whole stream.
        return Observable.merge(
                Observable.just(loadType)
                        .filter(new Predicate<LoadType>() {
                            @Override
                            public boolean test(@NonNull LoadType loadType) {
                                // The local branch runs only for TYPE_BOTH and TYPE_LOCAL; for any
                                // other type just(loadType) is filtered out and this branch
                                // completes empty.
                                return loadType == LoadType.TYPE_BOTH || loadType == LoadType.TYPE_LOCAL;
                            }
                        })
                        .flatMap(new Function<LoadType, ObservableSource<? extends Pair<Integer, InfoStreamDataList>>>() {
                            @Override
                            public ObservableSource<? extends Pair<Integer, InfoStreamDataList>> apply(@NonNull LoadType loadType) {
                                return loadLocalData();
                            }
                        }),
                Observable.just(loadType)
                        .filter(new Predicate<LoadType>() {
                            @Override
                            public boolean test(@NonNull LoadType loadType) {
                                // The remote branch runs for TYPE_BOTH, TYPE_REMOTE and
                                // TYPE_CHANGE_CONTENT. TYPE_INSERT passes neither filter, so load
                                // then completes without emitting.
                                return loadType == LoadType.TYPE_BOTH ||
                                        loadType == LoadType.TYPE_REMOTE || loadType == LoadType.TYPE_CHANGE_CONTENT;
                            }
                        })
                        .flatMap(new Function<LoadType, ObservableSource<? extends Pair<Integer, InfoStreamDataList>>>() {
                            @Override
                            public ObservableSource<? extends Pair<Integer, InfoStreamDataList>> apply(@NonNull LoadType loadType2) {
                                // newContent is true only for TYPE_CHANGE_CONTENT. addMore is
                                // false because this result replaces the cached list rather than
                                // extending it.
                                return getRemoteRequestObservable(loadType == LoadType.TYPE_CHANGE_CONTENT, pullToRefresh, false)
                                        .subscribeOn(Schedulers.io())
                                        .map(new Function<List<T>, Pair<Integer, InfoStreamDataList>>() {
                                            @Override
                                            public Pair<Integer, InfoStreamDataList> apply(@NonNull List<T> ts) {
                                                InfoStreamDataList list = new InfoStreamDataList(ts);
                                                // The tip embeds the final item count, e.g. 12 kept
                                                // items produce a tip containing 12.
                                                list.setTips(String.format(Locale.getDefault(),
                                                        "为您搜寻到%d篇可能感兴趣的内容", ts.size()));
                                                // Tag 2 marks remote data; loadLocalData uses 1.
                                                return new Pair<>(2, list);
                                            }
                                        });

                            }
                        }))
                .doOnNext(new Consumer<Pair<Integer, InfoStreamDataList>>() {
                    @Override
                    public void accept(@NonNull Pair<Integer, InfoStreamDataList> listPair) {
                        // Every pair from either branch replaces the in-memory cache. Null or
                        // empty data leaves the cache as it is.
                        cacheNewsList(listPair.second != null ? listPair.second.getData() : null, false);
                    }
                });
    }

    @Override
    public Observable<Pair<Integer, InfoStreamDataList>> loadMore(final boolean fromTop) {
        // Load-more never sets newContent and passes addMore as true to the subclass request.
        return getRemoteRequestObservable(false, fromTop, true)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<List<T>>() {
                    @Override
                    public boolean test(@NonNull List<T> ts) {
                        // Drops an empty page, so nothing is emitted or cached when no item
                        // survived filtering.
                        return ts != null && ts.size() > 0;
                    }
                })
                .doOnNext(new Consumer<List<T>>() {
                    @Override
                    public void accept(@NonNull List<T> ts) {
                        // Appends the page to the cache before the pair is built.
                        cacheNewsList(ts, true);
                    }
                })
                .map(new Function<List<T>, Pair<Integer, InfoStreamDataList>>() {
                    @Override
                    public Pair<Integer, InfoStreamDataList> apply(@NonNull List<T> ts) {
                        InfoStreamDataList list = new InfoStreamDataList(ts);
                        // Unlike load, no tip text is set here.
                        return new Pair<>(2, list);
                    }
                });
    }

    @Override
    public long lastUpdateTime() {
        // Reads the time written at the end of each completed remote fetch.
        return CommonPref.getChannelLastUpdateTime(fromTab, channel);
    }

    @Override
    public boolean remove(Object viewObject) {
        // Removal is not supported here and always reports false.
        return false;
    }

    /**
     * 获取本地缓存或者本地持久化的数据
     * <p>
     * 1 本地缓存不为空直接使用
     * <p>
     * 2 本地缓存为空，读取持久化的数据
     *
     * @return 本地数据
     */
    private Observable<Pair<Integer, InfoStreamDataList>> loadLocalData() {
        // A non-empty in-memory cache is served synchronously, tagged 1, without touching storage.
        if (dataList.size() != 0) {
            return Observable.just(new Pair<>(1, new InfoStreamDataList(dataList)));
        }
        // Otherwise reads persisted data on the io scheduler. A null or empty result is filtered
        // out, so the local branch may emit nothing.
        return requestPersistedList(channel)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<T>, Pair<Integer, InfoStreamDataList>>() {
                    @Override
                    public Pair<Integer, InfoStreamDataList> apply(@NonNull List<T> ts) {
                        return new Pair<>(1, new InfoStreamDataList(ts));
                    }
                });
    }

    /**
     * Stamps one item. It is called on each kept remote item in server order, with the shared time
     * and position counters.
     */
    protected abstract void modifyItem(final T item, final long time, final String channel, final int position);

    /**
     * Read through requestPersistedList. Returning null or an empty list means there is no local
     * data.
     */
    protected abstract List<T> getDataFromLocalByChannel(String Channel);

    /**
     * 执行刷新或者获取更多的远程操作
     *
     * @param newContent 是否刷新模式
     * @param fromTop    是否从头开始刷新
     * @param isChannel  频道
     * @return 数据列表
     */
    protected abstract Observable<NewsModeBase<List<TSet>>> getRemoteRequestObservable(boolean newContent, boolean fromTop, String isChannel, boolean isAddMore);

    /**
     * Items rejected here are skipped before stamping, so they consume neither a time nor a
     * position.
     */
    protected abstract boolean checkValid(final T t);

    /**
     * Receives the full stamped list after each completed remote fetch, even when that list is
     * empty.
     */
    protected abstract void persistData(List<T> dataList, String channel);

    /**
     * time and position are set when the chain is built, not when it is subscribed; the items then
     * consume them through modifyItem.
     */
    private Observable<List<T>> getRemoteRequestObservable(boolean newContent, boolean fromTop, boolean addMore) {
        time = System.currentTimeMillis();
        position = 1;

        return
                getRemoteRequestObservable(newContent, fromTop, channel, addMore)
                        .subscribeOn(Schedulers.io())
                        .doOnNext(new Consumer<NewsModeBase<List<TSet>>>() {
                            @Override
                            public void accept(@NonNull NewsModeBase<List<TSet>> newsModeBase) throws Exception {
                                // Status 0 with count 0 fails with an EMPTY RequestException, and
                                // any status other than 1 fails with a STATUS one carrying
                                // returnCode and status. Both reach the subscriber through
                                // onError.
                                if (newsModeBase.getStatus() == 0 && newsModeBase.getCount() == 0) {
                                    throw new RequestException(RequestException.Type.EMPTY, "request data empty.");
                                } else if (newsModeBase.getStatus() != 1) {
                                    throw new RequestException(RequestException.Type.STATUS, "request status error. returnCode="
                                            + newsModeBase.getReturnCode() + ", status=" + newsModeBase.getStatus());
                                }
                            }
                        })
                        .filter(new Predicate<NewsModeBase<List<TSet>>>() {
                            @Override
                            public boolean test(@NonNull NewsModeBase<List<TSet>> listNewsModeBase) {
                                // Past the checks above, status is 1. Responses with a nonzero
                                // returnCode or a count of 0 or less are dropped here without an
                                // error.
                                return checkStatus(listNewsModeBase);
                            }
                        })
                        .map(new Function<NewsModeBase<List<TSet>>, List<TSet>>() {
                            @Override
                            public List<TSet> apply(@NonNull NewsModeBase<List<TSet>> listNewsModeBase) {
                                return listNewsModeBase.getData();
                            }
                        })
                        .map(new Function<List<TSet>, TSet>() {
                            @Override
                            public TSet apply(@NonNull List<TSet> tSets) {
                                // Only the first set is used. An empty data list makes get(0)
                                // throw, which RxJava delivers as onError.
                                return tSets.get(0);
                            }
                        })
                        .map(new Function<TSet, List<T>>() {
                            @Override
                            public List<T> apply(@NonNull TSet tSet) throws Exception {
                                return tSet.getNewsModelList();
                            }
                        }).concatMap(new Function<List<T>, ObservableSource<? extends T>>() {
                    @Override
                    public ObservableSource<? extends T> apply(@NonNull List<T> ts) {
                        return Observable.fromIterable(ts);
                    }
                })
                        .filter(new Predicate<T>() {
                            @Override
                            public boolean test(@NonNull T model) throws Exception {
                                return checkValid(model);
                            }
                        })
                        .doOnNext(new Consumer<T>() {
                            @Override
                            public void accept(@NonNull T model) {
                                // Post-decrement and post-increment: for a chain built at time T,
                                // the first kept item gets T and position 1, the second T-1 and
                                // position 2, and so on.
                                modifyItem(model, time--, channel, position++);
                            }
                        })
                        .toList().toObservable()
                        .doOnNext(new Consumer<List<T>>() {
                            @Override
                            public void accept(@NonNull List<T> list) {
                                // The saved time is what lastUpdateTime returns for this fromTab
                                // and channel.
                                CommonPref.setChannelLastUpdateTime(fromTab, channel, System.currentTimeMillis());
                            }
                        })
                        .doOnNext(new Consumer<List<T>>() {
                            @Override
                            public void accept(@NonNull List<T> ts) {
                                persistData(ts, channel);
                            }
                        });
    }

    private boolean checkStatus(@NonNull NewsModeBase<List<TSet>> newsModeBase) {
        // Requires a zero returnCode, status 1 and a positive count. For example, returnCode 0,
        // status 1 and count 5 passes, while count 0 does not.
        return newsModeBase.getReturnCode() == 0
                && newsModeBase.getStatus() == 1 && newsModeBase.getCount() > 0;
    }

    private void cacheNewsList(List<T> list, boolean loadMore) {
        // A null or empty list never clears or changes the cache.
        if (list == null || list.size() == 0) {
            return;
        }
        // Handing back the list already cached does nothing; for an append this avoids addAll of a
        // list onto itself.
        if (list == dataList) {
            return;
        }
        // loadMore appends. A load replaces the reference, so the cache then becomes the emitted
        // list object itself.
        if (loadMore) {
            dataList.addAll(list);
        } else {
            dataList = list;
        }
    }

    private Observable<List<T>> requestPersistedList(String channel) {
        // just(channel) defers the local read into map, so it runs on the io scheduler rather than
        // the caller's thread.
        return Observable.just(channel)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<T>>() {
                    @Override
                    public List<T> apply(@NonNull String s) {
                        return getDataFromLocalByChannel(s);
                    }
                })
                .filter(new Predicate<List<T>>() {
                    @Override
                    public boolean test(@NonNull List<T> list) {
                        // Null or empty persisted data produces no emission.
                        return list != null && list.size() > 0;
                    }
                });
    }
}
