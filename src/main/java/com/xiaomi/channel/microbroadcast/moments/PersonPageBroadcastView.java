/*
 * Shows one user's feed list inside a personal page, built on BaseBroadcastListView. It puts the
 * adapter into personal-page mode, blocks pull-refresh events, and loads pages through a
 * GetBroadcastPresenter keyed by the user id, a start offset and a data type (broadcasts or
 * posts). On refresh, locally held fake feeds go ahead of the server list only when the shown user
 * is the signed-in user, and deleting a fake feed removes it from both lists at the same index.
 * Loading-status changes are posted to the view's queue and drive an empty view that offers the
 * owner a post button.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.community.substation.VideoVisibilityCalculator;
import com.xiaomi.channel.community.substation.holder.EmptyViewHolder;
import com.xiaomi.channel.community.substation.module.FakeFeedInfo;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;
import com.xiaomi.channel.microbroadcast.moments.presenter.GetBroadcastPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonPageBroadcastView extends BaseBroadcastListView {
    /**
     * Data type values sent with each page request; PersonPageView builds its first tab with POSTS
     * and its second with BROADCASTS.
     */
    public static final int PAGE_DATA_TYPE_BROADCASTS = 0;
    public static final int PAGE_DATA_TYPE_POSTS = 1;

    public PersonPageBroadcastView(Context context) {
        super(context);
        init();
    }

    /**
     * Sets dataType so later loads ask for that kind of data; this constructor makes no refresh
     * call itself, so the caller must follow with refresh(uid) or refresh(uid, type).
     */
    public PersonPageBroadcastView(Context context, int type) {
        super(context);
        this.dataType = type;
        init();
    }

    public PersonPageBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Uses mRecyclerAdapter and mRefreshLayout with no null check, so both must already exist when
     * the base constructor returns.
     */
    private void init() {
        mRecyclerAdapter.setIsPersonalPage(true);
        mRefreshLayout.setForbidRefreshEvent(true);
    }

    /**
     * Binds the view to a user and starts loading at once.
     */
    public PersonPageBroadcastView(Context context, long uid) {
        this(context);
        this.mUid = uid;
        resetFirstLoad();
        refresh();
    }

    /**
     * With loading true it only shows status 2 in the empty view and requests nothing, so the list
     * stays empty until a later refresh.
     */
    public PersonPageBroadcastView(Context context, long uid, boolean loading) {
        this(context);
        this.mUid = uid;
        resetFirstLoad();
        if (loading) {
            setLoadingStatus(2);
        } else {
            refresh();
        }
    }

    public void refresh(long uid) {
        this.mUid = uid;
        resetFirstLoad();
        refresh();
    }

    /**
     * Changes both the user and the data type before reloading, so one view can be switched
     * between broadcasts and posts.
     */
    public void refresh(long uid, int type) {
        this.mUid = uid;
        this.dataType = type;
        resetFirstLoad();
        refresh();
    }

    /**
     * Only writes a log line; it resets no state.
     */
    private void resetFirstLoad() {
        MyLog.infoWithTag(TAG, "resetFirstLoad()");
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Asks for the next page from mStart, an offset held by the base class, for the current
        // user and type.
        mBroadcastPresenter.getBroadcastList(mUid, mStart, dataType);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.person_page_broadcast_view, this);
    }

    @Override
    protected boolean isNeedFakeRelease() {
        return true;
    }

    @Override
    protected void initContentView(Context context) {
        super.initContentView(context);
        // The presenter is created here with this view as its target, so no load may be requested
        // before initContentView has run.
        mBroadcastPresenter = new GetBroadcastPresenter(this, true);
        mVisiblityCalculator = new VideoVisibilityCalculator(mRecyclerView);
    }

    public void setBlank(boolean value) {
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.setBlank(value);
        }

    }

    @Override
    public void onSelected() {
        super.onSelected();
    }

    /**
     * Runs on the main thread as RecyclerView calls need; a null event or a negative position is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.ScrollToPositionEvent event) {
        if (event == null) {
            return;
        }
        MyLog.warnWithTag(TAG, "onEventMainThread ScrollToPositionEvent " + event.position);
        if (event.position >= 0) {
            mRecyclerView.scrollToPosition(event.position);
        }
    }

    @Override
    protected void updateData(boolean isRefresh, List<FeedInfo> feedInfoList) {
        // On refresh the fakes are inserted at indexes 0..n-1 in their local order, e.g. 2 fakes
        // and 10 server items give 12 items with the fakes at 0 and 1; the passed list itself
        // becomes mFeedInfoList, it is not copied.
        if (isRefresh) {
            if (mLocalFakeList != null && !mLocalFakeList.isEmpty()) {
                if (UserInfoManager2.getInstance().getUid() == mUid) {
                    feedInfoList.addAll(0, mLocalFakeList);
                }
            }
            mFeedInfoList = feedInfoList;
        } else {
            // Load-more appends to the list kept from the last refresh, so a refresh must have set
            // mFeedInfoList first.
            mFeedInfoList.addAll(feedInfoList);
        }
        mRecyclerAdapter.setDataList(mFeedInfoList);
    }

    @Override
    protected void refreshWhenDelete(EventClass.DeleteFeedEvent baseEvent) {
        // Fake feeds are matched by clientId, and index i in mLocalFakeList is used to remove from
        // mFeedInfoList too, which holds because updateData put the fakes at the head in the same
        // order.
        if (baseEvent.isFake) {
            MyLog.warnWithTag(TAG, " refreshWhenDelete  isFake " + baseEvent.clientId);
            if (mLocalFakeList != null && !mLocalFakeList.isEmpty()) {
                for (int i = 0; i < mLocalFakeList.size(); i++) {
                    if (mLocalFakeList.get(i) instanceof FakeFeedInfo) {
                        if (baseEvent.clientId == ((FakeFeedInfo) mLocalFakeList.get(i)).getClientId()) {
                            MyLog.infoWithTag(TAG, " refreshWhenDelete isFake find " + i);
                            mLocalFakeList.remove(i);
                            mFeedInfoList.remove(i);
                            // The list index is converted to an adapter item position, and only a
                            // real position is notified; the loop stops after the first match.
                            int position = mRecyclerAdapter.getItemPositionFromListPosition(i);
                            if (position != RecyclerView.NO_POSITION) {
                                mRecyclerAdapter.notifyItemRemoved(position);
                            }
                            break;
                        }
                    }
                }
            }
            // If the list is now empty the empty state (status 2) is shown and the whole adapter
            // is redrawn.
            if (mFeedInfoList.size() == 0) {
                setLoadingStatus(2);
                mRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            super.refreshWhenDelete(baseEvent);
        }
    }


    public void setNoteStyle(boolean isNoteList) {
        mRecyclerAdapter.setNoteStyle(isNoteList);
    }

    @Override
    protected void setLoadingStatus(final int status) {
        // The work is posted to run later on the UI thread, so the empty view holder may exist by
        // then; status 0 is dropped inside the runnable.
        post(new Runnable() {
            @Override
            public void run() {
                if (status == 0) {
                    return;
                }
                MyLog.infoWithTag(TAG, "setLoadingStatus  " + status);

                // The empty view wrapper is found once and cached: first from the holder at
                // adapter position childCount - 1, and if that is not an EmptyViewHolder, from the
                // adapter.
                if (mEmptyViewWrapper == null) {
                    RecyclerView.ViewHolder empty = mRecyclerView.findViewHolderForAdapterPosition(mRecyclerView.getChildCount() - 1);
                    if (empty instanceof EmptyViewHolder) {
                        mEmptyViewWrapper = ((EmptyViewHolder) empty).getEmptyView();
                    }
                    if (mEmptyViewWrapper == null) {
                        mEmptyViewWrapper = mRecyclerAdapter.getEmptyView();
                    }
                }

                if (mEmptyViewWrapper != null) {
                    // Only the owner, at status 2, with no feeds gets the post prompt; everyone
                    // else gets the generic status text and image from getEmptyHint and
                    // getEmptyRes.
                    if (mUid == UserInfoManager2.getInstance().getUid() && status == 2 && (
                            mFeedInfoList == null || mFeedInfoList.isEmpty())) {
                        mEmptyViewWrapper.setEmptyTips(R.string.empty_broadcast_content);
                        mEmptyViewWrapper.setEmptyDrawable(R.drawable.default_empty_content);
                        mEmptyViewWrapper.setEmptyBtn(getResources().getString(R.string.post_broadcast));
                        mEmptyViewWrapper.setOnEmptyBtnClickListener(v -> {
                            // The button does nothing but show a toast when offline; otherwise it
                            // records an event and opens the post screen with the camera, which
                            // needs the context to be a BaseActivity.
                            if (!PacketSender.getInstance().isOnline()) {
                                ToastHelper2.showResId(R.string.network_offline_warning);
                                return;
                            }

                            ProtoRequestSender.recordEvent("", "blank_post_broadcast");
                            PostBroadCastActivity.openActivityAndCamera((BaseActivity) getContext(), null);
                        });

                        Pair<Integer, Integer> emptyHint = new Pair<>(R.string.empty_broadcast_content, R.drawable.default_empty_content);
                        // Both branches also hand the same hint and image pair to the adapter.
                        mRecyclerAdapter.setEmptyHint(emptyHint);
                    } else {
                        mEmptyViewWrapper.setLoadingStatus(status, getEmptyRes(), GlobalData.getApplication().getString(getEmptyHint()));
                        Pair<Integer, Integer> emptyHint = new Pair<>(getEmptyHint(), getEmptyRes());
                        mRecyclerAdapter.setEmptyHint(emptyHint);
                    }
                }
            }
        });

    }
}
