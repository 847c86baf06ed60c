/*
 * Shows a pull-to-refresh feed list whose items live in mFeedInfoList and are handed to
 * mRecyclerAdapter, fetching pages through a GetBroadcastPresenter created in initContentView.
 * loadMore chooses the request from the show mode, results arrive through
 * onGetBroadcastListSuccess and updateData, and updateData puts locally held pending (fake) posts
 * ahead of fresh results. Pending posts are matched by client id when they finish
 * (updateFakePostState) or are deleted (refreshWhenDelete), and one label item is kept at the head
 * of the list. Twin style switches to a two-column grid whose span lookup is reapplied after data
 * changes and failed loads, while EventBus subscribers clear the list on logout and scroll on
 * request.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.base.event.AccountHelper;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.VideoVisibilityCalculator;
import com.xiaomi.channel.community.substation.module.FakeFeedInfo;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.moments.model.BroadcastRsp;
import com.xiaomi.channel.microbroadcast.moments.presenter.GetBroadcastPresenter;
import com.xiaomi.channel.microbroadcast.moments.presenter.IBroadcastView;
import com.xiaomi.channel.microbroadcast.presenter.BroadcastDetailPresenter;
import com.xiaomi.channel.releasepost.contact.LabelContact;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.model.MixTagInfo;
import com.xiaomi.channel.releasepost.model.NotifyInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentsView extends BaseBroadcastListView implements
        ITabViewLifeCycle, IBroadcastView,LabelContact.view {
    public static final int MODE_FEED_CONCERNED = 0;          //关注模式
    public static final int MODE_FEED_RECOMMEND = 1;          //推荐模式
    public static final int MODE_FEED_TAG_NEW = 2;
    public static final int MODE_FEED_TAG_HOT = 3;
    public static final int MODE_FEED_MY_LIKE = 4;               //我赞过的模式
    public static final int MODE_FEED_MY_LIKE_NOTE = 5;           //我赞过的

    public static final int MODE_FEED_CONCERNED_NOTE = 6;

    public static final int TYPE_BROADCAST = 0;
    public static final int TYPE_NOTE = 1;

    /**
     * Channel id sent with recommend requests when no mChannelInfo is set; it pairs with the
     * fallback command string in loadMore.
     */
    private final int DEFAULT_RECOMMEND_CHANNEL_ID = 1025;
    private boolean mIsTwin = false;

    // 双列模式下，列表为空或末尾项占满两列
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Every data row takes one of the two columns; the position equal to the list size
            // (the slot after the last item), or any position while the list is null, takes both.
            // With 10 items, positions 0 to 9 get 1 and position 10 gets 2.
            if (mFeedInfoList != null && position != mFeedInfoList.size()) {
                return 1;
            }
            return 2;
        }
    };

    /**
     * Empty hook run by initContentView right after the base setup and before the show mode is
     * read.
     */
    protected void customInit() {
    }

    public MomentsView(Context context) {
        super(context, null);
    }

    public MomentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.home_moments_view, this);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    public void setIsForbidRefresh(boolean isForbid){
        mRefreshLayout.setForbidRefreshEvent(isForbid);
    }

    @Override
    protected void initContentView(Context context) {
        super.initContentView(context);
        customInit();
        // getShowMode collapses any mode other than concerned-note to recommend, so a mode set
        // before this point survives only if it is MODE_FEED_CONCERNED_NOTE.
        mShowMode = getShowMode();
        MyLog.infoWithTag(TAG, "initContentView showMode : " + mShowMode);
        mBroadcastPresenter = new GetBroadcastPresenter(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mVisiblityCalculator = new VideoVisibilityCalculator(mRecyclerView);
    }

    /**
     * Only two results are possible here: MODE_FEED_CONCERNED_NOTE when that mode was set,
     * otherwise MODE_FEED_RECOMMEND, even after setMode was given a tag or like mode.
     */
    protected int getShowMode() {
        if(mShowMode == MODE_FEED_CONCERNED_NOTE){
            return MODE_FEED_CONCERNED_NOTE;
        }
        return MODE_FEED_RECOMMEND;
    }

    /**
     * Stores the raw mode; only MODE_FEED_CONCERNED_NOTE also marks the adapter as a concern list,
     * and no other value clears that flag again.
     */
    public void setMode(int showMode) {
        MyLog.infoWithTag(TAG, "setMode showMode : "   + showMode );
        mShowMode = showMode;
        if(mShowMode == MODE_FEED_CONCERNED_NOTE){
            mRecyclerAdapter.setIsConcern(true);
        }

    }

    @Override
    protected boolean isNeedFakeRelease() {
        // With getShowMode as written this is true only in concerned-note mode, since recommend is
        // the only other value it returns.
        return getShowMode() != MODE_FEED_TAG_HOT && getShowMode() != MODE_FEED_RECOMMEND;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                mRecyclerView.getScrollState();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void refresh() {
        super.refresh();
        EventBus.getDefault().post(new EventClass.ShowRedDotEvent(false));
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        MyLog.infoWithTag(TAG, "loadMore showMode : " + getShowMode());
        // Without mChannelInfo the request falls back to the default channel and the
        // recommend-list command; the channel id is narrowed to int.
        int channelId = (int) (mChannelInfo == null ? DEFAULT_RECOMMEND_CHANNEL_ID : mChannelInfo.getChannelId());
        String cmd = mChannelInfo == null ? "miliao.feed.recommendfeedlist" : mChannelInfo.getCmd();
        // Recommend mode passes the paging offset plus the first-refresh and pull-refresh flags;
        // concerned-note mode asks for the list with the fixed value 1001; any other mode issues
        // no request.
        if (getShowMode() == MODE_FEED_RECOMMEND) {
            mBroadcastPresenter.getRecommendBroadcastList(mUid, mStart, mIsFirstRefresh,isPullRefresh, channelId, cmd);
        }else if(getShowMode() ==MODE_FEED_CONCERNED_NOTE) {
            mBroadcastPresenter.getBroadcastList(mUid, mStart, 1001);
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        mRefreshLayout.setFreshing();
    }


    @Override
    public void onGetBroadcastListSuccess(BroadcastRsp broadcastRsp) {
        super.onGetBroadcastListSuccess(broadcastRsp);
        // The flag is cleared only after super has processed the response, so the base handling
        // still sees the value used for this request.
        isPullRefresh = false;

    }

    @Override
    public void onGetBroadcastListFail(int errCode) {
        // Error code 321 is handled by scrolling to the top instead: the base failure handling,
        // the isPullRefresh reset and the span lookup update are all skipped.
        if (errCode == 321) {
            scrollToTop();
            return;
        }
        super.onGetBroadcastListFail(errCode);
        isPullRefresh =false;

        // In twin mode the span lookup is reinstalled so the trailing slot still spans both
        // columns after a failed load.
        if (mIsTwin && mLayoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(mSpanSizeLookup);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountHelper.LogoutEvent event) {
        if (event == null) {
            MyLog.warnWithTag(TAG, "LoginEvent is null");
            return;
        }
        // Logout drops the list reference itself and gives the adapter a new empty list rather
        // than emptying the old one.
        mFeedInfoList = null;
        mRecyclerAdapter.setDataList(new ArrayList<FeedInfo>());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.ScrollToPositionEvent event) {
        if (event == null) {
            return;
        }
        MyLog.warnWithTag(TAG, "onEventMainThread ScrollToPositionEvent " + event.position);
        // Negative positions are ignored; any other position goes straight to the RecyclerView
        // with no check against the list size.
        if (event.position >= 0) {
            mRecyclerView.scrollToPosition(event.position);
        }
    }

    @Override
    protected void updateData(boolean isRefresh, List<FeedInfo> result) {
        // On refresh the local pending posts are inserted at the front of the caller's result
        // list, which then becomes mFeedInfoList: 2 pending posts and 20 fetched items give 22
        // entries with the pending ones at 0 and 1. Load more appends to the existing list
        // instead.
        if (isRefresh) {
            if(mLocalFakeList!=null&& !mLocalFakeList.isEmpty()){
                result.addAll(0,mLocalFakeList);
            }
            this.mFeedInfoList = result;
        } else {
            this.mFeedInfoList.addAll(result);
        }

        // The lookup reads mFeedInfoList on every getSpanSize call, so reinstalling it here keeps
        // the full-width slot tied to the current list size.
        if (mIsTwin && mFeedInfoList != null && mLayoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(mSpanSizeLookup);
        }

        mRecyclerAdapter.setDataList(mFeedInfoList);

    }

    @Override
    protected void refreshWhenDelete(EventClass.DeleteFeedEvent event) {
        // A fake delete searches mLocalFakeList for the first FakeFeedInfo with the event's client
        // id, removes it from both lists and from the adapter, then stops; with no match nothing
        // changes. Real deletes go to the base class.
        if(event.isFake){
            MyLog.warnWithTag(TAG," refreshWhenDelete  isFake "+event.clientId);
            if(mLocalFakeList!= null && !mLocalFakeList.isEmpty()){
                for (int i = 0; i < mLocalFakeList.size(); i++) {
                    if(mLocalFakeList.get(i) instanceof FakeFeedInfo){
                        if(event.clientId==((FakeFeedInfo) mLocalFakeList.get(i)).getClientId()){
                            MyLog.infoWithTag(TAG," refreshWhenDelete isFake find "+i);
                            Object fake = mLocalFakeList.remove(i);
                            if (mFeedInfoList != null) {
                                mFeedInfoList.remove(fake);
                            }
                            mRecyclerAdapter.removeFakePosts(event.clientId);
                            break;
                        }
                    }
                }
            }

        }else{
            super.refreshWhenDelete(event);
        }
        // A removal can leave the label item off the head, so it is moved back to index 0 and the
        // whole adapter is refreshed; if it is already first nothing happens. A label found at
        // index 1 is taken out and reinserted at 0.
        if (mLabelInfo != null && mFeedInfoList.contains(mLabelInfo)) {
            int index = mFeedInfoList.indexOf(mLabelInfo);
            if (index != 0) {
                mFeedInfoList.remove(index);
                mFeedInfoList.add(0, mLabelInfo);
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Single label row built in notifyDataChange; kept in a field so it can be replaced or moved
     * back to the head later.
     */
    private FeedInfo mLabelInfo;

    @Override
    public void notifyTypeDataChange(List<NotifyInfoModel> data) {

    }

    @Override
    public void notifyFocusDataChange(List<MixTagInfo> data) {

    }

    @Override
    public void notifyBoardDataChange(List<MixTagInfo> data) {

    }

    @Override
    public void notifyDataChange(List<FeedLabel> list) {
        // A null or empty label list leaves the current label row untouched. Otherwise any
        // previous label row is removed and a new one is built; it is inserted at the head only
        // when the list already has items, so on an empty list it stays in mLabelInfo but is not
        // shown.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mLabelInfo != null && !mFeedInfoList.isEmpty()) {
            mFeedInfoList.remove(mLabelInfo);
        }
        mLabelInfo = new FeedInfo(12);
        mLabelInfo.setLabelList(list);
        if (!mFeedInfoList.isEmpty()) {
            mFeedInfoList.add(0, mLabelInfo);
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyFocusDataChangeFail() {

    }

    public void setRecommendStyle(boolean isRecommendStyle) {
        mRecyclerAdapter.setRecommendStyle(isRecommendStyle);
    }

    public void setNoteStyle(boolean isNoteStyle) {
        mRecyclerAdapter.setNoteStyle(isNoteStyle);
    }

    public void setTwinStyle(boolean isTwinStyle) {
        // True switches to a two-column GridLayoutManager and sets 8.67dp side margins on the
        // RecyclerView; false only updates the flags and leaves the current layout manager in
        // place.
        mIsTwin = isTwinStyle;
        mRecyclerAdapter.setTwinStyle(isTwinStyle);
        if (mIsTwin) {
            mLayoutManager = new GridLayoutManager(getContext(), 2);
            mRecyclerView.setLayoutManager(mLayoutManager);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.leftMargin = ScreenUtils2.dpToPx(8.67f);
            layoutParams.rightMargin = ScreenUtils2.dpToPx(8.67f);
        }
    }


    @Override
    protected void updateFakePostState(BasePostReleaseData model, boolean isSuccess) {
        MyLog.infoWithTag(TAG, "updateFakePostState " + " client Id: " + model.getClientId() + " feedId: " + model.getFeedId() + " success: " + isSuccess);
        // Looks up the pending post by client id in the adapter's data list; index counts every
        // entry visited, so it is the list position, which getItemPositionFromListPosition maps to
        // an adapter position, -1 meaning it is not displayed. With no match the method does
        // nothing.
        int index = 0;
        MomentsRecyclerAdapter adapter = mRecyclerAdapter;
        for (FeedInfo feedInfo : adapter.getDataList()) {
            if (feedInfo instanceof FakeFeedInfo) {
                FakeFeedInfo fakeFeedInfo = (FakeFeedInfo) feedInfo;
                if (fakeFeedInfo.getClientId() == model.getClientId()) {
                    // A successful post with privacy 3 is removed from mFeedInfoList at that
                    // index, the post_saved_to_my_micro_broadcast toast is shown, and the method
                    // ends without changing the post's state.
                    if (isSuccess && model.getPrivacy() == 3) {
                        int position = mRecyclerAdapter.getItemPositionFromListPosition(index);
                        mFeedInfoList.remove(index);
                        if (position != -1) {
                            mRecyclerAdapter.notifyItemRemoved(position);
                        }
                        ToastHelper2.showResId(R.string.post_saved_to_my_micro_broadcast);
                        return;
                    }
                    // The detail presenter is created on first use and reused afterwards.
                    if (mBroadcastDetailPresenter == null) {
                        mBroadcastDetailPresenter = new BroadcastDetailPresenter(this);
                    }
                    // State becomes 3 on success or 2 on failure and the returned feed id is
                    // copied; only success fetches the post's detail, with the current user's uid
                    // passed for both uid arguments.
                    fakeFeedInfo.setIsFake(isSuccess ? 3 : 2);
                    feedInfo.setFeedId(model.getFeedId());
                    if (isSuccess) {
                        mBroadcastDetailPresenter.detail(model.getFeedId(), UserInfoManager2.getInstance().getUid(),UserInfoManager2.getInstance().getUid());
                    }
                    int position = mRecyclerAdapter.getItemPositionFromListPosition(index);
                    if (position != -1) {
                        mRecyclerAdapter.notifyItemChanged(position);
                    }
                    MyLog.infoWithTag(TAG, "updateFakePostState " + " find client Id: " + index);
                    return;
                }
            }
            index++;
        }
    }


    public void loadCache(){
        // The presenter exists only after initContentView, so a call before that is ignored.
        if(mBroadcastPresenter == null){
            return;
        }
        mBroadcastPresenter.asyncGetBroadcastCache();
    }
}
