/*
 * Keeps the user's collected news items in step between the local database and the server.
 * syncCollectListInfo reads every locally stored item on an io thread and uploads the items in
 * consecutive batches through postCollectListInfo. Each batch starts only after the previous one
 * succeeded and deleted its items locally. The delete methods join items into a comma-separated
 * row-key string and post it, while handleCollectInfo only updates the local database. Network
 * results are observed on the main thread and reported through optional success and error
 * consumers.
 */
package com.xiaomi.mirec.utils.net;

import android.annotation.SuppressLint;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.db.dbhelper.CollectItemDBHelper;
import com.xiaomi.mirec.exception.StatusErrorException;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.DeviceWrapperUtils;
import com.xiaomi.mirec.utils.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏相关工具类
 */
@SuppressLint("CheckResult")
public class CollectUtil {
    /**
     * Default number of items uploaded per request by syncCollectListInfo().
     */
    private static final int UPDATE_BATCH_SIZE = 10;

    public static void syncCollectListInfo() {
        syncCollectListInfo(UPDATE_BATCH_SIZE);
    }

    public static void syncCollectListInfo(final int batchSize) {
        // The database read runs on an io thread, not the caller's; a null or empty list ends the
        // sync without any toast.
        Schedulers.io().scheduleDirect(() -> {
            List<NormalNewsItem> collectList = CollectItemDBHelper.getAll();
            if (collectList == null || collectList.size() == 0) {
                return;
            }
            syncCollectBatch(0, batchSize, collectList);
        });
    }

    private static void syncCollectBatch(final int batchIndex, final int batchSize, final List<NormalNewsItem> collectList) {
        // Batch n covers [n*batchSize, (n+1)*batchSize), clipped to the list size; with 25 items
        // and size 10 the batches are 0-10, 10-20 and 20-25.
        int startIndex = batchIndex * batchSize;
        int endIndex = (batchIndex + 1) * batchSize;
        if (endIndex > collectList.size()) {
            endIndex = collectList.size();
        }
        // subList returns a view backed by collectList, so that list must not be structurally
        // changed while batches are pending.
        List<NormalNewsItem> batchItemList = collectList.subList(startIndex, endIndex);
        // The next batch is requested only inside this success callback, on the main thread. A
        // failed batch shows the failure toast and ends the chain, leaving that batch and all
        // later items in the database.
        postCollectListInfo(batchItemList, (String s) -> {
            // Local rows are removed only after the server accepted them, and on an io thread.
            Schedulers.io().scheduleDirect(() -> CollectItemDBHelper.delete(batchItemList));

            // The success toast shows once this batch reaches the end of the list, so no empty
            // sublist is posted when the size is an exact multiple of the batch size.
            if ((batchIndex + 1) * batchSize >= collectList.size()) {
                ToastHelper.toast(ApplicationStatus.getApplicationContext().getString(R.string.sync_collect_list_success_tip));
            } else {
                syncCollectBatch(batchIndex + 1, batchSize, collectList);
            }
        }, throwable -> ToastHelper.toast(ApplicationStatus.getApplicationContext().getString(R.string.sync_collect_list_fail_tip)));
    }

    //删除收藏列表
    public static void deleteCollectListFromNet(final List<NormalNewsItem> value, final Consumer<String> successConsumer,
                                                final Consumer<Throwable> errorConsumer) {
        // Row keys are joined with a trailing comma, which is then removed: keys "a" and "b" give
        // "a,b". An empty list leaves nothing to remove and deleteCharAt(-1) throws, so the list
        // must hold at least one item.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.size(); i++) {
            sb.append(value.get(i).getRowKey());
            sb.append(",");
        }

        sb.deleteCharAt(sb.length() - 1);
        deleteCollectListFromNet(sb.toString(), successConsumer, errorConsumer);
    }

    //删除收藏列表
    public static void deleteCollectListFromNet(final String value, final Consumer<String> successConsumer,
                                                final Consumer<Throwable> errorConsumer) {
        // The value from getImeiMd5 is sent as the uid.
        String uid = DeviceWrapperUtils.getImeiMd5();
        RetrofitServiceFactory.getCommonService().deleteCollectList(uid, value).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseMode -> {
                    // Success here means a status equal to NetUtil.DEFAULT_CORRECT_RETURN_CODE
                    // (200); any other status reaches the error consumer as a RuntimeException
                    // naming it.
                    if (baseMode.getStatus() == NetUtil.DEFAULT_CORRECT_RETURN_CODE) {
                        if (successConsumer != null) {
                            successConsumer.accept(baseMode.getData());
                        }
                    } else {
                        if (errorConsumer != null) {
                            errorConsumer.accept(new RuntimeException("response status=" + baseMode.getStatus()));
                        }
                    }

                }, throwable -> {
                    if (errorConsumer != null) {
                        errorConsumer.accept(throwable);
                    }
                });
    }

    public static void postCollectListInfo(List<NormalNewsItem> newsItemList, final Consumer<String> successConsumer,
                                           final Consumer<Throwable> errorConsumer) {
        try {
            JSONArray array = new JSONArray();

            for (NormalNewsItem newsItem : newsItemList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("docId", newsItem.getDocId());
                // The "sec_" prefix is stripped from the type, so "sec_video" is sent as "video".
                jsonObject.put("type", newsItem.getType().replace("sec_", ""));

                array.put(jsonObject);
            }

            // All items go in one request as a JSON array of objects holding docId and type.
            RetrofitServiceFactory.getCommonService().addFavorite(array.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(result -> {
                        // A non-200 status is thrown so that only the error consumer runs.
                        if (result.getStatus() != 200) {
                            throw new StatusErrorException("response status=" + result.getStatus());
                        }
                    })
                    .subscribe(commonMode -> {

                        if (successConsumer != null) {
                            successConsumer.accept(commonMode.getData());
                        }
                    }, throwable -> {

                        if (errorConsumer != null) {
                            errorConsumer.accept(throwable);
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void handleCollectInfo(NormalNewsItem newsItem, final Consumer<String> successConsumer,
                                         final Consumer<Throwable> errorConsumer) {
        handleLocalCollectInfo(newsItem, successConsumer);
    }

    /**
     * The success consumer runs at once on the caller's thread with an empty string, so the
     * database write scheduled on the io thread may still be pending. An exception the consumer
     * throws is printed and swallowed.
     */
    private static void handleLocalCollectInfo(NormalNewsItem newsItem, Consumer<String> successConsumer) {
        Schedulers.io().scheduleDirect(() -> CollectItemDBHelper.handleWithoutRepeat(newsItem));
        if (successConsumer != null) {
            try {
                successConsumer.accept("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void postCollectInfo(final String docId, final String type, final boolean isCollect, final Consumer<String> successConsumer,
                                        final Consumer<Throwable> errorConsumer) {
        try {
            Observable observable;
            if (isCollect) {
                JSONArray array = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("docId", docId);
                jsonObject.put("type", type);
                array.put(jsonObject);

                observable = RetrofitServiceFactory.getCommonService().addFavorite(array.toString());
            } else {
                observable = RetrofitServiceFactory.getCommonService().delFavorite(docId);
            }

            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((Consumer<ModeBase>) commonMode -> {
                        if (commonMode.getStatus() != 200) {
                            throw new StatusErrorException("response status = " + commonMode.getStatus());
                        }
                    }).subscribe((Consumer<ModeBase>) commonMode -> {
                if (successConsumer != null) {
                    ((Consumer) successConsumer).accept(commonMode.getData());
                }
            }, (Consumer<Throwable>) throwable -> {

                if (errorConsumer != null) {
                    errorConsumer.accept(throwable);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
