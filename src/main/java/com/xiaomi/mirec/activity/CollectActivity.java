/*
 * Shows the user's saved news items from the local database, ten at a time, and supports batch
 * deletion. Deleting removes the rows on a background thread, shows a toast, and broadcasts one
 * cancel event for each removed item. The activity also listens for event code 2. When such an
 * event matches the item last opened from this list, it removes that item through the same delete
 * path. mClickedVO links openNewsDetail to that event handler.
 */
package com.xiaomi.mirec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.Pair;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.db.dbhelper.CollectItemDBHelper;
import com.xiaomi.mirec.exception.StatusErrorException;
import com.xiaomi.mirec.model.NewsModeBase;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.rxbus.event.BaseNewsEvent;
import com.xiaomi.mirec.rxbus.handler.EventHandler;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 收藏页
 */
@SuppressLint("CheckResult")
public class CollectActivity extends BaseNewsListActivity {
    /**
     * Created in setContentView and disposed in onDestroy.
     */
    private EventHandler eventHandler;
    /**
     * The item the user last opened. A cancel event is honoured only when its doc id matches this
     * item.
     */
    private ViewObject mClickedVO;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CollectActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void setContentView() {
        super.setContentView();
        // Registered as soon as the content is set, so events that fire while a detail page is
        // open are received.
        initNewsEventHandler();
    }

    private void initNewsEventHandler() {
        eventHandler = new EventHandler();
        // Sends only events with code 2 to the cancel handler.
        eventHandler.registerEvent((BaseNewsEvent baseNewsEvent) -> handleCancelFavoriteEvent(baseNewsEvent), 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventHandler.disposableAllEvent();
    }

    @Override
    protected void openNewsDetail(ViewObject newsVO, NormalNewsItem newsItem) {
        super.openNewsDetail(newsVO, newsItem);
        // Set after super has opened the detail page; it is overwritten each time another item is
        // opened.
        this.mClickedVO = newsVO;
    }

    @Override
    protected String getDeleteDialogTipText() {
        return getString(R.string.news_list_collect_delete_dialog_tip);
    }

    @Override
    protected String getEmptyTipText() {
        return getString(R.string.news_list_collect_empty_tip);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.news_list_collect_title_text);
    }

    @Override
    protected Observable<Pair<Boolean, List<NormalNewsItem>>> getData(boolean isFirstPage) {
        // just(1) only serves as a trigger for map. The map reads up to 10 rows starting at
        // mNextLoadPos.
        return Observable.just(1).map(integer -> {
                List<NormalNewsItem> newsItems = CollectItemDBHelper.get(10, mNextLoadPos);
                // A short page means no more data. For example, 7 rows gives (false, items).
                // Exactly 10 rows gives true, so one more load runs, and it may come back empty.
                if (newsItems.size() < 10) {
                    return new Pair<>(false, newsItems);
                }
                return new Pair<>(true, newsItems);
        });
    }

    private void checkStatus(NewsModeBase newsModeBase) {
        if (newsModeBase.getStatus() != 200) {
            throw new StatusErrorException("Error Status : " + newsModeBase.getStatus());
        }
    }

    private void handleCancelFavoriteEvent(BaseNewsEvent baseNewsEvent) {
        if (isNewsBaseEventValid(baseNewsEvent)) {
            // Adds the opened item to the selection lists so the shared batch delete removes it
            // from both the list and the database.
            mSelectedVoList.add(mClickedVO);
            mSelectedNewsList.add((NormalNewsItem) mClickedVO.getData());
            deleteNormalNewsItemList();
        }
    }

    private boolean isNewsBaseEventValid(BaseNewsEvent baseNewsEvent) {
        // Requires an opened item whose doc id equals the event's doc id; otherwise the event is
        // ignored.
        return mClickedVO != null && ((NormalNewsItem) mClickedVO.getData()).getDocId().equals(baseNewsEvent.getDocId());
    }

    private String getStartRow() {
        // Reads the row key of the last loaded item, so mNewsVoList must not be empty.
        return ((NormalNewsItem) mNewsVoList.get(mNewsVoList.size() - 1).getData()).getRowKey();
    }

    @Override
    protected void deleteData(List<NormalNewsItem> normalNewsItemList) {
        // The database delete runs on the io scheduler. The toast and events below go out at once
        // and do not wait for it to finish.
        Schedulers.io().scheduleDirect(() -> {
            CollectItemDBHelper.delete(normalNewsItemList);
        });
        ToastHelper.toast(R.string.collect_delete_success_tip);
        sendCancelFavoriteEvent(normalNewsItemList);
    }

    private void sendCancelFavoriteEvent(List<NormalNewsItem> normalNewsItemList) {
        for (NormalNewsItem newsItems : normalNewsItemList) {
            // Sends one event with code 6 for each deleted item, carrying its doc id.
            new BaseNewsEvent(newsItems.getDocId(), 6).sendSelf();
        }
    }

    @Override
    String getActivityName() {
        return "我的收藏";
    }
}
