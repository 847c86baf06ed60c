/*
 * Lists gift tasks with pull-down refresh and paging, and lets the user claim rewards one row at a
 * time or all at once. A pull-down refresh fetches page 1 into mTempGiftList, and load-more
 * fetches the next page into its own list. Both end in onPostPull, which stores the results
 * through GiftDao and rereads mGiftList from it. The adapter draws mGiftList with a header at each
 * category change. Row buttons and the bottom "get all" operation both call getRewardAsync, which
 * asks for rewards off the main thread, rereads the DAO list and shows the goods gained.
 * mIsLoading blocks a second pull-down refresh while one is pending, and mHasMore stops load-more
 * after a short page.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RectAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.Gift;
import com.xiaomi.channel.rouse.RouseJobUtil;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.gift.ui.GiftRewardAnimWindow;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftMallAcceptView extends LinearLayout implements PullDownRefreshListView.OnRefreshListener,
        XMTabHost.ControlBottomOperationViewsCallBack {
    /**
     * Number of tasks asked for per page; it is also used to work out the next page number and to
     * decide whether more pages exist.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Rows shown by the adapter; onPostPull and getRewardAsync replace this list with the one read
     * back from GiftDao rather than editing it in place.
     */
    private List<Gift> mGiftList = new ArrayList<Gift>();
    private View mRootView;
    private MLBaseListView mListView;
    private GiftAdapter mGiftAdapter;
    private ImageWorker mImageWorker;
    private BottomOperationViewV6.OperationViewData mBottomBtn;
    private DoudouViewV6 mBottomView;
    /**
     * Square placeholder, 50dp on each side, filled with a single colour; shown while an icon
     * loads or when a gift has no icon.
     */
    private Bitmap mLoadingBm;

    private boolean mIsInited = false;
    /**
     * Filled by the pull-down refresh in the background and read in onPostRefresh; onBeforeRefresh
     * clears it first so an earlier result never leaks in.
     */
    private List<Gift> mTempGiftList = new ArrayList<Gift>();
    /**
     * Set after every successful page; load-more is refused while this is false.
     */
    private boolean mHasMore = true;
    /**
     * Set in onBeforeRefresh and cleared in onPostPull on both success and failure, so a failed
     * fetch does not block later refreshes.
     */
    private boolean mIsLoading = false;
    /**
     * Stays null when the context is not an Activity; getRewardAsync then treats the screen as
     * gone and drops its result.
     */
    private Activity mAct;

    public GiftMallAcceptView(Context context, ImageWorker imageWorker) {
        super(context);
        mImageWorker = imageWorker;
        mRootView = inflate(context, R.layout.gift_mall_accept_view, this);
        mListView = (MLBaseListView) mRootView.findViewById(R.id.list_view);
        mListView.setRefreshListener(this);
        mListView.setShowRefreshProgress(false);
        mListView.setPullDownTextColor(getResources().getColor(R.color.class_D));
        mListView.setPullDownTextColorLine2(getResources().getColor(R.color.class_D));
        mListView.setOriHeight(getResources().getDimensionPixelSize(R.dimen.tab_host_point_height));
        mListView.setLoadMoreListener(mLoadMoreListener);
        mListView.setEmptyViewMarginTop(200);
        mListView.setEmptyText(R.string.no_award);
        mGiftAdapter = new GiftAdapter();
        mListView.setAdapter(mGiftAdapter);
        mListView.setImageWorker(mImageWorker);
        // create loading bitmap
        Bitmap.Config config1 = Bitmap.Config.ARGB_8888;
        // Size of the placeholder bitmap in pixels, e.g. 50dp gives 150px at a density of 3.
        int bmsize = DisplayUtils.dip2px(50);
        mLoadingBm = Bitmap.createBitmap(bmsize, bmsize, config1);
        Canvas localCanvas1 = new Canvas(mLoadingBm);
        localCanvas1.drawColor(getResources().getColor(R.color.gift_loading_bmp));
        localCanvas1.drawBitmap(mLoadingBm, bmsize, bmsize, null);

        mBottomBtn = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_mark_read,
                R.string.gift_mall_get_all, 0, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Collects only completed gifts; the loop breaks once the counter passes
                        // MAXG, so at most 81 ids are sent in one request.
                        if (mGiftList.size() > 0) {
                            List<String> idList = new ArrayList<String>();
                            int i = 0;
                            int MAXG = 80;
                            for (Gift g : mGiftList) {
                                if (!g.isCompleted) {
                                    continue;
                                }
                                idList.add(g.id);
                                i++;
                                if (i > MAXG) {
                                    break;
                                }
                            }
                            // A toast appears only if the list holds rows but none is completed;
                            // an empty list does nothing.
                            if (i == 0) {
                                ToastUtils.showToast(mAct, R.string.gift_mall_get_none);
                            } else {
                                // Passes true so a progress dialog is shown, and passes no failure
                                // callback because no single row is waiting for a result.
                                getRewardAsync(idList, true, null);
                            }
                        }
                    }
                });
        if (context instanceof Activity) {
            mAct = (Activity) context;
        }
    }

    public void setBottomView(DoudouViewV6 bottomView) {
        mBottomView = bottomView;
    }

    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView, ViewGroup opeationResultContainer) {

    }

    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        ArrayList<BottomOperationViewV6.OperationViewData> operationList = new ArrayList<BottomOperationViewV6.OperationViewData>();
        operationList.add(mBottomBtn);
        return operationList;
    }

    @Override
    public void setCurrentBottomOperationView() {

    }

    @Override
    public void onClickBottomOperationView() {

    }

    /**
     * Starts a refresh each time the view resumes unless one is already running.
     */
    public void onViewResume() {
        if (!mListView.isRefreshing()) {
            mListView.doRefresh();
        }
    }

    public void onViewActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onViewPause() {

    }

    private class GiftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mGiftList.size();
        }

        @Override
        public Object getItem(int position) {
            return mGiftList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Keeps the bottom view enabled only while there are rows, so "get all" cannot be used on
         * an empty list.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (getCount() == 0) {
                if (mBottomView != null) {
                    mBottomView.setEnabled(false);
                }
            } else {
                if (mBottomView != null) {
                    mBottomView.setEnabled(true);
                }
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Holder holder = null;
            if (view == null) {
                view = inflate(getContext(), R.layout.gift_mall_accept_list_item, null);
                holder = new Holder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.titleTv = (MLTextView) view.findViewById(R.id.title);
                holder.descTv = (MLTextView) view.findViewById(R.id.desc);
                holder.rewardDescTv = (MLTextView) view.findViewById(R.id.gift_count);
                holder.timeTv = (MLTextView) view.findViewById(R.id.time);
                holder.operationTv = (TopButtonV6) view.findViewById(R.id.operation_btn);
                holder.pb = (ProgressBar) view.findViewById(R.id.progress);
                holder.headerArea = (ViewGroup) view.findViewById(R.id.task_header_area);
                holder.headerTv = (TextView) view.findViewById(R.id.group_title);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // Reads the row straight from mGiftList, so the position must still be valid for the
            // list the adapter last reported.
            final Gift gift = mGiftList.get(position);
            // 有图标时用HttpImage加载，否则显示占位图
            if (!TextUtils.isEmpty(gift.icon)) {
                // Loads the middle-size avatar URL built from the icon key, showing the
                // placeholder until it arrives.
                HttpImage img = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(gift.icon), gift.icon);
                img.loadingBitmap = mLoadingBm;
                img.filter = new RectAvatarFilter();
                mImageWorker.loadImage(img, holder.icon);
            } else {
                holder.icon.setImageBitmap(mLoadingBm);
            }

            // State 0 means a claim is in progress for this row, so the spinner replaces the
            // button; rebinding a recycled view keeps this state.
            if (gift.state == 0) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.operationTv.setVisibility(View.GONE);
            } else {
                holder.operationTv.setVisibility(View.VISIBLE);
                holder.pb.setVisibility(View.GONE);
            }

            // For a counted task the title gets a "(cur/total)" suffix, green when completed and
            // red otherwise, e.g. "Chat(3/5)".
            if (gift.totalNum > 0) {
                String append = "(" + gift.curNum + "/" + gift.totalNum + ")";
                String curTask = gift.title + append;
                CommonUtils.highlightKeyword(holder.titleTv, curTask, append,
                        getResources().getColor(gift.isCompleted ? R.color.green : R.color.red));
            } else {
                holder.titleTv.setText(gift.title);
            }
            holder.descTv.setText(gift.description);
            holder.rewardDescTv.setText(gift.getRewardDesStr());
            if (!TextUtils.isEmpty(gift.time)) {
                holder.timeTv.setText(gift.time);
                holder.timeTv.setVisibility(View.VISIBLE);
            } else {
                holder.timeTv.setVisibility(View.GONE);
            }
            holder.operationTv.setText(gift.operationBtnText);
            // Enabled when the reward can be claimed or when there is a trace URL to open;
            // otherwise the button is shown disabled.
            holder.operationTv.setEnabled(gift.isCompleted || !TextUtils.isEmpty(gift.traceUrl));
            final ProgressBar pb = holder.pb;
            final TextView optv = holder.operationTv;

            holder.operationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A completed gift is claimed at once: the row shows its spinner until the
                    // request returns, and a null result runs the callback, which resets the state
                    // and redraws.
                    if (gift.isCompleted) {
                        gift.state = 0;
                        optv.setVisibility(View.GONE);
                        pb.setVisibility(View.VISIBLE);
                        List<String> idList = new ArrayList<String>();
                        idList.add(gift.id);
                        getRewardAsync(idList, false, new ICallBack() {

                            @Override
                            public void onPostExecute(Object params) {
                                gift.state = -1;
                                mGiftAdapter.notifyDataSetChanged();
                            }

                        });
                    } else if (!TextUtils.isEmpty(gift.traceUrl)) {
                        // An uncompleted gift with a trace URL opens that URL in a web view
                        // instead.
                        MLWebViewActivity.openNewWindowUrlSingleTop(mAct, gift.traceUrl);
                    }
                }
            });

            // 更新viewheader，如果是类别的第一个item，就显示view
            boolean headerIsVisible = false;
            if (position > 0) {
                Gift lastTask = mGiftList.get(position - 1);
                if (gift.categoryType != lastTask.categoryType) {
                    headerIsVisible = true;
                } else {
                    headerIsVisible = false;
                }
            } else if (position == 0) {
                headerIsVisible = true;
            }

            holder.headerArea.setVisibility(headerIsVisible ? View.VISIBLE : View.GONE);

            if (headerIsVisible) {
                holder.headerTv.setText(gift.categoryName);
            }

            return view;
        }

        class Holder {
            ViewGroup headerArea;
            TextView headerTv;
            ImageView icon;
            TextView titleTv;
            TextView descTv;
            TextView rewardDescTv;
            TextView timeTv;
            ProgressBar pb;
            TopButtonV6 operationTv;
        }

    }

    @Override
    public void onPullDownStarted() {

    }

    @Override
    public boolean onBeforeRefresh() {
        if (mIsLoading) {
            return false;
        }
        mIsLoading = true;
        mTempGiftList.clear();
        return true;
    }

    @Override
    public boolean doRefreshInBackground() {
        // Runs off the main thread and always asks for page 1; only an HTTP-style status of 200
        // counts as success.
        int status = GiftUtils.pullGiftAcceptList(getContext(), mTempGiftList, 1, PAGE_SIZE);
        return status == 200;
    }

    @Override
    public void onPostRefresh(boolean succeed) {
        if (succeed) {
            // Maps the boolean result to a status of 200 or -1, the form onPostPull expects.
            onPostPull(1, 200, mTempGiftList);
        } else {
            onPostPull(1, -1, mTempGiftList);
        }
    }

    /**
     * Load-more handler, separate from the pull-down one; it keeps its own page number and result
     * list between the background step and onPostRefresh.
     */
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {
        int page;
        List<Gift> tempGiftList = new ArrayList<Gift>();

        @Override
        public void onPullDownStarted() {

        }

        @Override
        public void onPostRefresh(boolean succeed) {
            onPostPull(page, succeed ? 200 : -1, tempGiftList);
        }

        @Override
        public boolean onBeforeRefresh() {
            return mHasMore;
        }

        @Override
        public boolean doRefreshInBackground() {
            tempGiftList.clear();
            // Next page from the current row count, e.g. 40 rows give page 3; because of integer
            // division, 45 rows also give page 3.
            page = mGiftList.size() / PAGE_SIZE + 1;
            int status = GiftUtils.pullGiftAcceptList(getContext(), tempGiftList, page, PAGE_SIZE);
            return status == 200;
        }
    };


    /**
     * Shared end of both refresh paths: on status 200 it saves the page and reloads the list,
     * otherwise it shows a toast, and in both cases it clears mIsLoading and updates the empty
     * view.
     */
    private void onPostPull(int page, final Integer status, List<Gift> retList) {
        final List<Gift> giftList = retList;
        if (status.intValue() == 200) {
            // Passes true only for page 1, so the DAO can treat a first page differently from
            // later ones.
            GiftDao.getInstance().updateQuest(giftList, page == 1 ? true : false);
            mGiftList = GiftDao.getInstance().getGiftList();
            // 如果获取返回的list的数量少于需要获取的个数，就不包含以后的任务
            if (retList.size() < PAGE_SIZE)
                mHasMore = false;
            else
                mHasMore = true;
            mGiftAdapter.notifyDataSetChanged();
            mIsInited = true;
        } else {
            ToastUtils.showToast(getContext(), R.string.game_center_list_download_failed);
        }
        mIsLoading = false;
        if (mGiftAdapter.getCount() == 0) {
            mListView.showEmptyView();
        } else {
            mListView.hideEmptyView();
        }

        // Runs even on failure, with the status and whatever list the fetch filled.
        RouseJobUtil.updateTaskStatus(status, giftList);
    }

    /**
     * Outcome of one reward request for a single gift id.
     */
    public static class RewardResult {
        public String id;
        // 人品宝石等
        public List<Gift.Reward> goodsList;
        public boolean isSuccesss;
        private String mRewardDes = "";

        /**
         * Joins each reward's toDesStr with commas, e.g. two rewards give "a,b", and caches the
         * text; an empty result is built again on every call.
         */
        public String getRewardDesStr() {
            if (!TextUtils.isEmpty(mRewardDes)) {
                return mRewardDes;
            }

            String rewardDes = "";

            if (goodsList != null) {
                int size = goodsList.size();
                for (int i = 0; i < size; i++) {
                    rewardDes += goodsList.get(i).toDesStr();
                    if (i != size - 1) {
                        rewardDes += ",";
                    }
                }
            }
            mRewardDes = rewardDes;
            return mRewardDes;
        }
    }

    /**
     * Asks the server for the rewards of the given ids in the background; isShowDialog shows a
     * cancelable progress dialog, and failedCallBack runs only when the request returns null.
     */
    private void getRewardAsync(final List<String> idList, final boolean isShowDialog,
                                final ICallBack failedCallBack) {
        if (idList == null) {
            return;
        }
        AsyncTask<Void, Void, List<RewardResult>> giftTask = new AsyncTask<Void, Void, List<RewardResult>>() {
            MLProgressDialog mDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (isShowDialog) {
                    mDialog = MLProgressDialog.show(getContext(), "", getContext().getString(R.string.gift_task_awarding));
                    mDialog.setCancelable(true);
                }
            }

            @Override
            protected List<RewardResult> doInBackground(Void... params) {
                return GiftUtils.taskRequestForReward(idList);
            }

            @Override
            protected void onPostExecute(List<RewardResult> result) {
                super.onPostExecute(result);
                // If the Activity is gone or finishing, it dismisses the dialog and returns before
                // the row callback runs.
                if (mAct == null || mAct.isFinishing()) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    return;
                }
                // On success the DAO turns the results into a goods-to-count map and the list is
                // reread from it before the row views are redrawn.
                if (result != null) {
                    String goods = "";
                    Map<String, Integer> giftMap = GiftDao.getInstance().getRewardGoods(result);
                    mGiftList = GiftDao.getInstance().getGiftList();
                    if (giftMap.size() > 0) {
                        int i = 0;
                        int size = giftMap.size();
                        // Builds one "name+count" line per goods type, e.g. two entries give
                        // "A+3\nB+1"; the animation shows only when something was gained.
                        for (String key : giftMap.keySet()) {
                            goods += key + "+" + giftMap.get(key);
                            if (i < (size - 1)) {
                                goods += "\n";
                            }
                            i++;
                        }
                        GiftRewardAnimWindow.createWindow(mAct).showAnimView(mAct, mListView, goods);
                    }
                    mGiftAdapter.notifyDataSetChanged();
                } else {
                    if (failedCallBack != null) {
                        failedCallBack.onPostExecute(null);
                    }
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                // Shows or hides the empty view by the adapter's current count, since claimed rows
                // may have changed the list.
                if (mGiftAdapter.getCount() == 0) {
                    if (mListView != null) {
                        mListView.showEmptyView();
                    }
                } else {
                    mListView.hideEmptyView();
                }

            }
        };
        AsyncTaskUtils.exeNetWorkTask(giftTask);
    }
}
