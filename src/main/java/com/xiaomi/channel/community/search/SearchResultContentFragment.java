/*
 * Shows one tab of search results as a scrolling list and keeps the loaded rows in step with like,
 * favorite, comment, follow, zone and share events sent from elsewhere in the app. newInstance
 * stores the tab type and search key in the arguments. bindView reads them back, builds a
 * presenter whose content scope depends on the type, sets up the list and starts the first search.
 * The fragment passes itself to the presenter as its view and receives pages through updateView
 * and finishLoadMore. Scrolling to the bottom requests the next page. The EventBus subscription
 * lasts from onCreate until destroy, and each handler edits the first item of the matching adapter
 * model in place.
 */
package com.xiaomi.channel.community.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.keyboard.KeyboardUtils;
import com.base.core.ComponentBase;
import com.base.log.MyLog;
import com.base.utils.ContentScope;
import com.base.utils.toast.ToastHelper2;
import com.base.view.EmptyView;
import com.mi.live.data.model.FollowEvent;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.community.search.contract.SearchChannelContract;
import com.xiaomi.channel.community.search.presenter.SearchChannelPresenter;
import com.xiaomi.channel.community.substation.holder.BaseSingleRowHolder;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.mitalkchannel.MiTalkChannelRecyclerAdapter;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.model.SearchZoneItem;
import com.xiaomi.channel.mitalkchannel.model.UserItem;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultContentFragment extends BaseFragment implements SearchChannelContract.view {

    public static final String NEW_CONTENT_TYPE = "content_type";
    public static final String NEW_SEARCH_KEY = "search_key";

    /**
     * Tab type codes stored under NEW_CONTENT_TYPE. Only USER, GROUP, DISTRICT, COMIC and
     * COLLEAGUE get their own scope in initPresenter. COMPLEX, MESSAGE and any other value search
     * with ContentScope.ALL.
     */
    public static final int COMPLEX_CONTENT = 1;
    public static final int DISTRICT_CONTENT = 2;
    public static final int COMIC_CONTENT = 3;
    public static final int USER_CONTENT = 4;
    public static final int GROUP_CONTENT = 5;
    public static final int MESSAGE_CONTENT = 6;
    public static final int COLLEAGUE_CONTENT = 7;

    private RecyclerView mSearchContentRv;
    MiTalkChannelRecyclerAdapter mAdapter;
    EmptyView mEmptyView;
    private SearchChannelPresenter mPresenter;

    private String mSearchKey;
    /**
     * Stays -1 when there are no arguments, and -1 falls through to ContentScope.ALL. If arguments
     * exist but lack the type key, Bundle.getInt returns 0, which also maps to ALL.
     */
    private int mCurrentType = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a second register call for the same subscriber, which
        // greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The presenter only exists once bindView has run, so destroy must handle a fragment whose
        // view was never bound.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.search_result_content_view, container, false);
    }

    @Override
    protected void bindView() {
        // The order matters. initPresenter needs the type read by initData, and startSearch uses
        // both the presenter and the RecyclerView built in initView.
        initData();
        initPresenter();
        initView();
        startSearch();
    }

    private void initData() {
        if (getArguments() != null) {
            mCurrentType = getArguments().getInt(NEW_CONTENT_TYPE);
            mSearchKey = getArguments().getString(NEW_SEARCH_KEY);
        }
    }

    /**
     * For example, newInstance("abc", USER_CONTENT) stores type 4, and this method then builds the
     * presenter with ContentScope.USER.
     */
    private void initPresenter() {
        ContentScope contentScope = ContentScope.ALL;
        if (mCurrentType == USER_CONTENT) {
            contentScope = ContentScope.USER;
        } else if (mCurrentType == GROUP_CONTENT) {
            contentScope = ContentScope.GROUP;
        } else if (mCurrentType == DISTRICT_CONTENT) {
            contentScope = ContentScope.BOARD;
        } else if (mCurrentType == COMIC_CONTENT) {
            contentScope = ContentScope.COMICS;
        } else if (mCurrentType == COLLEAGUE_CONTENT) {
            contentScope = ContentScope.COLLEAGUE;
        }

        mPresenter = new SearchChannelPresenter(this, contentScope);
    }

    private void initView() {
        mSearchContentRv = (RecyclerView) mRootView.findViewById(R.id.search_result_content_rv);
        mSearchContentRv.setItemAnimator(new DefaultItemAnimator());
        mSearchContentRv.setHasFixedSize(true);
        mSearchContentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener hides the soft keyboard on any touch of the list. It returns false so the
        // RecyclerView still gets the event and can scroll.
        mSearchContentRv.setOnTouchListener((v, event) -> {
            KeyboardUtils.hideKeyboardImmediately(getActivity());
            return false;
        });
        mAdapter = new MiTalkChannelRecyclerAdapter();
        mAdapter.setSearch(true);
        mSearchContentRv.setAdapter(mAdapter);
        mSearchContentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list counts as at the bottom once it cannot scroll further down. The
                // non-empty check keeps an empty list from asking for more. onScrolled fires on
                // each scroll step, so loadMore can run several times while the list sits at its
                // end.
                boolean isBottom = !ViewCompat.canScrollVertically(recyclerView, 1) && !mAdapter.isEmpty();
                if (isBottom) {
                    loadMore();
                }
            }
        });

        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        // The reload button only acts when the empty view is in status 1, the offline state set by
        // updateEmptyView.
        mEmptyView.setOnEmptyBtnClickListener(reloadClickListener);
    }

    /**
     * The presenter gets the current key before refreshNew, so a changed key is used for the new
     * first page. Scrolling to position 0 makes the fresh results start at the top.
     */
    final void startSearch() {
        MyLog.debugWithTag(TAG, " tabType = " + mCurrentType + " searchKey = " + mSearchKey);
        mPresenter.setSearchKey(mSearchKey);
        mPresenter.refreshNew();
        mSearchContentRv.scrollToPosition(0);
    }

    final void loadMore() {
        // When the presenter reports no more pages, the footer shows the search_no_more hint with
        // status 2 and no request is made. Otherwise status 1 is set while the next page is asked
        // for.
        if (!mPresenter.hasMore()) {
            mAdapter.setFooterLoadingStatus(2);
            mAdapter.setFooterNoMoreHint(R.string.search_no_more);
            return;
        }
        mAdapter.setFooterLoadingStatus(1);
        mPresenter.loadMore();
    }

    // Stores the new key in the arguments as well, then searches again
    public void updateSearchKey(String searchKey) {
        mSearchKey = searchKey;
        // Writing the key back into the arguments means initData picks up the new key, not the
        // original one, if the view is bound again.
        Bundle searchBundle = getArguments();
        searchBundle.remove(NEW_SEARCH_KEY);
        searchBundle.putString(NEW_SEARCH_KEY, mSearchKey);
        startSearch();
    }

    @Override
    public void finishPullDown() {
    }

    @Override
    public void finishLoadMore(boolean hasMore) {
        // This uses the same footer mapping as updateView: status 0 when more pages remain, status
        // 2 plus the no-more hint when none do.
        if (hasMore) {
            mAdapter.setFooterLoadingStatus(0);
        } else {
            mAdapter.setFooterLoadingStatus(2);
            mAdapter.setFooterNoMoreHint(R.string.search_no_more);
        }
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void updateView(List<? extends ComponentBase> data, boolean append) {
        // Appended pages are added to the existing rows, and the empty view is left alone. A
        // non-append result replaces all rows. An empty or null replacement hides the list and
        // shows the empty view instead.
        if (append) {
            mAdapter.addData((List) data);
            mAdapter.notifyDataSetChanged();
        } else {
            if (data != null && !data.isEmpty()) {
                MyLog.infoWithTag(TAG, "updateView data size = " + data.size());
                mSearchContentRv.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mAdapter.setData((List) data);
                mAdapter.notifyDataSetChanged();
            } else {
                MyLog.infoWithTag(TAG, "updateView data is null or empty");
                mSearchContentRv.setVisibility(View.GONE);
                updateEmptyView();
            }
        }
        // The footer is set from the presenter's hasMore after every update, whether a page was
        // appended or replaced.
        if (mPresenter.hasMore()) {
            mAdapter.setFooterLoadingStatus(0);
        } else {
            mAdapter.setFooterLoadingStatus(2);
            mAdapter.setFooterNoMoreHint(R.string.search_no_more);
        }
    }

    protected void updateEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        // Without a connection, the empty view shows status 1 with an image, a reload button and
        // an offline tip. With a connection it shows status 0 and only the no-results tip. Only
        // status 1 makes the reload listener act.
        if (!PacketSender.getInstance().isConnected()) {
            mEmptyView.setCurStatus(1);
            mEmptyView.setEmptyImage(R.drawable.default_404);
            mEmptyView.setEmptyBtn(getResources().getString(R.string.reload));
            mEmptyView.setEmptyTip(getResources().getString(R.string.empty_hint_no_network));
        } else {
            mEmptyView.setCurStatus(0);
            mEmptyView.setEmptyBtnVisible(false);
            mEmptyView.setEmptyImageVisible(false);
            mEmptyView.setEmptyTip(getResources().getString(R.string.empty_search_none));
        }
    }

    EmptyView.OnEmptyBtnClickListener reloadClickListener = new EmptyView.OnEmptyBtnClickListener() {
        @Override
        public void onBtnClick(int statusCode) {
            // A click only restarts the search if the connection is back. Otherwise the offline
            // warning toast is shown and nothing is requested.
            if (mEmptyView != null && statusCode == 1) {
                if (PacketSender.getInstance().isConnected()) {
                    startSearch();
                } else {
                    ToastHelper2.showResId(com.evteria.live.communication.R.string.network_offline_warning);
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.CollectOrCancelEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        MyLog.infoWithTag(TAG, " onEventMainThread CollectOrCancelEvent " + event.feedId);
        refreshFavoriteStatus(event.feedId, event.type);
    }

    /**
     * Type 1 marks the post as favorited and adds one to its favorite count. Any other type clears
     * the flag and subtracts one. For example, a count of 5 becomes 6 for type 1 and 4 otherwise.
     * There is no check for the current state here, unlike in the PostFavoriteOperationEvent
     * handler.
     */
    protected void refreshFavoriteStatus(String feedId, int type) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }

        if (mAdapter.getChannelModels() == null || mAdapter.getChannelModels().isEmpty()) {
            return;
        }
        // update the model of the matching post
        for (MiTalkChannelModel model : mAdapter.getChannelModels()) {
            // Only the first item of each model is checked, and a model with no items yields null,
            // which the instanceof test below rejects.
            BaseItem baseItem = (model.getItemData() != null && model.getItemData().size() > 0) ? model.getItemData().get(0) : null;
            BaseFeedData feedData = baseItem instanceof FeedItem ?
                    ((FeedItem) baseItem).getFeedInfo() : null;
            if (feedData != null && feedId.equals(feedData.getFeedId())) {
                MyLog.infoWithTag(TAG, "refreshFavoriteStatus  set post info favorite: " + (type == 1));
                // The loop stops at the first matching post even when its stat is null, so at most
                // one model is changed.
                if (baseItem.getStat() != null) {
                    baseItem.getStat().setHasFavorited(type == 1);
                    long countLike = baseItem.getStat().getFavoriteCount();
                    baseItem.getStat().setFavoriteCount(type == 1 ? countLike + 1 : countLike - 1);
                }
                break;
            }
        }
        // update the visible holder of the matching post
        for (int i = 0; i < mSearchContentRv.getChildCount(); i++) {
            View childView = mSearchContentRv.getChildAt(i);
            RecyclerView.ViewHolder vh = mSearchContentRv.getChildViewHolder(childView);
            if (vh instanceof BaseSingleRowHolder) {
                BaseSingleRowHolder holder = (BaseSingleRowHolder) vh;
                if (holder.getPrimaryItem() instanceof FeedItem
                        && (feedId.equals(((FeedItem) holder.getPrimaryItem()).getFeedId()))) {
                    MyLog.infoWithTag(TAG, "refreshFavoriteStatus  set OnePostHolder favorite: " + (type == 1));
                    holder.setFavoriteStatus(type == 1 ? true : false);
                    break;
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.LikeOrCancelEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        MyLog.infoWithTag(TAG, " onEventMainThread LikeOrCancelEvent " + event.feedId + " type: " + event.type);
        refreshFoodTicketStatus(event.feedId, event.type);
    }


    /**
     * Here type 0 means like and type 1 means unlike. If the stat already matches the requested
     * state, the loop stops without changing anything, so a repeated event does not count twice.
     * For example, likeCount 10 with isLike false and type 0 becomes 11 and liked. A type other
     * than 0 or 1 skips that check and is applied as an unlike.
     */
    protected void refreshFoodTicketStatus(String feedId, int type) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }

        if (mAdapter.getChannelModels() == null || mAdapter.getChannelModels().isEmpty()) {
            return;
        }
        for (int i = 0; i < mAdapter.getChannelModels().size(); i++) {
            MiTalkChannelModel model = mAdapter.getChannelModels().get(i);
            BaseItem baseItem = model.getFirstItemData();
            BaseFeedData feedData = baseItem instanceof FeedItem ?
                    ((FeedItem) baseItem).getFeedInfo() : null;
            if (feedData != null && feedId.equals(feedData.getFeedId())) {
                MyLog.infoWithTag(TAG, "refreshLikeStatus  set post info like: " + (type == 0));
                if (baseItem.getStat() != null) {
                    if ((type == 0 && baseItem.getStat().isLike()) || (type == 1 && !baseItem.getStat().isLike())) {
                        MyLog.infoWithTag(TAG, "refreshLikeStatus  already handled return");
                        break;
                    }
                    baseItem.getStat().setLike(type == 0 ? true : false);
                    long likeCount = baseItem.getStat().getLikeCount();
                    baseItem.getStat().setLikeCount(type == 0 ? likeCount + 1 : likeCount - 1);
                    // The row is redrawn by position i, which is why this loop uses an index and
                    // not for-each.
                    mAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostDetailEvent.CommentPostSuccessEvent event) {
        // The comment event carries the post id as the model's article id. That id is passed here
        // as the feed id for matching.
        if (event == null || event.model == null) {
            return;
        }
        if (TextUtils.isEmpty(event.model.getArticleId())) {
            return;
        }
        MyLog.infoWithTag(TAG, "onEvent CommentPostSuccessEvent " + event.model.getArticleId() + " to Uid: " + event.model.getToUid());
        refreshWhenAddComment(event.model.getArticleId(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.DeleteCommentEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        MyLog.infoWithTag(TAG, "onEvent DeleteCommentEvent " + event.feedId + " to Uid: " + event.toUid);
        refreshWhenAddComment(event.feedId, false);
    }

    /**
     * isAdd is true for a posted comment and false for a deleted one. For example, a comment count
     * of 3 becomes 4 or 2. Matching uses FeedItem.getFeedId() directly, not the feed info. The row
     * is redrawn even when the stat is null.
     */
    protected void refreshWhenAddComment(String feedId, boolean isAdd) {

        if (mAdapter.getChannelModels() == null || mAdapter.getChannelModels().isEmpty()) {
            return;
        }

        for (int i = 0; i < mAdapter.getChannelModels().size(); i++) {
            MiTalkChannelModel model = mAdapter.getChannelModels().get(i);
            BaseItem baseItem = model.getFirstItemData();
            if (baseItem instanceof FeedItem && feedId.equals(((FeedItem) baseItem).getFeedId())) {
                MyLog.infoWithTag(TAG, "refreshWhenAddComment ");
                if (baseItem.getStat() != null) {
                    long provideCount = baseItem.getStat().getCommentCount();
                    baseItem.getStat().setCommentCount(isAdd ? provideCount + 1 : provideCount - 1);
                }
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event) {
        if (event == null) {
            return;
        }
        MyLog.infoWithTag(TAG, " onEventMainThread ClickFollowBtnEvent" + " targetId = " + event.targetId + " type = " + event.type);
        // Type 1 follows the target and takes the mutual flag from the event. Type 2 unfollows and
        // always clears the mutual flag. Other types are only logged.
        if (event.type == 1) {
            notifyFollowStateChanged(true, event.targetId, event.isFollow);
        } else if (event.type == 2) {
            notifyFollowStateChanged(false, event.targetId, false);
        } else {
            MyLog.infoWithTag(TAG, "onEventMainThread unHandle type");
        }
    }

    /**
     * Only the first model whose first item is either a user with this uid or a post owned by this
     * uid is updated and redrawn. Later rows for the same person keep their old follow state.
     */
    private void notifyFollowStateChanged(boolean isFollow, long targetId, boolean isMutual) {
        if (mAdapter.getChannelModels() == null || mAdapter.getChannelModels().isEmpty()) {
            return;
        }

        for (int i = 0; i < mAdapter.getChannelModels().size(); i++) {
            MiTalkChannelModel model = mAdapter.getChannelModels().get(i);
            BaseItem baseItem = (model.getItemData() != null && model.getItemData().size() > 0) ? model.getItemData().get(0) : null;
            if (baseItem instanceof UserItem) {
                UserItem userItem = (UserItem) baseItem;
                if (userItem.getUser().getUid() == targetId) {
                    userItem.getUser().setFocused(isFollow);
                    userItem.getUser().setBothwayFollowing(isMutual);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            } else if (baseItem instanceof FeedItem) {
                FeedItem feedItem = (FeedItem) baseItem;
                if (feedItem.getFeedOwner().getUid() == targetId) {
                    feedItem.getFeedOwner().setFocused(isFollow);
                    feedItem.getFeedOwner().setBothwayFollowing(isMutual);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.JoinZoneSuccessEvent event) {
        if (event == null) {
            return;
        }
        MyLog.infoWithTag(TAG, " onEventMainThread JoinZoneSuccessEvent" + " targetId = " + event.zoneId + " focus = " + event.isFocus);
        // Zone ids are compared as strings, because the event carries the id as text. A row is
        // only changed and redrawn when its focus differs from the event's, and the loop stops at
        // that first change.
        for (int i = 0; i < mAdapter.getChannelModels().size(); i++) {
            MiTalkChannelModel model = mAdapter.getChannelModels().get(i);
            BaseItem baseItem = (model.getItemData() != null && model.getItemData().size() > 0) ? model.getItemData().get(0) : null;
            if (baseItem instanceof SearchZoneItem) {
                SearchZoneItem zoneItem = (SearchZoneItem) baseItem;
                if (String.valueOf(zoneItem.getZoneId()).equals(event.zoneId) && zoneItem.isFocus() != event.isFocus) {
                    zoneItem.setFocus(event.isFocus);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.PostFavoriteOperationEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        MyLog.infoWithTag(TAG, " onEventMainThread PostFavoriteOperationEvent " + event.feedId + " type: " + event.type);
        if (mAdapter.getChannelModels() == null || mAdapter.getChannelModels().isEmpty()) {
            return;
        }
        for (int i = 0; i < mAdapter.getChannelModels().size(); i++) {
            MiTalkChannelModel model = mAdapter.getChannelModels().get(i);
            BaseItem baseItem = model.getFirstItemData();
            BaseFeedData feedData = baseItem instanceof FeedItem ?
                    ((FeedItem) baseItem).getFeedInfo() : null;
            if (feedData != null && event.feedId.equals(feedData.getFeedId())) {
                MyLog.infoWithTag(TAG, "refreshLikeStatus  set post info like: " + (event.type == 1));
                if (baseItem.getStat() != null) {
                    if ((event.type == 1 && baseItem.getStat().hasFavorited()) || (event.type == 2 && !baseItem.getStat().hasFavorited())) {
                        MyLog.infoWithTag(TAG, "refreshLikeStatus  already handled return");
                        break;
                    }
                    baseItem.getStat().setHasFavorited(event.type == 1 ? true : false);
                    long likeCount = baseItem.getStat().getFavoriteCount();
                    baseItem.getStat().setFavoriteCount(event.type == 1 ? likeCount + 1 : likeCount - 1);
                    mAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.ShareNoteEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        MyLog.infoWithTag(TAG, " onEventMainThread ShareNoteEvent " + event.feedId + " shareCnt : " + event.cnt);
        refreshShareStatus(event.feedId, event.cnt);
    }

    /**
     * Unlike the like and favorite handlers, this sets the share count to the absolute value
     * carried by the event instead of adding one. Repeated events therefore leave the same count.
     */
    protected void refreshShareStatus(String feedId, long shareCount) {

        if (TextUtils.isEmpty(feedId)) {
            return;
        }

        if (mAdapter.getChannelModels() == null || mAdapter.getChannelModels().isEmpty()) {
            return;
        }
        for (int i = 0; i < mAdapter.getChannelModels().size(); i++) {
            MiTalkChannelModel model = mAdapter.getChannelModels().get(i);
            BaseItem baseItem = model.getFirstItemData();
            BaseFeedData feedData = baseItem instanceof FeedItem ?
                    ((FeedItem) baseItem).getFeedInfo() : null;
            if (feedData != null && feedId.equals(feedData.getFeedId())) {
                if (baseItem.getStat() != null) {
                    baseItem.getStat().setShareCount(shareCount);
                    mAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * The type and key only travel in the arguments Bundle. The fields stay empty until bindView
     * calls initData, and updateSearchKey later rewrites the key in this same Bundle.
     */
    public static SearchResultContentFragment newInstance(String key, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(NEW_CONTENT_TYPE, type);
        bundle.putString(NEW_SEARCH_KEY, key);
        SearchResultContentFragment fragment = new SearchResultContentFragment();
        fragment.setArguments(bundle);

        return fragment;
    }
}
