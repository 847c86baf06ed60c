/*
 * Lets the presenter show result lists and tie its background search to the view's lifecycle.
 */
package com.xiaomi.channel.fts_local_search;

import com.xiaomi.channel.fts_local_search.models.BaseFTSModel;

import java.util.List;

import rx.Observable;

/**
 * 展示搜索结果的view接口
 */
public interface IShowSeatchResult {
    void showResult(List<BaseFTSModel> baseFTSModels);
    <T> Observable.Transformer<T, T> bindUntilEvent();
}
