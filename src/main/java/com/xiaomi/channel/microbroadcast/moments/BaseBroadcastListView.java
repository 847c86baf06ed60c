/*
 * Shows a paged, pull-to-refresh list of feed items and keeps it in step with actions taken
 * elsewhere in the app. initContentView must run first: it builds the adapter and RecyclerView,
 * registers on EventBus and hooks post releases. Subclasses inflate the layout and start requests
 * from loadMore, and page results come back through onGetBroadcastListSuccess, updateData and
 * completeLoad, with mStart as the paging cursor. EventBus handlers edit items in mFeedInfoList in
 * place (like, favorite, comment, share, follow, delete, logout) and notify only the affected
 * rows. Posts still being released are shown at once as placeholder FakeFeedInfo rows, tracked in
 * mLocalFakeList by client id and updated when the release result arrives.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.base.app.GlobalData;
import com.base.event.AccountHelper;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.model.FollowEvent;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.VideoContent;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.FakeFeedInfo;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.community.substation.module.ShareFeedContent;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.activity.BCVisibleListActivity;
import com.xiaomi.channel.microbroadcast.model.AtUserRichData;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;
import com.xiaomi.channel.microbroadcast.moments.holder.BaseMomentHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.BaseNoteHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.VideoHolder;
import com.xiaomi.channel.microbroadcast.moments.model.BroadcastRsp;
import com.xiaomi.channel.microbroadcast.moments.presenter.GetBroadcastPresenter;
import com.xiaomi.channel.microbroadcast.moments.presenter.IBroadcastView;
import com.xiaomi.channel.microbroadcast.presenter.BroadcastDetailPresenter;
import com.xiaomi.channel.mitalkchannel.model.ChannelInfo;
import com.xiaomi.channel.mitalkchannel.view.BasePagingView;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.ShareItemData;
import com.xiaomi.channel.releasepost.model.ShareReleaseData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.view.EmptyViewWrapper;
import com.xiaomi.channel.view.NormalRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @module 动态tab的基类
 */
public abstract class BaseBroadcastListView extends BasePagingView<MomentsRecyclerAdapter> implements
        ITabViewLifeCycle, IBroadcastView, BroadcastDetailPresenter.IFeedDetailView {

    public static final int RECOMMEND_PAGE_LIMIT = 20;
    /**
     * Page results from this presenter arrive through onGetBroadcastListSuccess and
     * onGetBroadcastListFail; it is never assigned in this class, and destroy() allows it to be
     * null.
     */
    protected GetBroadcastPresenter mBroadcastPresenter;
    /**
     * Created lazily by updateFakePostState on the first matched placeholder; its detail result
     * arrives in onGetFeedDetailSuccess.
     */
    protected BroadcastDetailPresenter mBroadcastDetailPresenter;

    /**
     * Set true in initContentView and cleared once a page with a non-null feed list has arrived.
     */
    protected boolean mIsFirstRefresh;

    /**
     * Paging cursor: refresh() sets it to 0 and each successful page stores rsp.getNextStart();
     * when the response gives a negative order type, 0 means the next page replaces the list
     * instead of appending.
     */
    protected long mStart;

    /**
     * The list last given to the adapter; a refresh replaces the reference with the response list,
     * and the event handlers below change its items in place and then notify the adapter by
     * position.
     */
    public List<FeedInfo> mFeedInfoList;

    protected int dataType;

    /**
     * Placeholder feeds for releases in progress, newest at index 0; created on first use in
     * releaseFakePost, used there to skip duplicate client ids, trimmed when a release succeeds
     * and emptied on logout.
     */
    protected List<FeedInfo> mLocalFakeList;// 本地伪造的数据

    /**
     * When false, releaseFakePost ignores release events whose isPost flag is set; other release
     * events are still handled.
     */
    protected boolean mIsNeedPostFake = true;

    protected ChannelInfo mChannelInfo;

    /**
     * Stores the channel and forwards it to the adapter if one exists; the adapter is built in
     * initContentView, so a call made earlier only stores the value.
     */
    public void setChannelInfo(ChannelInfo channelInfo) {
        this.mChannelInfo = channelInfo;
        if (mRecyclerAdapter != null && mRecyclerAdapter instanceof MomentsRecyclerAdapter) {
            mRecyclerAdapter.setChannelInfo(mChannelInfo);
        }
    }

    public BaseBroadcastListView(Context context) {
        super(context);
    }

    public BaseBroadcastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout inflation has to come first because every findViewById below depends on it, and the
     * adapter has to exist before any event or release listener can add rows.
     */
    @Override
    protected void initContentView(final Context context) {
        inflateLayout(context);
        mIsFirstRefresh = true;
        mRefreshLayout = (NormalRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mRecyclerAdapter = new MomentsRecyclerAdapter();
        mRecyclerAdapter.setReloadClickListener(reloadClickListener);
        // The clicked view's tag must be the row's FeedInfo; privacy type 3 opens nothing, and any
        // other type opens the visible-list screen with that type and the feed id.
        mRecyclerAdapter.setBCPermissionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    FeedInfo feedInfo = (FeedInfo) v.getTag();
                    if (feedInfo.getPrivacyType() != 3) {
                        BCVisibleListActivity.openActivity(context, feedInfo.getPrivacyType(), 0, feedInfo.getFeedId());
                    }
                }
            }
        });

        mRecyclerAdapter.setJumpListener(new MomentsJumpListener(context));
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // registering also immediately delivers any sticky StartReleasePostEvent to the sticky
        // handler below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // completeLoad's contact check reads this uid.
        mUid = UserAccountManager.getInstance().getUid();
        // Every release started through the shared ReleasePostManager is passed to releaseFakePost
        // so that a placeholder row appears at once.
        ReleasePostManager.sInstance.addPostListener(new ReleasePostManager.OnReleasePostListener() {
            @Override
            public void onRelease(final EventClass.StartReleasePostEvent event) {
                releaseFakePost(event);
            }
        });
        // Picks up a release started before this view existed, then removes the sticky event so
        // later views don't replay it; if the sticky handler already received it during register,
        // the client-id check in releaseFakePost ignores the second call.
        final EventClass.StartReleasePostEvent event = EventBus.getDefault().getStickyEvent(EventClass.StartReleasePostEvent.class);
        if (event != null) {
            releaseFakePost(event);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Must set up a layout that contains R.id.refresh_layout and R.id.recycler_view, because
     * initContentView looks both up right after this call.
     */
    protected abstract void inflateLayout(Context context);

    /**
     * Returning false makes releaseFakePost ignore every release event, so no placeholder rows
     * appear.
     */
    protected abstract boolean isNeedFakeRelease();

    /**
     * The empty view's reload button restarts paging from the first page through refresh().
     */
    EmptyViewWrapper.OnReloadClickListener reloadClickListener = new EmptyViewWrapper.OnReloadClickListener() {
        @Override
        public void reload() {
            refresh();
        }
    };

    /**
     * Resets the cursor before calling loadMore, so the response is treated as a first page when
     * its order type is negative; overrides must call super to keep this reset.
     */
    @Override
    @CallSuper
    protected void refresh() {
        super.refresh();
        MyLog.info(TAG, "refresh ");
        mStart = 0;
        loadMore();
    }

    /**
     * Only marks a load as in progress, and completeLoad clears the flag; the actual request is
     * made by the subclass override, which must call super.
     */
    @Override
    @CallSuper
    protected void loadMore() {
        MyLog.info(TAG, "loadMore ");
        mIsloading = true;
    }

    @Override
    public void doRefresh() {
        refresh();
    }

    /**
     * Releases both presenters and the visibility calculator and detaches the adapter;
     * unregistering is guarded because onDetachedFromWindow may already have done it.
     */
    @Override
    public void destroy() {
        if (mBroadcastPresenter != null) {
            mBroadcastPresenter.destroy();
        }
        if (mBroadcastDetailPresenter != null) {
            mBroadcastDetailPresenter.destroy();
        }
        mVisiblityCalculator.destroy();
        mRecyclerView.setAdapter(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only the visibility calculator reacts to pause; resume, stop, onFail, onSelected and
     * onDeSelected do nothing in this class.
     */
    @Override
    public void pause() {
        mVisiblityCalculator.pause();
    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {
    }

    @Override
    public void onFail(int type) {

    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onDeSelected() {

    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            MyLog.info(TAG, " scrollToTop");
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Registration happens only in initContentView, so after a detach this view receives no
     * further events from this class's subscriptions.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setNeedFake(boolean isNeedFake) {
        this.mIsNeedPostFake = isNeedFake;
    }

    /**
     * Type 0 marks the feed liked and adds one to its count; type 1 marks it unliked and subtracts
     * one, and any other type is treated like 1. A feed already in the target state is left
     * unchanged, so a repeated event doesn't count twice. For example, a feed with count 5 that is
     * not liked becomes liked with 6 on type 0, and a second type 0 event leaves it at 6.
     */
    protected void refreshLikeStatus(String feedId, int type) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }

        if (mFeedInfoList != null && !mFeedInfoList.isEmpty()) {
            for (int i = 0; i < mFeedInfoList.size(); i++) {
                FeedInfo info = mFeedInfoList.get(i);
                if (feedId.equals(info.getFeedId())) {
                    MyLog.info(TAG, "refreshLikeStatus  set post info like: " + (type == 0));
                    if (info.getStat() != null) {
                        if ((type == 0 && info.getStat().isLike()) || (type == 1 && !info.getStat().isLike())) {
                            MyLog.info(TAG, "refreshLikeStatus  already handled return");
                        } else {
                            info.getStat().setLike(type == 0);
                            long likeCnt = info.getStat().getLikeCount();
                            info.getStat().setLikeCount(type == 0 ? likeCnt + 1 : likeCnt - 1);
                        }
                    }
                    // Only the first feed with this id is updated.
                    break;
                }
            }

            // Only rows currently attached are patched directly, so the like animation can play;
            // rows off screen show the edited FeedInfo when they are bound again. Matching visible
            // rows are patched even when the model was already in that state.
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                final View childAt = mRecyclerView.getChildAt(i);

                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(childAt);
                if (viewHolder instanceof BaseMomentHolder) {
                    BaseMomentHolder holder = (BaseMomentHolder) viewHolder;
                    if (holder.getViewModel() instanceof FeedInfo) {
                        if (feedId.equals(((FeedInfo) holder.getViewModel()).getFeedId())) {
                            MyLog.info(TAG, "refreshLikeStatus  set BaseMomentHolder favorite: " + type);
                            holder.setLikeStatus(type == 0 ? true : false);
                            if (type == 0) {
                                holder.startLikeAnim();
                            }
                            break;
                        }
                    }
                }

                // A holder can pass both type checks, so this is tested separately; the break
                // above exits the loop before this test when the BaseMomentHolder branch has
                // matched.
                if (viewHolder instanceof BaseNoteHolder) {
                    BaseNoteHolder holder = (BaseNoteHolder) viewHolder;
                    if (holder.getViewModel() instanceof FeedInfo) {
                        if (feedId.equals(((FeedInfo) holder.getViewModel()).getFeedId())) {
                            MyLog.info(TAG, "refreshLikeStatus set BaseNoteHolder favorite: " + type);
                            holder.bindLike(type == 0 ? true : false);
                            if (type == 0) {
                                holder.startLikeAnim();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Only the model changes, and no row is notified. Type 1001 favorites and adds one, 1002
     * unfavorites and subtracts one, and any other type is treated like 1002; a feed already in
     * the target state is skipped. For example, count 3 not favorited becomes favorited with 4 on
     * 1001.
     */
    protected void refreshCollectionStatus(String feedId, int type) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }

        if (mFeedInfoList == null || mFeedInfoList.isEmpty()) {
            return;
        }

        for (int i = 0; i < mFeedInfoList.size(); i++) {
            FeedInfo info = mFeedInfoList.get(i);
            if (feedId.equals(info.getFeedId())) {
                MyLog.info(TAG, "refreshCollectionStatus set post info collection: " + (type == 0));
                if (info.getStat() != null) {
                    if ((type == 1001 && info.getStat().hasFavorited()) || (type == 1002 && !info.getStat().hasFavorited())) {
                        MyLog.info(TAG, "refreshCollectionStatus  already handled return");
                    } else {
                        info.getStat().setHasFavorited(type == 1001 ? true : false);
                        long collectCnt = info.getStat().getFavoriteCount();
                        info.getStat().setFavoriteCount(type == 1001 ? collectCnt + 1 : collectCnt - 1);
                    }
                }
                break;
            }
        }
    }

    /**
     * Removes the first feed whose id matches, pauses its video row if that row is a VideoHolder,
     * and then animates the removal; when the list becomes empty, it switches to loading status 2
     * and redraws everything.
     */
    protected void refreshWhenDelete(EventClass.DeleteFeedEvent event) {
        if (TextUtils.isEmpty(event.getFeedId())) {
            return;
        }

        String feedId = event.feedId;
        if (mFeedInfoList == null || mFeedInfoList.isEmpty()) {
            MyLog.d(TAG, " refreshWhenDelete  mFeedInfoList empty" + mFeedInfoList);
            return;
        }

        for (int i = 0; i < mFeedInfoList.size(); i++) {
            FeedInfo info = mFeedInfoList.get(i);
            if (feedId.equals(info.getFeedId())) {
                MyLog.info(TAG, " refreshWhenDelete  " + i);
                mFeedInfoList.remove(i);
                // List indexes and adapter positions are mapped by the adapter; -1 means the feed
                // has no row, and then nothing is paused or notified.
                int position = mRecyclerAdapter.getItemPositionFromListPosition(i);
                if (position != -1) {
                    final RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
                    if (viewHolder instanceof VideoHolder) {
                        final VideoHolder videoHolder = (VideoHolder) viewHolder;
                        videoHolder.pause();
                    }
                    mRecyclerAdapter.notifyItemRemoved(position);
                }
                break;
            }
        }
        MyLog.info(TAG, " refreshWhenDelete mFeedInfoList.size: " + mFeedInfoList.size());
        if (mFeedInfoList.size() == 0) {
            setLoadingStatus(2);
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds one comment to the first feed with this id when add is true and subtracts one
     * otherwise, then rebinds that row in full. feedId must not be null; both callers reject empty
     * ids first.
     */
    protected void refreshWhenAddComment(String feedId, boolean add) {
        if (mFeedInfoList == null || mFeedInfoList.isEmpty()) {
            MyLog.d(TAG, " refreshWhenAddComment  mFeedInfoList empty" + mFeedInfoList);
            return;
        }

        for (int i = 0; i < mFeedInfoList.size(); i++) {
            FeedInfo info = mFeedInfoList.get(i);
            if (feedId.equals(info.getFeedId())) {
                MyLog.info(TAG, "refreshWhenAddComment ");
                if (info.getStat() != null) {
                    long mCommentCount = info.getStat().getCommentCount();
                    info.getStat().setCommentCount(add ? mCommentCount + 1 : mCommentCount - 1);
                }
                int position = mRecyclerAdapter.getItemPositionFromListPosition(i);
                if (position != -1) {
                    mRecyclerAdapter.notifyItemChanged(position);
                }
                break;
            }
        }
    }

    /**
     * Writes shareCnt as an absolute value into the first visible BaseNoteHolder showing this
     * feed; the FeedInfo itself and rows off screen are not touched.
     */
    protected void refreshShareStatus(String feedId, long shareCnt) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }

        if (mFeedInfoList == null || mFeedInfoList.isEmpty()) {
            return;
        }

        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            final View childAt = mRecyclerView.getChildAt(i);

            RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(childAt);
            if (viewHolder instanceof BaseNoteHolder) {
                BaseNoteHolder holder = (BaseNoteHolder) viewHolder;
                if (holder.getViewModel() instanceof FeedInfo) {
                    if (feedId.equals(((FeedInfo) holder.getViewModel()).getFeedId())) {
                        MyLog.verbose(TAG, "refreshShareStatus shareCnt: " + shareCnt);
                        holder.bindShare(String.valueOf(shareCnt));
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventClass.LikeOrCancelEvent event) {
        // Applies the change only when resCode is 0; resCode 20011 shows the block_tips toast
        // after 2000 ms, and only when this view is visible, so that hidden lists don't also show
        // it.
        if (event != null && !TextUtils.isEmpty(event.feedId)) {
            MyLog.info(TAG, " onEventMainThread LikeOrCancelEvent " + event.feedId + " type: " + event.type);
            if (event.resCode == 0) {
                refreshLikeStatus(event.feedId, event.type);
            } else if (event.resCode == 20011 && ClickUtils.isViewVisible(this)) {
                ToastHelper2.showResIdDelayed(R.string.block_tips, 2000L);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.PostFavoriteOperationEvent event) {
        // Failed favorite operations, where resCode is not 0, leave the list as it is.
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }

        MyLog.info(TAG, " onEventMainThread PostFavoriteOperationEvent " + event.feedId + " type: " + event.type);
        if (event.resCode == 0) {
            refreshCollectionStatus(event.feedId, event.type);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.DeleteFeedEvent event) {
        // After removing the row, stores -1 under the broadcast cache preference key.
        if (event == null) {
            return;
        }
        MyLog.info(TAG, " onEventMainThread DeleteFeedEvent " + event.getFeedId());
        refreshWhenDelete(event);
        // 删除帖子后，清空下缓存
        Prefs.putLong3(GlobalData.getApplication(), "pre_key_is_exist_broadcast_cache", -1L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PostDetailEvent.CommentPostSuccessEvent event) {
        // The commented item's article id is matched against feed ids, and the count is raised by
        // one.
        if (event != null && event.model != null) {
            if (TextUtils.isEmpty(event.model.getArticleId())) {
                return;
            }
            MyLog.info(TAG, "onEvent CommentPostSuccessEvent " + event.model.getArticleId());
            refreshWhenAddComment(event.model.getArticleId(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventClass.DeleteCommentEvent event) {
        // Each delete-comment event lowers the matching feed's comment count by one.
        if (event != null && !TextUtils.isEmpty(event.feedId)) {
            MyLog.info(TAG, "onEvent DeleteCommentEvent " + event.feedId + " to Uid: " + event.toUid);
            refreshWhenAddComment(event.feedId, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event) {
        // Follow changes update the owner shown on every feed by that user, through
        // refreshWhenFollowChange.
        if (event == null) {
            return;
        }
        MyLog.info(TAG, "onEvent FollowOrUnfollowEvent " + event.type + " UID: " + event.uid + " SOURCE " + event.source);
        refreshWhenFollowChange(event);
    }

    /**
     * Because it is sticky, this also runs at registration for a release that started earlier;
     * duplicates are ignored by client id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final EventClass.StartReleasePostEvent event) {
        releaseFakePost(event);
    }

    //转发文章返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventClass.ShareNoteEvent event) {
        // Only visible note-style rows show the new share count; see refreshShareStatus.
        if (event != null && !TextUtils.isEmpty(event.feedId)) {
            MyLog.info(TAG, " onEventMainThread ShareNoteEvent " + event.feedId + " shareCnt : " + event.cnt);
            refreshShareStatus(event.feedId, event.cnt);
        }
    }

    /**
     * Builds a placeholder feed from the data of a release in progress. Share data gives ui type 7
     * with a ShareFeedContent; other data gives ui type 6 with a MixFeedContent holding the
     * picture attachments, and a lone video item switches it to ui type 11.
     */
    private FeedInfo generateFeedInfoFromPostData(final BasePostReleaseData data) {
        final FeedInfo model = new FakeFeedInfo();
        MixFeedContent feedContent;
        if (data instanceof ShareReleaseData) {
            model.setUiType(7);
            feedContent = new ShareFeedContent();
            // Cover, link and title are copied from the share item as given.
            ShareItemData shareData = ((ShareReleaseData) data).getShareData();
            ((ShareFeedContent) feedContent).setShareCover(shareData.getSCover());
            ((ShareFeedContent) feedContent).setUrl(shareData.getSUrl());
            ((ShareFeedContent) feedContent).setShareTitle(shareData.getTitle());
        } else {
            model.setUiType(6);
            final List<BaseMultiItemData> dataList = data.getDataList();
            feedContent = new MixFeedContent();
            if (dataList != null && !dataList.isEmpty()) {
                final ArrayList<Attachment> arrayList = new ArrayList<>();
                for (BaseMultiItemData imgData : dataList) {
                    if (imgData instanceof PictureItemData) {
                        final String coverUrl = "file://" + imgData.getmPath();
                        Attachment attachment = new Attachment();
                        attachment.setUrl(coverUrl);
                        attachment.setWidth(imgData.getWidth());
                        attachment.setHeight(imgData.getHeight());
                        arrayList.add(attachment);
                        MyLog.info(TAG, "generateFeedInfoFromPostData  cover url: " + coverUrl + " width: " + attachment.getWidth() + " height: " + attachment.getHeight());
                    }
                }
                feedContent.setAttachmentList(arrayList);

                // Only a single-item post gets a picture aspect ratio; for a video the ratio comes
                // from its cover picture, if it has one.
                if (dataList.size() == 1) {
                    PictureItemData pictureItemData;
                    if (dataList.get(0) instanceof VideoItemData) {
                        model.setUiType(11);
                        VideoItemData videoItemData = (VideoItemData) dataList.get(0);
                        pictureItemData = videoItemData.getVideoCover();
                        final VideoContent videoContent = new VideoContent();
                        videoContent.setWidth(videoItemData.getWidth());
                        videoContent.setHeight(videoItemData.getHeight());
                        videoContent.setCoverUrl(pictureItemData != null ? pictureItemData.getmPath() : "");
                        videoContent.setPath(videoItemData.getmPath());
                        feedContent.setVideo(videoContent);
                        MyLog.info(TAG, "generateFeedInfoFromPostData VideoItemData  cover url: " + videoContent.getCoverUrl() + " path: " + videoItemData.getmPath());
                    } else {
                        pictureItemData = (PictureItemData) dataList.get(0);
                    }
                    if (pictureItemData != null) {
                        // Width divided by height in float arithmetic, for example 1080 by 1920
                        // gives 0.5625; a height of 0 gives Infinity instead of throwing.
                        feedContent.setPicRadio((float) pictureItemData.getWidth() / (float) pictureItemData.getHeight());
                    }
                }
            }
        }

        // Text and mention entries become display data in their original order, and entries of any
        // other type are dropped.
        List<BaseRichData> baseRichDatas = data.getBaseRichData();
        ArrayList<MixFeedContent.IMixData> list = new ArrayList<>();
        if (baseRichDatas != null && !baseRichDatas.isEmpty()) {
            for (BaseRichData baseRichData : baseRichDatas) {
                if (baseRichData.getType() == FDDataType.TEXT.getValue()) {
                    TextRichData textRichData = (TextRichData) baseRichData;
                    MixFeedContent.TextData textData = new MixFeedContent.TextData();
                    textData.setDataType(baseRichData.getType());
                    textData.setText(textRichData.getContent());
                    list.add(textData);
                    MyLog.verbose(TAG, "generateFeedInfoFromPostData  text data: " + textData.getText());
                } else if (baseRichData.getType() == FDDataType.AT.getValue()) {
                    AtUserRichData atUserRichData = (AtUserRichData) baseRichData;
                    MixFeedContent.AtData atData = new MixFeedContent.AtData();
                    atData.setDataType(baseRichData.getType());
                    atData.setUser(new UserProfile(atUserRichData.getUid(), atUserRichData.getAvator(), atUserRichData.getNickname()));
                    list.add(atData);
                    MyLog.verbose(TAG, "generateFeedInfoFromPostData  at user data: " + atData.getUser().getNickname());
                }
            }
        }

        feedContent.setDataList(list);
        model.setFeedTitle(data.getPostTitle());
        model.setFeedContent(feedContent);
        model.setLocation(data.getLocation());
        model.setLabelList(data.getLabelList());
        // The owner is always the current user, built from UserInfoManager2.
        model.setFeedOwner(new UserProfile(UserInfoManager2.getInstance().getUid(), 0L, UserInfoManager2.getInstance().getNickname(), UserInfoManager2.getInstance().getAge()));
        model.setPrivacyType(data.getPrivacy());

        // model was created as FakeFeedInfo above, so this cast holds. isFake starts at 1 and is
        // later set to 3 or 2 by updateFakePostState.
        FakeFeedInfo fakeFeedInfo = (FakeFeedInfo) model;
        fakeFeedInfo.setIsFake(1);
        fakeFeedInfo.setClientId(data.getClientId());
        // The client id stands in as both creation time and feed id until updateFakePostState
        // replaces the id with the server's.
        model.setCreateTime(data.getClientId());
        model.setFeedId(String.valueOf(data.getClientId()));

        model.generateCategory(data.getCategoryList());
        MyLog.info(TAG, "generateFeedInfoFromPostData " + UserInfoManager2.getInstance().getNickname() + " FEED " + model.getFeedOwner().getNickname());
        return model;
    }

    /**
     * Searches the adapter's list, where placeholders live, for the first row with this client id.
     * It marks the row 3 on success or 2 on failure and copies in the server feed id; on success
     * it also requests the feed detail for the current user, and onGetFeedDetailSuccess fills in
     * the share URL.
     */
    protected void updateFakePostState(BasePostReleaseData data, boolean isSuccess) {
        MyLog.info(TAG, "updateFakePostState  client Id: " + data.getClientId() + " feedId: " + data.getFeedId() + " success: " + isSuccess);
        for (int i = 0; i < mRecyclerAdapter.getDataList().size(); i++) {
            FeedInfo feedInfo = mRecyclerAdapter.getDataList().get(i);
            if (feedInfo instanceof FakeFeedInfo) {
                FakeFeedInfo fakeFeedInfo = (FakeFeedInfo) feedInfo;
                if (fakeFeedInfo.getClientId() == data.getClientId()) {
                    if (mBroadcastDetailPresenter == null) {
                        mBroadcastDetailPresenter = new BroadcastDetailPresenter(this);
                    }
                    fakeFeedInfo.setIsFake(isSuccess ? 3 : 2);
                    feedInfo.setFeedId(data.getFeedId());
                    if (isSuccess) {
                        mBroadcastDetailPresenter.detail(data.getFeedId(), UserInfoManager2.getInstance().getUid(), UserInfoManager2.getInstance().getUid());
                    }
                    int pos = mRecyclerAdapter.getItemPositionFromListPosition(i);
                    if (pos != -1) {
                        mRecyclerAdapter.notifyItemChanged(pos);
                    }
                    MyLog.info(TAG, "updateFakePostState  find client Id: " + i);
                    break;
                }
            }
        }
    }


    // 把草稿箱的状态设置
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.ReleaseFeedsResult event) {
        // Status 9 updates the placeholder as successful, drops it from mLocalFakeList (the
        // adapter row stays) and stores -1 under the cache key; status 10 marks it failed; any
        // other status is ignored.
        if (event == null) {
            return;
        }

        MyLog.d(TAG + " ReleaseFeedsResult status: " + event.status);
        if (event.releaseData != null && event.status == 9) {
            updateFakePostState(event.releaseData, true);

            if (mLocalFakeList != null) {
                for (int i = 0; i < mLocalFakeList.size(); i++) {
                    // releaseFakePost adds only FakeFeedInfo instances to this list, so the cast
                    // holds for those entries.
                    FakeFeedInfo feedInfo = (FakeFeedInfo) mLocalFakeList.get(i);
                    if (event.releaseData.getClientId() == feedInfo.getClientId()) {
                        // SUCCESS后直接移除
                        mLocalFakeList.remove(i);
                        break;
                    }
                }
            }
            // 清空下缓存
            Prefs.putLong3(GlobalData.getApplication(), "pre_key_is_exist_broadcast_cache", -1L);
        } else if (event.releaseData != null && event.status == 10) {
            updateFakePostState(event.releaseData, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountHelper.LogoutEvent event) {
        // The feed list is emptied rather than set to null, so later event handlers find it empty
        // and return early; loading status 2 is shown afterwards.
        if (mLocalFakeList != null) {
            mLocalFakeList.clear();
        }

        if (mFeedInfoList != null) {
            mFeedInfoList.clear();
            setLoadingStatus(2);
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike the other handlers, this does not stop at the first match: every feed owned by the
     * uid is updated, with type 1 meaning followed and any other type not followed. The row is
     * rebound with a payload so the adapter can do a partial update.
     */
    private void refreshWhenFollowChange(final FollowEvent event) {
        final long modifyUid = event.uid;
        if (mFeedInfoList != null) {
            for (int i = 0; i < mFeedInfoList.size(); i++) {
                final FeedInfo feedInfo = mFeedInfoList.get(i);
                if (feedInfo.getFeedOwnerId() == modifyUid) {
                    feedInfo.getFeedOwner().setFocused(event.type == 1);
                    feedInfo.getFeedOwner().setBothwayFollowing(event.isBothway);
                    final int pos = mRecyclerAdapter.getItemPositionFromListPosition(i);
                    if (pos != -1) {
                        mRecyclerAdapter.notifyItemChanged(pos, "payload");
                    }
                    MyLog.info(TAG, " refreshWhenFollowChange FeedInfo " + i);
                }
            }
        }
    }

    @Override
    public void onGetBroadcastListSuccess(final BroadcastRsp rsp) {
        // An order type of 0 or more decides by itself: 2 appends and every other value replaces.
        // A negative order type uses the cursor instead: with mStart 0 the page replaces the list,
        // and with mStart 40 it is appended.
        MyLog.info(TAG, "onGetBroadcastListSuccess " + rsp.getNextStart() + " mStart:  " + mStart);
        if (rsp.getFeedList() != null) {
            MyLog.info(TAG, "onGetBroadcastListSuccess LIST :  " + rsp.getFeedList().size());

            if (rsp.getOrderType() >= 0) {
                updateData(!(rsp.getOrderType() == 2), rsp.getFeedList());
            } else {
                updateData(mStart == 0L, rsp.getFeedList());
            }

            mHasMore = rsp.getHasMore();

            mIsFirstRefresh = false;
        } else { //补偿,rsp.getFeedList()有时候为null
            updateData(true, new ArrayList<FeedInfo>());
            mHasMore = false;
        }
        // completeLoad runs before the cursor advances, so its refresh check in the log still sees
        // the start that was requested.
        completeLoad(true);
        mStart = rsp.getNextStart();
    }

    @Override
    public void onGetBroadcastListFail(final int retCode) {
        MyLog.info(TAG, "onGetBroadcastListFail retCode : " + retCode);
        this.retCode = retCode;
        completeLoad(false);
    }


    /**
     * Replace keeps the given list object itself; append requires an earlier replace to have set
     * mFeedInfoList. In both cases the adapter is then handed the current list.
     */
    protected void updateData(boolean isRefresh, List<FeedInfo> list) {
        if (isRefresh) {
            this.mFeedInfoList = list;
        } else {
            this.mFeedInfoList.addAll(list);
        }
        mRecyclerAdapter.setDataList(mFeedInfoList);
    }

    /**
     * Ends a load: stops the refresh spinner, clears the loading flag and chooses the footer and
     * page statuses.
     */
    private void completeLoad(boolean isSuccess) {
        MyLog.info(TAG, " completeLoad " + isSuccess + " idRefresh : " + (mStart == 0L));
        int loadingStatus;
        mRefreshLayout.setRefreshingComplete();
        mIsloading = false;

        // 看他人动态界面 并且 不是自己的好友，直接不显示FootView了。
        if (this instanceof PersonPageBroadcastView && !ContactsStore.getInstance().isContactOrSelf(mUid)) {
            mRecyclerAdapter.setFooterLoadingStatus(4);
        } else {
            mRecyclerAdapter.setFooterLoadingStatus(isSuccess && mHasMore ? 0 : 2);
        }

        // Page status 1 is used only when the load failed and PacketSender is disconnected; a
        // failure while connected still gives 2.
        if (isSuccess || PacketSender.getInstance().isConnected()) {
            loadingStatus = 2;
        } else {
            loadingStatus = 1;
        }
        setLoadingStatus(loadingStatus);
    }

    /**
     * Returns the live list, not a copy, so callers see and affect every later change.
     */
    public List<FeedInfo> getFeedInfoList() {
        return mFeedInfoList;
    }

    /**
     * Skipped when the subclass turns placeholder rows off, or for post releases when
     * mIsNeedPostFake is false. Only micro-broadcast and share releases get a placeholder, and a
     * client id already present in mLocalFakeList is ignored, so several deliveries of one release
     * add a single row.
     */
    final void releaseFakePost(final EventClass.StartReleasePostEvent event) {
        if (!isNeedFakeRelease() || (event.isPost && !mIsNeedPostFake)) {
            return;
        }

        if (event.releaseData != null) {
            MyLog.d(TAG, " releaseFakePost");
            BasePostReleaseData data = event.releaseData;
            if (data instanceof MicroBroadcastReleaseData || data instanceof ShareReleaseData) {
                final FeedInfo feedInfo = generateFeedInfoFromPostData(data);
                if (mLocalFakeList == null) {
                    mLocalFakeList = new ArrayList<>();
                }

                boolean contains = false;
                for (FeedInfo localInfo : mLocalFakeList) {
                    if (localInfo instanceof FakeFeedInfo) {
                        if (((FakeFeedInfo) localInfo).getClientId() == data.getClientId()) {
                            contains = true;
                            break;
                        }
                    }
                }
                if (feedInfo instanceof FakeFeedInfo && !contains) {
                    MyLog.d(TAG + " releaseFakePost add to local " + ((FakeFeedInfo) feedInfo).getClientId());
                    mLocalFakeList.add(0, feedInfo);

                    MyLog.d(TAG + " releaseFakePost isNoteStyle : " + event.isNoteStyle);
                    // The placeholder always goes into the local list, but reaches the adapter
                    // only when the adapter's note style matches the event's; the list still
                    // scrolls to the top in both cases.
                    if (mRecyclerAdapter.isIsNoteStyle() == event.isNoteStyle) {
                        mRecyclerAdapter.addFakePosts(feedInfo);
                    }

                    mRecyclerView.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Copies the share URL from the fetched detail onto the first placeholder row whose feed id,
     * already set to the server id by updateFakePostState, matches; non-placeholder rows are
     * skipped.
     */
    @Override
    public void onGetFeedDetailSuccess(FeedInfo currentFeedInfo) {
        for (FeedInfo feedInfo : mRecyclerAdapter.getDataList()) {
            if (feedInfo instanceof FakeFeedInfo) {
                if (currentFeedInfo.getFeedId().equals(feedInfo.getFeedId())) {
                    feedInfo.setShareUrl(currentFeedInfo.getShareUrl());
                    break;
                }
            }
        }
    }
}
