/*
 * A channel feed list built on BasePagingView: a RecyclerView backed by
 * MiTalkChannelRecyclerAdapter, with an IChannelPresenter asked for refresh and load-more pages.
 * initContentView builds the views, the adapter and the presenter, and registers the view with
 * EventBus. The setters for channel info, id, data type and section forward their values to the
 * presenter and adapter. updateView and finishRefresh take the responses and end the loading
 * state. Main-thread EventBus handlers find the feed with a matching id in the adapter's models,
 * change its like, favorite or comment counts in place, and then update the holders that are on
 * screen. destroy releases the presenter, the event subscription and pending handler work.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.base.log.MyLog;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.VideoVisibilityCalculator;
import com.xiaomi.channel.community.substation.holder.BaseSingleRowHolder;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.mitalkchannel.MiTalkChannelRecyclerAdapter;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.ChannelInfo;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.HomePageRsp;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.presenter.ChannelPresenter;
import com.xiaomi.channel.mitalkchannel.presenter.IChannelPresenter;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.proto.MiTalkChannel.HplistOperType;
import com.xiaomi.channel.view.NormalRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsChannelView extends BasePagingView<MiTalkChannelRecyclerAdapter> implements IChannelView {
    /**
     * Set only through setChannelInfo; it keeps the last non-null info passed in.
     */
    protected ChannelInfo mChannelInfo;
    protected IChannelPresenter mPresenter;
    protected long mChannelId;
    protected int mSectionId;
    /**
     * Nothing shown posts to this handler, but destroy drops every pending callback and message on
     * it so none runs after teardown.
     */
    protected Handler mHandler = new Handler();
    /**
     * Created once by setChannelInfo when the channel asks for a placeholder. setPlaceHolderModel
     * ignores null, so a model can be replaced but never cleared.
     */
    protected MiTalkChannelModel mPlaceHolderModel;

    public AbsChannelView(Context context) {
        super(context);
    }

    public AbsChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cast to the caller's type is unchecked, so a view of the wrong type fails with
     * ClassCastException where the result is assigned, not here.
     */
    protected <V extends View> V $(int id) {
        return (V) findViewById(id);
    }

    /**
     * initContentView calls this. Subclasses may supply another presenter, but setFetchDataType
     * and setSectionId only reach a ChannelPresenter.
     */
    protected void initPresenter() {
        mPresenter = new ChannelPresenter(this);
    }


    /**
     * A null argument is ignored. The channel id is applied before the data type. A placeholder
     * model with UI type -100 is built only when the info's placeholder type is positive and none
     * exists yet, so repeat calls keep the first one; a type of 0 builds nothing.
     */
    public void setChannelInfo(ChannelInfo channelInfo) {
        if (channelInfo == null) {
            return;
        }
        MyLog.warnWithTag(TAG, "setChannelInfo " + channelInfo.getChannelId());
        this.mChannelInfo = channelInfo;
        setChannelId(mChannelInfo.getChannelId());
        setFetchDataType(mChannelInfo.getChannelDataType());
        if (mChannelInfo.getPlaceHolderType() > 0 && mPlaceHolderModel == null) {
            MiTalkChannelModel model = new MiTalkChannelModel();
            model.setUiType(-100);
            setPlaceHolderModel(model);
        }
    }

    /**
     * The field is always stored. The presenter hears of the id only when it is positive, while
     * the adapter gets any value, 0 included. Before initContentView both are null: the new
     * adapter then reads mChannelId in its constructor, but the presenter only gets it from a
     * later call.
     */
    public void setChannelId(long channelId) {
        this.mChannelId = channelId;
        if (mPresenter != null && channelId > 0) {
            mPresenter.setChannelId(mChannelId);
        }
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.setChannelId(mChannelId);
        }
    }

    /**
     * This does nothing when the presenter is null or not a ChannelPresenter, since instanceof is
     * false for both.
     */
    public void setFetchDataType(int dataType) {
        if (mPresenter instanceof ChannelPresenter) {
            ((ChannelPresenter) mPresenter).setDataType(dataType);
        }
    }

    public int getSectionId() {
        return mSectionId;
    }

    /**
     * Non-positive ids are ignored and the previous value stays: setSectionId(3) then
     * setSectionId(0) leaves 3.
     */
    public void setSectionId(int sectionId) {
        if (sectionId > 0) {
            this.mSectionId = sectionId;
            if (mPresenter instanceof ChannelPresenter) {
                ((ChannelPresenter) mPresenter).setSectionId(mSectionId);
            }
        }
    }

    public MiTalkChannelModel getPlaceHolderModel() {
        return mPlaceHolderModel;
    }

    public void setPlaceHolderModel(MiTalkChannelModel placeHolderModel) {
        if (placeHolderModel != null) {
            this.mPlaceHolderModel = placeHolderModel;
        }
    }

    public long getChannelId() {
        return mChannelId;
    }

    @Override
    public boolean isScrolling() {
        return isScrolling;
    }

    /**
     * Steps run in order: layout, then recycler setup, then the adapter built with the current
     * mChannelId, then the presenter, then EventBus registration, and last the visibility
     * calculator. doRefresh, resume, pause and destroy use that calculator, so they need this
     * method to have run.
     */
    @Override
    protected void initContentView(Context context) {
        inflate(context, R.layout.michannel_view, this);
        mRefreshLayout = (NormalRefreshLayout) $(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) $(R.id.recycler_view);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerAdapter = new MiTalkChannelRecyclerAdapter(mChannelId);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        initPresenter();
        // EventBus throws if an already registered subscriber registers again, so the isRegistered
        // check keeps a second call safe.
        if (needEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mVisiblityCalculator = new VideoVisibilityCalculator(mRecyclerView);
    }

    /**
     * The base class's refresh runs first, then the presenter is asked for a page with the refresh
     * operation type.
     */
    @Override
    protected void refresh() {
        MyLog.warnWithTag(TAG, "refresh ");
        super.refresh();
        mPresenter.loadData(HplistOperType.OT_REFRESH.getValue());
    }

    /**
     * When the presenter is null, as after destroy, only the base class's load-more runs and no
     * request is made.
     */
    @Override
    protected void loadMore() {
        MyLog.warnWithTag(TAG, "loadMore ");
        super.loadMore();
        if (mPresenter != null) {
            mPresenter.loadData(HplistOperType.OT_LOADMORE.getValue());
        }
    }

    /**
     * The visibility calculator is paused after the refresh request starts.
     */
    public void doRefresh() {
        refresh();
        mVisiblityCalculator.pause();
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            MyLog.infoWithTag(TAG, " scrollToTop");
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * This unregisters whatever needEventBus returns. Registration happens only in
     * initContentView, so after a detach and reattach the view gets no more events.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The presenter is set to null, so a later loadMore makes no request. The isRegistered check
     * keeps this call safe after onDetachedFromWindow has already unregistered.
     */
    public void destroy() {
        MyLog.warnWithTag(TAG, "destroy");
        mVisiblityCalculator.destroy();
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        if (needEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        mVisiblityCalculator.resume();
    }

    public void pause() {
        MyLog.infoWithTag(TAG, " pause");
        mVisiblityCalculator.pause();
    }

    /**
     * A view without an adapter counts as empty.
     */
    public boolean isEmpty() {
        return mRecyclerAdapter == null ? true : mRecyclerAdapter.isEmpty();
    }


    /**
     * Type 0 marks the feed liked and adds one to its like count; any other type unlikes it and
     * subtracts one, so a count of 5 becomes 6 or 4. Only the first model whose first item is a
     * FeedItem with this feed id changes. Nothing happens when the model list is null or empty.
     */
    protected void refreshFoodTicketStatus(final String feedId, final int type) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        if (mRecyclerAdapter.getChannelModels() != null && !mRecyclerAdapter.getChannelModels().isEmpty()) {
            BaseItem baseItemData = null;
            for (int i = 0; i < mRecyclerAdapter.getChannelModels().size(); i++) {
                baseItemData = mRecyclerAdapter.getChannelModels().get(i).getFirstItemData();
                BaseFeedData baseFeedData = null;
                if (baseItemData instanceof FeedItem) {
                    baseFeedData = ((FeedItem) baseItemData).getFeedInfo();
                }
                // Here the id is read from the feed info, while the on-screen check below uses
                // FeedItem.getFeedId().
                if (baseFeedData != null && feedId.equals(baseFeedData.getFeedId())) {
                    MyLog.infoWithTag(TAG, "refreshFoodTicketStatus  set post info food   feedId   " + feedId);
                    //找到改变的帖子
                    if (baseItemData.getStat() != null) {
                        baseItemData.getStat().setLike(type == 0 ? true : false);
                        long count = baseItemData.getStat().getLikeCount();
                        baseItemData.getStat().setLikeCount(type == 0 ? count + 1 : count - 1);
                        MyLog.infoWithTag(TAG, "refreshFoodTicketStatus  set post info food  count "
                                + baseItemData.getStat().getLikeCount());
                    }
                    break;
                }
            }

            //刷新TOP 帖子
            if (mRecyclerView.getChildCount() > 0) {
                // Only the first attached child is checked, so the like state shown by other
                // visible rows is not updated here.
                View topChild = mRecyclerView.getChildAt(0);
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(topChild);
                BaseItem primaryItem = null;
                if (holder instanceof BaseSingleRowHolder) {
                    primaryItem = ((BaseSingleRowHolder) holder).getPrimaryItem();
                }
                if (primaryItem instanceof FeedItem && feedId.equals(((FeedItem) primaryItem).getFeedId())) {
                    MyLog.infoWithTag(TAG, "refreshFoodTicketStatus  set BaseSingleRowHolder food: " + primaryItem.getLikeCount());
                    ((BaseSingleRowHolder) holder).setFoodStatus(type == 0 ? true : false);
                }
            }
        }
    }


    /**
     * Type 1 marks the feed favorited and adds one to its favorite count; any other type clears it
     * and subtracts one. The model data is changed only for the first match. Then every attached
     * child is scanned, and only the first holder showing this feed is updated.
     */
    protected void refreshFavoriteStatus(final String feedId, final int type) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        if (mRecyclerAdapter.getChannelModels() != null && !mRecyclerAdapter.getChannelModels().isEmpty()) {
            BaseItem baseItemData = null;
            for (MiTalkChannelModel model : mRecyclerAdapter.getChannelModels()) {
                // Reset for each model so an item from the previous model is never checked again
                // when this model has no items.
                baseItemData = null;

                // This reads the first element of the item list directly, and models with an empty
                // or null list are skipped.
                if (model.getItemData() != null && model.getItemData().size() > 0) {
                    baseItemData = model.getItemData().get(0);
                }
                BaseFeedData baseFeedData = null;
                if (baseItemData instanceof FeedItem) {
                    baseFeedData = ((FeedItem) baseItemData).getFeedInfo();
                }
                if (baseFeedData != null && feedId.equals(baseFeedData.getFeedId())) {
                    //找到改变的帖子
                    MyLog.infoWithTag(TAG, "refreshFavoriteStatus  set post info favorite: " + (type == 1 ? true : false));
                    if (baseItemData.getStat() != null) {
                        baseItemData.getStat().setHasFavorited(type == 1 ? true : false);
                        //刷新帖子收藏数
                        long count = baseItemData.getStat().getFavoriteCount();
                        baseItemData.getStat().setFavoriteCount(type == 1 ? count + 1 : count - 1);
                    }
                    break;
                }
            }
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View topChild = mRecyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(topChild);
                if (holder instanceof BaseSingleRowHolder) {
                    BaseSingleRowHolder singleRowHolder = ((BaseSingleRowHolder) holder);
                    if (singleRowHolder.getPrimaryItem() instanceof FeedItem && feedId.equals(((FeedItem) singleRowHolder.getPrimaryItem()).getFeedId())) {
                        MyLog.infoWithTag(TAG, "refreshFavoriteStatus  set OnePostHolder favorite: " + (type == 1 ? true : false));
                        singleRowHolder.setFavoriteStatus(type == 1 ? true : false);
                        break;
                    }
                }
            }
        }
    }


    /**
     * add true adds one comment and false removes one. feedId is dereferenced without a check, and
     * both callers reject empty ids first. The match's index in getChannelModels() is passed to
     * notifyItemChanged so that row rebinds.
     */
    protected void refreshWhenAddComment(final String feedId, final boolean add) {
        if (mRecyclerAdapter.getChannelModels() != null && !mRecyclerAdapter.getChannelModels().isEmpty()) {
            BaseItem baseItemData = null;
            for (int i = 0; i < mRecyclerAdapter.getChannelModels().size(); i++) {
                baseItemData = mRecyclerAdapter.getChannelModels().get(i).getFirstItemData();
                if (baseItemData instanceof FeedItem && feedId.equals(((FeedItem) baseItemData).getFeedId())) {
                    MyLog.infoWithTag(TAG, "refreshWhenAddComment ");
                    //找到改变的帖子
                    if (baseItemData.getStat() != null) {
                        long commentCount = baseItemData.getStat().getCommentCount();
                        baseItemData.getStat().setCommentCount(add ? commentCount + 1 : commentCount - 1);
                    }
                    mRecyclerAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, so the adapter and recycler are
     * touched there. Only empty ids are filtered here; the type is passed through unchanged.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventClass.CollectOrCancelEvent event) {//收藏或取消收藏
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        MyLog.infoWithTag(TAG, " onEventMainThread CollectOrCancelEvent " + event.feedId);
        refreshFavoriteStatus(event.feedId, event.type);
    }


    /**
     * The event's type goes straight to refreshFoodTicketStatus, where 0 means liked.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.LikeOrCancelEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        MyLog.infoWithTag(TAG, " onEventMainThread LikeOrCancelEvent " + event.feedId + " type: " + event.type);
        refreshFoodTicketStatus(event.feedId, event.type);
    }

    /**
     * The comment's article id is used as the feed id, and the count goes up by one.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PostDetailEvent.CommentPostSuccessEvent event) {
        if (event == null || event.model == null) {
            return;
        }
        if (TextUtils.isEmpty(event.model.getArticleId())) {
            return;
        }
        MyLog.debugWithTag(TAG, "onEvent CommentPostSuccessEvent " + event.model.getArticleId() + " to Uid: " + event.model.getToUid());
        refreshWhenAddComment(event.model.getArticleId(), true);
    }


    /**
     * A deleted comment lowers the count for its feed by one.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventClass.DeleteCommentEvent event) {//删除了评论
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        MyLog.debugWithTag(TAG, "onEvent DeleteCommentEvent " + event.feedId + " to Uid: " + event.toUid);
        refreshWhenAddComment(event.feedId, false);
    }

    /**
     * Any non-empty response replaces the whole list, whether it came from a refresh or a
     * load-more. An empty or null response keeps the shown data but sets mHasMore to false.
     */
    @Override
    public void updateView(HomePageRsp rsp) {
        if (rsp != null && rsp.getModelList() != null && !rsp.getModelList().isEmpty()) {
            MyLog.infoWithTag(TAG, " updateView " + rsp.getModelList().size() + " channel ID : " + mChannelId);
            mRecyclerAdapter.setData(rsp.getModelList());
            mHasMore = rsp.isHasMore();
        } else {
            mHasMore = false;
        }
    }


    /**
     * The footer gets status 2 when the request failed or no more pages remain, otherwise 0. The
     * loading status is 1 only for a failure while PacketSender reports no connection, otherwise
     * 2. For example, a failure while connected gives footer 2 and loading 2.
     */
    @Override
    public void finishRefresh(boolean success) {
        MyLog.infoWithTag(TAG, " finishRefresh " + success);
        mIsloading = false;
        mRefreshLayout.setRefreshingComplete();
        mRecyclerAdapter.setFooterLoadingStatus(!success || !mHasMore ? 2 : 0);
        setLoadingStatus(!success && !PacketSender.getInstance().isConnected() ? 1 : 2);
    }


    /**
     * Returning false skips registration in initContentView and unregistration in destroy;
     * onDetachedFromWindow still unregisters.
     */
    protected boolean needEventBus() {
        return true;
    }
}
