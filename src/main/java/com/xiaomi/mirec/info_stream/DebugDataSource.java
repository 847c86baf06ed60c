/*
 * Wraps another InfoStreamDataSource and forwards every call to it. It switches the wrapped source
 * into debug mode on construction and reports the current stat session before pull-to-refresh
 * loads and before load-more from the top.
 */
package com.xiaomi.mirec.info_stream;

import android.support.v4.util.Pair;

import com.xiaomi.mirec.info_stream.data_source.InfoStreamDataList;
import com.xiaomi.mirec.info_stream.data_source.InfoStreamDataSource;
import com.xiaomi.mirec.statis.O2OSessionStatProxy;
import com.xiaomi.mirec.statis.O2OStatHelper;

import io.reactivex.Observable;

public class DebugDataSource implements InfoStreamDataSource {
    private InfoStreamDataSource infoStreamDataSource;

    public DebugDataSource(InfoStreamDataSource dataSource) {
        infoStreamDataSource = dataSource;
        // Debug mode is set on the wrapped source at construction, so callers need not call
        // setDebug themselves.
        setDebug(true);
    }

    @Override
    public Observable<Pair<Integer, InfoStreamDataList>> load(boolean pullToRefresh, InfoStreamContract.LoadType loadType) {
        if (pullToRefresh) {
            O2OStatHelper.session(O2OSessionStatProxy.getInstance().getSessionJson());
        }
        return infoStreamDataSource.load(pullToRefresh, loadType);
    }

    @Override
    public Observable<Pair<Integer, InfoStreamDataList>> loadMore(boolean fromTop) {
        // Unlike BaseDataSource.loadMore, a load-more from the top also reports the session here.
        if (fromTop) {
            O2OStatHelper.session(O2OSessionStatProxy.getInstance().getSessionJson());
        }
        return infoStreamDataSource.loadMore(fromTop);
    }

    @Override
    public long lastUpdateTime() {
        return infoStreamDataSource.lastUpdateTime();
    }

    @Override
    public boolean remove(Object viewObject) {
        return infoStreamDataSource.remove(viewObject);
    }

    @Override
    public void setDebug(boolean isDebug) {
        infoStreamDataSource.setDebug(isDebug);
    }
}
