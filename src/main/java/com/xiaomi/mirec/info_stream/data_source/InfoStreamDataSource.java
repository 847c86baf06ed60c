/*
 * Contract for an info-stream source: it loads or pages lists as Observables of integer-tagged
 * InfoStreamDataList pairs, removes single objects, reports its last update time and toggles debug
 * mode.
 */
package com.xiaomi.mirec.info_stream.data_source;

import android.support.v4.util.Pair;

import com.xiaomi.mirec.info_stream.InfoStreamContract;

import io.reactivex.Observable;

public interface InfoStreamDataSource {

    /**
     * Integer constants 1 and 2 naming a local or a remote source.
     */
    public interface SourceType {
        int LocalSource = 1;
        int RemoteSource = 2;
    }

    long lastUpdateTime();

    Observable<Pair<Integer, InfoStreamDataList>> load(boolean refresh, InfoStreamContract.LoadType loadType);

    Observable<Pair<Integer, InfoStreamDataList>> loadMore(boolean refresh);

    boolean remove(Object obj);

    void setDebug(boolean debug);
}
