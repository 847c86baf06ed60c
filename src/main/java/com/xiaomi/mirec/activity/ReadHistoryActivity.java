/*
 * Lists the user's reading history page by page and lets the user delete selected entries or clear
 * the whole history. Each page is requested from the common service with the device's hashed IMEI
 * and, as offset, the number of items already loaded. BaseNewsListActivity drives loading, the
 * list and the dialogs; this class supplies the requests, texts and delete/clear calls. Every
 * response is status-checked, with anything other than 200 turned into an error. Each history
 * record is parsed from a JSON document into a NormalNewsItem that carries the row key later used
 * for deletion.
 */
package com.xiaomi.mirec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.exception.StatusErrorException;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.model.read_history.ReadHistoryDataModel;
import com.xiaomi.mirec.model.read_history.ReadHistoryModel;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.DeviceWrapperUtils;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.utils.net.NetUtil;
import com.xiaomi.mirec.view.dialog.BaseDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("CheckResult")
public class ReadHistoryActivity extends BaseNewsListActivity {
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, ReadHistoryActivity.class));
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setClearEnable(true);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.news_list_title_read_history);
    }

    @Override
    protected Observable<Pair<Boolean, List<NormalNewsItem>>> getData(boolean isRefresh) {
        // A non-200 status throws in doOnNext, so the stream errors before mapping. A good
        // response becomes a pair of hasMore and the parsed items.
        return RetrofitServiceFactory.getCommonService()
                .getReadHistoryList(DeviceWrapperUtils.getImeiMd5(), mNextLoadPos)
                .doOnNext((ModeBase<ReadHistoryDataModel> model) -> checkStatus(model))
                .map(ModeBase::getData)
                .map((ReadHistoryDataModel model) -> parseNormalNewsItemListPair(model));
    }

    @Override
    protected void calculateNextLoadPos() {
        // The next offset is the number of items already shown; for example, after two pages of 20
        // items the next request starts at 40.
        mNextLoadPos = mNewsVoList.size();
    }

    @Override
    protected String getDeleteDialogTipText() {
        return getString(R.string.news_list_read_history_delete_dialog_tip);
    }

    @Override
    protected String getClearDialogTipText() {
        return getString(R.string.news_list_read_history_clear_dialog_tip);
    }

    @Override
    protected String getEmptyTipText() {
        return getString(R.string.news_list_read_history_empty_tip);
    }

    @Override
    protected void deleteData(List<NormalNewsItem> deleteDataList) {
        if (deleteDataList == null || deleteDataList.size() == 0) {
            return;
        }
        // Joins row keys with commas and skips empty ones; for example, keys a, "", b give "a,b".
        // If no key is left, no request is sent.
        StringBuilder stringBuilder = new StringBuilder();
        for (NormalNewsItem item : deleteDataList) {
            if (!"".equals(item.getRowKey())) {
                stringBuilder.append(item.getRowKey()).append(",");
            }
        }
        if (stringBuilder.length() == 0) {
            return;
        }
        // Removes the trailing comma left by the loop.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        RetrofitServiceFactory.getCommonService()
                .deleteReadHistoryList(DeviceWrapperUtils.getImeiMd5(), stringBuilder.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((ModeBase<String> model) -> checkStatus(model))
                .subscribe((ModeBase<String> model) -> {
                    ToastHelper.toast(getString(R.string.news_list_read_history_delete_success_tip));
                    HashMap<String, String> params = new HashMap<>();
                    // The count covers every selected item, including any whose empty row key was
                    // left out of the request.
                    params.put("count", String.valueOf(deleteDataList.size()));
                    O2OStatHelper.eventTrack("历史", "点击", "删除部分历史", GsonUtil.toJson(params));
                }, (Throwable error) ->
                        ToastHelper.toast(getString(R.string.news_list_read_history_delete_fail_tip)));
    }

    @Override
    protected void clearData(final BaseDialog dialog) {
        // 请求较慢时在弹窗中提示正在清除
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            // Runs on the main thread 200 ms after the clear request starts. It changes the tip
            // only while the activity is alive and the dialog is still open, so a fast response
            // that already dismissed the dialog skips it.
            if (isFinishing()) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                TextView tipTextView = dialog.getRootView().findViewById(R.id.tvTip);
                tipTextView.setText(R.string.clear_read_history_doing_tip);
            }
        }, 200, TimeUnit.MILLISECONDS);

        RetrofitServiceFactory.getCommonService()
                .clearReadHistoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((ModeBase<String> model) -> NetUtil.checkStatus(model, 200))
                .doFinally(dialog::dismiss)
                .subscribe((ModeBase<String> model) -> {
                    ToastHelper.toast(getString(R.string.clear_read_history_success_tip));
                    clearList();
                    O2OStatHelper.eventTrack("历史", "点击", "删除全部历史", null);
                }, (Throwable error) -> {
                    error.printStackTrace();
                    ToastHelper.toast(getString(R.string.clear_read_history_fail_tip));
                });
    }

    private void checkStatus(ModeBase model) {
        // Thrown inside doOnNext, this exception becomes the stream's error and reaches the error
        // handler.
        if (model.getStatus() != 200) {
            throw new StatusErrorException("Error Status : " + model.getStatus());
        }
    }

    private Pair<Boolean, List<NormalNewsItem>> parseNormalNewsItemListPair(ReadHistoryDataModel model) {
        // hasMore is taken directly from the response, and the items keep the server's order.
        boolean hasMore = model.isHasMore();
        List<NormalNewsItem> normalNewsItemList = new ArrayList<>();
        for (ReadHistoryModel<String> readModel : model.getList()) {
            NormalNewsItem normalNewsItem = parseNormalNewsItem(readModel);
            normalNewsItemList.add(normalNewsItem);
        }
        return new Pair<>(hasMore, normalNewsItemList);
    }

    private NormalNewsItem parseNormalNewsItem(ReadHistoryModel<String> docReadHistoryModel) {
        // Each record's doc is a JSON string for one news item. The item then takes the record's
        // row key, and the author name as its source when that name is non-empty.
        NormalNewsItem item = GsonUtil.fromJson(docReadHistoryModel.getDoc(), NormalNewsItem.class);
        item.setRowKey(docReadHistoryModel.getRowKey());
        if (!TextUtils.isEmpty(item.getAuthor_name())){
            item.setSource(item.getAuthor_name());
        }
        return item;
    }

    @Override
    String getActivityName() {
        return "我的历史";
    }
}
