/*
 * Runs local full-text searches on a background thread and hands the results to a view. query
 * rejects blank keywords and stores the keyword. startSearchTask cancels any earlier task and
 * starts a new one. Under a lock on the presenter, that task calls go to build a fresh
 * FTSSearchBean and then takes the models for the chosen type from it. Results go to
 * IShowSeatchResult.showResult on the main thread. getCachedModels, addFirstSpace and
 * removeFirstSpace later read whatever bean the last finished search stored.
 */
package com.xiaomi.channel.fts_local_search;

import android.text.TextUtils;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.xiaomi.channel.fts_local_search.models.BaseFTSModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_SPACE;

public class FTSSearchPresenter extends BasePresenter2 {
    public final static String TAG = "FTSSearchPresenter";

    /**
     * 搜索类型
     */
    public enum SEARCH_TYPE{
        /**
         * ALL runs all four lookups in go. MAIL, GROUP and MESSAGE each run one category, and
         * MESSAGE_FOR_ONE runs the message lookup limited to mMessageBelongTo.
         */
        ALL,
        MAIL,
        GROUP,
        MESSAGE,
        MESSAGE_FOR_ONE
    }

    private IShowSeatchResult mIShowSeatchResult;
    /**
     * Written by go on an io thread and read from the main thread; volatile makes the replaced
     * reference visible to those readers.
     */
    volatile FTSSearchBean mFTSSearchBean;
    /**
     * Kept so the next search can cancel the one still running.
     */
    Subscription mSearchTask;
    SEARCH_TYPE searchType;
    /**
     * The background task reads this field when it runs rather than capturing it at start, so the
     * most recently stored keyword is the one searched.
     */
    String mKeyword;
    /**
     * The conversation filter used only by MESSAGE_FOR_ONE; it stays 0 until set.
     */
    private long mMessageBelongTo;

    public FTSSearchPresenter(IShowSeatchResult iShowSeatchResult) {
        mIShowSeatchResult = iShowSeatchResult;
        mFTSSearchBean = new FTSSearchBean();
    }

    /**
     * go reads this value at search time, so set it before issuing a MESSAGE_FOR_ONE query.
     */
    public void setMessageBelongTo(long messageBelongTo) {
        mMessageBelongTo = messageBelongTo;
    }

    /**
     * 发起查询
     */
    public void query(final String keyword, SEARCH_TYPE searchType) {
        MyLog.infoWithTag(TAG, "start query mKeyword");
        // A blank keyword such as "  " shows an empty list at once and leaves the stored keyword,
        // the bean and any running task as they are. The keyword must not be null, since trim is
        // called on it.
        if (TextUtils.isEmpty(keyword.trim())) {
            List<BaseFTSModel> baseFTSModels = new ArrayList<>();
            mIShowSeatchResult.showResult(baseFTSModels);
            return;
        }
        // Stored before the task starts because the task reads mKeyword, not the parameter.
        mKeyword = keyword;
        startSearchTask(searchType);
    }

    public int getModelSize() {
        if (mFTSSearchBean == null) {
            return 0;
        }
        return mFTSSearchBean.size();
    }


    /**
     * 发起检索
     */
    private void startSearchTask(final SEARCH_TYPE searchType) {
        this.searchType = searchType;

        // Cancelling the previous subscription stops an older, slower search from delivering its
        // results after a newer one.
        if (mSearchTask != null && !mSearchTask.isUnsubscribed()) {
            mSearchTask.unsubscribe();
        }

        // The query runs on the io scheduler and results arrive on the main thread. bindUntilEvent
        // lets the view end the subscription with its lifecycle. Errors are only logged, so the
        // view gets no callback on failure.
        mSearchTask = Observable.create(new Observable.OnSubscribe<List<BaseFTSModel>>() {
            @Override
            public void call(Subscriber<? super List<BaseFTSModel>> subscriber) {
                List<BaseFTSModel> baseFTSModels;
                // The lock runs searches one at a time. A task that waited here behind another
                // checks for cancellation first, so a superseded query skips go entirely.
                synchronized (FTSSearchPresenter.this) {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    /* 检索 */
                    go(mKeyword, searchType);
                    /* 根据类型分类 */
                    baseFTSModels = mFTSSearchBean.getDealModels(searchType);
                }
                // Emission happens after the lock is released.
                subscriber.onNext(baseFTSModels);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mIShowSeatchResult.bindUntilEvent())
                .subscribe(baseFTSModels -> {
                    MyLog.infoWithTag(TAG, "baseFTSModels size is " + baseFTSModels.size());
                    mIShowSeatchResult.showResult(baseFTSModels);
                }, throwable -> MyLog.warnWithTag(TAG, throwable.getMessage()));

    }

    /**
     * 根据类型查询
     */
    final void go(String keyword, SEARCH_TYPE searchType) {
        MyLog.infoWithTag(TAG, "keyword is " + keyword + " searchType is " +searchType);
        /* 新建模型，完成后替换之前的模型 */
        // Filled as a new bean rather than reused and published only when complete, so a query
        // that finds nothing still leaves an empty model.
        FTSSearchBean bean = new FTSSearchBean();
        // Example: ALL fills all four lists, while MESSAGE_FOR_ONE fills only the message list, so
        // the other categories stay unset in the new bean. Passing -1 to the message lookup gives
        // no single-conversation id.
        if (searchType == SEARCH_TYPE.ALL) {
            bean.setMailList(FTSSearchUtils.getMatchMailNameList(keyword));
            bean.setGroupNameMatchList(FTSSearchUtils.getMatchGroupNameList(keyword));
            bean.setGroupMemberNameMatchList(FTSSearchUtils.getMatchGroupMemberNameList(keyword));
            bean.setMessageList(FTSSearchUtils.getMatchMessageList(keyword, -1));
        } else if (searchType == SEARCH_TYPE.MAIL) {
            bean.setMailList(FTSSearchUtils.getMatchMailNameList(keyword));
        } else if (searchType == SEARCH_TYPE.GROUP) {
            bean.setGroupNameMatchList(FTSSearchUtils.getMatchGroupNameList(keyword));
            bean.setGroupMemberNameMatchList(FTSSearchUtils.getMatchGroupMemberNameList(keyword));
        } else if (searchType == SEARCH_TYPE.MESSAGE) {
            bean.setMessageList(FTSSearchUtils.getMatchMessageList(keyword, -1));
        } else if (searchType == SEARCH_TYPE.MESSAGE_FOR_ONE) {
            bean.setMessageList(FTSSearchUtils.getMatchMessageList(keyword, mMessageBelongTo));
        }
        mFTSSearchBean = bean;
    }

    /**
     * 加上第一个空格
     */
    public List<BaseFTSModel> addFirstSpace() {
        // Edits the list that getAllList returns and hands back that same list. A null or empty
        // list is returned unchanged.
        List<BaseFTSModel> baseFTSModels = mFTSSearchBean.getAllList();
        if (baseFTSModels == null || baseFTSModels.size() <= 0) {
            return baseFTSModels;
        }
        BaseFTSModel baseFTSModel = baseFTSModels.get(0);
        // A space is inserted only when the first item isn't already one, so calling twice still
        // leaves a single leading space.
        if (baseFTSModel.getType() != TYPE_SPACE) {
            baseFTSModels.add(0, new BaseFTSModel(TYPE_SPACE));
        }
        return baseFTSModels;
    }

    /**
     * 删除第一个空格
     */
    public List<BaseFTSModel> removeFirstSpace() {
        List<BaseFTSModel> baseFTSModels = mFTSSearchBean.getAllList();
        if (baseFTSModels == null || baseFTSModels.size() <= 0) {
            return baseFTSModels;
        }
        BaseFTSModel baseFTSModel = baseFTSModels.get(0);
        // Removes at most one leading space model; any later spaces stay.
        if (baseFTSModel.getType() == TYPE_SPACE) {
            baseFTSModels.remove(0);
        }
        return baseFTSModels;
    }

    /**
     * 按位置对应的搜索类型取缓存结果
     */
    public List<BaseFTSModel> getCachedModels(int position) {
        // Maps a tab position to a type: 0 to MAIL, 1 to GROUP, 2 to MESSAGE, and any other value
        // (for example 3 or -1) to ALL. It reads the bean from the last finished search and does
        // not query again.
        SEARCH_TYPE type = SEARCH_TYPE.ALL;
        if (position == 0) {
            type = SEARCH_TYPE.MAIL;
        } else if (position == 1) {
            type = SEARCH_TYPE.GROUP;
        } else if (position == 2) {
            type = SEARCH_TYPE.MESSAGE;
        } else {
            type = SEARCH_TYPE.ALL;
        }
        return mFTSSearchBean.getDealModels(type);
    }

}
