/*
 * Lists the current user's bookmarked items on top of BaseSelectActivity, which supplies the
 * presenter, adapter, selection sets, empty view and loading flags. initData creates the presenter
 * once and, when a user id is set, asks for a refreshed list. Results come back through the
 * IBookMarksView callbacks, which fill the adapter or show an empty or offline state. Main-thread
 * EventBus events either reload, remove one matching row, or defer a reload to onResume through
 * needReload. onDeleteFeedSuccess removes every selected item from the adapter.
 */
package com.xiaomi.channel.main.myinfo.bookmarks;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.network.NetworkUtils2;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.model.FavoritesInfo2;
import com.evteria.live.communication.view.CommonEmptyView;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.main.myinfo.BaseListAdapter;
import com.xiaomi.channel.main.myinfo.BaseSelectActivity;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInfoBookMarksActivity extends BaseSelectActivity implements IBookMarksView{

    /**
     * Set by a successful PostFavoriteOperationEvent of type 1001. onResume clears it and calls
     * initData once.
     */
    private boolean needReload = false;

    @Override
    protected void initData() {
        // The presenter is kept across reloads; initData also runs from onResume, the retry button
        // and events.
        if (mPresenter == null){
            mPresenter = new MyInfoBookMarksPresenter(this);
        }
        hasMore = true;
        mUuid = UserInfoManager2.getInstance().getUid();
        // With uid 0 no request is sent and isLoading keeps its value, though hasMore is still
        // reset.
        if (mUuid != 0) {
            isLoading = true;
            mPresenter.loadCollectList(mUuid,true);
        }
        // Checked after the request is issued, so an offline device shows the offline view while
        // that load is still pending.
        if (!NetworkUtils2.isNetworkConnected(GlobalData.getApplication())){
            showNetWork();
        }
    }

    @Override
    protected int getDialogString() {
        return R.string.sure_to_delete_collect;
    }


    @Override
    protected int getDialogTitle() {
        return R.string.delete_collect;
    }

    @Override
    protected void initAdapter() {
        selectType = "type_select_bookmarks";
        mListAdapter = new BaseListAdapter(this, iItemClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload){
            needReload = false;
            initData();
        }
    }

    @Override
    @StringRes
    protected int getTitleTxt() {
        return R.string.miliao_my_menu_collect;
    }

    public static void openActivity(Context context){
        Intent intent = new Intent(context, MyInfoBookMarksActivity.class);
        context.startActivity(intent);
    }

    /**
     * Hides the list and the title bar's right text button along with showing the empty tip.
     */
    @Override
    protected void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setTipText(R.string.miliao_books_empty);
        mEmptyView.setTipImg(R.drawable.default_empty_content);
        mBackTitleBar.getRightTextBtn().setVisibility(View.GONE);
    }

    /**
     * The retry button reruns initData, and the right title button is hidden.
     */
    protected void showNetWork() {
        ToastHelper2.showToast(this, R.string.network_unavailable);
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setTipText(R.string.miliao_empty_retry);
        mEmptyView.setTipImg(R.drawable.default_404);
        mEmptyView.setBtnVisible(true);
        mEmptyView.setBtnCallBack(new CommonEmptyView.ButtonCallback() {
            @Override
            public void onClick() {
                initData();
            }
        });
        mBackTitleBar.getRightTextBtn().setVisibility(View.GONE);
    }

    @Override
    public void onGetBookMarksListSuccess(List<FavoritesInfo2> list, boolean isRefresh) {
        MyLog.infoWithTag(TAG, " onGetBookMarksListSuccess ");
        // A null list returns before isLoading is cleared.
        if (list == null) {
            return;
        }
        MyLog.infoWithTag(TAG, " onGetBookMarksListSuccess list.size() : " +list.size());
        // An empty page sets hasMore to false. Only an empty refresh shows the empty view, so an
        // empty later page keeps the rows already shown.
        if (list.isEmpty()) {
            hasMore = false;
            if (isRefresh) {
                showEmpty();
            }
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Passes isRefresh through to the adapter along with the page.
            mListAdapter.updateDatas(list, isRefresh);
        }
        isLoading = false;
    }

    @Override
    public void onGetBookMarksListFailed() {
        MyLog.infoWithTag(TAG, " onGetBookMarksListFailed ");
        isLoading = false;
        // Only when isFirst is set does a failure switch to the offline view; otherwise just
        // isLoading is cleared.
        if (isFirst){
            showNetWork();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.CollectOrCancelEvent event) {
        if (event != null) {
            // Any event with a non-empty feed id triggers a full reload from the first page.
            if (!TextUtils.isEmpty(event.feedId)) {
                MyLog.infoWithTag(TAG, " onEventMainThread CollectOrCancelEvent " +event.feedId);
                initData();
            }
        }
    }

    @Override
    public void onDeleteFeedSuccess() {
        ToastHelper2.showResId(R.string.miliao_post_detail_unfav_success);

        // Each selected item is found in the adapter data with indexOf and removed at that index,
        // and the empty view appears once the size reaches zero. Example: with rows A, B, C and A,
        // C selected, A is removed at 0, then C at 1, leaving B.
        Iterator<FavoritesInfo2> iterator = mSelectSet.iterator();
        int index = -1;
        while (iterator.hasNext()) {
            FavoritesInfo2 baseInfo = iterator.next();
            index = mListAdapter.getData().indexOf(baseInfo);
            mListAdapter.removeData(index);
            if (mListAdapter.getData().size() == 0){
                showEmpty();
            }
            iterator.remove();
        }
        // mSelectSet is already drained by iterator.remove; mSelectDelete is cleared here as well.
        mSelectSet.clear();
        mSelectDelete.clear();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.PostFavoriteOperationEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.feedId)) {
                MyLog.infoWithTag(TAG, " onEventMainThread PostFavoriteOperationEvent : " + event.feedId + " type: " + event.type);
                int index = -1;
                // Only resCode 0 changes the list. Type 1001 defers a reload to onResume. Type
                // 1002 removes the first row whose favorite id equals the event's feed id.
                if (event.resCode == 0){
                    if (event.type == 1001) {
                        needReload = true;
                    } else if (event.type == 1002) {
                        if (mListAdapter != null && mListAdapter.getData() != null) {

                            for (FavoritesInfo2 bookMarksFeed : mListAdapter.getData()){
                                if (bookMarksFeed.getBase().getFavId().equals(event.feedId)){
                                    index = mListAdapter.getData().indexOf(bookMarksFeed);
                                    mListAdapter.removeData(index);
                                    // Stops at the first match, so at most one row is removed per
                                    // event.
                                    break;
                                }
                            }

                        }
                    }
                }

                // Runs for every event with a non-empty feed id, including failed ones, so an
                // empty list shows the empty view again.
                if (mListAdapter.getData() != null){
                    if (mListAdapter.getData().size() == 0){
                        showEmpty();
                    }
                }
            }
        }
    }

    @Override
    public void onDeleteFeedFailed() {
        // Selections stay as they were; only a toast is shown.
        ToastHelper2.showResId(R.string.miliao_post_detail_unfav_fail);
    }

}
