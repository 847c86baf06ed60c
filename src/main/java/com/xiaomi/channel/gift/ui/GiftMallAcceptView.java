/*
 * Tab view that lists gift tasks in a pull-to-refresh list, lets the user claim the rewards of
 * completed tasks one at a time or in bulk, and shows the claimed goods in an animated popup. A
 * pull-down refresh fetches page 1 and a load-more fetches the next page. Both end in onPostPull,
 * which writes the rows through GiftDao and then reads the whole list back from it into mGiftList.
 * The adapter renders mGiftList directly, so every step that replaces that field calls
 * notifyDataSetChanged. Reward claims run in an AsyncTask that reloads the list from GiftDao when
 * the server answers.
 */
package com.xiaomi.channel.gift.ui;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.Gift;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.rouse.RouseJobUtil;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftMallAcceptView extends LinearLayout implements PullDownRefreshListView.OnRefreshListener,
        XMTabHost.ControlBottomOperationViewsCallBack {
    /**
     * Rows requested per page; it is also the threshold for mHasMore and the divisor that turns
     * the current row count into the next page number.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * The rows the adapter shows; replaced as a whole by GiftDao.getGiftList() after each
     * successful pull or claim rather than edited in place.
     */
    private List<Gift> mGiftList = new ArrayList<Gift>();
    /**
     * Scratch list that the pull-down refresh fills on the background thread; cleared in
     * onBeforeRefresh before each run.
     */
    private List<Gift> mTempGiftList = new ArrayList<Gift>();
    private View mRootView;
    private MLBaseListView mListView;
    private DoudouViewV6 mBottomView;
    private boolean mIsInited = false;
    /**
     * Becomes false when a page returns fewer than PAGE_SIZE rows, and the load-more listener
     * refuses to start while it is false.
     */
    private boolean mHasMore = true;
    /**
     * Set in onBeforeRefresh and cleared in onPostPull, so a second pull-down cannot start while
     * one is running.
     */
    private boolean mIsLoading = false;
    private GiftAdapter mGiftAdapter;
    /**
     * Solid-colour placeholder drawn once here and shared by every row as both the loading image
     * and the missing-icon image.
     */
    private Bitmap mLoadingBm;
    private BottomOperationViewV6.OperationViewData mBottomBtn;
    /**
     * Set only when the context is an Activity; reward results are discarded while it is null.
     */
    private Activity mAct;

    public GiftMallAcceptView(Context context) {
        super(context);
        mRootView = inflate(context, R.layout.gift_mall_accept_view, this);
        mListView = (MLBaseListView) mRootView.findViewById(R.id.list_view);
        mListView.setRefreshListener(this);
        mListView.setShowRefreshProgress(false);
        mListView.setPullDownTextColor(getResources().getColor(R.color.class_D));
        mListView.setPullDownTextColorLine2(getResources().getColor(R.color.class_D));
        mListView.setOriHeight(getResources().getDimensionPixelSize(R.dimen.tab_host_point_height));
        // mLoadMoreListener is a field initializer, so it already exists when the constructor body
        // runs.
        mListView.setLoadMoreListener(mLoadMoreListener);
        mListView.setEmptyViewMarginTop(200);
        mListView.setEmptyText(R.string.no_award);
        mGiftAdapter = new GiftAdapter();
        mListView.setAdapter(mGiftAdapter);

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // Side length, in pixels, of the square placeholder, converted from 50dp.
        int string = DisplayUtils.dip2px(50);
        mLoadingBm = Bitmap.createBitmap(string, string, config);
        Canvas canvas = new Canvas(mLoadingBm);
        canvas.drawColor(getResources().getColor(R.color.gift_loading_bmp));
        canvas.drawBitmap(mLoadingBm, string, string, null);

        // 全部领取
        mBottomBtn = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_mark_read,
                R.string.gift_mall_get_all, 0, "", 
                new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With an empty list the click does nothing, not even the toast.
                if (mGiftList.size() > 0) {
                    List<String> idList = new ArrayList<String>();
                    int i = 0;
                    // Cap for one bulk claim. With PAGE_SIZE 20, the loop breaks once i exceeds
                    // 80, which is after the 81st id is added.
                    int max = PAGE_SIZE * 4;
                    // Only completed tasks are collected; rows that are not completed are skipped
                    // without being counted.
                    for (Gift g: mGiftList) {
                        if (!g.isCompleted) {
                            continue;
                        }
                        idList.add(g.id);
                        if (++i > max) {
                            break;
                        }
                    }
                    // 如果没有可领取的,提示用户
                    if (i == 0) {
                        // i counts the collected ids, so zero means no row is completed and no
                        // request is sent.
                        ToastUtils.showToast(mAct, R.string.gift_mall_get_none);
                        return;
                    }
                    // Bulk claims show the progress dialog and pass no failure callback.
                    getRewardAsync(idList, true, null);
                }
            }
        });
        
        if (context instanceof Activity) {
            mAct = (Activity) context;
        }
    }

    public void setBottomView(DoudouViewV6 view) {
        mBottomView = view;
    }
    
    /**
     * Starts a pull-down refresh each time the view resumes, unless one is already running.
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
    
    @Override
    public void onPullDownStarted() {
    }
    
    @Override
    public boolean onBeforeRefresh() {
        // Returning false cancels this refresh; the flag stays set until onPostPull clears it.
        if (mIsLoading) {
            return false;
        } else {
            mIsLoading = true;
            mTempGiftList.clear();
        }
        return true;
    }
    
    @Override
    public boolean doRefreshInBackground() {
        // Runs off the UI thread and always asks for page 1; only a return code of 200 counts as
        // success.
        int ret = GiftUtils.pullGiftAcceptList(getContext(), mTempGiftList, 1, PAGE_SIZE);
        return ret == 200;
    }

    @Override
    public void onPostRefresh(boolean success) {
        if (success) {            
            // Both outcomes go through onPostPull as page 1, so the list and the loading flag are
            // settled in one place; -1 marks failure.
            onPostPull(1, 200, mTempGiftList);
        } else {
            onPostPull(1, -1, mTempGiftList);
        }
    }
    
    /**
     * 扫尾操作
     * @param page
     * @param ret
     * @param retList
     */
    private void onPostPull(int page, Integer ret, List<Gift> retList) {
        // 200 is the same code the background step treated as success.
        if (ret.intValue() == 200) {
            // The second argument is true only for page 1. The shown list is then read back from
            // GiftDao, so it holds everything stored there, not just this page.
            GiftDao.getInstance().updateQuest(retList, page == 1);
            mGiftList = GiftDao.getInstance().getGiftList();
            // A short page ends paging: a page of 20 rows keeps load-more on, and a page of 7 rows
            // turns it off.
            if (retList.size() < PAGE_SIZE) {
                mHasMore = false;
            } else {
                mHasMore = true;
            }
            mGiftAdapter.notifyDataSetChanged();
            mIsInited = true;
        } else {
            ToastUtils.showToast(getContext(), R.string.game_center_list_download_failed);
        }
        // Cleared on success and on failure alike, so the next pull-down can start.
        mIsLoading = false;
        // Emptiness is judged from the adapter's count of mGiftList, which a failed pull leaves
        // unchanged.
        if (mGiftAdapter.getCount() == 0) {
            mListView.showEmptyView();
        } else {
            mListView.hideEmptyView();
        }
        // Called on every outcome, including a failure with ret -1.
        RouseJobUtil.updateTaskStatus(ret, retList);
    }
    
    /**
     * 领取奖励
     */
    private void getRewardAsync(final List<String> idList, final boolean isShowDialog, final ICallBack failedCallBack) {
        // A null list returns without starting a task or showing a dialog.
        if (idList == null) {
            return;
        }
        AsyncTask<Void, Void, List<RewardResult>> icon = new AsyncTask<Void, Void, List<RewardResult>>() {
            MLProgressDialog mDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (isShowDialog) {
                    mDialog = MLProgressDialog
                            .show(getContext(), "", getContext().getString(R.string.gift_task_awarding));
                    mDialog.setCancelable(true);
                }
            }

            @Override
            protected List<RewardResult> doInBackground(Void... params) {
                // Network call on the background thread; onPostExecute treats a null result as
                // failure.
                return GiftUtils.taskRequestForReward(idList);
            }
            
            @Override
            protected void onPostExecute(final List<RewardResult> result) {
                super.onPostExecute(result);
                // An open progress dialog is dismissed first; results arriving after the Activity
                // is finishing are then dropped.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if(mAct == null || mAct.isFinishing()){
                    return;
                }
                if (result != null) {                    
                    String goods = "";
                    // GiftDao turns the results into a map from goods text to an integer amount,
                    // and the list is then reloaded from GiftDao.
                    Map<String, Integer> rewardMap = GiftDao.getInstance().getRewardGoods(result);
                    mGiftList = GiftDao.getInstance().getGiftList();
                    if (rewardMap.size() > 0) {
                        // 展示礼物
                        int i = 0;
                        int size = rewardMap.size();
                        // Builds one line per entry as key+amount, in the map's iteration order,
                        // with line breaks only between entries: entries A=2 and B=1 give A+2, a
                        // line break, then B+1.
                        for (String key : rewardMap.keySet()) {
                            goods += key + "+" + String.valueOf(rewardMap.get(key));
                            // 换行
                            if (i < size - 1) {
                                goods += "\n";

                            }
                            i++;
                        }
                        // A new popup is created for each claim that yields goods; nothing is
                        // shown when the map is empty.
                        GiftRewardAnimWindow.createWindow(mAct).showAnimView(mAct, mListView, goods);
                    }
                    mGiftAdapter.notifyDataSetChanged();
                } else {
                    // Only the null-result path calls the callback; a row click uses it to clear
                    // that row's in-progress state.
                    if (failedCallBack != null) {
                        failedCallBack.onPostExecute(null);
                    }
                }

                // Checked again after every claim, because the list may have been reloaded from
                // GiftDao.
                if (mGiftAdapter.getCount() == 0 && mListView != null) {
                    mListView.showEmptyView();
                } else {                    
                    mListView.hideEmptyView();
                }
            }
        };
        AsyncTaskUtils.exeNetWorkTask(icon);
    }

    /**
     * Load-more counterpart of the pull-down refresh. Its page and scratch list live on the
     * listener, so onPostRefresh reports the same page that the background step fetched.
     */
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {
        int page;
        List<Gift> tempGiftList = new ArrayList<Gift>();

        @Override
        public void onPullDownStarted() {

        }

        @Override
        public void onPostRefresh(boolean success) {
            onPostPull(page, success ? 200 : -1, tempGiftList);
        }

        @Override
        public boolean onBeforeRefresh() {
            // Starts only while mHasMore is true.
            return mHasMore;
        }

        @Override
        public boolean doRefreshInBackground() {
            tempGiftList.clear();
            // The next page comes from the number of rows held: 40 rows give page 3, 45 rows also
            // give page 3, and fewer than 20 rows give page 1, which onPostPull then treats as a
            // first page.
            page = (mGiftList.size() / PAGE_SIZE) + 1;
            return GiftUtils.pullGiftAcceptList(getContext(), tempGiftList, page, PAGE_SIZE) == 200;
        }
    };
    
    /**
     * Reads mGiftList at call time, so the next notifyDataSetChanged picks up a reassigned field.
     */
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

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Enables the bottom bar only while the list has rows; with no bottom view attached,
            // this does nothing.
            if (getCount() == 0) {
                if (mBottomView != null) {
                    mBottomView.setEnabled(false);
                }
            } else if (mBottomView != null) {
                mBottomView.setEnabled(true);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Holder pattern: the child views are looked up once per inflated row and reused when
            // the row is recycled.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.gift_mall_accept_list_item, null);
                holder = new Holder();
                holder.icon = (MLDraweeView) convertView.findViewById(R.id.icon);
                holder.titleTv = (MLTextView) convertView.findViewById(R.id.title);
                holder.descTv = (MLTextView) convertView.findViewById(R.id.desc);
                holder.rewardDescTv = (MLTextView) convertView.findViewById(R.id.gift_count);
                holder.timeTv = (MLTextView) convertView.findViewById(R.id.time);
                holder.operationTv = (TopButtonV6) convertView.findViewById(R.id.operation_btn);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.progress);
                holder.headerArea = (ViewGroup) convertView.findViewById(R.id.task_header_area);
                holder.headerTv = (TextView) convertView.findViewById(R.id.group_title);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final Gift gift = mGiftList.get(position);
            // Rows without an icon show the placeholder directly; otherwise the placeholder shows
            // while Fresco loads the URL from PhotoNameUtil.getMiddleAvatarUrl.
            if (!TextUtils.isEmpty(gift.icon)) {
                HttpImage image = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(gift.icon), gift.icon);
                image.loadingBitmap = mLoadingBm;
                FrescoImageWorker.loadImage(image, holder.icon, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                holder.icon.setImageBitmap(mLoadingBm);
            }
            // 领取中显示进度
            if (gift.state == 0) {
                // state 0 marks a claim in flight and is set by the row click; any other value
                // shows the operation button instead.
                holder.pb.setVisibility(View.VISIBLE);
                holder.operationTv.setVisibility(View.GONE);
            } else {
                holder.operationTv.setVisibility(View.VISIBLE);
                holder.pb.setVisibility(View.GONE);
            }
            // 标题
            if (gift.totalNum > 0) {
                // With curNum 3 and totalNum 5, a title T reads T(3/5) and only (3/5) is coloured:
                // green once completed, red before.
                String progress = "(" + gift.curNum + "/" + gift.totalNum + ")";
                String title = gift.title + progress;
                CommonUtils.highlightKeyword(holder.titleTv, title, progress,
                        getResources().getColor(gift.isCompleted ? R.color.green : R.color.red));
            } else {
                holder.titleTv.setText(gift.title);
            }
            // 描述
            holder.descTv.setText(gift.description);
            holder.rewardDescTv.setText(gift.getRewardDesStr());
            // 时间 
            if (!TextUtils.isEmpty(gift.time)) {
                holder.timeTv.setText(gift.time);
                holder.timeTv.setVisibility(View.VISIBLE);
            } else {
                holder.timeTv.setVisibility(View.GONE);
            }
            // 操作按钮文本
            holder.operationTv.setText(gift.operationBtnText);
            // 完成了可以领取，如果没完成，但又能跳转则也让点击跳转走
            holder.operationTv.setEnabled(gift.isCompleted || !TextUtils.isEmpty(gift.traceUrl));

            final ProgressBar pb = holder.pb;
            final TextView optv = holder.operationTv;
            // A new listener is set on every bind, so a recycled row always acts on its current
            // gift.
            holder.operationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gift.isCompleted) {
                        // 领取
                        gift.state = 0;
                        // The gift is marked in progress before the request, so a rebind during
                        // the claim keeps showing the progress bar.
                        optv.setVisibility(View.GONE);
                        pb.setVisibility(View.VISIBLE);
                        List<String> idList = new ArrayList<String>();
                        idList.add(gift.id);
                        // Single claims skip the dialog. On a null result, the callback sets state
                        // to -1 and rebinds, which brings the button back.
                        getRewardAsync(idList, false, new ICallBack() {

                            @Override
                            public void onPostExecute(Object result) {
                                gift.state = -1;
                                mGiftAdapter.notifyDataSetChanged();
                            }
                        });
                    } else if (!TextUtils.isEmpty(gift.traceUrl)) {
                        // 跳转
                        MLWebViewActivity.openNewWindowUrlSingleTop(mAct, gift.traceUrl);
                    }
                }
            });
            // A category header appears on the first row and wherever categoryType differs from
            // the row above, so a list grouped by category gets one header per group.
            boolean showHeader = false;
            if (position > 0) {
                Gift lastGift = mGiftList.get(position - 1);
                showHeader = gift.categoryType != lastGift.categoryType;
            } else if (position == 0) {
                showHeader = true;
            }
            holder.headerArea.setVisibility(showHeader ? View.VISIBLE : View.GONE);
            if (showHeader) {
                holder.headerTv.setText(gift.categoryName);
            }
            return convertView;
        }

        class Holder {
            MLDraweeView icon;
            TextView titleTv;
            TextView descTv;
            TextView rewardDescTv;
            TextView timeTv;
            TopButtonV6 operationTv;
            ProgressBar pb;
            ViewGroup headerArea;
            TextView headerTv;
        }
    }
    
    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView,
            ViewGroup opeationResultContainer) {
    }
    
    /**
     * The tab host gets exactly one bottom action: the bulk claim button built in the constructor.
     */
    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        ArrayList<BottomOperationViewV6.OperationViewData> list = new ArrayList<BottomOperationViewV6.OperationViewData>();
        list.add(mBottomBtn);
        return list;
    }
    
    @Override
    public void setCurrentBottomOperationView() {
    }
    
    @Override
    public void onClickBottomOperationView() {
    }

    /**
     * One server answer for a claimed task; getRewardAsync passes a list of these to
     * GiftDao.getRewardGoods.
     */
    public static class RewardResult {
        /** 奖励描述缓存，由{@link #getRewardDesStr()}生成 */
        private String mRewardDes = "";
        /** 领取状态 */
        public boolean isSuccesss;
        /** 奖励id */
        public String id;
        /** 奖励列表 */
        public List<Gift.Reward> goodsList;

        /**
         * 拼接成一个奖励的描述字符串，如果{@link #mRewardDes}不为空，直接返回{@link #mRewardDes}
         * @return 奖励描述
         */
        public String getRewardDesStr(){       
            // An empty description fails this check, so with goodsList null or empty the loop runs
            // again on every call. A non-empty description is fixed after the first call, even if
            // goodsList changes later.
            if (!TextUtils.isEmpty(mRewardDes)) {
                return mRewardDes;
            }
            
            String des = "";
            if (goodsList != null) {
                int len = goodsList.size();
                for (int i = 0; i < len; i++) {
                    // Each reward's toDesStr is joined with commas and no trailing comma, so two
                    // rewards give a,b.
                    des += goodsList.get(i).toDesStr();
                    if (i != len - 1) {
                        des += ",";
                    }
                }
            }
            mRewardDes = des;
            return mRewardDes;
        }
    }
}
