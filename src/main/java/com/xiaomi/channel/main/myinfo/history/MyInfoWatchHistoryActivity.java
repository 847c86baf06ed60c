/*
 * Screen listing the signed-in user's watch history, built on a shared select-list activity that
 * it fills in with its title, dialog text, adapter and empty state. It starts a load for the
 * current uid, then reacts to presenter callbacks. Records are appended to the adapter, an empty
 * first result shows the empty tip, a failed first load shows a retry tip, and a successful clear
 * empties the list.
 */
package com.xiaomi.channel.main.myinfo.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.model.WatchHistory;
import com.evteria.live.communication.view.CommonEmptyView;
import com.evteria.live.main.R;
import com.xiaomi.channel.main.myinfo.BaseSelectActivity;

import java.util.List;

/**
 * 观看历史界面
 */
public class MyInfoWatchHistoryActivity extends BaseSelectActivity implements IWatchHistory {

    @Override
    protected void initData() {
        mUuid = UserInfoManager2.getInstance().getUid();
        // A uid of 0 skips the load entirely, leaving isLoading untouched and the screen as it
        // was.
        if (mUuid != 0) {
            isLoading = true;
            mPresenter.loadCollectList(mUuid, true);
        }
    }

    @Override
    protected int getDialogString() {
        return R.string.sure_to_delete_history_record;
    }

    @Override
    protected int getDialogTitle() {
        return R.string.delete_history_record;
    }

    @Override
    protected void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setTipImg(R.drawable.default_empty_content);
        mEmptyView.setTipText(R.string.miliao_history_empty);
        // The right title-bar button is hidden because there is nothing left to select or delete.
        mBackTitleBar.getRightTextBtn().setVisibility(View.GONE);
    }

    @Override
    protected void initAdapter() {
        // This tag matches the type the adapter sets on each row holder.
        selectType = "type_select_history";
        mListAdapter = new MyInfoWatchHistoryAdapter(this, iItemClickListener);
    }

    @Override
    protected int getTitleTxt() {
        return R.string.miliao_watch_history_title;
    }

    public static void openActivity(Context pActivity) {
        Intent intent = new Intent(pActivity, MyInfoWatchHistoryActivity.class);
        pActivity.startActivity(intent);
    }

    //-----------------------------------------view call back---------------------------------------
    @Override
    public void onGetWatchHistorySuccess(List<WatchHistory> pData) {
        MyLog.infoWithTag(TAG, " onGetWatchHistorySuccess ");
        // An empty page means the end of the data: hasMore stops further loads, but the empty view
        // replaces the list only when nothing was shown before (isFirst).
        if (pData.isEmpty()) {
            hasMore = false;
            if (isFirst) {
                showEmpty();
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            for (WatchHistory history : pData) {
                MyLog.infoWithTag(TAG, history.toString());
            }
            // False appends, so later pages add to earlier ones instead of replacing them.
            mListAdapter.updateDatas(pData, false);
        }

        isLoading = false;
        isFirst = false;
    }

    @Override
    public void onGetWatchHistoryFailed() {
        MyLog.infoWithTag(TAG, " onGetWatchHistoryFailed ");
        isLoading = false;
        if (isFirst) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setTipText(R.string.miliao_empty_retry);
            mEmptyView.setTipImg(R.drawable.default_404);
            // The retry tip calls initData again, which restarts the first load for the same uid.
            mEmptyView.setClickCallBack(new CommonEmptyView.ClickCallback() {
                @Override
                public void Action() {
                    initData();
                }
            });
        }
    }

    @Override
    public void onClearAllSuccess() {
        mListAdapter.removeAllItem();
        showEmpty();
    }

    @Override
    public void onClearAllFailed() {

    }
}
