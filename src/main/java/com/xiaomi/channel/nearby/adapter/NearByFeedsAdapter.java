/*
 * Feeds a RecyclerView with two stacked lists and one trailing footer row: locally released posts
 * (releaseInfos, a filtered view of allReleaseInfos) come first, then server feeds (datas).
 * setNewData either rebuilds both lists when the filter or refresh flag changes, or appends a
 * further page. Binding the footer asks the listener for the next page while hasMore is true.
 * EventBus events for starting a release, for its result and for a deletion edit the lists in
 * place, and holders report countdown timers and expiry back through HolderActionListener. After
 * each change checkIsEmpty swaps between emptyView and the list, so setEmptyView must be called
 * before any data or event arrives.
 */
package com.xiaomi.channel.nearby.adapter;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.nearby.NearbyFeedApi;
import com.xiaomi.channel.nearby.model.NearByInfo;
import com.xiaomi.channel.releasepost.model.NearbyPostReleaseData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 附近模块的数据适配器
 * 分成release(本地编辑的状态)和data两张数据表
 */
public class NearByFeedsAdapter extends RecyclerView.Adapter implements NearbyFeedsHolder.HolderActionListener {

    /**
     * Every position before the footer uses the normal feed layout; the single last position uses
     * the end footer.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_END = 1;

    /**
     * Holds every local release entry whatever the filter; releaseInfos is rebuilt from it when
     * the filter changes, so an entry hidden under one filter can reappear under another.
     */
    private List<NearByInfo> allReleaseInfos = new ArrayList<>();
    /**
     * Local entries currently shown, placed ahead of datas in adapter positions.
     */
    private List<NearByInfo> releaseInfos = new ArrayList<>();
    //数据
    private List<NearByInfo> datas = new ArrayList<>();
    /**
     * Called from the footer's bind to fetch the next page.
     */
    private onLoadMoreListener loadDataListener;
    /**
     * Starts true and is replaced on each setNewData; decides whether binding the footer triggers
     * a load and which hint the footer shows.
     */
    private boolean hasMore = true;
    /**
     * Timers started by holders, added by onCreateTimer and removed by onCancelTimer, so
     * cancelAllTimers can reach the ones still running.
     */
    private HashSet<CountDownTimer> countDownMap = new HashSet<>();
    private RecyclerView recyclerView;
    //上一个数据的筛选条件
    private int currentType;
    /**
     * Compared with the next setNewData arguments; a difference means a new query, so old data is
     * cleared instead of appended to. A type of 3 also turns off expiry filtering and onTimeout
     * trimming.
     */
    private int curDistanceType;
    //当rv为空的时候显示的界面
    private View emptyView;

    /**
     * Registers for the delete, start-release and release-result events below; the isRegistered
     * check avoids EventBus's error on registering the same object twice.
     */
    public NearByFeedsAdapter(onLoadMoreListener listener) {
        loadDataListener = listener;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setEmptyView(View emptyView){
        this.emptyView = emptyView;
    }

    /**
     * Stops each tracked timer but leaves it in the set; entries leave the set only through
     * onCancelTimer.
     */
    public void cancelAllTimers() {
        for (CountDownTimer timer : countDownMap) {
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * 用来判断是否需要显示空视图
     */
    private void checkIsEmpty(){
        // A count of 1 means only the footer row exists, with no release entries and no feeds.
        if (getItemCount() == 1){
            //进入空视图
            emptyView.setVisibility(View.VISIBLE);
            if (recyclerView != null){
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            if (recyclerView != null){
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for scrolling to the top and for toggling visibility; it is null until the adapter
        // is attached, hence the null checks elsewhere.
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NORMAL) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_feeds_item_layout, parent, false);
            NearbyFeedsHolder holder = new NearbyFeedsHolder(itemView);
            holder.setListener(this);
            return holder;
        } else {
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_feed_end, parent, false);
            return new EndHolder(footer);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NearbyFeedsHolder) {
            NearByInfo item;
            // Release entries take positions 0 to releaseInfos.size()-1 and feeds follow; with 2
            // release entries and 3 feeds, position 3 binds datas.get(1) and position 5 is the
            // footer.
            if (position < releaseInfos.size()) {
                item = releaseInfos.get(position);
            } else {
                item = datas.get(position - releaseInfos.size());
            }
            ((NearbyFeedsHolder) holder).bindModel(item);
        } else if (holder instanceof EndHolder) {
            ((EndHolder) holder).bind();
            // Each time the footer is bound while more pages exist the listener is asked to load,
            // including a rebind that happens before the previous page has arrived.
            if (hasMore) {
                loadDataListener.onLoadMore();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer index equals getItemCount() - 1.
        return (position == releaseInfos.size() + datas.size()) ? VIEW_TYPE_END : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return releaseInfos.size() + datas.size() + 1;
    }

    /**
     * With a new type, a new distance type or isLetRefresh, the previous feeds are dropped and the
     * shown release entries are re-filtered against the new feed ids; otherwise newDatas is
     * treated as the next page and appended. Feeds are then added: all of them for type 3, only
     * unexpired ones for other types.
     */
    public void setNewData(List<NearByInfo> newDatas, int type, int distanceType
            , boolean hasMore, boolean isLetRefresh) {
        //请求数据的id,用来判断是否有重复
        if (currentType != type || curDistanceType != distanceType || isLetRefresh) {
            HashSet<String> set = new HashSet<>();
            for (NearByInfo data : newDatas){
                set.add(data.getFeedId());
            }
            List<NearByInfo> infos = new ArrayList<>();
            //重新分类
            for (NearByInfo releaseInfo : allReleaseInfos) {
                // && binds tighter than ||, so an entry whose post status is not 9 is always kept,
                // while one with status 9 is kept only when type is 0 or its sex matches type (1
                // or 2) and its feed id is not in the new page. Example: status 9, sex 2, type 1
                // is dropped; the same entry under type 0 stays unless the page already contains
                // its feed id.
                if (releaseInfo.getPostStatus() != 9
                        || (type == 0 || (releaseInfo.getSex() == 1 && type == 1)
                        || (releaseInfo.getSex() == 2 && type == 2))
                        && !set.contains(releaseInfo.getFeedId())) {
                    infos.add(releaseInfo);
                }
            }
            releaseInfos.clear();
            releaseInfos.addAll(infos);

            currentType = type;
            curDistanceType = distanceType;
            // Clearing here makes the append below start a fresh list for the new query.
            datas.clear();
        }
        // Stored before notifying, so the footer rebound by notifyDataSetChanged shows the new
        // hasMore state.
        this.hasMore = hasMore;
        if (type == 3) {
            datas.addAll(newDatas);
        } else {
            //需要过滤过期的
            for (NearByInfo info : newDatas) {
                if (!NearbyFeedApi.isTimeOut(info.getCreateTime())) {
                    datas.add(info);
                }
            }
        }
        // A full refresh, because both lists may have changed size.
        notifyDataSetChanged();
        // Only an explicit refresh jumps back to the top; paging keeps the scroll position.
        if (isLetRefresh && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        checkIsEmpty();
    }

    @Override
    public void onCreateTimer(CountDownTimer timer) {
        countDownMap.add(timer);
    }

    @Override
    public void onCancelTimer(CountDownTimer timer) {
        countDownMap.remove(timer);
    }

    /**
     * Trims expired entries from the tail of each list, scanning backwards and stopping at the
     * first entry that is not removable, so expired entries sitting before a live one stay until a
     * rebuild. Skipped entirely for type 3, where feeds are never dropped for age.
     */
    @Override
    public void onTimeout() {
        if (currentType == 3) {
            return;
        }
        // The trim runs as a task posted to the main thread, so the lists change on the main
        // thread after the calling bind has returned.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Integer) -> {
                    int size = releaseInfos.size();
                    int index = releaseInfos.size() - 1;
                    // Only release entries with post status 9 can be trimmed; an entry with any
                    // other status stops the scan.
                    while (index >= 0 && releaseInfos.get(index).getPostStatus() == 9
                            && NearbyFeedApi.isTimeOut(releaseInfos.get(index).getCreateTime())) {
                        releaseInfos.remove(index);
                        index--;
                    }
                    if (size > releaseInfos.size()) {
                        // The removed rows were the last release rows, so they start at the new
                        // release size.
                        notifyItemRangeRemoved(releaseInfos.size(), size - releaseInfos.size());
                    }
                    size = datas.size();
                    index = datas.size() - 1;
                    // Example: 5 feeds with the last 2 expired removes indexes 4 and 3, then
                    // reports 2 rows removed starting at releaseInfos.size() + 3.
                    while (index >= 0 && NearbyFeedApi.isTimeOut(datas.get(index).getCreateTime())) {
                        datas.remove(index);
                        index--;
                    }
                    if (size > datas.size()) {
                        notifyItemRangeRemoved(releaseInfos.size() + datas.size(), size - datas.size());
                    }
                    checkIsEmpty();
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventClass.DeleteNearbyFeedEvent event) {
        if (event == null) {
            return;
        }
        // Local entries are matched by release client id and fetched feeds by feed id; only the
        // first match in each list is removed.
        if (event.info.isReleaseData()) {
            for (int i = 0; i < releaseInfos.size(); i++) {
                if (releaseInfos.get(i).getReleaseData().getClientId() == event.info.getReleaseData().getClientId()) {
                    releaseInfos.remove(i);
                    // The release rows begin at adapter position 0, so the list index is the
                    // adapter position.
                    notifyItemRemoved(i);
                    break;
                }
            }
            for (int i = 0; i < allReleaseInfos.size(); i++) {
                if (allReleaseInfos.get(i).getReleaseData().getClientId() == event.info.getReleaseData().getClientId()) {
                    allReleaseInfos.remove(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getFeedId().equals(event.info.getFeedId())) {
                    datas.remove(i);
                    // Feed rows are offset by the number of release rows ahead of them.
                    notifyItemRemoved(i + releaseInfos.size());
                    break;
                }
            }
            // Also drops a local entry with the same feed id from allReleaseInfos, so a later
            // rebuild in setNewData cannot bring it back.
            for (int i = 0; i < allReleaseInfos.size(); i++) {
                if (event.info.getFeedId().equals(allReleaseInfos.get(i).getFeedId())) {
                    allReleaseInfos.remove(i);
                    break;
                }
            }
        }
        checkIsEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.StartReleasePostEvent event) {
        // Only nearby post releases are shown here; other release types are ignored.
        if (event == null || !(event.releaseData instanceof NearbyPostReleaseData)) {
            return;
        }
        // The new entry starts with post status 11 and goes to the top of both lists, keeping the
        // release-first layout.
        NearByInfo info = NearByInfo.parseFromReleaseData((NearbyPostReleaseData) event.releaseData
                , 11);
        releaseInfos.add(0, info);
        allReleaseInfos.add(0, info);
        notifyItemInserted(0);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        checkIsEmpty();
    }

    /**
     * Copies the release outcome (status, create time, feed id) onto the entry with the same
     * client id in both lists; the release data is cast to NearbyPostReleaseData whenever such an
     * entry matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.ReleaseFeedsResult result) {
        if (result == null || result.releaseData == null) {
            return;
        }
        for (int i = 0; i < releaseInfos.size(); i++) {
            if (releaseInfos.get(i).getReleaseData().getClientId() == result.releaseData.getClientId()) {
                //不显示异性的成功了还显示
                releaseInfos.get(i).setPostStatus(result.status);
                releaseInfos.get(i).setCreateTime(((NearbyPostReleaseData) result.releaseData).getCreateTime());
                releaseInfos.get(i).setFeedId(result.releaseData.getFeedId());

                // A post with status 9 whose sex is the opposite of the current 1 or 2 filter
                // leaves the visible list; allReleaseInfos still keeps it for other filters.
                if (result.status == 9
                        && ((currentType == 1 && releaseInfos.get(i).getSex() == 2)
                        || (currentType == 2 && releaseInfos.get(i).getSex() == 1))) {
                    releaseInfos.remove(i);
                    notifyItemRemoved(i);
                } else {
                    notifyItemChanged(i);
                }
                break;
            }
        }

        // Updates the master copy even when the entry was removed above, so a later filter change
        // brings it back with its final status.
        for (int i = 0; i < allReleaseInfos.size(); i++) {
            if (allReleaseInfos.get(i).getReleaseData().getClientId() == result.releaseData.getClientId()) {
                //不显示异性的成功了还显示
                allReleaseInfos.get(i).setPostStatus(result.status);
                allReleaseInfos.get(i).setCreateTime(((NearbyPostReleaseData) result.releaseData).getCreateTime());
                allReleaseInfos.get(i).setFeedId(result.releaseData.getFeedId());
                break;
            }
        }

        checkIsEmpty();
    }

    public interface onLoadMoreListener {
        void onLoadMore();
    }

    /**
     * An inner class, so bind can read the adapter's hasMore.
     */
    public class EndHolder extends RecyclerView.ViewHolder {
        TextView hint;
        ImageView loadingImageView;
        RelativeLayout rootView;

        EndHolder(View itemView) {
            super(itemView);
            hint = itemView.findViewById(R.id.text);
            loadingImageView = itemView.findViewById(R.id.loading_img);
            rootView = itemView.findViewById(R.id.root_view);
        }

        public void bind() {
            // With more pages it shows the loading text and spinner; at the end it shows the
            // end-of-list text and hides the spinner.
            if (hasMore) {
                hint.setText(com.evteria.live.communication.R.string.more_loading);
                loadingImageView.setVisibility(View.VISIBLE);
            } else {
                hint.setText(com.evteria.live.communication.R.string.browse_to_end);
                loadingImageView.setVisibility(View.GONE);
            }
        }
    }
}
