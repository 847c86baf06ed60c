/*
 * Records that a news item was read, both on the server and in the local history table. The two
 * writes run independently on io threads. The server result is ignored and its errors are only
 * printed, so the local write happens whether or not the upload succeeds.
 */
package com.xiaomi.mirec.utils.net;

import android.annotation.SuppressLint;

import com.xiaomi.mirec.db.dbhelper.ReadHistoryDBHelper;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.utils.GsonUtil;

import io.reactivex.schedulers.Schedulers;

/**
 * 阅读记录相关工具类
 */
@SuppressLint("CheckResult")
public class ReadHistoryUtil {

    public static void addReadHistory(final NormalNewsItem newsItem) {
        // The item's docId, the current time in milliseconds and the item serialized to JSON by
        // GsonUtil are sent.
        RetrofitServiceFactory.getCommonService().addReadHistory(newsItem.getDocId(), System.currentTimeMillis(), GsonUtil.toJson(newsItem))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {

                }, throwable -> throwable.printStackTrace());

        Schedulers.io().scheduleDirect(() -> ReadHistoryDBHelper.addNormalNewsItemLimitingSize(newsItem));
    }
}
